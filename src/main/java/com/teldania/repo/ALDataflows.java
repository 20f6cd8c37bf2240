/*
 * Lists, looks up and counts dataflows stored in the repository's AL_LANG table, picking either
 * each object's highest version or the version tied to a named label. Each query ends with the
 * shared type-and-name filter, optionally gets a name filter appended, and is run through
 * inherited helpers that turn rows into ALDataflow objects or a single count. The list path on a
 * label fills each object's export flag with a separate ALExportHistory lookup. When secure
 * central is on, it then sets a per-user permission on each dataflow and drops those whose
 * permission maps to "None".
 */
package com.teldania.repo;

import com.teldania.util.ActaException;
import com.teldania.util.SQLQueryParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Set;

public class ALDataflows extends ALLangs {

	/**
	 * Shared filter appended to every query here: it keeps only OBJECT_TYPE 1 and excludes three
	 * fixed names, so editing it changes lists, single lookups and counts together.
	 */
	private static final String s_whereClause = " WHERE T1.OBJECT_TYPE = 1 AND NAME <> 'CD_DF_d0cafae2' AND NAME <> 'di_df_al_mach_info' AND NAME <> '__DF_DS_JIT_VIEWDATA_'";
	/**
	 * The correlated subquery keeps the MAX(VERSION) row per GUID and type. The export-history
	 * left join makes IS_EXPORTED 'true' when any confirmation exists, and the last condition
	 * keeps only the newest confirmation, so an object exported three times still yields one row.
	 * Date_modified comes from AL_ATTR and is null when the attribute is absent.
	 */
	private static final String GET_LATEST_VERSION = " SELECT OBJECT_KEY, T1.OBJECT_TYPE, NAME, VERSION, TYPE, GUID, OWNER, DATASTORE, NORMNAME, STATE, CHECKOUT_DT, CHECKOUT_REPO, CHECKIN_DT, CHECKIN_REPO, LABEL_DT, LABEL, COMMENTS, LANGSIZE, SEC_USER, SEC_USER_COUT, (CASE WHEN (T3.CONFIRMATION_ID IS NULL) THEN 'false' ELSE  'true' END) as IS_EXPORTED, T5.ATTR_VALUE as DATE_MODIFIED " +
	        "FROM AL_LANG T1 LEFT OUTER JOIN AL_EXPORT_HISTORY T3 ON (T1.GUID = T3.OBJECT_GUID) " +
	        "LEFT OUTER JOIN AL_ATTR T5 ON T1.OBJECT_KEY = T5.PARENT_OBJID AND T1.OBJECT_TYPE = T5.PARENT_OBJ_TYPE AND T5.ATTR_NAME = 'Date_modified'" +
	        s_whereClause + " AND VERSION = (SELECT MAX(VERSION) FROM AL_LANG T2 WHERE T2.GUID = T1.GUID AND T2.OBJECT_TYPE = T1.OBJECT_TYPE)" +
	        " AND (CONFIRMATION_ID IS NULL OR CONFIRMATION_ID = (SELECT MAX(CONFIRMATION_ID) FROM AL_EXPORT_HISTORY T4 WHERE T4.OBJECT_GUID = T3.OBJECT_GUID AND T4.OBJECT_TYPE = T3.OBJECT_TYPE))";
	/**
	 * Takes three placeholders, all the label: the export-history join, the T2.LABEL match and the
	 * MAX confirmation subquery, in that order.
	 */
	private static final String GET_LABELED_VERSION = " SELECT OBJECT_KEY, T1.OBJECT_TYPE, NAME, T2.VERSION, TYPE, GUID, OWNER, DATASTORE, T1.NORMNAME, STATE, CHECKOUT_DT, CHECKOUT_REPO, CHECKIN_DT, CHECKIN_REPO, T2.LABEL_DT, T2.LABEL, COMMENTS, LANGSIZE, SEC_USER, SEC_USER_COUT, (CASE WHEN (T3.CONFIRMATION_ID IS NULL) THEN 'false' ELSE  'true' END) as IS_EXPORTED, T5.ATTR_VALUE as DATE_MODIFIED " +
            "FROM AL_LANG T1 LEFT OUTER JOIN AL_LABEL T2 ON (T1.OBJECT_TYPE = T2.OBJECT_TYPE) AND (T1.NORMNAME = T2.NORMNAME) AND (T1.VERSION = T2.VERSION) " +
            "LEFT OUTER JOIN AL_EXPORT_HISTORY T3 ON (T1.GUID = T3.OBJECT_GUID) AND (? = T3.OBJECT_LABEL) " +
            "LEFT OUTER JOIN AL_ATTR T5 ON T1.OBJECT_KEY = T5.PARENT_OBJID AND T1.OBJECT_TYPE = T5.PARENT_OBJ_TYPE AND T5.ATTR_NAME = 'Date_modified'" +
            s_whereClause + " AND T2.LABEL = ?" +
            " AND (CONFIRMATION_ID IS NULL OR CONFIRMATION_ID = (SELECT MAX(CONFIRMATION_ID) FROM AL_EXPORT_HISTORY T4 WHERE T4.OBJECT_LABEL = ?))";
    /**
     * Takes the label as its only placeholder. Although AL_LABEL is left-joined, the WHERE test on
     * T2.LABEL keeps only labeled rows, and with no export column the flag is set afterwards in
     * getDataflows.
     */
    private static final String GET_LABELED_VERSION_NO_EXPORTED = " SELECT OBJECT_KEY, T1.OBJECT_TYPE, NAME, T2.VERSION, TYPE, GUID, OWNER, DATASTORE, T1.NORMNAME, STATE, CHECKOUT_DT, CHECKOUT_REPO, CHECKIN_DT, CHECKIN_REPO, T2.LABEL_DT, T2.LABEL, COMMENTS, LANGSIZE, SEC_USER, SEC_USER_COUT, T5.ATTR_VALUE as DATE_MODIFIED " +
            "FROM AL_LANG T1 LEFT OUTER JOIN AL_LABEL T2 ON (T1.OBJECT_TYPE = T2.OBJECT_TYPE) AND (T1.NORMNAME = T2.NORMNAME) AND (T1.VERSION = T2.VERSION) " +
            "LEFT OUTER JOIN AL_ATTR T5 ON T1.OBJECT_KEY = T5.PARENT_OBJID AND T1.OBJECT_TYPE = T5.PARENT_OBJ_TYPE AND T5.ATTR_NAME = 'Date_modified'" +
            s_whereClause + " AND T2.LABEL = ?";
    /**
     * The single placeholder is compared to NORMNAME, so callers pass the upper-cased name.
     */
    private static final String GET_LATEST_BY_NAME = " SELECT OBJECT_KEY, T1.OBJECT_TYPE, NAME, VERSION, TYPE, GUID, OWNER, DATASTORE, NORMNAME, STATE, CHECKOUT_DT, CHECKOUT_REPO, CHECKIN_DT, CHECKIN_REPO, LABEL_DT, LABEL, COMMENTS, LANGSIZE, SEC_USER, SEC_USER_COUT " +
            "FROM AL_LANG T1" +
            s_whereClause + " AND VERSION = (SELECT MAX(VERSION) FROM AL_LANG T2 WHERE T2.GUID = T1.GUID AND T2.OBJECT_TYPE = T1.OBJECT_TYPE)" +
            " AND NORMNAME = ?";
    /**
     * Placeholders are the label first, then the normalized name, matching the argument order in
     * getDataflow.
     */
    private static final String GET_LABELED_BY_NAME = " SELECT OBJECT_KEY, T1.OBJECT_TYPE, NAME, T2.VERSION, TYPE, GUID, OWNER, DATASTORE, T1.NORMNAME, STATE, CHECKOUT_DT, CHECKOUT_REPO, CHECKIN_DT, CHECKIN_REPO, T2.LABEL_DT, T2.LABEL, COMMENTS, LANGSIZE, SEC_USER, SEC_USER_COUT " +
            "FROM AL_LANG T1 LEFT OUTER JOIN AL_LABEL T2 ON (T1.OBJECT_TYPE = T2.OBJECT_TYPE) AND (T1.NORMNAME = T2.NORMNAME) AND (T1.VERSION = T2.VERSION)" +
            s_whereClause + " AND T2.LABEL = ? AND T1.NORMNAME = ?";
    /**
     * Uses the same joins and conditions as GET_LATEST_VERSION, so with the same name filter the
     * count reflects the rows that query returns.
     */
    private static final String GET_LATEST_VERSION_COUNT = " SELECT COUNT(1) as OBJECT_COUNT " +
            "FROM AL_LANG T1 " +
            "LEFT OUTER JOIN AL_EXPORT_HISTORY T3 ON (T1.GUID = T3.OBJECT_GUID) " +
            "LEFT OUTER JOIN AL_ATTR T5 ON T1.OBJECT_KEY = T5.PARENT_OBJID AND T1.OBJECT_TYPE = T5.PARENT_OBJ_TYPE AND T5.ATTR_NAME = 'Date_modified'" +
            s_whereClause + " AND VERSION = (SELECT MAX(VERSION) FROM AL_LANG T2 WHERE T2.GUID = T1.GUID AND T2.OBJECT_TYPE = T1.OBJECT_TYPE)" +
            " AND (CONFIRMATION_ID IS NULL OR CONFIRMATION_ID = (SELECT MAX(CONFIRMATION_ID) FROM AL_EXPORT_HISTORY T4 WHERE T4.OBJECT_GUID = T3.OBJECT_GUID AND T4.OBJECT_TYPE = T3.OBJECT_TYPE))";
    /**
     * Takes one placeholder, the label, bound by getDataflowsCount.
     */
    private static final String GET_LABELED_VERSION_COUNT = " SELECT COUNT(1) as OBJECT_COUNT " +
            "FROM AL_LANG T1 " +
            "LEFT OUTER JOIN AL_LABEL T2 ON (T1.OBJECT_TYPE = T2.OBJECT_TYPE) AND (T1.NORMNAME = T2.NORMNAME) AND (T1.VERSION = T2.VERSION) " +
            "LEFT OUTER JOIN AL_EXPORT_HISTORY T3 ON (T1.GUID = T3.OBJECT_GUID) " +
            "LEFT OUTER JOIN AL_ATTR T5 ON T1.OBJECT_KEY = T5.PARENT_OBJID AND T1.OBJECT_TYPE = T5.PARENT_OBJ_TYPE AND T5.ATTR_NAME = 'Date_modified'" +
            s_whereClause + " AND T2.LABEL = ?" +
            " AND (CONFIRMATION_ID IS NULL OR CONFIRMATION_ID = (SELECT MAX(CONFIRMATION_ID) FROM AL_EXPORT_HISTORY T4 WHERE T4.OBJECT_GUID = T3.OBJECT_GUID AND T4.OBJECT_TYPE = T3.OBJECT_TYPE))";
    private static final String _viewColumns = "DATAFLOW_NAME, DATAFLOW_ID";
	private static final String _viewName = "ALVW_DATAFLOWINFO";
	/**
	 * Applies the same three name exclusions to the view's DATAFLOW_NAME column.
	 */
	private static final String _viewWhereClause = " WHERE DATAFLOW_NAME <> 'CD_DF_d0cafae2' AND DATAFLOW_NAME <> 'di_df_al_mach_info' AND DATAFLOW_NAME <> '__DF_DS_JIT_VIEWDATA_'";
	
	/**
	 * WHERE text supplied at construction; the one-argument constructor stores an empty string.
	 */
	private String _whereClause;
	
	public ALDataflows(ActaRepository repository) {
		this(repository, "");
	}
	
	public ALDataflows(ActaRepository repository, String where) {
		super(repository);
		_whereClause = where;
	}

	/**
	 * Returns an array of all Datflows created under this repository.
	 */
	public ALDataflow[] getDataflows() throws ActaException {
		// An empty label selects the latest-version path, with no name filter and a null user.
		return getDataflows("", null, null);
	}
    /**
     * A null, empty or "latest" label (case-insensitive) selects the latest versions; any other
     * label selects versions under that label. The user only matters when secure central is on.
     */
    public ALDataflow[] getDataflows(String label, String nameFilter, String user) throws ActaException {
        LinkedList result = null;
        ALDataflow[] objs = null;

        if ((label == null) || (label.length() == 0) || label.equalsIgnoreCase("latest")) {
            String sql = GET_LATEST_VERSION;
            if (nameFilter != null && nameFilter.length() > 0){
                // The filter text is added after the existing WHERE conditions and before ORDER
                // BY, so it narrows the same result set.
                sql += getNameFilterQuery("NAME", nameFilter);
            }
            SQLQueryParams execSQL = new SQLQueryParams(sql);
            execSQL.appendQuery(" ORDER BY NAME");
            result = executeQuery(execSQL, new ALDataflow(getActaRepository()));
            // A null or empty result becomes an empty array, so this branch never returns null.
            if (result != null && !result.isEmpty()) {
                objs = (ALDataflow[]) result.toArray(new ALDataflow[0]);
            } else {
                objs = new ALDataflow[0];
            }
        } else {
            String sql = GET_LABELED_VERSION_NO_EXPORTED;
            if (nameFilter != null && nameFilter.length() > 0){
                sql += getNameFilterQuery("NAME", nameFilter);
            }
            SQLQueryParams execSQL = new SQLQueryParams(sql);
            // Binds the label to the one placeholder in GET_LABELED_VERSION_NO_EXPORTED.
            execSQL.insert(label);
            execSQL.appendQuery(" ORDER BY NAME");
            result = executeQuery(execSQL, new ALDataflow(getActaRepository()));
            if (result != null && !result.isEmpty()) {
                objs = (ALDataflow[]) result.toArray(new ALDataflow[0]);
                // A separate export lookup runs for each dataflow, so cost grows with the list.
                // The boolean is stored as "true" or "false", the same text the latest query puts
                // in IS_EXPORTED.
                for (ALDataflow obj : objs) {
                    ALExportHistory exportHist = new ALExportHistory(getActaRepository());
                    boolean isExported = exportHist.getIsExported(obj.getGuid(), obj.getName(), obj.getExportObjectType(), label);
                    obj.setIsExported(String.valueOf(isExported));
                }
            } else {
                objs = new ALDataflow[0];
            }
        }

        // Without secure central, objects are returned with no permission set.
        if(isSecureCentral() == false) {
            return objs;
        }

        ALObjPerms permObjs = new ALObjPerms(getActaRepository());
        ALObjPerm[] objPerms = permObjs.getObjPerms(user, 1);
        // With no permission entries for the user, every dataflow is marked "Read" and all are
        // returned.
        if (objPerms == null || objPerms.length == 0){
            for (ALDataflow obj : objs) {
                obj.setObjectPermission("Read");
            }
            return objs;
        }
        // Keyed by normalized name; if two entries share a name, the later one wins.
        HashMap<String,ALObjPerm> map = new HashMap<String,ALObjPerm>();
        for (ALObjPerm objPerm : objPerms) {
            String normName = objPerm.getNormName();
            map.put(normName, objPerm);
        }

        Set<String> normNames = map.keySet();
        // Iterates the query's list rather than the array; both hold the same objects, so export
        // flags set above are kept.
        LinkedList<ALDataflow> results = result;

        // apply perm for each dataflow; dataflows without an explicit permission are readable
        ArrayList<ALDataflow> returnObjs = new ArrayList<ALDataflow>();
        for (ALDataflow obj : results){
            // Dataflows without an entry stay visible as "Read".
            if (!normNames.contains(obj.getNormName())) {
                obj.setObjectPermission("Read");
                returnObjs.add(obj);
                continue;
            }
            ALObjPerm objPerm = map.get(obj.getNormName());
            // The stored integer is used as an index into the inherited OBJECT_PERMISSIONS table.
            obj.setObjectPermission(OBJECT_PERMISSIONS[objPerm.getPermission()]);
            // Only dataflows whose permission maps to "None" are left out of the returned array.
            if (!obj.getObjectPermission().equals("None")){
                returnObjs.add(obj);
            }
        }
        objs = returnObjs.toArray(new ALDataflow[0]);
	    
	    return objs;
	}

	/**
	 * Returns the first matching dataflow or null. The name is upper-cased because it is compared
	 * with NORMNAME, and the label rule is the same as in getDataflows.
	 */
	public ALDataflow getDataflow(String label,String name) throws ActaException {
		SQLQueryParams execSQL;
		if ((label == null) || (label.length() == 0) || label.equalsIgnoreCase("latest")) {
			execSQL = escapeNCharForDB(GET_LATEST_BY_NAME, name.toUpperCase());
		}
		else {
            execSQL = escapeNCharForDB(GET_LABELED_BY_NAME, label, name.toUpperCase());
		}		

		LinkedList result = executeQuery(execSQL, new ALDataflow(getActaRepository()));
		ALDataflow[] dfs = (ALDataflow[]) result.toArray(new ALDataflow[0]);
		
		// If several rows match, only the first one returned by the query is used.
		return ((dfs != null && dfs.length != 0) ? dfs[0] : null);
	}


	/**
	 * Counts dataflows using the same label rule and name filter as getDataflows, without
	 * permission filtering, so under secure central the count can exceed the number of dataflows
	 * returned.
	 */
	public int getDataflowsCount(String label, String nameFilter) throws ActaException {

        SQLQueryParams execSQL;
        if ((label == null) || (label.length() == 0) || label.equalsIgnoreCase("latest")) {
            String sql = GET_LATEST_VERSION_COUNT;
            if (nameFilter != null && nameFilter.length() > 0){
                sql += getNameFilterQuery("NAME", nameFilter);
            }
            execSQL = new SQLQueryParams(sql);
        }
        else {
            String sql = GET_LABELED_VERSION_COUNT;
            if (nameFilter != null && nameFilter.length() > 0){
                sql += getNameFilterQuery("NAME", nameFilter);
            }
            execSQL = new SQLQueryParams(sql);
            execSQL.insert(label);
        }
        return getCount(execSQL);
    }


	@Override
	protected ALRepoObject createNewObject(ActaRepository repository, ActaDataSet ds) {
		// Ignores the data set and returns a fresh ALDataflows with an empty WHERE clause.
		return new ALDataflows(repository, "");
	}


}
