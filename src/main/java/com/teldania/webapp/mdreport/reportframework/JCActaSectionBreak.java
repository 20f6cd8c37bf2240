/*
 * A report section that only separates neighbouring sections with an HTML line break.
 */
package com.teldania.webapp.mdreport.reportframework;

import com.teldania.util.ActaConnection;
import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.lowagie.text.DocumentException;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.ArrayList;

public class JCActaSectionBreak implements JCActaReportSection
{
	public void PrintReport(PrintWriter out) 
	{
		out.println("<BR>");
	}

	/**
	 * Adds nothing to a PDF document; the break exists only in HTML output.
	 */
	public void PrintReport(
			com.lowagie.text.Document doc,
			com.lowagie.text.Section parent,
			com.teldania.util.ActaConnection conn,
			String reportname,
			AwContext ctx)
			throws DocumentException, IOException, ActaException, SQLException {
	}

	/**
	 * Returns null rather than an empty list when asked for sub-reports.
	 */
	public ArrayList getSubReports(ActaConnection conn, AwContext ctx) throws ActaException, IOException, SQLException
	{
		return null;
	}
}
