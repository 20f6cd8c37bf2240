/*
 * Stand-in for the outside SQL Anywhere driver's sybase.jdbc.sqlanywhere.ASADataSource: keeps the
 * URL db.ActaSQLAnywhereASAConnectionFactory builds ("jdbc:sqlanywhere:...;UID=..;PWD=..") and
 * hands getConnection on to java.sql.DriverManager with it. A SQL Anywhere driver registered with
 * DriverManager does the work.
 */
package sybase.jdbc.sqlanywhere;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import standin.jdbc.DriverManagerDataSource;

public class ASADataSource extends DriverManagerDataSource {

    private String _url;

    public void setURL(String url) {
        _url = url;
    }

    public Connection getConnection() throws SQLException {
        return DriverManager.getConnection(_url);
    }

    public Connection getConnection(String user, String password) throws SQLException {
        return DriverManager.getConnection(_url, user, password);
    }
}
