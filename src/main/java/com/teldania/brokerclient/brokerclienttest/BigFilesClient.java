/*
 * Command-line test client that reads a file and sends its text twice as "BigFile" requests to the
 * broker client named BigFilesServer on this host at port 4000. It keeps the Data field of the
 * second reply and writes it to the second file. That happens only after a third request carrying
 * "end", which lets BigFilesListener flag the last message so BigFilesServer can stop. Every
 * exchange blocks in sendRequestAndWait with a limit of 200000. The client is stopped in the
 * finally block whether or not the exchanges succeed.
 */
package com.teldania.brokerclient.brokerclienttest;

import com.teldania.brokerclient.BrokerClient;
import com.teldania.brokerclient.BrokerException;
import com.teldania.brokerclient.BrokerMessage;
import com.teldania.util.FileUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Testing with the BigFilesServer
 */

public class BigFilesClient {
	public static void main(String args[]) {
		// Both file names are required; missing arguments end the program with status 1 before any
		// connection is made.
		if(args.length < 2 || null == args[0] || null == args[1])
		{
			System.out.println("Must provide two parameters BigFilesClient <name of the file to send> <name of the file to receive>");
			System.exit(1);
		}
		String serverHostPort = null;
		try { // read my local host name
			// Same address that BigFilesServer builds, so both programs reach the same broker on
			// one machine.
			serverHostPort = InetAddress.getLocalHost().getHostName() + ":4000";
		} catch (UnknownHostException e) {
			System.out.println(e);
			System.exit(-1);
		}

		System.out.println("Start");
		String app_name = "JavaTestClient";
		System.out.println("Read file start");
		String toSend = (FileUtils.readFile(args[0]));
		System.out.println("Read file done");
		BrokerClient client = null;
		try {
			client = new BrokerClient(serverHostPort, "", "", "", false,
					"BigFilesClient", app_name);

			// Send BigMessage 1
			BrokerMessage message1 = new BrokerMessage("BigFile");
			message1.setStringField("Data", toSend);
			System.out.println("Send message 1 ");


			// The first reply is not inspected; only the completed round trip matters.
			BrokerMessage reply = client.sendRequestAndWait("BigFilesServer", message1, 200000);
			System.out.println("Receive reply 1");

			// Send BigMessage 2
			BrokerMessage message2 = new BrokerMessage("BigFile");
			message2.setStringField("Data", toSend);
			System.out.println("Send message 2 ");

			reply = client.sendRequestAndWait("BigFilesServer", message2, 200000);
			System.out.println("Receive reply 2");
			// Kept from the second reply, since the third reply only echoes "end".
			String replyString = reply.getStringField("Data");

			// Send BigMessage 3
			BrokerMessage message3 = new BrokerMessage("BigFile");
			// "end" has 3 characters, under the listener's limit of 5, so BigFilesListener sets
			// gotMessage after replying and BigFilesServer's wait loop ends.
			message3.setStringField("Data", "end");
			System.out.println("Send message 3 ");


			reply = client.sendRequestAndWait("BigFilesServer", message3, 200000);
			System.out.println("Receive reply 3");

			System.out.println("Read message, write to the file ");
			// Reached only after all three exchanges succeed; any exception skips writing the
			// output file.
			FileUtils.writeFile(args[1], replyString);

			System.out.println("Finish");
		} catch (BrokerException e) {
			System.out.println("BrokerException: " + e.getMessage());
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			// client stays null if the constructor threw; errors from stop() are printed rather
			// than passed on.
			if (client != null) {
				try {
					client.stop();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
	}
}
