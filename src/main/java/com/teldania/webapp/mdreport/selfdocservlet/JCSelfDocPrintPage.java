/*
 * Renders the HTML print-settings page: a table with three columns of section checkboxes, a PDF or
 * MS Word radio pair, a submit button and a close button. drawView creates the inner
 * PrintSettingSection and calls its one-argument PrintReport. That method reads the PRINT cookie
 * to decide whether the form was submitted before, then calls the per-column helper once for each
 * of the three checkbox arrays. Each checkbox restores its state from a cookie named after it, so
 * the previous choices reappear. The stored context is cast to AwWebMetaDataContext for every
 * cookie read, so it must be of that type.
 */
package com.teldania.webapp.mdreport.selfdocservlet;

import com.teldania.util.ActaConnection;
import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.AwWebMetaDataContext;
import com.teldania.webapp.mdreport.common.DIView;
import com.teldania.webapp.mdreport.reportframework.JCActaCheckboxControl;
import com.teldania.webapp.mdreport.reportframework.JCActaRadioButton;
import com.teldania.webapp.mdreport.reportframework.JCActaReportSection;
import com.teldania.webapp.mdreport.reportframework.JCActaSubmitControl;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Section;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.ArrayList;

import org.w3c.dom.DOMException;

public class JCSelfDocPrintPage extends DIView
{
	/**
	 * Kept so the inner class can look up messages and read cookies.
	 */
	AwContext context;
	public JCSelfDocPrintPage(AwContext context) throws DOMException, ActaException {
		// The view title comes from the same message key that getViewName and
		// JSSelfDocPrint.getFrameName use.
		super(context.getMessage("3015213"),context);
		this.context=context;
	}
	class PrintSettingSection implements JCActaReportSection
	{
		ArrayList data=new ArrayList();
		/**
		 * Checkbox names are the JSSelfDocPrint section constants, the same names listed in
		 * printparameters, and the third argument is each box's label message key.
		 */
		JCActaCheckboxControl[] jobsections = {
			new JCActaCheckboxControl(JSSelfDocPrint.job_image,null,"3015201"),
			new JCActaCheckboxControl(JSSelfDocPrint.job_tableusage,null,"3015202"),
			new JCActaCheckboxControl(JSSelfDocPrint.job_variables,null,"3015203")
		};
		JCActaCheckboxControl[] wfsections = {
			new JCActaCheckboxControl(JSSelfDocPrint.wf_image,null,"3015204"),
			new JCActaCheckboxControl(JSSelfDocPrint.wf_tableusage,null,"3015205"),
			new JCActaCheckboxControl(JSSelfDocPrint.wf_properties,null,"3015206"),
			new JCActaCheckboxControl(JSSelfDocPrint.wf_variables,null,"3015207")
		};
		JCActaCheckboxControl[] dfsections = {
			new JCActaCheckboxControl(JSSelfDocPrint.df_image,null,"3015210"),
			new JCActaCheckboxControl(JSSelfDocPrint.df_tableusage,null,"3015208"),
			new JCActaCheckboxControl(JSSelfDocPrint.df_mapping,null,"3015209"),
			new JCActaCheckboxControl(JSSelfDocPrint.df_properties,null,"3015211"),
			new JCActaCheckboxControl(JSSelfDocPrint.df_variables,null,"3015212")
		};

		/**
		 * Declares SQLException without throwing it, which is why drawView has to catch it.
		 */
		public PrintSettingSection() throws SQLException
		{
		}
		/**
		 * The PDF-document form of the section does nothing; this page is written only as HTML.
		 */
		public void PrintReport(Document doc, Section parent, ActaConnection conn, String reportname, AwContext ctx)throws DocumentException, IOException, ActaException
		{
		}
		/**
		 * Writes one table cell: the localized label, then a list with one checkbox per array
		 * entry. When enableall is true, every box is checked.
		 */
		void PrintReport(PrintWriter out, String labelid, JCActaCheckboxControl[] sections, boolean enableall)
		{
			out.println("<TD CLASS=standard valign=top width=200>");
			out.println(context.getMessage(labelid));
			out.println("<UL CLASS=print>");
			for(int i=0;i<sections.length;i++)
			{
				out.print("<LI>");
				// A checked box therefore posts its own name, a non-empty value, which later reads
				// back as checked.
				sections[i].setValue(sections[i].getName());

				String cookie=((AwWebMetaDataContext)context).getCookie(sections[i].getName());
				// && binds tighter than ||, so enableall checks the box whatever the cookie holds.
				// Otherwise the box is checked only when the cookie is not empty (getCookie gives ""
				// for an absent one, printing stores "" for an unchecked box) and not the text "null".
				if(cookie!=null && cookie.length()>0 && !cookie.equals("null") || enableall)
					sections[i].setChecked(true);
				out.print(sections[i].getControlRepresentationWithLabel(context));
				out.println("</LI>");
			}
			out.println("</UL></TD>");
		}
		public void PrintReport(PrintWriter out)
		{
			String cookie=((AwWebMetaDataContext)context).getCookie(JSSelfDocPrint.PRINT);
			// With no PRINT cookie (getCookie gives "") the form is treated as never submitted.
			// Every section is then checked and PDF is preselected.
			boolean cookienotset=cookie==null || cookie.length()==0;

			// One row with three cells, in the order job, workflow, dataflow.
			out.println("<TABLE CLASS=print>");
			out.println("<TR>");
			PrintReport(out, "3015198", jobsections, cookienotset);
			PrintReport(out, "3015199", wfsections, cookienotset);
			PrintReport(out, "3015200", dfsections, cookienotset);
			out.println("</TR>");

			out.println("<TR><TD CLASS=standard>");
			out.println(context.getMessage("3015215"));
			out.println("</TD></TR><TR><TD CLASS=standard>");
			JCActaRadioButton pdf=new JCActaRadioButton(JSSelfDocPrint.PRINT,JSSelfDocPrint.PDF);
			JCActaRadioButton rtf=new JCActaRadioButton(JSSelfDocPrint.PRINT,JSSelfDocPrint.RTF);

			// Exactly "PDF" selects PDF. Any other value, such as "MS Word" or stray text, selects
			// MS Word, so exactly one button is always checked.
			if(!cookienotset)
			{
				if(cookie.equals(JSSelfDocPrint.PDF))
					pdf.setChecked(true);
				else
					rtf.setChecked(true);
			}
			else
				pdf.setChecked(true);

			// Each button's label is the same text as its value.
			pdf.setLabel(JSSelfDocPrint.PDF);
			rtf.setLabel(JSSelfDocPrint.RTF);
			out.print(pdf.toString());
			out.print(rtf.toString());

			JCActaSubmitControl submit=new JCActaSubmitControl(context.getMessage("3015214"));

			out.println("</TD></TR><TR><TD CLASS=print>");
			out.println(submit.getPrintStyle(context));
			// A plain button that closes the browser window through JavaScript and does not submit
			// the form.
			out.println("&nbsp;&nbsp;<input type=button name=close_print value=\""+context.getMessage("3012618")+"\" onclick=\"javascript:window.close()\">");
			out.println("</TD></TR></TABLE>");
		}
		/**
		 * The section has no subreports.
		 */
		public ArrayList getSubReports(ActaConnection conn, AwContext ctx)throws ActaException, IOException, SQLException
		{
			return null;
		}
	}
	/**
	 * Static hooks used to register the view; the permission name is fixed.
	 */
	public static String getUserPermissionName()
	{
		return "USER_PERMISSIONS_ALL";
	}
	public static String getViewName(AwContext context) {
		return context.getMessage("3015213");
	}
	public static String getServletName() {
		return JSSelfDocPrint.ServletName;
	}
	public static String getFrameName(AwContext context) {
		return JSSelfDocPrint.getFrameName(context);
	}
	/**
	 * Any SQLException is rethrown as an ActaException that carries only its localized message.
	 */
	protected void drawView(PrintWriter out) throws ActaException
	{
		try
		{
			PrintSettingSection table=new PrintSettingSection();
			table.PrintReport(out);
		}
		catch(SQLException e)
		{
			throw new ActaException(e.getLocalizedMessage());
		}
	}
}
