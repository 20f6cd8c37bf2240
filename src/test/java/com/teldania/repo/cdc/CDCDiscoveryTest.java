/*
 * Checks CDC discovery on the sample repository. It finds a CDC datastore by job server and
 * instance, lists the jobs whose dataflows use CDC together with the tables they read under each
 * configuration, and reads table columns. The last test drives the command-line mains of DIJob and
 * DITable. Those mains take the repository settings from system properties and print to standard
 * output.
 */
package com.teldania.repo.cdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

import com.teldania.repo.ActaRepository;
import com.teldania.repo.RepoTestDb;

/** CDC datastores, jobs and tables of the sample repository (datastore New_Datastore). */
public class CDCDiscoveryTest {

    /**
     * Full table names, sorted, so the comparison does not depend on the order the tables come
     * back in.
     */
    private static String names(DITable[] tables) {
        String[] n = new String[tables.length];
        for (int i = 0; i < tables.length; i++) n[i] = tables[i].getFullName();
        Arrays.sort(n);
        return Arrays.toString(n);
    }

    @Test
    public void cdcDatastoreIsFoundByItsAdapterOrNotFound() throws Exception {
        ActaRepository repo = RepoTestDb.open();
        // Takes a job server name and an instance name. An unknown instance throws
        // DICDCDatastoreNotFoundException rather than returning an empty array.
        DIDatastore[] found = new DICDCDatastores(repo).getCDCDatastore("JobServer_1", "CDC_Instance");
        assertEquals(1, found.length);
        assertEquals("New_Datastore", found[0].getDatastoreName());
        assertEquals("DB2", found[0].getDatabaseType());
        try {
            new DICDCDatastores(repo).getCDCDatastore("JobServer_1", "No_Instance");
            fail();
        } catch (DICDCDatastoreNotFoundException expected) {
        }
    }

    @Test
    public void jobWithTwoCDCDataflowsAndItsTablesPerConfiguration() throws Exception {
        ActaRepository repo = RepoTestDb.open();
        DIJob[] jobs = DIJob.getJobs(repo);
        assertEquals(1, jobs.length);
        assertEquals("db2cdc_job9_aliasnamejob", jobs[0].getJobName());
        assertEquals(2, jobs[0].getDataflows().length);
        // the default configuration maps owner APS to APS_DEV, SC_Quality's profile CDC_Prod to APS_PROD
        assertEquals("[New_Datastore.APS_DEV.ACCOUNT, New_Datastore.APS_DEV.LOGIN]", names(jobs[0].getTables()));
        // Naming a system profile changes only the owner part of each table name, here APS_DEV to
        // APS_PROD.
        assertEquals("[New_Datastore.APS_PROD.ACCOUNT, New_Datastore.APS_PROD.LOGIN]", names(DIJob.getJobs(repo)[0].getTables("SC_Quality")));
        // A job name that is not one of the CDC jobs gives an empty array, and so does a datastore
        // that no CDC job uses.
        assertEquals(0, DIJob.getJobs(repo, "JOB_Load_Sales").length);
        assertEquals(1, DIJob.getJobsUsingDatastore(repo, "New_Datastore").length);
        assertEquals(0, DIJob.getJobsUsingDatastore(repo, "DS_Sales").length);
    }

    @Test
    public void tableColumnsWithTheirKey() throws Exception {
        ActaRepository repo = RepoTestDb.open();
        Map<String, String> cols = new TreeMap<String, String>();
        // The table is named by datastore, owner and table, with the owner as stored (APS) rather
        // than a mapped one. getColumns returns an untyped collection, hence the cast.
        for (Object o : new DITable(repo, "New_Datastore.APS.LOGIN").getColumns()) {
            DIColumn c = (DIColumn) o;
            cols.put(c.getName(), c.getType() + (c.isKey() ? " key" : ""));
        }
        // Each value is the column's type code, with key appended for key columns. An unknown
        // table gives an empty collection.
        assertEquals("{LAST_LOGIN=16, LOGIN_ID=3 key, USER_NAME=11}", cols.toString());
        assertEquals(0, new DITable(repo, "New_Datastore.APS.NO_TABLE").getColumns().size());
    }

    @Test
    public void mainsTakeTheRepositoryFromSystemProperties() throws Exception {
        // The mains take no arguments, so these system properties are their only repository
        // settings, and no port property is set.
        String[] keys = { "machine-name", "database-name", "database-user", "database-password", "repository-type" };
        String[] values = { RepoTestDb.HOST, RepoTestDb.DB, RepoTestDb.USER, RepoTestDb.PASSWORD, "6" };
        // Standard output is captured here. Both it and the properties are restored in finally, so
        // a failing main does not disturb later tests.
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try {
            for (int i = 0; i < keys.length; i++) System.setProperty(keys[i], values[i]);
            System.setOut(new PrintStream(buf, true));
            DIJob.main(new String[0]);
            DITable.main(new String[0]);
        } finally {
            System.setOut(out);
            for (String k : keys) System.clearProperty(k);
        }
        String printed = buf.toString();
        // Output follows the call order: the job listing first, then the table listing, and each
        // main ends with its own Done line.
        assertTrue(printed, printed.startsWith("1 jobs found in the repository\nJob 0 is db2cdc_job9_aliasnamejob\n"));
        assertTrue(printed, printed.contains("is New_Datastore.APS_DEV.LOGIN\nColumn 0 is LOGIN_ID\n"));
        assertTrue(printed, printed.endsWith("Done\nDone\n"));
    }
}
