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
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * This class prints the date on the bottom of the page
 */

public class JCActaFooter implements JCActaReportSection {
    /**
     * This locale drives both the resource messages and the date format.
     */
    Locale _locale;
    /**
      * Default Constructor
     */
    public JCActaFooter() {
        this(Locale.getDefault());
    }

    public JCActaFooter(Locale l) {
        _locale = l;
    }

   /**
    * Prints the date and the copyright note at the bottom and closes the page.
    */    
    public void PrintReport(PrintWriter out) {
        DIReportFrameWorkResource _resource = new DIReportFrameWorkResource(_locale);        
        out.println("<BR>");
        out.println("<center valign = bottom><table><tr><td align=\"middle\" nowrap>" + 
                    "<font class=sbb>" );
        // Message 3019008 takes the current date and time, in FULL style and formatted in _locale,
        // as its argument.
        out.println(_resource.getMessage("3019008",DateFormat.getDateTimeInstance(DateFormat.FULL,DateFormat.FULL,_locale).format(Calendar.getInstance().getTime())) + "</font></td></tr><tr>");
        out.println("<td align=\"middle\" nowrap><!-- File: copyright --><font class=\"s\">" );
        out.println(_resource.getMessage("3019009") +" </font></td></tr></table></center>");
        // Closes body and html, so the footer has to be the last section printed to HTML.
        out.println("</body>");
        out.println("</html>");
    }

	/**
	 * The footer contributes nothing to PDF output.
	 */
	public void PrintReport(Document doc, Section parent, ActaConnection conn, String reportname,AwContext context) throws DocumentException, IOException , ActaException , SQLException {}


	/** This method get all the subreports under this report section
	*	@param conn open databaseconnecton.
	*	@throws ActaException
	*/
	public ArrayList getSubReports(ActaConnection conn, AwContext context) throws ActaException , IOException , SQLException
	{
		return null;
	}
}
