// Stand-in for the outside CMS SDK interface com.crystaldecisions.sdk.plugin.desktop.program.IProgram:
// a program info object the CMS runs on schedule.
package com.crystaldecisions.sdk.plugin.desktop.program;

import com.crystaldecisions.sdk.occa.infostore.IFiles;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

public interface IProgram extends IInfoObject {

    IFiles getFiles();

    /** 2 is a Java program. */
    void setProgramType(int type);

    /** The type-specific side of the program; an IJavaProgram for a Java program. */
    Object getProgramInterface();
}
