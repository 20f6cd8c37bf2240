/*
 * Configures Microsoft SQL Server data sources from a Properties map: an SQLServerDataSource,
 * which getConnection uses, or an SQLServerConnectionPoolDataSource, which getPooledConnection
 * uses. Both configuring methods validate first and then set the database and server names. They
 * choose integrated Windows security when windows-authen is exactly "yes" and user/password login
 * otherwise, and then set the port. A port value that fails to parse is logged and replaced with
 * 1433 instead of failing. getInstance creates one instance lazily, after its constructor loads
 * the driver class.
 */
package com.teldania.db;

import com.teldania.util.log.ActaLoggerManager;
import com.microsoft.sqlserver.jdbc.SQLServerConnectionPoolDataSource;
import com.microsoft.sqlserver.jdbc.SQLServerDataSource;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;
import java.util.logging.Logger;

import javax.sql.ConnectionPoolDataSource;
import javax.sql.DataSource;
import javax.sql.PooledConnection;

public class ActaMSSqlServerConnectionFactory extends ActaDbConnectionFactory{

	/**
	 * Used only to record a database-port value that failed to parse.
	 */
	protected static Logger _logger = ActaLoggerManager.getLogger(ActaMSSqlServerConnectionFactory.class);

	 protected static final String DRIVERCLASS_MSSQL="com.microsoft.sqlserver.jdbc.SQLServerDriver";
	 protected static final int defaultMSSQLPort = 1433;	  
	 protected static ActaMSSqlServerConnectionFactory 	_msSqlConnectionManager = null; 	 

	 private static DIDblibResource _resourceFile = (DIDblibResource) DIDblibResource.getResourceBundle();
	 
	 public static int getDefaultPort(){
		 return defaultMSSQLPort;
	 }
	 public static String getJDBCDriver(){
		return DRIVERCLASS_MSSQL;
	 }

	  protected ActaMSSqlServerConnectionFactory() throws
              java.lang.ClassNotFoundException {
          Class.forName(DRIVERCLASS_MSSQL);
      }

	  public PooledConnection getPooledConnection(Properties 	connectionParameters) 
		  throws SQLException, ActaDbException{

		      return getConnectionPoolDataSource(connectionParameters).getPooledConnection();      
		}
	  /**
	   * Goes through the configured DataSource, so validation and the integrated-security choice
	   * apply to direct connections as well.
	   */
	  public Connection getConnection(Properties 	connectionParameters) 
		  throws SQLException, ActaDbException{
			return getDataSource(connectionParameters).getConnection();
		}
	  
		  
	  public static ActaDbConnectionFactory getInstance() throws ClassNotFoundException{
		  if(_msSqlConnectionManager == null){
			  _msSqlConnectionManager= new ActaMSSqlServerConnectionFactory();
		  }
		  return _msSqlConnectionManager;
	  }
		
	public String getStringDbType(){
		return "Microsoft_SQL_Server";
	}
	
	public int getDBType(){
		return 1;
	}
	
	public DataSource getDataSource()
	  throws SQLException{
		return new SQLServerDataSource();
	}

	public ConnectionPoolDataSource getConnectionPoolDataSource()
     throws SQLException{
	 return new SQLServerConnectionPoolDataSource();
	}
	
	
	public DataSource getDataSource(Properties 	connectionParameters) 
	  throws SQLException, ActaDbException{
		validateParameters (connectionParameters);
    
		SQLServerDataSource msSQLServerDS = (SQLServerDataSource)getDataSource();
	
		msSQLServerDS.setDatabaseName(connectionParameters.getProperty("database-name"));
		msSQLServerDS.setServerName(connectionParameters.getProperty("machine-name"));
		// compareTo == 0 is an exact, case-sensitive match. "yes" selects integrated security and
		// sets no user or password, while "Yes" or "true" falls through to the login branch.
		if (connectionParameters.containsKey("windows-authen") && connectionParameters.getProperty("windows-authen").compareTo("yes") == 0) {
			msSQLServerDS.setIntegratedSecurity(true);
		}else {
			msSQLServerDS.setUser(connectionParameters.getProperty("database-user"));
			String passWord = connectionParameters.getProperty("database-password") ; 
			// An absent or empty password is not passed on, so the data source keeps its default
			// instead of receiving "".
			if(passWord != null && passWord.length() > 0 ) {
				msSQLServerDS.setPassword(passWord);
			}
		}
		if (! connectionParameters.containsKey("database-port")) {
	    	msSQLServerDS.setPortNumber(defaultMSSQLPort);
	    } else {
	    	// The port starts at the default so a failed parse keeps it. For example, "abc" makes
	    	// parseInt throw, the message is logged as a warning, and 1433 is used.
	    	int port = defaultMSSQLPort;
	    	try {
	    		port = Integer.parseInt(connectionParameters.getProperty("database-port")) ;
	    	}catch(Exception ex) {
	    		_logger.warning(ex.getLocalizedMessage());
	    	}
	    	msSQLServerDS.setPortNumber(port);
	    }

		return msSQLServerDS;
	}

	public ConnectionPoolDataSource getConnectionPoolDataSource(Properties 	connectionParameters) 
  
	  throws SQLException, ActaDbException{

		validateParameters (connectionParameters);
              
		SQLServerConnectionPoolDataSource msSQLServerDS =
					  (SQLServerConnectionPoolDataSource)getConnectionPoolDataSource();
				
		msSQLServerDS.setDatabaseName(connectionParameters.getProperty("database-name"));
		msSQLServerDS.setServerName(connectionParameters.getProperty("machine-name"));
		// Applies the same login and port rules as getDataSource to the pooled source, so both
		// paths connect the same way.
		if (connectionParameters.containsKey("windows-authen") && connectionParameters.getProperty("windows-authen").compareTo("yes") == 0) {
			msSQLServerDS.setIntegratedSecurity(true);
		}else {
			msSQLServerDS.setUser(connectionParameters.getProperty("database-user"));
			String passWord = connectionParameters.getProperty("database-password") ; 
			if(passWord != null && passWord.length() > 0 ) {
				msSQLServerDS.setPassword(passWord);
			}
		}
		if (! connectionParameters.containsKey("database-port")) {
			msSQLServerDS.setPortNumber(defaultMSSQLPort);
		} else {
				int port = defaultMSSQLPort;
				try {
					port = Integer.parseInt(connectionParameters.getProperty("database-port")) ;
				}catch(Exception ex) {
					_logger.warning(ex.getLocalizedMessage());
				}
				msSQLServerDS.setPortNumber(port);
			 }
			return msSQLServerDS;
}
	/**
	 * With windows-authen "yes", only machine-name is required (message 3013022) and the method
	 * returns early, so database-name and database-user may be absent; setDatabaseName then
	 * receives null. Otherwise database-name, machine-name and database-user are checked in that
	 * order, each failing with code 1. A null map fails first with code 0.
	 */
	protected void validateParameters(Properties 	connectionParameters)
	  throws ActaDbException
	  {
		if(connectionParameters==null)	
	      throw new ActaDbException(0, _resourceFile.getMessageWithId("3013004"));
		if (connectionParameters.containsKey("windows-authen") && connectionParameters.getProperty("windows-authen").compareTo("yes") == 0) {
			if(!connectionParameters.containsKey("machine-name")){
				throw new ActaDbException(1, _resourceFile.getMessageWithId("3013022"));	
			}
			return;
		}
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
