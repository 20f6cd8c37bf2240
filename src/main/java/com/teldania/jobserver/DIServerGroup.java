package com.teldania.jobserver;

import com.teldania.rw.DIJobServerResource;
import com.teldania.rw.JRWPIOStream;
import com.teldania.rw.JobIdentity;
import com.teldania.util.ActaException;
import com.teldania.util.AwSSLSocket;
import com.teldania.util.log.ActaLoggerManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Logger;

/** This class will store the information about the Server Group
 * This mechanism will provide API for getting the Status of
 * thru their Job Servers or using other Job Servers ...
 */
public class DIServerGroup {
    /**
     * Package logger; used for socket close failures, interrupts and unreachable job servers.
     */
    protected static Logger _logger = ActaLoggerManager.getLogger(DIServerGroup.class);
    public static final int STATUS_OK = 0;  // Status of the Job Servers
    public static final int STATUS_ERROR = 1;
    public static final int STATUS_INTERMDIATE = 501; // Status of the Job Servers
    private static final int NONE = 500;

    private String _serverGroupName;   // Server Group
    private String _repoNameSG; // Repo
    private Hashtable _vecJSInfo; // Job Servers inside the Server Group
    private int _serverGroupStatus; // Status of the whole Server Group
    public static final int CACHED=1;

    // Separator used between the entries of the CMS job server list
    private static final String jsListSeparator = "::";
    private static final String semiColon = ";";
    private static final String colon = ":";

    private DIJobServerResource _resource = (DIJobServerResource)DIJobServerResource.getResourceBundle();
    private static final long SLEEP_INTERVAL =500;
    private static final long TOTAL_WAIT_INTERVAL = 10000;
    /**
     * Logger for status-polling progress and export failures.
     */
    static final Logger _jsGroupLogger = Logger.getLogger(DIServerGroup.class.getName());

/** Constructor
         * @param SGName : Name of the Server Group
         * @param repoNameSG : Repository
         * @param jsInfo : Job Server
         */
    public DIServerGroup (String SGName, String repoNameSG, DIJobServer jsInfo) {
	
        _vecJSInfo = new Hashtable();
        _serverGroupName = SGName;
        _repoNameSG = repoNameSG;
        // getJobServer() rebuilds this key as machine + ":" + port, so getName() must produce
        // exactly that form.
        _vecJSInfo.put(jsInfo.getName(), jsInfo); //key= machinename:jsportnum
        // Stays intermediate until getServerGroupStatus() has polled the job servers.
        _serverGroupStatus = STATUS_INTERMDIATE;
    }

    /** Adds the Job Server using the Job Server name
     * @param jsInfo : Job Server
     */
    public void addJobServer (DIJobServer jsInfo) {
        // A job server with the same name replaces the earlier entry.
        _vecJSInfo.put(jsInfo.getName(), jsInfo);
    }

    /*Removes the Job Server using the Job Server name
     *  @param jsinfo Job server
     *  @param notify Boolean for Notification
     */
    public void removeJobServer(DIJobServer jsInfo, boolean notify)  {

        // The job server is notified while it is still a member of the group.
        if (notify) jsInfo.sendRepoUpdateToJS();
        _vecJSInfo.remove(jsInfo.getName());
    }

    /** Removes all the JS from this SG
     *  @param notify Boolean for Notification
     */
    public void removeJobServers(boolean notify)  {
        // Removal runs over an array copy, so deleting entries does not disturb iteration over the
        // table.
        DIJobServer[] jServers = getJobServers();
        for(int i=0; i< jServers.length;i++) {
            removeJobServer(jServers[i], notify);
        }
    }

    /**
     * Looks up a job server of this server group by machine and port.
     *
     * @return the job server; an ActaException is thrown if it is not present.
     */
    public DIJobServer getJobServer(String machine, String port) throws ActaException {
        // Example: machine "hostA" and port "3500" look up the key "hostA:3500".
        DIJobServer jsInfo = (DIJobServer)_vecJSInfo.get(machine+":"+port);
        if (jsInfo != null)
            return jsInfo;
        else
            throw new ActaException(_resource.getMessage(DIJobServerResource.IDS_JS_NOT_FOUND_SEARCH, new String[] {machine, port}));
    }

    /**
     * This method checks if certain job server is present on this server group.
     *
     * @return true if the job server is present, false otherwise.
     */
    public boolean isJobServerPresent(DIJobServer jsInfo) {
        return _vecJSInfo.containsKey(jsInfo.getName());
    }

    /**
     *  @return Name of the Server Group
     */
    public String getServerGroupName() {
        return _serverGroupName;
    }

    /**
     *  @return Name of the Repo
     */
    public String getRepoSGName() {
        return _repoNameSG;
    }

    /**
     * @return Array of Jobservers
     */
    public DIJobServer[] getJobServers() {

        //Convert to DIJobServer Array
        return (DIJobServer[])_vecJSInfo.values().toArray(new DIJobServer[0]);
    }

    /**
     *  @return Status of the Server Group.
     */
    public int getServerGroupStatus(int cached) {
        // Returns the last value computed by getServerGroupStatus(), without any network call,
        // whatever the argument.
        return _serverGroupStatus;
    }

    /**
     *  @return Status of the Server Group.
     */
    public int getServerGroupStatus() {

        // NONE (500) is neither OK nor ERROR, so the first job server's status is taken as is.
        int status = NONE;
        // Network Call to Job Server..
        _serverGroupStatus = STATUS_INTERMDIATE;
        Iterator itr = _vecJSInfo.values().iterator();
        // Every status thread joins this group, so activeCount() below tells when all have
        // finished.
        ThreadGroup jsThreads = new ThreadGroup(java.util.Calendar.getInstance().getTime().toString());
        while (itr.hasNext()) {
            DIJobServer js = (DIJobServer)itr.next();
            Thread jsThread = new JSStatusThread(jsThreads, js, js.getRepoName());
            jsThread.start();
            _jsGroupLogger.finer("Querying status of Job Server: " + js.getName());
        }

        // Wait up to TOTAL_WAIT_INTERVAL milliseconds
        int loopCount = 0;
        // Bounded wait: 10000 / 500 = 20, and with "<=" up to 21 sleeps, about 10.5 seconds.
        // Threads still running afterwards are left alone.
        while (jsThreads.activeCount() > 0 && loopCount <= (TOTAL_WAIT_INTERVAL/SLEEP_INTERVAL)) {
            try {
                Thread.sleep(SLEEP_INTERVAL);
                _jsGroupLogger.finer("Waiting for status of server group: "+ _serverGroupName);
                loopCount++;
            } catch (InterruptedException e) {
                _logger.warning(e.getLocalizedMessage());
            }
        }

        // Cycle through the Job Servers for their Status.
        itr = _vecJSInfo.values().iterator();
        while (itr.hasNext()) {
            DIJobServer js = (DIJobServer)itr.next();
            // Reads the status the threads stored, without a new network call.
            int jsStatus = js.getJobServerStatusNoNetwork();
            // A mix of OK and ERROR makes the group intermediate. Example: OK, OK gives OK; OK,
            // ERROR gives 501; ERROR, OK, ERROR gives 501.
            if ((jsStatus == STATUS_OK && status == STATUS_ERROR) ||
                    (jsStatus == STATUS_ERROR  && status == STATUS_OK)) {
                status = STATUS_INTERMDIATE;
                _serverGroupStatus = STATUS_INTERMDIATE;
            }
            // Once intermediate, later job servers cannot change the result. With no job servers
            // the group status stays intermediate.
            if (status != STATUS_INTERMDIATE) {// Status will be revised.
                status = jsStatus;
                _serverGroupStatus = jsStatus;	// status for the Job Server..
            }
        }
        return _serverGroupStatus;
    }

    /**
     * Launches the job on the least loaded job server of this group.
     */
    public JobIdentity launchJob(String launchJobCommand)
    throws Exception {
        // The first job server that answers names the one to run the job, as "machine:port".
        StringBuffer jsInfo = new StringBuffer();
        jsInfo.append("");
        String sgName = this.getServerGroupName();
        DIJobServer[] jServers = this.getJobServers();
        for ( int i = 0; i < jServers.length; i ++) {
            DIJobServer js = jServers[i];
            try {
                if (js.getLeastLoadedJobServer(sgName, jsInfo) == STATUS_OK)
                    break;
            } catch (Exception e) {
                _logger.warning(e.getLocalizedMessage());
            }
        }
        String tmpStr = jsInfo.toString();
        // Example: "hostA:3500" splits into machine "hostA" and port "3500"; with no answer both
        // are empty.
        String myMachineName = tmpStr.substring(0, Math.max(0, tmpStr.indexOf(':')));
        String myPort_s = tmpStr.substring(tmpStr.indexOf(':') + 1, tmpStr.length());
        int myPort = myPort_s.length() == 0 ? -1 : Integer.parseInt(myPort_s);

        if ( myPort == -1 || myMachineName.length() == 0 ) {
            String error = "No JobServers found for this server group " +
                    this.getServerGroupName().toString();
            throw new ActaException(error);
        }

        // The port string is reused so that the lookup key matches the stored "machine:port".
        DIJobServer myJS = getJobServer (myMachineName, myPort_s);
        String certs = myJS.getJobServerCerts();

        Socket socket = null;
		try
		{
			socket = AwSSLSocket.createSocket(myMachineName, myPort, certs);
			JRWPIOStream iostream = new JRWPIOStream(socket);
			iostream.write(2); // launch job request

			StringBuffer fullJobEngineCmd = new StringBuffer(launchJobCommand);
			fullJobEngineCmd.append(" -CtBatch");
			fullJobEngineCmd.append(" -Cm" + InetAddress.getLocalHost());
			fullJobEngineCmd.append(" -CaAdministrator");
			fullJobEngineCmd.append(" -Cj" + myMachineName);
			fullJobEngineCmd.append(" -Cp" + myPort);

			// The command is followed by two empty strings; order and count form the launch
			// request layout.
			iostream.writeRWString(fullJobEngineCmd.toString());//launch job cmd
			iostream.writeRWString("");
			iostream.writeRWString("");
			// A reply of 0 is followed by the process id and cid strings; any other reply is
			// followed by an error message.
			final int retValue = iostream.readInt();
			if (0 != retValue) {
				String str = iostream.readRWString();// error message
				iostream.close();
				throw new Exception(str);
			}
			String str = iostream.readRWString(); // pid
			int pid = Integer.parseInt(str);
			str = iostream.readRWString(); // cid
			int cid = Integer.parseInt(str);            
			iostream.close();
            return new JobIdentity(pid,cid);
		}
        catch (Exception e)
        {
            // On any failure the socket is closed here and the original exception is rethrown.
            if (socket != null)
            {
                try
                {
                    socket.close();
                }
                catch (IOException ioe)
                {
                    _logger.warning ("Failed to close Socket : "+ ioe.getMessage());
                }
            }

            throw e;
        }
    }


    public void exportJobToFile(String jobEngineCmd, String fileName) throws Exception {
        boolean isError = false;

        // create the job launcher command to convert a job to file.
        String jobLauncherCmd = " -w -S \"" + this.getServerGroupName() + ";";
        DIJobServer[] jServers = this.getJobServers();
        for ( int i = 0; i < jServers.length; i ++) {
            DIJobServer js = jServers[i];
            jobLauncherCmd = jobLauncherCmd + "inet:" + js.getMachineName() + ":" + js.getPortNum() +";";
        }
        jobLauncherCmd = jobLauncherCmd + "\"";

        // create the Job Engine command that need to be used in launch.
        StringBuffer fullJobEngineCmd = new StringBuffer(" \"" + jobEngineCmd);
        fullJobEngineCmd.append(" -CtBatch");
        fullJobEngineCmd.append(" -Cm");
        fullJobEngineCmd.append(" -CaAdministrator");
        fullJobEngineCmd.append(" -Cj");
        fullJobEngineCmd.append(" -Cp");
        fullJobEngineCmd.append(" \"");

        String errorMsg = "Unable to export job to file: ";
        // Try converting to a file on all the job server.
        for ( int i = 0; i < jServers.length; i ++) {
            DIJobServer js = jServers[i];
            Socket socket = null;
            JRWPIOStream iostream = null;
            try {
            int port = Integer.parseInt(js.getPortNum(),10);
            String certs = js.getJobServerCerts();
            socket = AwSSLSocket.createSocket(js.getMachineName(), port, certs);

            iostream = new JRWPIOStream(socket);
            iostream.write(24); // export job to file request
            iostream.writeRWString(jobLauncherCmd);
            // Only this field is written as UTF-8; the field order and encodings form the export
            // request layout.
            iostream.writeUTF8(fullJobEngineCmd.toString());
            iostream.writeRWString(fileName);
            iostream.writeRWString("");

            final int status = iostream.readInt();
            // Only a reply of 1 or -1 marks an error; any other reply counts as success and ends
            // the loop.
            if (status == 1 || status == -1) {
                isError = true;

                // error message sent by the job server
                String error = iostream.readRWString();
                iostream.close();
                errorMsg = errorMsg + " Job Server ("+ js.getMachineName() + ":" + js.getPortNum() + ") received the following error message: " + error;
            } else {
                //exports were successful.
                isError = false;
                iostream.close();
                break;
            }
            } catch (Exception e) {
                if (iostream != null) {
                    try {
                        iostream.close();
                    } catch (Exception ioe) {
                        _jsGroupLogger.warning ("Failed to close IOStream : "+ ioe.getMessage());
                    }
                }

                if (socket != null){
                    try{
                        socket.close();
                    }catch (IOException ioe) {
                        _logger.warning ("Failed to close Socket : "+ ioe.getMessage());
                    }
                }
                _jsGroupLogger.warning("Received exception while exporting job to a file.");
                _jsGroupLogger.warning(e.getLocalizedMessage());
                // Messages accumulate, so the final text names every job server that failed.
                errorMsg = errorMsg + " Job Server ("+ js.getMachineName() + ":" + js.getPortNum() + ") received the following error message: " + e.getMessage();
                isError = true;
            }
        }

        // Attempted to convert to job file at all the job servers.
        // If we hit errors, then report and error else report success.
        if (isError)
            throw new ActaException(errorMsg);
    }

    /**
     * @return First valid job server.
     */
    public DIJobServer getValidJobServer() throws ActaException{
        //Convert to DIJobServer Array
        DIJobServer[] jServers = this.getJobServers();
        // Order follows the Hashtable's values, which is unspecified.
        for ( int i = 0; i < jServers.length; i ++) {
            DIJobServer js = jServers[i];
            String machineName = js.getMachineName();
            // Parsed outside the try, so a non-numeric port ends the search with
            // NumberFormatException instead of trying the next server.
            int port = Integer.parseInt(js.getPortNum(),10);
            try {
                // Only a connection test; the socket is closed at once.
                Socket s = AwSSLSocket.createSocket(machineName, port, js.getJobServerCerts());
                s.close();
                return js;
            } catch (Exception e) {
                // Looks like this job server is not up & running.
                // try next, in order
                _logger.warning(e.getLocalizedMessage());
            }
        }
        throw new ActaException (_resource.getMessage(DIJobServerResource.IDS_JS_NOT_FOUND_SCHED,
                new String[] {this.getServerGroupName()}));

    }

    /**
     * Example: group "SG1" with hostA:3500 gives `  -S "SG1;inet:hostA:3500;"`. An empty group
     * throws.
     */
    public String getScheduleJobInetParameter() throws ActaException {
        StringBuffer launcherCmd = new StringBuffer();
        launcherCmd.append("  -S \"");
        launcherCmd.append(this.getServerGroupName());
        launcherCmd.append(semiColon);
        //Convert to DIJobServer Array
        DIJobServer[] jServers = this.getJobServers();
        if (jServers.length <= 0) {
            throw new ActaException(_resource.getMessage(DIJobServerResource.IDS_JS_NOT_FOUND,this.getServerGroupName().toString() ));
        }
        for ( int i = 0; i < jServers.length; i ++) {
            DIJobServer js = jServers[i];
            launcherCmd.append("inet:");
            launcherCmd.append(js.getMachineName());
            launcherCmd.append(":");
            launcherCmd.append(js.getPortNum());
            launcherCmd.append(semiColon);
        }
        launcherCmd.append("\"");

        return launcherCmd.toString();
    }
    //This function will generate the string for the CMS

    public String getCMSScheduleSGJobInetParameter() throws ActaException {
        //Convert to DIJobServer Array
        DIJobServer[] jServers = this.getJobServers();
        if (jServers.length <= 0) {
            throw new ActaException(_resource.getMessage(DIJobServerResource.IDS_JS_NOT_FOUND,this.getServerGroupName().toString() ));
        }
        // Same list as getScheduleJobInetParameter() but separated by "::", e.g.
        // `"SG1::inet:hostA:3500::"`.
        StringBuffer launcherCmd = new StringBuffer();
        launcherCmd.append("\"").append(this.getServerGroupName());
        launcherCmd.append(jsListSeparator);
        for ( int i = 0; i < jServers.length; i ++) {
            DIJobServer js = jServers[i];
            launcherCmd.append("inet:");
            launcherCmd.append(js.getMachineName());
            launcherCmd.append(":");
            launcherCmd.append(js.getPortNum());
            launcherCmd.append(jsListSeparator);
        }
        launcherCmd.append("\"");
        return launcherCmd.toString();
    }


       /**
     * @return Certificates of all the job servers of this group, concatenated.
     */
    public String getSGJobServerCertificates() throws ActaException {
        StringBuffer launcherCmd = new StringBuffer();
        //Convert to DIJobServer Array
        DIJobServer[] jServers = this.getJobServers();
        if (jServers.length <= 0) {
            throw new ActaException(_resource.getMessage(DIJobServerResource.IDS_JS_NOT_FOUND,this.getServerGroupName().toString() ));
        }

        // Certificates are appended with no separator between them.
        for ( int i = 0; i < jServers.length; i ++) {
            DIJobServer js = jServers[i];
           launcherCmd.append(js.getJobServerCerts());
        }
        return launcherCmd.toString();
    }
    
    /**
     * @return First available job server.
     */
    public String getAvailableJobServer() throws Exception{
        //Convert to DIJobServer Array
    	StringBuffer jobServer = new StringBuffer ();
        DIJobServer[] jsArray = (DIJobServer[])_vecJSInfo.values().toArray(new DIJobServer[0]);
        for (int i=0; i<jsArray.length; i++){
        	try {
        		// Every call fills the same buffer; the first job server reporting STATUS_OK wins.
        		int jsStatus = jsArray[i].getLeastLoadedJobServer(this.getServerGroupName(), jobServer);
	            if (jsStatus != STATUS_OK) continue;
	            return jobServer.toString();
        	}catch (ActaException ex) {
        		_logger.warning (ex.getLocalizedMessage());
        	}
        }
        // Reached when no job server reported STATUS_OK.
        throw new ActaException(_resource.getMessage(DIJobServerResource.IDS_JS_SG_NOT_FOUND, this.getServerGroupName()));
    }
}
