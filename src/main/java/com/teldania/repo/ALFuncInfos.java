package com.teldania.repo;

import com.teldania.util.ActaException;
import com.teldania.util.SQLQueryParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Set;

/*
 * Repository access for the AL_FUNCINFO table.
 */
public class ALFuncInfos extends ALRepoObject {
	private static final String UPDATE_SQL_SEC_USER = "UPDATE AL_FUNCINFO SET SEC_USER = ? WHERE SEC_USER = ?";
	private static final String UPDATE_SQL_SEC_USER_COUT = "UPDATE AL_FUNCINFO SET SEC_USER_COUT = ? WHERE SEC_USER_COUT = ?";
	
	// columns
	private static final String ALL_COLUMNS = "OBJECT_KEY, VERSION, NAME, OWNER, SOURCE, DATASTORE, FUNC_DBNAME, FUNC_TYPE, RETURN_DATATYPE, RTRN_DATATYP_SIZE, RETURN_PARAM_DEP, RETURN_NULLABLE, HAS_TEXT, SHOULD_VALIDATE, GUID, NORMNAME, STATE, CHECKOUT_DT, CHECKOUT_REPO, CHECKIN_DT, CHECKIN_REPO, LABEL_DT, LABEL, COMMENTS, SEC_USER, SEC_USER_COUT";
	private static final String ALL_COLUMNS_EXPORTED = ALL_COLUMNS + ", (CASE WHEN (T3.CONFIRMATION_ID IS NULL) THEN 'false' ELSE  'true' END) as IS_EXPORTED";
	private static final String ALL_COLUMNS_GETLATEST = ALL_COLUMNS_EXPORTED + ", T5.ATTR_VALUE as DATE_MODIFIED";
	private static final String ALL_COLUMNS_LABEL = "OBJECT_KEY, T2.VERSION, NAME, OWNER, SOURCE, DATASTORE, FUNC_DBNAME, FUNC_TYPE, RETURN_DATATYPE, RTRN_DATATYP_SIZE, RETURN_PARAM_DEP, RETURN_NULLABLE, HAS_TEXT, SHOULD_VALIDATE, GUID, T1.NORMNAME, STATE, CHECKOUT_DT, CHECKOUT_REPO, CHECKIN_DT, CHECKIN_REPO, T2.LABEL_DT, T2.LABEL, COMMENTS, SEC_USER, SEC_USER_COUT";
	private static final String ALL_COLUMNS_GETBYLABEL = ALL_COLUMNS_LABEL + ", (CASE WHEN (T3.CONFIRMATION_ID IS NULL) THEN 'false' ELSE  'true' END) as IS_EXPORTED, T5.ATTR_VALUE as DATE_MODIFIED";
	private static final String ALL_COLUMNS_GETBYLABEL_NO_EXPORTED = ALL_COLUMNS_LABEL + ", T5.ATTR_VALUE as DATE_MODIFIED";
	
	// from clause
	private static final String FROM_CLAUSE = " FROM AL_FUNCINFO T1";
	
	// from clause joins
	private static final String FROM_CLAUSE_EXPORTED_NAME_TYPE = " LEFT OUTER JOIN AL_EXPORT_HISTORY T3 ON (T1.NAME = T3.OBJECT_NAME AND T3.OBJECT_TYPE = 'Function')";
	private static final String FROM_CLAUSE_EXPORTED_NAME_TYPE_GETBYLABEL = " LEFT OUTER JOIN AL_EXPORT_HISTORY T3 ON (T1.NAME = T3.OBJECT_NAME AND T3.OBJECT_TYPE = 'Function') AND (? = T3.OBJECT_LABEL)"; // Parameter is label
	/**
	 * The literal 13 must stay equal to the 13 in FROM_CLAUSE_GETBYLABEL and in the getObjPerms
	 * call, or attributes, labels and permissions stop matching these rows.
	 */
	private static final String FROM_CLAUSE_DATE_MODIFIED = " LEFT OUTER JOIN AL_ATTR T5 ON T1.OBJECT_KEY = T5.PARENT_OBJID AND 13 = T5.PARENT_OBJ_TYPE AND T5.ATTR_NAME = 'Date_modified'";
	private static final String FROM_CLAUSE_GETBYLABEL = " LEFT OUTER JOIN AL_LABEL T2 ON (13 = T2.OBJECT_TYPE) AND (T1.NORMNAME = T2.NORMNAME) AND (T1.VERSION = T2.VERSION)";
	
	// where clauses
	private static final String s_whereClause = " WHERE FUNC_TYPE = 'User_Script_Function'";
	/**
	 * Keeps only the highest VERSION per NAME/OWNER/SOURCE/DATASTORE. T2 here is a second
	 * AL_FUNCINFO alias inside the subquery, not the AL_LABEL join.
	 */
	private static final String WHERE_CLAUSE_GETLATEST = " AND VERSION = (SELECT MAX(VERSION) FROM AL_FUNCINFO T2 WHERE T2.NAME = T1.NAME AND T2.OWNER = T1.OWNER AND T2.SOURCE = T1.SOURCE AND T2.DATASTORE = T1.DATASTORE)";
	private static final String WHERE_NAME = " WHERE NORMNAME = ? AND VERSION = (SELECT MAX(VERSION) FROM AL_FUNCINFO T2 WHERE T2.NAME = T1.NAME)"; // Parameter is object normname (1 record only)
	
	// complete statements
	private static final String GET_LATEST_VERSION = " SELECT " + ALL_COLUMNS_GETLATEST + FROM_CLAUSE + FROM_CLAUSE_EXPORTED_NAME_TYPE + FROM_CLAUSE_DATE_MODIFIED + s_whereClause + WHERE_CLAUSE_GETLATEST
			+ " AND (CONFIRMATION_ID IS NULL OR CONFIRMATION_ID = (SELECT MAX(CONFIRMATION_ID) FROM AL_EXPORT_HISTORY T4 WHERE T4.OBJECT_NAME = T3.OBJECT_NAME AND T4.OBJECT_TYPE = T3.OBJECT_TYPE))";
	private static final String GET_LABELED_VERSION = " SELECT " + ALL_COLUMNS_GETBYLABEL + FROM_CLAUSE + FROM_CLAUSE_GETBYLABEL + FROM_CLAUSE_EXPORTED_NAME_TYPE_GETBYLABEL + FROM_CLAUSE_DATE_MODIFIED + s_whereClause + " AND T2.LABEL = ?" // Parameter is label
			+ " AND (CONFIRMATION_ID IS NULL OR CONFIRMATION_ID = (SELECT MAX(CONFIRMATION_ID) FROM AL_EXPORT_HISTORY T4 WHERE T4.OBJECT_LABEL = ?))";
	/**
	 * This query has no export-history join, so IS_EXPORTED is absent and is filled in per object
	 * after the query.
	 */
	private static final String GET_LABELED_VERSION_NO_EXPORTED = " SELECT " + ALL_COLUMNS_GETBYLABEL_NO_EXPORTED + FROM_CLAUSE + FROM_CLAUSE_GETBYLABEL + FROM_CLAUSE_DATE_MODIFIED + s_whereClause + " AND T2.LABEL = ?";
	private static final String GET_LATEST_BY_NAME = " SELECT " + ALL_COLUMNS + FROM_CLAUSE + s_whereClause + WHERE_CLAUSE_GETLATEST + " AND NORMNAME = ?";
	private static final String GET_LABELED_BY_NAME = " SELECT " + ALL_COLUMNS_LABEL + FROM_CLAUSE + FROM_CLAUSE_GETBYLABEL + s_whereClause + " AND T2.LABEL = ? AND T1.NORMNAME = ?";

	// GetCount SQL statements.
	// These have the same WHERE clause as the above methods, but the SELECT clause simply counts the number of rows in the selection set.
	private static final String GET_LATEST_VERSION_COUNT = " SELECT COUNT(1) as OBJECT_COUNT" + FROM_CLAUSE + FROM_CLAUSE_EXPORTED_NAME_TYPE + FROM_CLAUSE_DATE_MODIFIED + s_whereClause + WHERE_CLAUSE_GETLATEST
			+ " AND (CONFIRMATION_ID IS NULL OR CONFIRMATION_ID = (SELECT MAX(CONFIRMATION_ID) FROM AL_EXPORT_HISTORY T4 WHERE T4.OBJECT_NAME = T3.OBJECT_NAME AND T4.OBJECT_TYPE = T3.OBJECT_TYPE))";
	/**
	 * The CONFIRMATION_ID test keeps rows with no export history, plus only the newest history row
	 * for an object. Without it, each export of an object would add a row and inflate the count.
	 */
	private static final String GET_LABELED_VERSION_COUNT = " SELECT COUNT(1) as OBJECT_COUNT" + FROM_CLAUSE + FROM_CLAUSE_GETBYLABEL + FROM_CLAUSE_EXPORTED_NAME_TYPE + FROM_CLAUSE_DATE_MODIFIED + s_whereClause + " AND T2.LABEL = ?"
			+ " AND (CONFIRMATION_ID IS NULL OR CONFIRMATION_ID = (SELECT MAX(CONFIRMATION_ID) FROM AL_EXPORT_HISTORY T4 WHERE T4.OBJECT_NAME = T3.OBJECT_NAME AND T4.OBJECT_TYPE = T3.OBJECT_TYPE))";

	// view information
	private static final String _viewColumns = "FUNC_KEY, FUNC_NAME, FUNC_OWNER, DATASTORE";
	private static final String _viewName = "ALVW_FUNCINFO";
	/**
	 * ALFuncInfos
	 *  
	 * @param arg_repo					ActaRepository
	 */
	public ALFuncInfos(ActaRepository arg_repo) {
		super(arg_repo);
	}

	/**
	 * Returns a fresh collection object for the repository; arg_ds is not used.
	 */
	protected ALRepoObject createNewObject(ActaRepository arg_repo, ActaDataSet arg_ds) {
		return new ALFuncInfos(arg_repo);
	}
	
	/**
	 * updateSecUser
	 * 
	 * Replaces all references to the old name with the new one in this AL_* table.
	 *  
	 * @param arg_user					String
	 * @param arg_newuser				String
	 */
	public void updateSecUser(String arg_user, String arg_newuser) throws ActaException {
		// SEC_USER
		SQLQueryParams updatesql = new SQLQueryParams(UPDATE_SQL_SEC_USER);
    	// Bind order must follow the placeholders: the new user for SET first, the old user for
    	// WHERE second.
    	updatesql.insert(arg_newuser);	// new SEC_USER
    	updatesql.insert(arg_user);		// old SEC_USER
    	executeUpdate(updatesql);		// execute statement
		// SEC_USER_COUT
		SQLQueryParams updatesql2 = new SQLQueryParams(UPDATE_SQL_SEC_USER_COUT);
		updatesql2.insert(arg_newuser);	// new SEC_USER_COUT
		updatesql2.insert(arg_user);	// old SEC_USER_COUT
		executeUpdate(updatesql2);		// execute statement
	}

	/****************************************************************************************************************************************************
	 * Query Operations 
	 ****************************************************************************************************************************************************/
	/**
	 * getFuncInfos
	 * Returns an array of the latest versions of all ALFuncInfo objects.
	 */
	public ALFuncInfo[] getFuncInfos() throws ActaException {
		// An empty label takes the latest-version branch, and a null filter adds no name
		// condition.
		return getFuncInfos("", null, null);
	}
	/**
	 * getFuncInfos
	 *  
	 * @param arg_label					label to query by
	 * @param arg_nameFilter			name filter
	 * @param arg_user		 			user whose object permissions apply
	 * @return 							an array of ALFuncInfo objects.
	 */
	public ALFuncInfo[] getFuncInfos(String arg_label, String arg_nameFilter, String arg_user) throws ActaException {
		LinkedList result = null;
		ALFuncInfo[] objs = null;
		// (1) if a non-latest label has been specified, then get all object versions of the specified type
		if (arg_label != null && arg_label.length() != 0 && !arg_label.equalsIgnoreCase("latest")) {
			// set up the base query
			String sql = GET_LABELED_VERSION_NO_EXPORTED;
			//This will determine if the filter search searches on names or descriptions and append to existing SQL statement
			if (arg_nameFilter != null && arg_nameFilter.length() > 0) {
				// The filter must be appended before ORDER BY is added below, or the SQL ends up
				// with a clause after ORDER BY.
				sql += getNameFilterQuery("NAME", arg_nameFilter);
			}
			SQLQueryParams execSQL = new SQLQueryParams(sql);
			// Binds the only placeholder, T2.LABEL.
			execSQL.insert(arg_label);
			execSQL.appendQuery(" ORDER BY NAME");

			// (2) for the non-latest labels,iterate over each object and determine if it is exported
			result = executeQuery(execSQL, new ALFuncInfo(getActaRepository()));
			// if no results, return empty array
			if (result == null || result.isEmpty()) {
				// An empty result yields an empty array, never null.
				objs = new ALFuncInfo[0];
			}
			else {	// have results
				objs = (ALFuncInfo[]) result.toArray(new ALFuncInfo[0]);
				for(ALFuncInfo obj: objs){
					ALExportHistory exportHist = new ALExportHistory(getActaRepository());
					// Uses the same "true"/"false" strings as the IS_EXPORTED column of the
					// latest-version query. This runs one extra lookup per returned object.
					boolean isExported = exportHist.getIsExported(obj.getGuid(), obj.getName(), obj.getExportObjectType(), arg_label);
					obj.setIsExported(String.valueOf(isExported));
				}
			}
		}
		// (3) get all of the most current versions of ALL objects of the specified type
		// if the label is latest or null
		else {
			// finish the sql statement
			String sql = GET_LATEST_VERSION;
			//This will determine if the filter search searches on names or descriptions and append to existing SQL statement
			if (arg_nameFilter != null && arg_nameFilter.length() > 0) {
				sql += getNameFilterQuery("NAME", arg_nameFilter);
			}
			SQLQueryParams execSQL = new SQLQueryParams(sql);
			execSQL.appendQuery(" ORDER BY NAME");

			// query the database -- no results means an empty array
			result = executeQuery(execSQL, new ALFuncInfo(getActaRepository()));
			if (result == null || result.isEmpty()) {
				objs = new ALFuncInfo[0];
			}
			else {	// have results
				objs = (ALFuncInfo[]) result.toArray(new ALFuncInfo[0]);
			}
		}
		
		// check for secure central; if this isn't enabled, then return the set of objects
		if (!isSecureCentral()) {
			return objs;
		}
		
		// we have secure central enabled -- get the permissions we need and return objects based on this
		// get the object permissions
		ALObjPerms permObjs = new ALObjPerms(getActaRepository());
		ALObjPerm[] objPerms = permObjs.getObjPerms(arg_user, 13);

		// if there aren't any permissions set on this 'object', default is read-only access to all objects
		if (objPerms == null || objPerms.length == 0) {
			for (ALFuncInfo obj : objs) {
				obj.setObjectPermission("Read");
			}
			return objs;
		}
		// else objPerms has multiple objects
		else {
			// convert the ObjPerms array into a hash
			HashMap<String, ALObjPerm> map = new HashMap<String, ALObjPerm>();
			for (ALObjPerm objPerm: objPerms) {
				String normName = objPerm.getNormName();
				// If two permissions share a normname, the later one in the array wins.
				map.put(normName, objPerm);
			}
			
			// return only objects that user has permission to see
			Set<String> normNames = map.keySet();
			LinkedList<ALFuncInfo>  results = result;
			ArrayList<ALFuncInfo> returnObjs = new ArrayList<ALFuncInfo>();
			for (ALFuncInfo obj: results) {
				// if object is not in list, assume it has read permissions
				if (!normNames.contains(obj.getNormName())) {
					obj.setObjectPermission("Read");
					returnObjs.add(obj);
				}
				// if object is in permission list and has permissions set, send it back only if it has atleast Read permission(or more)
				else {
					ALObjPerm objPerm = (ALObjPerm)map.get(obj.getNormName());
					// The stored permission is used as an index into OBJECT_PERMISSIONS, so a
					// value outside that array throws ArrayIndexOutOfBoundsException. Objects
					// mapped to "None" are left out of the result.
					obj.setObjectPermission(OBJECT_PERMISSIONS[objPerm.getPermission()]);
					if (!obj.getObjectPermission().equals("None")) {
						returnObjs.add(obj);
					}
				}
			}
			// Only the filtered objects are returned, in the same ORDER BY NAME sequence as the
			// query.
			return returnObjs.toArray(new ALFuncInfo[0]); 
		}
	}

	/**
	 * method getFuncInfo using normname instead of name/owner/database (method below)
	 *   
	 * @param arg_label					version label
	 * @param arg_objName				object name
	 * @return							one or zero objects are returned
	 */
	public ALFuncInfo getFuncInfo(String arg_label, String arg_objName) throws ActaException {
		// Builds the NORMNAME the same way getNormName does for owner "acta_owner", type "ACTA"
		// and datastore "acta_datastore". For example, "myFunc" becomes
		// "MYFUNCacta_ownerACTAACTA_DATASTORE". The owner part stays lower case, and a null
		// arg_objName throws NullPointerException.
		String objName = arg_objName.toUpperCase()+ "acta_owner" + "ACTA" + "acta_datastore".toUpperCase();  // owner/source is hardcoded
		// if label is specified, then query based on the label. Otherwise, use the latest version.
		SQLQueryParams execSQL = null;
		
		if (arg_label != null && arg_label.length() != 0 && !arg_label.equalsIgnoreCase("latest")) {
			// Arguments follow the placeholder order in GET_LABELED_BY_NAME: label first, then
			// NORMNAME.
			execSQL = escapeNCharForDB(GET_LABELED_BY_NAME, arg_label, objName);
		}
		else {
			execSQL = escapeNCharForDB(GET_LATEST_BY_NAME, objName);	// returns most recent
		}
		// query the database
		LinkedList result = executeQuery(execSQL, new ALFuncInfo(getActaRepository()));
		ALFuncInfo[] fis = (ALFuncInfo[])result.toArray(new ALFuncInfo[0]);
		ALFuncInfo fi = null;
		if (fis != null && fis.length > 0) {
			// Only the first row is returned; no rows gives null.
			fi = fis[0];
		}
		return fi; 
	}

	/**
	 * getFuncInfo
	 *  
	 * @param arg_name					object name
	 * @param arg_owner					object owner
	 * @param arg_type					database type
	 * @param arg_datastore				object datastore
	 */
	public ALFuncInfo getFuncInfo(String arg_name, String arg_owner, String arg_type, String arg_datastore) throws ActaException {
		SQLQueryParams execSQL = escapeNCharForDB(GET_LATEST_BY_NAME, getNormName(arg_name, arg_owner, arg_type, arg_datastore));	// returns most recent
		LinkedList result = executeQuery(execSQL, new ALFuncInfo(getActaRepository()));	// query the database
		ALFuncInfo[] fis = (ALFuncInfo[])result.toArray(new ALFuncInfo[0]);
		ALFuncInfo fi = null;
		if (fis != null && fis.length > 0) {
			fi = fis[0];
			fi.getDBType();
		}
		return fi; 
	}

	/**
	 * getNormName
	 * Computes the NORMNAME value from the name, owner, DB type of the object (for example, 'Oracle') and datastore.
	 *  
	 * @param arg_name					object name
	 * @param arg_owner					object owner
	 * @param arg_type					database type
	 * @param arg_datastore				object datastore
	 */
	private String getNormName(String arg_name, String arg_owner, String arg_type, String arg_datastore) {
		// determine database type string
		String new_dbtype;
		// The name is upper-cased only when the type becomes "ACTA". The owner is never changed,
		// and the datastore is always upper-cased. For example, ("fn","own","Oracle","ds1") gives
		// "FNownACTADS1", while ("fn","own","R/3","ds1") gives "fnownR/3DS1". A null datastore or
		// type throws NullPointerException.
		if (arg_datastore.equals("acta_datastore") || arg_type.equals("R/3") || arg_type.equals("BW_extraction") || arg_type.equals("Adapter")) new_dbtype = arg_type;
		else new_dbtype = "ACTA";
		// uppercase if necessary 
		String norm_name = arg_name;
		if ("ACTA".equals(new_dbtype)) norm_name = norm_name.toUpperCase();
		String norm_ds = arg_datastore.toUpperCase();

		return norm_name + arg_owner + new_dbtype + norm_ds;
	}

	/**
	 * method getFuncInfosCount
	 * Returns the count of applicable functions.
	 *  
	 * @param arg_label					label to query by
	 * @param arg_nameFilter			name filter
	 * @return								the number of matching ALFuncInfo objects.
	 * @throws ActaException				thrown on database errors
	 */
	public int getFuncInfosCount(String arg_label, String arg_nameFilter) throws ActaException {
		SQLQueryParams execSQL = null;
		String sql;
		// This count applies no object permissions, so under secure central it can be larger than
		// the array getFuncInfos returns.
		if (arg_label != null && arg_label.length() != 0 && !arg_label.equalsIgnoreCase("latest")) {
			// (1) if a non-latest label has been specified, then get all object versions of the specified type
			sql = GET_LABELED_VERSION_COUNT;
			// This will determine if the filter search searches on names or descriptions and append to existing SQL statement
			if (arg_nameFilter != null && arg_nameFilter.length() > 0) {
				sql += getNameFilterQuery("NAME", arg_nameFilter);
			}
			execSQL = new SQLQueryParams(sql);
			// Binds the T2.LABEL placeholder, which is the only one in this statement.
			execSQL.insert(arg_label);
		}
		else {
			// (2) get all of the most current versions of ALL objects of the specified type
			// if the label is latest or null
			sql = GET_LATEST_VERSION_COUNT;		
			// This will determine if the filter search searches on names or descriptions and append to existing SQL statement
			if (arg_nameFilter != null && arg_nameFilter.length() > 0) {
				sql += getNameFilterQuery("NAME", arg_nameFilter);
			}		
			execSQL = new SQLQueryParams(sql);
		}
		// finish the query and return the results
		return getCount(execSQL);			// execute the query
	}
}
