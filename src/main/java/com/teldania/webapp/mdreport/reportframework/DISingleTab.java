package com.teldania.webapp.mdreport.reportframework;

import com.teldania.webapp.mdreport.helper.ActaLogger;
import com.teldania.webapp.mdreport.helper.JCActaLogFacility;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Properties;

/**
  *
  * This class provides the behavior of a type of layout and processing
  * component. It is used to renderer a tab, which looks like a tab control
  * as an image link. The tab has two states: SELECTED or UN_SELECTED,
  * which decide the colors and the font of the generated tab icon.
  */

public class DISingleTab extends DIImage {
   // whether the tab is drawn in its selected state.
   private boolean _selected = false;

   // up to two rows of display text
   private String[] _displayText = {"",""};

   // an enumeration constant to set the "select"
   // state of this tab.
   public static final int SELECTED = 1;
   // an enumeration constant to set the "un_select"
   // state of this tab.
   public static final int UN_SELECTED = 0;

   // default size for the font of the image icon (tab)
   private static final int DEFAULT_FONT_SIZE = 12;

   // the color for normal tabs display
   private static final Color  lightBule = new Color(220,233,251);
   // the color for selected display
   private static final Color  darkBule = new Color(80,131,208);

   // the defailt font for regular display
 	private static final Font LIGHT_FONT = DITabIcon.getFont("Arial", 0, DEFAULT_FONT_SIZE);
   // the defailt font for selected display
   private static final Font BOLD_FONT = DITabIcon.getFont("Arial", Font.BOLD, DEFAULT_FONT_SIZE);

   // the blue color for the text
   private static final Color  BLUE_COLOR = new Color(80,131,240);
   // the blue color for the tab border
   private static final Color  DARK_BLUE_COLOR = BLUE_COLOR.darker();

   /**
    * REUSE and CREATE are bit flags that are ORed with SELECTED (1). CREATE is 2, so the two bits
    * never overlap; for example, a selected tab that is created gives 3.
    */
   public static final int REUSE = 0;
   public static final int CREATE = 2;

   /**
    * Image file names have the form prefix + name + default locale + optional "_S" + suffix.
    */
   public static final String NAME_PREFIX = "APP_";
	public static final String NAME_SUFIX = ".jpg";

   /**
    * The per-thread directory where the generated tab image files are written.
    * If it is not set, an empty path is used.
    */
   public static ThreadLocal _imageDirectory = new ThreadLocal();

   /**
     * Constructs a single row tab with a given locigal name (internal identifier
     * for the tab. It shoul be unique within a tab group, or in some sense - a tab that
     * is clickable, or whatever - opens a unique page);
     */
   public DISingleTab(String aName, String aDisplayText) {
      // Each tab gets its own Properties, so parameters added to one tab never show up on another.
      this(aName, aDisplayText,  null, new Properties());
   }

   /**
     * Constructs a single row tab with a given locigal name (internal identifier
     * for the tab. It should be unique within a tab group, or in some sense - a tab that
     * is clickable, or whatever - opens a unique page);
     */
   public DISingleTab(String aName, String aDisplayText, String aLinkName) {
      this(aName, aDisplayText,  aLinkName, new Properties());
   }


   /**
     * Constructs a single row tab with a given locigal name (internal identifier
     * for the tab. It shoul be unique within a tab group, or in some sense - a tab that
     * is clickable, or whatever - opens a unique page);
     */
   public DISingleTab(String aName, String aDisplayText, String aLinkName, Properties someValues) {
      // The logical name is also used as the tooltip.
      super(aName, aLinkName, aName, new JCActaPropertiesParamSource(someValues));
      _displayText[0] = aDisplayText;
   }

  /**
     * Constructs a double row tab with a given locigal name (internal identifier
     * for the tab. It shoul be unique within a tab group, or in some sense - a tab that
     * is clickable, or whatever - opens a unique page);
     */
   public DISingleTab(String aName, String aFirstRowDisplayText, String aSecondRowDisplayText, String aLinkName, Properties initialValues) {
      super(aName, aLinkName, aName, new JCActaPropertiesParamSource(initialValues));
      _displayText[0] = aFirstRowDisplayText;
      _displayText[1] = aSecondRowDisplayText;
   }

   /**
     * Marks the tab in "selected" state.
     */
   public void select() {
       _selected = true;
   }

   public void unselect() {
       _selected = false;
   }

   /**
    * Example: the name "home" with default locale en_US, when selected, gives
    * "APP_homeen_US_S.jpg". Selected and unselected images, and each locale, therefore get
    * separate files.
    */
   public String encodeName(String aName) {
      Locale l = Locale.getDefault();
      String encName = NAME_PREFIX+aName+l.toString();
      if(_selected) encName+="_S";
      return encName + NAME_SUFIX;
   }


   /**
    * The method is used to produce a bold font for diffrent Locale.
    * For non-English locales a system font that can display the tab text
    * is searched for.
    *
    */
   private Font getBoldFont() {
   		 Locale l = Locale.getDefault();
   		 // Comparing ISO3 language codes means any English variant, such as en_US or en_GB, uses
   		 // the preset fonts.
   		 if(l.getISO3Language().equals(Locale.ENGLISH.getISO3Language())) {
   		 	return BOLD_FONT;
   		 } else {
   			// 12 has the same value as DEFAULT_FONT_SIZE.
   			Font f =  getFont(Font.BOLD, 12);
   			if(f==null) f = BOLD_FONT;
   			return f;
   		 }
   }

   /**
    * The method is used to produce a plain font for diffrent Locale.
    * For non-English locales a system font that can display the tab text
    * is searched for.
    *
    */
   private Font getLightFont() {
   		 Locale l = Locale.getDefault();
   		 if(l.getISO3Language().equals(Locale.ENGLISH.getISO3Language())) {
   		 	return LIGHT_FONT;
   		 } else {
   			Font f =  getFont(Font.PLAIN, DISingleTab.DEFAULT_FONT_SIZE);
   			if(f==null) f = LIGHT_FONT;
   			return f;
   		 }
   }

   /**
    * Returns a font from the system that support the Locale. The method works in a
    * generic way, it will search throuth all the system fonts and will return a font
    * that is able to represent the dispay correctly.
    */
   private Font getFont(int style, int size){
   	// Scans every installed font family on each call and returns the first one that can display
   	// every character of the first display row; the second row is not checked. An empty first row
   	// matches the first family. Returns null when no family fits, and the callers then fall back
   	// to the preset fonts.
   	String[] allFonts=GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
  	    	Font f = null;
   	for (int i=0;i<allFonts.length; i++) {
   		f = new Font(allFonts[i], style, size);
   		boolean flag = true;
   		for(int j=0; j<_displayText[0].length(); j++) {
				if(!f.canDisplay(_displayText[0].charAt(j))) {
					flag = false;
					break;
				}
			}
			if(flag) {
				  return f;
			} else {
				f = null;
			}
   	}
   	return null;
   }

    /**
     * Returns the image file name of this tab in the given directory. The
     * image file is generated unless it already exists and createIT is false.
     */
   public String createTabIcon(String absoluteFileLocation,boolean createIT) throws java.io.IOException {
        // The path is joined with "/", so an empty directory gives a name that starts with "/".
        String encName = absoluteFileLocation+"/"+encodeName(this.getName());
		File f = new File(encName);
        // An existing file is reused unless createIT is true; in both cases the path is returned.
        if(!createIT && f.exists()) {
            return encName;
        }
			// Passes the selected bit ORed with the create or reuse bit.
			return createTabIcon(encName, _displayText, (_selected? SELECTED : UN_SELECTED ) | (createIT? CREATE : REUSE ) , absoluteFileLocation);
   }

   /**
     * Writes the tab image into the given file, using the selected or
     * unselected colors according to the flags, and returns the file name.
     */
	private String createTabIcon(String encodeName, String[] displayTextArray, int createFlag, String imageLocation) throws java.io.IOException {
		DITabIcon tab = null;

		// An empty second row produces a single-line icon.
		if(displayTextArray[1].length() == 0) {
			tab = new  DITabIcon(this.getName(), displayTextArray[0]);
		} else {
			tab =  new  DITabIcon(this.getName(), displayTextArray[0], displayTextArray[1]);
		}

 		// Only the SELECTED bit is tested here; the CREATE and REUSE bits do not change what is
 		// drawn.
 		if((createFlag & SELECTED ) > 0) {
			 tab.setBackGroundColor(darkBule);
			 tab.setFont(getBoldFont());
			 tab.setFontColor(Color.white);
			 tab.setBorderColor(DARK_BLUE_COLOR);
		} else {
			 tab.setBackGroundColor(lightBule);
			 tab.setFont(getLightFont());
			 tab.setFontColor(BLUE_COLOR);
			 tab.setBorderColor(BLUE_COLOR);
		}

		// Overwrites any existing file with the same name.
		FileOutputStream fou = new FileOutputStream(encodeName);
		try {
			tab.write(fou);
		} finally {
			fou.close();
		}

		return encodeName;
	}

   /**
    * Generates the tab image if needed and returns the HTML link for it.
    */
   public String toString() {
       try {
           // The directory is per thread; if it was never set, the empty path is used.
           String path = (String)_imageDirectory.get();
           if(path == null) {
               path ="";
           }
           createTabIcon(path, false);
       } catch (java.io.IOException e) {
            JCActaLogFacility.log(ActaLogger.ERROR, e.getMessage());
            // Even when the write fails, the markup is still returned, pointing at the expected
            // file name under ../images/.
            return "<a "+ getHRef() + " ><img src=\"../images/"  +encodeName(this.getName())+"\" border=\"0\" ></a>";
       }
			return "<a "+ getHRef() + " ><img src=\"../images/"  +encodeName(this.getName())+"\" border=\"0\" ></a>";
   }

	public static void main(String[] args) {
			try {
		            DISingleTab tab = new DISingleTab("NAME","Overview");
		            String[] labels = {"Configuration", ""};
		            tab.createTabIcon("E:\\work\\images\\NAME.jpg" , labels, SELECTED, "E:\\work\\images");
		            tab.createTabIcon("E:\\work\\images\\NAME2.jpg", labels, UN_SELECTED, "E:\\work\\images");
			} catch(Exception e) {
				 JCActaLogFacility.log(ActaLogger.ERROR, e.getMessage());
			}
	}
}
