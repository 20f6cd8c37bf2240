/*
 * Loads file format objects, stored as AL_LANG rows with OBJECT_TYPE 4 minus a few internal names,
 * as either each object's newest version or the version tied to a label, and can also count them
 * or fetch one by name. Each query is a static SQL string; an optional name filter is appended,
 * placeholders are bound through SQLQueryParams, and executeQuery turns rows into ALFileFormat
 * objects. getFileFormats then sets each object's export flag and, when the repository is secure
 * central, a permission for the given user. Objects whose permission resolves to "None" are left
 * out of the result.
 */
package com.teldania.repo;

import com.teldania.util.ActaException;
import com.teldania.util.SQLQueryParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Set;

/**
 * Represents a collection of AL file formats available in the repository.
 * 
*/
public class ALFileFormats extends ALLangs
{
    // Constructor arguments
    private String _whereClause;

    // Hardcoded query strings
    private static final String s_whereClause =
        " WHERE T1.OBJECT_TYPE = 4 AND NAME <> 'di_ff_al_mach_info' AND NAME <> '__FF_DS_JIT_VIEWDATA_Loader'" + 
        " AND NAME NOT LIKE '__FF_DS_JIT_VIEWDATA_Reader%'";

    /**
     * Keeps only the row whose VERSION is the highest for its GUID and type. The export history
     * join yields one row per confirmation, so the MAX(CONFIRMATION_ID) condition keeps only the
     * newest one and each object appears once, with IS_EXPORTED 'true' when any confirmation
     * exists.
     */
    private static final String GET_LATEST_VERSION =
        " SELECT OBJECT_KEY, T1.OBJECT_TYPE, NAME, VERSION, TYPE, GUID, OWNER, DATASTORE, NORMNAME, STATE, CHECKOUT_DT," +
        " CHECKOUT_REPO, CHECKIN_DT, CHECKIN_REPO, LABEL_DT, LABEL, COMMENTS, LANGSIZE, SEC_USER, SEC_USER_COUT," +
        " (CASE WHEN (T3.CONFIRMATION_ID IS NULL) THEN 'false' ELSE  'true' END) as IS_EXPORTED, T5.ATTR_VALUE as DATE_MODIFIED" +
        " FROM AL_LANG T1 LEFT OUTER JOIN AL_EXPORT_HISTORY T3 ON (T1.GUID = T3.OBJECT_GUID)" +
        " LEFT OUTER JOIN AL_ATTR T5 ON T1.OBJECT_KEY = T5.PARENT_OBJID AND T1.OBJECT_TYPE = T5.PARENT_OBJ_TYPE AND T5.ATTR_NAME = 'Date_modified'" +
        s_whereClause +
        " AND VERSION = (SELECT MAX(VERSION) FROM AL_LANG T2 WHERE T2.GUID = T1.GUID AND T2.OBJECT_TYPE = T1.OBJECT_TYPE)" + 
        " AND (CONFIRMATION_ID IS NULL OR CONFIRMATION_ID = " +
        "(SELECT MAX(CONFIRMATION_ID) FROM AL_EXPORT_HISTORY T4 WHERE T4.OBJECT_GUID = T3.OBJECT_GUID AND T4.OBJECT_TYPE = T3.OBJECT_TYPE))";

    /**
     * Takes the label three times in placeholder order: for the export history join, for T2.LABEL
     * and for the newest confirmation for that label.
     */
    private static final String GET_LABELED_VERSION =
        " SELECT OBJECT_KEY, T1.OBJECT_TYPE, NAME, T2.VERSION, TYPE, GUID, OWNER, DATASTORE, T1.NORMNAME, STATE, CHECKOUT_DT," +
        " CHECKOUT_REPO, CHECKIN_DT, CHECKIN_REPO, T2.LABEL_DT, T2.LABEL, COMMENTS, LANGSIZE, SEC_USER, SEC_USER_COUT," +
        " (CASE WHEN (T3.CONFIRMATION_ID IS NULL) THEN 'false' ELSE  'true' END) as IS_EXPORTED, T5.ATTR_VALUE as DATE_MODIFIED" +
        " FROM AL_LANG T1 LEFT OUTER JOIN AL_LABEL T2 ON (T1.OBJECT_TYPE = T2.OBJECT_TYPE) AND" +
        " (T1.NORMNAME = T2.NORMNAME) AND (T1.VERSION = T2.VERSION)" +
        " LEFT OUTER JOIN AL_EXPORT_HISTORY T3 ON (T1.GUID = T3.OBJECT_GUID) AND (? = T3.OBJECT_LABEL)" +
        " LEFT OUTER JOIN AL_ATTR T5 ON T1.OBJECT_KEY = T5.PARENT_OBJID AND T1.OBJECT_TYPE = T5.PARENT_OBJ_TYPE AND T5.ATTR_NAME = 'Date_modified'" +
        s_whereClause +
        " AND T2.LABEL = ?" +
        " AND (CONFIRMATION_ID IS NULL OR CONFIRMATION_ID = " +
        "(SELECT MAX(CONFIRMATION_ID) FROM AL_EXPORT_HISTORY T4 WHERE T4.OBJECT_LABEL = ?))";

    /**
     * Has one placeholder, the label, and returns no export column; getFileFormats fills export
     * state per object afterwards. The T2.LABEL condition in WHERE drops any AL_LANG row that has
     * no matching label row, despite the outer join.
     */
    private static final String GET_LABELED_VERSION_NO_EXPORTED =
        " SELECT OBJECT_KEY, T1.OBJECT_TYPE, NAME, T2.VERSION, TYPE, GUID, OWNER, DATASTORE, T1.NORMNAME, STATE, CHECKOUT_DT," +
        " CHECKOUT_REPO, CHECKIN_DT, CHECKIN_REPO, T2.LABEL_DT, T2.LABEL, COMMENTS, LANGSIZE, SEC_USER, SEC_USER_COUT," +
        " T5.ATTR_VALUE as DATE_MODIFIED" +
        " FROM AL_LANG T1 LEFT OUTER JOIN AL_LABEL T2 ON (T1.OBJECT_TYPE = T2.OBJECT_TYPE) AND" +
        " (T1.NORMNAME = T2.NORMNAME) AND (T1.VERSION = T2.VERSION)" +
        " LEFT OUTER JOIN AL_ATTR T5 ON T1.OBJECT_KEY = T5.PARENT_OBJID AND T1.OBJECT_TYPE = T5.PARENT_OBJ_TYPE AND T5.ATTR_NAME = 'Date_modified'" +
        s_whereClause +
        " AND T2.LABEL = ?";

    /**
     * Finds the newest version of one file format by normalized name; the name exclusions are
     * written inline here rather than taken from s_whereClause, so a change to one must be copied
     * to the other.
     */
    private static final String GET_LATEST_BY_NAME =
        " SELECT OBJECT_KEY, T1.OBJECT_TYPE, NAME, VERSION, TYPE, GUID, OWNER, DATASTORE, NORMNAME, STATE, CHECKOUT_DT," +
        " CHECKOUT_REPO, CHECKIN_DT, CHECKIN_REPO, LABEL_DT, LABEL, COMMENTS, LANGSIZE, SEC_USER, SEC_USER_COUT" +
        " FROM AL_LANG T1" + 
        " WHERE T1.OBJECT_TYPE = 4 AND NAME <> 'di_ff_al_mach_info' AND NAME <> '__FF_DS_JIT_VIEWDATA_Loader'" + 
        " AND NAME NOT LIKE '__FF_DS_JIT_VIEWDATA_Reader%'" +
        " AND VERSION = (SELECT MAX(VERSION) FROM AL_LANG T2 WHERE T2.GUID = T1.GUID AND T2.OBJECT_TYPE = T1.OBJECT_TYPE)" + 
        " AND NORMNAME = ?";

    /**
     * Placeholders are the label first, then the normalized name.
     */
    private static final String GET_LABELED_BY_NAME =
        " SELECT OBJECT_KEY, T1.OBJECT_TYPE, NAME, T2.VERSION, TYPE, GUID, OWNER, DATASTORE, T1.NORMNAME, STATE, CHECKOUT_DT," +
        " CHECKOUT_REPO, CHECKIN_DT, CHECKIN_REPO, T2.LABEL_DT, T2.LABEL, COMMENTS, LANGSIZE, SEC_USER, SEC_USER_COUT" +
        " FROM AL_LANG T1 LEFT OUTER JOIN AL_LABEL T2 ON (T1.OBJECT_TYPE = T2.OBJECT_TYPE) AND" +
        " (T1.NORMNAME = T2.NORMNAME) AND (T1.VERSION = T2.VERSION)" +
        " WHERE T1.OBJECT_TYPE = 4 AND NAME <> 'di_ff_al_mach_info' AND NAME <> '__FF_DS_JIT_VIEWDATA_Loader'" + 
        " AND NAME NOT LIKE '__FF_DS_JIT_VIEWDATA_Reader%'" +
        " AND T2.LABEL = ? AND T1.NORMNAME = ?";

    /**
     * Uses the same joins and conditions as GET_LATEST_VERSION, so the count matches the latest
     * listing before any permission filtering.
     */
    private static final String GET_LATEST_VERSION_COUNT =
            " SELECT COUNT(1) as OBJECT_COUNT FROM AL_LANG T1 LEFT OUTER JOIN AL_EXPORT_HISTORY T3 ON (T1.GUID = T3.OBJECT_GUID)" +
            " LEFT OUTER JOIN AL_ATTR T5 ON T1.OBJECT_KEY = T5.PARENT_OBJID AND T1.OBJECT_TYPE = T5.PARENT_OBJ_TYPE AND T5.ATTR_NAME = 'Date_modified'" +
            s_whereClause +
            " AND VERSION = (SELECT MAX(VERSION) FROM AL_LANG T2 WHERE T2.GUID = T1.GUID AND T2.OBJECT_TYPE = T1.OBJECT_TYPE)" +
            " AND (CONFIRMATION_ID IS NULL OR CONFIRMATION_ID = " +
            "(SELECT MAX(CONFIRMATION_ID) FROM AL_EXPORT_HISTORY T4 WHERE T4.OBJECT_GUID = T3.OBJECT_GUID AND T4.OBJECT_TYPE = T3.OBJECT_TYPE))";

   /**
    * Binds only the label; export history is joined by GUID alone and reduced to the newest
    * confirmation per object so each labeled object is counted once.
    */
   private static final String GET_LABELED_VERSION_COUNT =
            " SELECT COUNT(1) as OBJECT_COUNT FROM AL_LANG T1 LEFT OUTER JOIN AL_LABEL T2 ON (T1.OBJECT_TYPE = T2.OBJECT_TYPE) AND" +
            " (T1.NORMNAME = T2.NORMNAME) AND (T1.VERSION = T2.VERSION)" +
            " LEFT OUTER JOIN AL_EXPORT_HISTORY T3 ON (T1.GUID = T3.OBJECT_GUID)" +
            " LEFT OUTER JOIN AL_ATTR T5 ON T1.OBJECT_KEY = T5.PARENT_OBJID AND T1.OBJECT_TYPE = T5.PARENT_OBJ_TYPE AND T5.ATTR_NAME = 'Date_modified'" +
            s_whereClause +
            " AND T2.LABEL = ?" +
            " AND (CONFIRMATION_ID IS NULL OR CONFIRMATION_ID = " +
            "(SELECT MAX(CONFIRMATION_ID) FROM AL_EXPORT_HISTORY T4 WHERE T4.OBJECT_GUID = T3.OBJECT_GUID AND T4.OBJECT_TYPE = T3.OBJECT_TYPE))";

    private static final String _viewColumns = "FILEFORMAT_NAME, FILEFORMAT_TYPE, FILEFORMAT_ID";
    private static final String _viewName = "ALVW_FILEFORMINFO";

    /**
     * Constructs a collection of file formats.
     * @param repository Default Repository.
     */
    public ALFileFormats(ActaRepository repository)
    {
        // An empty filter string.
        this(repository, "");
    }

    /**
     * Constructs a collection of file formats with an optional where clause.
     * @param where Additional filter condition for the SQL.
     */
    public ALFileFormats(ActaRepository repository, String where)
    {
        super(repository);

        this._whereClause = where;
    }

    @Override
    protected ALRepoObject createNewObject(ActaRepository repository, ActaDataSet ds)
    {
        return new ALFileFormats(repository, "");
    }

    /**
     * Retrieve collection of file formats.
     * @return Array of file formats.
     * @throws ActaException If an error occurs.
     */
    public ALFileFormat[] getFileFormats() throws ActaException
    {
        // An empty label selects the newest versions; with no name filter and a null user, every
        // file format is listed.
        return getFileFormats("", null, null);
    }
    
    /**
     * A null, empty or "latest" label (any case) takes the newest-version query; any other label
     * takes the labeled query.
     */
    public ALFileFormat[] getFileFormats(String label, String nameFilter, String user) throws ActaException {
        LinkedList result = null;
        ALFileFormat objs[] = null;
        
        if (label == null || label.length() == 0 || label.equalsIgnoreCase("latest")) {
            String sql = GET_LATEST_VERSION;
            if (nameFilter != null && nameFilter.length() > 0) {
                // The filter goes before ORDER BY so the appended clause stays in the WHERE part
                // of the statement.
                sql = sql + getNameFilterQuery("NAME", nameFilter);
            }
            
            SQLQueryParams execSQL = new SQLQueryParams(sql);
            execSQL.appendQuery(" ORDER BY NAME");
            result = executeQuery(execSQL, new ALFileFormat(getActaRepository()));
            
            // An absent or empty result gives an empty array rather than null, so the loops below
            // can run on it.
            if (result == null || result.isEmpty()) {
                objs = new ALFileFormat[0];
            } else {
                objs = (ALFileFormat[])result.toArray(new ALFileFormat[0]);
            }       
        } else {
            String sql = GET_LABELED_VERSION_NO_EXPORTED;
            if (nameFilter != null && nameFilter.length() > 0) {
                sql = sql + getNameFilterQuery("NAME", nameFilter);
            }
            
            SQLQueryParams execSQL = new SQLQueryParams(sql);
            // Binds the label to the query's single placeholder.
            execSQL.insert(label);
            execSQL.appendQuery(" ORDER BY NAME");
            result = executeQuery(execSQL, new ALFileFormat(getActaRepository()));        
            
            if (result == null || result.isEmpty()) {
                objs = new ALFileFormat[0];
            } else {      
                objs = (ALFileFormat[])result.toArray(new ALFileFormat[0]);        
                // Runs one export history lookup per object, keyed by GUID, name, export type and
                // label, so a large labeled listing costs one extra query per row.
                for(ALFileFormat obj : objs) {
                    ALExportHistory exportHist = new ALExportHistory(getActaRepository());
                    boolean isExported = exportHist.getIsExported(obj.getGuid(), obj.getName(), obj.getExportObjectType(), label);
                    obj.setIsExported(String.valueOf(isExported));
                }            
            }
        }
        
        // Without secure central no permission is set on any object.
        if(!isSecureCentral())
        	return objs;
        
        ALObjPerms permObjs = new ALObjPerms(getActaRepository());
        // Type 4 matches the OBJECT_TYPE filtered on in the queries.
        ALObjPerm[] objPerms = permObjs.getObjPerms(user, 4);
        if (objPerms == null || objPerms.length == 0) {
            // no explicit permission on objects, so only add read permission on all objects
            for(ALFileFormat obj : objs) {
                obj.setObjectPermission("Read");
            }
            return objs;
        }

        HashMap<String, ALObjPerm> map = new HashMap<String, ALObjPerm>();
        for(ALObjPerm objPerm : objPerms) {
            String normName = objPerm.getNormName();
            // Keyed by normalized name; if two permission rows share a name, the later one
            // replaces the earlier.
            map.put(normName, objPerm);
        }

        Set<String> normNames = map.keySet();

        // Walks the query's list, which holds the same objects as objs, so the result keeps the
        // ORDER BY NAME order.
        LinkedList<ALFileFormat> results = result;
        ArrayList<ALFileFormat> returnObjs = new ArrayList<ALFileFormat>();
        for (ALFileFormat obj : results) {
            // An object with no permission row defaults to "Read". Example: formats A, B and C
            // with one row for B that maps to "None" return A and C, both "Read".
            if (!normNames.contains(obj.getNormName())) {
                obj.setObjectPermission("Read");
                returnObjs.add(obj);
            }
            else {
                ALObjPerm objPerm = map.get(obj.getNormName());
                // The stored permission value is used as an index into OBJECT_PERMISSIONS to get
                // its name.
                obj.setObjectPermission(OBJECT_PERMISSIONS[objPerm.getPermission()]);
                if (!(obj.getObjectPermission()).equals("None")) {
                    returnObjs.add(obj);
                }
            }
        }

        return (ALFileFormat[])returnObjs.toArray(new ALFileFormat[0]);    
    }
    
    /**
     * Retrieve file format object info for the given label, or the latest version.
     * @param label Label
     * @param name FileFormat Name
     * @return File format object, or null if none is found.
     * @throws ActaException If an error occurs.
     */
    public ALFileFormat getFileFormat(String label, String name) throws ActaException
    {
        SQLQueryParams execSQL = null;
        
        if (label == null || label.length() == 0 || label.equalsIgnoreCase("latest")) {
            // The name is upper-cased to match NORMNAME, so the lookup ignores case.
            execSQL = escapeNCharForDB(GET_LATEST_BY_NAME, name.toUpperCase());
        } else {
            // Values follow the placeholder order, label before name.
            execSQL = escapeNCharForDB(GET_LABELED_BY_NAME, label, name.toUpperCase());
        }
        LinkedList result = executeQuery(execSQL, new ALFileFormat(getActaRepository()));
        ALFileFormat objs[] = (ALFileFormat[])result.toArray(new ALFileFormat[0]);
        if(objs == null || objs.length ==0) return null;
        
        // Only the first row is returned; the queries have no ORDER BY, so if several rows match,
        // which one comes first is not fixed.
        return objs[0];
    }
    
    /**
     * Retrieve the number of file format objects in the collection.
     * @return int Number of file format objects in the collection.
     * @throws ActaException If an error occurs.
     */
    public int getFileFormatsCount(String label, String nameFilter) throws ActaException
    {
        SQLQueryParams execSQL = null;

        // Uses the same label rule as getFileFormats, so an empty or "latest" label counts the
        // newest versions.
        if (label == null || label.length() == 0 || label.equalsIgnoreCase("latest")) {
            String sql = GET_LATEST_VERSION_COUNT;

            if (nameFilter != null && nameFilter.length() > 0) {
                sql = sql + getNameFilterQuery("NAME", nameFilter);
            }

            execSQL = new SQLQueryParams(sql);
        }
        else{
            String sql = GET_LABELED_VERSION_COUNT;

            if (nameFilter != null && nameFilter.length() > 0) {
                sql = sql + getNameFilterQuery("NAME", nameFilter);
            }

            execSQL = new SQLQueryParams(sql);
            // The labeled count has one placeholder, the label.
            execSQL.insert(label);
        }
        return getCount(execSQL);
    }

}
