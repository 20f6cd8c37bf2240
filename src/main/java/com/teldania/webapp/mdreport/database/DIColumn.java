package com.teldania.webapp.mdreport.database;

import com.teldania.repo.ActaRepository;
import com.teldania.util.ActaException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 *  Column class - corresponds to a column in the main repository schema   
 */
public class DIColumn
{
	// get the secondary attributes for column
	private static final String COLUMN_ATTR_SQL =  
			"SELECT ATTR_NAME,ATTR_VALUE,OVERFLOW_FLAG from  AL_ATTR where PARENT_OBJID=? and PARENT_OBJ_TYPE=8";
	
    // Table attributes
    private Properties columnAttributes = new Properties();
    /**
    the Table that this column resides in
    **/
    private DITable _table;

    /**
    Key attribute. Possible values are:-
    <UL> NOT_A_KEY - column is not a key</UL>
    <UL> PRIMARY_KEY - column is part of primary key</UL>
    <UL> FOREIGN_KEY - column is part of foreign key</UL>
     */
    private int _keyAttribute = DIColumn.NOT_A_KEY;

    /**
    The name of the column
    **/
    private String _columnName;
    
    
    /**
    The id of the column in repository
    **/
    private int _columnID;

    /**
    Possible key types:
    <UL>NOT_A_KEY - column is not a key</UL>
    <UL>PRIMARY_KEY - column is part of primary key</UL>
    <UL>FOREIGN_KEY - column is part of foreign key</UL>
    **/
	//TODO: Should be turned into a new type...
    static public final int NOT_A_KEY = 0;
    static public final int PRIMARY_KEY = 1;
    static public final int FOREIGN_KEY = 2;


    /**
    column datatype indicator
    **/
    private  int _dataType = -1;

    /**
    Is the column nullable ?
    **/
    private boolean _isNullable = false;

    /**
    the length of the column (if applicable)
    **/
    private int _length = -1;

    /**
    the precision of a column (if applicable)
    **/
    private int _precision;

    /**
    the scale of a column (if applicable)
    **/
    private int _scale = -1;

    /**
     *  the content type of the column
     **/
    private String contentType = " ";

    private static final Logger _logger = Logger.getLogger(DIColumn.class.getName());
    /**
    getScale - returns the scale of the column (if applicable)
    @return the scale of the column (if applicable)
    **/
    public int getScale()
    {
        return _scale;
    }

    /**
    getPrecision - returns the precision of a column (if applicable)
    @return the precision of a column (if applicable)
    **/
    public int getPrecision()
    {
        return _precision;
    }

    /**
    getLength - returns the length of the column (if applicable)
    @return the length of the column (if applicable)
    **/
    public int getLength()
    {
        return _length;
    }

    /**
    isNullable - returns nullability of the column
    @return nullability of the column
    **/
    public boolean isNullable()
    {
        return _isNullable;
    }

    /**
    getName - returns the name of the column
    @return name of the column
    **/
    public String getName()
    {
        return _columnName;
    }

    /**
    isPrimaryKey - whether the column is part of primary key
    @return whether the column is part of primary key
    **/
    public boolean isPrimaryKey()
    {
        // Key types are bit flags: a key attribute of 3 reports both primary and foreign. 0
        // reports neither.
        return ((_keyAttribute & PRIMARY_KEY) > 0);
    }

    /**
    isForeignKey - whether the column is part of foreign key
    @return whether the column is part of foreign key
    **/
    public boolean isForeignKey()
    {
        return ((_keyAttribute & FOREIGN_KEY) > 0);
    }

    /**
    Constructor
    @param table - the table the column resides in
    @param columnName - pass in the column name
    @param columnID - the id of the column in repository
    @param keyAttribute - the type of key (primary / foreign etc)
    **/
    public DIColumn(
        DITable table,
        String columnName,
        int columnID,
        int keyAttribute)
    {
        super();
        _table = table;
        _columnName = columnName;
        _columnID = columnID;
        _keyAttribute = keyAttribute;
    }
    
    public int getColumnId() {
    	return _columnID;
    }

    public void setDatatype(int dataType)
    {
        _dataType = dataType;
    }

    public void setNullable(boolean nullable)
    {
       _isNullable = nullable;
    }

    public void setLength(int length)
    {
        _length = length;
    }

    public void setPrecision(int prec)
    {
        _precision = prec;
    }

    public void setScale(int scale)
    {
        _scale = scale;
    }

    /**
    * getDatatype - returns a data type indicator for
    * column; types 201, 200 and 9 are reported as 11
    * @return a data type indicator for column
    **/
    public int getDatatype()
     {
    	// The mapped value is stored back into the field, so the original type is lost after the
    	// first call.
    	if (_dataType == 201 
    			|| _dataType == 200
    			|| _dataType == 9) {
    		_dataType = 11;
    	}
        return _dataType;
    }
    public String getContentType()
    {
        return contentType;
    }
    public void setContentType(String contentType)
    {
        this.contentType = contentType;
    }
    public Properties getAttributes() throws ActaException {
    	// Attributes load on first access. A column with no attributes in the repository has an
    	// empty set, so it queries again on every call.
    	if (this.columnAttributes.size() <= 0) {
    		LoadAttributes();
    	}
    	return this.columnAttributes;
    }
    private void LoadAttributes() throws ActaException {
    	// Requires the column's table and that table's datastore to be set. Otherwise this
    	// dereferences null.
    	DIDatastore datastore = this._table.getDatastore();
		ActaRepository actaRepo = datastore.getActaRepository();
		Connection conn = actaRepo.getConnectionToRepository();
		
		try {
			_logger.finer("SQL Execution: " + DIColumn.COLUMN_ATTR_SQL + "Table ID =" + this._columnID);
			PreparedStatement stat = conn.prepareStatement(DIColumn.COLUMN_ATTR_SQL);
			stat.setInt(1,this._columnID);
			ResultSet rs = stat.executeQuery();
			while (rs.next()) {
				String attrName = rs.getString("ATTR_NAME");
				String attrValue = rs.getString("ATTR_VALUE");
				
				// A null ATTR_VALUE is stored as "", because Properties cannot hold null values.
				if (attrValue == null) {
					attrValue = "";
				}
				
				// Rows are added to the existing set, so a repeated attribute name keeps the last
				// value read.
				this.columnAttributes.setProperty(attrName, attrValue);
			}
		} catch (SQLException ex) {
			_logger.severe(ex.getLocalizedMessage());
			throw new ActaException(ex);
		} finally {			
			try {
				// Runs whether the query succeeds or throws. An SQL failure is logged and rethrown
				// as ActaException after the connection is closed.
				conn.close();
			} catch (SQLException ex) {
				_logger.severe(ex.getLocalizedMessage());
			}
		}
    	
    }
    public String getDescription() {
    	// Returns null when there is no "Description" attribute or when loading fails. A load
    	// failure is logged rather than thrown.
    	String desc = null;
    	try {
			Properties attrs = this.getAttributes();
			desc = attrs.getProperty("Description");
		} catch (ActaException ex) {
			_logger.severe(ex.getLocalizedMessage());
		}
    	return desc; 
    }

}
