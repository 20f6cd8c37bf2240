/*
 * Represents a connection to one access server at a host and port, and is the entry point for its
 * logs, services and clients helpers. Each constructor except the no-argument one stores the
 * address and SSL settings and ends up calling init, which builds the helpers and then the broker
 * client that carries the messages. A failed init is logged and recorded in isASConnectionOK
 * rather than thrown, except in the constructor flagged for RT API use. The message methods copy
 * the broker client reference into a local before checking it, since close may clear the field;
 * finalize also calls close.
 */
package com.teldania.accessserver;

import com.teldania.brokerclient.BrokerException;
import com.teldania.util.ActaException;

import java.util.logging.Logger;

public class AwAccessServer {
	
    // constants
    public static final String ACCESSSERVER_NODE = "accessserver";
    // instance variables
    private String _machineName = "";
    private int _portNumber;
    private String _keyStorePath;
    private String _keyStorePasswd;
    /**
     * Defaults to true, which only the no-argument constructor leaves in place; every other
     * constructor sets it.
     */
    private boolean _enableSSL = true;
    
    
    private static final String ASSERVERINFO_GET ="ASSERVERINFO_GET";
    private static final String MB_CLIENTS_STATISTICS ="MB_CLIENTS_STATISTICS";
	public static final String CONTROLLED = "ASSERVER_START_CONTROLLED";
	public static final String ABORT = "ASSERVER_ABORT_RESTART";

    private static final String JOBSERVER_PINGINTERVAL_GET = "JOBSERVER_PINGINTERVAL_GET";
    private static final String JOBSERVER_PINGINTERVAL_SET = "JOBSERVER_PINGINTERVAL_SET";

    boolean _initialized          = false;
    /**
     * Null until init succeeds and again after close.
     */
    private AwASBrokerClient   _asBrokerClient=null;
    /**
     * Client id handed to the broker client; null in the constructors that take none.
     */
    private String _id = null; 
    public final int LOG_CURRENT  = 0;
    public final int LOG_HISTORY = 1;
    private AwASLogs     _asLogs    = null;
    private AwASServices    _asServices = null;
    private AwASClients    _asClients = null;
    /**
     * Fixed broker address passed to each broker client this class creates.
     */
    private final String _asBrokerServerAddress = "com.teldania.admin.manager.server";
    
    public static final String AS_NAME = "accessserver-name";   
    public static final String MACHINE_NAME ="server-name";
    public static final String PORT_NAME = "server-port";
    public static final String AS_SSL = "SSL";
    protected static Logger _logger = Logger.getLogger(AwAccessServer.class.getName());
    private static final AwASResource _asMsgServer = (AwASResource) AwASResource.getResourceBundle();
    
    /**
     * Starts true and turns false only when init throws inside a constructor, so the no-argument
     * constructor reports true though it has no broker client.
     */
    private boolean _isConnectionOK = true ;
    /**
     * Prefix whose length getAccessServerVersion cuts from the info reply.
     */
    private static final String VERSION_PREFIX = "Version";
    
    /**
     * Leaves every field at its default and skips init, so the sendMessage methods throw
     * ActaException and getLogs, getServices and getClients return null.
     */
    public AwAccessServer() {
    	
    }
    /**
     * Parses the port first, so a non-numeric port throws NumberFormatException before any
     * connection is attempted.
     */
    public AwAccessServer(String machineName,String port,String keyStorePath,String keyStorePasswd,boolean enableSSL) throws NumberFormatException {
    	
    	this(machineName,Integer.parseInt(port),keyStorePath,keyStorePasswd,enableSSL);
    }  
    public AwAccessServer(String machineName,String port,String keyStorePath,String keyStorePasswd,String enableSSL, String clientID) throws NumberFormatException {
    	
    	this(machineName,Integer.parseInt(port),keyStorePath,keyStorePasswd,enableSSL, clientID);
    }
    
    /**
     * Address as host:port, e.g. "localhost:4000"; the services helper sends this as the server
     * name.
     */
    public String getName(){
    	return _machineName+":"+new Integer(_portNumber).toString();
    }
    public AwAccessServer(String machineName,int port,String keyStorePath,String keyStorePasswd,String enableSSL){
    	this(machineName,port,keyStorePath,keyStorePasswd,enableSSL,null);
    }
    /**
     * The SSL text enables SSL only for "true" or "yes" in any letter case; null, "No" or anything
     * else disables it.
     */
    public AwAccessServer(String machineName,int port,String keyStorePath,String keyStorePasswd,String enableSSL, String clientID){
    	_machineName = machineName;
        _portNumber = port;
        _keyStorePath = keyStorePath;
        _keyStorePasswd = keyStorePasswd;
        _enableSSL = enableSSL != null && (enableSSL.compareToIgnoreCase("True") == 0 || enableSSL.compareToIgnoreCase("Yes") == 0);
        _id = clientID;
        try {
            init();
        } catch (Exception e) {
            _logger.severe("Unable to create Access Server : "+machineName+":"+String.valueOf(port)+", error : "
            		+e.getLocalizedMessage());
            _isConnectionOK = false;
        }    	
    }   
    
    public AwAccessServer(String machineName,String port,String keyStorePath,String keyStorePasswd,boolean enableSSL, String clientID){
        _machineName = machineName;
        _portNumber = Integer.parseInt(port);
        _keyStorePath = keyStorePath;
        _keyStorePasswd = keyStorePasswd;
        _enableSSL = enableSSL;
        _id = clientID;
        try {
            init();
        } catch (Exception e) {
            _logger.severe("Unable to create Access Server : "+machineName+":"+String.valueOf(port)+", error : "
            		+e.getLocalizedMessage());
            _isConnectionOK = false;
        }    	
    }
    public AwAccessServer(String machineName,int port,String keyStorePath,String keyStorePasswd,boolean enableSSL, String clientID){
        _machineName = machineName;
        _portNumber = port;
        _keyStorePath = keyStorePath;
        _keyStorePasswd = keyStorePasswd;
        _enableSSL = enableSSL;
        _id = clientID;
        try {
            init();
        } catch (Exception e) {
            _logger.severe("Unable to create Access Server : "+machineName+":"+String.valueOf(port)+", error : "
            		+e.getLocalizedMessage());
            _isConnectionOK = false;
        }    	
    }
    public AwAccessServer(String machineName,int port,String keyStorePath,String keyStorePasswd,boolean enableSSL){
        _machineName = machineName;
        _portNumber = port;
        _keyStorePath = keyStorePath;
        _keyStorePasswd = keyStorePasswd;
        _enableSSL = enableSSL;
        _id = null;
        try {
            init();
        } catch (Exception e) {
            _logger.severe("Unable to create Access Server : "+machineName+":"+String.valueOf(port)+", error : "
            		+e.getLocalizedMessage());
            _isConnectionOK = false;
        }    	
    }
    
    // added the constructor with an extra boolean flag to make sure that we
    // don't need to log in another level while using the rt apis
    public AwAccessServer(String machineName,int port,String keyStorePath,String keyStorePasswd,boolean enableSSL, String clientID, boolean isRTAPI) throws Exception {
        _machineName = machineName;
        _portNumber = port;
        _keyStorePath = keyStorePath;
        _keyStorePasswd = keyStorePasswd;
        _enableSSL = enableSSL;
        _id = clientID;
        try {
            init();
        } catch (Exception e) {
            _logger.severe("Unable to create Access Server : "+machineName+":"+String.valueOf(port)+", error : "
            		+e.getLocalizedMessage());
            _isConnectionOK = false;
            // see if we need to throw the exception back for RTAPI based use.
            if (isRTAPI) {
            	throw e;
            }
            
        }    	
    }
    
    /**
     * Closes the broker client when the object is collected; a failure from the superclass
     * finalizer is logged, not thrown.
     */
    public void finalize() {
        close();
        try {
	        super.finalize();
        } catch( Throwable e ) {
            _logger.warning(e.getLocalizedMessage());
        }
    }
    
    /**
     * Synchronized so two concurrent closes cannot both close the same client; calling it again
     * does nothing because the field is nulled.
     */
    public synchronized void close() {
        if ( _asBrokerClient != null ) {
            _asBrokerClient.close();    
        }
        _asBrokerClient = null;       
    }
    public String getMachineName(){
        return _machineName;    
    }
    public int getPortNumber(){
        return _portNumber;    
    }
    public boolean isASConnectionOK() {
        return _isConnectionOK;
    }
    public boolean isSSLEnabled() {
        return _enableSSL;
    }
    
    /**
     * Creates the helpers before the broker client, so they exist even when the broker connection
     * fails; only BrokerException is logged and wrapped here, and other exceptions pass straight
     * to the constructor.
     */
    private void init() throws ActaException {
        _asLogs = new AwASLogs(this);
        _asServices = new AwASServices( this );
        _asClients = new AwASClients( this );
        try {
            _asBrokerClient = new AwASBrokerClient(
                        _asBrokerServerAddress,
                        _machineName + ":"+ _portNumber,"",_keyStorePath,_keyStorePasswd,_enableSSL,_id);
        } catch ( BrokerException e ) {
            _logger.severe("Unable to init Access Server -  "+_machineName+":"+_portNumber+", error : "
            		+e.getLocalizedMessage());
            throw new ActaException(e);  
        }  
    }
    public AwASBrokerClient getASBrokerClient() {
        return _asBrokerClient;    
    }
    public String sendMessage( String messageType, String data ) throws ActaException {
        // Reads the field once, so a concurrent close between the null check and the send cannot
        // cause a NullPointerException here.
        AwASBrokerClient client = _asBrokerClient;
        if ( client == null ) {
            throw new ActaException( _asMsgServer.getMessage("3010001"));    
        }
        return client.sendMessage(messageType,data);
    }
    public String sendMessage( String messageType, String[] fields, String[] data ) throws ActaException {
        AwASBrokerClient client = _asBrokerClient;
        if ( client == null ) {
            throw new ActaException( _asMsgServer.getMessageWithId("3010001"));
        }
        return client.sendMessage(messageType,fields,data);
    }
    public String sendMessage( String messageType, String fields, String data ) throws ActaException {
        AwASBrokerClient client = _asBrokerClient;
        if ( client == null ) {
            throw new ActaException( _asMsgServer.getMessageWithId("3010001"));  
        }
        return client.sendMessage(messageType,fields,data);
    }

    public String sendMessage( String messageType, String fields, String data,String substitutionVars ) throws ActaException {
        AwASBrokerClient client = _asBrokerClient;
        if ( client == null ) {
            throw new ActaException( _asMsgServer.getMessageWithId("3010001"));  
        }
        return client.sendMessage(messageType,fields,data,substitutionVars);
    }
    public AwASLogs getLogs(){
        return _asLogs;
    }
    public AwASClients getClients(){
        return _asClients;
    }    
    public String getAccessServerInfo() throws ActaException {
        AwASBrokerClient client = _asBrokerClient;
        if ( client == null ) {
            throw new ActaException( _asMsgServer.getMessageWithId("3010001"));
        }  
        return client.sendMessage(ASSERVERINFO_GET,ASSERVERINFO_GET);       
    }
    /**
     * Drops the first seven characters, the length of "Version", without checking them, so
     * "Version ab " gives "ab"; a reply shorter than seven characters throws
     * StringIndexOutOfBoundsException.
     */
    public String getAccessServerVersion() throws ActaException {
        String asInfo = getAccessServerInfo();
        String version = asInfo.substring(VERSION_PREFIX.length());
        return version.trim(); 
    }
    /**
     * The reply must be a plain integer; anything else throws NumberFormatException to the caller.
     */
    public int getJobServerPingInterval() throws ActaException, NumberFormatException {
        AwASBrokerClient client = _asBrokerClient;
        if ( client == null ) {
            throw new ActaException( _asMsgServer.getMessageWithId("3010001"));
        }  
        String interval = client.sendMessage(JOBSERVER_PINGINTERVAL_GET,ASSERVERINFO_GET);
        return Integer.parseInt(interval);
    }
    /**
     * Sends the value as decimal text and discards the reply.
     */
    public void setJobServerPingInterval( int value ) throws ActaException {
        AwASBrokerClient client = _asBrokerClient;
        if ( client == null ) {
            throw new ActaException( _asMsgServer.getMessageWithId("3010001"));
        }  
        client.sendMessage(JOBSERVER_PINGINTERVAL_SET,Integer.toString(value));
        return;
    }   
    public AwASServices getServices() throws ActaException{
        return _asServices;         
    }
    /**
     * Lists only host and port, one "key = value" line each; the key store settings are left out.
     */
    public String toString() {
        StringBuffer state = new StringBuffer(64);
        state.append(MACHINE_NAME+" = "+_machineName+"\n");
        state.append(PORT_NAME+" = "+_portNumber+"\n");
        return state.toString();
    }
    
    static public void initLogger()
    {
    	
    }
    
    /**
     * Runs against localhost:4000 without SSL, once with the default id and once with an explicit
     * one; the second connection is closed at once and the first in the finally block.
     */
    public static void main(String[] args) {
    	initLogger();

        try {
            // with default id
            AwAccessServer asServer = new AwAccessServer("localhost",4000,"","","No");
            try {
                // with explicit id
                new AwAccessServer("localhost",4000,"","","No","Temp1").close();
                AwASClients clients = asServer.getClients();
                clients.getClient("1");
                asServer.isValid();
                asServer.getAccessServerVersion();
            } finally {
                asServer.close();
            }
        } catch( Exception e ){
        	_logger.severe(e.getLocalizedMessage());
                
        }
        
        
    }
    /**
     * Treats a successful info round trip as proof that the server answers; any failure is logged
     * and reported as false rather than thrown.
     */
    public boolean isValid() {
        if ( _asBrokerClient == null ) {
            return false;
        }
        try {
            _asBrokerClient.sendMessage(ASSERVERINFO_GET,ASSERVERINFO_GET);
            return true;
        } catch( Exception e ){
            _logger.severe(e.getLocalizedMessage());
        }
            return false;
    }
    /**
     * Sends the statistics request with its own name as data and returns the raw reply.
     */
    public String getMBStatistics() throws ActaException{
       return _asBrokerClient.sendMessage(MB_CLIENTS_STATISTICS,MB_CLIENTS_STATISTICS);
    }
    /**
     * The mode, such as CONTROLLED or ABORT, is sent as both message type and data; a missing
     * broker client or a send failure is logged, and the call returns normally.
     */
    public void restart(String mode){
    	if(_asBrokerClient == null)
    	{
    		_logger.severe(_asMsgServer.getMessageWithId("3010002"));
    		return;
    	}
    	try{
    		_asBrokerClient.sendMessage(mode,mode);
    	}catch(Exception e) {
    		_logger.severe(e.getLocalizedMessage());
    	}
    		
    }
}
