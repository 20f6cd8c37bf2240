// Stand-in for the outside CMS SDK interface com.crystaldecisions.sdk.framework.IEnterpriseSession:
// a signed-on CMS session and the services (info store, admin service) reached through it.
package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.security.ISecurityInfoMgr;

import java.util.Locale;

public interface IEnterpriseSession {

    /** A service by name, e.g. "InfoStore" or "DS.AdminService". */
    Object getService(String name) throws SDKException;

    /** A service by name on the given server ("" for any). */
    Object getService(String server, String name) throws SDKException;

    IUserInfo getUserInfo() throws SDKException;

    String getSessionCUID() throws SDKException;

    String getCMSName();

    String getClusterName();

    void logoff();

    ISecurityInfoMgr getSecurityInfoMgr() throws SDKException;

    Locale getEffectivePreferredViewingLocale() throws SDKException;

    void setLocale(Locale locale);

    ILogonTokenMgr getLogonTokenMgr() throws SDKException;
}
