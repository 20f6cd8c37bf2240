/*
 * Manages RFC clients through the message methods inherited from AwAdminServiceProvider. List,
 * status, configuration fetch and removal go through sendMessage with a message-type name. Add and
 * configuration set use the broker client's getReply and check the reply's error-string
 * themselves. getClients turns the list reply into AwRFCClient objects by sending one statistics
 * request per listed client, and the name lookups search that array. Start, stop and abort are
 * passed to an AwRFCClient built around this object.
 */
package com.teldania.accessserver;

import com.teldania.brokerclient.BrokerMessage;
import com.teldania.util.ActaException;
import com.teldania.util.AwXMLRowDatasource;

import java.util.ArrayList;
import java.util.logging.Logger;

public class AwASClients extends AwAdminServiceProvider
{
    private static final AwASResource _asMsgServer = (AwASResource)AwASResource.getResourceBundle();

    private static final String _messageCatagory = "CLIENTS_CATAGORY";
    private static final String CLI_STATUS_GET = "CLI_STATUS_GET";
    private static final String CLI_ADD = "CLI_ADD";
    private static final String CLI_REMOVE = "CLI_REMOVE";
    private static final String CLI_CONFIG_GET = "CLI_CONFIG_GET";
    private static final String CLI_CONFIG_SET = "CLI_CONFIG_SET";
    private static final String CLI_LIST = "CLI_LIST";
    public static final String CLI_STATISTICS_GET = "CLI_STATISTICS_GET";
    protected static Logger _logger = Logger.getLogger(AwASClients.class.getName());

    /**
     * Created with this provider as its owner and used only for the start, abort and stop calls.
     */
    private AwRFCClient _clientInterface = new AwRFCClient(this);

    public String getMessageCatagory()
    {
        return "CLIENTS_CATAGORY";
    }

    public AwASClients(AwAccessServer asServer)
    {
        super(asServer);
    }

    public String getClientList()
            throws ActaException
    {
        return sendMessage("CLI_LIST");
    }

    public String getClientStatus()
            throws ActaException
    {
        return sendMessage("CLI_STATUS_GET");
    }

    /**
     * Reads each row's "client-name" column and fetches that client, so n listed clients cost n+1
     * requests. An entry is null when a client's statistics reply is empty, which is why the
     * lookups below check for null.
     */
    public AwRFCClient[] getClients()
            throws ActaException
    {
        String data = getClientList();
        AwXMLRowDatasource rowDatasource = new AwXMLRowDatasource(data);
        ArrayList asClientList = new ArrayList(5);
        while (rowDatasource.nextRow()) {
            asClientList.add(getClient((String)rowDatasource.getColumnValues().get("client-name")));
        }
        return (AwRFCClient[])asClientList.toArray(new AwRFCClient[0]);
    }

    /**
     * Exact, case-sensitive match on server name; returns the first match or null, and lets
     * ActaException propagate.
     */
    public AwRFCClient getClientByServerName(String serverName)
            throws ActaException
    {
        AwRFCClient[] tempClients = getClients();
        for (int i = 0; i < tempClients.length; i++) {
            if ((tempClients[i] != null) && tempClients[i].getServerName().equals(serverName)) {
                return tempClients[i];
            }
        }
        return null;
    }

    public AwRFCClient getClient(String clientID)
            throws ActaException
    {
        // A null or empty statistics reply means no such client and yields null.
        String xmlRepresentation = sendMessage("CLI_STATISTICS_GET", "client-name", clientID);
        if ((xmlRepresentation == null) || (xmlRepresentation.length() == 0)) {
            return null;
        }
        AwRFCClient awRFCClient = new AwRFCClient(clientID, this);
        awRFCClient.load(xmlRepresentation);
        // Set after load, so the requested ID is the last value written for client-name.
        awRFCClient.setProperty("client-name", clientID);

        return awRFCClient;
    }

    public String getClientConfiguration(String clientID)
            throws ActaException
    {
        return sendMessage("CLI_CONFIG_GET", "client-name", clientID);
    }

    public String setClientConfiguration(String clientID, String data)
            throws ActaException
    {
        // Field names and values are paired by position, so the two arrays must stay the same
        // length.
        String[] fields = { "client-name", "Data" };
        String[] values = { clientID, data };
        BrokerMessage reply = getAccessServer().getASBrokerClient().getReply(constructMessage("CLI_CONFIG_SET"), fields, values);

        // A non-empty error-string in the reply becomes an ActaException; otherwise the reply's
        // Data is returned.
        String errorMessage = reply.getStringField("error-string");
        if ((errorMessage != null) && (errorMessage.length() > 0)) {
            throw new ActaException(errorMessage);
        }
        return reply.getStringField("Data");
    }

    public String addNewClient(String clientID, String data)
            throws ActaException
    {
        String[] fields = { "client-name", "Data" };
        String[] values = { clientID, data };
        BrokerMessage reply = getAccessServer().getASBrokerClient().getReply(constructMessage("CLI_ADD"), fields, values);

        // Same error handling as setClientConfiguration.
        String errorMessage = reply.getStringField("error-string");
        if ((errorMessage != null) && (errorMessage.length() > 0)) {
            throw new ActaException(errorMessage);
        }
        return reply.getStringField("Data");
    }

    public String removeClient(String clientID)
            throws ActaException
    {
        _logger.finer(_asMsgServer.getMessageWithId("3010013", clientID));
        return sendMessage("CLI_REMOVE", "client-name", clientID);
    }

    public void startClient(String clientID)
            throws ActaException
    {
        this._clientInterface.startClient(clientID);
    }

    public void abortClient(String clientID)
            throws ActaException
    {
        this._clientInterface.abortClient(clientID);
    }

    public void stopClient(String clientID)
            throws ActaException
    {
        this._clientInterface.stopClient(clientID);
    }

    /**
     * Always returns true; any failure, including a null client for ID "1", is caught and only
     * logged.
     */
    public boolean autoTest()
    {
        try
        {
            printTest("getClientList", getClientList());
            printTest("getClientStatus", getClientStatus());
            AwRFCClient rfcClient = getClient("1");
            printTest("getClient", rfcClient.toString());
        }
        catch (Exception e)
        {
            _logger.severe(e.getLocalizedMessage());
        }
        return true;
    }

    /**
     * Like getClientByServerName but ignores case; a failed listing is logged and reported as null
     * instead of thrown.
     */
    public AwRFCClient getClientByName(String clientName)
    {
        try
        {
            AwRFCClient[] clients = getClients();
            for (int i = 0; i < clients.length; i++) {
                if ((clients[i] != null) && clients[i].getServerName().equalsIgnoreCase(clientName)) {
                    return clients[i];
                }
            }
            return null;
        }
        catch (ActaException e)
        {
            _logger.severe(e.getLocalizedMessage());
        }
        return null;
    }

    public Logger getLogger()
    {
        return _logger;
    }
}
