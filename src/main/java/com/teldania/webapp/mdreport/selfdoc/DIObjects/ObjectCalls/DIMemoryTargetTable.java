/*
 * Describes an in-memory table used as a flow target. Parsing, element handling and UI options all
 * pass to the parent. The only setting it handles itself is connection_port, which it turns into
 * the port flag. Its property page always adds table 1 with the datastore and table name, whether
 * or not the object is a port.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.IDIObjectParser;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

public class DIMemoryTargetTable extends DIObjectCallTargetObject implements IDIObjectParser {

	public static final String DIRootName = "DIMemoryTargetTable";

	/**
	 * The index is passed straight to the parent, and the target-table image replaces any image
	 * the parent set.
	 */
	public DIMemoryTargetTable(DIWorkspace ws, int index) {
		super(ws, index);
		DIImage = DIImageDirectory.ImageDatabaseTargetTable;
	}

	public void parse(Node XMLNode) throws DOMException, ActaException {
		super.parse(XMLNode);
	}

	public void setObjectSpecificElements(Node XMLNode) throws ActaException {
		super.setObjectSpecificElements(XMLNode);
	}

	public String getILAType() {
		return "Memory Table";
	}

	public void setObjectSpecificSetattributes(String name, String value, Node xmlNode) throws ActaException, DOMException {

		// Calling equals on "yes" means a null value simply gives false. Only the exact text "yes"
		// marks a port.
		if (name.equals("connection_port")) {
			// You are a port
			is_port = "yes".equals(value);
		} else {
			super.setObjectSpecificSetattributes(name, value, xmlNode);
		}
	}

	public void setObjectSpecificUIOptions(String name, String value, Node xmlNode) throws ActaException {
		super.setObjectSpecificUIOptions(name, value, xmlNode);
	}

	public void addPropertyPageElements(AwContext ctx) {
		super.addPropertyPageElements(ctx);

		String TABLEBASICS = ctx.getMessage("3013037");
		String DATASTORE = ctx.getMessage("3013038");
		String TABLENAME = ctx.getMessage("3013040");

		// Unlike the source table, this page is filled even for ports. It shows whatever
		// DatastoreName and ObjectName the inherited parsing left.
		propertypage.setPropertiesTable(1, TABLEBASICS);
		propertypage.addPropertyTextElement(DATASTORE, DatastoreName);
		propertypage.addPropertyTextElement(TABLENAME, ObjectName);
	}
}
