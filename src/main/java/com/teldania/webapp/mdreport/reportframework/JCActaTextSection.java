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
 * This class implements the capability to print Text
 */
public class JCActaTextSection implements JCActaReportSection
{
  /**
   * A null text makes PrintReport print nothing; the style span is written only when both text and
   * style are set.
   */
  private String text;
  private String style;

  /**
   * HTML line break for callers that build multi-line text; this class never inserts it itself.
   */
  public final static String NEW_LINE = "<BR>";
  /**
   * Constructs a Text object with the input text
   *
   * @param text The text to filled into this section
   */
  public JCActaTextSection(String text)
  {
    this.text = text;
  }

  /**
   * Constructs a Text Object with no text
   * The user is expected to set the desired text via the setText method
   */
  public JCActaTextSection()
  {
    this.text = null;
  }

  /**
   * The mutator fynction for the text of this section
   *
   * @param text The new text
   */
  public void setText(String text)
  {
    this.text = text; // change the text displayed in this section
  }

  /**
   * The mutator function to provide HTML style to the text in this class
   *
   * @param style The new style of this section
   *
   */
  public void setStyle(String style)
  {
    this.style = style;
  }

  /**
   * The function is called during the request for printing this section.
   *
   * @param out The stream for printing the contents
   */
  public void PrintReport(PrintWriter out)
  {
    if (text!=null)
    {
      if (style!=null)
      {
        out.print("<span style=" + "\"" + style + "\">");  // add the style information
        out.println(text);
        out.print("</span>");
      }
      else
        out.println(text);
    }
 
  }

  /**
   * The helper function to do a String's search and replace
   *
   * @param data the source string to be modified
   * @param find the string that we want to find
   * @param replace the string we want to replace in.
   */
  public static String searchReplace(String data,String find,String replace)
  {

    // The source length is only the starting capacity; the buffer grows when replacements are
    // longer than the text they replace.
    StringBuffer newBuffer = new StringBuffer(data.length());

    int startIndex = 0;
    int currentIndex = 0;

    int currentIndexLength = find.length();
      // Scans left to right and never rescans inserted text, so a replacement that contains find
      // is not replaced again. Example: searchReplace("a-b-c", "-", "<BR>") gives "a<BR>b<BR>c".
      // Both data and find must be non-null.
      while((currentIndex = data.indexOf(find,startIndex)) != -1)
      {

          newBuffer.append(data.substring(startIndex,currentIndex));
          newBuffer.append(replace);
          // Resumes after the whole match, so matches never overlap: "aaa" with find "aa" replaces
          // only the first two characters.
          startIndex = currentIndex + currentIndexLength;
      }
    // Copies the tail after the last match; when a match ends the string there is nothing left to
    // copy.
    if (startIndex<data.length())
      newBuffer.append(data.substring(startIndex));
    return newBuffer.toString();
  }



  /**
   * This section adds nothing to a PDF document; only the PrintWriter overload produces output.
   */
  public void PrintReport(Document doc, Section section, ActaConnection conn,
			String strRequestType, AwContext context) throws DocumentException, IOException, ActaException, SQLException
	{
	
	}

  /**
   * Returns null rather than an empty list, so callers must handle null.
   */
  public ArrayList getSubReports(ActaConnection conn,AwContext context)	throws ActaException, IOException, SQLException
	{
		return null;
	}
  
}
