package com.teldania.webapp.mdreport.database;

import com.teldania.repo.ActaRepository;
import com.teldania.util.ActaException;
import com.teldania.util.AwXMLRowDatasource;
import com.teldania.util.SQLQueryParams;
import com.teldania.webapp.mdreport.DIMetaDataResource;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;
import java.util.logging.Logger;

public class DIDatastore {

    private String datastoreName;
    private int datastoreID;
    private boolean hasChildren;
    private Properties datastoreAttributes = new Properties();
    private ActaRepository actaRepository;
    private static final String OPTION_NAME = "OPTION_NAME";
    private static final String OPTION_VALUE = "OPTION_VALUE";

    //DATASTORE Type

    public static final int DATASTORE_CUSTOM_ORACLE = 0;
    public static final int DATASTORE_CUSTOM_SYBASE = 1;
    public static final int DATASTORE_CUSTOM_DB2 = 2;
    public static final int DATASTORE_CUSTOM_MSSQL = 3;
    public static final int DATASTORE_CUSTOM_INFORMIX = 4;
    public static final int DATASTORE_MEMDS = 5;
    public static final int DATASTORE_R3 = 6;
    public static final int DATASTORE_SAP_BW = 7;
    public static final int DATASTORE_ADAPTER = 8;
    public static final int DATASTORE_JDE_WORLD = 9;
    public static final int DATASTORE_JDE_ONE_WORLD = 10;
    public static final int SIEBEL = 11;
    public static final int DATASTORE_CUSTOM_MYSQL = 12;
    public static final int DATASTORE_CUSTOM_DATAFEDERATOR = 13;
    public static final int DATASTORE_CUSTOM_NETEZZA=14;
    public static final int DATASTORE_CUSTOM_NEOVIEW=15;
    public static final int DATASTORE_CUSTOM_TREX=16;


    private static final String DB_PROFILE_ENABLED = "ds_configuration_enabled";
    private static final String DB_PROFILES = "ds_configurations";
    public static final String XML_DS_PROFILE_NAME = "DSConfiguration.name";
    private static final String XML_DS_PROFILE_DEFAULT = "DSConfiguration.default";
    private static final String DB_ALIAS_NAME="db_alias_name";
    private static final String DB_ALIAS_VAULE="db_alias_user";
    
    private static String ALL_DATASTORE_WITH_CHILD_COUNT_SQL = "SELECT A.DATASTORE_NAME, A.DATASTORE_ID, COUNT(B.DATASTORE) HAS_CHILDREN FROM "+ 
                                                                "  ALVW_DATASTOREINFO A LEFT OUTER JOIN ALVW_TABLEINFO B " +
                                                                "ON A.DATASTORE_NAME = B.DATASTORE " +
                                                                "WHERE A.DATASTORE_ID NOT IN (SELECT PARENT_OBJID FROM AL_SETOPTIONS WHERE PARENT_OBJTYPE = 5 " +
                                                                "AND  OPTION_NAME = 'datastore_repotype' AND OPTION_VALUE ='central' ) "+
                                                                "GROUP BY A.DATASTORE_NAME, A.DATASTORE_ID " +
                                                                "ORDER BY A.DATASTORE_NAME";
                                                                
    private static String DATASTORE_SQL ="SELECT DATASTORE_NAME,DATASTORE_ID FROM  ALVW_DATASTOREINFO where ";                                                            
    private static String ALL_DATASTORES=" DATASTORE_ID NOT IN (select PARENT_OBJID from AL_SETOPTIONS where PARENT_OBJTYPE = 5 and  OPTION_NAME = 'datastore_repotype' AND OPTION_VALUE ='central' )";
 
    private static String ALL_TABLES_WITH_CHILD_COUNT_SQL = 	"SELECT " +
     																"AL_SCHEMA.NAME, " +
     																"AL_SCHEMA.OBJECT_KEY, " +
     																"AL_SCHEMA.OWNER, " +
     																"AL_SCHEMA.TABLE_TYPE, "+ 
     																"COUNT(*) HAS_CHILDREN "+
     												"FROM AL_SCHEMA, "+
     													"AL_COLUMN "+
     												"WHERE "+
     													"DATASTORE= ? "+
     													"AND AL_SCHEMA.OBJECT_KEY = AL_COLUMN.TABLEKEY " +
     													"AND AL_SCHEMA.OBJECT_KEY = "+
     														"(SELECT MAX(L.OBJECT_KEY) " +
     														 "FROM AL_SCHEMA L "+ 
     														"WHERE L.NAME = AL_SCHEMA.NAME AND L.OWNER = AL_SCHEMA.OWNER AND L.DATASTORE = AL_SCHEMA.DATASTORE) " +
     												"GROUP BY "+
     												   "AL_SCHEMA.NAME, AL_SCHEMA.OBJECT_KEY, AL_SCHEMA.OWNER, AL_SCHEMA.TABLE_TYPE "+
     												"ORDER BY AL_SCHEMA.NAME";
                                                    
                                           
    private static String ALL_TABLES = 	"SELECT TABLE_ID, TABLE_NAME, TABLE_OWNER " +
    								  	"FROM ALVW_TABLEINFO where DATASTORE=? ";

    private static String TABLE_BY_NAME = 	"SELECT OBJECT_KEY, NAME, OWNER, TABLE_TYPE " +
    								  		"FROM AL_SCHEMA WHERE OBJECT_KEY = " +
    								  		"(SELECT MAX(OBJECT_KEY) FROM AL_SCHEMA WHERE  DATASTORE=? AND NAME=? AND OWNER=? )";


    private static String DATASTORE_ATTRIBUTES = 
    							"SELECT OPTION_NAME,OPTION_VALUE, OVERFLOW_KEY from AL_SETOPTIONS " +
    							" where PARENT_OBJTYPE =5 "+
            					"AND OPTION_NAME NOT LIKE '%passw%' AND "+
            					" PARENT_OBJID=? ORDER by OPTION_NAME ";  	

    private static final String OVERFLOW_STATEMENT = 
    						 "SELECT SEQNUM, TEXT_VALUE from AL_OFLOW_OPTIONS "+
    						 "where PARENT_OBJID=? ORDER BY SEQNUM ASC";
    
    private boolean _configurationsEnabled;

    private static final DIMetaDataResource _resource =
    	(DIMetaDataResource)DIMetaDataResource.getResourceBundle();   	    
    private static final Logger _logger = Logger.getLogger(DIDatastore.class.getName());
    
    public int getDatastoreID() {
        return datastoreID;
    }

    public void setName(String datastoreName) {
        this.datastoreName = datastoreName;
    }

    public void setDatastoreID(int datastoreID){
        this.datastoreID=datastoreID;
    }

    public String getName(){
        return datastoreName;
    }

    public boolean getHasChildren(){
        return hasChildren;
    }

    public void setHasChildren(boolean val){
        hasChildren =val;
    }
    
    public ActaRepository getActaRepository(){
    	return actaRepository;
    }
    
    public DIDatastore (String  datastoreName, int datastoreID){
        this.datastoreName = datastoreName;
        this.datastoreID=datastoreID;
        hasChildren = false; // Tables will be loaded when needed later.
    }
    
    
    public static DIDatastore getDatastoreByName(ActaRepository actaRepo, String datastoreName) throws ActaException{
    	
    	SQLQueryParams query= new SQLQueryParams(DATASTORE_SQL + " DATASTORE_NAME = ? ");
    	query.insert(datastoreName,false);
    	DIDatastore[] datastores=getDatastores(actaRepo,query);
    	if(datastores.length > 0)
    		return datastores[0];
    	else{
    		_logger.severe(_resource.getMessageWithId("3012621",datastoreName));
    		throw new ActaException(_resource.getMessageWithId("3012621",datastoreName));
    	}
    }
    
    public static DIDatastore getDatastoreByID(ActaRepository actaRepo, String datastoreID) throws ActaException{
        SQLQueryParams query= new SQLQueryParams(DATASTORE_SQL + " DATASTORE_ID = ? ");
        query.insert(datastoreID);
        DIDatastore[] datastores=getDatastores(actaRepo,query);
        if(datastores.length > 0)
             return datastores[0];
        else{
        	_logger.severe(_resource.getMessageWithId("3012622",datastoreID));
            throw new ActaException(_resource.getMessageWithId("3012622",datastoreID));
        }
    }
    
    
    
    public static DIDatastore[] getAllDatastoresWithChildCount(ActaRepository actaRepo)throws ActaException{
    	return getDatastoresWithChildCount(actaRepo, ALL_DATASTORE_WITH_CHILD_COUNT_SQL);
    }
    
    public static DIDatastore[] getAllDatastores(ActaRepository actaRepo)throws ActaException{
    	return getDatastores(actaRepo, new SQLQueryParams(DATASTORE_SQL+ ALL_DATASTORES));
    }
    
    private static DIDatastore[] getDatastoresWithChildCount(ActaRepository actaRepo, String sql) throws ActaException{
    Connection conn = null;
    Statement stat = null;
    ResultSet rs = null;
    ArrayList datastores = new ArrayList();
    try {
        conn = actaRepo.getConnectionToRepository();
        if (actaRepo.getRepositoryDbType() == 4) {
            stat = conn.createStatement(ResultSet.TYPE_FORWARD_ONLY,
                    ResultSet.CONCUR_READ_ONLY);
        } else {
            stat = conn.createStatement();
        }
        stat.setFetchSize(1000);
        _logger.finer("SQL Execution: " +sql);
        rs = stat.executeQuery(sql);
        while (rs.next()) {
            DIDatastore ds = new DIDatastore(rs.getString(1), rs.getInt(2));
            int childrenCount = rs.getInt(3);
            if (childrenCount > 0)
                ds.setHasChildren(true);
            else
                ds.setHasChildren(false);
                ds.setRepository(actaRepo);
                datastores.add(ds);
        }
    }
    catch (SQLException ex) {
        _logger.severe(ex.getLocalizedMessage());
        throw new ActaException(ex);
    }
    finally {
           try {
               if (rs != null) {
                   rs.close();
               }
           }
           catch (SQLException ex) {
               _logger.severe(ex.getLocalizedMessage());
           }
           try {
               if (stat != null) {
                   stat.close();
               }
           }
           catch (SQLException ex) {
               _logger.severe(ex.getLocalizedMessage());
           }
           try {
               if (conn != null) {
                   conn.close();
               }
           }
           catch (SQLException ex) {
               _logger.severe(ex.getLocalizedMessage());
           }
           rs = null;
           stat = null;
           conn = null;
       }
    return (DIDatastore[])datastores.toArray(new DIDatastore[] {});
    }
    
    
    
    
    
    private static DIDatastore[] getDatastores(ActaRepository actaRepo, SQLQueryParams sql) throws ActaException{
    	Connection conn = null;
    	PreparedStatement prepStat= null;
    	ResultSet rs = null;
    	ArrayList datastores = new ArrayList();
    	try {
    		conn = actaRepo.getConnectionToRepository();
    		prepStat = conn.prepareStatement(sql.getQuery());
    		_logger.finer("SQL Execution: " + sql.createSQLStatement());
			rs = sql.setPreparedStatement(prepStat).executeQuery();
    		while (rs.next()) {
    			DIDatastore ds = new DIDatastore(rs.getString(1), rs.getInt(2));
    			ds.setRepository(actaRepo);
    		 	datastores.add(ds);
    	    }
    	}
    	catch (SQLException ex) {
    		_logger.severe(ex.getLocalizedMessage());
    		throw new ActaException(ex);
    	}
    	finally {
                   try {
                       if (rs != null) {
                    	   rs.close();
                       }
                   }
                   catch (SQLException ex) {
                       _logger.severe(ex.getLocalizedMessage());
                   }
                   try {
                       if (prepStat != null) {
                    	   prepStat.close();
                       }
                   }
                   catch (SQLException ex) {
                       _logger.severe(ex.getLocalizedMessage());
                   }
                   try {
                       if (conn != null) {
                           conn.close();
                       }
                   }
                   catch (SQLException ex) {
                	   _logger.severe(ex.getLocalizedMessage());
                   }
                   rs = null;
                   prepStat = null;
                   conn = null;
    	}
    	return (DIDatastore[])datastores.toArray(new DIDatastore[] {});
    }
    
    
    
    private void setRepository(ActaRepository actaRepo){
        this.actaRepository=actaRepo;
    }
    
    public DITable getTableByName(String dsname, String tableName,String owner) throws ActaException{
    	Connection conn= null;
    	PreparedStatement stat = null;
    	ResultSet rs = null;
    	DITable table = null;
    	try
            {
                _logger.finer("SQL Execution: " + TABLE_BY_NAME
                    + " Table=" + dsname + "." + owner + "." + tableName);
    	conn = actaRepository.getConnectionToRepository();
    	stat= conn.prepareStatement(TABLE_BY_NAME);
    	stat.setString(1,dsname);
    	stat.setString(2,tableName);
    	stat.setString(3, owner);
    	rs=stat.executeQuery();
    	if(rs.next()){
    		int id = rs.getInt(1);
    		String name = rs.getString(2);
    		String ownerName = rs.getString(3);
    		String tableType = rs.getString(4);
    		table = new DITable(this, name, ownerName, id);
    		table.setType(tableType);
    	}
    	}
    	catch (SQLException ex) {
    		_logger.severe(ex.getLocalizedMessage());
    		throw new ActaException(ex);
    	    	}
    			finally {
                           try {
                               if (rs != null) {
                            	   rs.close();
                              }
                          }
                          catch (SQLException ex) {
                             _logger.severe(ex.getLocalizedMessage());
                          }
                          try {
                        	  if (stat != null) {
                            	   stat.close();
                              }
                          }
                          catch (SQLException ex) {
                 	       _logger.severe(ex.getLocalizedMessage());
                          }
                          try {
                              if (conn != null) {
                                  conn.close();
                              }
                           }
                          catch (SQLException ex) {
                            _logger.severe(ex.getLocalizedMessage());
                          }
                           rs = null;
                           stat = null;
                           conn = null;
                      }
    	if(table == null)
    		throw new ActaException(_resource.getMessageWithId("3012623",tableName,dsname));
    	return table;
    }


    public DITable[] getTablesWithChildCount() throws ActaException{

        if(actaRepository == null)
            return new DITable[] {};
            
        Connection conn = null;
        PreparedStatement stat = null;
        ResultSet rs = null;
        ArrayList tables = new ArrayList();
        try
        {
            _logger.finer("SQL Execution: " + ALL_TABLES_WITH_CHILD_COUNT_SQL);
            conn = actaRepository.getConnectionToRepository();
            if (actaRepository.getRepositoryDbType() == 4) {
                stat = conn.prepareStatement(ALL_TABLES_WITH_CHILD_COUNT_SQL,
                        ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

            } else {
                stat = conn.prepareStatement(ALL_TABLES_WITH_CHILD_COUNT_SQL);

            }
            stat.setString(1, datastoreName);
            stat.setFetchSize(1000);
            rs = stat.executeQuery();
            while(rs.next()){
                String name = rs.getString(1);
                int id = rs.getInt(2);
                String owner = rs.getString(3);
                DITable table = new DITable(this, name, owner,id);
                String tableType = rs.getString(4);
                table.setType(tableType);
                int hasChildren = rs.getInt(5);
                if (hasChildren > 0)
                    table.setHasChildren(true);
                else
                    table.setHasChildren(false);
                    tables.add(table);
            }
        }
        catch (SQLException ex)
        {
        	 _logger.severe(ex.getLocalizedMessage());
            throw new ActaException(ex);
        }
        finally {
               try {
                   if (rs != null) {
                       rs.close();
                   }
               }
               catch (SQLException ex) {
                   _logger.severe(ex.getLocalizedMessage());
               }
               try {
                   if (stat != null) {
                       stat.close();
                   }
               }
               catch (SQLException ex) {
                   _logger.severe(ex.getLocalizedMessage());
               }
               try {
                   if (conn != null) {
                       conn.close();
                   }
               }
               catch (SQLException ex) {
                   _logger.severe(ex.getLocalizedMessage());
               }
               rs = null;
               stat = null;
               conn = null;
           }
        return (DITable[])tables.toArray(new DITable[] {});
    }

    public DITable[] getTables() throws ActaException{

    	if(actaRepository == null)
    		return new DITable[] {};

    	Connection conn = null;
    	PreparedStatement stat = null;
    	ResultSet rs = null;
    	ArrayList tables = new ArrayList();
        try {
        	_logger.finer("SQL Execution: " + ALL_TABLES);
    		conn = actaRepository.getConnectionToRepository();
        	stat = conn.prepareStatement(ALL_TABLES);
         	stat.setString(1, datastoreName);
                rs = stat.executeQuery();
                while (rs.next()) {
                	int id = rs.getInt("TABLE_ID");
                	String name = rs.getString("TABLE_NAME");
                    String owner = rs.getString("TABLE_OWNER");
                	DITable table = new DITable(this, name, owner, id );
                	tables.add(table);
                }
        }
    	catch (SQLException ex) {
    		_logger.severe(ex.getLocalizedMessage());
            throw new ActaException(ex);
        }
        finally {
               try {
                   if (rs != null) {
                       rs.close();
                   }
               }
               catch (SQLException ex) {
                   _logger.severe(ex.getLocalizedMessage());
               }
               try {
                   if (stat != null) {
                       stat.close();
                   }
               }
               catch (SQLException ex) {
                   _logger.severe(ex.getLocalizedMessage());
               }
               try {
                   if (conn != null) {
                       conn.close();
                   }
               }
               catch (SQLException ex) {
                   _logger.severe(ex.getLocalizedMessage());
               }
               rs = null;
               stat = null;
               conn = null;
        }
        return (DITable[])tables.toArray(new DITable[] {});
    }

    public Properties getAttributes() throws ActaException{
    	if(datastoreAttributes.size() <= 0)
    		LoadAttributes();
	return datastoreAttributes;
    }



    /**
     * Load all datastore attributes for this datastore
     * @throws ActaException
     */
    public void LoadAttributes() throws ActaException {
    	datastoreAttributes.clear();

        Connection conn = null;
    	PreparedStatement stat = null;
    	PreparedStatement overflowstat = null;
 	ResultSet rs = null;
 	Properties temp = new Properties();
 	temp.clear();
    	try
                {
    		_logger.finer("SQL Prepare: " + DATASTORE_ATTRIBUTES);
    		_logger.finer("SQL Prepare: " + OVERFLOW_STATEMENT);
          	conn = actaRepository.getConnectionToRepository();
    		stat = conn.prepareStatement(DATASTORE_ATTRIBUTES);

    		stat.setInt(1,datastoreID);
    		
                _logger.finer("SQL Execution: " + DATASTORE_ATTRIBUTES+ "Datasore ID =" +datastoreID);
    		rs=stat.executeQuery();
    		while(rs.next())
                    {
                        String attrName = rs.getString(OPTION_NAME);
                        String attrValue= rs.getString(OPTION_VALUE);
                        int overFlowKey = rs.getInt("OVERFLOW_KEY");
                        if(overFlowKey > 0)
                            {
                                Integer key = new Integer(overFlowKey);
                                temp.setProperty(attrName, key.toString());
                            }
                        datastoreAttributes.setProperty(attrName, attrValue);
                    }
    		rs.close();
    		overflowstat = conn.prepareStatement(OVERFLOW_STATEMENT);
                Enumeration e = temp.keys();
    		while(e.hasMoreElements())
                    {
                        String name = e.nextElement().toString();
    			String value = temp.get(name).toString();
    			String attrValue=datastoreAttributes.getProperty(name);
                        _logger.finer("SQL Execution: "
                            + OVERFLOW_STATEMENT);
    			String overFlowString = readOverFlowValue(overflowstat, Integer.parseInt(value));
    			attrValue = attrValue + overFlowString;
                        datastoreAttributes.setProperty(name, attrValue);
                    }
                // parse the XML database profiles
                parseDatastoreConfiguration();

                // handle weird cases
                String applicationType = datastoreAttributes.getProperty("application_type");
                String databaseType = datastoreAttributes.getProperty("database_type");
                if("Custom".equals(applicationType)){
                    if("TREX".equals(databaseType)){
                        // get the TREX version
                        String version = datastoreAttributes.getProperty("trex_version");
                        if(version!=null ){
                            version = version.replaceAll("TREX","BWA");
                            datastoreAttributes.setProperty("trex_version", version);
                        }
                        datastoreAttributes.setProperty("database_type","BWA");
                        
                    }
                    
                    if("ODBC".equals(databaseType)){
			String odbcDBType = datastoreAttributes.getProperty("odbc_database_type");
			if("MySQL".equalsIgnoreCase(odbcDBType)){
			    datastoreAttributes.setProperty("database_type", "MySQL");
			}else if("Data Federator".equalsIgnoreCase(odbcDBType)){
			    datastoreAttributes.setProperty("database_type","Data Federator");
			}else if("NETEZZA".equalsIgnoreCase(odbcDBType)){
				datastoreAttributes.setProperty("database_type","NETEZZA");
			}
                        else if ("HP Neoview".equalsIgnoreCase(odbcDBType)){
                        	datastoreAttributes.setProperty("database_type","HP Neoview");
                        }
			
                    }
                }
    	}
     	catch (SQLException ex) {
    		_logger.severe(ex.getLocalizedMessage());
            throw new ActaException(ex);
        }
    	finally {
                   try {
                       if (rs != null) {
                    	   rs.close();
                       }
                   }
                   catch (SQLException ex) {
                	   _logger.severe(ex.getLocalizedMessage());
                   }
                    try {
                        if (stat != null) {
                     	   stat.close();
                        }
                    }
                    catch (SQLException ex) {
                 	   _logger.severe(ex.getLocalizedMessage());
                    }
                    try {
                        if (overflowstat != null) {
                     	   overflowstat.close();
                        }
                    }
                    catch (SQLException ex) {
                 	   _logger.severe(ex.getLocalizedMessage());
                    }
                    try {
                        if (conn != null) {
                            conn.close();
                        }
                    }
                    catch (SQLException ex) {
                 	   _logger.severe(ex.getLocalizedMessage());
                    }
                   rs = null;
                   stat = null;
                    overflowstat = null;
                   conn = null;
    	}
      }

    /**
     * Parse the database configuration settings and set them into the properties file
     */
    private void parseDatastoreConfiguration()
    {
        // get the configurations XML
        String profileXML = (String) datastoreAttributes.get(DB_PROFILES);
        datastoreAttributes.remove(DB_PROFILES);

        _configurationsEnabled = false;

        String enabled = (String) datastoreAttributes.get(DB_PROFILE_ENABLED);
        if (!"yes".equalsIgnoreCase(enabled))
        {
            return;
        }

        _configurationsEnabled = true;

        AwXMLRowDatasource xmlRowDatasource = new AwXMLRowDatasource(profileXML);
        // Loop over all the rows
        while (xmlRowDatasource.nextRow())
        {
            HashMap columnNameValues = xmlRowDatasource.getColumnValues();

            // check for the default option
            String defaultProfile = (String) columnNameValues.get(XML_DS_PROFILE_DEFAULT);
            if ("true".equalsIgnoreCase(defaultProfile))
            {
                datastoreAttributes.putAll(columnNameValues);
                return;
            }
        }
    }

    /**
     * Get the name of the configuration profile used
     * @return the name of the configuration profile used, '' if none is set
     */
    public String getConfigurationName()
    {
        String configName = datastoreAttributes.getProperty(XML_DS_PROFILE_NAME);
        if (configName == null)
        {
            configName = "";
        }
        return configName;
    }

    private String readOverFlowValue(PreparedStatement overflowstat, int overFlowKey) throws SQLException{

    	overflowstat.setInt(1, overFlowKey);
    	ResultSet rs = overflowstat.executeQuery();
    	StringBuffer result = new StringBuffer();
        final int specialChar= 3; // \u0003
    	String specialString = new String(new char[]{ (char) specialChar });
    	while(rs.next()){
    		String optionValue = rs.getString(2);
            int indexOfSpecialChar = optionValue.lastIndexOf(specialChar, optionValue.length());
            if(indexOfSpecialChar >= 0 && optionValue.endsWith(specialString)) {
                result.append(optionValue.substring(0,indexOfSpecialChar));
            }else{
                result.append(optionValue);
            }
    	}
    	rs.close();
    	return result.toString();
    }

    public int getDatastoreType() {
    	int datastoreType = -1;
    	String applicationType = datastoreAttributes.getProperty("application_type");
    	String databaseType = datastoreAttributes.getProperty("database_type");

    	if("Custom".equals(applicationType)){
    		if("Oracle".equals(databaseType)){
    			datastoreType =  DATASTORE_CUSTOM_ORACLE;
    		}else if("Sybase".equals(databaseType)){
    			datastoreType =  DATASTORE_CUSTOM_SYBASE;
    		}else if("DB2".equals(databaseType)){
    			datastoreType =  DATASTORE_CUSTOM_DB2;
    		}else if("Informix".equals(databaseType)){
    			datastoreType =  DATASTORE_CUSTOM_INFORMIX;
    		}else if("Microsoft_SQL_Server".equals(databaseType)){
    			datastoreType =  DATASTORE_CUSTOM_MSSQL;
    		}
                else if("BWA".equals(databaseType)){
   			datastoreType = DATASTORE_CUSTOM_TREX;                     
                }
    		else if("Memory".equals(databaseType)){
    			datastoreType = DATASTORE_MEMDS;    			
    		}else if("ODBC".equals(databaseType) || "MySQL".equals(databaseType)){
    			//in that case, check the odbc_database_type
    			String odbcDBType = datastoreAttributes.getProperty("odbc_database_type");    			
    			if("MySQL".equalsIgnoreCase(odbcDBType)){
    				datastoreType = DATASTORE_CUSTOM_MYSQL;
    				datastoreAttributes.setProperty("database_type","MySQL");
    			}
    		}else if("ODBC".equals(databaseType) || "Data Federator".equals(databaseType)){
    			//in that case, check the odbc_database_type
    			String odbcDBType = datastoreAttributes.getProperty("odbc_database_type");    			
    			if("Data Federator".equalsIgnoreCase(odbcDBType)){
    				datastoreType = DATASTORE_CUSTOM_DATAFEDERATOR;
    				datastoreAttributes.setProperty("database_type","Data Federator");
    			}
    		}
    		else if("ODBC".equals(databaseType) || "NETEZZA".equals(databaseType)){
				//in that case, check the odbc_database_type
				String odbcDBType = datastoreAttributes.getProperty("odbc_database_type");    			
				if("NETEZZA".equalsIgnoreCase(odbcDBType)){
    				datastoreType = DATASTORE_CUSTOM_NETEZZA;
    				datastoreAttributes.setProperty("database_type","NETEZZA");
				}
    		}
    		else if("ODBC".equals(databaseType) || "HP Neoview".equals(databaseType)){
				//in that case, check the odbc_database_type
				String odbcDBType = datastoreAttributes.getProperty("odbc_database_type");    			
				if("HP Neoview".equalsIgnoreCase(odbcDBType)){
    				datastoreType = DATASTORE_CUSTOM_NEOVIEW;
    				datastoreAttributes.setProperty("database_type","HP Neoview");
				}
    		}
    	}
    	else if("Adapter".equals(applicationType)){
    		datastoreType =  DATASTORE_ADAPTER;
    	}else  if("R/3".equals(applicationType)){
    		datastoreType =  DATASTORE_R3;
    	}else if("JDE World".equals(applicationType)){
    		datastoreType =  DATASTORE_JDE_WORLD;
    	}else if("JDE One World".equals(applicationType)){
    		datastoreType =  DATASTORE_JDE_ONE_WORLD;
    	} 
        return datastoreType;
    }
    
    /**
     * Get the module owner for the alias, if one exists
     * @param aliasName the name of the alias to map
     * @return the module owner for the alias, or the aliasName if none exists
     */
    public String getOwnerNameForAlias(String aliasName)
    {
        // aliases are only used when configurations are enabled
        if (!_configurationsEnabled)
        {
            return aliasName;
        }
        int i = 0;
        while (true)
        {
            i++;
            String foundAlias =  datastoreAttributes.getProperty(DB_ALIAS_NAME + i);
            // no more aliases
            if (foundAlias == null || foundAlias.trim().length() == 0)
            {
                break;
            }
            // have we found a match
            if (foundAlias.equals(aliasName))
            {
                String aliasResult = datastoreAttributes.getProperty(DB_ALIAS_VAULE + i);
                if(aliasResult == null){
                    aliasResult = aliasName;
                }
                return aliasResult;
            }
        }

        // nothing found, use the original name
        return aliasName;
    }

}
