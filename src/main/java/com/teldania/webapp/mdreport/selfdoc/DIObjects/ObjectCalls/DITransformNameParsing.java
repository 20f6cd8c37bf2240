/*
 * Describes a name-parsing transform that adds no behaviour of its own: every override only calls
 * the superclass, so parsing, attribute handling and the property page all come from
 * DITransformObject and its parents.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.IDIObjectParser;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

public class DITransformNameParsing extends DITransformObject implements IDIObjectParser {

	/**
	 * Passes -1 as the default type and sets the name-parsing image.
	 */
	public DITransformNameParsing(DIWorkspace ws) {
		super(ws, -1);
		super.DIImage=DIImageDirectory.ImageTransformNameParsing;
	}
	public void parse(Node XMLNode) throws DOMException, ActaException {
		super.parse(XMLNode);
	}
	public void setObjectSpecificElements(Node XMLNode) throws ActaException {
		super.setObjectSpecificElements(XMLNode);
	}
	public void setObjectSpecificSetattributes(String name, String value, Node xmlNode)
			throws ActaException {
		super.setObjectSpecificSetattributes(name, value, xmlNode);
	}
	public void setObjectSpecificUIOptions(String name, String value, Node xmlNode)
			throws ActaException {
		super.setObjectSpecificUIOptions(name, value, xmlNode);
	}

	protected void addPropertyPageElements(AwContext ctx){
		super.addPropertyPageElements(ctx);
	}
}
