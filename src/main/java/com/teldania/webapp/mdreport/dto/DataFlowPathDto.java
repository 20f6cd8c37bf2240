/*
 * Serializable holder pairing a data flow key with its path string; ValidationRuleDto reads the
 * path to build rule paths and their MD5 hashes.
 */
package com.teldania.webapp.mdreport.dto;

import java.io.Serializable;

public class DataFlowPathDto implements Serializable {
    private long dfKey;
    private String path;
    static final long serialVersionUID = 0L;

    public long getDfKey() {
        return dfKey;
    }

    public void setDfKey(long dfKey) {
        this.dfKey = dfKey;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
