/*
 * Starts a StandInBroker and publishes its host and port as the broker.host and broker.port system
 * properties for the Server/Client and BigFilesServer/BigFilesClient programs; the properties are
 * cleared at the end. serve starts a server program on its own thread and waits until the broker
 * shows its id as registered, so no client starts before its server is there. One test checks that
 * the server thread ends and sets Server.theEnd. The other sends a 3,000,000-byte file and
 * compares the written copy byte for byte.
 */
package com.teldania.brokerclient.brokerclienttest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.broker.StandInBroker;

/** The test programs, pointed at the stand-in broker by broker.host and broker.port. */
public class BrokerProgramsTest {

    private static StandInBroker broker;

    @BeforeClass
    public static void start() throws Exception {
        broker = new StandInBroker(0);
        String[] address = broker.getAddress().split(":");
        System.setProperty("broker.host", address[0]);
        System.setProperty("broker.port", address[1]);
    }

    @AfterClass
    public static void stop() {
        System.clearProperty("broker.host");
        System.clearProperty("broker.port");
        broker.stop();
    }

    /** Runs the server program until the client registered under its id, then the client program. */
    private static Thread serve(final Runnable server, String id) throws InterruptedException {
        Thread thread = new Thread(server);
        thread.start();
        for (int i = 0; i < 100 && !broker.isRegistered(id); i++)
            Thread.sleep(100);
        assertTrue(broker.isRegistered(id));
        return thread;
    }

    @Test
    public void serverCountsTheClientsMessagesToTheEnd() throws Exception {
        Thread server = serve(new Runnable() {
            public void run() {
                Server.main(new String[0]);
            }
        }, "TestServer");
        Client.main(new String[0]);
        // join waits at most 30 s; isAlive then shows whether the server ended on its own.
        server.join(30000);
        assertFalse(server.isAlive());
        assertTrue(Server.theEnd);
    }

    @Test
    public void bigFileComesBackEqual() throws Exception {
        byte[] content = new byte[3000000];
        new Random(1).nextBytes(content);
        // Keeping the low four bits maps each random byte to one of 'a' to 'p', so the file is
        // text: byte 0x3C gives 12, which is 'm'. Seed 1 makes the content the same on every run.
        for (int i = 0; i < content.length; i++)
            content[i] = (byte) ('a' + (content[i] & 15));
        File sent = File.createTempFile("bigfile", ".txt");
        File written = new File(sent.getPath() + ".out");
        Files.write(sent.toPath(), content);
        Thread server = serve(new Runnable() {
            public void run() {
                BigFilesServer.main(new String[0]);
            }
        }, "BigFilesServer");
        BigFilesClient.main(new String[] { sent.getPath(), written.getPath() });
        assertArrayEquals(content, Files.readAllBytes(written.toPath()));
        // The server thread gets up to 30 s to finish before the temporary files are deleted.
        server.join(30000);
        sent.delete();
        written.delete();
    }
}
