package com.sap.dataservices.pjs.service;

import com.teldania.admin.DSRepositories;
import com.teldania.admin.DSRepository;
import com.teldania.util.ActaException;
import com.teldania.util.boe.CMSHelper;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.sap.dataservices.boe.plugin.desktop.repository.IRepository;

/**
 * Repository lists for the web application, read from the repositories registered in the CMS.
 */
public class AdminServiceHelper {

    /** Which repositories getRepositoryList returns: local ones only, or all. */
    public enum REPO_TYPE { local, all }

    /**
     * The repositories the session can see in the CMS, keyed by name. A secure central repository
     * is typed "Secure central", as CMSHelper does for AwRepository.
     */
    public static DSRepositories getRepositoryList(IEnterpriseSession es, REPO_TYPE type) throws ActaException {
        DSRepositories repos = new DSRepositories();
        IInfoObjects infoObjects;
        try {
            infoObjects = CMSHelper.getInfoObjects(es, "*", "DS.Repository");
        } catch (SDKException ex) {
            throw new ActaException(ex);
        }
        for (int i = 0; i < infoObjects.size(); i++) {
            IRepository infoObject = (IRepository) infoObjects.get(i);
            DSRepository repo = new DSRepository();
            repo.setName(infoObject.getTitle());
            String repoType = infoObject.getRepositoryType();
            if (CMSHelper.REPO_TYPE_CENTRAL.equals(repoType) && CMSHelper.BOOLEAN_TRUE.equals(infoObject.getIsSecure())) {
                repoType = DSRepository.CENTRAL_REPOSITORY;
            }
            repo.setRepoType(repoType);
            repo.setDB_Vendor(infoObject.getDBType());
            repo.setDatabaseName(infoObject.getDBName());
            repo.setDatabaseMachineName(infoObject.getDBHost());
            repo.setDatabaseServerName(infoObject.getDBHost());
            repo.setDatabasePort(infoObject.getDBPort());
            if (type == REPO_TYPE.all || repo.isLocal()) {
                repos.addRepository(repo);
            }
        }
        return repos;
    }
}
