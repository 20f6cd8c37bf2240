// Stand-in for the outside CMS SDK interface com.crystaldecisions.sdk.occa.pluginmgr.IPluginInfo.
package com.crystaldecisions.sdk.occa.pluginmgr;

public interface IPluginInfo {

    /** Ids of the folders objects of this plugin live under. */
    int[] getRootFolderIDs();
}
