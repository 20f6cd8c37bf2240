/*
 * Wraps a message-broker client for request/reply exchanges with one administration server. Each
 * constructor stores addresses, keystore settings and an optional client ID, then calls init,
 * which builds the BrokerClient and registers this object as its generic listener. The sendMessage
 * overloads, getReply and invoke each build a BrokerMessage and send it with sendRequestAndWait
 * using the shared timeout. They differ in which fields go out and in how they report error
 * replies and broker failures. close stops the underlying client, after which the send methods
 * can't run until init is called again.
 */
package com.teldania.accessserver;

import com.teldania.brokerclient.BrokerClient;
import com.teldania.brokerclient.BrokerException;
import com.teldania.brokerclient.BrokerListener;
import com.teldania.brokerclient.BrokerMessage;
import com.teldania.util.ActaException;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.logging.Logger;

public class AwASBrokerClient
        implements BrokerListener
{
    private static final AwASResource _asMsgServer = (AwASResource)AwASResource.getResourceBundle();
    public static final String AW_AS_BROKERCLIENT = "Administrator";
    private BrokerClient _brokerClient;
    private String _serverHostPort = null;
    private String _clientID = null;
    private static final String defaultApplicationName = "Administrator.BrokerClient";
    private String _applicationName;
    private String _sendTo = null;
    /**
     * Timeout handed to every sendRequestAndWait call; setTimeOut changes it for later requests
     * only.
     */
    private int _timeOut = 1000000;
    private String _keyStorePath;
    private String _keyStorePasswd;
    /**
     * SSL stays off unless a constructor passes true; the two-argument constructor also passes an
     * empty keystore path and password.
     */
    private boolean _enableSSL = false;

    public synchronized void setTimeOut(int timeOut)
    {
        this._timeOut = timeOut;
    }

    public int getTimeOut()
    {
        return this._timeOut;
    }

    public static Logger _logger = Logger.getLogger(AwASBrokerClient.class.getName());

    /**
     * Fields are assigned before init because init reads the address, keystore, SSL flag, ID and
     * application name to build the broker client.
     */
    public AwASBrokerClient(String serverAddress, String MBAddress, String applicationName, String keyStorePath, String keyStorePasswd, boolean enableSSL, String id)
            throws BrokerException
    {
        this._serverHostPort = MBAddress;
        this._applicationName = applicationName;
        this._sendTo = serverAddress;
        this._keyStorePath = keyStorePath;
        this._keyStorePasswd = keyStorePasswd;
        this._enableSSL = enableSSL;
        this._clientID = id;
        init();
    }

    /**
     * Leaves _clientID null, so init's call to getClientID generates one from the local host name.
     */
    public AwASBrokerClient(String serverAddress, String MBAddress, String applicationName, String keyStorePath, String keyStorePasswd, boolean enableSSL)
            throws BrokerException
    {
        this._serverHostPort = MBAddress;
        this._applicationName = applicationName;
        this._sendTo = serverAddress;
        this._keyStorePath = keyStorePath;
        this._keyStorePasswd = keyStorePasswd;
        this._enableSSL = enableSSL;
        init();
    }

    public AwASBrokerClient(String serverAddress, String MBAddress)
            throws BrokerException
    {
        // Uses the default application name, empty keystore values and SSL off.
        this(serverAddress, MBAddress, "Administrator.BrokerClient", "", "", false);
    }

    private String getApplicationName()
    {
        return this._applicationName;
    }

    /**
     * Builds "Administrator@" plus the local host name, e.g. host "srv1" gives
     * "Administrator@srv1"; if the host can't be resolved, a resource-bundle text follows
     * "Administrator:" instead.
     */
    private void generateClientID()
    {
        try
        {
            this._clientID = ("Administrator@" + InetAddress.getLocalHost().getHostName());
        }
        catch (UnknownHostException e)
        {
            _logger.severe(e.getLocalizedMessage());
            this._clientID = ("Administrator:" + _asMsgServer.getMessage("3010004"));
        }
    }

    public String getClientID()
    {
        // The ID is generated lazily, only when none was supplied, and is kept for later calls.
        if (this._clientID == null) generateClientID();
        return this._clientID;
    }

    /**
     * Puts data in the "Data" field of a message of the given type, waits for the reply and
     * returns its "Data". Error replies aren't checked here, and broker failures are logged and
     * rethrown as ActaException.
     */
    public String sendMessage(String messageType, String data)
            throws ActaException
    {
        String returnData = "";
        try
        {
            _logger.finer(_asMsgServer.getMessageWithId("3010010", messageType, data));
            BrokerMessage message = new BrokerMessage(messageType);
            message.setStringField("Data", data);
            BrokerMessage reply = this._brokerClient.sendRequestAndWait(this._sendTo, message, this._timeOut);
            returnData = reply.getStringField("Data");
            _logger.finer(_asMsgServer.getMessageWithId("3010011", messageType, data));
        }
        catch (BrokerException e)
        {
            _logger.severe(e.getLocalizedMessage());
            throw new ActaException(e);
        }
        return returnData;
    }

    /**
     * Like the two-argument form, but the caller chooses the field that carries data; the result
     * is still read from the reply's "Data".
     */
    public String sendMessage(String messageType, String fieldType, String data)
            throws ActaException
    {
        String returnData = "";
        try
        {
            _logger.finer(_asMsgServer.getMessageWithId("3010012", messageType, fieldType, data));
            BrokerMessage message = new BrokerMessage(messageType);
            message.setStringField(fieldType, data);
            BrokerMessage reply = this._brokerClient.sendRequestAndWait(this._sendTo, message, this._timeOut);
            returnData = reply.getStringField("Data");
            _logger.finer(_asMsgServer.getMessageWithId("3010011", messageType, data));
        }
        catch (BrokerException e)
        {
            _logger.severe(e.getLocalizedMessage());
            throw new ActaException(e);
        }
        return returnData;
    }

    public String sendMessage(String messageType, String fieldType, String data, String substitutionVars)
            throws ActaException
    {
        String returnData = "";
        try
        {
            _logger.finer(_asMsgServer.getMessageWithId("3010012", messageType, fieldType, data));
            BrokerMessage message = new BrokerMessage(messageType);
            message.setStringField(fieldType, data);
            // Substitution variables are attached only when non-null and non-empty, so an empty
            // string sends no such field.
            if ((substitutionVars != null) && (substitutionVars.length() > 0)) {
                message.setStringField("substitutionParameters", substitutionVars);
            }
            BrokerMessage reply = this._brokerClient.sendRequestAndWait(this._sendTo, message, this._timeOut);
            returnData = reply.getStringField("Data");
            _logger.finer(_asMsgServer.getMessageWithId("3010011", messageType, data));
        }
        catch (BrokerException e)
        {
            _logger.severe(e.getLocalizedMessage());
            throw new ActaException(e);
        }
        return returnData;
    }

    /**
     * fieldType[i] is paired with data[i], so data needs at least as many entries as fieldType.
     * Unlike the other overloads, an error reply becomes an ActaException carrying "_e.Error". A
     * BrokerException is not thrown: it is logged, and a resource-bundle message is returned as if
     * it were reply data.
     */
    public String sendMessage(String messageType, String[] fieldType, String[] data)
            throws ActaException
    {
        String returnData = "";
        try
        {
            _logger.finer(_asMsgServer.getMessageWithId("3010012", messageType, fieldType, data));
            BrokerMessage message = new BrokerMessage(messageType);
            for (int i = 0; i < fieldType.length; i++) {
                message.setStringField(fieldType[i], data[i]);
            }
            BrokerMessage reply = this._brokerClient.sendRequestAndWait(this._sendTo, message, this._timeOut);
            returnData = reply.getStringField("Data");
            if (reply.isErrorReply()) {
                throw new ActaException(reply.getStringField("_e.Error"));
            }
            _logger.finer(_asMsgServer.getMessageWithId("3010011", messageType, returnData));
        }
        catch (BrokerException e)
        {
            _logger.severe(e.getLocalizedMessage());
            returnData = _asMsgServer.getMessage("3010005");
        }
        return returnData;
    }

    /**
     * Returns the whole reply without checking for an error reply, so callers inspect its fields
     * themselves; broker failures are wrapped in ActaException.
     */
    public BrokerMessage getReply(String messageType, String[] fieldType, String[] data)
            throws ActaException
    {
        BrokerMessage reply = null;
        try
        {
            _logger.finer("Sending Message type: {" + messageType + "}" + " Field type: " + fieldType + " Data: {" + data + "}");

            BrokerMessage message = new BrokerMessage(messageType);
            for (int i = 0; i < fieldType.length; i++) {
                message.setStringField(fieldType[i], data[i]);
            }
            reply = this._brokerClient.sendRequestAndWait(this._sendTo, message, this._timeOut);
        }
        catch (BrokerException e)
        {
            _logger.severe(e.getLocalizedMessage());
            throw new ActaException(e);
        }
        return reply;
    }

    public void init()
            throws BrokerException
    {
        this._brokerClient = new BrokerClient(getMessageBrokerAddress(), null, this._keyStorePath, this._keyStorePasswd, this._enableSSL, getClientID(), getApplicationName());

        // Registers this object so the broker client calls handleBrokerMessage.
        this._brokerClient.addGenericMessageListener(this);
    }

    protected void finalize()
    {
        // Stops the broker client if the object is collected without an explicit close.
        close();
        try
        {
            super.finalize();
        }
        catch (Throwable e)
        {
            _logger.warning(e.getLocalizedMessage());
        }
    }

    public synchronized void close()
    {
        // A second call does nothing because the field is already null; after close the send
        // methods would dereference null, so init must run again before reuse.
        if (this._brokerClient != null) {
            this._brokerClient.stop();
        }
        this._brokerClient = null;
    }

    public String getMessageBrokerAddress()
    {
        return this._serverHostPort;
    }

    public synchronized boolean handleBrokerMessage(BrokerClient client, BrokerMessage message, Object clientData)
    {
        // Messages delivered here are only logged as warnings; the method returns true for every
        // one.
        _logger.warning(_asMsgServer.getMessageWithId("3010006", message));
        return true;
    }


    public String invoke(String serviceName, String inData)
            throws ActaException
    {
        String reply = null;

        BrokerMessage request = new BrokerMessage("");
        request.setStringField("Data", inData);
        try
        {
            // The destination is built from the service name, e.g. "Orders" becomes
            // "service.Orders", and the message type is empty.
            String destID = "service." + serviceName;

            BrokerMessage response = this._brokerClient.sendRequestAndWait(destID, request, this._timeOut);

            // An error reply and an empty "Data" field both raise ActaException; they are thrown
            // inside the try but pass through, since only BrokerException is caught.
            if (response.isErrorReply())
            {
                reply = response.getStringField("_e.Error");
                throw new ActaException("Server sent back error: " + reply);
            }

            reply = response.getStringField("Data");
            if (0 == reply.length())
            {
                throw new ActaException("Server send back no data. ");
            }
            return reply;
        }
        catch (BrokerException e)
        {
            _logger.severe(e.getLocalizedMessage());
            throw new ActaException(e);
        }
    }
}
