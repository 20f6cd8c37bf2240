/*
 * Collects an SQL text with '?' placeholders together with an ordered queue of typed parameter
 * values, one per placeholder in left-to-right order. Each insert method appends a value tagged
 * with one of the type constants. The Unicode-string variants also rewrite the query so that the
 * matching '?' becomes UNISTR(?) for database types 0 and 9. The result is consumed either by
 * setPreparedStatement, which binds each value by position, or by createSQLStatement, which
 * splices the values into the text. Both rely on the parameter count equalling the count of '?'
 * characters.
 */
package com.teldania.util;

import com.teldania.repo.ALRepoObject;

import java.io.StringReader;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.LinkedList;

/**
 * SQLQueryParams class is a template to generate SQL query syntax string using '?'
 * in the string, and attaches parameters for '?' in the query string.
 */
public class SQLQueryParams {
    
	// parameter types
	
	public static final String OBJECT_TYPE      = "OBJECT_TYPE";
	public static final String STRING_TYPE      = "STRING_TYPE";
	public static final String SHORT_TYPE       = "SHORT_TYPE";
	public static final String INT_TYPE         = "INT_TYPE";
	public static final String LONG_TYPE        = "LONG_TYPE";
	public static final String FLOAT_TYPE       = "FLOAT_TYPE";
	public static final String DOUBLE_TYPE      = "DOUBLE_TYPE";
	public static final String TIMESTAMP_TYPE   = "TIMESTAMP_TYPE";
	public static final String NCLOB_TYPE       = "NCLOB_TYPE";
	// query string includes SQL query syntax with '?' for parameter
	private String _query;
	
	// stored parameters for the query string
	private LinkedList<SQLParam> _fifo = new LinkedList<SQLParam>();
	
    /**
     * Starts with empty query text, so appendQuery builds on an empty string.
     */
    public SQLQueryParams()
    {
    	_query = new String();
    }
    
    public SQLQueryParams(String query)
    {
    	_query = query;
    }
    
    public void setQuery(String query)
    {
    	_query = query;
    }
    
    public String getQuery()
    {
    	return _query;
    }
    
    public void appendQuery(String query)
    {
    	_query += query;
    }
    
    public void trim()
    {
    	_query = _query.trim();
    }
    
    /**
     * Appends the other builder's text and then its parameters after this one's, so placeholder
     * order and parameter order stay aligned. The other builder keeps its own queue, and a null
     * argument changes nothing.
     */
    public void appendQuery(SQLQueryParams appendedQuery)
    {
    	if (appendedQuery != null)
    	{
    		appendQuery(appendedQuery.getQuery());
    		insertAll(appendedQuery.getAllParams());
    	}
    }
    
    /**
     * generate SQL string with SQL syntax by replacing '?' with parameters
     * @return the SQL string, or an error message if the number of parameters does not match
     */
    public String createSQLStatement()
    {
    	// A mismatch yields an error message instead of SQL text, so callers get no exception and
    	// must check the result themselves.
    	if (!validateNumOfParams())
        	return new String("SQL statement error: The number of parameters do not match with SQL query arguments");
    	
    	String tmp_str = _query;
    	int from = 0;
    	for (int i=0; i<size(); i++) {
    		String value;
    		// Only STRING_TYPE values are quoted, with the value placed between the quotes as is.
    		// A null value of any type becomes the bare word null.
    		if (getParam(i) == null)
    			// null param converted to string with SQL syntax 'null'
    			value = "null";
    		else if (getType(i) == STRING_TYPE)
    			value = "'" + getParam(i).toString() + "'";
    		else
    		    value = getParam(i).toString();
    		// Searching from the end of the last inserted value keeps a '?' inside a value from
    		// being replaced. For example, "a=? and b=?" with "x?" and 5 gives pos 2, text "a='x?'
    		// and b=?" and from 6, so the next search finds the '?' after b and yields "a='x?' and
    		// b=5".
    		int pos = tmp_str.indexOf('?', from);
    		tmp_str = tmp_str.substring(0, pos) + value + tmp_str.substring(pos + 1);
    		from = pos + value.length();
    	}
    	return tmp_str;
    }
    
    @Override
    public String toString() {
    	return createSQLStatement();
    }
    
    /**
     * validate if the number of parameters matches with number of '?'
     * @return Boolean true : validated ok,
     *                 false : error
     */
    public boolean validateNumOfParams()
    {
    	// Counts every '?' in the text, including any inside literals, so each such character also
    	// needs its own queued parameter to pass.
    	return (getTotalParamInQuery() == _fifo.size());
    }
    
    /**
     * count the number of '?' in the query string
     * @return int number of '?' in the query string
     */
    public int getTotalParamInQuery()
    {
    	int param_num = 0;
    	
    	if (_query == null)
    		return 0;
    	
    	for (int i=0; i<_query.length(); i++) {
    		if (_query.charAt(i) == '?')
    			param_num++;
    	}
    	return param_num;
    }
    
    public void insert(String str_param, boolean allowNull)
    {
    	String tmp_str = str_param;
    	// With allowNull false, a null becomes an empty string, which is rendered as '' and bound
    	// with setString rather than setNull.
    	if (!allowNull && tmp_str == null)
    		tmp_str = new String();
    		
    	_fifo.addLast(new SQLParam(STRING_TYPE, tmp_str));
    }
    
    public void insert(String str_param)
    {
    	_fifo.addLast(new SQLParam(STRING_TYPE, str_param));
    }
    
    // insert for Unistr
    public void insert(String str_param, int dbtype)
    {
    	// size() is read after the value is queued, so it is the 1-based position of this
    	// parameter, and wrapQuery wraps the '?' at that position. An already wrapped UNISTR(?)
    	// still holds one '?', so later position counts stay aligned.
    	this.insert(ALRepoObject.getEscapeNCharString(str_param, dbtype));
    	// This wraps the '?' at this parameter's position in the query.
    	_query = wrapQuery(_query, dbtype, size());
    }
    
    // insert for new Unistr function
    public void insert(String str_param, int dbtype, int param_index)
    {
    	// Here the caller names the placeholder position to wrap instead of deriving it from the
    	// parameter count.
    	this.insert(ALRepoObject.getEscapeNCharString(str_param, dbtype));
    	_query = wrapQuery(_query, dbtype, param_index);
    }
    
    // insert for Unistr
    public void insert(String str_param, boolean allowNull, int dbtype)
    {
    	this.insert(ALRepoObject.getEscapeNCharString(str_param, dbtype), allowNull);
    	_query = wrapQuery(_query, dbtype, size());
    }
    
    // insert for new Unistr function
    public void insert(String str_param, boolean allowNull, int dbtype, int param_index)
    {
    	this.insert(ALRepoObject.getEscapeNCharString(str_param, dbtype), allowNull);
    	_query = wrapQuery(_query, dbtype, param_index);
    }
    
    public void insert(Short short_param)
    {
    	_fifo.addLast(new SQLParam(SHORT_TYPE, short_param));
    }
    
    public void insert(Integer int_param)
    {
    	_fifo.addLast(new SQLParam(INT_TYPE, int_param));
    }
    
    public void insert(Long long_param)
    {
    	_fifo.addLast(new SQLParam(LONG_TYPE, long_param));
    }
    
    public void insert(Float float_param)
    {
    	_fifo.addLast(new SQLParam(FLOAT_TYPE, float_param));
    }
    
    public void insert(Double double_param)
    {
    	_fifo.addLast(new SQLParam(DOUBLE_TYPE, double_param));
    }
        
    public void insert(java.sql.Timestamp sql_timestamp_param)
    {
    	_fifo.addLast(new SQLParam(TIMESTAMP_TYPE, sql_timestamp_param));
    }
    
    /**
     * Overloads are chosen by the static argument type, so a String, Integer or similar value held
     * in an Object variable lands here with OBJECT_TYPE.
     */
    public void insert(Object object_param)
    {
    	_fifo.addLast(new SQLParam(OBJECT_TYPE, object_param));
    }
    
    public void insertNClob(String str_param)
    {
    	_fifo.addLast(new SQLParam(NCLOB_TYPE, str_param));
    }
    
    public void insertNClob(String str_param, boolean allowNull)
    {
    	String tmp_str = str_param;
    	if (!allowNull && tmp_str == null)
    		tmp_str = new String();
    		
    	_fifo.addLast(new SQLParam(NCLOB_TYPE, tmp_str));
    }
    
    /**
     * Each element must be an SQLParam, as returned by getAllParams of another builder; any other
     * element fails the cast.
     */
    public void insertAll(Object[] params)
    {
    	for (int i=0; i<params.length; i++)
    		_fifo.addLast((SQLParam)params[i]);
    }
    
    public Object[] getAllParams()
    {
    	return _fifo.toArray();
    }
    
    /**
     * Removes the head parameter and returns it as {type, value}, or returns null once the queue
     * is empty. The query text is not touched.
     */
    public Object[] nextParam()
    {
    	if(_fifo.isEmpty())
    		return null;
    	
    	Object[] tmp_obj = new Object[2];
    	tmp_obj[0] = _fifo.getFirst().getType();
    	tmp_obj[1] = _fifo.getFirst().getParamValue();
    	
    	_fifo.remove();
    	return tmp_obj;
    }
    
    /**
     * An index at or past the end returns null, the same as a stored null value, so the two cases
     * cannot be told apart here.
     */
    public Object getParam(int index)
    {
    	if (index < size())
    		return _fifo.get(index).getParamValue();
    	else
    		return null;
    }
    
	public String getType(int index)
	{
		if (index < size())
			return _fifo.get(index).getType();
		else
			return null;
	}
	
	public Object getParam()
    {
    	if(!isEmpty())
    		return _fifo.getFirst().getParamValue();
    	else
    		return null;
    }
    
	public String getType()
	{
		if(!isEmpty())
			return _fifo.getFirst().getType();
		else
			return null;
	}
    	
    public void reset()
    {
    	_query = new String();
    	_fifo.clear();
    }

    public boolean hasQuery()
    {
    	if (_query == null)
    		return false;
    	// Whitespace-only text counts as no query.
    	if (_query.trim().length() > 0)
    		return true;
    	else
    		return false;
    }
    
    public boolean isEmpty()
    {
    	return _fifo.isEmpty();
    }
    
    public int size()
    {
    	return _fifo.size();
    }
    
    /**
     * set up PreparedStatement with parameters
     * @param prepStat a PreparedStatement object
     * @return a PreparedStatement object with updated parameters
     * @throws SQLException
     */
    public PreparedStatement setPreparedStatement(PreparedStatement prepStat) throws SQLException
    {
    	// JDBC parameter positions start at 1, hence i+1 for queue index i. A null value is bound
    	// with setNull, using the SQL type that matches its tag.
    	for (int i=0; i<size(); i++) {
    		// Tags are compared with ==, so a parameter matches a branch only when its tag is the
    		// very constant object, as each insert method here stores it.
    		if (getType(i) == SQLQueryParams.STRING_TYPE) {
    			if (getParam(i) == null)
    				prepStat.setNull(i+1, java.sql.Types.VARCHAR);
    			else
    			    prepStat.setString(i+1, (String)getParam(i));
    			
    		} else if (getType(i) == SQLQueryParams.OBJECT_TYPE) {
    			if (getParam(i) == null)
    				prepStat.setNull(i+1, java.sql.Types.JAVA_OBJECT);
    			else
    			    prepStat.setObject(i+1, getParam(i));
    			
    		} else if (getType(i) == SQLQueryParams.SHORT_TYPE) {
    			if (getParam(i) == null)
    				prepStat.setNull(i+1, java.sql.Types.SMALLINT);
    			else
    				prepStat.setShort(i+1, (Short)getParam(i));
    			
    		} else if (getType(i) == SQLQueryParams.INT_TYPE) {
    			if (getParam(i) == null)
    				prepStat.setNull(i+1, java.sql.Types.INTEGER);
    			else
    				prepStat.setInt(i+1, (Integer)getParam(i));

    		} else if (getType(i) == SQLQueryParams.LONG_TYPE) {
    			if (getParam(i) == null)
    				prepStat.setNull(i+1, java.sql.Types.BIGINT);
    			else
    				prepStat.setLong(i+1, (Long)getParam(i));
    			
    		} else if (getType(i) == SQLQueryParams.FLOAT_TYPE) {
    			if (getParam(i) == null)
    				prepStat.setNull(i+1, java.sql.Types.FLOAT);
    			else
    				prepStat.setFloat(i+1, (Float)getParam(i));
    			
    		} else if (getType(i) == SQLQueryParams.DOUBLE_TYPE) {
    			if (getParam(i) == null)
    				prepStat.setNull(i+1, java.sql.Types.DOUBLE);
    			else				
    			   prepStat.setDouble(i+1, (Double)getParam(i));
    			
    		} else if (getType(i) == SQLQueryParams.TIMESTAMP_TYPE) {
    			if (getParam(i) == null)
    				prepStat.setNull(i+1, java.sql.Types.TIMESTAMP);
    			else				
    			   prepStat.setTimestamp(i+1, (Timestamp)getParam(i));
    			
    		} else if (getType(i) == SQLQueryParams.NCLOB_TYPE) {
    			if (getParam(i) == null)
    				prepStat.setNull(i+1, java.sql.Types.NCLOB);
    			else {				
    				String text = (String)getParam(i);
    				StringReader reader = new StringReader(text);
    			    // NCLOB text is streamed through a reader with its character length rather
    			    // than set as a string.
    			    prepStat.setNCharacterStream(i+1, reader, text.length());
    			}
    		} else {
    			// Any tag that matches no branch falls back to setObject.
    			prepStat.setObject(i+1, getParam(i));
    		}
    	}
    	
    	return prepStat;
    }
    
    public static String wrapQuery(String query, int dbtype)
    {
    	if (query == null || query.length() == 0)
    		return query;
    	
    	// Only the first '?' in the text is wrapped, whatever its parameter position. For other
    	// database types the query is returned unchanged.
    	String tmp_str = query;
    	// database types 0 and 9 need the first parameter wrapped in UNISTR
        if (dbtype == 0 || dbtype == 9)
        	tmp_str = tmp_str.replaceFirst("\\?","UNISTR(?)");
        
        return(tmp_str);
    }
    
    public static String wrapQuery(String query, int dbtype, int index)
    {
    	if (query == null || query.length() == 0)
    		return query;
    	
    	String tmp_str = query;
    	// database types 0 and 9 need the index-th parameter wrapped in UNISTR
        if (dbtype == 0 || dbtype == 9) {
        	int pos = 0;
        	int start = 0;
        	// Finds the index-th '?' counting from 1. For example, "x=? and y=?" with index 2
        	// stops at the second '?' and gives "x=? and y=UNISTR(?)". If there are fewer '?'
        	// characters, pos becomes -1 and the query is returned unchanged.
        	for (int i=0; i<index; i++) {
        		pos = tmp_str.indexOf("?", start);
        		if (pos == -1)
        		   break;
        		start = pos + 1;
        		if (start > tmp_str.length()) {
        		   pos = -1;
        		   break;
        		}
        	}
        	if (pos != -1) {
        		tmp_str = tmp_str.substring(0, pos) + "UNISTR(?)" + tmp_str.substring(pos+1); 
        	}	
        }
        
        return(tmp_str);
    }
	
    
    
    /**
     * Pairs a type tag with its value; the fields have no setters, and the queue holds one pair
     * per placeholder.
     */
    private class SQLParam 
    {
    	private String _obj_type;
    	private Object _param_value;
    	
    	public SQLParam()
    	{
    		_obj_type = null;
    		_param_value = null;
    	}
    	
    	public SQLParam(String obj_type, Object obj)
    	{
    		_obj_type = obj_type;
    		_param_value = obj;
    	}

    	public String getType()
    	{
    		return _obj_type;
    	}
    	
    	public Object getParamValue()
    	{
    		return _param_value;
    	}
    }
    
}
