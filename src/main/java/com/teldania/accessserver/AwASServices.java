/*
 * Manages the services of one access server: listing them, starting, stopping and aborting them,
 * reading and setting the monitor interval, and removing a service through a separate admin
 * service. Status queries and interval changes go out as messages through the inherited
 * sendMessage, and the status reply is XML that an AwXMLRowDatasource walks row by row into
 * AwASService objects. Start, stop and abort delegate to one AwASService built in the constructor,
 * with the target service named on each call. Removal instead goes through
 * executeRTServiceConfigRequest, which obtains the admin handler once and reuses it.
 */
package com.teldania.accessserver;

import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.util.AwXMLRowDatasource;
import com.teldania.webapp.mdreport.AwWebMetaDataContext;
import com.sap.dataservices.adminservice.client.internal.IAdminService;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.logging.Logger;

public class AwASServices extends AwAdminServiceProvider{
    private static final String SERVICES_STATUS_GET = "SERVICES_STATUS_GET";
    private static final String _messageCatagory = "SERVICES_CATAGORY";
    private static final String SERVICES_GET_MONITOR_INTERVAL = "SERVICES_GET_MONITOR_INTERVAL";
    private static final String SERVICES_SET_MONITOR_INTERVAL = "SERVICES_SET_MONITOR_INTERVAL";
    private static final String SERVICES_REMOVE_SERVICE = "SERVICES_REMOVE_SERVICE";
    protected static Logger _logger = Logger.getLogger(AwASServices.class.getName());
    /**
     * Built once per instance; its own name is fixed, and the service acted on is passed to each
     * call.
     */
    private AwASService asServiceInterface ;
    public String getMessageCatagory() {
        return _messageCatagory;
    }
    public AwASServices( AwAccessServer asServer ) {
        super(asServer);
        asServiceInterface = new AwASService(asServer,"DUMMYSERVICE");
    }
    
    /**
     * Fetches the status list again on each call and builds one AwASService per row, in reply
     * order.
     */
    public AwASService[] getServices() throws ActaException {
        String data = getStatusList();
        AwXMLRowDatasource rowDatasource = new AwXMLRowDatasource(data);
        ArrayList asServicesList = new ArrayList(5);
    
        while (rowDatasource.nextRow()) {
            asServicesList.add(new AwASService( getAccessServer(), rowDatasource.getColumnValues()));
           
        }
        return (AwASService[])asServicesList.toArray(new AwASService[0]);
    }
    /**
     * Returns the first row whose service-name equals name, or null when name is null or nothing
     * matches; each call fetches the full status list.
     */
    public AwASService getService(String name) throws ActaException {
        if ( name != null ) {
            String data = getStatusList();
            AwXMLRowDatasource rowDatasource = new AwXMLRowDatasource(data);
          
            while (rowDatasource.nextRow()) {
                  if (name.equals( rowDatasource.getColumnValues().get("service-name"))) {
                      return new AwASService( getAccessServer(), rowDatasource.getColumnValues() ); 
                  }
            }
        }
        return null;
    }    
    public String getStatusList() throws ActaException {
    	return sendMessage(SERVICES_STATUS_GET);
        
    }
    public void startService( String serviceName ) throws ActaException {
        asServiceInterface.startService(serviceName);
    }
    public void startService( String serviceName,String substitutionVars ) throws ActaException {
        asServiceInterface.startService(serviceName, substitutionVars);
    }
    public void stopService( String serviceName ) throws ActaException {
        asServiceInterface.stopService(serviceName);
    } 
    public void abortService( String serviceName ) throws ActaException {
        asServiceInterface.abortService(serviceName);
    } 
    public String getMonitorInterval() throws ActaException {
    	return sendMessage(SERVICES_GET_MONITOR_INTERVAL);
        
    }
    public String setMonitorInterval(String monitorInterval) throws ActaException {
    	return sendMessage(SERVICES_SET_MONITOR_INTERVAL,"monitor-interval",monitorInterval);      
    }
    /**
     * A reply of "0", ignoring surrounding spaces, or a null reply counts as success and is
     * returned; any other reply becomes the text of the thrown ActaException.
     */
    public String removeService(AwContext context,String repoName,String serviceName) throws ActaException {
        String status = executeRTServiceConfigRequest(context,SERVICES_REMOVE_SERVICE,repoName,new String[] { "service-name"},new String[] {serviceName});
        if(status != null && !status.trim().equals("0")){
        	throw new ActaException(status);
        }
        return status;
    }    
    /**
     * Admin handler cached after the first request; typed as Object and cast to IAdminService on
     * use.
     */
    protected Object adminService;
    /**
     * The context must be an AwWebMetaDataContext, whose enterprise session supplies the handler
     * on first use; any other type fails the cast and surfaces as ActaException. The message type
     * is prefixed with the category, e.g. "SERVICES_CATAGORY:SERVICES_REMOVE_SERVICE", and the
     * server is addressed by its host:port name and SSL flag.
     */
    public String executeRTServiceConfigRequest(AwContext context,String messageType,String repoName,String[] fields,String[] data) throws ActaException {     
        try {
            if(adminService == null){
                adminService = AdminServiceHandler.getAdminServiceHandler(((AwWebMetaDataContext)context).getEnterpriseSession());
            }
            IAdminService handler = (IAdminService)adminService;
            AwAccessServer as = getAccessServer();  
            return handler.executeRTServiceConfigRequest(repoName,  as.getName(),null,_messageCatagory+":"+messageType,fields, data, as.isSSLEnabled());
        } catch ( RemoteException re ) {
        	throw new ActaException(re);            
        } catch ( Exception e ) {
            throw new ActaException(e);
        }         
    }    
    
    
    /**
     * Runs the calls in order, writing 43 as the interval and reading it back; the first failure
     * stops the rest and is logged, and the result is true in every case.
     */
    public boolean autoTest() {      
          try {
              printTest("getStatusList",getStatusList());
              printTest("getMonitorInterval",getMonitorInterval());
              printTest("setMonitorInterval",setMonitorInterval("43"));
              printTest("getMonitorInterval",getMonitorInterval());
          } catch (Exception e) {
              _logger.severe(e.getLocalizedMessage());
          }
          return true;
    }
    
    public Logger getLogger() {
        return _logger;
    }
    
}
