package com.teldania.webapp.mdreport.selfdoc.framework;

import com.teldania.util.ActaConnection;
import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.common.DIBaseReport;
import com.teldania.webapp.mdreport.common.DIView;
import com.teldania.webapp.mdreport.metadatareports.JCActaFactory;
import com.teldania.webapp.mdreport.reportframework.JCActaGeneralData;
import com.teldania.webapp.mdreport.reportframework.JCActaHTMLTable;
import com.teldania.webapp.mdreport.reportframework.JCActaRowCell;
import com.teldania.webapp.mdreport.reportframework.JCActaTableRow;
import com.teldania.webapp.mdreport.selfdocservlet.JSSelfDocScreenShot;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Section;
import com.sap.dataservices.pjs.service.AutoDocInfoHelper;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * This class displays the information concerning the current usage 
 * of tables by a given object.<br>
 * Create a table per datastore to describe the use of its tables.
 * 
 */
// =============================================================================
public class JCActaSelfDocTableUsage extends DIView
{
    /**
     * Used by drawView only. PrintReport works with the connection passed to it.
     */
    private ActaConnection conn;
    private String objectname;
    private String objecttype;

	@Override
	public String[] getViewLinkParameters() {
		return JSSelfDocScreenShot.parameters;		
	}	

	
	/**
     * Retrieve information concerning the object in question
     *
     * @param objectname Name of the object as described in the metadata
     * @param objecttype The type descriptor for the object to be examined
     * @param conn       ACTA connection data to the associated repository
     * @param ctx        Basis for determination of report properties
     */
    public JCActaSelfDocTableUsage(String objectname, String objecttype, ActaConnection conn, AwContext ctx)
    {
        super(ctx.getMessage("3015186"), ctx);
    	this.conn = conn;
        this.objectname = objectname;
        this.objecttype = objecttype;
    }


    /**
     * Builds one two-column table for a datastore, with the table named after it. Both cells take
     * half the width, and the 2 given to setData matches the two cells of the row template.
     */
    private JCActaHTMLTable buildTable(String ds_name, ArrayList<String> data) {
        JCActaHTMLTable table = new JCActaHTMLTable(ds_name);

        JCActaTableRow bodyRow = (JCActaTableRow) JCActaFactory.getObject("tableRow");
        
        JCActaRowCell bodyCell = (JCActaRowCell)JCActaFactory.getObject("bodyCell");
        bodyCell.addProperty("width=50%");
        
        JCActaRowCell usageCell = (JCActaRowCell)JCActaFactory.getObject("bodyCell");
        usageCell.addProperty("width=50%");

        bodyRow.addCell(bodyCell);
        bodyRow.addCell(usageCell);
        table.setDataRow(bodyRow);
        // Alternating colours make long usage lists easier to read.
        table.setAlternatingRowColor(true);
        
        JCActaGeneralData ds = new JCActaGeneralData();
        ds.setData(data, 2);
        table.setDatasource(ds);
        return table;
    }
    
	/**
     * Print the table usage, one table per datastore in name order
     *
     * @param out Print writer for these characteristics 
     */
    @Override
    protected void drawView(PrintWriter out) throws ActaException
    {
        // Find the table usage data
        //----------------------------------
        HashMap<String, ArrayList<String>> datastores = AutoDocInfoHelper.getTableUsage(conn.getEnterpriseSession(), conn.getDSRepository().getName(), objectname, objecttype);
        
        // The keys are copied and sorted so the HTML lists datastores by name, since HashMap order
        // is unspecified.
        List<String> ds_names = new ArrayList<String>(datastores.keySet());
        Collections.sort(ds_names);
        
        for (Iterator iDatastore = ds_names.iterator(); iDatastore.hasNext(); ) {
        	String ds_name = (String) iDatastore.next();
        	
	        // A line break separates consecutive tables.
	        out.println("<BR>");
	
	        JCActaHTMLTable table = buildTable(ds_name, datastores.get(ds_name));
	        table.PrintReport(out);
        }
    }

    
    /**
     * Proceed to the generation of the SelfDoc report
     *
     * @param doc        Document object to be printed
     * @param parent     Preceding information in the generated report
     * @param conn       ACTA connection data to the associated repository
     * @param reportname Identification of the SelfDoc report
     * @param ctx        Basis for determination of report properties
     */
    @Override
    public void PrintReport(Document doc, Section parent, ActaConnection conn, String reportname, AwContext ctx)
            throws DocumentException, IOException, ActaException, SQLException
    {
		// Proceed if and only if the table usage is requested
		// for the type of the object
		//---------------------------------------------
		if(("DIDataflow".equals(objecttype) && ctx.getParameterValue("df_tableusage") != null) || 
		   (("DIJob".equals(objecttype) && ctx.getParameterValue("job_tableusage") != null) || 
		   (("DIWorkflow".equals(objecttype) && ctx.getParameterValue("wf_tableusage") != null)))) {
		    
	    	// This is reached only when the flag matching objecttype is present (df_tableusage,
	    	// job_tableusage or wf_tableusage). Other object types add nothing.
	    	Paragraph para = new Paragraph(ctx.getMessage("3015186"), DIBaseReport.defaultheaderfont2);
	        para.setIndentationLeft(10);
	
	        // The usage is queried again here, through the connection given to this method.
	        HashMap<String, ArrayList<String>> datastores = AutoDocInfoHelper.getTableUsage(conn.getEnterpriseSession(), conn.getDSRepository().getName(), objectname, objecttype);
	
	        // Write the necessary information to the output document
	        //----------------------------------------------------
	        if (datastores != null && !datastores.isEmpty()) {
                // The heading is added only when at least one datastore is found. An empty or null
                // result leaves parent unchanged.
                parent.add(para);
                parent.add(Chunk.NEWLINE);

	            // These keys are not sorted, so the datastore order follows HashMap iteration and
	            // can differ from the HTML view.
	            Iterator<String> ds_names = datastores.keySet().iterator();
	            while(ds_names.hasNext()) {
	                String ds_name = ds_names.next();
	                JCActaHTMLTable table = buildTable(ds_name, datastores.get(ds_name));
	                table.enablePrinting(true);
	                table.PrintReport(doc, parent, conn, reportname, ctx);
	            }
            }
		}
    }


    /**
     * This view has no sub-reports.
     *
     * @return null
     */
    @Override
    public ArrayList getSubReports(ActaConnection conn, AwContext ctx)
    {
        // Returns null, not an empty list, so callers must check for null.
        return null;
    }


    /**
	 * Return the type of user permission required to generate the view, given the source object
	 * @return  java.lang.String
	 */
	public static String getUserPermissionName()
	{ 
		return "USER_PERMISSIONS_ALL";
		
	}
	
}  // End  public class JCActaSelfDocTableUsage =================================
