/*
 * Keeps an ordered list of views for one frame and renders them as a tab strip in an HTML table,
 * followed by the active view's body. The active view comes from the ACTIVE_VIEW request
 * parameter, then the ACTIVE_VIEW cookie, and otherwise defaults to the first view; a matched name
 * is saved back to the cookie. Document output prints every view, not just the active one, and
 * merges the subreports of all views. Views must be added before rendering or init, since the
 * fallback reads index 0.
 */
package com.teldania.webapp.mdreport.common;

import com.teldania.util.ActaConnection;
import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.util.Security;
import com.teldania.webapp.mdreport.AwWebMetaDataContext;
import com.teldania.webapp.mdreport.helper.ActaLogger;
import com.teldania.webapp.mdreport.reportframework.JCActaApplication;
import com.teldania.webapp.mdreport.reportframework.JCActaGenericSection;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Section;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Controller for views; prints them as tabs and shows the active one.
 **/

public class DIViewController extends JCActaGenericSection {

    /**
     * List order is the tab order; with no views, the fallback in getActiveView throws
     * IndexOutOfBoundsException.
     */
    private ArrayList views = new ArrayList();
    private DIFrame parent = null;
    /**
     * CSS class of the table cell that holds the active view's body.
     */
    protected String _mainControllerClass = "viewcontrollermain";
    public static final String HISTORY = "HISTORY";
    public static final String TASK = "TASK";
    
	public DIViewController( DIFrame dIMainFrame ) {
		parent = dIMainFrame;  
	}
   
   	public void setMainControllerClass(String c) {_mainControllerClass = c;}

    public void PrintReport(PrintWriter out) {
    	DIView activeView = getActiveView();
    	if (activeView != null )
    		out.println("<span nowrap class=viewContext>"+activeView.getViewContext()+"</span>");
		out.println("<table class=\"viewcontrollerarea\" style=\"height:1\"><COLGROUP><COL width=\"100%\"/></COLGROUP>");
		out.println("<tr><td class=viewcontrollerheaderspacer></td></tr>");
		out.println("<tr><td class=viewcontrollerheadertabarea>");
		out.println("<table class=viewcontrollertabs>");
		out.println("<tr class=viewcontrollertabs>");
		// Requires the frame's context to be an AwWebMetaDataContext; its enterprise session
		// decides which tabs may be shown.
		IEnterpriseSession es = ((AwWebMetaDataContext)parent.getContext()).getEnterpriseSession();
		for (int i = 0; i < views.size(); i++)     
		{    
			DIView view = (DIView)views.get(i);
				// Tabs are matched by reference. Other views appear only if viewing is allowed,
				// while the active view's tab is always drawn in the selected style without a
				// permission check.
				if (activeView != view ) {  
					if (view.isViewingAllowed(es))  
					{
						out.println("<td class=viewcontrollertabs><img border=0  src=\"../images/tab_nonsel_left.gif\"></td>");
						out.println(
								"<td class=\"unselectedTab\" nowrap background=\"../images/tab_nonsel_center.gif\">");
						out.println("<a class=\"unselectedTab\"  "+
								"href=\"" + view.getViewLink(view.getViewName()) + 
								"\">" + view.getViewName() + 
								"</a></td>");
						out.println("<td class=viewcontrollertabs>"+
								"<img border=0  src=\"../images/tab_nonsel_right.gif\"></td>");
							}
				} else {
					out.println("<td class=viewcontrollertabs><img border=0  src=\"../images/tab_sel_left.gif\"></td>");
					out.println(
							"<td class=\"selectedTab\" nowrap background=\"../images/tab_sel_center.gif\" >");
					out.println("<a class=\"selectedTab\"  "+
							"href=\"" + view.getViewLink(view.getViewName()) + 
							"\">" + view.getViewName() + 
							"</a></td>");
					out.println("<td class=viewcontrollertabs>"+
							"<img border=0  src=\"../images/tab_sel_right.gif\"></td>");
					}
		}
		out.println("</tr></table></td></tr>");
		out.println("<tr bgcolor=\"#7997CD\" >");
		out.println("<td height=\"2px\" class=\"viewfont\" VALIGN=CENTER width=\"100%\">");
		out.println("</td>");
		
        // Both branches open the same body cell; only an active view fills it.
        if (activeView != null)
        {
			out.println("</tr><tr><td CLASS=" + _mainControllerClass + ">");        	
        	activeView.PrintReport(out);
        } else out.println("</tr><tr><td CLASS=" + _mainControllerClass + ">");
		out.println("</td></tr>");
		out.println("</table>");  
	}

    public DIView getActiveView() {
		String activeView =null;
		AwContext context = parent.getContext();
		if( context != null){
			activeView = context.getParameterValue("ACTIVE_VIEW");
			// The request parameter wins, and the cookie is read only when the parameter is
			// missing or empty and the context is a web context.
			if((activeView == null || activeView.length() == 0) && 
			context instanceof AwWebMetaDataContext){ 
				AwWebMetaDataContext webContext = (AwWebMetaDataContext)context;
				activeView = webContext.getCookie("ACTIVE_VIEW");
			}
		}

		if(activeView == null || activeView.length() == 0)
			return ((DIView)views.get(0)); 
			
		// The value is unescaped before an exact, case-sensitive comparison with each view name.
		activeView = com.teldania.util.Security.convert_back_escape_ch(activeView);	
		for(int i = 0; i<views.size(); i++){
				if (activeView.equals(((DIView)views.get(i)).getViewName())){
					DIView view = (DIView)views.get(i);
					// Storing the choice lets later requests without the parameter reopen the same
					// view; if setting the cookie fails, the error is logged and the view is still
					// returned.
					if(context instanceof AwWebMetaDataContext){ 
						try{
							AwWebMetaDataContext webContext = (AwWebMetaDataContext)context;
							webContext.setCookie("ACTIVE_VIEW", view.getViewName());
						}catch(Exception ex){
							String errorMsg = context.getMessage("3017297", ex.getLocalizedMessage());
							JCActaApplication.getApplication().getLogger().log(ActaLogger.ERROR, errorMsg);
						}
					}
					return view;  
				} 
		
		}

		// An unknown name falls back to the first view, and the cookie is left unchanged.
		return ((DIView)views.get(0));
	}
	
	/**
	 * Add view to the view structure. This methods is synchronized in implementation.
	 *@param view The view object
	 */
	public synchronized void addView(DIView view){
		// The frame is attached before the view is stored, so every listed view refers to this
		// controller's frame.
		view.setFrame(parent);
		views.add(view);
	}
	
	/**
		* Initializes the active view.
	*/
	public void init() {
		// Only the active view is initialized, not the other tabs.
		DIView view =  getActiveView();
		if (view != null)
			view.init();
	}
	public void PrintReport(Document doc, 
								Section parent, 
								ActaConnection conn, 
								String reportname,  
								AwContext ctx) throws DocumentException, IOException, ActaException, java.sql.SQLException {
		// Every view is printed in list order, regardless of which is active or of viewing
		// permissions.
		for (int i = 0; i < views.size(); i++)
		{
			DIView view = (DIView)views.get(i);
			view.PrintReport(doc, parent, 
						 conn, 
						 reportname,
						 ctx
						 );
		}
	}
	
	public ArrayList getSubReports(ActaConnection conn, AwContext ctx) throws ActaException, IOException, java.sql.SQLException 
	{
		// The first non-null list becomes the accumulator itself, and later lists are appended
		// into it. Views returning null, [a], [b] give the second view's list holding [a, b]; with
		// no views, or only nulls, the result is null.
		ArrayList allsubreports = null;
		for (int i = 0; i < views.size(); i++)
		{
			DIView view = (DIView)views.get(i);
			ArrayList subreports = view.getSubReports(conn, ctx); 
			if (allsubreports == null)
			{ // first time around
				allsubreports = subreports;
			} else 
			 if (subreports!=null)
			{
				allsubreports.addAll(subreports);
			}
		}
		return allsubreports;
	}
}
