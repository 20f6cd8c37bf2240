/*
 * Runs two BrokerClient instances against a StandInBroker on a free port: requester, which is
 * created with the id "Requester", and responder, whose id the broker assigns. The responder's
 * "request" listener picks its answer from the DATA field. For "error" and "exception" it sends an
 * error reply with code 7; for "silent" it sends nothing; for anything else it replies with "re: "
 * plus the text. Its "frame" listener adds messages to a bounded queue that one test polls. The
 * tests cover normal replies, error replies that are returned or thrown, fast failure for an
 * unknown destination, timeouts, and delivery after junk bytes on a raw socket.
 */
package com.teldania.brokerclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.net.Socket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.broker.StandInBroker;

/** The broker client library against the stand-in broker: request/reply, replies that fail, bad frames. */
public class BrokerClientStandInTest {

    private static StandInBroker broker;
    private static BrokerClient requester;
    private static BrokerClient responder;
    /**
     * Capacity is 10, and add throws once the queue is full; a run sends one frame.
     */
    private static final BlockingQueue<BrokerMessage> received = new ArrayBlockingQueue<BrokerMessage>(10);

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the broker pick a free port; getAddress returns "host:port", which later
        // code splits.
        broker = new StandInBroker(0);
        requester = new BrokerClient(broker.getAddress(), "", "", "", false, "Requester", "test");
        // no client id: the broker assigns one
        responder = new BrokerClient(broker.getAddress(), "", "", "", false, "test");
        responder.addMessageListenerForMessageType("request", new BrokerListener() {
            public boolean handleBrokerMessage(BrokerClient client, BrokerMessage message, Object data) {
                try {
                    String text = message.getStringField(BrokerMessage.DATA);
                    // The error message's type is the text itself, and that is the only difference
                    // between the two cases: the test shows "error" coming back as a reply and
                    // "exception" being thrown with code 7.
                    if (text.equals("error") || text.equals("exception")) {
                        BrokerMessage error = new BrokerMessage(text);
                        error.setStringField(BrokerMessage.ERRORTEXT, "failed " + text);
                        error.setStringField(BrokerMessage.ERRORCODE, "7");
                        client.sendErrorReply(error, message);
                    } else if (!text.equals("silent")) {
                        BrokerMessage reply = new BrokerMessage("reply");
                        reply.setStringField(BrokerMessage.DATA, "re: " + text);
                        client.sendReply(reply, message);
                    }
                } catch (BrokerException e) {
                    fail(e.getMessage());
                }
                return true;
            }
        }, null);
        responder.addMessageListenerForMessageType("frame", new BrokerListener() {
            public boolean handleBrokerMessage(BrokerClient client, BrokerMessage message, Object data) {
                received.add(message);
                return true;
            }
        }, null);
    }

    @AfterClass
    public static void stop() {
        requester.stop();
        responder.stop();
        broker.stop();
    }

    /**
     * Sends to the responder's broker-assigned id and blocks for up to msecs for the reply.
     */
    private static BrokerMessage request(String data, int msecs) throws BrokerException {
        BrokerMessage request = new BrokerMessage("request");
        request.setStringField(BrokerMessage.DATA, data);
        return requester.sendRequestAndWait(responder.getClientId(), request, msecs);
    }

    @Test
    public void requestGetsTheReplyOfTheAssignedClient() throws Exception {
        // A non-empty id shows the broker assigned one to the client created without one.
        assertTrue(responder.getClientId().length() > 0);
        assertEquals("re: hello", request("hello", 10000).getStringField(BrokerMessage.DATA));
    }

    @Test
    public void errorReplyIsReturnedExceptionReplyThrown() throws Exception {
        BrokerMessage error = request("error", 10000);
        assertTrue(error.isErrorReply());
        assertEquals("failed error", error.getStringField(BrokerMessage.ERRORTEXT));
        try {
            request("exception", 10000);
            fail();
        } catch (BrokerException e) {
            assertEquals(7, e.getCode());
            assertEquals("failed exception", e.getMessage());
        }
    }

    @Test
    public void unknownDestinationFailsAtOnceSilenceTimesOut() throws Exception {
        long start = System.currentTimeMillis();
        try {
            // Despite the 60 s timeout, the call must fail in under 10 s, so an unknown
            // destination is reported back rather than left to time out.
            requester.sendRequestAndWait("Nobody", new BrokerMessage("request"), 60000);
            fail();
        } catch (BrokerException e) {
            assertEquals("Unknown destination: Nobody", e.getMessage());
            assertTrue(System.currentTimeMillis() - start < 10000);
        }
        try {
            // After 300 ms with no reply, BrokerTimeoutException is thrown with a message that
            // names the timeout.
            request("silent", 300);
            fail();
        } catch (BrokerTimeoutException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Timed Out, timeout : 300 expired."));
        }
    }

    @Test
    public void frameAfterBadBytesStillArrives() throws Exception {
        BrokerMessage frame = new BrokerMessage("frame");
        frame.setStringField(BrokerMessage.DESTINATION, responder.getClientId());
        frame.setStringField(BrokerMessage.DATA, "after the bad bytes");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The junk bytes share one buffer with a valid frame that follows them, so the broker must
        // get past them and still parse the frame.
        bytes.write("AcTALinK  9 9 not a frame".getBytes());
        bytes.write(frame.getStringMessage());
        // The port comes from "host:port"; a raw socket bypasses BrokerClient, so the bytes go out
        // exactly as written.
        Socket socket = new Socket("127.0.0.1", Integer.parseInt(broker.getAddress().split(":")[1]));
        try {
            socket.getOutputStream().write(bytes.toByteArray());
            // poll returns null after 10 s if nothing arrived, and the assertion then reports a
            // null DATA.
            BrokerMessage arrived = received.poll(10, TimeUnit.SECONDS);
            assertEquals("after the bad bytes", arrived == null ? null : arrived.getStringField(BrokerMessage.DATA));
        } finally {
            socket.close();
        }
    }
}
