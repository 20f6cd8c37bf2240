/*
 * Builds Sybase JDBC data sources, plain and pooling, from a Properties map keyed "machine-name",
 * "database-name", "database-user", "database-password" and "database-port", and hands out
 * connections from them. getConnection and getPooledConnection each go through the matching
 * parameterized data-source method, which validates the map first and then fills a fresh driver
 * object from the zero-argument factory method. Both builders write encryption keys into the
 * caller's Properties unless an environment variable or system property turns that off, so the map
 * passed in is changed by the call. One shared factory is kept in a static field and created on
 * first use by getInstance.
 */
package com.teldania.db;

import com.sybase.jdbc4.jdbc.SybConnectionPoolDataSource;
import com.sybase.jdbc4.jdbc.SybDataSource;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;
import java.util.logging.Logger;

import javax.sql.ConnectionPoolDataSource;
import javax.sql.DataSource;
import javax.sql.PooledConnection;

/**
 * A connection factory for Sybase keeps all database specific properties
 * as named static members. The connection factory creates connection to db and
 * send to the caller.
 * 
 */
public class ActaSybaseConnectionFactory extends ActaDbConnectionFactory {
	protected static Logger _logger1 = Logger.getLogger (ActaSybaseConnectionFactory.class.getName()) ;

	protected static final String DRIVERCLASS_SYBASE = "com.sybase.jdbc4.jdbc.SybDriver";
	
	/**
	 * Port used when the map has no "database-port" key; getDefaultPort returns the same value.
	 */
	protected static final int defaultSybasePort = 5000;

	/**
	 * Null until the first getInstance call, then holds the one shared factory.
	 */
	protected static ActaSybaseConnectionFactory _sybaseConnectionManager = null;
	
	// env variable or system property deciding whether Sybase connectivity encrypts the password
	private static String SYBASE_ENABLE_ENCRYPT_PASSWD ="SYBASE_ENABLE_ENCRYPT_PASSWD";

	
	/**
	 * Message source for the exception texts thrown by validateParameters, fetched once when the
	 * class loads.
	 */
	private static  DIDblibResource _resourceFile = (DIDblibResource)DIDblibResource.getResourceBundle();	
	
	public static int getDefaultPort() {
		return defaultSybasePort;
	}

	public static String getJDBCDriver() {
		return DRIVERCLASS_SYBASE;
	}
	
	/**
	 * Constructor
	 */
	protected ActaSybaseConnectionFactory() throws ClassNotFoundException {
	}

	/**
	 * Gets a pooled connection from the connection pool data source.
	 * 
	 * @return PooledConnection the pooled connection created
	 */
	@Override
	public PooledConnection getPooledConnection(Properties connectionParameters) throws SQLException, ActaDbException
	{
		// Validation and all data-source settings happen inside getConnectionPoolDataSource, so a
		// bad map fails with ActaDbException before any pooled connection is requested.
		ConnectionPoolDataSource cps = getConnectionPoolDataSource(connectionParameters);
		return cps.getPooledConnection();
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
		// The connection opens with the properties, charset, host, database, user, password and
		// port that getDataSource(Properties) set.
		DataSource ds = getDataSource(connectionParameters);
		return ds.getConnection();
	}
	
	/**
	 * Returns the shared factory instance, creating it on first use.
	 * 
	 * @return the Sybase connection factory
	 */
	public static ActaDbConnectionFactory getInstance() throws ClassNotFoundException {
		// Later calls skip creation and return the object stored here.
		if (_sybaseConnectionManager == null) {
			_sybaseConnectionManager = new ActaSybaseConnectionFactory();
		}
		return _sybaseConnectionManager;
	}

	@Override
	public String getStringDbType() {
		return "Sybase" ;
	}
	
	@Override
	public int getDBType() {
		// Numeric type code for this factory; the SQL Anywhere factories in this package return 9
		// and 10 instead.
		return 4 ;
	}
	
	/**
	 * Checks run in a fixed order and the first failure wins: a null map gives code 0, then a
	 * missing "database-name", "machine-name" or "database-user" gives code 1. Only key presence
	 * is tested, so an empty-string value passes; password and port are optional.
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
		// Must come first: the steps below dereference the map, and this turns a null map into
		// ActaDbException rather than NullPointerException.
		validateParameters(connectionParameters);
		// Construct the datasource.
		SybDataSource sybaseDS = (SybDataSource)getDataSource();
		String enable="TRUE";
		// The environment variable wins; the system property is read only when the variable is
		// unset or all whitespace. Example: variable unset, property "false" gives enable "false",
		// so no encryption keys are added; variable "FALSE" disables them whatever the property
		// says.
		enable= System.getenv(SYBASE_ENABLE_ENCRYPT_PASSWD);
		if (enable == null || enable.trim().length() ==0)
			   enable = System.getProperty(SYBASE_ENABLE_ENCRYPT_PASSWD);
		// Encryption is on by default: with neither source set, enable is null and the keys are
		// added; any other value than "true" in any case, such as "no", leaves them out.
		if (enable == null || enable.equalsIgnoreCase("TRUE"))
		{
			  // These go into the caller's map and stay there after the call; repeated calls
			  // overwrite the same keys with the same values.
			  connectionParameters.put("ENCRYPT_PASSWORD", "true") ;
			  connectionParameters.put("RETRY_WITH_NO_ENCRYPTION", "true") ;
			  connectionParameters.put("JCE_PROVIDER_CLASS", "com.certicom.ecc.jcae.Certicom") ;
		}	
		// The whole map, including the Acta-style keys, goes to the driver as connection
		// properties; the setters below set server, database, user, password and port separately.
		sybaseDS.setConnectionProperties(connectionParameters);
		sybaseDS.setCHARSET("utf8");
		sybaseDS.setServerName(connectionParameters.getProperty("machine-name"));
		sybaseDS.setDatabaseName(connectionParameters.getProperty("database-name"));
		sybaseDS.setUser(connectionParameters.getProperty("database-user"));
		String passWord = connectionParameters.getProperty("database-password") ;
		// A null password leaves the data source's password unset rather than passing null.
		if (passWord != null) {
			sybaseDS.setPassword(passWord);
		}
		
		if(!connectionParameters.containsKey("database-port")) {
			sybaseDS.setPortNumber(defaultSybasePort);
		} else {
			// A non-numeric value such as "50a0" throws NumberFormatException, an unchecked
			// exception, not ActaDbException.
			sybaseDS.setPortNumber(Integer.parseInt(connectionParameters.getProperty("database-port")));
		}
		return sybaseDS;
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
		// Mirrors getDataSource(Properties) step for step but builds a
		// SybConnectionPoolDataSource, so a change to one usually needs the same change in the
		// other.
		validateParameters(connectionParameters);
		// Construct the datasource.
		SybConnectionPoolDataSource sybaseDS = (SybConnectionPoolDataSource)getConnectionPoolDataSource();
		String enable="TRUE";
		enable=(String)System.getenv(SYBASE_ENABLE_ENCRYPT_PASSWD);
		if (enable == null || enable.trim().length() ==0)
			   enable = (String)System.getProperty(SYBASE_ENABLE_ENCRYPT_PASSWD);
		if (enable == null || enable.equalsIgnoreCase("TRUE"))
		{
			  connectionParameters.put("ENCRYPT_PASSWORD", "true") ;
			  connectionParameters.put("RETRY_WITH_NO_ENCRYPTION", "true") ;
			  connectionParameters.put("JCE_PROVIDER_CLASS", "com.certicom.ecc.jcae.Certicom") ;
		}	
		sybaseDS.setConnectionProperties(connectionParameters);
		sybaseDS.setCHARSET("utf8");
		sybaseDS.setServerName(connectionParameters.getProperty("machine-name"));
		sybaseDS.setDatabaseName(connectionParameters.getProperty("database-name"));
		sybaseDS.setUser(connectionParameters.getProperty("database-user"));
		String passWord = connectionParameters.getProperty("database-password") ;
		if (passWord != null) {
			sybaseDS.setPassword(passWord);
		}
		
		if(!connectionParameters.containsKey("database-port")) {
			sybaseDS.setPortNumber(defaultSybasePort);
		} else {
			sybaseDS.setPortNumber(Integer.parseInt(connectionParameters.getProperty("database-port")));
		}
		return sybaseDS;
	}

	
}
