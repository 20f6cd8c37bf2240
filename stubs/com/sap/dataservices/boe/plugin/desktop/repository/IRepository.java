// Stand-in for the outside CMS plugin interface
// com.sap.dataservices.boe.plugin.desktop.repository.IRepository: a repository registered in the
// CMS, with its database connection fields (flags as "TRUE"/"FALSE", password base64-encoded).
package com.sap.dataservices.boe.plugin.desktop.repository;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

public interface IRepository extends IInfoObject {

    /** "local", "central" or "profiler". */
    String getRepositoryType();

    String getIsSecure();

    /** e.g. Oracle, Microsoft_SQL_Server, MySQL, DB2, Sybase, HANA, SQL_Anywhere. */
    String getDBType();

    String getDBName();

    String getDBHost();

    String getDBPort();

    String getDBAuth();

    String getDBString();

    String getDBISOracleRAC();

    String getDBISOracleSID();

    String getDBUser();

    String getDBPass();

    String getDBReserved1();

    String getDBConnType();

    String getDBVersion();
}
