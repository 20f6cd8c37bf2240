/*
 * Describes an address enhancement transform whose behaviour comes wholly from DITransformObject.
 * Each parse, element, setattribute, UI-option and property-page override passes straight to the
 * parent, so this class only fixes the constructor arguments and the image.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.IDIObjectParser;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

public class DITransformAddressEnhancement extends DITransformObject implements IDIObjectParser {

    public DITransformAddressEnhancement(DIWorkspace ws) {
        // This call differs from the other transforms here in passing -1 instead of 3 to the
        // parent.
        super(ws, -1);        
        DIImage = DIImageDirectory.ImageTransformAddressEnhancement;
    }

    public void parse(Node XMLNode) throws DOMException, com.teldania.util.ActaException {
        super.parse(XMLNode);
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
    }
}
