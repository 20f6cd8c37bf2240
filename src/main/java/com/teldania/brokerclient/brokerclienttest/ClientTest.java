/*
 * Command-line driver that connects a BrokerClient to a host and port, reads one file into memory,
 * and sends its text as the "Data" field of request messages a chosen number of times, timing the
 * run. main fills the public option fields, then calls either testRTService or testCDCServiceList.
 * Each of those calls connectAS and then getInputMessage, so the client and the data buffer exist
 * before the send loop. Both test methods stop the client after the loop or after a
 * BrokerException. A non-empty error reply, a missing file or a failed read ends the process with
 * exit code -1.
 */
package com.teldania.brokerclient.brokerclienttest;

import com.teldania.brokerclient.BrokerClient;
import com.teldania.brokerclient.BrokerException;
import com.teldania.brokerclient.BrokerMessage;
import com.teldania.util.log.ActaLoggerManager;

import java.io.File;
import java.io.FileInputStream;
import java.util.logging.Logger;

/**
 *    CDC Client test program that verifies CDC configurations.
 *	  Use parameter "-TCDC" to connect to the CDCListenerService.
 *    To test a regular service, no "-TCDC" tag is needed.
 **/
public class ClientTest    {

	/**
	 * Set by main from the -A, -p, -S, -X and -I options. Each stays null when its option is not
	 * given, except the count, which is then 1; a repeated option keeps its last value.
	 */
	public String  fileName=null;
	public String  serviceName=null;
	public String  hostName =null;
	public String  portNum  =null;
	public String  messageNum ="1";


	/**
	 * Holds the file bytes filled by getInputMessage; a new String is decoded from it for every
	 * request.
	 */
	private byte data[];
	/**
	 * Stays null until connectAS succeeds; both test methods return early while it is still null.
	 */
	private BrokerClient client;
	protected static Logger _logger = ActaLoggerManager.getLogger(ClientTest.class);

	/**
	 * Joins hostName and portNum as "host:port", so -Ahost -p4000 gives "host:4000". A
	 * BrokerException is only printed, which leaves client null for the callers to check.
	 */
	public void connectAS()     {
		try {
			String serverHostPort = hostName + ":" + portNum;
			String app_name = "JavaTestClient";
			String jscerts = null;
			client = new BrokerClient(serverHostPort, jscerts, "", "", false, "TestClient", app_name);
		}
		catch(BrokerException e) {
			System.out.println("BrokerException: " + e.getMessage());
		}
	}

	public void getInputMessage()   {
		File f = new File(fileName);
		if(!f.exists() || !f.isFile()) {
			System.out.println("File "+fileName+" does not exist");
			System.exit(-1);
		} //endif
		// Sizes the buffer one byte past the file length, so the String later decoded from data
		// covers that byte too.
		int len = (int)f.length() + 1;
		FileInputStream fs = null;
		data = new byte[len];
		try {
			fs = new FileInputStream(fileName);
			fs.read(data);
		} catch (Exception e) {
			System.out.print("Unable to open file for read");
			System.exit(-1);
		} finally {
			// Closes the stream whenever it was opened; a failure to close is only logged as a
			// warning.
			try {
				if (fs != null)
					fs.close();
			} catch (Exception e) {
				_logger.warning("Failed to close FileInputStream."+ e.getLocalizedMessage());
			}
		}
	}

	/**
	 * Sends each request to "service." + serviceName, so -Sorders targets "service.orders", and
	 * waits up to 10000 ms for each reply. Elapsed time is printed in milliseconds.
	 */
	public void testRTService() {

		try    {
			connectAS();
			if (client == null) return;
			getInputMessage();
			long startTime = System.currentTimeMillis();
			System.out.println("Started  at : " + Long.toString(startTime));

			// messageNum defaults to "1", so one request is sent when -I is absent; a value of 0
			// or less skips the loop.
			int num= Integer.parseInt(messageNum);
			for (int i=0; i< num; i++) {
				String input = new String(this.data);
				BrokerMessage request = new BrokerMessage();
				request.setStringField("Data", input);

				String destID = "service." + serviceName;
				BrokerMessage response = client.sendRequestAndWait(destID, request, 10000);
				// Only an error reply with non-empty Data ends the process; an error reply with
				// empty Data lets the loop go on to the next request.
				if(response.isErrorReply())  {
					String reply = response.getStringField("Data");
					if(reply != null && reply.length() != 0) {
						System.out.println("Error message:");
						System.out.println(reply);
						System.exit(-1);
					} //endif
				} //endif
			} //endfor

			long endTime = System.currentTimeMillis();
			System.out.println("Finished at : " + Long.toString(endTime));
			long elapseTime = (endTime - startTime);
			String elapseTimeStr = "Total elapse Time: " + Long.toString(elapseTime)  + " milli-seconds";
			System.out.println(elapseTimeStr);
			System.out.println("Done");
		}
		catch(BrokerException e) {
			System.out.println("BrokerException: " + e.getMessage());
		}

		// Also runs after a BrokerException in the loop, because client is known to be non-null
		// once past the early return.
		client.stop();
	}

	/**
	 * This is an example of how to retrieve CDC data from the client side.
	 */
	public void testCDCServiceList()  {
		// Unlike testRTService, this sends to the bare service name with the request type
		// "SERVICE_CATAGORY:SERVICE_CDC_SERVICELIST", waits up to 100000 ms, and prints every
		// reply's Data.
		try {

			// step1:  make a connection of the AS
			connectAS();
			if (client == null) return;

			// step 2: get the message from a file.
			getInputMessage();
			long startTime = System.currentTimeMillis();
			System.out.println(startTime);

			// step 3: send message to service and get response
			int num= Integer.parseInt(messageNum);
			for (int i=0; i< num; i++) {
				String input = new String(this.data);

				BrokerMessage request = new BrokerMessage("SERVICE_CATAGORY:SERVICE_CDC_SERVICELIST");
				request.setStringField("Data", input);

				String destID = serviceName;
				BrokerMessage response = client.sendRequestAndWait(destID, request, 100000);

				String reply = response.getStringField("Data");
				if(response.isErrorReply() && (reply != null) && (reply.length() != 0)) {	
					System.out.println("Error message:");
					System.out.println(reply);
					System.exit(-1);
				} //endif

				System.out.println("Reply:");
				System.out.println(reply);
				System.out.println("");
			}

			long endTime = System.currentTimeMillis();
			System.out.println(endTime);
			// Whole seconds by integer division, so a run of 2500 ms prints as 2.
			long elapseTime = (endTime - startTime)/1000;
			String elapseTimeStr = "Elapse Time: " + Long.toString(elapseTime) +"Second";
			System.out.print(elapseTimeStr);
			System.out.println("Finish");
		}
		catch(BrokerException e) {
			System.out.println("BrokerException: " + e.getMessage());
		}

		client.stop();
	}

	/**
	 * When p is non-null, prints the offending argument before the usage text; main passes null
	 * for the too-few-arguments case.
	 */
	public void printUsage(String p) {
		if (p != null) {
			System.out.println("Error: invalid parameter : < " + p + " >");
			System.out.println("");
		}
		System.out.println("Usage: java ClientTest -A<host> -p<portNumber> -S<serviceName> -X<fileName>");
		System.out.println("-A<host>        : host where the AS runs. DO NOT use 'localhost'");
		System.out.println("-p<portNumber>  : port where the AS listens for the client connections");
		System.out.println("-S<serviceName> : service to invoke");
		System.out.println("-X<fileName>    : xml file path");
		System.out.println("[-I<count>]     : number of time to invoke the service per connection.");
		System.out.println("");
		System.out.println("For example: -Ahost -p4000 -Sservice -Xtest.xml -C1 -I1");
	}

	public static void main(String args[]) {
		ClientTest myClientTest = new ClientTest();

		// USAGE
		if(args.length  < 4) {
			// Four arguments are the minimum checked here; the count alone is tested, not which
			// options were given.
			myClientTest.printUsage(null);
			System.exit(-1);
		} //endif

		int n;
		boolean testCDC = false;
		for(n = 0; n < args.length; n++) {

			// Every argument is split after its second character, so each must be at least two
			// characters long; "-Sorders" gives opt "-S" and value "orders".
			String opt=args[n].substring(0,2);
			String value=args[n].substring(2);

			if( opt.equals("-A")) {
				myClientTest.hostName = value;
			}
			else if( opt.equals("-p")) {
				myClientTest.portNum = value;
			}
			else if( opt.equals("-S")) {
				myClientTest.serviceName = value;
			}
			else if( opt.equals("-X") )  {
				myClientTest.fileName= args[n].substring(2);
			}
			else if( opt.equals("-I")) {
				myClientTest.messageNum = value;
			}
			else if( opt.equals("-T")) {
				// Only the exact value "CDC" selects the CDC path; any other -T value is accepted
				// and ignored.
				if (value.equals("CDC")) {
					testCDC = true;
				}
			}
			else {
				// Any unrecognized prefix prints usage naming that argument and exits.
				myClientTest.printUsage(args[n]);
				System.exit(-1);
			}
		} //endfor

		if (testCDC) {
			myClientTest.testCDCServiceList();
		} else {
			myClientTest.testRTService();
		}
	}
}
