/*
 * Reads AL_LANG rows of object type 74 and returns them as ALSVStore objects, either at the latest
 * version of each name or at a given label. Each public query method picks one of the SQL
 * constants from the label. It may append a name LIKE filter, binds the parameters in placeholder
 * order, and passes the statement to the inherited query or count helper. When secure central is
 * on, getSVStores also drops objects and tags the rest with per-object permissions for the given
 * user.
 */
package com.teldania.repo;

import com.teldania.util.ActaException;
import com.teldania.util.SQLQueryParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

public class ALSVStores extends ALLangs {
	
	private static final String s_whereClause = " WHERE T1.OBJECT_TYPE = 74";

	/**
	 * Holds the where text given to the two-argument constructor; the one-argument constructor
	 * passes an empty string.
	 */
	private String _whereClause;
	
	/**
	 * Keeps only the highest VERSION for each NAME, and at most the newest export confirmation per
	 * name, so IS_EXPORTED is 'true' only when an export history row matched; DATE_MODIFIED comes
	 * from the Date_modified attribute row when one exists.
	 */
	private static final String GET_LATEST_VERSION                           = " SELECT OBJECT_KEY, T1.OBJECT_TYPE, NAME, VERSION, TYPE, GUID, OWNER, DATASTORE, NORMNAME, STATE, CHECKOUT_DT, CHECKOUT_REPO, CHECKIN_DT, CHECKIN_REPO, LABEL_DT, LABEL, COMMENTS, LANGSIZE, SEC_USER, SEC_USER_COUT, (CASE WHEN (T3.CONFIRMATION_ID IS NULL) THEN 'false' ELSE  'true' END) as IS_EXPORTED, T5.ATTR_VALUE as DATE_MODIFIED FROM AL_LANG T1 LEFT OUTER JOIN AL_EXPORT_HISTORY T3 ON (T1.NAME = T3.OBJECT_NAME) LEFT OUTER JOIN AL_ATTR T5 ON T1.OBJECT_KEY = T5.PARENT_OBJID AND T1.OBJECT_TYPE = T5.PARENT_OBJ_TYPE AND T5.ATTR_NAME = 'Date_modified' WHERE T1.OBJECT_TYPE = 74 AND VERSION = (SELECT MAX(VERSION) FROM AL_LANG T2 WHERE T2.NAME = T1.NAME AND T2.OBJECT_TYPE = T1.OBJECT_TYPE) AND (CONFIRMATION_ID IS NULL OR CONFIRMATION_ID = (SELECT MAX(CONFIRMATION_ID) FROM AL_EXPORT_HISTORY T4 WHERE T4.OBJECT_NAME = T3.OBJECT_NAME AND T4.OBJECT_TYPE = T3.OBJECT_TYPE))";
	/**
	 * Has two label placeholders: the first limits the export history join to that label, the
	 * second selects the label rows, so callers must bind the label twice.
	 */
	private static final String GET_LABELED_VERSION                          = " SELECT OBJECT_KEY, T1.OBJECT_TYPE, NAME, T2.VERSION, TYPE, GUID, OWNER, DATASTORE, T1.NORMNAME, STATE, CHECKOUT_DT, CHECKOUT_REPO, CHECKIN_DT, CHECKIN_REPO, T2.LABEL_DT, T2.LABEL, COMMENTS, LANGSIZE, SEC_USER, SEC_USER_COUT, (CASE WHEN (T3.CONFIRMATION_ID IS NULL) THEN 'false' ELSE  'true' END) as IS_EXPORTED, T5.ATTR_VALUE as DATE_MODIFIED FROM AL_LANG T1 LEFT OUTER JOIN AL_LABEL T2 ON (T1.OBJECT_TYPE = T2.OBJECT_TYPE) AND (T1.NORMNAME = T2.NORMNAME) AND (T1.VERSION = T2.VERSION) LEFT OUTER JOIN AL_EXPORT_HISTORY T3 ON (T1.NAME = T3.OBJECT_NAME) AND (? = T3.OBJECT_LABEL) LEFT OUTER JOIN AL_ATTR T5 ON T1.OBJECT_KEY = T5.PARENT_OBJID AND T1.OBJECT_TYPE = T5.PARENT_OBJ_TYPE AND T5.ATTR_NAME = 'Date_modified' WHERE T1.OBJECT_TYPE = 74 AND T2.LABEL = ? AND (CONFIRMATION_ID IS NULL OR CONFIRMATION_ID = (SELECT MAX(CONFIRMATION_ID) FROM AL_EXPORT_HISTORY T4 WHERE T4.OBJECT_NAME = T3.OBJECT_NAME AND T4.OBJECT_TYPE = T3.OBJECT_TYPE))";
	private static final String GET_LATEST_BY_NAME                           = " SELECT OBJECT_KEY, T1.OBJECT_TYPE, NAME, VERSION, TYPE, GUID, OWNER, DATASTORE, NORMNAME, STATE, CHECKOUT_DT, CHECKOUT_REPO, CHECKIN_DT, CHECKIN_REPO, LABEL_DT, LABEL, COMMENTS, LANGSIZE, SEC_USER, SEC_USER_COUT FROM AL_LANG T1 WHERE T1.OBJECT_TYPE = 74 AND VERSION = (SELECT MAX(VERSION) FROM AL_LANG T2 WHERE T2.NAME = T1.NAME AND T2.OBJECT_TYPE = T1.OBJECT_TYPE) AND NORMNAME = ?";
	private static final String GET_LABELED_BY_NAME                          = " SELECT OBJECT_KEY, T1.OBJECT_TYPE, NAME, T2.VERSION, TYPE, GUID, OWNER, DATASTORE, T1.NORMNAME, STATE, CHECKOUT_DT, CHECKOUT_REPO, CHECKIN_DT, CHECKIN_REPO, T2.LABEL_DT, T2.LABEL, COMMENTS, LANGSIZE, SEC_USER, SEC_USER_COUT FROM AL_LANG T1 LEFT OUTER JOIN AL_LABEL T2 ON (T1.OBJECT_TYPE = T2.OBJECT_TYPE) AND (T1.NORMNAME = T2.NORMNAME) AND (T1.VERSION = T2.VERSION) WHERE T1.OBJECT_TYPE = 74 AND T2.LABEL = ? AND T1.NORMNAME = ?";
	/**
	 * Uses the same joins and conditions as GET_LATEST_VERSION, so it counts the rows that query
	 * returns before any permission filtering.
	 */
	private static final String GET_LATEST_VERSION_COUNT                     = " SELECT COUNT(1) as OBJECT_COUNT FROM AL_LANG T1 LEFT OUTER JOIN AL_EXPORT_HISTORY T3 ON (T1.NAME = T3.OBJECT_NAME) LEFT OUTER JOIN AL_ATTR T5 ON T1.OBJECT_KEY = T5.PARENT_OBJID AND T1.OBJECT_TYPE = T5.PARENT_OBJ_TYPE AND T5.ATTR_NAME = 'Date_modified' WHERE T1.OBJECT_TYPE = 74 AND VERSION = (SELECT MAX(VERSION) FROM AL_LANG T2 WHERE T2.NAME = T1.NAME AND T2.OBJECT_TYPE = T1.OBJECT_TYPE) AND (CONFIRMATION_ID IS NULL OR CONFIRMATION_ID = (SELECT MAX(CONFIRMATION_ID) FROM AL_EXPORT_HISTORY T4 WHERE T4.OBJECT_NAME = T3.OBJECT_NAME AND T4.OBJECT_TYPE = T3.OBJECT_TYPE))";
	/**
	 * Unlike GET_LABELED_VERSION, the export history join here is not limited to the label, so
	 * only one label placeholder remains.
	 */
	private static final String GET_LABELED_VERSION_COUNT                    = " SELECT COUNT(1) as OBJECT_COUNT FROM AL_LANG T1 LEFT OUTER JOIN AL_LABEL T2 ON (T1.OBJECT_TYPE = T2.OBJECT_TYPE) AND (T1.NORMNAME = T2.NORMNAME) AND (T1.VERSION = T2.VERSION) LEFT OUTER JOIN AL_EXPORT_HISTORY T3 ON (T1.NAME = T3.OBJECT_NAME) LEFT OUTER JOIN AL_ATTR T5 ON T1.OBJECT_KEY = T5.PARENT_OBJID AND T1.OBJECT_TYPE = T5.PARENT_OBJ_TYPE AND T5.ATTR_NAME = 'Date_modified' WHERE T1.OBJECT_TYPE = 74 AND T2.LABEL = ? AND (CONFIRMATION_ID IS NULL OR CONFIRMATION_ID = (SELECT MAX(CONFIRMATION_ID) FROM AL_EXPORT_HISTORY T4 WHERE T4.OBJECT_NAME = T3.OBJECT_NAME AND T4.OBJECT_TYPE = T3.OBJECT_TYPE))";
	

	public ALSVStores(ActaRepository repository)
	{		
		this(repository, "");
	}

	public ALSVStores(ActaRepository repository, String where)
	{		
		super(repository);
		
		_whereClause = where;
	}

	/**
	 * Returns an empty collection bound to the repository; the data set argument is not read.
	 */
	protected ALRepoObject createNewObject( ActaRepository repository,
	                                         ActaDataSet    ds         ){
		return new ALSVStores(repository);
	}

	/**
	 * An empty label selects latest versions, with no name filter and a null user.
	 */
	public ALSVStore[] getSVStores(  )
	throws ActaException{
		return getSVStores( "", null , null);        
	}
	

	public ALSVStore[] getSVStores( String label, String nameFilter, String user )
	throws ActaException {

		SQLQueryParams execSQL;
		// A null, empty or case-insensitive "latest" label chooses the latest-version query; any
		// other value is used as a label name.
		if (label == null || label.length() == 0 || label.equalsIgnoreCase("latest")) {
			String sql  = GET_LATEST_VERSION;
			
			if (nameFilter != null && nameFilter.length() > 0) {
				sql += " AND NAME LIKE ?";
			}
			
			execSQL = new SQLQueryParams( sql );
		}
		else {
			String sql  = GET_LABELED_VERSION;
			
			if (nameFilter != null && nameFilter.length() > 0) {
				sql += " AND NAME LIKE ?";
			}
			
			execSQL = new SQLQueryParams( sql );
			// Bound twice because GET_LABELED_VERSION has two label placeholders, both ahead of
			// any appended LIKE placeholder.
			execSQL.insert( label );
			execSQL.insert( label );
		}
		// Bound after the labels because its placeholder was appended at the end; the filter goes
		// to LIKE unchanged, so the caller supplies any wildcards, e.g. "DS%".
		if (nameFilter != null && nameFilter.length() > 0) {
			execSQL.insert( nameFilter );
		}
		
		// ORDER BY
		execSQL.appendQuery( " ORDER BY NAME" );

		// The ALSVStore passed in sets the row type; the results are cast to ALSVStore arrays
		// below.
		LinkedList dfs = executeQuery( execSQL,
										new ALSVStore(getActaRepository())  );
		
		// Without secure central every row is returned and no permission is set on it.
		if (!isSecureCentral())
			return (ALSVStore[]) dfs.toArray(new ALSVStore[0]);
		
		//filter all objects if secure central is enabled
		ALObjPerms permObjs = new ALObjPerms(getActaRepository());
		// When the user has no permission entries for this type, every object is kept and marked
		// Read.
		ALObjPerm[] objPerms = permObjs.getObjPerms(user, 74);
		if (objPerms == null || objPerms.length == 0) {
			ALSVStore[] objs = (ALSVStore[]) dfs.toArray(new ALSVStore[0]);
			for (ALSVStore obj: objs)
				obj.setObjectPermission("Read");
			return objs;
		}
		
		// Indexed by normalized name; if two entries share a name, the later one overwrites the
		// earlier.
		HashMap<String, ALObjPerm> map = new HashMap<String, ALObjPerm>();
		for (ALObjPerm objPerm: objPerms) {
			String normName = objPerm.getNormName();
			map.put(normName, objPerm);
		}
		Set<String> normNames = map.keySet();
		
		Iterator<ALSVStore> itr = dfs.iterator();
		
		ArrayList<ALSVStore> returnObjs = new ArrayList<ALSVStore>();
		while (itr.hasNext()) {
			ALSVStore obj = itr.next();
			if (normNames.contains(obj.getNormName())) {
				ALObjPerm objPerm = map.get(obj.getNormName());
				
				// The stored permission is an index into OBJECT_PERMISSIONS; an object whose entry
				// maps to "None" is left out of the result.
				obj.setObjectPermission(OBJECT_PERMISSIONS[objPerm.getPermission()]);
				if (!obj.getObjectPermission().equals("None"))
					returnObjs.add(obj);
			}
			else {
				// Objects with no permission entry default to Read and are kept.
				obj.setObjectPermission("Read");
				returnObjs.add(obj);
			}
		}
		
		return (ALSVStore[])returnObjs.toArray(new ALSVStore[0]);
	}
	
	
	
	public ALSVStore getSVStore( String label , String name  )
	throws ActaException {
		
		SQLQueryParams execSQL;
		// Same label rule as getSVStores: null, empty or "latest" selects the newest version.
		if (label == null || label.length() == 0 || label.equalsIgnoreCase("latest")) {
			String   sql  = GET_LATEST_BY_NAME;
			execSQL = new SQLQueryParams( sql );
		}
		else {   
			String   sql  = GET_LABELED_BY_NAME;
			execSQL = new SQLQueryParams( sql );
			execSQL.insert(label);
		}
		
        // Bound last, after any label, to match placeholder order. The name is upper-cased before
        // it is compared with NORMNAME, and a null name throws NullPointerException here.
        execSQL.insert(name.toUpperCase());
		
		LinkedList dfs = executeQuery( execSQL,
										new ALSVStore(getActaRepository())  );
		ALSVStore[] langList = (ALSVStore[]) dfs.toArray(new ALSVStore[0]);
		// Returns the first row, or null when nothing matches; no permission filtering is applied
		// here.
		return (langList != null && langList.length != 0) ? langList[0] : null;
	}
	
	/**
	 * Counts the rows getSVStores would fetch for the same label and filter before secure central
	 * filtering, so under secure central the count can exceed that method's array length.
	 */
	public int getSVStoresCount( String label, String nameFilter )
	throws ActaException {
		
		SQLQueryParams execSQL;
		if (label == null || label.length() == 0 || label.equalsIgnoreCase("latest")) {
			String sql  = GET_LATEST_VERSION_COUNT;
			
			if (nameFilter != null && nameFilter.length() > 0) {
				sql += " AND NAME LIKE ?";
			}       	
			execSQL = new SQLQueryParams( sql );
		}
		else {
			String sql  = GET_LABELED_VERSION_COUNT;
			
			if (nameFilter != null && nameFilter.length() > 0) {
				sql += " AND NAME LIKE ?";
			}       	
			execSQL = new SQLQueryParams( sql );
			// Bound once, since the labeled count query has a single label placeholder.
			execSQL.insert( label );
		}
		if (nameFilter != null && nameFilter.length() > 0) {
			execSQL.insert( nameFilter );
		}
		
		return getCount( execSQL );
	}
}
