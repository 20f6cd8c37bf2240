/*
 * Loads every option row of one named datastore from the repository into a map at construction and
 * answers getter calls from that map. Options whose text overflowed are rebuilt by appending the
 * text stored under their overflow key. Configuration lookups parse the XML held in the
 * ds_configurations option row by row and pick either a named configuration or the one flagged
 * default. System configurations and their linked profile names are queried from the repository,
 * and supports combines adapter bindings per configuration with the datastore-level ones.
 */
package com.teldania.repo.cdc;

import com.teldania.repo.ALOverFlowOptions;
import com.teldania.repo.ALProfile;
import com.teldania.repo.ALProfiles;
import com.teldania.repo.ActaRepository;
import com.teldania.util.ActaException;
import com.teldania.util.AwXMLRowDatasource;
import com.teldania.util.SQLQueryParams;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

public class DIDatastore extends DIRepoObject {
	//Static variables
	// Options related	
	private static final String APP_TYPE = "application_type" ;
	private static final String CDC_ENABLED = "cdc_enabled";
	private static final String DB_TYPE = "database_type";
	private static final String DB_OWNER = "db_owner";
	private static final String DB_USER = "user";
	private static final String DB_ALIAS_NAME = "db_alias_name" ;
	private static final String DB_USER_NAME = "db_alias_user" ;
	private static final String DB_PROFILES = "ds_configurations" ;
	private static final String DB_PROFILE_ENABLED = "ds_configuration_enabled" ;
	private static final String ORACLE_HOST_NAME = "oracle_host_string" ;
	private static final String ODBC_HOST_NAME = "odbc_data_source" ;
	private static final String ADAPTER_INSTANCE_NAME = "db2cdc_adapter_instance_name" ;
	private static final String ADAPTER_JOBSERVER_NAME = "db2cdc_adapter_jobserver_name" ;
	
	private static final String XML_DS_PROFILE_NAME = "DSConfiguration.name" ;
	private static final String XML_DEFAULT_PROFILE_NAME = "DSConfiguration.default" ;
	
	private static final String YES = "yes";

	//instance variables
	private String _dsName;
	/**
	 * Maps option name to value, filled only by loadOptions during construction, so getters return
	 * null for options this datastore lacks.
	 */
	private HashMap _dsOptions = null;

	/**
	 * Selects option rows whose parent object type is 5 for the datastore with the given name; the
	 * single parameter is bound to the datastore name.
	 */
	private static String OPTIONS_SQL = "SELECT OPTION_NAME,OPTION_VALUE, OVERFLOW_KEY "
			+ "FROM AL_SETOPTIONS O, ALVW_DATASTOREINFO D "
			+ "WHERE O.PARENT_OBJTYPE=5 AND O.PARENT_OBJID=D.DATASTORE_ID AND D.DATASTORE_NAME=? ";
	
	/**
	 * WHERE fragment passed to ALProfiles: the first parameter gets the datastore name as
	 * OPTION_NAME, the second a LIKE pattern on OPTION_VALUE, and only the highest VERSION per
	 * GUID is kept so each configuration appears once.
	 */
	private static final  String SQL_SYS_CONFIGURATION = " L1.OBJECT_KEY IN " +
			"(SELECT PARENT_OBJID from AL_SETOPTIONS " +
			" where PARENT_OBJTYPE = 43 and OPTION_NAME = ? and OPTION_VALUE like ? ) " +
			"AND L1.VERSION =  " +
			" ( SELECT MAX(L2.VERSION) from AL_LANG L2 where L1.GUID = L2.GUID AND L2.OBJECT_TYPE =43) ";

	/**
	 * First parameter is the datastore name used as OPTION_NAME, second the object key of a system
	 * configuration.
	 */
	private static String DS_PROFILE = "SELECT OPTION_VALUE from AL_SETOPTIONS " +
			"WHERE OPTION_NAME =? AND PARENT_OBJTYPE=43 AND PARENT_OBJID =?";	

	//Methods
	public String getDatastoreName() {
		return _dsName;
	}
	
	public String getApplicationType(){
		return (String)_dsOptions.get(APP_TYPE);
	}

	public String getDatabaseType(){
		return (String)_dsOptions.get(DB_TYPE);
	}
	
	//The option holding the connection name depends on the database type:
	//DB2 uses odbc_data_source and ODBC uses oracle_host_string.
	public String getDatabaseConnectionName(){
		String dbType = this.getDatabaseType();
		// Any other type, including a missing one, yields an empty string rather than null.
		if ("DB2".equals(dbType)){
			return (String)_dsOptions.get(ODBC_HOST_NAME);
		}else if ("ODBC".equals(dbType)){
			return (String)_dsOptions.get(ORACLE_HOST_NAME);
		}else
			return "";
	}

	public String getOwnerName(){
		return (String)_dsOptions.get(DB_OWNER);
	}

	public String getUserName(){
		return (String)_dsOptions.get(DB_USER);
	}

	/**
	 * A missing cdc_enabled option counts as disabled; the case of the value is ignored, so "YES"
	 * also enables it.
	 */
	public boolean isCDCEnabled(){
		return YES.equalsIgnoreCase((String)_dsOptions.get(CDC_ENABLED)); 
	}

	public String getAdapterInstanceName(){
		return (String)_dsOptions.get(ADAPTER_INSTANCE_NAME) ; 
	}
	
	public String getAdapterJobServerName(){
		return (String)_dsOptions.get(ADAPTER_JOBSERVER_NAME) ; 
	}

	/**
	 * Options are queried here, so a database failure surfaces as ActaException and no instance
	 * exists with unloaded options.
	 */
	public DIDatastore(ActaRepository repo, String name) throws ActaException {
		super(repo);
		_dsName = name;

		loadOptions();
	}

	private void loadOptions() throws ActaException
	{
		/** Create the options map if it does not exist yet.*/
		if (_dsOptions == null)
			_dsOptions = new HashMap();

		Connection conn = null;
		PreparedStatement stat = null ;
		ResultSet rs = null ;
		// The SQL failure is held here so that the result set, statement and connection are
		// released before it is rethrown.
		Exception ex = null ;
		try
		{
			conn = getConnection();
			stat = escapeNCharForDB(conn,OPTIONS_SQL, this._dsName) ;

			rs = stat.executeQuery();

			//For handling OVERFLOW values
			ALOverFlowOptions overFlowOptions = new ALOverFlowOptions(getRepository());
			// Records option name to overflow key, as text, for each row that has a positive key;
			// these values are completed after all rows are read.
			Properties temp = new Properties();
			temp.clear();

			while(rs.next())
			{
				String name = rs.getString(1);
				String value = rs.getString(2);
				int overFlowKey = rs.getInt(3);

				if(overFlowKey > 0)
				{
					Integer key = new Integer(overFlowKey);
					temp.setProperty(name, key.toString());
				}

				// A null value becomes "" so that appending overflow text later yields just that
				// text instead of text prefixed with "null".
				if(value == null)
					value = "";

				_dsOptions.put(name,value);
			}

			//set the options from Overflow table
			Enumeration e = temp.keys();
			String name = null;
			String keyValue = null;
			String newValue = null;
			String overFlowString = null;
			while(e.hasMoreElements()) {
				name=e.nextElement().toString();
				keyValue=temp.get(name).toString();
				newValue=(String)_dsOptions.get(name);
				// The key was stored as text in the Properties, so it is parsed back to an int
				// here.
				overFlowString = overFlowOptions.getOverFlowValue(Integer.parseInt(keyValue));
				newValue=newValue+overFlowString;
				_dsOptions.put(name,newValue);
			}
		}catch(SQLException exc)
		{
			// Not thrown yet; the finally block must close resources first, then the exception is
			// wrapped in ActaException below.
			ex = exc ;
			_logger.warning(exc.getLocalizedMessage()) ;
		}
		finally{
			try{
				if (rs != null )
					rs.close() ;
				if (stat != null )
					stat.close() ;
				closeConnection();

			}catch(SQLException e)
			{
				// A failure while closing is only logged, so it never replaces the original query
				// failure.
				_logger.warning(e.getLocalizedMessage());
			}
		}
		if ( ex != null )
			throw new ActaException(ex);
	}

	public ALProfile[] getSystemConfigurations() throws ActaException{
    	// The LIKE pattern "%" matches every option value, so all configurations holding this
    	// datastore's option are returned.
    	return getSystemConfigurations("%") ;
    }
    
    public ALProfile[] getSystemConfigurations(String profileName) throws ActaException
    {
    	ALProfiles profiles = new ALProfiles(getRepository());
		SQLQueryParams formatValue  = escapeNCharForDB(DIDatastore.SQL_SYS_CONFIGURATION, this._dsName, false);
		// Binds the caller's name as the second parameter; it is used with LIKE, so wildcards in
		// it widen the match.
		insertEscapedString(formatValue, profileName, false, 2);
	 	return profiles.getProfiles(formatValue);
    }
	
	/*
	 * Returns a HashMap, Key=alias name and Value = alias user name. This function returns the 
	 * aliases and users assigned in the default ds profile(Marked as default: true in the XML)
	 */
	public HashMap getOwnerNamesForDefaultDSConfiguration(){
		return getOwnerNamesForDSConfig("");
	}
	
	/*
	 * Returns a HashMap, Key=alias name and Value = alias user name. This function returns the 
	 * aliases and users assigned in the given ds profile, or in the default one if none is given.
	 */
	public HashMap getOwnerNamesForDSConfig(String dsconfig){
		HashMap hashMap = new HashMap();
		
		String enabled = (String)_dsOptions.get(DB_PROFILE_ENABLED);
		
		// Returns an empty map unless configurations are enabled for this datastore.
		if (!YES.equalsIgnoreCase(enabled))
			return hashMap;
		
		String profileXML = (String)_dsOptions.get(DB_PROFILES);
		
		AwXMLRowDatasource xmlRowDatasource = new AwXMLRowDatasource(profileXML) ;
		
		boolean defaultConfig = false ;		
		// A null or empty name selects the configuration flagged default instead of one with a
		// matching name.
		if (dsconfig == null || dsconfig.length() == 0 ){
			defaultConfig = true;
		}
		while(xmlRowDatasource.nextRow()){
			HashMap columnNameValues = xmlRowDatasource.getColumnValues();
			String profileName = (String) columnNameValues.get(XML_DS_PROFILE_NAME);
			if (profileName == null)
				continue;

			//Safety check. If atleast parameter and default value is matching
			if (profileName.equals(dsconfig) || defaultConfig == true){
				String isDefault = (String)columnNameValues.get(XML_DEFAULT_PROFILE_NAME);
				if ( defaultConfig && ! "true".equalsIgnoreCase(isDefault))
					continue;
			}else {
				continue;
			}
			 
			boolean done = false;
			int i = 0 ;
			// Alias columns are numbered from 1, as db_alias_name1 with db_alias_user1, then 2,
			// and reading stops at the first missing alias, so with columns 1 and 3 only alias 1
			// is read.
			while (! done ){
				i++;
				String alaisName =(String) columnNameValues.get(DB_ALIAS_NAME+i) ;
				if ( alaisName == null ){
					done = true;
					break ;
				}
				String userName =(String) columnNameValues.get(DB_USER_NAME+i);
				hashMap.put(alaisName, userName);
			}
		}
		return hashMap ;
	}
	
	
	public HashMap getDefaultDSConfigAttributes(){
		return getDSConfigAttributes("");
	}
	
	/**
	 * Returns the column map of the first matching row, or null if there is no configuration XML
	 * or no row matches; unlike getOwnerNamesForDSConfig it does not check the enabled option.
	 */
	public HashMap getDSConfigAttributes(String dsconfig){
		String profileXML = (String)_dsOptions.get(DB_PROFILES);
		if (profileXML == null )
			return null;
		
		AwXMLRowDatasource xmlRowDatasource = new AwXMLRowDatasource(profileXML) ;
		
		boolean defaultConfig = false ;
		if (dsconfig == null || dsconfig.length() == 0 ){
			defaultConfig = true;
		}
		while(xmlRowDatasource.nextRow()){
			HashMap columnNameValues = xmlRowDatasource.getColumnValues();
			String profileName = (String) columnNameValues.get(XML_DS_PROFILE_NAME);
			if (profileName == null)
				continue;

			//Safety check. If atleast parameter and default value is matching.
			if ( profileName.equals(dsconfig)|| defaultConfig == true ){
				String isDefault = (String)columnNameValues.get(XML_DEFAULT_PROFILE_NAME);
				if ( defaultConfig && ! "true".equalsIgnoreCase(isDefault))
					continue;
			}else
				continue;

			return 	columnNameValues;
		}
		return null;
	}
	
	public String getDSProfileNameForSC( String SystemConfigurationName ) throws ActaException
	{
		ALProfiles profiles = new ALProfiles(getRepository());
		// The system configuration is matched by exact name; when several profiles come back only
		// the first one is used.
		SQLQueryParams whereClause = escapeNCharForDB(" NAME = ?", SystemConfigurationName, false) ;
		ALProfile[] profileArray = profiles.getProfiles(whereClause);
		// No such system configuration gives an empty string, as does a missing option row further
		// down.
		if ( profileArray.length == 0 )
			return "";
		
		String objId = profileArray[0].getObjectKey();
		String dsProfileName = "" ;

		Connection conn = null;
		PreparedStatement stat = null ;
		ResultSet rs = null ;
		Exception ex = null ;
		try
		{
			conn = getConnection();
			// The datastore name is bound as the first parameter, then the configuration's object
			// key as the second.
			stat = escapeNCharForDB(conn,DS_PROFILE, this._dsName) ;
			stat.setString(2, objId) ;

			rs = stat.executeQuery();
			if ( rs.next() ){
				dsProfileName =  rs.getString(1) ;
			}
		}
		catch(Exception exc)
		{
			// Any exception, not just SQLException, is held and rethrown as ActaException after
			// cleanup.
			ex = exc ;
			_logger.warning(exc.getLocalizedMessage()) ;
		}
		finally{

			try{
				if (rs != null )
					rs.close() ;
				if (stat != null )
					stat.close() ;
				closeConnection();
			}catch(SQLException e)
			{
				_logger.warning(e.getLocalizedMessage());
			}
		}
		if ( ex != null )
			throw new ActaException(ex);
		
		return dsProfileName ;
	}
	
	/*
	 * Returns the names of the ds profiles of this datastore that are bound to
	 * the given CDC adapter instance and job server, so that they can be used
	 * to communicate with the respective adapter.
	 * Returns an empty array if no profile supports the adapter/job server 
	 */
	public String[] getDSProfileName(String jobServerName, String instanceName){
		String enabled = (String)_dsOptions.get(DB_PROFILE_ENABLED);
		
		if (!YES.equalsIgnoreCase(enabled))
			return new String[0];
		String profileXML = (String)_dsOptions.get(DB_PROFILES);
		if ( profileXML == null || profileXML.length() == 0)
			return new String[0];
		
		AwXMLRowDatasource xmlRowDatasource = new AwXMLRowDatasource(profileXML) ;
		ArrayList profileList = new ArrayList();
		while(xmlRowDatasource.nextRow()){
			HashMap columnNameValues = xmlRowDatasource.getColumnValues();
			String tempInstanceName = (String) columnNameValues.get(ADAPTER_INSTANCE_NAME);			
			String tempJobserverName = (String) columnNameValues.get(ADAPTER_JOBSERVER_NAME);
			
			// The adapter instance must match exactly; a configuration with no job server set
			// accepts any job server name.
			if ( tempInstanceName != null && tempInstanceName.equals(instanceName)){
				if ( tempJobserverName == null || tempJobserverName.equals(jobServerName) )
					profileList.add(columnNameValues.get(XML_DS_PROFILE_NAME));
			}
		}
		return (String[])profileList.toArray(new String[0]);
	}
	
	
	public boolean supports(String adapterJobServerName, String adapterInstanceName){
		// A binding in any single configuration is enough to support the adapter.
		String[] profileList = getDSProfileName(adapterJobServerName, adapterInstanceName);
		if ( profileList.length > 0) 
			return true;
		
		String instanceName = getAdapterInstanceName();
		String jobserverName = getAdapterJobServerName() ;
		
		// Falls back to the datastore-level adapter options, where both the instance and the job
		// server must match; a null argument never matches here.
		if ( instanceName != null && instanceName.equals(adapterInstanceName)){
			if ( jobserverName != null && jobserverName.equals(adapterJobServerName) )
				return true;
		}
		
		return false ;
	}
}
