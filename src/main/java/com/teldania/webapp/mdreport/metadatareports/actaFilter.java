/*
 * Registered as "actaFilter"; each lookup yields a new, empty JCActaFilter.
 */
package com.teldania.webapp.mdreport.metadatareports;

class actaFilter implements FactoryMethod
{
	public Object createInstance()
	{
		return new JCActaFilter();
	}
}
