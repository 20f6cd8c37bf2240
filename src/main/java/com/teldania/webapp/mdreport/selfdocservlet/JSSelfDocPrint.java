/*
 * Servlet that shows the print-settings page and holds the parameter and cookie names that the
 * page shares. doPostSafe requires PAGETO, builds a DIBaseReport whose form action is that
 * address, adds a JCSelfDocPrintPage view and passes the report to doPostSafe2 for output. The
 * constants below are the form field names that JCSelfDocPrintPage reads back from cookies.
 */
package com.teldania.webapp.mdreport.selfdocservlet;

import com.teldania.util.ActaConnection;
import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.common.DIBaseReport;
import com.teldania.webapp.mdreport.common.DIFrame;
import com.teldania.webapp.mdreport.selfdoc.framework.JSActaSelfDocHttpServlet;
import com.sap.dataservices.boe.plugin.desktop.dataservices.CeDataServicesRightID;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class JSSelfDocPrint extends JSActaSelfDocHttpServlet 
{
	public static final String ServletName="JSSelfDocPrint";
	public static final String PRINT="PRINT";
	public static final String PDF="PDF";
	/**
	 * The value is "MS Word" and serves as both radio value and label; the page treats any PRINT
	 * value other than PDF as this one.
	 */
	public static final String RTF="MS Word";

	public static final String job_image="job_image";
	public static final String job_tableusage="job_tableusage";
	public static final String job_variables="job_variables";
	public static final String wf_image="wf_image";
	public static final String wf_tableusage="wf_tableusage";
	public static final String wf_properties="wf_properties";
	public static final String wf_variables="wf_variables";
	public static final String df_image="df_image";
	public static final String df_tableusage="df_tableusage";
	public static final String df_mapping="df_mapping";
	public static final String df_properties="df_properties";
	public static final String df_variables="df_variables";

	/**
	 * PRINT followed by the 12 section names, grouped job (3), workflow (4) and dataflow (5).
	 */
	public static final String[] printparameters={PRINT,job_image,job_tableusage,job_variables,wf_image,wf_tableusage,wf_properties,wf_variables,
	df_image,df_tableusage,df_mapping,df_properties,df_variables};
	private static final String[] parameters={"PAGETO"};

	public JSSelfDocPrint()
	{
	}
	public final static String getURL(String pageto)
	{
		// PAGETO carries the URL-encoded address of the page to print, which becomes the form's
		// action, as in DIMainFrame's print link.
		return ServletName+"?"+parameters[0]+"="+pageto;
	}
	public static String getFrameName(AwContext context)
	{
		return context.getMessage("3015213");
	}

	public void doPostSafe(HttpServletRequest req, HttpServletResponse res, ActaConnection connection, AwContext context)
		throws ServletException, IOException, ActaException, Exception
	{
		String pageTo=req.getParameter(parameters[0]);
		// A request without PAGETO fails with an ActaException before any page is built.
		if(pageTo==null)
			throw new ActaException("URL Parameter "+parameters[0]+" was not provided");

		if(req.getParameter(parameters[0])!=null)
		{
			// The report's title uses the same message key as the view and the frame name, while
			// setReportName uses a different key.
			DIBaseReport arp = new DIBaseReport(context.getMessage("3015213"),context,new DIFrame("Print",context));
			arp.setAction(pageTo);
			arp.setReportName(context.getMessage("3015193"));

			JCSelfDocPrintPage sf=new JCSelfDocPrintPage(context);
			arp.addView(sf);

			doPostSafe2(arp,req,res,connection,context);
		}
	}

	/**
	 * The access right that JSActaSelfDocHttpServlet checks for this servlet.
	 */
	protected int getRightId()
	{
		return CeDataServicesRightID.VIEWMODULEDOC;
	}

}
