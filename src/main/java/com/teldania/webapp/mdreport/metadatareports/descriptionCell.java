/*
 * Registered as "descriptionCell"; builds a new font-tagged row cell with a
 * JCActaDescriptionFormatter attached, which escapes quotes and angle brackets.
 */
package com.teldania.webapp.mdreport.metadatareports;

import com.teldania.webapp.mdreport.reportframework.JCActaRowCell;

class descriptionCell implements FactoryMethod
{
	public Object createInstance()
	{
		JCActaRowCell cell = new JCActaRowCell();
		cell.addTag(new String("font"), new String("class = cell"));
		cell.addFormatter(new JCActaDescriptionFormatter());
		return cell;
	}
}
