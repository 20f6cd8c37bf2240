/*
 * Records and reads rows of the AL_EXPORT_HISTORY table, keeping each row as upper-case column
 * names mapped to string values in the inherited map. A new record is built with the long
 * constructor and setters, given a version by getNextVersion or getNextVersionByNameAndType, and
 * written by save, which also stores any overflow text as an ALOverFlowExportHistory row. Rows
 * read back go through fillValues, and toXML renders them, pulling overflow text back in when its
 * stored length is positive. The getIsExported overloads query the table directly to test whether
 * an object has a confirmation id.
 */
package com.teldania.repo;

import com.teldania.util.ActaException;
import com.teldania.util.SQLQueryParams;

import java.util.Collection;
import java.util.Date;

public class ALExportHistory extends ALRepoObject {

    /**
     * Version lookups take the highest EXPORT_VERSION for an object, matched either by GUID or by
     * type and name; getNextVersion adds one to it.
     */
    private static final String MAX_VERSION_COMMAND_BY_GUID = "SELECT max(EXPORT_VERSION) as EXPORT_VERSION from AL_EXPORT_HISTORY WHERE OBJECT_GUID = ?";

    private static final String MAX_VERSION_COMMAND_BY_NAME_TYPE = "SELECT max(EXPORT_VERSION) as EXPORT_VERSION from AL_EXPORT_HISTORY WHERE OBJECT_TYPE = ? AND OBJECT_NAME = ?";

    private static final String INSERT_SQL = "insert into AL_EXPORT_HISTORY (OBJECT_NAME, OBJECT_TYPE, OBJECT_LABEL, OBJECT_GUID, EXPORT_STARTDATE, EXPORT_VERSION," +
            " EXPORT_USER, CONFIGURATION_NAME, CONFIGURATION_TYPE, DESCRIPTION, CONFIRMATION_ID, STATUS_CODE, ERROR_MESSAGE, STATUS_MESSAGE, OVERFLOW_MESSAGE, EXPORT_ENDDATE) " +
            " Values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    /**
     * Looks up the confirmation id of the row holding the largest CONFIRMATION_ID for the object,
     * so only the latest export decides the result of getIsExported.
     */
    private static final String IS_EXPORTED_COMMAND_BY_GUID = "SELECT CONFIRMATION_ID FROM AL_EXPORT_HISTORY WHERE CONFIRMATION_ID = " +
            "(SELECT MAX(CONFIRMATION_ID) FROM AL_EXPORT_HISTORY WHERE OBJECT_GUID = ?)";

    private static final String IS_EXPORTED_COMMAND_BY_NAME_TYPE = "SELECT CONFIRMATION_ID FROM AL_EXPORT_HISTORY WHERE CONFIRMATION_ID = " +
            "(SELECT MAX(CONFIRMATION_ID) FROM AL_EXPORT_HISTORY WHERE OBJECT_TYPE = ? AND OBJECT_NAME = ?)";


    /**
     * Label variants match rows exactly on label; the label placeholder is last in both, so
     * callers bind it after the GUID or after type and name.
     */
    private static final String IS_EXPORTED_COMMAND_BY_GUID_LABEL = "SELECT CONFIRMATION_ID FROM AL_EXPORT_HISTORY WHERE OBJECT_GUID = ? AND OBJECT_LABEL = ?";
    private static final String IS_EXPORTED_COMMAND_BY_NAME_TYPE_LABEL = "SELECT CONFIRMATION_ID FROM AL_EXPORT_HISTORY WHERE OBJECT_TYPE = ? AND OBJECT_NAME = ? AND OBJECT_LABEL = ?";

    private static final String OBJECT_NAME = "OBJECT_NAME";
    private static final String OBJECT_TYPE = "OBJECT_TYPE";
    private static final String OBJECT_LABEL = "OBJECT_LABEL";
    private static final String OBJECT_GUID = "OBJECT_GUID";
    private static final String EXPORT_STARTDATE = "EXPORT_STARTDATE";
    private static final String EXPORT_VERSION = "EXPORT_VERSION";
    private static final String EXPORT_USER = "EXPORT_USER";
    private static final String CONFIGURATION_NAME = "CONFIGURATION_NAME";
    private static final String CONFIGURATION_TYPE = "CONFIGURATION_TYPE";
    private static final String STATUS_CODE = "STATUS_CODE";
    private static final String STATUS_MESSAGE = "STATUS_MESSAGE";
    private static final String ERROR_MESSAGE = "ERROR_MESSAGE";
    private static final String DESCRIPTION = "DESCRIPTION";
    private static final String CONFIRMATION_ID = "CONFIRMATION_ID";
    private static final String OVERFLOW_MESSAGE = "OVERFLOW_MESSAGE";
    private static final String EXPORT_ENDDATE = "EXPORT_ENDDATE";


    /**
     * Indexed from one by setObjectTypeName(int): type 1 gives "Project" and type 9 gives
     * "SubstitutionParameter"; any other number makes the array lookup throw.
     */
    public static final String[] supportedObjectTypeNames = new String[] {
        "Project", "Job", "Workflow", "Dataflow", "Function", "FileFormat", "DataStore", "SystemProfile", "SubstitutionParameter"
    };

    /**
     * Set by every setter; save writes a row only while it is true.
     */
    private boolean _saveInfo = false;
    /**
     * Overflow text kept only in memory, while the OVERFLOW_MESSAGE column holds its length;
     * insert hands it to a separate overflow record.
     */
    private String overflowMessage = null;


    public ALExportHistory(ActaRepository repository) {
        super(repository);
    }

    /**
     * Builds a record from the current row of a result set, as createNewObject does for each
     * fetched row.
     */
    public ALExportHistory(ActaRepository repository, ActaDataSet ds) throws ActaException {
        super(repository);
        fillValues(ds);
    }

    @Override
    protected void fillValues(ActaDataSet ds)
            throws ActaException {
        // Clearing first lets one object be refilled from another row without keeping old columns.
        _columnNameValues.clear();
        _columnNameValues.put("REPOSITORY_NAME", getRepositoryName());
        String columnName = "";
        int dbtype = getActaRepository().getRepositoryDbType();
        for (int i = 1; i <= ds.getColumnCount(); i++)
        {
            columnName = ds.getColumnName(i).toUpperCase();
            // For repository database types 4 and 7, a column name already in the map is replaced
            // by the column label, so two columns with the same name do not overwrite each other.
            if (((dbtype == 4) || (dbtype == 7)) && (_columnNameValues.containsKey(columnName))) {
                columnName = ds.getColumnLabel(i).toUpperCase();
            }
            Object value = ds.get(i);
            // SQL NULL becomes an empty string, so getters return "" rather than null for columns
            // present in the row.
            if (value == null)
                _columnNameValues.put(columnName, "");
            else if ((value instanceof Date)) {
                // A date column is stored three times, under its own name and with the suffixes
                // _SIMPLE_DATE_FORMAT and _24HR_FORMAT, each in a different format.
                _columnNameValues.put(columnName, _dateFormatter.format(value).toString());
                _columnNameValues.put(columnName + "_SIMPLE_DATE_FORMAT", _simpledateFormatter.format(value).toString());
                _columnNameValues.put(columnName + "_24HR_FORMAT", _simpledate24Formatter.format(Long.valueOf(((Date)value).getTime())).toString());
            } else if ((columnName.equalsIgnoreCase("ERROR_MESSAGE")) || (columnName.equalsIgnoreCase("STATUS_MESSAGE"))) {
                if (dbtype == 0) {
                    _columnNameValues.put(columnName, ds.getNClobNString(i));
                } else if (dbtype== 2) {
                    _columnNameValues.put(columnName, ds.getNClobString(i));
                } else if (dbtype == 9) {
                    String origString = value.toString();
                    StringBuffer utf8String = new StringBuffer();
                    for (int j=0; j< origString.length(); j++) {
                        char nchar = origString.charAt(j);
                        if (nchar > 0) {
                            utf8String.append(nchar);
                        }
                    }
                    _columnNameValues.put(columnName, utf8String.toString());
                } else {
                    _columnNameValues.put(columnName, value.toString());
                }
            } else {
                _columnNameValues.put(columnName, value.toString());
            }
        }
    }

    /**
     * Null configuration name, configuration type, description and confirmation id become empty
     * strings; the overflow length is recorded with no text yet, so a later appendOverflowMessage
     * call replaces it.
     */
    public ALExportHistory(ActaRepository repository, String objectName, int objectType, String objectLabel, String exportStartDate, String exportUser,
            String configurationName, String configurationType, String description, String confirmationID, int overflowMsgLen) {
        super(repository);
        setObjectName(objectName);
        setObjectTypeName(objectType);
        setObjectLabel(objectLabel);
        setExportStartDate(exportStartDate);
        setExportUser(exportUser);
        setConfigurationName(configurationName == null ? "" : configurationName);
        setConfigurationType(configurationType == null ? "" : configurationType);
        setDescription(description == null ? "" : description);
        setConfirmationID(confirmationID == null ? "" : confirmationID);
        setOverflowMessage(overflowMsgLen, null);
    }

    protected ALRepoObject createNewObject(ActaRepository repository, ActaDataSet ds) throws ActaException {
        return new ALExportHistory(repository, ds);
    }

    public String getObjectName() {
        return get("OBJECT_NAME");
    }

    public String getObjectTypeName() {
        return get("OBJECT_TYPE");
    }

    public String getObjectLabel() {
        return get("OBJECT_LABEL");
    }

    /**
     * Returns "" instead of null so the GUID can be bound as a query parameter and tested for
     * emptiness.
     */
    public String getObjectGUID() {
        String guid = get("OBJECT_GUID");
        return guid == null ? "" : guid;
    }

    public String getExportStartDate() {
        return get("EXPORT_STARTDATE");
    }

    public String getExportEndDate() {
        return get("EXPORT_ENDDATE");
    }

    public String getExportUser() {
        return get("EXPORT_USER");
    }

    /**
     * Throws NumberFormatException unless EXPORT_VERSION holds an integer string, so a version
     * must be set before save or toXML.
     */
    public int getExportVersion() {
        return Integer.parseInt(get("EXPORT_VERSION"));
    }

    public String getConfigurationName() {
        return get("CONFIGURATION_NAME");
    }

    public String getConfigurationType() {
        return get("CONFIGURATION_TYPE");
    }

    public String getStatusCode() {
        return get("STATUS_CODE");
    }

    public String getStatusMessage() {
        return get("STATUS_MESSAGE");
    }

    public String getErrorMessage() {
        return get("ERROR_MESSAGE");
    }

    public String getDescription() {
        return get("DESCRIPTION");
    }

    public String getConfirmationID() {
        return get("CONFIRMATION_ID");
    }

    /**
     * Returns the stored overflow length, not the text; it needs OVERFLOW_MESSAGE to hold an
     * integer string, as the long constructor and setOverflowMessage ensure.
     */
    public int getOverflowMessage() {
        return Integer.parseInt(get("OVERFLOW_MESSAGE"));
    }

    public String getOverflowMessageText() {
        return overflowMessage;
    }

    public void setObjectName(String objectName) {
        put(OBJECT_NAME, objectName);
        _saveInfo = true;
    }

    public void setObjectTypeName(int objectType) {
        put(OBJECT_TYPE, supportedObjectTypeNames[objectType - 1]);
        _saveInfo = true;
    }

    public void setObjectTypeName(String objectType) {
        put(OBJECT_TYPE, objectType);
        _saveInfo = true;
    }

    public void setObjectLabel(String objectLabel) {
        put(OBJECT_LABEL, objectLabel);
        _saveInfo = true;
    }

    public void setObjectGUID(String objectGUID) {
        put(OBJECT_GUID, objectGUID == null ? "" : objectGUID);
        _saveInfo = true;
    }

    public void setExportStartDate(String exportStartDate) {
        put(EXPORT_STARTDATE, exportStartDate);
        _saveInfo = true;
    }

    public void setExportEndDate(String exportEndDate) {
        put(EXPORT_ENDDATE, exportEndDate);
        _saveInfo = true;
    }

    public void setExportUser(String exportUser) {
        put(EXPORT_USER, exportUser);
        _saveInfo = true;
    }

    public void setExportVersion(int exportVersion) {
        put(EXPORT_VERSION, String.valueOf(exportVersion));
        _saveInfo = true;
    }

    public void setConfigurationName(String configName) {
        put(CONFIGURATION_NAME, configName);
        _saveInfo = true;
    }

    public void setConfigurationType(String configType) {
        put(CONFIGURATION_TYPE, configType);
        _saveInfo = true;
    }

    public void setStatusCode(String statusCode) {
        put(STATUS_CODE, statusCode);
        _saveInfo = true;
    }

    public void setStatusMessage(String statusMessage) {
        put(STATUS_MESSAGE, statusMessage);
        _saveInfo = true;
    }

    public void setErrorMessage(String errorMessage) {
        put(ERROR_MESSAGE, errorMessage);
        _saveInfo = true;
    }

    public void setDescription(String description) {
        put(DESCRIPTION, description);
        _saveInfo = true;
    }

    public void setConfirmationID(String confirmationID) {
        put(CONFIRMATION_ID, confirmationID);
        _saveInfo = true;
    }

    /**
     * Replaces both the recorded length and the text.
     */
    public void setOverflowMessage(int overflowMsgLen, String overflowMsg) {
        put(OVERFLOW_MESSAGE, String.valueOf(overflowMsgLen));
        overflowMessage = overflowMsg;
        _saveInfo = true;
    }

    /**
     * Adds to what is held: after a first call with 10 and a second with 5, the stored length is
     * 15 and the two texts are joined in call order.
     */
    public void appendOverflowMessage(int overflowMsgLen, String overflowMsg) {
        if (overflowMessage == null) {
            setOverflowMessage(overflowMsgLen, overflowMsg);
        } else {
            put(OVERFLOW_MESSAGE, String.valueOf(getOverflowMessage()+ overflowMsgLen));
            overflowMessage += overflowMsg;
            _saveInfo = true;
        }
    }

    /**
     * Queries the highest version for this GUID and adds one: a maximum of 3 gives 4, while no
     * rows, a NULL maximum or an unparsable value gives 1. The new version is also stored on this
     * record.
     */
    public int getNextVersion() throws ActaException {
        SQLQueryParams versionSQL = new SQLQueryParams( MAX_VERSION_COMMAND_BY_GUID);
        versionSQL.insert(getObjectGUID());
        Collection c = executeQueryAndFetchValue(versionSQL, "EXPORT_VERSION");
        int version = 0;
        if (c.size() > 0) {
            Object version_obj = c.iterator().next();
            if (version_obj != null) {
                try {
                    version = Integer.parseInt(version_obj.toString());
                } catch (Exception e) {
                    _logger.warning(e.getLocalizedMessage());
                }
            }
        }
        ++version;
        setExportVersion(version);
        return version;
    }

    public int getNextVersionByNameAndType() throws ActaException {
        // Same calculation as getNextVersion but keyed by object type and name, which must be set
        // beforehand; they are bound in that order to match the query's placeholders.
        SQLQueryParams versionSQL = escapeNCharForDB( MAX_VERSION_COMMAND_BY_NAME_TYPE, getObjectTypeName(), getObjectName());
        Collection c = executeQueryAndFetchValue(versionSQL, "EXPORT_VERSION");
        int version = 0;
        if (c.size() > 0) {
            Object version_obj = c.iterator().next();
            if (version_obj != null) {
                try {
                    version = Integer.parseInt(version_obj.toString());
                } catch (Exception e) {
                    _logger.warning(e.getLocalizedMessage());
                }
            }
        }
        ++version;
        setExportVersion(version);
        return version;
    }

    /**
     * Always inserts a new row; no existing row is updated.
     */
    public void save() throws ActaException {
        if (_saveInfo) {
            insert();
        }
    }

    private void insert() throws ActaException {
        // Parameters are bound in the order of the sixteen columns in INSERT_SQL, starting with
        // the object name, so the order of these calls must follow the column list.
        SQLQueryParams insertSQL = escapeNCharForDB(INSERT_SQL, getObjectName());
        insertSQL.insert(getObjectTypeName());
        insertSQL.insert(getObjectLabel(), true);
        insertSQL.insert(getObjectGUID());
        insertSQL.insert(getExportStartDate());
        insertSQL.insert(getExportVersion());
        insertSQL.insert(getExportUser());
        insertSQL.insert(getConfigurationName());
        insertSQL.insert(getConfigurationType());
        insertSQL.insert(getDescription(), true);
        insertSQL.insert(getConfirmationID());
        insertSQL.insert(getStatusCode());
        // Position 13 is ERROR_MESSAGE in INSERT_SQL's column list, so this index must change if
        // the columns are reordered.
        insertNClob(insertSQL, getErrorMessage(), true, 13);
        insertSQL.insert(getStatusMessage(), true);
        insertSQL.insert(getOverflowMessage());
        insertSQL.insert(getExportEndDate());
        executeUpdate(insertSQL);

        // Overflow text is saved in its own record, keyed by name, type, GUID and confirmation id,
        // only when the stored length is positive and text is held in memory.
        if ((getOverflowMessage() > 0) && (overflowMessage != null) && (overflowMessage.length() > 0)) {
            ALOverFlowExportHistory overflowExportHistory = new ALOverFlowExportHistory(getActaRepository(),
                                                                                         getObjectName(),
                                                                                         getObjectTypeName(),
                                                                                         getObjectGUID(),
                                                                                         getConfirmationID(),
                                                                                         overflowMessage,
                                                                                         overflowMessage.length());
            overflowExportHistory.save();
        }
    }

    /**
     * Returns true only when the latest matching row has a non-empty confirmation id; an empty or
     * blank GUID switches the lookup to type and name.
     */
    public boolean getIsExported(String guid, String name, String type) throws ActaException {
        SQLQueryParams querySQL;

        if ((guid == null) || (guid.trim().length() == 0))
        {
            querySQL = escapeNCharForDB(IS_EXPORTED_COMMAND_BY_NAME_TYPE, type, name);
        } else {
            querySQL = new SQLQueryParams(IS_EXPORTED_COMMAND_BY_GUID);
            querySQL.insert(guid);
        }

        Collection c = executeQueryAndFetchValue(querySQL, CONFIRMATION_ID);
        String confirmation_id = null;
        boolean isExported = false;
        if (c.size() > 0) {
            Object obj = c.iterator().next();
            // A value that is not a String fails the cast and is only logged, leaving the result
            // false.
            try {
                confirmation_id = (String)obj;
                if ((confirmation_id != null) && (confirmation_id.length() > 0))
                    isExported = true;
            } catch (Exception e) {
                _logger.warning(e.getLocalizedMessage());
            }
        }
        return isExported;
    }

    /**
     * Builds an ExportHistory element with the row's values escaped through the Security helper;
     * the error message is formatted by getErrorMessage with the detail flag.
     */
    public String toXML(boolean bDetailedLog)
    {
        StringBuffer xml = new StringBuffer();
        xml.append("<ExportHistory>");
        xml.append("<name>" + com.teldania.util.Security.escape_XSSAttack_ch(getObjectName()) + "</name>");
        xml.append("<type>" + com.teldania.util.Security.escape_XSSAttack_ch(getObjectTypeName()) + "</type>");
        xml.append("<label>" + com.teldania.util.Security.escape_XSSAttack_ch(getObjectLabel()) + "</label>");
        xml.append("<guid>" + com.teldania.util.Security.escape_XSSAttack_ch(getObjectGUID()) + "</guid>");
        xml.append("<configuration_name>" + com.teldania.util.Security.escape_XSSAttack_ch(getConfigurationName()) + "</configuration_name>");
        xml.append("<configuration_type>" + com.teldania.util.Security.escape_XSSAttack_ch(getConfigurationType()) + "</configuration_type>");
        xml.append("<export_startdate>" + com.teldania.util.Security.escape_XSSAttack_ch(getExportStartDate()) + "</export_startdate>");
        xml.append("<export_version>" + getExportVersion() + "</export_version>");
        xml.append("<export_user>" + com.teldania.util.Security.escape_XSSAttack_ch(getExportUser()) + "</export_user>");
        xml.append("<description>" + com.teldania.util.Security.escape_XSSAttack_ch(getDescription()) + "</description>");
        xml.append("<confirmation_id>" + com.teldania.util.Security.escape_XSSAttack_ch(getConfirmationID()) + "</confirmation_id>");
        xml.append("<StatusCode>" + com.teldania.util.Security.escape_XSSAttack_ch(getStatusCode()) + "</StatusCode>");
        xml.append(getErrorMessage(getErrorMessage(), bDetailedLog));
        xml.append(getStatusMessage());
        // When an overflow length is recorded, the stored overflow summary is fetched and
        // appended; a failure there is logged and the element is still closed.
        if (getOverflowMessage() > 0) {
            try {
                ALOverFlowExportHistory overflowExportHistory = new ALOverFlowExportHistory(getActaRepository());
                String exportSummary = overflowExportHistory.getOverFlowExportHistory(getObjectName(),
                                                                        getObjectTypeName(),
                                                                        getObjectGUID(),
                                                                        getConfirmationID());
                xml.append(exportSummary == null ? "" : exportSummary);
            } catch (Exception e) {
                _logger.warning(e.getLocalizedMessage());
            }
        }

        xml.append("<export_enddate>" + com.teldania.util.Security.escape_XSSAttack_ch(getExportEndDate()) + "</export_enddate>");
        xml.append("</ExportHistory>");
        return xml.toString();
    }

    /**
     * Same test as the three-argument form but also requires an exact label match; the label is
     * bound after the GUID or after type and name.
     */
    public boolean getIsExported(String guid, String name, String type, String label) throws ActaException {
        SQLQueryParams querySQL;

        if ((guid == null) || (guid.trim().length() == 0))
        {
            querySQL = escapeNCharForDB(IS_EXPORTED_COMMAND_BY_NAME_TYPE_LABEL, type, name);
        } else {
            querySQL = new SQLQueryParams(IS_EXPORTED_COMMAND_BY_GUID_LABEL);
            querySQL.insert(guid);
        }
        querySQL.insert(label);

        Collection c = executeQueryAndFetchValue(querySQL, CONFIRMATION_ID);
        String confirmation_id = null;
        boolean isExported = false;
        if (c.size() > 0) {
            Object obj = c.iterator().next();
            try {
                confirmation_id = (String)obj;
                if ((confirmation_id != null) && (confirmation_id.length() > 0))
                    isExported = true;
            } catch (Exception e) {
                _logger.warning(e.getLocalizedMessage());
            }
        }
        return isExported;
    }

}
