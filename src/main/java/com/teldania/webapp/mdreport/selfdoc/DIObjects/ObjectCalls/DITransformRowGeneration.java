/*
 * Represents a row-generation transform read from XML: it keeps the row_count attribute, passes
 * every other attribute, element and UI option to the parent transform, and later shows the kept
 * count on its property page ahead of the parent's own entries.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.IDIObjectParser;

import org.w3c.dom.Node;

public class DITransformRowGeneration extends DITransformObject implements IDIObjectParser
{

    /**
     * Raw text of the row_count attribute; it stays null if the attribute never arrives, and that
     * null is what the property page receives.
     */
    private String rowcount = null;

    // Constructor
    public DITransformRowGeneration(DIWorkspace ws)
    {
        super(ws, -2);
        DIImage = DIImageDirectory.ImageRowGeneration;
    }

    public void setObjectSpecificElements(Node XMLNode) throws ActaException
    {
        // Call the super method
        super.setObjectSpecificElements(XMLNode);
    }

    public void setObjectSpecificSetattributes(String name, String value, Node xmlNode) throws ActaException
    {
        // The match is exact and case-sensitive, so any other name, including a differently cased
        // one, falls through to the parent.
        if (name.equals("row_count"))
        {
            rowcount = value;
        } else
        {
            // Call the super method
            super.setObjectSpecificSetattributes(name, value, xmlNode);
        }
    }

    // User interface option set functions
    public void setObjectSpecificUIOptions(String name, String value, Node xmlNode) throws ActaException
    {
        // Call the super method
        super.setObjectSpecificUIOptions(name, value, xmlNode);
    }

    public void addPropertyPageElements(AwContext ctx)
    {
        // This section is opened before the parent call, so the row count appears above everything
        // the parent adds.
        propertypage.setPropertiesTable(1, ctx.getMessage("3013156"));
        propertypage.addPropertyTextElement(ctx.getMessage("3013157"), rowcount);
        super.addPropertyPageElements(ctx);
    }
}
