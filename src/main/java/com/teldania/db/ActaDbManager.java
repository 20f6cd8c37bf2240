package com.teldania.db;

import com.teldania.util.DILogFormatter;
import com.teldania.util.log.ActaLoggerManager;

import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Properties;
import java.util.Stack;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sql.DataSource;

/**
 * The ActaDbManager provides database connections for the supported
 * database types.
 * 
 */


public class ActaDbManager   {
 	
	// Logging
    protected static Logger _logger = ActaLoggerManager.getLogger(ActaDbManager.class);

	/**
	 * Parameter name which holds the username to be used for this connection.
	 * The value of this parameter is the username to be used for this connection.
	 */
	public static final String USER_PARAM = "database-user";

	/**
	 * Parameter name which holds the schema name to be used for this connection.
	 * The value of this parameter is the Schema Name to be used for this connection.
	 */
	
	public static final String SCHEMA_PARAM = "database-schema";
	
	/**
	 * Parameter name which holds the password to be used for this connection.
	 * The value of this parameter is the password to be used for this connection.
	 */
	public static final String PASSWORD_PARAM = "database-password";

	/**
	 * Parameter name which holds the encoding used for this connection.
	 * The value of this parameter is the encoding used for this connection.
	 */
	public static final String ENCODING_PARAM = "characterEncoding";

	/**
	 * Parameter name which holds the string telling whether to use Unicode for this connection.
	 * The values of this parameter is "yes" or "no".
	 */
	public static final String USE_UNICODE_PARAM = "useUnicode";

	/** Lock object guarding creation of the singleton */
	private static Integer _createDBManager = new Integer(0);

	/**
	 * Parameter name which holds the type of database client for this
	 * connection. The value of this parameter is the database type.
	 */
	public static final String TYPE_PARAM = "repository-type";

	/**
	 * Parameter name which holds the database name to be used for this
	 * connection. The value of this parameter is the database name to be used
	 * for this connection.
	 */
	public static final String NAME_PARAM = "database-name";	
		
	/** parameter name for machine name */
	public static final String MACHINE_PARAM = "machine-name";

	/** parameter name for server name */
	public static final String SERVER_PARAM = "database-server";	

	/** parameter name for port */
	public static final String PORT_PARAM = "database-port";
	
	/** Windows authentication */
	public static final String WINDOWS_AUTHEN = "windows-authen";

	/** Real Application Cluster (RAC) support for Oracle */
	public static final String ORACLE_RAC = "oracle-rac";

	/** System Identifier for Oracle connection*/
	public static final String ORACLE_SID = "oracle-sid";
	
	/** Oracle Connection String*/
	public static final String ORACLE_CONN_STR = "oracle-conn-str";
	
	/** DB Connection String*/
	public static final String DB_CONN_STR = "database-conn-str";

    /**
     * Parameter name which holds the name of Service to be used for this
     * connection. The value of this parameter is the name of the Service to be used
     * for this connection.
     */

    public static final String SERVICE_PARAM = "service-name";


    /** Oracle constant */
	public static final int ORACLE_DB = 0;
	/** Microsoft SQL Server constant */
	public static final int MSSQLSERVER_DB = 1;
	/** IBM DB2 constant */
	public static final int DB2_DB = 2;
	/** Informix Database Server */
	public static final int INFORMIX_DB = 3;
	/** Sybase constant */
	public static final int SYBASE_DB = 4;	
	/** ODBC constant */
	public static final int ODBC_DB = 5;	
	/** MySQL constant */
	public static final int MYSQL_DB = 6;	
	/** HANA constant */
	public static final int HANA_DB = 7;
	/** Custom constant */
	public static final int CUSTOM_DB = 8;
	/** SQL Anywhere constant */
	public static final int SQLANYWHERE_DB = 9;
    /** SQL Anywhere (ASA) constant */
    public static final int SQLANYWHEREASA_DB = 10;

	/** Last reserved DB type value. This can be used as reference when new DB
	 * type needs to be added. All the DB type values with values less than this
	 * one is considered registered. If a particular value is not used anymore
	 * it still has to be treated as registered value. If a new DATABASE type
	 * has to be added then this value has to be adjusted accordingly.
	 */
	public static final int DB_TYPE_RESERVED = CUSTOM_DB + 7;	

	/**
	 * Display names, indexed by the type constants through DBTYPE_INT2STRING. DB_TYPE_RESERVED
	 * above works out to 8 + 7 = 15.
	 */
	public static final String ORACLE_DB_STR = "Oracle";
	public static final String MSSQL_DB_STR = "Microsoft_SQL_Server";
	public static final String DB2_DB_STR = "DB2";
	public static final String INFORMIX_DB_STR = "Informix";
	public static final String SYBASE_DB_STR = "Sybase";
	public static final String ODBC_DB_STR = "ODBC";
    public static final String MYSQL_DB_STR = "MySQL";
    public static final String HANA_DB_STR  = "HANA";
    public static final String SQLANYWHERE_DB_STR = "SQL_Anywhere";
	public static final String CUSTOM_DB_STR = "Custom";


	//Values used for boolean attributes
	public static final String BOOLEAN_YES = "yes";
	public static final String BOOLEAN_NO = "no";
	public static final String BOOLEAN_TRUE = "TRUE";
	public static final String BOOLEAN_FALSE = "FALSE";

    // DB2 classes load flag 
    private boolean _db2ClassesLoaded = false;

	/** resource file */
	private static DIDblibResource _resourceFile = 
					(DIDblibResource)DIDblibResource.getResourceBundle();

	/** For Informix */
	protected static final String DRIVERCLASS_INFORMIX = "com.informix.jdbc.IfxDriver";
	protected static final int DEFAULTPORT_INFORMIX = 1025;

	/** Array for conversion of integers to string */
	protected static final String [] DBTYPE_INT2STRING = {ORACLE_DB_STR, MSSQL_DB_STR, DB2_DB_STR, 
							INFORMIX_DB_STR, SYBASE_DB_STR, ODBC_DB_STR, MYSQL_DB_STR,
							HANA_DB_STR, CUSTOM_DB_STR, SQLANYWHERE_DB_STR,SQLANYWHERE_DB_STR};
	/**
	 * Keyed by the integer type constants. Filled by init() and, for DB2, lazily by
	 * getConnectionFactory.
	 */
	protected HashMap<Integer ,ActaDbConnectionFactory>  dbConnectionFactories;

    
    /**
	 * Connection pool for Db connections.
	 * This can be used instead of directly trying to make the connection
	 */
	protected ActaConnPoolManager _actaConnectionPool;

    	/** Instance of ActaDbManager*/
	protected static ActaDbManager _ActaDbManager = null;
	
	/**
	 * Selects the ASA variant of the SQL Anywhere driver and default port.
	 */
	private static boolean isDSoDapp = false;
	
	protected void init(){

        // The map must exist before the registrations below, which write into it. DB2 is not
        // registered here; getConnectionFactory adds it on first request.
        dbConnectionFactories =  new HashMap<Integer ,ActaDbConnectionFactory>();
        addDBConnectionFactory(ActaDbManager.ORACLE_DB, "com.teldania.db.ActaOracleConnectionFactory");
        addDBConnectionFactory(ActaDbManager.MSSQLSERVER_DB, "com.teldania.db.ActaMSSqlServerConnectionFactory");
        addDBConnectionFactory(ActaDbManager.SYBASE_DB, "com.teldania.db.ActaSybaseConnectionFactory");		
        addDBConnectionFactory(ActaDbManager.MYSQL_DB, "com.teldania.db.ActaMySqlConnectionFactory");	
		addDBConnectionFactory(ActaDbManager.HANA_DB, "com.teldania.db.ActaHANAConnectionFactory");                
        addDBConnectionFactory(ActaDbManager.SQLANYWHERE_DB, "com.teldania.db.ActaSQLAnywhereConnectionFactory"); 
         addDBConnectionFactory(ActaDbManager.SQLANYWHEREASA_DB, "com.teldania.db.ActaSQLAnywhereASAConnectionFactory");                        
		
		_logger.info(_resourceFile.getMessageWithId(
				"3013011"));      
        _actaConnectionPool = new ActaConnPoolManager();
    }

	 // Not implemented; does nothing
	public static void setLogFile(String FileName){
	}
	
	/**
	 * Must be set before getDatabaseJDBCDriver or getDatabaseDefultPort is called for SQL
	 * Anywhere.
	 */
	public static void setDSoDAppFlag(boolean flag)
	{
		isDSoDapp = flag;
	}

	// Protected constructor; use getDBManager()
	protected ActaDbManager()
	{
	    // Constructing a manager registers the factories and builds a new connection pool.
	    init();		
	}

    /**
        * Gets the DBManager. 
        *
        * This is essentialy Singleton Implementation.
        * 
        * @return DBManager
        */
	
	public static ActaDbManager getDBManager()
	{

		// Every call takes the lock, so the null check and the construction happen as one step and
		// two threads cannot both construct a manager.
		synchronized(_createDBManager)		
		{		
			// Create a new DB manager object if not created already.
			if(_ActaDbManager == null)
			{
				_ActaDbManager = new ActaDbManager();
			}
		}

		return _ActaDbManager;
	}

	
	/**
	 * The map is read from the singleton rather than from this instance, so every caller sees the
	 * factories registered in the singleton.
	 */
	public  ActaDbConnectionFactory getConnectionFactory(int dbType)  
				throws ActaDbException
	{
		
		// Retrieve a connection manager from the singleton's map, because
		// that's where the connection managers were put.
		ActaDbConnectionFactory dbConnectionFactory 
				= _ActaDbManager.dbConnectionFactories.get(new Integer(dbType));
		
		// If a connection manager is not found for the connection type,
		// it may be because it wasn't registered (addDBConnectionFactory()
		// was never called for it). We can't allow this. But first see if it
		// would be OK if this had been a DB2 connection and attempt to
		// register DB2 ourselves to get around this problem.
		
		if (dbConnectionFactory == null)
		{
			// Locking on this serialises the lazy DB2 registration. The map lookups before and
			// after this block run outside it.
			synchronized(this)
			{
				// The flag is set before the registration attempt, so DB2 loading is attempted at
				// most once per manager. If it fails, later DB2 requests fall through to the
				// exception below.
				if (dbType == DB2_DB && !_db2ClassesLoaded)
				{
					_db2ClassesLoaded = true;
					_logger.info(_resourceFile.getMessageWithId(
						"3013012"));

					if (null != addDBConnectionFactory(DB2_DB, "com.teldania.db.ActaDB2ConnectionFactory"))
					{				
						_logger.info(_resourceFile.getMessageWithId(
							"3013013"));
					}
				}
			}
	
			// Now, if it isn't still there, then our own initialization
			// didn't work either, so give up and throw.

			dbConnectionFactory = _ActaDbManager.dbConnectionFactories.get(new Integer(dbType));
			if (dbConnectionFactory == null)
			{
				// dbType is used as an index into DBTYPE_INT2STRING here, so it must lie in 0..10
				// for the message to be built.
				if(dbType == ActaDbManager.ORACLE_DB)
					throw new ActaDbException(_resourceFile.getMessageWithId("3013023",
						DBTYPE_INT2STRING[dbType]));
				else
					throw new ActaDbException(_resourceFile.getMessageWithId("3013014",
						DBTYPE_INT2STRING[dbType]));
			}
		}		

		return dbConnectionFactory;
	}


	/**
	 * Gets a connection of the specified database and name.
	 * Please use this method to get a new connection to
	 * the database instead of using the connection
	 * pool directly. 
	 * @param dbType
	 * @param nameValues
	 * <p>
	 * <code>nameValues</code> is a <code>Properties</code> object that specifies
	 * Database connection properties like  :  name, user and password, port, server,
	 * port, Windows authenticadtion etc.
	 * <p>
	 * <code>dbtype</code>indicate one of the supported database types.
	 *    It is one of: <br>
	 *    
	 *   <ul>
	 *           <li> {@link #ORACLE_DB}
	 *           <li> {@link #MSSQLSERVER_DB}
	 *           <li> {@link #DB2_DB}
	 *           <li> {@link #INFORMIX_DB}
	 *           <li> {@link #SYBASE_DB}
	 *           <li> {@link #ODBC_DB}
	 *           <li> {@link #MYSQL_DB}
	 *           <li> {@link #HANA_DB}
	 *   </ul><br>
	 * 
	 * @return Connection
	 * @exception ActaDbException
	 *                   ActaDbException
	 * 
	 */
	
	
    
	public static Connection getConnection(int dbType, Properties nameValues) throws ActaDbException
	{
		// retrieve the connection
		try
		{
			Connection ret_conn = null;
			
			if(getDBManager() == null)
			{
				
				_logger.severe(_resourceFile.getMessageWithId("3013015"));			

			}

			// HANA and both SQL Anywhere types bypass the connection pool and ask their factory
			// directly. Every other type goes through _actaConnectionPool.
			if(dbType == HANA_DB)
			{
				return 	getDBManager().getConnectionFactory(dbType).getConnection(nameValues);
			}
			else if(dbType == ActaDbManager.SQLANYWHERE_DB || 
						dbType == ActaDbManager.SQLANYWHEREASA_DB)
			{				
				return 	getDBManager().getConnectionFactory(dbType).getConnection(nameValues);			
			}

			//We should only enter here if db type is not HANA or SQL Anywhere
			if(getDBManager()._actaConnectionPool == null)
			{
				_logger.severe(_resourceFile.getMessageWithId("3013016"));			
			}
			
			
			// If no sid setting is given, first try Oracle connection with sid
			// 		If that fails, try again with oracle-conn-str
 
			if(dbType == ORACLE_DB)
			{
				// This branch writes ORACLE_SID into the caller's Properties: "yes" for the first
				// try, then "no" if that try returns null. The key stays set afterwards, so a
				// later call with the same object skips this fallback and goes straight to the
				// pool.
				String oracle_sid = nameValues.getProperty(ActaDbManager.ORACLE_SID);
				if(oracle_sid == null)
				{
					// Try as Oracle with oracle_sid set
					nameValues.setProperty(ActaDbManager.ORACLE_SID, BOOLEAN_YES);
				
					// And if fails, Try as Oracle with oracle-conn-str
					ret_conn = getOracleConnection(nameValues, false);
					// The first attempt passes false, so any SQLException from it is swallowed and
					// shows up only as a null result. The second attempt passes true, so its
					// SQLException reaches the MySQL-aware handler below.
					if(ret_conn == null)
					{
						nameValues.setProperty(ActaDbManager.ORACLE_SID, BOOLEAN_NO);					
						ret_conn = getOracleConnection(nameValues, true);	

					}
				
				}	
				else
				{
					ret_conn = getDBManager()._actaConnectionPool.getConnection(dbType, nameValues);
				}
			}
			else
			{				
				ret_conn = getDBManager()._actaConnectionPool.getConnection(dbType, nameValues);
			}

			return ret_conn;
		}
		catch (SQLException e)
		{
            String message = e.getLocalizedMessage();
            if(dbType == ActaDbManager.MYSQL_DB)
            {
                // The stack-trace cut runs first, so the nested-exception marker is only looked
                // for in the text that precedes "STACKTRACE". Both searches require an index above
                // zero, so a marker at the very start of the message is left in place.
                int iStackTrace = message.indexOf("STACKTRACE");
                if(iStackTrace > 0)
                {
                    message = message.substring(0,iStackTrace);
                }
                iStackTrace = message.indexOf("** BEGIN NESTED EXCEPTION **");
                if(iStackTrace > 0)
                {
                    // The two characters just before the marker are dropped with the head, and the
                    // tail resumes 30 characters after the marker's start, which skips the
                    // 28-character marker and the two characters after it. For a marker at index
                    // 50, the result is characters 0 to 47 joined to everything from index 80 on.
                    String prefix = message.substring(0,iStackTrace-2);
                    message = prefix + message.substring(iStackTrace +30);
                }
                message = message.trim();
            }
            // The trimmed text for MySQL, or the raw message for other types, becomes the whole
            // ActaDbException message.
            throw new ActaDbException(message);            
		}
		catch (Exception ex)
		{
			String message = ex.getLocalizedMessage();
			System.out.print(message);
			throw new ActaDbException(message);			
		}
		
	}

	/**
	 * Returns null either when the pool returns null or when the pool throws and bError is false.
	 * With bError true the SQLException propagates unchanged.
	 */
	private static Connection getOracleConnection(Properties nameValues, boolean bError)
		throws SQLException, ActaDbException
	{
		Connection connection = null;		
		try
            {
                    connection = getDBManager()._actaConnectionPool.getConnection(ORACLE_DB, nameValues);
            }
            catch(SQLException e)
            {
                    if(bError)
                    {
                            // Rethrow only when errors are requested
                            throw e;
                    }
            }

		return connection;
	}
	
	public static void closeAllConnections(int dbType, Properties nameValues)
	{
		try
		{
			if(getDBManager() == null)
			{
				
				_logger.severe(_resourceFile.getMessageWithId("3013015"));			

			}
			if(getDBManager()._actaConnectionPool == null)						
			{
				_logger.severe(_resourceFile.getMessageWithId("3013016"));			
			}			
			// Any exception here, including one from a null pool, is logged and not rethrown.
			getDBManager()._actaConnectionPool.closeAllConnections(dbType, nameValues);

		}
		catch(Exception e)
		{
			_logger.severe(e.getLocalizedMessage());
		}
		
	}
	
	
    /**
	 * Method to get String value corresponding to Int DbType
	 * @param dbType, int - for which the String value is requested
	 * @return String - String Value for the int supplied
	 */
	 public static String getStrDbType(int dbType){
	 	String strDbType = "";
	 	try{
	 		// The range 0..10 matches the eleven entries of DBTYPE_INT2STRING, where both SQL
	 		// Anywhere types map to "SQL_Anywhere".
	 		if(dbType < ORACLE_DB || dbType > SQLANYWHEREASA_DB)	{
	 			// Invalid numerical value
	 			return strDbType;
	 		}
	 		strDbType = DBTYPE_INT2STRING[dbType]; 
	 	}catch (Exception e){
			_logger.severe(_resourceFile.getMessageWithId("3013017", Integer.toString(dbType), e.getLocalizedMessage()));
		}
		return strDbType;
	}
	 /**
	 * Method to register a new DbType
	 * @param connectionType, int - DbType constant defined in ActaDbManager
	 * @param className, String - Fully qualified Class File NAme
	 * @return ActaDbConnectionFactory - the factory previously registered for the type,
	 *         or null if there was none or registration failed
	 */	
	public ActaDbConnectionFactory addDBConnectionFactory(int connectionType, String className)
	{

		try
		{		
			ActaDbConnectionFactory dbManager;
			// The factory class must expose a public no-argument getInstance. It is invoked with a
			// null target, which works only for a static method.
			Class<?> connectionfactoryClass = Class.forName(className);

			Method method = connectionfactoryClass.getMethod("getInstance", (Class[])null);
			dbManager =(ActaDbConnectionFactory) method.invoke((Object)null, (Object[])null);
			// put returns the factory previously mapped to this type, so null means the type was
			// new. On any failure below, the map is left untouched and null is returned as well.
			return dbConnectionFactories.put(new Integer(connectionType),dbManager);

			
		}
		catch(LinkageError e)
		{
			// LinkageError is an Error, not an Exception, so it needs its own clause. It covers,
			// for example, a factory class whose dependencies cannot be loaded.
			_logger.severe(_resourceFile.getMessageWithId("3013017",getStrDbType(connectionType), 
									className, e.getLocalizedMessage()));
		}
		catch(ClassNotFoundException e)
		{
			_logger.severe(_resourceFile.getMessageWithId("3013018",getStrDbType(connectionType), 
									className, e.getLocalizedMessage()));			
		}
		catch(Exception e)
		{
			_logger.severe(_resourceFile.getMessageWithId("3013019",getStrDbType(connectionType), 
									className, e.getLocalizedMessage()));						
		}
		return null;
	}
	 
    /**
     * This function is obsolete.
     * @param dbType
     * @return
     */
    public static DataSource getDataSource(int dbType)
	{
		
		_logger.severe(_resourceFile.getMessageWithId("3013020"));
		// Always returns null after logging.
		return null;
	}

	 
	public static String getDatabaseJDBCDriver(String dbType)
	{
	String driver = null; 
        // These tests compare references with ==, so a branch matches only when the caller passes
        // the same String instance as the constant, or an equal compile-time literal, which the
        // JVM interns. Equal text built at runtime matches no branch, and the method returns null.
        if(ActaDbManager.ORACLE_DB_STR == dbType)
        {
            driver = ActaOracleConnectionFactory.getJDBCDriver(); 
        }
        else if(ActaDbManager.DB2_DB_STR == dbType)
        {
             driver = ActaDB2ConnectionFactory.getJDBCDriver(); 
        }
        else if(ActaDbManager.SYBASE_DB_STR == dbType)
        {
             driver = ActaSybaseConnectionFactory.getJDBCDriver(); 
        }
        else if(ActaDbManager.MSSQL_DB_STR == dbType)
        {
             driver = ActaMSSqlServerConnectionFactory.getJDBCDriver(); 
        }
        else if(ActaDbManager.MYSQL_DB_STR == dbType)
        {
             driver = ActaMySqlConnectionFactory.getJDBCDriver(); 
        }
        else if(ActaDbManager.INFORMIX_DB_STR == dbType)
        {
             driver = DRIVERCLASS_INFORMIX; 
        }
		else if(ActaDbManager.HANA_DB_STR == dbType)
		{
			driver = ActaHANAConnectionFactory.getJDBCDriver(); 

		}
		else if(ActaDbManager.SQLANYWHERE_DB_STR == dbType)
		{
			 driver = ActaSQLAnywhereConnectionFactory.getJDBCDriver();  
		}
		else if(ActaDbManager.SQLANYWHERE_DB_STR == dbType)
		{
			if(! isDSoDapp)
			{ 
			 	driver = ActaSQLAnywhereConnectionFactory.getJDBCDriver();
			}
			else
            {
                driver = ActaSQLAnywhereASAConnectionFactory.getJDBCDriver();
            }
		}    
	
		return driver;
	}
	
	
	public static int getDatabaseDefultPort(String dbType)
	{
	int defaultPort = -1;
        // Uses the same reference comparison as getDatabaseJDBCDriver; a type that matches no
        // branch yields -1.
        if(ActaDbManager.ORACLE_DB_STR == dbType)
        {
            defaultPort = ActaOracleConnectionFactory.getDefaultPort(); 
        }
        else if(ActaDbManager.DB2_DB_STR == dbType)
        {
            defaultPort = ActaDB2ConnectionFactory.getDefaultPort();
        }
        else if(ActaDbManager.SYBASE_DB_STR == dbType)
        {
           defaultPort = ActaSybaseConnectionFactory.getDefaultPort();
        }
        else if(ActaDbManager.MSSQL_DB_STR == dbType)
        {
            defaultPort =  ActaMSSqlServerConnectionFactory.getDefaultPort();
        }
        else if(ActaDbManager.MYSQL_DB_STR == dbType)
        {
             defaultPort = ActaMySqlConnectionFactory.getDefaultPort();
        }
        else if(ActaDbManager.INFORMIX_DB_STR == dbType)
        {
             defaultPort = DEFAULTPORT_INFORMIX;
        }
		else if(ActaDbManager.HANA_DB_STR == dbType)
		{
			defaultPort = ActaHANAConnectionFactory.getDefaultPort();		
		}	
				
		else if(ActaDbManager.SQLANYWHERE_DB_STR == dbType)
		{
			// isDSoDapp chooses between the two SQL Anywhere factories, so setDSoDAppFlag has to
			// be called before this.
			if(! isDSoDapp)
			{
	
				defaultPort = ActaSQLAnywhereConnectionFactory.getDefaultPort();
			}
			else
			{
				defaultPort = ActaSQLAnywhereASAConnectionFactory.getDefaultPort();	
			}
		}
		return defaultPort;
	}
	
	
	public static void TestConcurency()
	{
		
		Properties properties = new Properties();
		properties.put(ActaDbManager.NAME_PARAM, "SAMPLE1");
		properties.put(ActaDbManager.USER_PARAM, "db2admin");
		properties.put(ActaDbManager.PASSWORD_PARAM, "<password>");

		ConcurrencyTest conTest1 = new ConcurrencyTest(properties);
		ConcurrencyTest conTest2 = new ConcurrencyTest(properties);
		ConcurrencyTest conTest3 = new ConcurrencyTest(properties);	
		
		conTest1.start();
		conTest2.start();
		conTest3.start();
		
		
	}
	
	/**
	 *  Main program for testing 
	 *  Sybase, DB2, Oracle, HANA, MSSqlServer, MySql and SQL Anywhere connections.
	 */
	public static void main (String args[])
	{
		
        String dbType = "";
        int intDbType=0;
        String dbServerName = "";
        String dbServerPort = "";
        String dbName = "";
        String dbUserName = "";
        String dbPasswd = "";
        String winAuthentication = BOOLEAN_NO;
        
         /* The command line arguments to the process include the 
         * database type, server, port, name and credentials.
         * 
         * If a database parameter is not given, then a default 
         * value is assumed.
         */
	 
        initLogger();
        for (int n = 0; n < args.length; n++ )
        {
            // Each argument is a two-character option followed directly by its value, e.g.
            // "-sdbhost" gives the server "dbhost"; "-g" takes no value. An argument shorter than
            // two characters makes substring throw.
            String opt = args[n].substring(0,2);
            String value = args[n].substring(2);
                            
            if (opt.equals("-s"))
            {
                dbServerName = value;
            }
            else if (opt.equals("-N"))
            {
                // An unrecognised database name ends the process with status 1. Without -N the
                // type stays 0, which is ORACLE_DB.
                dbType = value;
                if(ActaDbManager.ORACLE_DB_STR.equals(dbType))
                {
                    intDbType = ActaDbManager.ORACLE_DB;
                }
                else if(ActaDbManager.MSSQL_DB_STR.equals(dbType))
                {
                    intDbType = ActaDbManager.MSSQLSERVER_DB;
                }
                else if(ActaDbManager.DB2_DB_STR.equals(dbType))
                {
                    intDbType = ActaDbManager.DB2_DB;
                }
                else if(ActaDbManager.MYSQL_DB_STR.equals(dbType))
                {
                    intDbType = ActaDbManager.MYSQL_DB;
                }
                else if(ActaDbManager.SYBASE_DB_STR.equals(dbType))
                {
                    intDbType = ActaDbManager.SYBASE_DB;
                }
                else if(ActaDbManager.HANA_DB_STR.equals(dbType))
                {
                    intDbType = ActaDbManager.HANA_DB;
                }
                else if(ActaDbManager.SQLANYWHERE_DB_STR.equals(dbType))
				{
                    intDbType = ActaDbManager.SQLANYWHERE_DB;
				}
                else
                {
                    System.exit(1);
                }
            }
            else if (opt.equals("-P"))
            {
                    dbServerPort = value;
            }
            else if (opt.equals("-Q"))
            {
                    dbName = value;
            }
            else if (opt.equals("-u"))
            {
                    dbUserName = value;
            }
            else if (opt.equals("-p"))
            {
                    dbPasswd = value;
            }
            else if (opt.equals("-g"))
            {
                    winAuthentication = BOOLEAN_YES;
            }
        }
        
        try
        {
            Connection conn = null;
            Properties dbProperties = new Properties();
            dbProperties.setProperty(ActaDbManager.TYPE_PARAM, new Integer(intDbType).toString());
            dbProperties.setProperty(ActaDbManager.MACHINE_PARAM, dbServerName );
            dbProperties.setProperty(ActaDbManager.NAME_PARAM, dbName  );
            dbProperties.setProperty(ActaDbManager.PORT_PARAM, dbServerPort  );
            dbProperties.setProperty(ActaDbManager.SERVER_PARAM, dbName );
            dbProperties.setProperty(ActaDbManager.USER_PARAM, dbUserName );
            dbProperties.setProperty(ActaDbManager.PASSWORD_PARAM, dbPasswd );
            dbProperties.setProperty(ActaDbManager.WINDOWS_AUTHEN, winAuthentication );
            
            // The second call reuses dbProperties, so for Oracle it sees the ORACLE_SID value
            // written by the first call.
            conn = ActaDbManager.getConnection(intDbType, dbProperties);
            if(conn != null)
            {
                conn.close();
            }
            conn = ActaDbManager.getConnection(intDbType, dbProperties); 
            if(conn != null)
            {
                conn.close();
            }
        }
        catch(Exception ex)
        {
            FileWriter fw = null;
            try
            {
                // The file name is appended to TEMP with no separator between them. Any exception
                // ends the process with status 1; success exits with 0.
                String errFilePath = System.getProperty("TEMP");
                String errFileName = "TestDbConnectionErr.txt";
                String errFile = errFilePath + errFileName; 
                fw = new FileWriter(errFile, false);
                fw.write(ex.getLocalizedMessage());
                fw.flush();
                fw.close();
            } catch (IOException e) {
                _logger.warning(e.getLocalizedMessage());
            }
            finally{                            
                if (fw != null){
                    try {
						fw.close();
					} catch (IOException ioe) {
						_logger.warning("Failed to close File Stream : " + ioe.getLocalizedMessage());
					}
                }
            }
            System.exit(1);
        }
        
        System.exit(0);
	} // end main()    
    
    private static void initLogger()
	{
        
        // try to get a logging file name
        
        String filePath = System.getProperty("TEMP");
        String logFileName = "TestDbConnectionLog.txt";
        String logFile = filePath + logFileName; 
        
        try
        {
            // Writes a single file, appended to across runs, with a limit of 5000000 bytes. With a
            // count of 1, the file is started over when the limit is reached.
            FileHandler handler = new FileHandler(logFile,5000000, 1, true);
            handler.setFormatter(new DILogFormatter());
            _logger.addHandler(handler);
            _logger.setLevel(Level.INFO);      
        }
        catch(Exception ex)
        {
            _logger.warning(ex.getLocalizedMessage());
        }
        
    }
    
 
    protected static void TestODBC()
    {
       Properties properties = new Properties();
        properties.put(ActaDbManager.NAME_PARAM, " di_repo ");
        properties.put(ActaDbManager.USER_PARAM, " testuser ");
        properties.put(ActaDbManager.PASSWORD_PARAM, " <password> ");
        TestConnectionPooling(properties, ActaDbManager.ODBC_DB);
    }

    protected static void TestOracle() {
            Properties properties = new Properties();
            properties.put(ActaDbManager.MACHINE_PARAM, " dbhost1.example ");
            properties.put(ActaDbManager.NAME_PARAM, " ora817 ");
            properties.put(ActaDbManager.USER_PARAM, " testuser ");
            properties.put(ActaDbManager.PASSWORD_PARAM, " <password> ");
            TestConnectionPooling(properties, ActaDbManager.ORACLE_DB);
    }

    protected static void TestConnectionPooling(Properties properties, int dbType)
    {
        Date startDate = Calendar.getInstance().getTime();
        _logger.info("Start tim= "+ startDate.toString());
        Stack<Connection> stack = new Stack<Connection>();

        try{
            // Twenty connections are held at once and closed in reverse order. The second pass
            // repeats this against whatever the pool kept from the first.
            for(int i=0; i < 20; i++)
            {
                Connection conn = getConnection(dbType, properties);
                stack.push(conn);			
            }
            while(stack.size() > 0)
            {
                Connection conn = (Connection)stack.pop();
                conn.close();				
            }
            _logger.info("First Pass Successful\n");
            _logger.info(getDBManager()._actaConnectionPool.toString());
            Date endDate = Calendar.getInstance().getTime();
            _logger.info("End Time = "+ endDate.toString());
            _logger.info("Total time  = "+ (endDate.getTime() - startDate.getTime()));				

            for(int i=0; i < 20; i++)
            {
                Connection conn = getConnection(dbType, properties);
                stack.push(conn);			
            }
            while(stack.size() > 0)
            {
                Connection conn = (Connection)stack.pop();
                conn.close();				
            }			
            _logger.info("Second Pass Successful\n");
            _logger.info(getDBManager()._actaConnectionPool.toString());

            endDate = Calendar.getInstance().getTime();
            _logger.info("End Time = "+ endDate.toString());
            // startDate is not reset, so this total covers both passes.
            _logger.info("Total time  = "+ (endDate.getTime() - startDate.getTime()));

        }
        catch(SQLException e)
        {
            _logger.severe(e.getLocalizedMessage());
        }
        catch(ActaDbException e)
        {
            _logger.severe(e.getLocalizedMessage());		
        }

    }
   
    protected static void TestMSSQLServer() {
            Properties properties = new Properties();
            properties.put(ActaDbManager.MACHINE_PARAM, "dbhost2.example");
            properties.put(ActaDbManager.PORT_PARAM, "60000");
            properties.put(ActaDbManager.NAME_PARAM, "TEST");
            properties.put(ActaDbManager.USER_PARAM, "sa" );
            try {
                    Connection conn = getConnection(ActaDbManager.MSSQLSERVER_DB, properties);
                    _logger.info(conn.getCatalog());
                    Statement stat = conn.createStatement();
                    ResultSet rs = stat.executeQuery("Select count(*) from al_lang");
                    if(rs.next()) {
                            _logger.info("Count = "+rs.getString(1));
                    }
                    else {
                            _logger.info("Count = 0");
                    }
                    _logger.info("Successful\n");
            }
            catch(SQLException e) {
                    _logger.severe(e.getLocalizedMessage());
            }
            catch(ActaDbException e) {
                    _logger.severe(e.getLocalizedMessage());
            }
    }	
    
    protected static void TestInformix()
    {		  		  
            Properties properties = new Properties();
            properties.put(ActaDbManager.MACHINE_PARAM, "informixserver");
            properties.put(ActaDbManager.SERVER_PARAM, "ol_informixserver");
            properties.put(ActaDbManager.NAME_PARAM, "testdb");
            properties.put(ActaDbManager.USER_PARAM, "informix");
            properties.put(ActaDbManager.PASSWORD_PARAM, "<password>");
            try {
                    Connection conn = getConnection(ActaDbManager.INFORMIX_DB, properties);
                    _logger.info("Successful\n");				        
                    try
                    {
                            Statement stat = conn.createStatement();
                            ResultSet rs = stat.executeQuery("Select count(*) from al_lang");
                            if(rs.next()) {
                                    _logger.info("Count = "+rs.getString(1));
                            }
                            else {
                                    _logger.info("Count = 0");
                            }
                    }
                    catch(Exception e) {
                            _logger.severe("Error" + e);
                    }
            }
            catch(ActaDbException e) {
                    _logger.severe(e.getLocalizedMessage());
            }
    }
    
    protected static void TestSybase()
    {		
            Properties properties = new Properties();
            properties.put(ActaDbManager.MACHINE_PARAM, "dbhost3.example");
            properties.put(ActaDbManager.NAME_PARAM, "testdb");
            properties.put(ActaDbManager.USER_PARAM, "sa");
            properties.put(ActaDbManager.PASSWORD_PARAM, "<password>");

            Date startDate = Calendar.getInstance().getTime();
            _logger.info("Start time= "+ startDate.toString());

            try {
          
                    // Opens and closes a thousand Sybase connections one at a time, timing the
                    // whole loop.
                    for(int i=0; i < 1000; i++)
                    {
                            Connection conn = getConnection(ActaDbManager.SYBASE_DB, properties);
                            conn.close();
                    }

                    _logger.info("Successful\n");
                    Date endDate = Calendar.getInstance().getTime();
                    _logger.info("End Time = "+ endDate.toString());
                    _logger.info("Total time  = "+ (endDate.getTime() - startDate.getTime()));
            }
            catch(SQLException e) {
                    _logger.severe(e.getLocalizedMessage());
            }
            catch(ActaDbException e) {
                    _logger.severe(e.getLocalizedMessage());
            }

    }
	   
    protected static void TestDb2()
    {	    
             
	    Properties properties = new Properties();
	    properties.put(ActaDbManager.NAME_PARAM, "testdb");
	    properties.put(ActaDbManager.USER_PARAM, "db2Admin");
	    properties.put(ActaDbManager.PASSWORD_PARAM, "<password>");

            
	    try {
			getConnection(ActaDbManager.DB2_DB, properties);
			_logger.info("Successful\n");
	    }
	    catch(ActaDbException e) {
			_logger.severe(e.getLocalizedMessage());
	    }         
    }

}
