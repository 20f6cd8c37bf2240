/*
 * Stand-in for the outside SQL Anywhere driver's sybase.jdbc.sqlanywhere.ASADataSource: keeps the
 * URL db.ActaSQLAnywhereASAConnectionFactory builds ("jdbc:sqlanywhere:...;UID=..;PWD=..") and
 * hands getConnection on to java.sql.DriverManager with it. A SQL Anywhere driver registered with
 * DriverManager does the work.
 */
package sybase.jdbc.sqlanywhere;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import javax.sql.DataSource;

public class ASADataSource implements DataSource {

    private String _url;
    private int _loginTimeout;
    private PrintWriter _logWriter;

    public void setURL(String url) {
        _url = url;
    }

    public Connection getConnection() throws SQLException {
        return DriverManager.getConnection(_url);
    }

    public Connection getConnection(String user, String password) throws SQLException {
        return DriverManager.getConnection(_url, user, password);
    }

    public PrintWriter getLogWriter() {
        return _logWriter;
    }

    public void setLogWriter(PrintWriter out) {
        _logWriter = out;
    }

    public void setLoginTimeout(int seconds) {
        _loginTimeout = seconds;
    }

    public int getLoginTimeout() {
        return _loginTimeout;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }

    public <T> T unwrap(Class<T> iface) throws SQLException {
        if (iface.isInstance(this)) {
            return iface.cast(this);
        }
        throw new SQLException("Not a wrapper for " + iface.getName());
    }

    public boolean isWrapperFor(Class<?> iface) {
        return iface.isInstance(this);
    }
}
