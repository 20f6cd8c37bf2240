/*
 * Test server that connects to the broker at this host's port 4000 under the name BigFilesServer
 * and registers a BigFilesListener for all messages. The main thread then polls the listener once
 * a second. Once the listener reports that the short final message was answered, the server waits
 * 5 more seconds and stops the client. It is meant to run alongside BigFilesClient.
 */
package com.teldania.brokerclient.brokerclienttest;

import com.teldania.brokerclient.BrokerClient;
import com.teldania.brokerclient.BrokerException;
import com.teldania.util.log.ActaLoggerManager;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.logging.Logger;

/**
 * BigFileServer will send back the same data it received
 */

public class BigFilesServer {
    protected static Logger _logger = ActaLoggerManager.getLogger(BigFilesServer.class);

    static boolean theEnd = false;

    public static void main(String args[]) {
        String serverHostPort = null;
        try { // read my local host name
            serverHostPort = InetAddress.getLocalHost().getHostName() + ":4000";
        } catch (UnknownHostException e) {
            System.out.println(e);
            System.exit(-1);
        }
        String app_name = "BigFilesServer";
        try {
            String jscerts = null;
            // "BigFilesServer" here matches the destination BigFilesClient uses in
            // sendRequestAndWait.
            BrokerClient client = new BrokerClient(serverHostPort, jscerts, "", "", false,
                    "BigFilesServer", app_name);

            // start listener
            BigFilesListener listener = new BigFilesListener();
            client.addGenericMessageListener(listener);

            /* Sleep until the last message has been answered */
            System.out.println("Start!!!!!!!!!");
            while (false == theEnd) {
                try {
                    Thread.sleep(1000);
                    // Checked once per second; gotMessage is set by the listener only after it has
                    // sent the reply to a message shorter than 5 characters.
                    if (listener.gotMessage == true) {
                        System.out.println("Received message and sent reply.");
                        // Keeps the connection open 5 more seconds after the final reply before
                        // stop() is called.
                        Thread.sleep(5000);
                        break;
                    }
                } catch (Exception ex) {
                    // Interruptions and other exceptions are only logged, and polling continues.
                    _logger.warning(ex.getLocalizedMessage());
                }
            }
            client.stop();
        } catch (BrokerException e) {
            System.out.println("BrokerException: " + e.getMessage());
        }
    }
}
