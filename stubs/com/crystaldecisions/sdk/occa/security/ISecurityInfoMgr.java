// Stand-in for the outside CMS SDK interface com.crystaldecisions.sdk.occa.security.ISecurityInfoMgr:
// the session's access to rights checks, the rights cache and rights administration.
package com.crystaldecisions.sdk.occa.security;

import com.crystaldecisions.sdk.exception.SDKException;

public interface ISecurityInfoMgr {

    ISecRights getRights() throws SDKException;

    ISecCacheController getSecCache() throws SDKException;

    ISecRightsAdmin getRightsAdmin() throws SDKException;
}
