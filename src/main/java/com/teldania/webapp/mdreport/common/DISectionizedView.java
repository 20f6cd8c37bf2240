/*
 * A view that passes all of its output to one JCActaGenericSection given at construction. HTML
 * drawing, document printing and subreport collection each delegate straight to that section.
 */
package com.teldania.webapp.mdreport.common;

import com.teldania.util.ActaConnection;
import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.reportframework.JCActaGenericSection;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Section;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.ArrayList;

import org.w3c.dom.DOMException;

public class DISectionizedView extends DIView {

	/**
	 * Set only by the constructors; if it is null, each delegating method throws
	 * NullPointerException.
	 */
	private JCActaGenericSection report;
	/** 
	 * {@link DIView#DIView(String, String, AwContext) }
	 * @see DIView#DIView(String, String, AwContext)   
	 */
	public DISectionizedView(String name, String link, AwContext context, JCActaGenericSection report) {
		super(name, link, context);
		this.report = report;
	} 
	public DISectionizedView(String name,  AwContext context, JCActaGenericSection report, String[] parameters) {
		super(name, context,parameters);
		this.report = report;
	}
	 

	/** 
	 * Draws the view
	 */
	protected void drawView(PrintWriter out) throws com.teldania.util.ActaException, org.w3c.dom.DOMException, java.sql.SQLException {
		 report.PrintReport(out);
	}
	public JCActaGenericSection getReport() {
		return report;
	}
	
    public void PrintReport(Document doc, 
					Section parent, 
					ActaConnection conn, 
					String reportname,  
					AwContext ctx
					) throws DocumentException, IOException, ActaException, java.sql.SQLException  {
    	report.PrintReport(doc, parent, conn, reportname, ctx);
    }

	/**
	 * Returns whatever the wrapped section returns, null included; DIViewController merges these
	 * lists across views.
	 */
	public ArrayList getSubReports(ActaConnection conn, AwContext ctx) throws com.teldania.util.ActaException, java.io.IOException, java.sql.SQLException  {
		return report.getSubReports(conn, ctx);
	}

	public static String getUserPermissionName() {
		return "USER_PERMISSIONS_ALL";
	}
}
