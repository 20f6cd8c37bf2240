/*
 * Tests DataQualityDashboardsDao against the sample repository and a configuration file at
 * Constants.DQ_CONFIGURE_FILE. The repository queries cover batch jobs, system configurations,
 * validation rules, rule statistics and sample data. The configuration tests create, edit and
 * remove job functions, jobs and business groups in that file and read them back. The file is
 * deleted before and after each test, so each test starts without one.
 */
package com.teldania.webapp.mdreport.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.crystaldecisions.sdk.framework.CrystalEnterprise;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.teldania.repo.RepoTestDb;
import com.teldania.util.ActaException;
import com.teldania.webapp.mdreport.AwWebMetaDataContext;
import com.teldania.webapp.mdreport.dto.BusinessGroupDto;
import com.teldania.webapp.mdreport.dto.JobDto;
import com.teldania.webapp.mdreport.dto.JobFunctionDto;
import com.teldania.webapp.mdreport.dto.RuleStatsDto;
import com.teldania.webapp.mdreport.dto.SystemConfigurationDto;
import com.teldania.webapp.mdreport.dto.ValidationRuleDto;
import com.teldania.webapp.mdreport.helper.Constants;

/** The data-quality DAO against the sample repository and conf/dqreport.xml of the config home. */
public class DataQualityDashboardsDaoTest {

    private static final File CONFIG = new File(Constants.DQ_CONFIGURE_FILE);
    private static final String REPO = "direpo";

    private Connection conn;
    private DataQualityDashboardsDao dao;

    @Before
    public void setUp() throws Exception {
        // The parent folder is created so the file can be written there; the delete clears
        // whatever an earlier test or run left.
        CONFIG.getParentFile().mkdirs();
        CONFIG.delete();
        conn = RepoTestDb.open().getConnectionToRepository();
        // Each test gets a fresh repository connection, which tearDown closes.
        dao = new DataQualityDashboardsDao(conn, 6);
    }

    @After
    public void tearDown() throws Exception {
        conn.close();
        CONFIG.delete();
    }

    /**
     * Rules are read from the repository by JOB_Load_Sales's job key, in the order
     * CUST_ID_NOT_NULL, then NAME_AND_CITY for NAME and then for CITY, as the first test asserts.
     */
    private ArrayList sampleRules() throws ActaException {
        return dao.getValidationRulesByJob(dao.getJobKey("JOB_Load_Sales"));
    }

    private static String names(ArrayList list) {
        // Each element adds a ';', even an element of a type not handled below, so the string also
        // shows the element count; rules appear as name(column).
        StringBuilder sb = new StringBuilder();
        for (Object o : list) {
            if (o instanceof JobDto) sb.append(((JobDto) o).getJobName());
            if (o instanceof SystemConfigurationDto) sb.append(((SystemConfigurationDto) o).getName());
            if (o instanceof BusinessGroupDto) sb.append(((BusinessGroupDto) o).getName());
            if (o instanceof ValidationRuleDto) {
                sb.append(((ValidationRuleDto) o).getRuleName()).append('(').append(((ValidationRuleDto) o).getColumnName()).append(')');
            }
            sb.append(';');
        }
        return sb.toString();
    }

    private static JobDto job(String name, String sysConf) {
        SystemConfigurationDto sc = new SystemConfigurationDto();
        sc.setName(sysConf);
        JobDto job = new JobDto();
        job.setJobName(name);
        job.setSystemConfiguration(new ArrayList(Arrays.asList(sc)));
        return job;
    }

    private static BusinessGroupDto group(String name, ArrayList rules) {
        BusinessGroupDto bg = new BusinessGroupDto();
        bg.setName(name);
        bg.setDescription(name + " checks");
        // Every group gets priority "1" and a description made from its name plus " checks".
        bg.setPriority("1");
        bg.setValidationRuleList(rules);
        return bg;
    }

    @Test
    public void jobsSystemConfigurationsAndRulesFromTheRepository() throws Exception {
        String jobs = names(dao.getAllBatchJobs());
        // Only JOB_Load_Sales counts as valid, while the full batch list also holds JOB_Cleanup.
        assertTrue(jobs, jobs.contains("JOB_Load_Sales;") && jobs.contains("JOB_Cleanup;") && !jobs.contains("JOB_RT_Orders"));
        assertEquals("JOB_Load_Sales;", names(dao.getAllValidBatchJobs()));
        // The list starts with an entry named by a single space, the same name that the statistics
        // calls below pass as the system configuration.
        assertTrue(names(dao.getSystemConfiguration()), names(dao.getSystemConfiguration()).matches(" ;.*SC_Quality;.*"));

        // enabled rules only, one entry per column, the rule text split over two chunks
        ArrayList rules = sampleRules();
        assertEquals("CUST_ID_NOT_NULL(CUST_ID);NAME_AND_CITY(NAME);NAME_AND_CITY(CITY);", names(rules));
        ValidationRuleDto rule = (ValidationRuleDto) rules.get(0);
        assertEquals("JOB_Load_Sales/WF_Sales/DF_Customers/Validation_Customers", rule.getPath());
        assertEquals(9, rule.getDfPath().getDfKey());
        assertEquals("Every customer has an id", rule.getDescription());
        // A job without validation rules gives an empty list rather than null.
        assertEquals(0, dao.getValidationRulesByJob(dao.getJobKey("JOB_Cleanup")).size());
    }

    @Test
    public void ruleStatisticsAndSamplesOfTheRunInTheWindow() throws Exception {
        // step = days from the last 00:30 back to 2024-02-02, the day of the sample run (01:00)
        LocalDate base = LocalTime.now().isBefore(LocalTime.of(0, 30)) ? LocalDate.now().minusDays(1) : LocalDate.now();
        // The sample day lies in the past, so step is negative: from a base ten days after it,
        // step is -10.
        int step = (int) ChronoUnit.DAYS.between(base, LocalDate.of(2024, 2, 2));
        // The path MD5 hash of CUST_ID_NOT_NULL identifies the rule for both calls.
        String hash = ((ValidationRuleDto) sampleRules().get(0)).getPathMD5Hash();

        RuleStatsDto stats = dao.getRuleStats(hash, "JOB_Load_Sales", "00:30", step, " ");
        assertEquals(1, stats.getHistoryKey());
        assertEquals(10, stats.getTotal());
        assertEquals(2, stats.getFailed());
        assertTrue(stats.isHasSample());
        assertEquals("{CUST_ID=[-1, 0], NAME=[Ann Lee, Bob Ray]}",
                dao.getSampleData(hash, "JOB_Load_Sales", "00:30", step, " ").toString());
        // One day further, or another system configuration, finds no run and gives history key 0.
        assertEquals(0, dao.getHistoryKey("JOB_Load_Sales", "00:30", step + 1, " "));
        assertEquals(0, dao.getHistoryKey("JOB_Load_Sales", "00:30", step, "SC_Quality"));
    }

    @Test
    public void missingConfigurationIsMadeAndKeepsTheStartTime() throws Exception {
        assertFalse(CONFIG.exists());
        // With no file present, loading gives an empty list and writes a new file.
        assertEquals(0, dao.loadConfiguration(REPO).size());
        assertTrue(CONFIG.exists());
        assertEquals("00:00", dao.getStartTime(REPO));
        dao.updateStartTime(REPO, "06:15");
        // A new DAO built with no arguments reads the changed time, so the value lives in the file
        // rather than in the DAO.
        assertEquals("06:15", new DataQualityDashboardsDao().getStartTime(REPO));
    }

    @Test
    public void jobFunctionsBusinessGroupsAndJobsAreAddedUpdatedAndRemoved() throws Exception {
        // a hand-written file without whitespace between the elements
        FileWriter w = new FileWriter(CONFIG);
        // The file holds Finance with jobs JOB_A and JOB_B; after the update below only
        // JOB_Load_Sales remains, so the given list replaces the old one.
        w.write("<Repositories><Repository name=\"direpo\"><JobFunction name=\"Finance\" desc=\"\">"
                + "<Job name=\"JOB_A\"/><Job name=\"JOB_B\"/></JobFunction></Repository></Repositories>");
        w.close();
        JobFunctionDto finance = new JobFunctionDto();
        finance.setName("Finance");
        finance.setDescription("Finance checks");
        finance.setJobList(new ArrayList(Arrays.asList(job("JOB_Load_Sales", "SC_Quality"))));
        dao.updateJobFunction(REPO, "Finance", finance);
        // an unknown job function is added under its own name
        dao.updateBusinessGroup(REPO, "Audit", "Customers", group("Customers", sampleRules()));
        // A group with no rules is kept as well, as the group list later shows.
        dao.updateBusinessGroup(REPO, "Audit", "Empty", group("Empty", new ArrayList()));

        ArrayList jfs = dao.loadConfiguration(REPO);
        JobFunctionDto jf = (JobFunctionDto) jfs.get(0);
        assertEquals("Finance Finance checks JOB_Load_Sales;", jf.getName() + " " + jf.getDescription() + " " + names(jf.getJobList()));
        assertEquals("SC_Quality;", names(((JobDto) jf.getJobList().get(0)).getSystemConfiguration()));
        // The added job function follows the existing one in file order.
        assertEquals("Audit", ((JobFunctionDto) jfs.get(1)).getName());
        assertEquals("Customers;Empty;", names(dao.getBusinessGroupList(REPO, "Audit")));
        // An unknown job function gives an empty list.
        assertEquals("", names(dao.getBusinessGroupList(REPO, "Nobody")));
        // rules of one name are kept once, the last column winning; with their system configurations
        ArrayList included = dao.getIncludedRuleList(REPO, "Audit");
        assertEquals("CUST_ID_NOT_NULL(CUST_ID);NAME_AND_CITY(CITY);", names(included));
        ValidationRuleDto rule = (ValidationRuleDto) included.get(0);
        assertEquals("JOB_Load_Sales/WF_Sales/DF_Customers/Validation_Customers", rule.getPath());
        // The included rule lists two system configurations: the blank one and SC_Quality.
        assertEquals(" ;SC_Quality;", names(rule.getSystemConfiguration()));

        dao.removeBusinessGroup(REPO, "Audit", "Empty");
        dao.removeJob(REPO, "Finance", "JOB_Load_Sales");
        assertEquals("Customers;", names(dao.getBusinessGroupList(REPO, "Audit")));
        // Removing the last job leaves Finance in place with an empty job list; removing the job
        // function afterwards leaves only Audit.
        assertEquals(0, ((JobFunctionDto) dao.loadConfiguration(REPO).get(0)).getJobList().size());
        dao.removeJobFunction(REPO, "Finance");
        assertEquals(1, dao.loadConfiguration(REPO).size());
    }

    @Test
    public void allAndAvailableRulesWhenGroupsShareARule() throws Exception {
        // the web app's context: the enterprise session from the CMS stand-in, which registers "direpo"
        final IEnterpriseSession es = CrystalEnterprise.getSessionMgr().logon("Administrator", "Admin123",
                "localhost:6400", "secEnterprise");
        // The anonymous context overrides getEnterpriseSession to hand over the logged-on session;
        // this DAO is built from the context alone.
        DataQualityDashboardsDao dq = new DataQualityDashboardsDao(new AwWebMetaDataContext() {
            @Override
            public IEnterpriseSession getEnterpriseSession() {
                return es;
            }
        });
        JobFunctionDto audit = new JobFunctionDto();
        audit.setName("Audit");
        audit.setDescription("");
        audit.setJobList(new ArrayList(Arrays.asList(job("JOB_Load_Sales", " "))));
        dq.updateJobFunction(REPO, "Audit", audit);
        // subList(1, 2) picks the NAME_AND_CITY entry for column NAME, which both groups below
        // share.
        ArrayList nameAndCity = new ArrayList(sampleRules().subList(1, 2));
        dq.updateBusinessGroup(REPO, "Audit", "Names", group("Names", nameAndCity));
        dq.updateBusinessGroup(REPO, "Audit", "Cities", group("Cities", nameAndCity));

        // The full rule list for Audit matches the rules read straight from the repository.
        assertEquals(names(sampleRules()), names(dq.getAllRuleList(REPO, "Audit")));
        ArrayList available = dq.getAvailableRuleList(REPO, "Audit");
        // Both NAME_AND_CITY entries are gone even though the groups hold only its NAME column,
        // leaving CUST_ID_NOT_NULL.
        assertEquals("CUST_ID_NOT_NULL(CUST_ID);", names(available));
        BusinessGroupDto bg = (BusinessGroupDto) dq.covertRuleToBusinessGroup(available).get(0);
        // The group name is the rule's path plus "/" and the rule name; the description is the
        // rule's description followed by the column in parentheses.
        assertEquals("JOB_Load_Sales/WF_Sales/DF_Customers/Validation_Customers/CUST_ID_NOT_NULL", bg.getName());
        assertEquals("Every customer has an id(CUST_ID)", bg.getDescription());
    }
}
