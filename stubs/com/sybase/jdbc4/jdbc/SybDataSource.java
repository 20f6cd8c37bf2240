/*
 * Stand-in for the outside Sybase jConnect driver's com.sybase.jdbc4.jdbc.SybDataSource: keeps the
 * settings db.ActaSybaseConnectionFactory and db.ActaSQLAnywhereConnectionFactory give it and hands
 * getConnection on to java.sql.DriverManager with the URL form those factories use,
 * "jdbc:sybase:Tds:<server>:<port>?ServiceName=<database>", passing the connection properties,
 * CHARSET, user and password. A jConnect driver registered with DriverManager does the work.
 */
package com.sybase.jdbc4.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import standin.jdbc.DriverManagerDataSource;

public class SybDataSource extends DriverManagerDataSource {

    private Properties _connectionProperties = new Properties();
    private String _charset;
    private String _serverName;
    private String _databaseName;
    private int _portNumber;

    public void setConnectionProperties(Properties props) {
        _connectionProperties = props;
    }

    public void setCHARSET(String charset) {
        _charset = charset;
    }

    public void setServerName(String serverName) {
        _serverName = serverName;
    }

    public void setDatabaseName(String databaseName) {
        _databaseName = databaseName;
    }

    public void setPortNumber(int portNumber) {
        _portNumber = portNumber;
    }

    String getURL() {
        String url = "jdbc:sybase:Tds:" + _serverName + ":" + _portNumber;
        if (_databaseName != null) {
            url += "?ServiceName=" + _databaseName;
        }
        return url;
    }

    public Connection getConnection(String user, String password) throws SQLException {
        Properties info = new Properties();
        if (_connectionProperties != null) {
            info.putAll(_connectionProperties);
        }
        if (_charset != null) {
            info.setProperty("CHARSET", _charset);
        }
        if (user != null) {
            info.setProperty("user", user);
        }
        if (password != null) {
            info.setProperty("password", password);
        }
        return DriverManager.getConnection(getURL(), info);
    }
}
