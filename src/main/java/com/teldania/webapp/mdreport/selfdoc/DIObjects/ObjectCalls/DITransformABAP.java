/*
 * Models an ABAP transform in the report. parse reads the node through DITransformObject and then
 * sets the default input view. setObjectSpecificSetattributes stores the ABAP settings in fields
 * by attribute name, and addPropertyPageElements lists two of them after the parent's rows.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.DIMetaDataResource;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.IDIObjectParser;
import com.teldania.webapp.mdreport.selfdoc.framework.JCActaPropertyPage;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

public class DITransformABAP extends DITransformObject implements IDIObjectParser {

    /**
     * These settings are filled only by setObjectSpecificSetattributes. Each keeps this default
     * when its attribute never arrives, so the page can show null for the logic file or join rank.
     */
    String abap_logic_file = null;
    boolean abap_recoverable = false;
    String abap_row_limit = null;
    boolean abap_cache = false;
    String abap_join_rank = null;
    

    public DITransformABAP(DIWorkspace ws) {
        super(ws, 3);        
        DIImage = DIImageDirectory.ImageTransformABAP;
    }

    public void parse(Node XMLNode) throws DOMException, com.teldania.util.ActaException {
        super.parse(XMLNode);
        getDefaultInputView();
        DIMetaDataResource r = (DIMetaDataResource)DIMetaDataResource.getResourceBundle();
    }

    public void setObjectSpecificElements(Node XMLNode) throws com.teldania.util.ActaException {
        super.setObjectSpecificElements(XMLNode);
    }

    public void setObjectSpecificSetattributes(String name, String value, Node xmlNode) throws com.teldania.util.ActaException {
        super.setObjectSpecificSetattributes(name, value, xmlNode);
        if (name.equals("abap_logic_file")) {
            abap_logic_file = value;
        }
        else if (name.equals("abap_recoverable")) {
            // Exact, case-sensitive match: "Yes", "true" or a null value all give false; the same
            // rule applies to cache.
            abap_recoverable = ("yes".equals(value));
        }
        else if (name.equals("cache")) {
            abap_cache = ("yes".equals(value));
        }
        else if (name.equals("table_weight")) {
            // The table_weight attribute is kept as the join rank that the property page shows.
            abap_join_rank = value;
        }
        else if (name.equals("abap_row_limit")) {
            abap_row_limit = value;
        }        
    }

    public void setObjectSpecificUIOptions(String name, String value, Node xmlNode) throws com.teldania.util.ActaException {
        super.setObjectSpecificUIOptions(name, value, xmlNode);
    }

    protected void addPropertyPageElements(com.teldania.util.AwContext ctx) {
        super.addPropertyPageElements(ctx);
        
        JCActaPropertyPage page = propertypage;
        
        // A new table follows the parent's rows and lists the logic file and the join rank, in
        // that order.
        page.setPropertiesTable(1, "" );
        page.addPropertyTextElement(ctx.getMessage("3017119"), abap_logic_file);
        page.addPropertyTextElement(ctx.getMessage("3013119"), abap_join_rank);
    }
}
