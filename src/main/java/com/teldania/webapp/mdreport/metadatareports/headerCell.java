/*
 * Registered as "headerCell"; builds a new header cell styled regTableHeader, its content wrapped
 * in a font tag of class sb, then bold.
 */
package com.teldania.webapp.mdreport.metadatareports;

import com.teldania.webapp.mdreport.reportframework.JCActaHeaderRowCell;

class headerCell implements FactoryMethod
{
	public Object createInstance()
	{
		JCActaHeaderRowCell hdrCell = new JCActaHeaderRowCell();
		hdrCell.addProperty("class=regTableHeader");
		hdrCell.addTag("font", "class =sb")
		.addTag("b", "");
		return hdrCell; 
	}
}
