/*
 * Registered as "sectionBreak"; all lookups return one shared JCActaSectionBreak created when the
 * class initializes.
 */
package com.teldania.webapp.mdreport.metadatareports;

import com.teldania.webapp.mdreport.reportframework.JCActaSectionBreak;

class actaSectionBreak implements FactoryMethod 
{
	static private JCActaSectionBreak sectionBreak = new JCActaSectionBreak();
	public Object createInstance() 
	{
		return sectionBreak;
	}
}
