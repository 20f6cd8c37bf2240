package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.IDIObjectParser;

import org.w3c.dom.DOMException;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * This class represents a source of type XML Message reader. It inherits from a generic source object,
 * and places specific properties as part of the display.
 * 
 * It also inherits from IDIObjectParser to parse the object parameters from the xml doc.
 *
 */

public class DIXMLMessageSource extends DIObjectCallSourceObject implements
		IDIObjectParser {

    /**
     * Values of the object properties.
     */
    private String DTDValidation = null;
    private String DTDRootElement = null;
    private String idoc_reader_file = null;
    private String xml_reader = null;
    private String file_name = null;
    private String json_reader = null;

    /**
     * Constructor of the class
     */
	public DIXMLMessageSource(DIWorkspace ws) {
		super(ws);
	}
	
	/**
	 * Parse the properties of the object from the given XMLNode.
	 * @param XMLNode Root node containing the properties of this object
	 */
	public void parse( Node XMLNode )
	throws DOMException,ActaException
	{
		super.parse( XMLNode );
		 
		NamedNodeMap attribs = XMLNode.getAttributes();
		// The name comes from XMLFormatName, not from a name attribute.
		ObjectName = getAttributeValue(attribs, "XMLFormatName");
        // The reader flags are filled only through setObjectSpecificSetattributes, so they must be
        // set before this point. xml_reader "yes" wins; any json_reader value selects a JSON image
        // ("yes" for the file reader); neither gives the message source image.
        if ((xml_reader != null) && (xml_reader.equals("yes"))) {
            DIImage = DIImageDirectory.ImageXMLSource;
        } else if (json_reader != null) {
            if (json_reader.equals("yes"))
                DIImage = DIImageDirectory.ImageJSONSource;
            else
                DIImage = DIImageDirectory.ImageJSONMessageSource;
        } else {
            DIImage = DIImageDirectory.ImageXMLMessageSource;
        }
	}
	
	/**
	 * Connect the parameters of this object from the XMLNode.
	 * @param XMLNode XMLNode containing the properties of the parameters.
	 * @throws ActaException
	 */
	public void setObjectSpecificElements( Node XMLNode)
	throws ActaException
	{		
        super.setObjectSpecificElements( XMLNode );
	}
	
	/**
	 * properties
	 * @return string of properties
	 */
	public String getILAType() {
		// The same type string is returned for XML and JSON readers.
		return "XML";
	}

	/**
	 * get link of XML message source.
	 * @return link of object
	 */
	public String getLink() {
		// A connection port has no link.
		if (is_port)
			return null;
		return super.getLink();
	}
	
	/**
	 * Set object specific attributes
	 * @param name attribute name
	 * @param value attribute value
	 * @param xmlNode XMLNode of the attribute
	 * @throws ActaException
	 */
	public void setObjectSpecificSetattributes( String name, String value, Node xmlNode)
	throws ActaException
	{		
        if (name.equals("connection_port")) {
			// A missing value, or anything other than "yes", means not a port.
			if (value == null)
				is_port = false;
			else
				is_port = value.equals("yes");
		} else if (name.equals("DTDValidation")) {
			DTDValidation = value;
		} else if (name.equals("DTDRootElement")) {
			DTDRootElement = value;
		} else if (name.equals("idoc_reader_file")) {
			idoc_reader_file = value;
		} else if (name.equals("xml_reader")) {
			xml_reader = value;
		} else if (name.equals("file_name")) {
			file_name = value;
		} else if (name.equals("json_reader")) {
			json_reader = value;
		} else
			super.setObjectSpecificSetattributes( name, value, xmlNode );
	}
	 
	 
	/**
	 * Set object specific ui options
	 * @param name ui option name
	 * @param value option value
	 * @param xmlNode XMLNode of the option value.
	 * @throws ActaException
	 */
	public void setObjectSpecificUIOptions( String name, String value, Node xmlNode)
	throws ActaException
	{
		super.setObjectSpecificUIOptions(name, value, xmlNode);
    }
	
    public void addPropertyPageElements(AwContext ctx) {

        super.addPropertyPageElements(ctx);
        // A port shows only the inherited properties.
        if (is_port)
            return;
        
        // Compares the image reference chosen in parse, so the property page depends on parse
        // having run. Only the message source leaves out the file name.
        if (DIImage == DIImageDirectory.ImageXMLMessageSource) {
            propertypage.setPropertiesTable(1, ctx.getMessage("3013104"));
    
            //add properties to the table
            propertypage.addPropertyTextElement(ctx.getMessage("3015216"), DTDValidation);
            propertypage.addPropertyTextElement(ctx.getMessage("3013105"), DTDRootElement);
            
        } else {// JSON or XML source from file
            
            propertypage.setPropertiesTable(1, ctx.getMessage("3013227"));

            //add properties to the table
            propertypage.addPropertyTextElement(ctx.getMessage("3013226"), file_name);
            propertypage.addPropertyTextElement(ctx.getMessage("3015216"), DTDValidation);
            propertypage.addPropertyTextElement(ctx.getMessage("3013105"), DTDRootElement);

        }
    }
	
	
	
}
