package com.teldania.webapp.mdreport.reportframework;

import com.ralvavio.di.messageserver.DIJResourceTemplate;

import java.util.Locale;

/**
 * Message table for the report framework, keyed by the IDS_ constants, under the base name
 * "reportfw_msg".
 */
public class DIReportFrameWorkResource extends DIJResourceTemplate
{
   // the singlton instance of this object.
   private static DIReportFrameWorkResource _resourceBundle = new DIReportFrameWorkResource();

   /**
    * Each ID is a key paired with its text in _messageList, so changing a value here changes the
    * key used for lookup.
    */
   public static final String IDS_INVALID_INSTANCE_ERROR= "3019000";
   public static final String IDS_ERROR_PAGE_HEADING_LABEL = "3019001";
   public static final String IDS_YES_LABEL = "3019002";
   public static final String IDS_NO_LABEL = "3019003";
   public static final String IDS_MINUTES_LABEL = "3019004";
   public static final String IDS_SECONDS_LABEL = "3019005";
   public static final String IDS_AM_LABEL = "3019006";
   public static final String IDS_PM_LABEL = "3019007";
   public static final String IDS_PAGE_GENERATED_ON_LABEL = "3019008";
   public static final String IDS_COPY_RIGHT_LABEL = "3019009";
   public static final String IDS_BACK_LABEL = "3019010";
   public static final String IDS_HOME_LABEL = "3019011";
   public static final String IDS_PRINT_LABEL = "3019012";
   public static final String IDS_HELP_LABEL = "3019013";
   public static final String IDS_RELEASE_NOTES_LABEL = "3019014";
   public static final String IDS_LOGOUT_LABEL = "3019015";
   public static final String IDS_HOURS_LABEL = "3019016";
   public static final String IDS_CALENDAR_LABEL  = "3019017";
   public static final String IDS_GENERATED_ON  = "3019018";
   public static final String IDS_VERSION  = "3019019";
   public static final String IDS_TABLE  = "3019020";
   public static final String IDS_COLUMN  = "3019021";
   public static final String IDS_FUNCTION  = "3019022";
   public static final String IDS_FILE  = "3019023";
   public static final String IDS_XML_MESSAGE  = "3019024";
   public static final String IDS_JOB  = "3019025";
   public static final String IDS_DATASTORE = "3019026";
   public static final String IDS_DATAFLOW = "3019027";
   public static final String IDS_WORKFLOW = "3019028";
   public static final String IDS_TRANSFORM = "3019029";
   public static final String IDS_UNIVERSE = "3019030";
   public static final String IDS_DOCUMENT = "3019031";
   public static final String IDS_CMSREPORT = "3019032";
   public static final String IDS_METADATA_ELEMENT = "3019033";
   public static final String IDS_LOGIN_FAILED = "3019034";
   public static final String IDS_LOGIN_NAME = "3019035";
   public static final String IDS_PASSWORD = "3019036";
   public static final String IDS_LOGIN = "3019037";
   public static final String IDS_VERSION_LABEL = "3019038";
   public static final String IDS_META_REPORTING = "3012039";
   public static final String IDS_FILTER = "3012040";
   public static final String IDS_REPORT_SHORTCUTS = "3019041";
   public static final String IDS_USED_BY_LABEL = "3019042";
   public static final String IDS_REPORT_SHORTCUT = "3019043";
   public static final String IDS_AUDIT_STATUS = "3019044";
   public static final String IDS_CONTAINS = "3012045";
   public static final String IDS_SELECT = "3012046";
   public static final String IDS_BUSINESS_VIEW = "3012047";
   public static final String IDS_NOT_AUDITED = "3012048";
   public static final String IDS_AUDIT_COLLECTED = "3012049";
   public static final String IDS_AUDIT_FAILED = "3012050";
   public static final String IDS_AUDIT_SUCCESS = "3012051";
   public static final String IDS_FILE_LABEL = "3012052";
   public static final String IDS_DATASTORE_LABEL = "3012053";
   public static final String IDS_XMLMSG_LABEL = "3012054";
   public static final String IDS_NO_OBJECT_SEL_REPORT = "3012055";
   public static final String IDS_NO_JOB_SEL_GRAPH = "3012056";
   public static final String IDS_NO_JOB_SEL_REPORT = "3012057";
   public static final String IDS_INTERVAL = "3012059";
   public static final String IDS_SCHEDULE_HOURLY_START_END_TIME = "3012061";
   public static final String IDS_TABLE_MAPPING_COLUMN_TARGET = "3012062";
   public static final String IDS_TABLE_MAPPING_COLUMN_SOURCE = "3012063";
   public static final String IDS_TABLE_MAPPING_DATA_FLOW = "3012064";
   public static final String IDS_DAYS_OF_WEEK_LABEL = "3012065";
   public static final String IDS_DAYS_OF_MONTH_LABEL = "3012066";
   public static final String IDS_RECURRING_LABEL = "3012067";

   /**
    * The default constructor.
    */
   public DIReportFrameWorkResource ()
   {
       super("reportfw_msg");
       loadResource();
   }

   public DIReportFrameWorkResource(Locale l)
   {
       super("reportfw_msg", l);
       loadResource();
   }

   /**
    * Public accessor method to the singleton instance of this class.
    */
   public static DIJResourceTemplate getResourceBundle()
   {
       return _resourceBundle;
   }

   // define array of pairs:<property, value>.
   private static final Object[][] _messageList =
   {
      {IDS_INVALID_INSTANCE_ERROR, "Invalid instance found in the collection. Expecting an instance of class ''{0}'' but found an instance of class ''{1}''"},
      {IDS_ERROR_PAGE_HEADING_LABEL, "The following errors occurred while processing this page."},
      {IDS_YES_LABEL, "Yes"},
      {IDS_NO_LABEL, "No"},
      {IDS_HOURS_LABEL, "Hours"},
      {IDS_MINUTES_LABEL, "Minutes"},
      {IDS_SECONDS_LABEL, "Seconds"},
      {IDS_AM_LABEL, "AM"},
      {IDS_PM_LABEL, "PM"},
      {IDS_PAGE_GENERATED_ON_LABEL, "The page was generated on {0}"},
      {IDS_COPY_RIGHT_LABEL, "Copyright &copy; 2004 Acme Widgets, Inc. All rights reserved."},
      {IDS_BACK_LABEL, "Back"},
      {IDS_HOME_LABEL, "Home"},
      {IDS_PRINT_LABEL, "Print"},
      {IDS_HELP_LABEL, "Help"},
      {IDS_RELEASE_NOTES_LABEL, "Release Notes"},
      {IDS_LOGOUT_LABEL, "Logout"},
      {IDS_CALENDAR_LABEL, "Calendar"},
      {IDS_GENERATED_ON, "Generated on "},
      {IDS_VERSION, ", Version "},
      {IDS_TABLE, "Table"},
      {IDS_COLUMN, "Column"},
      {IDS_FUNCTION, "Function"},
      {IDS_FILE, "File"},
      {IDS_XML_MESSAGE, "XMLMessage"},
      {IDS_JOB, "Job"},
      {IDS_DATASTORE, "DataStore"},
      {IDS_DATAFLOW, "DataFlow"},
      {IDS_WORKFLOW, "WorkFlow"},
      {IDS_TRANSFORM, "Transform"},
      {IDS_UNIVERSE, "Universe"},
      {IDS_DOCUMENT, "Document"},
      {IDS_CMSREPORT, "cmsReport"},
      {IDS_METADATA_ELEMENT, "Metadata Element"},
      {IDS_LOGIN_FAILED, "Login Failed"},
      {IDS_LOGIN_NAME, "Login name: "},
      {IDS_PASSWORD, "Password: "},
      {IDS_LOGIN, "Log in"},
      {IDS_VERSION_LABEL, "Version "},
      {IDS_META_REPORTING, "Data Services Administrator"},
      {IDS_FILTER, "Search"},
      {IDS_REPORT_SHORTCUTS, "Report Shortcuts"},
      {IDS_USED_BY_LABEL, "Used By"},
      {IDS_REPORT_SHORTCUT, "Report Shortcut"},
      {IDS_AUDIT_STATUS, "Audit Status"},
      {IDS_CONTAINS, "Contains"},
      {IDS_SELECT, "Select"},
      {IDS_BUSINESS_VIEW, "Business View"},
      {IDS_NOT_AUDITED, "Not Audited"},
      {IDS_AUDIT_COLLECTED, "Information Collected"},
      {IDS_AUDIT_FAILED, "Failed"},
      {IDS_AUDIT_SUCCESS, "Passed"},
      {IDS_FILE_LABEL, "File"},
      {IDS_DATASTORE_LABEL, "Datastore"},
      {IDS_XMLMSG_LABEL, "XML Message"},
      {IDS_NO_OBJECT_SEL_REPORT, "No objects selected to Generate report"},
      {IDS_NO_JOB_SEL_GRAPH, "No jobs selected to Generate graph"},
      {IDS_NO_JOB_SEL_REPORT, "No jobs selected to Generate report"},
      {IDS_SCHEDULE_HOURLY_START_END_TIME, "it will start and end at"},
      {IDS_INTERVAL, "Repeat interval (minutes)"},
      {IDS_TABLE_MAPPING_COLUMN_TARGET, "Target Column"},
      {IDS_TABLE_MAPPING_COLUMN_SOURCE, "Source Column"},
      {IDS_TABLE_MAPPING_DATA_FLOW, "Data Flow"},
      {IDS_DAYS_OF_WEEK_LABEL, "Day of week"},
      {IDS_DAYS_OF_MONTH_LABEL, "Day of month"},
      {IDS_RECURRING_LABEL, "Recurring"}
     };


   /**
    * Returns a resource, as pair array of Messages ID and Messge Pairs.
    */
   public Object[][] getContents()
   {
       // Returns the shared static array itself, so any change to it is seen by every instance.
       return _messageList;
   }


   /**
     * Sets the resource bundle to a specified locale.  The resource bundle
     * will return locale-specific resource strings for the given locale.
     * @param loc locale to set the resource bundle into.
     */
    public static void setResourceLocale(Locale loc)
    {
       // A null locale falls back to the bundle built by the default constructor.
       if (loc == null)
       {
           // The != test compares object identity, so the bundle is rebuilt unless the current
           // locale is the Locale.ENGLISH constant itself.
           if (_resourceBundle == null || _resourceBundle.getCurrentLocale() != Locale.ENGLISH)
           {
               _resourceBundle = new DIReportFrameWorkResource();
           }
       }
       else if (_resourceBundle.getCurrentLocale() != loc)
       {
          // This replaces the single static bundle, so the new locale applies to every caller in
          // the process, not only the current one.
          _resourceBundle = new DIReportFrameWorkResource(loc);
       }
    }

/**
 * Retrieves a String from the resource bundle by its message id.
 *
 * @param Id          Message Id in the resource bundle.
 * @param param1      The first string argument
 * @param param2      The second string argument
 * @param param3      The third string argument
 *
 * @return Returns the message from the resource bundle.
 */
    public static String getResourceString(String Id, String param1, String param2, String param3)
    {
       // Every overload ends here, and the arguments it does not take are passed as null.
       return _resourceBundle.getMessage(Id, param1, param2, param3);
    }

/**
 * Retrieves a String from the resource bundle by its message id.
 *
 * @param Id       Message Id in the resource bundle.
 * @param param1   The first string argument
 * @param param2   The second string argument
 *
 * @return Returns the message from the resource bundle.
 */
    public static String getResourceString(String Id, String param1, String param2)
    {
       return getResourceString(Id, param1, param2, null);
    }

/**
 * Retrieves a String from the resource bundle by its message id.
 *
 * @param Id          Message Id in the resource bundle.
 * @param param1      The first string argument
 * @return Returns the message from the resource bundle.
 */
    public static String getResourceString(String Id, String param1)
    {
       return getResourceString(Id, param1, null, null);
    }

/**
 * Retrieves a String from the resource bundle by its message id.
 *
 * @param Id           Message Id in the resource bundle.
 * @return Returns the message from the resource bundle.
 */
    public static String getResourceString(String Id)
    {
       return getResourceString(Id, null, null, null);
    }


}
