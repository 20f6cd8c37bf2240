/*
 * Holds a fixed set of icon images and serves them as GIF or PNG byte arrays. Each image is loaded
 * into a public static field when the class is initialized. Callers either pass an image object or
 * pass a field name, which is resolved by reflection on the runtime class; getIconName goes the
 * other way and maps an image object back to the name of the field that holds it. Encoded bytes
 * are kept in three static Hashtables keyed by the source image object, one each for GIF,
 * full-size PNG and 16x16 PNG thumbnail, so repeat requests skip encoding. An image whose file
 * fails to load leaves its field null, and the name-based methods then return null.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects;

import com.teldania.util.GIFEncoder;
import com.teldania.util.log.ActaLoggerManager;
import com.teldania.webapp.mdreport.helper.Constants;
import com.keypoint.PngEncoderB;

import java.awt.AWTException;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.logging.Logger;

/**
 * Instances hold only the lazily filled field array; every image and every cache is static, so all
 * instances share them.
 */
public class DIImageDirectory 
{
  /** Provide standard logging capability */
  protected static Logger _logger = ActaLoggerManager.getLogger(DIImageDirectory.class);
  
  /**
   * The image fields below read this during class initialization, so it must be declared above
   * them. BitmapLoader joins directory and file by plain concatenation, so the trailing slash is
   * what separates them: "CallCF.bmp" is read from LINK_DIR + "/bin/visuals/CallCF.bmp".
   */
  private static String path = Constants.LINK_DIR + "/bin/visuals/";

  // Images are looked up by field name via reflection (see getIconName and the String overloads).
  public static BufferedImage ImageWorkflow = BitmapLoader.loadbitmap(path, "CallCF.bmp");
  public static BufferedImage ImageWorkflowUnitOfRecover = BitmapLoader.loadbitmap(path, "CallCFUnitOfRecover.bmp");
  public static BufferedImage ImageWorkflowContinuous = BitmapLoader.loadbitmap(path, "CallCFContinuousWF.bmp");
  public static BufferedImage ImageDataflow = BitmapLoader.loadbitmap(path, "dataflow.bmp");
  public static BufferedImage ImageScript = BitmapLoader.loadbitmap(path, "script.bmp");
  public static BufferedImage ImageIF = BitmapLoader.loadbitmap(path, "conditional.bmp");
  public static BufferedImage ImageWhile = BitmapLoader.loadbitmap(path, "loop.bmp");
  public static BufferedImage ImageJob = BitmapLoader.loadbitmap(path, "job.bmp");
  public static BufferedImage ImageProject = BitmapLoader.loadbitmap(path, "x.bmp");
  public static BufferedImage ImageSAPDataFlow = BitmapLoader.loadbitmap(path, "ABAPProgramCall.bmp");
  public static BufferedImage ImageQuery = BitmapLoader.loadbitmap(path, "view.bmp");
  public static BufferedImage ImageXMLMessageTarget = BitmapLoader.loadbitmap(path, "LoadStreamXML.bmp");
  public static BufferedImage ImageXMLTarget = BitmapLoader.loadbitmap(path, "LoadXML.bmp");
  public static BufferedImage ImageXMLTemplateTarget = BitmapLoader.loadbitmap(path, "LoadXMLTemplate.bmp");
  public static BufferedImage ImageXMLMessageSource = BitmapLoader.loadbitmap(path, "ReadStreamXML.bmp");
  public static BufferedImage ImageXMLSource = BitmapLoader.loadbitmap(path, "ReadXML.bmp");
  public static BufferedImage ImageIDOCMessageSource = BitmapLoader.loadbitmap(path, "idocmessagereader.bmp");
  public static BufferedImage ImageIDOCMessageTarget = BitmapLoader.loadbitmap(path, "idocmessageloader.bmp");
  public static BufferedImage ImageDatabaseTargetTable = BitmapLoader.loadbitmap(path, "LoadTable.bmp");
  public static BufferedImage ImageDatabaseSourceTable = BitmapLoader.loadbitmap(path, "ReadTable.bmp");  
  public static BufferedImage ImageDatabaseTargetTemplateTable = BitmapLoader.loadbitmap(path, "LoadTemplateTable.bmp");
  public static BufferedImage ImageDatabaseSourceTemplateTable = BitmapLoader.loadbitmap(path, "ReadTemplateTable.bmp");
  public static BufferedImage ImageTempFileTarget = BitmapLoader.loadbitmap(path, "ABAPLoader.bmp");
  public static BufferedImage ImageR3TreeSource = BitmapLoader.loadbitmap(path, "treesource.bmp");
  public static BufferedImage ImageTransformHierarchyFlattening = BitmapLoader.loadbitmap(path, "HierarchyFlatteningtransform.bmp");
  public static BufferedImage ImageTransformMerge = BitmapLoader.loadbitmap(path, "Mergetransform.bmp");
  public static BufferedImage ImageTransformKeyGen = BitmapLoader.loadbitmap(path, "KeyGenerationtransform.bmp");
  public static BufferedImage ImageTransformRowGen = BitmapLoader.loadbitmap(path, "RowGenerationtransform.bmp");
  public static BufferedImage ImageTransformTableComparison = BitmapLoader.loadbitmap(path, "TableComparisontransform.bmp");
  /**
   * x.bmp is also loaded by ImageProject and ImageCross. Each loadbitmap call yields its own
   * object, so the three fields hold distinct images, and getIconName tells them apart by
   * identity.
   */
  public static BufferedImage ImagePoint = BitmapLoader.loadbitmap(path, "x.bmp");
  public static BufferedImage ImageDateGeneration = BitmapLoader.loadbitmap(path, "DateGenerationtransform.bmp");
  public static BufferedImage ImageEffectiveDate = BitmapLoader.loadbitmap(path, "EffectiveDatetransform.bmp");
  /**
   * This loads the same file as ImageTransformRowGen into a separate object, so the two fields get
   * separate cache entries.
   */
  public static BufferedImage ImageRowGeneration = BitmapLoader.loadbitmap(path, "RowGenerationtransform.bmp");
  public static BufferedImage ImageTableComparison = BitmapLoader.loadbitmap(path, "TableComparisontransform.bmp");
  public static BufferedImage ImageHistoryPreserving = BitmapLoader.loadbitmap(path, "HistoryPreservingtransform.bmp");
  public static BufferedImage ImageKeyGeneration = BitmapLoader.loadbitmap(path, "KeyGenerationtransform.bmp");
  public static BufferedImage ImageMapCDC = BitmapLoader.loadbitmap(path, "CDCMapOperationtransform.bmp");
  public static BufferedImage ImageMapOperation = BitmapLoader.loadbitmap(path, "MapOperationtransform.bmp");
  public static BufferedImage ImageCustomSQL = BitmapLoader.loadbitmap(path, "SQLtransform.bmp");
  public static BufferedImage ImageReversePivot = BitmapLoader.loadbitmap(path, "ReversePivottransform.bmp");
  public static BufferedImage ImagePivot = BitmapLoader.loadbitmap(path, "Pivottransform.bmp");
  public static BufferedImage ImageValidation = BitmapLoader.loadbitmap(path, "Validationtransform.bmp");
  public static BufferedImage ImageHierarchyFlattening = BitmapLoader.loadbitmap(path, "HierarchyFlatteningtransform.bmp");
  public static BufferedImage ImageMerge = BitmapLoader.loadbitmap(path, "Mergetransform.bmp");
  public static BufferedImage ImageTry = BitmapLoader.loadbitmap(path, "try.bmp");
  public static BufferedImage ImageCatch = BitmapLoader.loadbitmap(path, "exception.bmp");
  public static BufferedImage ImageRTOpen = BitmapLoader.loadbitmap(path, "RTProcess.bmp");
  public static BufferedImage ImageRTClose = BitmapLoader.loadbitmap(path, "EndStep.bmp");
  public static BufferedImage ImageSAPRFCRead = BitmapLoader.loadbitmap(path, "SAPDirectReadTable.bmp");
  public static BufferedImage ImageFileSource = BitmapLoader.loadbitmap(path, "ReadFile.bmp");  
  public static BufferedImage ImageFileTarget = BitmapLoader.loadbitmap(path, "LoadFile.bmp");  
  /**
   * The upper-case extension must match the file on disk exactly on case-sensitive file systems.
   */
  public static BufferedImage ImageCase = BitmapLoader.loadbitmap(path, "case.BMP");
  public static BufferedImage ImageAdapterDocumentSource = BitmapLoader.loadbitmap(path, "AdapterDocumentSource.bmp");
  public static BufferedImage ImageAdapterDocumentTarget = BitmapLoader.loadbitmap(path, "AdapterDocumentTarget.bmp");
  public static BufferedImage ImageIDOCLoader = BitmapLoader.loadbitmap(path, "idocloader.bmp");
  public static BufferedImage ImageIDOCReader = BitmapLoader.loadbitmap(path, "idocreader.bmp");
  public static BufferedImage ImageTransformMatchMerge = BitmapLoader.loadbitmap(path, "MCD_workspace.bmp");
  public static BufferedImage ImageTransformNameParsing = BitmapLoader.loadbitmap(path, "DTR_workspace.bmp");
  public static BufferedImage ImageTransformAddressEnhancement = BitmapLoader.loadbitmap(path, "ACE_workspace.bmp");
  public static BufferedImage ImageTransformStreams = BitmapLoader.loadbitmap(path, "xmlshredder.BMP");
  public static BufferedImage ImageExcelReader = BitmapLoader.loadbitmap(path, "ExcelReader.bmp");
  public static BufferedImage ImageCobolCopybookReader = BitmapLoader.loadbitmap(path, "CobolCopybookReader.bmp");
  public static BufferedImage ImageTransformDataQuality = BitmapLoader.loadbitmap(path, "DQTransform.bmp");
  public static BufferedImage ImageTransformDataTransfer = BitmapLoader.loadbitmap(path, "DataTransfer.bmp");
  public static BufferedImage ImageTransformABAP = BitmapLoader.loadbitmap(path, "ABAPtransform.bmp");
  public static BufferedImage ImageCross = BitmapLoader.loadbitmap(path, "x.bmp");
  public static BufferedImage ImageOpenHubReadTable = BitmapLoader.loadbitmap(path, "SAPOpenHubReadTable.bmp");
  public static BufferedImage ImageBWLoaderTable = BitmapLoader.loadbitmap(path, "LoadTransferStructure.bmp");
  public static BufferedImage ImageXMLMapTransform = BitmapLoader.loadbitmap(path, "XMLMapTransform.bmp");
  
  //Include JSON object images:
  public static BufferedImage ImageJSONMessageTarget = BitmapLoader.loadbitmap(path, "LoadJSONMessage.bmp");
  public static BufferedImage ImageJSONTarget = BitmapLoader.loadbitmap(path, "LoadJSON.bmp");
  public static BufferedImage ImageJSONMessageSource = BitmapLoader.loadbitmap(path, "ReadJSONMessage.bmp");
  public static BufferedImage ImageJSONSource = BitmapLoader.loadbitmap(path, "ReadJSON.bmp");
  public static BufferedImage ImageGoogleBigQueryTableTarget = BitmapLoader.loadbitmap(path, "GoogleBigQueryLoader.bmp");
  
  
  /**
   * The caches are keyed by the image object and are never cleared. Each call is synchronized,
   * but check-then-put is not atomic, so two threads may encode the same image and the last put
   * wins.
   */
  public static Hashtable<BufferedImage, byte[]> cache = new Hashtable<BufferedImage, byte[]>();
  /**
   * Keyed by the original full-size image, but the stored bytes are the PNG of its 16x16
   * thumbnail.
   */
  public static Hashtable<BufferedImage, byte[]> cachethumbnail = new Hashtable<BufferedImage, byte[]>();
  /**
   * Shared by both getPNGImage overloads; only this class reads or writes it.
   */
  private static Hashtable<BufferedImage, byte[]> cachepng = new Hashtable<BufferedImage, byte[]>();
  
  /**
   * Lazily filled by the first getIconName call on this instance and reused after that.
   */
  private Field[] f = null;
 
  /**
   * Function returns GIFEncoded bytes
   * @param image image object
   * @return byte buffer
   */
  public byte[] getGifImage(BufferedImage image) 
  { 
     // Hashtable rejects null keys, so a null image throws NullPointerException here instead of
     // returning null. The String overload filters out nulls before it calls this method.
     byte[] found = cache.get(image);
     if (found ==null)
     {
        // Encode the image into a GIF
              GIFEncoder gif;
              // If encoding throws, found stays null and nothing is cached, so the caller gets
              // null and the next call tries again.
              try {
          gif = new GIFEncoder(image);
          // Create a ByteArrayOutputStream ( a subclass of OutputStream) to collect data
          ByteArrayOutputStream b=new ByteArrayOutputStream();
      
          // Write the encoded data into the ByteArrayOutputStream
          gif.Write(b);
      
          found = b.toByteArray();
          b.close(); 
          // Stored only after a successful encode, so a failed image is never cached.
          cache.put(image, found);
        } catch (AWTException e) {
          e.printStackTrace();
        }
        catch (IOException e) {
          e.printStackTrace();
        }
     }
        return found;
  }
  
  /**
   * The image must not be null, because the Hashtable lookup on the next line would throw.
   */
  public static byte[] getPNGImage(BufferedImage image) 
  { 
     byte[] found = (byte[])cachepng.get(image);
     if (found ==null)
     {
        // Encode the image into a PNG
      PngEncoderB png = new PngEncoderB(image);
          // Level 9 is the highest compression level. Encoding happens once per image because of
          // the cache, so the slower encode is paid only once.
          png.setCompressionLevel(9);
          found = png.pngEncode();
          cachepng.put(image, found);
     }
        return found;
  }
  
  
  /**
   * Returns the name of the first declared field, in the order getDeclaredFields returns them,
   * whose value is this exact image object. For example, passing the object held by ImageScript
   * returns "ImageScript".
   */
  public String getIconName(BufferedImage image) {
    if (image!=null) {
      if (this.f == null) {
        this.f = this.getClass().getDeclaredFields();
      }
      for ( int i = 0; i < f.length; i++ ) {
        try {
          // BufferedImage does not override equals, so this compares identity. Static fields are
          // read no matter what instance is passed, and non-image fields such as the caches can
          // never match.
          if ( image.equals( f[ i ].get( this ) ) ) {
            return f[ i ].getName();
          }
        } catch ( IllegalArgumentException e ) {
          _logger.warning( e.getLocalizedMessage() );
        } catch ( IllegalAccessException e ) {
          _logger.warning( e.getLocalizedMessage() );
        }
      }
    }
    // The fallback for a null image, and for an image that no field holds, such as a thumbnail or
    // a separately loaded copy.
    return "ImageQuery";//NO I18N
  }
    
  /**
   * Function returns GIFEncoded bytes
   * @param imagename image object name in the jsp
   * @return byte buffer
   */
  @SuppressWarnings("nls")
public byte[] getGifImage(String imagename) 
  {
	 BufferedImage b = null;
	 try 
     { 
		 // The name must exactly match a field declared in the runtime class. An unknown name is
		 // logged and yields null. The name of a non-image field, such as "cache", makes the cast
		 // throw ClassCastException, which is not caught here.
		 b = (BufferedImage)this.getClass().getDeclaredField(imagename).get(this); 
     } catch (IllegalArgumentException e) { _logger.warning(e.getLocalizedMessage());
     } catch (SecurityException e) { _logger.warning(e.getLocalizedMessage());
     } catch (IllegalAccessException e) { _logger.warning(e.getLocalizedMessage());
     } catch (NoSuchFieldException e) { _logger.warning(e.getLocalizedMessage());
     };
     // Encode the image into a GIF
     if (b!=null){
       // The image-object overload supplies the caching, so GIF bytes for a given field are
       // encoded only once.
       return getGifImage(b);
     }else
       return null;
  }

  @SuppressWarnings("nls")
public byte[] getPNGImage(String imagename) 
  {
     BufferedImage b = null;
   try 
     { 
     // This resolves the name the same way as getGifImage(String), with the same null result for
     // unknown names.
     b = (BufferedImage)this.getClass().getDeclaredField(imagename).get(this);
       } catch (IllegalArgumentException e) { _logger.warning(e.getLocalizedMessage());
       } catch (SecurityException e) { _logger.warning(e.getLocalizedMessage());
       } catch (IllegalAccessException e) { _logger.warning(e.getLocalizedMessage());
       } catch (NoSuchFieldException e) { _logger.warning(e.getLocalizedMessage());
       };
     // Encode the image into a PNG
     if (b!=null){
       // The static getPNGImage also checks and fills cachepng. On a hit this lookup avoids that
       // call; on a miss the put below stores the same array a second time.
       byte[] png = (byte[])cachepng.get(b);
       if (png == null)
       {
         png = getPNGImage(b);
         cachepng.put(b, png);
       }
     
       return png;
     }
    else return null;
  }

   
  @SuppressWarnings("nls")
public byte[] getPNGImageThumbnail(String imagename) 
   {
    BufferedImage b = null;
    try 
        { 
        // A failed lookup leaves b null, and the static overload then returns null.
        b = (BufferedImage)this.getClass().getDeclaredField(imagename).get(this);
        } catch (IllegalArgumentException e) { _logger.warning(e.getLocalizedMessage());
        } catch (SecurityException e) { _logger.warning(e.getLocalizedMessage());
        } catch (IllegalAccessException e) { _logger.warning(e.getLocalizedMessage());
        } catch (NoSuchFieldException e) { _logger.warning(e.getLocalizedMessage());
        };
     return getPNGImageThumbnail(b);
  }
   
   public static byte[] getPNGImageThumbnail(BufferedImage b) 
     {
       // Encode the image into a PNG
       if (b!=null){
        byte[] png = (byte[])cachethumbnail.get(b);
        if (png == null)
        {
          // The thumbnail is always 16x16 and has no alpha channel. Any source is stretched to
          // fill it whatever its aspect ratio, so a 32x24 icon is squeezed to 16x16, and
          // transparent parts of the source show the black initial background.
          BufferedImage thumbnail =
            new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
          Graphics2D graphics = thumbnail.createGraphics();
          graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
          graphics.drawImage(b, 0, 0, thumbnail.getWidth(), thumbnail.getHeight(), null);
          // The PNG encoding goes through the static overload, which also stores the result in
          // cachepng under the new thumbnail object.
          png = getPNGImage(thumbnail);
          // The result is stored under the source image, so later calls for the same icon skip
          // scaling and encoding.
          cachethumbnail.put(b, png);
        }
        return png;
       }
       return null;
     } 
  
}
