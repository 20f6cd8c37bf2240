/*
 * Describes an IDoc message target in a flow. It always passes index 0 to the parent. After the
 * inherited parse it takes the object name from the IdocName attribute. Named loader settings,
 * such as message type, batch size, partner number and type, timeout, load choice and file, are
 * stored in their own fields, and other names go to the parent. A port yields no link.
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

public class DIIDOCMessageTarget extends DIObjectCallTargetObject implements IDIObjectParser {
    
    private String idoc_loader_file = null;    
    
    private String loader_load_choice = null;
    
    private String idoc_loader_message_type = null; 
    
    private String idoc_loader_batch_size = null; 
    
    private String schema_by_name = null; 
    
    private String idoc_loader_partner_number = null; 
    
    private String idoc_loader_partner_type = null; 
    
    private String idoc_loader_timeout = null; 
    
    

    public DIIDOCMessageTarget(DIWorkspace ws) {
      // The target index is fixed at 0, so every IDoc target is built the same way whatever its
      // position.
      super(ws,0);
      // Runs before any setting is parsed, so the test sees the field's starting value.
      if ((idoc_loader_file == null) || (idoc_loader_file.equals("no"))) {
        DIImage = DIImageDirectory.ImageIDOCMessageTarget;  
      } else {
      DIImage = DIImageDirectory.ImageIDOCLoader;
      }
    }

    

    @Override
    public void parse(Node XMLNode)  throws DOMException, ActaException {
        super.parse(XMLNode);

        NamedNodeMap attribs = XMLNode.getAttributes();
        // The inherited parse runs first, and then IdocName replaces whatever object name it set.
        ObjectName = getAttributeValue(attribs, "IdocName");
    } 
    
    
    @Override
    public String getILAType() {
      return "IDOC";
    } 


    
    @Override
    public String getLink() {
        // A port has nothing of its own to link to, so callers get null in place of the inherited
        // link.
        if (is_port) {
            return null;
        } else {
          return super.getLink();
        }
    } 

    
    @Override
    public void setObjectSpecificElements(Node XMLNode)  throws ActaException {
      super.setObjectSpecificElements(XMLNode);
    } 
    
    
    
    @Override
    public void setObjectSpecificSetattributes(String name, String value, Node xmlNode)  throws ActaException {
        
    	// Only the exact value "yes" makes this a port. A null value or any other text gives
    	// false.
    	if (name.equals("connection_port")) {            
            if (value == null) {
                is_port = false;
            } else {
                is_port = value.equals("yes");
            }
        } else if (name.equals("idoc_loader_message_type")) {
        	idoc_loader_message_type = value;
        } else if (name.equals("idoc_loader_batch_size")) {
        	idoc_loader_batch_size = value;        
        } else if (name.equals("idoc_loader_file")) {
        	idoc_loader_file = value;
        } else if (name.equals("schema_by_name")) {
        	schema_by_name = value;        
        } else if (name.equals("idoc_loader_partner_number")) {
        	idoc_loader_partner_number = value;
        } else if (name.equals("loader_load_choice")) {
        	loader_load_choice = value;
        } else if (name.equals("idoc_loader_partner_type")) {
        	idoc_loader_partner_type = value;
        } else if (name.equals("idoc_loader_timeout")) {
        	idoc_loader_timeout = value;
        } else {
        	// Any name not matched above goes to the parent, so shared settings are still handled
        	// there.
        	super.setObjectSpecificSetattributes(name, value, xmlNode);
        }

    } 

    
    @Override
    public void setObjectSpecificUIOptions(String name, String value, Node xmlNode)  throws ActaException {
    	super.setObjectSpecificUIOptions(name, value, xmlNode);
    } 


    protected void addPropertyPageElements(AwContext ctx) {
    	
    	super.addPropertyPageElements(ctx);

    	if (is_port == true) {
    		
    	}
    	else {
    		
    	}
    }

    

}
