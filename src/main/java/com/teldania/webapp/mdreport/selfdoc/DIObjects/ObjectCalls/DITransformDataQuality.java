/*
 * Reads a data quality transform's settings from XML attributes and keeps its encoded input and
 * output field maps as DOM nodes. Those maps are turned into lists of Mapping rows when needed.
 * parseInput and parseOutput each walk the children of a decoded map node. Input rows take their
 * description and type from the in-parameters of the attached DIDQFunction, and output rows take
 * theirs from the first schema. calculateMapping uses the rows to write formulas, dependencies and
 * one shared expression onto the default schema's columns, while addPropertyPageElements lays the
 * same rows out in property tables. Both need the mapping attributes to have been parsed and the
 * DQ function to have been set first.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.DIMetaDataResource;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIColumn;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIDQFunction;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIDatastore;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DISchema;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DatastoreConfiguration;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Atomic.ExpressionColumnReference;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.Expressions.Complex.ExpressionTransformDataQuality;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.IDIObjectParser;

import java.util.ArrayList;
import java.util.Locale;

import org.w3c.dom.DOMException;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class represents the class for the DIObject Transform - Data Quality
 *
 *
 */
public class DITransformDataQuality extends DITransformObject implements IDIObjectParser {

    /**
     * Class Memebers - private
     */
    private static String       INPUT_MAPPING = "input_mapping";
    private static String       OUTPUT_MAPPING = "output_mapping";
    private static String       INPUT_FIELD_MAP = "input_field_map";
    private static String       OUTPUT_FIELD_MAP ="output_field_map";
    /**
     * Name the first child of a decoded map must have, compared ignoring case, before either
     * parser reads any rows from it.
     */
    private static String       FIELD_MAP = "field_map";
    private static String       DI_FIELD = "di_field";
    private static String       IN_DI_FIELD = "in_di_field";
    private static String       IQ8_FIELD = "iq8_field";
    /**
     * Attribute on each field_map row node; only the value true, in any case, marks the row as
     * pass-through, and any other value or no attribute leaves it off.
     */
    private static String       IS_PASSTHROUGH = "isPassThrough";
    
    
    /**
     * These names are matched ignoring case in setObjectSpecificSetattributes.
     */
    private static String       ALLOW_PASSTHROUGH = "allow_passthrough";
    private static String       DATABASE_FUNCTION = "Datebase_Function";
    private static String       DATABASE_DATASTORE = "database_datastore";
    private static String       IQ8_SERVER_SUBSTITUTION_FILE = "IQ8_server_substitution_file";
    
    /**
     * Instance Memebers - Private
     */
    
    private boolean             allow_passthrough = true;
    /**
     * Decoded from the input_mapping attribute and parsed again by parseInput on every call, so
     * rows are rebuilt each time rather than cached.
     */
    private Node                inputMapXMLNode;
    /**
     * Decoded from the output_mapping attribute; parseOutput reads its first child directly, so it
     * must be set and non-empty before output rows are parsed.
     */
    private Node                outputMapXMLNode;
    private String              databaseFunction = "";      // déreference to the datastore function
    private String              databaseDatastore = "";     // dereference to the datastore
    private String              serverSubstitutionFile = "";
    
    /**
     * Only set from outside through setDataStore; while it is null, addPropertyPageElements leaves
     * out the settings table.
     */
    private DIDatastore         dataStore;
    /**
     * Supplies in-parameter descriptions and types keyed by upper-case function name; parseInput
     * reads it on every row, so it must be set before any input map is parsed.
     */
    private DIDQFunction        dqFunction;
    
    
    /**
     * Class Constructor
     * 
     * @param ws A Reference to the object's workspace.
     */
    public DITransformDataQuality(DIWorkspace ws) {
        super(ws, -1);
        this.DIImage = DIImageDirectory.ImageTransformDataQuality;
    }

    /**
     * This method retrieves and parses the XML attributes and elements for the particular DIObject.
     *
     * @param XMLNode An XML node representing the DIObject.
     */
    @Override
    public void parse(Node XMLNode) throws DOMException, ActaException {
        super.parse(XMLNode);
    }

    @Override
    public void setObjectSpecificElements(Node XMLNode) throws ActaException {
        super.setObjectSpecificElements(XMLNode);
    }
    
    
    //- Implementation of Interface IDIObjectParser ----------------
    
    @Override
    public void setObjectSpecificSetattributes(String name, String value, Node xmlNode) throws ActaException {
        // An absent attribute keeps the default true; any other value than true, ignoring case,
        // such as yes, turns pass-through off.
        if (name.equalsIgnoreCase(DITransformDataQuality.ALLOW_PASSTHROUGH)) {
            if ("true".equalsIgnoreCase(value)) {
                this.allow_passthrough = true;
            } else {
                this.allow_passthrough = false;
            }
        } else if (name.equalsIgnoreCase(DITransformDataQuality.DATABASE_FUNCTION)) {
            this.databaseFunction = value;
        } else if (name.equalsIgnoreCase(DITransformDataQuality.DATABASE_DATASTORE)) {
            this.databaseDatastore = value;
        } else if (name.equalsIgnoreCase(DITransformDataQuality.IQ8_SERVER_SUBSTITUTION_FILE)) {
            this.serverSubstitutionFile = value;
        } else if (name.equalsIgnoreCase(DITransformDataQuality.INPUT_MAPPING)) {
            // The attribute value holds encoded XML; decodeXMLAttribute turns it into the node
            // whose children are the field_map rows.
            this.inputMapXMLNode = decodeXMLAttribute(value);
        } else if (name.equalsIgnoreCase(DITransformDataQuality.OUTPUT_MAPPING)) {
            this.outputMapXMLNode = decodeXMLAttribute(value);
        }  else {
            // Unrecognised names go to the superclass so the common transform attributes are still
            // stored.
            super.setObjectSpecificSetattributes(name, value, xmlNode);
        }
    }

    @Override
    public void setObjectSpecificUIOptions(String name, String value, Node xmlNode) throws ActaException {
        super.setObjectSpecificUIOptions(name, value, xmlNode);
    }
    
    /**
     * Builds one column list from the input rows that are not pass-through, then gives each
     * matching output column either its own name or a formula made of that list, the operation
     * text and the input function names joined by the and text. With inputs A and B feeding
     * functions F1 and F2, and the two resource messages op and and2, the formula reads (A and B
     * op F1 and2 F2). Output columns with no matching row are not touched.
     */
    public void calculateMapping() {
        DIMetaDataResource resource = (DIMetaDataResource) DIMetaDataResource.getResourceBundle();
        String operation = resource.getMessage("3016979");
        String operation_and = resource.getMessage("3016990");
        
        // Both lists are parsed fresh from the stored nodes, so the DQ function and schema 0 are
        // read here as well.
        ArrayList inputMapping = this.parseInput(this.inputMapXMLNode);
        ArrayList outputMapping = this.parseOutput(this.outputMapXMLNode);
        String columnNames = "(";
        // A single expression object is shared by every non-pass-through output column, which is
        // why functions are added to it only once.
        ExpressionTransformDataQuality e = new ExpressionTransformDataQuality(operation);
        // Turns true after the first formula has been built, so later columns do not add the same
        // functions to e again.
        boolean functionAdded = false;
        boolean firstColumn = true;
        for (int i =0;i<inputMapping.size();i++) {
            Mapping m = (Mapping)inputMapping.get(i);
            if (!m.isPassthrough()) {
                // The separator goes before every non-pass-through entry except the first one.
                if (!firstColumn) {
                    columnNames = columnNames + " and ";
                }
                columnNames = columnNames + m.getMapping();
                firstColumn = false;
                
                // Each non-pass-through input column becomes a column reference in the shared
                // expression, in the order of the input map.
                ExpressionColumnReference ecr = new ExpressionColumnReference(m.getMapping());
                
                e.addExpression(ecr);
                
            }
        }
        
        

        // check defaultschema
        DISchema schema = this.getDefaultSchema();
        // Without a default schema nothing is written to any column, though e has still been
        // filled with column references.
        if (schema!=null) {
            for(int j=0;j<schema.getSize();j++) {
                DIColumn c = schema.get(j);
                String columnname = c.getColumnname();
                
                for (int i =0;i<outputMapping.size();i++) {
                    Mapping outputEntry = (Mapping)outputMapping.get(i);
                    // Output rows are matched to schema columns by exact, case-sensitive name.
                    if (outputEntry.name.equals(columnname)) {
                        if (outputEntry.isPassthrough()) {
                            // A pass-through column maps to itself and depends only on itself.
                            c.setMappingFormula(columnname);
                            c.addDependantColumn(columnname);
                        } else {
                            // The formula starts from the column list, which still lacks its
                            // closing parenthesis; that is appended after the functions.
                            String fomula = columnNames+" "+operation+" ";
                            boolean firstFunction = true;
                            for (int k =0;k<inputMapping.size();k++) {
                                Mapping inputEntry = (Mapping)inputMapping.get(k);
                                if (!inputEntry.isPassthrough()) {
                                    if (!firstFunction) {
                                        fomula = fomula+ " "+operation_and+" ";
                                    }
                                    firstFunction = false;
                                    fomula = fomula + inputEntry.getFunction();
                                    // Every non-pass-through input column becomes a dependency of
                                    // this output column, whichever function it feeds.
                                    c.addDependantColumn(inputEntry.getMapping());
                                    if (!functionAdded) {
                                        //TODO: format function name
                                        e.addFunction(inputEntry.getFunction());
                                    }
                                }
                            }
                            fomula = fomula + ")";
                            // Set only after the inner loop, so the first formula still adds all
                            // of its functions to e.
                            functionAdded = true;
                            c.setMappingFormula(fomula);
                            c.setExpression(e);
                            
                        }
                    }
                }
                
            }
        }
        
        
    }
     
    
    /**
     * Fills up to four property tables: settings from the datastore's default configuration,
     * pass-through outputs, non-pass-through inputs and named non-pass-through outputs. Before the
     * input table is written, input descriptions are replaced from the schemas of the steps
     * feeding this one.
     */
    @Override
    protected void addPropertyPageElements(AwContext ctx) {
        
        // The settings table reads the datastore's default configuration for the server name, port
        // and repository path, so it is left out when no datastore has been set.
        if (this.dataStore!=null) {
            DatastoreConfiguration config = this.dataStore.getDefaultConfiguration();
            this.propertypage.setPropertiesTable(1, ctx.getMessage("3016988"));
            this.propertypage.addPropertyTextElement(ctx.getMessage("3016972"), this.allow_passthrough);
            this.propertypage.addPropertyTextElement(ctx.getMessage("3016973"), this.serverSubstitutionFile);
            this.propertypage.addPropertyTextElement(ctx.getMessage("3016974"), config.get("IQ8_server_name"));
            this.propertypage.addPropertyTextElement(ctx.getMessage("3016975"), config.get("IQ8_server_port_number"));
            this.propertypage.addPropertyTextElement(ctx.getMessage("3016976"), config.get("IQ8_repository_path"));
            this.propertypage.addPropertyTextElement(ctx.getMessage("3016977"), this.databaseDatastore);
            this.propertypage.addPropertyTextElement(ctx.getMessage("3016978"), this.databaseFunction);
        }
        
        
        ArrayList inputList = this.parseInput(this.inputMapXMLNode);
        ArrayList sList = new ArrayList();
        
        // Collects the default schema of each upstream step named in the input view; a name with
        // no expanded workflow step, a call without a schema, or no default schema is skipped.
        for (int i=0;this.getInputView()!=null && i<this.getInputView().size();i++) {
            String iv = (String)this.getInputView().get(i);
            if (this.ws.getWFStepsExpanded()!=null && this.ws.getWFStepsExpanded().getByOutputName(iv)!=null) {
                DIObjectCall diOC = this.ws.getWFStepsExpanded().getByOutputName(iv).getObjectcall();
                if (diOC!=null && diOC instanceof DIObjectCallWithSchema) {
                    DIObjectCallWithSchema diobjs = (DIObjectCallWithSchema)diOC;
                    DISchema s = diobjs.getDefaultSchema();
                    if (s!=null) {
                        sList.add(s);
                    }
                }
            }
        }
        
        // Each input row's description is overwritten by every upstream schema that has a column
        // of that name, so the last matching schema wins; the parameter description from
        // parseInput remains only when none match.
        for (int i =0;i<inputList.size();i++) {
            Mapping m = (Mapping) inputList.get(i);
            for (int j =0;j<sList.size();j++) {
                DISchema s = (DISchema)sList.get(j);
                DIColumn c = s.get(m.getMapping());
                if (c!=null) {
                    m.setDesc(c.getDescription());
                }
            }
        }
          
        ArrayList outputList = this.parseOutput(this.outputMapXMLNode);
        ArrayList passthroughList = new ArrayList();
        for (int i=0;i<outputList.size();i++) {
            Mapping m =(Mapping)outputList.get(i);
            // Pass-through output rows go into their own three-cell table; the rest are listed in
            // the output table further down.
            if (m.isPassthrough()) {
                passthroughList.add(m);
            }
        }
        if (passthroughList.size()>0) {
            // The sizes 3 and 4 passed here and below match the header cells added right after
            // each call and the cells added per row.
            this.propertypage.setPropertiesTable(3, ctx.getMessage("3016980"));
            this.propertypage.addPropertyTextOnlyElement(ctx.getMessage("3016983"));
            this.propertypage.addPropertyTextOnlyElement(ctx.getMessage("3016985"));
            this.propertypage.addPropertyTextOnlyElement(ctx.getMessage("3016984"));
            for (int i=0;i<passthroughList.size();i++) {
                Mapping m =(Mapping)passthroughList.get(i);
                // Each pass-through row shows name, description and type.
                this.propertypage.addPropertyTextOnlyElement(m.getName());
                this.propertypage.addPropertyTextOnlyElement(m.getDesc());
                this.propertypage.addPropertyTextOnlyElement(m.getType());
            }
             
        }
        
        // The input table is created whenever any input row exists, even when every row is
        // pass-through and so none is listed under the headers.
        if (inputList.size()>0) {
            this.propertypage.setPropertiesTable(4, ctx.getMessage("3016981"));
            this.propertypage.addPropertyTextOnlyElement(ctx.getMessage("3016983"));
            this.propertypage.addPropertyTextOnlyElement(ctx.getMessage("3016986"));
            this.propertypage.addPropertyTextOnlyElement(ctx.getMessage("3016985"));
            this.propertypage.addPropertyTextOnlyElement(ctx.getMessage("3016984"));
            
            for (int i=0;i<inputList.size();i++) {
                Mapping m =(Mapping)inputList.get(i);
                if (!m.isPassthrough()) {
                    // Input rows show function, source column, description and type, in the order
                    // of the four headers.
                    this.propertypage.addPropertyTextOnlyElement(m.getFunction());
                    this.propertypage.addPropertyTextOnlyElement(m.getMapping());
                    this.propertypage.addPropertyTextOnlyElement(m.getDesc());
                    this.propertypage.addPropertyTextOnlyElement(m.getType());
                }
            }
         
        }
        
        if (outputList.size()>0) {
            this.propertypage.setPropertiesTable(4, ctx.getMessage("3016982"));
            this.propertypage.addPropertyTextOnlyElement(ctx.getMessage("3016983"));
            this.propertypage.addPropertyTextOnlyElement(ctx.getMessage("3016986"));
            this.propertypage.addPropertyTextOnlyElement(ctx.getMessage("3016985"));
            this.propertypage.addPropertyTextOnlyElement(ctx.getMessage("3016984"));
            
            for (int i=0;i<outputList.size();i++) {
                Mapping m =(Mapping)outputList.get(i);
                // Output rows with an empty name, which parseOutput gives when a row's name
                // element has no text, are left out.
                if (!m.isPassthrough() && m.getName()!=null && m.getName().length()>0) {
                    this.propertypage.addPropertyTextOnlyElement(m.getName());
                    this.propertypage.addPropertyTextOnlyElement(m.getMapping());
                    this.propertypage.addPropertyTextOnlyElement(m.getDesc());
                    this.propertypage.addPropertyTextOnlyElement(m.getType());
                }
            }
         
        }
        
    }
    
    /**
     * Pairs input and output rows by position and copies each output row's name onto the input row
     * at the same index, returning the input rows. The output map needs at least as many rows as
     * the input map.
     */
    ArrayList getMappingList(Node inputNode,Node outputNode) {
        ArrayList inputList = this.parseInput(inputNode);
        ArrayList outputList = this.parseOutput(outputNode);
        for (int i=0;i<inputList.size();i++) {
            Mapping inputMapping = (Mapping)inputList.get(i);
            Mapping outputMapping = (Mapping)outputList.get(i);
            if (outputMapping!=null){
                inputMapping.setName(outputMapping.getName());
            }
        }
        return inputList;
    }
    
    /**
     * Reads each child of the decoded input map as one row, but only when the first child is named
     * field_map; otherwise, or when there are no children, the list is empty. In a row, the first
     * child's text is the source column and the second child's text the function; a pass-through
     * row reads only the first and uses it for both.
     */
    ArrayList parseInput(Node xmlNode) {
        
        
        ArrayList mappingList = new ArrayList();
        
        NodeList nodes = xmlNode.getChildNodes();
        // A node with no children returns an empty list here instead of failing on the name read
        // below.
        if (nodes==null || nodes.item(0)==null) {return mappingList;}
        // Only the first child's name is checked; its later siblings are all read as rows.
        String rootName = nodes.item(0).getNodeName();
        if (rootName.equalsIgnoreCase(FIELD_MAP)) {
        
            
            for (int i=0;i<nodes.getLength();i++) {
                String function = "";
                String mapping = "";
                String desc = "";
                String type="";
                boolean passthrough = false;
                
                Node currentNode = nodes.item(i);
                NamedNodeMap attr = currentNode.getAttributes();
                // Every attribute is scanned, so isPassThrough is found whatever its position and
                // whatever case its name is written in.
                for (int j =0;j<attr.getLength();j++) {
                    String attrName = attr.item(j).getNodeName();
                    if (attrName.equalsIgnoreCase(IS_PASSTHROUGH)) {
                        String value = attr.item(j).getNodeValue();
                        if (value.equalsIgnoreCase("true")) {
                            passthrough = true;
                        }
                    }
                }
                
                NodeList childNodes = currentNode.getChildNodes();
                if (passthrough) {
                    mapping = childNodes.item(0).getChildNodes().item(0).getNodeValue();
                    function = mapping;
                } else {
                    mapping = childNodes.item(0).getChildNodes().item(0).getNodeValue();
                    function = childNodes.item(1).getChildNodes().item(0).getNodeValue();
                }
                // The function name is upper-cased with an English locale so the key does not
                // shift with the default locale; when no parameter matches, desc and type stay
                // empty strings.
                DIDQFunction.Param param = (DIDQFunction.Param)this.dqFunction.getInParams().get(function.toUpperCase(Locale.ENGLISH));
                if (param!=null) {
                    desc = param.getDesc();
                    type = param.getDataTypeString();
                }
                
                // The inner Mapping is bound to this transform instance, so it can only be created
                // through one.
                Mapping m = this.new Mapping();
                m.setPassthrough(passthrough);
                m.setMapping(mapping);
                m.setFunction(function);
                m.setDesc(desc);
                m.setType(type);
                mappingList.add(m);
                
            }
       
        }
        return mappingList;
    }
    
    
    /**
     * Mirrors parseInput for the output map: in a row the first child gives the output column name
     * and the second its mapping, and a pass-through row uses the name for both. The decoded node
     * must have at least one child, since its first child is read without a check.
     */
    ArrayList parseOutput(Node xmlNode) {
        ArrayList mappingList = new ArrayList();
        
        NodeList nodes = xmlNode.getChildNodes();
        
        String rootName = nodes.item(0).getNodeName();
        if (rootName.equalsIgnoreCase(FIELD_MAP)) {
        
            for (int i=0;i<nodes.getLength();i++) {
                String name = "";
                String mapping = "";
                String type = "";
                String desc = "";
                boolean passthrough = false;
                
                Node currentNode = nodes.item(i);
                NamedNodeMap attr = currentNode.getAttributes();
                for (int j =0;j<attr.getLength();j++) {
                    String attrName = attr.item(j).getNodeName();
                    if (attrName.equalsIgnoreCase(IS_PASSTHROUGH)) {
                        String value = attr.item(j).getNodeValue();
                        if (value.equalsIgnoreCase("true")) {
                            passthrough = true;
                        } 
                    }
                }
                NodeList childNodes = currentNode.getChildNodes();
                
                if (passthrough) {
                    name = childNodes.item(0).getChildNodes().item(0).getNodeValue();
                    mapping = name;
                } else {
                    // A non-pass-through row whose name element is empty gets an empty name, which
                    // keeps it out of the schema lookup below.
                    if (childNodes.item(0).getChildNodes().item(0)==null) {
                        name = "";
                    }else {
                        name = childNodes.item(0).getChildNodes().item(0).getNodeValue();
                    }
                    mapping = childNodes.item(1).getChildNodes().item(0).getNodeValue();
                }
                // Type and description come from schema 0 by column name; that column is expected
                // to exist whenever a schema is present and the name is not empty.
                DISchema schema = this.getSchema(0);
                if (schema!=null && (name.length() >0)) {
                    DIColumn column = schema.get(name);
                    type = column.getDataTypeString();
                    desc = column.getDescription();
                }
             
                Mapping m = this.new Mapping();
                m.setName(name);
                m.setMapping(mapping);
                m.setPassthrough(passthrough);
                m.setType(type);
                m.setDesc(desc);
                mappingList.add(m);
                
            }
        
        }
        
        
        
        return mappingList;
    }
    
    /**
     * One row of a field map. For input rows, mapping is the source column and function the
     * parameter it feeds; for output rows, name is the output column and mapping what feeds it.
     * Pass-through rows repeat one value in both fields. The name of an input row is only filled
     * by getMappingList.
     */
    class Mapping {
        private String name;
        private String  mapping;
        private String  function;
        private boolean passthrough;
        private String type;
        private String desc;
        
        public Mapping() {
            
        }
        
        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getMapping() {
            return mapping;
        }

        public void setMapping(String mapping) {
            this.mapping = mapping;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getFunction() {
            return function;
        }

        public void setFunction(String function) {
            this.function = function;
        }

        public boolean isPassthrough() {
            return passthrough;
        }

        public void setPassthrough(boolean passthrough) {
            this.passthrough = passthrough;
        }    
        
    }

    public String getDatabaseDatastore() {
        return databaseDatastore;
    }

    public void setDatabaseDatastore(String databaseDatastore) {
        this.databaseDatastore = databaseDatastore;
    }

    public String getDatabaseFunction() {
        return databaseFunction;
    }

    public void setDatabaseFunction(String databaseFunction) {
        this.databaseFunction = databaseFunction;
    }

    public DIDatastore getDataStore() {
        return dataStore;
    }

    public void setDataStore(DIDatastore dataStore) {
        this.dataStore = dataStore;
    }

    
    public DIDQFunction getDqFunction() {
        return dqFunction;
    }

    
    public void setDqFunction(DIDQFunction dqFunction) {
        this.dqFunction = dqFunction;
    }

    
}
