package com.teldania.rw;

/**
 * One entry of a job server directory listing (see ActaJobServerInterface.GetJobServerDirectories),
 * with the name, path and dates as the job server sends them.
 */
public class JobServerNode {
    private String name;
    private String path;
    private String createDate;
    private String modifiedDate;

    public JobServerNode(String name, String path, String createDate, String modifiedDate) {
        this.name = name;
        this.path = path;
        this.createDate = createDate;
        this.modifiedDate = modifiedDate;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }
}
