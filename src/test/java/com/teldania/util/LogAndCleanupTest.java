/*
 * Checks where log output lands and how scheduled file deletion behaves. The first test writes a
 * unique mark through two loggers and searches the files under the common log directory for it.
 * The second runs a DICleanupThread over a shared list and then hands the remaining entry to
 * DIResourceCleanupManager's shutdown.
 */
package com.teldania.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Handler;
import java.util.logging.Logger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.teldania.util.log.ActaLoggerManager;
import com.teldania.webapp.mdreport.helper.ActaLogger;

/** The logs under DS_COMMON_DIR/log, and the deferred file clean-up. */
public class LogAndCleanupTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** FileHandler adds a generation or unique number to the name, e.g. when another process holds the file. */
    private static boolean logged(File dir, String name, String regex) throws Exception {
        for (File file : dir.listFiles()) {
            // Lock files are skipped, and the whole file must match, which is why callers wrap
            // their pattern in (?s).* so it spans line breaks.
            if (file.getName().startsWith(name) && !file.getName().endsWith(".lck")
                    && new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).matches(regex)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void logsGoUnderCommonDirLog() throws Exception {
        File logDir = new File(ActaLoggerManager.getDSCommonDir(), "log");
        // A nanoTime suffix keeps text from earlier runs, already in the same log files, from
        // passing the check.
        String mark = "u1-" + System.nanoTime();

        Logger warnings = ActaLoggerManager.getLogger(LogAndCleanupTest.class);
        warnings.warning(mark);
        // Flushing pushes the record to disk before the file is read.
        for (Handler h : warnings.getHandlers()) {
            h.flush();
        }
        assertTrue(logged(logDir, "DSWebWarningMessage.log", "(?s).*<message>" + mark + "</message>.*"));

        // the reports log as JCActaApplication sets it up, written by DILogFormatter
        ActaLogger reports = new ActaLogger(logDir + File.separator + "reports.log", ActaLogger.NORMAL_MODE);
        reports.log(ActaLogger.INFORMATION, mark);
        Handler[] handlers = reports.getLogger().getHandlers();
        // The last handler is closed and removed so its record reaches the file; the check relies
        // on that handler being the one writing reports.log.
        handlers[handlers.length - 1].close();
        reports.getLogger().removeHandler(handlers[handlers.length - 1]);
        // Expected line shape: date, time, the level padded inside brackets, the mark, and a CRLF
        // ending.
        assertTrue(logged(logDir, "reports.log", "(?s).*\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d \\[    INFO \\] " + mark + "\r\n.*"));
    }

    @Test
    public void cleanupRemovesDueFilesThenTheRestOnShutdown() throws Exception {
        File due = tmp.newFile("due.txt");
        File later = tmp.newFile("later.txt");
        File other = tmp.newFile("other.txt");
        ArrayList resources = new ArrayList();
        // This entry's date lies one second in the past; the next entry gets no date at all.
        resources.add(new DIFileCleanup(due.getPath(), new Date(System.currentTimeMillis() - 1000)));
        DIFileCleanup notYet = new DIFileCleanup(later.getPath());
        resources.add(notYet);

        DICleanupThread sweeper = new DICleanupThread(resources, 1);
        sweeper.setDaemon(true);
        sweeper.start();
        // Gives the started thread time to act before it is asked to stop.
        Thread.sleep(2500);
        sweeper.setStop();
        assertFalse(due.exists());
        assertTrue(later.exists());
        // The processed entry has been removed from the list shared with the thread, leaving only
        // the undated one.
        assertEquals(1, resources.size());

        DIResourceCleanupManager.addResourceForCleanup(notYet);
        DIResourceCleanupManager.getResourceCleanupManager().shutdown();
        assertFalse(later.exists());
        // Only registered files are deleted; other.txt was never handed over.
        assertTrue(other.exists());
    }
}
