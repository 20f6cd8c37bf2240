package com.teldania.repo;

import com.teldania.util.ActaException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
	The class ALOverFlowOptions retrieves overflow option values from AL_OFLOW_OPTIONS table
 */
public class ALOverFlowOptions extends ALRepoObject {
	
	/**
	 * Ordering by SEQNUM keeps the chunks in stored order when they are concatenated.
	 */
	private static final String	SQL_QUERY       = "SELECT SEQNUM, TEXT_VALUE from AL_OFLOW_OPTIONS where PARENT_OBJID=? ORDER BY SEQNUM ASC";
	

	/**
	  @param rp								An <code>ActaRepository</code> Object
	  @throws ActaException					This exception is thrown to indicate an error condition
	 */
	public ALOverFlowOptions(ActaRepository rp) throws ActaException {
		super(rp);
	}

	protected ALOverFlowOptions(ActaRepository rp, ActaDataSet item) throws ActaException {
		super(rp);
	}
	
	protected ALRepoObject createNewObject(ActaRepository rp, ActaDataSet dbs) throws ActaException {
		return new ALOverFlowOptions(rp, dbs);
	}
	
	/**
	 * This method takes the input and executes the query. Fetched result set
	 * is converted to String Object. If count of rows fetched is more than one then
	 * it retrieves one by one object from resultset and stores in string object to
	 * provide extended size capability
	 * @param overFlowKey the parent object ID of the overflow value
	 * @return STRING returned by query
	 */
	public String getOverFlowValue(int overFlowKey) throws ActaException {
		// Returns an empty string when no row has PARENT_OBJID equal to overFlowKey.
		Connection conn = null;
		PreparedStatement pStatement = null;
		try {
			conn = getActaRepository().getConnectionToRepository();
			pStatement = conn.prepareStatement(SQL_QUERY);
			pStatement.setInt(1, overFlowKey);
			ResultSet rs = pStatement.executeQuery();
			StringBuffer result = new StringBuffer();
			
			// Same trailing-marker rule as the import history: only a final character with code 3
			// is cut. For example, "x=1" followed by that character becomes "x=1".
			final int specialChar = 3;
			final String specialString = new String(new char[] { (char) specialChar }) ;
			while(rs.next())
	  		{
				// appending string with value retrieved
				String optionValue = rs.getString(2);
				final int indexOfSpecialChar = optionValue.lastIndexOf(specialChar, optionValue.length());
				if (indexOfSpecialChar >= 0 && optionValue.endsWith(specialString)) {
					result.append(optionValue.substring(0, indexOfSpecialChar));
				} else {
					result.append(optionValue);
				}
	  		}
			
			rs.close();
			if(pStatement != null) {
				try { pStatement.close();} catch(SQLException ex) {_logger.warning(ex.getLocalizedMessage());}
			}
			if(conn != null) {
				try { conn.close();} catch(SQLException ex) {_logger.warning(ex.getLocalizedMessage());}
			}
			return result.toString();
		} catch(Exception ex) {
			if(pStatement != null) {
				try { pStatement.close();} catch(SQLException ex1) {_logger.warning(ex1.getLocalizedMessage());}
			}
			if(conn != null) {
				try { conn.close();} catch(SQLException ex1) {_logger.warning(ex1.getLocalizedMessage());}
			}
			throw new ActaException(ex);
		}
	}
} // end of class ALOverFlowOptions
