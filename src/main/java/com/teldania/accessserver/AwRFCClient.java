package com.teldania.accessserver;

import com.teldania.util.ActaException;
import com.teldania.util.AwXMLRowDatasource;
import com.teldania.util.Security;

import java.util.ArrayList;
import java.util.logging.Logger;

/**
 * The AwRFCClient is a DO which represents the AWDAD RFC Client.
 * RFC Clients are used in runtime for incoming sap rfc requests.
 * e.g. IDOC, RFC. RFC Client is for AWDAD specific.
 */
public class AwRFCClient extends AwASDataObject {

	/**
	 * These are the static values of status of rfcclient. 
	 * Mainly used for giving out rfcclient status.
	 */
	public static final int STATUS_INITIALIZED			= 0;
	public static final int STATUS_CONNECT_ERROR		= 1;
	public static final int STATUS_PROCESSING_ERROR		= 2;
	public static final int STATUS_STARTED_WAITING		= 3;
	public static final int STATUS_STARTED_PROCESSING	= 4;
	public static final int STATUS_SHUTTING_DOWN		= 5;
	public static final int STATUS_STARTING				= 6;
	public static final int STATUS_STOPPING				= 7;
	
	/**
	 * These static variables indidcate the variables corresponding to AWDAD RFCClients.
	 */
	public static final String SERVER_NAME					= "server-name";
	public static final String STATUS_STR					= "state-string";
	public static final String CLIENT_NAME					= "client-name";
	public static final String STATUS_CODE					= "state-code";
	/**
	 * Same key as CLIENT_NAME, so setting either one sets the other.
	 */
	public static final String CLIENT_ID					= "client-name";
	public static final String CONNECTION_TIME				= "start-time";
	public static final String REQUEST_TIME					= "request-time";
	public static final String REQUEST_COUNT				= "request-count";
	public static final String REQUESTS_PENDING				= "requests-pending";

	private static final String CLI_START					= "CLI_START";
	private static final String CLI_STOP					= "CLI_STOP";
	private static final String CLI_ABORT					= "CLI_ABORT";
	private static final String CLI_LIST_IDOC				= "CLI_LIST_IDOC";
	private static final String CLI_ADD_IDOC				= "CLI_ADD_IDOC";
	private static final String CLI_REMOVE_IDOC				= "CLI_REMOVE_IDOC";
	
	private static final AwASResource	_asMsgServer				= (AwASResource) AwASResource.getResourceBundle();

	protected static Logger _logger = Logger.getLogger(AwRFCClient.class.getName()); 

	/**
	 * Reference to the global class object. 
	 */
	private AwASClients	_asClients;


	/**
	 * Client ID given to objects built with the single-argument constructor.
	 */
	public static final String NEWID = "-1";
	/**
	 * Constructor which creates an empty Client object
	 */
	public AwRFCClient(String clientID, AwASClients	asClients){
		_asClients = asClients;
		setProperty(CLIENT_ID, clientID);
	}
	

	
	/* 
	 * The client ID and servername accessor methods.
	 */
	public String getClientID()
	{
		return getProperty(CLIENT_ID);
	}
	public String getServerName()
	{
		return getProperty(SERVER_NAME);
	}

	
	/**
	 * The function fetches the Client configuration information from
	 * the server and returns a clientconfiguration object.
	 * 
	 * @return ClientConfiguration for this rfc client
	 * @throws ActaException 
	 */
	public AwRFCClientConfiguration getClientConfiguration() throws ActaException
	{
		AwRFCClientConfiguration clientConfig = new AwRFCClientConfiguration(this);
		
		String data = getClientConfiguration(getClientID());
		// Ampersands are escaped before the text is parsed by load.
		data = Security.escape_ampersand(data);
		clientConfig.load(data);

		return clientConfig;
	}

	/**
	 * returns the status 
	 * @return
	 */
	public int getStatus(){
		// Falls back to STATUS_PROCESSING_ERROR when the state code is missing or isn't a number.
		// The parse error is logged as severe, not thrown.
		int status = STATUS_PROCESSING_ERROR;
		try{
			status = Integer.parseInt(getProperty(STATUS_CODE));
		}catch(Exception e){
			_logger.severe(e.getLocalizedMessage());
		}
		return status;
	}

	/**
	 * return status message.
	 * @return
	 */
	public String getStatusMessage(){
		return getProperty(STATUS_STR);
	}



	/**
	 * Fetches the client configuration of the given client from the server.
	 * 
	 * @return Client configuration data
	 */
	protected String getClientConfiguration(String clientID) throws ActaException
	{
		return _asClients.getClientConfiguration(clientID);
	}

	/**
	 * Constructor which creates an empty client object
	 */
	public AwRFCClient(AwASClients asClient)
	{
		this(NEWID, asClient);
	}

	/**
	 * Function used to start the client.
	 * @throws ActaException
	 */
	public void startClient() throws ActaException
	{
		startClient(getClientID());
	}

	/**
	 * 
	 * @param clientID
	 * @throws ActaException
	 * @return Message sent out else error message
	 */
	protected String startClient(String clientID) throws ActaException
	{
		// The public start, stop and abort methods drop this reply; only these protected versions
		// return it.
		return _asClients.sendMessage(CLI_START,CLIENT_ID  ,clientID );
	}

	/**
	 * Function used to stop the execution. The message only
	 * tells the servers that the client needs to be shutdown.
	 * 
	 * @throws ActaException
	 */
	public void stopClient() throws ActaException
	{
		stopClient(getClientID());
	}

	/**
	 * Function used to stop the client. Sends the client id.
	 * 
	 */
	protected String stopClient(String clientID) throws ActaException
	{
		return _asClients.sendMessage(CLI_STOP, CLIENT_ID, clientID);
	}

	/**
	 * Function used to abort the execution. The message only
	 * tells the servers that the RFC client needs to be shutdown immediately.
	 * 
	 * @throws ActaException
	 */
	public void abortClient() throws ActaException
	{
		abortClient(getClientID());
	}

	/**
	 * Function used to abort the client. Sends the client id.
	 * Same as stop, just the message is different.
	 * 
	 */
	protected String abortClient(String clientID) throws ActaException
	{
		return _asClients.sendMessage(CLI_ABORT, CLIENT_ID, clientID);
	}	



	/**
	 * Gets the list of IDOCs associated with 
	 * the client object. Returns a response object
	 * or throws an exception.
	 * 
	 * @return Get of all IDOCs
	 * @throws ActaException
	 */
	public AwIDOC[] getIDOCList() throws ActaException
	{
		String data = getIDOCList(getClientID());
		
		AwXMLRowDatasource rowDatasource = new AwXMLRowDatasource(data);

		// Each returned row becomes one AwIDOC. An empty reply gives an empty array, not null.
		ArrayList idocList = new ArrayList(5);

		while(rowDatasource.nextRow()){
			idocList.add(new AwIDOC(rowDatasource.getColumnValues()));
		}

		return (AwIDOC[]) idocList.toArray(new AwIDOC[0]);
	}
	/**
	 * gets list of IDOCs of the given client.
	 * @param clientID
	 * @throws ActaException
	 */
	protected String getIDOCList(String clientID) throws ActaException
	{
		return _asClients.sendMessage(CLI_LIST_IDOC,
				CLIENT_ID, clientID);
	}

	/**
	 * Adds IDOCs to a clients list.
	 * 
	 * @throws ActaException
	 */
	public void addIDOC(AwIDOC idoc) throws ActaException
	{
		String []fields = {CLIENT_NAME, "Data"};
		// CLIENT_NAME and CLIENT_ID are the same key, so the client ID is sent under
		// "client-name".
		String []values = {getClientID(), idoc.toXMLString()};

		_asClients.sendMessage(CLI_ADD_IDOC, fields, values);
	}

	/**
	 * Function to add an IDOC to the client, both client id and 
	 * data is needed.
	 * 
	 * @param data XML representation of the IDOC
	 */
	protected String addIDOC(String toClientID, String data) throws ActaException 
	{
		String []fields = {CLIENT_NAME, "Data"};
		String []values = {toClientID, data};

		return _asClients.sendMessage(CLI_ADD_IDOC, fields, values);
	}

	/**
	 * Removes IDOCs from a clients list. The IDOC
	 * names to be removed have to be given.
	 * 
	 * @throws ActaException
	 */
	public void removeIDOCS(String[] names) throws ActaException
	{
		removeIDOCS(getClientID(), names);
	}

	/**
	 * Builds the category element with one name element per entry, written verbatim. With category
	 * C and names {"A","B"}, data is "<C>\n<name>A</name>\n<name>B</name>\n</C>". An empty array
	 * sends only the wrapper; a null array throws NullPointerException.
	 */
	protected String removeIDOCS(String fromClientID, String[] names) throws ActaException
	{
		StringBuffer xmlRep = new StringBuffer("<"+_asClients.getMessageCatagory() + ">" + "\n");
		for (int i=0; i < names.length; i++){
			xmlRep.append("<name>" + names[i] + "</" + "name" + ">" + "\n");
		}
		xmlRep.append("</" +_asClients.getMessageCatagory() + ">");
		String data = xmlRep.toString();
		_logger.finer(_asMsgServer.getMessageWithId("3010016",fromClientID, data));
		
		String []fields = {CLIENT_NAME, "Data"};
		String []values = {fromClientID, data};

		return _asClients.sendMessage(CLI_REMOVE_IDOC, fields, values);

	}

	/**
	 * Function used to add a new client.
	 * 
	 * @param clientConf
	 * @throws ActaException
	 */
	public void addClient(AwRFCClientConfiguration clientConf) throws ActaException
	{
		// Uses the same wrapping as updateClient. Only the call at the end differs: this one adds
		// a client, updateClient replaces an existing configuration.
		StringBuffer xmlRep = new StringBuffer("<"+_asClients.getMessageCatagory() + ">" + "\n");
		xmlRep.append(clientConf.toXMLString());
		xmlRep.append("</" +_asClients.getMessageCatagory() + ">");
		String data = xmlRep.toString();
		_logger.finer(_asMsgServer.getMessageWithId("3010017",getClientID(), data));
		_asClients.addNewClient(getClientID(), data);
	}

	/**
	 * Function used to update the client configuration.
	 * 
	 * @param clientConf
	 * @throws ActaException
	 */
	public void updateClient(AwRFCClientConfiguration clientConf) throws ActaException
	{
		StringBuffer xmlRep = new StringBuffer("<"+_asClients.getMessageCatagory() + ">" + "\n");
		xmlRep.append(clientConf.toXMLString());
		xmlRep.append("</"+_asClients.getMessageCatagory() + ">");
		String data = xmlRep.toString();
		_logger.finer(_asMsgServer.getMessageWithId("3010017",getClientID(), data));
		_asClients.setClientConfiguration(getClientID(), data);
	}

	/*
     * Function removes the message category entry from the properties.
	 */
	public void postLoad(){
		// Removes the property keyed by the category name, the same name toXMLString uses as its
		// wrapper element.
		_properties.remove(_asClients.getMessageCatagory());
	}

	
	/**
	 * Overrides the to string method so that the object can be
	 * send directly on to the Core server
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// Returns the XML form, so the object can be sent to the server as it is.
		return toXMLString();
	}

	public String toXMLString()
	{
		StringBuffer xmlRep = new StringBuffer("<"+_asClients.getMessageCatagory() + ">" + "\n");
		xmlRep.append(super.toXMLString());
		xmlRep.append("</" +_asClients.getMessageCatagory() + ">");
		return xmlRep.toString();
	}
	/**
	 * autoTest() method for the client. 
	 */
	public boolean autoTest(){
		// Returns success without sending anything, overriding the base default of false.
		return true;
	}

}
