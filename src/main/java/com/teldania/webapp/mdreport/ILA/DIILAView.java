/*
 * Abstract view that leaves the main drawing area empty and, after it, renders a collapsible
 * attributes panel from the DIOverview a subclass returns from getPostView. Whether the panel is
 * open comes from the MAIN_CONTENT_DIV cookie. The constructor and drawPostView both read it, so
 * the view height, the main div class, the icon, its label and the panel's display style all
 * agree.
 */
package com.teldania.webapp.mdreport.ILA;

import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.AwWebMetaDataContext;
import com.teldania.webapp.mdreport.common.DIFrame;
import com.teldania.webapp.mdreport.common.DIView;
import com.teldania.webapp.mdreport.reportframework.JCActaReportSection;

import java.io.PrintWriter;
import java.sql.SQLException;

import org.w3c.dom.DOMException;

abstract public class DIILAView extends DIView {
    /**
     * Name of the JavaScript function the icon's onclick calls with the section code; subclasses
     * may assign another name.
     */
    protected String handleCollapseEvent = "handleWindowEvent";

    /**
     * Empty, so this class draws nothing in the main area; its output comes from drawPostView.
     */
    @Override
    protected void drawView(PrintWriter out) throws ActaException, DOMException, SQLException {
    }
	
	/**
     * Provide a link to the parent frame
     * 
     * @param parent
     */
    @Override
	public void setFrame(DIFrame parent) {
        super.setFrame(parent);
    }
	
	/**
	 * Field initializers run right after super returns, so this value is already set when the
	 * constructor subtracts it.
	 */
	protected int propertiesViewHeight = 90;//the propertiesViewHeight is variable.
	
	public DIILAView(String name, String link, AwContext ctx) {
		super(name, link, ctx);
		// With the panel open, the panel's height is taken from the view, e.g. a height of 500
		// becomes 410.
		if(isAttibuteViewVisible())
			setViewHeight(getViewHeight() - propertiesViewHeight);
        this.setEnablePostview(true);
        // The open panel gets the "min" main div class and the closed panel the "max" one.
        boolean visibility = isAttibuteViewVisible();
        if(visibility)
            this._mainDivClass = "main_div_min_fixed";
        else
            this._mainDivClass = "main_div_max_fixed";
	}
	
    /**
     * Returning null suppresses the whole attributes panel.
     */
    abstract protected DIOverview getPostView() throws ActaException;
	
    /*
	 * Display the contents of PostView
	 * @see com.teldania.webapp.mdreport.common.DIView#drawPostView(java.io.PrintWriter)
	 */
	 protected void drawPostView(PrintWriter out) throws ActaException,DOMException,SQLException{
				DIOverview pvs = getPostView();
				// No overview means no markup at all, not even the end marker div.
				if(pvs==null)return;
				AwContext context = getContext();
				String minimizeLabel = context.getMessage("3012611");
				String maximizeLabel = context.getMessage("3012625");
				// The icon's title and alt text use the first message when the panel is open and
				// the second when it is closed.
				String minMaxLabel = isAttibuteViewVisible() ? minimizeLabel : maximizeLabel;

				String sectioncode = "ILATTRIBUTES";
				out.println("<div id=\"ATTRIBUTES_DIV\" class=\"attributes_div_" +sectioncode+"\">");
				out.println("<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" ><tr CLASS=\"standardTable_header_bold\" >");
				out.print("<td class=\"sectionTitle\">");
				out.print(pvs.getOverviewLabel());
				out.println("</td><td>");
				// print (-)image
				out.print("<img ID=\"EXPAND_COLLAPSE_IMAGE\" title =\""
					+ minMaxLabel
					+ "\" align=\"middle\" alt =\""
					+ minMaxLabel
					+ "\" src=\"../images/"
					+ (isAttibuteViewVisible() ? "collapse_down.gif" : "expand_up.gif")
					+ "\" border=\"0\" onmouseout=\"expandCollapseMouseOut('EXPAND_COLLAPSE_IMAGE')\" onmouseover=\"expandCollapseMouseOver('EXPAND_COLLAPSE_IMAGE')\" onclick=\"javascript:"
					+ handleCollapseEvent + "('" + sectioncode + "');\">");
				out.println("</td></tr><tr><td colspan=2>");
				// A closed panel is still written out, only hidden with display none, so the
				// client script can show it without a reload.
				out.print("<div id=\"COLLAPSE_" + sectioncode + "\" class=\"collapse\" style=\"display: " + (!isAttibuteViewVisible() ? "none" : "block") + "\">");
				// get collaped contents
				JCActaReportSection pSection = pvs.getOverviewContents(2);
				if(pSection!=null)
					pSection.PrintReport(out);
				out.println("</div></td></tr></table>");
				out.println("</div>");
				out.println("<div id =\"ATTRIBUTES_DIV_END\"></div>");
		}

    // Get filter pane visibility from cookie.
    // Unless the cookie says "max", the filter pane is hidden by default.
    protected boolean isAttibuteViewVisible() {
        // Any context that is not an AwWebMetaDataContext leaves this null, so such views always
        // start with the panel hidden.
        String visibility = null;
        AwContext context = getContext();
        if (context instanceof AwWebMetaDataContext) {
            visibility = ((AwWebMetaDataContext)context).getCookie("MAIN_CONTENT_DIV");
        }
        // Comparing from the literal keeps a missing cookie from throwing and yields false.
        if("max".equals(visibility))
            return true;
        return false;
    }

}
