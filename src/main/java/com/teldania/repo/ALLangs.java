/*
 * Holds SQL fragments and queries over the AL_LANG table, plus two operations run against it.
 * Callers concatenate the column lists, FROM joins and WHERE fragments. Most WHERE fragments begin
 * with AND and so need a WHERE before them, and several carry ? placeholders whose binding order
 * follows the order of concatenation. updateSecUser runs through executeUpdate, while
 * getLangeKeyForObject uses a raw JDBC connection. The static key-query getters wrap their text
 * with SQLQueryParams.wrapQuery only for database types 0 and 9.
 */
package com.teldania.repo;

import com.teldania.util.ActaException;
import com.teldania.util.SQLQueryParams;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class ALLangs extends ALRepoObject {
    private static final String UPDATE_SQL_SEC_USER = "UPDATE AL_LANG SET SEC_USER = ? WHERE SEC_USER = ?";
    private static final String UPDATE_SQL_SEC_USER_COUT = "UPDATE AL_LANG SET SEC_USER_COUT = ? WHERE SEC_USER_COUT = ?";
    private static final String GET_LANG_KEY = "select OBJECT_KEY from AL_LANG where GUID=? and OBJECT_TYPE=?";
    protected static final String ALL_COLUMNS = 

	    "OBJECT_KEY, " + 
	    "T1.OBJECT_TYPE, " + 
	    "NAME, " + 
	    "VERSION, " + 
	    "TYPE, " + 
	    "GUID, " + 
	    "OWNER, " + 
	    "DATASTORE, " + 
	    "NORMNAME, " + 
	    "STATE, " + 
	    "CHECKOUT_DT, " + 
	    "CHECKOUT_REPO, " + 
	    "CHECKIN_DT, " + 
	    "CHECKIN_REPO, " + 
	    "LABEL_DT, " + 
	    "LABEL, " + 
	    "COMMENTS, " + 
	    "LANGSIZE, " + 
	    "SEC_USER, " + 
	    "SEC_USER_COUT";

	/**
	 * Needs the AL_EXPORT_HISTORY join aliased T3; a row with no export match yields 'false'.
	 */
	public static final String COLUMN_EXPORTED = 
        	"(CASE WHEN (T3.CONFIRMATION_ID IS NULL) THEN 'false' ELSE  'true' END) as IS_EXPORTED";
        
    /**
     * Needs the AL_ATTR join aliased T5 from FROM_CLAUSE_DATE_MODIFIED; an object without a
     * Date_modified attribute gets null here.
     */
    public static final String COLUMN_DATE_MODIFIED = 
        	"T5.ATTR_VALUE as DATE_MODIFIED";
    
    
    
    protected static final String ALL_COLUMNS_EXPORTED = 
            ALL_COLUMNS + ", " + COLUMN_EXPORTED;

    
    protected static final String ALL_COLUMNS_GETLATEST = 
        ALL_COLUMNS_EXPORTED + ", " + COLUMN_DATE_MODIFIED;

    /**
     * Same columns as ALL_COLUMNS, but VERSION, LABEL_DT and LABEL come from the AL_LABEL join T2,
     * and NORMNAME is qualified with T1 because both tables have that column.
     */
    protected static final String ALL_COLUMNS_LABEL = 

	"OBJECT_KEY, " + 
	"T1.OBJECT_TYPE, " + 
	"NAME, " + 
	"T2.VERSION, " + 
	"TYPE, " + 
	"GUID, " + 
	"OWNER, " + 
	"DATASTORE, " + 
	"T1.NORMNAME, " + 
	"STATE, " + 
	"CHECKOUT_DT, " + 
	"CHECKOUT_REPO, " + 
	"CHECKIN_DT, " + 
	"CHECKIN_REPO, " + 
	"T2.LABEL_DT, " + 
	"T2.LABEL, " + 
	"COMMENTS, " + 
	"LANGSIZE, " + 
	"SEC_USER, " + 
        "SEC_USER_COUT";

    protected static final String ALL_COLUMNS_GETBYLABEL = 
        ALL_COLUMNS_LABEL + ", " + COLUMN_EXPORTED + ", " + COLUMN_DATE_MODIFIED;
    
    protected static final String ALL_COLUMNS_GETBYLABEL_NO_EXPORTED = 
        ALL_COLUMNS_LABEL + ", " + COLUMN_DATE_MODIFIED;

    


    
    protected static final String FROM_CLAUSE = " FROM AL_LANG T1";
    

    public static final String FROM_CLAUSE_EXPORTED = " LEFT OUTER JOIN AL_EXPORT_HISTORY T3 ON (T1.GUID = T3.OBJECT_GUID)";
    /**
     * Adds a placeholder for the label in the join condition, so that value must be bound before
     * any WHERE parameters.
     */
    public static final String FROM_CLAUSE_EXPORTED_GETBYLABEL = " LEFT OUTER JOIN AL_EXPORT_HISTORY T3 ON (T1.GUID = T3.OBJECT_GUID) AND (? = T3.OBJECT_LABEL)";
    
    public static final String FROM_CLAUSE_EXPORTED_NAME = " LEFT OUTER JOIN AL_EXPORT_HISTORY T3 ON (T1.NAME = T3.OBJECT_NAME)";
    public static final String FROM_CLAUSE_EXPORTED_NAME_GETBYLABEL = " LEFT OUTER JOIN AL_EXPORT_HISTORY T3 ON (T1.NAME = T3.OBJECT_NAME) AND (? = T3.OBJECT_LABEL)";
    
    public static final String FROM_CLAUSE_DATE_MODIFIED = " LEFT OUTER JOIN AL_ATTR T5 ON T1.OBJECT_KEY = T5.PARENT_OBJID AND T1.OBJECT_TYPE = T5.PARENT_OBJ_TYPE AND T5.ATTR_NAME = 'Date_modified'";

    public static final String FROM_CLAUSE_GETBYLABEL = " LEFT OUTER JOIN AL_LABEL T2 ON (T1.OBJECT_TYPE = T2.OBJECT_TYPE) AND (T1.NORMNAME = T2.NORMNAME) AND (T1.VERSION = T2.VERSION)";
    
    /**
     * Keeps only the highest version per GUID and object type; the _NAME variant groups by name
     * instead.
     */
    protected static final String WHERE_CLAUSE_GETLATEST = " AND VERSION = (SELECT MAX(VERSION) FROM AL_LANG T2 WHERE T2.GUID = T1.GUID AND T2.OBJECT_TYPE = T1.OBJECT_TYPE)"; 
    protected static final String WHERE_CLAUSE_GETLATEST_NAME = " AND VERSION = (SELECT MAX(VERSION) FROM AL_LANG T2 WHERE T2.NAME = T1.NAME AND T2.OBJECT_TYPE = T1.OBJECT_TYPE)"; 
    public static final String WHERE_CLAUSE_GETBYLABEL = " AND T2.LABEL = ?";
    /**
     * Keeps rows with no export (null CONFIRMATION_ID) or the row of the highest confirmation for
     * that GUID and type; the GETBYLABEL variant adds a label parameter to the subquery.
     */
    public static final String WHERE_CLAUSE_EXPORTED = " AND (CONFIRMATION_ID IS NULL OR CONFIRMATION_ID = (SELECT MAX(CONFIRMATION_ID) FROM AL_EXPORT_HISTORY T4 WHERE T4.OBJECT_GUID = T3.OBJECT_GUID AND T4.OBJECT_TYPE = T3.OBJECT_TYPE))";
    public static final String WHERE_CLAUSE_EXPORTED_GETBYLABEL = " AND (CONFIRMATION_ID IS NULL OR CONFIRMATION_ID = (SELECT MAX(CONFIRMATION_ID) FROM AL_EXPORT_HISTORY T4 WHERE T4.OBJECT_GUID = T3.OBJECT_GUID AND T4.OBJECT_TYPE = T3.OBJECT_TYPE AND T4.OBJECT_LABEL = ?))";
    public static final String WHERE_CLAUSE_EXPORTED_NAME = " AND (CONFIRMATION_ID IS NULL OR CONFIRMATION_ID = (SELECT MAX(CONFIRMATION_ID) FROM AL_EXPORT_HISTORY T4 WHERE T4.OBJECT_NAME = T3.OBJECT_NAME AND T4.OBJECT_TYPE = T3.OBJECT_TYPE))";

    /**
     * Carries its own FROM clause, keeps the highest version per GUID, and excludes three fixed
     * names.
     */
    protected static final String s_whereClause =
		" FROM AL_LANG T1" +
		" WHERE " +
		"VERSION IN (SELECT MAX(VERSION)" +
		" FROM AL_LANG T2" +
		" WHERE T1.GUID = T2.GUID)" +
		" AND NAME <> 'CD_DF_d0cafae2'" +
		" AND NAME <> 'di_df_al_mach_info'" +
		" AND NAME <> '__DF_DS_JIT_VIEWDATA_'";

    

    
    public static final String WHERE_NAME = " AND NORMNAME = ?";
    public static final String WHERE_NAME_LABEL = " AND T1.NORMNAME = ?";
    /**
     * Unlike the other fragments this one begins with WHERE; it binds the normalized name and then
     * the object type.
     */
    protected static final String WHERE_NAME_TYPE = " WHERE NORMNAME = ? AND OBJECT_TYPE = ? AND VERSION = (SELECT MAX(VERSION) FROM AL_LANG T2 WHERE T2.GUID = T1.GUID AND T2.OBJECT_TYPE = T1.OBJECT_TYPE)";
    
    /**
     * Ends at LIKE, so the caller must append the pattern.
     */
    public static final String WHERE_NAME_FILTER = " AND NAME LIKE ";
    
    /**
     * The name is bound twice, once for the version subquery and once for the outer filter.
     */
    public static final String GET_DATAFLOW_KEY_QUERY = 
          "SELECT OBJECT_KEY FROM AL_LANG "
        + "WHERE VERSION = (SELECT MAX(VERSION) FROM AL_LANG WHERE NAME = ? AND OBJECT_TYPE = 1 AND TYPE IN (0, 1)) AND NAME = ?";
        
    /**
     * Selects the key of the latest version of a name among rows with OBJECT_TYPE 0 and TYPE 0; it
     * takes one name parameter.
     */
    private static final String GET_JOB_KEY_QUERY = 
        "select T.OBJECT_KEY " +
        "from AL_LANG T " +
        "where T.OBJECT_TYPE = 0 AND T.TYPE = 0 AND T.NAME = ? " +
        "AND T.VERSION = (select max(T1.VERSION) FROM AL_LANG T1 where T1.NAME = T.NAME and T1.OBJECT_TYPE = 0 and T1.TYPE = 0)";


    public ALLangs(ActaRepository om){
		super(om);
	}

	@Override
	protected ALRepoObject createNewObject(ActaRepository om, ActaDataSet ds) {
		return new ALLangs(om);
	}

	/**
	 * Changes every row whose SEC_USER equals userName to userCuid, then does the same for
	 * SEC_USER_COUT in a separate statement.
	 */
	public void updateSecUser(String userName, String userCuid) throws ActaException{
		SQLQueryParams updatesql = new SQLQueryParams(UPDATE_SQL_SEC_USER);
		updatesql.insert(userCuid);
		updatesql.insert(userName);
		executeUpdate(updatesql);

		SQLQueryParams updatesql2 = new SQLQueryParams(UPDATE_SQL_SEC_USER_COUT);
		updatesql2.insert(userCuid);
		updatesql2.insert(userName);
		executeUpdate(updatesql2);
		
	}
	
	/**
	 * Looks up OBJECT_KEY by GUID and object type, and objectType must parse as an int. If several
	 * rows match, the key from the last row read is returned. With no match the result is null,
	 * and any exception, a parse failure included, is logged and also gives null.
	 */
	public String getLangeKeyForObject(String objectID,String objectType){
		String langKey = null;
		Connection conn = null;
		PreparedStatement preStat = null;
	    ResultSet rs = null;
	     try{        	      
	    	 conn = this.getActaRepository().getConnectionToRepository();	
	         preStat = conn.prepareStatement(GET_LANG_KEY);
	         preStat.setString(1, objectID);
	         preStat.setInt(2, Integer.parseInt(objectType));
	         rs = preStat.executeQuery();
        
	         while (rs.next())
	        	 langKey = rs.getString("OBJECT_KEY");  
	        
		}catch(Exception e){
			_logger.severe(e.getLocalizedMessage());
		}finally{
	        // Closes the statement and then the connection; a failure while closing is logged, not
	        // thrown.
	        try {
	            if (preStat != null) {	            	
	            	preStat.close();
	            }
	            if (conn != null) {
	                conn.close();
	            }
	        } catch (Exception e) {
	        	_logger.severe(e.getLocalizedMessage());
	        }
		}
		
		return langKey;
	}
	
	/**
	 * For types 0 and 9 the query is wrapped twice, with the second call passing 2.
	 */
	public static String getDataflowKeyQuery(int dbType)
	{
		switch(dbType)
		{
		case 0:
		case 9:			
		{
			String query= SQLQueryParams.wrapQuery(GET_DATAFLOW_KEY_QUERY, dbType);
			query = SQLQueryParams.wrapQuery(query, dbType,2);
			return query;
		}
		default:
			return GET_DATAFLOW_KEY_QUERY;
		}
	}
	public static String getJobKeyQuery(int dbType)
	{
		switch(dbType)
		{
		case 0:
		case 9:			
		{
			String query= SQLQueryParams.wrapQuery(GET_JOB_KEY_QUERY, dbType);
			return query;
		}
		default:
			return GET_JOB_KEY_QUERY;
		}
	}
}
