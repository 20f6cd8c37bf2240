/*
 * Wraps a JDBC ResultSet as an ActaDataSet. Cursor moves (reset, next, first, last) log a
 * SQLException and carry on, so next returns false both at the end of the rows and on error. The
 * value and name getters log the exception and rethrow it as ActaException. The column count is
 * read once at construction, and the column labels can be overridden by an array the caller sets.
 */
package com.teldania.repo;

import com.teldania.util.ActaException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Logger;

public class ActaSQLDataSet implements ActaDataSet{
  
    private ResultSet _resultSet;
    /**
     * Caller-supplied labels; null means labels come from the result set metadata.
     */
    private String _columnLabels[]=null;
    private int _columnCount=0;
    
    // log and trace
    protected static Logger _logger = Logger.getLogger( ActaSQLDataSet.class.getName());
    
    public ResultSet getSQLResultSet()
    {
        return(_resultSet);
    }
    
    public ActaSQLDataSet(ResultSet rs)
    {
        _resultSet = rs;    
        try 
        {
            // If reading metadata fails, the count stays 0 and the error is only logged.
            _columnCount = _resultSet.getMetaData().getColumnCount();
        } 
        catch (SQLException e) 
        {
            _logger.severe(e.getLocalizedMessage());
        }

    }
    
    public void reset()
    {
        try 
        {
            // beforeFirst, first and last need a scrollable result set; JDBC throws SQLException
            // on a forward-only one, and here that is only logged.
            _resultSet.beforeFirst();
        } 
        catch (SQLException e) 
        {
            _logger.severe(e.getLocalizedMessage());
        }
    }
    
    public boolean next()
    {
        boolean retVal = false;
        
        try 
        {
            // On SQLException retVal stays false, so a loop on next stops as if the rows had
            // ended.
            retVal = _resultSet.next();
        } 
        catch (SQLException e) 
        {
            _logger.severe(e.getLocalizedMessage());
        }
        
        return retVal;
                
    }
    
    public void last()
    {
        try 
        {
            _resultSet.last();
        } 
        catch (SQLException e) 
        {
            _logger.severe(e.getLocalizedMessage());
        }
    }
    
    public void first()
    {
        try 
        {
            _resultSet.first();
        } 
        catch (SQLException e) 
        {
            _logger.severe(e.getLocalizedMessage());
        }
    }

    public int getColumnCount()
    {
        return _columnCount;
    }
    
    public String getColumnName(int i) throws ActaException
    {
        try 
        {
            return _resultSet.getMetaData().getColumnName(i);
        } 
        catch (SQLException e) 
        {
            _logger.severe(e.getLocalizedMessage());
            throw new ActaException(e);
        }
        
    }
    
    /**
     * Column indexes are 1-based as in JDBC; with labels set, index i reads element i-1, e.g.
     * index 1 reads names[0], and the count is not checked against the array length.
     */
    public String getColumnLabel(int i) throws ActaException
    {
        if(_columnLabels==null )
        {
            try 
            {
                return _resultSet.getMetaData().getColumnLabel(i);
            } 
            catch (SQLException e) 
            {
                _logger.severe(e.getLocalizedMessage());
                // A failure reading the label falls back to the column name, which throws
                // ActaException if it fails as well.
                return getColumnName(i);
            }    
        }
        
        return _columnLabels[i-1];
    }
    
    public String getString(int i) throws ActaException
    {
        try 
        {
            return _resultSet.getString(i);
        } 
        catch (SQLException e) 
        {
            _logger.severe(e.getLocalizedMessage());
            throw new ActaException(e);
        }
    }
    
    public Object get(String colName) throws ActaException
    {
        try 
        {
            return _resultSet.getObject(colName);
        } 
        catch (SQLException e) 
        {
            _logger.severe(e.getLocalizedMessage());
            throw new ActaException(e);
        }
        
    }
    
    public Object get(int colIdx) throws ActaException
    {
        try 
        {
            return _resultSet.getObject(colIdx);
        } 
        catch (SQLException e) 
        {
            _logger.severe(e.getLocalizedMessage());
            throw new ActaException(e);
        }
        
    }
    
    public String getString(String colName) throws ActaException
    {
        try 
        {
           return _resultSet.getString(colName);
        }
        catch (SQLException e) 
        {
            _logger.severe(e.getLocalizedMessage());
            throw new ActaException(e);
        }
    }

    public void setColumnLabels(String[] names)
    {
        this._columnLabels = names;
    }

    /**
     * Reads through getNString for national-character data, while getNClobString reads the same
     * column through plain getString.
     */
    public String getNClobNString(int i) throws ActaException
    {
        try 
        {
            return _resultSet.getNString(i);
        } 
        catch (SQLException e) 
        {
            _logger.severe(e.getLocalizedMessage());
            throw new ActaException(e);
        }       
    }
    
    public String getNClobString(int i) throws ActaException
    {
        try 
        {
            return _resultSet.getString(i);
        } 
        catch (SQLException e) 
        {
            _logger.severe(e.getLocalizedMessage());
            throw new ActaException(e);
        }       
    }
}
