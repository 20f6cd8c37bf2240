/*
 * Represents a source that reads a PeopleSoft tree and is drawn with the same image as the R3 tree
 * source. parse lets the parent read the node first and then overwrites the inherited datastore,
 * owner and object names from the datastoreName, ownerName and tableName attributes. The other
 * hooks pass straight to the parent.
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

/*
 * A tree source that looks like a regular tree, but reads from a PeopleSoft tree.
 */

public class DIPeopleSoftTreeSource extends DIObjectCallSourceObject implements
		IDIObjectParser {
	
	private String Root_Node = null;

	public DIPeopleSoftTreeSource(DIWorkspace ws) {
		super(ws);

		this.DIImage = DIImageDirectory.ImageR3TreeSource;
	}

	public void parse(Node XMLNode) throws DOMException, ActaException {
		super.parse(XMLNode);

		NamedNodeMap       attribs;
	    
	    // Attributes are read without a null check, so parse expects an element node.
	    attribs = XMLNode.getAttributes();
	    DatastoreName = this.getAttributeValue(attribs, "datastoreName");
	    OwnerName = this.getAttributeValue(attribs, "ownerName");
	    ObjectName = this.getAttributeValue(attribs,"tableName");

	}

	public void setObjectSpecificElements(Node XMLNode) throws ActaException {
		super.setObjectSpecificElements(XMLNode);

	}

	/**
	 * Type label that the ILA report shows for this object.
	 */
	public String getILAType() {
		return "PeopleSoft Hierarchy";
	}

	public void setObjectSpecificSetattributes(String name, String value,
			Node xmlNode) throws ActaException {
		super.setObjectSpecificSetattributes(name, value, xmlNode);
	}

	public void setObjectSpecificUIOptions(String name, String value,
			Node xmlNode) throws ActaException {
		super.setObjectSpecificUIOptions(name, value, xmlNode);
	}

	public void addPropertyPageElements(AwContext ctx) {
		
		super.addPropertyPageElements(ctx);
	}


}
