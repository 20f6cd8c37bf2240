/*
 * Represents a file format used as a target in a data flow. parse takes the format name as the
 * object name and records the file name, and setObjectSpecificSetattributes captures the port flag
 * and loader options as raw strings. The yes/no getters turn two of those strings into booleans,
 * and addPropertyPageElements shows a file section only when the target is not a connection port.
 * A port also gets no link.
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

/**
 * File Target Object
 */
public class DIFileTarget extends DIObjectCallTargetObject implements
        IDIObjectParser {
    /**
     * Loader options hold attribute text as received and stay null when the attribute is absent.
     */
    private String file_location = null;
    private String transfer_custom = null;
    private String validate_decimal_data = null;
    private String file_name = null;
    private String loader_load_choice = null;


    /**
     * XML attribute keys read in parse for the format and file names.
     */
    public static final String DIformatName = "formatName";
    public static final String DIFileName = "filename";

    /**
     * @param ws
     * @param index
     */
    public DIFileTarget(DIWorkspace ws, int index) {
        // The index is passed straight to the target base class; the icon is set afterwards so it
        // replaces any the base assigned.
        super(ws, index);
        DIImage = DIImageDirectory.ImageFileTarget;
    }

    @Override
    public void parse(Node XMLNode) throws DOMException, ActaException {
        super.parse(XMLNode);
        NamedNodeMap attribs = XMLNode.getAttributes();
        // The object name is the format name, not the file name, so anything built from ObjectName
        // refers to the format.
        ObjectName = this.getAttributeValue(attribs, DIformatName); // format name
        file_name = this.getAttributeValue(attribs, DIFileName); // name of a file
    }

    @Override
    public String getILAType() {
        return "File";
    }

    @Override
    public String getLink() {
        // A connection port has no page of its own to link to.
        if (is_port) {
            return null;
        } else {
            return super.getLink();
        }
    }

    @Override
    public void setObjectSpecificElements(Node XMLNode) throws ActaException {
        super.setObjectSpecificElements(XMLNode);
    }

    /**
     * @param _name
     * @param _value
     * @param xmlNode
     */
    @Override
    public void setObjectSpecificSetattributes(String _name, String _value,
                                               Node xmlNode) throws ActaException {
        // A missing value clears the port flag, and only the exact string "yes" sets it.
        if (_name.equals("connection_port")) {
            if (_value == null) {
                is_port = false;
            } else {
                is_port = _value.equals("yes");
            }
        } else if (_name.equals("file_location")) {
            file_location = _value;
        } else if (_name.equals("loader_load_choice")) {
            loader_load_choice = _value;
        } else if (_name.equals("transfer_custom")) {
            transfer_custom = _value;
        } else if (_name.equals("validate_decimal_data")) {
            validate_decimal_data = _value;
        } else if (_name.equals("name")) {
            // ignored
        } else {
            super.setObjectSpecificSetattributes(_name, _value, xmlNode);
        }
    }

    /**
     * @return true if custom transfer is enabled
     */
    public boolean getCustomTransfer() {
        // True only for the exact string "yes"; null or any other text gives false.
        if (transfer_custom != null && transfer_custom.equals("yes")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return true if decimal data is validated
     */
    public boolean getValidateDecimal() {
        if (validate_decimal_data != null
                && validate_decimal_data.equals("yes")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setObjectSpecificUIOptions(String _name, String _value,
                                           Node xmlNode) throws ActaException {
        super.setObjectSpecificUIOptions(_name, _value, xmlNode);
    }

    @Override
    protected void addPropertyPageElements(AwContext ctx) {
        super.addPropertyPageElements(ctx);

        // Ports get only the rows from the base class; real files add a five-row file section.
        if (!is_port) {
            propertypage.setPropertiesTable(1, ctx.getMessage("3013098"));
            propertypage.addPropertyTextElement(ctx.getMessage("3013099"),
                    file_name);
            propertypage.addPropertyTextElement(ctx.getMessage("3013100"),
                    file_location);
            propertypage.addPropertyTextElement(ctx.getMessage("3013101"),
                    loader_load_choice);
            propertypage.addPropertyTextElement(ctx.getMessage("3013102"),
                    this.getCustomTransfer());
            propertypage.addPropertyTextElement(ctx.getMessage("3013103"),
                    this.getValidateDecimal());
        }
    }

}
