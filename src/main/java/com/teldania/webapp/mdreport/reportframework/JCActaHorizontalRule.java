/*
 * A report section that draws a plain horizontal rule. It produces output only for HTML pages. The
 * PDF overload writes nothing, and getSubReports returns null rather than an empty list.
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

public class JCActaHorizontalRule implements JCActaReportSection {
    public void PrintReport(PrintWriter out) {
        out.println("<hr>");
    }
	public void PrintReport(Document doc, Section parent, ActaConnection conn, String reportname, AwContext ctx) throws DocumentException, IOException, ActaException, SQLException {
	}

    public ArrayList getSubReports(ActaConnection conn, AwContext ctx) throws ActaException, IOException, SQLException {
		// Callers get null here, not an empty list, so they must check for null before iterating.
		return null;
	}
}
