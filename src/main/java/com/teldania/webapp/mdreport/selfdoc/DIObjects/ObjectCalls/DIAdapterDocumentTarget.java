package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.util.ActaException;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.IDIObjectParser;

import org.w3c.dom.DOMException;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Adapter document loaded inside a dataflow. It is named after the adapter metadata element whose
 * schema it writes.
 */
public class DIAdapterDocumentTarget extends DIObjectCallTargetObject implements
        IDIObjectParser {

    /**
     * @param ws
     */
    public DIAdapterDocumentTarget(DIWorkspace ws) {
        // Always passes index 0 to the superclass.
        super(ws, 0);
        DIImage = DIImageDirectory.ImageAdapterDocumentTarget;
    }

    @Override
    public void parse(Node XMLNode) throws DOMException, ActaException {
        super.parse(XMLNode);
        // The name attribute replaces the tableName the superclass read; without it the
        // tableName is kept.
        NamedNodeMap attribs = XMLNode.getAttributes();
        String name = getAttributeValue(attribs, DIname);
        if (name != null) {
            ObjectName = name;
        }
    }

}
