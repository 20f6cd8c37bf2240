/*
 * Builds the command-line argument strings used to run, schedule, export, import and clean up
 * repository jobs on a job server. The constructor stores the repository, job GUID and job server
 * name, then init looks up the job server's stored connection string and loads the job's saved
 * option set or the defaults. Setters adjust the flags, profile, server group and variable
 * parameters kept in fields. Each getJobExecutionCommand or getScheduleExecutionCommand variant
 * joins a connection part, the options part from getOptionsCmd, an optional server group and, for
 * execution, the chunked global and substitution variables. The static builders work from an
 * ActaRepository alone and encode or encrypt passwords themselves.
 */
package com.teldania.repo;

import com.teldania.admin.AwAdminCMSConnection;
import com.teldania.admin.AwAdministrator;
import com.teldania.db.ActaDbManager;
import com.teldania.jcrypto.BCMCrypto;
import com.teldania.util.ActaException;
import com.teldania.util.SQLQueryParams;
import com.businessobjects.bcm.CipherAlg;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Properties;
import java.util.logging.Logger;

public class AwJobCommandOptions
{
	
	/**
	 * Key that getSVCommandString skips, so an entry under this name in the substitution map never
	 * reaches the command.
	 */
	public static final String REPOSITORY_NAME = "REPOSITORY_NAME";
	
	/**
	 * Possible cluster levels; setClusterLevel accepts any string and getOptionsCmd appends it
	 * verbatim after -ClusterLevel.
	 */
	public static final String CLUSTER_LEVEL_JOB = "JOB";

	public static final String CLUSTER_LEVEL_DATAFLOW = "DATAFLOW";

	public static final String CLUSTER_LEVEL_TRANSFORM = "TRANSFORM";

  /**
   * Repository whose user, password, database type, database name and properties feed every
   * connection string built here.
   */
  protected ActaRepository      _dbRepo;

  /**
   * Expected as "host:port"; init splits it at the last colon to find the job server record.
   */
  protected String              _jobServerName;
  
  /**
   * GUID whose saved options init loads; when no options are stored, it is written into the
   * default option set instead.
   */
  protected String              _jobGuid;

  /**
   * Connection string from the matched job server record; it stays null when init finds no record,
   * and isWindowsAuthentication and getDBServerName call methods on it.
   */
  protected String              _connectionInfo;
  
  protected String              _database;

  /**
   * Job option set read by getOptionsCmd, setOption and the getters; init assigns it only when a
   * job server name was given, so with a null name it stays null.
   */
  protected ALSetOptions        _options;

  /**
   * Global variables turned into -GV chunks; values that are null are left out.
   */
  protected ALVarParam[] _gvParams;
  
  protected static DIRepoLibResource _resourceFile = (DIRepoLibResource) DIRepoLibResource.getResourceBundle();

  /**
   * Server group appended straight after "-ServerGroup" with no separator.
   */
  protected String _SGName;
  
  /**
   * Audit is on by default; false adds -no_audit to the options part.
   */
  protected boolean _enableAudit = true;

  /**
   * Set to false to add -no_dq_capture to the options part.
   */
  protected boolean _isValidationStatisticsCollected = true;
  
  /**
   * Largest number of characters in each quoted -GV or -CSV chunk; longer encoded variable lists
   * are split across several chunks.
   */
  protected static final int MAX_GV_LENGTH = 55;
  
  /**
   * Adds -Ck when true.
   */
  protected boolean             _enableRecovery;

  /**
   * Adds -Cr when true.
   */
  protected boolean             _recoverLastFailed;
  
  protected boolean             _collectStat;

  protected boolean             _collectCacheSize;
  
  /**
   * Defaults to true; only false adds -no_use_cache_stats.
   */
  protected boolean             _useStat;
  
  protected String              _resourcePool;
  
  protected String              _clusterLevel;

  protected String              _profileName;

  protected static Logger       _logger = Logger.getLogger(AwJobCommandOptions.class.getName());
  
  /**
   * Substitution parameters encoded into -CSV chunks; null means none.
   */
  protected HashMap<String,String>         _svParams;
  /**
   * Command kinds; the two-argument execution shortcuts pass 2, the value of EXECUTE_CMD.
   */
  public static final int SCHEDULE_CMD=0;
  public static final int EXPORT_CMD=1;
  public static final int EXECUTE_CMD=2;
  
  /**
   * Adds -xCR to the options part when true.
   */
  protected boolean _exportDQReports;

  /**
   * MessageFormat pattern: the doubled single quotes print as literal quotes around the job server
   * name that fills {0}.
   */
  protected static final String INVALID_CONNECTION_INFORMATION_MESSAGE = "Database connection information in the Job Server ''{0}'' is not correct." +
  		                                                               "Please update or syncronize the connection information from Server Configuration Manager.";
  
  protected static final String JOBSERVER_REPOUSER_ADMIN_REPOUSER_NOTSAME_MESSAGE = "Database user for the Job Server ''{0}'' is not same as the Repository user in the Administrator." +
  		                                                                            "Use same user to configure Job Server from Server Configuration Manager and Repository in Administrator.";

  protected static final String JOBSERVER_DBNAME_ADMIN_DBNAME_NOTSAME_MESSAGE = "Database name for the Job Server ''{0}'' is not same as the database name in the Administrator." +
                                                                                "Use same database name to configure Job Server from Server Configuration Manager and Repository in Administrator.";
  
  /**
   * Export type letters indexed by exportObjectType - 1, so types 1 to 9 map to a letter and any
   * other number throws ArrayIndexOutOfBoundsException.
   */
  private static final String[] supportedExportObjectTypeChars={"P","J","W","D","C","F","S","p","v"};

  /**
   * Resets every optional setting and then runs init, which queries the repository; an
   * ActaException from the lookup or from connection validation escapes the constructor.
   */
  public AwJobCommandOptions(ActaRepository dbRepo, String jobGuid, String jobServerName) throws ActaException
  {
    this._dbRepo = dbRepo;
    this._jobServerName = jobServerName;
    this._jobGuid = jobGuid;
    this._connectionInfo = null;
    this._database = null;
    this._options = null;
    this._enableRecovery = false;
    this._recoverLastFailed = false;
    this._profileName = null;
    this._gvParams = null;
    _SGName = null;
    _collectStat = false;
    _collectCacheSize = false;
    _useStat = true;
    _resourcePool = null;
    _clusterLevel = null;
    _svParams = null;

    // Must stay last because init reads the repository, job server name and job GUID assigned
    // above.
    init();
  }
  public void setEnableAudit(boolean enable){
	  _enableAudit = enable;
  }
  public void setValidationStatisticsCollected(boolean enable) {
      _isValidationStatisticsCollected = enable;
  }

  public void setEnableRecovery(boolean enable){
	  _enableRecovery = enable;
  }
  
  public void setRecoverLastExecution(boolean enable){
	  _recoverLastFailed = enable;
  }
  public void setCollectStat (boolean enable) {
	  this._collectStat = enable;
  }
  public void setCollectCacheSize (boolean enable){
	  this._collectCacheSize = enable;
  }
  public void setUseStat (boolean enable) {
      this._useStat = enable;
  }

  public void setResourcePool (String resourcePool) {
	  this._resourcePool = resourcePool;
  }

  public void setClusterLevel (String clusterLevel) {
	  this._clusterLevel = clusterLevel;
  }
  
  public void setProfile (String profileName) {
	  this._profileName = profileName;
  }
  public void setVariableParameters(ALVarParam[] gParams)
  {
	  this._gvParams = gParams;
  }
  public void setSubVariableParameters(HashMap<String,String> sParams)
  {
	  this._svParams = sParams;
  }
  /**
   * toArray throws ArrayStoreException if any element is not an ALVarParam.
   */
  public void setVariableParameters(Collection gParams)
  {
	  setVariableParameters((ALVarParam[]) gParams.toArray(new ALVarParam[0]));
  }     
  public void setExportDQReports(boolean enable)
  {
	  _exportDQReports = enable;
  }
  /**
   * Writes straight into the loaded option set, so the change shows up in every later options
   * part.
   */
  public void setOption(String optionName, String optionValue)
  {
	  _options.put(optionName, optionValue);
  }
  /**
   * Resolves the job server record and job options; with a named server it validates the
   * connection, otherwise it only takes the first matching server's connection data and leaves the
   * options unset.
   */
  protected void init()
    throws ActaException
  {
    if (this._jobServerName != null)
    {
      // For "etl01:3500" the host is "etl01" and the port "3500"; a name without a colon makes
      // lastIndexOf return -1 and substring throws.
      String host = this._jobServerName.substring(0, this._jobServerName.lastIndexOf(":"));
      String port = this._jobServerName.substring(_jobServerName.lastIndexOf(":") + 1, _jobServerName.length());

      ALMachines machines = new ALMachines(this._dbRepo);
      // The host match ignores case because both sides are upper-cased; the port is compared as
      // given.
      SQLQueryParams whereClause = new SQLQueryParams("UPPER(MACHINE_NAME) = ? AND PORT = ? ");
      whereClause.insert(host.toUpperCase(), false);
      whereClause.insert(port, false);

      ALMachineInfo[] jobServerInfo = machines.getJobServerInfo(whereClause);
      // Only the first matching record is used; with no match the connection data stays null and
      // no validation runs.
      if (jobServerInfo.length > 0)
      {
        this._connectionInfo = jobServerInfo[0].getReserved2();
        this._database = jobServerInfo[0].getReserved3();

        // Basic validation of connection information ..
        validateConnectionInformation();
      }
      
      if (_jobGuid != null)
      {
        ALSetOptions[] optionsArray = ALSetOptions.getOptions(_dbRepo, _jobGuid);
        // The first stored option set for the GUID wins.
        if (optionsArray.length > 0)
          _options = optionsArray[0];
        else
        {
          _options = ALSetOptions.getDefaultOptions(_dbRepo);
          // Tags the default set with the GUID so the options part still emits -G.
          _options.setOption("job_guid", _jobGuid);
        }
      }
      else
        _options = ALSetOptions.getDefaultOptions(_dbRepo);
    }
    else
    {
        // No job server named: the connection data comes from the first registered job server, or
        // from the one on the repository's server when Windows authentication is used.
        ALMachines machines = new ALMachines(this._dbRepo);
        
        SQLQueryParams whereClause;
        ALMachineInfo[] jobServerInfo;
        // With windows authentication on database type 1, only the job server
        // registered for this repository's server is looked up.
        if ((_dbRepo.getRepositoryDbType() == ActaDbManager.MSSQLSERVER_DB) &&
            (_dbRepo.getWindowsAuthen() == true)) {
          whereClause = new SQLQueryParams("MACHINE_NAME = ? ");
          whereClause.insert(_dbRepo.getServerName(), false);
          jobServerInfo = machines.getJobServerInfo(whereClause);
        }
        else {
          jobServerInfo = machines.getJobServerInfo();
        }

      // Unlike the named-server branch, nothing is validated here and _options is not assigned.
      if (jobServerInfo.length > 0)
      {
        _connectionInfo = jobServerInfo[0].getReserved2();
          _database = jobServerInfo[0].getReserved3();
      }
    }
  }
  public String getRemoteMachineName ()
  {
	  return _options.get("job_remote_machine_name");
  }
  public String getMonitorSampleRate()
  {
	  return _options.get("job_monitor_timer_rate");
  }
  /**
   * Connection part uses CMS credentials unless a password file is given, in which case only
   * -R"file" is written; the CMS part starts with a space, the -R part does not.
   */
  public String getJobExecutionCommand (AwAdminCMSConnection cms,int execOption,String passwordfilename) throws ActaException
  {
	  StringBuffer jobExecCmd = new StringBuffer();
	  if(passwordfilename == null)
		  jobExecCmd.append(getConnectionCmd(cms, null));
	  else
	  {
		  jobExecCmd.append("-R\"");
		  jobExecCmd.append(passwordfilename);
		  jobExecCmd.append("\"");
	  }
	  jobExecCmd.append(" " + getOptionsCmd());
	  if(_SGName != null)
	  {
		  jobExecCmd.append(" -ServerGroup"+_SGName);
	  }
	  // Both variable parts may be empty, which leaves "-LocaleGV" followed only by spaces.
	  jobExecCmd.append(" -LocaleGV "+getGVCommandString(execOption)+" "+getSVCommandString());
	  return jobExecCmd.toString();
  }
/**
 * Same as the CMS execution command but without -LocaleGV and the variable chunks.
 */
public String getScheduleExecutionCommand(AwAdminCMSConnection cms, String passwordfilename) throws ActaException {
	StringBuffer jobExecCmd = new StringBuffer();
	if(passwordfilename == null)
		jobExecCmd.append(getConnectionCmd(cms, null));
	else
	{
		jobExecCmd.append("-R\"");
		jobExecCmd.append(passwordfilename);
		jobExecCmd.append("\"");
	}
	jobExecCmd.append(" " + getOptionsCmd());
	if(_SGName != null)
		  jobExecCmd.append(" -ServerGroup"+_SGName);
	return jobExecCmd.toString();
}
 /**
  * Database-credential form: the connection part comes from getConnectionCmd(user, password) and
  * the GUID always has hyphens replaced.
  */
 public String getJobExecutionCommand (String userName , String passWord,int execOption,String passwordfilename) throws ActaException
  {
	  StringBuffer jobExecCmd = new StringBuffer();
	  if(passwordfilename == null)
		    jobExecCmd.append(getConnectionCmd(userName,passWord));
	  else
	  {
		  jobExecCmd.append("-R\"");
		  jobExecCmd.append(passwordfilename);
		  jobExecCmd.append("\"");
	  }
	  jobExecCmd.append(" " + getOptionsCmd());
	  if(_SGName != null)
	  {
		  jobExecCmd.append(" -ServerGroup"+_SGName);
	  }
	  jobExecCmd.append(" -LocaleGV "+getGVCommandString(execOption)+" "+getSVCommandString());
	  return jobExecCmd.toString();
  }
  /**
   * Same as the previous overload except that modifyGuid decides whether the GUID's hyphens become
   * underscores.
   */
  public String getJobExecutionCommand (String userName , String passWord,int execOption,String passwordfilename,boolean modifyGuid) throws ActaException
  {
	  StringBuffer jobExecCmd = new StringBuffer();
	  if(passwordfilename == null)
		    jobExecCmd.append(getConnectionCmd(userName,passWord));
	  else
	  {
		  jobExecCmd.append("-R\"");
		  jobExecCmd.append(passwordfilename);
		  jobExecCmd.append("\"");
	  }
	  jobExecCmd.append(" " + getOptionsCmd(modifyGuid));
	  if(_SGName != null)
	  {
		  jobExecCmd.append(" -ServerGroup"+_SGName);
	  }
	  jobExecCmd.append(" -LocaleGV "+getGVCommandString(execOption)+" "+getSVCommandString());
	  return jobExecCmd.toString();
  }
  /**
   * Database-credential schedule command: connection or password file, options and server group,
   * with no variable chunks.
   */
  public String getScheduleExecutionCommand(String userName,String passWord,String passwordfilename) throws ActaException
  {
	  StringBuffer jobExecCmd = new StringBuffer();
	  if(passwordfilename == null)
		    jobExecCmd.append(getConnectionCmd(userName,passWord));
	  else
	  {
		  jobExecCmd.append("-R\"");
		  jobExecCmd.append(passwordfilename);
		  jobExecCmd.append("\"");
	  }
	  jobExecCmd.append(" " + getOptionsCmd());
	  if(_SGName != null)
	  {
		  jobExecCmd.append(" -ServerGroup"+_SGName);
	  }
	  return jobExecCmd.toString();
  }
  public void setServerGroupName(String SGName)
  {
	  _SGName = SGName;
  }
  
  /**
   * Rejects null or empty connection data with the job server named in the message; otherwise it
   * builds a connection command and discards it, so any ActaException from getConnectionCmd
   * surfaces from the constructor.
   */
  private void validateConnectionInformation() throws ActaException {
    // Validates the connecton information for a normal repository based connection ...
    if ((_connectionInfo != null) && (_connectionInfo.length() != 0)) {
      // A placeholder password is enough for building the command
      getConnectionCmd(_dbRepo.getUser(), "DUMMY");
    }
    else {
      throw new ActaException(MessageFormat.format(INVALID_CONNECTION_INFORMATION_MESSAGE, (Object[]) new String[] { _jobServerName }));
    }

  }
  /**
   * Shortcut for an execution command with execOption 2 and no password file.
   */
  public String getJobExecutionCommand (String userName , String passWord) throws ActaException
  {
	  return getJobExecutionCommand (userName , passWord,2,null);
  }
  /**
   * As above, but passes modifyGuid through to the options part.
   */
  public String getJobExecutionCommand (String userName , String passWord,boolean modifyGuid) throws ActaException
  {
	  return getJobExecutionCommand (userName , passWord,2,null , modifyGuid);
  }
  /**
   * The result depends only on the repository type and on whether the stored connection string
   * ends in an underscore; it needs non-null connection data from init.
   */
  public boolean isWindowsAuthentication(String userName) {
    boolean isWindowsAuthentication = false;
    String connectionInfoUpper = _connectionInfo.toUpperCase();
    
    // A connection string ending in "_" carries no user name
    if ((_dbRepo.getRepositoryDbType() == ActaDbManager.MSSQLSERVER_DB) &&
        (connectionInfoUpper.endsWith(("_")))) {
      isWindowsAuthentication = true;
    }

    return isWindowsAuthentication;
  }

  public String getConnectionInfo() {
    return _connectionInfo;
  }
  
  /**
   * Cuts the server name out of the stored connection string, read as server, database and user
   * joined by single separators. Example for the MSSQL type with user "scott" and database
   * "RepoDb": "DBHOST_REPODB_SCOTT" has the user at 14, leaving "DBHOST_REPODB"; the database sits
   * at 7, so the result is "DBHOST".
   */
  public String getDBServerName(String userName, String passWord) throws ActaException {
    String userNameInternal = _dbRepo.getUser();
    if (userNameInternal != null) {
      userNameInternal = userNameInternal.toUpperCase();
    }
    else {
      userNameInternal = "";
    }
    String connectionInfoUpper = _connectionInfo.toUpperCase();
    String serverName = null;
    String database = null;
    // An empty user name matches at the string's length, so a null repository user takes the whole
    // string as the user position.
    int userNameIndex = connectionInfoUpper.lastIndexOf(userNameInternal);
    // Index 0 or -1 means the user is missing or has no server part before it, which is accepted
    // only for a connection string read as Windows authentication.
    if (userNameIndex <= 0) {
      if (isWindowsAuthentication(userName) == false) {
        throw new ActaException(MessageFormat.format(JOBSERVER_REPOUSER_ADMIN_REPOUSER_NOTSAME_MESSAGE,
                                                     (Object[]) new String[] { _jobServerName}));
      }
      // For "DBHOST_REPODB_" this gives 14, the same position a user name would have had.
      userNameIndex = connectionInfoUpper.lastIndexOf("_") + 1; 
    }

    // The minus one drops the separator in front of the user name.
    String connectionStr = _connectionInfo.substring(0, userNameIndex - 1);
    String connectionStrUpper = connectionStr.toUpperCase();
    
    if ((_dbRepo.getRepositoryDbType() != ActaDbManager.MSSQLSERVER_DB) &&
        (_dbRepo.getRepositoryDbType() != ActaDbManager.SYBASE_DB)) {
      // Other database types: everything before the last underscore, so "ORCL_X" gives "ORCL".
      serverName = connectionStr.substring(0,  connectionStr.lastIndexOf("_"));
    }
    else {
      // For database types 1 and 4, filtering is done based on database name ..
      database = _dbRepo.getDatabaseName();
      int databaseIndex = connectionStrUpper.lastIndexOf(database.toUpperCase()); 
      // A database name missing, or found at position 0, means the job server and Administrator
      // use different databases.
      if (databaseIndex <= 0) {
        throw new ActaException(MessageFormat.format(JOBSERVER_DBNAME_ADMIN_DBNAME_NOTSAME_MESSAGE,
                                                       (Object[]) new String[] { _jobServerName}));
      }
      
      serverName = connectionStr.substring(0,  databaseIndex - 1);  
    }
    
    return serverName;
  }

  /**
   * Base64-encodes the password; null or empty input, or an encoding exception (logged as severe),
   * gives an empty string instead.
   */
  public String getEncryptedPassword(String passWord) {
    String encryptedPassWord = "";
    if ((passWord != null) && (passWord.length() > 0)) {
      try {
        encryptedPassWord = BCMCrypto.base64Encode(passWord);
      }
      catch (Exception e) {
        _logger.severe(e.getLocalizedMessage());
        encryptedPassWord = "";
      }
    }

    return encryptedPassWord;
  }

  /**
   * Fills a Properties object with the repository's own user and password and drops the command
   * string.
   */
  public Properties getConnectionProperties() throws ActaException{
	  Properties props = new Properties();
	  getConnectionCmd(this._dbRepo.getUser(),this._dbRepo.getPassword(),props );
	  return props;
  }
  public String getConnectionCmd(String userName, String passWord)
    throws ActaException
  {
      return getConnectionCmd ( userName, passWord,null);
  }


  /**
   * Writes flags in a fixed order: -N type, -Q database, the -K server options, -S server, then -g
   * or -U and -P. Each value follows its flag with no space, for example " -Kport1521" for port
   * 1521.
   */
  public String getConnectionCmd(String userName, String passWord, Properties dbConnectionProps)
    throws ActaException
  {
      if (userName == null)
          userName = "";
	String serverName = new String();
  	String database = null;
  	String dbType = ActaDbManager.getStrDbType(_dbRepo.getRepositoryDbType());
  	  	if(this._dbRepo.getDatabaseName() != null && this._dbRepo.getDatabaseName().trim().length() > 0)
  	{
  		database = this._dbRepo.getDatabaseName();
  	}
		
  	StringBuffer jobCommand =  new StringBuffer();
    String encryptedPassword = getEncryptedPassword(passWord);
  	
    jobCommand.append(" -N" + dbType);
	  
      // The database is never sent for HANA; for other types it is sent for server-based
      // connections, or else only for MSSQL and Sybase.
      if(database != null && database.trim().length() > 0 && this._dbRepo.getRepositoryDbType() != ActaDbManager.HANA_DB)
      {
          if (_dbRepo.isServerBasedConnection()) {
              jobCommand.append(" -Q" + database);
          }
          else {
              if ((_dbRepo.getRepositoryDbType() == ActaDbManager.MSSQLSERVER_DB) ||
                  (_dbRepo.getRepositoryDbType() == ActaDbManager.SYBASE_DB)) {
                  jobCommand.append(" -Q" + database);
              }
          }
      }

      // Server-based connections other than MSSQL and Sybase name the machine and add -Kserver,
      // plus -Kport and -Kversion when those properties are set; everything else uses the stored
      // connection string as the server.
      if ((_dbRepo.isServerBasedConnection()) &&
          (_dbRepo.getRepositoryDbType() != ActaDbManager.MSSQLSERVER_DB) &&
          (_dbRepo.getRepositoryDbType() != ActaDbManager.SYBASE_DB)) {
          
          serverName = _dbRepo.getMachineName();
          jobCommand.append(" -Kserver");

          // port ...
          String dbPort = _dbRepo.getProperties().getProperty("database-port");
          if ((dbPort != null) &&
              (dbPort.length() > 0)) {
              jobCommand.append(" -Kport");
              jobCommand.append(dbPort);
          }

          // db version ..
          String dbVer = _dbRepo.getProperties().getProperty("DB_VERSION");
          if ((dbVer != null) &&
              (dbVer.length() > 0)) {
              jobCommand.append(" -Kversion");
              jobCommand.append(dbVer);
          }
      }
      else {
          serverName = _dbRepo.getProperties().getProperty("database-conn-str");

      }
      
      if (serverName != null && serverName.trim().length() > 0) {

          jobCommand.append(" -S" + serverName);
      }
      // Windows authentication on MSSQL replaces the user and password flags with -g.
      if ((_dbRepo.getWindowsAuthen()) && (_dbRepo.getRepositoryDbType() == ActaDbManager.MSSQLSERVER_DB)) {
          jobCommand.append(" -g");
      }
      else {

          jobCommand.append(" -U" + userName);
          
          if(encryptedPassword != null)
          {
              jobCommand.append(" -P" + encryptedPassword);
          }
      }
      // The property map mirrors the flags but stores -Q unquoted or empty, and stores the plain
      // password under -P rather than the encoded one.
      if(dbConnectionProps != null)
      {
    	  dbConnectionProps.put("REPO_NAME", _dbRepo.getRepositoryName());
          dbConnectionProps.put("-S", serverName);
          dbConnectionProps.put("-N", dbType);
          dbConnectionProps.put("-U", userName);
          dbConnectionProps.put("-Q", (database == null) ? "" : database);
          if(_dbRepo.getRepositoryDbType() == ActaDbManager.MSSQLSERVER_DB)      	  
        	  dbConnectionProps.put("-g", (_dbRepo.getWindowsAuthen()) ? "1" : "0");
          if (encryptedPassword != null) {
              dbConnectionProps.put("-P", passWord);
          }
          if ((_dbRepo.isServerBasedConnection()) &&
              (_dbRepo.getRepositoryDbType() != ActaDbManager.MSSQLSERVER_DB) &&
              (_dbRepo.getRepositoryDbType() != ActaDbManager.SYBASE_DB)) {
        	  // Stored with an empty value because -Kserver takes no argument.
        	  dbConnectionProps.put("-Kserver", "");

              // port ...
              String dbPort = _dbRepo.getProperties().getProperty("database-port");
              if ((dbPort != null) &&
                  (dbPort.length() > 0)) {
            	  dbConnectionProps.put("-Kport", dbPort);
              }

              // db version ..
              String dbVer = _dbRepo.getProperties().getProperty("DB_VERSION");
              if ((dbVer != null) &&
                  (dbVer.length() > 0)) {
            	  dbConnectionProps.put("-Kversion", dbVer);
              }
          }
      }
      
      return jobCommand.toString();
  }
  
  /**
   * Uses base64 encoding and no passphrase, then adds -KJobCleanup with the key only when the key
   * is non-blank.
   */
  public static String getCmdStringForJobCleanup(String job_key, ActaRepository repo, String databaseStr) {
    String cmdString = getBaseCmdString(repo, databaseStr,null,true);
    
    if (job_key != null && job_key.trim().length() > 0) {
    	cmdString += " -KJobCleanup" + job_key;
    }
    
    return cmdString;
  }
  
  public static String getCmdStringForExport(ActaRepository repo, String databaseStr, String exportObjectName, int exportObjectType, String label, String atlFileName, String manifestFileName, String errorLogFileName, String traceLogFileName, String monitorLogFileName,String passphrase,boolean LCM,String userCUID) {
   // Password and passphrase are AES-encrypted here, with the key written beside them.
   String cmdString = getBaseCmdString(repo, databaseStr,passphrase,false);
    	cmdString += " -Xp";
    	String exportObjectTypeChar=supportedExportObjectTypeChars[exportObjectType-1];
    	cmdString += "@"+exportObjectTypeChar+"@\""+atlFileName + "\"@\"" + exportObjectName + "\"";
    	cmdString += "@D";
    	if (label!=null && label.length()>0)
    		cmdString += "@\"" + label + "\"";
    	if (LCM) {
    		cmdString += " -XM\"" + manifestFileName + "\"";
    		cmdString += " -XLCM";
    		if (userCUID!=null && userCUID.length()>0)
    			cmdString += " -XC\"" + userCUID + "\"";
    	}
    	cmdString += " -l\"" + traceLogFileName + "\"";
	    cmdString += " -z\"" + errorLogFileName + "\"";
	    cmdString += " -w\"" + monitorLogFileName + "\"";

	    return cmdString;
  }
  
  /**
   * Import form: the base part, -KimportTran and the quoted ATL file, then -XM and -XLCM for LCM,
   * and the trace, error and monitor logs.
   */
  public static String getCmdStringForImport(ActaRepository repo, String databaseStr, String atlFileName,  String manifestFileName, String errorLogFileName, String traceLogFileName, String monitorLogFileName,String passphrase,boolean LCM) {
    String cmdString = getBaseCmdString(repo, databaseStr,passphrase,false);

	  cmdString = cmdString + " -KimportTran";
	  cmdString = cmdString + " -f\"" + atlFileName + "\"";	  
	  if (LCM) {
		  cmdString += " -XM\"" + manifestFileName + "\"";
		  cmdString += " -XLCM";
	  }
	  cmdString += " -l\"" + traceLogFileName + "\"";
    cmdString = cmdString + " -z\"" + errorLogFileName + "\"";
    cmdString = cmdString + " -w\"" + monitorLogFileName + "\"";

	  return cmdString;
	}
	/**
	 * Starts with -U, then the password and passphrase, -S, -N, -Q, the -K server options and -g.
	 * With base64 true both secrets are only base64-encoded; otherwise one AES-256-CFB128 key is
	 * generated, written as -ek"key" before the first secret that needs it and shared by both.
	 */
	public static String getBaseCmdString(ActaRepository repo,String databaseStr,String passphrase,boolean base64)
	{
		 String userName = repo.getUser();
		    String passWord = repo.getPassword();
		    String cmdString = " -U" + userName;
		    String keyStr = null;
		    if(passWord!=null)
		    {
		    	String encryptedPassWord;
		    	if(base64)
		    	{
		    		encryptedPassWord = BCMCrypto.base64Encode(passWord);
		    	}
		    	else
		    	{
		    		keyStr = BCMCrypto.generate_key(CipherAlg.AES_256_CFB128);		    	
		    		encryptedPassWord = BCMCrypto.encrypt(passWord, keyStr);
		    		//get the encryption key
		    		cmdString += " -ek\"" + keyStr + "\"";
		    	}
		    	cmdString += " -P" + encryptedPassWord;
	    	}
		    if(passphrase!=null)
		    {
		    	String encryptedPassphrase;
		    	if(base64)
		    	{
		    		encryptedPassphrase = BCMCrypto.base64Encode(passphrase);
		    	}
		    	else
		    	{
		    		// The key is created here only when there was no password, so at most one -ek
		    		// ever appears.
		    		if(keyStr==null)
		    		{
		    			keyStr = BCMCrypto.generate_key(CipherAlg.AES_256_CFB128);
			    		cmdString += " -ek\"" + keyStr + "\"";
		    		}
		    		encryptedPassphrase = BCMCrypto.encrypt(passphrase, keyStr);
		    	}
		    	cmdString += " -passphrase\"" + encryptedPassphrase + "\"";
		  	}
		    
		    if ((repo.isServerBasedConnection()) &&
		      (repo.getRepositoryDbType() != ActaDbManager.MSSQLSERVER_DB) &&
		      (repo.getRepositoryDbType() != ActaDbManager.SYBASE_DB)) {
		      cmdString = cmdString + " -S" + repo.getMachineName();
		    }
		    else {
		        cmdString = cmdString + " -S" + repo.getProperties().getProperty("database-conn-str");
		    }
		    cmdString = cmdString + " -N" + ActaDbManager.getStrDbType(repo.getRepositoryDbType());

		    String databaseName = repo.getDatabaseName();
		    if (databaseName != null && databaseName.trim().length() > 0 && repo.getRepositoryDbType() != ActaDbManager.HANA_DB)
		    {

		        if (repo.isServerBasedConnection()) {
		            cmdString = cmdString + " -Q" + databaseName;
		        }
		        else {
		            if ((repo.getRepositoryDbType() == ActaDbManager.MSSQLSERVER_DB) ||
		                (repo.getRepositoryDbType() == ActaDbManager.SYBASE_DB)) {
		                // Under Windows authentication the caller's databaseStr is sent in place
		                // of the repository's database name.
		                cmdString = cmdString + " -Q" + (repo.getWindowsAuthen() ? databaseStr : databaseName);
		            }
		        }

		    }
		    
		    if ((repo.isServerBasedConnection()) &&
		      (repo.getRepositoryDbType() != ActaDbManager.MSSQLSERVER_DB) &&
		      (repo.getRepositoryDbType() != ActaDbManager.SYBASE_DB))
		    {
		      cmdString = cmdString + " -Kserver";
		      
		      // port ...
		      String dbPort = repo.getProperties().getProperty("database-port");
		        if ((dbPort != null) &&
		            (dbPort.length() > 0)) {
		            cmdString = cmdString + " -Kport";
		            cmdString = cmdString + dbPort;
		        }
		        
		        // db version ..
		        String dbVer = repo.getProperties().getProperty("DB_VERSION");
		        if ((dbVer != null) &&
		            (dbVer.length() > 0)) {
		            cmdString = cmdString + " -Kversion";
		            cmdString = cmdString + dbVer;
		        }
		    }

		    // Unlike getConnectionCmd, -g is added for any database type and does not remove -U or
		    // -P.
		    if (repo.getWindowsAuthen()) {
		        cmdString = cmdString + " -g";
		    }
	
		    return cmdString;

	}
	/**
	 * CMS form: -S CMS server, -N auth type, -Q quoted repository name, -U and the base64 CMS
	 * password; the property map gets the unquoted name and the plain password.
	 */
	public String getConnectionCmd(AwAdminCMSConnection cms, Properties dbConnectionProps)
    throws ActaException
  {
		String cmsServer = cms.getCMSServer();
		String cmsUser = cms.getCMSUser();
		String cmsPassword = cms.getCMSPassword();
		String cmsAuth = cms.getCMSAuth();
  	StringBuffer jobCommand =  new StringBuffer();
    String encryptedPassword = getEncryptedPassword(cmsPassword);
  	
	jobCommand.append(" -S" + cmsServer);
	jobCommand.append(" -N" + cmsAuth);
	jobCommand.append(" -Q\"" + this._dbRepo.getRepositoryName() + "\"");
	jobCommand.append(" -U" + cmsUser);
	if(encryptedPassword != null)
	{
        jobCommand.append(" -P" + encryptedPassword);
	}
	if(dbConnectionProps != null)
	{
		dbConnectionProps.put("REPO_NAME", _dbRepo.getRepositoryName());
		dbConnectionProps.put("-S", cmsServer);
		dbConnectionProps.put("-N", cmsAuth);
		dbConnectionProps.put("-U", cmsUser);
		dbConnectionProps.put("-Q", _dbRepo.getRepositoryName());
		if(_dbRepo.getRepositoryDbType() == ActaDbManager.MSSQLSERVER_DB)      	  
			dbConnectionProps.put("-g", (_dbRepo.getWindowsAuthen()) ? "1" : "0");
		if (encryptedPassword != null) {
		  dbConnectionProps.put("-P", cmsPassword);
		}
			}
  	
  	return jobCommand.toString();
  }

  /**
   * List form of getConnectionCmd with no leading spaces: -U is always present, -P is quoted and
   * only added when the encoded password is non-empty, and -g is added for any type under Windows
   * authentication.
   */
  public java.util.ArrayList getConnectionCmdAsArray(String userName, String passWord) throws ActaException
  {
  	String serverName = new String();
  	String database = null;
  	String dbType = ActaDbManager.getStrDbType(this._dbRepo.getRepositoryDbType());
  	if(this._dbRepo.getDatabaseName() != null && this._dbRepo.getDatabaseName().trim().length() > 0)
  	{
  		database = this._dbRepo.getDatabaseName();
  	}
  			
  	java.util.ArrayList<String> jobCommand = new java.util.ArrayList<String>();

		String encryptedPassword = getEncryptedPassword(passWord);
		
		jobCommand.add("-N" + dbType);
				  
      if(database != null && database.trim().length() > 0 && this._dbRepo.getRepositoryDbType() != ActaDbManager.HANA_DB)
      {
          if (_dbRepo.isServerBasedConnection()) {
              jobCommand.add("-Q" + database);
          }
          else {
              if ((_dbRepo.getRepositoryDbType() == ActaDbManager.MSSQLSERVER_DB) ||
                  (_dbRepo.getRepositoryDbType() == ActaDbManager.SYBASE_DB)) {
                  jobCommand.add("-Q" + database);
              }
          }
      }

      if ((_dbRepo.isServerBasedConnection()) &&
          (_dbRepo.getRepositoryDbType() != ActaDbManager.MSSQLSERVER_DB) &&
          (_dbRepo.getRepositoryDbType() != ActaDbManager.SYBASE_DB)) {
          
          serverName = _dbRepo.getMachineName();
          jobCommand.add("-Kserver");

          // port ...
          String dbPort = _dbRepo.getProperties().getProperty("database-port");
          if ((dbPort != null) &&
              (dbPort.length() > 0)) {
              jobCommand.add("-Kport" + dbPort);
          }

          // db version ..
          String dbVer = _dbRepo.getProperties().getProperty("DB_VERSION");
          if ((dbVer != null) &&
              (dbVer.length() > 0)) {
              jobCommand.add("-Kversion" + dbVer);
          }
      }
      else {
          serverName = _dbRepo.getProperties().getProperty("database-conn-str");

      }
      
      if (serverName != null && serverName.trim().length() > 0) {

          jobCommand.add("-S" + serverName);
      }
		
		  jobCommand.add("-U" + userName);
		  if (encryptedPassword != null && encryptedPassword.length() > 0) {
		      jobCommand.add("-P" + "\"" + encryptedPassword + "\"");
		  }
      if (_dbRepo.getWindowsAuthen()) {
          jobCommand.add("-g");
      }

      return jobCommand;
  }
  
  /**
   * Builds the options part from the stored job options and the instance flags in a fixed order;
   * some flags carry a trailing space, so the result can hold double spaces.
   */
  protected String getOptionsCmd (boolean modifyGUID)
  {
      StringBuffer jobCommand =  new StringBuffer();
      
      String optionValue = null;
  		optionValue = _options.get("job_remote_machine_name");
  		if (optionValue != null)
  			jobCommand.append(" -L" + optionValue);
  		optionValue = _options.get("job_guid");
  		if (optionValue != null)
      {
        if (modifyGUID) {
          // Only the GUID's hyphens change; every other option value is passed unchanged.
          optionValue = optionValue.replace('-', '_');
        }
  			jobCommand.append(" -G\"" + optionValue + "\"");
      }
  		
  		optionValue = _options.get("job_mode");
  		// Only the exact values "Single-Process" and "yes" switch their flags on; comparisons are
  		// case-sensitive.
  		if (optionValue != null && optionValue.equals("Single-Process"))
  				jobCommand.append(" -np");

  		optionValue = _options.get("job_export_repo");
  		if (optionValue != null && optionValue.equals("yes"))
  				jobCommand.append(" -X");

  		optionValue = _options.get("job_monitor_timer_rate");
  		if ( optionValue != null)
  				jobCommand.append(" -t" + optionValue);
  		else {
          // Used when the job has no timer rate; any exception while asking the administrator
          // keeps 5.
          String defaultTimerRate = "5"; 
          
          // Get the value from the administrator object. Default - 5 will be used in case of any errors
          try {
              defaultTimerRate = AwAdministrator.getAwAdministrator().getJobStatusInterval().getMonitorTimerRate();
          }
          catch (Exception ex) {
              // Ignore exception
          }
          jobCommand.append(" -t" + defaultTimerRate);
      }
  		optionValue = _options.get("job_trace_all");
  		// Tracing everything is sent as -T-1; otherwise the option set's trace number is used.
  		if (optionValue != null && optionValue.equals("yes"))
  		{
  			jobCommand.append(" -T-1");
  		}
  		else
  		{
  			jobCommand.append(" -T" + _options.getTraceNumber());
  		}
  		
  		optionValue = _options.get("job_testmode_enabled");
      if (optionValue != null && optionValue.equals("yes"))
      {
        jobCommand.append(" -test ");
      }
      if(this._enableRecovery)
      {
    	  jobCommand.append(" -Ck ");
      }
      if(this._recoverLastFailed)
      {
    	  jobCommand.append(" -Cr ");
      }
      if(this._collectStat)
      {
    	  jobCommand.append(" -ncollect_cache_stats ");
      }
      if(this._collectCacheSize)
      {
    	  jobCommand.append(" -nCollectCacheSize ");
      }
      if (this._useStat==false) {
    	  jobCommand.append(" -no_use_cache_stats ");
      }
      if(this._resourcePool != null && this._resourcePool.length() > 0)
      {
    	  jobCommand.append(" -resourcePool").append(this._resourcePool).append(" ");
      }
      if(this._clusterLevel != null && this._clusterLevel.length() > 0)
      {
    	  jobCommand.append(" -ClusterLevel").append(this._clusterLevel).append(" ");
      }
      
      if (this._profileName != null && this._profileName.length() > 0)
      {
          jobCommand.append(" -Ksp" + this._profileName);
      }
      
      if (!this._enableAudit) {
    	  jobCommand.append(" -no_audit ");
      }

      if (!this._isValidationStatisticsCollected) {
          jobCommand.append(" -no_dq_capture ");
      }

      if (this._exportDQReports) {
      	jobCommand.append(" -xCR");
      }
      
  		return jobCommand.toString();
  }
  
	/**
	 * Same flags in the same order as getOptionsCmd(true).
	 */
	protected String getOptionsCmd()
	{
		StringBuffer jobCommand =  new StringBuffer();
	    
	    String optionValue = null;
			optionValue = _options.get("job_remote_machine_name");
			if (optionValue != null)
				jobCommand.append(" -L" + optionValue);
			optionValue = _options.get("job_guid");
			if (optionValue != null)
      {
        // Hyphens in the GUID are always passed to the job server as underscores.
        optionValue = optionValue.replace('-', '_');
        
				jobCommand.append(" -G\"" + optionValue + "\"");
      }
			
			optionValue = _options.get("job_mode");
			if (optionValue != null && optionValue.equals("Single-Process"))
					jobCommand.append(" -np");

			optionValue = _options.get("job_export_repo");
			if (optionValue != null && optionValue.equals("yes"))
					jobCommand.append(" -X");

			optionValue = _options.get("job_monitor_timer_rate");
			if ( optionValue != null)
					jobCommand.append(" -t" + optionValue);
			else {

          String defaultTimerRate = "5"; 
          
          // Get the value from the administrator object. Default - 5 will be used in case of any errors
          try {
              defaultTimerRate = AwAdministrator.getAwAdministrator().getJobStatusInterval().getMonitorTimerRate();
          }
          catch (Exception ex) {
              // Ignore exception
          }
          jobCommand.append(" -t" + defaultTimerRate);
      }
			optionValue = _options.get("job_trace_all");
			if (optionValue != null && optionValue.equals("yes"))
			{
				jobCommand.append(" -T-1");
			}
			else
				jobCommand.append(" -T" + _options.getTraceNumber());
			
			optionValue = _options.get("job_testmode_enabled");
      if (optionValue != null && optionValue.equals("yes"))
      {
        jobCommand.append(" -test ");
      }
      if(this._enableRecovery)
      {
    	  jobCommand.append(" -Ck ");
      }
      if(this._recoverLastFailed)
      {
    	  jobCommand.append(" -Cr ");
      }
      if(this._collectStat)
      {
    	  jobCommand.append(" -ncollect_cache_stats ");
      }
      if(this._collectCacheSize)
      {
    	  jobCommand.append(" -nCollectCacheSize ");
      }
      if (this._useStat==false) {
    	  jobCommand.append(" -no_use_cache_stats ");
      }
      if(this._resourcePool != null && this._resourcePool.length() > 0)
      {
    	  jobCommand.append(" -resourcePool").append(this._resourcePool).append(" ");
      }
      if(this._clusterLevel != null && this._clusterLevel.length() > 0)
      {
    	  jobCommand.append(" -ClusterLevel").append(this._clusterLevel).append(" ");
      }
      
      if (this._profileName != null && this._profileName.length() > 0)
      {
          jobCommand.append(" -Ksp" + this._profileName);
      }
      
      if (!this._enableAudit) {
    	  jobCommand.append(" -no_audit ");
      }

      if (!this._isValidationStatisticsCollected) {
          jobCommand.append(" -no_dq_capture ");
      }

      if (this._exportDQReports) {
      	jobCommand.append(" -xCR");
      }

    return jobCommand.toString();
	 }
	  
  /**
   * Delegates to the static builder with this job's global variables.
   */
  protected String getGVCommandString(int option) throws ActaException
  {
	  return AwJobCommandOptions.getGVCommandString ( _gvParams);
  }
  /**
   * Delegates to the static builder with this job's substitution parameters.
   */
  protected String getSVCommandString() throws ActaException
  {
	  return AwJobCommandOptions.getSVCommandString( _svParams);
  }
  /**
   * Joins "key=base64(value);" for each non-null entry in the map's iteration order, then cuts the
   * text into pieces of at most 55 characters, each written as -CSV"piece" plus a space. A
   * 120-character text gives pieces of 55, 55 and 10; pieces may split an entry, and an empty
   * result yields "".
   */
  public static String getSVCommandString(HashMap<String,String> svParams) throws ActaException
  {
	  if(svParams == null || svParams.size() == 0)
	  {
		  return "";
	  }
	  StringBuffer svParametersValue = new StringBuffer();
      for(String key : svParams.keySet())
      {
    	  if(REPOSITORY_NAME.equals(key))
    		  continue;
    	  String value = svParams.get(key);
    	  if(value != null)
    	  {
    		  try
    		  {
    			  String valueStr = BCMCrypto.base64Encode(value);
    			  svParametersValue.append(key + "=" + valueStr + ";");
    		  }
    		  catch (Exception ex)
    		  {
    			  // Wraps any encoding failure so callers see only ActaException.
    			  throw new  ActaException(ex);
    		  }
    	  }
      }
      StringBuffer svParamCmd = new StringBuffer();
      for(int j=0;j<svParametersValue.length();)
      {
    	  svParamCmd.append("-CSV\"");
    	  int cutTill = (svParametersValue.length() - j) > MAX_GV_LENGTH ? MAX_GV_LENGTH:(svParametersValue.length() - j);
          svParamCmd.append(svParametersValue.substring(j,j+cutTill));
          j += cutTill;
          svParamCmd.append("\" ");
      }
      return svParamCmd.toString();
  }
/**
 * Same chunking as the substitution builder but in array order with -GV chunks; null or empty
 * input, or only null values, gives "".
 */
public static String getGVCommandString(ALVarParam[] gvParams) throws ActaException {
	if(gvParams == null || gvParams.length==0)
	 {
		return "";
	 }
	 StringBuffer gvParametersValue=new StringBuffer();
     for(int i=0; i<gvParams.length; i++) 
     {
    	 String value = gvParams[i].getValue();
    	 if(value != null)
    	 {
    		 try 
    		 {
    			 String valueStr = BCMCrypto.base64Encode(value);
    			 gvParametersValue.append(gvParams[i].getName()+"="+valueStr+";");
    		 }
    		 catch (Exception ex) 
    		 {
    			 throw new  ActaException(ex);
    		 }
    	 }
     }
     StringBuffer gvParamCmd = new StringBuffer();
     for(int j=0;j<gvParametersValue.length();)
     {
 		gvParamCmd.append("-GV\"");
 		int cutTill = (gvParametersValue.length() - j) > MAX_GV_LENGTH ? MAX_GV_LENGTH:(gvParametersValue.length() - j);
 		gvParamCmd.append(gvParametersValue.substring(j,j+cutTill));
 		j += cutTill;
 		gvParamCmd.append("\" ");
     }
     return gvParamCmd.toString();

}
/**
 * Runs the 55-character chunking loop on a fixed sample list and prints the resulting -GV chunks
 * to standard output.
 */
public static void main(String[] args)
{
	StringBuffer gvParamCmd = new StringBuffer();
	StringBuffer gvParametersValue = new StringBuffer("GV1=1234567890;GV2=1xxxxxxxx0yyyyyyyyy0zzzzzzzzz01234567890!!!!!!!!!0~~~~~~~~~0@@@@@@@@@0;GV3=1$$$$$$$$0#1234567#0^^^^^^^^^0&&&&&&&&&0*********01((((((((0)))))))))0;GV44=blablabla;");
    for(int j=0;j<gvParametersValue.length();)
    {
		gvParamCmd.append("-GV\"");
		int cutTill = (gvParametersValue.length() - j) > MAX_GV_LENGTH ? MAX_GV_LENGTH:(gvParametersValue.length() - j);
		gvParamCmd.append(gvParametersValue.substring(j,j+cutTill));
		j += cutTill;
		gvParamCmd.append("\" ");
    }
    System.out.println(gvParamCmd.toString());
}
  
}
