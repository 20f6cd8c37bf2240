/*
 * Queries the AL_IMPORT_HISTORY table and returns matching rows as ALImportHistory arrays. One
 * method builds a statement from the required import confirmation id plus optional object name,
 * object type and export confirmation id, sorted by name. The other looks up every history row for
 * one object type and name, newest export first. Both run through the inherited executeQuery, with
 * an ALImportHistory instance passed as the row prototype.
 */
package com.teldania.repo;

import com.teldania.util.ActaException;
import com.teldania.util.SQLQueryParams;

import java.util.LinkedList;

/**
 * This class is used for retrieving import histories of specified continer belongs to specified import confirmation id.
 *
 *
 */
public class ALImportHistories extends ALRepoObject {

    /**
     * Each WHERE_CLAUSE constant starts with FROM, so "SELECT " + ALL_COLUMNS + clause forms a
     * complete statement.
     */
    private static final String ALL_COLUMNS = "OBJECT_NAME, OBJECT_TYPE, OBJECT_GUID, SRC_REPO, SRC_LABEL, SRC_VERSION," + " EXPORT_DATE, EXPORT_USER, EXPORT_CONFIRMATION_ID," + " IMPORT_STARTDATE, IMPORT_VERSION, IMPORT_USER, DESCRIPTION," + " IMPORT_CONFIRMATION_ID, STATUS_CODE, ERROR_MESSAGE," + " STATUS_MESSAGE, OVERFLOW_MESSAGE, IMPORT_ENDDATE";

    private static final String WHERE_CLAUSE_CONFIRMATION_ID = " FROM AL_IMPORT_HISTORY WHERE IMPORT_CONFIRMATION_ID = ?";

    private static final String WHERE_CLAUSE_CONFIRMATION_ID_NAME = " FROM AL_IMPORT_HISTORY WHERE IMPORT_CONFIRMATION_ID = ? AND OBJECT_NAME = ?";

    private static final String WHERE_CLAUSE_CONFIRMATION_ID_TYPE = " FROM AL_IMPORT_HISTORY WHERE IMPORT_CONFIRMATION_ID = ? AND OBJECT_TYPE = ?";

    private static final String WHERE_CLAUSE_CONFIRMATION_ID_NAME_TYPE = " FROM AL_IMPORT_HISTORY WHERE IMPORT_CONFIRMATION_ID = ? AND OBJECT_NAME = ? AND OBJECT_TYPE = ?";

    /**
     * Appended after whichever WHERE variant was chosen, so its placeholder is always the last one
     * bound.
     */
    private static final String CLAUSE_EXPORT_CONFIRMATION_ID = " AND EXPORT_CONFIRMATION_ID = ?";

    private static final String SELECT_LAST_EXPORT_DATE_SQL = "SELECT OBJECT_NAME, OBJECT_TYPE, EXPORT_DATE, IMPORT_STARTDATE, IMPORT_ENDDATE, STATUS_CODE FROM AL_IMPORT_HISTORY" + " WHERE OBJECT_TYPE = ? AND OBJECT_NAME = ? ORDER BY EXPORT_DATE DESC";


    /**
     * Create an instance of ImportHistories
     *
     * @param actaRepository a <code>ActaRepository</code> value
     */
    public ALImportHistories(ActaRepository actaRepository) {
        super(actaRepository);
    }

    protected ALRepoObject createNewObject(ActaRepository m_actaRepository, ActaDataSet ds) {
        // The dataset is not read; a blank instance is returned.
        return new ALImportHistories(m_actaRepository);
    }

    /**
     * Get (multiple) import histories of specified container belongs to specified import confirmation id.
     *
     * @return Import Histories, or an empty array if no history entry found.
     */
    public ALImportHistory[] getImportHistories(String importConfirmationID, String objectName, String objectType, String exportConfirmationID) throws ActaException {

        // A null or empty import id returns an empty array without touching the database.
        if (importConfirmationID == null || importConfirmationID.length() == 0) {
            return new ALImportHistory[0];
        }
        String sqlStr = null;
        // Picks the variant by which filters are non-empty; e.g. name "A" with an empty type
        // selects the NAME variant, which has two placeholders.
        if (objectName != null && objectName.length() > 0) {
            if (objectType != null && objectType.length() > 0) {
                String whereClause = WHERE_CLAUSE_CONFIRMATION_ID_NAME_TYPE;
                sqlStr = " SELECT " + ALL_COLUMNS + whereClause;
            } else {
                String whereClause = WHERE_CLAUSE_CONFIRMATION_ID_NAME;
                sqlStr = " SELECT " + ALL_COLUMNS + whereClause;
            }
        } else if (objectType != null && objectType.length() > 0) {
            String whereClause = WHERE_CLAUSE_CONFIRMATION_ID_TYPE;
            sqlStr = " SELECT " + ALL_COLUMNS + whereClause;
        } else {
            String whereClause = WHERE_CLAUSE_CONFIRMATION_ID;
            sqlStr = " SELECT " + ALL_COLUMNS + whereClause;
        }

        if (exportConfirmationID != null && exportConfirmationID.length() > 0) {
            sqlStr = sqlStr + CLAUSE_EXPORT_CONFIRMATION_ID;
        }

        // Values are bound in placeholder order: import id, name, type, export id. Each insert
        // repeats the non-empty test used to build the clause, so the number of values matches the
        // number of placeholders.
        SQLQueryParams execSQL = new SQLQueryParams(sqlStr);
        execSQL.insert(importConfirmationID);
        if (objectName != null && objectName.length() > 0) {
            insertEscapedString(execSQL, objectName, 2);
        }
        if (objectType != null && objectType.length() > 0) {
            execSQL.insert(objectType);
        }
        if (exportConfirmationID != null && exportConfirmationID.length() > 0) {
            execSQL.insert(exportConfirmationID);
        }
        // Added after the optional export clause so that ORDER BY ends the statement.
        execSQL.appendQuery(" ORDER BY OBJECT_NAME");
        LinkedList result = executeQuery(execSQL, new ALImportHistory(getActaRepository()), true);

        // An empty result list yields a zero-length array, not null.
        return (ALImportHistory[]) result.toArray(new ALImportHistory[0]);
    }

    /*
     * Select last container history status
     */ public ALImportHistory[] getImportHistories(String name, String objectType) throws ActaException {
        // The SQL's placeholders are OBJECT_TYPE then OBJECT_NAME, which is the order objectType
        // and name are passed here.
        SQLQueryParams execSQL = escapeNCharForDB(SELECT_LAST_EXPORT_DATE_SQL, objectType, name);
        LinkedList result = executeQuery(execSQL, new ALImportHistory(getActaRepository()));
        return (ALImportHistory[]) result.toArray(new ALImportHistory[0]);
    }
}
