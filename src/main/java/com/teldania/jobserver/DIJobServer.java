package com.teldania.jobserver;

import com.teldania.rw.ActaJobServerBaseInterface;
import com.teldania.rw.DIJobServerResource;
import com.teldania.util.ActaException;
import com.teldania.util.log.ActaLoggerManager;

import java.util.logging.Logger;

/** One job server as a member of a server group or of a repository's job server list.
 * The calls to the job server go through ActaJobServerBaseInterface; the status and
 * notification calls run on a PostJSEvent thread and wait for it at most WAIT_INTERVAL.
 */
public class DIJobServer {
    static Logger _jsLogger = ActaLoggerManager.getLogger(DIJobServer.class);
    private static final int WAIT_INTERVAL = 10000; // milliseconds

    private String _serverName;
    private String _machineName;
    private String _portNum;
    private String _jobServerCerts;
    private String _connectionInfo; // AL_MACHINE_INFO.RESERVED2
    private boolean _isProfiler;
    private String _repoName;
    private int _jobServerStatus = DIServerGroup.STATUS_INTERMDIATE; // from the last status query

    private DIJobServerResource _resource = (DIJobServerResource)DIJobServerResource.getResourceBundle();

    /** Constructor
     * @param serverName : Job Server name
     * @param machineName : machine the Job Server runs on
     * @param portNum : Job Server port
     * @param certs : Job Server certificates (PEM)
     * @param connectionInfo : repository connection of the Job Server
     * @param isProfiler : true for a profiler repository's Job Server
     */
    public DIJobServer(String serverName, String machineName, String portNum, String certs,
            String connectionInfo, boolean isProfiler) {
        _serverName = serverName;
        _machineName = machineName;
        _portNum = portNum;
        _jobServerCerts = certs;
        _connectionInfo = connectionInfo;
        _isProfiler = isProfiler;
    }

    /**
     * @return "machine:port", the key under which groups and lists keep this job server
     */
    public String getName() {
        return _machineName + ":" + _portNum;
    }

    public String getMachineName() {
        return _machineName;
    }

    public String getPortNum() {
        return _portNum;
    }

    public String getJobServerCerts() {
        return _jobServerCerts;
    }

    public boolean isProfilerJobServer() {
        return _isProfiler;
    }

    /**
     * @return the repository this job server was listed for
     */
    public String getRepoName() {
        return _repoName;
    }

    void setRepoName(String repoName) {
        _repoName = repoName;
    }

    private ActaJobServerBaseInterface getInterface() {
        return new ActaJobServerBaseInterface(_machineName, _portNum, _jobServerCerts, "");
    }

    /**
     * Queries the load-balance status for the repository and keeps it for
     * getJobServerStatusNoNetwork().
     */
    public void getJobServerLBStatus(String repoName) {
        _jsLogger.finer(_resource.getMessage(DIJobServerResource.IDS_JS_DEBUG_START_WAIT, String.valueOf(WAIT_INTERVAL), getName()));
        JobServerLBStatus query = new JobServerLBStatus(this, repoName);
        _jobServerStatus = query.startAndWait(WAIT_INTERVAL);
        // A query that ended without a status failed: the job server is down or broke off.
        if (_jobServerStatus == DIServerGroup.STATUS_INTERMDIATE && !query.isAlive())
            _jobServerStatus = DIServerGroup.STATUS_ERROR;
        _jsLogger.finer(_resource.getMessage(DIJobServerResource.IDS_JS_DEBUG_END_WAIT, getName()));
    }

    /**
     * @return the status of the last getJobServerLBStatus() call: DIServerGroup.STATUS_OK,
     * STATUS_ERROR, or STATUS_INTERMDIATE when no answer came in time
     */
    public int getJobServerStatusNoNetwork() {
        if (_jobServerStatus == DIServerGroup.STATUS_OK || _jobServerStatus == DIServerGroup.STATUS_INTERMDIATE)
            return _jobServerStatus;
        return DIServerGroup.STATUS_ERROR;
    }

    int getJobServerLBStatusThread(String repoName) throws ActaException {
        StringBuffer message = new StringBuffer();
        int status = getInterface().getLBStatus(repoName, message);
        if (status != 0)
            _jsLogger.finer(getName() + ": " + message);
        return status;
    }

    int getJobServerStatusThread() throws ActaException {
        return getInterface().getJobServerStatus();
    }

    int sendRepoUpdateToJSThread() throws ActaException {
        return getInterface().sendRepoUpdateToJS();
    }

    /**
     * Tells the job server to reload its repository settings.
     */
    public void sendRepoUpdateToJS() {
        new LocalRepoUpdate(this).startAndWait(WAIT_INTERVAL);
    }

    /**
     * Asks this job server which server of the group should run a job; a job server that does
     * not answer its ping is skipped with STATUS_ERROR.
     *
     * @param jobServer : "machine:port" of that server is appended
     * @return DIServerGroup.STATUS_OK when a server was appended, else STATUS_ERROR
     */
    public int getLeastLoadedJobServer(String sgName, StringBuffer jobServer) throws ActaException {
        if (new LocalPingJobServer(this).startAndWait(WAIT_INTERVAL) != DIServerGroup.STATUS_OK)
            return DIServerGroup.STATUS_ERROR;
        if (getInterface().executeOnCluster(sgName, jobServer) != 0)
            return DIServerGroup.STATUS_ERROR;
        return DIServerGroup.STATUS_OK;
    }
}
