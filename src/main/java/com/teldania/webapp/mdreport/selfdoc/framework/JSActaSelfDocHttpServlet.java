package com.teldania.webapp.mdreport.selfdoc.framework;

import com.teldania.util.ActaConnection;
import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.util.Security;
import com.teldania.webapp.mdreport.common.DIBaseReport;
import com.teldania.webapp.mdreport.reportframework.JSActaHttpServlet;
import com.teldania.webapp.mdreport.selfdocservlet.JSSelfDocPrint;
import com.teldania.webapp.mdreport.struts.action.LogonUtils;
import com.lowagie.text.Chapter;
import com.lowagie.text.DocWriter;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.rtf.RtfWriter2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Customization of common Self-Doc features specific to the 
 * underlying servlet operations
 *
 */
public abstract class JSActaSelfDocHttpServlet extends JSActaHttpServlet {

    /**
     * Cookie that is kept for one year
     *
     */
	private class CookieMaxAge extends Cookie {

		/**
		 * The maximum age is 60*60*24*365 = 31,536,000 seconds.
		 */
		public CookieMaxAge(String name, String value) {
			super(name, value);
			super.setMaxAge(60 * 60 * 24 * 365); // 1 yr
		}
	}


    /**
     * Determine the tree path of the shown object
     *
     * @param  req      HTTP request resulting from a Http Servlet operation
     * @param  repoName Identification of the relevant repository
     * @return ret      The path as a character string
     */
    private String getPath(HttpServletRequest req, String repoName) {
    	// repoName is expected already escaped; doPostSafe2 escapes it before the call. Callers
    	// are walked from last to first: repo "R", CALLERNAME [B, A] and NAME "C" give "R/A/B/C".
    	// Callers equal to NAME are skipped, and none are added when NAME is absent.
    	String ret = repoName;
    	
    	String[] tmpName = req.getParameterValues("CALLERNAME");
    	String name = req.getParameter("NAME");
    	
    	if (tmpName != null && tmpName.length > 0) {
    		ret += "/";    		
    		for (int i=tmpName.length-1; i >= 0; i--) {
    			if (name != null && !name.equals(tmpName[i]))
    				ret += Security.escape_XSSAttack_ch(tmpName[i]) + "/";
    		}
    	}
    	
		// Without NAME the project name becomes the last segment. If both are absent it is empty
		// and no slash is added.
		if (name == null)
			name = req.getParameter("PROJECTNAME");

		if (name == null)
			name = "";
		else if (!ret.endsWith("/"))
			ret += "/";
    	
    	// ret is null only when repoName is null, no callers were given and neither NAME nor
    	// PROJECTNAME is set.
    	if (ret == null) {
    		ret = Security.escape_XSSAttack_ch(name);
    	} else {
    		ret += Security.escape_XSSAttack_ch(name);
    	}
    	
    	return ret;
    }

    
	/**
	 * Show the report as HTML or print it as PDF or RTF
	 *
     * @param arp   The relevant base report
     * @param req   The HTTP request
     * @param res   The HTTP response
     * @param conn  ACTA connection data to the control repository
     * @param ctx   Required context information (properties) 
	 */
	public void doPostSafe2(DIBaseReport arp, HttpServletRequest req, HttpServletResponse res, ActaConnection conn, AwContext ctx) throws ServletException, IOException, ActaException, java.sql.SQLException, Exception {

		// Without PRINT the report is shown as HTML. "PDF" produces a PDF, and any other value
		// produces RTF.
		String print = req.getParameter("PRINT");

		// The headers are set before the body is written, for HTML and file output alike.
		res.setHeader("Pragma", "public");
		res.setHeader("Cache-Control", "max-age=0");

		if (print == null) {
			// Individual HTML Show
			//----------------------
			res.setContentType("text/html");
			
			// Repository
			arp.addOnLoad("syncTreeViewStub('" + getPath(req, Security.escape_XSSAttack_ch(conn.getDSRepository().getName())) + "');");
			arp.PrintReport(res.getWriter(), conn);
		} else {
			// Remember the print options in cookies
			//---------------------------------------------
			for (int i = 0; i < JSSelfDocPrint.printparameters.length; i++) {
				// Options absent from the request are passed on as null values.
				LogonUtils.addCookie(req, res,
					JSSelfDocPrint.printparameters[i],
					req.getParameter(JSSelfDocPrint.printparameters[i])
				);
			}

			// Check whether the desired file type is a PDF structure
			//----------------------------------------------------------
			boolean pdf = print.equals("PDF");

			// Set the page layout for A4 landscape
			//----------------------------------------------------
			Document document = new Document(com.lowagie.text.PageSize.A4.rotate(), 20, 20, 30, 30);

			// Select the type of file output to be written (PDF or RTF)
			//----------------------------------------------------------------------------------
			ByteArrayOutputStream docbinary = new ByteArrayOutputStream();
			DocWriter writer;
			try {

				writer = null;

				// Designate a DIPdfPageEvent for a PDF file
				//--------------------------------------------------------
				if (pdf) {
					// The page event must be set before document.open, so that onOpenDocument runs
					// and creates the page-total template. Strict image sequence keeps images in
					// order with the surrounding text.
					writer = PdfWriter.getInstance(document, docbinary);
					((PdfWriter) writer).setStrictImageSequence(true);
					((PdfWriter) writer).setPageEvent(new DIPdfPageEvent());
				}
				// or designate an RTF file
				//---------------------------
				else {
					writer = RtfWriter2.getInstance(document, docbinary);
				}

				// Content can only be added after open, so the writer is created first.
				document.open();
				
				Paragraph para = new Paragraph("ETL Documentation", DIBaseReport.defaulttitlefont);
				// Chapter number 1 holds the whole report.
				Chapter chapter = new Chapter(para, 1);

				arp.PrintReport(document, chapter, conn, ctx);
				// The chapter is added only after the report has filled it.
				document.add(chapter);

				
				// close completes the file in memory. Its full size is then known for
				// Content-Length.
				document.close();
			} catch (DocumentException e1) {
				// Document and I/O failures are passed on as ActaException with the original
				// message.
				throw new ActaException(e1.getMessage());
			} catch (IOException e) {
				throw new ActaException(e.getMessage());
			}


            // Set the content of the resulting file (PDF or RTF) to be written
			//-----------------------------------------------------------------------
			if (pdf) {
				// The PDF is sent as an attachment, while the RTF header gives only a file name.
				// Both are named after arp's page name.
				res.setHeader("Content-disposition", "attachment; filename=\"" + arp.getPageName() + ".pdf\"");
				// Content-Type for PDF
				res.setContentType("application/pdf");
			} else {
				res.setHeader("Content-Disposition", "filename=\"" + arp.getPageName() + ".rtf\"");
				// Content-Type for RTF
				res.setContentType("application/rtf");
			}
			
            // Add the design content to the relevant Content-Length entry.
            // Close the writing process when the length has been set.
            //----------------------------------------------------------------
			res.setContentLength(docbinary.size());
			// The length is set before the body is written, and the whole buffer is written at
			// once.
			ServletOutputStream out = res.getOutputStream();
			docbinary.writeTo(out);
			out.flush();
		}
	}
} // End public abstract class JSActaSelfDocHttpServlet ======================
