/*
 * Renders a main frame's HTML header and its document output. The header holds a breadcrumb built
 * from the HISTORY request values, the escaped frame name, the frame bar and an optional print
 * icon, and then the superclass prints the rest. For document output, each stored report section
 * is printed into an iText section, and the subreports gathered from all sections are printed
 * after them. init(DIBaseReport) must run before addOnLoad, because addOnLoad forwards to that
 * report.
 */
package com.teldania.webapp.mdreport.common;

import com.teldania.util.ActaConnection;
import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.util.Security;
import com.teldania.webapp.mdreport.AwWebMetaDataContext;
import com.teldania.webapp.mdreport.reportframework.JCActaGenericSection;
import com.teldania.webapp.mdreport.reportframework.JCActaReportSection;
import com.lowagie.text.Anchor;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Section;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.ArrayList;

import org.w3c.dom.DOMException;

public class DIMainFrame extends DIFrame {
	public static final String PAGETO = "PAGETO";
	/**
	 * Null until init(DIBaseReport) is called, so calling addOnLoad before init throws
	 * NullPointerException.
	 */
	private DIBaseReport baseReport;
	/** 
	 * {@link DIFrame#DIFrame(String, AwContext)}
	 * @see DIFrame#DIFrame(String, AwContext)
	 */
	public DIMainFrame(String name, AwContext context) {
		super(name, context);
	} 

	public void PrintReport(PrintWriter out) throws org.w3c.dom.DOMException, ActaException, java.sql.SQLException {
	
		// The header block is written only when the frame has a name; super.PrintReport at the end
		// runs in either case.
		if (_frameName != null)
		{
			out.println("<div class=\"standardTable_Header_bold\" >");
			String []history = getContext().getParameterValues("HISTORY");
			if (history != null)
				for (int i=0; i < history.length; i++)
				{
					String linkname = history[i];
					// With a '/', the servlet name is the text after the last '/' up to the next
					// '?', so "../servlet/Foo?x=1" gives "Foo". Without one, the entry is used
					// only if a matching admin Servlet class loads, and "AwHome" is used
					// otherwise.
					int p = linkname.lastIndexOf("/");
					String servletname;
					if (p!= -1)
					{
						int e = linkname.indexOf("?", p);
						if (e==-1) e = linkname.length();
						servletname = linkname.substring(p+1,e) ;
					}
					else
						try {
							Class.forName("com.teldania.webapp.admin.servlet." + linkname + "Servlet" );
							servletname = linkname;
						} catch (ClassNotFoundException e) {
							servletname = "AwHome";
						}
					String framename = null;
					try {
						// getFrameName is invoked with a null receiver, so it is called as a
						// static method; any reflection failure leaves framename null and the link
						// text falls back to the encoded servlet name.
						Class target = Class.forName("com.teldania.webapp.admin.servlet." + servletname + "Servlet" );
						Method m=target.getMethod("getFrameName",new Class[]{AwContext.class});
						framename = (String) m.invoke(null, new Object[]{getContext()});
					}  catch (ClassNotFoundException e) { // no such servlet?
					} catch (SecurityException e) {
					} catch (NoSuchMethodException e) { // servlet does not have "getFrameName
					} catch (IllegalArgumentException e) {
					} catch (IllegalAccessException e) { // we can't invoke getFrameName
					} catch (InvocationTargetException e) {
					}
					// The href keeps the encoded entry only when isNavigableLink accepts it,
					// otherwise "#"; each crumb ends in "&gt;" so the frame name printed next
					// reads as the last step.
					out.println("<A HREF=\"" + 
							(isNavigableLink(linkname) ? Security.encodeHTML(linkname, true) : "#") +
							"\">" +
							(framename != null ? framename : Security.encodeHTML(servletname, true)) +
							"</A> &gt; ");
				}
			
			
			out.println(Security.encodeHTML(_frameName, true));
			printFrameBar(out);
			// The icon appears only when a printing servlet is set; PAGETO passes the current
			// encoded URL so that servlet knows which page to print, and the cast requires a web
			// context.
			if (printingServletName!=null)
			{
				String p = _context.getMessage("3015213");
				out.print("<a CLASS=print href=\"javascript:void(0)");
				out.print("\"><IMG Title=" + p + " onclick=\"javascript:doDialog('");
				out.print(printingServletName);
				out.print("?PAGETO=");
				out.print(((AwWebMetaDataContext )_context).getCurrentURLEncoded());
				out.print("');\" CLASS=print SRC=../images/printer.gif></a>");
			}
			out.println("</div>");
		} 
		 
	    super.PrintReport(out);
	}

    public void PrintReport(Document doc, 
			  					Section parent, 
			  					ActaConnection conn, 
			  					String reportname,  
			  					AwContext ctx) throws DocumentException, IOException, ActaException, SQLException {
		// Nothing is written when there are no report sections.
		if (reportSections!=null)
		{
	    boolean chapterdoesexistalready = false;
	    Section subreport;
	    if (reportname!=null)
	    {
	    	// A non-null report name opens a new subsection under parent titled in the default
	    	// header font; otherwise sections write directly into parent.
	    	subreport = parent.addSection(new Paragraph(reportname, DIBaseReport.defaultheaderfont ), 99);
	    }
	    else 
	    	subreport = parent;
	    if (chapterdoesexistalready)
	    {
	    	Anchor referrer = new Anchor("see here...");
	    	referrer.setReference("#"+reportname);
	    	subreport.add(referrer);
	    }
	    else {
	    	ArrayList allsubreports = new ArrayList();
			// Each element is either a SectionProperties wrapper, whose inner section is used, or
			// a JCActaReportSection, and any other type throws ClassCastException; each section is
			// printed before its subreports are collected.
			for (int i = 0; i < reportSections.size(); i++)
			{
				Object called = reportSections.elementAt(i); 
				ArrayList sectionsubreports;
				if (called instanceof JCActaGenericSection.SectionProperties)
				{
					JCActaGenericSection.SectionProperties section = (JCActaGenericSection.SectionProperties)called;
					section.section.PrintReport(doc, subreport, 
							conn, 
							reportname,
							ctx);
					sectionsubreports = section.section.getSubReports(conn, ctx);
				} else
				{
					((JCActaReportSection)called).PrintReport(doc, subreport, 
							conn, 
							reportname,
							ctx);
					sectionsubreports = ((JCActaReportSection)called).getSubReports(conn, ctx);
					
				}
				if (sectionsubreports !=  null)
				{
					allsubreports.addAll(sectionsubreports);
				}
			}
	        // Subreports are printed only after every section, in the order collected, and each
	        // must be a DIBaseReport.
	        for (int i = 0; i < allsubreports.size(); i++)
			{
		        DIBaseReport r = (DIBaseReport)allsubreports.get(i);
				r.PrintReport(doc, subreport, conn, ctx);
			}
	    }
	    }
	}

	/**
	 * A null result means this frame adds no subreports.
	 */
	public ArrayList getSubReports(ActaConnection conn, AwContext ctx) throws IOException, ActaException, SQLException {
		return null;
	}

	public void init(DIBaseReport baseReport) {
		this.baseReport = baseReport;
		super.init();
	}
	
	public void addOnLoad(String onload)
	{
		baseReport.addOnLoad(onload);
	}

	private static boolean isNavigableLink(String link) {
		int colon = link.indexOf(':');
		if (colon == -1)
			return true;
		int slash = link.indexOf('/');
		int query = link.indexOf('?');
		int hash = link.indexOf('#');
		if ((slash != -1 && slash < colon) || (query != -1 && query < colon) || (hash != -1 && hash < colon))
			return true;
		String scheme = link.substring(0, colon).trim().toLowerCase(java.util.Locale.ENGLISH);
		return scheme.equals("http") || scheme.equals("https");
	}
}
