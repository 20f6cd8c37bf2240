package com.teldania.repo;

import com.teldania.util.ActaException;
import com.teldania.util.SQLQueryParams;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ALOverFlowExportHistory extends ALRepoObject {
    // Insert SQL to for overflow object export history
    private static final String INSERT_SQL = "insert into AL_OFLOW_EXPORT_HISTORY "
        + "(PARENT_OBJNAME, PARENT_OBJTYPE, PARENT_OBJGUID,"
        + " PARENT_CONFIRMATION_ID, SEQNUM, TEXT_VALUE) "
        + " Values (?,?,?,?,?,?)";

    // Oracle Specific Insert SQL to for overflow object export history
    private static final String INSERT_SQL_ORACLE = "BEGIN\n"
        + "  insert into AL_OFLOW_EXPORT_HISTORY (PARENT_OBJNAME, PARENT_OBJTYPE, PARENT_OBJGUID,"
        + " PARENT_CONFIRMATION_ID, SEQNUM, TEXT_VALUE) "
        + " Values (?,?,?,?,?,?) ;\n"
        + "END;\n";

    private static final String SQL_QUERY_GUID = "SELECT SEQNUM, TEXT_VALUE "
        + "from AL_OFLOW_EXPORT_HISTORY where PARENT_OBJGUID=? AND PARENT_CONFIRMATION_ID=? ORDER BY SEQNUM ASC";

    private static final String SQL_QUERY_NAME_TYPE = "SELECT SEQNUM, TEXT_VALUE "
        + "from AL_OFLOW_EXPORT_HISTORY where PARENT_OBJNAME=? AND PARENT_OBJTYPE=? AND PARENT_CONFIRMATION_ID=? ORDER BY SEQNUM ASC";
     
    /**
     * DataSet mappings for the object
     */
    /**
     * Field that represents the parent object name
     */
    private final static String PARENT_OBJNAME = "PARENT_OBJNAME";

    /**
     * Field that represents the parent object type
     */
    private final static String PARENT_OBJTYPE = "PARENT_OBJTYPE";

    /**
     * Field that represents the parent object GUID
     */
    private final static String PARENT_OBJGUID = "PARENT_OBJGUID";

    /**
     * Field that represents the parent overflow history export ID
     */
    private final static String PARENT_CONFIRMATION_ID = "PARENT_CONFIRMATION_ID";

    /**
     * Field that contains entire SDL Text
     */
    private final static String TEXT_VALUE = "TEXT_VALUE";

    /**
     * SEQNUM
     */
    private final static String SEQNUM = "SEQNUM";

    /**
     * The boolean attribute _saveInfo indicates wether we need to insert into
     * the db
     */
    private boolean _saveInfo = false;

    /*
     * Store the overflow SDL info
     */
    private String text;
    
    /**
     * Length of SDL text
     */
    private int textLen = 0;

    /**
     * Creates an empty instance of this class.
     */
    public ALOverFlowExportHistory(ActaRepository rep) throws ActaException {
        super(rep);
    }

	/**
     * Creates the instance of this class with a DataSet containing all values.
     * 
     * @param rep
     *            Instance of the ActaRepository running this object
     * @param ds
     *            DataSet containing all values of this row
     */
    protected ALOverFlowExportHistory(ActaRepository rep, ActaDataSet ds)
            throws ActaException {
        super(rep);
    }

    /**
     * This constructor will be used to create a new ALOverFlowExportHistory.
     * 
     * @param rep
     * @throws ActaException
     * 
     * The text will be inserted to the database as CLOB type
     */
    public ALOverFlowExportHistory(ActaRepository rep, String parentObjName,
            String parentObjType, String parentObjGUID,
            String parentConfirmationID, String text, int textLen) throws ActaException {
        super(rep);
        
        setParentObjName(parentObjName);
        setParentObjType(parentObjType);
        setParentObjGUID(parentObjGUID);
        setParentConfirmationID(parentConfirmationID);
        this.text = text;
        this.textLen = textLen;
    }
    
    /**
     * Sets parent Object Name
     * 
     * @param parentObjName
     */
    public void setParentObjName(String parentObjName) {
        put(PARENT_OBJNAME, parentObjName);
        _saveInfo = true;
    }
    
    /**
     * Sets parent Object Type
     * 
     * @param parentObjType
     */
    public void setParentObjType(String parentObjType) {
        put(PARENT_OBJTYPE, parentObjType);
        _saveInfo = true;
    }
    
    /**
     * Sets parent Object GUID
     * 
     * @param parentObjGUID
     */
    public void setParentObjGUID(String parentObjGUID) {
        put(PARENT_OBJGUID, parentObjGUID);
        _saveInfo = true;
    }
    
    /**
     * Sets parent Object Confirmation ID
     * 
     * @param parentConfirmationID
     */
    public void setParentConfirmationID(String parentConfirmationID) {
        put(PARENT_CONFIRMATION_ID, parentConfirmationID);
        _saveInfo = true;
    }
    
    /**
     * Gets parent Object Name
     */
    public String getParentObjName() {
        return get(PARENT_OBJNAME);
    }

    /**
     * Gets parent Object Type
     */
    public String getParentObjType() {
        return get(PARENT_OBJTYPE);
    }
    
    /**
     * Gets parent Object GUID
     */
    public String getParentObjGUID() {
        return get(PARENT_OBJGUID);
    }
    
    /**
     * Gets parent Object Confirmation ID
     */
    public String getParentConfirmationID() {
        return get(PARENT_CONFIRMATION_ID);
    }

    /**
     * Saves this object to the database. If the the
     * _saveInfo attribute is true, the save will insert the information into
     * the database, else it won't.
     * 
     * @throws ActaException
     */
    public void save() throws ActaException {
        if (_saveInfo) {
            this.insert();
        }
    }

    /**
     * Inserts the information of this object into the database.
     * 
     * @throws ActaException
     */
    private void insert() throws ActaException {      
        int dbtype = getActaRepository().getRepositoryDbType();
        String INSERT_sql = "";
             
        int numSequences = 1;
        if (dbtype == 0)
            INSERT_sql = INSERT_SQL_ORACLE;
        else
            INSERT_sql = INSERT_SQL;
        
        SQLQueryParams insertSQL = escapeNCharForDB(INSERT_sql, getParentObjName());

        insertSQL.insert(getParentObjType());
        insertSQL.insert(getParentObjGUID());
        insertSQL.insert(getParentConfirmationID());
        insertSQL.insert(Integer.valueOf(numSequences));
        insertNClob(insertSQL, this.text, 6);
        executeUpdate(insertSQL);
    }

    /**
     * Factory method used by the 'executeQuery' to create new instances of this
     * object.
     * 
     * @param rep
     *            ActaRepository running this object
     * @param ds
     *            Dataset containing the row values
     * @return an initialized ALOverFlowExportHistory object.
     */
    protected ALRepoObject createNewObject(ActaRepository rep, ActaDataSet ds)
            throws ActaException {
        return new ALOverFlowExportHistory(rep, ds);
    }
    
     
    /**
     * This method returns TEXT_VALUE of the overflow object string to be displayed
     * Depending on the search method the rows are looked up by GUID or by parent name and type.
     * Case 1. Based on GUID we are getting SDL string here may be in multiple lines
     * Case 2.Based on entered text we getting SDL string here may be in multiple lines
     * A trailing \u0003 character on a line is stripped before the lines are joined
     * @param parentObjName
     * @param parentObjType
     * @param parentObjGuid
     * @param parentConfirmationID
     * @return the concatenated text
     * @throws ActaException
     */
    public String getOverFlowExportHistory(String parentObjName, String parentObjType,
            String parentObjGuid, String parentConfirmationID) throws ActaException {
        Connection conn = null;
        PreparedStatement pStatement = null;
        ResultSet rs = null;
        Exception ex = null;
        StringBuffer result = new StringBuffer();
        try {
            int dbtype = getActaRepository().getRepositoryDbType();

            conn = getActaRepository().getConnectionToRepository();
            if ((parentObjGuid != null) && (parentObjGuid.trim().length() > 0)) {
                pStatement = conn.prepareStatement(SQL_QUERY_GUID);
                pStatement.setString(1, parentObjGuid);
                pStatement.setString(2, parentConfirmationID);
            } else {
                pStatement = escapeNCharForDB(conn, SQL_QUERY_NAME_TYPE, parentObjName);
                pStatement.setString(2, parentObjType);
                pStatement.setString(3, parentConfirmationID);
            }
            rs = pStatement.executeQuery();
                /**
                 * A line may end with the \u0003 delimiter character; everything
                 * from the last delimiter on is dropped.
                 */
                char specialChar = (char) 3;
                int indexOfSpecialChar;
                String specialString = (new String(new char[] { specialChar }));
                while (rs.next()) {
                	String messageText;
                	if (dbtype == 0) {
                        messageText = rs.getNString(2);
                    } else {
                    	if (dbtype == 2) {
                            messageText = rs.getString(2);
                    	} else {
                    		// strip NUL characters
                    		if (dbtype == 9) {
                    			String origString = rs.getString(2);
                    			StringBuffer utf8String = new StringBuffer();
                    			for (int j = 0; j < origString.length(); j++) {
                    				char nchar = origString.charAt(j);
                    				if (nchar > ((char)0)) {
                    					utf8String.append(nchar);
                    				}
                    			}
                    			messageText = utf8String.toString();
                    		} else {
                    		messageText = rs.getString(2);
                    		}
                    	}
                    }
                
                
                indexOfSpecialChar = messageText.lastIndexOf(specialChar,
                        messageText.length());
                if ((indexOfSpecialChar >= 0)
                        && (messageText.endsWith(specialString)))
                    result.append(messageText.substring(0, indexOfSpecialChar));
                else
                    result.append(messageText);
            }
        } catch (SQLException e) {
            ex = e;
            _logger.warning(e.getLocalizedMessage());
        } catch (Exception e) {
            ex = e;
            _logger.warning(e.getLocalizedMessage());
        } finally {
            try {
                if (rs != null)
                    rs.close();
                if (pStatement != null)
                    pStatement.close();
                if (conn != null)
                    conn.close();
            } catch (SQLException e) {
                _logger.warning(e.getLocalizedMessage());
            }
        }
        if (ex != null) {
            throw new ActaException(ex);
        }
        return result.toString();
    }

}
