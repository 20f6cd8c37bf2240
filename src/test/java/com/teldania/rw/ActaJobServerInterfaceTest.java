/*
 * Drives the job-server client against a StandInJobServer that is started once for the class in a
 * temporary folder and stopped after all tests. It checks launch, status, stop, logs and file
 * reads, schedules, exports, datastore and password files, directory listing, and connection
 * failures through the client. Where possible it reads the server's own state back to confirm each
 * effect: the log directory, the schedules and the repository change count. All tests share one
 * client and one server, so files written in one test stay for the others.
 */
package com.teldania.rw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.teldania.util.ActaException;
import com.teldania.util.ActaLogFile;

import standin.jobserver.StandInJobServer;

/** The job-server client's commands against the stand-in job server. */
public class ActaJobServerInterfaceTest {

    /**
     * ClassRule gives one folder for the whole class, created before start and removed after stop.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    private static StandInJobServer js;
    private static ActaJobServerInterface client;

    @BeforeClass
    public static void start() throws Exception {
        // The port argument is 0 and the client is built from getPort, so the address comes from
        // the running server rather than a fixed number.
        js = new StandInJobServer(tmp.newFolder("js"), 0, "direpo");
        client = new ActaJobServerInterface(js.getHost() + ":" + js.getPort(), js.getCertificates(), "test");
    }

    @AfterClass
    public static void stop() {
        js.stop();
    }

    /**
     * Reads a whole file as UTF-8 text, for comparing with what the client returns.
     */
    private static String text(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    @Test
    public void jobRunsAndIsStoppedWithItsStatusLogsAndFiles() throws Exception {
        assertEquals(0, client.getJobServerStatus());
        // The -G option sets the execution name a1-b2. The running and status checks below use
        // that name together with the pid and cid of the launch.
        JobIdentity job = client.launchJob("-sJOB_Load_Sales -G\"a1-b2\"");
        assertTrue(client.isJobRunning("a1-b2", job.getPid(), job.getCid()));
        CommandExecutionStatus status = new CommandExecutionStatus();
        client.getLastJobExecutionStatus("a1-b2", status);
        assertEquals(ActaJobServerBaseInterface.ANR_JOB_IS_RUNNING, status.getJobStatus());

        // Stopping by pid and cid, given as strings, returns true. Afterwards the job no longer
        // runs, and the status lookup by execution name returns false.
        assertTrue(client.stopJobWithID(String.valueOf(job.getPid()), String.valueOf(job.getCid()), "direpo"));
        assertFalse(client.isJobRunning("a1-b2", job.getPid(), job.getCid()));
        assertFalse(client.getLastJobExecutionStatusByExecName("a1-b2"));

        // After the stop, the trace log holds two entries, and the second one records the
        // termination.
        ArrayList trace = client.getLog(new ActaLogFile(job.getTracelog()));
        assertEquals(2, trace.size());
        assertTrue(trace.get(1).toString(), trace.get(1).toString().contains("terminated by user request"));
        assertEquals(1, client.getMonitorFile(new ActaLogFile(job.getMonitorlog())).size());
        File traceFile = new File(js.getLogDirectory(), job.getTracelog());
        // getFileContents takes a path relative to the log directory and returns the text trimmed.
        // getFullMonitorLogContent takes an absolute path and adds a trailing newline.
        assertEquals(text(traceFile).trim(), client.getFileContents(job.getTracelog()));
        assertEquals(text(traceFile) + "\n", client.getFullMonitorLogContent(traceFile.getPath()));
        // The last two arguments ask for the first four bytes. They come back boxed and are
        // unboxed to rebuild the first four characters.
        Byte[] bytes = client.getFileContentInBytes(traceFile.getPath(), ActaJobServerBaseInterface.ABSOLUTE_PATH, 0, 4);
        assertEquals(text(traceFile).substring(0, 4), new String(new byte[] { bytes[0], bytes[1], bytes[2], bytes[3] }, "UTF-8"));

        // purgeLog removes the trace file from the server's log directory.
        assertTrue(client.purgeLog(job.getTracelog()));
        assertFalse(traceFile.exists());
    }

    @Test
    public void schedulesAreAddedUpdatedCheckedAndRemoved() throws Exception {
        // scheduleJob returns the id under which isSchedule finds the schedule: 1 while it exists,
        // 0 once it is removed.
        int atId = client.scheduleJob("42", 10, 30, null, 0, 0, true, 0, 0x1f, "-sJOB_Load_Sales", null, "direpo");
        assertEquals(1, client.isSchedule("g", atId));
        // The update replaces the command while keeping -ScheduleID 42 in front of it.
        client.scheduleJobUpdate("42", null, "-sJOB_Load_Sales -t7", "direpo");
        assertTrue(js.getSchedules().toString(), js.getSchedules().get(0).contains("-ScheduleID 42 -sJOB_Load_Sales -t7 "));
        client.removeSchedule("g", atId, "42", "direpo");
        assertEquals(0, client.isSchedule("g", atId));
        // Removing the same schedule a second time throws with No schedule in its message.
        try {
            client.removeSchedule("g", atId, "42", "direpo");
            fail();
        } catch (ActaException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("No schedule"));
        }
    }

    @Test
    public void exportDatastorePasswordFileAndDirectories() throws Exception {
        // The export is written under the server root as a batch file. Its command names the
        // server's host and port and adds -CtBatch after the job option.
        client.exportJobToFile(null, "-sJOB_Load_Sales", "export/job.bat", null);
        File root = new File(client.GetJobServerRootDirectory("js", "direpo"));
        assertTrue(text(new File(root, "export/job.bat")).startsWith(
                "AL_RWJobLauncher.exe -w \"inet:" + js.getHost() + ":" + js.getPort() + "\" \"-sJOB_Load_Sales -CtBatch"));

        // A valid datastore XML returns null and is written under datastore/. Text that is not XML
        // returns a message starting with Invalid datastore definition.
        assertNull(client.updateDataStore("-Udirepo", "ds.xml", "<DSConfigurations/>"));
        assertTrue(new File(root, "datastore/ds.xml").isFile());
        assertTrue(client.updateDataStore("-Udirepo", "ds.xml", "no xml").startsWith("Invalid datastore definition"));

        // The server counts repository updates, and this is the first one sent in the class.
        assertEquals(0, client.sendRepoUpdateToJS());
        assertEquals(1, js.getRepositoryChanges());

        Properties db = new Properties();
        db.setProperty("REPO_NAME", "direpo");
        db.setProperty("-U", "direpo");
        db.setProperty("-P", "ZGlyZXBv");
        // The returned text holds the -U and -P entries as key=value lines, and the file lands in
        // the server root.
        assertTrue(client.savePasswordFile(db, "direpo.txt").contains("-U=direpo\n-P=ZGlyZXBv\n"));
        assertTrue(new File(root, "direpo.txt").isFile());

        // Files are filtered by the patterns, so direpo.txt is left out. Folders are listed
        // regardless and are marked with a slash here.
        ArrayList nodes = client.GetJobServerDirectories("js", "direpo", root.getPath(), new String[] { "*.pem", "*.bat" });
        StringBuilder names = new StringBuilder();
        for (Object n : nodes)
            names.append(((JobServerNode) n).getName()).append(n instanceof JobServerFileNode ? " " : "/ ");
        assertEquals("datastore/ export/ jobserver.pem log/ ", names.toString());
    }

    @Test
    public void mainTalksPlainToTheJobServerOnLocalPort3500() throws Exception {
        // A second server on the fixed port 3500, which the main connects to; it shares the first
        // server's certificate folder.
        StandInJobServer local = new StandInJobServer(js.getCertificateFile().getParentFile(), 3500);
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            JRWPIOStream.main(new String[0]);
        } finally {
            System.setOut(out);
            local.stop();
        }
        // The main prints two request and answer pairs. The pattern accepts any whitespace, and
        // any non-blank prefix before __COEREPO.
        assertTrue(buf.toString(), buf.toString().matches(
                "reading Success \\(0\\)/Fail:0\\s+reading :\\S+__COEREPO\\s+reading Success \\(0\\)/Fail:0\\s+reading :4000\\s+"));
    }

    @Test
    public void serverDownOrSilentFailsTheCall() throws Exception {
        // This socket never accepts: the connection is made, but nothing answers, so the call can
        // only end by timeout.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        ActaJobServerInterface down = new ActaJobServerInterface(js.getHost(), socket.getLocalPort(), js.getCertificates(), "");
        // The timeout is shortened to 500 ms for this call and set back to three minutes in
        // finally, because the setting is a shared singleton.
        JobServerTimeout.getInstance().setTimeout(500);
        long start = System.currentTimeMillis();
        try {
            down.getJobServerStatus(); // nothing answers
            fail();
        } catch (ActaException e) {
            // The call must fail well within five seconds, which shows that the shortened timeout
            // applied.
            assertTrue(System.currentTimeMillis() - start < 5000);
        } finally {
            JobServerTimeout.getInstance().setTimeout(3 * 60000);
            socket.close();
        }
        try {
            // Once the socket is closed, the port refuses connections, and the error text says so.
            down.getJobServerStatus(); // nothing listens
            fail();
        } catch (ActaException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Connection refused"));
        }
    }
}
