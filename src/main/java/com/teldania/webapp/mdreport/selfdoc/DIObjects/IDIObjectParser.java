/*
 * Declares the three hooks that receive an object's other child elements, attribute entries and
 * UI-option entries while it is parsed.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects;

import com.teldania.util.ActaException;

import org.w3c.dom.Node;

public interface IDIObjectParser {
	public void setObjectSpecificElements(Node XMLNode) throws ActaException ;
	public void setObjectSpecificSetattributes(String name,String value,Node xmlNode) throws ActaException;
	public void setObjectSpecificUIOptions(String name,String value,Node xmlNode) throws ActaException;
}
