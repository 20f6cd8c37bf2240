// Stand-in for the outside CMS SDK interface com.crystaldecisions.sdk.plugin.desktop.program.IJavaProgram:
// how the CMS starts a Java program (main class, arguments, OS account).
package com.crystaldecisions.sdk.plugin.desktop.program;

public interface IJavaProgram {

    void setMainClass(String mainClass);

    void setArgs(String args);

    void setUserName(String userName);

    void setPassword(String password);
}
