/*
 * Registered as "checkBoxCell"; returns whatever addProperty yields after setting a 5% width on a
 * new checkbox cell.
 */
package com.teldania.webapp.mdreport.metadatareports;

import com.teldania.webapp.mdreport.reportframework.JCActaCheckboxCell;

class checkBoxCell implements FactoryMethod
{
	public Object createInstance()
	{
		JCActaCheckboxCell checkBox = new JCActaCheckboxCell();
		return checkBox.addProperty("width=\"5%\"");
	}
}
