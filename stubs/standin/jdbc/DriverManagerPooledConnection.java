/*
 * Part of the stand-ins for the outside Sybase, SQL Anywhere and HANA DataSources: a
 * PooledConnection over one physical connection. getConnection gives a handle whose close() only
 * tells the listeners (connectionClosed), so the pool can reuse the physical connection; an
 * SQLException that leaves the physical connection closed is reported as connectionErrorOccurred.
 */
package standin.jdbc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;
import javax.sql.StatementEventListener;

public class DriverManagerPooledConnection implements PooledConnection {

    private final Connection _physical;
    private final List<ConnectionEventListener> _listeners = new CopyOnWriteArrayList<ConnectionEventListener>();

    public DriverManagerPooledConnection(Connection physical) {
        _physical = physical;
    }

    public Connection getConnection() {
        return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(),
                new Class[] { Connection.class }, new InvocationHandler() {
                    private boolean _closed;

                    public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
                        if (m.getName().equals("close") && m.getParameterTypes().length == 0) {
                            if (!_closed) {
                                _closed = true;
                                for (ConnectionEventListener l : _listeners) {
                                    l.connectionClosed(new ConnectionEvent(DriverManagerPooledConnection.this));
                                }
                            }
                            return null;
                        }
                        if (m.getName().equals("isClosed") && m.getParameterTypes().length == 0) {
                            return _closed || _physical.isClosed();
                        }
                        if (_closed) {
                            throw new SQLException("Connection handle is closed");
                        }
                        try {
                            return m.invoke(_physical, args);
                        } catch (InvocationTargetException e) {
                            Throwable t = e.getTargetException();
                            if (t instanceof SQLException && _physical.isClosed()) {
                                for (ConnectionEventListener l : _listeners) {
                                    l.connectionErrorOccurred(new ConnectionEvent(DriverManagerPooledConnection.this, (SQLException) t));
                                }
                            }
                            throw t;
                        }
                    }
                });
    }

    public void close() throws SQLException {
        _physical.close();
    }

    public void addConnectionEventListener(ConnectionEventListener listener) {
        _listeners.add(listener);
    }

    public void removeConnectionEventListener(ConnectionEventListener listener) {
        _listeners.remove(listener);
    }

    public void addStatementEventListener(StatementEventListener listener) {
    }

    public void removeStatementEventListener(StatementEventListener listener) {
    }
}
