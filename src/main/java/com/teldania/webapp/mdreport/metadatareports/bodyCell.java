/*
 * Registered as "bodyCell"; builds a new row cell with CSS class cell and nowrap, so its text
 * stays on one line.
 */
package com.teldania.webapp.mdreport.metadatareports;

import com.teldania.webapp.mdreport.reportframework.JCActaRowCell;

class bodyCell implements FactoryMethod
{
	public Object createInstance()
	{
		JCActaRowCell cell = new JCActaRowCell();
		cell.addProperty("class=\"cell\"");
	    cell.addProperty("nowrap");
		return cell; 
	}
}
