// Stand-in for the outside CMS SDK user info of a session (IEnterpriseSession.getUserInfo()).
package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.sdk.exception.SDKException;

public interface IUserInfo {

    String getUserName();

    String getAuthenMethod();

    /** Days until the password expires; 0 or less means it must be changed now. */
    int getPasswordExpiry();

    void setPassword(String oldPassword, String newPassword) throws SDKException;

    void setSecondaryCredentialEx(String key, String value) throws SDKException;
}
