/*
 * Models a call that reads an OpenHub table, built from an XML element. parse lets the parent read
 * the root node, then overwrites the inherited datastore, table and owner names with this
 * element's datastoreName, tableName and ownerName attributes and sets the OpenHub image.
 * addPropertyPageElements turns those names into property rows, plus connection details from a
 * datastore supplied through setDatastore. The datastore must be set before the page is built for
 * those details to appear. The other hooks defer to the parent.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIDatastore;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.IDIObjectParser;

import org.w3c.dom.DOMException;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class DIOpenHubTable extends DIObjectCallSourceObject implements IDIObjectParser {
	public static final String DIRootName = "DIOpenHubReadTable";
	
	private DIDatastore datastore;
	
	public DIOpenHubTable(DIWorkspace ws) {
		super(ws);
	}
	
	/**
	 * Same as the single-argument constructor, then stores the given flag in the inherited ignore
	 * field.
	 */
	public DIOpenHubTable(DIWorkspace ws, boolean ignore) {
		this(ws);
		this.ignore = ignore;
	}
	
	public void parse(Node XMLNode) throws DOMException, ActaException {
		/*
		 * Should parse attributes of the root node
		 */
		super.parse(XMLNode);
		
		// A node without attributes keeps whatever names the parent's parse set.
		NamedNodeMap attribs = XMLNode.getAttributes();
		if (attribs != null) {
			/*
			 * This will set values in the rootnode hierarchy so we still have them if needed
			 */
			  DatastoreName = this.getAttributeValue(attribs, "datastoreName");
		      ObjectName   = this.getAttributeValue(attribs, "tableName");
		      OwnerName = this.getAttributeValue(attribs, "ownerName");
		}
		
		// Set after the parent's parse, so this image replaces any image the parent chose.
		this.DIImage = DIImageDirectory.ImageOpenHubReadTable;
	}

	public void setObjectSpecificElements(Node XMLNode) throws ActaException {
		super.setObjectSpecificElements(XMLNode);
		
	}

	/*
	 * Inherit down, return a string describing the object for the ILA report
	 */
	public String getILAType() {
		return "OpenHub_Table";
	}

	
	/*
	 * Call super if none of the attributes are recognized, recognize those that are specific
	 * (inherit down) and handle them
	 */
	public void setObjectSpecificSetattributes(String name, String value, Node xmlNode)
			throws ActaException {
		
		super.setObjectSpecificSetattributes(name, value, xmlNode);
		
	}

	public void setObjectSpecificUIOptions(String name, String value, Node xmlNode)
			throws ActaException {
	
		super.setObjectSpecificUIOptions(name, value, xmlNode);
	}
	
	public void addPropertyPageElements(AwContext ctx) {
		  // Only add source stuff if this is not a port.
		  super.addPropertyPageElements(ctx);
		  // Ports get only the parent's rows; the source section below is added only when this
		  // call is not a port.
		  if (!is_port) {
			  propertypage.setPropertiesTable(1, ctx.getMessage("3013037"));
		      propertypage.addPropertyTextElement (ctx.getMessage("3013038"), DatastoreName);
		      propertypage.addPropertyTextElement (ctx.getMessage("3013039"), OwnerName);
		      propertypage.addPropertyTextElement (ctx.getMessage("3013040"), ObjectName);
		      // Connection rows need both a datastore from setDatastore and its default
		      // configuration; without either, only the three name rows appear. Each value is read
		      // from the configuration by key, e.g. sap_host_name for the host row.
		      if (datastore != null && datastore.getDefaultConfiguration() != null) {
		    	  propertypage.addPropertyTextElement(ctx.getMessage("3012198"), datastore.getDefaultConfiguration().getDatabaseType());
		    	  propertypage.addPropertyTextElement(ctx.getMessage("3016323"), datastore.getDefaultConfiguration().get("sap_host_name"));
		    	  propertypage.addPropertyTextElement(ctx.getMessage("3012234"), datastore.getDefaultConfiguration().get("sap_language"));
		    	  propertypage.addPropertyTextElement(ctx.getMessage("3016322"), datastore.getDefaultConfiguration().get("sap_client"));
		    	  propertypage.addPropertyTextElement(ctx.getMessage("3016157"), datastore.getDefaultConfiguration().get("sap_system_number"));
		      }
		  }
	}

	public DIDatastore getDatastore() {
		return datastore;
	}

	public void setDatastore(DIDatastore datastore) {
		this.datastore = datastore;
	}
	
}
