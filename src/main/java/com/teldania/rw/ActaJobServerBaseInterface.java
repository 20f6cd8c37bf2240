/*
 * Acts as a client for a remote job server. Each request method opens its own socket to the host
 * and port held by the instance, writes one command code from the ANC_ table and then that
 * command's arguments, reads an integer status, and then reads whatever fields follow for that
 * status. The constructors set the host, port, certificate setting and client ID once, and no
 * connection outlives a call. Several requests append the client ID as a trailing string. The
 * order of writes and reads in each method is the wire layout, so adding or dropping a field on
 * one side shifts every later read of that exchange. Some methods only build arguments and
 * delegate: startJob goes to launchJob, scheduleJob(Date) to the full scheduleJob, the
 * getFileContents overloads to each other, and isJobRunning to getLastJobExecutionStatus.
 */
package com.teldania.rw;

import com.teldania.admin.AwAdministrator;
import com.teldania.util.ActaException;
import com.teldania.util.ActaLogFile;
import com.teldania.util.AwMachineName;
import com.teldania.util.AwSSLSocket;
import com.teldania.util.log.ActaLoggerManager;
import com.roguewave.tools.v2_0.Slist;
import com.roguewave.vsj.ObjectStreamer;
import com.roguewave.vsj.streamer.SimpleMappings;
import com.roguewave.vsj.streamer.TemplateMappings;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Instances hold no open connection, so one object can serve any number of requests. Each call
 * pays for a new socket, and the stream and then the socket are closed in that call's finally
 * block.
 */
public class ActaJobServerBaseInterface {

    /**
     * Command codes. Each request writes exactly one of these as its first value, and the
     * arguments that follow are laid out per command in the methods below, so a value here must
     * stay paired with its method's argument order.
     */
    public static final int ANC_ExecuteJob           = 0x0001;
    public static final int ANC_ExecuteJobID         = 0x0002;
    public static final int ANC_StopJob              = 0x0003;
    public static final int ANC_StopJobID            = 0x0004;
    public static final int ANC_GetRunningJobs       = 0x0005;
    public static final int ANC_GetHistoricalLogs    = 0x0006;
    public static final int ANC_RemoveHistoricalLog  = 0x0007;
    public static final int ANC_GetHistoricalLogStatus = 0x0008;
    public static final int ANC_AddChangeInterest      = 0x0009;
    public static final int ANC_RemoveChangeInterest   = 0x000a;
    public static final int ANC_CallScheduler          = 0x000b;
    public static final int ANC_GetScheduleID          = 0x000c;
    public static final int ANC_PingServer             = 0x000d;
    public static final int ANC_QuitServer             = 0x000e;
    public static final int ANC_SetProfileStr          = 0x000f;
    public static final int ANC_GetProfileStr          = 0x0010;
    public static final int ANC_ValidateRepo           = 0x0011;
    public static final int ANC_GetLastJobExecutionStatus = 0x012;
    public static final int ANC_AddSchedule                = 0x013;
    public static final int ANC_RemoveSchedule             = 0x014;
    public static final int ANC_IsScheduleValid            = 0x015;
    public static final int ANC_GetEngineVersi             = 0x016;
    public static final int ANC_GetPlatformInfo            = 0x017;
    public static final int ANC_ExportJobToFile            = 0x018;
    public static final int ANC_ValidateData               = 0x019;

    public static final int ANC_ExecEngine                 = 0x01a;
    
    public static final int ANC_DUMMY_RETIRED_COMMAND      = 0x01b;
    public static final int ANC_GetDataFromFile            = 0x01c;
    public static final int ANC_GetWildHistoricalLogs      = 0x01d;
    public static final int ANC_RemoveWildHistoricalLogs   = 0x01e;
    public static final int ANC_GetLogMessage              = 0x01f;
    public static final int ANC_PurgeLog                   = 0x020;
    public static final int ANC_GetJobServerBrokerPort     = 0x021;
    public static final int ANC_AdapterStart               = 0x022;
    public static final int ANC_AdapterStop                = 0x023;
    public static final int ANC_GetFile                    = 0x024;
    public static final int ANC_GetOS                      = 0x025;
    public static final int ANC_GetMonitorInfo             = 0x026;

    public static final int ANC_RepoChanged                = 0x028;
    public static final int ANC_ExecuteJobOnCluster        = 0x029;
    
    public static final int ANC_LastCommandKey             = 0x02a;
    
    public static final int ANC_GetLastJobExecutionStatusID  = 0x02e;
    public static final int ANC_GenerateRepoParamFile    = 0x032;
    public static final int ANC_UpdateScheduleCommandFiles = 0x33;
    public static final int ANC_ModifyDatastore            = 0x34;
    public static final int ANC_GetLBStatus                = 0x35;
    public static final int ANC_CleanJSLogs                = 0x36;
    public static final int ANC_ExecuteXMLSDKCommand       = 0x37;
    public static final int ANC_RemoveFile                 = 0x38;
    public static final int ANC_Import_ATL                 = 0x39;
    public static final int ANC_AddSchedule_EX             = 0x3c;
    public static final int ANC_Import                     = 0x3d;
    public static final int ANC_Export                     = 0x3e;
    
    public static final int ANC_GetLastJobExecutionStatusByExecName  = 0x45;

    public static final int ANC_Machine_Stats               = 0x3a;

    public static final int ANC_StopJobByName              = 0x3b;
    public static final int ANC_GetJobServerRootDirectory    = 0x46;
	public static final int ANC_GetJobServerDirectories      = 0x47;
	public static final int ANV_GetFileContent				 = 0x48;

    
    // return codes coming from the job server
    public static final int ANR_SUCCEED      = 0;
    public static final int ANR_FAIL         = 1;
    public static final int ANR_NETFAIL      = 2;
    public static final int ANR_WARNING      = 3;
    public static final int ANR_FAIL_WITH_LOGS  = 4;
    /**
     * The only negative code. The failure checks in this class usually pair it with ANR_FAIL and
     * then read an error string.
     */
    public static final int ANR_JS_EXCEPTION = -1;

    /**
     * Compared by isJobRunning against the job status that the pid/cid status query stores in
     * CommandExecutionStatus.
     */
    public static final int ANR_JOB_IS_RUNNING = 259;

    /**
     * Mode values passed to the getFileContents overloads. The one-argument overload always sends
     * PREPEND_SERVERLOGPATH.
     */
    public static final int ABSOLUTE_PATH = 0x0001;
    public static final int PREPEND_SERVERLOGPATH = 0x0004;

    /**
     * Message bundle. The only use is in getLog, which fetches from it the label appended to
     * truncated lines.
     */
    private DIJobServerResource _resource = (DIJobServerResource)DIJobServerResource.getResourceBundle();

    protected String _machineName;
    protected int _port;
    protected String _certs;
    /**
     * Written as a trailing string by requests such as launchJob, scheduleJob and the import
     * methods. The two-argument constructor sets it to an empty string.
     */
    private String _clientID;
    /**
     * The only use in this class is the warning logged when a socket fails to close.
     */
    protected static Logger _logger = ActaLoggerManager.getLogger(ActaJobServerBaseInterface.class);

    public String getJobServer() 
	{
		// Rebuilds the host:port form that the three-argument constructor accepts, using the
		// trimmed host name.
		return _machineName+":"+_port;
	}

    public ActaJobServerBaseInterface(String jobServerName, String certs)
    {
        // Defaults the client ID to an empty string.
        this ( jobServerName, certs, "" );
    }
    public ActaJobServerBaseInterface(String jobServerName, String certs, String clientID)
    {
        // Splits at the last colon, so only the final segment becomes the port: "srv:3500" gives
        // host "srv" and port "3500". A name with no colon makes lastIndexOf return -1, and
        // substring(0, -1) then throws StringIndexOutOfBoundsException.
        this( jobServerName.substring(0,jobServerName.lastIndexOf(":")),
              jobServerName.substring(jobServerName.lastIndexOf(":")+1, jobServerName.length()), certs, clientID );
    }

    public ActaJobServerBaseInterface(String machineName, String port, String certs, String clientID)
    {
        // Integer.parseInt throws NumberFormatException for a non-numeric port before any field is
        // assigned.
        this( machineName, Integer.parseInt(port), certs, clientID );
    }

    public ActaJobServerBaseInterface(String machineName, int port, String certs, String clientID)
    {
        // Only the host is trimmed. No connection is made here; each request opens its own socket
        // later.
        _machineName = machineName.trim();
        _port = port;
        _certs = certs;
        _clientID = clientID;
    }

    /**
     * Get the calculate dependency information.
     *
     * @return Execution status code
     */
    public int doCalculateDependency(String cmdMessage, StringBuffer outputMessage ) throws UnknownHostException, IOException
    {
        // Reuses the ANC_ExecEngine command. The command message comes first, and when it is null
        // nothing is written for it, so the client ID becomes the first string sent. The reply is
        // one status int and one string.
        int retValue;
        JRWPIOStream iostream = null;
		Socket socket = null;
		
        try {
			socket = AwSSLSocket.createSocket(_machineName,_port, _certs );
            iostream = new JRWPIOStream(socket);
            iostream.write( ActaJobServerBaseInterface.ANC_ExecEngine);
            
            if ( cmdMessage != null )
            	iostream.writeRWString( cmdMessage );
            
            iostream.writeRWString( _clientID );
            
            // The status is returned to the caller whatever its value, and the string after it is
            // read for every status.
            retValue = iostream.readInt();
            StringBuffer buffer = new StringBuffer(1024);
            // This form of readRWString fills the supplied buffer instead of returning a String,
            // and that text is then appended to the caller's outputMessage.
            iostream.readRWString(true, buffer);
            
            outputMessage.append(buffer);
        }
        catch (  UnknownHostException e ) {
            throw e;
        }
        catch (  IOException ioe ) {
            throw ioe;
        }
        finally {
            // The stream is closed before the socket. A failure to close the socket is only
            // logged, so it cannot replace the return value or an exception already leaving the
            // try block.
            if ( iostream != null )
                iostream.close();
            
            if ( socket != null )
				try {
					socket.close();
				} catch (IOException ioe) {
					_logger.warning("Failed to close Socket : "+ioe.getMessage());
				}
        }
        return retValue;
    }

    /**
     * Connect to Job Scheduler and cleans the staging tables if there are ever any
     * rows left in the tables
     *
     * @return Execution status code
     */
    public int cleanStagingTables (String cmdMessage, StringBuffer outputMessage )
      throws UnknownHostException, IOException
    {
        // Same exchange as doCalculateDependency: ANC_ExecEngine, the optional message, the client
        // ID, then a status and one string. Only the way the reply string is read differs.
        int retValue;
        JRWPIOStream iostream = null;
		Socket socket = null;
		
        try {
			socket = AwSSLSocket.createSocket(_machineName,_port, _certs );
            iostream = new JRWPIOStream(socket);
            iostream.write( ActaJobServerBaseInterface.ANC_ExecEngine);
            
            if ( cmdMessage != null )
            	iostream.writeRWString( cmdMessage );
            
            iostream.writeRWString( _clientID );
            
            retValue = iostream.readInt();


            // The string is appended for every status, so the caller must check the returned code
            // to tell output from an error message.
            outputMessage.append( iostream.readRWString() );
        }
        catch (  UnknownHostException e ) {
            throw e;
        }
        catch (  IOException ioe ) {
            throw ioe;
        }
        finally {
            if ( iostream != null )
                iostream.close();
            
            if ( socket != null )
				try {
					socket.close();
				} catch (IOException ioe) {
					_logger.warning("Failed to close Socket : "+ioe.getMessage());
				}
        }
        return retValue;
    }

    /**
     * Send an explicit ANC_RepoChanged command to JS, to notify JS to reload
     * all repository settings.
     */
    public int sendRepoUpdateToJS() throws ActaException
    {
        // Sends only the command code: no arguments and no client ID.
        JRWPIOStream iostream = null;
		Socket socket = null;
		try
		{
			socket = AwSSLSocket.createSocket(_machineName,_port, _certs );

			iostream = new JRWPIOStream(socket);
			iostream.write(ANC_RepoChanged);

			int retVal = iostream.readInt();
			// A first reply of 0 returns 0 immediately. Any other first reply is followed by a
			// second int, and that second value becomes the result.
			if ( retVal == 0 )
				return 0;

			return iostream.readInt();
		}
		catch (Exception e)
		{
			// Every failure surfaces as ActaException, including UnknownHostException and runtime
			// exceptions.
			throw new ActaException(e);
		}
		finally
		{
			if ( iostream != null )
				iostream.close();
			
			if ( socket != null )
				try {
					socket.close();
				} catch (IOException ioe) {
					_logger.warning("Failed to close Socket : "+ioe.getMessage());
				}
		}
   	}

    /**
     * A non-static inner class, so each instance belongs to an ActaJobServerBaseInterface. Methods
     * here throw it with the server's text when a launch or import reports failure.
     */
    public class JSApiFailException extends Exception
    {
        public JSApiFailException(String message)
        {
            super ( message );
        }
    }
    
    /**
     * Start execution of the specified job as a process in this host machine.
     *
     * @param jobName Name of the job to be executed
     * @param repoUser Name of a repository user
     * @param repoPassword Password of the user
     * @param repoServer Name of the server that contains the user
     * @param repoDatabaseType database type of the repository ( e.g. Oracle8, SQL Server )
     * @param repoDatabase database name
     * @param globalVariables list of global parameters
     * @param cmdMessageTail command line tail
     *
     * @return Returns the identification number of the job thread that is executing the job
     */
    public JobIdentity startJob(String jobName,
                                 String repoUser,
                                 String repoPassword,
                                 String repoServer,
                                 String repoDatabaseType,
                                 String repoDatabase,
                                 Map globalVariables,
                                 String cmdMessageTail ) throws Exception
    {
        // Builds the engine options in a fixed order. Job, user, password and database type are
        // always present, and server and database are added only when non-null. For job "J", user
        // "u", password "p", type "T", server "S" and a null database, the string is "-sJ -Uu -Pp
        // -NT -SS".
        String cmdMessage = "-s"+jobName+" -U"+repoUser+" -P"+repoPassword+" -N"+repoDatabaseType;
        if ( null != repoServer ) cmdMessage += " -S"+repoServer;
        if ( null != repoDatabase ) cmdMessage += " -Q"+repoDatabase;
        // add global variables
        if ( null != globalVariables && globalVariables.size()>0 )
        {
            // All global variables go into one double-quoted -GV argument as key='value'; with a
            // space after each pair, so {A=1, B=2} adds -GV"A='1'; B='2'; ". Pairs follow the
            // map's iteration order, and the casts require String keys and values.
            cmdMessage+=" -GV\"";

            for ( Iterator keyIterator = globalVariables.keySet().iterator(); keyIterator.hasNext(); )
            {
                String key = (String)keyIterator.next();
                String value = (String)globalVariables.get( key );

                // check if there's a valid value for the key
                if ( value != null )
                    cmdMessage += key+"='"+value+"'; ";
            }
            cmdMessage+="\"";
        }
        // The tail goes last, after a space. launchJob then puts its own client options in front
        // of the whole string.
        if ( null != cmdMessageTail )
            cmdMessage += " "+cmdMessageTail;

        return launchJob( cmdMessage );
    }

    /**
     *  Get JobServer SSL Status for adapter name and port
     *  
     *  @return JobServerSSLStatus Instance
     */
    public JobServerSSLStatus getAdapterPort() throws UnknownHostException, IOException
    {
    	// The reply holds a port string only when the first int is 0, followed in every case by an
    	// SSL flag int. On failure the port is left unset, but the flag is still read.
    	JobServerSSLStatus	jsSSLStatus = new JobServerSSLStatus();
        JRWPIOStream iostream = null;
        String retValue = null;
        int i;
		Socket socket = null;
		
        try {
			socket = AwSSLSocket.createSocket(_machineName,_port, _certs );
            iostream = new JRWPIOStream(socket);
            iostream.write( ActaJobServerBaseInterface.ANC_GetJobServerBrokerPort);
            
            // A status of 0 marks success here, and the port string follows only then.
            i = iostream.readInt();
            if (i == 0) // Success
            {
                retValue = iostream.readRWString( );
                jsSSLStatus.setJobServerPort(retValue);
            }

            i = iostream.readInt(); // SSL status
            // Any non-zero flag counts as SSL enabled.
            jsSSLStatus.setSSLEnabled(i == 0 ? false : true);
        }
        catch (  IOException ioe ) {
            throw ioe;
        }
        finally {
            if ( iostream != null )
                iostream.close();
			
			if ( socket != null )
				try {
					socket.close();
				} catch (IOException ioe) {
					_logger.warning("Failed to close Socket : "+ioe.getMessage());
				}
        }
		return jsSSLStatus;
    }
    
    /**
     * Start the execution of a job of a specified repository in JS host machine.
     *
     * @param launchJobCommand command + parameters to launch the job
     *
     * @return Returns the identification number of the job thread that is executing the job
     */
    public JobIdentity launchJob(String launchJobCommand ) throws Exception
    {
        // A non-zero status throws JSApiFailException carrying the server's text. Otherwise the
        // reply is read in this order: pid and cid as decimal strings, then the trace, error and
        // monitor log strings.
        JRWPIOStream iostream = null;
		Socket socket = null;
	
        try {
			socket = AwSSLSocket.createSocket(_machineName,_port, _certs );
            iostream = new JRWPIOStream(socket);
            iostream.write( ActaJobServerBaseInterface.ANC_ExecuteJobID);
            
            // Decorate JSAPI param
            StringBuffer fullJobEngineCmd = new StringBuffer();
            // The client options come before the caller's command: -CtBatch, -Cm with this
            // machine's name, -CaAdministrator, then -Cj and -Cp with the job server host and
            // port. For host "srv" and port 3500, the text just before the command ends with "
            // -Cjsrv -Cp3500".
            fullJobEngineCmd.append(" -CtBatch");
            fullJobEngineCmd.append(" -Cm"+AwMachineName.getMachineName());
            fullJobEngineCmd.append(" -CaAdministrator");
            fullJobEngineCmd.append(" -Cj" + _machineName );
            fullJobEngineCmd.append(" -Cp" + _port );
            fullJobEngineCmd.append( " " + launchJobCommand );
            
            // The decorated command line and then the client ID are the two strings this method
            // sends after ANC_ExecuteJobID.
            iostream.writeRWString( fullJobEngineCmd.toString() );
            
            iostream.writeRWString( _clientID );
            
            int retValue = iostream.readInt();

            if (  0 != retValue  )
            {
                String str = iostream.readRWString( );
                throw new JSApiFailException ( str );
            }

            JobIdentity j = new JobIdentity();
            String str = iostream.readRWString( );
            // Integer.parseInt throws NumberFormatException for non-numeric id text. That
            // exception passes through the catch below unchanged.
            int valueint = java.lang.Integer.parseInt( str );
            j.setPid(valueint);

            str = iostream.readRWString( );
            valueint = java.lang.Integer.parseInt( str );
            j.setCid(valueint);
            
            StringBuffer log = new StringBuffer();
            iostream.readRWString( true, log );
            j.setTracelog( log.toString() );
            
            // Clearing the shared buffer before each read keeps one log's text out of the next
            // field.
            log.delete(0, log.length());
            iostream.readRWString( true, log );
            j.setErrorlog( log.toString() );
            
            log.delete(0, log.length());
            iostream.readRWString( true, log );
            j.setMonitorlog( log.toString() );

            log.delete(0, log.length());
            
            return j;
        }
        catch (  Exception e ) {
            throw e;
        }
        finally {
            if ( iostream != null )
                iostream.close();
			
			if ( socket != null )
				try {
					socket.close();
				} catch (IOException ioe) {
					_logger.warning("Failed to close Socket : "+ioe.getMessage());
				}
        }
    }

    /**
     * Start the execution of a job of a specified repository in JS host machine.
     *
     * @param launchJobCommand command + parameters to launch the job
     * @param execStat receives the status code and message of the request
     *
     * @return Returns the identification number of the job thread that is executing the job
     */
    public JobIdentity launchJob(String launchJobCommand, CommandExecutionStatus execStat ) throws Exception
    {
        // Unlike the one-argument launchJob, a non-zero status does not throw. The code and the
        // server message go into execStat, and an empty JobIdentity is returned, so callers must
        // check execStat before using the pid or cid.
        JRWPIOStream iostream = null;
        JobIdentity j = null;
		Socket socket = null;
		
        try {
			socket = AwSSLSocket.createSocket(_machineName,_port, _certs );
            iostream = new JRWPIOStream(socket);
            iostream.write( ActaJobServerBaseInterface.ANC_ExecuteJobID);
            
            // Decorate JSAPI param
            StringBuffer fullJobEngineCmd = new StringBuffer();
            fullJobEngineCmd.append(" -CtBatch");
            fullJobEngineCmd.append(" -Cm"+AwMachineName.getMachineName());
            fullJobEngineCmd.append(" -CaAdministrator");
            fullJobEngineCmd.append(" -Cj" + _machineName );
            fullJobEngineCmd.append(" -Cp" + _port );
            fullJobEngineCmd.append( " " + launchJobCommand );
            
            iostream.writeRWString( fullJobEngineCmd.toString() );
            
            iostream.writeRWString( _clientID );
            
            // The JobIdentity is created before the status is examined, so the method returns
            // non-null unless an exception escapes.
            int retValue = iostream.readInt();
            
            j = new JobIdentity();
            if (  0 != retValue  )
            {
                String str = iostream.readRWString( );
                execStat.setStatusCode(retValue);
                execStat.setStatusMessage(str);
                
            }
            else {
                String str = iostream.readRWString( );
                int valueint = java.lang.Integer.parseInt( str );
                j.setPid(valueint);

                str = iostream.readRWString( );
                valueint = java.lang.Integer.parseInt( str );
                j.setCid(valueint);
                
                StringBuffer log = new StringBuffer();
                iostream.readRWString( true, log );
                j.setTracelog( log.toString() );
                
                log.delete(0, log.length());
                iostream.readRWString( true, log );
                j.setErrorlog( log.toString() );
                
                log.delete(0, log.length());
                iostream.readRWString( true, log );
                j.setMonitorlog( log.toString() );

                log.delete(0, log.length());
                
                // On success only the status code is set; any status message already in execStat
                // is left unchanged.
                execStat.setStatusCode(retValue);
            }
        }
        catch (  Exception e ) {
            throw e;
        }
        finally {
            if ( iostream != null )
                iostream.close();
                
			if ( socket != null )
				try {
					socket.close();
				} catch (IOException ioe) {
					_logger.warning("Failed to close Socket : "+ioe.getMessage());
				}
        }
        return j;
    }
    
    /**
     * Get the machine statistics of the job server host.
     *
     * @return the statistics, or null if the job server reports a failure
     * @throws Exception if communication failed to proceed
     */
    public String getMachineStats()
    		throws Exception
    {
        // Returns null for any non-zero status, and nothing more is read from the stream in that
        // case.
        JRWPIOStream iostream = null;
        String stats = null;
		Socket socket = null;
		
        try {
			socket = AwSSLSocket.createSocket(_machineName,_port, _certs );
            iostream = new JRWPIOStream(socket);
            iostream.write( ActaJobServerBaseInterface.ANC_Machine_Stats);
            // Only a status of exactly 0 leads to reading the statistics string.
            int retValue = iostream.readInt();

            if (  0 == retValue  )
			{
				stats = iostream.readRWString( );
			}
        }
        catch (  Exception e ) {
            throw e;
        }
        finally {
            if ( iostream != null )
                iostream.close();
			
			if ( socket != null )
				try {
					socket.close();
				} catch (IOException ioe) {
					_logger.warning("Failed to close Socket : "+ioe.getMessage());
				}
        }
        return stats;
    }
    
    /**
     * Start a socket connecton with JS
     *
     * @param launchJobCommand command line prepared by Profile Manager
     * @return Returns the process ID of the job executing the profile.
     * @throws Exception if something is wrong
     */
    public JobIdentity startProfileTask ( String launchJobCommand)
        throws Exception
    {
        // Same command as launchJob, but the command line is sent exactly as given with no client
        // options added. Only the pid and cid strings are read before the connection is closed.
        JRWPIOStream iostream = null;
		Socket socket = null;
		
		
        try {
			socket = AwSSLSocket.createSocket(_machineName,_port, _certs );
            iostream = new JRWPIOStream(socket);
            iostream.write( ActaJobServerBaseInterface.ANC_ExecuteJobID);
            iostream.writeRWString( launchJobCommand );
            
            iostream.writeRWString( _clientID );
            
            // A non-zero status throws JSApiFailException with the server's text. A zero status is
            // followed by the two id strings.
            int retValue = iostream.readInt();

            if (  0 != retValue  )
            {
                String str = iostream.readRWString( );
                throw new JSApiFailException ( str );
            }

            String str = iostream.readRWString( );
            int pid = java.lang.Integer.parseInt( str );

            str = iostream.readRWString( );
            int cid = java.lang.Integer.parseInt( str );
            
            return new JobIdentity(pid, cid);
        }
        catch (  Exception e ) {
            throw e;
        }
        finally {
            if ( iostream != null )
                iostream.close();
			
			if ( socket != null )
				try {
					socket.close();
				} catch (IOException ioe) {
					_logger.warning("Failed to close Socket : "+ioe.getMessage());
				}
        }
    }  
    
    /**
     * Stop the specified job
     *
     * @param pid process ID of the job to be stopped
     * @param cid ID of the job to be stopped
     * @param repoInfo repository information
     * @return true if successful
     * @throws ActaException if communication failed to proceed
     */
    public boolean stopJobWithID (String pid, String cid, String repoInfo)
                                  throws ActaException
    {
        // The pid and cid strings are parsed and sent as ints, followed by the repository info and
        // an empty string. The method either returns true or throws.
        boolean success = true;
        JRWPIOStream iostream = null;
        IOException ioexception = null;
		Socket socket = null;
		
        try {
			socket = AwSSLSocket.createSocket(_machineName,_port, _certs );
            iostream = new JRWPIOStream(socket);
            iostream.write( ActaJobServerBaseInterface.ANC_StopJobID );
            iostream.write( Integer.parseInt(pid) );
            iostream.write( Integer.parseInt(cid) );
            iostream.writeRWString( repoInfo );
            iostream.writeRWString( "" );

            // Any status other than ANR_SUCCEED throws ActaException, so a false result never
            // occurs.
            int status = iostream.readInt();
            if ( status != ANR_SUCCEED )
                throw new ActaException("IOException");
        }
        catch ( IOException e ) {
            // An I/O error is held until the stream and socket are closed, then rethrown wrapped
            // in ActaException after the finally block.
            ioexception = e;
        }
        finally {
            if ( iostream != null )
                iostream.close();
			
			if ( socket != null )
				try {
					socket.close();
				} catch (IOException ioe) {
					_logger.warning("Failed to close Socket : "+ioe.getMessage());
				}
       }

       if ( ioexception != null )
           throw new ActaException(ioexception);

       return success;
    }

	/**
     * Stop the specified job
     *
     * @param pid process ID of the job to be stopped
     * @param cid ID of the job to be stopped
     * @param repoInfo repository information
     * @return status code returned by the job server
     * @throws ActaException if communication failed to proceed
     */
    public int terminateJobExecution (String pid, String cid, String repoInfo)
                                  throws ActaException
    {
        // Sends the same request as stopJobWithID but returns the server's status as-is instead of
        // throwing on a failure code.
        int status = ANR_NETFAIL ;

        JRWPIOStream iostream = null;
        IOException ioexception = null;
		Socket socket = null;
		
        try {
			socket = AwSSLSocket.createSocket(_machineName,_port, _certs );
            iostream = new JRWPIOStream(socket);
            iostream.write( ActaJobServerBaseInterface.ANC_StopJobID );
            iostream.write( Integer.parseInt(pid) );
            iostream.write( Integer.parseInt(cid) );
            iostream.writeRWString( repoInfo );
            iostream.writeRWString( "" );

            status = iostream.readInt();
        }
        catch ( IOException e ) {
            ioexception = e;
        }
        finally {
            if ( iostream != null )
                iostream.close();
			
			if ( socket != null )
				try {
					socket.close();
				} catch (IOException ioe) {
					_logger.warning("Failed to close Socket : "+ioe.getMessage());
				}
       }

       if ( ioexception != null )
           throw new ActaException(ioexception);

       return status;
    }


    // Cancel the job identified by its job key
    public CommandExecutionStatus terminateJobByKey(long jobKey, String env) throws ActaException
    {
        // Uses ANC_StopJobByName with the job key written through the long overload of write as
        // the only argument.
        int status = ANR_NETFAIL ;

        JRWPIOStream iostream = null;
        IOException ioexception = null;
        CommandExecutionStatus cmdStat = new CommandExecutionStatus();
		Socket socket = null;
		
        try {
			socket = AwSSLSocket.createSocket(_machineName,_port, _certs);
            iostream = new JRWPIOStream(socket);
            iostream.write( ActaJobServerBaseInterface.ANC_StopJobByName );
            iostream.write( jobKey );

            // Only a non-success status is followed by an error string, which becomes the status
            // message. On success the message stays unset.
            status = iostream.readInt();
            if ( ANR_SUCCEED == status )
                cmdStat.setStatusCode(status);
            else
            {
                String str = iostream.readRWString( );
                cmdStat.setStatusCode(status);
                cmdStat.setStatusMessage(str);
            }

        }
        catch ( IOException e ) {
            ioexception = e;
        }
        finally {
            if ( iostream != null )
                iostream.close();
			
			if ( socket != null )
				try {
					socket.close();
				} catch (IOException ioe) {
					_logger.warning("Failed to close Socket : "+ioe.getMessage());
				}
       }

       if ( ioexception != null )
           throw new ActaException(ioexception);

       return cmdStat;
    }

    public void quitServer() throws ActaException
   {
      // Writes the quit code and reads no reply. The only failures reported are local I/O errors,
      // raised as ActaException.
      JRWPIOStream iostream = null;
      IOException ioexception = null;
	  Socket socket = null;
	
      try {
		  socket = AwSSLSocket.createSocket(_machineName,_port, _certs );
          iostream = new JRWPIOStream(socket);
          iostream.write(ActaJobServerBaseInterface.ANC_QuitServer);
      }
      catch ( IOException e ) {
         ioexception = e;
      }
      finally {
        if ( iostream != null )
            iostream.close();
			
		if ( socket != null )
			try {
				socket.close();
			} catch (IOException ioe) {
				_logger.warning("Failed to close Socket : "+ioe.getMessage());
			}
     }

     if ( ioexception != null )
         throw new ActaException(ioexception);
     }

   /*
    * Export repository as batch file.
    *
    * @param WE_DONT_USE_THIS not used
    * @param jobEngineCmd Command line to export a repository
    * @param fileName path and name of export file
    * @param inet internet protocol and address 
    * @throws Exception If something goes wrong
    */
    public void exportJobToFile(String WE_DONT_USE_THIS, String jobEngineCmd, String fileName, String inet  )
        throws Exception 
    {
		// Without an inet argument, the launcher address is -w "inet:host:port" built from this
		// instance; otherwise it is -w followed by the caller's text.
		String jobLauncherCmd;

        if ( inet == null )
            jobLauncherCmd = "-w \"inet:"+_machineName+":"+_port+"\"";
        else
            jobLauncherCmd = " -w " + inet;

        // Decorate JSAPI param
        StringBuffer fullJobEngineCmd = new StringBuffer(" \"" +jobEngineCmd);
        // The engine command opens with a space and a double quote, and after the client options
        // the line closes with a space and a double quote, so the whole decorated line forms one
        // quoted span.
        fullJobEngineCmd.append(" -CtBatch");
        fullJobEngineCmd.append(" -Cm"+AwMachineName.getMachineName());
        fullJobEngineCmd.append(" -CaAdministrator");
        fullJobEngineCmd.append(" -Cj" + _machineName  );
        fullJobEngineCmd.append(" -Cp" + _port );
        fullJobEngineCmd.append( " \"" );

        JRWPIOStream iostream = null;
		Socket socket = null;
		
        try
        {
			socket = AwSSLSocket.createSocket(_machineName,_port, _certs );
            iostream = new JRWPIOStream(socket);
            iostream.write( ActaJobServerBaseInterface.ANC_ExportJobToFile);
            iostream.writeRWString( jobLauncherCmd );

            // The encoding of each field is part of the wire layout. This string uses writeUTF8
            // while the others use writeRWString, so keep each field's writer as it is.
            iostream.writeUTF8(fullJobEngineCmd.toString());

            iostream.writeRWString( fileName );
            iostream.writeRWString( _clientID );
            
            int status = iostream.readInt();

            // Only ANR_FAIL and ANR_JS_EXCEPTION read an error string and throw. Any other status,
            // ANR_WARNING included, returns normally.
            if ( status == ANR_FAIL || status == ANR_JS_EXCEPTION)
            {
                String error = iostream.readRWString();
                throw new ActaException(error);
            }
    
    
        }catch(Exception e){
            throw e;
        }
        finally
        {
            if ( iostream != null )
                iostream.close();
			
			if ( socket != null )
				try {
					socket.close();
				} catch (IOException ioe) {
					_logger.warning("Failed to close Socket : "+ioe.getMessage());
				}
        }
    }

    /**
     * Schedule a new job.
     *
     * @param objKey schedule ID
     * @param time Time to start the job
     * @param remoteMachine Name of the machine where the job will be executed
     * @param cmdMessageTail command line tail
     * @param inet input socket
     * @param repoInfo repository information
     * @return the id number of the created schedule
     * @throws ActaException if something is wrong
     */
    public int scheduleJob ( String objKey,
                             Date time,
                             String remoteMachine,
                             boolean isRecurring,
                             long daysOfMonthPattern,
                             long daysOfWeekPattern,
                             String cmdMessageTail,
                             String inet,
                             String repoInfo) throws ActaException
    {
       // Only the hour and minute of the date are used, read in the default time zone, and the day
       // is dropped. Duration and interval are passed as 0, so 14:30 becomes begin_hour 14 and
       // begin_minute 30.
       Calendar calendar = Calendar.getInstance();
       calendar.setTime( time );
       return  scheduleJob ( objKey,
                             calendar.get(Calendar.HOUR_OF_DAY),
                             calendar.get(Calendar.MINUTE),
                             remoteMachine,
                             0, //duration
                             0, //interval
                             isRecurring, //isRecurring
                             daysOfMonthPattern,
                             daysOfWeekPattern,
                             cmdMessageTail,
                             inet,
                             repoInfo );
    }

    public int scheduleJob ( String objKey,
                              long begin_hour,
                              long begin_minute,
                              String remoteMachine,
                              long duration,
                              long interval,
                              boolean isRecurring,
                              long daysOfMonthPattern,
                              long daysOfWeekPattern,
                              String cmdMessageTail,
                             String inet,
                             String repoInfo) throws ActaException
    {
        JRWPIOStream iostream = null;
		Socket socket = null;
		
        try {
            //Construct the command line to execute JC
            //So whenever the schedule procedure is replaced (i.e. at)
            //we don't need to change JC API

            StringBuffer launcherCmd = new StringBuffer ( "AL_RWJobLauncher.exe ");

            //job server address
            if ( inet == null )
                launcherCmd.append( "\"inet:"+_machineName+":"+_port+"\"");
            else
                launcherCmd.append( inet );

            //handshaking between jc and job engine
            launcherCmd.append(" \"");

            // The launcher command is the executable name, the job server address (inet:host:port
            // unless inet is given), then a double-quoted span holding -ScheduleID, the caller's
            // tail and the client options. With objKey "K7", the span opens with " -ScheduleID
            // K7". A null tail is appended as the text null.
            launcherCmd.append(" -ScheduleID "+ objKey);

            //add command line
            launcherCmd.append(  " " + cmdMessageTail );

            //client information
            launcherCmd.append(" -CtBatch");
            launcherCmd.append(" -Cm"+AwMachineName.getMachineName());
            launcherCmd.append(" -CaAdministrator");
            launcherCmd.append(" -Cj" + _machineName );
            launcherCmd.append(" -Cp" + _port );
            launcherCmd.append(" \"");

            // prepare command bus information
            StringBuffer scheduleCommand = new StringBuffer( "at " );
            // A remote machine is added only when it is non-empty. The Java literal holds two
            // backslashes, so "at " plus host "db1" becomes at \\db1.
            if ( remoteMachine != null && remoteMachine.length() != 0 )
                scheduleCommand.append( "\\\\" + remoteMachine );

            // prepare repository information
            StringBuffer repoName = new StringBuffer( repoInfo );

			socket = AwSSLSocket.createSocket(_machineName,_port, _certs );
            iostream = new JRWPIOStream(socket);
            // The wire order for ANC_AddSchedule_EX is six longs (hour, minute, duration,
            // interval, day-of-month pattern, day-of-week pattern), then the recurring flag as 1L
            // or 0L. Repository info, the schedule command, the launcher command in UTF-8 and the
            // client ID follow.
            iostream.write(ANC_AddSchedule_EX);
            iostream.write(begin_hour);
            iostream.write(begin_minute);
            iostream.write(duration);
            iostream.write(interval);
            iostream.write(daysOfMonthPattern);
            iostream.write(daysOfWeekPattern);
            iostream.write(isRecurring?1L:0L);
            iostream.writeRWString ( repoName.toString() );
            iostream.writeRWString ( scheduleCommand.toString() );
            iostream.writeUTF8( launcherCmd.toString() );
            iostream.writeRWString( _clientID );

            int status = iostream.readInt();
            // Only ANR_FAIL and ANR_JS_EXCEPTION throw. For any other status, an int schedule id
            // is read and returned.
            if ( status == ANR_FAIL || status == ANR_JS_EXCEPTION)
            {
                String error = iostream.readRWString();
                throw new ActaException(error);
            }

            int atID = iostream.readInt();

            return atID;
        }
        catch (  IOException ioe ) {
            // Only IOException is wrapped here. The ActaException thrown above, and runtime
            // exceptions, pass through unchanged.
            throw new ActaException(ioe);
        }
        finally {
            if ( iostream != null )
                iostream.close();
			
			if ( socket != null )
				try {
					socket.close();
				} catch (IOException ioe) {
					_logger.warning("Failed to close Socket : "+ioe.getMessage());
				}
        }
    }
    
    /**
     * Update Schedule .cmd files sent as parameter to MC
     *
     * @param objKey 
     * @param remoteMachine
     * @param cmdMessageTail command line tail
     * @param repoInfo information
     * @throws ActaException if something is wrong
     */
    public void scheduleJobUpdate ( String objKey,
				                             String remoteMachine,
				                             String cmdMessageTail,
				                             String repoInfo) throws ActaException
    {
        JRWPIOStream iostream = null;
		Socket socket = null;
		
        try {
            //Construct the command line to execute JC
            //So whenever the schedule procedure is replaced (i.e. at)
            //we don't need to change JC API

            StringBuffer launcherCmd = new StringBuffer ( "AL_RWJobLauncher.exe ");

            //job server address
            launcherCmd.append( " \"inet:"+_machineName+":"+_port+"\"");
            //handshaking between jc and job engine
            launcherCmd.append(" \"");

            // Builds the same launcher command as scheduleJob, except that the server address is
            // always this instance's inet:host:port.
            launcherCmd.append(" -ScheduleID "+ objKey);

            //add command line
            launcherCmd.append(  " " + cmdMessageTail );

            //client information
            launcherCmd.append(" -CtBatch");
            launcherCmd.append(" -Cm"+AwMachineName.getMachineName());
            launcherCmd.append(" -CaAdministrator");
            launcherCmd.append(" -Cj" + _machineName );
            launcherCmd.append(" -Cp" + _port );
            launcherCmd.append(" \"");

            // prepare command bus information
            StringBuffer scheduleCommand = new StringBuffer( "at " );
            if ( remoteMachine != null && remoteMachine.length() != 0 )
                scheduleCommand.append( "\\\\" + remoteMachine );

            // prepare repository information
            StringBuffer repoName = new StringBuffer( repoInfo );
    			socket = AwSSLSocket.createSocket(_machineName,_port, _certs );
            iostream = new JRWPIOStream(socket);
            // No timing fields are sent for this command: only repository info, the schedule
            // command, the launcher command in UTF-8 and the client ID. No id is read back.
            iostream.write(ANC_UpdateScheduleCommandFiles);
            iostream.writeRWString ( repoName.toString() );
            iostream.writeRWString ( scheduleCommand.toString() );
            iostream.writeUTF8( launcherCmd.toString() );
            iostream.writeRWString( _clientID );

            int status = iostream.readInt();
            if ( status == ANR_FAIL || status == ANR_JS_EXCEPTION)
            {
                String error = iostream.readRWString();
                throw new ActaException(error);
            }
        }
        catch (  IOException ioe ) {
            throw new ActaException(ioe);
        }
        finally {
            if ( iostream != null )
                iostream.close();
			
			if ( socket != null )
				try {
					socket.close();
				} catch (IOException ioe) {
					_logger.warning("Failed to close Socket : "+ioe.getMessage());
				}
        }
    }



    /**
     * Get the content of a file
     *
     * @param fileName Name of the file
     * @return string with the contents of the file
     * @throws ActaException if communication failed to proceed
     */
    public String getFileContents(String fileName) throws ActaException
    {
        // Reads from offset 0 with the size argument 20000 and mode PREPEND_SERVERLOGPATH.
        JRWPIOStream iostream = null;
		Socket socket = null;
		
        try 
	{
			socket = AwSSLSocket.createSocket(_machineName,_port, _certs );
            iostream = new JRWPIOStream(socket);
            iostream.write( ActaJobServerBaseInterface.ANC_GetDataFromFile );
            iostream.writeRWString(fileName);
            iostream.write(0);
            iostream.write(20000);
            iostream.write(PREPEND_SERVERLOGPATH);
            
            int status = iostream.readInt();
            // On ANR_FAIL or ANR_JS_EXCEPTION, the server's error text is returned in place of the
            // content instead of being thrown.
            if ( status == ANR_FAIL || status == ANR_JS_EXCEPTION)
            {
                String error = iostream.readRWString();
                return error;
            }

            // The int before the content is read and dropped. getFullMonitorLogContent uses this
            // same int as the next file position.
            iostream.readInt();
			return iostream.readRWString();
        }
        catch (  Exception e ) {
            // Every exception, runtime ones included, surfaces as ActaException.
            throw new ActaException(e);
        }
        finally {
            if ( iostream != null )
                iostream.close();
			
			if ( socket != null )
				try {
					socket.close();
				} catch (IOException ioe) {
					_logger.warning("Failed to close Socket : "+ioe.getMessage());
				}
        }
    }

    /**
     * Get the content of a file
     *
     * @param fileName Name of the file
     * @param mode Option (refer earlier in this class commetns)
     * @return string with the contents of the file
     * @throws ActaException if communication failed to proceed
     */
    public String getFileContents(String fileName, int mode) throws ActaException
    {
    	// Starts reading at position 0.
    	return getFileContents(fileName, mode, 0);
    }
   
    /**
     * Get the content of a file
     *
     * @param fileName Name of the file
     * @param mode Option (refer earlier in this class commetns)
     * @param filePos file position from where to start reading 
     * @return string with the contents of the file
     * @throws ActaException if communication failed to proceed
     */
    public String getFileContents(String fileName, int mode, int filePos) throws ActaException
    {
        // Same exchange as the one-argument form, but with a start position and mode chosen by the
        // caller.
        JRWPIOStream iostream = null;
		Socket socket = null;
		
        try 
	{
			socket = AwSSLSocket.createSocket(_machineName,_port, _certs );
            iostream = new JRWPIOStream(socket);
            iostream.write( ActaJobServerBaseInterface.ANC_GetDataFromFile);
            iostream.writeRWString(fileName);
            iostream.write(filePos);
            iostream.write(20000);
            iostream.write(mode);
            
            int status = iostream.readInt();
            if ( status == ANR_FAIL || status == ANR_JS_EXCEPTION)
            {
                String error = iostream.readRWString();
                return error;
            }

            iostream.readInt();
			return iostream.readRWString();
        }
        catch ( Exception e ) {
            throw new ActaException(e);
        }
        finally {
            if ( iostream != null )
                iostream.close();
			
			if ( socket != null )
				try {
					socket.close();
				} catch (IOException ioe) {
					_logger.warning("Failed to close Socket : "+ioe.getMessage());
				}
        }
    }
    
    /**
     * Get the full content of a monitor log file, reading it in chunks
     * until the job server returns no more data.
     *
     * @param fileName Name of the file
     * @return string with the contents of the file
     * @throws ActaException if communication failed to proceed
     */
    public String getFullMonitorLogContent(String fileName) throws ActaException
    {
    	// Requests chunks in a loop, each on a new connection, starting at position 0 with mode 1
    	// and a size argument of 2000000.
    	int mode = 1;
    	int filePos = 0;
    	String response = null;
    	StringBuilder sb = new StringBuilder();
    	// response starts as null, so the first request always runs. The loop ends once a chunk
    	// comes back empty.
    	while (response == null || !response.isEmpty()) {
	        JRWPIOStream iostream = null;
			Socket socket = null;
			
	        try 
		{
				socket = AwSSLSocket.createSocket(_machineName,_port, _certs );
	            iostream = new JRWPIOStream(socket);
	            iostream.write( ActaJobServerBaseInterface.ANC_GetDataFromFile);
	            iostream.writeRWString(fileName);
	            iostream.write(filePos);
	            iostream.write(2000000);
	            iostream.write(mode);
	            
	            int status = iostream.readInt();
	            if ( status == ANR_FAIL || status == ANR_JS_EXCEPTION)
	            {
	                String error = iostream.readRWString();
	                // A failure status returns the error text at once, discarding any chunks
	                // already gathered.
	                return error;
	            }
	
	            // The position the server returns becomes the start of the next request.
	            filePos = iostream.readInt();
				response = iostream.readRWString();
				// Takes the string's ISO-8859-1 bytes, which are the raw values of characters up
				// to U+00FF, and decodes them as UTF-8. The two characters "Ã©" become "é".
				response = new String(response.getBytes("ISO-8859-1"), "UTF8");
				// A newline follows every chunk, including the final empty one, so chunks "ab" and
				// then "" give "ab\n\n".
				sb.append(response).append("\n");	            
	        }
	        catch ( Exception e ) {
	            throw new ActaException(e);
	        }
	        finally {
	            if ( iostream != null )
	                iostream.close();
				
				if ( socket != null )
					try {
						socket.close();
					} catch (IOException ioe) {
						_logger.warning("Failed to close Socket : "+ioe.getMessage());
					}
	        }
    	}
    	return sb.toString();
    }
    
    /**
     * Get the content of a file in Bytes 
     *
     * @param fileName
     * @param mode Option (refer earlier in this class commetns)
     * @param filePos file position from where to start reading 
     * @param maxLength max no. of characters to be read
     * @return the contents of the file as bytes, or null if the job server reports a failure
     * @throws ActaException if communication failed to proceed
     */
    public Byte[] getFileContentInBytes(String fileName, int mode, int filePos, int maxLength) throws ActaException
    {
        // Uses the ANV_GetFileContent code, which sends maxLength after the mode. A failure
        // returns null without reading any error text.
        JRWPIOStream iostream = null;
		Socket socket = null;
		int[] shortArray;
		Byte[] bigByteArray;
		
        try 
		{
			socket = AwSSLSocket.createSocket(_machineName, _port, _certs );
            iostream = new JRWPIOStream(socket);
            iostream.write(ActaJobServerBaseInterface.ANV_GetFileContent);
            iostream.writeRWString(fileName);
            iostream.write(filePos);
            iostream.write(20000);
            iostream.write(mode);
            iostream.write(maxLength);
            	            
			int status = iostream.readInt();
			if ( status == ANR_FAIL || status == ANR_JS_EXCEPTION)  
			{
				return null;
			}
            
            // The reply gives a count, then that many unsigned shorts read directly from the
            // underlying stream.
            int bytessize = iostream.readInt();
			shortArray = iostream.getPIStream().getUnsignedShorts(bytessize);
			bigByteArray = new Byte[shortArray.length];
			for(int i=0;i<bigByteArray.length;i++){
				// Each value v becomes (byte)(256 - v). For example, v = 1 gives 255, stored as
				// byte -1, and v = 0 gives 256, which the cast reduces to 0.
				bigByteArray[i] = new Byte((byte) (256-shortArray[i]));
			}
			return bigByteArray;
        }
        catch ( Exception e ) {
            throw new ActaException(e);
        }
        finally {
            if ( iostream != null )
                iostream.close();
			
			if ( socket != null )
				try {
					socket.close();
				} catch (IOException ioe) {
					_logger.warning("Failed to close Socket : "+ioe.getMessage());
				}
        }
    }
    
     /**
     * Get the wild monitor file.
     *
     * @param actaLogFile monitor file
     *
     * @return array of lines of the monitor file
     */
    public ArrayList getMonitorFile( ActaLogFile actaLogFile )
                                throws ActaException
    {
        // Sends the file name and a 0. On a failure status, the error goes into
        // actaLogFile._errorMsg and the still-empty list is returned rather than thrown.
        ArrayList logLines = new ArrayList( 64 );

        // acknowledge status
        JRWPIOStream iostream = null;
		Socket socket = null;
		
		
        try {
			socket = AwSSLSocket.createSocket(_machineName,_port, _certs );
            iostream = new JRWPIOStream(socket);
            iostream.write(ActaJobServerBaseInterface.ANC_GetMonitorInfo);
            iostream.writeRWString( actaLogFile._fileName );
            iostream.write(0);
            
            int status = iostream.readInt();
            if ( status == ANR_FAIL || status == ANR_JS_EXCEPTION  )
            {
                String error = iostream.readRWString();
                actaLogFile._errorMsg = error;
                return logLines;
            }

            // An int ahead of the line list is read and ignored.
            iostream.readInt( );

            // The lines arrive as a serialized Slist, restored through a streamer built for an
            // Slist of CString elements.
            ObjectStreamer sListStreamer = TemplateMappings.Slist( SimpleMappings.CString);
            Slist sList = (Slist) iostream.getPIStream().restoreObject( sListStreamer );

            // return resource bundle array as  enum
            Enumeration e = sList.elements();
			
			String LINE_SEP = "\n";
            while ( e.hasMoreElements() )
			{
				String s = (String)e.nextElement();
				// re-decode the line as UTF-8
				s = new String(s.getBytes("ISO-8859-1"), "UTF8");
				// For lines starting with @, every character in the Unicode Other category
				// (controls, formats, private-use, unassigned) is replaced by ?, and this includes
				// a newline. So "@a\tb\n" becomes "@a?b?" and gets a new newline below.
				if(s.startsWith("@")){
					s = s.replaceAll("\\p{C}", "?");
				}
				// A newline is added only when the line lacks one.
				if(!s.endsWith(LINE_SEP))
				{
					logLines.add(s+LINE_SEP);
				}
				else
				{
					logLines.add(s);
				}
			}
        }
        catch ( Exception e ) {
            throw new ActaException(e);
        }
        finally {
            if ( iostream != null )
                iostream.close();
			
			if ( socket != null )
				try {
					socket.close();
				} catch (IOException ioe) {
					_logger.warning("Failed to close Socket : "+ioe.getMessage());
				}
        }

        return logLines;
    }


    /**
     * Get lines from job/schedule file log.
     *
     * @param actaLogFile job/schedule file log reference container
     *
     * @return array of lines of job/schedule file
     */
    public ArrayList getLog( ActaLogFile actaLogFile )
                                throws ActaException
    {
        ArrayList logLines = new ArrayList( 64 );

        // acknowledge status
        JRWPIOStream iostream = null;
		Socket socket = null;
		
		
        try {
			socket = AwSSLSocket.createSocket(_machineName,_port, _certs );
            iostream = new JRWPIOStream(socket);

            // The request sends the file name, start index, direction, line count, two zero ints
            // and the severity. All the paging inputs come from actaLogFile.
            iostream.write(ActaJobServerBaseInterface.ANC_GetLogMessage);
            iostream.writeRWString( actaLogFile._fileName );
            iostream.write( actaLogFile._idxPos);
            iostream.write( actaLogFile._direction);
            iostream.write( actaLogFile._nLines);
            iostream.write( 0 );
            iostream.write( 0 );
            iostream.write( actaLogFile._severity );

            int status = iostream.readInt();
            // The status is stored on actaLogFile before it is checked, so callers see it even on
            // failure. The error text is both saved and returned as the list's only entry.
            actaLogFile._status = status;

            if ( status == ANR_FAIL || status == ANR_JS_EXCEPTION)
            {
                String error = iostream.readRWString();
                actaLogFile._errorMsg = error;
                logLines.add( error );
                return logLines;
            }

            // On success the server sends values for _moreUp, _moreDown, _startPos and _endPos in
            // that order. They overwrite actaLogFile's fields so the next call can page from them.
            actaLogFile._moreUp = iostream.readInt( );
            actaLogFile._moreDown = iostream.readInt( );
            actaLogFile._startPos = iostream.readInt( );
            actaLogFile._endPos = iostream.readInt( );

            int num = iostream.readInt( );

            StringBuffer msg = new StringBuffer();
            int i, len, bytelen;

            for (i=0; i< num;i++)
            {
               // Each line is preceded by its full length, and readRWString returns how much
               // actually arrived. For len 500 and bytelen 200, the line gets the truncated label
               // and CRLF; otherwise it gets a single space.
               len = iostream.readInt( );
               // The buffer is reused, so it is emptied before each line.
               msg.setLength(0);
               bytelen = iostream.readRWString( true, msg );
               String append = " ";
               if ( bytelen < len )
               {
                   append = _resource.getMessage( DIJobServerResource.IDS_TRANCATED_LABEL ) + "\r\n";
               }

               logLines.add( msg + append );
            } // for
        }
        catch ( Exception e ) {
            throw new ActaException(e);
        }
        finally {
            if ( iostream != null )
                iostream.close();
			
			if ( socket != null )
				try {
					socket.close();
				} catch (IOException ioe) {
					_logger.warning("Failed to close Socket : "+ioe.getMessage());
				}
        }

        return logLines;
    }

    /**
     * Remove the schedule of a job
     *
     * @param jobGuid GUID of the job
     * @param atID ID of the schedule of the job
     * @param scheduleID schedule ID
     * @param repoInfo repository information
     * @throws ActaException if something went wrong
     */
    public void removeSchedule(String jobGuid, int atID, String scheduleID, String repoInfo)throws ActaException
    {
        JRWPIOStream iostream = null;
        IOException ioexception = null;
		Socket socket = null;
		
        try {
            
            // prepare repository information
            StringBuffer repoName = new StringBuffer( repoInfo );

    		socket = AwSSLSocket.createSocket(_machineName,_port, _certs );
            iostream = new JRWPIOStream(socket);
            iostream.write( ActaJobServerBaseInterface.ANC_RemoveSchedule );
            iostream.writeRWString( "" ); //ext_guid
            // The scheduler id joins the guid, at id and schedule id with underscores: "G", 7 and
            // "S1" give "G_7_S1". The string sent before it is empty.
            iostream.writeRWString( jobGuid +"_"+atID+"_"+scheduleID ); //scheduler_id
            iostream.writeRWString ( repoName.toString() );
            iostream.writeRWString( _clientID );

            int status = iostream.readInt();
            // Only ANR_FAIL and ANR_JS_EXCEPTION throw. Any other status returns silently.
            if ( status == ANR_FAIL || status == ANR_JS_EXCEPTION )
            {
                String error = iostream.readRWString();
                throw new ActaException(error);
            }
        }
        catch ( IOException e ) {
            ioexception = e;
        }
        finally {
            if ( iostream != null )
                iostream.close();
			
			if ( socket != null )
				try {
					socket.close();
				} catch (IOException ioe) {
					_logger.warning("Failed to close Socket : "+ioe.getMessage());
				}
        }

        if ( ioexception != null )
            throw new ActaException(ioexception);
    }


    /**
     * Make sure schedule is valid
     *
     * @param jobGuid GUID of the job
     * @param atId ID of the schedule of the job
     * @throws ActaException if something went wrong
     */
    public int isSchedule(String jobGuid, int atId)throws ActaException
    {
        JRWPIOStream iostream = null;
        IOException ioexception = null;
        int retValue = 1;
		Socket socket = null;
		
        try {
            int status;

		    socket = AwSSLSocket.createSocket(_machineName,_port, _certs );
            iostream = new JRWPIOStream(socket);
            iostream.write( ActaJobServerBaseInterface.ANC_IsScheduleValid );

            iostream.writeRWString( jobGuid );
            iostream.write(atId);
            iostream.writeRWString( _clientID );

            status = iostream.readInt();

            // The result inverts the server flag. Status 1 returns 0, and any other status that is
            // not -1 keeps the default of 1. Status -1 reads an error string and throws
            // ActaException.
            if ( status == 1 ) retValue = 0;

            if ( status == -1 )
            {
                String error = iostream.readRWString();
                throw new ActaException(error);
            }
        }
        catch ( IOException e ) {
            ioexception = e;
        }
        finally
        {
            if ( iostream != null )
                iostream.close();
			
			if ( socket != null )
				try {
					socket.close();
				} catch (IOException ioe) {
					_logger.warning("Failed to close Socket : "+ioe.getMessage());
				}
        }

        if ( ioexception != null )
            throw new ActaException(ioexception);

        return retValue;
    }

    /**
     * Stop the specified job
     *
     * @param execName execution name of the job to be stopped
     * @param repoInfo repository information
     * @return true if successful
     * @throws ActaException if communication failed to proceed
     */
    public boolean stopJob (String execName, String repoInfo)
                                  throws ActaException
    {
        boolean success = true;
        JRWPIOStream iostream = null;
        IOException ioexception = null;
		Socket socket = null;
		
        try {

			socket = AwSSLSocket.createSocket(_machineName,_port, _certs );
            iostream = new JRWPIOStream(socket);
            iostream.write( ActaJobServerBaseInterface.ANC_StopJob );
            iostream.writeRWString( execName );
            iostream.writeRWString( repoInfo );
            iostream.writeRWString( "" );

            // A non-success status only makes the result false. The code reads a string after the
            // status for every outcome.
            int status = iostream.readInt();
            if ( status != ANR_SUCCEED )
                success = false;

            iostream.readRWString();
        }
        catch ( IOException e ) {
            ioexception = e;
        }
        finally {
            if ( iostream != null )
                iostream.close();
			
			if ( socket != null )
				try {
					socket.close();
				} catch (IOException ioe) {
					_logger.warning("Failed to close Socket : "+ioe.getMessage());
				}
       }

       if ( ioexception != null )
           throw new ActaException(ioexception);

       return success;
    }

    /**
     Purge the specified log file
     @param fileName file name
     */
    public boolean purgeLog( String fileName )  throws ActaException
    {
        // acknowledge status
        JRWPIOStream iostream = null;
		Socket socket = null;
		
       try {
		   socket = AwSSLSocket.createSocket(_machineName,_port, _certs );
           iostream = new JRWPIOStream(socket);
           iostream.write( ActaJobServerBaseInterface.ANC_PurgeLog );
           iostream.writeRWString(fileName);

           // Any status other than ANR_SUCCEED throws with the server's message, so the method
           // either returns true or throws.
           int status = iostream.readInt();
           if ( status != ANR_SUCCEED )
           {
               String error = iostream.readRWString();
               throw new ActaException(error);
           }
       }
       catch (  IOException e ) {
           throw new ActaException(e);
       }
       finally {
         if ( iostream != null )
             iostream.close();
			
		 if ( socket != null )
			 try {
				 socket.close();
			 } catch (IOException ioe) {
				 _logger.warning("Failed to close Socket : "+ioe.getMessage());
			 }
      }
      return true;
   }
    

    /**
     * Get load balancing status for request Id.
     */
    public int getLBStatus( String repoName, StringBuffer buffer ) throws ActaException
    {
        int jobServerStatus = 1;
        JRWPIOStream iostream = null;
		Socket socket = null;
		
        try {
			socket = AwSSLSocket.createSocket(_machineName,_port, _certs );
            iostream = new JRWPIOStream(socket);

            iostream.write( ActaJobServerBaseInterface.ANC_GetLBStatus );
            iostream.writeRWString( repoName );
            // The error text is read into the caller's buffer only for a non-zero status. A zero
            // status leaves the buffer untouched.
            jobServerStatus = iostream.readInt();
            if (jobServerStatus != 0) {
                iostream.readRWString(true, buffer );
            }
            
            return jobServerStatus;
        }
        catch (  Exception e ) {
            throw new ActaException(e);
        }
        finally {
            if ( iostream != null )
                iostream.close();
				
			if ( socket != null )
				try {
					socket.close();
				} catch (IOException ioe) {
					_logger.warning("Failed to close Socket : "+ioe.getMessage());
				}
        }
       
    }
    
    public int getJobServerStatus()
      throws ActaException
    {
        // Pings with two empty strings. The version and platform strings on success, or the error
        // string otherwise, are read only to consume the reply. Only the status int is returned.
        int jobServerStatus = 1;
        JRWPIOStream iostream = null;
		Socket socket = null;
		
        try {
			socket = AwSSLSocket.createSocket(_machineName,_port, _certs );
            iostream = new JRWPIOStream(socket);

            iostream.write( ActaJobServerBaseInterface.ANC_PingServer );
            iostream.writeRWString( "" );
            iostream.writeRWString( "" );

            jobServerStatus = iostream.readInt( );
            if ( jobServerStatus == 0 ) // ANR_SUCCEED
            {
                iostream.readRWString( ); // job server version
                iostream.readRWString( ); // job server platform
            }
            else
            {
                iostream.readRWString( ); // error message
            }

            return jobServerStatus;
        }
        catch (  Exception e ) {
            throw new ActaException(e);
        }
        finally {
            if ( iostream != null )
            {
                iostream.close();
            }
			
			if ( socket != null )
				try {
					socket.close();
				} catch (IOException ioe) {
					_logger.warning("Failed to close Socket : "+ioe.getMessage());
				}
        }
    }

     /**
     * Set job server retention time.
     *
     */
    public int setJobServerRetention( int period )
      throws ActaException
    {
        // Sends ANC_CleanJSLogs with the period as a single int. On failure the error text is
        // consumed but not returned, so the caller gets only the status.
        int jobServerStatus = 1;
        JRWPIOStream iostream = null;
		Socket socket = null;
		
        try {
			socket = AwSSLSocket.createSocket(_machineName,_port, _certs );
            iostream = new JRWPIOStream(socket);

            iostream.write( ActaJobServerBaseInterface.ANC_CleanJSLogs );

            iostream.write( period );

            jobServerStatus = iostream.readInt( );
            if ( jobServerStatus != 0 ) // fail
            {
                iostream.readRWString( ); // error message
            }
        }
        catch (  Exception e ) {
            throw new ActaException(e);
        }
        finally {
            if ( iostream != null )
            {
                iostream.close();
            }
			
			if ( socket != null )
				try {
					socket.close();
				} catch (IOException ioe) {
					_logger.warning("Failed to close Socket : "+ioe.getMessage());
				}
        }
        return jobServerStatus;
    }
    


    public int executeOnCluster(String sgName, StringBuffer jobServer )
      throws ActaException
    {
        // Sends sgName. On status 0, the reply's machine and port strings are appended to
        // jobServer as machine:port, so srv2 and 3500 give srv2:3500. The error text on failure is
        // discarded.
        int jobServerStatus = 1;
        JRWPIOStream iostream = null;
		Socket socket = null;
		
        try {
			socket = AwSSLSocket.createSocket(_machineName,_port, _certs );
            iostream = new JRWPIOStream(socket);

            iostream.write( ActaJobServerBaseInterface.ANC_ExecuteJobOnCluster );
            iostream.writeRWString( sgName );

            jobServerStatus = iostream.readInt( );
            if ( jobServerStatus == 0 )
            {
                String machine = iostream.readRWString( ); // job server machine
                String port = iostream.readRWString( ); // job server port
                jobServer.append( machine + ":" + port );
            }
            else
            {
                iostream.readRWString( ); // error message
            }

            return jobServerStatus;
        }
        catch (  Exception e ) {
            throw new ActaException(e);
        }
        finally {
            if ( iostream != null )
            {
                iostream.close();
            }
			
			if ( socket != null )
				try {
					socket.close();
				} catch (IOException ioe) {
					_logger.warning("Failed to close Socket : "+ioe.getMessage());
				}
        }
    }

    public ActaJobServerBaseInterface findJobserverOnCluster(String sgName)
      throws ActaException, UnknownHostException, IOException
    {
        int jobServerStatus = 1;
        // Same request as executeOnCluster, but builds a new interface for the returned machine
        // and port with this instance's certificate setting and client ID. Returns null on a
        // non-zero status.
        ActaJobServerBaseInterface i = null;
        JRWPIOStream iostream = null;
		Socket socket = null;
		
        try {
			socket = AwSSLSocket.createSocket(_machineName,_port, _certs );
            iostream = new JRWPIOStream(socket);

            iostream.write( ActaJobServerBaseInterface.ANC_ExecuteJobOnCluster );
            iostream.writeRWString( sgName );

            jobServerStatus = iostream.readInt( );
            if ( jobServerStatus == 0 )
            {
                String machine = iostream.readRWString( ); // job server machine
                String port = iostream.readRWString( ); // job server port
                // The port string goes through Integer.parseInt in the String-port constructor, so
                // a non-numeric reply raises NumberFormatException.
                i = new ActaJobServerBaseInterface(machine, port, _certs, _clientID );
            }
            else
            {
                iostream.readRWString( ); // error message
            }

            return i;
        }
        catch (  IOException ioe ) {
            throw ioe;
        }
        finally {
            if ( iostream != null )
            {
                iostream.close();
            }
			
			if ( socket != null )
				try {
					socket.close();
				} catch (IOException ioe) {
					_logger.warning("Failed to close Socket : "+ioe.getMessage());
				}
        }
    }


    public int getJastJobExecutionStatus( String guid )
      throws java.io.IOException
    {
        // Sends only the guid. On success the first int is skipped and the second is returned. On
        // failure the error text is consumed and 0 is returned, so a 0 result alone does not show
        // which path was taken.
        int jobServerStatus = 1;
        int enginestatus = -1;

        JRWPIOStream iostream = null;
		Socket socket = null;
	
        try {
			socket = AwSSLSocket.createSocket(_machineName,_port, _certs );
            iostream = new JRWPIOStream(socket);
            iostream.write(ActaJobServerBaseInterface.ANC_GetLastJobExecutionStatus);

            iostream.writeRWString(guid);

            jobServerStatus = iostream.readInt();
            if ( jobServerStatus == 0 ) // ANR_SUCCEED
            {
                iostream.readInt();
                enginestatus = iostream.readInt();
            }
            else
            {
                iostream.readRWString( ); // error message
                enginestatus = 0;
            }
        }
        catch (  java.io.IOException ioe ) {
            throw ioe;
        }
        finally {
            if ( iostream != null )
            {
                iostream.close();
            }
			
			if ( socket != null )
				try {
					socket.close();
				} catch (IOException ioe) {
					_logger.warning("Failed to close Socket : "+ioe.getMessage());
				}
        }

        return enginestatus;
    }

    public int getLastJobExecutionStatus( String guid, CommandExecutionStatus execStatus )
      throws java.io.IOException
    {
        // Same command as the single-guid variant, but this one also writes an empty string. On
        // success two ints fill the job status and the engine status. On failure a single int
        // replaces the status code, and both of those stay -1. All three values go into
        // execStatus, and the engine status is returned.
        int jobServerStatus = 1;
        int enginestatus = -1;
        int ntstatus = -1;

        JRWPIOStream iostream = null;
		Socket socket = null;
		
		
        try {
			socket = AwSSLSocket.createSocket(_machineName,_port, _certs );
            iostream = new JRWPIOStream(socket);
            iostream.write( ActaJobServerBaseInterface.ANC_GetLastJobExecutionStatus);
            iostream.writeRWString( guid );
            iostream.writeRWString( new String( "" ) );

            jobServerStatus = iostream.readInt( );
            if ( jobServerStatus == 0 ) // ANR_SUCCEED
            {
                ntstatus = iostream.readInt( );
                enginestatus = iostream.readInt( );
            }
            else
            {
                jobServerStatus = iostream.readInt( ); // error status code
            }

            execStatus.setStatusCode(jobServerStatus);
            execStatus.setJobStatus(ntstatus);
            execStatus.setEngineStatus(enginestatus);
        }
        catch (  java.io.IOException ioe ) {
            throw ioe;
        }
        finally {
            if ( iostream != null )
            {
                iostream.close();
            }
			
			if ( socket != null )
				try {
					socket.close();
				} catch (IOException ioe) {
					_logger.warning("Failed to close Socket : "+ioe.getMessage());
				}
        }

        return enginestatus;
    }

    public boolean getLastJobExecutionStatusByExecName( String execName )
      throws java.io.IOException
    {
        int jobServerStatus = 1;
        int ntStatus = -1;
        int engineStatus = 0;
        JRWPIOStream iostream = null;
        boolean success = true;
		Socket socket = null;
		
        try {
            socket = AwSSLSocket.createSocket(_machineName,_port, _certs );
            iostream = new JRWPIOStream(socket);
            iostream.write( ActaJobServerBaseInterface.ANC_GetLastJobExecutionStatusByExecName);
            iostream.writeRWString( execName );

            // A failure status also yields false, after its error text is consumed. Any successful
            // reply other than the case below yields true, including ntStatus -1 with engine
            // status 0.
            jobServerStatus = iostream.readInt( );
            if ( jobServerStatus == 0 ) // ANR_SUCCEED
            {
                ntStatus = iostream.readInt( );
                engineStatus = iostream.readInt( );

                // NT status -1 with a non-zero engine status counts as unsuccessful
                if ( ntStatus == -1 && engineStatus != 0 ) {
                          success = false;
                }


            }
            else
            {
                success = false;
                iostream.readRWString( ); // error message
            }
        }
        catch (  java.io.IOException ioe ) {
            throw ioe;
        }
        finally {
            if ( iostream != null )
            {
                iostream.close();
            }

            if ( socket != null )
            {
                try {
                    socket.close();
                } catch (IOException ioe) {
                    _logger.warning("Failed to close Socket : "+ioe.getMessage());
                }
            }
        }

        return success;
    }

    public int getJastJobExecutionStatus( String guid, JobIdentity job )
      throws java.io.IOException
    {
        // Identifies the run by the guid plus the pid and cid ints from job. Returns the second
        // int on success, or 0 after consuming the error text on failure.
        int jobServerStatus = 1;
        int enginestatus = -1;
        JRWPIOStream iostream = null;
		Socket socket = null;
	
        try {
			socket = AwSSLSocket.createSocket(_machineName,_port, _certs );
            iostream = new JRWPIOStream(socket);

            iostream.write(ActaJobServerBaseInterface.ANC_GetLastJobExecutionStatusID);

            iostream.writeRWString(guid);
			iostream.write(job.getPid());
			iostream.write(job.getCid());

            jobServerStatus = iostream.readInt();
            if ( jobServerStatus == 0 ) // ANR_SUCCEED
            {
                iostream.readInt();
                enginestatus = iostream.readInt();
            }
            else
            {
                iostream.readRWString( ); // error message
                enginestatus = 0;
            }
        }
        catch (  java.io.IOException ioe ) {
            throw ioe;
        }
        finally {
            if ( iostream != null )
            {
                iostream.close();
            }
			
			if ( socket != null )
				try {
					socket.close();
				} catch (IOException ioe) {
					_logger.warning("Failed to close Socket : "+ioe.getMessage());
				}
        }

        return enginestatus;
    }

// This function reports the NT status and the Engine status of the job,
// whereas getJastJobExecutionStatus( guid, job ) only returns the
// engine status of the job
    public int getLastJobExecutionStatus( String guid, String pid, String cid, CommandExecutionStatus execStatus )
      throws java.io.IOException
    {
        int jobServerStatus = 1;
        int enginestatus = -1;
        int ntstatus = -1;
        JRWPIOStream iostream = null;
		Socket socket = null;
		
        try {
			socket = AwSSLSocket.createSocket(_machineName,_port, _certs );
            iostream = new JRWPIOStream(socket);
            iostream.write(ActaJobServerBaseInterface.ANC_GetLastJobExecutionStatusID);
            
            iostream.writeRWString(guid);
            // The pid and cid strings are parsed to ints, so bad input throws
            // NumberFormatException before anything is read. On failure, the int read in place of
            // the status codes replaces the status code, and job and engine status stay -1.
            iostream.write(Integer.parseInt(pid));
            iostream.write(Integer.parseInt(cid));
            
            jobServerStatus = iostream.readInt( );
            if ( jobServerStatus == 0 ) // ANR_SUCCEED
            {
                ntstatus = iostream.readInt( );
                enginestatus = iostream.readInt( );
            }
            else
            {
                jobServerStatus = iostream.readInt( ); // error status code
            }
            
            execStatus.setStatusCode(jobServerStatus);
            execStatus.setJobStatus(ntstatus);
            execStatus.setEngineStatus(enginestatus);
        }
        catch (  java.io.IOException ioe ) {
            throw ioe;
        }
        finally {
            if ( iostream != null )
            {
                iostream.close();
            }
			
			if ( socket != null )
				try {
					socket.close();
				} catch (IOException ioe) {
					_logger.warning("Failed to close Socket : "+ioe.getMessage());
				}
        }

        return enginestatus;
    }

    public boolean isJobRunning( String guid, int pid, int cid ) throws java.io.IOException 
    {
        // True only if the server answered ANR_SUCCEED and the job status equals
        // ANR_JOB_IS_RUNNING (259). A failure status leaves the job status at -1, so it reads as
        // not running.
        CommandExecutionStatus execStatus = new CommandExecutionStatus();
        getLastJobExecutionStatus( guid, String.valueOf(pid), String.valueOf(cid), execStatus );

        if ( execStatus.getStatusCode() == ANR_SUCCEED
             && execStatus.getJobStatus() == ANR_JOB_IS_RUNNING ) 
        {
            return true;
        }
        else
            return false;
    }

    public int getJobExecutionStatus( String jobName, String pid, String cid, CommandExecutionStatus execStatus )
      throws java.io.IOException
    {
        // Same wire exchange as getLastJobExecutionStatus with pid and cid. jobName fills the slot
        // where that method sends a guid.
        int jobServerStatus = 1;
        int enginestatus = -1;
        int ntstatus = -1;
        JRWPIOStream iostream = null;
		Socket socket = null;
		
		
        try {
			socket = AwSSLSocket.createSocket(_machineName,_port, _certs );
            iostream = new JRWPIOStream(socket);
            iostream.write(ActaJobServerBaseInterface.ANC_GetLastJobExecutionStatusID);
            
            iostream.writeRWString(jobName);
            iostream.write(Integer.parseInt(pid));
            iostream.write(Integer.parseInt(cid));
            
            jobServerStatus = iostream.readInt( );
            if ( jobServerStatus == 0 ) // ANR_SUCCEED
            {
                ntstatus = iostream.readInt( );
                enginestatus = iostream.readInt( );
            }
            else
            {
                jobServerStatus = iostream.readInt( ); // error status code
            }
            
            execStatus.setStatusCode(jobServerStatus);
            execStatus.setJobStatus(ntstatus);
            execStatus.setEngineStatus(enginestatus);
        }
        catch (  java.io.IOException ioe ) {
            throw ioe;
        }
        finally {
            if ( iostream != null )
            {
                iostream.close();
            }
			
			if ( socket != null )
				try {
					socket.close();
				} catch (IOException ioe) {
					_logger.warning("Failed to close Socket : "+ioe.getMessage());
				}
        }

        return enginestatus;
    }

    public String updateDataStore( String command, String filename, String filecontents )
      throws java.io.IOException
    {
        // Returns null on success and the server's error text for any non-zero status. The file
        // contents go out with writeUTF8 after the command and file name.
        int jobServerStatus = 1;
        String error = null;

        JRWPIOStream iostream = null;
		Socket socket = null;
		
        try {
			socket = AwSSLSocket.createSocket(_machineName,_port, _certs );
            iostream = new JRWPIOStream(socket);
            iostream.write( ActaJobServerBaseInterface.ANC_ModifyDatastore);
            iostream.writeRWString( command );
            iostream.writeRWString( filename );
            iostream.writeUTF8( filecontents );

            jobServerStatus = iostream.readInt( );
            if ( jobServerStatus != 0 ) // ANR_FAIL
            {
                error = iostream.readRWString( ); // error message
            }
        }
        catch (  java.io.IOException ioe ) {
            throw ioe;
        }
        finally {
            if ( iostream != null )
            {
                iostream.close();
            }
			
			if ( socket != null )
				try {
					socket.close();
				} catch (IOException ioe) {
					_logger.warning("Failed to close Socket : "+ioe.getMessage());
				}
        }

        return error;
    }

    public void importATL (String objectName, String executionCommand, StringBuffer atlBuffer ) throws Exception
    {
        JRWPIOStream iostream = null;
		Socket socket = null;
		
        try
        {
			socket = AwSSLSocket.createSocket(_machineName,_port, _certs );
            iostream = new JRWPIOStream(socket);
            iostream.write( ActaJobServerBaseInterface.ANC_Import_ATL);

            // Decorate JSAPI param
            StringBuffer fullJobEngineCmd = new StringBuffer();
            // The decoration here carries only -Cm, -Cj and -Cp, without the -CtBatch and
            // -CaAdministrator options that launchJob adds.
            fullJobEngineCmd.append(" -Cm"+AwMachineName.getMachineName());
            fullJobEngineCmd.append(" -Cj" + _machineName  );
            fullJobEngineCmd.append(" -Cp" + _port );
            fullJobEngineCmd.append( " " + executionCommand );

            iostream.writeRWString( objectName );
            iostream.writeRWString( fullJobEngineCmd.toString() );
            iostream.writeRWString( _clientID );
            iostream.writeRWString( atlBuffer.toString() );

            // This is a single round trip: everything, including the ATL text, is sent before the
            // one status is read. A non-zero status throws JSApiFailException with the server text
            // prefixed by "Error while importing ATL: ".
            int retValue = iostream.readInt();

            if (  0 != retValue  )
            {
                String str = "Error while importing ATL: " + iostream.readRWString( );
                throw new JSApiFailException ( str );
            }
        }catch(Exception e) {
            throw e;
        }
        finally
        {
            if ( iostream != null )
                iostream.close();
			
			if ( socket != null )
				try {
					socket.close();
				} catch (IOException ioe) {
					_logger.warning("Failed to close Socket : "+ioe.getMessage());
				}
        }
   }


    public void importJobATL (String objectName, String executionCommand, StringBuffer atlBuffer ) throws Exception
    {
        JRWPIOStream iostream = null;
		Socket socket = null;
		
        try
        {
			socket = AwSSLSocket.createSocket(_machineName,_port, _certs );

            iostream = new JRWPIOStream(socket);
            iostream.write( ActaJobServerBaseInterface.ANC_Import_ATL);

            // Decorate JSAPI param
            StringBuffer fullJobEngineCmd = new StringBuffer();
            fullJobEngineCmd.append(" -Cm"+AwMachineName.getMachineName());
            fullJobEngineCmd.append(" -Cj" + _machineName  );
            fullJobEngineCmd.append(" -Cp" + _port );
            fullJobEngineCmd.append( " " + executionCommand );

            iostream.writeRWString( objectName );
            iostream.writeRWString( fullJobEngineCmd.toString() );
            iostream.writeRWString( _clientID );

            // Two-phase exchange. After the header, a reply of 0 sends the ATL text in UTF-8, 1
            // throws with the server message, and any other value skips the upload. A second
            // status then decides the outcome, and a non-zero value throws.
            int retValue = iostream.readInt();

            if (  0 == retValue  )
            {
                iostream.writeUTF8( atlBuffer.toString() );
            }
            else if (  1 == retValue  )
            {
                throw new JSApiFailException ( "Error while importing ATL: " + iostream.readRWString( ) );
            }

            retValue = iostream.readInt();

            if (  0 != retValue  )
            {
                String str = "Error while importing ATL: " + iostream.readRWString( );
                throw new JSApiFailException ( str );
            }
        }catch(Exception e) {
            throw e;
        }
        finally
        {
            if ( iostream != null )
                iostream.close();
                
            if ( socket != null )
				try {
					socket.close();
				} catch (IOException ioe) {
					_logger.warning("Failed to close Socket : "+ioe.getMessage());
				}
        }
    }

    public XMLSDKIdentity launchRepoOperation(String executionCommand, String operation, String objDefinition )
    throws Exception
        {
        JRWPIOStream iostream = null;
		Socket socket = null;
		
		
        try
        {
			socket = AwSSLSocket.createSocket(_machineName,_port, _certs );

            iostream = new JRWPIOStream(socket);
            iostream.write( ActaJobServerBaseInterface.ANC_ExecuteXMLSDKCommand);
            iostream.writeRWString( operation );

            // Decorate JSAPI param
            StringBuffer fullJobEngineCmd = new StringBuffer();
            fullJobEngineCmd.append(" -Cm"+AwMachineName.getMachineName());
            fullJobEngineCmd.append(" -Cj" + _machineName  );
            fullJobEngineCmd.append(" -Cp" + _port );
            fullJobEngineCmd.append( " " + executionCommand );
                        
            // The decorated command goes out with writeUTF8, after the operation string and before
            // the client ID.
            iostream.writeUTF8( fullJobEngineCmd.toString() );
            iostream.writeRWString( _clientID );

            // Operations "I" and "d" (compared case-sensitively) add a handshake. A 0 reply sends
            // objDefinition in UTF-8, a 1 reply returns status 2 with the server text as the error
            // log, and any other reply goes on to the final status without sending anything.
            if ( operation.compareTo("I") == 0 || operation.compareTo("d") == 0 )
            {
                int retValue = iostream.readInt();

                if (  0 == retValue  )
                {
                iostream.writeUTF8( objDefinition );
                }
                else if (  1 == retValue  ) // return error
                {
                   XMLSDKIdentity j = new XMLSDKIdentity();
                   j.setStatus( 2 ); // fail
                   j.setErrorlog( iostream.readRWString( ) );

                   return j;
                }
            }

            // Final reply mapping. 0 gives status 0 with the trace and error logs, and 4 gives
            // status 1 with an error string, trace and error log in that order. 1 gives status 2
            // with only the error string, and anything else throws JSApiFailException with the
            // server text.
            int retValue = iostream.readInt();

            if (  0 == retValue  )
            {
                XMLSDKIdentity j = new XMLSDKIdentity();
                j.setStatus( 0 ); // success

                j.setTracelog( iostream.readRWString() );

                j.setErrorlog( iostream.readRWString() );
                return j;
            }
            else if ( 4 == retValue  ) // return warning
            {
                XMLSDKIdentity j = new XMLSDKIdentity();
                j.setStatus( 1 ); // warning

                j.setError( iostream.readRWString() );

                j.setTracelog( iostream.readRWString() );

                j.setErrorlog( iostream.readRWString() );
            return j;
            }
            else if (  1 == retValue  ) // return error
            {
                XMLSDKIdentity j = new XMLSDKIdentity();
                j.setStatus( 2 ); // fail
                j.setError( iostream.readRWString() );

                return j;
            }
            else
            {
                String str = iostream.readRWString( );
               throw new JSApiFailException ( str );
            }
        }

        catch(Exception e) {
            throw e;
        }
        finally
        {
            if ( iostream != null )
                iostream.close();
			
			if ( socket != null )
				try {
					socket.close();
				} catch (IOException ioe) {
					_logger.warning("Failed to close Socket : "+ioe.getMessage());
				}
        }
    }

    public String removeXMLSDKLog( String logFileName ) throws ActaException
    {
        // Reuses ANC_ExecuteXMLSDKCommand with operation "L", putting the log file name in UTF-8
        // where launchRepoOperation sends the command line. Returns an empty string unless the
        // status is ANR_FAIL or ANR_JS_EXCEPTION, in which case it returns the server text.
        String errorMsg = "";
        // acknowledge status
        JRWPIOStream iostream = null;
		Socket socket = null;
		
		
        try {
			socket = AwSSLSocket.createSocket(_machineName,_port, _certs );
            iostream = new JRWPIOStream(socket);

            iostream.write( ActaJobServerBaseInterface.ANC_ExecuteXMLSDKCommand );
            iostream.writeRWString( "L" );

            iostream.writeUTF8( logFileName );

            iostream.writeRWString( _clientID );

            int status = iostream.readInt();

			if ( status == ANR_FAIL || status == ANR_JS_EXCEPTION )
            {
                errorMsg = iostream.readRWString();
            }
        }
		catch (  Exception e )
		{
			throw new ActaException(e);
		}
		finally {
			if ( iostream != null )
				iostream.close();
			
			if ( socket != null )
				try {
					socket.close();
				} catch (IOException ioe) {
					_logger.warning("Failed to close Socket : "+ioe.getMessage());
				}
		}

        return errorMsg;
    }


    /**
     * constructing the password file name, if used
     * @param admin logged in administrator
     * @param reponame repository name
     * @return the name of the password file.
     */
    public static String getPasswordFileName( AwAdministrator admin, String reponame )
    {
        // Makes no server call. With a null admin, or a null or empty directory, the name is just
        // the repository name plus ".txt", so "R" gives "R.txt". Otherwise the directory and name
        // are joined with File.separator, so "/pw" and "R" give "/pw/R.txt" on a system whose
        // separator is a slash.
        String filename;
        String passwordfiledirectory = null;
        if ( admin != null )
            passwordfiledirectory = admin.getDefaultDirectories().getPasswordfileDirectory();

        if ( passwordfiledirectory == null || passwordfiledirectory.length()==0 )
            filename = reponame+".txt";
        else
            filename = passwordfiledirectory + File.separator + reponame+".txt";
        return filename;
    }


    public String getMachineName()
    {
        return _machineName;
    }

    public int getPort()
    {
        return _port;
    }
}
