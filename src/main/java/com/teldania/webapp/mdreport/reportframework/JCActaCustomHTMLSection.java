/*
 * Holds a raw HTML string and writes it unchanged into the HTML report; it adds nothing to PDF
 * output and reports no subreports.
 */
package com.teldania.webapp.mdreport.reportframework;

import com.teldania.util.ActaConnection;
import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Section;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.ArrayList;

public class JCActaCustomHTMLSection implements JCActaReportSection {

	private String html_text;

	public JCActaCustomHTMLSection() {
	}

	public JCActaCustomHTMLSection(String text) {
		html_text = text;
	}


	public void PrintReport(PrintWriter out) {
		// The text is printed as given, without escaping; if nothing was set, println writes the
		// word null.
		out.println(html_text);
	}

	/**
	 * Left empty, so this section does not appear in the PDF document.
	 */
	public void PrintReport(Document doc, Section parent, ActaConnection conn, String reportname,AwContext context) throws DocumentException, IOException , ActaException , SQLException {}

	public ArrayList getSubReports(ActaConnection conn, AwContext context) throws ActaException , IOException , SQLException
	{
		return null;
	}

	public void set_HTML (String HTML_string)
	{
		html_text = HTML_string;
	}

}
