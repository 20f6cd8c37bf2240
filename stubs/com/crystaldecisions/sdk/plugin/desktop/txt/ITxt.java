// Stand-in for the outside CMS SDK interface com.crystaldecisions.sdk.plugin.desktop.txt.ITxt:
// a text-file info object.
package com.crystaldecisions.sdk.plugin.desktop.txt;

import com.crystaldecisions.sdk.occa.infostore.IFiles;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

public interface ITxt extends IInfoObject {

    IFiles getFiles();
}
