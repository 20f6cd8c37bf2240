package com.teldania.rw;

/**
 * A job id for uniquely identifing a job. Bascially a job instance has three identities from job server point of view.
 * <ul>
 * <li>Process id (pid) - it is an Unix lingo for process belong to which user. This is generated where the request is
 * handled
 * <li>Connection id (cid) - this is the client connection and in JobServer's case it will be the client programs for
 * Repository. Therefore combindedId currPid, currCid will uniquely identify a job.
 * <li>Request id (rid) - this is returned to client for subsequest of job.
</ul>
 */
public class JobIdentity {

    private int pid; // process id
    private int cid; // commnication id
    private int rid; // request id

    // for the web log
    private String tracelog;
    private String errorlog;
    private String monitorlog;

    /**
     * -1 marks each id as not yet assigned.
     */
    public JobIdentity() {
        pid = -1;
        cid = -1;
        rid = -1;
    }

    /**
     * Contructor - set the process id and the command id.
     * @param pid The process id.
     * @param cid The command id.
     */
    public JobIdentity(int pid, int cid) {
        // rid is left at 0 here, not -1 as in the no-argument constructor.
        this.pid = pid;
        this.cid = cid;
    }

    /**
     * Contructor - set the process id and the command id, request id.
     * @param pid The process id.
     * @param cid The command id.
     * @param rid The request id.
     */
    public JobIdentity(int pid, int cid, int rid) {
        this.pid = pid;
        this.cid = cid;
        this.rid = rid;
    }

    public int getPid() {
        return pid;
    }

    public int getCid() {
        return cid;
    }

    public int getRid() {
        return rid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public String getErrorlog() {
        return errorlog;
    }

    public void setErrorlog(String errorlog) {
        this.errorlog = errorlog;
    }

    public String getMonitorlog() {
        return monitorlog;
    }

    public void setMonitorlog(String monitorlog) {
        this.monitorlog = monitorlog;
    }

    public String getTracelog() {
        return tracelog;
    }

    public void setTracelog(String tracelog) {
        this.tracelog = tracelog;
    }

}
