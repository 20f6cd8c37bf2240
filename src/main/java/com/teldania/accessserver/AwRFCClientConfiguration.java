/*
 * Holds the connection settings of one RFC client as string properties keyed by the constants
 * below, kept in the inherited property map. AwRFCClient.getClientConfiguration creates one bound
 * to its client and fills it with load from the server's reply, and AwRFCClient.addClient and
 * updateClient send its toXMLString output wrapped in the client category element. The client id
 * is not stored here but read back from the owning client.
 */
package com.teldania.accessserver;

public class AwRFCClientConfiguration extends AwASDataObject
{
	/**
	 * Owning client; only getClientID reads it, and does so on each call rather than keeping a
	 * copy of the id.
	 */
	private AwRFCClient		_client;

	public static final String		CLIENT_NUMBER				= "client-number";		
	public static final String		SERVER_NAME					= "server-name";
	public static final String		USERNAME					= "username";
	public static final String		PASSWORD					= "password";
	public static final String		HOST_NAME					= "host-name";
	public static final String		SYSTEM_NUMBER				= "system-number";
	public static final String		GATEWAY_HOST				= "gateway-host";
	public static final String		GATEWAY_SERVICE				= "gateway-service";
	/**
	 * Uses the key "state-code", the same as AwRFCClient.STATUS_CODE; SERVER_NAME and STATUS_STR
	 * likewise match the client's keys.
	 */
	public static final String		STATUS						= "state-code";
	public static final String		STATUS_STR					= "state-string";
	public static final String		ERROR_STR					= "error-string";
	/**
	 * Holds the flag read by isUseSapRFCiniFile; DEST_PARAM holds the destination name that goes
	 * with it.
	 */
	public static final String		RFC_INI						= "use-rfc-ini";
	public static final String		DEST_PARAM					= "rfc-ini-dest";
	
	/*
	 * Creates a SAP Connection object.
	 */
	public AwRFCClientConfiguration(AwRFCClient client){
		_client = client;
	}

	public void setServerName(String serverName){
		setProperty(SERVER_NAME, serverName);
	}
	public void setUserName(String userName){
		setProperty(USERNAME, userName);
	}
	public void setClientNumber(String clientNumber){
		setProperty(CLIENT_NUMBER, clientNumber);
	}
	public void setPassword(String password){
		setProperty(PASSWORD, password);
	}
	public void setHost(String host){
		// Puts into the inherited map directly instead of through setProperty as the other setters
		// do; getHost reads the same key.
		_properties.put(HOST_NAME, host);
	}
	public void setSystemNumber(String systemNumber){
		setProperty(SYSTEM_NUMBER, systemNumber);
	}
	public void setGatewayHost(String gatewayHost){
		setProperty(GATEWAY_HOST, gatewayHost);
	}
	public void setGatewayService(String gatewayService){
		setProperty(GATEWAY_SERVICE, gatewayService);
	}
	public String getServerName(){
		return getProperty(SERVER_NAME);
	}

	public String getUserName(){
		return getProperty(USERNAME);
	}

	public String getClientNumber(){
		return getProperty(CLIENT_NUMBER);
	}

	public String getPassword(){
		return getProperty(PASSWORD);
	}

	public String getHost(){
		return getProperty(HOST_NAME);
	}

	public String getSystemNumber(){
		return getProperty(SYSTEM_NUMBER);
	}

	public String getGatewayHost(){
		return getProperty(GATEWAY_HOST);
	}

	public String getGatewayService(){
		return getProperty(GATEWAY_SERVICE);
	}

	/**
	 * 
	 * @return true if the sap rfc ini file needs to be used for getting the parameters.
	 * false if hard coded parameters specified above are used.
	 */
	public boolean isUseSapRFCiniFile()
	{
		// A missing property counts as false; otherwise only a case-insensitive "YES" is true,
		// e.g. "yes" gives true while "Y" or "true" give false.
		String useRfcIni = getProperty(RFC_INI);
		if (useRfcIni == null)
		{
			return false;
		}

		return useRfcIni.equalsIgnoreCase("YES");
	}


	public void setUseSapRFCiniFile(String state){
		// Stores the string as given; isUseSapRFCiniFile reports true only if it is "YES" in any
		// case.
		setProperty(RFC_INI, state);
	}

	/**
	 * 
	 * @return the destination parameter name used for specifying sapclient parameter. Returns NULL if not used.
	 */
	public String getDestinationParameter(){
		return getProperty(DEST_PARAM);
	}

	/**
	 * 
	 * @param destParam Parameter to be used for specifying client parameter from rfc file.
	 */
	public void setDestinationParameter(String destParam){
		setProperty(DEST_PARAM, destParam);
	}

	public String getClientID(){
		// Reads AwRFCClient.CLIENT_ID, whose key is "client-name", from the owning client.
		return _client.get(AwRFCClient.CLIENT_ID);
	}

}
