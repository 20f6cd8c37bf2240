/*
 * Renders one table cell, either as an HTML TD or as a phrase in an iText table. The owning row
 * supplies each value through PrintValue. The value passes through the cell's IFormatter, a
 * JCActaSpaceFormatter by default. For HTML it is then wrapped in TD attributes from
 * cellProperties and in open and close tags that makeTags builds from cellTags.
 */
package com.teldania.webapp.mdreport.reportframework;

import com.teldania.util.ActaConnection;
import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.util.IFormatter;
import com.teldania.webapp.mdreport.common.DIBaseReport;
import com.lowagie.text.BadElementException;
import com.lowagie.text.DocumentException;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;

public class JCActaRowCell implements JCActaReportSection
{
		 private String currCellValue;
         /**
          * Raw attribute strings such as align=right, printed inside the TD start tag in insertion
          * order.
          */
         protected ArrayList cellProperties;
         /**
          * Maps a tag name to its attribute text; an empty or null value gives a bare tag.
          */
         protected Properties cellTags;
		 private StringBuffer tagsStart, tagsEnd;
		 /**
		  * Set by the constructor and by addTag; while it is set, PrintValue rebuilds the tag
		  * buffers before printing.
		  */
		 boolean isDirty;
		 protected IFormatter formatter;
         protected JCActaTableRow parent;

		 protected String getTagsStart()
		 {
			   return tagsStart.toString();
		 }

		 protected String getTagsEnd()
		 {
			   return tagsEnd.toString();
		 }

         private boolean fixedWidth = false;
         public void setFixedWidth( boolean fixedWidth )
         {
           this.fixedWidth = fixedWidth;
         }

		 public JCActaRowCell() {
			   super();

			   this.isDirty = true;

			   cellTags = new Properties();
               cellProperties = new ArrayList();
			   tagsStart = new StringBuffer();
			   tagsEnd = new StringBuffer();
			   this.formatter = new JCActaSpaceFormatter();
		 }

		 public JCActaRowCell addProperty(String cellProp) 
		 {
			   cellProperties.add(cellProp);
			   return this;
		 }

		 public JCActaRowCell addTag(String tagName, String tagValues) 
         {
			   cellTags.put(tagName, tagValues);
			   this.isDirty = true;
			   return this;
		 }

         public void setParent( JCActaTableRow row )
         {
           parent = row;
         }

         public JCActaTableRow getParent()
         {
           return(parent);
         }

         public void setValue(String cellVal)
	     {
	            this.currCellValue = cellVal;
		 }

		 public void PrintReport(PrintWriter out) 
		 {
			   // Prints the value stored by setValue and reports no group change.
			   PrintValue(out, this.currCellValue, false);
		 }

		 public void	 PrintValue(PrintWriter out, String Value, boolean groupchange_happened) 
		 {
			   if (isDirty) 
				   makeTags();

			   out.print("<TD ");
               // JCActaTableRow sets this on each cell it prints, just before printing it.
               if( fixedWidth == true )
                 out.print("width=1% ");
               for (int i = 0; i < cellProperties.size(); i++) 
			   {
					 out.print(" " + (String) cellProperties.get(i));
			   }
			   out.print(">");

                     out.print(getTagsStart() + PrintCell(Value, groupchange_happened) + getTagsEnd());

			   out.print("</TD>");
		 }

		 public void	 PrintValue(com.lowagie.text.Table out,
									String Value, 
                                    boolean groupchange_happened
                                    )
		 throws BadElementException
		 {
			   // The PDF form ignores cellProperties and cellTags; only the formatted text and
			   // DIBaseReport.defaultfont are used.
			   out.addCell(new com.lowagie.text.Phrase(PrintCell(Value, groupchange_happened), DIBaseReport.defaultfont));
		 }

         public void makeTags()
		 {
			   tagsStart.setLength(0);
			   tagsEnd.setLength(0);
			   // Keys are copied into an array so that the close tags can be taken in reverse
			   // index order.
			   Object[] keys = cellTags.keySet().toArray();
			   int size = cellTags.size();
			   for (int i = 0; i < size; i++) 
		       {
					if (cellTags.get(keys[i]) != null && ((String)cellTags.get(keys[i])).length() != 0)
					{
						 tagsStart.append("<" + keys[i] + " " + cellTags.get(keys[i]) + ">");
					}
					else
					{
						 tagsStart.append("<" + keys[i] + ">");
					}
					// Closing tags come from the mirrored index so they nest: keys [B, I] give
					// <B><I> and </I></B>. Key order is whatever the Properties hash table yields.
					tagsEnd.append("</" + keys[size-i-1] + ">");
			   }
		 }

		 public void removeTag(String tag) 
		 {
			   cellTags.remove(tag);
         }


         public Object clone() 
		 {
			   // The clone shares the formatter instance and copies the tags, properties, flags
			   // and tag buffers. It does not copy the current value or the parent row.
			   JCActaRowCell newInstance = new JCActaRowCell();

			   newInstance.cellTags.putAll(this.cellTags);
			   for (int i = 0; i < cellProperties.size(); i++) 
		       {
					   newInstance.cellProperties.add(new String((String) cellProperties.get(i)));
			   }
               newInstance.isDirty = this.isDirty;
               newInstance.formatter = this.formatter;
               newInstance.fixedWidth = this.fixedWidth;
			   newInstance.tagsStart = new StringBuffer(this.tagsStart.toString());
               newInstance.tagsEnd = new StringBuffer(this.tagsEnd.toString());

			   return newInstance;
		 }

         public String PrintCell(String value, boolean groupchange_happened)
         {
            return FormatValue( value, groupchange_happened );
         }

         public String FormatValue(String value, boolean groupchange_happened)
         {
           // With no formatter the value is returned unchanged, even when it is null.
           if( formatter == null  )
             return value;

           return formatter.FormatValue( value, groupchange_happened );

         }

         /**
          * Replaces the formatter rather than chaining it, and returns the old one so a caller can
          * restore it.
          */
         public IFormatter addFormatter( IFormatter newFormatter )
         {
           IFormatter oldFormatter = formatter;
           formatter = newFormatter;
           return oldFormatter;
         }

	/**
	 * Does nothing; cells reach PDF output only through PrintValue on an iText table.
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
	 * A cell has no sub-reports and returns null, not an empty list.
	 */
	public ArrayList getSubReports(ActaConnection conn, AwContext ctx) throws ActaException, IOException, SQLException
	{
		return null;
	}
}
