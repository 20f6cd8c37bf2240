/*
 * Holds a data transfer transform's settings read from XML attributes and lists them on the
 * object's property page. setObjectSpecificSetattributes stores each recognised attribute in a
 * field, reading a database type from nested loader configuration nodes, and passes any other name
 * to the superclass. addPropertyPageElements then shows whether the transfer is enabled and, when
 * it is, only the settings that belong to its type, before the superclass adds its own elements.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.IDIObjectParser;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * This class represents the class for the DIObject Data Transfer.
 *
 *
 */
public class DITransformDataTransfer extends DITransformObjectNoOutput implements IDIObjectParser {

    /**
     * Instance Memebers - Private
     */
    
    private boolean DT_ENABLE;
    /**
     * Has no default, so Data_Transfer_object_type must have been read whenever the transfer is
     * enabled; it is compared with automatic, file and table.
     */
    private String  DT_TYPE;
    /**
     * Kept as text and shown unchanged; 0 when no table_weight attribute is read.
     */
    private String  DT_JOIN_RANK = "0";    
    
    private String DT_FILE_DIR = "";
    private String DT_FILE_NAME = "";
    
    private String DT_TABLE_NAME = "";
    private String DT_TABLE_OWNER = "";
    private String DT_TABLE_DS = "";
    /**
     * Starts empty so the ODBC comparison below never meets null; set from database_version and,
     * for ODBC, replaced by odbc_database_type.
     */
    private String DT_TABLE_DS_TYPE = "";
    private String DT_TABLE_FETCH_SIZE;
    private String DT_TABLE_ROW_PER_COMMIT;
    
    private boolean DT_TABLE_RECREATE;
    private boolean DT_TABLE_PARTITIONING;
    private String DT_TABLE_LOADER_NUM;
    private boolean  DT_TABLE_COMMIT_AFTER;
    private boolean DT_TABLE_LOADER_ENABLE;
    
    
    /**
     * Class Constructor
     * 
     * @param ws A Reference to the object's workspace.
     */
    public DITransformDataTransfer(DIWorkspace ws) {
        super(ws, 0);
        this.DIImage = DIImageDirectory.ImageTransformDataTransfer;
    }

    @Override
    public void setObjectSpecificElements(Node XMLNode) throws ActaException {
        super.setObjectSpecificElements(XMLNode);
    }
    
    
    //- Implementation of Interface IDIObjectParser ----------------
    
    @Override
    public void setObjectSpecificSetattributes(String name, String value, Node xmlNode) throws ActaException {
        // Names are matched exactly and case-sensitively. The bypass flag is inverted: yes means
        // bypassed and leaves DT_ENABLE false, and any other value enables the transfer.
        if (name.equals("Data_Transfer_bypass")) {
            this.DT_ENABLE = !this.getBoolValue(value);
        } else if (name.equals("Data_Transfer_object_type")) {
            this.DT_TYPE = value;
        } else if (name.equals("table_weight")) {
            this.DT_JOIN_RANK = value;
        } else if (name.equals("array_fetch_size")) {
            this.DT_TABLE_FETCH_SIZE = value;
        } else if (name.equals("root_dir")) {
            this.DT_FILE_DIR = value;
        } else if (name.equals("file_name")) {
            this.DT_FILE_NAME = value;
        } else if (name.equals("table_name")) {
            this.DT_TABLE_NAME = value;
        } else if (name.equals("table_owner")) {
            this.DT_TABLE_OWNER = value;
        } else if (name.equals("database_datastore")) {
            this.DT_TABLE_DS = value;
        } else if (name.equals("loader_drop_and_create_table")) {
            this.DT_TABLE_RECREATE = this.getBoolValue(value);
        } else if (name.equals("ldr_configuration_enabled")) {
            this.DT_TABLE_LOADER_ENABLE = this.getBoolValue(value);
        } else if (name.equals("ldr_configurations")) {
            // Walks each LDRConfigurations child of the attribute node and each LDRConfiguration
            // inside it; a later configuration overwrites the database type set by an earlier one.
            if (xmlNode.getChildNodes().getLength() > 0) {
                for(int i=0;i<xmlNode.getChildNodes().getLength();i++) {
                    Node confs = xmlNode.getChildNodes().item(i);
                    if (confs.getNodeName().equals("LDRConfigurations")) {                        
                        for (int j=0;j<confs.getChildNodes().getLength();j++) {
                            Node conf = confs.getChildNodes().item(j);
                            if (conf.getNodeName().equals("LDRConfiguration")) {
                                NamedNodeMap attrs = conf.getAttributes();
                                for (int k=0;k<attrs.getLength();k++) {
                                    Node attr = attrs.item(k);
                                    String attrName = attr.getNodeName();
                                    if (attrName.equals("database_version")) {
                                        this.DT_TABLE_DS_TYPE = attr.getNodeValue();
                                    }
                                            
                                }
                                for (int k=0;k<conf.getChildNodes().getLength();k++) {
                                    Node child = conf.getChildNodes().item(k);
                                    String childName = child.getNodeName();
                                    String childValue = null;
                                    // Only children that have a first child give a value. The ODBC
                                    // check works because the attribute loop above has already
                                    // read database_version from the same configuration: with
                                    // database_version ODBC and odbc_database_type X, the type
                                    // ends up X.
                                    if (child.getFirstChild()!=null) {
                                        childValue = child.getFirstChild().getNodeValue();
                                        if (this.DT_TABLE_DS_TYPE.equals("ODBC") && childName.equals("odbc_database_type")) {
                                            this.DT_TABLE_DS_TYPE = childValue;
                                        }
                                    }
                                    
                                }
                            }
                        } 
                    }
                }
            }
        }
        
        
        else {
            super.setObjectSpecificSetattributes(name, value, xmlNode);
        }
    }

    @Override
    public void setObjectSpecificUIOptions(String name, String value, Node xmlNode) throws ActaException {
        super.setObjectSpecificUIOptions(name, value, xmlNode);
    }
    
    @Override
    protected void addPropertyPageElements(AwContext ctx) {
        
        this.propertypage.setPropertiesTable(1,ctx.getMessage("3017004"));
        // The enabled row is always listed; rows for the type follow only when the transfer is
        // enabled.
        this.propertypage.addPropertyTextElement(ctx.getMessage("3017005"),this.DT_ENABLE);
        
        if (this.DT_ENABLE) {
            // An enabled transfer whose type is none of the three known values shows only the
            // enabled row.
            if (this.DT_TYPE.equals("automatic")) {
                this.propertypage.addPropertyTextElement(ctx.getMessage("3017006"),ctx.getMessage("3017014"));
                this.propertypage.addPropertyTextElement(ctx.getMessage("3017007"),this.DT_JOIN_RANK);
            } else  if (this.DT_TYPE.equals("file")) {
                this.propertypage.addPropertyTextElement(ctx.getMessage("3017006"),ctx.getMessage("3017015"));
                this.propertypage.addPropertyTextElement(ctx.getMessage("3017007"),this.DT_JOIN_RANK);
                this.propertypage.addPropertyTextElement(ctx.getMessage("3017008"),this.DT_FILE_DIR);
                this.propertypage.addPropertyTextElement(ctx.getMessage("3017009"),this.DT_FILE_NAME);
            } else if (this.DT_TYPE.equals("table")) {
                this.propertypage.addPropertyTextElement(ctx.getMessage("3017006"),ctx.getMessage("3017016"));
                this.propertypage.addPropertyTextElement(ctx.getMessage("3017007"),this.DT_JOIN_RANK);
                
                // The table name is prefixed first by the owner and then by the datastore, each
                // only when not blank; with datastore DS, owner OW and table T it reads DS.OW.T,
                // and with a blank owner DS.T.
                String tableName = this.DT_TABLE_NAME;
                if (this.DT_TABLE_OWNER!=null && this.DT_TABLE_OWNER.trim().length()>0) {
                    tableName = this.DT_TABLE_OWNER+"."+tableName;
                }
                if (this.DT_TABLE_DS!=null && this.DT_TABLE_DS.trim().length()>0) {
                    tableName = this.DT_TABLE_DS+"."+tableName;
                }
                
                
                
                this.propertypage.addPropertyTextElement(ctx.getMessage("3017010"),tableName);
                this.propertypage.addPropertyTextElement(ctx.getMessage("3017011"),this.DT_TABLE_DS_TYPE);
                this.propertypage.addPropertyTextElement(ctx.getMessage("3017012"),this.DT_TABLE_FETCH_SIZE);
            }
        }
        
        // Superclass elements are appended after the transfer table in every case, enabled or not.
        super.addPropertyPageElements(ctx);
         
    }

    /**
     * Only the exact lower-case yes counts as true; null, Yes or true all give false.
     */
    private boolean getBoolValue(String value) {
        if ("yes".equals(value)) {
            return true;
        } else {
            return false;
        }
    }

    
}
