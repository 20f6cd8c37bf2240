/*
 * Configures MySQL data sources from a Properties map: a MysqlDataSource for getConnection and a
 * MysqlConnectionPoolDataSource for getPooledConnection. Both configuring methods validate the map
 * and then set database, server, port (3306 when database-port is absent), user and password. They
 * also turn on old alias metadata behaviour and apply the optional characterEncoding and
 * useUnicode settings. getInstance creates one instance lazily, after the constructor loads the
 * driver class.
 */
package com.teldania.db;

import com.mysql.jdbc.jdbc2.optional.MysqlConnectionPoolDataSource;
import com.mysql.jdbc.jdbc2.optional.MysqlDataSource;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import javax.sql.ConnectionPoolDataSource;
import javax.sql.DataSource;
import javax.sql.PooledConnection;

public class ActaMySqlConnectionFactory extends ActaDbConnectionFactory{

	 protected static final String DRIVERCLASS_MYSQL="com.mysql.jdbc.Driver";
	 protected static final int defaultMySqlPort = 3306;	  
	 protected static ActaMySqlConnectionFactory 	_MySqlConnectionManager = null; 

	 private static DIDblibResource _resourceFile = (DIDblibResource) DIDblibResource.getResourceBundle();
	 public static int getDefaultPort(){
		 return defaultMySqlPort;
	 }
	 public static String getJDBCDriver(){
		return DRIVERCLASS_MYSQL;
	 }

	protected ActaMySqlConnectionFactory() throws
            java.lang.ClassNotFoundException {
        Class.forName(DRIVERCLASS_MYSQL);
    }

	  /**
	   * The first call constructs and caches the factory, and later calls return the cached
	   * instance.
	   */
	  public static ActaDbConnectionFactory getInstance() throws ClassNotFoundException{
		  if(_MySqlConnectionManager == null){
			  _MySqlConnectionManager = new ActaMySqlConnectionFactory();
		  }
		  return _MySqlConnectionManager;
	  }
		
	public ConnectionPoolDataSource getConnectionPoolDataSource()
     throws SQLException{
	 return new MysqlConnectionPoolDataSource();
	}
	
	public ConnectionPoolDataSource getConnectionPoolDataSource(Properties 	connectionParameters) 
	  throws SQLException, ActaDbException{

		validateParameters (connectionParameters);

		// The cast is valid because the no-argument overload returns a
		// MysqlConnectionPoolDataSource.
		MysqlConnectionPoolDataSource mySqlDS =
			  (MysqlConnectionPoolDataSource)getConnectionPoolDataSource();

		mySqlDS.setDatabaseName(connectionParameters.getProperty("database-name"));
		mySqlDS.setServerName(connectionParameters.getProperty("machine-name"));

		// Only presence of the key is tested, so "abc" or "" makes Integer.parseInt throw
		// NumberFormatException out of this method.
		if (! connectionParameters.containsKey("database-port")) {
	    	mySqlDS.setPortNumber(defaultMySqlPort);
		} else {
			mySqlDS.setPortNumber(Integer.parseInt(connectionParameters.getProperty("database-port")));
		}

		mySqlDS.setUser(connectionParameters.getProperty("database-user"));
		mySqlDS.setPassword(connectionParameters.getProperty("database-password"));
		// Result-set metadata names a column by its alias ("T5.ATTR_VALUE as DATE_MODIFIED"), as
		// the repository classes read it.
		mySqlDS.setUseOldAliasMetadataBehavior(true);
		// An empty characterEncoding is skipped, so no encoding is set on the data source.
		if(connectionParameters.getProperty("characterEncoding")!=null &&
				connectionParameters.getProperty("characterEncoding").length()>0){
			mySqlDS.setCharacterEncoding(connectionParameters.getProperty("characterEncoding"));
		}
		// Only a case-insensitive "true" enables Unicode. Any other value, such as "yes", leaves
		// the setting untouched instead of turning it off.
		if(connectionParameters.getProperty("useUnicode")!=null &&
				connectionParameters.getProperty("useUnicode").equalsIgnoreCase("true")){
			mySqlDS.setUseUnicode(true);		
		}

		return mySqlDS;
}

	public DataSource getDataSource()
	  throws SQLException{
		return new MysqlDataSource();
	}
	
	public int getDBType(){
		return 6;
	}
	
	public String getStringDbType(){
		return "MySQL";
	}

	public PooledConnection getPooledConnection(Properties 	connectionParameters) 
	  throws SQLException, ActaDbException{
		
	      return getConnectionPoolDataSource(connectionParameters).getPooledConnection();      
	}
	
	public DataSource getDataSource(Properties 	connectionParameters) 
	  throws SQLException, ActaDbException{
		
		validateParameters (connectionParameters);

		MysqlDataSource mySqlDS =
			  (MysqlDataSource)getDataSource();
		
		mySqlDS.setDatabaseName(connectionParameters.getProperty("database-name"));
		mySqlDS.setServerName(connectionParameters.getProperty("machine-name"));
		mySqlDS.setUser(connectionParameters.getProperty("database-user"));
		mySqlDS.setPassword(connectionParameters.getProperty("database-password"));
		// Set here as well so that plain connections report column aliases the same way as pooled
		// ones.
		mySqlDS.setUseOldAliasMetadataBehavior(true);
			   
		if (! connectionParameters.containsKey("database-port")) {
	    	mySqlDS.setPortNumber(defaultMySqlPort);
		} else {
			mySqlDS.setPortNumber(Integer.parseInt(connectionParameters.getProperty("database-port")));
		}
		if(connectionParameters.getProperty("characterEncoding")!=null &&
			connectionParameters.getProperty("characterEncoding").length()>0){
			mySqlDS.setCharacterEncoding(connectionParameters.getProperty("characterEncoding"));
		}
		if(connectionParameters.getProperty("useUnicode")!=null &&
				connectionParameters.getProperty("useUnicode").equalsIgnoreCase("true")){
			mySqlDS.setUseUnicode(true);		
		}

		return mySqlDS;
	}

	   /**
	    * Validation happens inside getDataSource, so an incomplete map fails with ActaDbException
	    * before any connection is attempted.
	    */
	   public Connection getConnection(Properties 	connectionParameters) 
		  throws SQLException, ActaDbException{
			return getDataSource(connectionParameters).getConnection();

}
	   /**
	    * A null map gives code 0. After that, database-name, machine-name and database-user are
	    * required in that order, each failing with code 1. Password, port and the encoding keys
	    * are optional.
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
