/*
 * Describes an IDoc message source in a flow. Its parse, element and UI-option handling pass
 * straight to the parent. The IDoc name comes from the schema_by_name setting rather than from an
 * XML attribute, and it is stored as the object name. The property page adds one extra row, with
 * the reader file setting, for anything that is not a port.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.IDIObjectParser;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

public class DIIDOCMessageSource extends DIObjectCallSourceObject implements IDIObjectParser {
  // Idoc Processing Step Properties
  
    private String idoc_reader_file = null;    
    
    private String xml_reader = null; 
    

    public DIIDOCMessageSource(DIWorkspace ws) {
        
      super(ws);
        
      // Runs before any setting can be parsed, so the test reads the field's starting value.
      if ((idoc_reader_file == null) || (idoc_reader_file.equals("no"))) {
        DIImage = DIImageDirectory.ImageIDOCMessageSource;  
      } else {
      DIImage = DIImageDirectory.ImageIDOCReader;
      }
    }

    @Override
    public void parse(Node XMLNode)  throws DOMException, ActaException {
        super.parse(XMLNode);
    }

    
    @Override
    public void setObjectSpecificElements(Node XMLNode)  throws ActaException {
      super.setObjectSpecificElements(XMLNode);
    }
    
    
    @Override
    public String getILAType() {
      return "IDOC";
    }

    
    @Override
    public void setObjectSpecificSetattributes(String name, String value, Node xmlNode)  throws ActaException {
        // is_port becomes true only for the exact value "yes". A null value or any other text
        // leaves it false.
        if (name.equals("connection_port")) {
            // You are a port
            if (value == null) {
                is_port = false;
            } else {
                is_port = value.equals("yes");
            }
        } else if (name.equals("schema_by_name")) {
        	// The schema name becomes the displayed object name, and it is not kept in a field of
        	// its own.
        	ObjectName = value;
        } else if (name.equals("idoc_reader_file")) {
        	idoc_reader_file = value;
        } else if (name.equals("xml_reader")) {
        	xml_reader = value;
        } else {
        	super.setObjectSpecificSetattributes(name, value, xmlNode);
        }

    }
    

    
    @Override
    public void setObjectSpecificUIOptions(String name, String value, Node xmlNode)  throws ActaException {
      super.setObjectSpecificUIOptions(name, value, xmlNode);
    }
    

    
    public void addPropertyPageElements(AwContext ctx) {
    	
        super.addPropertyPageElements(ctx);

        // Ports get only the inherited rows. Every other instance gets table 1 with the
        // idoc_reader_file value, which may be null if that setting never appeared.
        if (is_port == true) {
        	
        }
        else {
            propertypage.setPropertiesTable(1, ctx.getMessage("3013132"));
            propertypage.addPropertyTextElement(ctx.getMessage("3013133"), idoc_reader_file);
        }
    }

}
