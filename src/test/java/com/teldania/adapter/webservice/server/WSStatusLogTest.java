/*
 * Checks the failed-request log that the administrator keeps for web service operations: a call
 * writes an entry only for an operation enabled for failed-request logging. Both tests use the
 * shared AwAdministrator, and operation builds a WSOperation from a port, a name and the direpo
 * repository.
 */
package com.teldania.adapter.webservice.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import com.teldania.admin.AwAdministrator;
import com.teldania.admin.AwWebServices;
import com.teldania.util.AwXMLConfigurator;

/** The failed-request log the administrator makes at start under DS_COMMON_DIR/wsstatus/log. */
public class WSStatusLogTest {

    private static WSOperation operation(String port, String name) {
        WSOperation op = new WSOperation(name);
        op.setWebServicePort(port);
        op.setRepoName("direpo");
        return op;
    }

    @Test
    public void failedRequestIsLoggedForAnOperationWithLoggingOn() throws Exception {
        AwAdministrator admin = AwAdministrator.getAwAdministrator();
        AwWebServices ws = admin.getWebServices();
        WSOperation op = operation(WSOperation.BATCHADMIN_PORT_NAME, "Run_Batch_Job");
        // Loading web-services XML that lists Run_Batch_Job turns logging on for it; the finally
        // turns it off again, so later tests see it off.
        ws.load(new AwXMLConfigurator("<web-services><enable_failed_request_logging_ops>Run_Batch_Job"
                + "</enable_failed_request_logging_ops></web-services>"));
        try {
            admin.getWSStatusLog().logFailedRequest(op, "Job Server refused the job");
        } finally {
            ws.setEnableAdminWebServiceFailedRequestLogging("Run_Batch_Job", false);
        }
        File log = admin.getWSStatusLog().getLogFile(op);
        // The file sits under wsstatus/log of the common directory and is named by port name,
        // repository and operation joined with underscores.
        assertEquals(new File(AwAdministrator.getDSCommonDir(), "wsstatus/log/Batch_Job_Admin_direpo_Run_Batch_Job.txt"),
                log.getAbsoluteFile());
        String text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        // Each entry ends with a space, a tab, the message and CRLF.
        assertTrue(text, text.endsWith(" \tJob Server refused the job\r\n"));
        // Lookup by file name ignores case: the lower-case name gives the same file.
        assertEquals(log, admin.getWSStatusLog().getLogFile("batch_job_admin_direpo_run_batch_job.txt"));
    }

    @Test
    public void nothingIsLoggedForAnOperationWithLoggingOff() throws Exception {
        AwAdministrator admin = AwAdministrator.getAwAdministrator();
        WSOperation adminOp = operation(WSOperation.BATCHADMIN_PORT_NAME, "Stop_Batch_Job");
        WSOperation job = operation(WSOperation.BATCH_PORT_NAME, "JOB_Load_Sales");
        admin.getWSStatusLog().logFailedRequest(adminOp, "refused");
        admin.getWSStatusLog().logFailedRequest(job, "refused"); // a job not enabled for web services
        // Neither call creates a log file, because logging is off for both operations.
        assertFalse(admin.getWSStatusLog().getLogFile(adminOp).exists());
        assertFalse(admin.getWSStatusLog().getLogFile(job).exists());
    }
}
