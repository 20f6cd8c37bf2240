/*
 * Registered as "tableRow"; each lookup returns a new table row carrying the class=tableRow
 * property.
 */
package com.teldania.webapp.mdreport.metadatareports;

import com.teldania.webapp.mdreport.reportframework.JCActaTableRow;

class tableRow implements FactoryMethod
{
	public Object createInstance()
	{
		JCActaTableRow row = new JCActaTableRow();
		row.addRowProp(new String("class=tableRow"));
		return row; 
	}
}
