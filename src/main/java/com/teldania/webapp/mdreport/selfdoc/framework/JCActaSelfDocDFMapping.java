package com.teldania.webapp.mdreport.selfdoc.framework;

import com.teldania.util.ActaConnection;
import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.common.DIBaseReport;
import com.teldania.webapp.mdreport.common.DIView;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIFlowWorkspace;
import com.teldania.webapp.mdreport.selfdocservlet.JSSelfDocScreenShot;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Section;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * This class is used in the generation of the schema mapping
 * of the end points contained in a data flow workspace.<br>
 * Extends the generic document information available for generating
 * the desired output from SelfDoc.
 *  
 */
// =============================================================================
public class JCActaSelfDocDFMapping extends DIView
{
    /**
     * Workspace that supplies the end points and the expansion state used for every schema.
     */
    private DIFlowWorkspace ws;

    /**
     * Create a link to the available objects in the Self-Doc repository
     *
     * @param ws   Current workspace
     * @param conn ACTA connection data to the associated repository
     * @param ctx  Context for messages and parameters
     */
    public JCActaSelfDocDFMapping(DIFlowWorkspace ws, ActaConnection conn, AwContext ctx) throws SQLException, ActaException
    {
        // The same message key serves as the view title and as the PDF heading in PrintReport.
        super(ctx.getMessage("3015188"), ctx);
        this.ws = ws;
    } // End public JCActaSelfDocDFMapping() ---------------------------------


    /**
     * Get the list of parameters used for links of this view.
     */
    @Override
    public String[] getViewLinkParameters()
    {
        // Links from this view reuse the parameter list of the screenshot servlet.
        return JSSelfDocScreenShot.parameters;
    } // End public String[] getViewLinkParameters() -------------------------


    /**
     * Write the default schema of each end point of the workspace.
     */
    @Override
    protected void drawView(PrintWriter out) throws ActaException
    {
        for (int e = 0; e < ws.getEndPointsSize(); e++)
        {
            // Each end point's default schema is written in index order. The workspace's expanded
            // steps are passed so the output follows its expansion state.
            out.println(ws.getEndPoint(e).getDefaultSchema().toString(ws.getWFStepsExpanded()));
        }
    } // End protected void drawView() ---------------------------------------


    /**
     * Show the data flow mapping in the SelfDoc report
     *
     * @param doc        Document to be printed as part of the SelfDoc report
     * @param parent     Preceding information in the generated report
     * @param conn       ACTA connection data to the associated repository
     * @param reportname Identification of the SelfDoc report
     * @param ctx        Basis for determination of report properties
     */
    @Override
    public void PrintReport(Document doc, Section parent, ActaConnection conn, String reportname, AwContext ctx) throws DocumentException, IOException, ActaException
    {
		// Any non-null value, even an empty one, enables this section.
		if(ctx.getParameterValue("df_mapping")!=null)
		{
			// A blank line separates the heading from what precedes it. The heading is indented by
			// 10.
			parent.add(Chunk.NEWLINE);
			Paragraph para = new Paragraph(ctx.getMessage("3015188"), DIBaseReport.defaultheaderfont2);
			para.setIndentationLeft(10);
			parent.add(para);
			// Iterate over the end points within the designated workspace
			//----------------------------------------------------------------------------------

				for (int e = 0; e < ws.getEndPointsSize(); e++)
				{
					// Each schema appends its own content to parent.
					ws.getEndPoint(e).getDefaultSchema().PrintReport(doc, parent, reportname, ctx, ws.getWFStepsExpanded());
				}
		}
    } // End public void PrintReport() ---------------------------------------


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
    } // End public ArrayList getSubReports() ---------------------------------

    
	/**
     * Return the type of user permission required to generate the view, given the source object
     * @return static String
     */
    public static String getUserPermissionName() {  	
    	// Generating this view requires the permission name "USER_PERMISSIONS_ALL".
    	return "USER_PERMISSIONS_ALL";
    }
    
} // End public class JCActaSelfDocDFMapping ===================================
