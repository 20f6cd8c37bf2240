package com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects;

import com.teldania.util.ActaException;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.IDIObjectParser;

import java.util.HashMap;
import java.util.Locale;

import org.w3c.dom.DOMException;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DIDQFunction extends DIDatabaseObject implements IDIObjectParser
{
    /**
     * Root element name of the XML string that this selfdoc xml object
     * parses.
     */
    public static final String DIRootName = "DIFunction";
    /*
     * Element whose children describe the function parameters through the
     * attributes name, paramType, datatype, description and size.
     */
    public static final String DIFunctionParameters = "DIFunctionParameters";

    /**
     * Creates the object for the given default type.
     */
    public DIDQFunction(int defaulttype)
    {
        super(defaulttype);
        this.defaulttype = defaulttype;
        // Set the image for this object
        DIImage = DIImageDirectory.ImageDatabaseTargetTable;
    }

    public void parse(Node XMLNode) throws DOMException, ActaException {
		super.parse(XMLNode);
    	
    }
    /**
     * Set any object specific elements based on the node name.
     * 
     * @param XMLNode The DOM Node representing the current element.
     * @throws ActaException
     */
    public void setObjectSpecificElements(Node XMLNode)
            throws ActaException
    {
        String NodeName = XMLNode.getNodeName();
        // This match ignores case, unlike the exact DISchema match in the parent, so
        // "difunctionparameters" is also read as the parameter list.
        if (NodeName.equalsIgnoreCase(DIFunctionParameters))
        {
            NodeList nlParameters = XMLNode.getChildNodes();
            for (int i = 0; i < nlParameters.getLength(); i++)
            {
                Node child = nlParameters.item(i);
                // Text and comment children have no attribute map, so only element children become
                // parameters.
                NamedNodeMap attr = child.getAttributes();
                if (attr != null)
                {
                    // Param is an inner class, so each parameter keeps a reference to this
                    // function object.
                    Param param = new Param();
                    // A missing attribute leaves an empty string rather than null, so a parameter
                    // with no size still prints as "VARCHAR()" and two unnamed parameters share
                    // one map key.
                    String name = "";
                    String type = "";
                    String dataType = "";
                    String desc = "";
                    String size = "";
                    Node n = attr.getNamedItem("name");
                    if (n != null) name = n.getNodeValue();
                    n = attr.getNamedItem("paramType");
                    if (n != null) type = n.getNodeValue();
                    n = attr.getNamedItem("datatype");
                    if (n != null) dataType = n.getNodeValue();
                    n = attr.getNamedItem("description");
                    if (n != null) desc = n.getNodeValue();
                    n = attr.getNamedItem("size");
                    if (n != null) size = n.getNodeValue();
                    // Names are upper-cased with the English locale so the key does not depend on
                    // the default locale; "p_id" is stored as "P_ID". A repeated name replaces the
                    // earlier parameter in the same map.
                    param.setName(name.toUpperCase(Locale.ENGLISH));
                    param.setDataType(dataType);
                    param.setDesc(desc);
                    param.setSize(size);
                    param.setType(type);

                    // Only a paramType of IN, in any case, goes to inParams; OUT, INOUT, empty or
                    // any other value goes to outParams.
                    if (type != null && type.equalsIgnoreCase("IN"))
                        inParams.put(name.toUpperCase(Locale.ENGLISH), param);
                    else
                        outParams.put(name.toUpperCase(Locale.ENGLISH), param);
                }
            }
        }
        else
        {
            // Every other element, including DISchema, is handled by the parent.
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

    /**
     * Keyed by upper-cased parameter name with Param values; each DIFunctionParameters element
     * adds to these maps without clearing them.
     */
    private HashMap inParams = new HashMap();
    private HashMap outParams = new HashMap();
    private int defaulttype;

    /**
     * @return Returns the inParams.
     */
    public HashMap getInParams()
    {
        // Returns the map itself, so changes made by the caller show in this object.
        return inParams;
    }
    /**
     * @param inParams The inParams to set.
     */
    public void setInParams(HashMap inParams)
    {
        // Replaces the map; parameters parsed later are added to the new one.
        this.inParams = inParams;
    }
    /**
     * @return Returns the outParams.
     */
    public HashMap getOutParams()
    {
        return outParams;
    }
    /**
     * @param outParams The outParams to set.
     */
    public void setOutParams(HashMap outParams)
    {
        this.outParams = outParams;
    }

    /**
     * A single function parameter.
     */
    public class Param
    {
        private String name;
        private String type;
        private String desc;
        private String dataType;
        private String size;
        /**
         * @return Returns the dataType.
         */
        public String getDataType()
        {
            return dataType;
        }
        /**
         * @param dataType The dataType to set.
         */
        public void setDataType(String dataType)
        {
            this.dataType = dataType;
        }
        /**
         * @return Returns the desc.
         */
        public String getDesc()
        {
            return desc;
        }
        /**
         * @param desc The desc to set.
         */
        public void setDesc(String desc)
        {
            this.desc = desc;
        }
        /**
         * @return Returns the name.
         */
        public String getName()
        {
            return name;
        }
        /**
         * @param name The name to set.
         */
        public void setName(String name)
        {
            this.name = name;
        }
        /**
         * @return Returns the size.
         */
        public String getSize()
        {
            return size;
        }
        /**
         * @param size The size to set.
         */
        public void setSize(String size)
        {
            this.size = size;
        }
        /**
         * @return Returns the type.
         */
        public String getType()
        {
            return type;
        }
        /**
         * @param type The type to set.
         */
        public void setType(String type)
        {
            this.type = type;
        }
        /**
         * @return Returns the DataType like "VARCHAR(255)".
         */
        public String getDataTypeString()
        {
            // Joins the two values as they are: "VARCHAR" and "255" give "VARCHAR(255)", and an
            // empty size gives "VARCHAR()".
            return dataType + "(" + size + ")";
        }
    }

}
