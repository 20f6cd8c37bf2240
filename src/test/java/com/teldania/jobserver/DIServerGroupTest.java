/*
 * Starts two job servers and registers both in the test repository in group SG_TEST on ports 9201
 * and 9202, so that AwClusterManager builds the group list from the repository. The first test
 * launches a job, exports, builds the schedule parameter and notifies servers through that group,
 * reading each server's getRepositoryChanges to see which notices arrived. The second builds
 * groups by hand in a DIServerGroupList: one server on a closed port, one that refuses a
 * repository it does not serve, and a group mixing a refusing server with a working one. Both
 * servers are unregistered and stopped after all tests.
 */
package com.teldania.jobserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.teldania.admin.AwClusterManager;
import com.teldania.admin.AwRepository;
import com.teldania.repo.RepoTestDb;
import com.teldania.util.ActaException;

import standin.jobserver.StandInJobServer;

/** Server groups built from AL_MACHINE_INFO of the test repository, over two stand-in job servers. */
public class DIServerGroupTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    private static StandInJobServer js1, js2;

    @BeforeClass
    public static void start() throws Exception {
        js1 = TestJobServers.start(tmp.newFolder("js1"));
        js2 = TestJobServers.start(tmp.newFolder("js2"));
        TestJobServers.register(js1, 9201, "SG_TEST");
        TestJobServers.register(js2, 9202, "SG_TEST");
    }

    @AfterClass
    public static void stop() throws Exception {
        TestJobServers.unregister(9201);
        TestJobServers.unregister(9202);
        js1.stop();
        js2.stop();
    }

    private static String name(StandInJobServer js) {
        return js.getHost() + ":" + js.getPort();
    }

    @Test
    public void groupFromTheRepositoryRunsJobsAndNotifiesItsServers() throws Exception {
        AwClusterManager cm = new AwClusterManager(null);
        // The list is read through an open repository connection and the repository name, not
        // through a CMS session.
        DIServerGroupList list = cm.getCurrentList(RepoTestDb.open(), RepoTestDb.DB);
        DIServerGroup sg = list.getServerGroup("SG_TEST");
        assertEquals(2, sg.getJobServers().length);
        // isRepoGrouped is true once the repository has a group.
        assertTrue(list.isRepoGrouped(RepoTestDb.DB));
        assertEquals(DIServerGroup.STATUS_OK, sg.getServerGroupStatus());

        // A positive pid shows a server in the group started the job.
        assertTrue(sg.launchJob("-sJOB_Load_Sales").getPid() > 0);
        String available = sg.getAvailableJobServer();
        // Either member may be chosen.
        assertTrue(available, available.equals(name(js1)) || available.equals(name(js2)));
        String inet = sg.getScheduleJobInetParameter();
        // The group name is followed by inet:host:port for each member in either order, as in "
        // -S \"SG_TEST;inet:a:1;inet:b:2;\"", and the check accepts both orders.
        assertTrue(inet, inet.startsWith("  -S \"SG_TEST;inet:") && inet.contains(";inet:" + name(js1) + ";")
                || inet.contains(";inet:" + name(js2) + ";inet:" + name(js1) + ";\""));
        sg.exportJobToFile("-sJOB_Load_Sales", "export/job.bat");
        // The export lands under the chosen server's own folder, so the file may be in either js1
        // or js2.
        assertTrue(new File(tmp.getRoot(), "js1/export/job.bat").isFile() || new File(tmp.getRoot(), "js2/export/job.bat").isFile());

        DIRepoJobServerList all = cm.getCurrentRepoJSList(RepoTestDb.DB, new AwRepository(RepoTestDb.DB, RepoTestDb.props()));
        // Only js1 is named, so only its counter moves, to 1.
        all.notifyJobServers(new String[] { name(js1) });
        assertEquals(1, js1.getRepositoryChanges());
        // Deleting with true notifies every member: js1 reaches 2 and js2 reaches 1.
        list.deleteServerGroup(sg, true);
        assertEquals(2, js1.getRepositoryChanges());
        assertEquals(1, js2.getRepositoryChanges());
        assertNull(list.getServerGroup("SG_TEST"));
    }

    @Test
    public void statusAndLaunchTellServersThatAreDownOrRefuse() throws Exception {
        // Binding port 0 and closing at once gives a port that was just free, so nothing should
        // answer there.
        ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        String downPort = String.valueOf(free.getLocalPort());
        free.close();
        DIServerGroupList list = new DIServerGroupList();
        // The server "down" uses js1's host and certificates but the closed port.
        list.addServerGroup("SG_DOWN", RepoTestDb.DB, new DIJobServer("down", js1.getHost(), downPort, js1.getCertificates(), null, false));
        DIServerGroup down = list.getServerGroup("SG_DOWN");
        assertEquals(DIServerGroup.STATUS_ERROR, down.getServerGroupStatus());
        try {
            // With its only server down, the group has no job server to launch on.
            down.launchJob("-sJOB_Load_Sales");
            fail();
        } catch (ActaException e) {
            assertEquals("No JobServers found for this server group SG_DOWN", e.getMessage());
        }
        try {
            down.exportJobToFile("-sJOB_Load_Sales", "export/x.bat");
            fail();
        } catch (ActaException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Job Server (" + js1.getHost() + ":" + downPort + ")"));
        }
        try {
            // A port that is not in the group gives the not-found message, here with port 1.
            down.getJobServer(js1.getHost(), "1");
            fail();
        } catch (ActaException e) {
            assertEquals("No JobServer (" + js1.getHost() + ":1) found.", e.getMessage());
        }
        // js1 serves only the test repository, so it refuses the status for another
        list.addServerGroup("SG_MIX", "other", new DIJobServer("js1", js1.getHost(), String.valueOf(js1.getPort()),
                js1.getCertificates(), null, false));
        assertEquals(DIServerGroup.STATUS_ERROR, list.getServerGroup("SG_MIX").getServerGroupStatus());
        // A second add under the name SG_MIX joins the existing group, as the status change shows;
        // one refusing and one answering server give STATUS_INTERMDIATE.
        list.addServerGroup("SG_MIX", RepoTestDb.DB, new DIJobServer("js2", js2.getHost(), String.valueOf(js2.getPort()),
                js2.getCertificates(), null, false));
        assertEquals(DIServerGroup.STATUS_INTERMDIATE, list.getServerGroup("SG_MIX").getServerGroupStatus());
    }
}
