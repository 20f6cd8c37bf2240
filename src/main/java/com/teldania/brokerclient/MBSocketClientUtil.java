package com.teldania.brokerclient;

import com.teldania.util.AwSSLSocket;
import com.teldania.util.log.ActaLoggerManager;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.logging.Logger;

import javax.net.SocketFactory;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * A utility to connect to a broker and exchange broker messages with it.
 *
 * <p>
 * To connect to a broker, call the connectToServer() static method. The call
 * will return a java.net.Socket object. You can use this object to create an instance of
 * MBSocketClientUtil. Then you can call sendMessage() method to send BrokerMessage and
 * call startReceiveMessages() to start parsing incoming messages from the broker.
 * When you receive the message, you will be able to call receive method to read the BrokerMessage.
 * </p>
 *
 * @exclude
 */
final class MBSocketClientUtil implements Runnable
{
	/**
	 * Logger for MBSocketClientUtil class.
	 */
	protected static Logger _logger = ActaLoggerManager.getLogger(MBSocketClientUtil.class);
	/**
	 * Reference to a thread as a waiting place for incoming messages.
	 */
	Thread _thisThread = null;
	/**
	 * Buffer that collects wire bytes from the socket and parses them into messages.
	 */
	MBSocketReceiveBuffer _receiveBuffer = new MBSocketReceiveBuffer();
	/**
	 * When true, that will indicate that the thread should stop waiting for incoming messages.
	 */
	volatile boolean _stopIt = false;
	
	/**
	 * Network socket that will consume the message from
	 * the socket. One should call connectToServer() static method
	 * to be able bind the socket to the broker.
	 */
	private Socket m_socket;
	
	/**
	 * Signature that is used to identify start of AcTALinK Wire Protocol
	 *
	 */
	public static final String AL_WIRE_SIGNATURE = "AcTALinK";
	/**
	 * Length of the signature that is used to identify start of AcTALinK Wire Protocol
	 *
	 */
	public static int AL_WIRE_SIGNATURE_LENGTH = 0;
	/**
	 *  Contains version field of the supported wire protocol.
	 */
	public static final String AL_WIRE_VERSION = "  1 1";
	/**
	 * Length of Version field of supported wire protocol
	 *
	 */
	public static int AL_WIRE_VERSION_LENGTH = 0;
	/**
	 * Number of fields transferred on wire.
	 *
	 */
	public static final int AL_WIRE_FIELDS_NUMBER = 50;
	/**
	 * Number of bytes in an integer field on the wire (32 bits).
	 *
	 */
	public static final int AL_WIRE_INT_SIZE = 4;
	/**
	 * String "AcTALinK" encoded in byte array
	 */
	public static byte[] AL_WIRE_SIGNATURE_BYTE = null;
	/**
	 * String "  1 1" encoded in byte array
	 */
	public static byte[] AL_WIRE_VERSION_BYTE = null;
	/**
	 * Sequence of bytes "AcTALinK  1 1" encoded in byte array
	 */
	public static byte[] AL_WIRE_HEADER_BYTE = null;
	/**
	 * Zero-filled padding buffer.
	 */
	public static byte[] AL_WIRE_OFFSET_PAD = null;
	/**
	 * Length of the wire header: signature followed by version.
	 */
	public static final int AL_WIRE_HEADER_LENGTH;
	
	static {
		AL_WIRE_SIGNATURE_BYTE = AL_WIRE_SIGNATURE.getBytes();
		AL_WIRE_SIGNATURE_LENGTH = AL_WIRE_SIGNATURE_BYTE.length;
		AL_WIRE_VERSION_BYTE = AL_WIRE_VERSION.getBytes();
		AL_WIRE_VERSION_LENGTH = AL_WIRE_VERSION_BYTE.length;
		AL_WIRE_HEADER_BYTE = new String(AL_WIRE_SIGNATURE + AL_WIRE_VERSION).getBytes();
		AL_WIRE_OFFSET_PAD = new byte[400];
		AL_WIRE_HEADER_LENGTH  = AL_WIRE_SIGNATURE_LENGTH + AL_WIRE_VERSION_LENGTH;
	}
	
	/**
	 * Connect to the broker with provided attributes and return a Socket instance. One can use this instance to
	 * construct a instance of MBSocketClientUtil. This class will require an instance of Socket to parse and send broker
	 * message.
	 * @param serverHost: the name of the host the broker runs on; empty means the local host.
	 * @param serverPort: Port number the broker is running at.
	 * @param certs: Path to the certificate store.
	 * @param keyStorePath: Path to the keystore.
	 * @param keyStorePasswd: The password for the keystore.
	 * @param enableSSL: Whether to enable SSL. true means SSL enabled; false means SSL disabled.
	 * @return A java.net.Socket object. One can use it to construct instance of MBSocketClientUtil
	 * @exception BrokerCommFailureException is thrown when communication issue with Broker happened.
	 */
	public static Socket connectToServer(String serverHost, int serverPort, String certs, String keyStorePath,
			String keyStorePasswd, boolean enableSSL) throws BrokerCommFailureException {
		try {
			Socket sock = null;
			// Settings for the test programs, which name this host or placeholder hosts: when set,
			// every broker connection of the JVM goes to broker.host:broker.port instead.
			serverHost = System.getProperty("broker.host", serverHost);
			serverPort = Integer.getInteger("broker.port", serverPort);
			if (0 == serverHost.length())
			{
				InetAddress localIpAddress = InetAddress.getLocalHost();
		         serverHost = localIpAddress.getHostName();
			
			}
			if (enableSSL) { // use secure socket
				// single-end authentication using certificate store
				if (certs != null && certs.length() > 0) {
					sock = AwSSLSocket.createSocket(serverHost, serverPort, certs);
				} else if (keyStorePath != null && keyStorePath.length() > 0 &&
						keyStorePasswd != null && keyStorePasswd.length() > 0) {
					// double-end authentication using key stores(keystore and truststore)
					sock = AwSSLSocket.createSocket(serverHost, serverPort, keyStorePath, keyStorePasswd);
				} else {
			        SocketFactory socketFactory = SSLSocketFactory.getDefault();
			        SSLSocket sslSocket = (SSLSocket) socketFactory.createSocket(serverHost, serverPort);
			        SSLParameters sslParams = sslSocket.getSSLParameters();
			        sslParams.setEndpointIdentificationAlgorithm("HTTPS");
			        sslSocket.setSSLParameters(sslParams);
			        sock = sslSocket;
				}
			} else { // use plain socket
				sock = new Socket(serverHost, serverPort);
			}
			try
			{
				sock.setTcpNoDelay(true);
			}
			catch (IOException ioe)
			{
				sock.close();
				throw new BrokerCommFailureException(ioe.getMessage());
			}
			return sock;
		} catch (IOException e) {
			StringBuffer str = new StringBuffer(200);
			str.append("Connection to server at '");
			str.append(serverHost);
			str.append(":");
			str.append(serverPort);
			str.append("' failed: " );
			str.append(e.getMessage());
			throw new BrokerCommFailureException(new String(str));
		}
	}
	
	/**
	 * Constructor for the class MBSocketClientUtil.
	 * @param socket A valid instance of java.net.Socket class connected to the broker.
	 */
	public MBSocketClientUtil(Socket socket)
	{
		m_socket = socket;
	}
	
	/**
	 * Constructor that will use provided parameters to open a TCP/IP channel
	 * to the broker by means of the connectToServer() method.
	 * @param serverHost: the name of the host the broker runs on.
	 * @param serverPort: Port number the broker is running at.
	 * @param certs: Path to the certificate store.
	 * @param keyStorePath: Path to the keystore.
	 * @param keyStorePasswd: The password for the keystore.
	 * @param enableSSL: Whether to enable SSL. true means SSL enabled; false means SSL disabled.
	 * @exception BrokerCommFailureException is thrown when communication issue with Broker happened.
	 */
	public MBSocketClientUtil(String serverHost, int serverPort, String certs, String keyStorePath,
			String keyStorePasswd, boolean enableSSL) throws BrokerCommFailureException
	{
		m_socket = connectToServer(serverHost, serverPort, certs, keyStorePath, keyStorePasswd, enableSSL);
	}
	
	/**
	 * Method to send a BrokerMessage to the broker. Message should be fully populated from
	 * caller side. We will not validate the content of the message.
	 * @param message The BrokerMessage to send.
	 * @exception BrokerCommFailureException is thrown when communication issue with Broker happened.
	 */
	public
	synchronized void sendMessage(BrokerMessage message)
		   throws BrokerCommFailureException
	{
		try
		{
			BufferedOutputStream out = new BufferedOutputStream(m_socket.getOutputStream());
			out.write(message.getStringMessage());
			out.flush();
		}
		catch ( IOException e )
		{
			StringBuffer str = new StringBuffer(200);
			str.append("While sending a message to the socket '");
		    str.append(m_socket.toString());
			str.append( "' caught the exception: " );
			str.append(e.getMessage());
			throw new BrokerCommFailureException(new String(str));
		}
		catch(OutOfMemoryError e)
		{
			throw new BrokerCommFailureException((e.getMessage() == null ? "No trace available. Broker Client throws an out-of-memory exception. " + e.toString() : e.getMessage()) + ". Increase maximum memory size parameter of the Java launcher(-Xmxn).");
		}
		catch(Throwable e)
		{
			throw new BrokerCommFailureException(e.getMessage() == null ? "No trace available. " + e.toString() : e.getMessage());
		}
	}

	/**
	 * Use thread to parse messages from network and packetize it in to BrokerMessage objects.
	 */
	public
	void startReceiveMessages()
	{
		_thisThread = new Thread(this);
		_thisThread.start();	
	}
	
	/**
	 * Use a thread to parse messages from network and packetize it in to BrokerMessage objects.
	 */
    @Override
	public
	void run()
	{
		MBSocketFormatter formatter = new MBSocketFormatter(_receiveBuffer);
		MBSocketReceiver receiver = new MBSocketReceiver(m_socket, _receiveBuffer);
		receiver.start();
		formatter.start();
		Throwable e;
		while(true)
		{
			if(!(receiver.isAlive()))
			{
				formatter.interrupt();
			}
			if(!(formatter.isAlive()))
			{
				receiver.interrupt();
			}
			if(true == _stopIt)
			{
				receiver.interrupt();
				formatter.interrupt();
				break;
			}
			e = null;
			try
			{
				e = receiver.getLastException();
			}
			catch(OutOfMemoryError e1)
			{
				e = e1;
			}
			if(null != e)
			{
                if(e instanceof OutOfMemoryError)
			    {
				    _receiveBuffer.setErrorMessage(5, (e.getMessage() == null ? "No trace available. Broker client throws an out-of-memory exception. " + e.toString() : e.getMessage()) + ". Increase maximum memory size parameter of the Java launcher(-Xmxn).");
			    } else
			    {
				    _receiveBuffer.setErrorMessage(5, e.getMessage() == null ? "No trace available. " + e.toString() : e.getMessage());
			    }
				receiver.interrupt();
			    formatter.interrupt();
			    break;
			} 
			try
			{
				Thread.sleep(2000);
			}
			catch(InterruptedException ex)
			{
				receiver.interrupt();
			    formatter.interrupt();
			    break;
			}
		}
		try
		{
			formatter.join();
			receiver.join();
		}
		catch(InterruptedException ex)
		{
			_logger.warning(ex.getLocalizedMessage());
		}
	}
	
	/**
	 * Tell to the thread to stop reading data from network channel.
	 */
	public
	void stopIt()
	{
		_stopIt = true;
	}
	
	/**
	 * Receive BrokerMessage. Read BrokerMessage received from network and parsed by Thread.
	 * @param timeoutMilliSeconds : not used; the call waits up to one second for a message to arrive.
	 * @return An instance of BrokerMessage class. 
	 * @exception com.teldania.brokerclient.BrokerTimeoutException is thrown when no message has been received and the stream is still open.
	 * @exception BrokerBadMessageException is thrown when parser routines fail to packetize bytes received in to a BrokerMessage.
	 * @exception BrokerCommFailureException is thrown when the communication to the broker channel has been lost.
	 */
	BrokerMessage receiveMessage(int timeoutMilliSeconds) throws BrokerTimeoutException, BrokerBadMessageException, BrokerCommFailureException
	{
		Object o = _receiveBuffer.getMessage();
		if(null == o)
		{
			if(_receiveBuffer.isStreamOpen())
			{
				throw new BrokerTimeoutException();
			} else
			{
				String str = "Communication failure. ";
				throw new BrokerCommFailureException(str);
			}
		} else if(o instanceof MBError)
		{
			MBError e = (MBError)o;
			switch(e.getErrorCode())
			{
				case 1:
					String str = "Message Body Length Field: [" + e.getProblemString() + "] does not contain a parsable or positive integer. Will ignore the bytes on wire [" + bytesToStringBufferAsInt(e.getSkippedBytes()).toString() + "].";
					throw new BrokerBadMessageException(str);
				case 2:
					str = "Message Body is Missing for the header: [" + e.getProblemString() + "]. Will ignore the bytes on wire [" + bytesToStringBufferAsInt(e.getSkippedBytes()).toString() + "].";
					throw new BrokerBadMessageException(str);
				case 3:
					str = "Unsupported Version Number: ]" + e.getProblemString() + "]. Will ignore the bytes on wire [" + bytesToStringBufferAsInt(e.getSkippedBytes()).toString() + "].";
					throw new BrokerBadMessageException(str);
				case 4:
					str = "Unsupported signature: [" + e.getProblemString() + "]. Will ignore the bytes on wire [" + bytesToStringBufferAsInt(e.getSkippedBytes()).toString() + "].";
					throw new BrokerBadMessageException(str);
				case 5:
					str = "Communication failure. " + e.getProblemString();
					throw new BrokerCommFailureException(str);
				case 6:
					str = "Not supported message structure. " + e.getProblemString();
					throw new BrokerBadMessageException(str);
				default:
					str = "Unknown error code: [" + e.getErrorCode() + "]. Will ignore the bytes on wire  [" + bytesToStringBufferAsInt(e.getSkippedBytes()).toString() + "].";
					throw new BrokerBadMessageException(str);
			}
		} else
		{
			return (BrokerMessage)o;
		}
	}
	
	/**
	 * Determine if MBSocketClientUtil already received the message or not.
	 * @return true is received BrokerMessage and false - if not received.
	 */
	boolean hasMessage()
	{
		return _receiveBuffer.hasMessage();
	}
	
	static
	BrokerMessage buildBrokerMsg(byte msg[])
		throws BrokerBadMessageException
	{
		BrokerMessage brokerMsg = new BrokerMessage();
		brokerMsg.getBrokerMessage(msg);
		return brokerMsg;
	}
	
	/**
	 * Manual test: registers with a broker and reads two replies.
	 * @param args
	 */
	public static void main(String[] args) {
		// create a sockect to a Broker server
		String serverHost = "broker-host.example";
		int serverPort = 2000;
		
		 MBSocketClientUtil socketClient = null;
		 try {
			 socketClient = new MBSocketClientUtil(serverHost, serverPort, "", "", "", false);
			 socketClient.startReceiveMessages();
			// send message to the broker server
			 BrokerMessage message = new BrokerMessage("BrokerClientRegistration");
			 message.setStringField("_e.Destination", "Broker");
			 message.setStringField("Data", "JavaMBSocketClientUtilTest");
			 socketClient.sendMessage(message);
			 
			 int timeoutMilliSeconds = 10000;
			 socketClient.receiveMessage(timeoutMilliSeconds);
			 socketClient.receiveMessage(timeoutMilliSeconds);
		 } catch (BrokerCommFailureException e) {
			 System.out.println("BrokerCommFailureException: " + e.getMessage());
		 } catch (BrokerBadMessageException e) {
			 System.out.println("BrokerBadMessageException: " + e.getMessage());
		 } catch (BrokerTimeoutException e) {
			 System.out.println("BrokerTimeoutException: " + e.getMessage());
		 } finally {
			 if (socketClient != null) {
				 socketClient.stopIt();
				 try {
					 socketClient.m_socket.close();
				 } catch (IOException e) {
					 System.out.println("IOException: " + e.getMessage());
				 }
			 }
		 }
	}
	
	//*****************************************************************************
	// private helper method and classes that are having access to all constants ->
	// -> they are bunched in to this util class
	//*****************************************************************************
	
	static
	int bytes2int(byte bytes[], int offset)
		  throws IOException
	{
		ByteArrayInputStream inputBytes = new ByteArrayInputStream(bytes, offset, 4);
		DataInputStream inputData = new DataInputStream(inputBytes);
		return inputData.readInt();
	}
	
	/**
	 * Compare two arrays of bytes and test if the equivalent. Can compare specified portions of array like in matchBytes.
	 * @param b1
	 * @param p1
	 * @param s1
	 * @param b2
	 * @param p2
	 * @param s2
	 * @return
	 */
	public static
	boolean compareBytes(byte b1[], int p1, int s1, byte b2[], int p2, int s2)
	{
		if(s1 != s2)
		{
			return false;
		}
		for(int i = 0; i < s1; i++)
		{
			if(b1[p1 + i] != b2[p2 + i])
			{
				return false;
			}
		}

		return true;
	}
	
	/**
	 * Takes portion of bytes array
	 * @param b
	 * @param start
	 * @param count
	 * @return
	 */
	public static
	byte[] subBytes(byte b[], int start, int count)
	{
		int length = count;
		if(count > b.length - start)
		{
			length = b.length - start;
		}
		if(length < 0)
		{
			return null;
		}
		byte ret[] = new byte[length];
		for(int i = 0; i < length; i++)
		{
			ret[i] = b[start + i];
		}

		return ret;
	}
	
	/**
	 * Converts an array of bytes to a string buffer in format:
	 * [v1][v2][v3]...
	 * @param b
	 * @return StringBuffer that contains string representation of the parameter "b"
	 */
	public static
	StringBuffer bytesToStringBufferAsInt(byte b[])
	{
		StringBuffer ret = new StringBuffer(b.length * 5);
		for(int i = 0; i < b.length; i++)
		{
			ret.append('[');
			ret.append(b[i]);
			ret.append(']');
		}
		return ret;
	}
	
	/**
	 * Match a sequence of bytes in another sequence of bytes.
	 * @param buffer array of bytes to sequence.
	 * @param startPosition valid index in <b>buffer</b>.
	 * @param sequence array to find i nbuffer.
	 * @param seqStartPosition
	 * @return
	 */
	public static
	boolean matchBytes(byte buffer[], int startPosition, byte sequence[], int seqStartPosition)
	{
		boolean ret = true;
		if(buffer.length - startPosition >= sequence.length - seqStartPosition)
		{
			for(int i = 0; i < sequence.length - seqStartPosition; i++)
			{
				if(buffer[startPosition + i] != sequence[seqStartPosition + i])
				{
					ret = false;
					break;
				}
			}
		} else
		{
			ret = false;
		}
		return ret;
	}	
	
	/**
	 * Find one byte array in another byte array.
	 * @param buffer array of bytes to sequence.
	 * @param startPosition valid index in <b>buffer</b>.
	 * @param sequence array to find i nbuffer.
	 * @return index in the <b>buffer</b> from <b>startPosition</b> where one can find sequence passed in the <b>sequence</b> array.
	 */
	public static
	int findBytesSequence(byte buffer[], int startPosition, byte sequence[])
	{
		int ret = -1;
		if(sequence.length > 0 && buffer.length - startPosition >= sequence.length)
		{
			for(int i = 0; i < buffer.length - startPosition; i++)
			{
				if(buffer[startPosition + i] == sequence[0] && matchBytes(buffer, startPosition + i, sequence, 0))
				{
					ret = startPosition + i;
					break;
				}
			}
		}
		return ret;
	}
	
}
