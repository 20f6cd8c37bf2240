/*
 * Reads one table's metadata from repository tables and caches it on the object: the table type,
 * its attribute properties, and its column list. Each column carries a key kind, datatype details,
 * a content type and a possible datatype override. Every loader gets a new connection from the
 * datastore's repository and closes it before returning. `getColumns` and `getColumnsWithDetails`
 * share the `_columnList` cache, so whichever runs first decides the columns and row order that
 * both return later. Loading attributes also sets `type` from a `Table_Type` attribute, so a later
 * `getType` call then needs no query.
 */
package com.teldania.webapp.mdreport.database;

import com.teldania.repo.ActaRepository;
import com.teldania.util.ActaException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Properties;
import java.util.logging.Logger;

public class DITable
{
	private String tableName;
	/**
	 * Supplies the repository connection for every query; `getDatastoreName` returns "" when it is
	 * null.
	 */
	private DIDatastore datastore;
	private String owner, type;
	/**
	 * Bound as the single parameter of every per-table query below.
	 */
	private int tableID;
	private boolean hasChildren;
	/**
	 * Filled lazily by `LoadAttributes`; an empty set means "not loaded yet".
	 */
	private Properties tableAttributes = new Properties();

	private static final String		TABLE_ATTR_SQL						= "SELECT ATTR_NAME,ATTR_VALUE,OVERFLOW_FLAG from  AL_ATTR where PARENT_OBJID=? and (PARENT_OBJ_TYPE=7 or PARENT_OBJ_TYPE=75 or PARENT_OBJ_TYPE = 11)";

	private static final String		TABLE_COLUMNS_SQL					= "SELECT OBJECT_KEY,NAME,POSITION,DATATYPE,NULLABLE,LENGTH,PREC,SCALE from AL_COLUMN  WHERE TABLEKEY =? ORDER BY POSITION ASC";

	private static final String		COLUMN_TYPE_CONTENT_TYPE_SQL		= "select ATTR_NAME, ATTR_VALUE from AL_ATTR where PARENT_OBJID = ? and ATTR_NAME IN ('Long Type', 'Content_Type')";

	/**
	 * Ends with an open parenthesis; `getColumntypeContentTypeFromRepo` appends the
	 * comma-separated ids and the closing ")".
	 */
	private static final String		COLUMN_TYPE_CONTENT_TYPE_SQL_USING_IN_LIST	= "select PARENT_OBJID, ATTR_NAME, ATTR_VALUE from AL_ATTR where ATTR_NAME IN ('Long Type', 'Content_Type')  AND PARENT_OBJID IN ( ";

	private static final String		TABLE_TYPE_SQL						= "select TABLE_TYPE from AL_SCHEMA where OBJECT_KEY = ?";
	private static final String		PRIMARY_KEY_SQL						= "Select COLNAME from AL_PKEY where TABLEKEY=?";
	private static final String		FOREIGN_KEY_SQL						= "Select FKCOLUMN_NAME from AL_FKPKREL where FKTABLE_KEY=?";

	/**
	 * Joins key tables so one query gives the primary key name in result column 9 and the foreign
	 * key name in column 10, null when the column is not a key. Rows are sorted by NAME, not
	 * POSITION.
	 */
	private static final String		TABLE_COLUMNS_WITH_DETAILS_SQL		= "SELECT OBJECT_KEY, NAME, POSITION, DATATYPE, NULLABLE, LENGTH, PREC, SCALE, B.COLNAME, C.FKCOLUMN_NAME "
																					+ " FROM AL_COLUMN A LEFT OUTER JOIN AL_PKEY B ON (A.TABLEKEY = B.TABLEKEY AND A.NAME = B.COLNAME) "
																					+ " LEFT OUTER JOIN AL_FKPKREL C ON (A.TABLEKEY = C.FKTABLE_KEY AND "
																					+ " A.NAME = C.FKCOLUMN_NAME) "
																					+ " WHERE A.TABLEKEY = ? ORDER BY NAME ASC";

	/**
	 * Sybase variant with no foreign key join, so it has only nine result columns; foreign keys
	 * come from `FOREIGN_KEY_SQL` instead.
	 */
	private static final String		TABLE_COLUMNS_WITH_DETAILS_SQL_SYBASE	= "SELECT OBJECT_KEY, NAME, POSITION, DATATYPE, NULLABLE, LENGTH, PREC, SCALE, B.COLNAME "
																					+ " FROM AL_COLUMN A LEFT OUTER JOIN AL_PKEY B ON (A.TABLEKEY = B.TABLEKEY AND A.NAME = B.COLNAME) "
																					+ " WHERE A.TABLEKEY = ? ORDER BY NAME ASC";

	/**
	 * Upper bound on ids placed in one IN list by `getColumnTypeContentType`.
	 */
	private static final int	MAX_VALUES_IN_INCLAUSE					= 500;

	private static final Logger		_logger								= Logger.getLogger(DITable.class.getName());

	/**
	 * Shared column cache; null means not loaded, and it is reset to null after a failed load so
	 * the next call retries.
	 */
	private ArrayList				_columnList							= null;

	public String getName()
	{
		return tableName;
	}

	public int getTableID()
	{
		return tableID;
	}

	public boolean getHasChildren()
	{
		return hasChildren;
	}

	public void setHasChildren(boolean val)
	{
		hasChildren = val;
	}

	public void setOwner(String owner)
	{
		this.owner = owner;
	}

	public String getType() throws ActaException
	{
		// Loaded once on demand; a value set through `setType` or `LoadAttributes` skips the
		// query.
		if (type == null)
		{
			ActaRepository actaRepo = datastore.getActaRepository();
			Connection conn = actaRepo.getConnectionToRepository();
			PreparedStatement stat = null;
			ResultSet rs = null;

			try
			{
				_logger.finer("SQL Execution: " + TABLE_TYPE_SQL + "Table ID ="+ tableID);
				stat = conn.prepareStatement(TABLE_TYPE_SQL);
				stat.setInt(1, tableID);

				rs = stat.executeQuery();

				// If several rows match, the last one wins. If none match, `type` stays null and
				// the next call queries again.
				while (rs.next())
				{
					type = rs.getString("TABLE_TYPE");
				}
			}
			catch (SQLException ex)
			{
				_logger.severe(ex.getLocalizedMessage());
				throw new ActaException(ex);
			}
			finally
			{
				// Each close is tried on its own so that a failure closing one resource does not
				// leave the others open.
				try
				{
					if (rs != null)
						rs.close();
				}
				catch (Exception e)
				{
					rs = null;
				}
				try
				{
					if (stat != null)
						stat.close();
				}
				catch (Exception e)
				{
					stat = null;
				}
				try
				{
					if (conn != null)
						conn.close();
				}
				catch (SQLException ex)
				{
					_logger.severe(ex.getLocalizedMessage());
				}
			}
		}
		return type;
	}
	public void setType(String val)
	{
		type = val;
	}
	public void setName(String tableName)
	{
		this.tableName = tableName;
	}
	public void setTableID(int tableID)
	{
		this.tableID = tableID;
	}
	public String getOwner()
	{
		return owner;
	}
	public String getDatastoreName()
	{
		if (datastore != null)
		{
			return datastore.getName();
		}
		else
		{
			return "";
		}
	}
	public DITable(DIDatastore datastore, String tableName, String owner, int tableID)
	{
		this.datastore = datastore;
		this.tableName = tableName;
		this.tableID = tableID;
		this.owner = owner;
		this.hasChildren = false;
	}

	public DIDatastore getDatastore()
	{
		return datastore;
	}

	public Properties getAttributes() throws ActaException
	{
		// A table with no attributes stays empty, so each call queries the repository again.
		if (tableAttributes.size() <= 0)
			LoadAttributes();
		return tableAttributes;
	}

	private void LoadAttributes() throws ActaException
	{
		ActaRepository actaRepo = datastore.getActaRepository();
		Connection conn = actaRepo.getConnectionToRepository();
		ResultSet rs = null;
		PreparedStatement stat = null;
		try
		{
			_logger.finer("SQL Execution: " + TABLE_ATTR_SQL + "Table ID ="+ tableID);
			stat = conn.prepareStatement(TABLE_ATTR_SQL);
			stat.setInt(1, tableID);

			rs = stat.executeQuery();
			while (rs.next())
			{
				String attrName = rs.getString("ATTR_NAME");
				String attrValue = rs.getString("ATTR_VALUE");
				// `Properties` cannot hold null values, so a null ATTR_VALUE is stored as "".
				if (attrValue == null)
					attrValue = "";

				// Side effect that fills the cached type, which `getType` then returns without a
				// query.
				if (attrName.equals("Table_Type"))
					setType(attrValue);

				tableAttributes.setProperty(attrName, attrValue);
			}
		}
		catch (SQLException ex)
		{
			_logger.severe(ex.getLocalizedMessage());
			throw new ActaException(ex);
		}
		finally
		{
			try
			{
				if (rs != null)
					rs.close();
			}
			catch (Exception e)
			{
				rs = null;
			}
			try
			{
				if (stat != null)
					stat.close();
			}
			catch (Exception e)
			{
				stat = null;
			}
			try
			{
				if (conn != null)
					conn.close();
			}
			catch (SQLException ex)
			{
				_logger.severe(ex.getLocalizedMessage());
			}
		}
	}

	public DIColumn getColumn(String name) throws ActaException
	{
		int index = 0;
		DIColumn currentColumn = null;
		DIColumn[] columns = getColumns();

		// Case-sensitive linear search that stops at the first exact match; returns null when no
		// column has that name. Loads the columns first if they are not cached.
		while (currentColumn == null && index < columns.length)
		{
			if (columns[index].getName().equals(name))
				currentColumn = columns[index];
			else
				index++;
		}
		return currentColumn;
	}

	public DIColumn[] getColumns() throws ActaException
	{
		// Returns a new array over the cached list, which may have been filled by
		// `getColumnsWithDetails` in NAME order.
		if (_columnList != null)
		{
			return (DIColumn[]) _columnList.toArray(new DIColumn[0]);
		}
		ActaRepository actaRepo = datastore.getActaRepository();
		Connection conn = actaRepo.getConnectionToRepository();
		// Assigned before the queries run; the catch below sets it back to null so a partial list
		// is never cached.
		_columnList = new ArrayList();
		PreparedStatement stat = null;
		ResultSet rs = null;

		try
		{
			// Key names are read on the same connection before the column query. `getKeyColumns`
			// logs its own errors and can return an empty set, and then every column gets key kind
			// 0.
			HashSet pkColumns = getKeyColumns(conn, PRIMARY_KEY_SQL);
			HashSet fkColumns = getKeyColumns(conn, FOREIGN_KEY_SQL);

			_logger.finer("SQL Execution: " + TABLE_COLUMNS_SQL + "Table ID ="+ tableID);
			// For database type 4 the statement is explicitly forward-only and read-only;
			// otherwise driver defaults apply.
			if (actaRepo.getRepositoryDbType() == 4)
			{
				stat = conn.prepareStatement(TABLE_COLUMNS_SQL, ResultSet.TYPE_FORWARD_ONLY,
						ResultSet.CONCUR_READ_ONLY);
			}
			else
			{
				stat = conn.prepareStatement(TABLE_COLUMNS_SQL);
			}

			stat.setInt(1, tableID);
			stat.setFetchSize(1000);
			rs = stat.executeQuery();

			while (rs.next())
			{
				int objKey = rs.getInt("OBJECT_KEY");
				String name = rs.getString("NAME");

				// key kind: 1 = primary key, 2 = foreign key, 0 = ordinary column
				DIColumn column = new DIColumn(this, name, objKey, pkColumns.contains(name) ? 1
						: fkColumns.contains(name) ? 2 : 0);

				column.setDatatype(rs.getInt("DATATYPE"));
				// Only a stored 1 counts as nullable; any other value gives false.
				column.setNullable(rs.getInt("NULLABLE") == 1);
				column.setLength(rs.getInt("LENGTH"));
				column.setPrecision(rs.getInt("PREC"));
				column.setScale(rs.getInt("SCALE"));
				_columnList.add(column);
			}
			// Closed before the variables are reused for the attribute query, so that the finally
			// block only closes the last result set and statement.
			rs.close();
			stat.close();
			
			rs = null;
			stat = null;
			
			if (actaRepo.getRepositoryDbType() == 4)
			{
				stat = conn.prepareStatement(COLUMN_TYPE_CONTENT_TYPE_SQL,
						ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			}
			else
			{
				stat = conn.prepareStatement(COLUMN_TYPE_CONTENT_TYPE_SQL);
			}

			stat.setFetchSize(1000);
			// Runs one query per column on a reused statement, so a table with N columns costs N
			// round trips. `getColumnsWithDetails` batches the same lookup into IN lists.
			for (int i = 0; _columnList != null && i < _columnList.size(); i++)
			{
				DIColumn c = (DIColumn) _columnList.get(i);
				stat.setInt(1, c.getColumnId());
				rs = stat.executeQuery();

				while (rs.next())
				{
					String tmpName = rs.getString("ATTR_NAME");
					String tmpType = rs.getString("ATTR_VALUE");
					if (tmpName.equals("Content_Type"))
					{
						c.setContentType(tmpType);
					}
					else if (tmpName.equals("Long Type"))
					{
						// Example: a column with datatype 21 and a Long Type of "blob" becomes
						// 906. Any other datatype, or any other Long Type value, is left as it is.
						if ((c.getDatatype() == 21) && ("BLOB".equalsIgnoreCase(tmpType)))
						{
							c.setDatatype(906);
						}
					}
				}
				rs.close();
			}
		}
		catch (SQLException ex)
		{
			_logger.severe(ex.getLocalizedMessage());
			_columnList = null;
			throw new ActaException(ex);
		}
		finally
		{
			try
			{
				if (rs != null)
					rs.close();
				rs = null;
			}
			catch (SQLException ex)
			{
				_logger.severe(ex.getLocalizedMessage());
			}
			try
			{
				if (stat != null)
					stat.close();
				stat = null;
			}
			catch (SQLException ex)
			{
				_logger.severe(ex.getLocalizedMessage());
			}
			try
			{
				// This method closes the connection itself. `getColumnsWithDetails` instead hands
				// its connection on to `getColumnTypeContentType`.
				if (conn != null)
					conn.close();
				conn = null;
			}
			catch (SQLException ex)
			{
				_logger.severe(ex.getLocalizedMessage());
			}
		}
		return (DIColumn[])_columnList.toArray(new DIColumn[0]);
	}

	/**
	 * Get column level detail for this table. Column level details are  
	 * column length, column precision, column scale, nullability, column_datatype etc.
	 * @return DIColumn
	 * @throws ActaException
	 */
	public DIColumn[] getColumnsWithDetails() throws ActaException
	{
		// Uses the same cache as `getColumns`, so after that method runs it returns columns in
		// POSITION order, without re-reading them.
		if (_columnList != null)
		{
			return (DIColumn[]) _columnList.toArray(new DIColumn[0]);
		}
		ActaRepository actaRepo = datastore.getActaRepository();
		Connection conn = actaRepo.getConnectionToRepository();
		_columnList = new ArrayList();
		PreparedStatement stat = null;
		ResultSet rs = null;
		HashSet fkColumns = null;

		try
		{
			// The Sybase query has no foreign key join, so foreign key names are read into a set
			// first.
			if (actaRepo.getRepositoryDbType() == ActaDbManager.getIntDbType("Sybase"))
			{
				fkColumns = getKeyColumns(conn, FOREIGN_KEY_SQL);

				_logger.finer("SQL Execution: " + TABLE_COLUMNS_WITH_DETAILS_SQL_SYBASE+ " Table ID = "+ tableID);
				if (actaRepo.getRepositoryDbType() == 4)
				{
					stat = conn
							.prepareStatement(TABLE_COLUMNS_WITH_DETAILS_SQL_SYBASE, ResultSet.TYPE_FORWARD_ONLY,
									ResultSet.CONCUR_READ_ONLY);
				}
				else
				{
					stat = conn.prepareStatement(TABLE_COLUMNS_WITH_DETAILS_SQL_SYBASE);
				}

			}
			else
			{
				_logger.finer("SQL Execution: " + TABLE_COLUMNS_WITH_DETAILS_SQL+ " Table ID = "+ tableID);
				if (actaRepo.getRepositoryDbType() == 4)
				{
					stat = conn.prepareStatement(TABLE_COLUMNS_WITH_DETAILS_SQL, ResultSet.TYPE_FORWARD_ONLY,
							ResultSet.CONCUR_READ_ONLY);
				}
				else
				{
					stat = conn.prepareStatement(TABLE_COLUMNS_WITH_DETAILS_SQL);
				}
			}

			stat.setInt(1, tableID);
			stat.setFetchSize(1000);
			rs = stat.executeQuery();

			while (rs.next())
			{
				int objKey = rs.getInt(1);
				String name = rs.getString(2);
				// Uses positional indexes that follow the select list: 1 key, 2 name, 4 to 8 type
				// details, and 9 the joined primary key name. A non-empty value there means the
				// column is a primary key.
				boolean isPK = (rs.getString(9) != null && rs.getString(9).length() > 0) ? true : false;
				boolean isFK = false;
				if (actaRepo.getRepositoryDbType() == ActaDbManager.getIntDbType("Sybase"))
				{
					isFK = fkColumns.contains(name);
				}
				else
				{
					// Column 10 exists only in the non-Sybase query.
					isFK = (rs.getString(10) != null && rs.getString(10).length() > 0) ? true : false;
				}

				// key kind: 1 = primary key, 2 = foreign key, 0 = ordinary column
				DIColumn column = new DIColumn(this, name, objKey, isPK ? 1
						: isFK ? 2 : 0);

				column.setDatatype(rs.getInt(4));
				column.setNullable(rs.getInt(5) == 1);
				column.setLength(rs.getInt(6));
				column.setPrecision(rs.getInt(7));
				column.setScale(rs.getInt(8));
				_columnList.add(column);
			}
		}
		catch (SQLException ex)
		{
			_logger.severe(ex.getLocalizedMessage());
			_columnList = null;
			// The connection is closed here because the finally block below leaves it open. On
			// success it stays open for the content type step.
			try
			{
				if (conn != null)
					conn.close();
			}
			catch (SQLException e)
			{
				_logger.severe(e.getLocalizedMessage());
			}
			throw new ActaException(ex);
		}
		finally
		{
			try
			{
				if (rs != null)
					rs.close();
				rs = null;
			}
			catch (SQLException ex)
			{
				_logger.severe(ex.getLocalizedMessage());
			}
			try
			{
				if (stat != null)
					stat.close();
				stat = null;
			}
			catch (SQLException ex)
			{
				_logger.severe(ex.getLocalizedMessage());
			}
		}

		// Must run after the list is filled. It reuses this connection and closes it in its own
		// finally block.
		getColumnTypeContentType(conn);

		return (DIColumn[])_columnList.toArray(new DIColumn[0]);
	}

	/**
	 * This method fetches the content_type and long_type from al_attr table, in batches
	 * of 500 columns if the count of columns exceeds 500.
	 * @param conn
	 *            Connection to ACTA repository database.
	 */
	private void getColumnTypeContentType(Connection conn)
	{
		int j = 0;
		String colIdList = "";
		try
		{
			// Example: 320 columns make one list of 320 ids. 1203 columns go to the else branch,
			// which sends batches of 500, 500 and then 203.
			if (_columnList.size() <= MAX_VALUES_IN_INCLAUSE)
			{
				for (int i = 0; i < _columnList.size(); i++)
				{
					DIColumn c = (DIColumn) _columnList.get(i);
					colIdList = colIdList + (colIdList.length() > 0 ? "," : "") + Integer.toString(c.getColumnId());
				}
				getColumntypeContentTypeFromRepo(conn, colIdList);
			}
			else
			{
				for (int i = 0; i < _columnList.size(); i++)
				{
					DIColumn c = (DIColumn) _columnList.get(i);
					colIdList = colIdList + (colIdList.length() > 0 ? "," : "") + Integer.toString(c.getColumnId());
					j++;
					// When the counter reaches the limit, it sends the current batch and resets
					// both the counter and the list.
					if ((j == MAX_VALUES_IN_INCLAUSE))
					{
						j = 0;
						getColumntypeContentTypeFromRepo(conn, colIdList);
						colIdList = "";
					}
				}

				// Sends the leftover ids; when the size is an exact multiple of 500, nothing is
				// left and this is skipped.
				if (j > 0)
					getColumntypeContentTypeFromRepo(conn, colIdList);
			}
		}
		catch (Exception ex)
		{
			// Failures are only logged. The columns keep their query values, and the caller still
			// gets the list.
			_logger.warning(ex.getLocalizedMessage());
		}
		finally
		{
			try
			{
				// Closes the connection passed in by `getColumnsWithDetails`, whether the batches
				// succeed or fail.
				if (conn != null)
					conn.close();
			}
			catch (SQLException ex)
			{
				_logger.severe(ex.getLocalizedMessage());
			}
		}
	}

	/**
	 * Sets the long_type and content_type for the columns in _columnList
	 * whose ids are in colIdList, read from the table "AL_ATTR".
	 * @param conn
	 *            Connection to ACTA repository database.
	 * @param colIdList
	 *            Comma separated column id list.
	 * @throws ActaException
	 */
	private void getColumntypeContentTypeFromRepo(Connection conn, String colIdList) throws ActaException
	{
		PreparedStatement stat = null;
		ResultSet rs = null;

		try
		{
			if (datastore.getActaRepository().getRepositoryDbType() == 4)
			{
				// The list is built only from integer column ids, so it holds just digits and
				// commas.
				stat = conn.prepareStatement(COLUMN_TYPE_CONTENT_TYPE_SQL_USING_IN_LIST + colIdList + ")",
						ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			}
			else
			{
				stat = conn.prepareStatement(COLUMN_TYPE_CONTENT_TYPE_SQL_USING_IN_LIST + colIdList + ")");
			}

			stat.setFetchSize(1000);
			rs = stat.executeQuery();

			while (rs.next())
			{
				int objectKey = rs.getInt("PARENT_OBJID");
				String tmpName = rs.getString("ATTR_NAME");
				String tmpType = rs.getString("ATTR_VALUE");
				DIColumn c = null;

				// A linear search matches each attribute row to its column by id.
				for (int i = 0; i < _columnList.size(); i++)
				{
					c = (DIColumn) _columnList.get(i);
					if (c.getColumnId() == objectKey)
					{
						break;
					}
				}

				// Uses the same mapping as `getColumns`: Content_Type is copied, and a BLOB Long
				// Type turns datatype 21 into 906.
				if (tmpName.equals("Content_Type"))
				{
					c.setContentType(tmpType);
				}
				else if (tmpName.equals("Long Type"))
				{
					if ((c.getDatatype() == 21) && ("BLOB".equalsIgnoreCase(tmpType)))
					{
						c.setDatatype(906);
					}
				}
			}
		}
		catch (SQLException ex)
		{
			_logger.severe(ex.getLocalizedMessage());
			throw new ActaException(ex);
		}
		finally
		{
			try
			{
				if (rs != null)
					rs.close();
				rs = null;
			}
			catch (SQLException ex)
			{
				_logger.severe(ex.getLocalizedMessage());
			}
			try
			{
				if (stat != null)
					stat.close();
				stat = null;
			}
			catch (SQLException ex)
			{
				_logger.severe(ex.getLocalizedMessage());
			}
		}
	}

	/**
	 * Reads the key column names of this table with the given query.
	 */
	private HashSet getKeyColumns(Connection conn, String sql) throws SQLException
	{
		// A set, so a name that is returned more than once is stored only once.
		HashSet keyColumns = new HashSet();

		_logger.finer("SQL Execution: " + sql);
		PreparedStatement stat = null;
		ResultSet rs = null;

		try
		{
			stat = conn.prepareStatement(sql);
			stat.setInt(1, tableID);
			rs = stat.executeQuery();

			while (rs.next())
				keyColumns.add(rs.getString(1));
		}
		catch (Exception e)
		{
			// Errors are logged and not rethrown. The set keeps the rows read before the failure
			// and may be empty.
			_logger.severe(e.getLocalizedMessage());
		}
		finally
		{
			try
			{
				if (rs != null)
					rs.close();
			}
			catch (SQLException ex)
			{
				_logger.severe(ex.getLocalizedMessage());
			}
			try
			{
				if (stat != null)
					stat.close();
			}
			catch (SQLException ex)
			{
				_logger.severe(ex.getLocalizedMessage());
			}
		}

		return keyColumns;
	}
}
