package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.util.ActaException;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;

import java.awt.image.BufferedImage;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

/*
 * a non-visible object, just so that the dependency-engine has some meaningful stuff
 * to work with.
 */
public class DISingularisationPointMetaObject extends
		DIObjectCallSecondlevelObjectMetaObject {

	public DISingularisationPointMetaObject(DIWorkspace ws) {
		super(ws);

		// A 1x1 image instead of null, so the object has an image that hardly shows.
		this.DIImage = new BufferedImage(1, 1, BufferedImage.TYPE_3BYTE_BGR);
	}

	/**
	 * super.parse is not called, so the XML node is ignored.
	 */
	public void parse(Node XMLNode) throws DOMException, ActaException {
		// nothing happens here...
	}

}
