package com.teldania.webapp.mdreport.reportframework;

import com.teldania.util.ActaConnection;
import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.util.Security;
import com.teldania.webapp.mdreport.common.DIBaseReport;
import com.lowagie.text.BadElementException;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Section;
import com.lowagie.text.Table;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
* The html table to be written out to a PrintWriter Stream to create an html table report
* Contains a reference to the prepared datasource to fill up the body (actual rows) of the table.
* Contains a set of cells (objects) for the header section of the table and another set of cells
* for the footer section.
*/
public class JCActaHTMLTable implements JCActaReportSection
{
/**
*   Datastructure for the Table containing a list of strings as Headers
*   would be used to populate cells in the header section.
*   structure is available to caller to set or get
*/
    protected ArrayList tableHeader;
    /**
*   JCActaTableRow Row containing the Contents of the Header for this table
*/
    protected JCActaTableRow headerRow;
/**
*   JCActaTableRow Row containing the cells to be populated for the body of the table
*/
    protected JCActaTableRow bodyRow;
/**
*   JCActaTableRow Row containing the contents of the footer for the table
*/
    protected JCActaTableRow footerRow;
/**
* The Actual datasource used for the body/row section of the table
*/
    protected JCActaDatasource dataSource;
    protected String tableName; // Label for the report (Optional)
    protected HashSet hiddenColumns;
    private int pageSize; // Size of one set of data on the html page
    private String _id = ""; // Id attribute assigned to the table

    private boolean _alternateColors = false;
    public static final String ALIGN_CENTER="center";
    public static final String ALIGN_LEFT="left";
    public static final String ALIGN_RIGHT="right";
    public Locale _locale;
    public DIReportFrameWorkResource _resource;

    private boolean enablePrinting = false;

    private int group_by_column = -1;

    private String _stylename = "JCActaHTMLTable";

    private boolean _support_highlighting;
    private boolean _fixedWidth = false;
    private boolean _sortable = false;
    
    private boolean _scrollable = false;

  /**
*   Constructor for this class   accepts the name of the table to be generated
*/
    public JCActaHTMLTable(String tableName, boolean rowHighlighting, Locale locale)
    {
        this.tableName = tableName;
        this.pageSize = 10;
        this.footerRow = null;
        _support_highlighting = rowHighlighting;
        
        if (locale == null)
            _locale = Locale.getDefault();
        else
           _locale = locale;
        
        _resource = new DIReportFrameWorkResource(_locale);
    }
        
 /**
  *   Constructor for this class   accepts the name of the table to be generated
  */
     public JCActaHTMLTable(String tableName)
     {
         this(tableName, false, null);
     }
     
  /**
   *   Constructor for this class   accepts the name of the table to be generated
   */
      public JCActaHTMLTable(String tableName, Locale locale)
      {
          this(tableName, false, locale);
      }
      
      public JCActaHTMLTable()
      {
    	  this(null);
      }

  public void enablePrinting(boolean value)
  {
      enablePrinting = value;
  }
/**
*   JCActaTableRow Row containing the contents of the footer for the table
*/
    public void setFooterRow(JCActaTableRow footer)
{
    this.footerRow = footer;
}


public void setHiddenColumns(HashSet hiddenColumns)
{
    this.hiddenColumns = hiddenColumns;
}

public void setName(String name)
{
    tableName = name;
}

/**
* Constructs and sets the id attribute for this table
*/
public void setID(String name)
{
    _id = " id='" + name + "' ";
}

   /**
*   Structure containing the header for the table
*/
    public final ArrayList getTableHeader()
{
    return tableHeader;
}        // Structure containing header for the table
    public void setHeader(ArrayList tableHeader)
{
    this.tableHeader = tableHeader;
}

   /**
*   Set the JCActaTableRow Row containing the Contents of the Header for this table
*/
    public void setHeaderRow(JCActaTableRow headerRow)
{
    this.headerRow = headerRow;
}

/**
*   If true the color of alternate rows would change   false by default
*/
    public void setAlternatingRowColor(boolean alternateColors)
{
    this._alternateColors = alternateColors;
}

public void setFixedWidth(boolean fixedWidth)
{
    this._fixedWidth = fixedWidth;
}

    /**
*   Set the template row containing the cells that will need to be populated for the data rows
*/
    public void setDataRow(JCActaTableRow dataRow)
{
    this.bodyRow = dataRow;
}

public void setGroupByColumn(int column)
    {
        this.group_by_column = column;
    }


/**
*   Print the table for the Datasource passed in
*/
    protected void PrintTableData(PrintWriter out, JCActaDatasource source, int size)
{


  String color1 = "tablerow";
  String color2 = "tablerow2";
  String color = color1;
  String oldvalue = null; // Used with group by option

    if(source==null)
    {
        return;
    }
    int rowCount=0;

    bodyRow.setFixedWidth(_fixedWidth);
    bodyRow.setHiddenColumns(hiddenColumns);
    out.println("<TBODY>");

    if (_scrollable)
    {
        //Initially, let's see how many rows we got back
        int count = 0;
        while (source.next()) count++;
        source.reset();
        int rowHeight = 22; //Assumed height of one row in px
        int maxRows = 20; //Arbitrarily guess that we won't show more than 20 rows w/o having to scroll.
        int height = count * rowHeight;
        if (height > (maxRows * rowHeight)) height = maxRows * rowHeight;
        out.println("<TR><TD>");
	    out.println("<div style=\"width:100%;height:"+ height +"px; overflow:auto;\">");
	    out.println("<table cellspacing=\"0\" cellpadding=\"1\" border=\"0\" width=\"100%\" >");
    }
    
    while(source.next())
    {

    	bodyRow.setValues(source.getData());
        if (_alternateColors)
        	bodyRow.replaceRowProp("class", color);

        if(group_by_column==-1)
        	bodyRow.PrintRow(out,_support_highlighting);
        else
       {
    	   if((oldvalue==null) || !oldvalue.equals(bodyRow.getValue(group_by_column)))
    	    	bodyRow.PrintGroupRow(out,group_by_column,_support_highlighting);
    	   oldvalue = bodyRow.getValue(group_by_column);
    	    bodyRow.PrintRow(out,group_by_column,_support_highlighting);
       }
        rowCount++;
        if (color.equals(color1))
                color = color2;
         else
             color = color1;
    }
    if (_scrollable)
    {
	    out.println("</table></div>");  // Close off the '<div>' tag
	    out.println("</TR></TD>");  // Close off the '<TR><TD>' tag
    }

    out.println("</TBODY>");
}
/**
*   Print the table for the Datasource passed in
*/
    protected void PrintTableData(Table out, JCActaDatasource source, int size) throws BadElementException
{


  String color1 = "tablerow";
  String color2 = "tablerow2";
  String color = color1;
    if(source==null)
    {
          return;
    }
    int rowCount=0;
    bodyRow.setHiddenColumns(hiddenColumns);
    while(source.next())
    {
             bodyRow.setValues(source.getData());
            if (_alternateColors)
            	bodyRow.replaceRowProp("class", color);
            this.bodyRow.setFixedWidth(this._fixedWidth);
             bodyRow.PrintRow(out);
            rowCount++;
           if (color.equals(color1))
                   color = color2;
            else
                color = color1;
     }
}
/**
*   Set the JCActaDatasource row containing the Datasource for the body of this table
*/
    public void setDatasource(JCActaDatasource dataSource)
{
    this.dataSource = dataSource;
}
/**
*   Print the Actual table consisting of the Header Row, Datasource and the Footer row to
*   a PrintWriter stream object
*/
    protected void PrintTable(PrintWriter out)
{
    PrintTable(out,dataSource);
}
/**
*   Print the Actual table consisting of the Header Row, Datasource and the Footer row to
*   a PrintWriter stream object but with the datasource passed in rather than the default datasource.
*/
    protected void PrintTable(PrintWriter out, JCActaDatasource source)
{
    // Number of columns for the colgroup block
    int colcount = -1;
    if (bodyRow != null)
    	colcount = bodyRow.getColumnCount() - (hiddenColumns == null ? 0 : hiddenColumns.size());

    // If the table was given a name, then display it
    if (tableName != null && tableName.length() > 0)
    {
        out.println("<a name= \"" + Security.encodeHTML (tableName,false) + "\"><FONT class=fblack size=2><B>"
                    + Security.encodeHTML(tableName,false)+ "</B></FONT></a><br>");
    }

    if (_sortable)
    {
        _stylename = "JCActaHTMLTableSortable";
    }    

    out.print("<TABLE CLASS=\"" + _stylename + "\" ");
    if (colcount == 1)
    	out.print("style=\"overflow: hidden;\" ");
    out.println(_id + " >");

    // Set the column size using colgroup...
    if (colcount == 1)
    	out.println("<COLGROUP><COL WIDTH=\"100%\"/></COLGROUP>");
    else if (colcount != -1)
        out.println("<COLGROUP SPAN=" + String.valueOf(colcount) + "></COLGROUP>");

    PrintTableHeader(out);
    PrintTableData(out,source,pageSize);

    this.PrintTableFooter(out);
    printScriptFunctions(out);
    out.println("</TABLE>");

}



/**
*   Print the Actual table consisting of the Header Row, Datasource and the Footer row to
*   a Phrase object
*/
    protected void PrintTable(Phrase out) throws BadElementException
{
    PrintTable(out,dataSource);
}
/**
*   Print the Actual table consisting of the Header Row, Datasource and the Footer row to
*   a Phrase object but with the datasource passed in rather than the default datasource.
*/
    protected void PrintTable(Phrase out, JCActaDatasource source) throws BadElementException
{
    int columns = bodyRow.rowCells.size();
    if(this.hiddenColumns!=null)
        columns -= hiddenColumns.size();
    Table t = new Table(columns);
    t.setPadding(2f);
     if(this.tableName !=null)
     {
            Paragraph para = new Paragraph("Datastore: " + tableName, DIBaseReport.defaultfont);
            para.setIndentationLeft(40f);
            out.add(para);
    }

    PrintTableHeader(t);
    PrintTableData(t,source,pageSize);
    this.PrintTableFooter(t);
    out.add(t);
}

protected void printScriptFunctions(PrintWriter out)
{
    out.println("<SCRIPT LANGUAGE='JavaScript'>");

    PrintScriptLabelFunctionsAll( out );

    out.println("</SCRIPT>");
}

// Private
private void PrintScriptLabelFunctionsAll(PrintWriter out)
{
  PrintScriptLabelFunctionsPrivate( out );
}

private void PrintScriptLabelFunctionsPrivate (PrintWriter out)
{


  //
  // Global
  //
  PrintGetLabelFunction(out, "getSelectLabel()", _resource.getMessage("3012046"));
  //
  // Managed Objects Tab
  //
  PrintGetLabelFunction(out, "getUsedByLabel()", _resource.getMessage("3019042"));
  PrintGetLabelFunction(out, "getContainsLabel()", _resource.getMessage("3019042"));
  PrintGetLabelFunction(out, "getRepShortCutLabel()", _resource.getMessage("3019043"));
  PrintGetLabelFunction(out, "getRepShortCutsLabel()", _resource.getMessage("3019041"));
  PrintGetLabelFunction(out, "getAuditStatusLabel()", _resource.getMessage("3019044"));
  PrintGetLabelFunction(out, "getNoObjSelLabel()", _resource.getMessage("3012055"));

  //
  // Job Status Line Graph Tab
  //
  PrintGetLabelFunction(out, "getNoJobSelLabel()", _resource.getMessage("3012057"));
  PrintGetLabelFunction(out, "getNoJobSelGraphLabel()", _resource.getMessage("3012056"));
}

protected void PrintGetLabelFunction( PrintWriter out, String name, String value )
{
  out.println("function " + name + "{ return '" + value.replaceAll("'","\\\\'" ) + "'; }");
}

    /**
*   Prepare and print out the header row of the table
*/
    protected void PrintTableHeader(PrintWriter out)
{
    if(headerRow==null)
    {
        return;
    }

    headerRow.setValues(tableHeader);
    headerRow.setHiddenColumns(hiddenColumns);
    out.println("<THEAD>");
    if (_scrollable)
    {
        out.println("<TR><TD>");
        out.println("<table cellspacing=\"0\" cellpadding=\"1\" border=\"0\" width=\"100%\" >");
    }
    
    headerRow.PrintRow(out);
    
    if (_scrollable)
    {
        out.println("</table>");
        out.println("</TR></TD>");
    }
    
    out.println("</THEAD>");        
}
/**
*   Print the header row of the table
*/
    protected void PrintTableHeader(Table out) throws BadElementException
{
    if(headerRow==null)
    {
        return;
    }

    headerRow.setValues(tableHeader);
    headerRow.setHiddenColumns(hiddenColumns);
    headerRow.PrintRow(out);
}
/**
*   Print the footer row of the table
*/
   protected void PrintTableFooter(PrintWriter out)
   {
    if(footerRow!=null)
{
    footerRow.setHiddenColumns(hiddenColumns);
            if (_scrollable)
            {
                out.println("<TR><TD>");
                out.println("<table cellspacing=\"0\" cellpadding=\"1\" border=\"0\" width=\"100%\" >");
            }
        
            footerRow.PrintRow(out);
            
        if (_scrollable)
        {
            out.println("</table>");
            out.println("</TR></TD>");
        }
}
}
/**
*   Print the footer row of the table
*/
   protected void PrintTableFooter(Table out) throws BadElementException
{
    if(footerRow!=null)
    {
        footerRow.setHiddenColumns(hiddenColumns);
        footerRow.PrintRow(out);
    }
}
   /**
*   Call the PrintTable method to write the contents to a PrintWriter stream
*/
    @Override
    public void PrintReport(PrintWriter out)
   {
    PrintTable(out);
}
/**
 * Prints table tabs; the tab at the given (one based) index is shown as plain text, the others as links
 */
public void PrintTableTab(PrintWriter out, LinkedHashMap <String,String> tab, int index){
	Iterator itr = tab.keySet().iterator();
	boolean firstTab = true;
	int tabIndex = 1;
	while(itr.hasNext()){
		String tabName = (String) itr.next();
		String tabURL = (String) tab.get(tabName);
		if(firstTab) firstTab = false;
		else out.println("<span class=f><b>&nbsp;|&nbsp;</b></span>");

		if(index == tabIndex)
			out.println("<span class=f>" + encode(tabName) + "</span>");
		else 
			out.println("<a href=\"" + tabURL + "\">" + encode(tabName) + "</a>");
		tabIndex++;
	}
	out.println("<BR><BR>");
}	

private static String encode(String value)
{
    return value == null ? null : Security.encodeHTML(value, false);
}
/**
 * Prints table into HTML format given the header values and datastructure
 * @param data   LinkedHashMap(column name, LinkedHashMap(database function, function details))
 */
public void PrintReport(PrintWriter out, LinkedHashMap <String,LinkedHashMap> data,
						String head1, String head2, String head3) {

    if (data == null) return;
    if(data.size()==0)
        return;

    out.print("<TABLE CLASS=\"" + _stylename + "\" width=100%>");
    out.println("<TR><TD class=f width=20%><b>"+head1+"</b></TD><TD class=f width=20%><b>"+head2+"</b></TD><TD class=f width=60%><b>"+head3+"</b></TD></TR>");
    Iterator dataIterator = data.keySet().iterator();
    float altColor = 0;
    int maxColumnLength = 60;
    while(dataIterator.hasNext()) {
        String color = "style='background-color:#e6e6eB;'";
        String rowClass = "tablerow";
        if(altColor%2>0) {
            color = "";
            rowClass = "tablerow2";
        }
        String colName = (String)dataIterator.next();
        LinkedHashMap rowGroup = data.get(colName);
        int rowSpan = rowGroup.size();
        out.println("<TR " + color + " ><TD class=cell nowrap valign=middle rowspan="+rowSpan+" "+color+" >");
        out.println(encode(colName));
        out.println("</TD>");
        Iterator dataSet = rowGroup.keySet().iterator();
        String dfName = (String)dataSet.next();
        String sColumn = (String)rowGroup.get(dfName);
	int idx = 0;
	String s;
	String r = sColumn;
	String tColumn = "";
	if (r!= null) idx = r.trim().indexOf(" ");
	// Values without spaces are broken into lines of maxColumnLength characters
	if (idx <= 0) {
		 while (r != null && r.length() > maxColumnLength){
			 s = r.substring(0,maxColumnLength);
			 r = r.substring(maxColumnLength, r.length());
			 tColumn = tColumn + encode(s) + "<br>";
		 }
	}
	tColumn = tColumn + encode(r);
        out.println("<TD class="+rowClass+" nowrap "+color+">"+encode(dfName)+"</TD>");
        out.println("<TD class="+rowClass+" "+color+">"+tColumn+"</TD></TR>");
        while(dataSet.hasNext()) {
            dfName = (String)dataSet.next();
            sColumn = (String)rowGroup.get(dfName);
	    r = sColumn;
	    tColumn = "";
	    if (r!= null) idx = r.trim().indexOf(" ");
	   if (idx <= 0) {
		 while (r != null && r.length() > maxColumnLength){
			 s = r.substring(0,maxColumnLength);
			 r = r.substring(maxColumnLength, r.length());
			 tColumn = tColumn + encode(s) + "<br>";
		 }
	    }
	   tColumn = tColumn + encode(r);
            out.println("<TR " + color + " >");
            out.println("<TD class="+rowClass+" nowrap "+color+">"+encode(dfName)+"</TD>");
            out.println("<TD class="+rowClass+" "+color+">"+tColumn+"</TD></TR>");
        }
        altColor++;
    }
    out.println("</TABLE>");
}

/**
 * Prints table into HTML format given the header values and datastructure for Table Columns
 */
public void PrintReportColumn(PrintWriter out,
                              LinkedHashMap <String,LinkedHashMap> ibmdi_Column) {

    if (ibmdi_Column == null) return;
    if(ibmdi_Column.size()==0)
        return;

    String head1 = this._resource.getMessage("3012062");
    String head2 = this._resource.getMessage("3012064");
    String head3 = this._resource.getMessage("3012063");
    PrintReport(out, ibmdi_Column,head1,head2,head3);

}

/**
 * Prints table into HTML format given the header values and datastructure for DataFlow
 */

public void PrintReportDataFlow(PrintWriter out, LinkedHashMap <String,LinkedHashMap> ibmdi_DataFlow) {

    if (ibmdi_DataFlow == null) return;
    if(ibmdi_DataFlow.size()==0)
        return;

    String head1 = this._resource.getMessage("3012064");
    String head2 = this._resource.getMessage("3012062");
    String head3 = this._resource.getMessage("3012063");
    PrintReport(out, ibmdi_DataFlow,head1,head2,head3);
}

@Override
public void PrintReport(Document doc, Section parent, ActaConnection conn, String reportname, AwContext ctx) throws DocumentException, IOException, ActaException, SQLException
{
    if( enablePrinting )
{
    Phrase p = new Phrase();
    PrintTable(p);
    parent.add(p);
}

}

@Override
public ArrayList getSubReports(ActaConnection conn, AwContext ctx) throws ActaException, IOException, SQLException
{

    return null;
}

public String get_stylename() {
	return _stylename;
}

public void set_stylename(String _stylename) {
	this._stylename = _stylename;
}

public boolean isRowHighlighting() {
	return _support_highlighting;
}

public void setRowHighlighting(boolean _support_highlighting) {
	this._support_highlighting = _support_highlighting;
}

/**
 * @return the sortable
 */
public boolean is_sortable() {
    return _sortable;
}

/**
 * Support client side sorting
 * @param _sortable the sortable to set
 */
public void set_sortable(boolean _sortable) {
    this._sortable = _sortable;
}

public boolean isScrollable()
{
    return _scrollable;
}

public void setScrollable(boolean scrollable)
{
    this._scrollable = scrollable;
}
}
