/*
 * Lists datastores through ALDatastores, first unfiltered and then narrowed by a SQL condition,
 * and checks each entry's name-and-version text and its label.
 */
package com.teldania.webapp.mdreport.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.teldania.repo.ActaRepository;
import com.teldania.repo.RepoTestDb;

public class ALDatastoresTest {

    @Test
    public void latestVersionOfEveryDatastoreByName() throws Exception {
        ActaRepository repo = RepoTestDb.open();
        StringBuilder names = new StringBuilder();
        for (ALDatastore ds : new ALDatastores(repo).getDatastores()) {
            names.append(ds.getNameVersion()).append(';');
        }
        // Name and version are joined by an HTML non-breaking space, and the expected text needs
        // DS_Quality to come directly before DS_Sales in the returned order.
        assertTrue(names.toString(), names.toString().contains("DS_Quality&nbsp;(1);DS_Sales&nbsp;(1);"));
        // The second argument is a SQL condition on NAME; it must leave exactly one entry,
        // labelled REL_1.
        ALDatastore[] sales = new ALDatastores(repo, "NAME = 'DS_Sales'").getDatastores();
        assertEquals(1, sales.length);
        assertEquals("REL_1", sales[0].getLabel());
    }
}
