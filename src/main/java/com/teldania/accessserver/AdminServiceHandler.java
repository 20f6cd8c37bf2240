/*
 * Fetches the admin service from an enterprise session under the name "DS.AdminService" and casts
 * it to IAdminService; lookup failures surface as SDKException.
 */
package com.teldania.accessserver;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.sap.dataservices.adminservice.client.internal.IAdminService;

public class AdminServiceHandler {
    public static IAdminService getAdminServiceHandler(IEnterpriseSession ent) throws SDKException {
        return (IAdminService) ent.getService("DS.AdminService");
    }
}
