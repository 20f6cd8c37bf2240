/*
 * Reads and updates the AL_PROJECTS table through SQL text built from constant fragments and run
 * by the inherited ALRepoObject query helpers. Listing methods keep only the highest VERSION of
 * each project, or the version an AL_LABEL row names, and turn the rows into ALProject instances.
 * The export listing adds an exported flag, either from a join on AL_EXPORT_HISTORY or from a
 * per-project ALExportHistory check. Under Secure Central it then applies per-user permissions
 * from ALObjPerms. A count method mirrors the export listing's label choice and name filter, and
 * updateSecUser rewrites stored user references.
 */
package com.teldania.repo;

import com.teldania.util.ActaException;
import com.teldania.util.SQLQueryParams;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Set;

/*
 * Business class for the collection of objects of type "Project".
 */

public class ALProjects extends ALRepoObject {
	/**
	 * Correlated subquery keeps, for each NAME, only the row with the highest VERSION; getProjects
	 * appends conditions after it with AND, so it must keep ending in a complete WHERE clause.
	 */
	private static final String PROJECTS_QUERY = " Select * from AL_PROJECTS P1 where P1.VERSION = (select max(VERSION) from AL_PROJECTS P2 where P2.NAME = P1.NAME) ";
	
	private static final String DITINCT_PROJECTS_QUERY = " Select distinct NAME from AL_PROJECTS ";
	
	/**
	 * First placeholder is the new value, second the value being replaced; updateSecUser inserts
	 * parameters in that order.
	 */
	private static final String UPDATE_SQL_SEC_USER = "UPDATE AL_PROJECTS SET SEC_USER = ? WHERE SEC_USER = ?";
	
	private static final String UPDATE_SQL_SEC_USER_COUT = "UPDATE AL_PROJECTS SET SEC_USER_COUT = ? WHERE SEC_USER_COUT = ?";
	
	// Data dictionary
	protected static final String ALL_COLUMNS = "OBJECT_KEY, VERSION, NAME, GUID, NORMNAME, STATE, CHECKOUT_DT, "
												+ "CHECKOUT_REPO, CHECKIN_DT, CHECKIN_REPO, LABEL_DT, "
												+ "LABEL, COMMENTS, SEC_USER, SEC_USER_COUT";
	
	private static final String ALL_COLUMNS_EXPORTED = "OBJECT_KEY, VERSION, NAME, GUID, NORMNAME, STATE, CHECKOUT_DT, "
												+ "CHECKOUT_REPO, CHECKIN_DT, CHECKIN_REPO, LABEL_DT, "
												+ "LABEL, COMMENTS, SEC_USER, SEC_USER_COUT"
											  + ", (CASE WHEN (T3.CONFIRMATION_ID IS NULL) THEN 'false' ELSE  'true' END) as IS_EXPORTED";
	
	/**
	 * Adds IS_EXPORTED as the string 'true' or 'false', depending on whether the export-history
	 * join found a row, plus the Date_modified attribute value; it relies on the T3 and T5 aliases
	 * from the joins in GET_LATEST_VERSION.
	 */
	private static final String ALL_COLUMNS_GETLATEST = "OBJECT_KEY, VERSION, NAME, GUID, NORMNAME, STATE, CHECKOUT_DT, "
												+ "CHECKOUT_REPO, CHECKIN_DT, CHECKIN_REPO, LABEL_DT, "
												+ "LABEL, COMMENTS, SEC_USER, SEC_USER_COUT"
											  + ", (CASE WHEN (T3.CONFIRMATION_ID IS NULL) THEN 'false' ELSE  'true' END) as IS_EXPORTED"
												+ ", T5.ATTR_VALUE as DATE_MODIFIED";
	
	/**
	 * VERSION, LABEL and LABEL_DT come from the label row T2, and NORMNAME is qualified with T1,
	 * because both tables carry these columns and unqualified names would be ambiguous.
	 */
	private static final String ALL_COLUMNS_LABEL = "OBJECT_KEY, T2.VERSION, NAME, "
												+ "GUID, T1.NORMNAME, STATE, CHECKOUT_DT, "
												+ "CHECKOUT_REPO, CHECKIN_DT, CHECKIN_REPO, T2.LABEL_DT, "
												+ "T2.LABEL, COMMENTS, SEC_USER, SEC_USER_COUT";
	
	private static final String ALL_COLUMNS_GETBYLABEL = "OBJECT_KEY, T2.VERSION, NAME, "
												+ "GUID, T1.NORMNAME, STATE, CHECKOUT_DT, "
												+ "CHECKOUT_REPO, CHECKIN_DT, CHECKIN_REPO, T2.LABEL_DT, "
												+ "T2.LABEL, COMMENTS, SEC_USER, SEC_USER_COUT" +
												", (CASE WHEN (T3.CONFIRMATION_ID IS NULL) THEN 'false' ELSE  'true' END) as IS_EXPORTED" +
												", T5.ATTR_VALUE as DATE_MODIFIED";
	
	private static final String ALL_COLUMNS_GETBYLABEL_NO_EXPORTED = "OBJECT_KEY, T2.VERSION, NAME, "
			+ "GUID, T1.NORMNAME, STATE, CHECKOUT_DT, "
			+ "CHECKOUT_REPO, CHECKIN_DT, CHECKIN_REPO, T2.LABEL_DT, "
			+ "T2.LABEL, COMMENTS, SEC_USER, SEC_USER_COUT" +
			", T5.ATTR_VALUE as DATE_MODIFIED";
	
	private static final String FROM_CLAUSE = " FROM AL_PROJECTS T1";
	
	private static final String FROM_CLAUSE_EXPORTED_NAME_TYPE = " LEFT OUTER JOIN AL_EXPORT_HISTORY T3 ON (T1.NAME = T3.OBJECT_NAME AND T3.OBJECT_TYPE = 'Project')";
	/**
	 * Left outer join, so projects without a Date_modified attribute still appear, with
	 * DATE_MODIFIED null.
	 */
	private static final String FROM_CLAUSE_DATE_MODIFIED = " LEFT OUTER JOIN AL_ATTR T5 ON T1.OBJECT_KEY = T5.PARENT_OBJID AND 11 = T5.PARENT_OBJ_TYPE AND T5.ATTR_NAME = 'Date_modified'";
	/**
	 * Matches the label to the exact NORMNAME and VERSION of a project row, so labeled queries
	 * return the labeled version rather than the latest one.
	 */
	private static final String FROM_CLAUSE_GETBYLABEL = " LEFT OUTER JOIN AL_LABEL T2 ON (11 = T2.OBJECT_TYPE) AND (T1.NORMNAME = T2.NORMNAME) AND (T1.VERSION = T2.VERSION)";
	private static final String FROM_CLAUSE_EXPORTED_NAME_TYPE_GETBYLABEL = " LEFT OUTER JOIN AL_EXPORT_HISTORY T3 ON (T1.NAME = T3.OBJECT_NAME  AND T3.OBJECT_TYPE = 'Project') AND (? = T3.OBJECT_LABEL)";  
	
	/**
	 * Latest-version filter keyed on NORMNAME, while PROJECTS_QUERY groups by NAME.
	 */
	private static final String s_whereClause = " WHERE VERSION = (SELECT MAX(VERSION) FROM AL_PROJECTS T2 WHERE T2.NORMNAME = T1.NORMNAME)";
	/**
	 * Testing a T2 column in WHERE discards rows where the left outer join found no label, so
	 * labeled queries return only labeled versions.
	 */
	private static final String s_whereClause_getByLabel = " WHERE T2.OBJECT_TYPE = 11";

	/**
	 * Export history can hold several rows per project; the CONFIRMATION_ID condition keeps only
	 * the row with the highest CONFIRMATION_ID for that object name and type, or the row with no
	 * export match, so a project is not repeated once per export. There are no placeholders.
	 */
	private static final String GET_LATEST_VERSION       		= " SELECT " + ALL_COLUMNS_GETLATEST + FROM_CLAUSE + FROM_CLAUSE_EXPORTED_NAME_TYPE + FROM_CLAUSE_DATE_MODIFIED + s_whereClause +
	        " AND (CONFIRMATION_ID IS NULL OR CONFIRMATION_ID = " +
	        "(SELECT MAX(CONFIRMATION_ID) FROM AL_EXPORT_HISTORY T4 " +
	        "WHERE T4.OBJECT_NAME = T3.OBJECT_NAME AND T4.OBJECT_TYPE = T3.OBJECT_TYPE))";  
	
	/**
	 * One placeholder, the normalized name; getProject passes the name upper-cased.
	 */
	private static final String GET_LATEST_BY_NAME = " SELECT " + ALL_COLUMNS + FROM_CLAUSE + s_whereClause + " AND NORMNAME = ?";
	/**
	 * Two placeholders in order: label, then normalized name.
	 */
	private static final String GET_LABELED_BY_NAME      		= " SELECT " + ALL_COLUMNS_LABEL + FROM_CLAUSE + FROM_CLAUSE_GETBYLABEL + s_whereClause_getByLabel + " AND T2.LABEL = ? AND T1.NORMNAME = ?";
	
	/**
	 * Same joins and filters as GET_LATEST_VERSION, so the count follows the latest listing,
	 * including any name filter appended after it.
	 */
	private static final String GET_LATEST_VERSION_COUNT 			= " SELECT COUNT(1) as OBJECT_COUNT" + FROM_CLAUSE + FROM_CLAUSE_EXPORTED_NAME_TYPE + FROM_CLAUSE_DATE_MODIFIED + s_whereClause +
	        " AND (CONFIRMATION_ID IS NULL OR CONFIRMATION_ID = " +
	        "(SELECT MAX(CONFIRMATION_ID) FROM AL_EXPORT_HISTORY T4 " +
	        "WHERE T4.OBJECT_NAME = T3.OBJECT_NAME AND T4.OBJECT_TYPE = T3.OBJECT_TYPE))";
	private static final String GET_LABELED_VERSION			= " SELECT " + ALL_COLUMNS_GETBYLABEL + FROM_CLAUSE + FROM_CLAUSE_GETBYLABEL + FROM_CLAUSE_EXPORTED_NAME_TYPE_GETBYLABEL + FROM_CLAUSE_DATE_MODIFIED + s_whereClause_getByLabel + " AND T2.LABEL = ?";
	/**
	 * One placeholder, the label; IS_EXPORTED is not selected because getExportProjects sets it
	 * per project afterwards.
	 */
	private static final String GET_LABELED_VERSION_NO_EXPORTED 	= " SELECT " + ALL_COLUMNS_GETBYLABEL_NO_EXPORTED + FROM_CLAUSE + FROM_CLAUSE_GETBYLABEL + FROM_CLAUSE_DATE_MODIFIED + s_whereClause_getByLabel + " AND T2.LABEL = ?";
	/**
	 * The label is the only placeholder; this export join does not depend on the label, and the
	 * CONFIRMATION_ID condition keeps one export row per project as in the latest count.
	 */
	private static final String GET_LABELED_VERSION_COUNT			= " SELECT COUNT(1) as OBJECT_COUNT" + FROM_CLAUSE + FROM_CLAUSE_GETBYLABEL + FROM_CLAUSE_EXPORTED_NAME_TYPE + FROM_CLAUSE_DATE_MODIFIED + s_whereClause_getByLabel + " AND T2.LABEL = ?" +
			                                                 " AND (CONFIRMATION_ID IS NULL OR CONFIRMATION_ID = " +
			                                                 "(SELECT MAX(CONFIRMATION_ID) FROM AL_EXPORT_HISTORY T4 " +
			                                                 "WHERE T4.OBJECT_NAME = T3.OBJECT_NAME AND T4.OBJECT_TYPE = T3.OBJECT_TYPE))";
			
	public ALProjects(ActaRepository repo) {
		super(repo);
	}

	/**
	 * Returns an array of all latest versions of the project objects in repository.
	 * 
	 * @return	Array of business class instances for project objects.
	 * @throws ActaException 
	 */
	public ALProject[] getProjects() throws ActaException {
				
		// The cast picks the SQLQueryParams overload; a null filter returns every project's latest
		// version.
		return getProjects((SQLQueryParams)null);
	}

	@Override
	protected ALRepoObject createNewObject(ActaRepository repo, ActaDataSet ds) {
		
		// Returns a new collection object bound to the same repository; the data set argument is
		// not read.
		return new ALProjects(repo);
	}
	
	public Collection getDistinctProjectsNames(){
		
		return executeQueryAndFetchValue(new SQLQueryParams(DITINCT_PROJECTS_QUERY), "NAME");
	}
		
	public ALProject[] getProjects(SQLQueryParams whereClause) throws ActaException {
		if (whereClause !=null)
			whereClause.trim();
		
		// retrieve only the latest versions
		SQLQueryParams sql = null;
		// A null filter, or one with no query text after trim, falls through to the unfiltered
		// query.
		if( whereClause != null && whereClause.hasQuery()){
			
			// The caller's condition is wrapped in parentheses so an OR inside it stays under the
			// AND: 'STATE = ? OR LABEL = ?' becomes '... AND ( STATE = ? OR LABEL = ? )'. Its
			// parameters are copied as they are, which matches placeholder order because
			// PROJECTS_QUERY has none.
			sql = new SQLQueryParams(PROJECTS_QUERY + " AND ( " + whereClause.getQuery() + " )");
			sql.insertAll(whereClause.getAllParams());
			
		}else{
			sql = new SQLQueryParams(PROJECTS_QUERY);
		}

		LinkedList projectList = executeQuery(sql, new ALProject(getActaRepository()));

		// An empty result gives a zero-length array.
		return (ALProject [])projectList.toArray(new ALProject[0]);		
	}
	
	
	/**
	 * Runs two separate updates that replace userName with userCuid, one in SEC_USER and one in
	 * SEC_USER_COUT. For example, rows holding 'u1' in either column get 'cuid1' there. Matching
	 * is by exact equality, and if the first update throws, the second never runs.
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
	 * Export related search for project objects.
	 * 
	 * @param label		label to search, or null, empty or "latest" for the latest versions
	 * @param nameFilter	optional filter on the project name
	 * @param user		user whose object permissions are applied
	 * @return			matching projects the user may see
	 * @throws ActaException
	 */
	public ALProject[] getExportProjects(String label, String nameFilter, String user) throws ActaException {	
	
		LinkedList projectList = null;
		ALProject[] objs = null;
		
	    // Null, empty or 'latest' in any letter case select the latest versions; any other string
	    // is taken as a label name.
	    if(label == null || label.length() == 0 || label.equalsIgnoreCase("latest")) {
			String sql = GET_LATEST_VERSION;
			
			if (nameFilter != null && nameFilter.length() > 0) {
				// The filter text is appended after the whole WHERE clause and before ORDER BY; no
				// parameter is inserted for it here.
				sql += getNameFilterQuery("NAME", nameFilter);
			}
			
			SQLQueryParams execSQL = new SQLQueryParams(sql);
            execSQL.appendQuery(" ORDER BY NAME");
            
		    projectList = executeQuery(execSQL, new ALProject(getActaRepository()));
		    
		    if(null != projectList && !projectList.isEmpty()) {
		    	objs = (ALProject[])projectList.toArray(new ALProject[0]);	
		    }else{
		    	objs = new ALProject[0];
		    }
			
	    } else {
			// This labeled query carries no exported flag; the loop below fills it in per project.
			String sql = GET_LABELED_VERSION_NO_EXPORTED;
			
			if (nameFilter != null && nameFilter.length() > 0) {
				sql += getNameFilterQuery("NAME", nameFilter);
			}
			
			SQLQueryParams execSQL = new SQLQueryParams(sql);
            execSQL.insert(label);
            execSQL.appendQuery(" ORDER BY NAME");
            
	        projectList = executeQuery(execSQL, new ALProject(getActaRepository()));

	        if(null != projectList && !projectList.isEmpty()) {
	        	objs = (ALProject[])projectList.toArray(new ALProject[0]);
		    
			    // Each project gets its own ALExportHistory lookup by GUID, name, export type and
			    // label, and the boolean is stored as 'true' or 'false', the same strings the SQL
			    // CASE yields on the latest path.
			    for(ALProject obj: objs) {
					ALExportHistory exportHist = new ALExportHistory(getActaRepository());
					boolean isExported = exportHist.getIsExported(obj.getGuid(), obj.getName(), obj.getExportObjectType(), label);
					obj.setIsExported(String.valueOf(isExported));
			    }
	        }
	        else{
		    	objs = new ALProject[0];
		    }
	    }
	    
	    // With Secure Central, apply the user's object permissions and drop objects without access
	    if(!isSecureCentral()) {
	    	return objs;
	    }
	    
	    ALObjPerms permObjs = new ALObjPerms(getActaRepository());
	    ALObjPerm[] objPerms = permObjs.getObjPerms(user, 11);
	    // With no permission rows for this user and type 11, every project gets Read access and
	    // none are removed.
	    if(null == objPerms || objPerms.length == 0) {
	    	for(ALProject obj: objs) {
	    		obj.setObjectPermission("Read");
	    	}
	    	
	    	return objs;
	    }
	    
	    // Keyed by normalized name; if two permission rows share a name, the later one in the
	    // array wins.
	    HashMap<String, ALObjPerm> map = new HashMap<String, ALObjPerm>();
	    for(ALObjPerm objPerm : objPerms) {
	    	String normName = objPerm.getNormName();
			map.put(normName, objPerm);
	    }
	    
	    Set<String> normNames = map.keySet();
	    // Iterates the query list rather than objs; both hold the same projects in ORDER BY NAME
	    // order, which the filtered list keeps.
	    LinkedList<ALProject> results = projectList;
	    ArrayList<ALProject> returnObjs = new ArrayList<ALProject>();
	    
	    for(ALProject obj: results) {
	    	if(!normNames.contains(obj.getNormName())) {
	    		obj.setObjectPermission("Read");
	    		returnObjs.add(obj);
	    	}
	    	else {
	    		ALObjPerm objPerm = map.get(obj.getNormName());
	    		// getPermission() indexes OBJECT_PERMISSIONS, so it must lie within that array;
	    		// projects whose entry maps to 'None' are left out of the result.
	    		obj.setObjectPermission(OBJECT_PERMISSIONS[objPerm.getPermission()]);
	    		if(!obj.getObjectPermission().equals("None")) {
					 returnObjs.add(obj);
	    		}
	    	}
	    }
	    objs = (ALProject[])returnObjs.toArray(new ALProject[0]);
	    
	    return objs;
	}
	
	/**
	 * Returns the first matching row, or null when none match; name must be non-null because it is
	 * upper-cased to compare against NORMNAME.
	 */
	public ALProject getProject(String label, String name) throws ActaException {
		SQLQueryParams execSQL;
		
	    if(label == null || label.length() == 0 || label.equalsIgnoreCase("latest")) {
			// Only the name is passed for the latest query; the labeled query takes label, then
			// name, in its placeholder order.
			execSQL = escapeNCharForDB(GET_LATEST_BY_NAME, name.toUpperCase());
	    } else {
			execSQL = escapeNCharForDB(GET_LABELED_BY_NAME, label, name.toUpperCase());
	    }
	    
	    LinkedList result = executeQuery(execSQL, new ALProject(getActaRepository()));
	    ALProject[] projects = (ALProject[]) result.toArray(new ALProject[0]);
	    
	    return (null == projects || projects.length == 0) ? null : projects[0];
	}
	
	/**
	 * Uses the same label test and name filter as getExportProjects, but does not apply Secure
	 * Central permissions, so the count can exceed the number of projects that method returns to a
	 * user.
	 */
	public int getExportProjectsCount(String label, String nameFilter) throws ActaException {
		SQLQueryParams execSQL;
		
	    if (label == null || label.length() == 0 || label.equalsIgnoreCase("latest")) {
	    	String sql = GET_LATEST_VERSION_COUNT;
			
			if (nameFilter != null && nameFilter.length() > 0) {
				sql += getNameFilterQuery("NAME", nameFilter);
			}
			
			execSQL = new SQLQueryParams(sql);
	     } else {
	    	 String sql = GET_LABELED_VERSION_COUNT;
	    	 
	    	 if (nameFilter != null && nameFilter.length() > 0) {
					sql += getNameFilterQuery("NAME", nameFilter);
			 }
				
			 execSQL = new SQLQueryParams(sql);
	    	 // The label fills the T2.LABEL placeholder; no other parameter is inserted.
	    	 execSQL.insert(label);
	     }
		
		return getCount(execSQL);
	}

}
