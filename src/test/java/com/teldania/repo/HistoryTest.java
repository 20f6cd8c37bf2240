/*
 * Checks history queries, the summary, statistics and audit data of the sample repository, and
 * then the update, cleanup and deletion of a run inserted for the test. The sql helper runs any
 * statement on a new connection, and MachinesWebServicesTest uses it too. runs and stats reduce
 * result arrays to short strings, so one assertion covers both order and content.
 */
package com.teldania.repo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.teldania.db.ActaDbManager;
import com.teldania.util.SQLQueryParams;

/** Run history, its summary, statistics and audit of the sample repository. */
public class HistoryTest {

    /**
     * Each run becomes its OBJECT_KEY followed by its STATUS_IGNORE_ERROR letter, so key 1321 with
     * an error gives 1321E; entries are separated by spaces, and the trailing space is trimmed.
     */
    private static String runs(ALHistory[] hs) {
        StringBuilder sb = new StringBuilder();
        for (ALHistory h : hs) sb.append(h.get("OBJECT_KEY")).append(h.get(ALHistory.STATUS_IGNORE_ERROR)).append(' ');
        return sb.toString().trim();
    }

    private static String stats(ALJobStat[] stats) {
        StringBuilder sb = new StringBuilder();
        for (ALJobStat s : stats) sb.append(s.getObjectName()).append(' ');
        return sb.toString().trim();
    }

    /**
     * A statement that starts with the exact prefix SELECT returns the first column of the first
     * row as an int, and needs at least one row. Any other statement, including a lowercase
     * select, returns its update count.
     */
    static int sql(String sql, Object... values) throws Exception {
        Connection c = ActaDbManager.getConnection(ActaDbManager.MYSQL_DB, RepoTestDb.props());
        try {
            PreparedStatement ps = c.prepareStatement(sql);
            for (int i = 0; i < values.length; i++) ps.setObject(i + 1, values[i]);
            if (!sql.startsWith("SELECT")) return ps.executeUpdate();
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getInt(1);
        } finally {
            c.close();
        }
    }

    @Test
    public void historyAllLatestByDatesAndByKeys() throws Exception {
        ActaRepository repo = RepoTestDb.open();
        // newest first; the running run counts as done, one failed, one finished with warnings
        assertEquals("1323D 1322W 1321E 1D", runs(new ALHistories(repo).getHistory()));
        ALHistory[] latest = new ALHistories(repo, ALHistories.SHOW_LATEST_EXECUTION).getHistory();
        // The order of latest executions is not fixed, so the keys are sorted in a TreeSet before
        // comparing; one run is expected per job.
        assertEquals("[1323D, 1D]", new java.util.TreeSet<String>(java.util.Arrays.asList(runs(latest).split(" "))).toString());
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Only runs that started between the two bounds are kept: 1322 and 1321.
        assertEquals("1322W 1321E", runs(new ALHistories(repo, f.parse("2024-02-03 00:00"), f.parse("2024-02-04 12:00")).getHistory()));
        // Keys with no run, such as 9999, are ignored; an empty key array gives an empty result.
        assertEquals("1321E", runs(new ALHistories(repo).getHistory(new String[] { "1321", "9999" })));
        assertEquals(0, new ALHistories(repo).getHistory(new String[0]).length);
        // SQLQueryParams carries a raw SQL condition; the sample has three runs of JOB_Cleanup.
        assertEquals(3, new ALHistories(repo).getHistoryCount(new SQLQueryParams("SERVICE = 'JOB_Cleanup'")));
        // The condition uses the his. prefix, the alias that the detail query gives its history
        // table.
        ALHistory[] details = new ALHistories(repo).getExcutionDetail(new SQLQueryParams("his.OBJECT_KEY = 1"));
        assertEquals("2 JOB_Load_Sales 270", details[0].get(ALHistory.JOB_KEY) + " " + details[0].getService() + " "
                + details[0].get(ALHistory.EXECUTION_TIME));
        Map<String, String> staged = new java.util.TreeMap<String, String>();
        for (ALHistory h : new ALHistories(repo).getHistoryWithStagingTableInfo()) staged.put(h.get("OBJECT_KEY"), h.get(ALHistory.JOB_KEY));
        // Only run 1 has staging information, with job key 1; the others map to an empty string.
        assertEquals("{1=1, 1321=, 1322=, 1323=}", staged.toString());
        // The trace log file name resolves to run 1321; an unknown name gives -1.
        assertEquals(1321, new ALHistories(repo).getHistoryKeyByTraceLogFileName(
                "trace_02_03_2024_01_00_00_2__a1000000_0000_4000_8000_000000000002.txt"));
        assertEquals(-1, new ALHistories(repo).getHistoryKeyByTraceLogFileName("no_such_trace.txt"));
    }

    @Test
    public void summaryCountsErrorsWarningsAndRunningJobs() throws Exception {
        ALHistorySummary all = new ALHistorySummary(RepoTestDb.open());
        // Fields are total, errors, warnings, running: four runs in all, then two when only the
        // latest per job are counted.
        assertEquals("4 1 1 1", all.getTotalJobs() + " " + all.getErrors() + " " + all.getWarnings() + " " + all.getRunningJobs());
        ALHistorySummary last = new ALHistorySummary(RepoTestDb.open(), ALHistories.SHOW_LATEST_EXECUTION);
        assertEquals("2 0 0 1", last.getTotalJobs() + " " + last.getErrors() + " " + last.getWarnings() + " " + last.getRunningJobs());
    }

    @Test
    public void statisticsOfFlowsAndTransformsAndTheAuditOfADataflow() throws Exception {
        ActaRepository repo = RepoTestDb.open();
        ALJobStats stats = new ALJobStats(repo, "1");
        assertEquals("WF_Sales DF_Sales DF_Customers", stats(stats.getFlowStats()));
        assertEquals("DF_Sales DF_Customers", stats(stats.getDataflowStats()));
        // Adding sources appends the ORDERS source after the flows.
        assertEquals("WF_Sales DF_Sales DF_Customers ORDERS", stats(stats.getFlowStatsWithSource()));
        assertEquals("Filter_Cancelled ORDERS", stats(stats.getTransformStats("2")));
        ALJobStat query = stats.getStatById("4");
        // Row count, execution time and cache size of stat 4, read by constant name.
        assertEquals("42 100 2", query.get(ALJobStat.ROW_COUNT) + " " + query.get(ALJobStat.EXECUTION_TIME) + " " + query.get(ALJobStat.CACHE_SIZE));
        assertNull(stats.getStatById("99"));
        assertEquals(0, new ALJobStats(repo, "1321").getFlowStats().length);

        Map<String, List<ALFlowAuditInfo>> audit = new ALFlowAuditInfos(repo).getDataFlowsAuditInfo("1", new String[] { "DF_Sales", "DF_Customers" });
        // Only DF_Sales has audit data, so the map holds one entry even though two dataflows were
        // asked for.
        assertEquals(1, audit.size());
        assertEquals("$Count_ORDERS=50", audit.get("DF_Sales").get(0).getLabel() + "=" + audit.get("DF_Sales").get(0).getValue());
        assertNull(new ALFlowAuditInfos(repo).getDataFlowAuditInfo("1321", "DF_Sales"));
    }

    @Test
    public void runsAreUpdatedCleanedUpAndDeletedWithTheirRows() throws Exception {
        ActaRepository repo = RepoTestDb.open();
        String[] key = { "9101" };
        try {
            // Inserts run 9101 as started and error-free, with one row in each dependent table.
            // Audit 9102 is linked through HISTORY_KEY, so the later sum can show that
            // deleteHistory reaches every table.
            sql("INSERT INTO AL_HISTORY (OBJECT_KEY, TYPE, SERVICE, START_TIME, STATUS, HAS_ERROR, IGNORE_ERROR) "
                    + "VALUES (9101, 'BATCH_TYPE', 'JOB_T5', NOW(), 'S', 0, 0)");
            sql("INSERT INTO AL_HISTORY_INFO (OBJECT_KEY, NAME, VALUE) VALUES (9101, 'TRACE_LOG_INFO', 't.txt')");
            sql("INSERT INTO AL_STATISTICS (OBJECT_KEY, KEY2, NAME, VALUE) VALUES (9101, '1', 'OBJECT_TYPE', 'Workflow')");
            sql("INSERT INTO AL_AUDIT (OBJECT_KEY, HISTORY_KEY, DF_LANG_KEY) VALUES (9102, 9101, 8)");
            sql("INSERT INTO AL_AUDIT_INFO (AUDIT_KEY, LABEL, VALUE) VALUES (9102, '$Count', '1')");
            sql("INSERT INTO REPORT_STATSINFO (STATSID, OBJECT_KEY) VALUES (1, 9101)");
            sql("INSERT INTO STATS_UNIQUECOUNTER (OBJECT_KEY) VALUES (9101)");
            ALHistories histories = new ALHistories(repo);
            histories.update("IGNORE_ERROR", 1, key);
            histories.update("IGNORE_ERROR = 0 --", 5, key); // not a column name: nothing changes
            // Reads 1, the value written by the first update, which shows the second call wrote
            // nothing.
            assertEquals(1, sql("SELECT IGNORE_ERROR FROM AL_HISTORY WHERE OBJECT_KEY = 9101"));
            // Cleanup of the still-started run, given its job and server names, marks it as failed
            // with STATUS E and HAS_ERROR 1, as checked below.
            histories.cleanup(key, new String[] { "JOB_T5" }, new String[] { "JobServer_1" });
            assertEquals("9101D", runs(histories.getHistory(key))); // failed, but its error is ignored
            assertEquals(1, sql("SELECT COUNT(*) FROM AL_HISTORY WHERE OBJECT_KEY = 9101 AND STATUS = 'E' AND HAS_ERROR = 1"));
            histories.deleteHistory(key);
            // A single SELECT adds up the counts across all seven tables, so a result of 0 means
            // every row is gone.
            assertEquals(0, sql("SELECT (SELECT COUNT(*) FROM AL_HISTORY WHERE OBJECT_KEY = 9101)"
                    + " + (SELECT COUNT(*) FROM AL_HISTORY_INFO WHERE OBJECT_KEY = 9101)"
                    + " + (SELECT COUNT(*) FROM AL_STATISTICS WHERE OBJECT_KEY = 9101)"
                    + " + (SELECT COUNT(*) FROM AL_AUDIT_INFO WHERE AUDIT_KEY = 9102)"
                    + " + (SELECT COUNT(*) FROM AL_AUDIT WHERE HISTORY_KEY = 9101)"
                    + " + (SELECT COUNT(*) FROM REPORT_STATSINFO WHERE OBJECT_KEY = 9101)"
                    + " + (SELECT COUNT(*) FROM STATS_UNIQUECOUNTER WHERE OBJECT_KEY = 9101)"));
        } finally {
            // The rows are removed even if deleteHistory was never reached. The audit tables are
            // keyed by other columns, so they get their own deletes.
            for (String t : new String[] { "AL_HISTORY", "AL_HISTORY_INFO", "AL_STATISTICS", "REPORT_STATSINFO", "STATS_UNIQUECOUNTER" })
                sql("DELETE FROM " + t + " WHERE OBJECT_KEY = 9101");
            sql("DELETE FROM AL_AUDIT WHERE HISTORY_KEY = 9101");
            sql("DELETE FROM AL_AUDIT_INFO WHERE AUDIT_KEY = 9102");
        }
    }
}
