/*
 * Keeps one shared manager that maps repository names to cached connections and URLs, turns
 * database type names into indexes of a fixed list and back, and decides whether a table lies in a
 * case-sensitive datastore. Callers get the instance through getManager, and the static logger is
 * checked for null before each use. For case sensitivity, areTablesInCaseSensitiveDB finds the
 * table's datastore in AL_SCHEMA, then isCaseSensitiveDatastore reads that datastore's options
 * through loadOptions and checks its default configuration row. SQL errors in these lookups are
 * caught, not thrown.
 */
package com.teldania.webapp.mdreport.database;

import com.teldania.admin.AwRepository;
import com.teldania.repo.ALOverFlowOptions;
import com.teldania.repo.ActaRepository;
import com.teldania.util.ActaConnection;
import com.teldania.util.AwXMLRowDatasource;
import com.teldania.webapp.mdreport.helper.ActaLogger;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

public class ActaDbManager {
	
	// Information about database types.
	static final String[] databaseTypes = { 
		"Oracle",  
		"Microsoft_SQL_Server",  
		"Informix", 
		"DB2", 
		"Sybase", 
		"ODBC", 
		"MySQL", 
		"HANA",
		"Custom", 
		"SQL_Anywhere",
	};

	
	/**
	 * Keyed by repository name and read by getConnection, which returns null for a name with no
	 * entry.
	 */
	protected HashMap dbConnections = new HashMap();
	/**
	 * Repository name to URL, filled by addRepository and emptied by resetRepositories.
	 */
	protected HashMap repoToUrl = new HashMap();
	private static ActaDbManager manager = null;

	/**
	 * Static, so one logger serves every caller of the manager.
	 */
	protected static ActaLogger logger = null;

	private ActaDbManager() {
		;
	}

	public void resetRepositories() {
		repoToUrl.clear();
	}
	
	public void initDriver(String url) throws SQLException, ClassNotFoundException {
		Class.forName(url);
	}
	
	/**
	 * The match ignores case, so "mysql" gives 6. A name that matches nothing gives 0, the same
	 * index as "Oracle".
	 */
	public static int getIntDbType(String dbType) {
		int selectedDbType = 0;
		for (int i = 0; i < databaseTypes.length; i++) {
			if (databaseTypes[i].compareToIgnoreCase(dbType) == 0) {
				selectedDbType = i;
				break;
			}
		}
		
		return selectedDbType;
	}
	
	/**
	 * Any index outside the list, such as 10 or -1, gives an empty string instead of an exception.
	 */
	public static String getStringDbType(int dbType) {
		if (dbType >= 0 && dbType < databaseTypes.length) {
			return databaseTypes[dbType];
		} else {
			return "";
		}
	}
		
	
	public void addRepository(String repoName, String url) {
		repoToUrl.put(repoName, url);
	}
	
	/**
	 * Only the first non-null logger is kept; later calls leave it unchanged.
	 */
	public void setLogger(ActaLogger logfile) {
		if (logger == null) {
			logger = logfile;
		}
	}
	
	/**
	 * Synchronized so that two threads calling at the same time create only one instance.
	 */
	public static synchronized ActaDbManager getManager() {
		if (manager == null) {
			manager = new ActaDbManager();
		}
		return manager;
	}
	
	/**
	 * The message is logged only when a logger has been set; the connection, or null, is returned
	 * either way.
	 */
	public ActaConnection getConnection(String repoName) throws IllegalAccessException {
		ActaConnection conn = (ActaConnection) dbConnections.get(repoName);
		if (logger != null) {
			if (conn == null) {
				logger.log(ActaLogger.ERROR, "Connection not found for:" + repoName);
			} else {
				logger.log(ActaLogger.INFORMATION, "Connection found for:" + repoName);
			}
		}
		return conn;
	}
	
	
	/**
	 * Ends with OR because the caller appends a second clause that compares against upper-cased
	 * parameters.
	 */
	private static final String SQL_NORMALIZE_NAME_QUERY = "SELECT DISTINCT DATASTORE from AL_SCHEMA WHERE (OWNER=? AND NAME=?) OR ";
	private static final String SQL_NORMALIZE_NAME_QUERY_NO_OWNER = "SELECT DISTINCT DATASTORE from AL_SCHEMA WHERE OWNER='no_owner' AND (NAME=? OR ";
		
	/**
	* <B>areTablesInCaseSensitiveDB</B> function checks if table is in case sensitiove Datastore or not.
	* @return true if table is in case sensitive Datastore otherwise false
	**/
	public static boolean areTablesInCaseSensitiveDB(IEnterpriseSession es,
												ActaConnection DIConnection,
												String ownerName, String tableName) {
		boolean caseSensitive = false;
				
		PreparedStatement stat = null;
		ResultSet result = null;
		Connection connection = DIConnection.getConnection();
		JCActaDbFunctions dbFunctions = new JCActaDbFunctions(DIConnection);
		String upperFunction = dbFunctions.getFunction("upper");
		String datastoreName = "";
		try {
			// With an owner, four parameters are bound: owner and name compared exactly, then the
			// same two values passed through the database's upper function. For example, owner
			// "scott" can match a stored "SCOTT". Only the datastore in the first row is used.
			if (ownerName != null && ownerName.length() > 0) {
				// Get datastore name
				StringBuffer upperQuery = new StringBuffer(2000);
				upperQuery.append(SQL_NORMALIZE_NAME_QUERY);
				upperQuery.append("(OWNER = ");
				upperQuery.append(upperFunction);
				upperQuery.append("(?) AND NAME = ");
				upperQuery.append(upperFunction);
				upperQuery.append("(?)) ");
				String sqlStmt = upperQuery.toString();
				stat = connection.prepareStatement(sqlStmt);
				stat.setString(1, ownerName);
				stat.setString(2, tableName);
				stat.setString(3, ownerName);
				stat.setString(4, tableName);
				result = stat.executeQuery();
				if (result.next()) {
					datastoreName = result.getString(1);
				}
			} else {
				// Get datastore name
				StringBuffer upperQuery = new StringBuffer(2000);
				// Without an owner, the owner is fixed to 'no_owner' and the name is matched
				// either exactly or upper-cased, so two parameters are bound.
				upperQuery.append(SQL_NORMALIZE_NAME_QUERY_NO_OWNER);
				upperQuery.append("NAME = ");
				upperQuery.append(upperFunction);
				upperQuery.append("(?)) ");
				String sqlStmt = upperQuery.toString();
				stat = connection.prepareStatement(sqlStmt);
				stat.setString(1, tableName);
				stat.setString(2, tableName);
				result = stat.executeQuery();
				if (result.next()) {
					datastoreName = result.getString(1);
				}
			}
		} catch (Exception e) {
				// Any failure leaves datastoreName empty, so the method returns false.
				;
		} finally {
			// Each close has its own try, so a failure closing the result set still lets the
			// statement close.
			try {
				if (result != null) {
					result.close();
				}
			} catch (Exception resultException) {
				result = null;
			}
			try {
				if (stat != null) {
					stat.close();
				}
			} catch (Exception statementException) {
				stat = null;
			}
		}
		
		// When no datastore was found, options are not loaded and the answer is false.
		if (datastoreName.length() > 0) {
			caseSensitive = isCaseSensitiveDatastore(DIConnection, datastoreName);
        }
		
		return caseSensitive;		
	}
	
	
	private static final String CASE_SENSITIVE = "case_sensitive";
	private static final String DB_PROFILES = "ds_configurations";
	private static final String DB_PROFILE_ENABLED = "ds_configuration_enabled";
	private static final String XML_DEFAULT_PROFILE_NAME = "DSConfiguration.default";
	private static final String YES = "yes";
	
	/**
	 * Returns true only if ds_configuration_enabled is "yes" in any case and the first row whose
	 * DSConfiguration.default is "true" has case_sensitive "true". Rows that are not the default
	 * are skipped, and the loop stops at the first default row.
	 */
	public static boolean isCaseSensitiveDatastore(ActaConnection connection, String datastoreName) {
		boolean caseSensitive = false;
		HashMap dsOptions = ActaDbManager.loadOptions(connection,datastoreName);
		String enabled = (String) dsOptions.get(DB_PROFILE_ENABLED);
		if (!YES.equalsIgnoreCase(enabled)) {
			return caseSensitive;
		}
		String profileXML = (String) dsOptions.get(DB_PROFILES);
		AwXMLRowDatasource xmlRowDatasource = new AwXMLRowDatasource(profileXML);
		while (xmlRowDatasource.nextRow()){
		    HashMap columnNameValues = xmlRowDatasource.getColumnValues();
		    String isDefault = (String) columnNameValues.get(ActaDbManager.XML_DEFAULT_PROFILE_NAME);
		    if (!"true".equalsIgnoreCase(isDefault)) {
		    	continue;
		    }
		    String isCaseSensitive = (String) columnNameValues.get(ActaDbManager.CASE_SENSITIVE);
		    if ("true".equalsIgnoreCase(isCaseSensitive)) {
		    	caseSensitive = true;
		    }
		    break;
		}
		return caseSensitive;
	}

	/**
	 * Selects each option name, value and overflow key for the datastore whose name is bound to
	 * the one parameter.
	 */
	private static String OPTIONS_SQL = "SELECT OPTION_NAME,OPTION_VALUE, OVERFLOW_KEY FROM AL_SETOPTIONS O, ALVW_DATASTOREINFO D WHERE O.PARENT_OBJTYPE=5 AND O.PARENT_OBJID=D.DATASTORE_ID AND D.DATASTORE_NAME=? ";

	
	@SuppressWarnings("unchecked")
	private static HashMap loadOptions(ActaConnection DIRepoConnection, String datastoreName) {

		HashMap dsOptions = new HashMap();
		PreparedStatement stat = null;
		ResultSet rs = null;
		try {
		Connection dbConn = DIRepoConnection.getConnection();
		
		stat = dbConn.prepareStatement(OPTIONS_SQL);
		stat.setString(1, datastoreName);
		rs = stat.executeQuery();
		AwRepository repo = DIRepoConnection.getRepository();
		ActaRepository dbRepo = new ActaRepository(repo.getName(), repo.getProperties());
		ALOverFlowOptions overFlowOptions = new ALOverFlowOptions(dbRepo);
		while (rs.next()) {
			String optionName = rs.getString(1);
			String value = rs.getString(2);
			int overFlowKey = rs.getInt(3);
			String overFlowString = "";
			// A positive overflow key adds the overflow value to the end of the stored value; for
			// example, "abc" with overflow "def" becomes "abcdef". A null value becomes "" first.
			if (overFlowKey > 0) {
				overFlowString = overFlowOptions.getOverFlowValue(overFlowKey);
			}
			if (value == null) {
				value = "";
			}
			if (overFlowString.length() > 0) {
				value += overFlowString;
			}

			// If an option name appears twice, the later row replaces the earlier one.
			dsOptions.put(optionName, value);
		}
		} catch (Exception ex) {
			// The error is logged only when a logger is set, and the options read so far are still
			// returned.
			if (logger != null) {
				logger.log(ActaLogger.ERROR, ex);
			}
		} finally {
			try {
			if (rs != null) {
				rs.close();
			}
			} catch (Exception rsCloseException) {
				rs = null;
			}
			try {
			if (stat != null) {
				stat.close();
			}
			} catch (Exception statCloseException) {
				stat = null;
			}
		}
		
		return dsOptions;
	}

}
