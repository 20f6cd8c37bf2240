package com.teldania.webapp.mdreport.selfdoc.DIObjects;

import com.teldania.util.log.ActaLoggerManager;

import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

/**
 * This area loads the bitmap data from the file system.
 */
public class BitmapLoader {
  /** Provide standard logging capability */
	protected static Logger _logger = ActaLoggerManager.
	  getLogger(BitmapLoader.class);
	  
	/**
	 * Utility class, not instantiated.
	 */
	private BitmapLoader()
	{
		
	}
	
  /**
   * Load a bitmap from the given directory and file name; returns null on failure.
   */
  public static BufferedImage loadbitmap(String sdir,String sfile)
  {
	  // The stream is declared outside the try so the finally block can close it whether or not
	  // the read succeeded.
	  FileInputStream fs=null;
	  try
	  {      
		  // The names are joined with no separator, so sdir must already end with one.
		  fs=new FileInputStream(sdir+sfile);
		  // ImageIO.read returns null when no installed reader accepts the data, so a null result
		  // does not always mean an exception was caught.
		  return ImageIO.read(fs);
	  }
	  catch (Exception e)
	    {
		  System.out.println("Caught exception in loadbitmap: "+sdir+sfile);
		  System.err.println(e.getMessage());
		  e.printStackTrace();
      }
	  finally
	  {
		  if(fs != null) {
			  try
			  {
				  fs.close();
			  }
			  catch(Exception ex)
			  {	  
			      _logger.warning("Failed to close file stream : " + ex.getLocalizedMessage());//NO I18N
			  }
		  }
	  }
      // Reached only after an exception.
      return( null );
    }
	
}
