/*
 * Exercises the job-server registry rows, certificate lookup, the web-service flags of one job,
 * and resource pools in the sample repository. Every test that writes restores what it changed in
 * finally: the adapter server row and its certificate, the web-service attributes of JOB_Cleanup,
 * and the default-pool flag together with any pools it created. Raw SQL goes through
 * HistoryTest.sql.
 */
package com.teldania.repo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;

import org.junit.Test;

import com.teldania.util.ActaException;
import com.teldania.util.SQLQueryParams;

/** Job-server registry, certificates, web-service flags of jobs and resource pools of the sample repository. */
public class MachinesWebServicesTest {

    @Test
    public void adapterJobServerIsSavedWithItsCertificateAndDeleted() throws Exception {
        ActaRepository repo = RepoTestDb.open();
        ALMachineInfo js = new ALMachineInfo(repo);
        js.setServerName("T5_Adapter_JS");
        js.setMachineName("127.0.0.1");
        js.setPortNumber(3599);
        // With reserved1 set to "2", the saved row is expected among the adapter job servers
        // returned below.
        js.setReserved1("2");
        try {
            js.save();
            // Narrows the adapter lookup to the row saved here.
            SQLQueryParams mine = new SQLQueryParams("SERVER_NAME = 'T5_Adapter_JS'");
            ALMachineInfo[] adapters = new ALMachines(repo).getAdapterJobServerInfo(mine);
            assertEquals(1, adapters.length);
            assertEquals("T5_Adapter_JS 3599", adapters[0].getServerName() + " " + adapters[0].getPortNumber());
            // The certificate is attached through the sequence number the saved row was given.
            HistoryTest.sql("INSERT INTO AL_CERTS (PARENT_SEQNUM, CERT) VALUES (?, ?)", adapters[0].getSeqNum(),
                    "-----CERT T5-----".getBytes("UTF-8"));
            // The certificate is found by host:port or by server name; an unknown server gives an
            // empty string rather than null.
            assertEquals("-----CERT T5-----", ALCerts.getJobServerCerts(repo, "127.0.0.1:3599", null, null));
            assertEquals("-----CERT T5-----", ALCerts.getJobServerCerts(repo, "T5_Adapter_JS", null, null));
            assertEquals("", ALCerts.getJobServerCerts(repo, "10.9.9.9:1", "10.9.9.9", "1"));
            assertEquals(1, new ALMachines(repo).getMachineInfo("SERVER_NAME = 'JobServer_1'").length);
            // Deleting the server removes the machine row; the certificate row is removed only in
            // finally.
            js.delete();
            assertEquals(0, new ALMachines(repo).getAdapterJobServerInfo(mine).length);
        } finally {
            HistoryTest.sql("DELETE FROM AL_CERTS WHERE CERT = ?", "-----CERT T5-----".getBytes("UTF-8"));
            HistoryTest.sql("DELETE FROM AL_MACHINE_INFO WHERE SERVER_NAME = 'T5_Adapter_JS'");
        }
    }

    @Test
    public void webServiceFlagsOfAJob() throws Exception {
        ActaRepository repo = RepoTestDb.open();
        Connection c = repo.getConnectionToRepository();
        try {
            // "EMPTY" is returned while the job has no web-service attribute.
            assertEquals("EMPTY", WebServices.getJobWebEnabledAttribute(c, "JOB_Cleanup"));
            WebServices.setJobWebEnabled(repo, c, "JOB_Cleanup", true);
            WebServices.setSessionSecurityEnabled(repo, c, "JOB_Cleanup", true);
            WebServices.setJobAttributesEnabled(repo, c, "JOB_Cleanup", false);
            assertTrue(WebServices.isJobWebEnabled(c, "JOB_Cleanup") && WebServices.isSessionSecurityEnabled(c, "JOB_Cleanup"));
            assertFalse(WebServices.isJobAttributesEnabled(c, "JOB_Cleanup"));
            WebServices.setJobWebEnabled(repo, c, "JOB_Cleanup", false);
            assertFalse(WebServices.isJobWebEnabled(c, "JOB_Cleanup"));
            // After its attributes are deleted, the job reads as EMPTY again and session security
            // reads false.
            WebServices.deleteJobWebEnabledAttributes(repo, c, "JOB_Cleanup");
            assertEquals("EMPTY", WebServices.getJobWebEnabledAttribute(c, "JOB_Cleanup"));
            assertFalse(WebServices.isSessionSecurityEnabled(c, "JOB_Cleanup"));
            try {
                // A job name with no job id raises ActaException instead of writing an attribute.
                WebServices.setJobWebEnabled(repo, c, "NO_JOB", true);
                fail();
            } catch (ActaException e) {
                assertTrue(e.getMessage(), e.getMessage().endsWith("Unable to retrieve JOB_ID for job NO_JOB"));
            }
        } finally {
            c.close();
            HistoryTest.sql("DELETE FROM AL_ATTR WHERE ATTR_NAME LIKE 'Web_Service%' AND PARENT_OBJID = 3"); // JOB_Cleanup
        }
    }

    @Test
    public void resourcesAndTheDefaultPool() throws Exception {
        ActaRepository repo = RepoTestDb.open();
        // The sample has two resources, and only Local_Storage belongs to pool 1.
        assertEquals(2, ALResource.getResources(repo).length);
        ALResourcePool[] pools = ALResourcePool.getResourcePools(repo);
        assertEquals("Pool_Default", pools[0].getResourcePoolName());
        assertEquals("Local_Storage", ALResourcePool.getResourcesForPool(repo, 1)[0].getResourceName());
        assertEquals("P2P_Ports", ALResource.getResourcesNotInPool(repo, 1)[0].getResourceName());
        // Pool 7 does not exist, so both resources count as outside it.
        assertEquals(2, ALResource.getResourcesNotInPool(repo, 7).length);
        assertEquals("/var/tmp/di", ((ALResource) ALResource.getResourcesForId(repo, "1").get(0)).getValue());
        assertEquals("1", ALResourcePool.getResourcePoolById(repo, "1").getValue());
        assertNull(ALResourcePool.getResourcePoolById(repo, "7"));
        assertTrue(ALResourcePool.defaultPoolExist(repo));
        Connection c = repo.getConnectionToRepository();
        try {
            // Setting pool 1's default flag to "0" leaves no default pool; finally sets it back to
            // "1".
            ALResourcePool.setDefaultPool(1, "0", c);
            assertFalse(ALResourcePool.defaultPoolExist(repo));
            int first = ALResourcePool.createPool("T5_Pool_A", "0", c);
            // Pool ids from consecutive createPool calls differ by one.
            assertEquals(first + 1, ALResourcePool.createPool("T5_Pool_B", "0", c));
        } finally {
            // Restores the default flag while c is still open, before the created pools are
            // deleted and the connection is closed.
            ALResourcePool.setDefaultPool(1, "1", c);
            HistoryTest.sql("DELETE FROM AL_RESOURCE_POOL WHERE RESOURCE_POOL_NAME LIKE 'T5_Pool_%'");
            c.close();
        }
    }
}
