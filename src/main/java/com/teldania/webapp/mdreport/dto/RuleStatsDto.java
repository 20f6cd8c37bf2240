/*
 * Serializable counts of total and failed records for one rule, with the rule's hash string,
 * whether a sample exists, and a history key; it only stores these values and computes nothing
 * from them.
 */
package com.teldania.webapp.mdreport.dto;

import java.io.Serializable;

/*
 * DQ Statistics DTO containing information on passed and failed records for a particular rule
 */
public class RuleStatsDto implements Serializable {
    private long total;
    private long failed;
    /**
     * A String field named like Object.hashCode but unrelated to it; its getter returns this
     * stored text.
     */
    private String hashCode;
    private boolean hasSample;
    private long historyKey;
    static final long serialVersionUID = 0L;

    public long getFailed() {
        return failed;
    }

    public void setFailed(long failed) {
        this.failed = failed;
    }

    public String getHashCode() {
        return hashCode;
    }

    public void setHashCode(String hashCode) {
        this.hashCode = hashCode;
    }

    public boolean isHasSample() {
        return hasSample;
    }

    public void setHasSample(boolean hasSample) {
        this.hasSample = hasSample;
    }

    public long getHistoryKey() {
        return historyKey;
    }

    public void setHistoryKey(long historyKey) {
        this.historyKey = historyKey;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }
}
