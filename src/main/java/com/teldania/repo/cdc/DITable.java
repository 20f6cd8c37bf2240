package com.teldania.repo.cdc;

import com.teldania.repo.ActaRepository;
import com.teldania.util.ActaException;
import com.teldania.util.SQLQueryParams;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Properties;

/**
	The DITable represents a table in a Datastore
*/
public class DITable extends DIRepoObject
{
	/**
	   Name of the table owner
	 */
	private String			_ownerName;

	/**
	   Name of the table without datastore or owner names
	 */
	private String			_tableName;

	/**
	   Name of the datastore
	 */
	private String			_datastoreName;

	/**
	   ActaRepository for repository access
	 */
	private ActaRepository	_repository;

	/**
	   List of DIColumn objects for the table
	 */
	private ArrayList		_columnList;

	/**
	    Mapping of owner names to the actual owner names
	*/
	private HashMap			_ownerNameMapping;

	/**
		Query to get the schema
	 */
	private static final String SCHEMA_QUERY = "SELECT C.POSITION, V.COLUMN_NAME, V.COLUMN_DATATYPE, V.COLUMN_LENGTH, " +
											   "V.COLUMN_PRECISION,  V.COLUMN_SCALE, V.COLUMN_IS_NULLABLE " +
											   "FROM ALVW_COLUMNINFO V, AL_COLUMN C " +
											   "where  C.OBJECT_KEY = V.COLUMN_ID " +
											   "AND V.TABLE_NAME =? " +
											   "AND V.TABLE_OWNER =? " +
											   "AND V.DATASTORE =? " +
											   " order by POSITION"; 

	/**
	   Query to get the primary keys in the specified table
	 */
	private static final String PRIMARY_KEY_QUERY = "SELECT  COLNAME,COLPOSITION from AL_PKEY P, ALVW_TABLEINFO V" +
													" where V.TABLE_ID= P.TABLEKEY " +
													" AND V.TABLE_NAME=?" +
													" AND V.TABLE_OWNER=?" +
													" AND V.DATASTORE=? ";

	/**
	 * Column indexes into the SCHEMA_QUERY select list. POSITION at index 1 is used only for
	 * ordering, so reordering the select list needs these updated.
	 */
	private static final int	COLNAME_POS = 2;
	private static final int	COLTYPE_POS = 3;
	private static final int	COLLEN_POS = 4;
	private static final int	COLPREC_POS = 5;
	private static final int	COLSCALE_POS = 6;
	private static final int	COLNULL_POS = 7;

	/**
	   Name of the table
	 */
	public String getTableName( )
	{
		return _tableName;
	}

	/**
	   Name of the datastore
	 */
	public String getDatastoreName( )
	{
		return _datastoreName;
	}

	public void setOwnerNameMapping(HashMap map)
	{
		_ownerNameMapping = map;
	}

	/**
	   Constructor
	   @param repo	(ActaRepository handle)
	   @param tableRep	(table as datastore.owner.table)
	 */
	public DITable( ActaRepository repo, String tableRep ) throws ActaException
	{
		super( repo );

		// Tokens are taken from the right. "New_Datastore.APS.LOGIN" gives table LOGIN, owner APS
		// and datastore New_Datastore. "APS.LOGIN" leaves the datastore empty, and "a.b.c.d" gives
		// datastore "a.b".
		StringBuffer sBuffer = new StringBuffer( tableRep );

		// Set parameters in the correct order.
		_tableName = getNextToken( sBuffer );
		_ownerName = getNextToken( sBuffer );
		_datastoreName = getNextToken( sBuffer );

		// The schema is read here, so a repository failure makes the constructor throw.
		getColumns();
	}

	/**
		Get the list of colums using the list such of colums is lazily filled
	*/
	public ArrayList getColumns( ) throws ActaException
	{
		if(_columnList == null)
		{
			_columnList = new ArrayList( );

			try	{
				readSchema();
			} catch (ActaException ex) {
				// Reset so a later call retries instead of returning a partial list.
				_columnList = null;
				throw ex;
			}
		}

		return _columnList;
	}

	private void readSchema( ) throws ActaException
	{
		Connection 			conn = null;
		PreparedStatement 	pStatement = null;
		ResultSet rs = null, rs1 = null;
		Exception ex = null;

		try	{
			conn = getConnection();

			int dbtype = getActaRepository().getRepositoryDbType();

			pStatement = conn.prepareStatement( getPrimaryKeyQuery(dbtype) );
			pStatement.setString( 1, getEscapeNCharString( _tableName, dbtype ) );
			pStatement.setString( 2, getEscapeNCharString( _ownerName, dbtype ) );
			pStatement.setString( 3, getEscapeNCharString( _datastoreName, dbtype ) );

			rs = pStatement.executeQuery();

			// Primary key column names are collected first, so each schema row can be flagged as a
			// key column by its name.
			HashSet hSet = new HashSet( );
			while (rs.next()) {
				hSet.add(rs.getString(1));
			}

			// Schema info
			rs.close( );
			pStatement.close( );
			pStatement = conn.prepareStatement( getSchemaQuery(dbtype) );
			pStatement.setString( 1, getEscapeNCharString( _tableName, dbtype ) );
			pStatement.setString( 2, getEscapeNCharString( _ownerName, dbtype ) );
			pStatement.setString( 3, getEscapeNCharString( _datastoreName, dbtype ) );

			rs1 = pStatement.executeQuery();

			while( rs1.next() )
			{
				// A nullable value of 1 means nullable; any other value means not nullable.
				_columnList.add(new DIColumn(rs1.getString(COLNAME_POS),
											 rs1.getString(COLTYPE_POS),
											 rs1.getInt(COLLEN_POS),
											 rs1.getInt(COLPREC_POS),
											 rs1.getInt(COLSCALE_POS),
											 (rs1.getInt(COLNULL_POS) == 1),
											 (hSet.contains(rs1.getString(COLNAME_POS)))));
			}
        } catch (SQLException e) {
			_logger.warning(e.getLocalizedMessage( ));
			ex = e;
        } catch (Exception e) {
			_logger.warning(e.getLocalizedMessage( ));
			ex = e;
        } finally {
			try	{
				if ( rs != null ) rs.close( );
				if ( rs1 != null ) rs1.close( );
				if ( pStatement != null ) pStatement.close( );

				closeConnection( );
			} catch( SQLException e) {
				_logger.warning(e.getLocalizedMessage( ));
			}
		}
		// Raised only after the result sets, statement and connection are released.
		if(ex != null) throw new ActaException(ex);
	}

	/**
	   Get the next token in a stringbuffer that is seperated by "." (e.g. abcd.efg.lmn ), return string
	   removes the "." in the input stringbuffer
	 */
	private static String getNextToken( StringBuffer tableRepBuffer )
	{
		String tableRep = tableRepBuffer.toString();
		int index = tableRep.lastIndexOf(".");
		// A dot at index 0 counts as no separator, so ".x" is returned whole, dot included.
		index = (index < 0 ? 0 : index);

		// No more tokens
		if ( index == 0  )
		{
			tableRepBuffer.setLength( 0 );
			return tableRep;
		}

		String token = tableRep.substring(index+1,tableRep.length() );
		tableRepBuffer.delete(index, tableRepBuffer.length() );

		return token;
	}

    public static void main(String[] args) {
        Properties properties=new Properties();
        // Each value can be set by the system property of the same name.
        properties.put("machine-name",System.getProperty("machine-name","host2.example"));
        properties.put("database-name",System.getProperty("database-name"," ora92db "));
        properties.put("database-user",System.getProperty("database-user"," repo_user "));
        properties.put("database-password",System.getProperty("database-password","<password>"));
        properties.put("repository-type",System.getProperty("repository-type",Integer.toString(0)));
        
        try {
            ActaRepository ar=new ActaRepository("TestRepo", properties );
            DITable table = new DITable(ar, "New_Datastore.APS.LOGIN");
            System.out.println("Done");
        }
        catch (Exception e) {
        	e.printStackTrace();
        }
    }

	public String getFullName() {
		StringBuffer sBuf = new StringBuffer();

		// Null or empty datastore and owner parts are left out along with their dots, and the
		// owner shown is the mapped name. For example, datastore DS, owner APS mapped to PROD and
		// table LOGIN give "DS.PROD.LOGIN".
		if(_datastoreName != null && _datastoreName.length() > 0)
			sBuf.append(_datastoreName + ".");

		if(_ownerName != null && _ownerName.length() > 0)
			sBuf.append(getOwnerName() + ".");

		sBuf.append(_tableName);

		return sBuf.toString();
	}

	public String toString() {
		StringBuffer sBuf = new StringBuffer("Table Name: ");
		sBuf.append(getFullName());

		return sBuf.toString();
	}

	public String getOwnerName() {
		if(_ownerName == null)
			return null;

		if(_ownerNameMapping == null)
			return _ownerName;

		// Owners missing from the mapping keep their stored name.
		String actualOwner = (String)_ownerNameMapping.get(_ownerName);

		if(actualOwner == null)
			return _ownerName;

		return actualOwner;
	}

	private  String getPrimaryKeyQuery(int dbtype) {
		// repository db types 0 and 9 need the query parameters wrapped
		if(dbtype == 0 ||
		   dbtype == 9) {
			String query = PRIMARY_KEY_QUERY;
			query = SQLQueryParams.wrapQuery(query,dbtype);
			query = SQLQueryParams.wrapQuery(query,dbtype,2);
			query = SQLQueryParams.wrapQuery(query,dbtype,3);

			return query;
		}

		return PRIMARY_KEY_QUERY;
	}

	private  String getSchemaQuery(int dbtype) {
		if(dbtype == 0 ||
		   dbtype == 9) {
			String query = SCHEMA_QUERY;
			query = SQLQueryParams.wrapQuery(query,dbtype);
			// COLNAME_POS and COLTYPE_POS are also passed to wrapQuery here, so changing them
			// changes the wrapped query too.
			query = SQLQueryParams.wrapQuery(query,dbtype,COLNAME_POS);
			query = SQLQueryParams.wrapQuery(query,dbtype,COLTYPE_POS);

			return query;
		}

		return SCHEMA_QUERY;
	}
}
