/*
 * Reads workflow records from the repository's AL_LANG table (rows with OBJECT_TYPE 0 and TYPE 1)
 * and returns them as ALWorkflow objects, a single ALWorkflow looked up by name, or a row count.
 * Each lookup has two forms. A label that is null, empty or "latest" (any case) selects the form
 * that keeps only the highest VERSION per GUID. Any other label selects the form that joins
 * AL_LABEL on that label. When isSecureCentral() is true, getWorkflows also applies the caller's
 * ALObjPerms entries, tagging each workflow with a permission and dropping those whose permission
 * is "None".
 */
package com.teldania.repo;

import com.teldania.util.ActaException;
import com.teldania.util.SQLQueryParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Set;

public class ALWorkflows extends ALLangs {
  /**
   * Shared filter that every query below appends; later conditions are joined to it with AND, so
   * it must stay the query's only WHERE keyword.
   */
  private static final String s_whereClause = " WHERE T1.OBJECT_TYPE = 0 AND TYPE = 1";

  /**
   * The correlated subquery keeps only the highest VERSION for each GUID and object type.
   * IS_EXPORTED is 'true' when an export history row joined. The last condition limits that join
   * to the history row with the highest CONFIRMATION_ID for the GUID and type.
   */
  private static final String GET_LATEST_VERSION = " SELECT OBJECT_KEY, T1.OBJECT_TYPE, NAME, VERSION, TYPE, GUID, OWNER, DATASTORE, NORMNAME, STATE, CHECKOUT_DT, CHECKOUT_REPO, CHECKIN_DT, CHECKIN_REPO, LABEL_DT, LABEL, COMMENTS, LANGSIZE, SEC_USER, SEC_USER_COUT, " +
    "(CASE WHEN (T3.CONFIRMATION_ID IS NULL) THEN 'false' ELSE  'true' END) as IS_EXPORTED, " +
    "T5.ATTR_VALUE as DATE_MODIFIED " +
    "FROM AL_LANG T1 " +
    "LEFT OUTER JOIN AL_EXPORT_HISTORY T3 ON (T1.GUID = T3.OBJECT_GUID) " +
    "LEFT OUTER JOIN AL_ATTR T5 ON T1.OBJECT_KEY = T5.PARENT_OBJID AND T1.OBJECT_TYPE = T5.PARENT_OBJ_TYPE AND T5.ATTR_NAME = 'Date_modified'" +
    s_whereClause +
    " AND VERSION = (SELECT MAX(VERSION) FROM AL_LANG T2 WHERE T2.GUID = T1.GUID AND T2.OBJECT_TYPE = T1.OBJECT_TYPE)" +
    " AND (CONFIRMATION_ID IS NULL OR CONFIRMATION_ID = (SELECT MAX(CONFIRMATION_ID) FROM AL_EXPORT_HISTORY T4 WHERE T4.OBJECT_GUID = T3.OBJECT_GUID AND T4.OBJECT_TYPE = T3.OBJECT_TYPE))";

  /**
   * Takes three parameters in order: the export label in the T3 join, the AL_LABEL label, then the
   * export label in the CONFIRMATION_ID subquery.
   */
  private static final String GET_LABELED_VERSION = " SELECT OBJECT_KEY, T1.OBJECT_TYPE, NAME, T2.VERSION, TYPE, GUID, OWNER, DATASTORE, T1.NORMNAME, STATE, CHECKOUT_DT, CHECKOUT_REPO, CHECKIN_DT, CHECKIN_REPO, T2.LABEL_DT, T2.LABEL, COMMENTS, LANGSIZE, SEC_USER, SEC_USER_COUT, " +
    "(CASE WHEN (T3.CONFIRMATION_ID IS NULL) THEN 'false' ELSE  'true' END) as IS_EXPORTED, " +
    "T5.ATTR_VALUE as DATE_MODIFIED " +
    "FROM AL_LANG T1 " +
    "LEFT OUTER JOIN AL_LABEL T2 ON (T1.OBJECT_TYPE = T2.OBJECT_TYPE) AND (T1.NORMNAME = T2.NORMNAME) AND (T1.VERSION = T2.VERSION) " +
    "LEFT OUTER JOIN AL_EXPORT_HISTORY T3 ON (T1.GUID = T3.OBJECT_GUID) AND (? = T3.OBJECT_LABEL) " +
    "LEFT OUTER JOIN AL_ATTR T5 ON T1.OBJECT_KEY = T5.PARENT_OBJID AND T1.OBJECT_TYPE = T5.PARENT_OBJ_TYPE AND T5.ATTR_NAME = 'Date_modified'" +
    s_whereClause + " AND T2.LABEL = ?" +
    " AND (CONFIRMATION_ID IS NULL OR CONFIRMATION_ID = (SELECT MAX(CONFIRMATION_ID) FROM AL_EXPORT_HISTORY T4 WHERE T4.OBJECT_LABEL = ?))";

  /**
   * Takes one parameter, the label. It has no export columns, so getWorkflows computes the export
   * flag per row afterwards.
   */
  private static final String GET_LABELED_VERSION_NO_EXPORTED = " SELECT OBJECT_KEY, T1.OBJECT_TYPE, NAME, T2.VERSION, TYPE, GUID, OWNER, DATASTORE, T1.NORMNAME, STATE, CHECKOUT_DT, CHECKOUT_REPO, CHECKIN_DT, CHECKIN_REPO, T2.LABEL_DT, T2.LABEL, COMMENTS, LANGSIZE, SEC_USER, SEC_USER_COUT, " +
    "T5.ATTR_VALUE as DATE_MODIFIED " +
    "FROM AL_LANG T1 " +
    "LEFT OUTER JOIN AL_LABEL T2 ON (T1.OBJECT_TYPE = T2.OBJECT_TYPE) AND (T1.NORMNAME = T2.NORMNAME) AND (T1.VERSION = T2.VERSION) " +
    "LEFT OUTER JOIN AL_ATTR T5 ON T1.OBJECT_KEY = T5.PARENT_OBJID AND T1.OBJECT_TYPE = T5.PARENT_OBJ_TYPE AND T5.ATTR_NAME = 'Date_modified'" +
    s_whereClause + " AND T2.LABEL = ?";

  /**
   * The single parameter is compared with NORMNAME; getWorkflow passes the name upper-cased.
   */
  private static final String GET_LATEST_BY_NAME = " SELECT OBJECT_KEY, T1.OBJECT_TYPE, NAME, VERSION, TYPE, GUID, OWNER, DATASTORE, NORMNAME, STATE, CHECKOUT_DT, CHECKOUT_REPO, CHECKIN_DT, CHECKIN_REPO, LABEL_DT, LABEL, COMMENTS, LANGSIZE, SEC_USER, SEC_USER_COUT " +
    "FROM AL_LANG T1" +
    s_whereClause +
    " AND VERSION = (SELECT MAX(VERSION) FROM AL_LANG T2 WHERE T2.GUID = T1.GUID AND T2.OBJECT_TYPE = T1.OBJECT_TYPE)" +
    " AND NORMNAME = ?";

  /**
   * Parameters in order: the label, then the upper-cased normalized name.
   */
  private static final String GET_LABELED_BY_NAME = " SELECT OBJECT_KEY, T1.OBJECT_TYPE, NAME, T2.VERSION, TYPE, GUID, OWNER, DATASTORE, T1.NORMNAME, STATE, CHECKOUT_DT, CHECKOUT_REPO, CHECKIN_DT, CHECKIN_REPO, T2.LABEL_DT, T2.LABEL, COMMENTS, LANGSIZE, SEC_USER, SEC_USER_COUT " +
    "FROM AL_LANG T1 LEFT OUTER JOIN AL_LABEL T2 ON (T1.OBJECT_TYPE = T2.OBJECT_TYPE) AND (T1.NORMNAME = T2.NORMNAME) AND (T1.VERSION = T2.VERSION)" +
    s_whereClause + " AND T2.LABEL = ?" + " AND T1.NORMNAME = ?";

  /**
   * Uses the same joins and filters as GET_LATEST_VERSION, so a name filter appended to both
   * restricts the same rows.
   */
  private static final String GET_LATEST_VERSION_COUNT = " SELECT COUNT(1) as OBJECT_COUNT FROM AL_LANG T1 " +
    "LEFT OUTER JOIN AL_EXPORT_HISTORY T3 ON (T1.GUID = T3.OBJECT_GUID) " +
    "LEFT OUTER JOIN AL_ATTR T5 ON T1.OBJECT_KEY = T5.PARENT_OBJID AND T1.OBJECT_TYPE = T5.PARENT_OBJ_TYPE AND T5.ATTR_NAME = 'Date_modified'" +
    s_whereClause +
    " AND VERSION = (SELECT MAX(VERSION) FROM AL_LANG T2 WHERE T2.GUID = T1.GUID AND T2.OBJECT_TYPE = T1.OBJECT_TYPE)" +
    " AND (CONFIRMATION_ID IS NULL OR CONFIRMATION_ID = (SELECT MAX(CONFIRMATION_ID) FROM AL_EXPORT_HISTORY T4 WHERE T4.OBJECT_GUID = T3.OBJECT_GUID AND T4.OBJECT_TYPE = T3.OBJECT_TYPE))";

  /**
   * Takes one parameter, the label.
   */
  private static final String GET_LABELED_VERSION_COUNT = " SELECT COUNT(1) as OBJECT_COUNT FROM AL_LANG T1 " +
    "LEFT OUTER JOIN AL_LABEL T2 ON (T1.OBJECT_TYPE = T2.OBJECT_TYPE) AND (T1.NORMNAME = T2.NORMNAME) AND (T1.VERSION = T2.VERSION) " +
    "LEFT OUTER JOIN AL_EXPORT_HISTORY T3 ON (T1.GUID = T3.OBJECT_GUID) " +
    "LEFT OUTER JOIN AL_ATTR T5 ON T1.OBJECT_KEY = T5.PARENT_OBJID AND T1.OBJECT_TYPE = T5.PARENT_OBJ_TYPE AND T5.ATTR_NAME = 'Date_modified'" +
    s_whereClause + " AND T2.LABEL = ?" +
    " AND (CONFIRMATION_ID IS NULL OR CONFIRMATION_ID = (SELECT MAX(CONFIRMATION_ID) FROM AL_EXPORT_HISTORY T4 WHERE T4.OBJECT_GUID = T3.OBJECT_GUID AND T4.OBJECT_TYPE = T3.OBJECT_TYPE))";


  private static final String _viewColumns = "WORKFLOW_NAME, WORKFLOW_ID";
  private static final String _viewName = "ALVW_WORKFLOWINFO";

  private String _whereClause = "";

  //
  // Constructor
  //
  public ALWorkflows(ActaRepository actaRepository) {
    // Delegates with an empty where clause.
    this(actaRepository, "");
  }

  public ALWorkflows(ActaRepository actaRepository, String whereClause) {
    super(actaRepository);
    this._whereClause = whereClause;
  }

  @Override
  protected ALRepoObject createNewObject(ActaRepository actaRepository, ActaDataSet actaDataSet) {
    // The data set argument is not read; each call yields a fresh instance with an empty where
    // clause.
    return (new ALWorkflows(actaRepository, ""));
  }

  public ALWorkflow[] getWorkflows() throws ActaException {
    // An empty label selects the latest versions, with no name filter and no user name.
    return getWorkflows("", null, null);
  }

  public ALWorkflow[] getWorkflows(String label, String nameFilter, String userName) throws ActaException {
    LinkedList result = null;
    ALWorkflow[] objs = null;
    // The label test matches the one in getWorkflow and getWorkflowsCount, so all three choose the
    // same query form for the same label.
    if (label == null || label.length() == 0 || label.equalsIgnoreCase("latest")) {
      String sql = GET_LATEST_VERSION;
      // The name filter is appended before ORDER BY because ORDER BY has to end the statement.
      if (nameFilter != null && nameFilter.length() > 0) {
        sql += getNameFilterQuery("NAME", nameFilter);
      }
      SQLQueryParams execSQL = new SQLQueryParams(sql);
      execSQL.appendQuery(" ORDER BY NAME");
      result = executeQuery(execSQL, new ALWorkflow(getActaRepository()));
      // Callers always get an array here, never null; an empty result becomes a zero-length array.
      if (result == null || result.isEmpty()) {
        objs = new ALWorkflow[0];
      } else {
        objs = (ALWorkflow[]) result.toArray(new ALWorkflow[0]);
      }
    } else {

      String sql = GET_LABELED_VERSION_NO_EXPORTED;
      if (nameFilter != null && nameFilter.length() > 0) {
        sql += getNameFilterQuery("NAME", nameFilter);
      }
      SQLQueryParams execSQL = new SQLQueryParams(sql);
      // The label is supplied as the query's one parameter, T2.LABEL.
      execSQL.insert(label);
      execSQL.appendQuery(" ORDER BY NAME");
      result = executeQuery(execSQL, new ALWorkflow(getActaRepository()));
      if (result == null || result.isEmpty()) {
        objs = new ALWorkflow[0];
      } else {
        objs = (ALWorkflow[]) result.toArray(new ALWorkflow[0]);
        // Each labeled workflow gets its own ALExportHistory lookup for this label, so the cost
        // grows with the result size. The boolean is stored as the string "true" or "false".
        for (ALWorkflow obj : objs) {
          ALExportHistory exportHist = new ALExportHistory(getActaRepository());
          boolean isExported = exportHist.getIsExported(obj.getGuid(), obj.getName(), obj.getExportObjectType(), label);
          obj.setIsExported(String.valueOf(isExported));
        }
      }

    }

    // Outside secure central mode the workflows are returned without any permission set.
    if (!isSecureCentral()) {
      return objs;
    }

    ALObjPerms permObjs = new ALObjPerms(getActaRepository());
    ALObjPerm[] objPerms = permObjs.getObjPerms(userName, 0);
    // With no permission rows for the user, every workflow is marked Read and all are returned.
    if (objPerms == null || objPerms.length == 0) {
      for (ALWorkflow obj : objs) {
        obj.setObjectPermission("Read");
      }
      return objs;
    }
    // Keyed by normalized name; if two permission rows share a name, the later one wins.
    HashMap<String, ALObjPerm> map = new HashMap<String, ALObjPerm>();
    for (ALObjPerm objPerm : objPerms) {
      String normName = objPerm.getNormName();
      map.put(normName, objPerm);
    }
    Set<String> normNames = map.keySet();
    // Iterates the same ALWorkflow objects as objs, through the raw list returned by executeQuery.
    LinkedList<ALWorkflow> results = result;
    ArrayList<ALWorkflow> returnObjs = new ArrayList<ALWorkflow>();
    for (ALWorkflow obj : results) {
      // Workflows without a permission entry default to Read and are kept.
      if (!normNames.contains(obj.getNormName())) {
        obj.setObjectPermission("Read");
        returnObjs.add(obj);
        continue;
      }
      ALObjPerm objPerm = map.get(obj.getNormName());
      // The numeric permission indexes OBJECT_PERMISSIONS. Entries that resolve to "None" are
      // dropped, so with three workflows and one mapped to "None" the array returned has two.
      obj.setObjectPermission(OBJECT_PERMISSIONS[objPerm.getPermission()]);
      if (!obj.getObjectPermission().equals("None"))
        returnObjs.add(obj);
    }
    return (ALWorkflow[]) returnObjs.toArray(new ALWorkflow[0]);
  }

  /**
   * workflowName must be non-null, since it is upper-cased before it is bound to the NORMNAME
   * comparison.
   */
  public ALWorkflow getWorkflow(String label, String workflowName) throws ActaException {
    SQLQueryParams execSQL;
    if ((label == null) || (label.length() == 0) || (label.equalsIgnoreCase("latest"))) {
      execSQL = escapeNCharForDB(GET_LATEST_BY_NAME, workflowName.toUpperCase());
    } else {
      execSQL = escapeNCharForDB(GET_LABELED_BY_NAME, label, workflowName.toUpperCase());
    }
    LinkedList result = executeQuery(execSQL, new ALWorkflow(getActaRepository()));

    // Only the first row is returned; null means no workflow matched.
    ALWorkflow[] wfs = (ALWorkflow[]) result.toArray(new ALWorkflow[0]);
    if ((wfs != null) && (wfs.length != 0)) {
      return wfs[0];
    }
    return null;
  }

  /**
   * Uses the same label rules as getWorkflows but applies no permission filtering, so in secure
   * central mode the count can exceed the length of the getWorkflows array.
   */
  public int getWorkflowsCount(String label, String nameFilter) throws ActaException {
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
      execSQL.insert(label);
    }

    return getCount(execSQL);
  }

}
