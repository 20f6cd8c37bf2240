/*
 * Stand-in for the outside message broker that com.teldania.brokerclient.BrokerClient talks to:
 * it registers broker clients under their id (or one it assigns) and routes each frame to the
 * client named in _e.Destination, unchanged, so replies reach their requester through _e.ReplyTo
 * and keep the request's correlation id. A frame to an unknown destination is answered with an
 * "exception" reply to _e.ErrorsTo (else _e.Source) carrying the request's correlation id.
 * Frames are read, parsed and written by the project's own MBSocketClientUtil, used here on the
 * server end of each connection (it is package-private, so it is reached by reflection).
 * main starts it on loopback with the stand-in access server registered on it.
 */
package standin.broker;

import com.teldania.brokerclient.BrokerBadMessageException;
import com.teldania.brokerclient.BrokerException;
import com.teldania.brokerclient.BrokerMessage;
import com.teldania.brokerclient.BrokerTimeoutException;

import java.io.IOException;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

public class StandInBroker {

    private static final Logger _logger = Logger.getLogger(StandInBroker.class.getName());

    private final ServerSocket _server;
    private final Map<String, Link> _clients = new ConcurrentHashMap<String, Link>();
    private final List<Link> _links = new ArrayList<Link>();
    private int _lastId = 0;
    private volatile boolean _stopped = false;

    /** Listens on the loopback address; port 0 takes a free port. */
    public StandInBroker(int port) throws IOException {
        _server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        new Thread(new Runnable() {
            public void run() {
                accept();
            }
        }, "StandInBroker").start();
    }

    /** "host:port" as BrokerClient takes it. */
    public String getAddress() {
        return _server.getInetAddress().getHostAddress() + ":" + _server.getLocalPort();
    }

    public boolean isRegistered(String clientId) {
        return _clients.containsKey(clientId);
    }

    /** One row per registered client: client-id, application-name, messages-sent, messages-received. */
    public List<Map<String, String>> getStatistics() {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Map.Entry<String, Link> client : _clients.entrySet()) {
            Map<String, String> row = new LinkedHashMap<String, String>();
            row.put("client-id", client.getKey());
            row.put("application-name", client.getValue()._appName);
            row.put("messages-sent", String.valueOf(client.getValue()._in));
            row.put("messages-received", String.valueOf(client.getValue()._out));
            rows.add(row);
        }
        return rows;
    }

    public void stop() {
        _stopped = true;
        try {
            _server.close();
        } catch (IOException e) {
            _logger.warning(e.toString());
        }
        synchronized (_links) {
            for (Link link : _links)
                link.close();
        }
    }

    private void accept() {
        while (!_stopped) {
            try {
                final Link link = new Link(_server.accept());
                synchronized (_links) {
                    _links.add(link);
                }
                new Thread(new Runnable() {
                    public void run() {
                        serve(link);
                    }
                }, "StandInBroker-" + link._socket.getPort()).start();
            } catch (Exception e) {
                if (!_stopped)
                    _logger.warning("accept: " + e);
            }
        }
    }

    /** Reads the frames of one connection until it closes. */
    private void serve(Link link) {
        try {
            while (!_stopped) {
                BrokerMessage message;
                try {
                    message = link.receive();
                } catch (BrokerTimeoutException e) {
                    continue;
                } catch (BrokerBadMessageException e) {
                    _logger.warning("bad frame from " + link._id + ": " + e.getMessage());
                    continue;
                }
                link._in++;
                route(link, message);
            }
        } catch (BrokerException e) {
            // connection closed or broken
        } finally {
            if (link._id != null)
                _clients.remove(link._id, link);
            link.close();
            synchronized (_links) {
                _links.remove(link);
            }
        }
    }

    private void route(Link from, BrokerMessage message) throws BrokerException {
        String destination = message.getStringField(BrokerMessage.DESTINATION);
        if (destination.equalsIgnoreCase(BrokerMessage.SCOPE_BASE_BROKER)) {
            control(from, message);
            return;
        }
        Link to = _clients.get(destination);
        if (to != null) {
            try {
                to.send(message);
                return;
            } catch (BrokerException e) {
                _clients.remove(destination, to);
                to.close();
            }
        }
        if (message.isErrorReply())
            return; // an error nobody can take is dropped, not answered
        String errorsTo = message.getStringField(BrokerMessage.ERRORSTO);
        if (errorsTo.length() == 0)
            errorsTo = message.getStringField(BrokerMessage.SOURCE);
        BrokerMessage error = new BrokerMessage(BrokerMessage.SCOPE_BASE_EXCEPTION);
        error.setStringField(BrokerMessage.ERRORTEXT, "Unknown destination: " + destination);
        error.setStringField(BrokerMessage.CORRELATIONID, message.getStringField(BrokerMessage.CORRELATIONID));
        error.setStringField(BrokerMessage.DESTINATION, errorsTo);
        error.setStringField(BrokerMessage.SOURCE, BrokerMessage.SCOPE_BASE_BROKER);
        Link back = _clients.get(errorsTo);
        (back != null ? back : from).send(error);
    }

    /** Messages to the broker itself: registration and shutdown. */
    private void control(Link from, BrokerMessage message) throws BrokerException {
        String type = message.getTypeName();
        if (BrokerMessage.BROKER_CLIENT_REGISTRATION.equals(type)) {
            String id = message.getStringField(BrokerMessage.SOURCE);
            if (id.length() == 0) {
                synchronized (this) {
                    id = "client" + (++_lastId);
                }
            }
            from._id = id;
            from._appName = message.getStringField(BrokerMessage.DATA);
            _clients.put(id, from);
            BrokerMessage ack = new BrokerMessage(BrokerMessage.BROKER_CLIENT_REGISTRATION_ACK);
            ack.setStringField(BrokerMessage.DESTINATION, id);
            ack.setStringField(BrokerMessage.SOURCE, BrokerMessage.SCOPE_BASE_BROKER);
            ack.setStringField(BrokerMessage.CORRELATIONID, message.getStringField(BrokerMessage.CORRELATIONID));
            from.send(ack);
        } else if (BrokerMessage.BROKER_CLIENT_SHUTDOWN.equals(type) && from._id != null) {
            _clients.remove(from._id, from);
        }
    }

    /** One connection, read and written through the project's MBSocketClientUtil. */
    private static final class Link {
        private static final Constructor<?> NEW;
        private static final Method START, RECEIVE, SEND, STOP;
        static {
            try {
                Class<?> util = Class.forName("com.teldania.brokerclient.MBSocketClientUtil");
                NEW = util.getDeclaredConstructor(Socket.class);
                START = util.getDeclaredMethod("startReceiveMessages");
                RECEIVE = util.getDeclaredMethod("receiveMessage", int.class);
                SEND = util.getDeclaredMethod("sendMessage", BrokerMessage.class);
                STOP = util.getDeclaredMethod("stopIt");
                AccessibleObject.setAccessible(new AccessibleObject[] { NEW, START, RECEIVE, SEND, STOP }, true);
            } catch (ReflectiveOperationException e) {
                throw new ExceptionInInitializerError(e);
            }
        }

        final Socket _socket;
        final Object _util;
        volatile String _id;
        volatile String _appName = "";
        volatile int _in;
        int _out;

        Link(Socket socket) throws Exception {
            _socket = socket;
            _socket.setTcpNoDelay(true);
            _util = NEW.newInstance(socket);
            START.invoke(_util);
        }

        BrokerMessage receive() throws BrokerException {
            return (BrokerMessage) call(RECEIVE, Integer.valueOf(1000));
        }

        synchronized void send(BrokerMessage message) throws BrokerException {
            call(SEND, message);
            _out++;
        }

        void close() {
            try {
                call(STOP);
                _socket.close();
            } catch (Exception e) {
                _logger.fine(e.toString());
            }
        }

        private Object call(Method method, Object... args) throws BrokerException {
            try {
                return method.invoke(_util, args);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof BrokerException)
                    throw (BrokerException) e.getCause();
                throw new BrokerException(String.valueOf(e.getCause()));
            } catch (IllegalAccessException e) {
                throw new BrokerException(e.toString());
            }
        }
    }

    /** Starts the broker and the access server on it: [port], default 4000. */
    public static void main(String[] args) throws Exception {
        StandInBroker broker = new StandInBroker(args.length > 0 ? Integer.parseInt(args[0]) : 4000);
        new StandInAccessServer(broker);
        System.out.println("Stand-in broker with access server " + StandInAccessServer.ADDRESS + " listening on "
                + broker.getAddress());
    }
}
