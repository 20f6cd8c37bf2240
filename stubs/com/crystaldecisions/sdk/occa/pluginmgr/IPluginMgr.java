// Stand-in for the outside CMS SDK interface com.crystaldecisions.sdk.occa.pluginmgr.IPluginMgr:
// looks up the plugin (object kind) from which new info objects are made.
package com.crystaldecisions.sdk.occa.pluginmgr;

import com.crystaldecisions.sdk.exception.SDKException;

public interface IPluginMgr {

    /** The plugin with the given prog id, e.g. "CrystalEnterprise.Folder". */
    IPluginInfo getPluginInfo(String progId) throws SDKException;
}
