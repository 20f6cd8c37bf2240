/*
 * A meta object with no image whose parse ignores the given node, so nothing from the XML is
 * stored, and whose hideName always returns true to keep its name out of view.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.util.ActaException;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

public class DIPlaceholderMetaObject extends
		DIObjectCallSecondlevelObjectMetaObject {

	public DIPlaceholderMetaObject(DIWorkspace ws) {
		super(ws);

		DIImage = null;
	}

	public void parse(Node XMLNode) throws DOMException, ActaException {
		// nothing happens here...
	}
	
	public boolean hideName() {
		return true;
	}

}
