// Stand-in for the outside CMS SDK interface com.crystaldecisions.sdk.occa.infostore.IInfoObjects:
// a collection of info objects, from a query or new.
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.occa.pluginmgr.IPluginInfo;

import java.util.Iterator;

public interface IInfoObjects {

    int size();

    /** Number of objects the query returned. */
    int getResultSize();

    Object get(int index);

    Iterator<?> iterator();

    /** Adds a new object of the plugin's kind. */
    IInfoObject add(IPluginInfo plugin);

    /** Adds a new object of the kind with the given short prog id, e.g. "txt". */
    IInfoObject add(String progId);

    /** Marks the object to be removed from the store on the next commit. */
    void delete(IInfoObject object);
}
