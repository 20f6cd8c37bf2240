/*
 * Combines report sections into one report, keeping plain sections and SectionProperties wrappers
 * together in one ordered Vector. In HTML output, a wrapped section can get a titled header table
 * with a collapse toggle, and its starting state comes from a COLLAPSE_<sectioncode> cookie. In
 * PDF output, wrapped sections are skipped unless printit is set. getSubReports walks the same
 * list and merges each section's subreports. The Vector is created on the first AddSection, so
 * each traversal returns early while it is still null.
 */
package com.teldania.webapp.mdreport.reportframework;

import com.teldania.util.ActaConnection;
import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.AwWebMetaDataContext;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Section;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

import org.w3c.dom.DOMException;

public class JCActaGenericSection implements JCActaReportSection 
{

	/**
	 * Holds JCActaReportSection and SectionProperties objects mixed together; each traversal
	 * checks the type of every element.
	 */
	protected Vector reportSections = null;

	/**
	 * One field shared by all sections. Each titled AddSection overwrites it, so every collapsible
	 * header prints the text chosen for the most recently added titled section.
	 */
	private String imageLabel = null;

	/**
	 * Display settings for one wrapped section. It is a non-static inner class, so each instance
	 * belongs to an enclosing JCActaGenericSection.
	 */
	public class SectionProperties
	{
		public SectionProperties(JCActaReportSection reportSection,String sectionname,String icon,boolean collapseable,boolean showheader,String sectioncode,boolean printit) {
			section = reportSection;
			SectionName = sectionname;
			IconURL = icon;
			this.collapseable = collapseable;
			this.showheader = showheader;
			this.sectioncode = sectioncode;
			this.printit = printit;
		}
		/**
		 * Leaves collapseable and showheader true, collapsed and printit false, and the name, icon
		 * and code null.
		 */
		public SectionProperties(JCActaReportSection reportSection) {
			section = reportSection;
		}

		public String SectionName = null;
		public String IconURL = null;
		public JCActaReportSection section;
		public boolean collapseable = true;
		public boolean collapsed = false;
		public boolean showheader = true;
		public String sectioncode;
		public boolean printit;
	}

	/**
		Adds a section that is printed.
	*/
	public void AddSection(JCActaReportSection reportSection) {
		if(reportSections == null)
			reportSections = new Vector();
		this.reportSections.add(reportSection);
	}

	/**
	 * Adds a section that is printed on the screen.
	 * Sections that are added with this method have a special
	 * view header.
	 * @param reportSection A report secion to be added.
	 * @param sectionname the name that is dislayed as a header.
	 * @param icon provide a URL to an optional icon.
	 */
	public void AddSection(JCActaReportSection reportSection,String sectionname,String icon,AwContext context,boolean collapseable, boolean showheader,String sectioncode,boolean printit) {
		if(reportSections == null)
			reportSections = new Vector();

		SectionProperties section = new SectionProperties(reportSection,sectionname,icon,collapseable,showheader,sectioncode,printit);
		// The cookie is read only for a web context. Otherwise, or when the cookie is absent, the
		// section starts expanded; any cookie value other than min also means expanded.
		if (context instanceof AwWebMetaDataContext)
		{
			AwWebMetaDataContext webcontext = (AwWebMetaDataContext) context;
			String minmax =  webcontext.getCookie("COLLAPSE_"+sectioncode);
			if (minmax != null)
				section.collapsed = minmax.equals("min");
		}
		// Chooses the toggle's tooltip text according to whether the section starts collapsed or
		// expanded.
		if (section.collapsed)
			imageLabel=context.getMessage("3012611");
		else
			imageLabel=context.getMessage("3012625");

		this.reportSections.add(section);
	}

	/**
	 * Prints all sections to the PrintWriter.
	 * Sections with a sectionname, print this name and write optional an icon at the right position.
	 * @param out The PrintWriter to print the sections.
	 */
	public void PrintReport(PrintWriter out) throws ActaException, DOMException, SQLException {
		if(reportSections == null)
			return;
		for(int i = 0;i < reportSections.size(); i++)
		{	
			Object called = reportSections.elementAt(i);
			if (called instanceof SectionProperties)
			{
				SectionProperties section = (SectionProperties) reportSections.elementAt(i);

				// The header wraps the inner section in a table and a div. The div's id
				// COLLAPSE_<sectioncode> matches the cookie name and the collapseexpand argument,
				// and its display starts as none when collapsed.
				if (section.showheader)
				{
					out.println("<div id=\"ATTRIBUTES_DIV\" class=\"attributes_div\">");
					out.println("<table class=\"reportsectionTable\" ><COLGROUP SPAN=2></COLGROUP><tr CLASS=\"standardTable_header_bold\" >");
					out.print("<td class=\"sectionTitle\">");
					out.print(section.SectionName);
					out.println("</td><td>");
					if (section.collapseable)
					{
						// The icon shows expand_up when collapsed and collapse_down otherwise;
						// clicking it passes sectioncode to collapseexpand.
						out.print("<img title =\""+imageLabel+"\" id=\"IMG_"+section.sectioncode+"\" align=\"middle\" ALT =\"" + 
							imageLabel + "\"" +
							" src=\"" +  (section.collapsed ? "../images/expand_up.gif":"../images/collapse_down.gif") + 
							"\" " +
							"border=\"0\" onclick=\"javascript:collapseexpand" +
							"('"+section.sectioncode +  "');\">");
					}
					out.println("</td></tr><tr><td colspan=2>");
					out.print("<div id=\"COLLAPSE_"+section.sectioncode+"\" class=\"collapse\" style=\"display: "+((section.collapsed)?"none":"block")+"\">");

				}
				if (section.section != null)
					section.section.PrintReport(out);
				// Closes the div, cell, table and outer div opened above, so showheader must read
				// the same in both checks.
				if (section.showheader)
					out.println("</div></td></tr></table></div><table cellspacing=0 cellpading=0 border=0><tr height=2px><td></td></tr></table>");
			}
			else
			{
				((JCActaReportSection) called).PrintReport(out);
			}
		}
	}


	public void PrintReport(Document doc, Section parent, ActaConnection conn, String reportname,AwContext ctx) throws DocumentException, IOException , ActaException , SQLException
	{
		if(reportSections == null)
			return;
		for(int i = 0;i < reportSections.size(); i++)
		{
			Object called = reportSections.elementAt(i);
			if (called instanceof SectionProperties)
			{
				SectionProperties section = (SectionProperties) called;
				// Wrapped sections are left out of the PDF unless printit is true; plain sections
				// are printed every time.
				if (!section.printit)
					continue;
				if (section.section != null)
					section.section.PrintReport(doc,parent,conn,reportname,ctx);
			}
			else
				((JCActaReportSection) called).PrintReport(doc,parent,conn,reportname,ctx);
		}
	}

	/** This method returns a list with subreports under this report section
		@param conn database connection
		@throws ActaException
	*/
	public ArrayList getSubReports(ActaConnection conn, AwContext context) throws ActaException , IOException , SQLException
	{
		if(this.reportSections == null)
			return null;
			
		// The first non-null list returned becomes the result object itself, and later lists are
		// appended to it. If no section returns a list, the method returns null.
		ArrayList allsubreports = null;

		for(int i = 0;i < reportSections.size(); i++)
		{
			Object called = reportSections.elementAt(i);
				
			 // call the subreport
			ArrayList subreports;
			if  (called instanceof SectionProperties)
			{
				SectionProperties view = (SectionProperties) called;
				subreports = (view.section != null) ? view.section.getSubReports(conn,context) : null;				
			}
			else
				subreports = ((JCActaReportSection) called).getSubReports(conn,context);				

			if(allsubreports == null)
			{
				allsubreports = subreports;
			}
			else
			{
				if(subreports != null)
					allsubreports.addAll(subreports);
			}
		}
		return allsubreports;
	}

	/**
	 * Returns the field's own Vector, or null if no section has been added.
	 */
	public Vector getReportSections(){
		return this.reportSections;
	}
}
