/*
 * Holds the increment, start date and end date settings of a date-generation transform and shows
 * them on a property page. Attribute handling claims only the "increment" name and passes every
 * other attribute to the superclass. The property page adds this transform's three text rows
 * before the inherited ones.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.IDIObjectParser;

import org.w3c.dom.Node;

public class DITransformDateGeneration extends DITransformObject implements IDIObjectParser {

	private String increment = null;
	private String startdate = null;
	private String enddate = null;

	public DITransformDateGeneration(DIWorkspace ws) {
		super(ws, - 2);
	    DIImage = DIImageDirectory.ImageDateGeneration;
	}

	public void setObjectSpecificElements(Node XMLNode) throws ActaException {
	    super.setObjectSpecificElements(XMLNode);
	}

	public void setObjectSpecificSetattributes(String name, String value, Node xmlNode) throws ActaException {
		// Exact, case-sensitive match. Any other attribute name, including unknown ones, is
		// handled by the superclass.
		if (name.equals("increment"))
			increment = value;
		else
			super.setObjectSpecificSetattributes(name, value, xmlNode);
	}

	public void setObjectSpecificUIOptions(String name, String value, Node xmlNode) throws ActaException {
	    super.setObjectSpecificUIOptions(name,value,xmlNode);
	}

	public String getEndDate()
	{
		return enddate;
	}
	public String getIncrement()
	{
		return increment;
	}
	public String getStartDate()
	{
		return startdate;
	}

	protected void addPropertyPageElements(final AwContext ctx) {
		propertypage.setPropertiesTable(1,ctx.getMessage("3013147"));
	    propertypage.addPropertyTextElement(ctx.getMessage("3013148"),startdate);
	    propertypage.addPropertyTextElement(ctx.getMessage("3013149"),enddate);
	    propertypage.addPropertyTextElement(ctx.getMessage("3013150"),increment);
	   
	    // The inherited rows are added only after this transform's own three rows.
	    super.addPropertyPageElements(ctx);
	}
}
