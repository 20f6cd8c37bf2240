package com.teldania.accessserver;

import com.teldania.util.ActaException;
import com.teldania.util.ActaProperitesInterface;
import com.teldania.util.AwContext;
import com.teldania.util.AwXMLRowDatasource;
import com.teldania.webapp.mdreport.AwWebMetaDataContext;
import com.sap.dataservices.adminservice.client.internal.IAdminService;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.logging.Logger;

/**
 * Client-side view of one access server service. Status and configuration values live in one map
 * keyed by the string constants below, all stored as strings. Numeric getters parse them on each
 * call.
 */
public class AwASService extends  AwAdminServiceProvider implements ActaProperitesInterface
{
	private static final AwASResource _asMsgServer = (AwASResource)AwASResource.getResourceBundle();
	private static final String _messageCatagory = "SERVICE_CATAGORY"; //$NON-NLS-1$

	private static final String SERVICE_CONFIG_GET = "SERVICE_CONFIG_GET"; //$NON-NLS-1$
	private static final String SERVICE_START_SERVICE = "SERVICE_START_SERVICE"; //$NON-NLS-1$
	private static final String SERVICE_STOP_SERVICE = "SERVICE_STOP_SERVICE"; //$NON-NLS-1$
	private static final String SERVICE_ABORT_SERVICE = "SERVICE_ABORT_SERVICE"; //$NON-NLS-1$
	private static final String SERVICE_CONFIG_SET = "SERVICE_CONFIG_SET"; //$NON-NLS-1$
	private static final String SERVICE_SP_ADD = "SERVICE_SP_ADD"; //$NON-NLS-1$
	private static final String SERVICE_SP_REMOVE = "SERVICE_SP_REMOVE"; //$NON-NLS-1$
	private static final String SERVICE_SP_RESTART = "SERVICE_SP_RESTART"; //$NON-NLS-1$
	private static final String SERVICE_SP_DISABLE = "SERVICE_SP_DISABLE"; //$NON-NLS-1$
	private static final String SERVICE_SP_ENABLE = "SERVICE_SP_ENABLE"; //$NON-NLS-1$
	private static final String SERVICE_PROVIDERS_GET = "SERVICE_PROVIDERS_GET"; //$NON-NLS-1$
	private static final String SERVICE_PROVIDER_INFO_GET = "SERVICE_PROVIDER_INFO_GET"; //$NON-NLS-1$

	private static final String SERVICE_STATUS_GET = "SERVICE_STATUS_GET"; //$NON-NLS-1$
	private static final String SERVICE_CONFIG_NEW = "SERVICE_CONFIG_NEW"; //$NON-NLS-1$
	private static final String SERVICE_SP_MODIFY = "SERVICE_SP_MODIFY"; //$NON-NLS-1$
	
	public static final String NEW_DUMMY_SERVICE = "DUMMYSERVICE";
	
	/* service status */
	public final static int STATUS_INITIALIZED = 0;
	public final static int STATUS_STARTING = 1;
	public final static int STATUS_STARTED = 2;
	public final static int STATUS_SHUTTINGDOWN = 3;
	public final static int STATUS_WARNING = 4;
	public final static int STATUS_ERROR = 5;
	public final static int STATUS_UNAVAILABLE = 6;

	/**
	 * Messages from this class are logged under the AwASServices logger name.
	 */
	protected static Logger _logger = Logger.getLogger(AwASServices.class.getName());

	/* service properties */
	public final static String SERVICE_NAME = "service-name"; //$NON-NLS-1$
	public final static String JOB_NAME = "job-name"; //$NON-NLS-1$
	public final static String MAX_INSTANCES = "max-instances"; //$NON-NLS-1$
	public final static String MIN_INSTANCES = "min-instances"; //$NON-NLS-1$
	public final static String INSTANCES_STARTED = "started"; //$NON-NLS-1$
	public final static String PROCESSED = "processed"; //$NON-NLS-1$
	public final static String STATE_CODE = "state-code"; //$NON-NLS-1$
	public final static String STATE_STR = "state-string"; //$NON-NLS-1$
	public final static String STATUS_CODE = "status-code"; //$NON-NLS-1$	
	public final static String STATUS_STR = "status-string"; //$NON-NLS-1$

	public final static String PROCESSED_REQUESTS = "processed"; //$NON-NLS-1$
	public final static String QUEUED_REQUESTS = "queue-size"; //$NON-NLS-1$
	public final static String MAX_QUEUING_TIME = "max-queuing-time"; //$NON-NLS-1$
	public final static String AVE_QUEUING_TIME = "ave-queuing-time"; //$NON-NLS-1$
	public final static String QUEUING_TIMEOUTS = "queuing-timout-req-count"; //$NON-NLS-1$
	public final static String MAX_PROCESSING_TIME = "max-processing-time"; //$NON-NLS-1$
	public final static String AVE_PROCESSING_TIME = "ave-processing-time"; //$NON-NLS-1$
	public final static String PROCESSING_TIMEOUTS = "processing-timeout"; //$NON-NLS-1$
	
	public final static String PROFILE_NAME = "profile-name"; //$NON-NLS-1$
	public final static String REPO_NAME = "repository-name"; //$NON-NLS-1$

	public final static String START_TIME = "start-time"; //$NON-NLS-1$
	
	
	private HashMap _statusMap;
	private AwASDataObject _statusReader;
	
	protected Object adminService;
	
	/**
	 * Queries the access server for its full service list on every call. Returns true only when a
	 * service with this name is listed.
	 */
	public boolean isCreated() throws ActaException
	{	
		AwASServices services = new AwASServices(getAccessServer());
		AwASService service = services.getService(getServiceName());
		return (service != null);
	}
	
	@Override
	public String getMessageCatagory()
	{
		return _messageCatagory;
	}

	public boolean isCDCService()
	{
		return false;
	}

	/*
	 * creates the service and loads its status from the access server
	 * 
	 * @param AwAccessServer as the AccessServer the service belongs to
	 * 
	 * @param name of the service
	 */
	public AwASService(AwAccessServer asServer, String name)
	{
		super(asServer);
		init(name);
	}

	/**
	 * The map passed in becomes this service's property map itself, so the caller's map receives
	 * the status values merged in by init.
	 */
	protected AwASService(AwAccessServer asServer, HashMap properties)
	{
		super(asServer);
		init(properties);
	}

	private void init(String name)
	{
		HashMap statusMap = new HashMap();
		statusMap.put(SERVICE_NAME, name);
		init(statusMap);
	}

	/**
	 * Order matters. The name must already be in the map before getServiceStatus runs, because the
	 * status request is keyed by it.
	 */
	private void init(HashMap properties)
	{
		/* set the properties from configuration, if passed */
		_statusMap = properties;
		// refresh the status from the server
		_statusReader = new AwASDataObject();

		try
		{			
			// ignore non existing service for new service creation
			// in this scenario we are passing dummy service name
			String serviceName = getServiceName();
			// A null name throws here, and the catch below turns that into a warning. A failed
			// status load never makes construction fail; it only leaves the map without status
			// keys.
			if (!serviceName.equals(NEW_DUMMY_SERVICE)) {
			_statusReader.load(getServiceStatus());
			}
		}
		catch (Exception e)
		{
			_logger.warning(e.getLocalizedMessage());
		}
		
		synchronized (this)
		{
			// Server status overwrites any same-keyed value passed in by the caller.
			_statusMap.putAll(_statusReader.getPropertiesTable());	
		}
		// The entries are already copied into _statusMap, so clearing the reader does not affect
		// it.
		_statusReader.clear();

	}

	/*
	 * get a configuration or status information by name
	 * 
	 * @param properties name
	 * 
	 * @return property value
	 */
	@Override
	public String get(String name)
	{
		return (String) _statusMap.get(name);
	}

	/*
	 * get the service name of the service
	 * 
	 * @return service name
	 */
	public String getServiceName()
	{
		return (String) _statusMap.get(SERVICE_NAME);
		
	}
	/*
	 * get the job name of the service
	 * 
	 * @return job name
	 */
	public String getJobName()
	{
		return (String) _statusMap.get(JOB_NAME);
	}
	/*
	 * get the repostiory name of the service
	 * 
	 * @return repository name
	 */
	public String getRepoName()
	{
		return (String) _statusMap.get(REPO_NAME);
	}

	/*
	 * get the maximum number of instances the service can create
	 * 
	 * @return maximum number of instances
	 */
	public int getMaxInstances()
	{
		// Integer.parseInt throws NumberFormatException when the key is absent. That happens
		// whenever the status load failed or was skipped for NEW_DUMMY_SERVICE. The other int
		// getters below behave the same way.
		return Integer.parseInt((String) _statusMap.get(MAX_INSTANCES));
	}

	/*
	 * get the mimimum number of instances the service should create
	 * 
	 * @return minimum number of instances
	 */
	public int getMinInstances()
	{
		return Integer.parseInt((String) _statusMap.get(MIN_INSTANCES));
	}

	/*
	 * get the number of instances started by the service
	 * 
	 * @return number of instances started
	 */
	public int getStartedInstances()
	{
		return Integer.parseInt((String) _statusMap.get(INSTANCES_STARTED));
	}

	/*
	 * get the number of requests processed by the service
	 * 
	 * @return number of instances processed
	 */
	public int getProcessed()
	{
		return Integer.parseInt((String) _statusMap.get(PROCESSED));
	}

	/*
	 * get the service state code
	 * 
	 * @return service state code (INITIALIZING, RUNNING, SHUTTINGDOWN)
	 */
	public int getStateCode()
	{
		return Integer.parseInt((String) _statusMap.get(STATE_CODE));
	}

	/*
	 * get the string representation of the service state code (INITIALIZING,
	 * RUNNING, SHUTTINGDOWN)
	 * 
	 * @return service state string
	 */
	public String getStateStr()
	{
		return (String) _statusMap.get(STATE_STR);
	}
	/*
	 * return the name of the webdeploy profile running this service 
	 * 
	 */	    
	public String getProfileName(){
		return (String) _statusMap.get(PROFILE_NAME);
	}
	
	/**
	 * The server value is seconds since the epoch and Date wants milliseconds. For example, "1000"
	 * becomes Date(1000000). A missing or non-numeric value is logged and yields the epoch itself.
	 */
	public Date getStartTime()
	{
		String startTimeStr = (String) _statusMap.get(START_TIME);
		long startTime = 0;
		try
		{
			startTime = Long.parseLong(startTimeStr);
		}
		catch (Exception e)
		{
			_logger.severe(e.getLocalizedMessage());
		}
		return new Date(startTime*1000);
	}

	/*
	 * get the service overall status
	 * 
	 * @return service status (initialized, started, warning, error,
	 * shuttingdown)
	 */
	public int getStatusCode()
	{
		// Unlike the other int getters, a missing code maps to STATUS_UNAVAILABLE (6) instead of
		// throwing. An unparsable code still throws.
		String status_code = (String) _statusMap.get(STATUS_CODE);
		if ( status_code == null )
			return STATUS_UNAVAILABLE;
		return Integer.parseInt(status_code);
	}
	
	/*
	 * get the String Representation of service status
	 * 
	 * @return service status String
	 */
	public String getStatusStr()
	{
		return (String) _statusMap.get(STATUS_STR);
	}


	public void setServiceName(String serviceName)
	{
		this._statusMap.put(SERVICE_NAME, serviceName);
	}	
	
	public void setRepositoryName(String repoName){
		this._statusMap.put(REPO_NAME, repoName);
	}
	
	/**
	 * Sends a request through the admin service, addressed to a repository, rather than through
	 * sendMessage. The message type goes out prefixed with the category, e.g.
	 * "SERVICE_CATAGORY:SERVICE_CONFIG_GET". fields and data are parallel arrays, so entry i of
	 * data is the value for entry i of fields.
	 */
	public String executeRTServiceConfigRequest(AwContext context, String messageType, String repoName, String[] fields, String[] data) throws ActaException 
	{
		
		String status = null;
		try 
		{
			// The handler is fetched once and reused by this instance. The context must be an
			// AwWebMetaDataContext; any other type fails the cast and surfaces as an
			// ActaException.
			if ( adminService == null)
				adminService = AdminServiceHandler.getAdminServiceHandler(((AwWebMetaDataContext)context).getEnterpriseSession());

        	IAdminService handler = (IAdminService)adminService;
            AwAccessServer as = getAccessServer();
            status = handler.executeRTServiceConfigRequest(repoName, as.getName(), null, _messageCatagory+":"+messageType, fields, data, as.isSSLEnabled());        		
		} catch (RemoteException e) {
			throw new ActaException(e);
		} catch (Exception e) {
			throw new ActaException(e);
		} 
		return status;
	}
	
	/*
	 * Get the service configuration by service name.
	 * 
	 * @return service configuration
	 */
	public AwASServiceConfiguration getServiceConfiguration()
			throws ActaException
	{
		// This overload goes through sendMessage. The overload taking a context and repository
		// goes through the admin service instead.
		String xmlRepresentation = getServiceConfiguration(getServiceName());
		AwASServiceConfiguration serviceConfig = new AwASServiceConfiguration(this);	
		serviceConfig.load(xmlRepresentation);
		return serviceConfig;
	}
	
	protected String getServiceConfiguration(String serviceName) throws ActaException 
	{
		return sendMessage(SERVICE_CONFIG_GET ,SERVICE_NAME, serviceName);
	}

	
	public AwASServiceConfiguration getServiceConfiguration(AwContext context, String repoName)  throws ActaException
	{
		String xmlRepresentation = executeRTServiceConfigRequest(context, SERVICE_CONFIG_GET, repoName, new String[]{SERVICE_NAME}, new String[]{getServiceName()});
		AwASServiceConfiguration serviceConfig = new AwASServiceConfiguration(this);	
		// A null response yields an empty configuration bound to this service, not an error.
		if ( xmlRepresentation != null )
			serviceConfig.load(xmlRepresentation);
		return serviceConfig;
	}
	
		
	/*
	 * Start a given service.
	 * 
	 * @param service name
	 * 
	 */
	protected String startService(String serviceName) throws ActaException
	{
		return sendMessage(SERVICE_START_SERVICE ,SERVICE_NAME, serviceName);
	}
	
	protected String startService(String serviceName, String substitutionVars) throws ActaException
	{
		return sendMessage(SERVICE_START_SERVICE ,SERVICE_NAME, serviceName, substitutionVars);
	}

	/*
	 * Start the service. 
	 * 
	 * @throws ActaException 
	 * 
	 */
	public void startService() throws ActaException
	{
		startService(getServiceName());
	}
	
	/*
	 * Stop a given service.
	 * 
	 * @param service name
	 * 
	 */
	protected String stopService(String serviceName) throws ActaException
	{
		return sendMessage(SERVICE_STOP_SERVICE ,SERVICE_NAME, serviceName);
	}

	/*
	 * Stop the service.
	 * 
	 * @throws ActaException 
	 */	
	public void stopService() throws ActaException
	{
		stopService(getServiceName());
	}

	/*
	 * Abort the service. 	 
	 * 
	 * @throws ActaException 
	 */
	public void abortService() throws ActaException
	{
		abortService(getServiceName());
	}

	/**
	 * Abort a given service.
	 * @param service name 
	 */
	protected String abortService(String serviceName) throws ActaException
	{
		return sendMessage(SERVICE_ABORT_SERVICE ,SERVICE_NAME, serviceName);
	}


	/**
	 * Builds one provider object per row of the returned XML. A response with no rows gives a
	 * zero-length array.
	 */
	public AwASServiceProvider[] getServiceProviders(AwContext context)
			throws ActaException
	{
		String data = getServiceProviders(context, getServiceName());

		AwXMLRowDatasource rowDatasource = new AwXMLRowDatasource(data);
		ArrayList asServiceProviderList = new ArrayList(5);

		/* create a service provider object and add it to the provider list */
		while (rowDatasource.nextRow())
		{
			AwASServiceProvider sprovider = new AwASServiceProvider(this);
			sprovider.setData(rowDatasource.getColumnValues());

			asServiceProviderList.add(sprovider);
		}

		return (AwASServiceProvider[])asServiceProviderList
				.toArray(new AwASServiceProvider[0]);
	}
	
	
	/**
	 * Fetches the whole provider list on every call and returns the first exact, case-sensitive
	 * server-name match. If nothing matches, it throws ServiceProviderNotFoundException.
	 */
	public AwASServiceProvider getServiceProvider(AwContext context, String serviceProviderName)
	throws ActaException
	{
		AwASServiceProvider[] providers = getServiceProviders(context);
		for ( int i = 0; i < providers.length; i++)
		{
			if ( serviceProviderName.equals(providers[i].getServerName()))
				return providers[i];
		}
		throw new  ServiceProviderNotFoundException(_asMsgServer.getMessageWithId("3010007", serviceProviderName));
	}
	
	
	protected String getServiceProviders( AwContext context, String serviceName) throws ActaException
	{
		// The repository comes from this service's map, so it is null unless the status load or
		// setRepositoryName supplied it.
		return executeRTServiceConfigRequest(context, SERVICE_PROVIDERS_GET ,  getRepoName(), new String[]{SERVICE_NAME}, new String[]{serviceName});
	}

	public String addServiceConfiguration(AwContext context, AwASServiceConfiguration config)
		throws ActaException {
		// Must run before toXMLString. It binds the configuration to this service, which sets the
		// XML root element and overwrites the configuration's service name.
		config.setService(this);

		String[] fields = {
			SERVICE_NAME,
			"Data" 
		};
		
		String[] data = { config.getServiceName(), config.toXMLString() };
		
		String status = executeRTServiceConfigRequest(context, SERVICE_CONFIG_NEW , config.getRepositoryName(), fields, data);
		// A trimmed "0" means success. Any other text is thrown as the exception message, while a
		// null status passes as success.
		if ( status != null && !status.trim().equals("0"))
			throw new ActaException(status);
		return status;
	}


	
	/* 
	 *  Set service configuration using the service name and the service configuration  
	 *  by sending the request to rt repository
	 *  
	 */
	public String setServiceConfiguration(AwContext context, String serviceName, AwASServiceConfiguration config)
					throws ActaException
	{
		// This overwrites the configuration's service name with this service's name. The XML in
		// "Data" therefore carries that name, while the first field carries serviceName; the two
		// differ whenever serviceName is not this service's name.
		config.setService(this);
		
		String[] fields = {
			SERVICE_NAME,
			"Data" 
		};
		
		String[] data = { serviceName, config.toXMLString() };

		String status = executeRTServiceConfigRequest(context, SERVICE_CONFIG_SET , config.getRepositoryName(), fields, data);
		if ( status != null && !status.trim().equals("0"))
			throw new ActaException(status);
		return status;
	}

	/* 
	 *  Set service configuration using the service name and the service configuration  
	 *  
	 */
	public void setServiceConfiguration(String serviceName, AwASServiceConfiguration config)
				throws ActaException
	{
		// The response from the server is discarded.
		updateServiceConfiguration(serviceName, config);
	}
	
	/* 
	 *  Set service configuration using the service name and the service configuration  
	 *  
	 */
	public String updateServiceConfiguration(String serviceName, AwASServiceConfiguration config)
				throws ActaException
	{
		config.setService(this);

		String[] fields = {
			SERVICE_NAME,
			"Data" 
		};
		
		String[] data = { serviceName, config.toXMLString() };

		// Goes through sendMessage, and the response is returned without the "0" check the
		// admin-service variants apply.
		return sendMessage(SERVICE_CONFIG_SET, fields, data);
	}
	
	public  void addServiceProvider(AwContext context, AwASServiceProvider serviceProvider)
					throws ActaException
	{
		// On add, the provider is addressed by its own server name. On modify, it is addressed by
		// spName, which may differ from the name held by serviceProvider.
		UpdateServiceProvider(context, SERVICE_SP_ADD,  getServiceName(), serviceProvider.getServerName(),  serviceProvider );
	}

	
	public  void modifyServiceProvider(AwContext context, String spName, AwASServiceProvider serviceProvider)
						throws ActaException
	{
		UpdateServiceProvider(context, SERVICE_SP_MODIFY,  getServiceName(), spName,  serviceProvider );
	}
	
	protected String UpdateServiceProvider(AwContext context, String update,  String serviceName, String spName, AwASServiceProvider serviceProvider)
				throws ActaException
	{
		// fields and data are positional pairs, so adding or reordering one array requires the
		// same change in the other.
		String[] fields = { SERVICE_NAME, 
				            "name",
				            "host-name", 
				            "port-number", 
				            MAX_INSTANCES, 
				            MIN_INSTANCES, 
				            "enabled",
				            "webservice-enabled",
				            "connection-string", 
				            "websessionsecurity-enabled" };
	
		// Boolean flags are sent as "1" or "0". The connection string is always sent empty.
		String[] data = { serviceName, spName,
				          serviceProvider.getHost(),
				          Integer.toString(serviceProvider.getPort()),
				          Integer.toString(serviceProvider.getMaxInstances()),
				          Integer.toString(serviceProvider.getMinInstances()),  		
				          serviceProvider.isEnabled() ? "1" : "0",
				          serviceProvider.isWebServiceEnabled() ? "1" : "0",
				          "",
				          serviceProvider.isWebSessionSecurityEnabled() ? "1" : "0" };

		String status = executeRTServiceConfigRequest(context, update , getRepoName(), fields, data);
		if ( status != null && !status.trim().equals("0"))
			throw new ActaException(status);
		return status;		
	}
	
	
	
	
	public String removeServiceProvider(AwContext context, AwASServiceProvider serviceProvider)
							throws ActaException
	{
		String[] fields = { SERVICE_NAME, "name"};
		String[] data = {getServiceName(), serviceProvider.getServerName() };

		String status = executeRTServiceConfigRequest(context, SERVICE_SP_REMOVE ,  getRepoName(), fields, data);
		if ( status != null && !status.trim().equals("0"))
			throw new ActaException(status);
		return status;
	}
	
	
	public String removeServiceProvider(AwContext context, String serviceProviderName)
			throws ActaException
	{
		String[] fields = { SERVICE_NAME, "name"};
		String[] data = {getServiceName(), serviceProviderName };

		String status = executeRTServiceConfigRequest(context, SERVICE_SP_REMOVE ,  getRepoName(), fields, data);
		if ( status != null && !status.trim().equals("0"))
			throw new ActaException(status);
		return status;

	}
	

	
	/*
	 * 
	 * Restart Service Provider using the provider name for the given service
	 * 
	 * @throws ActaException
	 * 
	 */
	public void restartServiceProvider(String providerName) throws ActaException
	{
		restartServiceProvider(getServiceName(), providerName);
	}

	/**
	 * Goes through sendMessage rather than the admin service. The enable and disable variants
	 * below do the same, and their public wrappers discard the response.
	 */
	protected String restartServiceProvider(String serviceName, String providerName) throws ActaException
	{
		String[] fields = { SERVICE_NAME, "name"};
		String[] data = {serviceName, providerName };
		return sendMessage(SERVICE_SP_RESTART, fields, data);
	}
	
/*
 * 
 * Disable Service Provider using the provider name for the given service
 * 
 * @throws ActaException
 * 
 */
	public void disableServiceProvider(String providerName) throws ActaException
	{
		disableServiceProvider(getServiceName(), providerName);
	}

	protected String disableServiceProvider(String serviceName, String providerName) throws ActaException
	{
		String[] fields = { SERVICE_NAME, "name"};
		String[] data = {serviceName, providerName };
		return sendMessage(SERVICE_SP_DISABLE, fields, data);
	}
	
/*
 * 
 * Enable Service Provider using the provider name for the given service
 * 
 * @throws ActaException
 * 
 */
	public void enableServiceProvider(String providerName) throws ActaException
	{
		enableServiceProvider(getServiceName(), providerName);
	}

	protected String enableServiceProvider(String serviceName, String providerName) throws ActaException
	{
		String[] fields = { SERVICE_NAME, "name"};
		String[] data = {serviceName, providerName };
		return sendMessage(SERVICE_SP_ENABLE, fields, data);
	}
	
	public AwASServiceProviderInfo[] getServiceProviderInfo(String pid) throws ActaException
	{
		String data = _getServiceProviderInfo(getServiceName());

		AwXMLRowDatasource rowDatasource = new AwXMLRowDatasource(data);
		ArrayList asServiceProviderInfoList = new ArrayList(5);

		while (rowDatasource.nextRow())
		{
			// A null pid keeps every row. Otherwise only rows whose "process-id" equals pid
			// exactly are kept, so an unknown pid yields an empty array.
			if ( pid != null && !pid.equals(rowDatasource.getColumnValues().get("process-id")))
				continue;
			asServiceProviderInfoList.add(new AwASServiceProviderInfo(rowDatasource.getColumnValues()));
		}

		return (AwASServiceProviderInfo[])asServiceProviderInfoList
				.toArray(new AwASServiceProviderInfo[0]);
	}
	
	public AwASServiceProviderInfo[] getServiceProviderInfo() throws ActaException
	{
		return getServiceProviderInfo(null);
	}
	
	
    protected String _getServiceProviderInfo(String serviceName) throws ActaException
    {
        return sendMessage(SERVICE_PROVIDER_INFO_GET, SERVICE_NAME, serviceName );
    }
	
	
	/**
	 * Keyed by the name currently in the map, so it fails if the name is null.
	 */
	protected String getServiceStatus() throws ActaException
	{
		return sendMessage(SERVICE_STATUS_GET, SERVICE_NAME, getServiceName());
	}

	
	/**
	 * For testing
	 */
	public static void main(String[] args)
	{
		// Exceptions are logged and not rethrown.
		try
		{
			AwAccessServer as = new AwAccessServer("localhost", 4000, "", "", false);
			AwASService service = new AwASService(as, "New_S_X_Service");
			service.isCreated();
		}
		catch (Exception e)
		{
			_logger.severe(e.getLocalizedMessage());
		}
	}
}
