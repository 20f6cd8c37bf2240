// Stand-in for the outside CMS SDK interface com.crystaldecisions.sdk.occa.security.ISecRights.
package com.crystaldecisions.sdk.occa.security;

import com.crystaldecisions.sdk.exception.SDKException;

public interface ISecRights {

    /** The session user's right on the object; 2 means granted. */
    int checkRight(int rightId, String kind, int objectId) throws SDKException;
}
