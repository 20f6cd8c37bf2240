package com.teldania.accessserver;

/**
 * Configuration of one service as a string property bag. Numeric and flag values are stored as
 * decimal strings and parsed on each read.
 */
public class AwASServiceConfiguration extends AwASDataObject
{

	protected AwASService _service;

	/* service properties */
	public final static String SERVICE_NAME = "service-name";  //$NON-NLS-1$
	public final static String JOB_NAME = "job-name";  //$NON-NLS-1$
	public final static String JOB_TRACE = "job-trace";  //$NON-NLS-1$
	public final static String START_TIMEOUT = "start-timeout";  //$NON-NLS-1$
	public final static String QUEUING_TIMEOUT = "queuing-timeout";  //$NON-NLS-1$
	public final static String PROCESSING_TIMEOUT = "processing-timeout";  //$NON-NLS-1$
	public final static String RETRY_COUNT = "retry-count";  //$NON-NLS-1$
	public final static String REQUEST_COUNT = "request-count";  //$NON-NLS-1$
	public final static String ENABLED = "enabled";  //$NON-NLS-1$
	public final static String WEBSERVICE_ENABLED = "webservice-enabled";  //$NON-NLS-1$
	public final static String WEBSESSIONSECURITY_ENABLED = "websessionsecurity-enabled";  //$NON-NLS-1$

	public static final String UNDEFINED = "Undefined"; 
	public final static String DATAFLOW_NAME = "dataflow-name"; 
	public final static String REPO_NAME = "repository-name"; 
	public final static String DATABASE_NAME = "database-name"; 
	public final static String DATABASE_TYPE = "repository-type"; 
	public final static String DB_SERVER_NAME = "server-name"; 
	public final static String USERNAME = "username"; 
	public final static String PROFILE_NAME = "profile-name"; 

    public final static String ADAPTER_INSTANCE_NAME = "adapter-instance-name";
    public final static String ADAPTER_JOBSERVER_NAME = "adapter-js-name";

	/**
	 * Starts with no properties. Callers fill it through load, and the bound service lets
	 * toXMLString work immediately.
	 */
	protected AwASServiceConfiguration(AwASService service)
	{
		_service = service;
	}

	/**
	 * Leaves _service null, so toXMLString throws NullPointerException until setService is called.
	 * The AwASService methods that send a configuration call setService first.
	 */
	public AwASServiceConfiguration(String serviceName)
	{
		_service = null;
		setProperty( SERVICE_NAME, serviceName);
	
		/* set some default values */
		setProperty( JOB_NAME, UNDEFINED);
		setProperty( DATAFLOW_NAME, UNDEFINED);

		setProperty( JOB_TRACE, "0"); //$NON-NLS-1$
		// Every numeric and flag property gets a default here, so the int getters cannot fail on a
		// configuration built this way. Flags default to "0", meaning disabled.
		setProperty( START_TIMEOUT, "300"); //$NON-NLS-1$
		setProperty( QUEUING_TIMEOUT, "400"); //$NON-NLS-1$
		setProperty( PROCESSING_TIMEOUT, "200"); //$NON-NLS-1$
		setProperty( RETRY_COUNT, "0"); //$NON-NLS-1$
		setProperty( REQUEST_COUNT, "10000"); //$NON-NLS-1$
		setProperty( WEBSERVICE_ENABLED, "0"); //$NON-NLS-1$
		setProperty( WEBSESSIONSECURITY_ENABLED, "0"); //$NON-NLS-1$
		setProperty( ENABLED, "0"); //$NON-NLS-1$
        // Empty adapter names make isCDCService false by default.
        setProperty( ADAPTER_INSTANCE_NAME, ""); //$NON-NLS-1$
        setProperty( ADAPTER_JOBSERVER_NAME, ""); //$NON-NLS-1$
	}
	/*
	 * update the service (name) in the configuration
	 * 
	 * @param the service
	 */
	public void setService(AwASService service)
	{
		// The property is taken from the service, so a name set earlier through setServiceName is
		// replaced.
		setProperty(SERVICE_NAME,service.getServiceName());
		_service = service;
	}

	/*
	 * get the service name in the configuration
	 * 
	 * @return the service name
	 */
	public String getServiceName()
	{
		return getProperty(SERVICE_NAME);
	}	
	
		
	/*
	 * get the job name in the configuration
	 * 
	 * @return the job name
	 */
	public String getJobName()
	{
		return getProperty(JOB_NAME);
	}

	/*
	 * get the flow_name associated with the service from the configuration
	 * 
	 * @return the flow name
	 */
	public String getFlowName()
	{
		return getProperty(DATAFLOW_NAME);
	}	
	
	/**
	 * get the repository name
	 * 
	 */
	public String getRepositoryName()
	{
		return getProperty(REPO_NAME);
	}
	
	/**
	 * get the database name
	 * 
	 */
	public String getDatabase()
	{
		return getProperty(DATABASE_NAME);
	}

	/**
	 * get the database type
	 * 
	 */	
	public String getDatabaseType()
	{
		return getProperty(DATABASE_TYPE);
	}	
	
	/**
	 * get the dbserver name
	 * 
	 */		
	public String getDBServerName()
	{
		return getProperty(DB_SERVER_NAME);
	}
	/**
	 * get the username 
	 * 
	 */
	public String getUserName()
	{
		return getProperty(USERNAME);
	}
	
	/**
	 * get the webdeploy profile name
	 */
    public String getProfileName(){
        return getProperty(PROFILE_NAME);
    }
    
    public String getAdapterInstanceName()
    {
        return getProperty(ADAPTER_INSTANCE_NAME);
    }
    
    public String getAdapterJSName()
    {
        return getProperty(ADAPTER_JOBSERVER_NAME);
    }
	/*
	 * returns true if job tracing is enabled
	 * 
	 * @param true if job tracing is enabled
	 */
	public boolean isTraceEnabled()
	{
		// Any level above 0 counts as tracing on.
		return getJobTrace() > 0;
	}
	
    /**
     * returns true if Adapter instance is provided for CDC service
     */
    public boolean isCDCService()
    {
        String adapterInstanceName = getAdapterInstanceName();
        // True only for a non-null, non-empty adapter instance name.
        return adapterInstanceName != null && adapterInstanceName.length() > 0;
    }

    /*
	 * get the job tracing level
	 * 
	 * @return job tracing level
	 */
	public int getJobTrace() 
	{
		// On a loaded configuration, a property absent from the server XML makes Integer.parseInt
		// throw NumberFormatException. The other int getters behave the same way.
		return Integer.parseInt( getProperty(JOB_TRACE));
	}

	/*
	 * get the service start timeout
	 * 
	 * @return start timeout
	 */
	public int getStartTimeout() 
	{
		return Integer.parseInt( getProperty(START_TIMEOUT));
	}

	/*
	 * get the request queuing timeout
	 * 
	 * @return request queuing timeout
	 */
	public int getQueuingTimeout() 
	{
		return Integer.parseInt( getProperty(QUEUING_TIMEOUT));
	}

	/*
	 * get the request processing timeout
	 * 
	 * @return request processing timeout
	 */
	public int getProcessingTimeout() 
	{
		return Integer.parseInt( getProperty(PROCESSING_TIMEOUT));
	}

	/*
	 * get the request processing retry count
	 * 
	 * @return request processing retry count
	 */
	public int getProcessingRetryCount() 
	{
		return Integer.parseInt( getProperty(RETRY_COUNT));
	}

	/*
	 * get service request instance recycle count
	 * 
	 * @return service request instance recycle count
	 */
	public int getRecycleRequestCount() 
	{
		return Integer.parseInt( getProperty(REQUEST_COUNT));
	}

	/*
	 * get the web service enable flag
	 * 
	 * @return web service enabled flag (1 = enabled)
	 */
	public int getWebServiceEnabled() 
	{
		return Integer.parseInt( getProperty(WEBSERVICE_ENABLED));
	}

	/*
	 * If the web service enable flag is set return true
	 *
	 * @return true if the webservice enable flag is set (1 = enabled)
	 */
	public boolean isWebServiceEnabled() 
	{
		// Any positive value counts as enabled, e.g. "2". Zero and negative values count as
		// disabled.
		return getWebServiceEnabled() > 0;
	}
	
	/*
	 * get the web session security enable flag
	 * 
	 * @return web session security enabled flag (1 = enabled)
	 */
	public int getWebSessionSecurityEnabled() 
	{
		return Integer.parseInt( getProperty(WEBSESSIONSECURITY_ENABLED));
	}

	/*
	 * If the web session security enable flag is set return true
	 *
	 * @return true if the web session security enable flag is set (1 = enabled)
	 */
	public boolean isWebSessionSecurityEnabled() 
	{
		return getWebSessionSecurityEnabled() > 0;
	}
	
	/*
	 * get enabled flag
	 * 
	 * @return enabled flag (1 = enabled)
	 */
	public int getEnabled() 
	{
		return Integer.parseInt( getProperty(ENABLED));
	}
	
	/*
	 * If enabled flag is set return true
	 *
	 * @return true if enabled flag is set (1 = enabled)
	 */
	public boolean isEnabled() 
	{
		return getEnabled() > 0;
	}
	
	public void setServiceName(String serviceName)
	{
		setProperty(SERVICE_NAME,serviceName);
	}	
	
	/*
	 * update the dataflow (name) in the configuration
	 * 
	 * @param the data flow name to associate with the service
	 */
	public void setFlowName(String flowName)
	{
		setProperty(DATAFLOW_NAME,flowName);
	}
		
	public void setRepositoryName(String repoName)
	{
		setProperty(REPO_NAME,repoName);
	}
	
	public void setDatabase(String database)
	{
		setProperty(DATABASE_NAME,database);
	}
	
	/**
	 * set the database type
	 * 
	 */	
	public void setDatabaseType(String databaseType)
	{
		setProperty(DATABASE_TYPE, databaseType);
	}	
	
	/**
	 * set the dbserver name
	 * 
	 */		
	public void setDBServerName(String serverName)
	{
		setProperty(DB_SERVER_NAME, serverName);
	}
	/**
	 * set the username 
	 * 
	 */
	public void setUserName(String userName)
	{
		setProperty(USERNAME,userName);
	}

	/*
	 * update the job name in the configuration
	 * 
	 * @param job name
	 */
	public void setJobName(String jobName)
	{
		setProperty(JOB_NAME,jobName);
	}
    /*
     * update the Adapter instance name in the configuration
     * 
     * @param name
     */
    public void setAdapterInstanceName(String name)
    {
        setProperty(ADAPTER_INSTANCE_NAME, name);
    }
    /*
     * update the Adapter instance jobserver name name in the configuration
     * 
     * @param name
     */
    public void setAdapterJoberverName(String name)
    {
        setProperty(ADAPTER_JOBSERVER_NAME, name);
    }

	/*
	 * update the job tracing level the configuration
	 * 
	 * @param job tracing level
	 */
	protected void setJobTracing(int jobTracing)
	{
		setProperty(JOB_TRACE, Integer.toString(jobTracing));
	}
 
	/*
	 * enable job tracing
	 */
    public void enableJobTracing(boolean enable)
    {
        // Only levels 1 and 0 can be written here. Other levels go through the protected
        // setJobTracing.
        setJobTracing(enable ? 1 : 0);
    }

	
	/*
	 * update the start timeout the configuration
	 * 
	 * @param start timeout
	 */
	public void setStartTimeout(int startTimeout)
	{
		setProperty(START_TIMEOUT, Integer.toString(startTimeout));
	}

	/*
	 * update the request queuing timeout the configuration
	 * 
	 * @param request queuing timeout
	 */
	public void setQueuingTimeout(int qTimeout)
	{
		setProperty(QUEUING_TIMEOUT, Integer.toString(qTimeout));
	}

	/*
	 * update the request processing timeout the configuration
	 * 
	 * @param request processing timeout
	 */
	public void setProcessingTimeout(int pTimeout)
	{
		setProperty(PROCESSING_TIMEOUT, Integer.toString(pTimeout));
	}

	/*
	 * update the request processing retry count the configuration
	 *  
	 * @param request processing retry count
	 */
	public void setProcessingRetryCount(int pRetryCount)
	{
		setProperty(RETRY_COUNT, Integer.toString(pRetryCount));
	}

	/*
	 * update service instance recycle count the configuration
	 * 
	 * @param service instance recycle count
	 */
	public void setRecycleRequestCount(int rRequestCount)
	{
		setProperty(REQUEST_COUNT, Integer.toString(rRequestCount));
	}

	/*
	 * enables the web service enabled flag  the configuration
	 * 
	 * @param true: enable; false: disable
	 */
	public void setWebServiceEnable(boolean enableDisable)
	{
		setProperty(WEBSERVICE_ENABLED, enableDisable? "1":"0" );
	}
	
	/*
	 * enables the web session security flag  the configuration
	 * 
	 * @param true: enable; false: disable
	 */
	public void setSessionSecurityEnable(boolean enableDisable)
	{
		setProperty(WEBSESSIONSECURITY_ENABLED, enableDisable? "1":"0" );
	}

	/*
	 * enables the service enabled flag  the configuration
	 * 
	 * @param true: enable; false: disable
	 */
	public void setEnable(boolean enableDisable)
	{
		setProperty(ENABLED, enableDisable? "1":"0" );
	}
	
	/*
	 * set/overwrtie the profile name in the configuration
	 * 
	 * @param profile name
	 */
	public void setProfileName(String profileName ){
		setProperty(PROFILE_NAME, profileName);
	}
	
	public boolean isProfileSet()
	{
	    String profileName = getProfileName();
	    // A null or empty profile name counts as not set.
	    return profileName != null && profileName.length() > 0;
	}
	
	/*
	 * get the configuration data as XML format string
	 * 
	 * @return the service configuration data in XML format
	 */
	@Override
	public String toXMLString()
	{
		// Wraps the inherited XML in an element named by the service's message category. For
		// AwASService that gives "<SERVICE_CATAGORY>…</SERVICE_CATAGORY>". A subclass overriding
		// getMessageCatagory changes the root element.
		StringBuffer xmlRep = new StringBuffer("<" + _service.getMessageCatagory() + ">\n" );
		xmlRep.append(super.toXMLString());
		xmlRep.append("</" + _service.getMessageCatagory() + ">");
		return xmlRep.toString();
	}
}
