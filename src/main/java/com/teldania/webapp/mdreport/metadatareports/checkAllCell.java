/*
 * Registered as "checkAllCell"; each lookup returns a new check-all cell given a 5% width
 * property.
 */
package com.teldania.webapp.mdreport.metadatareports;

import com.teldania.webapp.mdreport.reportframework.JCActaCheckAllCell;

class checkAllCell implements FactoryMethod
{
	public Object createInstance()
	{
		JCActaCheckAllCell checkAll = new JCActaCheckAllCell();
		checkAll.addProperty("width=\"5%\"");
		return checkAll;  
	}
}
