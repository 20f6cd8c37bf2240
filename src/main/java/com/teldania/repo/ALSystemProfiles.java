/*
 * Reads system-profile rows (object type 43) from the AL_LANG repository table and builds
 * ALSystemProfile objects through the inherited executeQuery and getCount helpers. Each lookup
 * picks one of two families of queries: the newest version of each GUID, or the version tied to a
 * named label. A label that is null, empty or "latest" in any case selects the newest-version
 * queries. When isSecureCentral is true, listing results are then given per-name permissions from
 * ALObjPerms, and profiles whose permission is "None" are dropped.
 */
package com.teldania.repo;

import com.teldania.util.ActaException;
import com.teldania.util.SQLQueryParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Set;

public class ALSystemProfiles extends ALLangs {

    // AL_LANG FILTERING
    private static final String s_whereClause = " WHERE T1.OBJECT_TYPE = 43";

    /**
     * The correlated subquery keeps only the row whose VERSION is the highest for its GUID and
     * type. The CONFIRMATION_ID condition keeps either unexported rows or only the export-history
     * row with the highest confirmation id, so several past exports do not repeat one profile.
     */
    private static final String GET_LATEST_VERSION = " SELECT OBJECT_KEY, T1.OBJECT_TYPE, NAME, VERSION, TYPE, GUID, OWNER, DATASTORE, " +
                  "NORMNAME, STATE, CHECKOUT_DT, CHECKOUT_REPO, CHECKIN_DT, CHECKIN_REPO, " +
                  "LABEL_DT, LABEL, COMMENTS, LANGSIZE, SEC_USER, SEC_USER_COUT, " +
                  "(CASE WHEN (T3.CONFIRMATION_ID IS NULL) THEN 'false' ELSE  'true' END) as IS_EXPORTED, " +
                  "T5.ATTR_VALUE as DATE_MODIFIED " +
                  "FROM AL_LANG T1 " +
                  "LEFT OUTER JOIN AL_EXPORT_HISTORY T3 ON (T1.GUID = T3.OBJECT_GUID) " +
                  "LEFT OUTER JOIN AL_ATTR T5 ON T1.OBJECT_KEY = T5.PARENT_OBJID AND T1.OBJECT_TYPE = T5.PARENT_OBJ_TYPE AND T5.ATTR_NAME = 'Date_modified' " +
                  "WHERE T1.OBJECT_TYPE = 43 " +
                  "AND VERSION = (SELECT MAX(VERSION) FROM AL_LANG T2 WHERE T2.GUID = T1.GUID AND T2.OBJECT_TYPE = T1.OBJECT_TYPE) " +
                  "AND (CONFIRMATION_ID IS NULL OR CONFIRMATION_ID = (SELECT MAX(CONFIRMATION_ID) FROM AL_EXPORT_HISTORY T4 WHERE T4.OBJECT_GUID = " +
                  "T3.OBJECT_GUID AND T4.OBJECT_TYPE = T3.OBJECT_TYPE))";

    /**
     * The first placeholder limits the export-history join to the same label and the second
     * filters AL_LABEL. Because T2.LABEL = ? sits in WHERE, rows with no matching label row are
     * excluded despite the outer join.
     */
    private static final String GET_LABELED_VERSION = " SELECT OBJECT_KEY, T1.OBJECT_TYPE, NAME, T2.VERSION, TYPE, GUID, OWNER, DATASTORE, " +
    		      "T1.NORMNAME, STATE, CHECKOUT_DT, CHECKOUT_REPO, CHECKIN_DT, CHECKIN_REPO, " +
    		      "T2.LABEL_DT, T2.LABEL, COMMENTS, LANGSIZE, SEC_USER, SEC_USER_COUT, " +
    		      "(CASE WHEN (T3.CONFIRMATION_ID IS NULL) THEN 'false' ELSE  'true' END) as IS_EXPORTED, " +
    		      "T5.ATTR_VALUE as DATE_MODIFIED " +
                  "FROM AL_LANG T1" + 
                  " LEFT OUTER JOIN AL_LABEL T2 ON (T1.OBJECT_TYPE = T2.OBJECT_TYPE) AND (T1.NORMNAME = T2.NORMNAME) AND (T1.VERSION = T2.VERSION)" + 
                  " LEFT OUTER JOIN AL_EXPORT_HISTORY T3 ON (T1.GUID = T3.OBJECT_GUID) AND (? = T3.OBJECT_LABEL)" + 
                  " LEFT OUTER JOIN AL_ATTR T5 ON T1.OBJECT_KEY = T5.PARENT_OBJID AND T1.OBJECT_TYPE = T5.PARENT_OBJ_TYPE AND T5.ATTR_NAME = 'Date_modified'" + 
                  " WHERE T1.OBJECT_TYPE = 43 AND T2.LABEL = ?" + 
                  " AND (CONFIRMATION_ID IS NULL OR CONFIRMATION_ID = (SELECT MAX(CONFIRMATION_ID) FROM AL_EXPORT_HISTORY T4 WHERE T4.OBJECT_GUID = " + 
                  "T3.OBJECT_GUID AND T4.OBJECT_TYPE = T3.OBJECT_TYPE))";

    /**
     * Has no export or attribute joins, so IS_EXPORTED and DATE_MODIFIED are absent. Its single
     * placeholder is compared with NORMNAME, which getSystemProfile fills with an upper-cased
     * name.
     */
    private static final String GET_LATEST_BY_NAME = " SELECT OBJECT_KEY, T1.OBJECT_TYPE, NAME, VERSION, TYPE, GUID, OWNER, DATASTORE, " +
    		      "NORMNAME, STATE, CHECKOUT_DT, CHECKOUT_REPO, CHECKIN_DT, CHECKIN_REPO, " +
    		      "LABEL_DT, LABEL, COMMENTS, LANGSIZE, SEC_USER, SEC_USER_COUT " +
    		      "FROM AL_LANG T1 " +
    		      "WHERE T1.OBJECT_TYPE = 43 " +
    		      "AND VERSION = (SELECT MAX(VERSION) FROM AL_LANG T2 WHERE T2.GUID = T1.GUID AND T2.OBJECT_TYPE = T1.OBJECT_TYPE) " +
                  "AND NORMNAME = ?";
    
    /**
     * Placeholders are bound in order: label first, then the upper-cased name.
     */
    private static final String GET_LABELED_BY_NAME = " SELECT OBJECT_KEY, T1.OBJECT_TYPE, NAME, T2.VERSION, TYPE, GUID, OWNER, DATASTORE, " +
    		      "T1.NORMNAME, STATE, CHECKOUT_DT, CHECKOUT_REPO, CHECKIN_DT, CHECKIN_REPO, " +
    		      "T2.LABEL_DT, T2.LABEL, COMMENTS, LANGSIZE, SEC_USER, SEC_USER_COUT " +
    		      "FROM AL_LANG T1 LEFT OUTER JOIN AL_LABEL T2 ON (T1.OBJECT_TYPE = T2.OBJECT_TYPE) AND (T1.NORMNAME = T2.NORMNAME) AND (T1.VERSION = T2.VERSION)" + 
    		      " WHERE T1.OBJECT_TYPE = 43 AND T2.LABEL = ? AND T1.NORMNAME = ?";

    /**
     * Uses the same joins and filters as GET_LATEST_VERSION, so with the same name-filter suffix
     * it counts the rows that query would list.
     */
    private static final String GET_LATEST_VERSION_COUNT = " SELECT COUNT(1) as OBJECT_COUNT FROM AL_LANG T1 " + 
    		  "LEFT OUTER JOIN AL_EXPORT_HISTORY T3 ON (T1.GUID = T3.OBJECT_GUID) " +
      		  "LEFT OUTER JOIN AL_ATTR T5 ON T1.OBJECT_KEY = T5.PARENT_OBJID AND T1.OBJECT_TYPE = T5.PARENT_OBJ_TYPE AND T5.ATTR_NAME = 'Date_modified' " +
              "WHERE T1.OBJECT_TYPE = 43 " +
              "AND VERSION = (SELECT MAX(VERSION) FROM AL_LANG T2 WHERE T2.GUID = T1.GUID AND T2.OBJECT_TYPE = T1.OBJECT_TYPE) " +
  	          "AND (CONFIRMATION_ID IS NULL OR CONFIRMATION_ID = (SELECT MAX(CONFIRMATION_ID) FROM AL_EXPORT_HISTORY T4 WHERE T4.OBJECT_GUID = " + 
  	          "T3.OBJECT_GUID AND T4.OBJECT_TYPE = T3.OBJECT_TYPE))";
    
    /**
     * Placeholder order matches GET_LABELED_VERSION: export-history label, then T2.LABEL.
     */
    private static final String GET_LABELED_VERSION_COUNT = " SELECT COUNT(1) as OBJECT_COUNT FROM AL_LANG T1 " +
                  "LEFT OUTER JOIN AL_LABEL T2 ON (T1.OBJECT_TYPE = T2.OBJECT_TYPE) AND (T1.NORMNAME = T2.NORMNAME) AND (T1.VERSION = T2.VERSION) " +
                  "LEFT OUTER JOIN AL_EXPORT_HISTORY T3 ON (T1.GUID = T3.OBJECT_GUID) AND (? = T3.OBJECT_LABEL) " +
                  "LEFT OUTER JOIN AL_ATTR T5 ON T1.OBJECT_KEY = T5.PARENT_OBJID AND T1.OBJECT_TYPE = T5.PARENT_OBJ_TYPE AND T5.ATTR_NAME = 'Date_modified' " +
                  "WHERE T1.OBJECT_TYPE = 43 AND T2.LABEL = ? " +
          	      "AND (CONFIRMATION_ID IS NULL OR CONFIRMATION_ID = (SELECT MAX(CONFIRMATION_ID) FROM AL_EXPORT_HISTORY T4 WHERE T4.OBJECT_GUID = " + 
          	      "T3.OBJECT_GUID AND T4.OBJECT_TYPE = T3.OBJECT_TYPE))";    
    
    private String _whereClause;

    public ALSystemProfiles(ActaRepository ar) {
        this(ar, "");
    }

    /**
     * The one-argument constructor passes an empty string as whereClause.
     */
    public ALSystemProfiles(ActaRepository ar, String whereClause) {
        super(ar);
        _whereClause = whereClause;
    }

    /**
     * The data set argument is not read; every new instance gets an empty where clause.
     */
    protected ALRepoObject createNewObject(ActaRepository acRepo, ActaDataSet ads) {
        return new ALSystemProfiles(acRepo, "");
    }

    /**
     * An empty label selects the latest versions; there is no name filter and the user is null.
     */
    public ALSystemProfile[] getSystemProfiles() throws ActaException {
        return getSystemProfiles("", null, null);
    }

    /**
     * @return an array of ALSystemProfile objects
     */
    public ALSystemProfile[] getSystemProfiles(String label, String nameFilter, String user) throws ActaException {
        SQLQueryParams execSQL; 
        // For example, "LATEST" and "" both take the else branch, while "REL_1" takes the labeled
        // query.
        if (label != null && label.length() != 0 && !label.equalsIgnoreCase("latest")) {
        	String sql = GET_LABELED_VERSION;
            if (nameFilter != null && nameFilter.length() > 0) {
                // The filter is appended right after the query's last WHERE condition, so it must
                // continue that condition list.
                sql = sql + getNameFilterQuery("NAME", nameFilter);
            }
            execSQL = new SQLQueryParams(sql);
            // The two inserts fill the placeholders in textual order: the export-history join
            // label, then T2.LABEL. Both get the same value.
            execSQL.insert(label);
            execSQL.insert(label);
        } 
        else {
           	String sql = GET_LATEST_VERSION;
            if (nameFilter != null && nameFilter.length() > 0) {
                sql = sql + getNameFilterQuery("NAME", nameFilter);
            }
            execSQL = new SQLQueryParams(sql);
        }
        // Appended after any name filter so ORDER BY stays the final clause.
        execSQL.appendQuery(" ORDER BY NAME");
        LinkedList result = executeQuery(execSQL, new ALSystemProfile(getActaRepository()));
        // Outside secure central mode, every fetched profile is returned without a permission
        // being set.
        if (!isSecureCentral())
            return (ALSystemProfile[]) result.toArray(new ALSystemProfile[0]);

        // Retrieve Objects list permissions
        ALObjPerms permObjs = new ALObjPerms(getActaRepository());
        // Fetches the permission entries for this user on object type 43.
        ALObjPerm[] objPerms = permObjs.getObjPerms(user, 43);
        // No need to retrieve object permissions if there are no permissions set up
        // for the object
        if (objPerms == null || objPerms.length == 0) {
            // With no permission entries at all, every profile is treated as readable.
            ALSystemProfile[] objs = (ALSystemProfile[]) result.toArray(new ALSystemProfile[0]);
            for (ALSystemProfile obj : objs) {
                obj.setObjectPermission("Read");
            }
            return objs;
        }

        // Build hashMap for ALObjPerm
        HashMap<String, ALObjPerm> map = new HashMap<String, ALObjPerm>();
        // Keyed by normalized name; if two entries share a name, the later one overwrites the
        // earlier.
        for (ALObjPerm objPerm : objPerms) {
            String normName = objPerm.getNormName();
            map.put(normName, objPerm);
        }

        // Update the object permission
        Set<String> normNames = map.keySet();
        LinkedList<ALSystemProfile> results = result;
        ArrayList<ALSystemProfile> returnObjs = new ArrayList<ALSystemProfile>();
        // A profile with no entry defaults to "Read". Otherwise its numeric permission indexes
        // OBJECT_PERMISSIONS. For example, an entry for PROF_A whose index maps to "None" removes
        // PROF_A from the result, while any other mapped value keeps it.
        for (ALSystemProfile obj : results) {
            if (!normNames.contains(obj.getNormName())) {
                obj.setObjectPermission("Read");
                returnObjs.add(obj);
            } else {
                ALObjPerm objPerm = (ALObjPerm) map.get(obj.getNormName());
                obj.setObjectPermission(OBJECT_PERMISSIONS[objPerm.getPermission()]);

                // Filter out the objects whose permission is "None"
                if (!obj.getObjectPermission().equals("None"))
                    returnObjs.add(obj);
            }
        }
        return returnObjs.toArray(new ALSystemProfile[0]);
    }

    /**
     * The name is upper-cased to match NORMNAME, so a null name throws before any query runs.
     * Labeled lookups bind the label and then the name; latest lookups bind only the name.
     */
    public ALSystemProfile getSystemProfile(String label, String name) throws ActaException {
        SQLQueryParams execSQL;
        if (label != null && label.length() != 0 && !label.equalsIgnoreCase("latest")) {
            execSQL =  escapeNCharForDB(GET_LABELED_BY_NAME, label, name.toUpperCase());
        } 
        else {
        	execSQL =  escapeNCharForDB(GET_LATEST_BY_NAME, name.toUpperCase());
        }
        // The name query has no ORDER BY, so if several rows match, which one comes first depends
        // on the database.
        LinkedList result = executeQuery(execSQL, new ALSystemProfile(getActaRepository()));
        ALSystemProfile[] dfs = (ALSystemProfile[]) result.toArray(new ALSystemProfile[0]);
        // Returns null when no row matched; otherwise the first row.
        return (dfs == null || dfs.length == 0 ? null : dfs[0]);
    }

    /**
     * get System profile Object Count
     * @param label repository label (version label)
     * @return Int Count of System Profile Objects in repository
     * @throws ActaException
     */
    public int getSystemProfilesCount(String label, String nameFilter) throws ActaException {
        // Unlike the listing, this count applies no permission filtering, so in secure central
        // mode it can exceed the number of profiles getSystemProfiles returns.
        SQLQueryParams execSQL;
        if (label != null && label.length() != 0 && !label.equalsIgnoreCase("latest")) {
        	String sql = GET_LABELED_VERSION_COUNT;
            if (nameFilter != null && nameFilter.length() > 0) {
                sql = sql + getNameFilterQuery("NAME", nameFilter);
            }
            execSQL = new SQLQueryParams(sql);
        	// GET_LABELED_VERSION_COUNT has two placeholders, the export-history join label and
        	// the T2.LABEL filter, and both get the same label.
        	execSQL.insert(label);
        	execSQL.insert(label);
        }
        else {
        	String sql = GET_LATEST_VERSION_COUNT;
            if (nameFilter != null && nameFilter.length() > 0) {
                sql = sql + getNameFilterQuery("NAME", nameFilter);
            }
            execSQL = new SQLQueryParams(sql);
        }
        // getCount runs the assembled count query and returns its result.
        return getCount(execSQL);
    }
}
