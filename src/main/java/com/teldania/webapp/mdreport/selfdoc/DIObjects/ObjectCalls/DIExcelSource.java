/*
 * Represents an Excel workbook used as a source in a data flow. Its only own behaviour is choosing
 * the Excel reader icon in the constructor; parsing, attribute handling and the property page are
 * delegated unchanged to the source-object base class.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.IDIObjectParser;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

public class DIExcelSource extends DIObjectCallSourceObject implements
        IDIObjectParser {

    /**
     * @param ws
     */
    public DIExcelSource(DIWorkspace ws) {
        super(ws);
        // Set after super(ws) so this icon replaces any the base constructor assigned; parse does
        // not change it.
        DIImage = DIImageDirectory.ImageExcelReader;

    }


    @Override
    public void parse(Node XMLNode) throws DOMException, ActaException {
        super.parse(XMLNode);

    }

    @Override
    public void setObjectSpecificElements(Node XMLNode) throws ActaException {
        super.setObjectSpecificElements(XMLNode);
    }

    /**
     * @param _name
     * @param _value
     * @param xmlNode
     * @throws ActaException
     */
    @Override
    public void setObjectSpecificSetattributes(String _name, String _value,
                                               Node xmlNode) throws ActaException {
        // No Excel-specific attributes are captured; every name goes to the base class.
        super.setObjectSpecificSetattributes(_name, _value, xmlNode);
    }

    @Override
    public void setObjectSpecificUIOptions(String _name, String _value,
                                           Node xmlNode) throws ActaException {
        super.setObjectSpecificUIOptions(_name, _value, xmlNode);
    }

    @Override
    public void addPropertyPageElements(AwContext ctx) {
        // Adds no rows of its own, so the page matches that of any source object.
        super.addPropertyPageElements(ctx);
    }

}
