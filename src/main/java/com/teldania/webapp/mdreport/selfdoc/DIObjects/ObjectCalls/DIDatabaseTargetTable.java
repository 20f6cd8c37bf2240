/*
 * Models a target table call read from a DOM tree, whether a plain table, a template table or a BW
 * loader, and shows its settings on property pages. Attribute values reach
 * setObjectSpecificSetattributes one name at a time: some set fields here, and the nested
 * loader-configuration XML becomes one LoaderConfigurations subclass per database entry in
 * ldrconfigs. parse chooses the GUI image from the template flag and bwLoader, so those attributes
 * must already be processed when the image is chosen. addPropertyPageElements then prints the
 * table basics, the BW rows when bwLoader is set, and one table per stored loader configuration,
 * in the order they were parsed.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.LoaderConfigurations;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.IDIObjectParser;
import com.teldania.webapp.mdreport.selfdoc.framework.JCActaPropertyPage;

import java.util.Vector;

import org.w3c.dom.DOMException;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * 
 * This class is used to represent table objects that are either 'regular' tables
 * or BW Loader objects.  These DI objects can be of the following
 * types: 
 * <ul>
 * <li>Target_Table</li>
 * <li>BW Loader</li>
 * <li>Template_Table</li>
 * </ul>
 * 
 */

public class DIDatabaseTargetTable extends DIObjectCallTargetObject implements IDIObjectParser {
    public static final String DILDRConfigs = "LDRConfigurations";
    public static final String DIBWLoaderName = "DIBWLoader";
    /**
     * One LoaderConfigurations per LDRConfiguration element, appended in document order; entries
     * with the same database name are kept side by side, not merged.
     */
    private Vector ldrconfigs = new Vector();
    private String loader_template_table = null;
    private String template_datastore_name = null;
    private String table_type = null;
    /**
     * Turned on by setObjectSpecificSetattributes for the two BW Table_Type values; no attribute
     * turns it back off, only setBwLoader.
     */
    private boolean bwLoader = false;
    /**
     * Stays "5000" unless a loader_xact_size attribute replaces it; it is shown only on the BW
     * branch of addPropertyPageElements.
     */
    private String loader_xact_size = "5000";
    private String loader_compare_column = null;

    public boolean isBwLoader()
    {
        return bwLoader;
    }

    public void setBwLoader(boolean bwLoader)
    {
        this.bwLoader = bwLoader;
    }
    
    /**
	 * Used to construct a new Target_Table object. 
	 * 
	 * @param curws	DIWorkspace Where this object resides 
	 * @param objid	Unique object reference within the ATL File
	 * @see DIWorkspace
	 */    public DIDatabaseTargetTable(DIWorkspace curws, int objid) {
        // Only passes the workspace and object id to the base constructor; every table-specific
        // field keeps its default until attributes are parsed.
        super(curws, objid);
    }


    /**
   	 * Load the DI xml nodes for a regular table object.
   	 *
   	 * @param XMLNode parent node in the DOM tree
   	 */
    public void parse(Node XMLNode) throws DOMException, ActaException {
    
    	// Call parent class to parse basic properties
    	super.parse(XMLNode);
    
    	// Set the image to be displayed in the GUI
	    if (getIsTemplateTable())
    	{
    		// The template check is done first, so a template table gets the template image even
    		// when bwLoader is also true.
    		this.DIImage = DIImageDirectory.ImageDatabaseTargetTemplateTable;
    	}
       	else
       	{
       		if (bwLoader)
       		{
       			this.DIImage = DIImageDirectory.ImageBWLoaderTable;
       		}
       		else
       		{
       			this.DIImage = DIImageDirectory.ImageDatabaseTargetTable;
       		}
       	}
    }

    
    /**
     * Only delegates; there are no table-specific elements beyond the base class.
     */
    public void setObjectSpecificElements(Node XMLNode) throws ActaException {
    	super.setObjectSpecificElements(XMLNode);
    }


    /**
     * Returns the data interchange format object type to be used with the ILA commands.
     */
    public String getILAType() {
        // The same ILA type is returned for regular, template and BW loader tables.
        return "Table";
    }

        
    // Objects to represent the various configuration screens for specific bulk loader types.
    //
    // When we have groups of elements that need to go into a table, we use the
    // setPropertiesTable function.  This will start a new property table and
    // defines how many columns are associated with each row.
    //
    // Each of the attributes is declared here as a string and converted into booleans as needed.
    
    private class OracleConfiguration extends LoaderConfigurations {
        /**
         * These public String fields hold raw loader settings, filled by setValue calls keyed by
         * child element name; the getters below turn them into booleans.
         */
        public String bulk_col_delimiter;
        public String bulk_ldr_cleanup;
        public String bulk_ldr_max_bind_array;
        public String bulk_ldr_max_discards;
        public String bulk_ldr_mode;
        public String bulk_ldr_rows_per_commit;
        public String column_delimiter;
        public String oracle_bulk_ldr_all_method;
        public String oracle_bulk_ldr_file_method;
        public String oracle_bulk_ldr_method;
        public String oracle_bulk_ldr_method_api;
        public String oracle_bulk_ldr_method_file;
        public String oracle_bulk_ldr_method_none;
        public String oracle_bulk_ldr_mode_api;
        public String bulk_ldr_recoverable;
        public String oracle_sqlldr_version;
        public String text_delimiter;
        public String bulk_ldr_use_control_file;
        public String bulk_ldr_control_file_name;
        public String bulk_ldr_generate_files_only;
        public String bulk_ldr_direct;
        public String bulk_ldr_trailing_nullcols;
                
        public OracleConfiguration(String name)  {
            super(name);
        }

        public boolean hasBulkloaderEnabled() {
            // A null method counts as disabled; any other value except exactly "None", such as
            // "API" or an empty string, counts as enabled.
            if (this.oracle_bulk_ldr_method == null) return false;
            return !this.oracle_bulk_ldr_method.equals("None");
        }

        public String getControlRepresentation(AwContext ctx)
        {
            return super.getControlRepresentation(ctx);
        }
        
        /**
         * Flags here follow two conventions: recoverable, control-file, direct and
         * generate-files-only are true only for "1", while trailing null columns and cleanup are
         * true only for "yes".
         */
        public boolean getRecoverable() {
            if (this.bulk_ldr_recoverable == null) return false;
            return this.bulk_ldr_recoverable.equals("1");
        }
        
        public boolean getUseControlFile() {
            if (this.bulk_ldr_use_control_file == null) return false;
            return this.bulk_ldr_use_control_file.equals("1");
        }
        
        public boolean getDirect() {
            if (this.bulk_ldr_direct == null) return false;
            return this.bulk_ldr_direct.equals("1");
        }
                
        public boolean getTrailingNullCols() {
            if (this.bulk_ldr_trailing_nullcols == null) return false;
            return this.bulk_ldr_trailing_nullcols.equals("yes");
        }
        
        public boolean getCleanUp() {
            if (this.bulk_ldr_cleanup == null) return false;
            return this.bulk_ldr_cleanup.equals("yes");
        }
       
        public boolean getGenerateFilesOnly() {
            if (this.bulk_ldr_generate_files_only == null) return false;
            return this.bulk_ldr_generate_files_only.equals("1");
        }
        
        protected void addBulkloaderPropertyElements(AwContext ctx) {
            // Add properties to the top most table.
            if (this.oracle_bulk_ldr_method != null && this.oracle_bulk_ldr_method.equals("API")) {
                loadpropertypage.setPropertiesTable(1, ctx.getMessage("3013041"));
                loadpropertypage.addPropertyTextElement(ctx.getMessage("3013042"), bulk_ldr_mode);
                loadpropertypage.addPropertyTextElement(ctx.getMessage("3013043"), bulk_ldr_rows_per_commit);
                loadpropertypage.addPropertyTextElement(ctx.getMessage("3013044"), bulk_ldr_max_discards);
                loadpropertypage.addPropertyTextElement(ctx.getMessage("3013045"), getRecoverable());
            } else {
                // With two columns, the eight text rows that follow fill four full rows. Each
                // later placeholder fills the left cell so the boolean after it lands in the right
                // cell, which keeps every row aligned.
                loadpropertypage.setPropertiesTable(2, ctx.getMessage("3013046"));
                loadpropertypage.addPropertyTextElement(ctx.getMessage("3013047"), bulk_ldr_mode);
                loadpropertypage.addPropertyTextElement(ctx.getMessage("3013048"), oracle_sqlldr_version);
                loadpropertypage.addPropertyTextElement(ctx.getMessage("3013049"), bulk_ldr_rows_per_commit);
                loadpropertypage.addPropertyTextElement(ctx.getMessage("3013050"), text_delimiter);
                loadpropertypage.addPropertyTextElement(ctx.getMessage("3013051"), bulk_ldr_max_discards);
                loadpropertypage.addPropertyTextElement(ctx.getMessage("3013052"), bulk_col_delimiter);
                loadpropertypage.addPropertyTextElement(ctx.getMessage("3013053"), getRecoverable());
                loadpropertypage.addPropertyTextElement(ctx.getMessage("3013054"), bulk_ldr_max_bind_array);
                // The control file name row appears only when the control-file flag is exactly
                // "1". It is added as a placeholder plus a value so the grid stays in step.
                if (getUseControlFile()) {
                    loadpropertypage.addPropertyPlaceholderElement();
                    loadpropertypage.addPropertyTextElement(ctx.getMessage("3013055"), bulk_ldr_control_file_name);
                }
                loadpropertypage.addPropertyPlaceholderElement();
                loadpropertypage.addPropertyTextElement(ctx.getMessage("3013056"), getGenerateFilesOnly());
                loadpropertypage.addPropertyPlaceholderElement();
                loadpropertypage.addPropertyTextElement(ctx.getMessage("3013057"), getDirect());
                loadpropertypage.addPropertyPlaceholderElement();
                loadpropertypage.addPropertyTextElement(ctx.getMessage("3013058"), getCleanUp());
                loadpropertypage.addPropertyPlaceholderElement();
                loadpropertypage.addPropertyTextElement(ctx.getMessage("3013059"), getTrailingNullCols());
            }
        }
    }
    
    /**
     * Informix settings are shown as their raw strings; no flag is converted to a boolean here.
     */
    private class InformixConfiguration extends LoaderConfigurations {
        public String bulk_col_delimiter = null;
        public String bulk_ldr_cleanup = null;
        public String bulk_ldr_lock_table = null;
        public String bulk_ldr_max_discards;
        public String bulk_ldr_mode;
        public String bulk_ldr_rows_per_commit;
        public String bulk_ldr_generate_files_only;
        public String bulk_ldr_server;
        public String bulk_ldr_database;
        public String begin_end_column_char;
                
        public InformixConfiguration(String name) {
            super(name);
        }

        public String getControlRepresentation(AwContext ctx)
        {
            return super.getControlRepresentation(ctx);
        }
        
        protected void addBulkloaderPropertyElements(AwContext ctx) {
            // A single-column table is used, so each value is listed on its own row in the order
            // given.
            loadpropertypage.setPropertiesTable(1, ctx.getMessage("3013060"));
            loadpropertypage.addPropertyTextElement(ctx.getMessage("3013061"), bulk_ldr_generate_files_only);
            loadpropertypage.addPropertyTextElement(ctx.getMessage("3013062"), bulk_ldr_lock_table);
            loadpropertypage.addPropertyTextElement(ctx.getMessage("3013063"), bulk_ldr_cleanup);
            loadpropertypage.addPropertyTextElement(ctx.getMessage("3013064"), bulk_ldr_mode);
            loadpropertypage.addPropertyTextElement(ctx.getMessage("3013065"), bulk_ldr_server);
            loadpropertypage.addPropertyTextElement(ctx.getMessage("3013066"), bulk_ldr_database);
            loadpropertypage.addPropertyTextElement(ctx.getMessage("3013067"), bulk_ldr_rows_per_commit);
            loadpropertypage.addPropertyTextElement(ctx.getMessage("3013068"), bulk_col_delimiter);
            loadpropertypage.addPropertyTextElement(ctx.getMessage("3013069"), bulk_ldr_max_discards);
            loadpropertypage.addPropertyTextElement(ctx.getMessage("3013070"), begin_end_column_char);            
        }
    }

    /**
     * Sybase reads its mode from a field named mssql_bulk_ldr_mode, the same field name the SQL
     * Server configuration uses.
     */
    private class SybaseConfiguration extends LoaderConfigurations {
        public String bulk_ldr_rows_per_commit;
        public String mssql_bulk_ldr_mode;
        public String bulk_ldr_max_errors;
        
        public SybaseConfiguration(String name) {
            super(name);
        }
       
        public String getControlRepresentation(AwContext ctx)
        {
            return super.getControlRepresentation(ctx);
        }
        
        protected void addBulkloaderPropertyElements(AwContext ctx) {
            loadpropertypage.setPropertiesTable(1, ctx.getMessage("3013071"));
            loadpropertypage.addPropertyTextElement(ctx.getMessage("3013072"), mssql_bulk_ldr_mode);
            loadpropertypage.addPropertyTextElement(ctx.getMessage("3013073"), bulk_ldr_rows_per_commit);
            loadpropertypage.addPropertyTextElement(ctx.getMessage("3013074"), bulk_ldr_max_errors);
        }
    }
        
    /**
     * DB2 keeps the same "1" versus "yes" split as Oracle: recoverable and generate-files-only
     * need "1", while cleanup and datafile-on-client need "yes".
     */
    private class DB2Configuration extends LoaderConfigurations {
        public String bulk_col_delimiter = null;
        public String bulk_ldr_cleanup = null;
        public String bulk_ldr_max_discards;
        public String db2_bulk_ldr_mode;
        public String bulk_ldr_rows_per_commit;
        public String db2_bulk_ldr_datafile_onclient;
        public String db2_bulk_ldr_type;
        public String text_delimiter;
        public String db2_bulk_ldr_exception_table;
        public String bulk_ldr_recoverable;
        public String db2_bulk_ldr_copy_target_dir;
        public String bulk_ldr_generate_files_only;
       
        public DB2Configuration(String name) {
            super(name);
        }

        public String getControlRepresentation(AwContext ctx)
        {
            return super.getControlRepresentation(ctx);
        }

        public boolean getRecoverable() {
            if (this.bulk_ldr_recoverable == null) return false;
            return this.bulk_ldr_recoverable.equals("1");
        }
        
        public boolean getGenerateFilesOnly() {
            if (this.bulk_ldr_generate_files_only == null) return false;
            return this.bulk_ldr_generate_files_only.equals("1");
        }
        
        public boolean getCleanUp() {
            if (this.bulk_ldr_cleanup == null) return false;
            return this.bulk_ldr_cleanup.equals("yes");
        }
        
        public boolean getDatafileOnClient() {
            if (this.db2_bulk_ldr_datafile_onclient == null) return false;
            return this.db2_bulk_ldr_datafile_onclient.equals("yes");
        }
        
        protected void addBulkloaderPropertyElements(AwContext ctx) {
            loadpropertypage.setPropertiesTable(1, ctx.getMessage("3013075"));
            loadpropertypage.addPropertyTextElement(ctx.getMessage("3013076"), this.db2_bulk_ldr_type);
            // loader_load_choice is not declared here, so it is read from the LoaderConfigurations
            // base class.
            loadpropertypage.addPropertyTextElement(ctx.getMessage("3013077"), this.loader_load_choice);
            loadpropertypage.addPropertyTextElement(ctx.getMessage("3013078"), this.bulk_ldr_rows_per_commit);
            loadpropertypage.addPropertyTextElement(ctx.getMessage("3013079"), this.bulk_ldr_max_discards);
            loadpropertypage.addPropertyTextElement(ctx.getMessage("3013080"), this.text_delimiter);
            loadpropertypage.addPropertyTextElement(ctx.getMessage("3013081"), this.bulk_col_delimiter);
            loadpropertypage.addPropertyTextElement(ctx.getMessage("3013082"), this.db2_bulk_ldr_exception_table);
            // The boolean getters put true or false rows on the page, not the stored text; a
            // missing value shows as false.
            loadpropertypage.addPropertyTextElement(ctx.getMessage("3013083"), getRecoverable());
            loadpropertypage.addPropertyTextElement(ctx.getMessage("3013084"), this.db2_bulk_ldr_copy_target_dir);
            loadpropertypage.addPropertyTextElement(ctx.getMessage("3013085"), getGenerateFilesOnly());
            loadpropertypage.addPropertyTextElement(ctx.getMessage("3013086"), getCleanUp());
            loadpropertypage.addPropertyTextElement(ctx.getMessage("3013087"), getDatafileOnClient());
        }
    }
        
    private class SAPBWConfiguration extends LoaderConfigurations
    {
   
        public SAPBWConfiguration(String name)
        {
            super(name);
        }

        /**
         * Always reports no bulk loader, whatever settings were read for SAP BW.
         */
        public boolean hasBulkloaderEnabled() {
            // Not available for SAP BW.
            return false;
        }
        
        /**
         * This replaces the inherited rendering entirely and does not call
         * addBulkloaderPropertyElements.
         */
        public String getControlRepresentation(AwContext ctx)
        {
            // Start a fresh property page on every call.
            loadpropertypage = new JCActaPropertyPage();

            // loader_xact_size here is the inherited field, since the TREX class reads it as
            // this.loader_xact_size; it hides the outer table's field of the same name.
            loadpropertypage.setPropertiesTable(1, ctx.getMessage("3013088"));
            loadpropertypage.addPropertyTextElement(ctx.getMessage("3013089"), loader_xact_size);
            loadpropertypage.addPropertyTextElement(ctx.getMessage("3013090"), getUpdateKeyColumns());
            loadpropertypage.addPropertyTextElement(ctx.getMessage("3013091"), getTransactionalLoader());
            // The transactional order row is added only when the transactional loader flag is set.
            // When the flag is off, the table has three rows instead of four.
            if (this.getTransactionalLoader()) {
                loadpropertypage.addPropertyTextElement(ctx.getMessage("3013092"), loader_transactional_order);
            }

            return loadpropertypage.getControlRepresentation(ctx);
        }
    }
    
    /**
     * Declares no fields or overrides, so setValue and all rendering come from
     * LoaderConfigurations. It is the fallback for any database type not matched below.
     */
    private class DefaultConfiguration extends LoaderConfigurations
    {
        public DefaultConfiguration(String name)
        {
            super(name);
        }
    }
    
    private class SQLServerConfiguration extends LoaderConfigurations
    {
        public String bulk_ldr_rows_per_commit;
        public String mssql_bulk_ldr_mode;
        public String mssql_bulk_ldr_packet_size;
        public String bulk_ldr_max_errors;
        
        public SQLServerConfiguration(String name)
        {
            super(name);
        }
       
        public String getControlRepresentation(AwContext ctx)
        {
            return super.getControlRepresentation(ctx);
        }
        
        protected void addBulkloaderPropertyElements(AwContext ctx) {
            // SQL Server shows the same mode, rows-per-commit and max-errors fields as Sybase,
            // plus packet size, under its own table title.
            loadpropertypage.setPropertiesTable(1, ctx.getMessage("3013225"));
            loadpropertypage.addPropertyTextElement(ctx.getMessage("3013094"), this.mssql_bulk_ldr_mode);
            loadpropertypage.addPropertyTextElement(ctx.getMessage("3013095"), this.bulk_ldr_rows_per_commit);
            loadpropertypage.addPropertyTextElement(ctx.getMessage("3013096"), this.bulk_ldr_max_errors);
            loadpropertypage.addPropertyTextElement(ctx.getMessage("3013097"), this.mssql_bulk_ldr_packet_size);
        }
    }
    
	 private class TeraDataConfiguration extends LoaderConfigurations
	 {
	        public String teradata_utility;
		    public String teradata_staging_type;
	        
	        public TeraDataConfiguration(String name)
	        {
	            // This is the only configuration that passes a second constructor argument to the
	            // base class.
	            super(name, "teradata");
	        }
	       
	        public String getControlRepresentation(AwContext ctx)
	        {
	            return super.getControlRepresentation(ctx);
	        }
		    protected void addBulkloaderPropertyElements(AwContext ctx) {
		        loadpropertypage.setPropertiesTable(1, ctx.getMessage("3017151"));
		        // Teradata reuses the message keys that the Netezza and Neoview tables use for
		        // their first and staging-type rows.
		        loadpropertypage.addPropertyTextElement(ctx.getMessage("3012218"), teradata_utility);
		        loadpropertypage.addPropertyTextElement(ctx.getMessage("3017126"), teradata_staging_type);
		        }
	    }
    
    /**
     * Bulkloader configuration for Neoview.
     */
	 private class NeoviewConfiguration extends LoaderConfigurations
	 {
        /**
         * The Neoview settings are split over two single-column tables: loader basics first, then
         * error, commit and retry handling.
         */
        public String bulk_ldr_cleanup;
        public String neoview_staging_type;
        public String bulk_ldr_generate_files_only;
	    public String bulk_ldr_mode;
	    public String neoview_operation;
	    public String bulk_col_delimiter;
	    public String text_delimiter;
	    public String neoview_baddatafile;
	    public String neoview_commitsize;
	    public String neoview_discards;
	    public String neoview_enabletriggers;
	    public String neoview_faileddatafile;
	    public String neoview_errors;
	    public String neoview_forcestaging;
	    public String neoview_noaudit;
	    public String neoview_retries;
	    public String neoview_rowsetsize;
	    public String neoview_sorted;
	    public String neoview_tenacity;
	    public String neoview_timeout;
	    public String neoview_version;
	    
	    public NeoviewConfiguration(String name)
	    {
	        super(name);
	    }

	    public String getControlRepresentation(AwContext ctx)
	    {
	        return super.getControlRepresentation(ctx);
	    }
	    
	    protected void addBulkloaderPropertyElements(AwContext ctx) {
	        loadpropertypage.setPropertiesTable(1, ctx.getMessage("3017150"));
	        loadpropertypage.addPropertyTextElement(ctx.getMessage("3017125"), this.bulk_ldr_cleanup);
	        loadpropertypage.addPropertyTextElement(ctx.getMessage("3017126"), this.neoview_staging_type);
	        // Generate-files-only is shown as text: null or "0" gives "no", and any other value,
	        // including "1" or an empty string, gives "yes". Oracle's and DB2's
	        // getGenerateFilesOnly accept only "1".
	        loadpropertypage.addPropertyTextElement(ctx.getMessage("3017128"), this.bulk_ldr_generate_files_only != null && !this.bulk_ldr_generate_files_only.equals("0") ? "yes" : "no" );
		    loadpropertypage.addPropertyTextElement(ctx.getMessage("3017129"), this.bulk_ldr_mode);
		    loadpropertypage.addPropertyTextElement(ctx.getMessage("3017130"), this.neoview_operation);
		    loadpropertypage.addPropertyTextElement(ctx.getMessage("3017131"), this.bulk_col_delimiter);
		    loadpropertypage.addPropertyTextElement(ctx.getMessage("3017132"), this.text_delimiter);
		    loadpropertypage.addPropertyTextElement(ctx.getMessage("3017126"), this.neoview_staging_type);
		    // Second of the tables
	        loadpropertypage.setPropertiesTable(1, ctx.getMessage("3017149"));
		    loadpropertypage.addPropertyTextElement(ctx.getMessage("3017133"), this.neoview_baddatafile);
		    loadpropertypage.addPropertyTextElement(ctx.getMessage("3017134"), this.neoview_discards);
		    loadpropertypage.addPropertyTextElement(ctx.getMessage("3017135"), this.neoview_faileddatafile);
		    loadpropertypage.addPropertyTextElement(ctx.getMessage("3017136"), this.neoview_errors);
		    loadpropertypage.addPropertyTextElement(ctx.getMessage("3017137"), this.neoview_commitsize);
		    loadpropertypage.addPropertyTextElement(ctx.getMessage("3017138"), this.neoview_rowsetsize);
		    loadpropertypage.addPropertyTextElement(ctx.getMessage("3017139"), this.neoview_enabletriggers);
	        loadpropertypage.addPropertyTextElement(ctx.getMessage("3017144"), this.neoview_noaudit);
	        loadpropertypage.addPropertyTextElement(ctx.getMessage("3017141"), this.neoview_forcestaging);
	        loadpropertypage.addPropertyTextElement(ctx.getMessage("3017142"), this.neoview_noaudit);
	        loadpropertypage.addPropertyTextElement(ctx.getMessage("3017140"), this.neoview_baddatafile);
	        loadpropertypage.addPropertyTextElement(ctx.getMessage("3017145"), this.neoview_retries);
	        loadpropertypage.addPropertyTextElement(ctx.getMessage("3017146"), this.neoview_tenacity);
	        loadpropertypage.addPropertyTextElement(ctx.getMessage("3017147"), this.neoview_timeout);
	    }
	}

	 private class HANAConfiguration extends LoaderConfigurations
	 {
	     /**
	      * HANA fields carry the newdb prefix, and only these three are shown, in one
	      * single-column table.
	      */
	     public String newdb_bulk_ldr_mode;
         public String newdb_bulk_ldr_commit_size;
         public String newdb_bulk_ldr_update_method;
         
         public HANAConfiguration(String name)
         {
            super(name);
         }
        
         public String getControlRepresentation(AwContext ctx)
         {
            return super.getControlRepresentation(ctx);
         }
         
         protected void addBulkloaderPropertyElements(AwContext ctx) {
            loadpropertypage.setPropertiesTable(1, ctx.getMessage("3013400"));
            loadpropertypage.addPropertyTextElement(ctx.getMessage("3013401"), this.newdb_bulk_ldr_mode);
            loadpropertypage.addPropertyTextElement(ctx.getMessage("3013402"), this.newdb_bulk_ldr_commit_size);
            loadpropertypage.addPropertyTextElement(ctx.getMessage("3013403"), this.newdb_bulk_ldr_update_method);
         }
	    }
	 
    /**
     * Bulkloader configuration for Netezza.
     */
	 private class NetezzaConfiguration extends LoaderConfigurations
	 {
        /**
         * Netezza is reached only through the ODBC branch, when the ODBC child element names the
         * database type as "NETEZZA".
         */
        public String netezza_bulk_ldr_all_type;
        public String netezza_bulk_ldr_mode;
        public String netezza_bulk_ldr_update_method;
        public String bulk_ldr_max_discards;
	    public String netezza_bulk_ldr_commit_size;
	    public String text_delimiter;
	    public String netezza_bulk_ldr_col_delimiter;
	    public String bulk_ldr_generate_files_only;
	    public String netezza_bulk_ldr_escape;
	    public String bulk_ldr_cleanup;
	    
	    public NetezzaConfiguration(String name)
	    {
	        super(name);
	    }

	    public String getControlRepresentation(AwContext ctx)
	    {
	        return super.getControlRepresentation(ctx);
	    }
	    
	    protected void addBulkloaderPropertyElements(AwContext ctx) {
	        loadpropertypage.setPropertiesTable(1, ctx.getMessage("3017151"));
	        loadpropertypage.addPropertyTextElement(ctx.getMessage("3012218"), netezza_bulk_ldr_all_type);
	        loadpropertypage.addPropertyTextElement(ctx.getMessage("3017129"), netezza_bulk_ldr_mode);
	        loadpropertypage.addPropertyTextElement(ctx.getMessage("3017152"), netezza_bulk_ldr_update_method);
	        loadpropertypage.addPropertyTextElement(ctx.getMessage("3017153"), bulk_ldr_max_discards);
	        loadpropertypage.addPropertyTextElement(ctx.getMessage("3017137"), netezza_bulk_ldr_commit_size);
	        loadpropertypage.addPropertyTextElement(ctx.getMessage("3017132"), text_delimiter);
	        loadpropertypage.addPropertyTextElement(ctx.getMessage("3017131"), netezza_bulk_ldr_col_delimiter);
	        // Uses the same null/"0" rule as Neoview: only null and "0" print "no".
	        loadpropertypage.addPropertyTextElement(ctx.getMessage("3017128"), this.bulk_ldr_generate_files_only != null && !this.bulk_ldr_generate_files_only.equals("0") ? "yes" : "no" );
	        loadpropertypage.addPropertyTextElement(ctx.getMessage("3017154"), netezza_bulk_ldr_escape);
	        loadpropertypage.addPropertyTextElement(ctx.getMessage("3017125"), this.bulk_ldr_cleanup);
	     }
	}
	
	/**
	 * Bulkloader configuration for TREX.
	 */
	private class TREXConfiguration extends LoaderConfigurations
	{
	    /**
	     * The TREX transaction flag is stored in its own field, and getTransactionalLoader below
	     * reads that field instead of the base one.
	     */
	    public String loader_use_trex_transaction;
	    public String loader_trex_transaction_id;
	    
	    public TREXConfiguration(String name)
	    {
	        super(name);
	    }
	    
	    public String getControlRepresentation(AwContext ctx)
	    {
	        // All labels are resolved up front so both branches below use the same localized
	        // strings.
	        String LOADERPROPERTIES = ctx.getMessage("3013016");
            String LOADERCOMMITSIZE = ctx.getMessage("3013017");
            String LOADERDELETEBEFORELOAD = ctx.getMessage("3013018");
            String LOADERCOMPARECOLUMN = ctx.getMessage("3017274");
            String LOADERNUMBERPARALLELLOADERS = ctx.getMessage("3013021");
            String LOADERUSETRANSACTION = ctx.getMessage("3017299");
            String LOADERTRANSACTIOID = ctx.getMessage("3017290");
            String LOADERMAXBINDARRAY = ctx.getMessage("3017300");
            
            // Start a fresh property page on every call.
            loadpropertypage = new JCActaPropertyPage();

	        // hasBulkloaderEnabled is not overridden here, so the base class decides which branch
	        // is taken.
	        if (!this.hasBulkloaderEnabled()) {        
	            // Two columns for the loader settings.
	            loadpropertypage.setPropertiesTable(2, LOADERPROPERTIES);
	            
	            // Row 1
	            // Property 1 (col 1) and Property 2 (col 2)
	            loadpropertypage.addPropertyTextElement(LOADERCOMMITSIZE, this.loader_xact_size);
	            // The two-column grid is filled left to right, so the row pairs are commit size
	            // with delete-before-load, parallel loaders with compare column, use-transaction
	            // with transaction id or a blank cell, and bind array size with a blank cell.
	            loadpropertypage.addPropertyTextElement(LOADERDELETEBEFORELOAD, this.getDeleteDataBeforeLoad());
	        
	            // Row 2
	            // Property 1 (col 1) and Property 2 (col 2)
	            loadpropertypage.addPropertyTextElement(LOADERNUMBERPARALLELLOADERS, this.loader_num_parallel_loaders);
	            // loader_compare_column is not declared in this class, so the name resolves to an
	            // inherited field or to the outer table's field.
	            loadpropertypage.addPropertyTextElement(LOADERCOMPARECOLUMN, loader_compare_column);
	        
	            loadpropertypage.addPropertyTextElement(LOADERUSETRANSACTION, this.getTransactionalLoader());
	            if (this.getTransactionalLoader())
	            {
	                loadpropertypage.addPropertyTextElement(LOADERTRANSACTIOID, this.loader_trex_transaction_id);
	            }
	            else
	            {
	                // The placeholder takes the transaction-id cell when no transaction is used,
	                // so the bind array row still starts in the left column.
	                loadpropertypage.addPropertyPlaceholderElement();
	            }
	            // A missing bind array size is shown as "10000"; the stored field itself is not
	            // changed.
	            loadpropertypage.addPropertyTextElement(LOADERMAXBINDARRAY, this.loader_trex_bind_array_size == null ? "10000" : this.loader_trex_bind_array_size);
	            // Fills the right cell of the last row so the two-column table ends on a complete
	            // row.
	            loadpropertypage.addPropertyPlaceholderElement();
	        } else {
	            // Add the bulk loader fields.
	            addBulkloaderPropertyElements(ctx);
	        }
	        
	        return loadpropertypage.getControlRepresentation(ctx);
	    }
	    
	    protected void addBulkloaderPropertyElements(AwContext ctx) {
	        // Adds nothing of its own; the bulk-loader branch renders whatever the base class
	        // provides.
	        super.addBulkloaderPropertyElements(ctx);
	    }
	    
	    /**
	     * True only for exactly "yes"; null or any other value, such as "YES" or "1", gives false.
	     */
	    public boolean getTransactionalLoader() {
	        if (this.loader_use_trex_transaction == null)
	            return false;
	        else
	            return this.loader_use_trex_transaction.equals("yes");
	    }
	}
	
	/**
	 *  Whether this object is a template table.
	 */
	
    public boolean getIsTemplateTable()
    {
    	// Only the exact string "yes" marks a template table; null, "no" or "YES" all give false.
    	return (this.loader_template_table == null) ? 
    			false : (this.loader_template_table.equals("yes") ? true : false);
    }


    
    /*
     * Processes the setattributes
     */
    public void setObjectSpecificSetattributes(String name, String value, Node xmlNode) throws ActaException, DOMException {
        // The names handled in this chain are consumed here and are not passed on to the base
        // class, which receives only the names that reach the final else.
        if (name.equals("connection_port")) {
            this.is_port = value.equals("yes");
        } else if (name.equals("Table_Type")) {
            this.table_type = value;
            // Only these two exact Table_Type values switch the object to a BW loader; other types
            // leave bwLoader as it was.
            if ("BW_TRANSACTION_DATA_TRANSFER".equals(this.table_type) || "BW_MASTER_DATA_TRANSFER".equals(this.table_type)) {
                this.bwLoader = true;
            }
        } else if (name.equals("loader_template_table")) {
            this.loader_template_table = value;
        } else if (name.equals("name")) {
        	// The "name" attribute is kept as the template datastore name and is not forwarded to
        	// the base class.
        	this.template_datastore_name = value;
        } else if (name.equals("loader_compare_column")) {
            this.loader_compare_column = value;
        } else if (name.equals("loader_xact_size")) {
            // Stored as the raw string with no numeric check. It replaces the "5000" default shown
            // on the BW property rows.
            this.loader_xact_size = value;
        } else if (name.equals("ldr_configurations")) {            
        	// Loader configurations where we dynamically create the loader object based on appropriate database
            for (int i=0; i<xmlNode.getChildNodes().getLength(); i++) {
                Node ldrConfigurations = xmlNode.getChildNodes().item(i);
                if (ldrConfigurations.getNodeName().equals("LDRConfigurations")) {
                    
                    for (int j=0; j<ldrConfigurations.getChildNodes().getLength(); j++) {
                        Node ldrConfiguration = ldrConfigurations.getChildNodes().item(j);
                        if (ldrConfiguration.getNodeName().equals("LDRConfiguration")) {

                            NamedNodeMap a = ldrConfiguration.getAttributes();
                            LoaderConfigurations ldr = null;
                            String database_type = getAttributeValue(a, "database_type");
                            String database_version = getAttributeValue(a,"database_version");
                            // A null version gives only the type. For example, type "DB2" with no
                            // version gives "DB2", and with version v gives "DB2 (v)". This string
                            // becomes the title of the configuration's property table.
                            String database_config_name = database_type + (database_version == null ? "" : " ("+database_version+")");
                            
                            // The database type is matched by exact, case-sensitive comparison; an
                            // unmatched type, such as "oracle", falls through to
                            // DefaultConfiguration.
                            if (database_type.equals("Oracle")) {
                                ldr = new OracleConfiguration(database_config_name);
                            } else if (database_type.equals("DB2")) {
                                ldr = new DB2Configuration(database_config_name);
                            } else if (database_type.equals("Informix")) {
                                ldr = new InformixConfiguration(database_config_name);
                            } else if (database_type.equals("Sybase")) {
                                ldr = new SybaseConfiguration(database_config_name);
                            } else if (database_type.equals("Microsoft_SQL_Server")) {
                                ldr = new SQLServerConfiguration(database_config_name);
                            } else if (database_type.equals("SAP_BW")) {
                            	ldr = new SAPBWConfiguration(database_config_name);
                            } else if (database_type.equals("Teradata")) {
                            	ldr = new TeraDataConfiguration(database_config_name);
                            } else if (database_type.equals("TREX")) {
                                ldr = new TREXConfiguration(database_config_name);
                            } else if (database_type.equals("ODBC")) {
                            	// For ODBC loaders, get the database type from the child XML element
                            	for (int k=0; k<ldrConfiguration.getChildNodes().getLength(); k++) {
                    				Node ldrChild = ldrConfiguration.getChildNodes().item(k);
                    				if (ldrChild.getChildNodes() != null &&
                    					ldrChild.getChildNodes().getLength() > 0) {
                    					
                    					if ("odbc_database_type".equals(ldrChild.getNodeName())) {
                    						database_type = ldrChild.getChildNodes().item(0).getNodeValue();
                    					} else if (ldrChild.getNodeName() != null && 
                    								ldrChild.getNodeName().endsWith("version") && !ldrChild.getNodeName().equals("bulkload_version")) {
                    						database_version = ldrChild.getChildNodes().item(0).getNodeValue();
                    					}
                                	}
                            	}
                            	
                            	// Reset the database config name using the odbc loader type
	                            database_config_name = database_type + (database_version == null ? "" : " ("+database_version+")");
                    
	                            if (database_type.equals("HP Neoview")) {
                    				ldr = new NeoviewConfiguration(database_config_name);
	                            } else if (database_type.equals("NETEZZA")) {
                    				ldr = new NetezzaConfiguration(database_config_name);
                    			} else if (database_type.equals("HANA")) {
                                    ldr = new HANAConfiguration(database_config_name);
                                } else {
                    				ldr = new DefaultConfiguration(database_config_name);
                    			}
                            } else {
                                ldr = new DefaultConfiguration(database_config_name);
                            }
                            // The configuration is stored before its values are set. The loop
                            // below changes this same object, so the stored entry ends up filled
                            // in.
                            ldrconfigs.add(ldr);
                                                                                                
                            // Every child element that has content is passed to setValue,
                            // including ones already read above such as odbc_database_type. Only
                            // the first child node's value is used, and empty elements are
                            // skipped.
                            for (int k=0; k<ldrConfiguration.getChildNodes().getLength(); k++) {
                                
                                Node ldrChild = ldrConfiguration.getChildNodes().item(k);
                                try {
                                    if (ldrChild.getChildNodes() != null && ldrChild.getChildNodes().getLength() > 0) {
                                        ldr.setValue(ldrChild.getNodeName(),ldrChild.getChildNodes().item(0).getNodeValue());
                                    }
                                } catch (IllegalAccessException e) {
                                    // A reflective access failure stops parsing of this attribute
                                    // with an ActaException; configurations already added to
                                    // ldrconfigs stay in the list.
                                    throw new ActaException("setting the loader value caused an IllegalAccessException");
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Attribute names not recognized above are handled by the base class.
            super.setObjectSpecificSetattributes(name, value, xmlNode);
        }
    }
        
    
    public void setObjectSpecificUIOptions(String name, String value, Node xmlNode) throws ActaException {
        super.setObjectSpecificUIOptions(name, value, xmlNode);
    }
    
    public String getDatastoreName() {
        // Returns the inherited DatastoreName, not the template datastore name read from the
        // "name" attribute.
        return super.DatastoreName;
    }
    
    public void addPropertyPageElements(AwContext ctx)
    {
      //
      // These are the additions to the table that are displayed 
      // when a user requests the properties for the object.
      //
      
      // Call super class to add basic properties	
      super.addPropertyPageElements(ctx);

      // Form strings from variables.
      String TABLEBASICS = ctx.getMessage("3013037");
      // The basics table is built in a single column: datastore, owner, then table name.
      String DATASTORE = ctx.getMessage("3013038"); 
      String OWNER = ctx.getMessage("3013039");
      String TABLENAME = ctx.getMessage("3013040");
          
      // Add properties
      propertypage.setPropertiesTable(1, TABLEBASICS);
      propertypage.addPropertyTextElement(DATASTORE, this.DatastoreName);
      propertypage.addPropertyTextElement(OWNER, this.OwnerName);
      propertypage.addPropertyTextElement(TABLENAME, this.ObjectName);
      
      // For BW loaders, rows-per-commit and compare-column rows are appended to the same basics
      // table.
      if (this.bwLoader) {  
          String ROWS = ctx.getMessage("3013043");
          String COMPARE = ctx.getMessage("3017274");
          propertypage.addPropertyTextElement(ROWS, this.loader_xact_size);        
          propertypage.addPropertyTextElement(COMPARE, this.loader_compare_column);
      }
      
      // For each of our loader types, generate a new set of property pages.
      for (int i=0; i<ldrconfigs.size(); i++) {
          // The template flag is pushed into each configuration just before it is added, so every
          // entry reflects this table's current template state. Each configuration gets its own
          // table titled with its database name and version.
          LoaderConfigurations l = (LoaderConfigurations)ldrconfigs.get(i);
          l.isTemplateTable(this.getIsTemplateTable());
          propertypage.setPropertiesTable(1, l.getName());
          propertypage.addPropertyElement(l, null);
      }
    }
}
