// Stand-in for the outside CMS SDK interface com.crystaldecisions.sdk.occa.security.ISecRightsAdmin:
// grants rights and roles to principals on objects, grouped between batch() and commit().
package com.crystaldecisions.sdk.occa.security;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.RightDescriptor;

public interface ISecRightsAdmin {

    void batch();

    void setRight(RightDescriptor right, int principalId, int objectId, boolean granted) throws SDKException;

    void setRole(int roleId, int principalId, int objectId) throws SDKException;

    void commit() throws SDKException;
}
