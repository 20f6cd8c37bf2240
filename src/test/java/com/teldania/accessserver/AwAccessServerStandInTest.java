/*
 * Exercises AwAccessServer's admin and real-time calls against one StandInBroker and one
 * StandInAccessServer that every test of the class shares. start builds them once and connects
 * through the host and port the broker reports; stop closes the client, then the access server,
 * then the broker. The fixtures are static, so state one test changes, such as the ping interval
 * or the CDC service status, carries over to the tests that run after it.
 */
package com.teldania.accessserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.teldania.AwVersion;
import com.teldania.brokerclient.BrokerClient;
import com.teldania.brokerclient.BrokerException;
import com.teldania.brokerclient.BrokerListener;
import com.teldania.brokerclient.BrokerMessage;
import com.teldania.util.ActaException;

import standin.broker.StandInAccessServer;
import standin.broker.StandInBroker;

/** Access-server admin jobs and real-time calls against the stand-in broker and access server. */
public class AwAccessServerStandInTest {

    private static StandInBroker broker;
    private static StandInAccessServer standIn;
    private static AwAccessServer as;

    @BeforeClass
    public static void start() throws Exception {
        // Built with 0 as its argument; the host and port actually used are read back from
        // getAddress.
        broker = new StandInBroker(0);
        standIn = new StandInAccessServer(broker);
        // getAddress gives "host:port", so the split holds the host at index 0 and the port text
        // at index 1, which parseInt turns into a number.
        String[] address = broker.getAddress().split(":");
        as = new AwAccessServer(address[0], Integer.parseInt(address[1]), "", "", false);
        // A failure here stops the whole class before any test runs.
        assertTrue(as.isASConnectionOK());
    }

    @AfterClass
    public static void stop() {
        // Closed in the reverse order of creation: the client first, then the access server, then
        // the broker both depend on.
        as.close();
        standIn.stop();
        broker.stop();
    }

    @Test
    public void serverInfoPingIntervalStatisticsRestart() throws Exception {
        assertTrue(as.isValid());
        // The server reports the same version constant the client library is built with.
        assertEquals(AwVersion.VERSION, as.getAccessServerVersion());
        as.setJobServerPingInterval(45);
        assertEquals(45, as.getJobServerPingInterval());
        // The statistics text is also the failure message, so a missing client id prints the whole
        // text.
        assertTrue(as.getMBStatistics(), as.getMBStatistics().contains("<client-id>service.Service_1</client-id>"));

        // One real-time call makes the processed count of Service_1 positive, so the restart below
        // can be seen to reset it to 0.
        as.getASBrokerClient().invoke("Service_1", "<in/>");
        assertTrue(as.getServices().getService("Service_1").getProcessed() > 0);
        as.restart(AwAccessServer.CONTROLLED);
        assertEquals(0, as.getServices().getService("Service_1").getProcessed());
    }

    @Test
    public void servicesStatusStartStopConfigurationProviders() throws Exception {
        AwASServices services = as.getServices();
        // Two services exist: Service_1 and CDC_Service_1, both used by name below.
        assertEquals(2, services.getServices().length);
        services.setMonitorInterval("43");
        assertEquals("43", services.getMonitorInterval());

        // A new AwASService for the same name is built after the start, so status and instance
        // count are read back from the server.
        services.startService("CDC_Service_1", "$G_X=1");
        AwASService service = new AwASService(as, "CDC_Service_1");
        assertEquals(AwASService.STATUS_STARTED, service.getStatusCode());
        assertEquals(1, service.getStartedInstances());
        AwASServiceProviderInfo[] info = service.getServiceProviderInfo();
        assertEquals("127.0.0.1:3500", info[0].getJobServer());
        // Filtering provider info by that provider's PID gives exactly one entry.
        assertEquals(1, service.getServiceProviderInfo(String.valueOf(info[0].getPID())).length);
        service.disableServiceProvider("127.0.0.1:3500");
        assertEquals(0, new AwASService(as, "CDC_Service_1").getStartedInstances());
        service.enableServiceProvider("127.0.0.1:3500");
        service.restartServiceProvider("127.0.0.1:3500");
        // The restart gives the provider a new process, seen as a larger PID than the one read
        // before.
        assertTrue(service.getServiceProviderInfo()[0].getPID() > info[0].getPID());

        AwASServiceConfiguration config = service.getServiceConfiguration();
        assertEquals("Job_CDC_1", config.getJobName());
        assertEquals("CDC_Instance_1", config.getAdapterInstanceName());
        config.setProcessingTimeout(250);
        // A name with <, > and & checks that the configuration round-trips characters XML must
        // escape.
        config.setJobName("Job <CDC> & more");
        service.setServiceConfiguration("CDC_Service_1", config);
        config = service.getServiceConfiguration();
        assertEquals(250, config.getProcessingTimeout());
        assertEquals("Job <CDC> & more", config.getJobName());

        // Abort brings the service back to STATUS_INITIALIZED; an unknown name gives null, not an
        // exception.
        services.abortService("CDC_Service_1");
        assertEquals(AwASService.STATUS_INITIALIZED, services.getService("CDC_Service_1").getStatusCode());
        assertNull(services.getService("No_Such_Service"));
    }

    @Test
    public void rfcClientsConfigurationAndIdocs() throws Exception {
        AwASClients clients = as.getClients();
        AwRFCClient client = clients.getClientByServerName("RFC_Server_1");
        assertEquals("sapgw00", client.getClientConfiguration().getGatewayService());
        client.startClient();
        // Status is read from a client fetched again by id, not from the local object.
        assertEquals(AwRFCClient.STATUS_STARTED_WAITING, clients.getClient(client.getClientID()).getStatus());
        client.stopClient();
        assertEquals(AwRFCClient.STATUS_INITIALIZED, clients.getClient(client.getClientID()).getStatus());

        // After adding DEBMAS with parallel mode on and removing MATMAS, DEBMAS is the only IDoc
        // left.
        client.addIDOC(new AwIDOC("DEBMAS", "Service_1", true));
        client.removeIDOCS(new String[] { "MATMAS" });
        AwIDOC[] idocs = client.getIDOCList();
        assertEquals(1, idocs.length);
        assertEquals("DEBMAS", idocs[0].getName());
        assertTrue(idocs[0].getParallelMode());

        // The new client starts empty on the clients list and is added with its configuration; the
        // lookup by server name returns a separate object, checked for the gateway host "gw & co"
        // with its ampersand intact.
        AwRFCClient added = new AwRFCClient(clients);
        AwRFCClientConfiguration config = new AwRFCClientConfiguration(added);
        config.setServerName("RFC_Server_2");
        config.setGatewayHost("gw & co");
        added.addClient(config);
        AwRFCClient found = clients.getClientByServerName("RFC_Server_2");
        assertEquals("gw & co", found.getClientConfiguration().getGatewayHost());
        // The same configuration object is reused for the update; only the gateway host changes.
        config.setGatewayHost("gw2");
        found.updateClient(config);
        assertEquals("gw2", found.getClientConfiguration().getGatewayHost());
        clients.removeClient(found.getClientID());
        assertNull(clients.getClientByName("RFC_Server_2"));
        try {
            // An unknown client name throws ActaException with that name in its message.
            clients.setClientConfiguration("No_Such_Client", "<CLIENTS_CATAGORY/>");
            fail();
        } catch (ActaException e) {
            assertEquals("RFC client not found: No_Such_Client", e.getMessage());
        }
    }

    @Test
    public void cdcAdaptersAndCdcServiceList() throws Exception {
        // Adding a CDC adapter for JobServer_2 grows the list from one to two, with the new
        // instance at index 1; removing it brings the count back to 1.
        new DICDCAdapter(as, "JobServer_2", "CDC_Instance_2", "direpo").addService();
        DICDCAdapter[] adapters = DICDCAdapter.getCDCAdapters(as);
        assertEquals(2, adapters.length);
        assertEquals("CDC_Instance_2", adapters[1].getInstanceName());
        adapters[1].removeService();
        assertEquals(1, DICDCAdapter.getCDCAdapters(as).length);

        // CDC services are filtered by instance and job server: CDC_Instance_1 on JobServer_1 has
        // CDC_Service_1, while CDC_Instance_2 on JobServer_1 has none.
        AwASService[] cdc = new DIASCDCServices(as, "CDC_Instance_1", "JobServer_1").getServices();
        assertEquals(1, cdc.length);
        assertEquals("CDC_Service_1", cdc[0].getServiceName());
        assertEquals(0, new DIASCDCServices(as, "CDC_Instance_2", "JobServer_1").getServices().length);
    }

    @Test
    public void invokeReturnsTheReplyOfTheServiceClient() throws Exception {
        // A second broker client in group "service.Quote" answers each request by wrapping its
        // data in <quote>; invoke adds the "service." prefix to the destination, as the last error
        // message shows, so invoke("Quote", "<item/>") returns "<quote><item/></quote>".
        BrokerClient quote = new BrokerClient(broker.getAddress(), "", "", "", false, "service.Quote", "test");
        try {
            quote.addGenericMessageListener(new BrokerListener() {
                public boolean handleBrokerMessage(BrokerClient client, BrokerMessage message, Object data) {
                    BrokerMessage reply = new BrokerMessage("reply");
                    reply.setStringField(BrokerMessage.DATA, "<quote>" + message.getStringField(BrokerMessage.DATA) + "</quote>");
                    try {
                        client.sendReply(reply, message);
                    } catch (BrokerException e) {
                        fail(e.getMessage());
                    }
                    return true;
                }
            });
            assertEquals("<quote><item/></quote>", as.getASBrokerClient().invoke("Quote", "<item/>"));
        } finally {
            // Stopped in finally so the responder does not outlive the test when invoke fails.
            quote.stop();
        }
        // Invoking a stopped service raises the server's error reply as an ActaException; the
        // finally starts Service_1 again for later tests.
        as.getServices().stopService("Service_1");
        try {
            as.getASBrokerClient().invoke("Service_1", "<in/>");
            fail();
        } catch (ActaException e) {
            assertEquals("Server sent back error: Service Service_1 is not running", e.getMessage());
        } finally {
            as.getServices().startService("Service_1");
        }
        try {
            // An unknown destination fails with the full name, prefix included.
            as.getASBrokerClient().invoke("No_Such_Service", "<in/>");
            fail();
        } catch (ActaException e) {
            assertEquals("Unknown destination: service.No_Such_Service", e.getMessage());
        }
    }
}
