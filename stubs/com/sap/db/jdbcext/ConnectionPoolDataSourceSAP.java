/*
 * Stand-in for the outside HANA driver's com.sap.db.jdbcext.ConnectionPoolDataSourceSAP: the same
 * settings as DataSourceSAP; each pooled connection wraps one DriverManager connection.
 */
package com.sap.db.jdbcext;

import java.sql.SQLException;

import javax.sql.ConnectionPoolDataSource;
import javax.sql.PooledConnection;

public class ConnectionPoolDataSourceSAP extends DataSourceSAP implements ConnectionPoolDataSource {

    public PooledConnection getPooledConnection() throws SQLException {
        return new PooledConnectionSAP(getConnection());
    }

    public PooledConnection getPooledConnection(String user, String password) throws SQLException {
        return new PooledConnectionSAP(getConnection(user, password));
    }
}
