/*
 * Checks the command-line strings built from the sample repository: a job run command, export,
 * import and cleanup commands, a profiling task command, and the splitting of global variables
 * that main prints. Most checks test for a substring or match an anchored pattern. That fixes the
 * order of options inside each checked fragment but leaves the surrounding text free.
 */
package com.teldania.repo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** Job-server command lines built from the sample repository. */
public class AwJobCommandOptionsTest {

    private static final String LOAD_SALES_GUID = "a1000000-0000-4000-8000-000000000001";

    /** A repository connected by server name, as the job server reaches it. */
    private static ActaRepository serverRepo() throws Exception {
        Properties props = RepoTestDb.props();
        // The SERVER connection type makes the commands carry -Kserver and -Kport3306, as in base
        // below.
        props.setProperty("DB_CONN_TYPE", "SERVER");
        return new ActaRepository("direpo", props);
    }

    private static void assertContains(String whole, String part) {
        assertTrue(whole, whole.contains(part));
    }

    @Test
    public void runCommandTakesTheOptionsOfTheLatestJobVersion() throws Exception {
        AwJobCommandOptions opts = new AwJobCommandOptions(RepoTestDb.open(), LOAD_SALES_GUID, "127.0.0.1:3500");
        // The host part of the given address, with port 3500 dropped, is followed by two more
        // fields joined by underscores.
        assertEquals("127.0.0.1_direpo_direpo", opts.getConnectionInfo());
        String cmd = opts.getJobExecutionCommand("direpo", "direpo");
        assertContains(cmd, " -NMySQL -Udirepo -PZGlyZXBv");
        // The options -t10 and -T5 come from the job's newest version, and the GUID appears with
        // underscores in place of hyphens.
        assertContains(cmd, " -G\"a1000000_0000_4000_8000_000000000001\" -t10 -T5 ");
        assertContains(cmd, " -LocaleGV ");
    }

    @Test
    public void auditTraceSetsOnlyItsOwnBit() throws Exception {
        ALSetOptions options = new ALSetOptions(RepoTestDb.open(), null);
        options.setOption(ALSetOptions.TRACE_AUDIT_DATA, "yes");
        // Turning on audit trace alone sets just the top bit of a 32-bit mask. It is held in a
        // long so that 0x80000000 stays positive.
        assertEquals(0x80000000L, options.getTraceNumber());
    }

    @Test
    public void exportImportAndCleanupCommands() throws Exception {
        ActaRepository repo = serverRepo();
        String base = " -S127.0.0.1 -NMySQL -Qdirepo -Kserver -Kport3306";
        String export = AwJobCommandOptions.getCmdStringForExport(repo, null, "JOB_Load_Sales", 2, "REL_1",
                "/tmp/sales.atl", null, "err.txt", "trace.txt", "mon.txt", null, false, null);
        // The key after -ek and the password after -P are matched loosely, and everything else is
        // quoted literally; ^ and $ pin the whole string.
        assertTrue(export, Pattern.compile("^ -Udirepo -ek\"[^\"]+\" -P\\S+" + Pattern.quote(base
                + " -Xp@J@\"/tmp/sales.atl\"@\"JOB_Load_Sales\"@D@\"REL_1\" -l\"trace.txt\" -z\"err.txt\" -w\"mon.txt\"") + "$")
                .matcher(export).matches());
        String imp = AwJobCommandOptions.getCmdStringForImport(repo, null, "/tmp/sales.atl", null, "err.txt",
                "trace.txt", "mon.txt", null, false);
        // The import command uses -KimportTran with the file given as -f, followed by the same log
        // options as the export.
        assertContains(imp, base + " -KimportTran -f\"/tmp/sales.atl\" -l\"trace.txt\" -z\"err.txt\" -w\"mon.txt\"");
        // The cleanup command is user, password, base and -KJobCleanup with the id appended, so
        // "1" gives -KJobCleanup1.
        assertEquals(" -Udirepo -PZGlyZXBv" + base + " -KJobCleanup1",
                AwJobCommandOptions.getCmdStringForJobCleanup("1", repo, null));
    }

    @Test
    public void profilingTaskCommand() throws Exception {
        DIProfilingTaskCommandOptions opts = new DIProfilingTaskCommandOptions(serverRepo(), "SG_Profiling");
        opts.setSamplingSize("1000");
        opts.setDOP("4");
        String cmd = opts.getProfilingTaskExecutionCommand("direpo", "direpo", "7", "3", "SALES");
        assertContains(cmd, " -NMySQL -Qdirepo -Kserver -Kport3306 -S127.0.0.1 -Udirepo -PZGlyZXBv");
        assertContains(cmd, " -ServerGroupSG_Profiling -Kapid7 -Kaprid3 -Kapt\"SALES\" -KapC00=1000 -KapC01=4");
    }

    @Test
    public void mainSplitsTheGlobalVariablesIntoShortArguments() {
        // System.out is redirected to capture what main prints. It is restored in finally so that
        // a failure does not leave later output going into the buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            AwJobCommandOptions.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // Collects each -GV"..." chunk. Each chunk must be at most 55 characters, and joined
        // together they must rebuild the list from GV1 through GV44.
        Matcher m = Pattern.compile("-GV\"([^\"]*)\" ").matcher(buf.toString());
        StringBuilder joined = new StringBuilder();
        while (m.find()) {
            assertTrue(m.group(1), m.group(1).length() <= 55);
            joined.append(m.group(1));
        }
        assertTrue(joined.toString(), joined.toString().startsWith("GV1=1234567890;GV2=") && joined.toString().endsWith("GV44=blablabla;"));
    }
}
