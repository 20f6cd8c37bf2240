// Stand-in for the outside CMS web helper class com.businessobjects.webutil.shared.SiebelParamManager:
// reads the sign-on parameters a Siebel front end passes along.
package com.businessobjects.webutil.shared;

import com.crystaldecisions.sdk.exception.SDKException;

import javax.servlet.http.HttpServletRequest;

public class SiebelParamManager {

    private static final SiebelParamManager INSTANCE = new SiebelParamManager();

    public static SiebelParamManager get() {
        return INSTANCE;
    }

    /** No Siebel front end is set up here, so there are no Siebel parameters. */
    public String getValue(HttpServletRequest request, String name) throws SDKException {
        throw new SDKException("Siebel parameters not available");
    }

    /** No Siebel front end is set up here, so there is no Siebel single sign-on user. */
    public static String getUserNameforSSO(HttpServletRequest request) throws SDKException {
        throw new SDKException("Siebel single sign-on not available");
    }
}
