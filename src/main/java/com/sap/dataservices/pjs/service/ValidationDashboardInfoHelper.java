package com.sap.dataservices.pjs.service;

import com.teldania.util.ActaException;
import com.teldania.webapp.mdreport.dto.ValidationRuleDto;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;

import java.util.List;

/**
 * Validation rules for the data validation dashboards.
 */
public class ValidationDashboardInfoHelper {

    /** The validation rules of the named jobs in the repository. */
    public static List<ValidationRuleDto> getValidationRulesByJobName(IEnterpriseSession es, String repositoryName,
            String[] jobNames, boolean flag) throws ActaException {
        throw new ActaException("Validation rules by job name are not implemented");
    }
}
