/*
 * Describes an in-memory table used as a flow source. After the inherited parse it reads the
 * datastore, table and owner names from the node's attributes. For anything that is not a port,
 * the property page shows the datastore and table name in table 1. The owner name is stored but
 * not shown there.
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

public class DIMemorySourceTable extends DIObjectCallSourceObject implements IDIObjectParser {

	public static final String DIRootName = "DIMemorySourceTable";

	public DIMemorySourceTable(DIWorkspace ws) {
		super(ws);
		DIImage = DIImageDirectory.ImageDatabaseSourceTable;
	}

	public void parse(Node XMLNode) throws DOMException, ActaException {
		super.parse(XMLNode);
		NamedNodeMap attribs = XMLNode.getAttributes();
		// DOM getAttributes returns null for nodes that are not elements. In that case the names
		// keep whatever the inherited parse left.
		if (attribs != null) {
			DatastoreName = getAttributeValue(attribs, "datastoreName");
			// The table name becomes the object name, so it is what the property page shows as the
			// table.
			ObjectName = getAttributeValue(attribs, "tableName");
			OwnerName = getAttributeValue(attribs, "ownerName");
		}
	}

	public String getILAType() {
		return "Memory Table";
	}

	public void setObjectSpecificElements(Node XMLNode) throws ActaException {
		super.setObjectSpecificElements(XMLNode);

	}

	public void setObjectSpecificSetattributes(String name, String value, Node xmlNode) throws ActaException {
		super.setObjectSpecificSetattributes(name, value, xmlNode);
	}

	public void setObjectSpecificUIOptions(String name, String value, Node xmlNode) throws ActaException {
		super.setObjectSpecificUIOptions(name, value, xmlNode);
	}

	public void addPropertyPageElements(AwContext ctx) {
		super.addPropertyPageElements(ctx);

		// Ports add no rows beyond the inherited ones.
		if (is_port) {

		} else {
			propertypage.setPropertiesTable(1, ctx.getMessage("3013037"));
			propertypage.addPropertyTextElement(ctx.getMessage("3013038"), DatastoreName);

			propertypage.addPropertyTextElement(ctx.getMessage("3013040"), ObjectName);
		}
	}
}
