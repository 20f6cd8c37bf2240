// Stand-in for the outside CMS SDK file list of an info object (IProgram/ITxt getFiles()).
// (The code passes null for the three String arguments besides the file name.)
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;

public interface IFiles {

    /** Adds a copy of the local file at the path. */
    void addFile(String path) throws SDKException;

    /** Adds a file with the given content under the given name. */
    void addFile(byte[] content, String option1, String option2, String fileName, String option3) throws SDKException;

    /** Replaces the content of the file at the index. */
    void replace(int index, byte[] content, String option1, String option2, String fileName, String option3) throws SDKException;
}
