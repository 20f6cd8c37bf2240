/*
 * Maps rows of a repository database into objects and builds the SQL, query parameters and XML
 * summaries those objects need. Each object holds one row as a map from upper-cased column name to
 * string value, and fillValues fills that map. The executeQuery methods run a SQLQueryParams query
 * and call createNewObject once per accepted row on the object they are given. They honour the
 * fetch window set by setFetchWindow and the grouping column set by setGroupByColumn, so both must
 * be set before the query runs. Many helpers branch on the integer database type returned by the
 * repository.
 */
package com.teldania.repo;

import com.teldania.util.ActaException;
import com.teldania.util.ActaProperitesInterface;
import com.teldania.util.SQLQueryParams;
import com.teldania.util.Security;
import com.teldania.util.log.ActaLoggerManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Logger;

/**
 * Subclasses supply createNewObject; the base class owns connections, row windowing, value storage
 * and database-specific escaping.
 */
public abstract class ALRepoObject implements ActaProperitesInterface
{
	// Table level property which are present in all the tables
	public static final String REPOSITORY_NAME      = "REPOSITORY_NAME";
	
	/**
	 * Integer codes for repository object kinds. The values skip numbers (2, 8 to 10, and others),
	 * so code must match them exactly and never iterate over a range.
	 */
	public static final int REP_PLAN_DESC_I         = 0;
	public static final int REP_DATAFLOW_DESC_I     = 1;	
	public static final int REP_XFORM_DESC_I        = 3;
	public static final int REP_FILE_DESC_I         = 4;
	public static final int REP_DB_DESC_I           = 5;
	public static final int REP_DBSCHEMA_I          = 6;
	public static final int REP_TABLE_I             = 7;
	public static final int REP_PROJECT_I           = 11;
	public static final int REP_PROJECT_MEMBER_I    = 12;
	public static final int REP_FUNCINFO_I          = 13;
	public static final int REP_FUNC_PARAM_I        = 14;
	public static final int REP_OPTIONS_I           = 15;
	public static final int REP_OPTIONS_DESC_I      = 16;
	public static final int	REP_BW_MASTER_XFER_I    = 23;
	public static final int REP_BW_MASTER_TEXT_XFER_I = 24;
	public static final int	REP_BW_TRANSACTION_XFER_I = 25;
	public static final int REP_BW_HIERARCHY_XFER_I = 26;
	public static final int REP_SAP_TREE_I          = 27;
	public static final int REP_PSFT_TREE_I         = 28; 
	public static final int REP_DOMAIN_DEFN_I       = 29;
	public static final int REP_DEPENDENCY_I        = 30;
	public static final int REP_MAPPING_I           = 31;
	public static final int REP_MESSAGE_DESC_I      = 36;
	public static final int REP_GLOBALDEF_DESC_I    = 37;
	public static final int REP_CONFIG_I            = 38;
	public static final int REP_METADATA_ELEM_I     = 42;
	public static final int REP_PROFILE_DESC_I      = 43;
	public static final int REP_NESTED_TABLE_I      = 44;
	public static final int REP_MEMORY_TABLE_I      = 45;
	public static final int REP_MEMORY_SCHEMA_I     = 46;
	public static final int REP_COPYBOOK_COBOL_DESC_I = 57;
	public static final int REP_EXCEL_DESC_I = 68;
	public static final int REP_SDKTRAN_I = 73;
	public static final int REP_SVSTORE_DESC_I = 74;
	public static final int REP_SAP_OHSD_I = 75;
	public static final int REP_SAP_JOB_I  = 76;
	public static final int REP_SAP_EXTRACTOR_I = 89;

	// Column names that are present in all tables

	public static final String NAME            = "NAME";
	/**
	 * Upper-case column keys; get upper-cases its argument, so lookups in any case find these
	 * entries.
	 */
	public static final String GUID            = "GUID";
	public static final String VERSION         = "VERSION";
	public static final String OBJECT_KEY      = "OBJECT_KEY";
	public static final String OBJECT_TYPE     = "OBJECT_TYPE"; 
	public static final String TYPE            = "TYPE";
	public static final String NORMNAME        = "NORMNAME";
	public static final String STATE           = "STATE";
	public static final String CHECKOUT_DT     = "CHECKOUT_DT";
	public static final String CHECKOUT_REPO   = "CHECKOUT_REPO";
	public static final String CHECKIN_DT      = "CHECKIN_DT";
	public static final String CHECKIN_REPO    = "CHECKIN_REPO";
	public static final String COMMENTS        = "COMMENTS";
	public static final String LABEL           = "LABEL";
	public static final String LABEL_DT        = "LABEL_DT";
	public static final String SEC_USER        = "SEC_USER";
	public static final String SEC_USER_COUT   = "SEC_USER_COUT";
	public static final String IS_EXPORTED     = "IS_EXPORTED";
	public static final String DATE_MODIFIED   = "DATE_MODIFIED";
	public static final String PERMISSION      = "PERMISSION";
	
	/**
	 * Names of object permission levels.
	 */
	public static final String FULL_PERMISSION = "Full";
	public static final String READ_PERMISSION = "Read";
	public static final String NONE_PERMISSION = "None";
	
	/**
	 * Ordered None, Read, Full, so an index into this array maps to one permission name.
	 */
	public static final String[] OBJECT_PERMISSIONS = {NONE_PERMISSION, READ_PERMISSION, FULL_PERMISSION};
	
	/**
	 * Select expression whose alias matches OBJECT_COUNT, the column getCount reads; a count query
	 * must use this alias or getCount returns 0.
	 */
	public static final String ALL_COLUMNS_COUNT = "COUNT(1) as OBJECT_COUNT";
	
	public static final String OBJECT_COUNT = "OBJECT_COUNT";
	
	private static final String SV_STORE_NAME_S = "subvar_store";

	/**
	 * Delimiters of one message block in getErrorMessage; the end tag includes the trailing
	 * newline, so each block is cut out together with that newline.
	 */
	private static final String ErrorMessage_START_TAG = "<ErrorMessage>";
	private static final String ErrorMessage_END_TAG = "</ErrorMessage>\n";
	/**
	 * Cached tag lengths (14 and 16 characters) used to step past the tags while scanning.
	 */
	private static final int ErrorMessage_START_TAG_LEN = ErrorMessage_START_TAG.length();
	private static final int ErrorMessage_END_TAG_LEN = ErrorMessage_END_TAG.length();

	/**
	 * Copies the key set so that removing REPOSITORY_NAME leaves the map itself untouched. Derived
	 * date keys added by fillValues, such as X_SIMPLE_DATE_FORMAT, are included in the result.
	 */
	public String[] getColumnNames()
	{
		Set keys = new java.util.HashSet(_columnNameValues.keySet());
		keys.remove(REPOSITORY_NAME);
		return (String[])keys.toArray(new String[0]);
	}
	
	/**
	 * Column name to value for the current row. Always holds REPOSITORY_NAME and is cleared and
	 * refilled on each fillValues call.
	 */
	protected HashMap _columnNameValues = null;
	/**
	 * Set once by the constructor; every query and dbtype branch reads through it.
	 */
	private ActaRepository _repository  = null;
	
	// For windowing
	private static final int NONE = -1;
	/**
	 * One-based first row of the fetch window; NONE means start at the first row.
	 */
	private int _recordsFrom = NONE;
	/**
	 * Maximum number of rows to turn into objects; NONE means no limit.
	 */
	private int _fetchSize   = NONE;
	
	/**
	 * Shared by all instances and used by the static helpers as well.
	 */
	protected static Logger _logger = ActaLoggerManager.getLogger (ALRepoObject.class);
	
	public ActaRepository getActaRepository()
	{
		return _repository;		
	}
	
	/**
	 * Formatters are not thread-safe, so each object has its own.
	 */
	protected final DateFormat _simpledateFormatter =  new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
    /**
     * Same layout with a 24-hour clock; it still ends with the AM/PM marker, so 14:05:09 is
     * written as 14:05:09 PM in an English locale.
     */
    protected final DateFormat _simpledate24Formatter =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss a");
	/**
	 * Uses the default locale as it was when the object was made.
	 */
	protected final	DateFormat _dateFormatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.MEDIUM, Locale.getDefault());	
	/**
	 * Loaded once when the class is loaded; supplies the localized log texts looked up by message
	 * id.
	 */
	protected static DIRepoLibResource	_resourceFile;
	static{
		_resourceFile = (DIRepoLibResource)DIRepoLibResource.getResourceBundle();
	}
		
	/**
	 * _repository must be assigned before the put below, because getRepositoryName reads it.
	 */
	public ALRepoObject(ActaRepository repository) 
	{
		_repository = repository;
		_columnNameValues = new HashMap(10);		
		_columnNameValues.put(REPOSITORY_NAME,  getRepositoryName());
	}
	
	public String getRepositoryName()
	{
		return _repository.getRepositoryName();
	}
		
    /**
     * Zero-based index of a result column; -1 turns grouping off. When grouping is on, a run of
     * consecutive rows with the same value in that column yields only one object.
     */
    private int groupByColumn = -1;
	
	/**
	 * Restricts the rows returned by subsequent executeQuery calls to the range from..to.
	 */
	public void setFetchWindow(int from, int to)
	{
		// Example: setFetchWindow(11, 20) gives _recordsFrom 11 and _fetchSize 10, so rows 11 to
		// 20 are kept.
		_recordsFrom = from;
		_fetchSize = to - from + 1;
		
		// A reversed range such as (5, 3) gives size -1, which removes the limit; _recordsFrom
		// stays 5, so rows 1 to 4 are still skipped.
		if(_fetchSize <= 0)
			_fetchSize = -1;
	}
	
	/**
	 * Called once per accepted row by executeQuery. The data set passed in is positioned on that
	 * row and is shared across the calls, so the new object must copy what it needs, for example
	 * through fillValues.
	 */
	protected abstract ALRepoObject createNewObject(ActaRepository repository, ActaDataSet dataSet) throws ActaException;

	/**
	 * Runs a single statement as a one-element batch.
	 */
	public void executeUpdate(SQLQueryParams sql_query) throws ActaException
	{
		executeUpdate(new SQLQueryParams[] { sql_query });
	}
	
	/**
	 * Runs the statements in order on one connection and commits once at the end when auto-commit
	 * is off. On failure it rolls back, closes the connection and throws ActaRepoException for SQL
	 * errors or ActaException for anything else.
	 */
	public void executeUpdate(SQLQueryParams[] sql_query) throws ActaException
	{
		// Retrieve a connection
		Connection conn = null;
		PreparedStatement prepStat = null;
		
		try
		{
			// One connection for the whole batch, so the single commit or rollback covers every
			// statement.
			conn = _repository.getConnectionToRepository();
			
			for(int i=0; i< sql_query.length; i++)
			{				
				// Closes the statement of the previous iteration before preparing the next one, so
				// at most one statement is open at a time.
				if(prepStat != null) prepStat.close();
				prepStat = conn.prepareStatement(sql_query[i].getQuery());
				_logger.finer(_resourceFile.getMessage("3015003",sql_query[i].toString()));				
				sql_query[i].setPreparedStatement(prepStat).executeUpdate();
			}
			// With auto-commit on, each statement was already committed as it ran, and a later
			// rollback cannot undo it.
			if (!conn.getAutoCommit()) conn.commit();
		}
		catch (SQLException e)
		{
			_logger.severe(e.getLocalizedMessage());
			// conn may be null if getting the connection failed; safeRollback returns early in
			// that case.
			safeRollback(conn);		
			
			throw new ActaRepoException(e);
		}
		catch (Exception e)
		{
			_logger.severe(e.getLocalizedMessage());
			safeRollback(conn);
			throw new ActaException(e);
		}
		finally
		{
			try
			{
				if(prepStat != null) prepStat.close();
				if(conn != null) conn.close();
			}
			catch (Exception insideException) 
			{
				_logger.severe(insideException.getLocalizedMessage());
			}		
		}				
	}
        
        /**
         * Same batch behaviour as the array overload, but the SQL is logged with getQuery rather
         * than toString.
         */
        public void executeUpdate(ArrayList<SQLQueryParams> sql_queries) throws ActaException
        {
                // Retrieve a connection
            Connection conn = null;
            PreparedStatement ps=null;
            
            try
            {
                    conn = _repository.getConnectionToRepository();            
                    for(int i=0; i< sql_queries.size(); i++)
                    {
                           if(ps != null) ps.close();
                           ps = conn.prepareStatement(sql_queries.get(i).getQuery());
                            // Logs the query text rather than the whole parameter object.
                            _logger.finer(_resourceFile.getMessage("3015003",sql_queries.get(i).getQuery()));
                           sql_queries.get(i).setPreparedStatement(ps).executeUpdate();
                    }
                    if (!conn.getAutoCommit()) conn.commit();
                    
            }
            catch (SQLException e)
            {
                    _logger.severe(e.getLocalizedMessage());
                    safeRollback(conn);		

                    throw new ActaRepoException(e);
            }
            catch (Exception e)
            {
                    _logger.severe(e.getLocalizedMessage());
                    safeRollback(conn);
                    throw new ActaException(e);
            }
            finally
            {
                    try
                    {
                            if(ps != null) ps.close();
                            if(conn != null) conn.close();
                    }
                    catch (Exception insideException) 
                    {
                            _logger.severe(insideException.getLocalizedMessage());
                    }		
            }

	}

	/**
	 * Returns the named column from every row as strings. Errors are logged and not thrown, so a
	 * failed query returns the values read so far, which may be none.
	 */
	public Collection executeQueryAndFetchValue(SQLQueryParams sql_query, String columnName)
	{		
		Connection conn = null;		
		PreparedStatement ps = null;
		// Created before the try, so the caller gets a collection, never null, even when the query
		// fails.
		Collection values = new java.util.LinkedList ();
		
		try
		{
			_logger.finer(_resourceFile.getMessage("3015003",sql_query.createSQLStatement()));
			conn = _repository.getConnectionToRepository();
			ps = conn.prepareStatement (sql_query.getQuery());
			ResultSet rs = sql_query.setPreparedStatement(ps).executeQuery();
						
			while (rs.next())
			{
				// A SQL NULL is added as null; getCount checks for that case.
				values.add(rs.getString(columnName));
			}
		}
		catch (SQLException e) 
		{ 
			// Exceptions are only logged here, so callers cannot tell a failure from an empty
			// result.
			_logger.severe (e.getLocalizedMessage()); 			   
		}
		catch (Exception e) 
		{ 
			_logger.severe (e.getLocalizedMessage());		
		}
		finally
		{
			try
			{
				if(ps != null) ps.close();
				if(conn != null) conn.close();
			}
			catch (Exception insideException) 
			{
				_logger.severe(insideException.getLocalizedMessage());
			}						
		}		
		return values;
	}

	/**
	 * executeQuery() executes given query and for each row returned by calls repoObject.createNewObject.
	 */
	public LinkedList executeQuery(SQLQueryParams sql_query, ALRepoObject repoObject) throws ActaException
	{
		// Picks a cursor type by database type, skips to the fetch window, then builds objects.
		// All errors are held until the resources are closed and are then thrown as ActaException.
		Connection		conn = null;
		PreparedStatement	prepStat = null;
		LinkedList			resultList = new LinkedList();
		ResultSet rs = null;
		// Holds the first failure so that cleanup in finally runs before it is rethrown.
		Exception ex = null;
	
		try
		{
			// Retrieve a connection
			_logger.finer(_resourceFile.getMessage("3015003",sql_query.getQuery()));
			conn = _repository.getConnectionToRepository();
						
			// For database type 2 the connection is switched to read-uncommitted isolation, and a
			// scrollable cursor is used only when the server major version is 8 or higher.
			if(getActaRepository().getRepositoryDbType() == 2)
			{
				int dbMajorVersion = conn.getMetaData().getDatabaseMajorVersion();
				// The isolation level stays on this connection for as long as it remains open.
				conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
				if (dbMajorVersion < 8){
					prepStat = conn.prepareStatement (sql_query.getQuery(),ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
				}else{
					prepStat = conn.prepareStatement (sql_query.getQuery(),ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
				}
			}
			else if(getActaRepository().getRepositoryDbType() == 1 ||
					getActaRepository().getRepositoryDbType() == 7
					)
			{
				prepStat = conn.prepareStatement (sql_query.getQuery(), 
						ResultSet.TYPE_FORWARD_ONLY, 
						ResultSet.CONCUR_READ_ONLY);
			}
			// A scrollable result set is needed for resultset.absolute
			else
			{
				prepStat = conn.prepareStatement (sql_query.getQuery(), 
						ResultSet.TYPE_SCROLL_INSENSITIVE, 
						ResultSet.CONCUR_READ_ONLY);
			}
			// setPreparedStatement binds the parameters held by sql_query before the query runs.
			rs = sql_query.setPreparedStatement(prepStat).executeQuery();		

			// No skip is needed when the window starts at row 1 or is unset.
			if( _recordsFrom != NONE )
				if (_recordsFrom > 1)
				{
					// Move to the row before the start of the fetch window;
					// forward-only result sets are advanced row by row
					if(getActaRepository().getRepositoryDbType() == 2 || 
							getActaRepository().getRepositoryDbType() == 1 ||
							getActaRepository().getRepositoryDbType() == 7 )
					{
						// Each test calls rs.next() first, so the loop stops on row _recordsFrom -
						// 1. Example: _recordsFrom 11 ends on row 10, and _recordsFrom 2 ends on
						// row 1 after a single next. A result with fewer rows simply runs out.
						for(int moveNext = 1; rs.next() && moveNext < _recordsFrom -1; moveNext++);
					}else
					{
						// Jumps straight to row _recordsFrom - 1 on a scrollable cursor; the next
						// rs.next() lands on the first row of the window.
						rs.absolute(_recordsFrom - 1);
					}
				}

			// Fetch attribute info just once
			// use rs instead as the prepStat may fail at access violation exception
			ActaDataSet actaDS = new ActaSQLDataSet(rs);
			// Counts rows read, not objects created, so with grouping on a window of 10 rows can
			// produce fewer than 10 objects. The rs.next() test comes before the count, so one
			// extra row is advanced when the limit ends the loop.
			int fetchCount = 0;
			// Value of the group column in the previous row; null until the first row is read.
			String lastvalue=null;
			// Create one object per row within the fetch window
			while (rs.next() && ( _fetchSize == NONE || fetchCount++ < _fetchSize ))
			{
				// JDBC columns are one-based, hence +1. Example with group values A, A, B, A:
				// objects are made for rows 1, 3 and 4. A null group value leaves lastvalue null,
				// so the row after it always makes an object.
				if( groupByColumn == -1 || lastvalue == null  || !lastvalue.equals(rs.getString(groupByColumn+1)))
					resultList.add (repoObject.createNewObject(_repository, actaDS));
				// Updated after the test, so each row is compared only with the row just before
				// it.
				if(groupByColumn!= -1)
					lastvalue=rs.getString(groupByColumn+1);
			}
			actaDS = null;
		}
		catch (SQLException e) 
		{ 
			ex = e;
			_logger.severe (e.getLocalizedMessage()); 			
		}
		catch (Exception e) 
		{ 
			ex = e;
            _logger.severe (e.getLocalizedMessage());
		}
		finally
		{
			try
			{
				if(rs != null) rs.close();
				if(prepStat != null) prepStat.close();
				if(conn != null) conn.close();
			}
			catch (Exception insideException) 
			{
				_logger.severe(insideException.getLocalizedMessage());
			}						
		}
		
		// SQL and other failures are both wrapped as ActaException here, unlike executeUpdate,
		// which throws ActaRepoException for SQL errors.
		if (ex != null)
		{
			throw new ActaException(ex);
		}
		
		return resultList;
	}
	
	/** takes an active connection from caller. It does not open a new db connection */
	public LinkedList executeQuery(Connection conn, SQLQueryParams sql_query, ALRepoObject repoObject) throws ActaException
	{
		// Works like the connection-opening overload but never closes conn; the caller owns it.
		// For database type 2 this also leaves the caller's connection at read-uncommitted
		// isolation.
		PreparedStatement prepStat = null;
		LinkedList resultList = new LinkedList();
	
		ResultSet rs = null;
		Exception ex = null;
	
		try
		{
			_logger.finer(_resourceFile.getMessage("3015003",sql_query.getQuery()));
			if(getActaRepository().getRepositoryDbType() == 2)
			{
				int dbMajorVersion = conn.getMetaData().getDatabaseMajorVersion();
				conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
				if (dbMajorVersion < 8){
					prepStat = conn.prepareStatement (sql_query.getQuery(),ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
				}else{
					prepStat = conn.prepareStatement (sql_query.getQuery(),ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
				}
			}
			else if(getActaRepository().getRepositoryDbType() == 1 ||
					getActaRepository().getRepositoryDbType() == 7)
			{
				prepStat = conn.prepareStatement (sql_query.getQuery(), 
						ResultSet.TYPE_FORWARD_ONLY, 
						ResultSet.CONCUR_READ_ONLY);
			}
			// A scrollable result set is needed for resultset.absolute
			else
			{
				prepStat = conn.prepareStatement (sql_query.getQuery(), 
						ResultSet.TYPE_SCROLL_INSENSITIVE, 
						ResultSet.CONCUR_READ_ONLY);
			}
			rs = sql_query.setPreparedStatement(prepStat).executeQuery();		

			if( _recordsFrom != NONE )
				if (_recordsFrom > 1)
				{
					// Move to the row before the start of the fetch window;
					// forward-only result sets are advanced row by row
					if(getActaRepository().getRepositoryDbType() == 2 ||
							getActaRepository().getRepositoryDbType() == 1 ||
							getActaRepository().getRepositoryDbType() == 7 )
					{

						for(int moveNext = 1; rs.next() && moveNext < _recordsFrom -1; moveNext++);
					}
					else
					{
						rs.absolute(_recordsFrom - 1);
					}
				}

			// Fetch attribute info just once
			// use rs instead as the prepStat may fail at access violation exception
			ActaDataSet actaDS = new ActaSQLDataSet(rs);
			int fetchCount = 0;
			String lastvalue=null;
			// Create one object per row within the fetch window
			while (rs.next() && ( _fetchSize == NONE || fetchCount++ < _fetchSize ))
			{
				if( groupByColumn == -1 || lastvalue == null  || !lastvalue.equals(rs.getString(groupByColumn+1)))
					resultList.add (repoObject.createNewObject(_repository, actaDS));
				if(groupByColumn!= -1)
					lastvalue=rs.getString(groupByColumn+1);
			}	
			actaDS = null;
		}
		catch (SQLException e) 
		{ 
			ex = e;
			_logger.severe (e.getLocalizedMessage());		
		}
		catch (Exception e) 
		{ 
			ex = e;
			_logger.severe (e.getLocalizedMessage());
		}
		finally
		{
			try
			{
				if(rs != null) rs.close();
				if(prepStat != null) prepStat.close();
			}
			catch (Exception insideException) 
			{
				_logger.severe(insideException.getLocalizedMessage());
			}						
		}

		if (ex != null)
		{
			throw new ActaException(ex);
		}

		return resultList;
	}

	/**
	 * Works like the two-argument executeQuery; containsLOBColumn changes the cursor choice only
	 * for database type 2, where it forces a forward-only cursor.
	 */
	public LinkedList executeQuery(SQLQueryParams sql_query, ALRepoObject repoObject, boolean containsLOBColumn) throws ActaException
	{
		Connection		conn = null;
		PreparedStatement	prepStat = null;
		LinkedList			resultList = new LinkedList();

		ResultSet rs = null;
		Exception ex = null;
		
		try
		{
			// Retrieve a connection
			_logger.finer(_resourceFile.getMessage("3015003",sql_query.getQuery()));
			conn = _repository.getConnectionToRepository();
			
						
			if(getActaRepository().getRepositoryDbType() == 2)
			{
				int dbMajorVersion = conn.getMetaData().getDatabaseMajorVersion();
				conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
				// Older servers and queries with LOB columns use a forward-only cursor
				if (dbMajorVersion < 8 || containsLOBColumn) {
					prepStat = conn.prepareStatement (sql_query.getQuery(),ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
				}else{
					prepStat = conn.prepareStatement (sql_query.getQuery(),ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
				}
			}
			else if(getActaRepository().getRepositoryDbType() == 1)
			{
				prepStat = conn.prepareStatement (sql_query.getQuery(), 
							ResultSet.TYPE_FORWARD_ONLY, 
							ResultSet.CONCUR_READ_ONLY);
			}
			else if(getActaRepository().getRepositoryDbType() == 7)
			{
				prepStat = conn.prepareStatement (sql_query.getQuery(), 
							ResultSet.TYPE_FORWARD_ONLY, 
							ResultSet.CONCUR_READ_ONLY);
			}
			else
			{
				prepStat = conn.prepareStatement (sql_query.getQuery(), 
							ResultSet.TYPE_SCROLL_INSENSITIVE, 
							ResultSet.CONCUR_READ_ONLY);
			}
			rs = sql_query.setPreparedStatement(prepStat).executeQuery();		

			if( _recordsFrom != NONE )
				if (_recordsFrom > 1)
				{
					// Move to the row before the start of the fetch window;
					// forward-only result sets are advanced row by row
					if(getActaRepository().getRepositoryDbType() == 2 || 
					   getActaRepository().getRepositoryDbType() == 1 ||
					   getActaRepository().getRepositoryDbType() == 7)
					{
						for(int moveNext = 1; rs.next() && moveNext < _recordsFrom -1; moveNext++);
					}else
					{
						rs.absolute(_recordsFrom - 1);
					}
				}

			// Fetch attribute info just once
			// use rs instead as the prepStat may fail at access violation exception
			ActaDataSet actaDS = new ActaSQLDataSet(rs);
			int fetchCount = 0;
			String lastvalue=null;
			// Create one object per row within the fetch window
			while (rs.next() && ( _fetchSize == NONE || fetchCount++ < _fetchSize ))
			{
				if( groupByColumn == -1 || lastvalue == null  || !lastvalue.equals(rs.getString(groupByColumn+1)))
					resultList.add (repoObject.createNewObject(_repository, actaDS));
				if(groupByColumn!= -1)
					lastvalue=rs.getString(groupByColumn+1);
			}	
			actaDS = null;
		}
		catch (SQLException e) 
		{ 
			ex = e;
			_logger.severe (e.getLocalizedMessage());
		}
		catch (Exception e) 
		{ 
			ex = e;
			_logger.severe (e.getLocalizedMessage());
		}
		finally
		{
			try
			{
				if(rs != null) rs.close();
				if(prepStat != null) prepStat.close();
				if(conn != null) conn.close();
			}
			catch (Exception insideException) 
			{
				_logger.severe(insideException.getLocalizedMessage());
			}						
		}
		
		if (ex != null)
		{
			throw new ActaException(ex);
		}
		
		return resultList;
	}
	
	/**
	 * Rebuilds the value map from the current row of ds. The map is cleared first, so values from
	 * the previous row never carry over, and REPOSITORY_NAME is put back straight away.
	 */
	protected void fillValues(ActaDataSet ds) throws ActaException
	{
		// Clear any existing values
		_columnNameValues.clear();
		_columnNameValues.put(REPOSITORY_NAME, getRepositoryName());
		
		// Put all values into the hashtable of column name value pairs
		for (int i = 1; i <= ds.getColumnCount(); i ++)
		{
			
			// On a duplicate column name use the column label instead
			String columnName = ds.getColumnName(i).toUpperCase();
			
			// For database types 4 and 7, a column name already in the map is replaced by its
			// label, so two columns of the same name do not overwrite each other. Other types let
			// the later column win.
			int dbtype = getActaRepository().getRepositoryDbType();
			if ( (dbtype == 4 || dbtype == 7) &&
				_columnNameValues.containsKey(columnName) )
			{
				columnName = ds.getColumnLabel(i).toUpperCase();
			}

			// Null becomes an empty string, so get returns "" for a SQL NULL and returns null only
			// for a column that is not in the map.
			Object value = ds.get(i);
			
				if (value == null)
				{
					
					_columnNameValues.put(columnName, "");
				}
				else if (value instanceof Date) 
				{
					// A date is stored three ways: COL holds the locale medium format,
					// COL_SIMPLE_DATE_FORMAT the 12-hour form and COL_24HR_FORMAT the 24-hour
					// form, all as separate keys.
					_columnNameValues.put(columnName, _dateFormatter.format(value).toString());
					_columnNameValues.put(columnName+"_SIMPLE_DATE_FORMAT", _simpledateFormatter.format(value).toString());
					_columnNameValues.put(columnName+"_24HR_FORMAT", _simpledate24Formatter.format(((Date)value).getTime()).toString());
				}
				else 
				{
					_columnNameValues.put(columnName, value.toString());
				}			
		}
	}
	
	/**
	 * Upper-cases the name, so get("name") and get("NAME") are the same lookup. The cast requires
	 * that anything stored through put be a String.
	 */
	@Override
	public String get(String name)
	{
		return (String) _columnNameValues.get(name.toUpperCase());
	}
	/**
	 * Upper-cases the key to match get and fillValues.
	 */
	protected void put(String Name, Object value)
	{
		_columnNameValues.put(Name.toUpperCase(), value);
	}
	
	/**
	 * Unlike put and get, the name is not upper-cased, so it must be passed in the stored
	 * upper-case form.
	 */
	protected void remove(String name)
	{
		_columnNameValues.remove(name);
	}
	
	/**
	 * Parses the toString form; "42" gives 42, while " 42", "4.0" or a null argument throw an
	 * exception.
	 */
	public static int getIntValue(Object o)
	{
		String s = o.toString();
		return Integer.parseInt(s);		
	}
	
	protected ActaRepository getRepository()
	{
		return _repository;
	}
	/**
	 * Returns defaultVal when getIntValue throws for any reason, including a null o, and logs the
	 * failure at severe level.
	 */
	public static int getIntValueSafe(Object o, int defaultVal)
	{
		try
		{
			return getIntValue(o);
		}
		catch (Exception e)
		{
			_logger.severe(_resourceFile.getMessageWithId("3015006",o,e.getLocalizedMessage()));
		}
		return defaultVal;
	}
	
	/**
	 * Database types 1 and 4 use +, type 6 uses the concat function and every other type uses ||.
	 */
	public final String getConcatOperator()
	{
		String op = "||";
		switch (_repository.getRepositoryDbType())
		{		
		case 1:
		case 4:
			op = "+";
			break;
		case 6:
			op = "concat";
		}
		return op;
	}

	/**
	 * Builds the expression with no spaces: ("A", "B") gives A||B, A+B or concat(A,B) depending on
	 * the database type.
	 */
	public final String dbConcat(String col1,String col2)
	{
		String op = getConcatOperator();
		String ret = col1 + op + col2;
		if ("concat".equals(op)) ret = op + "(" + col1 + "," + col2 +")";
		return ret;
	}
	
	/**
	 * Commits for database type 4 even under auto-commit, and for any other type only when
	 * auto-commit is off. Failures, including a null conn, are logged as warnings and not thrown.
	 */
	protected void safeCommit(Connection conn)
	{
		try
		{
			if (getActaRepository().getRepositoryDbType()==4 || !conn.getAutoCommit())
			{
				conn.commit ();
			}
		}
		catch (Exception e)
		{
			_logger.warning(e.getLocalizedMessage());
		}
	}


	/**
	 * A null connection is ignored; a failed rollback is logged and not thrown, so the original
	 * error can still be rethrown by the caller.
	 */
	protected void safeRollback(Connection conn)
	{
		if (conn == null) return;	
		try
		{
			conn.rollback ();
		}
		catch (Exception e)
		{
			_logger.severe(e.getLocalizedMessage());
		}
		
	}	
	
	public int getGroupByColumn(){
		return groupByColumn;
	}
	/**
	 * Pass a zero-based column index, or -1 to turn grouping off; it applies to later executeQuery
	 * calls on this object.
	 */
	public void setGroupByColumn(int firstRowPerGroupOnly){
		this.groupByColumn=firstRowPerGroupOnly;
	}

	/**
	 * Opens its own connection, delegates to the static version and always closes the connection,
	 * including when the call throws.
	 */
	public int getNextSeqNum(String rep_table, String col_name) throws ActaException
	{
		Connection conn = _repository.getConnectionToRepository();
		try
		{
			return getNextSeqNum(rep_table, col_name, _repository.getUser(), _repository.getRepositoryDbType(), conn);
		}
		finally
		{
			try
			{
				if(conn != null) conn.close();
			}
			catch (Exception insideException)
			{
				_logger.severe(insideException.getLocalizedMessage());
			}
		}
	}
	
	/**
	 * Reads the next id for rep_table from the sequence named rep_table + "_SEQ" for database
	 * types 0, 2, 7 and 9, and from MAX(col_name) + 1 for every other type. conn is not closed
	 * here.
	 */
	public static int getNextSeqNum(String rep_table, String col_name, String dbUser, int dbType, Connection conn) throws ActaException
	{
		boolean useSeq = true;
		String sqlStmt;
		// Example: rep_table AL_X gives sequence AL_X_SEQ.
		String rep_seq_table = rep_table + "_SEQ";
		
		if (dbType == 0)
		{
			sqlStmt = " SELECT " + rep_seq_table + ".NEXTVAL FROM DUAL";
		}
		else if (dbType == 2)
		{
			sqlStmt = " VALUES NEXT VALUE FOR " + rep_seq_table;
		}
		else if (dbType == 7)
		{
			sqlStmt = " SELECT " + rep_seq_table + ".NEXTVAL FROM SYS.DUMMY";
		}		
		else if(dbType == 9)
		{
			// For type 9 the sequence name is qualified with dbUser.
			sqlStmt =  " SELECT "+dbUser+"."+rep_seq_table+".NEXTVAL";
			
		}
		else
		{
			// Example: MAX of 41 yields 42. On an empty table MAX is NULL, getInt returns 0 and
			// the result is 1.
			sqlStmt = " SELECT MAX(" + col_name + ") FROM " + rep_table;
			useSeq = false;
		}
		
		Statement stmt = null;
		ResultSet rs = null;		
		Exception ex = null;
		
		int id = 0;
		try
		{
			stmt = conn.createStatement ();					
			rs = stmt.executeQuery (sqlStmt);
			// If no row comes back, id stays 0; in the MAX path it then becomes 1.
			if ( rs.next() )
			{
				// Type 9 reads a BigDecimal; intValue keeps only the low 32 bits of values beyond
				// the int range.
				if(dbType == 9)	{
					
					java.math.BigDecimal bdId = rs.getBigDecimal(1);
					id = bdId.intValue();
				}
				else{

					id = rs.getInt (1);
				}
			}
			// MAX() returns the highest existing value, so increment it
			if (!useSeq) id++;
		}
		catch(SQLException e)
		{
			ex = e;
			_logger.severe (e.getLocalizedMessage());		
		}
		catch (Exception e) 
		{
			ex = e;
			_logger.severe (e.getLocalizedMessage());
		}
		finally
		{
			try
			{
				if(rs != null) rs.close();
				if(stmt != null) stmt.close();
			}
			catch (Exception insideException) 
			{
				_logger.severe(insideException.getLocalizedMessage());
			}						
		}
		
		if (ex != null)
		{
			throw new ActaException(ex);
		}
		
		return id;
	}

	/**
	 * Requires a query that selects its count AS OBJECT_COUNT (see ALL_COLUMNS_COUNT). It reads
	 * the first value only and returns 0 when there is no row, the value is null or the value is
	 * not an integer.
	 */
	public int getCount(SQLQueryParams execSQL) throws ActaException
	{
		Collection values = executeQueryAndFetchValue(execSQL , OBJECT_COUNT);
		
		int count = 0;
		
		if(values.size() > 0)
		{
			Object count_obj = values.iterator().next();
			
			if (count_obj != null)
			{
				try
				{
					count = Integer.parseInt(count_obj.toString());
				}
				catch (Exception e)
				{
					_logger.warning(e.getLocalizedMessage());
				}
			}
			
		}
		
		return count;
	}

	
	
/**
 * Always returns an empty string.
 */
public String toXML()
{
	StringBuffer xml = new StringBuffer();
	
	return xml.toString();
}

/**
 * A null repository type is written as local; name and version are escaped as given.
 */
private String toRepoSummary()
{
	StringBuffer xml = new StringBuffer();
	
	ActaRepository repo = getActaRepository();
	
	xml.append("<Repository Name=\"");
	xml.append(Security.escape_XSSAttack_ch(getRepositoryName()));
	xml.append("\" Type=\"");
	if (repo.getRepositoryType()==null) {
		xml.append("local");
	} else {
		xml.append(Security.escape_XSSAttack_ch(repo.getRepositoryType()));
	}
	xml.append("\" Version=\"");
	xml.append(Security.escape_XSSAttack_ch(repo.getRepositoryVersion()));
	xml.append("\" />\n");
	return xml.toString();
}

/**
 * Name, GUID, version and label come from the current row values, so fillValues must have run
 * first. The other fields come from the arguments.
 */
public String toExportSummary(String exportObjectType, String exportDate, String exportUser, String confirmationID)
{
	StringBuffer xml = new StringBuffer();
	
	xml.append(toRepoSummary());
	
	xml.append("<name>"+Security.escape_XSSAttack_ch(get(NAME))+"</name>\n");
	xml.append("<type>"+Security.escape_XSSAttack_ch(exportObjectType)+"</type>\n");
	xml.append("<guid>"+Security.escape_XSSAttack_ch(get(GUID))+"</guid>\n");
	xml.append("<version>"+Security.escape_XSSAttack_ch(get(VERSION))+"</version>\n");
	xml.append("<label>"+Security.escape_XSSAttack_ch(get(LABEL))+"</label>\n");
	
	xml.append("<export_date>"+Security.escape_XSSAttack_ch(exportDate)+"</export_date>\n");
	xml.append("<export_user>"+Security.escape_XSSAttack_ch(exportUser)+"</export_user>\n");
	xml.append("<confirmation_id>"+Security.escape_XSSAttack_ch(confirmationID)+"</confirmation_id>\n");
	return xml.toString();
}

/**
 * Unlike toRepoSummary, the repository type is escaped without a local default, and the version
 * element is always 1.
 */
public static String toImportSummary(ActaRepository repo, 
		String importObjectName,
		String importObjectType,
		String importObjectGuid,
		String srcRepo,
		String importDate, String importUser,
		String confirmationID)
{
StringBuffer xml = new StringBuffer();
	
	xml.append("<Repository Name=\"");
	xml.append(Security.escape_XSSAttack_ch(repo.getRepositoryName()));
	xml.append("\" Type=\"");
	xml.append(Security.escape_XSSAttack_ch(repo.getRepositoryType()));
	xml.append("\" Version=\"");
	xml.append(Security.escape_XSSAttack_ch(repo.getRepositoryVersion()));
	xml.append("\" />\n");
	
	xml.append("<name>"+Security.escape_XSSAttack_ch(importObjectName)+"</name>\n");
	xml.append("<type>"+Security.escape_XSSAttack_ch(importObjectType)+"</type>\n");
	xml.append("<guid>"+Security.escape_XSSAttack_ch(importObjectGuid)+"</guid>\n");
	xml.append("<version>1</version>\n");
	
	xml.append("<import_date>"+Security.escape_XSSAttack_ch(importDate)+"</import_date>\n");
	xml.append("<import_user>"+Security.escape_XSSAttack_ch(importUser)+"</import_user>\n");
	xml.append("<src_repo>"+Security.escape_XSSAttack_ch(srcRepo)+"</src_repo>\n");
	xml.append("<confirmation_id>"+Security.escape_XSSAttack_ch(confirmationID)+"</confirmation_id>\n");
	return xml.toString();
}

/**
 * True only when the repository information reports both central and secure.
 */
public boolean isSecureCentral()
{
	RepositoryInformation info = _repository.getRepositoryInformation();
	
	return info.isCentral() && info.isSecure();
}

/**
 * getNameFilterQuery() returns the query to filter object as per given name filter.	
 * @param String columnName - name of the column on which name filter to apply upon.
 * @param String nameFilter - LIKE pattern to match the name against
 * @return String - query containing name filter
 */
public String getNameFilterQuery(String columnName, String nameFilter)
{
	// Leading " AND " lets the caller append this directly after an existing WHERE condition.
	StringBuffer query = new StringBuffer();
	query.append(" AND ");
	query.append(getNameQuery(columnName, nameFilter, "LIKE"));
	
	return query.toString();
}

/**
 * Builds " column op literal" with single quotes doubled. Example: NAME, O'Brien, LIKE on database
 * type 1 gives " NAME LIKE N'O''Brien'".
 */
protected String getNameQuery(String columnName, String name, String op)
{
	StringBuffer query = new StringBuffer();
	query.append(" ");
	query.append(columnName);
	query.append(" ");
	query.append(op);
	query.append(" ");

    // Double single quotes so the value cannot end the SQL string literal
    String quotedName = (name == null) ? name : name.replace("'", "''");
    // Type 1 uses an N-prefixed literal, types 0 and 9 a UNISTR call with characters above 255
    // escaped, and all other types a plain quoted literal.
    int dbType = getActaRepository().getRepositoryDbType();
    if (dbType == 1)
    {
            query.append("N'" + quotedName +"'");
    }
    else if(dbType == 0 || dbType == 9)
    {
            // Quotes are doubled before escape_nchar runs, so the escaping sees the quoted text.
            query.append("UNISTR('");
            query.append(escape_nchar(quotedName, dbType==0));
            query.append("')");
    }
    else
    {
            query.append("'" + quotedName +"'");
    }

    return query.toString();
}

public static String escape_nchar(String nameFilter, boolean isOracle)
{
	StringBuffer escapedString = new StringBuffer();
	String s;
	for (int i = 0; i < nameFilter.length(); ++i)
	{
		char nchar = nameFilter.charAt(i);
		if (nchar > 255)
		{
			if (isOracle)
			{
				s = String.format("\\%04x", (int)nchar);
			}
			else
			{
				s = String.format("\\u%04x", (int)nchar);
			}
			escapedString.append(s);
		}
		else if (nchar == '\\' && isOracle)
		{
			// When isOracle is true, a literal backslash is doubled so it is not read as the start
			// of an escape.
			escapedString.append('\\');
			escapedString.append(nchar);
		}
		else
		{
			escapedString.append(nchar);
		}
	}
	return escapedString.toString();
}
/*
 * Escapes characters above 255 for the repository database types that need it;
 * other databases get the string unchanged.
 */ 
protected String getEscapeNCharString(String str_param)
{
	// Uses this repository's database type.
	int dbtype = getActaRepository().getRepositoryDbType();
	return getEscapeNCharString(str_param, dbtype);
}


/**
 * Only database types 0 and 9 are rewritten, type 0 in the isOracle form; every other type returns
 * str_param unchanged.
 */
public static String getEscapeNCharString(String str_param, int dbtype)
{
	String escStringParam = str_param;
	if(dbtype == 0 || dbtype == 9 )
	{
		escStringParam = escape_nchar(str_param, dbtype==0);
	}
	return escStringParam;
}					


/*
 * Builds a query with the string parameter escaped for the repository database.
 * @param String sql
 * @param String str_param
 * @return SQLQueryParams
 */
protected SQLQueryParams escapeNCharForDB(String sql, String str_param)
{
	// Uses this repository's database type.
	int dbtype = getActaRepository().getRepositoryDbType();
	return escapeNCharForDB(sql, str_param, dbtype);
}

/**
 * Wraps sql and adds str_param as its parameter, passing dbtype so SQLQueryParams can apply the
 * database-specific handling.
 */
public static SQLQueryParams escapeNCharForDB(String sql, String str_param, int dbtype)
{
	SQLQueryParams execSQL = new SQLQueryParams(sql);
	execSQL.insert(str_param, dbtype);
	return execSQL;
}
		
/**
 * Uses this repository's database type; allowNull is passed through to SQLQueryParams.insert.
 */
protected SQLQueryParams escapeNCharForDB(String sql, String str_param, boolean allowNull)
{
	int dbtype = getActaRepository().getRepositoryDbType();
	return escapeNCharForDB(sql, str_param, allowNull, dbtype);
}
/**
 * Same as the two-argument form, with allowNull passed on.
 */
public static SQLQueryParams escapeNCharForDB(String sql, String str_param, boolean allowNull, int dbtype)
{
	SQLQueryParams execSQL = new SQLQueryParams(sql);
	execSQL.insert(str_param, allowNull, dbtype);
	return execSQL;
}

/**
 * The first parameter is inserted without a database type; only the second gets the dbtype-aware
 * insert, at index 2.
 */
protected SQLQueryParams escapeNCharForDB(String sql, String str_param1, String str_param2)
{
	int dbtype = getActaRepository().getRepositoryDbType();	
	SQLQueryParams execSQL = new SQLQueryParams(sql);
	execSQL.insert(str_param1);
	// Index 2 matches the second placeholder, after str_param1.
	execSQL.insert(str_param2, dbtype, 2);
	return execSQL;
}

/**
 * Binds the integer first and the string at index 2 with the dbtype-aware insert.
 */
protected SQLQueryParams escapeNCharForDB(String sql, int int_param, String str_param)
{
	int dbtype = getActaRepository().getRepositoryDbType();	
	SQLQueryParams execSQL = new SQLQueryParams(sql);
	execSQL.insert(Integer.valueOf(int_param));
	execSQL.insert(str_param, dbtype, 2);
	return execSQL;
}

/**
 * Uses this repository's database type.
 */
protected void insertEscapedString(SQLQueryParams insertSQL, String str_param, int param_index)
{
	int dbtype = getActaRepository().getRepositoryDbType();
	insertEscapedString(insertSQL, str_param, param_index, dbtype);
}

/**
 * Delegates to SQLQueryParams.insert with dbtype and the position of the parameter.
 */
public static void insertEscapedString(SQLQueryParams insertSQL, String str_param, int param_index, int dbtype)
{
	insertSQL.insert(str_param, dbtype, param_index);
}

/**
 * Uses this repository's database type.
 */
protected void insertEscapedString(SQLQueryParams insertSQL, String str_param, boolean allowNull, int param_index)
{
	int dbtype = getActaRepository().getRepositoryDbType();	
	insertEscapedString(insertSQL, str_param, allowNull, param_index, dbtype);
}

/**
 * Delegates to SQLQueryParams.insert with allowNull, dbtype and the position of the parameter.
 */
public static void insertEscapedString(SQLQueryParams insertSQL, String str_param, boolean allowNull, int param_index, int dbtype)
{
	insertSQL.insert(str_param, allowNull, dbtype, param_index);
}

// insert for clob data
protected void insertNClob(SQLQueryParams insertSQL, String str_param, int param_index)
{
	// Uses this repository's database type.
	int dbtype = getActaRepository().getRepositoryDbType();
	insertNClob(insertSQL, str_param, dbtype, param_index);
}

/**
 * Database type 0 uses the NClob insert, which takes no index; other types fall back to the
 * indexed string insert.
 */
public static void insertNClob(SQLQueryParams insertSQL, String str_param, int dbtype,int param_index)
{			
	if (dbtype == 0)
		insertSQL.insertNClob(str_param);
	else
		insertSQL.insert(str_param, dbtype, param_index);
}

/**
 * Uses this repository's database type.
 */
protected void insertNClob(SQLQueryParams insertSQL, String str_param, boolean allowNull, int param_index)
{
	int dbtype = getActaRepository().getRepositoryDbType();
	insertNClob(insertSQL, str_param, allowNull, dbtype, param_index);
}

/**
 * As above, with allowNull passed to whichever insert is chosen.
 */
public static void insertNClob(SQLQueryParams insertSQL, String str_param, boolean allowNull, int dbtype, int param_index)
{			
	if (dbtype == 0)
		insertSQL.insertNClob(str_param, allowNull);
	else
		insertSQL.insert(str_param, allowNull, dbtype, param_index);
}

/**
 * Uses this repository's database type.
 */
protected PreparedStatement escapeNCharForDB(Connection repoCon,
								String sql, String str_param) throws SQLException
{
        int dbtype = getActaRepository().getRepositoryDbType();
        return escapeNCharForDB(repoCon, sql, str_param, dbtype);
}

/**
 * Returns an open statement with parameter 1 already bound; the caller must execute and close it.
 */
public static PreparedStatement escapeNCharForDB(Connection repoCon, String sql, String str_param, int dbtype) throws SQLException    
{
	PreparedStatement stmt=null;
	// The SQL is passed through SQLQueryParams.wrapQuery for dbtype before it is prepared.
	String query = SQLQueryParams.wrapQuery(sql, dbtype);
	try
	{
	stmt = repoCon.prepareStatement(query);
	// The value is escaped with getEscapeNCharString, so it changes only for database types 0 and
	// 9.
	stmt.setString(1,getEscapeNCharString(str_param, dbtype));
	}
	catch(SQLException ex)
	{
		throw ex;
	}
	return stmt;
}

/**
 * Binds the escaped string at param_index using this repository's database type.
 */
protected void insertEscapedString(PreparedStatement pStatement, String str_param, int param_index) throws SQLException
{
	int dbtype = getActaRepository().getRepositoryDbType();	
       
	pStatement.setString(param_index, getEscapeNCharString(str_param, dbtype));
}

/**
 * Binds the escaped string at param_index using the given dbtype.
 */
public static void insertEscapedString(PreparedStatement pStatement, String str_param, int param_index, int dbtype) throws SQLException
{
	pStatement.setString(param_index, getEscapeNCharString(str_param, dbtype));
}

/**
 * Uses this repository's database type.
 */
protected void insertEscapedString(PreparedStatement pStatement, String str_param, int param_index, boolean allowNull) throws SQLException
{
	int dbtype = getActaRepository().getRepositoryDbType();	
	insertEscapedString(pStatement, str_param, param_index, dbtype, allowNull);
}

/**
 * A null str_param is bound as an empty string when allowNull is false, and as a VARCHAR NULL when
 * it is true.
 */
public static void insertEscapedString(PreparedStatement pStatement, String str_param, int param_index, int dbtype, boolean allowNull) throws SQLException
{
	if(!allowNull && str_param==null)
	{
		pStatement.setString(param_index,"");
	}
	else if(allowNull && str_param==null)
	{
		pStatement.setNull(param_index, Types.VARCHAR);
	}
	else
	pStatement.setString(param_index, getEscapeNCharString(str_param, dbtype));
}

/**
 * Filters a text made of tagged blocks. With bDetailedLog true, every block carrying any of (R),
 * (X), (E) or (W) is kept. With it false, only blocks carrying (E) or (W) and neither (R) nor (X)
 * are kept. A block with none of these markers follows the decision for the previous block.
 */
protected String getErrorMessage(String errorMessages, boolean bDetailedLog)
{
    // Null or empty input is returned as it is.
    if(errorMessages==null||errorMessages.length()==0)
        return errorMessages;

	StringBuffer logContent = new StringBuffer();
	int start = 0;
	int end;
	int next=0;
	
	String errorMessage;
	int errorMessagesLen = errorMessages.length();
	// Starts false, so untagged blocks before the first marked block are dropped.
	boolean bAppend = false;
	boolean bContainsMaskedMsg = false;
	boolean bContainsDetailedMsg = false;
	
	// Text between one block's end tag and the next start tag is not copied; only text after the
	// last block is kept, when no further start tag is found.
	for(;;) {
		// Find the start tag from the last line of previous end tag
		next = errorMessages.indexOf(ErrorMessage_START_TAG, start); 
		// With no tags at all, the whole input is returned unchanged.
		if(next==-1) {
			logContent.append(errorMessages.substring(start));
            break;
        }
		// Moving start to the tag drops any text before it.
		start = next;
		// find the end tag from the position of start tag
        end = errorMessages.indexOf(ErrorMessage_END_TAG, start + ErrorMessage_START_TAG_LEN);
		// If not exists the end tag, exit the loop
		if(end ==-1) {
			// append the remainder
			logContent.append(errorMessages.substring(start));
			break;
		}		
		// get a errorMessage from start tag to end tag
		errorMessage = errorMessages.substring(start, end+ErrorMessage_END_TAG_LEN);
		// Example with bDetailedLog false and blocks "(E) a", "ctx", "(R) b", "ctx2": the result
		// keeps "(E) a" and "ctx" and drops the other two. With bDetailedLog true, all four are
		// kept.
		bContainsDetailedMsg = (errorMessage.indexOf("(R)") != -1 || errorMessage.indexOf("(X)") != -1);
		bContainsMaskedMsg = (errorMessage.indexOf("(E)") != -1 || errorMessage.indexOf("(W)") != -1);
		
		// (R)/(X) messages are detailed, (E)/(W) messages are masked
		if(bContainsDetailedMsg || bContainsMaskedMsg)
		{
		   // Both branches below append, so in detailed mode every marked block is kept.
		   if(bDetailedLog)
		   {
			   if(bContainsDetailedMsg && !bContainsMaskedMsg)
			   {
			      // append it if actualErrorMessage is found
				  logContent.append(errorMessage);
				  bAppend = true;
			   }
			   else
			   {
				   // append on errors or warnings
				   logContent.append(errorMessage);
				   bAppend = true;
			   }
		   }
		   else
		   {
			   // A block carrying both kinds of marker is skipped here and turns bAppend off.
			   if(bContainsMaskedMsg && !bContainsDetailedMsg)
			   {
			       // append it if errorMessage is found
				   logContent.append(errorMessage);
				   bAppend = true;
			   }
			   else
			   {
				   // skip detailed messages
				   bAppend = false; 
			   }
		   }
		}
		else if(bAppend)
		{
			// Untagged message follows the decision for the previous one
			logContent.append(errorMessage);
		}
		
		// Moves past the end tag and its newline; reaching the end of the input stops the loop.
		start = end + ErrorMessage_END_TAG_LEN;
		if( start < errorMessagesLen) continue;
		else
			break;
	}
	return logContent.toString();
}
}
