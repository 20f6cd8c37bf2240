/*
 * Registered as "usageCell"; builds a new row cell with class cell and an inline 400px maximum
 * width.
 */
package com.teldania.webapp.mdreport.metadatareports;

import com.teldania.webapp.mdreport.reportframework.JCActaRowCell;

class usageCell implements FactoryMethod
{
	public Object createInstance()
	{
		JCActaRowCell cell = new JCActaRowCell();
		cell.addProperty("class=\"cell\" style='max-width:400px'");
		return cell;
	}
}
