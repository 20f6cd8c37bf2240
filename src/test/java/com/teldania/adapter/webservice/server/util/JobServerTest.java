/*
 * Checks how JobServer finds a job server in the test repository, either by server group
 * (findJobServer) or by server name or group (findAvailableJobServer). The class starts one
 * StandInJobServer and registers it under 9221 in group SG_WS. stop unregisters 9221 and the 9222
 * row that a test inserts, then stops the server.
 */
package com.teldania.adapter.webservice.server.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.teldania.jobserver.TestJobServers;
import com.teldania.repo.RepoTestDb;

import standin.jobserver.StandInJobServer;

/** Job servers for the web services, found by server group or by name in the test repository. */
public class JobServerTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    private static StandInJobServer js;

    @BeforeClass
    public static void start() throws Exception {
        js = TestJobServers.start(tmp.newFolder("js"));
        TestJobServers.register(js, 9221, "SG_WS");
    }

    @AfterClass
    public static void stop() throws Exception {
        TestJobServers.unregister(9221);
        TestJobServers.unregister(9222);
        js.stop();
    }

    @Test
    public void jobServerIsFoundByGroupAndByName() throws Exception {
        JobServer byGroup = new JobServer();
        // Found by group, the job server name is the registered server's host and port joined by a
        // colon.
        byGroup.findJobServer(RepoTestDb.open(), "SG_WS");
        assertEquals("SG_WS", byGroup.getJSGroup());
        assertEquals(js.getHost() + ":" + js.getPort(), byGroup.getJobServerName());

        JobServer byName = new JobServer();
        // Found by name "StandIn_<port>", the group stays null and host and port come back as
        // separate strings.
        byName.findAvailableJobServer(RepoTestDb.open(), "StandIn_" + js.getPort());
        assertNull(byName.getJSGroup());
        assertEquals(js.getHost(), byName.getHost());
        assertEquals(String.valueOf(js.getPort()), byName.getPort());
    }

    @Test
    public void groupWithNoJobServerUpIsRefused() throws Exception {
        // A free loopback port is taken and closed at once, so the row inserted below points at a
        // port with nothing listening.
        ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        String downPort = String.valueOf(free.getLocalPort());
        free.close();
        // The row puts WS_Down alone in group SG_WS_DOWN; with its only server unreachable, the
        // search fails with the group named in its message.
        TestJobServers.update("INSERT INTO AL_MACHINE_INFO (SERVER_NAME, MACHINE_NAME, PORT, RESERVED3, SERVERGROUP_NAME,"
                + " SEQNUM) VALUES ('WS_Down', ?, ?, ?, 'SG_WS_DOWN', 9222)", js.getHost(), downPort, RepoTestDb.DB);
        try {
            new JobServer().findAvailableJobServer(RepoTestDb.open(), "SG_WS_DOWN");
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().contains("SG_WS_DOWN"));
        }
        try {
            // An unknown name gives the message "Job Server not found".
            new JobServer().findJobServer(RepoTestDb.open(), "No_Such_Server");
            fail();
        } catch (Exception e) {
            assertEquals("Job Server not found", e.getMessage());
        }
    }
}
