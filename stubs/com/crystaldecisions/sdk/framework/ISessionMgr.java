// Stand-in for the outside CMS SDK interface com.crystaldecisions.sdk.framework.ISessionMgr:
// signs on to a CMS by user/password or by logon token.
package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.security.IEnterpriseLogonInformation;

public interface ISessionMgr {

    IEnterpriseSession logon(String user, String password, String cms, String authType) throws SDKException;

    IEnterpriseSession logonWithTokenEx(String token, IEnterpriseLogonInformation logonInfo) throws SDKException;

    IEnterpriseLogonInformation createLogonInfo();

    ILanguageMgr getLanguageMgr();
}
