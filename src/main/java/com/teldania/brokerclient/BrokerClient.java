package com.teldania.brokerclient;

import com.teldania.util.log.ActaLoggerManager;

import java.net.Socket;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * An endpoint for communicating messages to other endpoints and receiving messages from them.
 * A BrokerClient communicates directly with a message broker.
 * An application may have one or more BrokerClient instances
 * for communicating with one or more message brokers.
 */
public final class BrokerClient {

  //
  // Connection states for the client
  //
  static final int CONNECTION_STATE_DISCONNECTED = 0;
  static final int CONNECTION_STATE_CONNECTED = 1;
  static final int CONNECTION_STATE_RECONNECTED = 2;

  protected static Logger _logger = ActaLoggerManager.getLogger (BrokerClient.class);


    //
    // Public constructor and methods
    //

    /**
     * Creates a BrokerClient that registers with a message broker.
     * <BR><BR>
     *
     * @param broker_host
     *    Host name and port (formated as "host name:port number") of a message broker, in which
     *    the BrokerClient registers.
     * @param certs
     *    certs of a trusted CA.
     * @param keyStorePath
     *    keystore path 
     * @param keyStorePasswd
     *    keystore password
     * @param enableSSL
     *    ssl enabled or not
     * @param client_id
     *    Identification of the client within the group.  It can be any arbitrary string.
     * @param app_name
     *    Arbitrary name for the client.
     * @throws BrokerException Registration failure due to invalid broker address or missing
     *    Broker Listener.
     * @throws BrokerBadMessageException Message failed: missing or invalid required fields
     *    (_e.Destination, _e.Timestamp),
     *    the message size was exceeded, a network timeout, or errors communicating with the
     *    Message Broker.
     * @throws BrokerCommFailureException (there may not be connection to the Broker)
     * @throws BrokerTimeoutException (network timeout)
     */
    public BrokerClient (String broker_host,
                         String certs,
                         String keyStorePath,
                         String keyStorePasswd,
                         boolean enableSSL,
                         String client_id,
                         String app_name )
        throws BrokerException, BrokerBadMessageException, BrokerCommFailureException, BrokerTimeoutException
    {
        // A retry count of 0 means a single attempt, and the first connect failure is thrown.
        init(broker_host, certs, keyStorePath, keyStorePasswd, enableSSL, client_id, app_name, 0, 0);
    }

    /**
     * Creates a BrokerClient that registers with a message broker with a retry count and retry interval
     * set up for reconnecting the client to the Broker.
     * <BR><BR>
     *
     * @param broker_host
     *    Host name and port (formated as "host name:port number") of a message broker, in which
     *    the BrokerClient registers.
     * @param certs
     *    certs of a trusted CA.
     * @param keyStorePath
     *    keystore path 
     * @param keyStorePasswd
     *    keystore password
     * @param enableSSL
     *    ssl enabled or not
     * @param client_id
     *    Identification of the client within the group.  It can be any arbitrary string.
     * @param app_name
     *    Arbitrary name for the client.
     * @param retryCount
     *    The number of reconnection tries that will be attempted.  (0 = no retry.  Retry forever = -1;
     * @param retryInterval
     *    Delay between connection retries (in milliseconds).
     * @throws BrokerException Registration failure due to invalid broker address or missing
     *    Broker Listener.
     * @throws BrokerBadMessageException Message failed: missing or invalid required fields
     *    (_e.Destination, _e.Timestamp),
     *    the message size was exceeded, a network timeout, or errors communicating with the
     *    Message Broker.
     * @throws BrokerCommFailureException (there may not be connection to the Broker)
     * @throws BrokerTimeoutException (network timeout)
     */
    public BrokerClient (String broker_host,
                         String certs,
                         String keyStorePath,
                         String keyStorePasswd,
                         boolean enableSSL,
                         String client_id,
                         String app_name,
                         int retryCount,
                         int retryInterval )
        throws BrokerException, BrokerBadMessageException, BrokerCommFailureException, BrokerTimeoutException
    {
        init(broker_host, certs, keyStorePath, keyStorePasswd, enableSSL, client_id, app_name, retryCount, retryInterval);
    }


    public BrokerClient (String broker_host,
                         String certs,
                         String keyStorePath,
                         String keyStorePasswd,
                         boolean enableSSL,
                         String app_name )
        throws BrokerException, BrokerBadMessageException, BrokerCommFailureException, BrokerTimeoutException
    {
        // An empty client_id makes registration adopt the ID the broker assigns.
        init(broker_host, certs, keyStorePath, keyStorePasswd, enableSSL, "", app_name, 0, 0);
    }

    /**
     * Creates a BrokerClient that registers with a message broker.
     * <BR><BR>
     *
     * @param broker_host
     *    Host name and port (formated as "host name:port number") of a message broker, in which
     *    the BrokerClient registers.
     * @param certs
     *    certs of a trusted CA.
     * @param keyStorePath
     *    keystore path 
     * @param keyStorePasswd
     *    keystore password
     * @param enableSSL
     *    ssl enabled or not
     * @param app_name
     *    Arbitrary name for the client.
     * @throws BrokerException Registration failure due to invalid broker address or missing
     *    Broker Listener.
     * @throws BrokerBadMessageException Message failed: missing or invalid required fields
     *    (_e.Destination, _e.Timestamp),
     *    the message size was exceeded, a network timeout, or errors communicating with the
     *    Message Broker.
     * @throws BrokerCommFailureException (there may not be connection to the Broker)
     * @throws BrokerTimeoutException (network timeout)
     */
    public BrokerClient (String broker_host,
                         String certs,
                         String keyStorePath,
                         String keyStorePasswd,
                         boolean enableSSL,
                         String app_name,
                         int retryCount,
                         int retryInterval)
        throws BrokerException, BrokerBadMessageException, BrokerCommFailureException, BrokerTimeoutException
    {
        init(broker_host, certs, keyStorePath, keyStorePasswd, enableSSL, "", app_name, retryCount, retryInterval);
    }
    
    
    private void init(String broker_host, 
    				String certs,
    				String keyStorePath,
    				String keyStorePasswd,
    				boolean enableSSL,
                   String client_id,
                   String app_name,
                   int retryCount,
                   int retryInterval )
    throws BrokerException, BrokerBadMessageException, BrokerCommFailureException, BrokerTimeoutException {
        m_brokerHost = broker_host;
        m_certs = certs;
        m_keyStorePath = keyStorePath;
        m_keyStorePasswd = keyStorePasswd;
        m_enableSSL = enableSSL;
        m_clientID = client_id;
        m_appName = app_name;
        m_retryCount = retryCount;
        m_retryInterval = retryInterval;

        // m_printDebug is static. This line turns debug output off for every client in the JVM,
        // and setPrintDebug on any one client turns it on for all of them.
        m_printDebug = false;
        m_NetworkClient = null;
        // The listener handler exists before start() so the registration reply can be routed by
        // correlation ID. Application listeners can only be added after the constructor returns. A
        // message arriving earlier that names _e.ErrorsTo is answered with a "No Listeners"
        // exception.
        m_BrokerListenerHandler = new BrokerListenerHandler ();
        m_socket = null;
        m_connectionState = CONNECTION_STATE_DISCONNECTED;

        m_receivedMessages = 0;
        m_sendMessages = 0;
        // Starts at 0, so the first makeId returns "1".
        m_MESSAGEID = 0;

        this.start();
    }



    /**
     * Starts the BrokerClient and register with the message broker.
     * <BR>
     * This method is called from the constructors to connect to the MessageBroker and get ready
     * to receive messages.
     * <BR><BR>
     * NOTE: It is possible for this method to throw a BrokerCommFailureException.  If so,
     * this method will disconnect from the Broker, the connectionState will be set to disconnected,
     * and exception will be thrown.
     *
     * @exception BrokerException Registration failure due to invalid broker address, a network timeout or
     *    missing Broker Listener.
     * @exception BrokerCommFailureException    Broker disconnected.  The client should reconnect.
     * @exception BrokerBadMessageException Message missing or invalid required fields
     *    (_e.Destination, _e.Timestamp), or the message size was exceeded.
     */
    private void start()
        throws BrokerException, BrokerCommFailureException, BrokerBadMessageException, BrokerTimeoutException
    {
        try
        {
            connectToMessageBroker();
        }
        catch (BrokerException se)
        {
            // stop() runs before rethrowing, so a partly opened socket or network client is
            // released. The caller receives a new BrokerException carrying only the message text.
            stop ();
            throw new BrokerException (se.getMessage());
        }

        // The receive thread must be running before registration. The registration reply reaches
        // sendRequestAndWait only through this thread, the pool and the correlation listener, so
        // registering first would just wait out the 15 s timeout.
        m_brokerClientThread = new BCThread (this);
        m_NetworkClient.startReceiveMessages();
        m_brokerClientThread.start ();

        try
        {
            registerWithMessageBroker ();
        }
        catch (BrokerException e)
        {
            // A registration failure stops the reader thread and closes the socket before the
            // exception reaches the constructor's caller.
            stop();
            throw e;
        }
    }



    /**
     * Force this client to restart.
     * <BR>
     * The BrokerClient will stop and then start.
     * This restart will force a reconnect attempt.
     * <BR><BR>
     * NOTE: It is possible for this method to throw a BrokerCommFailureException.  If so,
     * this method will disconnect from the Broker, the connectionState will be set to disconnected,
     * and exception will be thrown.
     *
     * @exception BrokerException Registration failure due to invalid broker address, a network timeout or
     *    missing Broker Listener.
     * @exception BrokerCommFailureException    Broker disconnected.  The client should reconnect.
     * @exception BrokerBadMessageException Message missing or invalid required fields
     *    (_e.Destination, _e.Timestamp), or the message size was exceeded.
     */
     private void restart()
        throws BrokerException, BrokerCommFailureException, BrokerBadMessageException, BrokerTimeoutException
     {
       // Reconnects with the stored settings and configured retries, then registers again. A
       // client ID obtained earlier is non-empty, so it is kept rather than reassigned.
       this.stop ();
       this.start ();
     }



    /**
     * Creates the socket communication with the broker and sets state until
     * registration is ready.
     */
    private void connectToMessageBroker ()
        throws BrokerException, BrokerCommFailureException, BrokerTimeoutException
    {
        String brokerHost = getBrokerHostName ();
        int brokerPort = getBrokerPort ();

        //
        // Determine the number of retries for connecting to the Broker.
        //
        int retryCount = m_retryCount;

        // There can be up to (retryCount + 1) number of connection attempts.
        // (The original connection attempt and retries if a connection error is detected.)
        m_connectionState = CONNECTION_STATE_DISCONNECTED;
        // Allows up to retryCount + 1 attempts. With retryCount 50 and retryInterval 1000 that is
        // 51 attempts and about 50 s of sleeping. A negative count moves away from zero when
        // decremented (-1, -2, ...), so it keeps retrying. A count of 0 throws on the first
        // failure.
        while (m_connectionState != CONNECTION_STATE_CONNECTED) {
          try {
            //
            // (Try to) open a socket connection to the broker.
            //
            m_socket = MBSocketClientUtil.connectToServer (brokerHost, brokerPort, m_certs, m_keyStorePath, m_keyStorePasswd, m_enableSSL);
            // The state becomes CONNECTED only after both the socket and its MBSocketClientUtil
            // exist, and that ends the loop. m_connectionState is written directly here rather
            // than through setConnectionState, so the connection change listener is not told.
            m_NetworkClient = new MBSocketClientUtil (m_socket);
            m_connectionState = CONNECTION_STATE_CONNECTED;
          }
          catch (BrokerCommFailureException e) {
            if (retryCount != 0) {
              //
              // Wait for a time and then retry the connection
              //
              try {
                System.out.println("BrokerCommFailure detected.  About to retry connection.");
                // An interrupted sleep is only logged. The attempt still counts against
                // retryCount, and the next connect follows at once.
                java.lang.Thread.sleep (m_retryInterval);
              }
              catch (InterruptedException TimerDone) {
                _logger.warning (TimerDone.getLocalizedMessage());
              }
              retryCount--;
            }
            else {
              // 0 - Abort the reconnect.  Throw BrokerCommFailureException.
              System.out.println("BrokerCommFailure detected.  No retry configured.");
              throw e;
            }
          }
        }

    }


    private void registerWithMessageBroker ()
        throws BrokerException, BrokerCommFailureException, BrokerBadMessageException, BrokerTimeoutException
    {
        //
        // Send a registration message to the Broker
        //
        BrokerMessage registration_message = new BrokerMessage ("BrokerClientRegistration");
        registration_message.setStringField ("Data", m_appName);
        BrokerMessage replyMsg;
        // Repeats until a reply of type BrokerClientRegistrationAck arrives. Each pass sends the
        // registration again with a new correlation ID and waits up to 15000 ms. A reply whose
        // type starts with "exception" never reaches this loop, because sendRequestAndWait throws
        // it and registration ends.
        while(true)
        {  
        	// While m_clientID is still empty, no _e.ReplyTo, _e.ErrorsTo or _e.Source is set and
        	// the correlation ID ends in "_". On a fresh client the first pass uses correlation ID
        	// "1_" and message ID "2", since makeId runs once here and once in doSendMessage.
        	replyMsg = sendRequestAndWait ("broker",
        			registration_message,
        			15000);
        	String retMsgType = replyMsg.getStringField("_e.MessageType");
        	if(retMsgType == null)
        		continue;
        	
	        if ((retMsgType == null) || (retMsgType.compareTo ("BrokerClientRegistrationAck") == 0) )
	        	break;
	
	        // Is it the exception message sent during the client's initialization time
	        String replyTo = replyMsg.getStringField("_e.ErrorsTo");
	        // A non-ack reply that names _e.ErrorsTo gets an "exception" message back so its
	        // sender is not left waiting. The registration is then sent again.
	        if(replyTo != null)
	        {
	        	BrokerMessage msg = new BrokerMessage("exception");
	        	String errorMsg = "Broker Client is not ready to receive message yet";
	        	System.out.println(errorMsg);
	        	msg.setStringField("_e.Error", errorMsg);
	        	sendMessage(replyTo, msg);
	        }
        }
        
        // Constructors without a client_id pass "". In that case the ID the broker assigned is
        // taken from the ack's _e.Destination field. m_clientID must not be null here, since
        // length() is called on it.
        if (m_clientID.length() == 0) {
          m_clientID = replyMsg.getStringField("_e.Destination");

          if (m_clientID == null  ||  m_clientID.length() == 0) {
            String  errmsg = "Broker Client does not have a client ID assigned";
            BrokerException bcException = new BrokerException(0, errmsg);
            throw bcException;
          }
        }

    }



    /**
     * Unregisters from the message broker and cleans up the BrokerClient.
     * <BR>
     * Call this method before terminating your program.  No message handling is performed
     * after calling this method.  Calling any functions after stop()
     * results in undefined behavior.
     * <BR><BR>
     */
    public void stop () {

        if (m_printDebug)
            System.out.println("BrokerClient:" + getClientId() + " :Stopping Broker Client");

        if (m_NetworkClient != null) {
          //
          // Trigger reader thread to stop reading
          //
          m_NetworkClient.stopIt ();
        }

        if (m_brokerClientThread != null) {
          //
          // Trigger reader thread to stop reading and wait for it to stop
          //
          m_brokerClientThread.shutdown ();
          try {
            // Waits at most 3 s. The reader may still be draining queued messages or stopping its
            // pool afterwards.
            m_brokerClientThread.join (3000); // Timeout: 3 Seconds
          }
          catch (InterruptedException e) {
            System.out.println ("BC java.lang.InterruptedException ");
          }

          //
          // Send unregistration message to the broker
          //
          try {
            // Unregistration is sent only when a reader thread was started, and only after it has
            // been asked to stop. sendMessage throws if the state is no longer CONNECTED. stop()
            // itself does not change m_connectionState.
            BrokerMessage unregistration_message = new BrokerMessage ("BrokerClientShutdown");
            sendMessage ("broker", unregistration_message);
          }
          catch (BrokerException e) {
            _logger.warning (e.getLocalizedMessage ());
          }
        }

        // Close socket
        try {
          if (m_socket != null) {
            // A close failure is printed and ignored so cleanup continues.
            m_socket.close();
            m_socket = null;
          }
        } catch (Exception e) {
            System.out.println ("Socket close exception: " + e.toString());
        }

        // delete network client
        if (m_NetworkClient != null)
          m_NetworkClient = null;

    }



    //
    // Other Broker Client control functions
    //



    /**
     * Handles a message.<BR>
     * This method is called by the Message Handler each time a message is received by
     * this BrokerClient object.  This method will find the appropriate Message Listener
     * with the Broker Listener Handler and call the Broker Listener callback
     * to handle the message.
     * <BR><BR>
     * @param message The message to be handled.
     * @exception BrokerException Sending error reply message
     * @exception BrokerCommFailureException    Broker disconnected.  The client should disconnect and reconnect.
     * @exception BrokerBadMessageException Missing or invalid required fields (_e.Destination, _e.Timestamp), or the message size was
     *      exceeded.
     */
    private void handleMessage (BrokerMessage message)
        throws BrokerException, BrokerCommFailureException, BrokerBadMessageException
    {
        // Runs on a pool thread for each received message, and on the reader thread for the errors
        // built by informErrorToCallbacks.
        BrokerListenerInfo listenerObj = m_BrokerListenerHandler.getListener (message);

        if (listenerObj != null)
        {

            if (m_printDebug)
                System.out.println("BrokerClient:" + getClientId() + ":handleMessage() Handling Message Of Type: " + message.getStringField ("_e.MessageType" ));

            //
            // Listner found for message URI.
            //
            BrokerListener listener = (BrokerListener) listenerObj.getListener();
            listener.handleBrokerMessage (this, message, listenerObj.getClientData());
        }
        else
        {
            //
            // If no listener found and message contains an errors_to entry, then send an error reply message.
            //
            if (m_printDebug)
                System.out.println ("BrokerClient:" + getClientId() + ":handleMessage() No Listener to Handle Message Of Type: " + message.getStringField ("_e.MessageType" ));

            // Only messages naming _e.ErrorsTo get an error reply; other messages with no listener
            // are dropped. The text reads "No Listeners available for the message type:
            // UnknownMessageType at broker client <id>:<app name>", and a missing type shows as
            // "null".
            String replyTo = message.getStringField ("_e.ErrorsTo");
            if (replyTo != null)
            {
                //
                // Create the error message
                //
                BrokerMessage replyMsg = new BrokerMessage ("exception");
                //
                //    Corelate this error message with original message
                //
                String coRelID = message.getStringField ("_e.CorrelationID");
                if ( (coRelID != null ) && (coRelID.length() != 0)  )
                {
                    replyMsg.setStringField  ("_e.CorrelationID", coRelID);
                }
                //
                // Default error value - when no listeners are configured
                //
                String msgType = message.getStringField("_e.MessageType");
                String errormsg = "No Listeners available for the message type: ";
                errormsg += msgType;
                errormsg += " at broker client " + m_clientID + ":" + m_appName;
                replyMsg.setStringField ("_e.Error", errormsg);
                sendMessage (replyTo, replyMsg);
            }
        }
    }



    /**
     * Sends a message to another endpoint.<BR>
     * This method sends a message to a BrokerClient registered with the same Message
     * Broker.  The destination argument is just the name of the endpoint; the Message
     * Broker performs the routing.
     * <BR><BR>
     * @param destination The name of the BrokerClient to which the message is sent.
     * @param message The message to be sent.
     * @exception BrokerException Broker disconnected
     * @exception BrokerBadMessageException Missing or invalid required fields (_e.Destination, _e.Timestamp), or the message size was
     *      exceeded.
     * @exception BrokerCommFailureException Broker disconnected.  The client should "stop" and then "start".
     */
    public void sendMessage (String destination, BrokerMessage message)
        throws BrokerException,  BrokerBadMessageException, BrokerCommFailureException
    {
    	try
    	{
    		doSendMessage(destination,message);
    	}
    	catch(BrokerCommFailureException e)
    	{
    		throw e;
    	}
    }

    private void doSendMessage (String destination, BrokerMessage message)
    throws BrokerException, BrokerBadMessageException, BrokerCommFailureException    	
    {
        //  Validate destination
        if ((destination == null) || (destination.length() == 0))
        {
            String msg = "BrokerClient::sendMessage() destination is missing.";

            if (m_printDebug)
                System.out.println ("BrokerClient:" + getClientId() + ":doSendMessage(): Destination is missing");

            throw new BrokerBadMessageException (msg);
        }

        // Checked after the destination, so an empty destination is reported as a bad message even
        // while disconnected.
        if (m_connectionState != CONNECTION_STATE_CONNECTED) {
          //
          // Don't send message if not connected
          //
          String msg = "Broker Client is no longer connected to the Broker Host " + m_brokerHost;
          throw new BrokerCommFailureException (msg);
        }

        //
        //  Add fields reserved for the broker fabric--
        //
        message.setStringField ("_e.Destination", destination);
        // The caller's message is changed in place. Resending the same object overwrites the
        // reserved fields, including a new _e.MessageID each time.
        String  timestamp = getTimeStamp();
        message.setStringField ("_e.Timestamp", timestamp);
        String id = makeId();
        message.setStringField ("_e.MessageID", id);
        // _e.Source is left out while the client ID is still empty, i.e. before a broker-assigned
        // ID is known.
        if (m_clientID.length() != 0)
        {
        	message.setStringField ("_e.Source", m_clientID);
        }

        //
        //  Send message and increment message number
        //
        m_NetworkClient.sendMessage( message );

        if (m_printDebug)
            System.out.println ("BrokerClient:" + getClientId() + ":doSendMessage(): Sending Message of Type: " + message.getStringField ("_e.MessageType") + " to " + destination);

        incrementSentMsg();
    }


    /**
     * Sends a reply message to another endpoint.<BR>
     * The reply message carries the _e.CorrelationID of the request message, if any.
     * (A reply message might be an ACKNOWLEDGMENT_REPLY,
     * APPLICATION_REPLY, ERROR_REPLY, or EXCEPTION_REPLY message.)
     * The reply destination is taken from the <VAR>request_message</VAR> message:
     * <UL><P>
     * <LI>If the request message has the _e.ReplyTo field specified,
     * then the reply message is sent to that destination.
     * <P>
     * <LI>Otherwise the reply message is sent to the message broker client that
     * is specified in the _e.Source field.
     * <P></UL>
     * <BR><BR>
     *
     * @param reply_message The REPLY message to be sent.
     * @param request_message The REQUEST message that is being replied to.
     * @exception BrokerException Broker disconnected (and cannot be reconnected).
     * @exception BrokerBadMessageException Missing or invalid required fields
     *    (_e.Destination, _e.Timestamp), or the message size was
     *    exceeded.
     * @exception BrokerCommFailureException Broker disconnected.  The client should "stop" and then "start".
     */
    public void sendReply (BrokerMessage reply_message, BrokerMessage request_message)
        throws BrokerException,  BrokerBadMessageException, BrokerCommFailureException
    {

        //
        // If a correlation_id is set, then
        //  add corelation_id to reply message so the client can find the appropriate handler if necessary
        //
        String co_relid = request_message.getStringField ("_e.CorrelationID");
        // An empty correlation ID is not copied, so the reply keeps whatever _e.CorrelationID it
        // already carried.
        if ( (co_relid != null ) && (0 != co_relid.length())  )
        {
            reply_message.setStringField  ("_e.CorrelationID", co_relid);
        }

        // Falls back to _e.Source when _e.ReplyTo is absent or empty. If both are absent, the
        // destination is null and sendMessage throws BrokerBadMessageException.
        String destination = request_message.getStringField ("_e.ReplyTo");
        if ( (destination == null) || (destination.length() == 0) )
        {
            destination = request_message.getStringField ("_e.Source");
        }
        sendMessage (destination, reply_message);

        if (m_printDebug)
        {
            if ( co_relid != null)
                System.out.println ("BrokerClient:" + getClientId() + ":sendReply(): Reply CoRelID: " + co_relid);
        }

    }



    /**
     *	 A convenience method for sending an ACKNOWLEDGMENT_REPLY message.
     *  Sends an ACKNOWLEDGMENT_REPLY message to the message sender.
     * <BR> The message will contain the same value in the _e.CorrelationID system field
     * as the request message.  This allows the request and reply messages to be correlated.
     * <BR><BR>
     *
     * @param request_message The REQUEST message that is being replied to.
     * @exception BrokerException Broker disconnected (and cannot be reconnected).
     * @exception BrokerBadMessageException Missing or invalid required fields
     *    (_e.Destination, _e.Timestamp), or the message size was
     *    exceeded.
     * @exception BrokerCommFailureException Broker disconnected.  The client should "stop" and then "start".
     */
    public void sendAcknowledgmentReply (BrokerMessage request_message)
        throws BrokerException,  BrokerBadMessageException, BrokerCommFailureException
    {
        // A reply of type "ack", correlated and routed through sendReply.
        BrokerMessage ack = new BrokerMessage ("ack");
        sendReply (ack, request_message);
    }



    /**
     * A convenience method for sending an ERROR_REPLY message.
     *  Sends an ERROR_REPLY message to the message sender.
     *  The reply_message passed will be updated to include the _e.CorrelationID field.  This allows
     *  the request and reply to be correlated.
     *  The reply is sent to the _e.ErrorsTo destination of the request, or to its _e.Source
     *  when _e.ErrorsTo is not set.
     * <BR><BR>
     *
     * @param error_reply The ERROR_REPLY message to be sent.
     * @param request_message The REQUEST message that is being replied to.
     * @exception BrokerException Broker disconnected (and cannot be reconnected).
     * @exception BrokerBadMessageException Missing or invalid required fields
     *    (_e.Destination, _e.Timestamp), or the message size was
     *    exceeded.
     * @exception BrokerCommFailureException Broker disconnected.  The client should "stop" and then "start".
     */
    public void sendErrorReply (BrokerMessage error_reply, BrokerMessage request_message)
        throws BrokerException,  BrokerBadMessageException, BrokerCommFailureException
    {
        //
        // If a correlation_id is set, then
        //  add corelation_id to reply message so the client can find the appropriate handler if necessary
        //
        String co_relid = request_message.getStringField ("_e.CorrelationID");
        if ( (co_relid != null ) && (0 != co_relid.length())  )
        {
            error_reply.setStringField  ("_e.CorrelationID", co_relid);
        }

        // Same fallback as sendReply, but through _e.ErrorsTo. sendRequestAndWait sets _e.ReplyTo
        // and _e.ErrorsTo to the same client ID, so both normally lead back to the requester.
        String destination = request_message.getStringField ("_e.ErrorsTo");
        if ( (destination == null) || (destination.length() == 0) )
        {
            destination = request_message.getStringField ("_e.Source");
        }
        sendMessage (destination, error_reply);

        if (m_printDebug)
        {
            if ( co_relid != null)
                System.out.println ("BrokerClient:" + getClientId() + ":sendErrorReply(): Reply CoRelID: " + co_relid);
        }
    }



    /**
     * Sends a REQUEST message to another endpoint, and waits for the
     * REPLY message with the same CorrelationID.
     * <BR>
     * This method generates a new CorrelationID, registers a Reply Listener for it
     * with the BrokerClient, sends the request message and blocks until the reply
     * arrives or the wait times out.
     * <BR>
     * A reply whose message type starts with "exception" is reported as a BrokerException
     * carrying the _e.Error and _e.ErrorCode fields of the reply.
     * <BR><BR>
     *
     * @param destination The name of the BrokerClient the message is sent to.
     * @param requestMessage The REQUEST message that is being sent.
     * @param msecs Number of milliseconds to wait for reply message.
     * @exception BrokerException Broker disconnected (and cannot be reconnected) or
     *			the message posted to remote client received an exception.
     * @exception BrokerBadMessageException Missing or invalid required fields
     *    (_e.Destination, _e.Timestamp), or the message size was
     *    exceeded.
     * @exception BrokerCommFailureException Broker disconnected.  The client should "stop" and then "start".
     * @exception BrokerTimeoutException (Timeout while waiting for reply message)
     */
    public BrokerMessage sendRequestAndWait ( String destination, BrokerMessage requestMessage, int msecs )
        throws BrokerException, BrokerBadMessageException, BrokerCommFailureException, BrokerTimeoutException
    {
        //
        // Set the ReplyTo field:
        //
        if (m_clientID.length() != 0)
        {
           requestMessage.setStringField  ("_e.ReplyTo", m_clientID);
           requestMessage.setStringField  ("_e.ErrorsTo", m_clientID);
        }
        
        String timeoutLength = String.valueOf(msecs);
        // The wait time travels with the request as a decimal string, e.g. 15000 becomes "15000".
        requestMessage.setStringField("_e.SourceTimeoutLength", timeoutLength);

        // Unique per client. For example, the 7th makeId call for client "client2" yields
        // "7_client2"; with an empty client ID it is "7_".
        String correlationID = makeId() + "_"+ getClientId ();
        requestMessage.setStringField  ("_e.CorrelationID", correlationID);

        // The listener is registered before the request is sent, so a reply arriving immediately
        // still finds it. It is removed on both the timeout path and the normal path.
        BCReplyListener listener = new BCReplyListener (msecs);
        m_BrokerListenerHandler.addMessageListenerForCorrelationID (correlationID, listener, null);

        try
        {
            sendMessage (destination, requestMessage);
        }
        catch (BrokerException e)
        {
            removeMessageListenerForCorrelationID (correlationID);
            throw e;
        }

        if (m_printDebug)
            System.out.println ("BrokerClient:" + getClientId() + ":sendRequestAndWait(): Send coRelID: " + correlationID);

        // this call will be blocked until this reply message received
        BrokerMessage returnMsg = null;
        try
        {
            returnMsg = listener.getReplyMessage ();
        }
        catch (BrokerTimeoutException excep)
        {
            // The rethrown exception keeps the original text and appends the destination and the
            // request's toString.
            String  errorMsg = excep.getMessage();
            errorMsg = errorMsg + ". BrokerClient TimedOut for Destination : "  + destination + " , Request : " +  requestMessage.toString();

            removeMessageListenerForCorrelationID (correlationID);
            throw new BrokerTimeoutException ( (errorMsg));
        }
        removeMessageListenerForCorrelationID (correlationID);

        // Was the reply message an exception message??

        String  type = returnMsg.getStringField("_e.MessageType");
        // Any type beginning with "exception" counts. A reply of type "error" is returned
        // normally, which main relies on through isErrorReply.
        if((null != type) && (type.startsWith("exception")))
        {
            String  errorMsg = returnMsg.getStringField("_e.Error");
            String  errorCodeString = returnMsg.getStringField("_e.ErrorCode");
            int     errorCode = 0;

            if ((errorCodeString != null) && (errorCodeString.length() != 0))
            {
                Integer  intval;
                // Integer.decode accepts "123", "-1" or "0x7B". Text it cannot parse throws
                // NumberFormatException out of this method. A missing or empty code leaves 0, and
                // a missing _e.Error gives a null message.
                intval = Integer.decode(errorCodeString);
                errorCode = intval;
            }

            throw new BrokerException(errorCode, errorMsg);
        }

        return returnMsg;
    }



    /**
     * Returns the name of the application associated with this BrokerClient.
     *
     * @return String
     *    Returns the application name
     */
    public String getApplicationName ()
    {
        return m_appName;
    }



    /**
     * Returns the host name portion of the address of the message broker that this
     * BrokerClient is registered with.
     *
     * @return String
     *    Returns the host name
     */
    public String getBrokerHostName ()
    {
        // m_brokerHost must contain a colon. Without one, lastIndexOf returns -1 and substring
        // throws StringIndexOutOfBoundsException. Only the last colon splits, so
        // "broker-host.example:4000" gives "broker-host.example".
        int sep = m_brokerHost.lastIndexOf (":");
        return m_brokerHost.substring (0, sep);
    }



    /**
     * Returns the port number portion of the address of the message broker that this
     * BrokerClient is registered with.
     *
     * @return int
	   *    Returns the port number
     */
    public int getBrokerPort ()
    {
        // For "broker-host.example:4000" this returns 4000. A non-numeric port throws
        // NumberFormatException.
        int sep = m_brokerHost.lastIndexOf (":");
        return Integer.parseInt (m_brokerHost.substring (sep+1));
    }

    public String getKeyStorePath()
    {
    	return m_keyStorePath;
    }
    
    public String getKeyStorePasswd()
    {
    	return m_keyStorePasswd;
    }
    
    public boolean getSSLEnabled()
    {
    	return m_enableSSL;
    }


    /**
     * Returns the version number of the message broker that this
     * BrokerClient is registered with.
     *
     * @return int
     *    Returns the version number of the message broker
     */
    public int getBrokerVersionNumber ()
    {
        // Fixed at 1; nothing is asked of the broker.
        int retval;
        retval = 1;
        return retval;
    }



    /**
     * Returns the identification of the client within the group.
     *
     * @return String
     *    Returns the identification of the client within the group.
     */
    public String getClientId ()
    {
        return m_clientID;
    }



    /**
     * Sets the identification of the client within the group.
     *
     * @param ID
     *    A string containing the ID for the client
     */
    public void setClientId (String ID)
    {
        // Later sends use this value for _e.Source, _e.ReplyTo, _e.ErrorsTo and correlation IDs.
        // It must not be null, since its length() is read before each send.
        m_clientID = ID;
    }



    /**
     * Returns true for a connected endpoit.  Returns false for a disconnected endpoint.
     * A BrokerClient is connected if it is receiving messages and able to send messages
     * to the message broker.  A softbroker is disconnected if it is unable to receive
     * messages or send messages to the message broker.
     *
     * @return boolean
     *    Returns true for a connected endpoit.
     *    Returns false for a disconnected endpoint.
     */
    public boolean isConnected ()
    {
      // Reflects the stored state only. The reader thread sets it to DISCONNECTED on failure;
      // stop() does not.
      if (m_connectionState == CONNECTION_STATE_CONNECTED)
        return (true);
      else
        return (false);
    }



    /**
     * Adds a listener for all messages to a BrokerClient.<BR>
     * This generic listener generates a callback for all messages sent to
     * the BrokerClient.
     * <BR><BR>
     *
     * @param  listener_obj
     *  Pointer to the application callback object associated with the listener.
     */
    public void addGenericMessageListener (BrokerListener listener_obj)
    {
        m_BrokerListenerHandler.addMessageListener (listener_obj);
    }



    /**
     * Add a message listener for a specific message type.<BR>
     * This method adds a listener for a given message type.  It links
     * the specified application callback object pointer to the message type.
     * <BR><BR>
     *
     * @param message_type
     *    The message type to be handled.
     * @param obj
     *    Pointer to the application callback object associated with the listener.
     * @param pClientData
     *    Pointer to the application data.
     */
    public void addMessageListenerForMessageType (String message_type, BrokerListener obj, Object pClientData)
    {
        m_BrokerListenerHandler.addMessageListenerForMessageType (message_type, obj, pClientData);
    }



    /**
     * Add a message listener for a specific CorrelationID.
     * <BR>
     * This method adds a listener for a given CorrelationID.
     * <BR><BR>
     *
     * @param correlationID
     *    The correlation id to be handled.
     * @param obj
     *    Pointer to the application callback object associated with the listener.
     * @param pClientData
     *    Pointer to the application data.
     */
    public void addMessageListenerForCorrelationID (String correlationID, BrokerListener obj, Object pClientData)
    {
        m_BrokerListenerHandler.addMessageListenerForCorrelationID (correlationID, obj, pClientData);
    }


    /**
     * Add a connection change listener for a BrokerClient.
     * <BR>
     * This method sets the listener that is informed when the connection state changes.
     * <BR><BR>
     *
     * @param obj
     *    Pointer to the application callback object associated with the listener.
     */
    public void addConnectionChangeListener (BrokerConnectionChangeListener obj)
    {
    	// Only one connection change listener is kept. A later call replaces the earlier one, and
    	// null turns notification off.
    	m_connectionChangeListener = obj;
    }

        
    
  /**
   * Removes the message listener for a message type and release the allocated
   * resource for the callback.<BR>
   * This method removes a listener for a given message type.  It removes the
   * link between the specified message type and the callback object established
   * by addMessageListenerForMessageType().
   * <BR><BR>
   *
   * @param  message_id
   *  The message id to be removed.
   */
  public void removeMessageListenerForMessageType (String message_id)
  {
    m_BrokerListenerHandler.removeMessageListenerForMessageType (message_id);
  }
  
  /**
   * Removes the message listener for a CorrelationID and release the allocated
   * resource for the callback.
   * <BR>
   * @param  correlationID
   *  The CorrelationID to be removed.
   */
  public void removeMessageListenerForCorrelationID (String correlationID)
  {
    m_BrokerListenerHandler.removeMessageListenerForCorrelationID (correlationID);
  }

  /**
   * Removes all the message listeners and release the allocated
   * resource for the callback.<BR>
   * This method removes the listeners for all message types and all CorrelationIDs.  It removes the
   * link between the message types or CorrelationIDs and the callback objects established
   * by addMessageListenerForMessageType() or addMessageListenerForCorrelationID.
   * <BR><BR>
   */
  public void removeMessageListeners ()
  {
    this.m_BrokerListenerHandler.removeMessageListeners ();
  }

  public void removeGenericMessageListener ()
  {
    this.m_BrokerListenerHandler.removeGenericMessageListener ();
  }
  
  public String toString ()
  {
    return "Broker Client ID <" + m_clientID + "> connected to Broker <" + m_brokerHost + "> for application <" + m_appName + ">";
  }

  private synchronized void incrementReceivedMsg()
  {
      m_receivedMessages++;
  }

  private void incrementSentMsg()
  {
      m_sendMessages++;
  }

  /**
   * Sets the connection state.  Informs the optional ConnectionChangeListener if the
   * connection state has changed.
   */
  private synchronized void setConnectionState (int value)
  {

    //
    // Invoke the connectionChangeListener if it is enabled and if
    // the new value is differnt than the previous.
    //
    if (m_connectionState != value) {
      // The listener runs while this client's lock is held and before m_connectionState is
      // updated, so isConnected() inside the callback still reports the previous state. It is
      // called only when the value actually changes.
      if ( null != m_connectionChangeListener ) {
        m_connectionChangeListener.handleConnectionChange(this, value);
      }  
    }

    m_connectionState = value;
  }


  /**
   * Builds one "exception" message and passes it through handleMessage, on the calling thread. It
   * goes once per correlation ID subscription, then once per message-type subscription. The same
   * message object is reused, with _e.CorrelationID or _e.MessageType overwritten for each entry.
   * No _e.ErrorsTo is set, so an entry whose listener is not found sends nothing back.
   */
  void informErrorToCallbacks(String errorMessage)
  throws BrokerException
  {
        BrokerMessage  errorMsg = new BrokerMessage("exception");
        errorMsg.setStringField("_e.Error",errorMessage);
       
        Vector callBackList = new Vector<>();
        
        // Send the error message to CoRelID delegates.
        m_BrokerListenerHandler.getCoRelIDSubscriptions(callBackList);
        
        Enumeration e = callBackList.elements();
        while(e.hasMoreElements())
        {
              String ID = e.nextElement().toString();
              errorMsg.setStringField("_e.CorrelationID",ID);
              handleMessage(errorMsg);
        }
        callBackList.removeAllElements();
        
       // Send the error message to msgtype delegates.
       m_BrokerListenerHandler.getMsgTypeSubscriptions(callBackList);
       Enumeration e1 = callBackList.elements();
       while(e1.hasMoreElements())
       {
             String ID = e1.nextElement().toString();
             errorMsg.setStringField("_e.MessageType", ID);
             handleMessage(errorMsg);
       }
       callBackList.removeAllElements();
  }


    /**
     * Synchronized because the caller's thread and pool threads may send at the same time. IDs are
     * per client (1, 2, 3, ...), and each sendRequestAndWait uses two: the correlation ID and the
     * message ID.
     */
    private synchronized String makeId ()
    {
        //
        // The Message IDs used when sending a message must be unique to the sending process.
        // For Java we allocate message IDs from this BrokerClient object
        // by incrementing a member variable.
        //
        m_MESSAGEID++;
        String msgIDString = String.valueOf (m_MESSAGEID);
        return msgIDString;
    }

    private String getTimeStamp ()
    {
        // Date.toString gives the "EEE MMM dd HH:mm:ss zzz yyyy" form in the JVM's default time
        // zone.
        Date today = new Date ();
        String foo = today.toString ();
        return foo;
    }



    /**
     * Enables debug printout.
     */
    public void setPrintDebug ()
    {
      m_printDebug = true;
    }

    /**
     * Returns whether the debug printout is enabled
     */
    public static boolean getPrintDebug ()
    {
        return m_printDebug;
    }
    
		
	/**
	 * Static and shared by all BrokerClient instances. BCThread reads it through getPrintDebug.
	 */
	private static boolean       m_printDebug = false;
	private String       	     m_brokerHost;      // host:port of the broker.
	private String       	     m_certs;       // certs to be used for ssl.
    private String               m_keyStorePath;
    private String               m_keyStorePasswd;
    private boolean              m_enableSSL = false;
	private BCThread             m_brokerClientThread;
	private String       	     m_clientID;
	private String       	     m_appName;
	private Socket  m_socket;

    MBSocketClientUtil  m_NetworkClient;

	private int            m_MESSAGEID;
  private int            m_retryCount;       // Number of times to retry connect after a lose of connection
  private int            m_retryInterval;    // Millisecond time interval between retries (retry delay)

	private BrokerListenerHandler  m_BrokerListenerHandler;
	/**
	 * The receive poll period for BCThread. receiveMessage reports a timeout after each idle
	 * period, which the loop treats as normal.
	 */
	private static final int	   TIMEOUT = 1000; // millisecond timeout value: 1 sec

  private int                        m_connectionState;
  private BrokerConnectionChangeListener   m_connectionChangeListener;
  private int                        m_receivedMessages; // Incoming messages received so far
  private int                        m_sendMessages;     // Outgoing messages sent so far
  private String                     m_lastError;        // Last error message

  private class BCThread extends Thread
  {
    public BCThread(BrokerClient bc)
    {
      m_BrokerClientRef = bc;
    }
    public void run()
    {
      BrokerMessage message;
      ThreadPool    threadPool = null;


      try
      {
        // If the pool cannot be created, the failure is passed to every registered callback.
        threadPool = new ThreadPool (20, 5, 5);
      }
      catch (BrokerException e)
      {
          String  msg = "BCThread:run(): Cannot create the thread pool." + e.getMessage();

          if(BrokerClient.getPrintDebug())
              System.out.println(msg);

          try
          {
              m_BrokerClientRef.informErrorToCallbacks(msg);   
          }
          catch (BrokerException excep)
          {
              _logger.warning (excep.getLocalizedMessage ());
          }
      }


      String clientID  = "";

      // Keeps reading until shutdown is requested and the network client has nothing queued, so
      // messages already received are still dispatched after shutdown(). receiveMessage waits at
      // most TIMEOUT (1000 ms), which limits how long an idle loop takes to notice shutdown.
      while (false == m_shutdown  || m_BrokerClientRef.m_NetworkClient.hasMessage())
      {
        try
        {
          message = m_BrokerClientRef.m_NetworkClient.receiveMessage(TIMEOUT);
          // Read on every pass because the client ID may be assigned by registration after this
          // thread has started.
          clientID = m_BrokerClientRef.getClientId();

          // Null means nothing arrived within the poll, and the loop condition is checked again.
          if(message == null)
            continue;

          String  msgType = message.getStringField ("_e.MessageType");
          String  corelID = message.getStringField ("_e.CorrelationID");
          if (BrokerClient.getPrintDebug())
            System.out.println("BCThread:run():"+ clientID +
                               " handling message: "+ msgType +
                               ":" + corelID );

          //
          //  If the message is a Broker Shutdown message, then get out of the loop.
          //
          if( msgType != null  &&  msgType.compareTo ("BrokerClientShutdown") == 0 )
          {
          	
            if (BrokerClient.getPrintDebug())
              System.out.println("BCThread:run():"+ clientID +" got Shutdown message");

            // The broker's shutdown message ends the loop without being dispatched. The connection
            // state is not changed here.
            break;
          }

          // Handling goes to the pool so this thread keeps reading. A listener may therefore call
          // sendRequestAndWait itself: its reply is read here, not on the blocked pool thread.
          threadPool.addJob (new MessageHandler(m_BrokerClientRef, message));

        }
        catch (BrokerTimeoutException err)
        {
          //
          // receiveMessage throws timeout for every timer period
          // We carry on processing, as this is not an abnormal state
          //

        }
        catch (BrokerCommFailureException err)
        {
          // i.e. Thread is left without any way to receive a message
          // Need to error to any parties awaiting acknowledgements
          //
          if (BrokerClient.getPrintDebug())
            System.out.println("BCThread:run():"+ clientID +
                               " Communication Failure");

          System.out.println("BCThread:run() " + err.toString());
          
          String  errorMsg = err.getMessage();


          try
          {
            // Waiting requesters are failed with an "exception" message first, so
            // sendRequestAndWait throws instead of running to its timeout. Only then is the state
            // set to DISCONNECTED and the loop left. This thread makes no reconnect attempt.
            m_BrokerClientRef.informErrorToCallbacks(errorMsg);
            
          }
          catch (BrokerException excep)
          {
            _logger.warning (excep.getLocalizedMessage ());
          }

          // The state change notifies the connection change listener, if any. Later sends fail in
          // doSendMessage with BrokerCommFailureException.
          m_BrokerClientRef.setConnectionState (CONNECTION_STATE_DISCONNECTED);

          break;
        }
        catch (BrokerBadMessageException err)
        {
          if (BrokerClient.getPrintDebug())
            System.out.println("BCThread:run():"+ clientID +
                               " Bad Message");

          System.out.println("BCThread:run() " + err.toString());
          String  errorMsg = err.getMessage();
          
          try
          {
            m_BrokerClientRef.informErrorToCallbacks(errorMsg);
          }
          catch (BrokerException e)
          {
            _logger.warning (e.getLocalizedMessage ());
          }
          
          m_BrokerClientRef.setConnectionState (CONNECTION_STATE_DISCONNECTED);

          break;
        }
        catch (Throwable t)
        {
          //
          // Catch every other exception so that the failure is reported
          // to the callbacks before the receive loop stops.
          //
          if (BrokerClient.getPrintDebug())
            System.out.println("BCThread:run():"+ clientID +
                               " Unknown Exception");

          String  errorMsg = "An UNKNOWN exception was caught while listening for client messages";
          errorMsg += ".\nStopped listening for messages.";

          try
          {
            m_BrokerClientRef.informErrorToCallbacks(errorMsg);

          }
          catch (BrokerException excep)
          {
              _logger.warning (excep.getLocalizedMessage ());
          }

          m_BrokerClientRef.setConnectionState (CONNECTION_STATE_DISCONNECTED);

          break;
        }
      }    //  while (false == m_shutdown)

        if (BrokerClient.getPrintDebug())
          System.out.println("BCThread:run():"+ clientID + " exiting");

        // threadPool.stop gets up to 30000 ms for queued jobs, and a false return is reported to
        // every callback. This can outlast the 3 s join in stop().
        if (false == threadPool.stop(30000))
        { //msecs wait time for the remaining messages from the queue

          try
          {
              m_BrokerClientRef.informErrorToCallbacks("30 second is not enough to process the messages backlog.");
          }
          catch (BrokerException excep)
          {
              _logger.warning (excep.getLocalizedMessage ());
          }
        }
    }

    public void shutdown()
    {
      m_shutdown = true;
    }
    private volatile boolean m_shutdown  = false;
    private BrokerClient  m_BrokerClientRef;
  }  //  private class BCThread extends java.lang.Thread



  //
  // Sample/test program
  //
  public static void main(String[] args)
  {
    String    serverHostPort = "broker-host.example:4000";
    String    app_name = "JavaTestClient";
    String    app_name2 = "JavaTestClient2";
    String    messageType = "testMessageType";

    try
    {
      // Built without a client ID, so each client's ID is assigned by the broker during
      // registration. Up to 50 retries, 1000 ms apart.
      BrokerClient  client = new BrokerClient (serverHostPort, "", "", "", false, app_name, 50, 1000);
      BrokerClient  client2 = new BrokerClient (serverHostPort, "", "", "", false, app_name2, 50, 1000);

      BrokerListener  client2Listener = new BrokerListener ()
      {
        public synchronized boolean handleBrokerMessage (BrokerClient brokerClient, BrokerMessage message, Object clientData)
        {
          try
          {
            String data = message.getStringField ("Data");

            if (data.equals ("ack"))
            {
              System.out.println ("handleBrokerMessage() ack");
              brokerClient.sendAcknowledgmentReply (message);
            }
            else if (data.equals ("error"))
            {
              System.out.println ("handleBrokerMessage() error");
              // Type "error" reaches the requester as a normal reply and is not thrown.
              BrokerMessage   error_reply = new BrokerMessage ("error");
              error_reply.setStringField ("_e.Error", "application error");
              error_reply.setStringField ("_e.ErrorCode", "123");

              brokerClient.sendErrorReply (error_reply, message);
            }
            else if (data.equals ("exception"))  //  Pass through broker exception message
            {
              System.out.println ("handleBrokerMessage() error");
              // Type "exception" makes the requester's sendRequestAndWait throw BrokerException
              // with code -1 and the text "system error".
              BrokerMessage   error_reply = new BrokerMessage ("exception");
              error_reply.setStringField ("_e.Error", "system error");
              error_reply.setStringField ("_e.ErrorCode", "-1");

              brokerClient.sendErrorReply (error_reply, message);
            }
            else
            {
              System.out.println ("handleBrokerMessage() " + data);
              BrokerMessage   replyMessage = new BrokerMessage ("reply");
              replyMessage.setStringField ("Data", "application-data");

              brokerClient.sendReply (replyMessage, message);
            }
          }
          catch(BrokerException ex)
          {
            System.out.println ("handleBrokerMessage() " + ex.toString () );
          }

          return(true);
        }
      };

      // Added only after client2 has registered. Requests of other types sent to client2 get a "No
      // Listeners" exception reply.
      client2.addMessageListenerForMessageType (messageType, client2Listener, null);

      try
      {
        BrokerMessage   request = new BrokerMessage (messageType);
        String[]        requests = { "Data", "ack", "error", "exception" };

        // The same request object is sent 50 times. Each send restamps the reserved fields and a
        // new correlation ID.
        for (int i = 0; i < 50; i++)
        {
          request.setStringField ("Data", "Simple message");
          System.out.println ("Sending simple data message...");
          client.sendRequestAndWait (client2.getClientId (), request, 100000);
          System.out.println ("... message sent, reply received");
        }

        System.out.println ("Recovery Test Complete");
      }
      catch (BrokerException e)
      {
        System.out.println ("While Testing Recovery: " + e.getMessage () );
      }

      try
      {
        BrokerMessage   request = new BrokerMessage (messageType);
        String[]        requests = { "Data", "ack", "error", "exception" };

        // The catch sits outside the loop, and the "exception" request makes sendRequestAndWait
        // throw. It must therefore stay last for the earlier requests to be tried.
        for (int i = 0; i < requests.length; i++)
        {
          request.setStringField ("Data", requests[i]);
          System.out.println ("Sending " + requests[i] + "...");
          BrokerMessage   reply = client.sendRequestAndWait (client2.getClientId (), request, 100000);

          if (reply.isAcknowledgmentReply ())
          {
            if (!requests[i].equals ("ack"))
              System.out.println ("ERROR: Expecting ACKNOWLEDGMENT but got " + requests[i]);
            else
              System.out.println ("Acknowledgment Reply");
          }
          else if (reply.isErrorReply ())
          {
            if (!requests[i].equals ("error"))
              System.out.println ("ERROR: Expecting ERROR but got " + requests[i]);
            else
              System.out.println ("Error Reply");
          }
          else  //  All else treated as application and/or broker reply
          {
            if (!requests[i].equals ("Data"))
              System.out.println ("ERROR: Expecting Applicatin-Data but got " + requests[i]);
            else
              System.out.println ("Applicatin-Data Reply");
          }
        }
      }
      catch (BrokerException e)
      {
        System.out.println ("While Testing Request/Reply interactions got BrokerException: " + e.getMessage () );
      }

      try
      {
        // Testing the message delivery to a client that does not listen for the message type
        BrokerMessage   request = new BrokerMessage ("UnknownMessageType");
        request.setStringField ("Data", "Data");
        System.out.println ("Sending a message to a client that does not listen for the message type...");
        // A BrokerException is expected from the "No Listeners" reply that client2's handleMessage
        // sends to _e.ErrorsTo. The 1000 ms wait bounds the test otherwise.
        client.sendRequestAndWait (client2.getClientId (), request, 1000);
        System.out.println ("ERROR: Got reply while sending a message to a client that does not listen for the message type");
      }
      catch (BrokerException e)
      {
        System.out.println ("While sending a message to a client that does not listen for the message type BrokerException: " + e.getMessage () );
      }

      try
      {
        // Testing the message delivery to nonexistent client.
        BrokerMessage   request = new BrokerMessage (messageType);
        request.setStringField ("Data", "Data");
        System.out.println ("Sending message to a missing client ID...");
        client.sendRequestAndWait ("MissingClient", request, 1000);
        System.out.println ("ERROR: Got reply while Sending message to a missing client ID");
      }
      catch (BrokerException e)
      {
        System.out.println ("While sending message to a missing client ID got proper BrokerException: " + e.getMessage () );
      }

      client.stop ();
      client2.stop ();
    }
    catch (BrokerException e)
    {
      System.out.println ("BrokerException: " + e.getMessage () );
    }
  }

  class MessageHandler implements Runnable
  {
    private BrokerClient  _bc;
    private BrokerMessage _message;
    private int   test;

    MessageHandler(BrokerClient bc, BrokerMessage message)
    {
      _bc      = bc;
      _message = message;
    }
    public void run()
    {
      try
      {
        // Throwable is caught so a failing listener only logs and does not end the pool worker.
        _bc.handleMessage(_message);
      }
      catch (Throwable e) {
        _logger.warning (e.getLocalizedMessage ());
      }

    }
  }
}
