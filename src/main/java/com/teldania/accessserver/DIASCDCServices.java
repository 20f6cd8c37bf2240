/*
 * Asks the access server for the CDC service list of one adapter instance on one job server,
 * building on AwASServices. getStatusList sends the job server and instance names as the
 * adapter-js-name and adapter-instance-name fields and returns the reply text unchanged.
 */
package com.teldania.accessserver;

import com.teldania.util.ActaException;

import java.util.logging.Logger;

public class DIASCDCServices extends AwASServices
{
	protected static Logger _logger = Logger.getLogger(DIASCDCServices.class.getName()); 
	private String _instanceName;
	private String _jobserverName;
	private String _repoRef; 
	

	private static final String SERVICES_CDC_SERVICELIST 	= 		"SERVICES_CDC_SERVICELIST";
	
	public DIASCDCServices(AwAccessServer server, String instanceName, String jobserverName,String repoName ){
		super(server); // base class
		_instanceName = instanceName;
		_jobserverName = jobserverName;
		_repoRef = repoName;
	}

	public DIASCDCServices(AwAccessServer server, String instanceName, String jobserverName ){
		// Supplies an empty repository name.
		this(server,instanceName,jobserverName,"");
	}
	

	
	public String get(String key)
	{
		// Returns an empty string for any key.
		return "";
	}
	public String getStatusList() throws ActaException
	{
		// Fields and values are matched by position, so both arrays must keep the same order.
		String[] fields = {"adapter-js-name","adapter-instance-name"};
		String[] data = {_jobserverName,_instanceName};
		String message = sendMessage(SERVICES_CDC_SERVICELIST,fields,data);
		return message;
	}

	public static void main(String[] arg) {
		// Demo against an access server on localhost port 4000: lists services through the base
		// class and then through this subclass, and closes the connection afterwards even if an
		// ActaException was caught.
		AwAccessServer 		asServer = new AwAccessServer("localhost",4000,"","",false) ;
		AwASServices 		asServices = new AwASServices(asServer); 
		DIASCDCServices		cdcServices = new DIASCDCServices(asServer,"DemoDB2","NewJobServerName");
		try {
			
			AwASService services[] = null;
			services = asServices.getServices();
			services = cdcServices.getServices();
			new AwASService(asServer,"new_demo_service");
		}
		catch (ActaException ex) {
			ex.printStackTrace();
		}
		
		asServer.close();
	}


	
}
//end of DIASCDCServices Class
