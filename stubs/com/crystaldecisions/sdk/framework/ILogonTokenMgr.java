// Stand-in for the outside CMS SDK logon token manager of a session (IEnterpriseSession.getLogonTokenMgr()).
package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.sdk.exception.SDKException;

public interface ILogonTokenMgr {

    /** A token for ISessionMgr.logonWithTokenEx, valid for the given minutes and number of uses (-1: unlimited). */
    String createLogonToken(String clientComputerName, int validMinutes, int validNumLogons) throws SDKException;
}
