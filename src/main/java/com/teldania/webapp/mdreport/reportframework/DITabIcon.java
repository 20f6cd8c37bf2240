package com.teldania.webapp.mdreport.reportframework;

import com.teldania.webapp.mdreport.helper.ActaLogger;
import com.teldania.webapp.mdreport.helper.JCActaLogFacility;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.util.Locale;

/**
  *
  * Image object, it is a graphics object to be streamed via the httpOutput object.
  */
public class DITabIcon {
     // default length for table cell icon.
     private static final int DEFAULT_LENGTH = 1000;
     // default height for table cell icon.
     private static final int DEFAULT_HEIGHT = 250;
     // default font for the heading line.
     private Font _textFont = getFont( "San Sarif", Font.PLAIN, 10);
     // the name of the tab.
     private String _name      = null;
     // the display label of the tab
     private String[] _text = {"",""};
     // number of lines in the tabl;
     private int _lineCount = 1;
     // the background color.
     private Color _bkColor;
     // the text color.
     private Color _fontColor;
     // the color of the tab border.
     private Color _borderColor;

	  // defailt horisontal text alingment
     private static final int DEF_HCLEARENCE = 10;
	  // default space between lines.
     private static final int DEF_BASELINE_CLEARENCE = 5;
	  // default space between upper browser and the first line.
     private static final int DEF_HEAD_CLEARENCE = 5;
	  // line beak position for upper left corner.
     private static final int DEF_CUT_CORNER = 4;
	  // - position of the baseline for the first line.
     private static final int DEF_BASELINE = 245;

   /**
     * Constructs a single line tab icon.
     */
   public DITabIcon(String aTableName, String aColName) {
      _name = aTableName;
      _text[0] = aColName;
      _lineCount = 1;
   }

   /**
     * Constructs a two line tab icon.
     */
   public DITabIcon(String aTableName, String colNameUp, String colNameDown) {
      _name = aTableName;
      _text[0] = colNameUp;
      _text[1] = colNameDown;
      _lineCount = 2;
   }


   /**
    * Returns the file name of the tab icon; always empty.
    */
   public String getFileName() {
         return "";
   }

   /**
    * Sets the font for the tab text.
    */
   public void setFont(Font f) {
      _textFont = f;
   }

  /**
    * Background color for the tab; also used as border color if none is set.
    */
   public void setBackGroundColor(Color color) {
      _bkColor = color;
      // The border takes the background color only if no border color has been set yet, so a later
      // setBorderColor call still overrides it.
      if(_borderColor == null) _borderColor = color;
   }

  /**
    * Text color for the tab
    */
   public void setFontColor(Color color) {
      _fontColor = color;
   }

  /**
    * Border color for the tab
    */
   public void setBorderColor(Color color) {
      _borderColor = color;
   }

   /**
    * Sets the generator to write the image directly through the output.
    */
   public void write(OutputStream out) {
         createTab(out);
   }

   /**
    * - a factory method to create the tab cell icon.
    */
   protected void createTab(OutputStream out) {
      try {
         // Fixed 1000x250 canvas. If the text is wider than 980 pixels, width+20 exceeds it and
         // getSubimage throws; that exception is logged and nothing is written.
         BufferedImage image = new BufferedImage(1000, 250, BufferedImage.TYPE_INT_RGB);
         Graphics2D    graphics = image.createGraphics();
         graphics.setFont(_textFont);

         FontMetrics fm = graphics.getFontMetrics();
         // The wider of the two rows sets the tab width, and 20 pixels are added for margins.
         int widthLine1 = fm.charsWidth(_text[0].toCharArray(), 0, _text[0].length());
         int widthLine2 = fm.charsWidth(_text[1].toCharArray(), 0, _text[1].length());

         int width = widthLine1 > widthLine2 ? widthLine1 : widthLine2;


         // Example: font size 12 gives baseline 17 and a one-line height of 17+5+1 = 23; two lines
         // give 34+5+2 = 41.
         int baseLine = _textFont.getSize() + 5;

         int height = baseLine*(_lineCount)+5+_lineCount;
         graphics.setBackground(Color.white);
         // The canvas is cleared to white, so the cut corners outside the polygon stay white.
         graphics.clearRect(0,0, image.getWidth(), image.getHeight());

         graphics.setColor(_bkColor);

			  // The tab shape has a 3-pixel diagonal at the top-left and a DEF_CUT_CORNER diagonal
			  // at the top-right. The bottom lies at y=500, below the canvas, so the crop alone
			  // sets the bottom edge.
			  Polygon p = new Polygon();
			  p.addPoint(3,1);
			  p.addPoint(width+20-DEF_CUT_CORNER-1,1);
			  p.addPoint(width+20-1,DEF_CUT_CORNER);
			  p.addPoint(width+20-1,500);
			  p.addPoint(0,500);
			  p.addPoint(0,DEF_CUT_CORNER);
			  p.addPoint(3,1);



         graphics.fillPolygon(p);
         graphics.setColor(_borderColor);
         // The border is drawn only on the left edge and the top-left diagonal.
         graphics.drawLine(0, 500, 0, DEF_CUT_CORNER);
         graphics.drawLine(0, DEF_CUT_CORNER, 3, 1);
         graphics.setColor(Color.white);
         // Paints the bottom row of the cropped image white.
         graphics.drawLine(0,height-1, width+20, height-1);
         graphics.setColor(_fontColor);

         if(_lineCount == 1) {
         		graphics.drawString(_text[0], DEF_HCLEARENCE, baseLine);
         } else {
        		graphics.drawString(_text[0], DEF_HCLEARENCE, baseLine);
        		// The second row sits on a baseline of 2*baseLine, for example 34 at size 12.
        		graphics.drawString(_text[1], DEF_HCLEARENCE, baseLine*2);
         }

         graphics.clipRect(0,0, width+20, 500);

         JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
         BufferedImage subImage = image.getSubimage(0, 0, width+20, height);
         JPEGEncodeParam encodeParam=encoder.getDefaultJPEGEncodeParam(subImage);
         // Quality 1.0 is the highest JPEG quality setting.
         encodeParam.setQuality(1.0f, false);
         encoder.encode(subImage, encodeParam);

      } catch (Exception e) {
            // Failures are only logged, so the caller's stream may be left empty or partly
            // written.
            JCActaLogFacility.log(ActaLogger.ERROR, e.getMessage());
      }
	}

   public static void main(String[] args) {
         createImages(getDoubleTraig());
   }

   private static Polygon getDoubleTraig() {
		Polygon p = new Polygon();
		p.addPoint(3,6);
		p.addPoint(37,6);
		p.addPoint(19,19);
		p.addPoint(37,34);
		p.addPoint(3,34);
		p.addPoint(21,21);
		p.addPoint(3,6);
		return p;
   }

   private static Polygon getArrowPolygon() {
		Polygon p = new Polygon();

		p.addPoint(16,0);
		p.addPoint(24,0);
		p.addPoint(24,23);
		p.addPoint(30,23);
		p.addPoint(20, 40);
		p.addPoint(10, 23);
		p.addPoint(16, 23);
		p.addPoint(16, 0);
		return p;
   }

 	private static Polygon getTrainglePolygon() {
		Polygon p = new Polygon();
		p.addPoint(3,7);
		p.addPoint(37,7);
		p.addPoint(20,32);
		p.addPoint(3,7);
		return p;
   }

   private static void createImages(Polygon p) {
      try {
         BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
         Graphics2D    graphics = image.createGraphics();
         Color lightBule = new Color(220,233,251);
         Color darkBule = new Color(80,131,208);
         graphics.setBackground(darkBule);
         graphics.setColor(Color.white);

         graphics.clearRect(0,0, image.getWidth(), image.getHeight());

      } catch (Exception e) {
            JCActaLogFacility.log(ActaLogger.ERROR, e.getMessage());
      }
   }

  /**
    * Returns a font for the default Locale. Japanese and Chinese locales
    * get a matching Asian font; Chinese also gets a larger size.
    *
    */
   public static Font getFont(String fontName, int fontStyle, int fontSize) {
   		 Locale locale = Locale.getDefault();
   		 // Japanese and Chinese locales replace the requested font name. Chinese also adds 2 to
   		 // the size, for example 12 becomes 14.
   		 if(Locale.JAPANESE.getLanguage().equals(locale.getLanguage())) {
   		 	fontName="MS Gothic";
   		 } else if(Locale.CHINESE.getLanguage().equals(locale.getLanguage())) {
   		 	fontName="SimSun";
   		 	fontSize+=2;
   		 }
   		Font font = new Font(fontName, fontStyle,fontSize);
   		return font;
   }
}
