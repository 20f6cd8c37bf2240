/*
 * Test client that connects to the broker at this host's port 4000 and sends messages to the
 * destination "TestServer". It first sends 1000 messages of type "YYYYY", each with a long Data
 * string. It then sends "Test1", "Test2" and "Test3", whose Data fields are "Message 1", "Message
 * 2" and "The End", and stops the client. It uses sendMessage rather than sendRequestAndWait, so
 * no reply is read.
 */
package com.teldania.brokerclient.brokerclienttest;

import com.teldania.brokerclient.BrokerClient;
import com.teldania.brokerclient.BrokerException;
import com.teldania.brokerclient.BrokerMessage;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Make client send messages to TestServer and quit
 */

public class Client {
	public static void main(String args[]) {
		String serverHostPort = null;
		try { // read my local host name
			serverHostPort = InetAddress.getLocalHost().getHostName() + ":4000";
		} catch (UnknownHostException e) {
			System.out.println(e);
			System.exit(-1);
		}
		String app_name = "JavaTestClient";
		try {
			String jscerts = null;
			BrokerClient client = new BrokerClient(serverHostPort, jscerts, "", "", false, "TestClient", app_name);
			try {
				// One message object is reused for all 1000 sends; its Data field is overwritten
				// before each send.
				BrokerMessage message = new BrokerMessage("YYYYY");
				BrokerMessage message1 = new BrokerMessage("Test1");
				BrokerMessage message2 = new BrokerMessage("Test2");
				BrokerMessage message3 = new BrokerMessage("Test3");
				String testData1 = "Message 1";
				String testData2 = "Message 2";
				String testData3 = "The End";
				message1.setStringField("Data", testData1);
				message2.setStringField("Data", testData2);
				message3.setStringField("Data", testData3);
				System.out.println("Start send messages");
			
				// sending 1000 messages
				for(int i = 0; i < 1000; i++)
				{
					// The loop index is appended to a fixed text, so each payload differs, ending
					// in 0 for the first and 999 for the last.
					message.setStringField("Data",
							"xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxbbbbbbbbbbbbbbbbbbbbbbbbbbb22222222222222222222222222222222222222222222222dddddddddddddddffffddddccccccccccccdd"
							+ i);
					client.sendMessage("TestServer", message);
				}
				// The three named messages go only after the whole bulk loop, with "The End" sent
				// last.
				client.sendMessage("TestServer", message1);
				client.sendMessage("TestServer", message2);
				client.sendMessage("TestServer", message3);
				System.out.println("Finish");
			} catch (BrokerException e) {
				System.out.println("BrokerException: " + e.getMessage());
			}
			client.stop();
		} catch (BrokerException e) {
			System.out.println("BrokerException: " + e.getMessage());
		}
	}
}
