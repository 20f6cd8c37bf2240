/*
 * Parses a project element, collecting the names of its DIJobRef children in document order, and
 * can list those names as HTML table rows.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects;

import java.util.Vector;

import org.w3c.dom.Node;

public class DIProject extends DIObject implements IDIObjectParser
{
	public static final String DIRootName="DIProject";
	private static final String DIJobRef = "DIJobRef";
	private Vector Jobs = new Vector();
	
	public DIProject()
	{
		DIImage=DIImageDirectory.ImageProject;
	}
	/**
	 * Other children, including text nodes, are ignored; a DIJobRef without a name attribute adds
	 * null.
	 */
	public void setObjectSpecificElements(Node XMLNode)
	{
		String NodeName = XMLNode.getNodeName();
		if (NodeName.equals(DIJobRef))
			Jobs.add(getAttributeValue(XMLNode.getAttributes(), DIname));
	}
	public void setObjectSpecificSetattributes(String name,String value,Node xmlNode)
	{
		
	}
	public void setObjectSpecificUIOptions(String name,String value,Node xmlNode)
	{
		
	}
	
	public Vector getJobs()
	{
		return Jobs;
	}
	/**
	 * Takes no context, so it overloads rather than overrides the base method, and PrintReport
	 * still uses the inherited property-page version.
	 */
	public String getControlRepresentation()
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0;i<Jobs.size();i++)
		{
			 sb.append("<TR><TD>");
			 sb.append((String)Jobs.get(i));
			 sb.append("</TD></TR>");
		}
		return sb.toString();
	}
}
