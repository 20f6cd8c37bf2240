/*
 * Holds one service provider's settings as string properties in the inherited property store, with
 * typed getters that parse those strings and setters that encode values back into them. Numbers
 * are stored as decimal text and flags as "1" or "0", so the count getters and isEnabled throw
 * NumberFormatException when a key is missing or not numeric. The server name carries host and
 * port joined by a colon, which getHost and getPort split apart. toXMLString wraps the inherited
 * XML in an element named after the owning service's message category, so the service given to the
 * constructor must be non-null.
 */
package com.teldania.accessserver;

import java.util.HashMap;

public class AwASServiceProvider extends AwASDataObject
{

    public static String SERVER_NAME = "server-name";
    public static String ACTION_CODE = "action-code";
    public static String ACTION_STR  = "action-string"; 
    // constants
    public static final String MAX_INSTANCES = "max-instances";
    public static final String MIN_INSTANCES = "min-instances";
    public static final String STATE_CODE = "state-code";
    public static final String STATE_STR = "state-string";
    public static final String  ENABLED     = "enabled";
    public static final String  WEBSERVICE_ENABLED     = "webservice-enabled";
    public static final String STARTED_INSTANCES = "started";
    public static final String CONNECTION_STR = "connection-string";
    public static final String WEBSESSIONSECURITY_ENABLED = "websessionsecurity-enabled";
    public static final int STATUS_INITIALIZED = 0;
    public static final int STATUS_PINGINGJOBSERVER = 1;
    public static final int STATUS_STARTINGSPS = 2;
    public static final int STATUS_STARTINGMORESPS = 3;
    public static final int STATUS_CONNECT2JSFAILED = 4;
    public static final int STATUS_COULDNOTSTARTONESP = 5;
    public static final int STATUS_COULDNOTSTAETALLSPS = 6;
    public static final int STATUS_MINSPSTARTED = 7;
    public static final int STATUS_MAXSPSTARTED = 8;
    public static final int STATUS_MORESPSTARTED = 9;
    public static final int STATUS_LESSSPSTARTED = 10;
    public static final int STATUS_SHUTTINGDOWN = 11;

    /**
     * Owning service; only toXMLString reads it, to name the enclosing XML element.
     */
    AwASService     _service; 
    public AwASServiceProvider( AwASService service ) {
        super();
        _service = service;
    }
    /**
     * Replaces every property rather than merging: the clear drops existing keys that are absent
     * from map before the copy.
     */
    public void setData( HashMap map) {
        _properties.clear();
        _properties.putAll(map);        
    }
    public String getServerName(){
        return get(SERVER_NAME);
    }
    public int getMaxInstances(){
        return Integer.parseInt(get(MAX_INSTANCES));
    }

    /**
     * Takes the text after the last colon, so "host:4000" gives 4000; a name without a colon has
     * lastIndexOf -1, and the whole name is parsed.
     */
    public int getPort(){
        String serverName = getServerName();
        return Integer.parseInt(serverName.substring(serverName.lastIndexOf(":")+1,serverName.length()));
    }
    
    /**
     * Takes everything before the last colon, so "a:b:4000" keeps "a:b"; a name without a colon
     * makes substring(0,-1) throw StringIndexOutOfBoundsException.
     */
    public String getHost(){
        String serverName = getServerName();
        return serverName.substring(0,serverName.lastIndexOf(":"));
    }
    
    public int getMinInstances(){
        return Integer.parseInt(get(MIN_INSTANCES));
    }
  
    /**
     * Any positive number counts as enabled; a missing key throws NumberFormatException.
     */
    public boolean isEnabled(){
        return Integer.parseInt(get(ENABLED)) > 0;
    }
    
    /**
     * Only the exact text "1" counts as enabled; null, "0", "true" or any other value is replaced
     * by "0", so this never throws.
     */
    public boolean isWebServiceEnabled(){
        String fl = get(WEBSERVICE_ENABLED);
        if ( fl == null || fl.compareTo("1") != 0 ) 
            fl = new String("0");
            
        return Integer.parseInt(fl) > 0;
    }

    /**
     * Same rule as isWebServiceEnabled: anything but exactly "1" reads as false.
     */
    public boolean isWebSessionSecurityEnabled(){
        String fl = get(WEBSESSIONSECURITY_ENABLED);
        if ( fl == null || fl.compareTo("1") != 0 ) 
            fl = new String("0");
            
        return Integer.parseInt(fl) > 0;
    }
    
    /**
     * A missing connection string comes back as "", so callers never see null.
     */
    protected String getConnection(){
        String conn = get(CONNECTION_STR);
        if ( conn != null)
        	return conn;
        else
        	return "";
    }    
    
    public void set(String name, String value ) {
        setProperty(name,value);
    }
    public void setServerName( String serverName ){
        set(SERVER_NAME,serverName);
    }
    public void setMaxInstances( int maxInstances ){
        set(MAX_INSTANCES,Integer.toString(maxInstances));
    }
    public void setMinInstances( int minInstances ){
        set(MIN_INSTANCES,Integer.toString(minInstances));
    }
    public void setEnabled( boolean enabled ){
        set(ENABLED,enabled?"1":"0");
    }
    public void setWebServiceEnabled( boolean enabled ){
        set(WEBSERVICE_ENABLED,enabled?"1":"0");
    }

    public void setWebSessionSecurityEnabled( boolean enabled ){
        set(WEBSESSIONSECURITY_ENABLED,enabled?"1":"0");
    }

    public void setConnection( String connection ){
        set(CONNECTION_STR,connection);
    }
    public String toXMLString(){
        StringBuffer xmlRep = new StringBuffer("<" + _service.getMessageCatagory() +">\n");
        xmlRep.append(super.toXMLString());
        xmlRep.append("</" + _service.getMessageCatagory() + ">");
        return xmlRep.toString();
    }
}
