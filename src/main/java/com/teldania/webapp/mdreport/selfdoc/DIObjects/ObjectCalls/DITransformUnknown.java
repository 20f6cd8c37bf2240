package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.IDIObjectParser;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

/**
 This class represents a transform of an unknown type
 */
public class DITransformUnknown extends DITransformObject implements IDIObjectParser
{

    /**
     * Returns null as there is no link available
     */
    public String getLink()
    {
        return null;
    }

    // Constructor
    public DITransformUnknown(DIWorkspace ws)
    {
        super(ws, 1);
        DIImage = DIImageDirectory.ImageQuery;
    }

    /**
     * Adds nothing to the common parse. Unlike the table comparison transform, it sets no column
     * mappings.
     */
    public void parse(Node XMLNode) throws DOMException, ActaException
    {
        // Parse the super
        super.parse(XMLNode);
    }

    public void setObjectSpecificElements(Node XMLNode) throws ActaException
    {
        // Call the super method
        super.setObjectSpecificElements(XMLNode);
    }

    /**
     * No attribute is recognised here. All of them go to the superclass, so an unknown transform
     * records only the common settings.
     */
    public void setObjectSpecificSetattributes(String name, String value, Node xmlNode) throws ActaException
    {
        // Call the super method
        super.setObjectSpecificSetattributes(name, value, xmlNode);
    }

    // User interface option set functions
    public void setObjectSpecificUIOptions(String name, String value, Node xmlNode) throws ActaException
    {
        // Call the super method
        super.setObjectSpecificUIOptions(name, value, xmlNode);
    }

    /**
     * Adds no tables of its own. The property page holds only what the superclass adds, and
     * getLink gives no link.
     */
    protected void addPropertyPageElements(AwContext ctx)
    {
        super.addPropertyPageElements(ctx);
    }
}
