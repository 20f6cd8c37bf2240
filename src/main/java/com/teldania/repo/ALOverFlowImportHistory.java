package com.teldania.repo;

import com.teldania.util.ActaException;
import com.teldania.util.SQLQueryParams;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
	The class ALOverFlowImportHistory retrieves the value for history column from AL_OFLOW_IMPORT_HISTORY table
 */
public class ALOverFlowImportHistory extends ALRepoObject {
	/**
	 * Used for every repository type except 0. Parameters 1 to 6 follow the column list, so
	 * TEXT_VALUE is always the sixth bind position.
	 */
	private static final String	INSERT_SQL				= "insert into AL_OFLOW_IMPORT_HISTORY (PARENT_OBJNAME, PARENT_OBJTYPE, PARENT_EXPORT_CONFIRMATION_ID, PARENT_IMPORT_CONFIRMATION_ID, SEQNUM, TEXT_VALUE)  Values (?,?,?,?,?,?)";

	/**
	 * Same insert inside a BEGIN/END block. The parameter positions match INSERT_SQL, so one
	 * binding sequence serves both texts.
	 */
	private static final String	INSERT_SQL_ORACLE		= "BEGIN\n  insert into AL_OFLOW_IMPORT_HISTORY (PARENT_OBJNAME, PARENT_OBJTYPE, PARENT_EXPORT_CONFIRMATION_ID, PARENT_IMPORT_CONFIRMATION_ID, SEQNUM, TEXT_VALUE)  Values (?,?,?,?,?,?) ;\nEND;\n";
	
	private static final String	SQL_QUERY_GUID       = "SELECT SEQNUM, TEXT_VALUE from AL_OFLOW_IMPORT_HISTORY where PARENT_OBJTYPE=? AND PARENT_EXPORT_CONFIRMATION_ID=? AND PARENT_IMPORT_CONFIRMATION_ID=? ORDER BY SEQNUM ASC";

	/**
	 * Ordering by SEQNUM lets the chunks be appended back together in stored order.
	 */
	private static final String	SQL_QUERY_NAME_TYPE  = "SELECT SEQNUM, TEXT_VALUE from AL_OFLOW_IMPORT_HISTORY where PARENT_OBJNAME=? AND PARENT_OBJTYPE=? AND PARENT_EXPORT_CONFIRMATION_ID=? AND PARENT_IMPORT_CONFIRMATION_ID=? ORDER BY SEQNUM ASC";
	
	private static final String	PARENT_OBJNAME				 = "PARENT_OBJNAME";

	private static final String	PARENT_OBJTYPE				 = "PARENT_OBJTYPE";

	private static final String	PARENT_EXPORT_CONFIRMATION_ID = "PARENT_EXPORT_CONFIRMATION_ID";

	private static final String	PARENT_IMPORT_CONFIRMATION_ID = "PARENT_IMPORT_CONFIRMATION_ID";

	private static final String	TEXT_VALUE					 = "TEXT_VALUE";

	private static final String	SEQNUM						 = "SEQNUM";

	/**
	  @param rp								An <code>ActaRepository</code> Object
	  @throws ActaException					This exception is thrown to indicate an error condition
	 */
	public ALOverFlowImportHistory(ActaRepository rp) throws ActaException {
		super(rp);
	}

	/**
	 * The dataset is not read. Instances made through createNewObject carry no values and keep
	 * _saveInfo false, so save() on them writes nothing.
	 */
	protected ALOverFlowImportHistory(ActaRepository rp, ActaDataSet item) throws ActaException {
		super(rp);
	}
	
	/**
	 * Each parent setter sets this flag. save() inserts only when it is true, and it is never
	 * reset, so each later save() inserts another row.
	 */
	private boolean			_saveInfo		= false;

	private String			text;
	private int             textLen      = 0;

	/**
	Constructor 
	@param rp									An <code>ActaRepository</code> Object
	@param parentObjName						The name of parent object
	@param parentObjType						The Type of parent Object
	@param parentExportConfirmationId			The Export confirmation ID of Parent Object
	@param parentImportConfirmationId			The Import confirmation Id of Parent Object
	@param text 								The text value for history column
	@param textLen 								The total length of Text value retrieved thru VDM history
	@throws ActaException                 this exception is thrown to indicate an error condition
	 */
	public ALOverFlowImportHistory(ActaRepository rp, String parentObjName, String parentObjType, String parentExportConfirmationId, String parentImportConfirmationId, String text, int textLen) throws ActaException {
		// The setters raise _saveInfo, so an object built here is always inserted by save().
		super(rp);
		setParentObjName(parentObjName);
		setParentObjType(parentObjType);
		setParentExportConfirmationID(parentExportConfirmationId);
		setParentImportConfirmationID(parentImportConfirmationId);
		this.text = text;
		this.textLen = textLen;
	}

	public void setParentObjName(String parentObjName) {
		put(PARENT_OBJNAME, parentObjName);
		_saveInfo = true;
	}

	public void setParentObjType(String parentObjType) {
		put(PARENT_OBJTYPE, parentObjType);
		_saveInfo = true;
	}

	public void setParentExportConfirmationID(String parentExportConfirmationId) {
		put(PARENT_EXPORT_CONFIRMATION_ID, parentExportConfirmationId);
		_saveInfo = true;
	}

	public void setParentImportConfirmationID(String parentImportConfirmationId) {
		put(PARENT_IMPORT_CONFIRMATION_ID, parentImportConfirmationId);
		_saveInfo = true;
	}

	public String getParentObjName() {
		return get(PARENT_OBJNAME);
	}

	public String getParentObjType() {
		return get(PARENT_OBJTYPE);
	}

	public String getParentExportConfirmationID() {
		return get(PARENT_EXPORT_CONFIRMATION_ID);
	}

	public String getParentImportConfirmationID() {
		return get(PARENT_IMPORT_CONFIRMATION_ID);
	}
	
	/*
	 * Saves the object if any of its values was set
	 */
	public void save() throws ActaException {
		if (_saveInfo)
			insert();
	}

	/**
	 * Inserts this history text into AL_OFLOW_IMPORT_HISTORY.
	 * @throws ActaException
	 */
	private void insert() throws ActaException {
		int dbtype = getActaRepository().getRepositoryDbType();

		SQLQueryParams insertSQL = null;
		
		// The whole text is written as a single row with SEQNUM 1. It is not split into chunks
		// here.
		final int numSequences = 1;

		String sql = INSERT_SQL;
		
		// database type 0 needs the statement wrapped in a BEGIN/END block
		if(dbtype == 0){
			sql = INSERT_SQL_ORACLE;
		} 
			// escapeNCharForDB binds the name as parameter 1. The inserts that follow take
			// positions 2 to 5 in call order, so they must stay in the column-list order.
			insertSQL = escapeNCharForDB(sql, getParentObjName());
		insertSQL.insert(getParentObjType());
		insertSQL.insert(getParentExportConfirmationID());
		insertSQL.insert(getParentImportConfirmationID());
		insertSQL.insert(Integer.valueOf(numSequences));
		// TEXT_VALUE is the sixth parameter
		insertNClob(insertSQL, text, 6);
		executeUpdate(insertSQL);
	}

	protected ALRepoObject createNewObject(ActaRepository rp, ActaDataSet dbs) throws ActaException {
		return new ALOverFlowImportHistory(rp, dbs);
	}
	
	/**
	 * This method takes the input and executes the query. Fetched result set
	 * is converted to String Object. If count of rows fetched is more than one then
	 * it retrieves one by one object from resultset and stores in string object to
	 * provide extended size capability
	 * @param parentObjName name of the parent object
	 * @param parentObjType type of the parent object
	 * @param parentExportConfirmationID export confirmation ID of the parent object
	 * @param parentImportConfirmationID import confirmation ID of the parent object
	 * @return STRING returned by query
	 */
	public String getOverFlowImportHistory(String parentObjName, String parentObjType, String parentExportConfirmationID, String parentImportConfirmationID) throws ActaException {
		Connection conn = null;
		PreparedStatement pStatement = null;
		ResultSet rs = null;
		// The first failure is held here and rethrown only after the result set, statement and
		// connection have been closed.
		Exception ex = null;
		StringBuffer result = new StringBuffer();

		try {
			int dbtype = getActaRepository().getRepositoryDbType();
			conn = getActaRepository().getConnectionToRepository();
			// The name takes position 1 through escapeNCharForDB. The setString calls fill
			// positions 2 to 4 of SQL_QUERY_NAME_TYPE.
			pStatement = escapeNCharForDB(conn, SQL_QUERY_NAME_TYPE, parentObjName);
			pStatement.setString(2, parentObjType);
			pStatement.setString(3, parentExportConfirmationID);
			pStatement.setString(4, parentImportConfirmationID);
			rs = pStatement.executeQuery();
			
			// A chunk whose last character has code 3 loses that one character before it is
			// appended. For example, "abc" followed by that character appends "abc". The same
			// character elsewhere in the chunk is kept.
			final int specialChar = 3;
			final String specialString = new String(new char[] { (char) specialChar });

			while (rs.next()) {
				// appending string with value retrieved
				String messageText;
				if(dbtype == 0) {
					// Type 0 reads the column with getNString; every other type uses getString.
					messageText = rs.getNString(2);
				} else if (dbtype == 2){
					messageText = rs.getString(2);
				} else if(dbtype == 9) {
					// drop NUL characters from the value
					String origString = rs.getString(2);
					StringBuffer utf8String = new StringBuffer();
					for(int j = 0; j < origString.length(); j++) {
						char nchar = origString.charAt(j) ;
						// char is unsigned, so this test drops only the character with code 0.
						if(nchar > 0) {
						    utf8String.append(nchar);
						}
					}
					messageText = utf8String.toString();
				} else { 
					messageText = rs.getString(2);
				}
				
				final int indexOfSpecialChar = messageText.lastIndexOf(specialChar, messageText.length());
				if (indexOfSpecialChar >= 0 && messageText.endsWith(specialString)) {
					result.append(messageText.substring(0, indexOfSpecialChar));
				}else{
				   result.append(messageText);
				}
			}
		} catch (SQLException e) {
			ex = e;
			_logger.warning(e.getLocalizedMessage());
		} catch (Exception e) {
			ex = e;
			_logger.warning(e.getLocalizedMessage());
		} finally {
			// Close failures are only logged. They never replace an exception from the query.
			try {
				if (rs != null) {
					rs.close();
				}

				if (pStatement != null) {
					pStatement.close();
				}

				if (conn != null) {
					conn.close();
				}
			} catch (SQLException e) {
				_logger.warning(e.getLocalizedMessage());
			}
		}

		if (ex != null) {
			throw new ActaException(ex);
		}

		// When no rows match, the result is an empty string, not null.
		return result.toString();
	}
} // end of class ALOverFlowImportHistory
