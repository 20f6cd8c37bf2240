// Stand-in for the outside CMS SDK interface com.crystaldecisions.sdk.occa.infostore.ISecurityInfo2:
// the session user's rights on one info object. (The code passes false as the last argument.)
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;

public interface ISecurityInfo2 {

    /** One result per descriptor, in the same order. */
    boolean[] checkRights(RightDescriptor[] rights, boolean option) throws SDKException;

    boolean checkRight(RightDescriptor right, boolean option) throws SDKException;

    /** Right by id; kind "" or null for the general rights. */
    boolean checkRight(int rightId, String kind, boolean option) throws SDKException;
}
