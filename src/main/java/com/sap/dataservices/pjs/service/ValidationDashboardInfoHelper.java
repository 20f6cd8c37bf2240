package com.sap.dataservices.pjs.service;

import com.teldania.admin.AwRepositories;
import com.teldania.admin.AwRepository;
import com.teldania.repo.ActaRepository;
import com.teldania.util.ActaException;
import com.teldania.webapp.mdreport.dao.DataQualityDashboardsDao;
import com.teldania.webapp.mdreport.dto.ValidationRuleDto;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Validation rules for the data validation dashboards.
 */
public class ValidationDashboardInfoHelper {

    /**
     * The validation rules of the named jobs in the repository the session's CMS registers under
     * that name, as DataQualityDashboardsDao reads them: one entry per rule column, jobs in the
     * given order. A name with no job adds nothing; an unknown repository raises ActaException.
     * The flag is not used.
     */
    public static List<ValidationRuleDto> getValidationRulesByJobName(IEnterpriseSession es, String repositoryName,
            String[] jobNames, boolean flag) throws ActaException {
        AwRepository repo = AwRepositories.getRepositories(es).getRepository(repositoryName);
        ActaRepository dbRepo = new ActaRepository(repo.getName(), repo.getProperties());
        Connection conn = dbRepo.getConnectionToRepository();
        try {
            DataQualityDashboardsDao dao = new DataQualityDashboardsDao(conn, dbRepo.getRepositoryDbType());
            List<ValidationRuleDto> rules = new ArrayList<ValidationRuleDto>();
            for (int i = 0; i < jobNames.length; i++) {
                rules.addAll(dao.getValidationRulesByJob(dao.getJobKey(jobNames[i])));
            }
            return rules;
        } finally {
            try {
                conn.close();
            } catch (SQLException ex) {
                // the rules are read; a failed close changes nothing for the caller
            }
        }
    }
}
