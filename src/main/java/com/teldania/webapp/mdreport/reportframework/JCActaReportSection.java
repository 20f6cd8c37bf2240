/*
 * Defines the contract every report section meets. A section can render itself as HTML to a
 * PrintWriter, render into a PDF document under a parent section, and report its sub-reports. The
 * shown implementations leave the PDF method empty and return null from getSubReports.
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

import org.w3c.dom.DOMException;

/**<pre>JCActaReportSection is an interface that defines behavior of all the other sections. (JCActaReportPage, JCActaSimpleTable, JCActaTreeSection etc.)</pre>*/
public interface JCActaReportSection {
    /**
     * The HTML rendering path, which writes markup straight to the writer.
     */
    void PrintReport(PrintWriter out) throws ActaException, SQLException, DOMException;
	/**
	 * The PDF rendering path, which receives the iText Document, the parent Section, a connection,
	 * the report name and the context.
	 */
	public void PrintReport(Document doc, Section parent, ActaConnection conn, String reportname, AwContext ctx) throws DocumentException, IOException, ActaException, SQLException ;
	/**
	 * Implementations may return null rather than an empty list, so callers must check for null.
	 */
	public ArrayList getSubReports(ActaConnection conn, AwContext ctx) throws ActaException, IOException, SQLException ;
}
