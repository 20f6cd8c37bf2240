package com.teldania.webapp.mdreport.dto;

import java.io.Serializable;

/**
 * One object of the repository: its key, name, type name and type id. A key of -1 marks an object
 * with no row of its own.
 */
public class RepoObjectDto implements Serializable {
    private long objectKey;
    private String objectName;
    private String objectType;
    private long objectTypeId;
    static final long serialVersionUID = 0L;

    public long getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(long objectKey) {
        this.objectKey = objectKey;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public long getObjectTypeId() {
        return objectTypeId;
    }

    public void setObjectTypeId(long objectTypeId) {
        this.objectTypeId = objectTypeId;
    }
}
