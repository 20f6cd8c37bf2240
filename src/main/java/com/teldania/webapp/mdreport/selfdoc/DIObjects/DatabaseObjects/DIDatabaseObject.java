package com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects;

import com.teldania.util.ActaException;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIObject;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DIObjectCall;

import org.w3c.dom.Node;

/**
 * Wrapper for DIObject.
 */
public abstract class DIDatabaseObject extends DIObject
{

    /**
     * DISchema for the object
     */
    protected DISchema schema = new DISchema("root", this, null);

    /**
     * Passed to DIObjectCall.parseSchema so the parsed schema gets this object's default type; it
     * is private, so subclasses cannot read it.
     */
    private int defaulttype;
    public DIDatabaseObject(int defaulttype)
    {
        this.defaulttype = defaulttype;
    }

    /**
     * Get schema.
     *
     * @return The DISchema object
     */
    public DISchema getSchema()
    {
        return schema;
    }

    /**
     * Control representation of the object.
     * 
     * @return Null, by default
     */
    public String getControlRepresentation()
    {
        return null;
    }

    
    
    /**
     * Tries to parse the XML attributes into a useable form.
     *
     * @param XMLNode The Node that holds the parsed information for the XML
     *          object.
     */
    public void setObjectSpecificElements(Node XMLNode)
            throws ActaException
    {
        String NodeName = XMLNode.getNodeName();
        // The else pairs with the inner if, so a node with a null name is dropped rather than
        // passed to the parent. The match is exact and case-sensitive.
        if (NodeName != null) if (NodeName.equals("DISchema"))
        {
            // Make sure to get the name attribute
            String name = getAttributeValue(XMLNode.getAttributes(), "name");
            // Each DISchema element replaces the current schema, including the initial "root"
            // schema, so only the last one parsed is kept.
            schema = DIObjectCall.parseSchema(XMLNode, name, defaulttype, this);
        }
        else
        {
            super.setObjectSpecificElements(XMLNode);
        }
    }


    /**
     * Parses all of the 'set_attributes' elements which actually tell you stuff
     * about your repository objects.
     * 
     * @param name The name of the attribute within the DIAttribute node.
     * @param value The value of the DIAttribute node.
     * @param xmlNode The xmlNode that has the set_attributes tag.
     *  
     * @throws ActaException
     */
    public void setObjectSpecificSetattributes(String name, String value,
            Node xmlNode) throws ActaException
    {
        super.setObjectSpecificSetattributes(name, value, xmlNode);
    }

    
    /**
     * Parses all of the 'UI Options', which dictate most of the small but often
     * useful stuff like the length of character fields and such.
     * 
     * @param name The name of the attribute within the DIAttribute node.
     * @param value The value of the DIAttribute node.
     * @param xmlNode The xmlNode that has the set_attributes tag.
     * @throws ActaException
     */
    public void setObjectSpecificUIOptions(String name, String value,
            Node xmlNode) throws ActaException
    {
        super.setObjectSpecificUIOptions(name, value, xmlNode);
    }



}
