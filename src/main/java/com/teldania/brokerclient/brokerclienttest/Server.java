/*
 * Stand-alone receiver that connects a BrokerClient to port 4000 on the local host's name,
 * registers a ServerListener for all messages, and prints the listener's count once a second. The
 * loop ends when the listener sets the shared theEnd flag; the final count is then printed and the
 * client stopped.
 */
package com.teldania.brokerclient.brokerclienttest;

import com.teldania.brokerclient.BrokerClient;
import com.teldania.brokerclient.BrokerException;
import com.teldania.util.log.ActaLoggerManager;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.logging.Logger;

public class Server    {
	protected static Logger _logger = ActaLoggerManager.getLogger(Server.class);

	/**
	 * Volatile so that the write made in ServerListener.handleBrokerMessage is seen by the polling
	 * loop in main.
	 */
	static volatile boolean theEnd = false;

	public static void main(String args[])      {

		String serverHostPort = null;

		try    {
			serverHostPort = InetAddress.getLocalHost().getHostName() + ":4000";
		}
		catch(UnknownHostException e) {
			System.out.println (e);
			System.exit(-1);
		}

		String app_name = "JavaTestServer";

		try    {

			String jscerts = null;

			BrokerClient client = new BrokerClient(serverHostPort, jscerts, "", "", false, "TestServer", app_name);

			ServerListener listener = new ServerListener();
			client.addGenericMessageListener(listener);

			System.out.println("Start!!!!!!!!!");
			while (false == theEnd) {
				try {
					Thread.sleep(1000);
					System.out.println("Received messages: " + listener.howMany());
				} catch(Exception e) {
					_logger.warning(e.getLocalizedMessage());
				}
			}

			System.out.println("Received messages: " + listener.howMany());
			System.out.println("This is the End");
			client.stop();
		}
		catch(BrokerException e) {
			System.out.println("BrokerException: " + e.getMessage());
		}
	}
}
