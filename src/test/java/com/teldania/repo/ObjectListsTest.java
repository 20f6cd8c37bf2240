/*
 * Checks the job, workflow and dataflow lists that the repository returns for a version selector
 * ("latest" or a label such as REL_1) and a user name. Each test opens the sample repository
 * afresh. The two helpers reduce each list to a map sorted by name, so each assertion compares one
 * string whatever order the rows come back in.
 */
package com.teldania.repo;

import static org.junit.Assert.assertEquals;

import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

/** Object lists of the sample repository by latest and labelled version, per user. */
public class ObjectListsTest {

    /**
     * Maps each object name to its version. The TreeMap sorts by name so toString is stable, and a
     * repeated name keeps only the version of the last object with that name.
     */
    private static Map<String, String> versions(ALLang[] objs) {
        Map<String, String> m = new TreeMap<String, String>();
        for (ALLang o : objs) m.put(o.getName(), o.getVersion());
        return m;
    }

    /**
     * Works the same way as versions but keeps the object permission text, so the map shows what
     * the given user may do with each object.
     */
    private static Map<String, String> permissions(ALLang[] objs) {
        Map<String, String> m = new TreeMap<String, String>();
        for (ALLang o : objs) m.put(o.getName(), o.getObjectPermission());
        return m;
    }

    @Test
    public void jobsByLatestAndByLabelledVersion() throws Exception {
        ALJobs jobs = new ALJobs(RepoTestDb.open());
        // With latest, JOB_Load_Sales is listed at version 2. With REL_1 it drops to version 1,
        // the version that label marks. JOB_Cleanup has version 1 under both selectors.
        assertEquals("{JOB_Cleanup=1, JOB_Load_Sales=2}", versions(jobs.getExportJobs("latest", null, "admin")).toString());
        assertEquals("{JOB_Cleanup=1, JOB_Load_Sales=1}", versions(jobs.getExportJobs("REL_1", null, "admin")).toString());
        assertEquals("2", jobs.getJob("latest", "JOB_Load_Sales").getVersion());
        assertEquals("1", jobs.getJob("REL_1", "JOB_Load_Sales").getVersion());
    }

    @Test
    public void jobPermissionsFollowTheUsersGroup() throws Exception {
        ALJobs jobs = new ALJobs(RepoTestDb.open());
        // The same jobs carry different permissions per user: dev gets Full on JOB_Load_Sales,
        // admin gets Read on both jobs, and viewer's list has no JOB_Cleanup at all.
        assertEquals("{JOB_Cleanup=Read, JOB_Load_Sales=Full}", permissions(jobs.getExportJobs("latest", null, "dev")).toString());
        assertEquals("{JOB_Load_Sales=Read}", permissions(jobs.getExportJobs("latest", null, "viewer")).toString());
        assertEquals("{JOB_Cleanup=Read, JOB_Load_Sales=Read}", permissions(jobs.getExportJobs("latest", null, "admin")).toString());
    }

    @Test
    public void workflowsAndDataflowsByVersionAndUser() throws Exception {
        ActaRepository repo = RepoTestDb.open();
        assertEquals("{WF_Sales=2}", versions(new ALWorkflows(repo).getWorkflows("latest", null, "dev")).toString());
        assertEquals("{WF_Sales=1}", versions(new ALWorkflows(repo).getWorkflows("REL_1", null, "dev")).toString());
        // No workflow is listed for viewer, yet the dataflow lists below for the same user are not
        // empty.
        assertEquals("{}", versions(new ALWorkflows(repo).getWorkflows("latest", null, "viewer")).toString());
        assertEquals("{DF_Customers=1, DF_Sales=2}", versions(new ALDataflows(repo).getDataflows("latest", null, "viewer")).toString());
        assertEquals("{DF_Sales=1}", versions(new ALDataflows(repo).getDataflows("REL_1", null, "viewer")).toString());
    }
}
