/*
 * Reads a provider's runtime statistics and identity from a caller-supplied map of string values,
 * held by reference so later changes to that map show through. Lookups go through get, which
 * builds the JOB_SERVER value from host and port instead of reading it from the map. The numeric
 * getters parse the stored text and throw NumberFormatException for missing or non-numeric values.
 */
package com.teldania.accessserver;

import com.teldania.util.ActaProperitesInterface;

import java.util.HashMap;

public class AwASServiceProviderInfo implements ActaProperitesInterface{

    public static String SERVER_NAME = "server-name";
    public static String SERVICE_NAME= "service-name";
    public static String DATABASE_NAME="database-name";  
    public static  String USERNAME = "username";
    // contsants
    public static final String REPO_TYPE = "repository-type";
    public static final String REQUEST_TIME = "request-time";
    public static final String STATE_CODE = "state-code";
    public static final String STATE_STR = "state-string";
    public static final String REQUEST_COUNT = "request-count";
    public static final String PID = "process-id";
    public static final String CID = "child-id";
    public static final String HOST_NAME = "host-name";
    public static final String PORT_NUMBER = "port-number";
    public static final String MAX_PROCESSING_TIME = "max-processing-time";
    public static final String AVE_PROCESSING_TIME = "ave-processing-time";
    public static final String PROCESSED = "processed";
    public static final String ERROR_REPLY_COUNT = "error-reply-count";
    public static final String COMM_ERR_COUNT = "comm-error-count";
    public static final String TIMEOUT_ERR_COUNT = "timeout-error-count";
    public static final String FLOW_COUNT = "flow-count";
    public static final String LASTDOWN_TIME = "lastdown-time";
    public static final String FLOW_START_TIME = "start-time";
    public static final String LOBG_FILE_BASE_NAME= "file-name";
    public static final String JOB_SERVER = "JOB_SERVER";

    /**
     * Same map object the caller passed in; set locks on it while writing.
     */
    HashMap _map;
    
    public AwASServiceProviderInfo( HashMap map ) {
        _map = map;
    }
    /**
     * Answers the synthetic JOB_SERVER key from host-name and port-number; every other key is a
     * plain map lookup that returns null when absent. A null key throws NullPointerException at
     * the equals call.
     */
    public String get(String o) {
    	if (o.equals(JOB_SERVER))
    		return getJobServer();
    	else
    		return (String)_map.get(o);
    }
    
    public String getServerName(){
        return get(SERVER_NAME);
    }
    /**
     * Joins host and port, so "srv" and "3500" give "srv:3500"; a missing value appears as the
     * text "null".
     */
    public String getJobServer(){
    	return get(HOST_NAME)+":"+get(PORT_NUMBER);
    }
 
    public String getServiceName(){
        return get(SERVICE_NAME);
    }
    public long getPID(){
        return Long.parseLong(get(PID));
    }
   public long getCID(){
        return Long.parseLong(get(CID));
    }
    public int getStateCode(){
        return Integer.parseInt(get(STATE_CODE));
    }
    public String getStateStr(){
        return get(STATE_STR);
    }

    public long getRequestCount(){
        return Long.parseLong(get(REQUEST_COUNT));
    }  
    public String getLogFileBaseName(){
        return get(LOBG_FILE_BASE_NAME);
    }  
    /**
     * Holds the map's monitor during the put, excluding other code that synchronizes on the same
     * map.
     */
    public void set( String name, String value ) {
        synchronized ( _map ) {
            _map.put(name,value);
        }
    }
}
