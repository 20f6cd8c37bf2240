/*
 * Builds an HTML filter bar: addControl creates text, combo, static, spacer or submit controls,
 * keeping them by name for lookup and in insertion order for output. PrintReport wraps that
 * ordered list in a datasource and lets a one-row table render the controls using the template
 * cell set up in initTable. The PDF form of PrintReport writes nothing and getSubReports returns
 * null, so the filter contributes only to HTML output.
 */
package com.teldania.webapp.mdreport.metadatareports;

import com.teldania.util.ActaConnection;
import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.reportframework.DIReportFrameWorkResource;
import com.teldania.webapp.mdreport.reportframework.JCActaComboControl;
import com.teldania.webapp.mdreport.reportframework.JCActaControl;
import com.teldania.webapp.mdreport.reportframework.JCActaControlDatasource;
import com.teldania.webapp.mdreport.reportframework.JCActaHTMLTable;
import com.teldania.webapp.mdreport.reportframework.JCActaReportSection;
import com.teldania.webapp.mdreport.reportframework.JCActaRowCell;
import com.teldania.webapp.mdreport.reportframework.JCActaSpaceControl;
import com.teldania.webapp.mdreport.reportframework.JCActaStaticControl;
import com.teldania.webapp.mdreport.reportframework.JCActaTableRow;
import com.teldania.webapp.mdreport.reportframework.JCActaTextControl;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Section;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public class JCActaFilter implements JCActaReportSection
{
	/**
	 * Control type codes accepted by addControl; any other value is ignored.
	 */
	public static final int TEXTBOX		= 0;
	public static final int COMBOBOX	= 1;
	public static final int STATIC		= 2;
	public static final int SPACE		= 3;
	public static final int SUBMIT		= 4;
	
	private int controlId;
	protected JCActaHTMLTable filterTable = new JCActaHTMLTable("");

	protected JCActaTableRow filterRow;
	protected JCActaRowCell filterCell;
	
	protected HashMap controlMap;
	protected ArrayList controlList;
	public JCActaFilter()
	{
		initTable();
	}
	
	protected void initTable()
	{
		filterRow = new JCActaTableRow();
		filterCell = new JCActaRowCell();
		
		// Template cell for the controls: button-bar class, 20% width, content wrapped in font and
		// bold tags.
		filterCell.addProperty("class=buttonbar").addProperty("width=20%")
			.addTag("font", "class=sbb")
			.addTag("b", "");
		filterRow.addCell(filterCell);
		controlMap = new HashMap();
		controlList = new ArrayList();
		controlId = 0;
		
		filterTable.setDataRow(filterRow);
	}
	
	/**
	 * Returns null for a name that was never added.
	 */
	public JCActaControl getControl(String controlName)
	{
		return (JCActaControl)controlMap.get(controlName);
	}
	
	public void PrintReport(PrintWriter out)
	{
		// The datasource is set from the current list on each call, so the output follows
		// addControl order.
		filterTable.setDatasource(new JCActaControlDatasource(controlList));
		filterTable.PrintReport(out);
	}
	
	public void addControl(int controlType, String controlName, String Label)
	{
		JCActaControl myControl = null;
		
		switch(controlType)
		{
			case JCActaFilter.TEXTBOX:
				myControl = new JCActaTextControl(Label);
				break;
			case JCActaFilter.COMBOBOX:
				myControl = new JCActaComboControl(Label);
				break;
			case JCActaFilter.STATIC:
				myControl = new JCActaStaticControl(Label);
				break;
			case JCActaFilter.SPACE:
				// For SPACE the label must be a decimal integer; anything else throws
				// NumberFormatException and nothing is added.
				myControl = new JCActaSpaceControl(Integer.parseInt(Label));
				break;
			case JCActaFilter.SUBMIT:
				// For SUBMIT the label is ignored; the button caption comes from the framework
				// resource table.
				String str = "<input name=Filter type=submit class=sbttn value='"
						+ DIReportFrameWorkResource.getResourceString("3012040")
						+ "'>";
				myControl = new JCActaStaticControl(str);
				break;
				
			default: // unknown control type: nothing is added
				return;
		}
		
		// A reused name replaces the map entry, but both controls stay in the list and are
		// printed.
		controlMap.put(controlName, myControl);
		controlList.add(myControl);
	}
	// methods required by JCActaReportSection
	public void PrintReport(Document doc,
								   Section parent,
	                               ActaConnection conn,
                                   String reportname,
	                               AwContext ctx)
	                               throws DocumentException,
                                   IOException,
	                               ActaException, SQLException
	{
		// empty
	}
	
	public ArrayList getSubReports(ActaConnection conn,
				AwContext cxt) throws ActaException,
				IOException, SQLException {
	        return null;
	    }
}
