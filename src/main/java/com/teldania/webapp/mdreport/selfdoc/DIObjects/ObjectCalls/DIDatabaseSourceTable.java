/*
 * Describes a database table used as a source for the generated documentation. parse reads the
 * datastore, table and owner names from the XML element and picks the icon, and
 * setObjectSpecificSetattributes stores reader options as raw strings. The boolean getters turn
 * those strings into flags by an exact "yes" match. addPropertyPageElements builds the property
 * page: for non-port tables it looks up the datastore through the connection given at construction
 * and, for adapter datastores, parses the adapter properties XML to show an application type. The
 * datastore's database type and SQL Server CDC method then decide which CDC, before-image,
 * transaction and purge rows appear.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.util.ActaConnection;
import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.util.log.ActaLoggerManager;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIDatastore;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DatastoreConfiguration;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.IDIObjectParser;
import com.sap.dataservices.pjs.service.AutoDocInfoHelper;

import java.io.StringReader;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class DIDatabaseSourceTable extends DIObjectCallSourceObject implements
        IDIObjectParser {
    /**
     * Reader options below hold the attribute text exactly as received; each stays null when its
     * attribute never arrives, which the getters and the property page treat as "not set".
     */
    private String enable_partitioning = null;
    private String name = null;
    private String package_size = null;
    private String r3_table_column_delimiter = null;
    private String reader_is_DB2CDC_table = null;
    private String reader_overflow_file = null;
    private String reader_template_table = null;
    private String reader_use_overflow_file = null;
    private String enable_cdc_check_point = null;
    private String before_image = null;
    private String cdc_check_point_name = null;
    private String reader_use_trex_transaction = null;
    private String reader_trex_transaction_id = null;
    private String reader_cdc_auto_correct = null;
    private String purgeRecord = null;


    /**
     * Used only to look up the datastore in addPropertyPageElements; it is assigned only by the
     * two-argument constructor, so the other constructors leave it null.
     */
    private ActaConnection conn = null;

    /**
     * @param ws
     */
    public DIDatabaseSourceTable(DIWorkspace ws) {
        super(ws);
    }

    public DIDatabaseSourceTable(DIWorkspace ws,ActaConnection conn){
    	   super(ws);
           this.conn = conn;
    }
    /**
     * @param ws
     * @param ignore
     */
    public DIDatabaseSourceTable(DIWorkspace ws, boolean ignore) {
        // Delegates to the one-argument constructor, then sets the inherited ignore flag.
        this(ws);
        this.ignore = ignore;
    }

    @Override
    public void parse(Node XMLNode) throws DOMException, ActaException {
        super.parse(XMLNode);

        // The name fields stay unchanged when the node has no attribute map.
        NamedNodeMap attribs = XMLNode.getAttributes();
        if (attribs != null) {
            DatastoreName = this.getAttributeValue(attribs, "datastoreName");
            ObjectName = this.getAttributeValue(attribs, "tableName");
            OwnerName = this.getAttributeValue(attribs, "ownerName");
        }

        // The icon depends on reader_template_table as it stands when parse reaches this point;
        // the SAP RFC icon set in setObjectSpecificSetattributes may replace it, and whichever
        // assignment runs last wins.
        if (this.getIsTemplateTable()) {
            DIImage = DIImageDirectory.ImageDatabaseSourceTemplateTable;
        } else {
            DIImage = DIImageDirectory.ImageDatabaseSourceTable;
        }
    }

    @Override
    public void setObjectSpecificElements(Node XMLNode) throws ActaException {
        super.setObjectSpecificElements(XMLNode);
    }

    @Override
    public String getILAType() {
        // Fixed type label for every database source table, whatever the datastore.
        return "Table";
    }

    /**
     * @param name
     * @param value
     * @param xmlNode
     * @throws ActaException
     */
    @Override
    public void setObjectSpecificSetattributes(String name, String value,
                                               Node xmlNode) throws ActaException {
        // Dispatches by attribute name; names not handled here fall through to the base class, so
        // a new reader option needs its own branch placed before the final else.
        if (name.equals("enable_partitioning")) {
            enable_partitioning = value;
        } else if (name.equals("name")) {
            name = value;
        } else if (name.equals("package_size")) {
            package_size = value;
        } else if (name.equals("r3_table_column_delimiter")) {
            r3_table_column_delimiter = value;
            // Seeing this attribute also switches the icon to the SAP RFC read image, overriding
            // the table image chosen in parse if parse ran first.
            DIImage = DIImageDirectory.ImageSAPRFCRead;
        } else if (name.equals("reader_is_DB2CDC_table")) {
            reader_is_DB2CDC_table = value;
        } else if (name.equals("reader_overflow_file")) {
            reader_overflow_file = value;
        } else if (name.equals("reader_template_table")) {
            reader_template_table = value;
        } else if (name.equals("reader_use_overflow_file")) {
            reader_use_overflow_file = value;
        } else if (name.equals("cdc_check_point_name")) {
            cdc_check_point_name = value;
        } else if (name.equals("enable_cdc_check_point")) {
            enable_cdc_check_point = value;
        } else if (name.equals("before_image")) {
            before_image = value;
        } else if (name.equals("reader_use_trex_transaction")) {
            reader_use_trex_transaction = value;
        } else if (name.equals("reader_trex_transaction_id")) {
            reader_trex_transaction_id = value;
        } else if(name.equals("reader_cdc_auto_correct")){
            reader_cdc_auto_correct = value;
        } else if (name.equals("purge_records")) {
            purgeRecord = value;
        } else {
            super.setObjectSpecificSetattributes(name, value, xmlNode);
        }
    }

    /**
     * @return IsTemplateTable
     */
    public boolean getIsTemplateTable() {
        // Null-safe and case-sensitive: only the exact string "yes" gives true, so "YES" or "true"
        // read as false; the other flag getters follow the same rule.
        return ((reader_template_table != null)
                && reader_template_table.equals("yes"));
    }

    /**
     * @return Is Before Image
     */
    public boolean getIsBeforeImage() {
        return ((before_image != null) && before_image.equals("yes"));
    }


    /**
     * @return if is Enabled CDC Checkpoint
     */
    public boolean getIsEnabledCDCCheckPoint() {
        return ((enable_cdc_check_point != null)
                && enable_cdc_check_point.equals("yes"));
    }

    /**
     * @return true if is DB2 CDC Table
     */
    public boolean getIsDB2CDCTable() {
        return ((reader_is_DB2CDC_table != null)
                && reader_is_DB2CDC_table.equals("yes"));
    }

    /**
     * @return true if is Partitioning
     */
    public boolean getEnabledPartioning() {
        return ((enable_partitioning != null)
                && enable_partitioning.equals("yes"));
    }

    /**
     * @return true if a transaction is used
     */
    public boolean getUseTransaction() {
        return ((reader_use_trex_transaction != null)
                && reader_use_trex_transaction.equals("yes"));
    }

    @Override
    public void setObjectSpecificUIOptions(String name, String value,
                                           Node xmlNode) throws ActaException {
        super.setObjectSpecificUIOptions(name, value, xmlNode);
    }

    @Override
    public void addPropertyPageElements(AwContext ctx) {
        super.addPropertyPageElements(ctx);
        // The partitioning row is added before the port check, so ports show it too.
        propertypage.addPropertyTextElement(ctx.getMessage("3013245"),
                this.getEnabledPartioning());
        // Everything below applies only to real tables, not ports.
        if (!is_port) {
            propertypage.setPropertiesTable(1, ctx.getMessage("3013037"));
            propertypage.addPropertyTextElement(ctx.getMessage("3013038"),
                    DatastoreName);
            propertypage.addPropertyTextElement(ctx.getMessage("3013039"),
                    OwnerName);
            propertypage.addPropertyTextElement(ctx.getMessage("3013040"),
                    ObjectName);

            // Declared outside the try so the CDC logic after the catch can still read whatever
            // was loaded before a failure; each stays null if its step never completed.
            DIDatastore datastore = null;
            DatastoreConfiguration dc = null;
            try{

                datastore = AutoDocInfoHelper.getDatastore(DatastoreName,conn);
                // Only the first configuration of the datastore is examined.
                dc = datastore.getConfiguration(0);
            	String databaseType = dc.getDatabaseType();
            	// Constant-first comparison, so a null database type simply skips the adapter
            	// branch.
            	if("Adapter".equals(databaseType)){
            		Hashtable properties = dc.getProperties();
            		String adapter_properties_xml = (String) properties.get("adapter_properties_xml");
            		DocumentBuilderFactory factory = DocumentBuilderFactory
    				.newInstance();
    		// Holds the name of the feature being set so any failure message can name it.
    		String feature = "";
    		try {
    			// Disable external entities and DOCTYPE declarations
    			feature = "http://xml.org/sax/features/external-general-entities";
    			factory.setFeature(feature, false);

    			feature = "http://xml.org/sax/features/external-parameter-entities";
    			factory.setFeature(feature, false);

    			feature = "http://apache.org/xml/features/disallow-doctype-decl";
    			factory.setFeature(feature, true);

    			factory.setValidating(true);

    			feature = "http://xml.org/sax/features/namespace-prefixes";
    		} catch (ParserConfigurationException e) {
    			// This should catch a failed setFeature feature
    			throw new Exception("ParserConfigurationException was thrown. The feature '" + feature
    					+ "' is probably not supported by your XML processor.");
    		}

    		// Turns on namespace-prefixes, the feature name left in the variable by the block
    		// above.
    		try {
    			factory.setFeature(feature, true);
    		} catch (ParserConfigurationException e) {
    			throw new Exception("ParserConfigurationException was thrown. The feature '" + feature
    					+ "' is probably not supported by your XML processor.");
    		}

    		try {
    			feature = "http://xml.org/sax/features/namespaces";
    			factory.setFeature(feature, true);
    		} catch (ParserConfigurationException e) {
    			throw new Exception("ParserConfigurationException was thrown. The feature '" + feature
    					+ "' is probably not supported by your XML processor.");
    		}

    		try {
    			feature = "http://apache.org/xml/features/validation/schema";
    			factory.setFeature(feature, true);
    		} catch (ParserConfigurationException e) {
    			throw new Exception("ParserConfigurationException was thrown. The feature '" + feature
    					+ "' is probably not supported by your XML processor.");
    		}

    		try {
    			feature = "http://apache.org/xml/features/validation/schema-full-checking";
    			factory.setFeature(feature, true);
    		} catch (ParserConfigurationException e) {
    			throw new Exception("ParserConfigurationException was thrown. The feature '" + feature
    					+ "' is probably not supported by your XML processor.");
    		}

    		// Parser-creation, parse and lookup failures below, like the exceptions thrown above,
    		// all land in the outer catch.
    		DocumentBuilder db = factory.newDocumentBuilder();
    		Document doc = db.parse(new InputSource(new StringReader(adapter_properties_xml)));
    		NodeList list = doc.getElementsByTagName("_AW_ADAPTER_SCRIPT");
    		// name of the second child node of the first adapter script element
    		String adapterfullName = list.item(0).getFirstChild().getNextSibling().getNodeName();
    		String adapterName;
    		// Keeps the text from the last dot inclusive, so "a.b.Foo" gives ".Foo"; a name
    		// without a dot makes lastIndexOf return -1 and substring throw, which the outer catch
    		// handles.
    		adapterName = adapterfullName.substring(adapterfullName.lastIndexOf("."));
            	
                // Label is a literal string rather than a message key.
                propertypage.addPropertyTextElement("Application Type", adapterName);
            	}
            }catch(Exception e){
            	// Only the message is logged, and page building continues with datastore and dc
            	// possibly null.
            	Logger log = ActaLoggerManager.getLogger(ActaLoggerManager.class);
            	log.warning(e.getMessage());
            }

            // Re-read null-safely because the lookup above may have failed before dc or datastore
            // was set.
            String databaseType = dc != null ? dc.getDatabaseType() : null;
            String mscdcMethod = datastore != null ? datastore.getMSSQLCDCMethod() : null;

            boolean matchSQLSERVERType = "Microsoft_SQL_Server".equals(databaseType);
            boolean msrepbeforeimage = false;

            // The CDC branches are exclusive: DB2 CDC first, then a named checkpoint, then a bare
            // checkpoint flag.
            if (getIsDB2CDCTable()) {
                propertypage.setPropertiesTable(1, ctx.getMessage("3013239"));
                propertypage.addPropertyTextElement(ctx.getMessage("3013240"),
                        getIsDB2CDCTable());
            } else if (cdc_check_point_name != null) {
                propertypage.setPropertiesTable(1, ctx.getMessage("3013239"));
                propertypage.addPropertyTextElement(ctx.getMessage("3013241"),
                        cdc_check_point_name);
                propertypage.addPropertyTextElement(ctx.getMessage("3013242"),
                        getIsEnabledCDCCheckPoint());
                boolean mssqlct = "MSSQL_Change_Tracking".equals(mscdcMethod);

                // Before-image is shown for every named checkpoint except SQL Server with Change
                // Tracking; msrepbeforeimage records that it was shown so the replication check
                // below does not add it twice.
                if(!(matchSQLSERVERType && mssqlct)){
                    msrepbeforeimage = true;
                    propertypage.addPropertyTextElement(ctx.getMessage("3013243"),
                            getIsBeforeImage());
                }

            } else if (enable_cdc_check_point != null) {
                propertypage.addPropertyTextElement(ctx.getMessage("3013242"),
                        getIsEnabledCDCCheckPoint());

            }

            boolean showTransactionProperty = true;
            // Hides the transaction flag for SQL Server when its CDC method is Change Tracking,
            // Replication or CDC; any other type or method shows it.
            if("Microsoft_SQL_Server".equals(databaseType) && mscdcMethod != null && ( "MSSQL_Change_Tracking".equals(mscdcMethod) || "MSSQL_Replication".equals(mscdcMethod) || "MSSQL_CDC".equals(mscdcMethod))){
                showTransactionProperty = false;
            }

            if(showTransactionProperty){
                propertypage.addPropertyTextElement(
                        ctx.getMessage("3017291"),
                        this.getUseTransaction());
            }

            boolean matchmethodRep = "MSSQL_Replication".equals(mscdcMethod);
            // Example: SQL Server with MSSQL_Replication and no checkpoint name leaves
            // msrepbeforeimage false, so the before-image row is added here instead.
            if(matchSQLSERVERType && matchmethodRep && !msrepbeforeimage){
                propertypage.addPropertyTextElement(ctx.getMessage("3013243"),
                        getIsBeforeImage());
            }

            // Checks only the CDC method, not the database type; the row shows true only for
            // exactly "yes".
            if(purgeRecord != null && !purgeRecord.isEmpty() && (matchmethodRep || "MSSQL_CDC".equals(mscdcMethod) )){
                 propertypage.addPropertyTextElement("Automatically delete rows after reading",
                            "yes".equals(purgeRecord));
            }


            // Depends only on the flag, so the transaction id can appear even when the flag row
            // was hidden above.
            if(this.getUseTransaction()){
                propertypage.addPropertyTextElement(ctx.getMessage("3017290"), reader_trex_transaction_id);
            }

            if(reader_cdc_auto_correct != null) {
                // Uses the same CDC table title as the branches above before adding the
                // auto-correct value as raw text.
                propertypage.setPropertiesTable(1, ctx.getMessage("3013239"));
                propertypage.addPropertyTextElement(ctx.getMessage("3018807"), reader_cdc_auto_correct);
            }
        }
    }

}
