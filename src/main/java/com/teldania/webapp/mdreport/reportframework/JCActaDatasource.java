package com.teldania.webapp.mdreport.reportframework;

import java.util.List;

/**
* Interface for JCDatasource.
*
*/
public interface JCActaDatasource {

	/**
	 * Resets the Datasource.
	 */
	public void reset();
	
	/**
	 * Increases rowpointer.
	 * 
	 * @return boolean if there is a next row.
	 */
	public boolean next();
	
	/**
	 * Returns data of current row.
	 * 
	 * @return List of Strings, one String for each column.
	 */
	public List getData();
	
	/**
	 * Returns the data as an array.
	 * 
	 * @return Object[] containing data.
	 */
	public Object[] toArray();
	
	/**
	 * Moves to the last row.
	 */
	public void last();
	
	/**
	 * Moves to first row.
	 */
	public void first();
}
