/*
 * Lists, fetches and counts datastore entries from the AL_LANG repository table, either at their
 * latest version or as recorded under a label. A label that is null, empty or "latest" in any case
 * selects the latest version; any other value is treated as a label name. Each method picks one of
 * the SQL constants, which all share WHERE_CLAUSE, and may append a NAME filter. It wraps the SQL
 * in SQLQueryParams, binds the label where needed, and runs it through the inherited executeQuery
 * or getCount. getDatabases then sets export status on labeled results and filters the list either
 * by central-repository flag or by the user's object permissions.
 */
package com.teldania.repo;

import com.teldania.util.ActaException;
import com.teldania.util.SQLQueryParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Set;

/**
 * ALDatabases
 * 	Provides access to Databases in the Repository
 * 
 */
public class ALDatabases extends ALLangs{

    /**
     * Set from the constructor's where argument; the one-argument constructor stores an empty
     * string.
     */
    private String whereClause;

    /**
     * Appended to every AL_LANG query here: keeps rows of object type 5 and skips the one
     * datastore named in the literal. Because it opens the WHERE, anything appended after it must
     * begin with AND.
     */
    private static final String WHERE_CLAUSE = 
           " WHERE T1.OBJECT_TYPE = 5 AND " + // Datastores
           "NAME <> 'CD_DS_d0cafae2'"; // ignore this datastore

    /**
     * The correlated MAX(VERSION) subquery keeps one version per GUID and object type. The
     * export-history join can match several rows, so the last condition keeps only the row with
     * the highest CONFIRMATION_ID, or the row with no history at all. IS_EXPORTED is 'true'
     * whenever a history row matched, and DATE_MODIFIED is null when the object has no
     * Date_modified attribute.
     */
    private static final String GET_LATEST_VERSION = 
        " SELECT OBJECT_KEY, T1.OBJECT_TYPE, NAME, VERSION, TYPE, GUID, OWNER, DATASTORE, NORMNAME, STATE, CHECKOUT_DT, CHECKOUT_REPO, CHECKIN_DT, CHECKIN_REPO, LABEL_DT, LABEL, COMMENTS, LANGSIZE, SEC_USER, SEC_USER_COUT," +
        " (CASE WHEN (T3.CONFIRMATION_ID IS NULL) THEN 'false' ELSE  'true' END) as IS_EXPORTED," +
        " T5.ATTR_VALUE as DATE_MODIFIED" +
        " FROM AL_LANG T1" +
        " LEFT OUTER JOIN AL_EXPORT_HISTORY T3 ON (T1.GUID = T3.OBJECT_GUID)" +
        " LEFT OUTER JOIN AL_ATTR T5 ON T1.OBJECT_KEY = T5.PARENT_OBJID AND T1.OBJECT_TYPE = T5.PARENT_OBJ_TYPE AND T5.ATTR_NAME = 'Date_modified'" +
        WHERE_CLAUSE +
        " AND VERSION = (SELECT MAX(VERSION) FROM AL_LANG T2 WHERE T2.GUID = T1.GUID AND T2.OBJECT_TYPE = T1.OBJECT_TYPE)" +
        " AND (CONFIRMATION_ID IS NULL OR CONFIRMATION_ID = (SELECT MAX(CONFIRMATION_ID) FROM AL_EXPORT_HISTORY T4 WHERE T4.OBJECT_GUID = T3.OBJECT_GUID AND T4.OBJECT_TYPE = T3.OBJECT_TYPE))";
     
    /**
     * Three placeholders, in order: the label matched against the export history's OBJECT_LABEL,
     * the label filtered on AL_LABEL, and the label whose highest CONFIRMATION_ID is kept.
     */
    private static final String GET_LABELED_VERSION = 
        " SELECT OBJECT_KEY, T1.OBJECT_TYPE, NAME, T2.VERSION, TYPE, GUID, OWNER, DATASTORE, T1.NORMNAME, STATE, CHECKOUT_DT, CHECKOUT_REPO, CHECKIN_DT, CHECKIN_REPO, T2.LABEL_DT, T2.LABEL, COMMENTS, LANGSIZE, SEC_USER, SEC_USER_COUT," +
        " (CASE WHEN (T3.CONFIRMATION_ID IS NULL) THEN 'false' ELSE  'true' END) as IS_EXPORTED," +
        " T5.ATTR_VALUE as DATE_MODIFIED" +
        " FROM AL_LANG T1" +
        " LEFT OUTER JOIN AL_LABEL T2 ON (T1.OBJECT_TYPE = T2.OBJECT_TYPE) AND (T1.NORMNAME = T2.NORMNAME) AND (T1.VERSION = T2.VERSION)" +
        " LEFT OUTER JOIN AL_EXPORT_HISTORY T3 ON (T1.GUID = T3.OBJECT_GUID) AND (? = T3.OBJECT_LABEL)" +
        " LEFT OUTER JOIN AL_ATTR T5 ON T1.OBJECT_KEY = T5.PARENT_OBJID AND T1.OBJECT_TYPE = T5.PARENT_OBJ_TYPE AND T5.ATTR_NAME = 'Date_modified'" +
        WHERE_CLAUSE +
        " AND T2.LABEL = ?" +
        " AND (CONFIRMATION_ID IS NULL OR CONFIRMATION_ID = (SELECT MAX(CONFIRMATION_ID) FROM AL_EXPORT_HISTORY T4 WHERE T4.OBJECT_LABEL = ?))";
  
    /**
     * One placeholder, the label; with no export-history join, getDatabases fills IS_EXPORTED
     * afterward. The T2.LABEL = ? condition drops rows that have no label match, so the left join
     * on AL_LABEL behaves like an inner join.
     */
    private static final String GET_LABELED_VERSION_NO_EXPORTED = 
        " SELECT OBJECT_KEY, T1.OBJECT_TYPE, NAME, T2.VERSION, TYPE, GUID, OWNER, DATASTORE, T1.NORMNAME, STATE, CHECKOUT_DT, CHECKOUT_REPO, CHECKIN_DT, CHECKIN_REPO, T2.LABEL_DT, T2.LABEL, COMMENTS, LANGSIZE, SEC_USER, SEC_USER_COUT," +
        " T5.ATTR_VALUE as DATE_MODIFIED" +
        " FROM AL_LANG T1" +
        " LEFT OUTER JOIN AL_LABEL T2 ON (T1.OBJECT_TYPE = T2.OBJECT_TYPE) AND (T1.NORMNAME = T2.NORMNAME) AND (T1.VERSION = T2.VERSION)" +
        " LEFT OUTER JOIN AL_ATTR T5 ON T1.OBJECT_KEY = T5.PARENT_OBJID AND T1.OBJECT_TYPE = T5.PARENT_OBJ_TYPE AND T5.ATTR_NAME = 'Date_modified'" +
        WHERE_CLAUSE +
        " AND T2.LABEL = ?";
    
    /**
     * One placeholder, the normalized name, which getDatabase passes in upper case.
     */
    private static final String GET_LATEST_BY_NAME = 
        " SELECT OBJECT_KEY, T1.OBJECT_TYPE, NAME, VERSION, TYPE, GUID, OWNER, DATASTORE, NORMNAME, STATE, CHECKOUT_DT, CHECKOUT_REPO, CHECKIN_DT, CHECKIN_REPO, LABEL_DT, LABEL, COMMENTS, LANGSIZE, SEC_USER, SEC_USER_COUT" +
        " FROM AL_LANG T1" +
        WHERE_CLAUSE +
        " AND VERSION = (SELECT MAX(VERSION) FROM AL_LANG T2 WHERE T2.GUID = T1.GUID AND T2.OBJECT_TYPE = T1.OBJECT_TYPE)" +
        " AND NORMNAME = ?"; //PREPARED STATEMENT OBJECT

    /**
     * Two placeholders in order, the label then the normalized name; version and label date come
     * from AL_LABEL, so the version returned is the one recorded under that label.
     */
    private static final String GET_LABELED_BY_NAME = 
        " SELECT OBJECT_KEY, T1.OBJECT_TYPE, NAME," +
        // VERSION should come from the label table
        " T2.VERSION, TYPE, GUID, OWNER, DATASTORE, T1.NORMNAME, STATE, CHECKOUT_DT, CHECKOUT_REPO, CHECKIN_DT, CHECKIN_REPO," +
        // LabelDT should come from the label table
        " T2.LABEL_DT, T2.LABEL, COMMENTS, LANGSIZE, SEC_USER, SEC_USER_COUT" +
        " FROM AL_LANG T1" +
        " LEFT OUTER JOIN AL_LABEL T2 ON (T1.OBJECT_TYPE = T2.OBJECT_TYPE) AND (T1.NORMNAME = T2.NORMNAME) AND (T1.VERSION = T2.VERSION)" +
        WHERE_CLAUSE +
        " AND T2.LABEL = ?" +
        " AND T1.NORMNAME = ?";
    
	/**
	 * Repeats the joins and conditions of GET_LATEST_VERSION, so with the same name filter it
	 * counts the rows that query lists.
	 */
	private static final String GET_LATEST_VERSION_COUNT = 
		" SELECT COUNT(1) as OBJECT_COUNT" +
		" FROM AL_LANG T1" +
		" LEFT OUTER JOIN AL_EXPORT_HISTORY T3 ON (T1.GUID = T3.OBJECT_GUID)" +
		" LEFT OUTER JOIN AL_ATTR T5 ON T1.OBJECT_KEY = T5.PARENT_OBJID AND T1.OBJECT_TYPE = T5.PARENT_OBJ_TYPE AND T5.ATTR_NAME = 'Date_modified'" +
		WHERE_CLAUSE +
		" AND VERSION = (SELECT MAX(VERSION) FROM AL_LANG T2 WHERE T2.GUID = T1.GUID AND T2.OBJECT_TYPE = T1.OBJECT_TYPE)" +
		" AND (CONFIRMATION_ID IS NULL OR CONFIRMATION_ID = (SELECT MAX(CONFIRMATION_ID) FROM AL_EXPORT_HISTORY T4 WHERE T4.OBJECT_GUID = T3.OBJECT_GUID AND T4.OBJECT_TYPE = T3.OBJECT_TYPE))";
    
	/**
	 * One placeholder, the label.
	 */
	private static final String GET_LABELED_VERSION_COUNT = 
		" SELECT COUNT(1) as OBJECT_COUNT" +
		" FROM AL_LANG T1" +
		" LEFT OUTER JOIN AL_LABEL T2 ON (T1.OBJECT_TYPE = T2.OBJECT_TYPE) AND (T1.NORMNAME = T2.NORMNAME) AND (T1.VERSION = T2.VERSION)" +
		" LEFT OUTER JOIN AL_EXPORT_HISTORY T3 ON (T1.GUID = T3.OBJECT_GUID)" +
		" LEFT OUTER JOIN AL_ATTR T5 ON T1.OBJECT_KEY = T5.PARENT_OBJID AND T1.OBJECT_TYPE = T5.PARENT_OBJ_TYPE AND T5.ATTR_NAME = 'Date_modified'" +
		WHERE_CLAUSE +
		" AND T2.LABEL = ?" +
		" AND (CONFIRMATION_ID IS NULL OR CONFIRMATION_ID = (SELECT MAX(CONFIRMATION_ID) FROM AL_EXPORT_HISTORY T4 WHERE T4.OBJECT_GUID = T3.OBJECT_GUID AND T4.OBJECT_TYPE = T3.OBJECT_TYPE))";
    
    /**
     * Two placeholders, both the datastore name: one for the datastore view, one for the table
     * view's DATASTORE column. A and B are not joined to each other, so HAS_CHILDREN counts the
     * matching table rows, and a datastore with no table rows yields no row at all. Datastores
     * whose options set datastore_repotype to 'central' are excluded.
     */
    private static final String GET_DATASTORE_WITH_CHILD_QUERY = "SELECT A.DATASTORE_NAME, " +
    		"A.DATASTORE_ID, " +
    		"COUNT(*) HAS_CHILDREN " +
    		"FROM  ALVW_DATASTOREINFO A, " +
    		"ALVW_TABLEINFO B WHERE " +
    		"A.DATASTORE_NAME = ? AND " +
    		"B.DATASTORE = ? AND " +
    		"A.DATASTORE_ID NOT IN (SELECT PARENT_OBJID FROM AL_SETOPTIONS WHERE PARENT_OBJTYPE = 5 AND " +
    		" OPTION_NAME = 'datastore_repotype' AND OPTION_VALUE ='central' ) " +
    		"GROUP BY A.DATASTORE_NAME, " +
    		"A.DATASTORE_ID " +
    		"ORDER BY A.DATASTORE_NAME";
    	
    public ALDatabases(ActaRepository repository) {
        this(repository,"");
    }

    public ALDatabases(ActaRepository repository, String where) {
        super(repository);
        whereClause = where;
    }
	/**
	 * Returns a fresh ALDatabases with an empty where string; the data set argument is not read.
	 */
	@Override
	protected ALRepoObject createNewObject(ActaRepository repository,	ActaDataSet ds) {
		return new ALDatabases(repository, "");
	}

    
	/**
	 * Returns datastores ordered by NAME, at their latest version or under the given label. A
	 * non-empty nameFilter adds a NAME condition, and user is read only when central security is
	 * on.
	 */
	public ALDatabase[] getDatabases(String label, String nameFilter, String user, ArrayList<String> centralRepos) throws ActaException {
              
	    ALDatabase[] objs = null;
        LinkedList result = null;


        if (label == null || label.length() == 0 || label.equalsIgnoreCase("latest")) {
            String sql = GET_LATEST_VERSION;
            if (nameFilter != null && nameFilter.length() > 0) { //Adds wildcard filtering
                sql += this.getNameFilterQuery("NAME", nameFilter);
            }
            SQLQueryParams execSQL = new SQLQueryParams(sql);
            // Appended after the name filter so that ORDER BY ends the statement.
            execSQL.appendQuery(" ORDER BY NAME");
            result = this.executeQuery(execSQL, new ALDatabase(getActaRepository()));
            // A null or empty result becomes a zero-length array.
            if (result != null && !result.isEmpty()) {
                objs = (ALDatabase[]) result.toArray(new ALDatabase[0]);
            }
            else {
                // empty list
                objs = new ALDatabase[0];
            }
        }
        else {
            String sql = GET_LABELED_VERSION_NO_EXPORTED;
            if (nameFilter != null && nameFilter.length() > 0) { //Adds wildcard filtering
                sql += this.getNameFilterQuery("NAME", nameFilter);
            }
            SQLQueryParams execSQL = new SQLQueryParams(sql);
            // Binds the label to the single placeholder of GET_LABELED_VERSION_NO_EXPORTED.
            execSQL.insert(label); //Sets the specified Label on the PreparedStatement
            execSQL.appendQuery(" ORDER BY NAME");
            result = this.executeQuery(execSQL, new ALDatabase(getActaRepository()));
            if (result != null && !result.isEmpty()) {
                objs = (ALDatabase[]) result.toArray(new ALDatabase[0]);
    			// Export status is looked up once per datastore through ALExportHistory for this
    			// label and stored as the string "true" or "false".
    			for (ALDatabase obj: objs) {
    				ALExportHistory exportHist = new ALExportHistory(getActaRepository());
    				boolean isExported = exportHist.getIsExported(obj.getGuid(), obj.getName(),obj.getExportObjectType(), label);
    				obj.setIsExported(String.valueOf(isExported));
				}
            }
            else {
                // empty list
                objs = new ALDatabase[0];
            }
        }
	    // With secure central off, objects whose isCentralRepo is true are removed and no
	    // permission is set.
	    if (!isSecureCentral()) {
	        if(result != null && !result.isEmpty()) { 
                LinkedList<ALDatabase> results = result;
                ArrayList<ALDatabase> returnObjs = new ArrayList<ALDatabase>();
    	        for (ALDatabase obj : results) {
    	        	
    	            if (!obj.isCentralRepo()) {
    	                returnObjs.add(obj);
    	            }
    	        }
    	        return returnObjs.toArray(new ALDatabase[0]);
	    	}
	        else {
                return new ALDatabase[0];
            }
	   	}
	    else
	    {
	    	// Security is ON.
	    	ALObjPerms permObjs = new ALObjPerms(getActaRepository());
	    	// Fetches the user's permissions for object type 5, the type WHERE_CLAUSE selects.
	    	ALObjPerm[] objPerms = permObjs.getObjPerms(user, 5);
	    	if (objPerms != null && objPerms.length != 0)
	    	{
	    		// Keyed by normalized name; if two entries share a name, the later one in the
	    		// array wins.
	    		HashMap<String, ALObjPerm> map = new HashMap<String, ALObjPerm>();		        
		        for (ALObjPerm objPerm : objPerms) {
		        	String normName = objPerm.getNormName();
		        	map.put(normName, objPerm);
		        }
		        
		        Set<String> normNames = map.keySet();

                LinkedList<ALDatabase> results = result;
                ArrayList<ALDatabase> returnObjs = new ArrayList<ALDatabase>();

    	        for (ALDatabase obj : results) {
    	            // A datastore with no permission entry is shown as "Read". Otherwise its
    	            // permission name is looked up in OBJECT_PERMISSIONS by the entry's value, and
    	            // it is left out when that name is "None". For example, a datastore whose
    	            // entry maps to "None" is omitted, while one with no entry is listed as Read.
    	            if (!normNames.contains(obj.getNormName())) {
    	            	obj.setObjectPermission("Read");
    	                returnObjs.add(obj);
    	                
    	            }
    	            else
    	            {
    	            	ALObjPerm objPerm = map.get(obj.getNormName());
	        			obj.setObjectPermission(ALRepoObject.OBJECT_PERMISSIONS[objPerm.getPermission()]);
	        			if (!obj.getObjectPermission().equals("None"))
	        			{
	        				returnObjs.add(obj);
	        			}
    	            		
    	            }
    	        }
				
				return returnObjs.toArray(new ALDatabase[0]);
	        }
	        else
	        {
		        //User has no permissions for any object.
		        for (ALDatabase obj: objs) {
		        	obj.setObjectPermission("Read");
				}
		        return objs;
		        
	        }
	    }
	    
	}
	/**
	 * Returns the datastore with the given name for the given label.
	 * @param label
	 * @param name
	 * @return
	 * @throws ActaException
	 */
	public ALDatabase getDatabase(String label, String name) throws ActaException {
		
		 SQLQueryParams execSQL = null;

		  if (label == null || label.length() == 0 
	                || label.equalsIgnoreCase("latest")) {
			// The name is upper-cased to match NORMNAME; escapeNCharForDB receives the values in
			// placeholder order.
			execSQL = escapeNCharForDB(GET_LATEST_BY_NAME, name.toUpperCase());
		  }else{
			  execSQL = escapeNCharForDB(GET_LABELED_BY_NAME, label, name.toUpperCase());
		  }
		  LinkedList result = this.executeQuery(execSQL, new ALDatabase(getActaRepository()));
       
		 // Only the first row is used, and setDBProperties is called on it before it is returned.
		 // The result is null when nothing matches.
		 ALDatabase[] dbs = (ALDatabase[]) result.toArray(new ALDatabase[0]);
		    ALDatabase db = null;
	        if (dbs != null && dbs.length > 0) {
	            db = dbs[0];
	            db.setDBProperties();
	        }
	        return db;
	}

    /**
     * Uses the same label rule and name filter as getDatabases, but the count is taken before any
     * central-repository or permission filtering.
     */
    public int getDatabasesCount(String label, String nameFilter) throws ActaException {
        SQLQueryParams execSQL = null;

        if (label == null || label.length() == 0 
                || label.equalsIgnoreCase("latest")) {
            String sql = GET_LATEST_VERSION_COUNT;
            if (nameFilter != null && nameFilter.length() > 0) { //Adds wildcard filtering
                sql += this.getNameFilterQuery("NAME", nameFilter);
            }
            execSQL = new SQLQueryParams(sql);
        }
        else {
            String sql = GET_LABELED_VERSION_COUNT;
            if (nameFilter != null && nameFilter.length() > 0) { //Adds wildcard filtering
                sql += this.getNameFilterQuery("NAME", nameFilter);
            }
            execSQL = new SQLQueryParams(sql);
            execSQL.insert(label);
        }

        return this.getCount(execSQL);
    }
    /**
     * Returns SQL text only. For dbtype 0 and 9 the query passes through SQLQueryParams.wrapQuery
     * twice, the second time with the extra argument 2; other types get the plain query.
     */
    public static String getDatastoreWithChildQuery(int dbtype) {
    	// database types 0 and 9 need the query wrapped
    	if ((dbtype == 0)||(dbtype == 9))
    	{
    		String query = SQLQueryParams.wrapQuery(GET_DATASTORE_WITH_CHILD_QUERY,dbtype);
            String query1 = SQLQueryParams.wrapQuery(query,dbtype,2);
            return query1;
		}
    	else
		{
	       return GET_DATASTORE_WITH_CHILD_QUERY;  
		}	
    }
}
