package com.sap.dataservices.pjs.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.List;

import org.junit.Test;

import com.crystaldecisions.sdk.framework.CrystalEnterprise;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.teldania.util.ActaException;
import com.teldania.webapp.mdreport.dto.ValidationRuleDto;

/** Through the CMS stand-in (stubs/standin/cms/cms-data.xml), which registers the test repository as "direpo". */
public class ValidationDashboardInfoHelperTest {

    @Test
    public void rulesOfTheNamedJobsInTheRepositoryTheCmsRegisters() throws Exception {
        IEnterpriseSession es = CrystalEnterprise.getSessionMgr().logon("Administrator", "Admin123", "localhost:6400",
                "secEnterprise");
        List<ValidationRuleDto> rules = ValidationDashboardInfoHelper.getValidationRulesByJobName(es, "direpo",
                new String[] {"JOB_Cleanup", "JOB_Load_Sales", "NO_JOB"}, true);
        assertEquals(3, rules.size());
        assertEquals("JOB_Load_Sales/WF_Sales/DF_Customers/Validation_Customers", rules.get(0).getPath());
        assertEquals("CUST_ID_NOT_NULL", rules.get(0).getRuleName());
        try {
            ValidationDashboardInfoHelper.getValidationRulesByJobName(es, "no_repo", new String[] {"JOB_Load_Sales"}, true);
            fail("an unknown repository is refused");
        } catch (ActaException expected) {
        }
    }
}
