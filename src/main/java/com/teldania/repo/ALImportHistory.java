/*
 * Represents one row of AL_IMPORT_HISTORY as column-name/value pairs in the inherited map. A
 * record is either filled from a dataset row through fillValues or built from explicit values
 * through the constructors and setters. Each setter sets a dirty flag, and save() uses that flag
 * to decide whether to insert a new row. The query methods compute the next import version, read a
 * stored status, and decide from earlier history whether an export can be imported. Overflow text
 * is kept in memory and written to a separate ALOverFlowImportHistory record keyed by name, type
 * and both confirmation IDs.
 */
package com.teldania.repo;

import com.teldania.util.ActaException;
import com.teldania.util.SQLQueryParams;
import com.teldania.util.Security;

import java.util.Collection;

public class ALImportHistory extends ALRepoObject
{
	//------------------------------------------------------------------------------
	private static final String MAX_VERSION_COMMAND_GUID = "SELECT max(IMPORT_VERSION) as IMPORT_VERSION from AL_IMPORT_HISTORY WHERE OBJECT_GUID = ?";
	
	/**
	 * Used by getNextVersionByNameAndType, which binds object type first and object name second to
	 * match the placeholders.
	 */
	private static final String MAX_VERSION_COMMAND_BY_NAME_TYPE = "SELECT max(IMPORT_VERSION) as IMPORT_VERSION from AL_IMPORT_HISTORY WHERE OBJECT_TYPE = ? AND OBJECT_NAME = ?";
	
	/**
	 * Used by getIsImported, which binds type, name and export date in that order.
	 */
	private static final String IMPORT_STATUS_COMMAND_BY_NAME_TYPE_EXPORTDATE = "SELECT STATUS_CODE from AL_IMPORT_HISTORY WHERE OBJECT_TYPE = ? AND OBJECT_NAME = ? AND EXPORT_DATE = ?";
				
	/**
	 * Nineteen placeholders; insert() binds them in exactly this column order, so adding a column
	 * needs a bind at the matching position there.
	 */
	private static final String INSERT_SQL = "insert into AL_IMPORT_HISTORY (OBJECT_NAME, OBJECT_TYPE, OBJECT_GUID, SRC_REPO, SRC_LABEL, SRC_VERSION, EXPORT_DATE, EXPORT_USER, EXPORT_CONFIRMATION_ID, IMPORT_STARTDATE, IMPORT_VERSION, IMPORT_USER,  DESCRIPTION, IMPORT_CONFIRMATION_ID, STATUS_CODE, ERROR_MESSAGE, STATUS_MESSAGE, OVERFLOW_MESSAGE, IMPORT_ENDDATE)  Values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	
	private static final String IS_IMPORTED_COMMAND_GUID = "SELECT max(IMPORT_VERSION)  from AL_IMPORT_HISTORY WHERE OBJECT_GUID = ?";
	
	/**
	 * Identifies a row by name, type and both confirmation IDs; updateImportStatus binds the new
	 * status first, then these four keys.
	 */
	private static final String UPDATE_STATUS_SQL = "UPDATE AL_IMPORT_HISTORY SET STATUS_CODE = ? "
				+ "WHERE OBJECT_NAME = ? AND OBJECT_TYPE = ? AND EXPORT_CONFIRMATION_ID = ? AND IMPORT_CONFIRMATION_ID = ?";

	/**
	 * updateImportStatusAndMessages binds the five SET values first and the four key values after
	 * them, in this order.
	 */
	private static final String UPDATE_STATUS_MESSAGES_SQL = "UPDATE AL_IMPORT_HISTORY " + 
				" SET STATUS_CODE = ?, ERROR_MESSAGE = ?, STATUS_MESSAGE = ?, OVERFLOW_MESSAGE = ?, IMPORT_ENDDATE = ? " + 
				" WHERE OBJECT_NAME = ? AND OBJECT_TYPE = ? AND EXPORT_CONFIRMATION_ID = ? AND IMPORT_CONFIRMATION_ID = ?";
	
	/**
	 * Keys into the inherited value map; fillValues stores upper-cased column names, so these keys
	 * must stay upper case to match loaded rows.
	 */
	private static final String OBJECT_NAME  = "OBJECT_NAME";
	private static final String OBJECT_TYPE  = "OBJECT_TYPE";
	private static final String OBJECT_GUID  = "OBJECT_GUID";
	private static final String SRC_REPO  = "SRC_REPO";
	private static final String SRC_LABEL  = "SRC_LABEL";
	private static final String SRC_VERSION  = "SRC_VERSION";
	private static final String EXPORT_DATE  = "EXPORT_DATE";
	private static final String EXPORT_USER  = "EXPORT_USER";
	private static final String EXPORT_CONFIRMATION_ID  = "EXPORT_CONFIRMATION_ID";

	private static final String IMPORT_STARTDATE  = "IMPORT_STARTDATE";
	private static final String IMPORT_VERSION  = "IMPORT_VERSION";
	private static final String IMPORT_USER  = "IMPORT_USER";
	private static final String STATUS_CODE  = "STATUS_CODE";
	
	private static final String STATUS_MESSAGE = "STATUS_MESSAGE";
	private static final String ERROR_MESSAGE  = "ERROR_MESSAGE";
	private static final String DESCRIPTION  = "DESCRIPTION";
	private static final String IMPORT_CONFIRMATION_ID  = "IMPORT_CONFIRMATION_ID";
	
	private static final String OVERFLOW_MESSAGE  = "OVERFLOW_MESSAGE";
	private static final String IMPORT_ENDDATE = "IMPORT_ENDDATE";
	//------------------------------------------------------------------------------
	
	   public static final String [] supportedObjectTypeNames = {  
			   "Project", 
			   "Job", 
			   "Workflow", 
			   "Dataflow",
			   "Function", 
			   "FileFormat",
			   "DataStore",
			   "SystemProfile",
			   "SubstitutionParameter"
			};
	
	/**
	 * Status codes are stored as strings in STATUS_CODE; canImport returns one of these strings,
	 * while getIsImported returns them parsed to int.
	 */
	public static final String NOT_IMPORTED = "-1";
	public static final String IMPORTED = "0";
	public static final String ERROR = "1";
	public static final String SKIPPED = "2";
	public static final String ALREADY_IMPORTED = "3";
	public static final String MISSING_DS = "4";
	public static final String DS_ALREADY_EXISTS = "5";
	
	public static final String IMPORT_PENDING = "6";
	public static final String IMPORTING = "7";
	public static final String DELETING = "8";
	public static final String DELETED = "9";
	
	/**
	 * Every column setter sets this flag, but fillValues writes to the map directly, so a record
	 * loaded from a dataset is only inserted by save() after a setter has been called on it.
	 */
	private boolean _saveInfo = false;
	/**
	 * Holds the full overflow text in memory only; the OVERFLOW_MESSAGE column holds just its
	 * length, stored as a string.
	 */
	private String overflowMessage = null;
	/**
	 * Only the full-argument constructor sets this; records built any other way report 0.
	 */
	private int objectType;
	/**
	 * Neither of these two fields is written by insert or included by toXML; they are in-memory
	 * values only.
	 */
	private String importAtlFileName = null;
	private String projectNames = null;
	
	public ALImportHistory(ActaRepository repo)
	{
		super(repo);
	}

	public ALImportHistory(ActaRepository repo, ActaDataSet ds) throws ActaException
	{
		super(repo);
		
		fillValues(ds);
	}
	
	/**
	 * Rebuilds the map from the dataset's current row: it clears the map, adds REPOSITORY_NAME,
	 * then stores each column under its upper-cased name.
	 */
	protected void fillValues(ActaDataSet ds) throws ActaException
	{
		String columnName;
		Object value;
		// Clearing first keeps values from a previously loaded row from leaking into this one.
		_columnNameValues.clear();
		_columnNameValues.put("REPOSITORY_NAME" , getRepositoryName());
		
		columnName = "";
		
		int dbtype = getActaRepository().getRepositoryDbType();
		
		for (int i=1; i<=ds.getColumnCount(); i++)
		{
			columnName= ds.getColumnName(i).toUpperCase();
			
			// duplicate column names fall back to the column label
			if ((dbtype == 4 || dbtype == 7)
					&& _columnNameValues.containsKey(columnName)) 
				columnName = ds.getColumnLabel(i).toUpperCase();
				
			value = ds.get(i); 
		
			// Nulls become empty strings, so loaded getters return "" rather than null;
			// getSrcVersion maps that blank to 0, while getImportVersion and getOverflowMessage
			// parse it directly.
			if (value == null){
				_columnNameValues.put(columnName , ""); 
			}
			else if (value instanceof java.util.Date)
			{
				// Each date is stored three ways, e.g. EXPORT_DATE also gets
				// EXPORT_DATE_SIMPLE_DATE_FORMAT and EXPORT_DATE_24HR_FORMAT entries.
				_columnNameValues.put(columnName, _dateFormatter.format(value).toString());
				_columnNameValues.put(columnName + "_SIMPLE_DATE_FORMAT", _simpledateFormatter.format(value).toString()); 
				_columnNameValues.put(columnName + "_24HR_FORMAT", _simpledate24Formatter.format(((java.util.Date)value).getTime()).toString());
			}
			else if(columnName.equalsIgnoreCase(ALImportHistory.ERROR_MESSAGE) || columnName.equalsIgnoreCase(ALImportHistory.STATUS_MESSAGE) ) {
				// Message columns are read according to the repository db type: type 0 through
				// getNClobNString, type 2 through getNClobString, type 9 with NUL characters
				// filtered out, and any other type through plain toString.
				if (dbtype == 0)
					_columnNameValues.put(columnName, ds.getNClobNString(i));
				else if (dbtype == 2)
					_columnNameValues.put(columnName, ds.getNClobString(i));
				else if(dbtype == 9) {
					// drop NUL characters from the message text
					String origString = value.toString();
					StringBuffer utf8String = new StringBuffer();
					for (int j = 0; j < origString.length(); j++)
					{
						char nchar = origString.charAt(j);
						// Keeps every character above zero, e.g. "a\0b" becomes "ab".
						if (nchar > (char)0x0000)
							utf8String.append(nchar);
					}
					_columnNameValues.put(columnName, utf8String.toString());
				}
				else _columnNameValues.put(columnName,value.toString());
			}
			else {
				_columnNameValues.put(columnName,value.toString());
			}
		}		
	}
	
	//---------------------------------------------------------------------------------
	
	public ALImportHistory(ActaRepository repo, String objectName, String objectType, String exportDate)
	{
		super(repo);
		
		setObjectName(objectName);
		setObjectTypeName(objectType);  //objectType is string
		setExportDate(exportDate);
		
	}
	
	/**
	 * Replaces null label, source version, export user, export confirmation ID and description
	 * with "", and objectType must be 1..9 for the name lookup. The overflow length is recorded
	 * with null text, so no overflow row is written until text is supplied.
	 */
	public ALImportHistory(ActaRepository repo, String objectName, int objectType, String srcRepo, String srcLabel,
			String srcVersion, String exportDate, String exportUser, String exportConfirmationID, String importStartDate, String importUser,
			String description, String confirmationID, int overflowMsgLen)
	{
		super(repo);
		setObjectName(objectName);
		this.objectType = objectType;
		
		setObjectTypeName(objectType);
		setSrcRepo(srcRepo);
		setSrcLabel(srcLabel == null ? "" : srcLabel);
		setSrcVersion(srcVersion == null ? "" : srcVersion);
		setExportDate(exportDate);
		
		setExportUser(exportUser == null ? "" : exportUser);

		setExportConfirmationID(exportConfirmationID == null ? "" : exportConfirmationID);

		setImportStartDate(importStartDate);
		setImportUser(importUser);
		setDescription(description == null ? "" : description);
		setConfirmationID(confirmationID);
		
		setOverflowMessage(overflowMsgLen, null);
		
	}
	
	//---------------------------------------------------------------------------------
	
	protected ALRepoObject createNewObject(ActaRepository repo, ActaDataSet ds) throws ActaException {
		return new ALImportHistory(repo, ds);
	}

	public String getObjectName() {return get(OBJECT_NAME);}
	public String getObjectTypeName() {return get(OBJECT_TYPE);}
	public int getObjectType() {return objectType;}
	public String getSrcRepo() {return get(SRC_REPO);}
	public String getSrcLabel() {return get(SRC_LABEL);}
	/**
	 * A missing or blank value gives 0, e.g. "" becomes 0 and "12" becomes 12; a non-numeric value
	 * throws NumberFormatException.
	 */
	public int getSrcVersion() 
	{
		String version = get(SRC_VERSION);
		return (version == null || version.trim().length() == 0) ? 0 : Integer.parseInt(version);
	}
	public String getObjectGUID() {return get(OBJECT_GUID);}
	public String getExportDate() {return get(EXPORT_DATE);}
	public String getExportUser() {return get(EXPORT_USER);}
	/**
	 * Returns "" in place of null, so key bindings and the overflow record never receive null
	 * here.
	 */
	public String getExportConfirmationID() 
	{
		String id = get(EXPORT_CONFIRMATION_ID);
		return id == null ? "" : get(EXPORT_CONFIRMATION_ID);
	}
	public String getImportStartDate() {return get(IMPORT_STARTDATE);}
	public String getImportEndDate() {return get(IMPORT_ENDDATE);}
	public String getImportUser() {return get(IMPORT_USER);}
	/**
	 * Parses the stored text directly, so a blank or missing version throws NumberFormatException;
	 * insert and toXML both depend on it.
	 */
	public int getImportVersion() {return Integer.parseInt(get(IMPORT_VERSION));}
	public String getStatusCode() {return get(STATUS_CODE);}
	public String getStatusMessage() {return get(STATUS_MESSAGE);}
	public String getErrorMessage() {return get(ERROR_MESSAGE);}
	public String getDescription() {return get(DESCRIPTION);}
	public String getConfirmationID() {return get(IMPORT_CONFIRMATION_ID);}
	/**
	 * Returns the stored overflow length, not the text; getOverflowMessageText returns the text.
	 */
	public int getOverflowMessage() {return Integer.parseInt(get(OVERFLOW_MESSAGE));}	
	public String getOverflowMessageText() {return overflowMessage;}
	
	public void setObjectName(String objectName) {put(OBJECT_NAME, objectName); _saveInfo = true;}
	public void setObjectTypeName(int objectType) { put(OBJECT_TYPE, supportedObjectTypeNames[objectType -1]); _saveInfo = true;}
	public void setObjectTypeName(String objectType) { put(OBJECT_TYPE, objectType); _saveInfo = true;}
	public void setSrcRepo(String srcRepo) {put( SRC_REPO, srcRepo); _saveInfo = true;}
	public void setSrcLabel(String srcLabel){put( SRC_LABEL, srcLabel);  _saveInfo = true; }
	public void setSrcVersion(String srcVersion){put( SRC_VERSION, srcVersion);  _saveInfo = true; }
	public void setSrcVersion(int srcVersion){put( SRC_VERSION, String.valueOf(srcVersion));  _saveInfo = true; }
	public void setObjectGUID(String objectGUID) {put( OBJECT_GUID, objectGUID);  _saveInfo = true;}
	public void setExportDate(String exportDate) {put( EXPORT_DATE, exportDate);  _saveInfo = true; }
	public void setExportUser(String exportUser) {put( EXPORT_USER, exportUser);  _saveInfo = true;}
	public void setExportConfirmationID(String exportConfirmationID) {put( EXPORT_CONFIRMATION_ID, exportConfirmationID);  _saveInfo = true;}

	public void setImportStartDate(String importStartDate) {put( IMPORT_STARTDATE, importStartDate);  _saveInfo = true;}
	public void setImportEndDate(String importEndDate) {put( IMPORT_ENDDATE, importEndDate);  _saveInfo = true;}
	public void setImportUser(String importUser) {put( IMPORT_USER, importUser);  _saveInfo = true;}
	public void setImportVersion(int importVersion){put( IMPORT_VERSION, String.valueOf(importVersion));  _saveInfo = true; }
	public void setStatusCode(String statusCode){put( STATUS_CODE, statusCode);  _saveInfo = true; }
	public void setStatusMessage(String statusMessage){put( STATUS_MESSAGE, statusMessage);  _saveInfo = true; }
	public void setErrorMessage(String errorMessage){put( ERROR_MESSAGE, errorMessage);  _saveInfo = true; }
	public void setDescription(String description){put( DESCRIPTION, description);  _saveInfo = true; }
	public void setConfirmationID(String confirmationID) {put( IMPORT_CONFIRMATION_ID, confirmationID);  _saveInfo = true;}
	
	/**
	 * Replaces both the stored length and the in-memory text rather than adding to them.
	 */
	public void setOverflowMessage(int overflowMsgLen, String overflowMsg){put( OVERFLOW_MESSAGE, String.valueOf(overflowMsgLen));  overflowMessage = overflowMsg; _saveInfo = true; }
	
	/**
	 * Ignores non-positive lengths. When no text is held yet, the incoming length replaces any
	 * earlier count; after that, lengths add up. Example: append(5,"abcde") then append(3,"fgh")
	 * gives a length of 8 and text "abcdefgh".
	 */
	public void appendOverflowMessage(int overflowMsgLen, String overflowMsg)
	{		
		if (overflowMsgLen <= 0) return;
		
		if (overflowMessage == null)
		{
			setOverflowMessage(overflowMsgLen,  overflowMsg);
		}
		else
		{
			put( OVERFLOW_MESSAGE, String.valueOf(getOverflowMessage() + overflowMsgLen));
			overflowMessage += overflowMsg;
			_saveInfo = true;
		}
	}

	public String getImportAtlFileName() {
		return importAtlFileName;
	}

	public void setImportAtlFileName(String importAtlFileName) {
		this.importAtlFileName = importAtlFileName;
	}

	public String getProjectNames() {
		return projectNames;
	}

	public void setProjectNames(String projectNames) {
		this.projectNames = projectNames;
	}

	/**
	 * Returns one more than the highest IMPORT_VERSION stored for this name and type, and stores
	 * the result on the record so insert can bind it. With no rows or a null max the result is 1;
	 * an unparsable max is logged and also gives 1.
	 */
	public int getNextVersionByNameAndType() throws ActaException
	{
		SQLQueryParams versionSQL = escapeNCharForDB(MAX_VERSION_COMMAND_BY_NAME_TYPE, getObjectTypeName(), getObjectName());

		Collection c = executeQueryAndFetchValue(versionSQL, IMPORT_VERSION);

		int version = 0;
		if (c.size()>0)
		{
			Object version_obj = c.iterator().next();
			if (version_obj != null)
			{
				try
				{
					version = Integer.parseInt(version_obj.toString());
				}
				catch (Exception e)
				{
					_logger.warning(e.getLocalizedMessage());
				}
			}	
		}
		
		version++; // increment by 1 so new version is returned
		
		setImportVersion(version);
		
		return version;		
	}
	
	/**
	 * _saveInfo is not cleared after inserting, so calling save twice inserts two rows.
	 */
	public void save() throws ActaException
	{
		if (_saveInfo)  insert();
	}
	
	/**
	 * Binds values in INSERT_SQL column order. Source version, import version and overflow length
	 * are bound as ints, so IMPORT_VERSION must already be set, for example by
	 * getNextVersionByNameAndType, or the parse fails.
	 */
	private void insert() throws ActaException
	{
		getActaRepository().getRepositoryDbType();
		
		SQLQueryParams insertSQL = escapeNCharForDB(INSERT_SQL, getObjectName());
		
		insertSQL.insert(getObjectTypeName());
		insertSQL.insert(getObjectGUID());
		insertSQL.insert(getSrcRepo());
		insertSQL.insert(getSrcLabel());
		insertSQL.insert(getSrcVersion());
		insertSQL.insert(getExportDate());
		insertSQL.insert(getExportUser());
		insertSQL.insert(getExportConfirmationID());
		insertSQL.insert(getImportStartDate());
		insertSQL.insert(getImportVersion());
		insertSQL.insert(getImportUser());
		insertSQL.insert(getDescription(), true);
		insertSQL.insert(getConfirmationID());
		insertSQL.insert(getStatusCode());
		
		// 16 is ERROR_MESSAGE's position among the placeholders, counting OBJECT_NAME as 1.
		insertNClob(insertSQL, getErrorMessage(), true, 16);
		insertSQL.insert(getStatusMessage(),true);
		insertSQL.insert(getOverflowMessage());
		insertSQL.insert(getImportEndDate());
		
		executeUpdate(insertSQL);
		
		// if an overflow message is present save it
		// 
		if (getOverflowMessage() > 0 && overflowMessage != null && overflowMessage.length() > 0)
		{
			ALOverFlowImportHistory overflowImportHistory = new ALOverFlowImportHistory(getActaRepository(), getObjectName(), getObjectTypeName(), 
					getExportConfirmationID(), getConfirmationID(), overflowMessage, overflowMessage.length());
			
			overflowImportHistory.save();
		}
	}
	

	// input name and type
	public int getIsImported() throws ActaException
	{	
		return getIsImported(getObjectName(), getObjectTypeName(), getExportDate());
		
	}
	
	/**
	 * Reads STATUS_CODE from the first returned row. It gives -1 when no row exists or the value
	 * is null or unparsable, and folds status 3 into 0, e.g. a stored "3" returns 0 and "1"
	 * returns 1.
	 */
	public int getIsImported(String name, String type, String exportDate) throws ActaException
	{	
		SQLQueryParams querySQL = escapeNCharForDB(IMPORT_STATUS_COMMAND_BY_NAME_TYPE_EXPORTDATE,
				type, name);
		
		querySQL.insert(exportDate);
		
		Collection c = executeQueryAndFetchValue(querySQL, STATUS_CODE);

		int status = -1;
		if (c.size()>0)
		{
			Object status_obj = c.iterator().next();
			if (status_obj != null)
			{
				try
				{
					status = Integer.parseInt(status_obj.toString());
				}
				catch (Exception e)
				{
					_logger.warning(e.getLocalizedMessage());
				}
			}		
		}
		// already imported counts as imported
		return (status == 0 || status == 3) ? 0 : status;
	}
	
	
	//--------------------------------------------------------------------------------------
	
	public String canImport(String exportDate) throws ActaException
	{	
	
		// get all history and in java find if the object can be imported. 
		// The first history record whose status and export date decide the outcome wins.
		
		ALImportHistories hist = new ALImportHistories(getActaRepository());
		ALImportHistory [] objects = hist.getImportHistories(getObjectName(), getObjectTypeName());
		
		if (objects == null || objects.length == 0) return NOT_IMPORTED;
		
		// This parse runs outside any try, so a non-numeric argument throws NumberFormatException
		// rather than ActaException.
		java.sql.Date exportDateToCheck = new java.sql.Date(Long.parseLong(exportDate) );

		String status;
		for (ALImportHistory object: objects)
		{
			status = object.getStatusCode();
			
			if (status.equals(IMPORTED) || status.equals(ALREADY_IMPORTED) 
					|| status.equals(MISSING_DS) 
					|| status.equals(DS_ALREADY_EXISTS)
					|| status.equals(ERROR)
			)
			{
				try
				{
					java.sql.Date lastExportDate = new java.sql.Date(Long.parseLong(object.getExportDate()));
					if ( exportDateToCheck.before(lastExportDate))
					{
						return SKIPPED;	
					}
					
					else if (exportDateToCheck.equals(lastExportDate))
					{
						return ALREADY_IMPORTED;
					}
					
				} catch (Exception e)
				{
					_logger.warning(e.getLocalizedMessage());
					// An unparsable stored export date stops the whole check with an ActaException
					// instead of skipping that record.
					throw new ActaException(e);
				}
			}
			else if (status.equals(SKIPPED))
			{
				try
				{
					java.sql.Date lastExportDate = new java.sql.Date(Long.parseLong(object.getExportDate()));
					
					// a newer export goes on to the remaining records
					if (!exportDateToCheck.after(lastExportDate))
						return SKIPPED;	
				} catch (Exception e)
				{
					_logger.warning(e.getLocalizedMessage());
					throw new ActaException(e);
				}
			}
		}
		
		return NOT_IMPORTED;
	}
	
	/**
	 * Text fields are passed through Security.escape_XSSAttack_ch; the two versions are written as
	 * numbers, so a blank import version throws here. bDetailedLog is passed to the inherited
	 * error-message formatter along with the stored error text.
	 */
	public String toXML(boolean bDetailedLog)
	{
		StringBuffer xml = new StringBuffer();
		xml.append("<ImportHistory>");
		
		xml.append("<name>" + Security.escape_XSSAttack_ch(getObjectName()) + "</name>");
		xml.append("<type>" + Security.escape_XSSAttack_ch(getObjectTypeName()) + "</type>");
		xml.append("<guid>" + Security.escape_XSSAttack_ch(getObjectGUID()) + "</guid>");
		xml.append("<import_startdate>" + Security.escape_XSSAttack_ch(getImportStartDate()) + "</import_startdate>");
		xml.append("<import_version>" + getImportVersion() + "</import_version>");
		xml.append("<import_user>" + Security.escape_XSSAttack_ch(getImportUser()) + "</import_user>");
		
		xml.append("<src_repo>" + Security.escape_XSSAttack_ch(getSrcRepo()) + "</src_repo>");
		xml.append("<src_label>" + Security.escape_XSSAttack_ch(getSrcLabel()) + "</src_label>");
		xml.append("<src_version>" + getSrcVersion() + "</src_version>");
		xml.append("<export_date>" + Security.escape_XSSAttack_ch(getExportDate()) + "</export_date>");		
		xml.append("<export_user>" + Security.escape_XSSAttack_ch(getExportUser()) + "</export_user>");
		xml.append("<export_confirmation_id>" + Security.escape_XSSAttack_ch(getExportConfirmationID()) + "</export_confirmation_id>");		

		xml.append("<description>" + Security.escape_XSSAttack_ch(getDescription()) + "</description>");
		xml.append("<import_confirmation_id>" + Security.escape_XSSAttack_ch(getConfirmationID()) + "</import_confirmation_id>");
		xml.append("<StatusCode>" + Security.escape_XSSAttack_ch(getStatusCode()) + "</StatusCode>");
		
		xml.append(getErrorMessage(getErrorMessage(), bDetailedLog));
		// The status message is appended verbatim, without the escaping or element wrapper used
		// for the fields above.
		xml.append(getStatusMessage());
		
		/* if an overflow message is present then add this to the import summary
		 */
		if (getOverflowMessage() > 0) {
			try {
				ALOverFlowImportHistory overflowImportHistory = new ALOverFlowImportHistory(getActaRepository());

				String importSummary = overflowImportHistory.getOverFlowImportHistory(getObjectName(), getObjectTypeName(), 
						getExportConfirmationID(),	getConfirmationID());
				
				xml.append(importSummary == null ? "" : importSummary);
			}
			catch (Exception e) {
				_logger.warning(e.getLocalizedMessage());
			}
		}
		xml.append("<import_enddate>" + Security.escape_XSSAttack_ch(getImportEndDate()) + "</import_enddate>");
		
		xml.append("</ImportHistory>");
		
		return xml.toString();
	}
	
	/**
	 * Writes the new status to the matching rows without changing the in-memory STATUS_CODE, so
	 * getStatusCode still returns the old value afterwards.
	 */
	public void updateImportStatus(String importStatus) throws ActaException
	{
		SQLQueryParams updateSQL = escapeNCharForDB(UPDATE_STATUS_SQL, importStatus ,getObjectName());
		updateSQL.insert(getObjectTypeName());		
		updateSQL.insert(getExportConfirmationID());		
		updateSQL.insert(getConfirmationID()); 
		
		executeUpdate(updateSQL);
	}
	
	/**
	 * Writes the in-memory status, messages, overflow length and end date to the row matching the
	 * four keys, then saves the overflow text under the same rule as insert.
	 */
	public void updateImportStatusAndMessages() throws ActaException
	{
		getActaRepository().getRepositoryDbType();

		SQLQueryParams updateSQL = new SQLQueryParams(UPDATE_STATUS_MESSAGES_SQL);
		updateSQL.insert(getStatusCode());
		// 2 is ERROR_MESSAGE's position in UPDATE_STATUS_MESSAGES_SQL, just after STATUS_CODE.
		insertNClob(updateSQL, getErrorMessage(), true, 2);

		updateSQL.insert(getStatusMessage(), true);
		updateSQL.insert(getOverflowMessage());
		updateSQL.insert(getImportEndDate());
		// 6 is OBJECT_NAME's position: five SET values come before the WHERE keys.
		insertEscapedString(updateSQL, getObjectName(), 6);
		updateSQL.insert(getObjectTypeName());		
		updateSQL.insert(getExportConfirmationID());		
		updateSQL.insert(getConfirmationID()); 
	
		executeUpdate(updateSQL);
		
		if (getOverflowMessage() > 0 && overflowMessage != null && overflowMessage.length() > 0)
		{
			ALOverFlowImportHistory overflowImportHistory = new ALOverFlowImportHistory(getActaRepository(), getObjectName(), 
					getObjectTypeName(),getExportConfirmationID(), getConfirmationID(), overflowMessage, overflowMessage.length());
			
			overflowImportHistory.save();
		}

	}
}
