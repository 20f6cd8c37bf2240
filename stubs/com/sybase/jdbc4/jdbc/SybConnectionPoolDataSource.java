/*
 * Stand-in for the outside Sybase jConnect driver's com.sybase.jdbc4.jdbc.SybConnectionPoolDataSource:
 * the same settings as SybDataSource; each pooled connection wraps one DriverManager connection.
 */
package com.sybase.jdbc4.jdbc;

import java.sql.SQLException;

import javax.sql.ConnectionPoolDataSource;
import javax.sql.PooledConnection;

public class SybConnectionPoolDataSource extends SybDataSource implements ConnectionPoolDataSource {

    public PooledConnection getPooledConnection() throws SQLException {
        return new SybPooledConnection(getConnection());
    }

    public PooledConnection getPooledConnection(String user, String password) throws SQLException {
        return new SybPooledConnection(getConnection(user, password));
    }
}
