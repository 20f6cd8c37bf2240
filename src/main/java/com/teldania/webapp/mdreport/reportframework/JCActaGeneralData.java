/*
 * Splits a flat list into fixed-size rows: setData supplies the list and row size, next() advances
 * a 1-based row pointer, and getData() returns that row's slice.
 */
package com.teldania.webapp.mdreport.reportframework;

import java.util.ArrayList;
import java.util.List;

public class JCActaGeneralData implements JCActaDatasource
{
	protected ArrayList dataSource;
	/**
	 *	@return Returns the row size.
	 */
	protected int getRowSize() {
		return rowSize;
	}
	private int rowSize = 0;
	protected int presentRow = 0;
	
	public JCActaGeneralData(){}
	
	public void reset()
	{
		presentRow = 0;
	}

	public void first()
	{
		presentRow = 0;
	}
	
	public void last()
	{
		// Moves to the last full row; with no full rows there is no current row.
		presentRow = rowSize > 0 ? dataSource.size() / rowSize : 0;
	}

	public List getData () 
	{
		if(presentRow <= 0)
			return null;
		// With rowSize 3 and presentRow 2, this gives indices 3 to 5, as a view backed by the
		// list. Before the first next(), presentRow is 0 and the method returns null.
		return dataSource.subList((presentRow-1)*rowSize,presentRow*rowSize);
	}     
	
	public boolean next() 
	{ 
		if(rowSize <= 0)
			return false;

		++presentRow;
		// A trailing partial row is never served: with 7 items and rowSize 3, the third call tests
		// 9 > 7 and returns false.
		if(presentRow * rowSize  > dataSource.size())
			return  false;

		return true;
	}

	public Object[] toArray() {
		List list = getData();
		return list.toArray();
	}
	public void setData(ArrayList dataSource, int rowSize) {
		this.dataSource = dataSource;
		this.rowSize = rowSize;
	}
	
}
