package com.teldania.db;

import com.sybase.jdbc4.jdbc.SybConnectionPoolDataSource;
import com.sybase.jdbc4.jdbc.SybDataSource;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import javax.sql.ConnectionPoolDataSource;
import javax.sql.DataSource;
import javax.sql.PooledConnection;

/**
 * A connection factory for SQL Anywhere keeps all database specific properties
 * as named static members. The connection factory creates connection to db and
 * send to the caller.
 * 
 */
public class ActaSQLAnywhereConnectionFactory extends ActaDbConnectionFactory {
	/**
	 * Same driver class as the Sybase factory; SQL Anywhere is reached over TDS here.
	 */
	protected static final String DRIVERCLASS_SQLANYWHERE = "com.sybase.jdbc4.jdbc.SybDriver";
	
	protected static final int defaultSQLAnywherePort = 2638;

	protected static ActaSQLAnywhereConnectionFactory _sqlanywhereConnectionManager = null;
	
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
	@SuppressWarnings("unchecked")
	protected ActaSQLAnywhereConnectionFactory() throws ClassNotFoundException {
		// Registers the driver so DriverManager.getConnection can find it by URL.
		// ClassNotFoundException reaches getInstance. Instantiation, access and registration
		// failures are caught and the factory is still built.
		try {
			Class sqlanywhere = null;
			Driver driver = null;
			// load the JDBC driver class
			sqlanywhere = Class.forName(DRIVERCLASS_SQLANYWHERE);					
			// create a instance of the driver
			driver = (Driver)sqlanywhere.newInstance();
			//  register the JDBC driver
			DriverManager.registerDriver(driver);

		} catch (InstantiationException e) {
		} catch (IllegalAccessException e) {
		} catch (SQLException e) {
		}
	}

	/**
	 * Returns the JDBC URL String used by the DriverManager.
	 * If database-port isn't specified, default it to known port.
	 * We don't validate service-name or manipulate it.
	 */
	String getJDBCUrl(Properties connectionParameters)
	{
		// Example: machine-name "dbhost", no database-port, database-name "sales" gives
		// "jdbc:sybase:Tds:dbhost:2638?ServiceName=sales".
		StringBuilder url = new StringBuilder();
		
		// jdbc:sybase:<transport-protocol>:<server-address>:<service-name>
		// Hardcoding Tds as protocol
		url.append("jdbc:sybase:Tds:");
		url.append(connectionParameters.getProperty("machine-name"));
		
		String port;
		// Only an absent key gets the default. A present but empty value yields "dbhost:" with no
		// port number.
		if(!connectionParameters.containsKey("database-port"))
		{
			port = Integer.toString(defaultSQLAnywherePort);
		}
		else
		{
			port = connectionParameters.getProperty("database-port");
		}
		url.append(":");
		url.append(port);
		String database = connectionParameters.getProperty("database-name");
		// ServiceName is appended only when getProperty returns a value.
		if(database != null) {
			url.append("?ServiceName=");
			url.append(database);
		}
		return url.toString();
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
		// Validation runs before the URL is built, so a missing host fails with ActaDbException
		// rather than a URL containing "null".
		validateParameters(connectionParameters);
		String url = getJDBCUrl(connectionParameters);
		
		// Uses DriverManager with the URL rather than getDataSource, so it depends on the
		// registration done in the constructor. A null password is passed through as is.
		Connection conn = DriverManager.getConnection(
				url,
				connectionParameters.getProperty("database-user"),
				connectionParameters.getProperty("database-password")
				);
		return conn;
		
	}
	
	
	/**
	 * Returns the shared factory instance, creating it on first use.
	 * 
	 * @return the SQL Anywhere connection factory
	 */
	public static ActaDbConnectionFactory getInstance() throws ClassNotFoundException {
		if (_sqlanywhereConnectionManager == null) {
			_sqlanywhereConnectionManager = new ActaSQLAnywhereConnectionFactory();
		}
		return _sqlanywhereConnectionManager;
	}

	@Override
	public String getStringDbType() {
		return "SQL_Anywhere" ;
	}
	
	@Override
	public int getDBType() {
		// Type code for this factory; the ASA-based factory returns 10.
		return 9 ;
	}
	
	/**
	 * Only key presence is checked; empty values pass.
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
		SybDataSource ds = new SybDataSource();
		return ds;
	}

	@Override
	public DataSource getDataSource(Properties connectionParameters)
			throws SQLException, ActaDbException
	{
		validateParameters(connectionParameters);
		// Construct the datasource.
		
		SybDataSource ds = (SybDataSource)getDataSource();
		// getConnection does not use this data source, so settings added here do not affect plain
		// connections.
		ds.setServerName(connectionParameters.getProperty("machine-name"));
		ds.setDatabaseName(connectionParameters.getProperty("database-name"));
		ds.setUser(connectionParameters.getProperty("database-user"));
		String passWord = connectionParameters.getProperty("database-password") ;
		// Password is set only when present; otherwise the data source keeps its own default.
		if (passWord != null) {
			ds.setPassword(passWord);
		}
		if(!connectionParameters.containsKey("database-port")) {
			ds.setPortNumber(defaultSQLAnywherePort);
		} else {
			// Integer.parseInt throws NumberFormatException for an empty or non-numeric port. That
			// exception is not wrapped in ActaDbException.
			ds.setPortNumber(Integer.parseInt(connectionParameters.getProperty("database-port")));
		}
		
			
		return ds;
	}

	@Override
	public ConnectionPoolDataSource getConnectionPoolDataSource()
			throws SQLException
	{
		SybConnectionPoolDataSource ds = new SybConnectionPoolDataSource();
		return ds;
	}

	@Override
	public ConnectionPoolDataSource getConnectionPoolDataSource(
			Properties connectionParameters) throws SQLException, ActaDbException
	{
		validateParameters(connectionParameters);
		// Construct the datasource.
		SybConnectionPoolDataSource ds = (SybConnectionPoolDataSource)getConnectionPoolDataSource();
		ds.setServerName(connectionParameters.getProperty("machine-name"));
		ds.setDatabaseName(connectionParameters.getProperty("database-name"));
		ds.setUser(connectionParameters.getProperty("database-user"));
		String passWord = connectionParameters.getProperty("database-password") ;
		if (passWord != null) {
			ds.setPassword(passWord);
		}
		if(!connectionParameters.containsKey("database-port")) {
			ds.setPortNumber(defaultSQLAnywherePort);
		} else {
			ds.setPortNumber(Integer.parseInt(connectionParameters.getProperty("database-port")));
		}
			
		return ds;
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
		return cps.getPooledConnection();
	}
	
}
