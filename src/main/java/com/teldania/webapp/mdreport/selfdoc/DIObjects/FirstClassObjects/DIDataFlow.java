package com.teldania.webapp.mdreport.selfdoc.DIObjects.FirstClassObjects;

import com.teldania.util.ActaConnection;
import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.common.DIBaseReport;
import com.teldania.webapp.mdreport.reportframework.JCActaReportSection;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIFlowWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.IDIObjectParser;
import com.teldania.webapp.mdreport.selfdoc.framework.JCActaPropertyPage;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Section;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

/**
 * Dataflow object whose workspace comes from the DITransforms element. Its four setattribute
 * values appear in a properties section only when at least one differs from its default.
 */
public class DIDataFlow extends DIFirstClassObject implements IDIObjectParser{

	public static final String DIRootName = "DIDataflow";  
	public static final String DICallName = "Dataflow";
	private static final String DISetAttribRunOnce = "run_once";
	private static final String DISetAttribDegree = "Parallelism_degree";
	private static final String DISetAttribUseDBLinks = "use_datastore_links";
	private static final String DISetAttribCacheType = "Cache_type";
	
	
  	/**
  	 * These four defaults mean "nothing to show". Both PrintReport variants skip the whole section
  	 * while all four still hold them.
  	 */
  	private boolean run_once = false;
  	/**
  	 * Kept as text and compared literally with "0", so a value such as "00" counts as set and is
  	 * printed.
  	 */
  	private String degree = "0";
  	private boolean use_db_links = false;
  	private String cache_type = null;
  	  	
  	private DIFlowWorkspace Workspace = null;
 	/**
 	 * Held only from construction until the end of parse. Its one use is building the flow
 	 * workspace from DITransforms.
 	 */
 	private ActaConnection conn = null;
	public DIDataFlow(ActaConnection conn) {
		super();
		DIImage = DIImageDirectory.ImageDataflow;
		this.conn = conn;
	}
 
  	/**
     * completes this object with subobjects if needed
     * <br>
     * an empty workspace is created if the XML representation did not contain one;
     * the connection is only needed while parsing and released afterwards
     * 
     * @param XMLNode the XMLNode describing this object
     * @throws DOMException if this element doesnt correspond to the DOM definition 
     * @throws ActaException if something fails during the parsing
     */
    public void parse(Node XMLNode) throws DOMException,ActaException 
    {
        super.parse(XMLNode);
        // Set after super.parse, so any type assigned there is replaced.
        ObjectType = DIRootName;
        
        // A dataflow without DITransforms still gets an empty workspace, so getWorkspace and
        // getFlowWorkspace do not return null after parse.
        if(Workspace == null)
        	Workspace = new DIFlowWorkspace(this);
        
        // Cleared only after super.parse, because a DITransforms element handled during parsing
        // needs the connection.
        conn = null;
    }
       
  	
  	/**
   * sets specific subobjects that dont have the default generic meaning
   * Some subobjects may need custom processing
   * we need to allow a subclass to do this
   * (result or sql within a step for example)
   * 
   * @param XMLNode the XMLNode for the subobject
   */
  	public void setObjectSpecificElements(Node XMLNode) throws ActaException
  	{
    	String NodeName = XMLNode.getNodeName();  
    	// A second DITransforms element replaces the workspace built from the first one.
    	if(NodeName.equals("DITransforms")) 
    		Workspace = new DIFlowWorkspace(XMLNode.getChildNodes(), this, conn);
    	else
    		super.setObjectSpecificElements(XMLNode);
  	}
  
  /**
   *  Objects can store extra properties that are set via the 
   *  setattribute objectcall
   *
   * @param name the property name to be set
   * @param value the value it should be set to
   */
  public void setObjectSpecificSetattributes(String name, String value, Node xmlNode) throws com.teldania.util.ActaException
  {
    // Only the exact string "yes" turns the flag on. Null or any other value, such as "YES",
    // leaves it false.
    if(name.equals(DIDataFlow.DISetAttribRunOnce))
    {
      if(value == null)
      	run_once = false;
      else
        run_once = value.equals("yes");
    }
    else if (name.equals(DIDataFlow.DISetAttribDegree))
    {
    	// Stored as given, with null meaning the default "0". The report prints it only when it is
    	// not the exact string "0".
    	degree = (value == null) ? "0" : value;
    }
    else if (name.equals(DIDataFlow.DISetAttribUseDBLinks))
    {
    	 if (value == null)
    	      	use_db_links = false;
    	      else
    	        use_db_links = value.equals("yes");
    }
    else if (name.equals(DIDataFlow.DISetAttribCacheType))
    {
    	// Null means not set. Any non-null value, even empty, is printed.
    	cache_type = value;
    }
    else
      super.setObjectSpecificSetattributes(name, value, xmlNode);
  }
  
  /**
   *  Dataflow has no extended UI options
   */
	public void setObjectSpecificUIOptions(String name, String value, Node xmlNode) throws ActaException
	{
		super.setObjectSpecificUIOptions(name, value, xmlNode);
	}
  
	/**
   * retrieves the workspace
   * 
   * @return the Workspace for this object
   */
	  public DIWorkspace getWorkspace()
	  {
	    return Workspace;
	  }
  
	  /**
	     * gets the flow workspace with some predefined functionality
	     * @return the flow workspace for this object
	     */
	    public DIFlowWorkspace getFlowWorkspace()
	    {
	    	// Returns the same object as getWorkspace, with the flow-specific type.
	    	return Workspace;
	    }

    /**
     * builds the section listing the dataflow properties
     */
    public JCActaReportSection getPropertiesSection(final AwContext ctx) 
    {
        return new PropertiesSection(ctx);
    }

    /**
     * Reads the outer object's fields when PrintReport runs, not when the section is created.
     */
    private class PropertiesSection implements JCActaReportSection 
    {
        AwContext ctx = null;
        String OBJECTPROPERTIES,EXECUTE_ONLY_ONCE,DEGREE_OF_PARALELLISM,CACHE_TYPE,USE_DB_LINKS;

        public PropertiesSection(AwContext ctx) 
        {
            this.ctx = ctx;
            // Labels are resolved once from the constructor's context. The context passed to
            // PrintReport does not change them.
            OBJECTPROPERTIES=ctx.getMessage("3013008");
            EXECUTE_ONLY_ONCE=ctx.getMessage("3013009");
            DEGREE_OF_PARALELLISM=ctx.getMessage("3013010");
            USE_DB_LINKS=ctx.getMessage("3017109");
            CACHE_TYPE=ctx.getMessage("3017110");
        }
        
        public void PrintReport(Document doc, Section parent, ActaConnection conn, String reportname, AwContext ctx) 
        throws DocumentException, IOException,ActaException 
        {
                // some basic properties, no properties, no section
                if (!run_once && degree.equals("0") && !use_db_links && cache_type == null)
                    return;

                // Properties
                Paragraph p = new Paragraph(OBJECTPROPERTIES, DIBaseReport.defaultheaderfont2);
                // The header is indented 10 and the entries 20, so the entries sit under the
                // header.
                p.setIndentationLeft(10f);
                parent.add(p);
                Paragraph pp;

                // Flags appear as a bare label because they are printed only when true. Degree and
                // cache type show "label = value".
                if (run_once) {
                    pp = new Paragraph(EXECUTE_ONLY_ONCE, DIBaseReport.defaultfont);
                    pp.setIndentationLeft(20f);
                    parent.add(pp);
                }
                
                if (use_db_links) {
                    pp = new Paragraph(USE_DB_LINKS, DIBaseReport.defaultfont);
                    pp.setIndentationLeft(20f);
                    parent.add(pp);
                }
                
                if (!degree.equals("0")) {
                    pp = new Paragraph(DEGREE_OF_PARALELLISM + " = " + degree, DIBaseReport.defaultfont);
                    pp.setIndentationLeft(20f);
                    parent.add(pp);
                }

                if (cache_type != null) {
                    pp = new Paragraph(CACHE_TYPE + " = " + cache_type, DIBaseReport.defaultfont);
                    pp.setIndentationLeft(20f);
                    parent.add(pp);
                }
        }

        public ArrayList getSubReports(ActaConnection conn, AwContext ctx) throws ActaException, IOException 
        {
            // This section has no nested reports.
            return null;
        }

		/**
		 * HTML counterpart of the PDF output. It uses the same skip test and entry order so both
		 * formats agree.
		 */
		public void PrintReport(PrintWriter out) 
		{
			// some basic properties, no properties, no section
            if (!run_once && degree.equals("0") && !use_db_links && cache_type == null)
                return;
        
            JCActaPropertyPage page = new JCActaPropertyPage();
            page.setPropertiesTable(1, OBJECTPROPERTIES);

            if (run_once) {
                // The flag passed here is always true, since this branch runs only when it is set.
                page.addPropertyTextElement(EXECUTE_ONLY_ONCE, run_once);
            }
            
            if (use_db_links) {
                page.addPropertyTextElement(USE_DB_LINKS, use_db_links);
            }

            if (!degree.equals("0")) {
                page.addPropertyTextElement(DEGREE_OF_PARALELLISM, degree);
            }

            if (cache_type != null) {
                page.addPropertyTextElement(CACHE_TYPE, cache_type);
            }
            out.print(page.getControlRepresentation(ctx));
			
		}
    }

    public boolean getPrintVariables(AwContext ctx)
    {
    	// Only checks that the request parameter is present. Its value is ignored, so even an
    	// empty value turns the option on.
    	return ctx.getParameterValue("df_variables")!=null;
    }
    
    public boolean getPrintProperties(AwContext ctx)
    {
    	return ctx.getParameterValue("df_properties")!=null;
    }

    public boolean getPrintImage(AwContext ctx)
    {
    	return ctx.getParameterValue("df_image")!=null;
    }

    public boolean getPrintTableUsage(AwContext ctx)
    {
    	return ctx.getParameterValue("df_tableusage")!=null;
    }
    
}
