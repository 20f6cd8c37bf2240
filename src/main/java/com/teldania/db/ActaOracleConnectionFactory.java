/*
 * Configures Oracle thin-driver data sources from a Properties map: an OracleDataSource for
 * getConnection and an OracleConnectionPoolDataSource for getPooledConnection. Each path validates
 * first and then picks how the server is addressed. With oracle-rac "yes", oracle-conn-str
 * appended to "jdbc:oracle:thin:@" gives the URL. Otherwise the port (1521 by default) and
 * machine-name are combined with either a SID (oracle-sid "yes") or a service name, taken from
 * database-name when it is non-blank and from service-name otherwise. getInstance shares one
 * lazily created instance.
 */
package com.teldania.db;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import javax.sql.ConnectionPoolDataSource;
import javax.sql.DataSource;
import javax.sql.PooledConnection;

import oracle.jdbc.pool.OracleConnectionPoolDataSource;
import oracle.jdbc.pool.OracleDataSource;

public class ActaOracleConnectionFactory extends ActaDbConnectionFactory{
	
	 protected static final String DRIVERCLASS_ORACLE="oracle.jdbc.driver.OracleDriver";
	 protected static final int defaultOraPort = 1521;	  
	 protected static ActaOracleConnectionFactory 	_OraConnectionManager = null; 
	 private static DIDblibResource _resourceFile = (DIDblibResource) DIDblibResource.getResourceBundle();

	 public static int getDefaultPort(){
		 return defaultOraPort;
	 }
	 public static String getJDBCDriver(){
		return DRIVERCLASS_ORACLE;
	 }
	
	protected ActaOracleConnectionFactory() throws
            java.lang.ClassNotFoundException {
        Class.forName(DRIVERCLASS_ORACLE);
    }
	
	public static ActaDbConnectionFactory getInstance() throws ClassNotFoundException {
		if(_OraConnectionManager == null)
			_OraConnectionManager = new ActaOracleConnectionFactory();
		return _OraConnectionManager;
	}
	
	public ConnectionPoolDataSource getConnectionPoolDataSource()
	  throws SQLException{
		return new OracleConnectionPoolDataSource();
	}
	
	public ConnectionPoolDataSource getConnectionPoolDataSource(Properties 	connectionParameters) 
	  throws SQLException, ActaDbException{

		validateParameters (connectionParameters);

		OracleConnectionPoolDataSource oracleDS =
			  (OracleConnectionPoolDataSource)getConnectionPoolDataSource();
		
		// The thin driver type is set before the addressing choice, so it applies in both the RAC
		// and the host/port branches.
		oracleDS.setDriverType("thin");

		String oracle_rac=connectionParameters.getProperty("oracle-rac");
		String oracle_sid=connectionParameters.getProperty("oracle-sid");
		// In the RAC branch the SID/service name, server name and port are all left unset; only
		// the URL, user and password are applied.
		if((oracle_rac!=null)&&(oracle_rac.equals("yes"))){
			String connParam=connectionParameters.getProperty("oracle-conn-str");
			oracleDS.setURL("jdbc:oracle:thin:@"+connParam);
		}else{
			String databaseName=connectionParameters.getProperty("database-name");

			// Example: oracle-sid "yes", database-name "  " and service-name "ORCL". The blank
			// name fails the trim() test, so "ORCL" is set as the database name (SID). Without
			// oracle-sid "yes", the same values set "ORCL" as the service name.
			if((oracle_sid!=null)&&(oracle_sid.equals("yes"))){
				if ( (databaseName!=null)&&(databaseName.trim().length()>0))
					{oracleDS.setDatabaseName(connectionParameters.getProperty("database-name"));
					}else{
					oracleDS.setDatabaseName(connectionParameters.getProperty("service-name"));
					}
			}else{
				if ( (databaseName!=null)&&(databaseName.trim().length()>0))
					{oracleDS.setServiceName(connectionParameters.getProperty("database-name"));
					}else{
					oracleDS.setServiceName(connectionParameters.getProperty("service-name"));
					}

			}

			oracleDS.setServerName(connectionParameters.getProperty("machine-name"));
		  
			if (!connectionParameters.containsKey("database-port")) {
					oracleDS.setPortNumber(defaultOraPort);
			} else {
					oracleDS.setPortNumber(Integer.parseInt(connectionParameters.getProperty("database-port")));
			}
		}
		oracleDS.setUser(connectionParameters.getProperty("database-user"));
		oracleDS.setPassword(connectionParameters.getProperty("database-password"));

		return oracleDS;
	}

	/**
	 * Builds the fully configured pooled source first. When usSID is true and database-name is
	 * non-blank, it then sets that value as the database name and sets the service name to "".
	 * With usSID false, or a blank database-name, the result is what the one-argument overload
	 * produced.
	 */
	public ConnectionPoolDataSource getConnectionPoolDataSource(Properties 	connectionParameters,boolean usSID)
  throws SQLException, ActaDbException{

	OracleConnectionPoolDataSource oracleDS =
	  (OracleConnectionPoolDataSource)getConnectionPoolDataSource(connectionParameters);
		if (usSID){
			String databaseName=connectionParameters.getProperty("database-name");
			
			if ( (databaseName!=null)&&(databaseName.trim().length()>0))
				{oracleDS.setDatabaseName(connectionParameters.getProperty("database-name"));
				  oracleDS.setServiceName("");
				}
		}
	return oracleDS;
	}

	public DataSource getDataSource()
	  throws SQLException{
		return new OracleDataSource();
	}
	
	public int getDBType(){
		return 0;
	}
	public String getStringDbType(){
		return "Oracle";
	}
	
	/**
	 * Delegates to the one-argument pooled overload, so the usSID variant is not reached from this
	 * path.
	 */
	public PooledConnection getPooledConnection(Properties connectionParameters) 
	  throws SQLException, ActaDbException{
		
	      return getConnectionPoolDataSource(connectionParameters).getPooledConnection();      
	}
	
	/**
	 * With oracle-rac "yes", oracle-conn-str supplies the URL and the port is skipped; otherwise
	 * it uses machine-name, the port and the SID or service name.
	 */
	public DataSource getDataSource(Properties 	connectionParameters) 
	  throws SQLException, ActaDbException{
		
		validateParameters (connectionParameters);

		OracleDataSource oracleDS =
			  (OracleDataSource)getDataSource();

		oracleDS.setDriverType("thin");

		String oracle_rac=connectionParameters.getProperty("oracle-rac");
		String oracle_sid=connectionParameters.getProperty("oracle-sid");
		String databaseName=connectionParameters.getProperty("database-name");

		// Unlike the pooled path, this sets the SID/service name and the server name even in RAC
		// mode; the RAC test below only decides between the URL and the port.
		if((oracle_sid!=null)&&(oracle_sid.equals("yes"))){
			if(( databaseName!=null)&&(databaseName.trim().length()>0))
				{oracleDS.setDatabaseName(connectionParameters.getProperty("database-name"));
				}else{
				oracleDS.setDatabaseName(connectionParameters.getProperty("service-name"));
				}
		}else{
			if (( databaseName!=null)&&(databaseName.trim().length()>0))
				{
				oracleDS.setServiceName(connectionParameters.getProperty("database-name"));
				}else{
				oracleDS.setServiceName(connectionParameters.getProperty("service-name"));
				}
		
		}
     
		oracleDS.setServerName(connectionParameters.getProperty("machine-name"));
		oracleDS.setUser(connectionParameters.getProperty("database-user"));
		oracleDS.setPassword(connectionParameters.getProperty("database-password"));
			   
		if((oracle_rac!=null)&&(oracle_rac.equals("yes"))){
			oracleDS.setURL("jdbc:oracle:thin:@"+connectionParameters.getProperty("oracle-conn-str"));
		} else if (! connectionParameters.containsKey("database-port")) {
	    	oracleDS.setPortNumber(defaultOraPort);
		} else {
			oracleDS.setPortNumber(Integer.parseInt(connectionParameters.getProperty("database-port")));
		}

		return oracleDS;
	}

	   public Connection getConnection(Properties 	connectionParameters) 
		  throws SQLException, ActaDbException{
			return getDataSource(connectionParameters).getConnection();
}
	   /**
	    * In RAC mode a missing or blank oracle-conn-str fails with code 1, and database-name and
	    * machine-name are not required. Otherwise those two are required. In both modes
	    * database-user and then database-password must be present, and a missing password fails
	    * with code 3. Only key presence is tested, so an empty password passes. A null map fails
	    * first with code 0.
	    */
	   protected void validateParameters(Properties 	connectionParameters)
			  throws ActaDbException
			  {
		
				if(connectionParameters==null)	
					throw new ActaDbException(0, _resourceFile.getMessageWithId("3013004"));
				if (connectionParameters.getProperty("oracle-rac")!=null && connectionParameters.getProperty("oracle-rac").equals("yes"))
					{
					if(connectionParameters.getProperty("oracle-conn-str")==null || connectionParameters.getProperty("oracle-conn-str").trim().length()==0)	
					throw new ActaDbException(1, _resourceFile.getMessageWithId("3013004"));
					}else{
					if(!connectionParameters.containsKey("database-name")){
						throw new ActaDbException(1, _resourceFile.getMessageWithId("3013009"));	
					}
					if(!connectionParameters.containsKey("machine-name")){
						throw new ActaDbException(1, _resourceFile.getMessageWithId("3013007"));	
					}
				
				}
				if(!connectionParameters.containsKey("database-user")){
					throw new ActaDbException(1, _resourceFile.getMessageWithId("3013006"));	
				}
				if(!connectionParameters.containsKey("database-password")){
					throw new ActaDbException(3, _resourceFile.getMessageWithId("3013010"));	
				}
			
		}
}
