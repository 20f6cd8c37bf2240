package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

/**
 * A note placed on a diagram. It is built from a DIAnnotation UI option of the diagram's owner,
 * before any workspace exists, and is added to the workspace once its steps are laid out. It has
 * no icon and no name; only its description box, holding the note text, is drawn.
 */
public class DIAnnotationMetaObject extends DIObjectCallSecondlevelObjectMetaObject {

	public DIAnnotationMetaObject() {
		super(null);

		// Cleared after the parent constructor, so only the description box is drawn.
		DIImage = null;
	}

	/**
	 * The name is always hidden.
	 */
	public boolean hideName() {
		return true;
	}

}
