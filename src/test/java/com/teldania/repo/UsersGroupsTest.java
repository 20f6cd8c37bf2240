/*
 * Exercises central-repository users and groups: lookups by name and id, object permissions per
 * user, saving and deleting a new group and user, check-in/check-out state and change reports, and
 * renaming the security user on objects. Tests that write use fixed names or keys (T5_Testers,
 * t5_tester, 9201) and remove them in finally blocks. That way a failed assertion leaves no rows
 * behind to break the next run.
 */
package com.teldania.repo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

import com.teldania.util.ActaException;
import com.teldania.util.SQLQueryParams;

/** Central-repository users, groups, object permissions and check-in/check-out of the sample repository. */
public class UsersGroupsTest {

    /**
     * A body that may throw any exception, so assertFails can take lambdas around save, delete or
     * lookups.
     */
    private interface Call { void run() throws Exception; }

    /**
     * Passes only when the call throws an ActaException whose message contains the given text. If
     * the call returns, fail reports that same text. An exception of any other type escapes the
     * test.
     */
    private static void assertFails(String message, Call c) throws Exception {
        try {
            c.run();
            fail(message);
        } catch (ActaException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(message));
        }
    }

    @Test
    public void usersGroupsAndPermissionsAreLookedUpOrNotFound() throws Exception {
        final ActaRepository repo = RepoTestDb.open();
        Map<String, String> users = new TreeMap<String, String>();
        for (ALUser u : new ALUsers(repo).getUsers()) users.put(u.getName(), u.getDefaultGroupName());
        assertEquals("{admin=DSCentralAdmin, dev=Developers, viewer=Viewers}", users.toString());
        // Name lookups ignore case: Dev finds dev, and viewers finds Viewers.
        assertEquals("dev", new ALUsers(repo).getUserByName("Dev").getName());
        assertEquals("Viewers", new ALGroups(repo).getGroupByName("viewers").getName());
        // Ids are passed as strings. Group 3's first member is viewer, and user 2's first parent
        // group is Developers.
        assertEquals("viewer", new ALGroups(repo).getGroupByID("3").getGroupMembers()[0].getName());
        assertEquals("Developers", new ALUsers(repo).getUserByID("2").getParentGroups()[0].getName());
        // An unknown user raises DIUserNotFound carrying the name that was asked for, rather than
        // returning null; unknown groups behave the same way.
        try {
            new ALUsers(repo).getUserByName("nobody");
            fail();
        } catch (DIUserNotFound e) {
            assertEquals("nobody", e.getUsername());
        }
        try {
            new ALGroups(repo).getGroupByName("No_Group");
            fail();
        } catch (DIGroupNotFound e) {
            assertEquals("No_Group", e.getGroupName());
        }
        Map<String, Integer> perms = new TreeMap<String, Integer>();
        // Permissions are keyed by the upper-case normalized name. An unknown user gets an empty
        // array rather than an exception.
        for (ALObjPerm p : new ALObjPerms(repo).getObjPerms("viewer", 0)) perms.put(p.getNormName(), p.getPermission());
        assertEquals("{JOB_CLEANUP=0, JOB_LOAD_SALES=1, WF_SALES=0}", perms.toString());
        assertEquals(0, new ALObjPerms(repo).getObjPerms("nobody", 0).length);
    }

    @Test
    public void groupAndUserAreSavedAndAGroupInUseIsNotDeleted() throws Exception {
        final ActaRepository repo = RepoTestDb.open();
        final ALGroup group = new ALGroup(repo);
        final ALUser user = new ALUser(repo);
        try {
            group.setName("T5_Testers");
            group.setDescription("Testers");
            group.save();
            // The name is set with surrounding spaces and read back as t5_tester, so saving stores
            // it trimmed.
            user.setName(" t5_tester ");
            user.setDisplayName("T5 Tester");
            user.setActive(true);
            // Saving without a default group fails, and the message already shows the trimmed
            // name.
            assertFails("Default group is not set for user 't5_tester'", () -> user.save());
            // The default group is given in lower case yet reads back as T5_Testers, so it is
            // matched without regard to case.
            user.setDefaultGroup("t5_testers");
            user.addGroup(group);
            user.save();
            ALUser read = new ALUsers(repo).getUserByName("T5_TESTER");
            assertEquals("t5_tester T5_Testers true", read.getName() + " " + read.getDefaultGroupName() + " " + read.isActive());
            assertEquals("t5_tester", group.getGroupMembers()[0].getName());
            group.setDescription("Testers 2");
            // Saving the group a second time must keep its members.
            group.save();
            assertEquals("t5_tester", group.getGroupMembers()[0].getName());

            // Order matters here: the group cannot be deleted while it is a user's default group,
            // so the user is deleted first.
            assertFails("it is the default group", () -> group.delete());
            user.delete();
            // This one permission row alone makes the next delete fail with the full-permissions
            // message. Removing the row lets the delete through.
            HistoryTest.sql("INSERT INTO AL_OBJ_PERMS (NORMNAME, OBJECT_TYPE, GROUP_ID, PERMISSION) VALUES ('JOB_CLEANUP', 0, ?, 2)",
                    Integer.valueOf(group.getGroupID()));
            assertFails("the only group that has full permissions", () -> group.delete());
            HistoryTest.sql("DELETE FROM AL_OBJ_PERMS WHERE GROUP_ID = ?", Integer.valueOf(group.getGroupID()));
            group.delete();
            // Once the group is deleted, looking it up by name throws with Group not found.
            assertFails("Group not found", () -> new ALGroups(repo).getGroupByName("T5_Testers"));
        } finally {
            // Cleanup goes by name and removes members and permissions before the group, so it
            // works however far the test got.
            HistoryTest.sql("DELETE FROM AL_GROUP_MEMBERS WHERE GROUP_ID IN (SELECT GROUP_ID FROM AL_GROUPS WHERE NAME = 'T5_Testers')");
            HistoryTest.sql("DELETE FROM AL_OBJ_PERMS WHERE GROUP_ID IN (SELECT GROUP_ID FROM AL_GROUPS WHERE NAME = 'T5_Testers')");
            HistoryTest.sql("DELETE FROM AL_GROUPS WHERE NAME = 'T5_Testers'");
            HistoryTest.sql("DELETE FROM AL_CEN_USERS WHERE NAME = 't5_tester'");
        }
    }

    @Test
    public void checkInOutStateAndChangeReport() throws Exception {
        ActaRepository repo = RepoTestDb.open();
        Map<String, String> objs = new TreeMap<String, String>();
        // The condition filters on the normalized name, so JOB_% picks only the jobs.
        for (ALObjectCheckInOut o : ALObjectCheckInOut.getCheckInOutData(repo, new SQLQueryParams("NORMNAME LIKE 'JOB_%'")))
            objs.put(o.get(ALObjectCheckInOut.OBJECT_NAME), o.get(ALObjectCheckInOut.VERSION) + " " + o.get(ALObjectCheckInOut.STATE)
                    + " " + o.get(ALObjectCheckInOut.SEC_USER) + " " + o.get(ALObjectCheckInOut.ASSOCIATED_REPO));
        // Each value joins version, state, security user and associated repository. Only
        // JOB_RT_Orders has state 1.
        assertEquals("{JOB_Cleanup=1 0 admin local_dev, JOB_Load_Sales=2 0 dev local_dev, JOB_RT_Orders=1 1 dev local_dev}", objs.toString());

        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        // A change report over a date range that counts check-outs only. It holds just
        // JOB_RT_Orders, and for that row the action time equals the check-out date.
        ALObjectCheckInOut[] out = ALObjectCheckInOut.getChangeReport(repo, null, f.parse("2024-02-01"), f.parse("2024-02-05"),
                ALObjectCheckInOut.CHANGE_TYPE_OUT);
        assertEquals(1, out.length);
        assertEquals("JOB_RT_Orders", out[0].get(ALObjectCheckInOut.OBJECT_NAME));
        assertEquals(out[0].get(ALObjectCheckInOut.CHECKOUT_DT), out[0].get(ALObjectCheckInOut.ACTION_TIME));
        // A one-day range still includes that day. Here the filter narrows to one name and the
        // change type is NONE.
        assertEquals(1, ALObjectCheckInOut.getChangeReport(repo, new SQLQueryParams("NAME = 'JOB_RT_Orders'"), f.parse("2024-01-20"),
                f.parse("2024-01-20"), ALObjectCheckInOut.CHANGE_TYPE_NONE).length);
        // A range with no changes of the given type yields an empty array.
        assertEquals(0, ALObjectCheckInOut.getChangeReport(repo, null, f.parse("2023-01-01"), f.parse("2023-01-31"),
                ALObjectCheckInOut.CHANGE_TYPE_IN).length);
    }

    @Test
    public void secureUserNamesAreReplacedByTheirCUID() throws Exception {
        try {
            // Both SEC_USER and SEC_USER_COUT start as t5_user, so the count of 1 shows that
            // updateSecUser replaced the name in both columns.
            HistoryTest.sql("INSERT INTO AL_LANG (OBJECT_KEY, OBJECT_TYPE, NAME, VERSION, TYPE, NORMNAME, SEC_USER, SEC_USER_COUT)"
                    + " VALUES (9201, 1, 'DF_T5', 1, 0, 'DF_T5', 't5_user', 't5_user')");
            new ALLangs(RepoTestDb.open()).updateSecUser("t5_user", "CUID_T5");
            assertEquals(1, HistoryTest.sql("SELECT COUNT(*) FROM AL_LANG WHERE SEC_USER = 'CUID_T5' AND SEC_USER_COUT = 'CUID_T5'"));
        } finally {
            HistoryTest.sql("DELETE FROM AL_LANG WHERE OBJECT_KEY = 9201");
        }
    }
}
