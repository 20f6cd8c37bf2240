/*
 * Starts two job servers in temporary folders and registers them in the test repository on ports
 * 9211 and 9212 without a group. It then drives the shared administrator's AwClusterManager to
 * add, list, update and remove server groups. Each server's getRepositoryChanges counts the
 * notices it received, which shows which servers a change reached. Group changes save admin.xml in
 * the config home, so its bytes are read before anything runs and written back after the servers
 * stop.
 */
package com.teldania.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.teldania.jobserver.DIServerGroupList;
import com.teldania.jobserver.TestJobServers;
import com.teldania.repo.RepoTestDb;
import com.teldania.util.ActaException;

import standin.jobserver.StandInJobServer;

/** Server groups added to and removed from the test repository through the administrator. */
public class AwClusterManagerTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    private static StandInJobServer js1, js2;
    /** Each change saves the administrator's configuration, which is put back afterwards. */
    private static final File adminXml = new File(AwAdministrator.getDSCommonDir(), "conf/admin.xml");
    /**
     * Set once in start and written back in stop, which runs after every test.
     */
    private static byte[] savedAdminXml;

    @BeforeClass
    public static void start() throws Exception {
        savedAdminXml = Files.readAllBytes(adminXml.toPath());
        js1 = TestJobServers.start(tmp.newFolder("js1"));
        js2 = TestJobServers.start(tmp.newFolder("js2"));
        // The null group leaves both servers ungrouped; ports 9211 and 9212 differ from the 9201
        // and 9202 that DIServerGroupTest registers.
        TestJobServers.register(js1, 9211, null);
        TestJobServers.register(js2, 9212, null);
    }

    @AfterClass
    public static void stop() throws Exception {
        TestJobServers.unregister(9211);
        TestJobServers.unregister(9212);
        js1.stop();
        js2.stop();
        Files.write(adminXml.toPath(), savedAdminXml);
    }

    private static String name(StandInJobServer js) {
        return js.getHost() + ":" + js.getPort();
    }

    @Test
    public void groupsAreAddedAndRemovedEachOnItsOwn() throws Exception {
        AwAdministrator admin = AwAdministrator.getAwAdministrator();
        AwClusterManager cm = admin.getClusterManager();
        AwRepository repo = admin.getRepositories(null).getRepository(RepoTestDb.DB);
        cm.getCurrentRepoJSList(RepoTestDb.DB, repo);
        cm.addJSServerGroup(new String[] { name(js1) }, new String[0], repo, "SG_A");
        cm.addJSServerGroup(new String[] { name(js2) }, new String[0], repo, "SG_B");
        // Each add reached only its own server, once.
        assertEquals(1, js1.getRepositoryChanges());
        assertEquals(1, js2.getRepositoryChanges());
        try {
            // Both servers run on this host, so a group naming both is refused with a "same
            // machine" message and nothing is added.
            cm.addJSServerGroup(new String[] { name(js1), name(js2) }, new String[0], repo, "SG_C");
            fail();
        } catch (ActaException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("same machine"));
        }

        DIServerGroupList list = cm.getCurrentList((IEnterpriseSession) null);
        assertEquals(name(js1), list.getServerGroup("SG_A").getJobServers()[0].getName());
        // Removing SG_A with true sends js1 a second notice; SG_B keeps js2.
        cm.removeServerGroup(null, "SG_A", true);
        assertEquals(2, js1.getRepositoryChanges());
        list = cm.getCurrentList((IEnterpriseSession) null);
        assertNull(list.getServerGroup("SG_A"));
        assertEquals(name(js2), list.getServerGroup("SG_B").getJobServers()[0].getName());
        // a group updated to no job servers loses its members without an error
        cm.updateServerGroup(null, new String[0], new String[] { name(js2) }, repo, "SG_B");
        assertNull(cm.getCurrentList((IEnterpriseSession) null).getServerGroup("SG_B"));
        // Removing SG_B, which is already gone, with false ends without an exception.
        cm.removeServerGroup(null, "SG_B", false);
        assertNull(cm.getCurrentList((IEnterpriseSession) null).getServerGroup("SG_B"));
    }
}
