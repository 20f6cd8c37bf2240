package com.teldania.repo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.teldania.admin.AwAdminCMSConnection;
import com.teldania.admin.AwAdministrator;
import com.teldania.admin.AwClusterManager;
import com.teldania.jobserver.DIServerGroup;
import com.teldania.jobserver.TestJobServers;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;

import standin.jobserver.StandInJobServer;

/** Schedules kept in the test repository and activated on a stand-in job server. */
public class ALScheduleTest {

    /**
     * Job GUID used by both tests; stored finds schedules by this GUID.
     */
    private static final String LOAD_SALES_GUID = "a1000000-0000-4000-8000-000000000001";

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    private static StandInJobServer js;
    private static final List<String> keys = new ArrayList<String>();

    @BeforeClass
    public static void start() throws Exception {
        js = TestJobServers.start(tmp.getRoot());
        TestJobServers.register(js, 9301, "SG_J3");
    }

    @AfterClass
    public static void stop() throws Exception {
        // Object attribute rows of type 108 are removed for each key before the schedules
        // themselves are deleted.
        for (String key : keys)
            TestJobServers.update("DELETE FROM AL_OBJECT_ATTR WHERE OBJECT_ID = ? AND OBJECT_TYPE = 108", key);
        new ALSchedules(RepoTestDb.open()).deleteSchedules(keys);
        TestJobServers.unregister(9301);
        js.stop();
    }

    /**
     * Returns the schedule whose object key matches among those for the job GUID, or null if none
     * matches; callers dereference the result directly.
     */
    private static ALSchedule stored(ActaRepository repo, String key) throws Exception {
        for (ALSchedule s : new ALSchedules(repo).getScheduleForGUID(LOAD_SALES_GUID))
            if (s.getObjectKey().equals(key))
                return s;
        return null;
    }

    private static ALSchedule schedule(ActaRepository repo, String name) throws Exception {
        ALSchedule s = new ALSchedule(repo);
        s.setScheduleName(name);
        s.setJobGuid(LOAD_SALES_GUID);
        s.setJobCommand("-sJOB_Load_Sales");
        s.setHostName(js.getHost());
        s.setPortNumber(String.valueOf(js.getPort()));
        s.setScheduleInJS();
        s.setActive(false);
        s.setUsePasswordFile(false);
        s.setRecurrence(true, new String[] { "0", "2" }, true);
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 10);
        start.set(Calendar.MINUTE, 30);
        s.setStartTime(start.getTime());
        return s;
    }

    @Test
    public void scheduleIsSavedActivatedUpdatedValidatedAndRemoved() throws Exception {
        ActaRepository repo = RepoTestDb.open();
        ALSchedule s = schedule(repo, "J3_TEST_JS");
        // The count taken before activation is also the index where the new entry is expected,
        // since the assertions look for it at get(before).
        int before = js.getSchedules().size();
        String key = s.activateSchedule(repo, (DIServerGroup) null, (IEnterpriseSession) null, (AwAdministrator) null,
                (AwAdminCMSConnection) null);
        keys.add(key);
        assertTrue(s.isActive());
        assertEquals(before + 1, js.getSchedules().size());
        assertTrue(js.getSchedules().toString(), js.getSchedules().get(before).contains("direpo 10:30 at  AL_RWJobLauncher.exe "
                + "\"inet:" + js.getHost() + ":" + js.getPort() + "\" \" -ScheduleID " + key + " -sJOB_Load_Sales"));

        ALSchedule stored = stored(repo, key);
        assertTrue(stored.isActive());
        assertEquals(s.getScheduleId(), stored.getScheduleId());
        // The schedule is still present on the server, so validation leaves it active; compare the
        // second test, where it is lost.
        stored.validateSchedule(repo, null, null);
        assertTrue(stored.isActive());
        stored.setJobCommand("-sJOB_Load_Sales -t7");
        // The updated command replaces the entry at the same index rather than adding a new one.
        stored.updateSchedule(repo, null, null, null);
        assertTrue(js.getSchedules().toString(), js.getSchedules().get(before).contains(" -sJOB_Load_Sales -t7 "));

        // Deactivation removes the server entry and resets the stored schedule id to "-1".
        stored.deactivateSchedule(repo, null, null);
        assertEquals(before, js.getSchedules().size());
        assertEquals("-1", stored(repo, key).getScheduleId());
        assertFalse(stored(repo, key).isActive());
    }

    @Test
    public void groupScheduleAndOneTheJobServerLostTurnInactive() throws Exception {
        ActaRepository repo = RepoTestDb.open();
        DIServerGroup sg = new AwClusterManager(null).getCurrentList(repo, RepoTestDb.DB).getServerGroup("SG_J3");
        ALSchedule s = schedule(repo, "J3_TEST_SG");
        s.setServerGroupName("SG_J3");
        s.setUsePasswordFile(true);
        AwAdminCMSConnection cms = new AwAdminCMSConnection();
        cms.setCMSServer("127.0.0.1:6400");
        cms.setCMSUser("cmsuser");
        cms.setCMSAuth("secEnterprise");
        String key = s.activateSchedule(repo, sg, null, null, cms);
        keys.add(key);
        String onServer = js.getSchedules().get(js.getSchedules().size() - 1);
        // A group schedule names the group, followed by each member's inet address ending in a
        // semicolon.
        assertTrue(onServer, onServer.contains("-S \"SG_J3;inet:" + js.getHost() + ":" + js.getPort() + ";\""));
        assertEquals("SG_J3", stored(repo, key).getServerGroupName());
        assertTrue(new String(java.nio.file.Files.readAllBytes(new java.io.File(tmp.getRoot(), "direpo.txt").toPath()),
                "UTF-8").contains("-S=127.0.0.1:6400\n-N=secEnterprise\n-Q=direpo\n-g=\n-U=cmsuser\n"));

        js.stop(); // the job server goes and comes back without its schedules
        js = new StandInJobServer(tmp.getRoot(), js.getPort(), RepoTestDb.DB);
        // Validation no longer finds the schedule on the server, so it marks the stored row
        // inactive and sets its id to "-1".
        stored(repo, key).validateSchedule(repo, null, null);
        assertFalse(stored(repo, key).isActive());
        assertEquals("-1", stored(repo, key).getScheduleId());
    }
}
