/*
 * Holds one row of query results as a map from upper-cased column names to strings. The map always
 * also holds REPOSITORY_NAME. fillValues rebuilds the map from an ActaDataSet row, and get reads
 * it back case-insensitively. It also carries an inclusive fetch window, a group-by column
 * setting, integer parsing helpers and a rollback helper that logs errors instead of throwing.
 */
package com.teldania.repo;

import com.teldania.admin.DSRepository;
import com.teldania.util.ActaException;
import com.teldania.util.ActaProperitesInterface;
import com.teldania.util.log.ActaLoggerManager;

import java.sql.Connection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Logger;

public abstract class ALDSRepoObject 
	implements ActaProperitesInterface
{
	public static final String REPOSITORY_NAME = "REPOSITORY_NAME";
	
	/**
	 * Also holds the extra "_SIMPLE_DATE_FORMAT" keys that fillValues adds for Date columns.
	 */
	private HashMap _columnNameValues = null;

	private ActaRepository acta_repository		 = null;
		
	private DSRepository _repository = null;
		
	private final static int NONE = -1;
	private int _recordsFrom = NONE;
	private int _fetchSize = NONE;
	
	protected static  Logger _logger	= ActaLoggerManager.getLogger(ALRepoObject.class);
	

	public DSRepository getActaRepository()	{  return _repository; }
	

	protected final DateFormat _simpledateFormatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");	
	protected final DateFormat _dateFormatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.getDefault());
	protected static DIRepoLibResource _resourceFile = (DIRepoLibResource) DIRepoLibResource.getResourceBundle();
	private int groupByColumn = -1;
	
	public String[] getColumnNames()
	{
		// Copies the key set first so removing REPOSITORY_NAME does not delete it from the map
		// itself.
		Set keys = new HashSet(_columnNameValues.keySet());
		keys.remove(REPOSITORY_NAME);
		return (String[])keys.toArray(new String[0]);
	}
	
	
	public ALDSRepoObject(DSRepository r) 
	{
		// Must be assigned before the put below, because getRepositoryName reads _repository; a
		// null r fails there.
		_repository = r;
		 _columnNameValues = new HashMap(10);
		_columnNameValues.put(REPOSITORY_NAME, getRepositoryName());
	}
	
	abstract protected ALDSRepoObject createNewObject(DSRepository r,ActaDataSet ds)  throws ActaException;
	
	public String getRepositoryName()
	{
		return _repository.getName();
	}
	
	public void setFetchWindow(int from, int to)
	{
		// Inclusive range: from 10, to 19 gives a size of 10, and from 5, to 5 gives 1. If to is
		// below from, the size becomes NONE while _recordsFrom keeps its value.
		_recordsFrom = from;
		_fetchSize = to - from + 1;
		if (_fetchSize <= 0) _fetchSize = NONE;
	}
	
	protected void fillValues(ActaDataSet ds) throws ActaException
	{
		// Clearing first drops the previous row, including its date extra keys, before
		// REPOSITORY_NAME is put back.
		_columnNameValues.clear();
		_columnNameValues.put(REPOSITORY_NAME, getRepositoryName());
		String columnName = "";
		// Data set columns are 1-based. A null becomes "". A Date is stored twice: in the locale's
		// medium form and, under name + "_SIMPLE_DATE_FORMAT", in "yyyy-MM-dd hh:mm:ss a".
		for (int i=1; i<=ds.getColumnCount(); i++)
		{
			columnName = ds.getColumnName(i).toUpperCase();
			Object value = ds.get(i); 
			if (value == null)
			{
				_columnNameValues.put(columnName, "");
			}
			else if (value instanceof Date)
			{
				_columnNameValues.put(columnName, _dateFormatter.format(value).toString());
				_columnNameValues.put(columnName + "_SIMPLE_DATE_FORMAT", _simpledateFormatter.format(value).toString());
			}
			else
				_columnNameValues.put(columnName, value.toString());
		}
		
	}
	
	public String get(String name)
	{
		// Values read through get must be Strings, since put accepts any Object.
		return (String) _columnNameValues.get(name.toUpperCase());		
	}
	
	protected void put(String Name,Object value)
	{
		 _columnNameValues.put(Name.toUpperCase(), value) ;
	}
	
	protected void remove(String name) 
	{
		// Unlike put and get, the name is not upper-cased, so callers must pass the stored
		// upper-case key.
		_columnNameValues.remove(name);
	}	
	
	/**
	 * A null o throws NullPointerException; text such as "12x" throws NumberFormatException.
	 */
	public static int getIntValue(Object o) {
		String s = o.toString();
		return Integer.parseInt(s);
	}
	
	public static int getIntValueSafe(Object o, int defaultVal) {
		try {
			return getIntValue(o);
		}catch (Exception e) {
			_logger.severe(_resourceFile.getMessageWithId("3015006", o, e.getLocalizedMessage()));
			return defaultVal;
		}
	}
	
	
	public final String getConcatOperator()
	{
		String op = "||";
		return op;
	}
	
	
	/**
	 * With the "||" operator, dbConcat("A","B") yields "A||B". The function form "concat(A,B)" is
	 * produced only when the operator equals "concat".
	 */
	public final String dbConcat(String col1,String col2)
	{
		String op = getConcatOperator() ;
		String ret = col1 + op + col2;
		if ("concat".equals(op)){
			ret = op + "(" + col1 + "," + col2 + ")";
		}
		return ret;
	}
	
	/**
	 * roll-back the queries if there is anything which is changed
	 * 
	 * @param conn
	 */
	protected  void safeRollback(Connection conn) 
	{
		if (conn == null)
			return;
		// A rollback failure is logged, not thrown, so the caller's own error handling continues.
		try {
			conn.rollback();
		}
		catch (Exception e) 	
		{
			_logger.severe(e.getLocalizedMessage());
		}
	}
	/// Group By Column Property
	
	public int getGroupByColumn() {
		// Starts at -1 until set.
		return groupByColumn;
	}

	public void setGroupByColumn(int firstRowPerGroupOnly) {
		this.groupByColumn = firstRowPerGroupOnly;
	}
	
}
