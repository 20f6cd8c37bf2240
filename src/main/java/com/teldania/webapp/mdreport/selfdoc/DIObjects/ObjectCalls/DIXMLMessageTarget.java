package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIColumn;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DISchema;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.IDIObjectParser;

import org.w3c.dom.DOMException;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * This class represents a target of type XML Message Loader. It inherits from a generic target object.
 * It also inherits from IDIObjectParser to parse the object parameters from the xml doc.
 * 
 * The target is shown as one of different kinds of targets: 1. DIImageDirectory.ImageXMLMessageTarget This
 * is for the NON-file loader 2. DIImageDirectory.ImageXMLTarget This is for file loading generating an
 * XML file 3. DIImageDirectory.ImageXMLTemplateTarget This is the template loading 4. the JSON targets
 */

public class DIXMLMessageTarget extends DIObjectCallTargetObject implements IDIObjectParser {

    /**
     * Values of the object properties.
     */
    private String DTDValidation = null;
    private String INCLUDE_DTD_IN_GENERATED_XML = null;
    private String LOADER_REPLACE_NULL_WITH = null;
    private String PRINT_ACTA_COMMENT = null;
    private String file_name = null;
    private String idoc_loader_file = null;
    private String loader_load_choice = null;
    private String xml_loader = null;
    /**
     * Also filled by json_template_loader, so "yes" here means either kind of template loader.
     */
    public String xml_template_loader = null;
    private String XML_LOADER_REPLACE_NULL_OR_BLANK = null;
    private String OVERWRITE_XML_HEADER_LINE_WITH = null;
    private String PRINT_DOCTYPE = null;
    private String DTDRootElement = null;
    private String json_loader = null;

    /**
     * Constructor of the class.
     */
    public DIXMLMessageTarget(DIWorkspace ws, int index) {
        super(ws, index);
    }

    /**
     * Parse input XMLNode.
     * @param XMLNode - XMLNode of parameters to parse
     */
    public void parse(Node XMLNode) throws DOMException, ActaException {
        super.parse(XMLNode);

        NamedNodeMap attribs = XMLNode.getAttributes();
        ObjectName = getAttributeValue(attribs, "XMLFormatName");

        // Image priority: template loader, then XML file loader, then any json_loader value, then
        // the plain message target.
        if ((xml_template_loader != null) && (xml_template_loader.equals("yes"))) {
            DIImage = DIImageDirectory.ImageXMLTemplateTarget;
            // adjust schemas here
            schemas.removeAllElements();

            // The template target's schemas are rebuilt from its inputs, one per input whose
            // producing step has a default schema. Inputs with no matching step or no schema are
            // skipped, so the list can end empty.
            for (int i = 0; InputView != null && i < InputView.size(); i++) {
                String iv = (String) InputView.get(i);
                // get the obj call
                if (ws.getWFSteps() != null && ws.getWFSteps().getByOutputName(iv) != null) {
                    DIObjectCall diOC = ws.getWFSteps().getByOutputName(iv).getObjectcall();
                    if (diOC != null && diOC instanceof DIObjectCallWithSchema) {
                        DIObjectCallWithSchema diobjs = (DIObjectCallWithSchema) diOC;
                        DISchema s = diobjs.getDefaultSchema();
                        // Each new schema is named after this target, so several inputs give
                        // several schemas with the same name.
                        DISchema schema = new DISchema(this.getName(), this, null);
                        // clone the columns of the input schema into the new schema
                        for (int j = 0; j < s.getSize(); j++) {
                            DIColumn c = s.get(j);
                            schema.add(c.clone(schema));
                        }
                        schemas.add(schema);
                    }
                }
            }
        } else if ((xml_loader != null) && (xml_loader.equals("yes"))) {
            // The XML file loader; its property page lists file and header options.
            DIImage = DIImageDirectory.ImageXMLTarget;
        } else {
            // json_loader "yes" is the file target; any other non-null value is the JSON message
            // target.
            if (json_loader != null) {
                if (json_loader.equals("yes"))
                    DIImage = DIImageDirectory.ImageJSONTarget;
                else
                    DIImage = DIImageDirectory.ImageJSONMessageTarget;
            } else
                DIImage = DIImageDirectory.ImageXMLMessageTarget;
        }
    }

    /**
     * Return the ILA type.
     */
    public String getILAType() {
        return "XML";
    }

    /**
     * get link to object.
     * @return not specified for connection port
     */
    public String getLink() {
        // A connection port has no link.
        if (is_port) {
            return null;
        } else
            return super.getLink();
    }

    /**
     * set object specific elements.
     * @param XMLNode
     * @throws ActaException
     */
    public void setObjectSpecificElements(Node XMLNode) throws ActaException {
        super.setObjectSpecificElements(XMLNode);
    }

    /**
     * Add property elements: DTD Validation, DTDRootElement, IDOC Loader..
     * @param name attribute name
     * @param value attribute value
     * @param xmlNode XMLNode of the attribute
     * @throws ActaException
     */
    public void setObjectSpecificSetattributes(String name, String value, Node xmlNode) throws ActaException {

        if (name.equals("connection_port")) {
            // A missing value, or anything other than "yes", means not a port.
            if (value == null)
                is_port = false;
            else
                is_port = value.equals("yes");
        } else if (name.equals("DTDValidation")) {
            DTDValidation = value;
        } else if (name.equals("INCLUDE_DTD_IN_GENERATED_XML")) {
            INCLUDE_DTD_IN_GENERATED_XML = value;
        } else if (name.equals("LOADER_REPLACE_NULL_WITH")) {
            LOADER_REPLACE_NULL_WITH = value;
        } else if (name.equals("PRINT_ACTA_COMMENT")) {
            PRINT_ACTA_COMMENT = value;
        } else if (name.equals("XML_LOADER_REPLACE_NULL_OR_BLANK")) {
            XML_LOADER_REPLACE_NULL_OR_BLANK = value;
        } else if ((name.equals("file_name"))) {
            file_name = value;
        } else if (name.equals("loader_load_choice")) {
            loader_load_choice = value;
        } else if (name.equals("xml_loader")) {
            xml_loader = value;
        } else if (name.equals("xml_template_loader")) {
            xml_template_loader = value;
        } else if (name.equals("OVERWRITE_XML_HEADER_LINE_WITH")) {
            OVERWRITE_XML_HEADER_LINE_WITH = value;
        } else if (name.equals("PRINT_DOCTYPE")) {
            PRINT_DOCTYPE = value;
        } else if (name.equals("DTDRootElement")) {
            DTDRootElement = value;
        } else if (name.equals("json_loader")) {
            json_loader = value;
        } else if (name.equals("json_template_loader")) {
            // Deliberately stored in xml_template_loader, so a JSON template target gets the
            // template image and the schema rebuild in parse.
            xml_template_loader = value;
        } else
            super.setObjectSpecificSetattributes(name, value, xmlNode);
    }

    /**
     * get print comment value
     * @return PRINT_ACTA_COMMENT
     */
    public boolean getPrintComment() {
        // As in the other boolean getters, only the exact, case-sensitive value counts as true;
        // null gives false.
        return (this.PRINT_ACTA_COMMENT != null && this.PRINT_ACTA_COMMENT.equals("yes"));
    }

    /**
     * get replace file value
     * @return loader_load_choice
     */
    public boolean getReplaceFile() {
        // True only for "replace".
        return (this.loader_load_choice != null && this.loader_load_choice.equals("replace"));
    }

    /**
     * get replace null value
     * @return XML_LOADER_REPLACE_NULL_OR_BLANK
     */
    public boolean getReplaceNull() {
        return (this.XML_LOADER_REPLACE_NULL_OR_BLANK != null && this.XML_LOADER_REPLACE_NULL_OR_BLANK.equals("yes"));
    }

    /**
     * enable validation
     * @return DTDValidation
     */
    public boolean getEnableValidation() {
        return (this.DTDValidation != null && this.DTDValidation.equals("yes"));
    }

    /**
     * inlcude DTD value
     * @return INCLUDE_DTD_IN_GENERATED_XML
     */
    public boolean getIncludeDTD() {
        return (this.INCLUDE_DTD_IN_GENERATED_XML != null && this.INCLUDE_DTD_IN_GENERATED_XML.equals("yes"));
    }

    /**
     * set Object Specific UI Options.
     */
    public void setObjectSpecificUIOptions(String name, String value, Node xmlNode) throws ActaException {
        super.setObjectSpecificUIOptions(name, value, xmlNode);
    }

    /**
     * Add property element page
     */
    protected void addPropertyPageElements(AwContext ctx) {
        super.addPropertyPageElements(ctx);
        // A port shows only the inherited properties.
        if (is_port)
            return;

        // The page layout follows the image chosen in parse. The file loader and the message
        // target list the same options except file name and replace choice.
        if (DIImage == DIImageDirectory.ImageXMLTarget) {
            propertypage.setPropertiesTable(1, ctx.getMessage("3013236"));

            // add properties to the table
            propertypage.addPropertyTextElement(ctx.getMessage("3013107"), this.file_name);
            propertypage.addPropertyTextElement(ctx.getMessage("3013108"), getReplaceFile());
            propertypage.addPropertyTextElement(ctx.getMessage("3013228"), getPrintComment());
            propertypage.addPropertyTextElement(ctx.getMessage("3013229"), getReplaceNull());
            // The replacement value is listed only when null replacement is switched on.
            if (getReplaceNull())
                propertypage.addPropertyTextElement(ctx.getMessage("3013230"), this.LOADER_REPLACE_NULL_WITH);
            propertypage.addPropertyTextElement(ctx.getMessage("3013231"), getEnableValidation());
            propertypage.addPropertyTextElement(ctx.getMessage("3013232"), getIncludeDTD());
            propertypage.addPropertyTextElement(ctx.getMessage("3013233"), this.OVERWRITE_XML_HEADER_LINE_WITH);
            propertypage.addPropertyTextElement(ctx.getMessage("3013234"), this.PRINT_DOCTYPE);
            propertypage.addPropertyTextElement(ctx.getMessage("3013235"), this.DTDRootElement);

        } else if (DIImage == DIImageDirectory.ImageXMLMessageTarget) {// no file choice

            propertypage.setPropertiesTable(1, ctx.getMessage("3013237"));

            // add properties to the table
            propertypage.addPropertyTextElement(ctx.getMessage("3013228"), getPrintComment());
            propertypage.addPropertyTextElement(ctx.getMessage("3013229"), getReplaceNull());
            if (getReplaceNull())
                propertypage.addPropertyTextElement(ctx.getMessage("3013230"), this.LOADER_REPLACE_NULL_WITH);
            propertypage.addPropertyTextElement(ctx.getMessage("3013231"), getEnableValidation());
            propertypage.addPropertyTextElement(ctx.getMessage("3013232"), getIncludeDTD());
            propertypage.addPropertyTextElement(ctx.getMessage("3013233"), this.OVERWRITE_XML_HEADER_LINE_WITH);
            propertypage.addPropertyTextElement(ctx.getMessage("3013234"), this.PRINT_DOCTYPE);
            propertypage.addPropertyTextElement(ctx.getMessage("3013235"), this.DTDRootElement);

        } else {// XML template loader and JSON targets

            // Template and JSON targets list only file, replace choice, comment and null
            // replacement.
            propertypage.setPropertiesTable(1, ctx.getMessage("3013106"));

            // add properties to the table
            propertypage.addPropertyTextElement(ctx.getMessage("3013107"), this.file_name);
            propertypage.addPropertyTextElement(ctx.getMessage("3013108"), getReplaceFile());
            propertypage.addPropertyTextElement(ctx.getMessage("3013228"), getPrintComment());
            propertypage.addPropertyTextElement(ctx.getMessage("3013229"), getReplaceNull());
            if (getReplaceNull())
                propertypage.addPropertyTextElement(ctx.getMessage("3013230"), this.LOADER_REPLACE_NULL_WITH);

        }
    }

    /**
     * A template loader is never reported as defunct.
     */
    public boolean isDefunct() {
        // The constant is compared first, so a null flag falls through to the superclass check.
        if ("yes".equals(this.xml_template_loader))
            return false;
        else
            return super.isDefunct();
    }

}
