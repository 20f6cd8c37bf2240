/*
 * Abstract contract that each database-specific factory fills in: a type code and name, plain and
 * pooled connections from a Properties map, and bare or configured data sources.
 */
package com.teldania.db;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import javax.sql.ConnectionPoolDataSource;
import javax.sql.DataSource;
import javax.sql.PooledConnection;

public abstract class ActaDbConnectionFactory
{

    public abstract int getDBType();

    public abstract String getStringDbType();

    public abstract Connection getConnection(Properties p) throws SQLException, ActaDbException;

    public abstract PooledConnection getPooledConnection(Properties p) throws SQLException, ActaDbException;

    /**
     * This base version returns null. A subclass declares its own static getInstance, which
     * callers reach by naming that subclass.
     */
    public static ActaDbConnectionFactory getInstance() throws ClassNotFoundException {
        return null;
    	
    };

    public abstract DataSource getDataSource() throws SQLException;

    public abstract ConnectionPoolDataSource getConnectionPoolDataSource() throws SQLException;

    public abstract DataSource getDataSource(Properties p) throws SQLException, ActaDbException;

    public abstract ConnectionPoolDataSource getConnectionPoolDataSource(Properties p) throws SQLException,
        ActaDbException;

}
