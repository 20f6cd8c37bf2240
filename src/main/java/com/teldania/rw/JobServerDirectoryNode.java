/*
 * A directory entry from GetJobServerDirectories, made when an entry's flag is 1.
 */
package com.teldania.rw;

public class JobServerDirectoryNode extends JobServerNode {
    public JobServerDirectoryNode(String name, String path, String createDate, String modifiedDate) {
        super(name, path, createDate, modifiedDate);
    }

}
