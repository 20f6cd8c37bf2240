package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.util.ActaException;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.IDIObjectParser;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectWithWorkspace;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

/**
 * The catch of a TRY-CATCH component. DITryStep places it in the chain after the steps of the try
 * block. The steps of the catch block (its DISteps element) form the catch's own sub workspace,
 * which is opened from its link.
 */
public class DICatch extends DIObjectCallSecondLevelObjectWithWorkspace implements
		IDIObjectParser, ObjectWithWorkspace {

	/**
	 * Constructor of a catch
	 * @param ws The workspace of the try step
	 */
	public DICatch(DIWorkspace ws) {
		super(ws);
		DIImage = DIImageDirectory.ImageCatch;
	}

	/**
	 * Parses the catch and its steps.
	 * @param XMLNode The DICatch node
	 * @throws DOMException
	 * @throws ActaException
	 */
	public void parse(Node XMLNode) throws DOMException, ActaException {
		super.parse(XMLNode);
		ObjectType = "DICatch";
		// A catch without steps gets an empty workspace, as the report methods read it.
		if (subws == null)
			subws = new DIWorkspace(this, true);
	}
}
