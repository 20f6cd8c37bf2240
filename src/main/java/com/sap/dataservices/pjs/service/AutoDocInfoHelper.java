package com.sap.dataservices.pjs.service;

import com.teldania.util.ActaConnection;
import com.teldania.util.ActaException;
import com.teldania.webapp.mdreport.selfdoc.ObjectXML;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIObject;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIDatastore;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads repository objects for the auto documentation pages.
 */
public class AutoDocInfoHelper {

    /** The object of the given type and name, parsed from the repository the connection opens. */
    public static DIObject readFullDirectory(String objectname, String objecttype, ActaConnection conn, int defaulttype)
            throws ActaException, SQLException {
        throw new ActaException("Reading repository objects is not implemented");
    }

    /** The datastore with the given name, parsed from the repository the connection opens. */
    public static DIDatastore getDatastore(String datastoreName, ActaConnection conn) throws ActaException, SQLException {
        return ObjectXML.getDatastore(datastoreName, conn);
    }

    /** The XML language definition of the object, without an XML declaration. */
    public static String GetObjectXMLLangDefinition(IEnterpriseSession es, String repositoryName, String objectName,
            String objectType) throws ActaException {
        throw new ActaException("Object XML definitions are not implemented");
    }

    /** Datastore name to its tables and their usage, as pairs: table, usage, table, usage, ... */
    public static HashMap<String, ArrayList<String>> getTableUsage(IEnterpriseSession es, String repositoryName,
            String objectName, String objectType) throws ActaException {
        throw new ActaException("Table usage is not implemented");
    }
}
