// Stand-in for the outside CMS SDK class com.businessobjects.sdk.credential.VintelaCredMgrFactory,
// which extracts the Kerberos credential of a request for Windows AD single sign-on.
package com.businessobjects.sdk.credential;

import com.crystaldecisions.sdk.exception.SDKException;

import javax.servlet.http.HttpServletRequest;

public class VintelaCredMgrFactory {

    private static final VintelaCredMgrFactory FACTORY = new VintelaCredMgrFactory();

    public static VintelaCredMgrFactory getFactory() {
        return FACTORY;
    }

    /** No Kerberos set-up exists here, so no request carries a usable credential. */
    public ISSOCredMgr makeVintelaCredMgr(HttpServletRequest request) throws SDKException {
        throw new SDKException("Kerberos single sign-on not available");
    }
}
