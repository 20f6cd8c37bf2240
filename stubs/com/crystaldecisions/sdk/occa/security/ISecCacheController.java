// Stand-in for the outside CMS SDK interface com.crystaldecisions.sdk.occa.security.ISecCacheController:
// loads rights into the session's rights cache, grouped between batch() and commit().
package com.crystaldecisions.sdk.occa.security;

import com.crystaldecisions.sdk.exception.SDKException;

public interface ISecCacheController {

    void batch();

    void cacheRight(int rightId, String kind, int objectId);

    void commit() throws SDKException;
}
