/*
 * Echoes each message it receives by building a new message with the same type and Data field and
 * sending it back with sendReply. After a successful reply whose data is shorter than 5 characters
 * it sets gotMessage, which BigFilesServer polls from its main thread to learn that the final
 * short message has been answered.
 */
package com.teldania.brokerclient.brokerclienttest;

import com.teldania.brokerclient.BrokerBadMessageException;
import com.teldania.brokerclient.BrokerClient;
import com.teldania.brokerclient.BrokerCommFailureException;
import com.teldania.brokerclient.BrokerException;
import com.teldania.brokerclient.BrokerListener;
import com.teldania.brokerclient.BrokerMessage;
import com.teldania.brokerclient.BrokerTimeoutException;

/**
 * BigFilesListener returns the same message as it received, just puts it through 
 * the broker
 */

public class BigFilesListener implements BrokerListener {
	/**
	 * volatile because it is written in handleBrokerMessage and read by BigFilesServer's main
	 * loop, which may run on a different thread.
	 */
	public volatile boolean gotMessage = false;

	public boolean handleBrokerMessage(BrokerClient client, BrokerMessage message, Object clientData) {
		System.out.println("BigFilesListener: Got message");
		// copy the message
		String msgType = message.getStringField("_e.MessageType");
		message.getStringField("_e.CorrelationID");
		
		// The reply takes the incoming type, so a "BigFile" request gets a "BigFile" reply.
		BrokerMessage replyMessage = new BrokerMessage(msgType);
		
		String data = message.getStringField("Data");

		replyMessage.setStringField("Data", data);
		// try using sendReply
		try {
			System.out.println("Send reply start");
			// The incoming message is passed with the reply; BigFilesClient's sendRequestAndWait
			// receives this reply as its result.
			client.sendReply(replyMessage,message);
			System.out.println("Send reply finish");
			// Only reached if sendReply did not throw; a short payload such as "end" (3
			// characters) marks the last message, while file contents longer than 4 characters do
			// not.
			if (data.length() < 5) {
				gotMessage = true;
			}
		} catch(BrokerCommFailureException be) {
			System.out.println("BrokerCommFailureException: " + be.getMessage());
		} catch(BrokerBadMessageException be) {
			System.out.println("BrokerBadMessageException: " + be.getMessage());
		} catch(BrokerTimeoutException be) {
			System.out.println("BrokerTimeoutException: " + be.getMessage());
		} catch(BrokerException be) {
			System.out.println("BrokerException: " + be.getMessage());
		}
		
		// Returns true in every case, including when sending the reply failed.
		return true;
	}
}
