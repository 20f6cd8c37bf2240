// Stand-in for the outside CMS SDK interface com.crystaldecisions.sdk.occa.infostore.IInfoStore:
// the CMS object store, queried with the CMS query language and written by commit.
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginMgr;

public interface IInfoStore {

    IInfoObjects query(String query) throws SDKException;

    /** An empty collection for new objects; they reach the store on commit. */
    IInfoObjects newInfoObjectCollection();

    /** Stores the new and changed objects of the collection and removes its deleted ones. */
    void commit(IInfoObjects objects) throws SDKException;

    /** Hands the (committed) program objects of the collection to the scheduler. */
    void schedule(IInfoObjects objects) throws SDKException;

    IPluginMgr getPluginMgr() throws SDKException;

    int getSessionFolderID() throws SDKException;
}
