package com.teldania.db;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;

import javax.sql.ConnectionPoolDataSource;
import javax.sql.DataSource;
import javax.sql.PooledConnection;

import sybase.jdbc.sqlanywhere.ASADataSource;

/**
 * A connection factory for SQLAnywhere keeps all database specific properties
 * as named static members. The connection factory creates connection to db and
 * send to the caller.
 * 
 */
public class ActaSQLAnywhereASAConnectionFactory extends ActaDbConnectionFactory {
	/**
	 * Driver class name reported through getJDBCDriver. This factory never loads it; connections
	 * come from ASADataSource directly.
	 */
	protected static final String DRIVERCLASS_SQLANYWHERE = "sybase.jdbc.sqlanywhere.IDriver";
	
	protected static final int defaultSQLAnywherePort = 2638;

	protected static ActaSQLAnywhereASAConnectionFactory _sqlanywhereConnectionManager = null;
	
	private static  DIDblibResource _resourceFile = (DIDblibResource)DIDblibResource.getResourceBundle();	

	public static int getDefaultPort() {
		return defaultSQLAnywherePort;
	}

	public static String getJDBCDriver() {
		return DRIVERCLASS_SQLANYWHERE;
	}
	
	/**
	 * Constructor
	 */
	protected ActaSQLAnywhereASAConnectionFactory() throws ClassNotFoundException {
	}

	/**
	 * Gets a connection to the database described by the connection parameters.
	 * Throws ActaDbException if required parameters are missing.
	 * 
	 * @return Connection the connection created
	 */
	@Override
	public Connection getConnection(Properties connectionParameters) throws SQLException, ActaDbException
	{
		// getDataSource validates first, so a missing name, host or user raises ActaDbException
		// before any connection attempt.
		DataSource ds = getDataSource(connectionParameters);
		return ds.getConnection();
	}
	
	/**
	 * Returns the shared factory instance, creating it on first use.
	 * 
	 * @return the SQLAnywhere connection factory
	 */
	public static ActaDbConnectionFactory getInstance() throws ClassNotFoundException {
		// Created on the first call; later calls return the same instance.
		if (_sqlanywhereConnectionManager == null) {
			_sqlanywhereConnectionManager = new ActaSQLAnywhereASAConnectionFactory();
		}
		return _sqlanywhereConnectionManager;
	}

	@Override
	public String getStringDbType() {
		return "SQL_Anywhere" ;
	}
	
	@Override
	public int getDBType() {
		// Type code for this factory. The jConnect-based SQL Anywhere factory returns 9, so the
		// two stay distinguishable.
		return 10 ;
	}
	
	/**
	 * Only key presence is checked. A key mapped to an empty string passes. containsKey does not
	 * consult a Properties defaults table. "database-password" and "jdbc-connection" are not
	 * checked.
	 */
	protected void validateParameters(Properties connectionParameters) throws ActaDbException {
		if (connectionParameters == null ) {
			// connection parameters are not defined.
			throw new ActaDbException(0L, _resourceFile.getMessageWithId(DIDblibResource.IDS_CONN_PARAMS_UNDEFINED) );
		}
		
		if ( !connectionParameters.containsKey("database-name") ) {
			// Database name is missing
			throw new ActaDbException(1L, _resourceFile.getMessageWithId(DIDblibResource.IDS_DBNAME_MISSING)) ;
		} 		
		
		if ( !connectionParameters.containsKey("machine-name") ) {
			// Host machine is missing
			throw new ActaDbException(1L, _resourceFile.getMessageWithId(DIDblibResource.IDS_HOSTNAME_MISSING)) ;
		} 		

		if ( !connectionParameters.containsKey("database-user") ) {
			// User name is missing
			throw new ActaDbException(1L, _resourceFile.getMessageWithId(DIDblibResource.IDS_USERNAME_MISSING)) ;
		} 		
		
	}
		
	
	@Override
	public DataSource getDataSource() throws SQLException {
		ASADataSource ds = new ASADataSource();
		return ds;
	}

	@Override
	public DataSource getDataSource(Properties connectionParameters)
			throws SQLException, ActaDbException
	{
		validateParameters(connectionParameters);
		// Construct the datasource.
		
		ASADataSource ds = (ASADataSource)getDataSource();
		// Example: jdbc-connection "ServerName=demo;DBN=sales", user "dba", password "pw" gives
		// "jdbc:sqlanywhere:ServerName=demo;DBN=sales;UID=dba;PWD=pw". An absent key appends the
		// text "null". Host and database come only from jdbc-connection, even though machine-name
		// and database-name are required.
		String jdbcurl = "jdbc:sqlanywhere:" ;
		jdbcurl += connectionParameters.getProperty("jdbc-connection");
		jdbcurl += ";" ;
		jdbcurl += "UID=" + connectionParameters.getProperty("database-user") ;
		jdbcurl += ";" ;
		jdbcurl += "PWD=" + connectionParameters.getProperty("database-password") ;
		// Credentials travel inside the URL, not through separate user and password setters.
		ds.setURL( jdbcurl );
		return ds;
	}

	// Unsupported method
	@Override
	public ConnectionPoolDataSource getConnectionPoolDataSource()
			throws SQLException
	{
		// Not supported.
		return null;
	}

	// Unsupported method
	@Override
	public ConnectionPoolDataSource getConnectionPoolDataSource(
			Properties connectionParameters) throws SQLException, ActaDbException
	{
		// Not supported.
		return null;
	}

	/**
	 * Gets a pooled connection from the connection pool data source.
	 * 
	 * @return PooledConnection the pooled connection created
	 */
	@Override
	public PooledConnection getPooledConnection(Properties connectionParameters) throws SQLException, ActaDbException
	{
		ConnectionPoolDataSource cps = getConnectionPoolDataSource(connectionParameters);
		if (cps == null) {
			throw new SQLFeatureNotSupportedException("Pooled connections are not supported by " + getStringDbType());
		}
		return cps.getPooledConnection();
	}
	
	
}
