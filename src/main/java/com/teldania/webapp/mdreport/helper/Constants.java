/*
 * Holds shared settings and helpers for the metadata report web pages. These cover status and
 * audit codes with their HTML icon markup and localized labels, chart fonts and colors,
 * date-format helpers and configuration file paths. Localized text comes from one static resource
 * bundle: the per-locale label getters switch that bundle's locale before each read, while the
 * audit, graph and table labels are fetched once at class load. The instance methods load and save
 * a properties file, and changeRepoSetting drives them through a throwaway instance. The remaining
 * helpers build calendar JavaScript, encrypt or decrypt URL-encoded strings, parse option lists
 * and resolve servlet paths.
 */
package com.teldania.webapp.mdreport.helper;

import com.teldania.admin.AwAdministrator;
import com.teldania.jcrypto.AwAdminBCMCryptoKey;
import com.teldania.jcrypto.BCMCrypto;
import com.teldania.util.DIURLEncoder;
import com.teldania.webapp.mdreport.DIMetaDataResource;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

public class Constants {
	public static final double MAJOR_VERSION = 11.5;
	public static final double MINOR_VERSION = 1.0;
	
	/**
	 * Choices offered for a relative day range, held as strings; RELATIVE_DAYS_DEFAULT is one of
	 * them.
	 */
	public static final String[] RELATIVE_DAYS = {"1", "2", "3", "4", "5", "6", "7", "10", "15", "30", "60", "90"};
	public static final String RELATIVE_DAYS_DEFAULT = "7";
	public static final int RELATIVE_DAYS_ALL = 10000;
	
	public static final String imagePath = "../images/";
	
	/**
	 * Must stay above every static field that calls _resource, because static initializers run in
	 * textual order and a field placed earlier would see it unset. One instance is shared by all
	 * callers, which is why the per-locale getters below are synchronized.
	 */
	private static DIMetaDataResource _resource = (DIMetaDataResource)DIMetaDataResource.getResourceBundle();
	
	/**
	 * No request is passed, so the font name stays null and java.awt.Font uses its default family
	 * in the given style and size.
	 */
	public static final Font CHART_LARGE_FONT = getFont(null, Font.BOLD, 12);
	public static final Font CHART_NORMAL_FONT = getFont(null, Font.PLAIN, 12);
	public static final Font CHART_ITALIC_FONT = getFont(null, Font.ITALIC, 12);
	public static final Font CHART_SMALL_FONT = getFont(null, Font.PLAIN, 9);
	
	/**
	 * Read at class load, in whichever locale the bundle holds at that moment.
	 */
	public static final String CHART_NO_DATA_MSG = _resource.getMessage("3015197");
	
	public static final int DEFAULT_CHART_WIDTH = 390;
	public static final int DEFAULT_CHART_HEIGHT = 255;
	
	public static final String SORTABLE_DATETIME_FORMAT_PATTERN = "yyyy-MM-dd HH:mm:ss";
		
	public static final String STATUS_SUCCEEDED = "SUCCEEDED";
	public static final String STATUS_ALL = "ALL";
	public static final String STATUS_NORMAL = "NORMAL";
	public static final String STATUS_WARNING = "WARNING";
	public static final String STATUS_ERROR = "ERROR";
	public static final String STATUS_RUNNING = "RUNNING";
	
	public static final String SETTING_REPO_NAME = "repoName";
	public static final String SETTING_START_TIME = "startTime";
	public static final String SETTING_TIME_WINDOW = "timeWindow";
	public static final String SETTING_SHOW_CALCULATE_DEPENDENCY_TAB = "showRefreshUsageData";
	public static final String SETTING_TIME_WINDOW_TOLERANCE = "timeWindowTolerance";
	public static final String SETTING_DEFAULT_REPO_NAME = "";
	public static final String SETTING_DEFAULT_START_TIME = "00:00";
	public static final String SETTING_DEFAULT_TIME_WINDOW = "5";
	public static final String SETTING_DEFAULT_TIME_WINDOW_TOLERANCE = "1";
	public static final String DS_DATACLEANSE_DICTIONARY = "datacleanse_internal_dictionary_datastore_57451f2246313e474a";
	
	public static final String ICON_SUCCEEDED = "<img border=\"0\" src=\"../images/circgreen.gif\" align=\"top\"/>";
	public static final String ICON_WARNING = "<img border=\"0\" src=\"../images/circyellow.gif\" align=\"top\"/>";
	public static final String ICON_ERROR = "<img border=\"0\" src=\"../images/circred.gif\" align=\"top\"/>";
	public static final String ICON_RUNNING = "<img border=\"0\" src=\"../images/circgray.gif\" align=\"top\"/>";
	
	public static final int STATUS_AUDIT_NA = 0;
	public static final int STATUS_AUDIT_SUCCESS = 1;
	public static final int STATUS_AUDIT_COLLECTED = 2;
	public static final int STATUS_AUDIT_FAILED = 3;

	/**
	 * Returns the pattern text of the locale's full date plus medium time format; the cast relies
	 * on the JDK factory returning a SimpleDateFormat.
	 */
	public static final String getSTANDARD_DATE_FORMAT_PATTERN(Locale locale)
	{
		return ((SimpleDateFormat)SimpleDateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.MEDIUM, locale)).toPattern();
	}
		
	/**
	 * Same as the method above, but with a medium date style instead of full.
	 */
	public static final String getSTANDARD_TIME_FORMAT_PATTERN(Locale locale)
	{
		return ((SimpleDateFormat)SimpleDateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, locale)).toPattern();
	}
	
	/**
	 * The locale comes from the request's getLocale, which the servlet container derives from the
	 * Accept-Language header, so each user's formatter follows their browser.
	 */
	public static final SimpleDateFormat getSTANDARD_DATE_FORMAT(HttpServletRequest req)
	{
		return (SimpleDateFormat)DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.MEDIUM, req.getLocale());
	}
	
	public static final String getSTANDARD_SHORT_DATE_FORMAT_PATTERN(HttpServletRequest req)
	{
		return ((SimpleDateFormat)SimpleDateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, req.getLocale())).toPattern();
	}
	
	public static final SimpleDateFormat getSTANDARD_SHORT_DATE_FORMAT(HttpServletRequest req)
	{
		return (SimpleDateFormat)DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, req.getLocale());
	}

	/**
	 * Synchronized because it changes the shared bundle's locale and reloads it before reading.
	 * Without the lock, two requests in different locales could interleave and one would get the
	 * other's text. The same pattern repeats in the five getters below.
	 */
	public static final synchronized String getLABEL_SUCCEEDED(Locale locale) {
		_resource.setLocale(locale);
		_resource.loadResource();
		return _resource.getMessage("3012425");
	}

	public static final synchronized String getLABEL_WARNING(Locale locale) {
		_resource.setLocale(locale);
		_resource.loadResource();
		return _resource.getMessage("3012426");
	}

	public static final synchronized String getLABEL_ERROR(Locale locale) {
		_resource.setLocale(locale);
		_resource.loadResource();
		return _resource.getMessage("3012427");
	}

	public static final synchronized String getLABEL_RUNNING(Locale locale) {
		_resource.setLocale(locale);
		_resource.loadResource();
		return _resource.getMessage("3012428");
	}
	
	public static final synchronized String getLABEL_NORMAL(Locale locale) {
		_resource.setLocale(locale);
		_resource.loadResource();
		return _resource.getMessage("3012429");
	}
	
	public static final synchronized String getLABEL_CRITICAL(Locale locale) {
		_resource.setLocale(locale);
		_resource.loadResource();
		return _resource.getMessage("3012430");
	}
	
	/**
	 * Icon markup comes first, then the localized text, e.g. the green circle image followed by
	 * the succeeded label.
	 */
	public static final String getLABEL_ICON_SUCCEEDED(Locale locale) {
		return ICON_SUCCEEDED + getLABEL_SUCCEEDED(locale);
	}

	public static final String getLABEL_ICON_WARNING(Locale locale) {
		return ICON_WARNING + getLABEL_WARNING(locale);
	}

	public static final String getLABEL_ICON_ERROR(Locale locale) {
		return ICON_ERROR + getLABEL_ERROR(locale);
	}

	public static final String getLABEL_ICON_RUNNING(Locale locale) {
		return ICON_RUNNING + getLABEL_RUNNING(locale);
	}
	
	/**
	 * Fetched once at class load, so unlike the getters above these never follow a request's
	 * locale.
	 */
	public static final String LABEL_AUDIT_NA = _resource.getMessage("3012490");
	public static final String LABEL_AUDIT_SUCCESS = _resource.getMessage("3012492");
	public static final String LABEL_AUDIT_COLLECTED = _resource.getMessage("3012491");
	public static final String LABEL_AUDIT_FAILED = _resource.getMessage("3012493");
	public static final String ICON_AUDIT_NA = "<img border=\"0\" src=\"../images/audit_na.gif\" align=\"top\"/>";
	public static final String ICON_AUDIT_SUCCESS = "<img border=\"0\" src=\"../images/audit_success.gif\" align=\"top\"/>";
	public static final String ICON_AUDIT_COLLECTED = "<img border=\"0\" src=\"../images/audit_collected.gif\" align=\"top\"/>";
	public static final String ICON_AUDIT_FAILED = "<img border=\"0\" src=\"../images/audit_failed.gif\" align=\"top\"/>";
	
	public static final String LABEL_GRAPH = _resource.getMessage("3012431");
	public static final String LABEL_TABLE = _resource.getMessage("3012432");
	public static final String ICON_GRAPH = "<img border=\"0\" src=\"../images/chart_view.gif\" height=\"14\" width=\"14\" align=\"top\"/>";
	public static final String ICON_TABLE = "<img border=\"0\" src=\"../images/table_view.gif\" height=\"14\" width=\"14\" align=\"top\"/>";
	public static final String ICON_LABEL_GRAPH = LABEL_GRAPH;
	public static final String ICON_LABEL_TABLE = LABEL_TABLE;
	
	public static final Color CHART_COLOR_GREEN = new Color(155, 240, 155);
	public static final Color CHART_COLOR_ORANGE = new Color(255, 203, 148);
	public static final Color CHART_COLOR_RED = new Color(255, 154, 156);
	public static final Color CHART_COLOR_GRAY = new Color(57, 101, 152);
	public static final Color CHART_COLOR_BLUE = new Color(57, 101, 152);
	public static final Color CHART_COLOR_BLACK = new Color(0, 0, 0);
	public static final Color CHART_COLOR_YELLOW = new Color(253, 224, 159);
	public static final Color CHART_COLOR_GREEN_BG = new Color(155, 240, 155);	
	public static final Color CHART_COLOR_ORANGE_BG = new Color(255, 203, 148);
	public static final Color CHART_COLOR_RED_BG = new Color(255, 154, 156);
	
	/**
	 * Resolved once when the class loads; the three file paths below are built from DS_COMMON_DIR
	 * plus the conf folder.
	 */
	public static final String LINK_DIR = AwAdministrator.getLinkDir();
	public static final String DS_COMMON_DIR = AwAdministrator.getDSCommonDir();
	public static final String OP_CONFIGURE_FILE = DS_COMMON_DIR + File.separator + "conf" + File.separator + "mdreport.ini";
	public static final String DQ_CONFIGURE_FILE = DS_COMMON_DIR + File.separator + "conf" + File.separator + "dqreport.xml";
	public static final String SAP_CONNECT_CONFIG_FILE = DS_COMMON_DIR + File.separator + "conf" + File.separator + "sapconnections.xml";
	public static final String DQ_PATH_SEPERATOR = "/";
		
	/**
	 * Unknown codes fall back to the N/A icon and label, so every int gets a result; e.g. 7 shows
	 * the same as STATUS_AUDIT_NA.
	 */
	public static final String getAuditLabel(int status)
	{
		String ret = null;
		switch (status)
		{
			case STATUS_AUDIT_NA:
				ret = ICON_AUDIT_NA + LABEL_AUDIT_NA;
				break;
			case STATUS_AUDIT_SUCCESS:
				ret = ICON_AUDIT_SUCCESS + LABEL_AUDIT_SUCCESS;
				break;
			case STATUS_AUDIT_COLLECTED:
				ret = ICON_AUDIT_COLLECTED + LABEL_AUDIT_COLLECTED;
				break;
			case STATUS_AUDIT_FAILED:
				ret = ICON_AUDIT_FAILED + LABEL_AUDIT_FAILED;
				break;
			default:
				ret = ICON_AUDIT_NA + LABEL_AUDIT_NA;
				break;
		}
		
		return ret;
	}
	
	/**
	 * Text-only counterpart of getAuditLabel, with the same fallback to the N/A label.
	 */
	public static final String getAuditToolTip(int status)
	{
		String ret = null;
		switch (status)
		{
			case STATUS_AUDIT_NA:
				ret = LABEL_AUDIT_NA;
				break;
			case STATUS_AUDIT_SUCCESS:
				ret = LABEL_AUDIT_SUCCESS;
				break;
			case STATUS_AUDIT_COLLECTED:
				ret = LABEL_AUDIT_COLLECTED;
				break;
			case STATUS_AUDIT_FAILED:
				ret = LABEL_AUDIT_FAILED;
				break;
			default:
				ret = LABEL_AUDIT_NA;
				break;
		}
		
		return ret;
	}

	
	/**
	 * The result depends only on style and size, because fontName stays null here.
	 */
	public static Font getFont(HttpServletRequest req, int style, int size)
	{
		Locale locale = null;
		String fontName = null;
		if (req != null)
		{
			locale = req.getLocale();
		}
        Font font = new Font(fontName, style, size);
		return font;
    }

	/**
	 * locale must be non-null. Japanese maps to MS Gothic; Chinese maps to SimSun and grows two
	 * points, e.g. size 12 becomes 14; any other language keeps the given fontName.
	 */
	public static Font getFont(Locale locale, String fontName, int style, int size)
	{
		if (Locale.JAPANESE.getLanguage().equals(locale.getLanguage()))
		{
			fontName = "MS Gothic";				
		} else if (Locale.CHINESE.getLanguage().equals(locale.getLanguage()))
		{
			fontName = "SimSun";
			size += 2;				
		}
		
        Font font = new Font(fontName, style, size);
		
		return font;
    }

	/**
	 * Flag precedence: both flags give icon plus label, label alone gives text, icon alone gives
	 * markup, and neither returns status unchanged. Only SUCCEEDED, WARNING, ERROR and RUNNING are
	 * matched, case-sensitively; any other value, such as NORMAL, yields null when a flag is set.
	 */
	public static final String getLabelBySatuts(String status, boolean label, boolean icon, Locale locale)
	{
		if (status == null)
			return null;
		
		String ret = null;
		if (label && icon) 
		{
			if (status.equals(STATUS_SUCCEEDED)) 
			{
				ret = getLABEL_ICON_SUCCEEDED(locale);
			}
			else if (status.equals(STATUS_WARNING)) 
			{
				ret = getLABEL_ICON_WARNING(locale);
			} 
			else if (status.equals(STATUS_ERROR)) 
			{
				ret = getLABEL_ICON_ERROR(locale);
			} 
			else if (status.equals(STATUS_RUNNING)) 
			{
				ret = getLABEL_ICON_RUNNING(locale);
			}
		} else
		if (label)
		{
			if (status.equals(STATUS_SUCCEEDED)) 
			{
				ret = getLABEL_SUCCEEDED(locale);
			}
			else if (status.equals(STATUS_WARNING)) 
			{
				ret = getLABEL_WARNING(locale);
			} 
			else if (status.equals(STATUS_ERROR)) 
			{
				ret = getLABEL_ERROR(locale);
			} 
			else if (status.equals(STATUS_RUNNING)) 
			{
				ret = getLABEL_RUNNING(locale);
			}

		} else 
		if (icon)
		{
			if (status.equals(STATUS_SUCCEEDED)) 
			{
				ret = ICON_SUCCEEDED;
			} 
			else if (status.equals(STATUS_WARNING)) 
			{
				ret = ICON_WARNING;
			} 
			else if (status.equals(STATUS_ERROR)) 
			{
				ret = ICON_ERROR;
			} 
			else if (status.equals(STATUS_RUNNING)) 
			{
				ret = ICON_RUNNING;
			}
		} else
		{
			// No formatting is requested, so the raw status code is passed through even if it is
			// unknown.
			ret = status;
		}

		return ret;
	}

	/**
	 * Filled only by loadConfigurations; saveConfigurations does nothing while it is null.
	 */
	protected Properties mdProperties;
	/**
	 * Built once at class load from the DS_COMMON_DIR system property, not from AwAdministrator as
	 * OP_CONFIGURE_FILE is.
	 */
	protected static String _propertiesFileNamePath = System.getProperty("DS_COMMON_DIR") + File.separator + "conf" + File.separator + "mdreport.ini";
	
  protected synchronized void loadConfigurations() {
    // Replacing the Properties first means a missing or unreadable file leaves an empty or partly
    // loaded set, not values from an earlier load; failures are only logged at INFORMATION level.
    mdProperties = new Properties();
      FileInputStream in = null;
      try {
      in = new FileInputStream(_propertiesFileNamePath);
      mdProperties.load(in);
      in.close();
    } catch (FileNotFoundException e) {
      JCActaLogFacility.log(
          ActaLogger.INFORMATION, e.getLocalizedMessage());
    } catch (IOException ex) {
      JCActaLogFacility.log(
          ActaLogger.INFORMATION, ex.getLocalizedMessage());
    } finally {
      // Closing here releases the handle on every path, including when load throws; a second close
      // after a successful read does nothing for FileInputStream.
      if (in != null) {
        try {
          in.close();
        } catch (Exception e) {
          JCActaLogFacility.log(
              ActaLogger.INFORMATION, e.getLocalizedMessage());
        }
      }
    }
  }

  protected synchronized void saveConfigurations() {
    if (mdProperties == null)
      return;
    FileOutputStream out = null;
    try {
        // Opening the stream truncates the file, so it is rewritten with the full property set
        // under a header comment.
        out = new FileOutputStream(_propertiesFileNamePath);
        mdProperties.store(out, "-- Metadata Reports Settings --");
        out.close();
    } catch (FileNotFoundException e) {
      JCActaLogFacility.log(
          ActaLogger.INFORMATION, e.getLocalizedMessage());
    } catch (IOException ex) {
      JCActaLogFacility.log(
          ActaLogger.INFORMATION, ex.getLocalizedMessage());
    } finally {
      if (out != null) {
        try {
          out.close();
        } catch (Exception e) {
          JCActaLogFacility.log(
              ActaLogger.INFORMATION, e.getLocalizedMessage());
        }
      }
    }
  }

  // Only overwrites the repository name when one is already configured
  public static void changeRepoSetting(String repoName) {
    if (repoName == null)
      return;
    // load and save are instance methods on mdProperties, so a fresh instance runs one load, check
    // and save cycle. If the file is missing, the set is empty, the lookup returns the default and
    // nothing is written.
    Constants c = new Constants();
    c.loadConfigurations();
    String setRepo = c.mdProperties.getProperty(
        Constants.SETTING_REPO_NAME,
        Constants.SETTING_DEFAULT_REPO_NAME);
    if (!Constants.SETTING_DEFAULT_REPO_NAME.equals(setRepo))
    {
      c.mdProperties.setProperty(
          Constants.SETTING_REPO_NAME, repoName);
      c.saveConfigurations();
    }
  }
  
  /**
   * Always returns true; no configuration is consulted.
   */
  public static boolean isShowCalculateDependencyTab(){
	  return true;
  }
	
	/**
	 * Emits JavaScript source for the page's calendar control: a _localizeDaysAndMonths function
	 * plus five functions returning button labels.
	 */
	public static String getCalenderControlMethods(Locale locale){
		DateFormatSymbols dfSymbols = new DateFormatSymbols(locale);		
		String[] sDays = dfSymbols.getWeekdays();
		String[] sMonths = dfSymbols.getMonths();
		
		StringBuffer buffer = new StringBuffer();
		buffer.append("function _localizeDaysAndMonths(x){\n");
		// getWeekdays leaves index 0 empty and puts Sunday through Saturday at 1 to 7, so the days
		// array starts at index 1.
		buffer.append("x.days = new Array(\"" + sDays[1]);
		for (int iDays = 2;iDays < sDays.length;iDays++){
			buffer.append("\",\"" + sDays[iDays]);
		}
		buffer.append("\");\n");
		// getMonths holds thirteen entries, the last empty for twelve-month calendars, so only
		// indexes 0 to 11 are written.
		buffer.append("x.months = new Array(\"" + sMonths[0]);
		for (int iMonths = 1;iMonths < 12;iMonths++){
			buffer.append("\",\"" + sMonths[iMonths]);
		}
		buffer.append("\");\n");
		buffer.append("}\n");
		
		// Labels go inside single-quoted JavaScript strings, hence escapeJs. They come from the
		// shared bundle in whatever locale it last held, not from the locale argument.
		buffer.append("\tfunction _getTodayLabel(){ return '" + escapeJs(_resource.getMessage("3016102")) + "'; }\n");
		buffer.append("\tfunction _getPreviousMonthLabel(){ return '" + escapeJs(_resource.getMessage("3016190")) + "'; }\n");
		buffer.append("\tfunction _getNextMonthLabel(){ return '" + escapeJs(_resource.getMessage("3016194")) + "'; }\n");
		buffer.append("\tfunction _getCurrentMonthLabel(){ return '" + escapeJs(_resource.getMessage("3016417")) + "'; }\n");
		buffer.append("\tfunction _getCloseLabel(){ return '" + escapeJs(_resource.getMessage("3016418")) + "'; }\n");
		return buffer.toString();
	}	

	private static String escapeJs(String s)
	{
		// Backslashes are doubled before quotes are escaped; in the reverse order, the backslash
		// added before a quote would itself be doubled. E.g. it's becomes it\'s.
		return (s == null) ? null : s.replace("\\", "\\\\").replace("'", "\\'");
	}

	public static String encodeString(String input)
	{
		String output = null;
		try {
			// URL-encodes first, then encrypts with the admin key, and decodeString reverses this
			// order. Any failure is logged at ERROR and null is returned.
			output = BCMCrypto.encrypt(DIURLEncoder.encode(input), AwAdminBCMCryptoKey.adminBCMCrptoKey);
		}catch(Exception exp)
		{
			JCActaLogFacility.log(ActaLogger.ERROR, exp.toString());
		}
		return output;
	}
	
	public static String decodeString(String encryptStr)
	{
		String decodeStr = null;
		try {
			// Decrypts, then URL-decodes, mirroring encodeString. If decryption fails the result
			// is null; if only the decode step throws, the decrypted but still URL-encoded text is
			// returned.
			decodeStr = BCMCrypto.decrypt(encryptStr, AwAdminBCMCryptoKey.adminBCMCrptoKey);
			decodeStr = DIURLEncoder.decode(decodeStr);
		}catch(Exception exp)
		{
			JCActaLogFacility.log(ActaLogger.ERROR,exp.toString());
		}
		return decodeStr;
	}
	
	/**
	 * Parses a query-style list, and optionList must be non-null. Keys match case-insensitively
	 * and the first match wins, e.g. for a=1&B=2 and option b the result is 2. A key without '='
	 * gives an empty string, an absent key gives null, and for k=v=w only v is returned.
	 */
	public static String getOptionValue(String optionList,String option){
		String retValue = null;
		String[] keyValues = optionList.split("&");
		for (int i = 0; i < keyValues.length; ++i){
			String[] keyValPair = keyValues[i].split("=");
			if (keyValPair.length >= 1 && keyValPair[0].equalsIgnoreCase(option)){
				if(keyValPair.length > 1){
					retValue = keyValPair[1];
				}else{
					retValue = "";
				}
				break;
			}
		}
		return retValue;
	}
	
	/**
	 * Tries the container's filesystem path, then the path of the resource URL, then returns path
	 * unchanged. A null context also returns path as given, and some containers return null from
	 * getRealPath when serving from an unexpanded archive.
	 */
	public static String getServerPath(ServletContext context, String path) {
	  if (context == null) return path;
	  String p = context.getRealPath(path);
	  if (p == null) {
	    try {
	      URL url = context.getResource(path);
	      p = (url != null) ? url.getPath() : path;
	    } catch (MalformedURLException ex) {
	      p = path;
	    }
	  }
	  return p;
	}
}
