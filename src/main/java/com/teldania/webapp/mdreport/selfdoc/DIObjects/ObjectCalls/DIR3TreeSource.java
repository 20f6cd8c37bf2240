/*
 * Represents a source that reads an SAP hierarchy. parse takes the datastore and table names from
 * the element's attributes after the parent has parsed it. The controlling area and root node
 * arrive through setObjectSpecificSetattributes. addPropertyPageElements shows all four values,
 * with the root node normalised by getRootNode.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.IDIObjectParser;

import org.w3c.dom.DOMException;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class DIR3TreeSource extends DIObjectCallSourceObject implements
		IDIObjectParser {

		/**
		 * Holds the datastoreName attribute from parse; getDatastoreName and the property page
		 * both read this field.
		 */
		private String DatastoreName = null;    // from parsing
		private String Root_Node = null;
		private String Reader_Controlling_Area = null;

		public DIR3TreeSource(DIWorkspace ws)
		{
			super(ws);

			this.DIImage = DIImageDirectory.ImageR3TreeSource;
		}
		public void parse(Node XMLNode) throws DOMException, ActaException
		{
			super.parse(XMLNode);

			NamedNodeMap       attribs;
		    
		    attribs = XMLNode.getAttributes();
		    DatastoreName = this.getAttributeValue(attribs, "datastoreName");
		    ObjectName = this.getAttributeValue(attribs,"tableName");

		}
		public void setObjectSpecificElements(Node XMLNode) throws ActaException
		{
			super.setObjectSpecificElements(XMLNode);
			
		}
		public String getILAType() {
			return "Sap Hierarchy";
		}
		public void setObjectSpecificSetattributes(String name, String value, Node xmlNode) throws ActaException
		{
			// Only Reader_Controlling_Area and Root_Node are kept here; every other attribute name
			// goes to the parent.
			if (name.equals("Reader_Controlling_Area"))
				Reader_Controlling_Area = value;
			else if (name.equals("Root_Node"))
				this.Root_Node = value;
			else
				super.setObjectSpecificSetattributes(name, value, xmlNode);
		}
		
		public void setObjectSpecificUIOptions(String name, String value, Node xmlNode) throws ActaException
		{
			super.setObjectSpecificUIOptions(name, value, xmlNode);	
		}
		
	
		
		public String getRootNode() {
			// An unset root node and the value Select_All both come back as "all"; any other value
			// is returned as is, e.g. Root_Node "1000" returns "1000".
			if (this.Root_Node != null && !this.Root_Node.equals("Select_All"))
				return this.Root_Node;
			else
				return "all";
		}
		
		public String getDatastoreName() {
			return this.DatastoreName;
		}
		
		public void addPropertyPageElements(AwContext ctx) {
			  super.addPropertyPageElements(ctx);
			  
			  // These rows follow the parent's rows, and the root node row shows the getRootNode
			  // form rather than the raw attribute.
			  propertypage.setPropertiesTable(1, ctx.getMessage("3013114"));
		      propertypage.addPropertyTextElement(ctx.getMessage("3013038"), DatastoreName);
		      propertypage.addPropertyTextElement(ctx.getMessage("3013040"), ObjectName);
		      propertypage.addPropertyTextElement(ctx.getMessage("3013115"), Reader_Controlling_Area);
		      propertypage.addPropertyTextElement(ctx.getMessage("3013116"), getRootNode());
		}
	
}
