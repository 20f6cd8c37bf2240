// Stand-in for the outside CMS service interface
// com.sap.dataservices.adminservice.client.internal.IAdminService (the "DS.AdminService" service of
// a session): hands real-time service configuration requests on to an access server.
package com.sap.dataservices.adminservice.client.internal;

import java.rmi.RemoteException;

public interface IAdminService {

    /**
     * Sends the request "category:type" with the field names and values to the access server at
     * host:port, for the repository, and returns its reply. The code always passes null as extra.
     */
    String executeRTServiceConfigRequest(String repoName, String accessServerHostPort, String extra,
            String categoryAndType, String[] fields, String[] data, boolean ssl) throws RemoteException;
}
