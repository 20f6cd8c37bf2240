package com.teldania.brokerclient.brokerclienttest;

import com.teldania.brokerclient.BrokerClient;
import com.teldania.brokerclient.BrokerException;
import com.teldania.brokerclient.BrokerListener;
import com.teldania.brokerclient.BrokerMessage;
import com.teldania.brokerclient.BrokerTimeoutException;
import com.teldania.util.log.ActaLoggerManager;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.logging.Logger;

/**
 * sample test of Broker
 */

public class BrokerClientTest {
	/**
	 * The logger is obtained for BrokerClient, not for this class.
	 */
	protected static Logger _logger = ActaLoggerManager.getLogger(BrokerClient.class);

	// ---------------------------
	// SendRequestAndWait()
	// -- Send Request messages to another broker client and wait for replies
	// --------------------------
	private static void sendRequestAndWaitTestWithGenericListener(BrokerClient client, BrokerClient client2, int count) {
		int success = 0;
		int failed = 0;

		try {
			// One message object is reused, and Data is overwritten before each send.
			BrokerMessage message = new BrokerMessage("Test");
			String testData = "Hello World";

			// Make a Listener on client2
			SampleListener2 listener = new SampleListener2();
			client2.addGenericMessageListener(listener);
			// get the other client's ClientID so that we can send message to it.
			String destination = client2.getClientId();

			for (int i = 0; i < count; i++) {
				try {
					// Appending i makes each payload distinct, so a reply to an earlier request
					// fails the comparison.
					message.setStringField("Data", testData + i);
					// ------------------------------------
					// Send the message to client2 and wait for reply
					// using client.
					// ------------------------------------
					BrokerMessage replyMessage = client.sendRequestAndWait(destination, message, 10000);
					// now compare the reply
					String replyData = replyMessage.getStringField("Data");
					// A reply counts as a success only if its Data equals exactly what was sent.
					if (replyData.compareTo(testData + i) == 0) {
						success++;
					} else {
						failed++;
					}
				} catch (BrokerTimeoutException bte) {
					System.out
							.println("sendRequestAndWaitTestWithGenericListener() timedout. This should not have happened");
					failed++;
				}

			}
			System.out.println("sendRequestAndWaitTestWithGenericListener() test completed. Send/Receive successfully: "+ success +" Failed: "+failed);

		} catch (BrokerException e) {
			System.out.println("BrokerException: " + e.getMessage());
		}
	}

	// ---------------------------
	// Send Messages between different broker clients without using sendRequestAndWait()
	// ---------------------------
	// -- Make listeners on both clients
	// -- Send a message to another broker client
	// -- wait for a reply (the listener will get the message)
	// -- make sure that the content of the reply message is the same as the content of the sent message.
	private static void sendMsgTestWithGenericListener(BrokerClient client, BrokerClient client2) {

		try {
			BrokerMessage message = new BrokerMessage("Test");
			String testData = "Hello World";
			message.setStringField("Data", testData);

			// Make listeners on both clients
			SampleListener listener = new SampleListener(10000);
			SampleListener2 listener2 = new SampleListener2();
			client.addGenericMessageListener(listener);
			client2.addGenericMessageListener(listener2);
			// get the other client's ClientID so that we can send message to them.
			String destination = client2.getClientId();

			// ------------------------------------
			// Send the message to destination (other client in this example)
			// ------------------------------------
			client.sendMessage(destination, message);

			BrokerMessage replyMessage = null;
			try {
				replyMessage = listener.getReplyMessage();
			} catch (BrokerException be) {
				System.out.println("BrokerException: " + be.getMessage());
			}

			String replyData = replyMessage == null ? null : replyMessage.getStringField("Data");
			// Only success is reported; a mismatch prints nothing.
			if (replyData != null && replyData.compareTo(testData) == 0) {
				System.out.println("sendMsgTestWithGenericListener() test completed successfully");
			}

			// Both generic listeners are removed so the next test starts without them.
			client.removeGenericMessageListener();
			client2.removeGenericMessageListener();

		} catch (BrokerException e) {
			System.out.println("BrokerException: " + e.getMessage());
		}
	}

	/**
	 * Counts delivered messages. handleBrokerMessage is synchronized so that increments from
	 * concurrent deliveries are not lost.
	 */
	static class CounterBrokerListener implements BrokerListener {
		private int m_count = 0;

		public CounterBrokerListener() {
		}
		public int getCount() {
			return m_count;
		}
		@Override
		public synchronized boolean handleBrokerMessage(BrokerClient client, BrokerMessage message, Object clientData)
		{
			m_count++;
			return true;
		}
	}

	private static void stopQuietly(BrokerClient client) {
		if (client == null) {
			return;
		}
		try {
			client.stop();
		} catch (Exception e) {
			_logger.warning(e.getLocalizedMessage());
		}
	}

	public static void main(String args[]) {
		String serverHostPort = null;
		try { // read my local host name
			serverHostPort = InetAddress.getLocalHost().getHostName() + ":4000";
		} catch (UnknownHostException e) {
			System.out.println(e);
			System.exit(-1);
		}
		String app_name = "JavaTestClient";
		String app_name2 = "JavaTestClient2";


		// ====== Message flooding test
		System.out.println("Message Flood Test: Connecting to '" + serverHostPort + "'...");
		BrokerClient clientRequester = null;
		BrokerClient clientServer = null;
		try
		{
			String msgType = "test.requestType";
			String jscerts = null;
			// Both clients register with the same app_name.
			clientRequester = new BrokerClient(serverHostPort, jscerts, "", "", false, app_name);
			clientServer = new BrokerClient(serverHostPort, jscerts, "", "", false, app_name);
			CounterBrokerListener listener = new CounterBrokerListener();
			// The counter is registered only for msgType, which is the type every request below is
			// created with.
			clientServer.addMessageListenerForMessageType(msgType, listener, null);
			
			// add handcrafted message
			BrokerMessage request = new BrokerMessage(msgType);
			int COUNT = 100;
			for(int i = 0; i < COUNT; i++)
			{
				request.setStringField("Data", "testData " + i);
				clientRequester.sendMessage(clientServer.getClientId(), request);
			}

			// This count is taken right after sending and before any wait, so it can be below
			// COUNT.
			System.out.println("Listener received only " + String.valueOf(listener.getCount()) + " messages.");

			// Sleep so that all the messages can arrive
			try {
				// 3 seconds are allowed for the remaining messages to arrive before the count is
				// checked.
				Thread.sleep(3000);
			} catch (InterruptedException ex) {
				_logger.warning(ex.getLocalizedMessage());
			}
			// The listener is removed and the clients are stopped before the check, so the count
			// is whatever arrived by then.
			clientServer.removeMessageListenerForMessageType(msgType);
			clientRequester.stop();
			clientServer.stop();
			clientRequester = null;
			clientServer = null;
			// Any shortfall throws. The catch below then returns from main, so the regular test
			// never runs.
			if (COUNT != listener.getCount())
			{
				throw new BrokerException("Listener received only " + String.valueOf(listener.getCount()) + " messages.");
			}
			else
			{
				System.out.println("Message Flood Message Test: OK");
			}
		}
		catch(BrokerException ex)
		{
			System.out.println("Message Flood Test: test failed: " + ex.getMessage());
			stopQuietly(clientRequester);
			stopQuietly(clientServer);
			return;
		}

		// ==== Regular test
		BrokerClient client = null;
		BrokerClient client2 = null;
		try {
			// Here jscerts is "", while the flood test above passed null.
			String jscerts = "";
			client = new BrokerClient(serverHostPort, jscerts, "", "", false, app_name);
			client2 = new BrokerClient(serverHostPort, jscerts, "", "", false, app_name2);

			System.out.println(client.toString());
			System.out.println(client2.toString());
			System.out.println("Start sendMsgTestWithGenericListener");
			sendMsgTestWithGenericListener(client, client2);
			System.out.println("Finish sendMsgTestWithGenericListener");
			// 1000 request/reply round trips, each allowed a 10000 timeout.
			int waitCount = 1000;
			System.out.println("Start sendRequestAndWaitTestWithGenericListener count: " + waitCount);
			sendRequestAndWaitTestWithGenericListener(client, client2, waitCount);
			System.out.println("Finish sendRequestAndWaitTestWithGenericListener");


			client.stop();
			client2.stop();
		} catch (BrokerException e) {
			System.out.println("BrokerException: " + e.getMessage());
			stopQuietly(client);
			stopQuietly(client2);
		}
	}
}
