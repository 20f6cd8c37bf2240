/*
 * Holds the web-service options of the admin server: which admin operations require session
 * security, which operations and services log failed requests, job web-service auto update,
 * tracing, and connection limits and waits read through getters. loadConfiguration reads each
 * option from a Configurator by the property names declared below, and saveConfiguration writes
 * them back under the same names. Most options keep their current value when a property is absent,
 * but a few fall back to fixed defaults. Setters are synchronized, while getters read the fields
 * without locking. load and save only delegate to these two methods.
 */
package com.teldania.admin;

import com.teldania.util.ActaException;
import com.teldania.util.AwArchive;
import com.teldania.util.Configurator;
import com.teldania.util.log.ActaLoggerManager;

import java.util.logging.Logger;

public class AwWebServices implements AwArchive {
	/** a logger. */
	protected static Logger _logger = ActaLoggerManager.getLogger(AwWebServices.class);

    public static final String VALIDATE_SESSION = "validate-session";
    public static final String ENABLE_JOB_ATTRIBUTES = "enable-job-attributes";
    public static final String WEBSERVICE_OPTION_UPGRADED = "web-services-option-upgraded";
    public static final String ENABLE_PROFILING_OPERATION = "enable-profiling-operation";
    public static final String WEBSERVICE_NODE = "web-services";

    public static final String ENABLE_SECURITY_BATCH_ADMIN = "enable_security_batch_admin";
    public static final String ENABLE_SECURITY_RT_ADMIN = "enable_security_rt_admin";
    public static final String ENABLE_SECURITY_REPO_OPS = "enable_security_repo_ops";
    public static final String ENABLE_SECURITY_MDS = "enable_security_mds";
    public static final String ENABLE_SECURITY_VDS = "enable_security_vds";
    
    public static final String ENABLE_FAILED_REQUEST_LOGGING_OPS = "enable_failed_request_logging_ops";
    public static final String ENABLE_FAILED_REQUEST_LOGGING_SERVICES = "enable_failed_request_logging_services";

    
    /**
     * Tag values end in a colon and are matched ignoring case by setEnableAdminWebServiceSecurity
     * and isSessionSecurityEnabled, so callers must pass e.g. "BATCH_ADMIN:" including the colon.
     */
    public static final String BATCH_ADMIN_WS = "BATCH_ADMIN:";
    public static final String RT_ADMIN_WS = "RT_ADMIN:";
    public static final String REPO_OP_ADMIN_WS = "REPO_OP_ADMIN:";
    public static final String MDS_WS = "METADATA_SERVICES:";
    public static final String VDS_WS = "VIEWDATA_SERVICES:";
    
    
    public static final String ENABLE_BATCH_JOB_WS_AUTO_UPDATE = "enable-job_ws-auto_update";
    public static final String BATCH_JOB_WS_UPDATE_INTERVAL = "job_ws-update-interval";

    public static final String ENABLE_WEBSERVICE_TRACE = "enable-webservice-trace";
    public static final String DEBUG_FAILEDPARSING_SOAP_REQUEST = "debug-failedparsing-soap-request";
    
    public static final String WS_RTSERVICE_ATTEMPT_START_ON_INVOKE = "rtservice-attempt-start-oninvoke";
    
	public static final String WS_RTCONN_MAX_ACTIVE = "ws-conn-max-active";
	public static final String WS_RTCONN_MAX_IDLE = "ws-conn-max-idle";
	public static final String WS_RTCONN_MIN_IDLE = "ws-conn-min-idle";
	public static final String WS_RTCONN_WHEN_EXHAUSTED_ACTION = "ws-conn-when-exhausted-action";
	/**
	 * Stored forms of m_whenExhaustedAction: "fail" is 0, "block" 1 and "grow" 2.
	 */
	public static final String WHEN_EXHAUSTED_ACTION_BLOCK = "block";
	public static final String WHEN_EXHAUSTED_ACTION_FAIL = "fail";
	public static final String WHEN_EXHAUSTED_ACTION_GROW = "grow";
	public static final String WS_RTCONN_MAX_WAIT = "ws-conn-max-wait";
	
	public static final String WS_ASCONN_MAX_RETRY = "ws-as-conn-max-retry";
	
	public static final String RTSERVICE_MAX_WAIT = "rtservice-max-wait";
        
	// Security options
	private boolean _validateSession = false;
	private boolean _enableJobAttributes = false;
	/**
	 * Becomes true once the stored configuration carries web-services-option-upgraded=TRUE. After
	 * that, loadConfiguration stops reading validate-session and enable-job-attributes, and
	 * saveConfiguration stops rewriting them.
	 */
	private boolean _optionUpgraded = false;
	private boolean _enableProfilingOperation = false;

	// "BATCH_ADMIN:"
	private AwAdminConfigList _security_enabled_batch_admins =
        new AwAdminConfigList(
            "Get_BatchJob_List Get_BatchJob_RunIDs Get_BatchJob_Status Get_Error_Log Get_Job_Input_Format Get_Monitor_Log Get_Trace_Log Run_Batch_Job Stop_Batch_Job Get_BatchJob_ExeDetail " +
            "Get_DF_Monitor_Log Get_DF_Monitor_Log_Pivot Get_DF_Auditdata Get_BatchJob_FlowDetails Get_Scheduled_Tasks Get_MC_Machine_Timezone");
	
    // "RT_ADMIN:"
	private AwAdminConfigList _security_enabled_rt_admins =
						new AwAdminConfigList("Get_RTMsg_Format Get_RTService_List Run_Realtime_Service");

    // "REPO_OP_ADMIN:"
	private AwAdminConfigList _security_enabled_repo_ops =
						new AwAdminConfigList("Compact_Repo Delete_Repo_Objects Import_Repo_Object Validate_Repo_Object Export_DQReport Import_Connection_String " +
											  "Get_Repository_List Encrypt_Password");

    // "METADATA_SERVICES:"
	private String _security_enabled_mds = "";

    // "VIEWDATA_SERVICES:"
	private String _security_enabled_vds = "";

	// logging for failed requests for admin ops
	private AwAdminConfigList _failed_request_logging_enabled_ops = new AwAdminConfigList("");
	// logging for failed requests for services
	private AwAdminConfigList _failed_request_logging_enabled_services = new AwAdminConfigList("");

	// job webservice auto update feature option
	private boolean _enableBatchJobWSUpdate = true;
	/**
	 * Read from job_ws-update-interval; 15 is used when that property is absent or is not a whole
	 * number.
	 */
	private int _batch_job_ws_update_interval = 15;
	private boolean _enableWebserviceTrace = false;
	private boolean _debugFailedParsingSOAPRequest = false;
	
	private boolean _wsRTServiceAttemptStartOnInvoke = false;
	private int m_maxActive = 8;
	private int m_maxIdle = 8;
	private int m_minIdle = 0;
	// 0 = fail, 1 = block, 2 = grow
	private byte m_whenExhaustedAction = 1;	// default wait until timeout
	/**
	 * 60 * 1000 = 60000 milliseconds.
	 */
	private int m_maxWait = 60 * 1000;	// default 1 minute
	
	// AS connection retry
	private int m_maxRetry = 20;

	// configure rtservice max wait
	private int m_rtserviceMaxWait = 10 * 60 * 1000;
	

	private static final AwAdminResource _adminMsgServer =
		(AwAdminResource) AwAdminResource.getResourceBundle();

	/**
	 * Constructor.
	 */
	public AwWebServices() {
		// Repeats the field initializers, so a new instance starts with auto update on, an
		// interval of 15, and trace and SOAP-parse debugging off.
		_enableBatchJobWSUpdate = true;
		_batch_job_ws_update_interval = 15;
		_enableWebserviceTrace = false;
		_debugFailedParsingSOAPRequest = false;
	}

	/**
	 * Returns the purpose of this class.
	 * @return		Purpose of this class.
	 */
	public String getArchiveName() { return WEBSERVICE_NODE; }

	/**
	 * Loads properties from special purpose configurator.
	 * @param	conf	special purpose configurator instance
	 * @exception	ActaException	failed to load properties
	 */
	public void load(Configurator conf) throws ActaException {
		loadConfiguration(conf);
	}

	/**
	 * Loads properties from special purpose configurator.
	 * @param	conf	special purpose configurator instance
	 * @exception	ActaException	failed to load properties
	 */
	public void loadConfiguration(Configurator conf) throws ActaException {

		// The upgrade flag is read first because it decides whether the two options below are read
		// at all.
		String prop = conf.readProperty(WEBSERVICE_OPTION_UPGRADED);
		if (prop != null)
		{
			// Only TRUE, ignoring case, sets the flag; any other value leaves it as it was.
			if ("TRUE".equalsIgnoreCase(prop))
				_optionUpgraded = true;
		}

		if (!_optionUpgraded)
		{
			// Unlike most options, an absent or non-TRUE value resets this one to false rather
			// than keeping the current value.
			prop = conf.readProperty(VALIDATE_SESSION);
			if (prop != null && "TRUE".equalsIgnoreCase(prop))
				_validateSession = true;
			else
				_validateSession = false;

			prop = conf.readProperty(ENABLE_JOB_ATTRIBUTES);
			if (prop != null && "TRUE".equalsIgnoreCase(prop))
				_enableJobAttributes = true;
			else
				_enableJobAttributes = false;
		}

		// Loading can only switch this on; an absent or FALSE value leaves the current value, so a
		// reload does not clear it.
		prop = conf.readProperty(ENABLE_PROFILING_OPERATION);
		if (prop != null && "TRUE".equalsIgnoreCase(prop))
			_enableProfilingOperation = true;

		// An absent property keeps the list from the field initializer; a present one, even an
		// empty one, is passed to set.
		prop = conf.readProperty(ENABLE_SECURITY_BATCH_ADMIN);
		if (prop != null)
			_security_enabled_batch_admins.set(prop);

		prop = conf.readProperty(ENABLE_SECURITY_RT_ADMIN);
		if (prop != null)
			_security_enabled_rt_admins.set(prop);

		prop = conf.readProperty(ENABLE_SECURITY_REPO_OPS);
		if (prop != null)
			_security_enabled_repo_ops.set(prop);
		
		// read ops to enable failed request logging
		prop = conf.readProperty(ENABLE_FAILED_REQUEST_LOGGING_OPS);
		if (prop != null)
			_failed_request_logging_enabled_ops.set(prop);
		
		// read services to enable failed request logging
		prop = conf.readProperty(ENABLE_FAILED_REQUEST_LOGGING_SERVICES);
		if (prop != null)
			_failed_request_logging_enabled_services.set(prop);
		
		// Kept as a raw string, which isSessionSecurityEnabled later searches by substring.
		prop = conf.readProperty(ENABLE_SECURITY_MDS);
		if (prop != null)
			_security_enabled_mds = prop;
		
		prop = conf.readProperty(ENABLE_SECURITY_VDS);
		if (prop != null)
			_security_enabled_vds = prop;
		
		prop = conf.readProperty(ENABLE_BATCH_JOB_WS_AUTO_UPDATE);
		// Only FALSE, ignoring case, turns auto update off; absence or any other value turns it
		// on.
		if (prop != null && "FALSE".equalsIgnoreCase(prop))	// default to true
			_enableBatchJobWSUpdate = false;
		else
			_enableBatchJobWSUpdate = true;
		
		prop = conf.readProperty(BATCH_JOB_WS_UPDATE_INTERVAL);
		if (prop != null)
		{
			// A non-numeric value such as "abc" falls back to 15 instead of failing the load,
			// while "30" gives 30.
			try
			{
				_batch_job_ws_update_interval = Integer.parseInt(prop);
			}
			catch (Exception ex)
			{
				_batch_job_ws_update_interval = 15;
			}
		}
		else
			_batch_job_ws_update_interval = 15;
		
		prop = conf.readProperty(ENABLE_WEBSERVICE_TRACE);
		// These three flags use equals, so only upper-case TRUE turns them on; "true" leaves the
		// current value.
		if (prop != null && "TRUE".equals(prop))
			_enableWebserviceTrace = true;

		prop = conf.readProperty(WS_RTSERVICE_ATTEMPT_START_ON_INVOKE);
		if (prop != null && "TRUE".equals(prop))
			_wsRTServiceAttemptStartOnInvoke = true;

		prop = conf.readProperty(DEBUG_FAILEDPARSING_SOAP_REQUEST);
		if (prop != null && "TRUE".equals(prop))	// turn on debug at runtime
			_debugFailedParsingSOAPRequest = true;

		String configParam = conf.readProperty(WS_RTCONN_MAX_ACTIVE);
		if (configParam != null && configParam.length() > 0){
			// new Integer parses the text and auto-unboxes it. A non-numeric value throws
			// NumberFormatException out of loadConfiguration, and the options read after it keep
			// their previous values. Negative numbers are accepted for the three size limits.
			m_maxActive = new Integer(configParam);
		}

		configParam = conf.readProperty(WS_RTCONN_MAX_IDLE);
		if (configParam != null && configParam.length() > 0){
			m_maxIdle = new Integer(configParam);
		}
		configParam = conf.readProperty(WS_RTCONN_MIN_IDLE);
		if (configParam != null && configParam.length() > 0){
			m_minIdle = new Integer(configParam);
		}
		configParam = conf.readProperty(WS_RTCONN_WHEN_EXHAUSTED_ACTION);
		// readProperty may return null here. equalsIgnoreCase(null) is false, so an absent value
		// ends in the block branch like any unknown text, while "GROW" gives 2.
		if (WHEN_EXHAUSTED_ACTION_FAIL.equalsIgnoreCase(configParam))
			m_whenExhaustedAction = 0;
		else if (WHEN_EXHAUSTED_ACTION_GROW.equalsIgnoreCase(configParam))
			m_whenExhaustedAction = 2;
		else	// block or unknown, set default block
			m_whenExhaustedAction = 1;
		configParam = conf.readProperty(WS_RTCONN_MAX_WAIT);
		if (configParam != null && configParam.length() > 0){
			int maxWait = new Integer(configParam);
			// A negative value is ignored and the previous value stays, e.g. -1 leaves the 60000
			// default; 0 is accepted.
			if (maxWait >= 0) {
				m_maxWait = maxWait;
			}
		}


		// AS connection retry
		configParam = conf.readProperty(WS_ASCONN_MAX_RETRY);
		if (configParam != null && configParam.length() > 0){
			int maxRetryCount = new Integer(configParam);
			if (maxRetryCount >= 0) {
				m_maxRetry = maxRetryCount;
			}
		}

		// Default 10 * 60 * 1000 = 600000; any non-negative value replaces it, and a non-numeric
		// one throws as above.
		configParam = conf.readProperty(RTSERVICE_MAX_WAIT);
		if (configParam != null && configParam.length() > 0){
			int rtserviceMaxWait = new Integer(configParam);
			if (rtserviceMaxWait >= 0) {
				m_rtserviceMaxWait = rtserviceMaxWait;
			}
		}
	}

	/**
	 * Saves properties into special purpose configurator.
	 * @param	conf	special purpose configurator instance
	 * @exception	ActaException	failed to save properties
	 */
	public void save(Configurator conf) throws ActaException {
		saveConfiguration(conf);
	}

	/**
	 * Saves properties into special purpose configurator.
	 * @param	conf	special purpose configurator instance
	 * @exception	ActaException	failed to save properties
	 */
	public void saveConfiguration(Configurator conf) throws ActaException {

		// On a save without the upgrade flag, the flag is written as TRUE and the two options as
		// FALSE, whatever their in-memory values; any later load then skips reading them.
		if (!_optionUpgraded)
		{
			conf.writeProperty(WEBSERVICE_OPTION_UPGRADED, "TRUE");
			conf.writeProperty(VALIDATE_SESSION, "FALSE");
			conf.writeProperty(ENABLE_JOB_ATTRIBUTES, "FALSE");
		}

		conf.writeProperty(ENABLE_PROFILING_OPERATION, _enableProfilingOperation ? "TRUE" : "FALSE");
		conf.writeProperty(ENABLE_SECURITY_BATCH_ADMIN, _security_enabled_batch_admins.toString());
		conf.writeProperty(ENABLE_SECURITY_RT_ADMIN, _security_enabled_rt_admins.toString());
		conf.writeProperty(ENABLE_SECURITY_REPO_OPS, _security_enabled_repo_ops.toString());

		// Empty metadata and view-data strings are left out, while the three admin lists are
		// always written, even when empty.
		if (_security_enabled_mds != null && _security_enabled_mds.length() > 0)
			conf.writeProperty(ENABLE_SECURITY_MDS, _security_enabled_mds);

		if (_security_enabled_vds != null && _security_enabled_vds.length() > 0)
			conf.writeProperty(ENABLE_SECURITY_VDS, _security_enabled_vds);

		conf.writeProperty(ENABLE_FAILED_REQUEST_LOGGING_OPS, _failed_request_logging_enabled_ops.toString());
		conf.writeProperty(ENABLE_FAILED_REQUEST_LOGGING_SERVICES, _failed_request_logging_enabled_services.toString());
		
		conf.writeProperty(ENABLE_BATCH_JOB_WS_AUTO_UPDATE, _enableBatchJobWSUpdate ? "TRUE" : "FALSE");
		conf.writeProperty(BATCH_JOB_WS_UPDATE_INTERVAL, Integer.toString(_batch_job_ws_update_interval));
		conf.writeProperty(ENABLE_WEBSERVICE_TRACE, _enableWebserviceTrace ? "TRUE" : "FALSE");
		conf.writeProperty(WS_RTSERVICE_ATTEMPT_START_ON_INVOKE, _wsRTServiceAttemptStartOnInvoke ? "TRUE" : "FALSE");
		conf.writeProperty(DEBUG_FAILEDPARSING_SOAP_REQUEST, _debugFailedParsingSOAPRequest ? "TRUE" : "FALSE");

		conf.writeProperty(WS_RTCONN_MAX_ACTIVE, new Integer(m_maxActive).toString());
		conf.writeProperty(WS_RTCONN_MAX_IDLE, new Integer(m_maxIdle).toString());
		conf.writeProperty(WS_RTCONN_MIN_IDLE, new Integer(m_minIdle).toString());
		// Reverse of the load mapping: 0 saves "fail", 2 saves "grow", and 1 or any other byte
		// saves "block".
		String whenExhaustedActionS = WHEN_EXHAUSTED_ACTION_BLOCK;
		if (m_whenExhaustedAction == 0)
			whenExhaustedActionS = WHEN_EXHAUSTED_ACTION_FAIL;
		else if (m_whenExhaustedAction == 2)
			whenExhaustedActionS = WHEN_EXHAUSTED_ACTION_GROW;
		conf.writeProperty(WS_RTCONN_WHEN_EXHAUSTED_ACTION, whenExhaustedActionS);
		conf.writeProperty(WS_RTCONN_MAX_WAIT, new Integer(m_maxWait).toString());

		// AS connection retry
		conf.writeProperty(WS_ASCONN_MAX_RETRY, new Integer(m_maxRetry).toString());

		// rtservice polling wait time 
		conf.writeProperty(RTSERVICE_MAX_WAIT, new Integer(m_rtserviceMaxWait).toString());
	}

	public synchronized void setValidateSessionId(boolean validate) {
		_validateSession = validate;
	}

	public boolean getValidateSessionId() {
		return _validateSession;
	}

	public synchronized void setEnableJobAttributes(boolean enable) {
		_enableJobAttributes = enable;
	}

	/**
	 * Only the three admin lists can change here; the metadata and view-data strings have no
	 * setter, and an unrecognized tag is ignored without error.
	 */
	public synchronized void setEnableAdminWebServiceSecurity(String adminWSTag, String webServiceName, boolean enable) {

		if (BATCH_ADMIN_WS.equalsIgnoreCase(adminWSTag))
			_security_enabled_batch_admins.update(webServiceName, enable);
		else if (RT_ADMIN_WS.equalsIgnoreCase(adminWSTag))
			_security_enabled_rt_admins.update(webServiceName, enable);
		else if (REPO_OP_ADMIN_WS.equalsIgnoreCase(adminWSTag))
			_security_enabled_repo_ops.update(webServiceName, enable);
	}

	public synchronized void setEnableAdminWebServiceFailedRequestLogging(String webServiceName, boolean enable) {
		_failed_request_logging_enabled_ops.update(webServiceName, enable);
	}

	public synchronized void setEnableServiceFailedRequestLogging(String webServiceName, boolean enable) {
		_failed_request_logging_enabled_services.update(webServiceName, enable);
	}

	public boolean getEnableJobAttributes() {
		return _enableJobAttributes;
	}

	public synchronized void setEnableProfilingOperation(boolean enable) {
		_enableProfilingOperation = enable;
	}

	public boolean getEnableProfilingOperation() {
		return _enableProfilingOperation;
	}

	public boolean getOptionUpgraded(){
		return _optionUpgraded;
	}

	/**
	 * Prints properties managed by this class.
	 * @return        Properties managed by this class.
	 */
	public String toString() {
		// Reports only the session-validation flag, inserted into message 3012023.
		return _adminMsgServer.getMessageWithId("3012023", "" + _validateSession);
	}
	
	public String getName() {
		return null;
	}
	
	public boolean isSessionSecurityEnabled(String adminWSTag, String webServiceName) {

		boolean isEnabled = false;
		
		// An unrecognized tag leaves isEnabled false.
		if (BATCH_ADMIN_WS.equalsIgnoreCase(adminWSTag))
			isEnabled = _security_enabled_batch_admins.isEnabled(webServiceName);
		else if (RT_ADMIN_WS.equalsIgnoreCase(adminWSTag))
			isEnabled = _security_enabled_rt_admins.isEnabled(webServiceName);
		else if (REPO_OP_ADMIN_WS.equalsIgnoreCase(adminWSTag))
			isEnabled = _security_enabled_repo_ops.isEnabled(webServiceName);
		else if (MDS_WS.equalsIgnoreCase(adminWSTag))
			isEnabled = _security_enabled_mds.indexOf(webServiceName) >= 0;
		else if (VDS_WS.equalsIgnoreCase(adminWSTag))
			isEnabled = _security_enabled_vds.indexOf(webServiceName) >= 0;
		
		return isEnabled;
	}
	
	/**
	 * repo and admin are used only for the Batch_Jobs port. There the setting comes from the job's
	 * own entry in the enabled-job collection rather than from the lists here. An unknown port, or
	 * a job not enabled as a web service, gives false.
	 */
	public boolean isFailedRequestLoggingEnabled(String port, String repo, String wsOperation, AwAdministrator admin) {

		boolean isEnabled = false;
		
		// The three admin ports share the ops list; port names are compared exactly, including
		// case.
		if ("Batch_Job_Admin".equals(port) || "Realtime_Service_Admin".equals(port)
				|| "Repo_Operations".equals(port)) {
			isEnabled = _failed_request_logging_enabled_ops.isEnabled(wsOperation);
		}
		else if ("Real-time_Services".equals(port)) {
			isEnabled = _failed_request_logging_enabled_services.isEnabled(wsOperation);
		}
		else if ("Batch_Jobs".equals(port)) {		
			AwWebServiceEnabledJobs wsEnabledJobs = admin.getWebServiceEnabledJobs();
			AwWebServiceEnabledJob wsEnabledJob = wsEnabledJobs.getWebEnabledJob(repo,	wsOperation);
			if (wsEnabledJob == null)
				return false ;
			else 
				return wsEnabledJob.isFailedRequestLoggingEnabled();
		}
		else
			return false ;

		return isEnabled;
	}

	public boolean isBatchJobWSAutoUpdateEnabled()
	{
		return _enableBatchJobWSUpdate;
	}
	
	public int getBatchJobWSInterval()
	{
		// Returns the interval as loaded, 15 unless a parsed value replaced it.
		int updateInterval = 15;
		try
		{
			updateInterval = _batch_job_ws_update_interval;
		}
		catch (Exception ex)
		{
			_logger.warning(ex.getLocalizedMessage());
		}

		return updateInterval;
	}
	
	public boolean isWebserviceTraceEnabled()
	{
		return _enableWebserviceTrace;
	}

	public boolean isDebugFailedSOAPRequestEnabled()
	{
		return _debugFailedParsingSOAPRequest;
	}
	
	public int getMaxActive() {
		return m_maxActive;
	}
	public int getMaxIdle() {
		return m_maxIdle;
	}
	/**
	 * Milliseconds; loading assigns only non-negative values, and the default is 60000.
	 */
	public int getMaxWait() {
		return m_maxWait;
	}
	public int getMinIdle() {
		return m_minIdle;
	}
	/**
	 * 0 fail, 1 block, 2 grow, as stored by saveConfiguration.
	 */
	public byte getWhenExhaustedAction() {
		return m_whenExhaustedAction;
	}

	// AS connection retry
	public int getMaxRetryCount() {
		return m_maxRetry;
	}

	public int getRTServiceMaxWait() {
		// Milliseconds, default 600000.
		return m_rtserviceMaxWait;
	}

	public boolean getWSRTServiceAttemptRestartOnInvoke()
	{
		// Set only when loading finds rtservice-attempt-start-oninvoke equal to upper-case TRUE;
		// this class has no setter for it.
		return _wsRTServiceAttemptStartOnInvoke;
	}

}
