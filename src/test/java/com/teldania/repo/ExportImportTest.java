/*
 * Reads the export lists of jobs and workflows from the sample repository. It also saves export
 * and import history rows and reads them back. Each history test makes a confirmation id from
 * System.nanoTime, so its own rows can be found and deleted in finally without touching the sample
 * rows.
 */
package com.teldania.repo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.junit.Test;

import com.teldania.db.ActaDbManager;

/** Export and import lists and histories on the sample repository. */
public class ExportImportTest {

    /**
     * GUID of the job whose export history is saved and looked up.
     */
    private static final String CLEANUP_GUID = "a1000000-0000-4000-8000-000000000002";

    /**
     * Renders each job as its name-version string, adds a space and the label if there is one, and
     * ends with a semicolon; for example JOB_Cleanup&nbsp;(1) REL_1;.
     */
    private static String list(ALJob[] jobs) {
        StringBuilder sb = new StringBuilder();
        for (ALJob j : jobs) sb.append(j.getNameVersion()).append(j.getLabel().length() > 0 ? " " + j.getLabel() : "").append(';');
        return sb.toString();
    }

    @Test
    public void exportListsShowEveryVersionOrTheNewestPerName() throws Exception {
        ActaRepository repo = RepoTestDb.open();
        // An empty argument lists every version, including both versions of JOB_Load_Sales.
        assertEquals("db2cdc_job9_aliasnamejob&nbsp;(1);JOB_Cleanup&nbsp;(1) REL_1;JOB_Load_Sales&nbsp;(2);"
                + "JOB_Load_Sales&nbsp;(1) REL_1;JOB_RT_Orders&nbsp;(1);",
                list(new ALExportJobs(repo, "").getJobs()));
        // Passing 1 keeps only the newest version per name, so the labelled version 1 of
        // JOB_Load_Sales drops out.
        assertEquals("db2cdc_job9_aliasnamejob&nbsp;(1);JOB_Cleanup&nbsp;(1) REL_1;JOB_Load_Sales&nbsp;(2);JOB_RT_Orders&nbsp;(1);",
                list(new ALExportJobs(repo, 1).getJobs()));
        // Two workflow entries: version 2 first and a REL_1-labelled one second.
        ALWF[] wfs = new ALExportWFs(repo, "").getWFs();
        assertEquals(2, wfs.length);
        assertEquals("WF_Sales&nbsp;(2)", wfs[0].getNameVersion());
        assertEquals("REL_1", wfs[1].getLabel());
    }

    /**
     * Runs a delete with one string parameter on its own connection; it is used only for cleanup
     * in finally blocks.
     */
    private static void delete(String sql, String id) throws Exception {
        Connection c = ActaDbManager.getConnection(ActaDbManager.MYSQL_DB, RepoTestDb.props());
        try {
            PreparedStatement ps = c.prepareStatement(sql);
            ps.setString(1, id);
            ps.executeUpdate();
            ps.close();
        } finally {
            c.close();
        }
    }

    @Test
    public void exportHistoryIsSavedAndReadBack() throws Exception {
        ActaRepository repo = RepoTestDb.open();
        String cid = "T" + System.nanoTime();
        ALExportHistory h = new ALExportHistory(repo, "JOB_Cleanup", 2, "REL_1", "1706000000000", "admin",
                null, null, "test export", cid, 0);
        h.setObjectGUID(CLEANUP_GUID);
        // Before save, no export of this GUID, name and type is recorded.
        assertFalse(h.getIsExported(CLEANUP_GUID, "JOB_Cleanup", "Job"));
        try {
            assertEquals(1, h.getNextVersion());
            h.setStatusCode("0");
            h.save();
            ALExportHistory[] read = new ALExportHistories(repo).getExportHistories(cid, "JOB_Cleanup", "Job");
            assertEquals(1, read.length);
            assertEquals(CLEANUP_GUID, read[0].getObjectGUID());
            assertEquals(1, read[0].getExportVersion());
            assertTrue(h.getIsExported(CLEANUP_GUID, "JOB_Cleanup", "Job"));
        } finally {
            delete("DELETE FROM AL_EXPORT_HISTORY WHERE CONFIRMATION_ID = ?", cid);
        }
    }

    @Test
    public void importHistoryIsSavedAndItsStatusUpdated() throws Exception {
        ActaRepository repo = RepoTestDb.open();
        String cid = "T" + System.nanoTime();
        ALImportHistory h = new ALImportHistory(repo, "JOB_Load_Sales", 2, "central_test", "REL_1", "1",
                "1706000000000", "admin", "1001", "1706000001000", "admin", "test import", cid, 0);
        try {
            assertEquals(1, h.getNextVersionByNameAndType());
            // The row is saved as IMPORTING and then changed to IMPORTED; reading it back shows
            // the updated status.
            h.setStatusCode(ALImportHistory.IMPORTING);
            h.save();
            h.updateImportStatus(ALImportHistory.IMPORTED);
            ALImportHistory[] read = new ALImportHistories(repo).getImportHistories(cid, "JOB_Load_Sales", "Job", "1001");
            assertEquals(1, read.length);
            assertEquals(ALImportHistory.IMPORTED, read[0].getStatusCode());
            assertEquals(0, h.getIsImported());
        } finally {
            delete("DELETE FROM AL_IMPORT_HISTORY WHERE IMPORT_CONFIRMATION_ID = ?", cid);
        }
    }

    @Test
    public void canImportComparesTheExportDateWithTheLastImport() throws Exception {
        // JOB_Cleanup was imported from the export of 1705320000000 (sample data)
        ALImportHistory h = new ALImportHistory(RepoTestDb.open(), "JOB_Cleanup", "Job", null);
        // An export date equal to the last import's gives ALREADY_IMPORTED, an earlier one gives
        // SKIPPED, and a later one gives NOT_IMPORTED.
        assertEquals(ALImportHistory.ALREADY_IMPORTED, h.canImport("1705320000000"));
        assertEquals(ALImportHistory.SKIPPED, h.canImport("1705000000000"));
        assertEquals(ALImportHistory.NOT_IMPORTED, h.canImport("1706000000000"));
    }
}
