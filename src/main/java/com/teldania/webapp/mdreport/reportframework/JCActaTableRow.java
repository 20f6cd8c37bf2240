/*
 * Holds one table row as a list of JCActaRowCell renderers plus a parallel list of raw values, and
 * prints it as an HTML TR or into an iText table. Values are matched to cells by index through
 * getValue, which turns dates and other objects into strings. Columns whose index is in
 * hiddenColumns are skipped, and cells past the end of the values get a filler. Callers set the
 * cells, values and hidden columns first, then call a print method, which also pushes the row's
 * fixedWidth into every visible cell.
 */
package com.teldania.webapp.mdreport.reportframework;

import com.teldania.util.ActaConnection;
import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.lowagie.text.BadElementException;
import com.lowagie.text.DocumentException;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class JCActaTableRow implements JCActaReportSection
{
  /**
   * Cell renderers by column index; stays null until a cell is added or setRowCells is called.
   */
  protected ArrayList rowCells;
	/**
	 * Values matched to rowCells by position; this list may be shorter than rowCells.
	 */
	protected List rowValues;

  protected ArrayList rowProperties;      /* TR properties */

  /**
   * Holds Integer column indexes, checked with new Integer(i), so entries must be Integer objects.
   */
  protected HashSet hiddenColumns;  //set of hidden column in the row

  private boolean fixedWidth = false;
  public void setFixedWidth( boolean fixedWidth )
  {
    this.fixedWidth = fixedWidth;
  }

  public Object clone()
  {
	// The copy shares the cell objects, since ArrayList.clone is shallow. It gets no values,
	// hidden columns or fixedWidth.
	JCActaTableRow newObject = new JCActaTableRow();
	if( rowCells != null )
	{
	  newObject.rowCells = (ArrayList)rowCells.clone();
	}
	newObject.rowProperties = (ArrayList)rowProperties.clone();	  
	return newObject;
  }
  
	protected String FormatValue( String value )
	{
		return com.teldania.util.DIURLEncoder.encode( value );
	}

  public JCActaTableRow() 
  {
    rowProperties = new ArrayList();
  }

  public void setRowCells( ArrayList rowCells )
  {
	// Stored as given; unlike addCell, this does not set the cells' parent.
	this.rowCells = rowCells;
  }
  
  public JCActaTableRow addCell(JCActaRowCell cell) 
  {
    if (rowCells == null)
      rowCells = new ArrayList();            

    cell.setParent( this );
    rowCells.add(cell);

    return this;
  }

  public JCActaTableRow addRowProp(String rowProp) 
  {
    rowProperties.add(rowProp);

    return this;
  }

  public JCActaTableRow replaceRowProp( String  propName, String value )
  {
    for( int i=0; i < rowProperties.size(); i++ )
    {
        String rowProp = (String)rowProperties.get(i);
        // Matches by prefix, so 'class' also matches 'classname=x'. The first match is replaced;
        // if nothing matches, the pair is appended.
        if( rowProp.startsWith( propName ) )
        {
            rowProperties.set(i,propName + "=" + value);
            return this;
        }
    }
    rowProperties.add( propName + "=" + value );
    return this;
  }

  public void setHiddenColumns( HashSet hiddenColumns )
  {
    this.hiddenColumns = hiddenColumns;
  }

  public JCActaTableRow addCell( int index, JCActaRowCell cell) 
  {
    if (rowCells == null)
      rowCells = new ArrayList();            

    cell.setParent( this );

    // index must be between 0 and the current size, or ArrayList throws IndexOutOfBoundsException.
    rowCells.add( index, cell );
    return this;
  }

  public void PrintReport(PrintWriter out) 
  {
    PrintRow(out);
  }

  public void PrintRow(PrintWriter out) 
  {
    PrintRow(out, -1, false);
  }

  public void PrintRow(PrintWriter out, boolean support_highlighting)
  {
    PrintRow(out, -1, support_highlighting);
  }

  /**
   * print the row value for row 
   * @param out 
   * @param groupbycolumn - column which group change has just been encountered
   * @param support_highlighting - support highlighting
   */
  public void PrintRow(PrintWriter out, int groupbycolumn, boolean support_highlighting) 
  {

    out.print("<TR ");
    for (int i = 0; i < rowProperties.size(); i++)
		{
          out.print(" " + rowProperties.get(i) + " ");
        }
    out.print(">");
    if (rowCells == null) {
      out.println("</TR>");
      return;
    } 

		int availableValues=0;
		String value;
		String nullString = new String("&nbsp;");

		if (rowValues != null)	
		  availableValues = rowValues.size();

    for (int i = 0; i < rowCells.size(); i++) {
      // Hidden columns keep their index, so later cells still read their own value. For example,
      // with 3 cells, 2 values and hidden {1}, cell 0 prints value 0, cell 1 is skipped and cell 2
      // gets &nbsp;.
      if( hiddenColumns == null || 
          (hiddenColumns != null && !hiddenColumns.contains(new Integer(i))) 
          )
      {
				// This bound check keeps getValue from indexing past the end of rowValues.
				if (i >= availableValues)
				  value = nullString;
				else
					value = getValue(i);

	      JCActaRowCell cell = (JCActaRowCell) rowCells.get(i);
        cell.setFixedWidth( fixedWidth );
  			// The group-change flag is true only when groupbycolumn is -1, which is what both
  			// shorter overloads pass.
  			cell.PrintValue(out, value, (groupbycolumn == -1) );
      }
    }

    out.println("</TR>");
  }

  public int getColumnCount()
  {
	if( rowCells == null )
		return 0;
	else	
		return rowCells.size();
  }
  
  public void PrintGroupRow( PrintWriter out, int groupbycolumn, boolean support_highlighting )
  {
    out.print("<TR ");
    for (int i = 0; i < rowProperties.size(); i++)
    {
       out.print(" " + rowProperties.get(i) + " ");
    }
    out.print(">");
    if( rowCells == null ) 
    {
      out.println("</TR>");
      return;
    } 

    int availableValues=0;
    String value;

    if (rowValues != null)
      availableValues = rowValues.size();

    for (int i = 0; i < rowCells.size(); i++) 
     {
      if( hiddenColumns == null || 
          (hiddenColumns != null && !hiddenColumns.contains(new Integer(i))) 
           )
      {
          // Only the grouped column shows its value; every other cell is blanked, and each cell
          // gets true for the group-change flag.
          if (i >= availableValues)
              value = "&nbsp;";
          else if( groupbycolumn == i )
              value = getValue(i);
         else
              value = "&nbsp;";

          JCActaRowCell cell = (JCActaRowCell) rowCells.get(i);
          cell.setFixedWidth( fixedWidth );
          cell.PrintValue(out, value, true );
      }
    }
  
    out.println("</TR>");
  }

  
  public void PrintRow(com.lowagie.text.Table out) 
  throws BadElementException
  {
    String value;

    // PDF output has no TR properties, and a row with no cells adds nothing.
    if (rowCells == null) 
	    return;

    int availableValues = 0;

	  if (rowValues != null)
      availableValues =  rowValues.size();

    for (int i = 0; i < rowCells.size(); i++)
     {
      if( hiddenColumns == null || 
          ( hiddenColumns != null && !hiddenColumns.contains(new Integer(i)) ) 
        )
      {

			// Missing values are passed as null, which the default JCActaSpaceFormatter prints as
			// an empty string.
			if (i >= availableValues) {
			  value = null;
			}
			else {
			  value = getValue(i);
			}

      JCActaRowCell cell = (JCActaRowCell) rowCells.get(i);
      cell.setFixedWidth( fixedWidth );
			cell.PrintValue(out, value, false);
      }
    }
  }

  public void setValues( List values)
  {
		rowValues = values;
  }

	public String getValue(int position)
	{
		if( rowValues != null )
		{
			Object o = rowValues.get(position);
			if( o != null )
			{
				if( o instanceof java.util.Date )
				{
					// Dates use a 12-hour clock with an AM/PM marker; any other object uses
					// toString.
					java.text.DateFormat _dateFormatter = new java.text.SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
					return _dateFormatter.format((java.util.Date)o);
				}
				else
				{
					return o.toString();
				}
			}
			else
			{
				// A null element and a null list both give an empty string, but position must
				// still be within the list.
				return "";
			}
		}
		else
			return "";
	}

	/**
	 * Does nothing; rows reach PDF output only through PrintRow on an iText table.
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
	 * A row has no sub-reports and returns null, not an empty list.
	 */
	public ArrayList getSubReports(ActaConnection conn, AwContext ctx) throws ActaException, IOException, SQLException
	{
		return null;
	}
}
