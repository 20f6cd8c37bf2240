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

/**
 * This class gives the following functionalities:
 * 1. shows the current page number on to the page. 
 * 2. provides next button for navigation to next page if it is not a last page.
 * 3. shows the text "end of report" after the last page.  
 *
 */
public class JCActaPageNavigator implements JCActaReportSection {

	private boolean _isNext;
	private int _currentPageNumber;
	private String _endLabel = "";
	private String _endLabelCode = "";
	private String _pageLabel = "Page: ";
	
	
	/**
	 * contructor. Constructs the page navigator. 
	 * @param  currentPageNumber current page number.
	 * @param  isNext true if the navigator is to be shown on the page other than last page. otherwise false;  
	 */
	public JCActaPageNavigator(int currentPageNumber, boolean isNext) {
		_currentPageNumber = currentPageNumber;
		_isNext = isNext;
	}
	/**
	 * One-entry header list, built once and shared by all instances. Each printed table receives
	 * the same list.
	 */
	private static final ArrayList _arrayList;
    
    static{
        
        _arrayList  = new ArrayList();
        _arrayList.add("1");
    }  
	
	/**
	 * sets the page label. Default label is "Page: " 
	 * @param pageLabel to be set as page label for the page.
	 */
	public void setPageLabel(String pageLabel){
		_pageLabel = pageLabel;
	}
	
	/**
	 * sets the label to be shown at the end of the last page. 
	 * @param label   message text to be shown. 
	 * @param code  message id to be shown.
	 */
	public void showEndLabel(String label, String code){
		_endLabel = label;
		_endLabelCode = code;
	}
	
	/**
	 * This method prints the page navigator. 
	 */
	public void PrintReport(PrintWriter out) {
		JCActaHTMLTable table = new JCActaHTMLTable();
		JCActaTableRow row = new JCActaTableRow();
		JCActaRowCell cell = new JCActaRowCell();		
		PageNavigatorFormatter navi = new PageNavigatorFormatter(_currentPageNumber, _isNext);
		navi.setPageLabel(_pageLabel);
		// An empty end label, the default, means none is passed to the formatter.
		if(_endLabel.length() > 0){
			navi.setEndLabel(_endLabel, _endLabelCode);
		}
		
		cell.addProperty("align=right");
		cell.addTag("font", "class=cell");
		row.addCell(cell);
		cell.addFormatter(navi);
		// The table is laid out with the navigator cell as its header row.
		table.setHeader(_arrayList);
		table.setHeaderRow(row);
		table.PrintReport(out);
	}
	/**
	 * The PDF output draws nothing for this section.
	 */
	public void PrintReport(Document doc, Section parent, ActaConnection conn, String reportname, AwContext ctx) throws DocumentException, IOException, ActaException, SQLException {
	}

	/**
	 * There are no sub-reports. Returns null, not an empty list.
	 */
	public ArrayList getSubReports(ActaConnection conn, AwContext ctx) throws ActaException, IOException, SQLException {
		return null;
	}
}
