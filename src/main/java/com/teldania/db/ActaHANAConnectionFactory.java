/*
 * Builds SAP HANA connections from a Properties map in three ways: a configured DataSourceSAP, a
 * configured ConnectionPoolDataSourceSAP (which getPooledConnection uses), or a direct
 * DriverManager connection through a jdbc:sap URL. Both data-source paths first run
 * validateParameters, then read machine-name, database-port, database-user and database-password,
 * and use port 30015 when database-port is absent. getInstance creates one shared instance lazily,
 * and its constructor loads the driver class so DriverManager can resolve the URL.
 */
package com.teldania.db;

import com.sap.db.jdbcext.ConnectionPoolDataSourceSAP;
import com.sap.db.jdbcext.DataSourceSAP;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import javax.sql.ConnectionPoolDataSource;
import javax.sql.DataSource;
import javax.sql.PooledConnection;

public class ActaHANAConnectionFactory extends ActaDbConnectionFactory{
		
	 protected static final String DRIVERCLASS_HANA="com.sap.db.jdbc.Driver";
	 protected static final int defaultHANAPort = 30015;	  
	 /**
	  * Filled by getInstance. It stays null until the first call, and every later call returns the
	  * same factory.
	  */
	 protected static ActaHANAConnectionFactory 	_HANAConnectionManager = null; 
	 private static DIDblibResource _resourceFile = (DIDblibResource) DIDblibResource.getResourceBundle();

	 public static int getDefaultPort(){
		 return defaultHANAPort;
	 }
	 public static String getJDBCDriver(){
		return DRIVERCLASS_HANA;
	 }
	
	/**
	 * Class.forName registers the HANA driver with DriverManager, so a missing driver jar shows up
	 * here as ClassNotFoundException, before any connection attempt.
	 */
	protected ActaHANAConnectionFactory() throws
            java.lang.ClassNotFoundException {
        Class.forName(DRIVERCLASS_HANA);
    }
	
	public static ActaDbConnectionFactory getInstance() throws ClassNotFoundException {
		if(_HANAConnectionManager == null)
			_HANAConnectionManager = new ActaHANAConnectionFactory();
		return _HANAConnectionManager;
	}
	
	public ConnectionPoolDataSource getConnectionPoolDataSource()
	  throws SQLException{
		return new ConnectionPoolDataSourceSAP();
	}
	
	public ConnectionPoolDataSource getConnectionPoolDataSource(Properties connectionParameters)
	throws SQLException, ActaDbException{

	   validateParameters (connectionParameters);

	   // The cast holds because the no-argument overload returns a ConnectionPoolDataSourceSAP; an
	   // override returning another type would fail here with ClassCastException.
	   ConnectionPoolDataSourceSAP HANA_DS =
			  (ConnectionPoolDataSourceSAP)getConnectionPoolDataSource();
		
	   HANA_DS.setServerName(connectionParameters.getProperty("machine-name"));
			   
	   // Only key presence is checked, so a present but non-numeric value such as "abc" makes
	   // Integer.parseInt throw NumberFormatException instead of falling back to 30015.
	   if (!connectionParameters.containsKey("database-port")){
			HANA_DS.setPort(defaultHANAPort);
		} else {
			HANA_DS.setPort(Integer.parseInt(connectionParameters.getProperty("database-port")));
		}
		
	   HANA_DS.setUser(connectionParameters.getProperty("database-user"));
	   HANA_DS.setPassword(connectionParameters.getProperty("database-password"));
	   // Only the pooled source gets reconnect set through a setter; the plain DataSource path
	   // leaves it unset, and getJDBCUrl adds it as a URL query instead.
	   HANA_DS.setReconnect("true");

		return HANA_DS;
	}
	public DataSource getDataSource()
	  throws SQLException{
		return new DataSourceSAP();
	}
	
	public int getDBType(){
		return 7;
	}
	public String getStringDbType(){
		return "HANA";
	}
	
	public PooledConnection getPooledConnection(Properties 	connectionParameters) 
	  throws SQLException, ActaDbException{
		
	      return getConnectionPoolDataSource(connectionParameters).getPooledConnection();      
	}
	
	public DataSource getDataSource(Properties 	connectionParameters) 
	  throws SQLException, ActaDbException{
		
		validateParameters (connectionParameters);

	    DataSourceSAP HANA_DS =
			  (DataSourceSAP)getDataSource();
		
	    HANA_DS.setServerName(connectionParameters.getProperty("machine-name"));
		HANA_DS.setUser(connectionParameters.getProperty("database-user"));
		HANA_DS.setPassword(connectionParameters.getProperty("database-password"));
			   
		if (!connectionParameters.containsKey("database-port")){
			HANA_DS.setPort(defaultHANAPort);
		} else {
			HANA_DS.setPort(Integer.parseInt(connectionParameters.getProperty("database-port")));
		}

		return HANA_DS;
	}
	 String getJDBCUrl(Properties connectionParameters){
		StringBuilder url = new StringBuilder();
		url.append("jdbc:sap://");
		url.append(connectionParameters.getProperty("machine-name"));
		url.append(":");
		String port="";
		if (! connectionParameters.containsKey("database-port")) {
			port = Integer.toString(defaultHANAPort);
	    } else {
			port = connectionParameters.getProperty("database-port");
		}
		url.append(port);
		url.append("?reconnect=true");
		return url.toString();
	}
	
	   /**
	    * This path builds the URL and calls DriverManager instead of going through getDataSource,
	    * so validateParameters is not called here.
	    */
	   public Connection getConnection(Properties 	connectionParameters) 
		  throws SQLException, ActaDbException{

			String url = getJDBCUrl(connectionParameters);
			Connection conn = DriverManager.getConnection(url,connectionParameters.getProperty("database-user"),
										   		connectionParameters.getProperty("database-password"));

			return conn;
}
	   /**
	    * Checks run in order and stop at the first failure: a null map gives code 0, then
	    * database-name, machine-name and database-user each give code 1 with their own message.
	    * Password and port are optional.
	    */
	   protected void validateParameters(Properties 	connectionParameters)
			  throws ActaDbException
			  {
		
				if(connectionParameters==null)	
					throw new ActaDbException(0, _resourceFile.getMessageWithId("3013004"));
			
				if(!connectionParameters.containsKey("database-name")){
					throw new ActaDbException(1, _resourceFile.getMessageWithId("3013005"));	
				}
				if(!connectionParameters.containsKey("machine-name")){
					throw new ActaDbException(1, _resourceFile.getMessageWithId("3013007"));	
				}
				if(!connectionParameters.containsKey("database-user")){
					throw new ActaDbException(1, _resourceFile.getMessageWithId("3013006"));	
				}
			
		}
}
