/*
 * Describes a Google BigQuery table target in a flow. The inherited parse fills in the common
 * details, and this class then takes its object name from the "Name" attribute.
 * setObjectSpecificSetattributes sorts named settings into the port flag and seven plug-in fields,
 * and passes any other name up to the parent. addPropertyPageElements later shows three of those
 * fields, so it must run after parsing if it is to show parsed values.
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

public class DIGoogleBigQueryTableTarget extends DIObjectCallTargetObject implements IDIObjectParser
{
		//	 Commit size property to the Google BQ Target Plug-In 

	    private String gbq_commit_size = null;
	    
	    //	 Compression property to the Google BQ Target Plug-In 

	    private String gbq_compression = null;
	    
	    //	 Load Mode property to the Google BQ Target Plug-In 

	    private String gbq_load_mode = null;
	    
	    //	 Idoc property to the Google BQ Target Plug-In 

	    private String idoc = null;
	    
	    
	    //	 Schema by name property to the Google BQ Target Plug-In 

	    private String schema_by_name = null;

	    //	 gbq.loader_num_parallel_loaders (default: 4) property to the Google BQ Target Plug-In. 
	    
	    private String gbq_loader_num_parallel_loaders = "4";
	    
	    //	 gbq.loader_max_failed_records_in_loader (default: 0) property to the Google BQ Target Plug-In. 
	    
	    private String gbq_max_failed_records_in_loader = "0";
  
	    
	    
	    
	    
    /**
     * Sets the target image right after the parent constructor, so it replaces any image the
     * parent picked.
     */
    public DIGoogleBigQueryTableTarget(DIWorkspace ws, int index)
    {
        super(ws, index);
        DIImage = DIImageDirectory.ImageGoogleBigQueryTableTarget;
    }

    public static final String DIGBQName = "Name";

    /**
     * Calls the parent parse first and only then reads Name. Reversing the order would let the
     * inherited parsing overwrite ObjectName.
     */
    public void parse(Node XMLNode)
                  throws DOMException, ActaException
    {
        super.parse(XMLNode);

        NamedNodeMap attribs = XMLNode.getAttributes();
        ObjectName = getAttributeValue(attribs, DIGBQName);
    }

    /**
     * A port has no target of its own to link to, so callers get null. Every other instance gets
     * the inherited link.
     */
    public String getLink()
    {
        if (is_port)
        {
            return null;
        }
        else
        {
        	return super.getLink();
        }
    }

    public String getILAType()
    {
        return "XML";
    }

    public void setObjectSpecificElements(Node XMLNode)
                                   throws ActaException
    {
        super.setObjectSpecificElements(XMLNode);
    }

    public void setObjectSpecificUIOptions(String name, String value, Node xmlNode)
                                    throws ActaException
    {
        super.setObjectSpecificUIOptions(name, value, xmlNode);
    }

    public void setObjectSpecificSetattributes(String name, String value, Node xmlNode)
                                        throws ActaException
    {
        // A null value and any text other than exactly "yes" both clear is_port. Only "yes" marks
        // the object as a port.
        if (name.equals("connection_port"))
        {
            // You are a port
            if (value == null)
            {
                is_port = false;
            }
            else
            {
                is_port = value.equals("yes");
            }
        }
        else if (	name.equals("gbq_commit_size")	)
        {
        	gbq_commit_size = value;
        }
        else if (	name.equals("gbq_compression")	)
        {
        	gbq_compression = value;
        }
        else if (	name.equals("gbq_load_mode")	)
        {
        	gbq_load_mode = value;
        }
        else if (	name.equals("idoc")	)
        {
        	idoc = value;
        }
        else if (	name.equals("schema_by_name")	)
        {
        	schema_by_name = value;
        }
        else if (	name.equals("gbq_loader_num_parallel_loaders")	)
        {
        	gbq_loader_num_parallel_loaders = value;
        }
        else if (	name.equals("gbq_max_failed_records_in_loader")	)
        {
        	gbq_max_failed_records_in_loader = value;
        }
        else super.setObjectSpecificSetattributes(name, value, xmlNode);
    }

    protected void addPropertyPageElements(AwContext ctx)
    {
        // The inherited rows come first, and this class then opens properties table 1 and adds its
        // own rows to it.
        super.addPropertyPageElements(ctx);
        
        propertypage.setPropertiesTable(1, ctx.getMessage("3018900"));

        // Shows three of the seven stored settings: load mode, parallel loader count and maximum
        // failed records.
        propertypage.addPropertyTextElement(ctx.getMessage("3018903"),
                                            gbq_load_mode);

        propertypage.addPropertyTextElement(ctx.getMessage("3018904"),
        		gbq_loader_num_parallel_loaders);

        propertypage.addPropertyTextElement(ctx.getMessage("3018905"),
        		gbq_max_failed_records_in_loader);
    }

 }
