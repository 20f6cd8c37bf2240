package com.teldania.rw;

/**
 * A file entry of a job server directory listing; unlike a directory node it carries the size.
 */
public class JobServerFileNode extends JobServerNode {
    private int size;

    public JobServerFileNode(String name, String path, String createDate, String modifiedDate, int size) {
        super(name, path, createDate, modifiedDate);
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
