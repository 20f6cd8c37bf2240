/*
 * Reads the options that the sample repository keeps around jobs: global variables, substitution
 * parameter configurations, system profiles with their datastore profiles, labels and schedules.
 * Each test opens its own repository. The schedule test inserts a row and deletes it in a finally
 * block, so every run starts from the same data.
 */
package com.teldania.repo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

/** Variables, substitution parameters, system profiles, labels and job schedules of the sample repository. */
public class OptionsVariablesTest {

    /**
     * Job key that both the variable lookup and the command options below take.
     */
    private static final String LOAD_SALES_GUID = "a1000000-0000-4000-8000-000000000001";

    @Test
    public void globalVariablesOfTheLatestJobVersionGoOnTheRunCommand() throws Exception {
        ActaRepository repo = RepoTestDb.open();
        ALVarParam[] gvs = new ALVarParams(repo, LOAD_SALES_GUID).getGlobalVariables();
        // The global variables come back in the order $G_LOAD_DATE, then $G_REGION, each with its
        // data type decoded to a name.
        assertEquals("$G_LOAD_DATE date, $G_REGION varchar", gvs[0].getName() + " " + gvs[0].getDecodedDataType() + ", "
                + gvs[1].getName() + " " + gvs[1].getDecodedDataType());
        // A job key with no variables yields an empty array rather than null.
        assertEquals(0, new ALVarParams(repo, "a1000000-0000-4000-8000-000000000002").getVariables().length);
        // Only the region variable gets a value and is handed to the command options, so only it
        // is expected in the -GV argument.
        gvs[1].setValue("EMEA");
        AwJobCommandOptions opts = new AwJobCommandOptions(repo, LOAD_SALES_GUID, "127.0.0.1:3500");
        opts.setVariableParameters(Arrays.asList(gvs[1]));
        String cmd = opts.getJobExecutionCommand("direpo", "direpo");
        // The value appears in the form the command builder writes it, not as typed, and a
        // semicolon closes the pair inside the quotes.
        assertTrue(cmd, cmd.contains(" -GV\"$G_REGION=RU1FQQ;\""));
    }

    @Test
    public void substitutionParameterConfigurationsOfTheStore() throws Exception {
        ActaRepository repo = RepoTestDb.open();
        // An empty first argument with a null name filter returns every configuration, ordered by
        // name.
        ALSubstitutionParameter[] all = new ALSubstitutionParameters(repo).getSubstitutionParameters("", null, "admin");
        assertEquals("Config_Dev Config_Prod", all[0].getName() + " " + all[1].getName());
        assertEquals(74, all[1].getObjectType());
        // A leading * works as a wildcard and case is ignored: *prod finds Config_Prod.
        assertEquals("Config_Prod", new ALSubstitutionParameters(repo).getSubstitutionParameters("", "*prod", "admin")[0].getName());
        // A filter that matches nothing returns null, not an empty array.
        assertNull(new ALSubstitutionParameters(repo).getSubstitutionParameters("", "Config_Test", "admin"));
        // The single lookup also ignores case, so config_prod finds Config_Prod, and a missing
        // name gives null.
        assertEquals("Config_Prod", new ALSubstitutionParameters(repo).getSubstitutionParameter("", "config_prod").getName());
        assertNull(new ALSubstitutionParameters(repo).getSubstitutionParameter("", "Config_Test"));
    }

    @Test
    public void systemProfilesAndTheirDatastoreProfiles() throws Exception {
        ActaRepository repo = RepoTestDb.open();
        ALSystemProfile[] profiles = new ALSystemProfiles(repo).getSystemProfiles();
        assertEquals(1, profiles.length);
        assertEquals("SC_Quality", profiles[0].getName());
        Map<String, String> ds = new TreeMap<String, String>();
        for (ALDatastoreProfile p : new ALProfiles(repo).getProfiles()[0].getDatastoreProfiles())
            ds.put(p.getDatastoreName(), p.getProfileName());
        assertEquals("{DS_Quality=DQ_Prod, New_Datastore=CDC_Prod}", ds.toString());
        // This constructor takes an SQL condition, and a name that matches nothing yields an empty
        // array.
        assertEquals(0, new ALProfiles(repo, "NAME = 'SC_None'").getProfiles().length);
    }

    @Test
    public void labelsAndTheVersionsTheyMark() throws Exception {
        ActaRepository repo = RepoTestDb.open();
        ALLabels labels = new ALLabels(repo);
        assertEquals("REL_1", labels.getLabels()[0].getLabel());
        assertEquals("REL_1", labels.getLabelsByObjectType(2)[0].getLabel());
        assertEquals(0, labels.getLabelsByObjectType(8).length);
        // findVersion is given the upper-case normalized name and returns the version the label
        // marks, or 0 when the label marks no version of that object.
        assertEquals(1, labels.findVersion("JOB_LOAD_SALES", 0, "REL_1"));
        assertEquals(0, labels.findVersion("JOB_RT_ORDERS", 0, "REL_1"));
        // getLabel answers whether the given label marks this job's version.
        assertTrue(new ALJobs(repo).getJob("latest", "JOB_Cleanup").getLabel("REL_1"));
    }

    @Test
    public void schedulesOfAJob() throws Exception {
        ActaRepository repo = RepoTestDb.open();
        ALJob cleanup = new ALJobs(repo).getJob("latest", "JOB_Cleanup");
        assertEquals(0, cleanup.getSchedules().getSchedules().length);
        try {
            // The fixed key 9301 lets the finally block remove exactly this row, even when the
            // assertion fails.
            HistoryTest.sql("INSERT INTO AL_SCHED_INFO (OBJECT_KEY, SCHED_NAME, JOB_GUID, START_TIME, JOB_COMMAND, AT_ID, ACTIVE)"
                    + " VALUES (9301, 'T5_Nightly', ?, NOW(), '-sJOB_Cleanup', -1, 0)", cleanup.getGuid());
            // Schedule entries are read by column name.
            assertEquals("T5_Nightly", cleanup.getSchedules().getSchedules()[0].get("SCHED_NAME"));
        } finally {
            HistoryTest.sql("DELETE FROM AL_SCHED_INFO WHERE OBJECT_KEY = 9301");
        }
    }
}
