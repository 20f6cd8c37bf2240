/*
 * Exercises AwAdministrator both out of process and in process. runMain launches the class in a
 * separate JVM whose LINK_DIR and DS_COMMON_DIR point at a temporary home. That home holds a copy
 * of conf/admin.xml and, optionally, ssl/trusted_certs/sslks.key, and runMain returns the child's
 * combined output, where message ids show what happened. The in-process tests share the object
 * from getAwAdministrator: they change settings, save and reload admin.xml through
 * AwAdminConfigurator, and add users, then undo those changes in finally blocks so later tests see
 * the starting state. absentSettingsKeepTheirDefaults uses fresh objects loaded from partial XML
 * instead.
 */
package com.teldania.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.teldania.util.ActaException;
import com.teldania.util.AwXMLConfigurator;

/** The administrator back end from the config home (LINK_DIR = DS_COMMON_DIR = dshome). */
public class AwAdministratorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Runs "java com.teldania.admin.AwAdministrator" on a copy of the config home; returns its output. */
    private String runMain(String sslksKey) throws Exception {
        // Each call gets its own folder, so runs never see each other's files.
        File home = tmp.newFolder();
        new File(home, "conf").mkdir();
        Files.copy(new File(AwAdministrator.getDSCommonDir(), "conf/admin.xml").toPath(),
                new File(home, "conf/admin.xml").toPath(), StandardCopyOption.REPLACE_EXISTING);
        // A null key skips the file entirely, while "" writes an empty file, so these are two
        // distinct cases.
        if (sslksKey != null) {
            File key = new File(home, "ssl/trusted_certs/sslks.key");
            key.getParentFile().mkdirs();
            Files.write(key.toPath(), sslksKey.getBytes(StandardCharsets.UTF_8));
        }
        // The child reuses this JVM's java binary and class path, so it runs the same classes;
        // stderr is merged so ids printed there are captured too.
        ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), AwAdministrator.class.getName()).redirectErrorStream(true);
        pb.environment().put("LINK_DIR", home.getPath());
        pb.environment().put("DS_COMMON_DIR", home.getPath());
        Process p = pb.start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = p.getInputStream();
        // The child's output is read to end of stream before waitFor, so the child cannot block on
        // a full pipe buffer.
        for (int n; (n = in.read()) >= 0;) {
            out.write(n);
        }
        // The exit code must be 0 even when the key is missing, so a missing key shows up only as
        // a message id in the output.
        assertEquals(0, p.waitFor());
        return out.toString("UTF-8");
    }

    @Test
    public void mainStartsFromTheConfigHomeAndNeedsTheSslksKey() throws Exception {
        // With a non-empty key file none of the three ids appear; with no key file, or with an
        // empty one, 3012037 is printed.
        String started = runMain("f83Dd7B3ff4E7eDA4d9Da4AE9a6Ba3E0\n");
        assertFalse(started, started.contains("3012037"));
        assertFalse(started, started.contains("3012004")); // admin.xml found
        assertFalse(started, started.contains("3012005")); // and loaded
        assertTrue(runMain(null).contains("3012037"));
        assertTrue(runMain("").contains("3012037"));
    }

    @Test
    public void adminXmlSavesAndLoadsItsArchives() throws Exception {
        // This instance is shared by every in-process test, which is why the finally block puts
        // each changed setting back.
        AwAdministrator admin = AwAdministrator.getAwAdministrator();
        AwAdminCMSConnection cms = admin.getCMSConnection().getCMSConnection();
        // saveConfiguration(root) writes root/conf/admin.xml, as the read below shows, so the
        // folder is created first; the config home's own admin.xml is left alone.
        new File(tmp.getRoot(), "conf").mkdir();
        String root = tmp.getRoot().getPath();
        try {
            // The two entries have the same job name but different repositories, and both must
            // survive the round trip.
            admin.getWebServiceEnabledJobs().addObject(new AwWebServiceEnabledJob("direpo", "JOB_Load_Sales"));
            admin.getWebServiceEnabledJobs().addObject(new AwWebServiceEnabledJob("other", "JOB_Load_Sales"));
            AwCustomWSDLLabels.getCustomWSDLLabels().addCustomWSDLLabel(new AwCustomWSDLLabel("Sales"));
            admin.getJobStatusInterval().setRelativeInterval(7);
            admin.getDefaultDirectories().setPasswordfileDirectory("/var/ds/pw");
            admin.getWebServices().setEnableAdminWebServiceSecurity(AwWebServices.BATCH_ADMIN_WS, "Run_Batch_Job", false);
            cms.setCMSPassword(cms.getCMSPassword());
            AwAdminConfigurator.getAdminConfigurator().saveConfiguration(root);
            assertTrue(new String(Files.readAllBytes(new File(root, "conf/admin.xml").toPath()), "UTF-8")
                    .contains("<cms-password>+"));

            // Every saved setting is moved away from its saved value first, so the assertions pass
            // only if loadConfiguration brings each one back.
            admin.getWebServiceEnabledJobs().clear();
            AwCustomWSDLLabels.getCustomWSDLLabels().clear();
            // Switching the mode to last execution means the 7 must come back from the file rather
            // than from memory.
            admin.getJobStatusInterval().setLastExecution();
            admin.getDefaultDirectories().setPasswordfileDirectory(null);
            admin.getWebServices().setEnableAdminWebServiceSecurity(AwWebServices.BATCH_ADMIN_WS, "Run_Batch_Job", true);
            AwAdminConfigurator.getAdminConfigurator().loadConfiguration(root);

            assertNotNull(admin.getWebServiceEnabledJobs().getWebEnabledJob("direpo", "JOB_Load_Sales"));
            assertNotNull(admin.getWebServiceEnabledJobs().getWebEnabledJob("other", "JOB_Load_Sales"));
            assertNotNull(AwCustomWSDLLabels.getCustomWSDLLabels().getCustomWSDLLabel("Sales"));
            assertEquals(7, admin.getJobStatusInterval().getRelativeInterval());
            assertEquals("/var/ds/pw", admin.getDefaultDirectories().getPasswordfileDirectory());
            assertFalse(admin.getWebServices().isSessionSecurityEnabled(AwWebServices.BATCH_ADMIN_WS, "Run_Batch_Job"));
            // The password is expected back as Admin123 after it was written encrypted, so the
            // shared administrator must hold that password to begin with.
            assertEquals("Admin123", admin.getCMSConnection().getCMSConnection().getCMSPassword());
        } finally {
            admin.getWebServiceEnabledJobs().clear();
            AwCustomWSDLLabels.getCustomWSDLLabels().clear();
            admin.getDefaultDirectories().setPasswordfileDirectory(null);
            admin.getWebServices().setEnableAdminWebServiceSecurity(AwWebServices.BATCH_ADMIN_WS, "Run_Batch_Job", true);
            AwAdministrator.getAwAdministrator(AwAdministrator.getDSCommonDir());
        }
    }

    @Test
    public void absentSettingsKeepTheirDefaults() throws Exception {
        AwWebServices ws = new AwWebServices();
        // Only ws-conn-max-active is present; session security for Run_Batch_Job still reads true,
        // its value when nothing is loaded.
        ws.load(new AwXMLConfigurator("<web-services><ws-conn-max-active>3</ws-conn-max-active></web-services>"));
        assertEquals(3, ws.getMaxActive());
        assertTrue(ws.isSessionSecurityEnabled(AwWebServices.BATCH_ADMIN_WS, "Run_Batch_Job"));

        AwAdminJobStatusInterval interval = new AwAdminJobStatusInterval();
        // The XML sets the status types but gives no interval value, so getRelativeInterval stays
        // at 1.
        interval.load(new AwXMLConfigurator("<status-interval><status-type>relative</status-type>"
                + "<rt-status-type>rt-last-execution</rt-status-type></status-interval>"));
        assertEquals(1, interval.getRelativeInterval());
    }

    @Test
    public void validateUserChecksNameStatusAndPassword() throws Exception {
        // The users go into the shared administrator's list and are cleared in finally.
        AwAdminUsers users = AwAdministrator.getAwAdministrator().getUsers();
        AwAdminUser ops = user("ops", AwAdminUser.ACTIVE);
        users.addUser(ops);
        users.addUser(user("old", AwAdminUser.SUSPENDED));
        try {
            assertEquals(ops, AwAdministrator.getAwAdministrator().validateUser("ops", "ops-pw"));
            // An unknown name and a wrong password both give the same id, 3012009; a suspended
            // user with the right password gives 3012028.
            assertRefused("nobody", "ops-pw", "3012009");
            assertRefused("old", "old-pw", "3012028");
            assertRefused("ops", "wrong", "3012009");
        } finally {
            users.clear();
        }
    }

    /**
     * The password is derived from the name, so "ops" gets "ops-pw"; each user has the
     * ADMINISTRATOR role.
     */
    private static AwAdminUser user(String name, String status) {
        AwAdminUser u = new AwAdminUser();
        u.setName(name);
        u.setPassword(name + "-pw");
        u.setStatus(status);
        u.setRole(AwAdminUser.ADMINISTRATOR);
        return u;
    }

    /**
     * Fails if validateUser returns at all; otherwise the ActaException message must contain
     * messageId.
     */
    private static void assertRefused(String name, String password, String messageId) throws ActaException {
        try {
            AwAdministrator.getAwAdministrator().validateUser(name, password);
            fail(name + " accepted");
        } catch (ActaException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains(messageId));
        }
    }
}
