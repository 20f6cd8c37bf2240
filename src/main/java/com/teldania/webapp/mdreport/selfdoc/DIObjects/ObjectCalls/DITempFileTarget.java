/*
 * Describes a temp-file target call for the report: parsing goes through DIObjectCallWithSchema,
 * then the object name is replaced by the node's filename attribute, which the property page later
 * shows. The element, setattribute and UI-option hooks add nothing and defer to the parent.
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

public class DITempFileTarget extends DIObjectCallWithSchema implements IDIObjectParser {

    public DITempFileTarget(DIWorkspace ws) {
        super(ws, 3);
        DIImage = DIImageDirectory.ImageTempFileTarget;
    }

    public void parse(Node XMLNode) throws DOMException, com.teldania.util.ActaException {
        super.parse(XMLNode);
        NamedNodeMap attribs = XMLNode.getAttributes();
        // Runs after super.parse, so the filename attribute overwrites any name the parent set;
        // addPropertyPageElements reads this value.
        ObjectName = getAttributeValue(attribs, "filename");
    }

    public void setObjectSpecificElements(Node XMLNode) throws com.teldania.util.ActaException {
        super.setObjectSpecificElements(XMLNode);
    }

    public void setObjectSpecificSetattributes(String name, String value, Node xmlNode) throws com.teldania.util.ActaException {
        super.setObjectSpecificSetattributes(name, value, xmlNode);
    }

    public void setObjectSpecificUIOptions(String name, String value, Node xmlNode) throws com.teldania.util.ActaException {
        super.setObjectSpecificUIOptions(name, value, xmlNode);
    }

    protected void addPropertyPageElements(com.teldania.util.AwContext ctx) {
        super.addPropertyPageElements(ctx);
        // Port calls get only the parent's rows; other calls add a table with a row holding the
        // file name.
        if (!is_port) {
            propertypage.setPropertiesTable(1, ctx.getMessage("3013110"));
            propertypage.addPropertyTextElement(ctx.getMessage("3013111"), ObjectName);
        }
    }
}
