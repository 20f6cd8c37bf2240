/*
 * Checks how DIDatastore lists the sample repository's datastores, finds them by name and by ID,
 * and reads their tables, columns, attributes and configuration aliases. Each test opens its own
 * repository through RepoTestDb. The last test wraps the repository's single JDBC connection in
 * one ActaConnection per database type code and closes that connection in a finally block once
 * every type has been checked.
 */
package com.teldania.webapp.mdreport.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.util.Properties;

import org.junit.Test;

import com.teldania.admin.AwRepository;
import com.teldania.repo.ActaRepository;
import com.teldania.repo.RepoTestDb;
import com.teldania.util.ActaConnection;
import com.teldania.util.ActaException;

/** Datastores, tables, columns and datastore configurations of the sample repository (DS_Quality). */
public class DIDatastoreTest {

    /**
     * Puts a ';' after every name, so a check for "DS_Sales;" cannot match a longer name that
     * merely starts with DS_Sales. Any item that is not a DIDatastore is cast to DITable, so other
     * types throw ClassCastException.
     */
    private static String names(Object[] items) {
        StringBuilder sb = new StringBuilder();
        for (Object o : items) {
            sb.append(o instanceof DIDatastore ? ((DIDatastore) o).getName() : ((DITable) o).getName()).append(';');
        }
        return sb.toString();
    }

    @Test
    public void datastoresTablesAndColumns() throws Exception {
        ActaRepository repo = RepoTestDb.open();
        // every datastore is listed, and only those holding tables have children
        DIDatastore[] withCount = DIDatastore.getAllDatastoresWithChildCount(repo);
        // Only the two known datastores are checked, and other datastores are skipped. DS_Quality
        // must report children and DS_Sales must not; the datastore's name serves as the assertion
        // message.
        for (DIDatastore listed : withCount) {
            if (listed.getName().equals("DS_Sales") || listed.getName().equals("DS_Quality")) {
                assertEquals(listed.getName(), listed.getName().equals("DS_Quality"), listed.getHasChildren());
            }
        }
        assertTrue(names(withCount), names(withCount).contains("DS_Quality;") && names(withCount).contains("DS_Sales;"));
        assertTrue(names(DIDatastore.getAllDatastores(repo)).contains("DS_Sales;"));
        DIDatastore ds = DIDatastore.getDatastoreByName(repo, "DS_Quality");
        // Round trip: the numeric ID of the datastore found by name, passed as a string, must lead
        // back to the same datastore.
        assertEquals("DS_Quality", DIDatastore.getDatastoreByID(repo, String.valueOf(ds.getDatastoreID())).getName());

        // Fixes the table order, CUSTOMER first, so index 1 on the next line is CUSTOMER_FAIL.
        assertEquals("CUSTOMER;CUSTOMER_FAIL;", names(ds.getTables()));
        assertTrue(ds.getTablesWithChildCount()[1].getHasChildren());
        // The first argument repeats the datastore name and the third is the owner alias DQ, the
        // same alias the next test resolves to dq_prod.
        DITable customer = ds.getTableByName("DS_Quality", "CUSTOMER", "DQ");
        assertEquals("Table", customer.getType());
        assertEquals("Customers checked by Validation_Customers", customer.getAttributes().getProperty("Description"));
        // Columns come back in table order, so CUST_ID, the primary key, is at index 0.
        DIColumn[] columns = customer.getColumnsWithDetails();
        assertEquals("CUST_ID", columns[0].getName());
        assertTrue(columns[0].isPrimaryKey() && !columns[0].isForeignKey());
        assertEquals("Name", columns[1].getContentType());
        assertEquals(60, columns[1].getLength());
        assertEquals("Full name", columns[1].getDescription());
        // The plain getColumns result still carries the foreign-key flag, without the details
        // call.
        assertTrue(ds.getTableByName("DS_Quality", "CUSTOMER_FAIL", "DQ").getColumns()[0].isForeignKey());
        // An unknown table must throw ActaException rather than return null; fail is reached only
        // if nothing is thrown.
        try {
            ds.getTableByName("DS_Quality", "NO_TABLE", "DQ");
            fail("an unknown table is refused");
        } catch (ActaException expected) {
        }
    }

    @Test
    public void attributesWithTheDefaultConfigurationAndItsAliases() throws Exception {
        DIDatastore ds = DIDatastore.getDatastoreByName(RepoTestDb.open(), "DS_Quality");
        Properties attrs = ds.getAttributes();
        assertEquals("MySQL", attrs.getProperty("database_type"));
        // The password attribute is not exposed among the datastore's properties.
        assertNull(attrs.getProperty("password"));
        // the configurations run on in the overflow text; the default one is applied
        assertEquals("DQ_Prod", ds.getConfigurationName());
        assertEquals("true", attrs.getProperty("case_sensitive"));
        // DQ resolves to the owner dq_prod of the applied configuration, while SALES comes back
        // exactly as given.
        assertEquals("dq_prod", ds.getOwnerNameForAlias("DQ"));
        assertEquals("SALES", ds.getOwnerNameForAlias("SALES"));
    }

    @Test
    public void caseSensitivityOnEveryRepositoryType() throws Exception {
        ActaRepository repo = RepoTestDb.open();
        Connection conn = repo.getConnectionToRepository();
        try {
            // 9 and 10 are the two SQL Anywhere types
            for (int dbType : new int[] {6, 9, 10}) {
                // The same open connection is reused for every type code, so only the type passed
                // to ActaConnection changes between rounds.
                ActaConnection ac = new ActaConnection(new AwRepository(repo.getRepositoryName(), repo.getProperties()),
                        repo.getUser(), repo.getPassword(), conn, dbType, repo.getDatabaseName(), false);
                // Passes null as the first argument; an existing table in owner dq gives true, and
                // a missing one gives false.
                assertTrue(ActaDbManager.areTablesInCaseSensitiveDB(null, ac, "dq", "customer"));
                assertFalse(ActaDbManager.areTablesInCaseSensitiveDB(null, ac, "dq", "no_table"));
            }
        } finally {
            // Closed only after all three rounds, because every ActaConnection shares it.
            conn.close();
        }
    }
}
