/*
 * Holds message ids and their English texts for this package's errors and status notes, and
 * exposes one shared instance. Each IDS_ constant is a key paired with exactly one row of the
 * _message table, which getContents hands to the DIJResourceTemplate base. Callers such as the
 * connection factories pass an id to getMessageWithId on the instance from getResourceBundle. That
 * instance is created, and loadResource called on it, during static initialization on first use of
 * the class.
 */
package com.teldania.db;

import com.ralvavio.di.messageserver.DIJResourceTemplate;

public class DIDblibResource extends DIJResourceTemplate 
{
	/**
	 * Ids are strings used as lookup keys and must be unique; adding one needs a matching row in
	 * _message.
	 */
	public static final String IDS_MAX_ALLOWED_OPEN_CONN	            = "3013001";	
	public static final String IDS_ACTIVE_CONN	                        = "3013002";
	public static final String IDS_POOLED_CONN                          = "3013003";	
	/**
	 * Thrown by the factories' validateParameters when the map is null; the dbname, username and
	 * hostname ids cover the missing-key cases.
	 */
	public static final String IDS_CONN_PARAMS_UNDEFINED                = "3013004";	
	public static final String IDS_DBNAME_MISSING                       = "3013005";	
	public static final String IDS_USERNAME_MISSING                     = "3013006";	
	public static final String IDS_HOSTNAME_MISSING                     = "3013007";
	public static final String IDS_SERVERNAME_MISSING                   = "3013008";
	public static final String IDS_SIDNAME_MISSING                      = "3013009";		
	public static final String IDS_ORA_NULL_PASSWORD_NOTSUPPORTED       = "3013010";	
	public static final String IDS_DB2_DRIVER_LOADING_DELAYED           = "3013011";	
	public static final String IDS_DB2_DRIVER_LOADING                   = "3013012";	
	public static final String IDS_DB2_DRIVER_LOADED_SUCCESSFULLY       = "3013013";
	public static final String IDS_DB_DRIVER_NOT_LOADED                 = "3013014";
	public static final String IDS_NULL_DBMANAGER                       = "3013015";
	public static final String IDS_NULL_CONNECTION_POOL                 = "3013016";
	public static final String IDS_DB_CONVERT_ERROR                     = "3013017";
	public static final String IDS_DB_CLASSNOTFOUND_ERROR               = "3013018";
	public static final String IDS_DB_CONNFACTORY_ERROR                 = "3013019";
	public static final String IDS_DB_METHOD_NOT_IMPLEMENTED_ERROR      = "3013020";
	public static final String IDS_DB_LINK_ERROR                        = "3013021";      
	public static final String IDS_DSN_MISSING                          = "3013022";
	public static final String IDS_DB_ORACLE_DRIVER_NOT_LOADED			= "3013023";
        
	/**
	 * getResourceBundle returns this object typed as the base class, so callers cast it back to
	 * DIDblibResource to reach getMessageWithId.
	 */
	protected static DIJResourceTemplate _resourceBundle = new DIDblibResource () ;		

	static  {
		// Runs once, when the class is initialized.
		_resourceBundle.loadResource() ;
	}

	/**
	 * Rows are {id, pattern}, not in id order. Patterns with {0}, {1} or {2} expect arguments
	 * supplied by the caller. The two driver-not-loaded texts match except for the extra third
	 * step in the Oracle one, so edits usually apply to both.
	 */
	private static final String _message[][] = {
            {IDS_MAX_ALLOWED_OPEN_CONN, "Maximum allowed open connection: {0}"},
            {IDS_ACTIVE_CONN, "Number of Active Connections: {0}"},
            {IDS_POOLED_CONN, "Number of pooled Connections: {0}"},
            {IDS_CONN_PARAMS_UNDEFINED, "connection parameters are not defined."},
            {IDS_DBNAME_MISSING, "Database name is missing"},
            {IDS_USERNAME_MISSING, "User name is missing."},
            {IDS_SERVERNAME_MISSING, "Server name is missing."},
            {IDS_HOSTNAME_MISSING, "Host machine is missing."},
            {IDS_SIDNAME_MISSING, "Instance name / SID is missing."},
            {IDS_ORA_NULL_PASSWORD_NOTSUPPORTED, "Thin driver doesn't support null password."},
            {IDS_DB2_DRIVER_LOADING_DELAYED, "Delaying the loading of DB2 JDBC driver classes."},
            {IDS_DB2_DRIVER_LOADING, "Process is loading DB2 JDBC driver classes."
            + "This may crash the process if JDBC driver is not compatible with native CLI libraries."
            + "If the log files don't show any successful SQL execution on Db2 repository before crashing "
            + "please go through the release notes."},
            {IDS_DB2_DRIVER_LOADED_SUCCESSFULLY, "DB2 successfully loaded."},
            {IDS_DB_DRIVER_NOT_LOADED, "JDBC database driver for ''{0}'' is not loaded. " 
                + "\\\\n\\\\nPossible ways to fix this problem: "
                + "\\\\n1) For Data Services Management Console or Central Management Console, copy the associated JDBC driver "
                + "to <BOE_INSTALL_DIR>/java/lib/im/<database> on the machine where BOE and Data Services AdminService are installed. "
                + "Then re-start the EIMAdaptiveProcessing Server instance on that machine. "
                + "\\\\n2) For Data Services upgrade manager tool, copy JDBC driver to %LINK_DIR%/ext/lib directory."
            },
            {IDS_DB_ORACLE_DRIVER_NOT_LOADED, "JDBC database driver for ''{0}'' is not loaded. " 
                + "\\\\n\\\\nPossible ways to fix this problem: "
                + "\\\\n1) For Data Services Management Console or Central Management Console, copy the associated JDBC driver "
                + "to <BOE_INSTALL_DIR>/java/lib/im/<database> on the machine where BOE and Data Services AdminService are installed. "
                + "Then re-start the EIMAdaptiveProcessing Server instance on that machine. "
                + "\\\\n2) For Data Services upgrade manager tool, copy JDBC driver to %LINK_DIR%/ext/lib directory."
                + "\\\\n3) For Oracle database, see Procduct Availability Matrix (PAM) for supported JDBC driver."
            },
            {IDS_NULL_DBMANAGER, "Unable to create Database Manager."},
            {IDS_NULL_CONNECTION_POOL, "Unable to create Connection Pool Manager"},
            {IDS_DB_CONVERT_ERROR, "Unable to decode database code ''{0}'' to a valid database type. {1}"},
            {IDS_DB_LINK_ERROR, "Linkage Error: libraries not found while creating connection factory for {0}:{1}. {2}"},

            {IDS_DB_CLASSNOTFOUND_ERROR, "Class not found while creating connection factory for {0}:{1}. {2}"},
            {IDS_DB_CONNFACTORY_ERROR, "Unable to create connection factory for {0}:{1}. {2}"},
            {IDS_DB_METHOD_NOT_IMPLEMENTED_ERROR, "Method not implemented"},	
            {IDS_DSN_MISSING, "Connection name(DSN) is missing."}                

	};
	
	/***
	 *  Constructor
	 */
	public DIDblibResource () {
		// we will be using db_msg as the key for resource
		super ("db_msg") ;
	}
	
	/***
	 *  getContents() - Class DIJResourceTemplate.
	 */
	@Override
	public Object [][] getContents () {
		// Returns the same static array on every call.
		return _message ;
	}
	
	/***
	 * Return an instance of this resource bundle.
	 * 
	 * @return DIJResourceTemplate
	 */
	public static DIJResourceTemplate getResourceBundle() {
		// Same object on every call, built once in static initialization.
		return _resourceBundle ;
	}
	
}
