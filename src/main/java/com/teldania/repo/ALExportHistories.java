/*
 * Fetches AL_EXPORT_HISTORY rows for one confirmation ID as ALExportHistory objects, optionally
 * narrowed by object name, object type or both. getExportHistories picks one of four SELECT
 * statements according to which filters are non-empty, binds values in placeholder order, appends
 * ordering, and passes an ALExportHistory built from the repository to the inherited executeQuery,
 * whose list is turned into a typed array.
 */
package com.teldania.repo;

import com.teldania.util.ActaException;
import com.teldania.util.SQLQueryParams;

import java.util.LinkedList;

public class ALExportHistories extends ALRepoObject
{
  private static final String ALL_COLUMNS = "OBJECT_NAME, OBJECT_TYPE, OBJECT_LABEL, OBJECT_GUID, EXPORT_STARTDATE, EXPORT_VERSION, EXPORT_USER, CONFIGURATION_NAME, "
      + "CONFIGURATION_TYPE, DESCRIPTION, CONFIRMATION_ID, STATUS_CODE, ERROR_MESSAGE, STATUS_MESSAGE, OVERFLOW_MESSAGE, EXPORT_ENDDATE";

  private static final String WHERE_CLAUSE_CONFIRMATION_ID = " FROM AL_EXPORT_HISTORY WHERE CONFIRMATION_ID = ?";
  private static final String WHERE_CLAUSE_CONFIRMATION_ID_NAME = " FROM AL_EXPORT_HISTORY WHERE CONFIRMATION_ID = ? AND OBJECT_NAME = ?";
  private static final String WHERE_CLAUSE_CONFIRMATION_ID_TYPE = " FROM AL_EXPORT_HISTORY WHERE CONFIRMATION_ID = ? AND OBJECT_TYPE = ?";
  private static final String WHERE_CLAUSE_CONFIRMATION_ID_NAME_TYPE = " FROM AL_EXPORT_HISTORY WHERE CONFIRMATION_ID = ? AND OBJECT_NAME = ? AND OBJECT_TYPE = ?";

  public ALExportHistories(ActaRepository repository)
  {
    super(repository);
  }

  @Override
  protected ALRepoObject createNewObject(ActaRepository repository, ActaDataSet ds)
  {
    return new ALExportHistories(repository);
  }

  public ALExportHistory[] getExportHistories(String confirmationID, String name, String type) throws ActaException
  {
    // A null or empty confirmation ID returns an empty array without touching the database, so
    // callers get an array rather than null.
    if ((confirmationID == null) || (confirmationID.length() == 0))
    {
      return new ALExportHistory[0];
    }
    String sql;
    // Null and empty strings both count as an absent filter; these tests must match the ones that
    // bind parameters below, or the number of bound values would differ from the number of
    // placeholders.
    if ((name != null) && (name.length() > 0))
    {
      if ((type != null) && (type.length() > 0))
      {
        sql = " SELECT OBJECT_NAME, OBJECT_TYPE, OBJECT_LABEL, OBJECT_GUID, EXPORT_STARTDATE, EXPORT_VERSION, EXPORT_USER, CONFIGURATION_NAME, CONFIGURATION_TYPE, DESCRIPTION, CONFIRMATION_ID, STATUS_CODE, ERROR_MESSAGE, STATUS_MESSAGE, OVERFLOW_MESSAGE, EXPORT_ENDDATE FROM AL_EXPORT_HISTORY WHERE CONFIRMATION_ID = ? AND OBJECT_NAME = ? AND OBJECT_TYPE = ?";

      }
      else
      {
        sql = " SELECT OBJECT_NAME, OBJECT_TYPE, OBJECT_LABEL, OBJECT_GUID, EXPORT_STARTDATE, EXPORT_VERSION, EXPORT_USER, CONFIGURATION_NAME, CONFIGURATION_TYPE, DESCRIPTION, CONFIRMATION_ID, STATUS_CODE, ERROR_MESSAGE, STATUS_MESSAGE, OVERFLOW_MESSAGE, EXPORT_ENDDATE FROM AL_EXPORT_HISTORY WHERE CONFIRMATION_ID = ? AND OBJECT_NAME = ?";

      }
    }
    else if ((type != null) && (type.length() > 0))
    {
      sql = " SELECT OBJECT_NAME, OBJECT_TYPE, OBJECT_LABEL, OBJECT_GUID, EXPORT_STARTDATE, EXPORT_VERSION, EXPORT_USER, CONFIGURATION_NAME, CONFIGURATION_TYPE, DESCRIPTION, CONFIRMATION_ID, STATUS_CODE, ERROR_MESSAGE, STATUS_MESSAGE, OVERFLOW_MESSAGE, EXPORT_ENDDATE FROM AL_EXPORT_HISTORY WHERE CONFIRMATION_ID = ? AND OBJECT_TYPE = ?";

    }
    else
    {

      sql = " SELECT OBJECT_NAME, OBJECT_TYPE, OBJECT_LABEL, OBJECT_GUID, EXPORT_STARTDATE, EXPORT_VERSION, EXPORT_USER, CONFIGURATION_NAME, CONFIGURATION_TYPE, DESCRIPTION, CONFIRMATION_ID, STATUS_CODE, ERROR_MESSAGE, STATUS_MESSAGE, OVERFLOW_MESSAGE, EXPORT_ENDDATE FROM AL_EXPORT_HISTORY WHERE CONFIRMATION_ID = ?";

    }
    SQLQueryParams execSQL = new SQLQueryParams(sql);
    // Values are bound in placeholder order: confirmation ID, then name, then type. For example,
    // name "X" with an empty type selects the CONFIRMATION_ID/OBJECT_NAME statement and binds
    // exactly two values.
    execSQL.insert(confirmationID);

    if ((name != null) && (name.length() > 0))
    {
      // The name goes through insertEscapedString while the type is bound with a plain insert.
      insertEscapedString(execSQL, name, 2);
    }

    if ((type != null) && (type.length() > 0))
    {
      execSQL.insert(type);
    }
    // The ORDER BY is appended after the WHERE clause, so every variant returns rows sorted by
    // object name.
    execSQL.appendQuery(" ORDER BY OBJECT_NAME");

    LinkedList result = executeQuery(execSQL, new ALExportHistory(getActaRepository()), true);

    // Passing a zero-length array lets toArray allocate an ALExportHistory array of the right
    // size; no matching rows gives an empty array.
    return (ALExportHistory[]) result.toArray(new ALExportHistory[0]);
  }
}
