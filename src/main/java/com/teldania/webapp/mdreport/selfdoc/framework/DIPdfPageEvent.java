package com.teldania.webapp.mdreport.selfdoc.framework;

import com.lowagie.text.Document;
import com.lowagie.text.ExceptionConverter;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfGState;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;

/**
 * Custom event listener for the <I>Portable Document Format</I> (PDF) 
 * files that constitute the output of the SelfDoc generation according
 * to the file type selection.<br>
 * It performs operations on the page structure of the created PDF file.
 *
 * @see java.awt.Color
 * @see com.lowagie.text.Document
 * @see com.lowagie.text.ExceptionConverter
 * @see com.lowagie.text.Image
 * @see com.lowagie.text.Rectangle
 * @see com.lowagie.text.pdf.BaseFont
 * @see com.lowagie.text.pdf.PdfGState
 * @see com.lowagie.text.pdf.PdfPageEventHelper
 * @see com.lowagie.text.pdf.PdfTemplate
 * @see com.lowagie.text.pdf.PdfWriter
 */
public class DIPdfPageEvent extends PdfPageEventHelper {

    /**
     * Template for the total page count. It is placed while pages are written but filled only in
     * onCloseDocument, once the number of pages is known.
     */
    protected PdfTemplate total;
    protected BaseFont helv;
    protected PdfGState gstate;
    protected Color color;
    protected Image image;
    
    /**
	 * Create the template for the page total, load the font and
	 * set up the graphic state used for the document.
	 *
     * @param writer Instance of the PdfWriter class associated with this PageEvent
     * @param document The document being written to PDF format
	 */
	public void onOpenDocument(PdfWriter writer, Document document) {
        // The bounding box is widened to -20 so that parts drawn left of or below the origin, such
        // as descenders of text set at 0,0, still show.
        total = writer.getDirectContent().createTemplate(100, 100);
        total.setBoundingBox(new Rectangle(-20, -20, 100, 100));

    	// createFont declares checked exceptions that this callback cannot throw, so they are
    	// wrapped in the unchecked ExceptionConverter.
    	try {
            helv = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.WINANSI, false);	
    	}
         catch(Exception e) {
        	throw new ExceptionConverter(e);
        }                
        
        gstate = new PdfGState();
        // Fill and stroke drawn with this state appear at 30% opacity.
        gstate.setFillOpacity(0.3f);
        gstate.setStrokeOpacity(0.3f);
  	}
	
    /**
	 * Set the colour for the new page
     * 
     * @param writer The file writing component
     * @param document The document being written to PDF format
     */
    public void onStartPage(PdfWriter writer, Document document)
    {
        // Colour of the desired background for the file
        //--------------------------------------------------------
        color = new Color(240, 240, 240);
    }

    /**
	 * Nothing is added at the end of a page
     * 
     * @param writer The file writing component
     * @param document The document being written to PDF format
     */
    public void onEndPage(PdfWriter writer, Document document)
    {
    }

    
    /**
	 * Write the total page count into the template
     * 
     * @param writer The file writing component
     * @param document The document being written to PDF format
     */
    public void onCloseDocument(PdfWriter writer, Document document)
    {
        total.beginText();
        total.setFontAndSize(helv, 12);
        total.setTextMatrix(0, 0);
        // At close the writer's page number is one past the last page, so one is subtracted. After
        // 12 pages it reports 13 and the template shows "12".
        total.showText("" + (writer.getPageNumber() -1));
        total.endText();
    }

} // End public class DIPdfPageEvent -----------------------------------------
