/*
 * Checks AwAdministrator's access-server registry built from the CMS list, service and connection
 * updates through DIAccessServerUtil, and AccessServerWatchDog. The class starts one StandInBroker
 * with a StandInAccessServer and names that server by the broker's host:port. The registry test
 * replaces the CMS access-server list with that one entry and restores the stored list in its
 * finally. The watchdog test starts a second broker of its own, so stopping its server leaves the
 * shared one running.
 */
package com.teldania.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.sap.dataservices.boe.plugin.desktop.dataservices.IDataServices;
import com.teldania.AwVersion;
import com.teldania.accessserver.AwASService;
import com.teldania.accessserver.AwASServiceConfiguration;
import com.teldania.accessserver.AwASServiceProvider;
import com.teldania.accessserver.AwAccessServer;
import com.teldania.util.AwMachineName;
import com.teldania.util.boe.CMSHelper;
import com.teldania.util.boe.CMSHelperTest;
import com.teldania.webapp.mdreport.AwWebMetaDataContext;

import standin.broker.StandInAccessServer;
import standin.broker.StandInBroker;

/** Access-server registry, watchdog and connection updates against the stand-in broker and access server. */
public class AwAccessServersTest {

    private static StandInBroker broker;
    private static StandInAccessServer accessServer;
    private static String name;

    @BeforeClass
    public static void start() throws Exception {
        broker = new StandInBroker(0);
        accessServer = new StandInAccessServer(broker);
        name = broker.getAddress();
    }

    @AfterClass
    public static void stop() {
        accessServer.stop();
        broker.stop();
    }

    @Test
    public void registryFromTheCmsListAndDsConfig() throws Exception {
        IEnterpriseSession es = CMSHelperTest.logon("Administrator", "Admin123");
        IDataServices app = CMSHelper.getDSApplication(es);
        List<String> stored = app.getAccessServers();
        // The CMS entry is the host:port name with ":false" appended.
        setAccessServers(app, Collections.singletonList(name + ":false"));
        AwAdministrator admin = AwAdministrator.getAwAdministrator();
        try {
            // Loading the registry connects the listed server, whose info then reads "Version "
            // plus the version constant.
            AwAccessServers servers = admin.getAccessServers(es);
            assertEquals("Version " + AwVersion.VERSION, admin.getAccessServer(name).getAccessServerInfo());
            AwWebMetaDataContext ctx = new AwWebMetaDataContext();
            // The context's request holds the CMS session under DS_BOE_ENTERPRISE_SESSION.
            ctx.setRequest(CMSHelperTest.request("localhost", 28080,
                    Collections.<String, Object>singletonMap("DS_BOE_ENTERPRISE_SESSION", es)));
            AwAccessServer as = admin.getAccessServer(name);
            AwASService service = new AwASService(as, "RT_direpo");
            AwASServiceConfiguration config = new AwASServiceConfiguration("RT_direpo");
            config.setRepositoryName("direpo");
            config.setJobName("JOB_RT_Orders");
            service.addServiceConfiguration(ctx, config);
            AwASServiceProvider provider = new AwASServiceProvider(service);
            provider.setServerName("127.0.0.1:3500");
            provider.setMaxInstances(1);
            provider.setMinInstances(1);
            provider.setEnabled(true);
            service.addServiceProvider(ctx, provider);

            StringBuffer errors = new StringBuffer();
            // Errors are appended to the buffer, separated by "\n", so an empty buffer means none
            // was reported.
            DIAccessServerUtil.updateConnectionInfo(es, "direpo", errors, "\n", ctx);
            assertEquals("", errors.toString());
            // After the update the service still has exactly one provider.
            assertEquals(1, service.getServiceProviders(ctx).length);
            as.getServices().removeService(ctx, "direpo", "RT_direpo");

            // The connection text for that job server includes " -BOEU" followed by the logged-on
            // user, Administrator.
            assertTrue(DIAccessServerUtil.getConnection(es, "direpo", "127.0.0.1:3500").contains(" -BOEUAdministrator"));

            admin.autoDetectLocalAccessServers(); // conf/DSConfig.txt: port 4000 on this machine (not connected here)
            // The servers map read before detection now holds the detected entry, so it reflects
            // later changes to the registry.
            assertTrue(servers.containsKey(AwMachineName.getMachineName() + ":4000"));
        } finally {
            // Every registered server is removed and the stored CMS list put back, even when an
            // assert failed.
            for (AwAccessServerAdmin a : admin.getAccessServers(es).getAccessServerAdmins()) {
                admin.removeAccessServer(a.getName());
            }
            setAccessServers(app, stored);
        }
    }

    private static void setAccessServers(IDataServices app, List<String> list) throws Exception {
        // Clears the list, adds the given entries in order, then saves once at the end.
        for (String as : app.getAccessServers()) {
            app.removeAccessServer(as);
        }
        for (String as : list) {
            app.addAccessServer(as);
        }
        app.save();
    }

    @Test
    public void watchdogClosesTheConnectionOfAStoppedAccessServer() throws Exception {
        StandInBroker broker2 = new StandInBroker(0);
        StandInAccessServer accessServer2 = new StandInAccessServer(broker2);
        String[] hostPort = broker2.getAddress().split(":");
        // Built directly from host and port with the admin key store and key, outside the
        // registry.
        AwAccessServerAdmin asAdmin = new AwAccessServerAdmin(hostPort[0], Integer.parseInt(hostPort[1]),
                AwAdministrator.getAdminKeyStorePath(), AwAdminSSLKSKeyRdr.adminSSLKeyStoreKey, false);
        try {
            AwAccessServer as = asAdmin.getAwAccessServer();
            assertTrue(as.isValid());
            accessServer2.stop();
            // The watchdog is built with 1 as its second argument; the 2.5 second sleep lets it
            // see the stopped server and close the connection, after which getASBrokerClient
            // returns null.
            AccessServerWatchDog watchDog = new AccessServerWatchDog(asAdmin, 1);
            Thread.sleep(2500);
            watchDog.shutdown();
            assertNull(as.getASBrokerClient());
        } finally {
            // The admin and the second broker are shut down whatever the outcome.
            asAdmin.shutdown();
            broker2.stop();
        }
    }
}
