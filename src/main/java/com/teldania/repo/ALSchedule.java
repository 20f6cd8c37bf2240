/*
 * Holds one job schedule as a string property map inherited from ALRepoObject, keyed by the
 * AL_SCHED_INFO column names, and moves it between that table, a job server and the CMS info
 * store. save() writes the row plus three attribute sets stored under the row's OBJECT_KEY.
 * activateSchedule saves first so that a new schedule has that key. It then registers the schedule
 * either on a job server or as a CMS program object with scheduling info, an optional calendar and
 * a command text file, and saves again with the returned id as AT_ID. deactivateSchedule,
 * updateSchedule and validateSchedule use that id to remove, refresh or retire the registration,
 * while job command flags are parsed into fields on load and turned back into a command by
 * updateJobCommandString.
 */
package com.teldania.repo;

import com.teldania.admin.AwAdminCMSConnection;
import com.teldania.admin.AwAdministrator;
import com.teldania.admin.AwClusterManager;
import com.teldania.jcrypto.AwAdminBCMCryptoKey;
import com.teldania.jcrypto.BCMCrypto;
import com.teldania.jobserver.DIJobServer;
import com.teldania.jobserver.DIServerGroup;
import com.teldania.rw.ActaJobServerBaseInterface;
import com.teldania.rw.ActaJobServerInterface;
import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.util.DIURLEncoder;
import com.teldania.util.boe.CMSManager;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.CePropertyID;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.infostore.ISchedulingInfo;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginInfo;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginMgr;
import com.crystaldecisions.sdk.plugin.desktop.calendar.IBusinessCalendarDays;
import com.crystaldecisions.sdk.plugin.desktop.calendar.ICalendar;
import com.crystaldecisions.sdk.plugin.desktop.program.IJavaProgram;
import com.crystaldecisions.sdk.plugin.desktop.program.IProgram;
import com.crystaldecisions.sdk.plugin.desktop.txt.ITxt;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

/**
 * Every typed getter goes through get(String), which this class overrides to answer a few computed
 * keys before falling back to stored column values; setters only call put, so nothing reaches the
 * database until save runs.
 */
public class ALSchedule extends ALRepoObject
{
    /**
     * The two INSERT/UPDATE pairs differ only in the interval column, INTERVAL here and
     * DI_INTERVAL in the MySQL variants, which save picks when the repository type is 6.
     * Parameters 1 to 17 follow the column list, and the UPDATE takes the key a second time as
     * parameter 18 for its WHERE clause.
     */
    public static final String                    INSERT_COMMAND                =  new String(" INSERT INTO AL_SCHED_INFO(OBJECT_KEY,SCHED_NAME,JOB_GUID,START_TIME,JOB_COMMAND,AT_ID,ACTIVE,RECURRENCE_TYPE,RECURRENCE_PATTERN,MACHINE_NAME,HOST_NAME,PORT,SCHEDULED_IN,HOUR_BEGIN,HOUR_END,INTERVAL,USES_PARAMFILE)  VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ");
    public static final String                    UPDATE_COMMAND                =  new String(" UPDATE AL_SCHED_INFO SET OBJECT_KEY =?,SCHED_NAME =?,JOB_GUID=?,START_TIME=?,JOB_COMMAND=?,AT_ID=?,ACTIVE=?,RECURRENCE_TYPE=?,RECURRENCE_PATTERN=?,MACHINE_NAME=?,HOST_NAME=?,PORT=?,SCHEDULED_IN=?,HOUR_BEGIN=?,HOUR_END=?,INTERVAL=?,USES_PARAMFILE=?  Where OBJECT_KEY = ?");
    public static final String                    INSERT_COMMAND_MYSQL          =  new String(" INSERT INTO AL_SCHED_INFO(OBJECT_KEY,SCHED_NAME,JOB_GUID,START_TIME,JOB_COMMAND,AT_ID,ACTIVE,RECURRENCE_TYPE,RECURRENCE_PATTERN,MACHINE_NAME,HOST_NAME,PORT,SCHEDULED_IN,HOUR_BEGIN,HOUR_END,DI_INTERVAL,USES_PARAMFILE)  VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ");
    public static final String                    UPDATE_COMMAND_MYSQL          =  new String(" UPDATE AL_SCHED_INFO SET OBJECT_KEY =?,SCHED_NAME =?,JOB_GUID=?,START_TIME=?,JOB_COMMAND=?,AT_ID=?,ACTIVE=?,RECURRENCE_TYPE=?,RECURRENCE_PATTERN=?,MACHINE_NAME=?,HOST_NAME=?,PORT=?,SCHEDULED_IN=?,HOUR_BEGIN=?,HOUR_END=?,DI_INTERVAL=?,USES_PARAMFILE=?  Where OBJECT_KEY = ?");
    /**
     * One monitor shared by all instances, so save calls from any schedule in this JVM run one at
     * a time; this keeps the new key from getNextSeqNum and the insert that uses it from
     * interleaving with another save.
     */
    private static final Integer lock = new Integer(1);
    public static final String JOB_NAME                         =  "NAME";
    public static final String JOB_COMMAND                      =  "JOB_COMMAND";
    public static final String START_TIME                       =  "START_TIME";
    public static final String ACTIVE                           =  "ACTIVE";
    public static final String SCHEDULE_NAME                    =  "SCHED_NAME";
    public static final String JOB_GUID                         =  "JOB_GUID";
    public static final String SCHEDULE_ID                      =  "AT_ID";
    public static final String OBJECT_KEY                       =  "OBJECT_KEY";
    public static final String JS_HOST                          =  "HOST_NAME";
    public static final String JS_PORT                          =  "PORT";
    public static final String ISRECURRING                      =  "ISRECURRING";
    public static final String RECURRENCE_TYPE                  =  "RECURRENCE_TYPE";
    public static final String RECURRENCE_PATTERN               =  "RECURRENCE_PATTERN";
    public static final String MACHINE_NAME                     =  "MACHINE_NAME";
    public static final String PROJECT_NAME                     =  "PROJECT_NAME";
    public static final String WEEKLY                           =  "WEEKLY";
    public static final String MONTHLY                          =  "MONTHLY";
    public static final String JOB_SERVER                       =  "JOB_SERVER";
    public static final String PROFILE_NAME                     =  "PROFILE_NAME";
    /**
     * Weekday indexes used by getWeekDays and by weekly recurrence bits: 0 is Monday, 1 to 5 are
     * Tuesday to Saturday and 6 is Sunday, so bit i of a weekly pattern selects that day.
     */
    public static final int    MONDAY                           =  0;
    public static final int    SUNDAY                           =  6;
    public static final String TABLE_NAME                       =  "AL_SCHED_INFO";
    /**
     * save writes the _varParams values as attributes of this type, the _svParams map under
     * SCHED_SUB_VAR_TYPE and the server group name under SCHED_OBJ_TYPE_SG, all keyed by the
     * schedule's object key.
     */
    public static final int    SCHED_OBJ_TYPE                   =  107;
    public static final int    SCHED_SUB_VAR_TYPE               =  109;
    public static final String OBJECT_PLUS_REPO                 =  "OBJECT_PLUS_REPO";
    public static final String SCHEDULE_IN                      =  "SCHEDULED_IN";
    public static final String SCHEDULE_TYPE                    = "SCHEDULE_TYPE";
    public static final String SCHEDULE_IN_VALUE                = "SCHEDULE_IN_VALUE";
    public static final String SCHEDULE_IN_JS                   = "JS";
    public static final String SCHEDULE_IN_CMS                  = "CMS";
    public static final String SCHEDULE_IN_SG                   = "SG";
    public static final String USE_PASSWORDFILE                 =  "USES_PARAMFILE";
    public static final String SCHEDULE_EVERY_N_MINUTES         =  "INTERVAL";
    public static final String SCHEDULE_EVERY_N_MINUTES_MYSQL   =  "DI_INTERVAL";
    public static final String SCHEDULE_HOUR_BEGIN_TIME         =  "HOUR_BEGIN";
    public static final String SCHEDULE_HOUR_END_TIME           =  "HOUR_END";
    /**
     * Start time as a Date. setStartTime keeps it in step with the START_TIME string, and save
     * fills it from that string, or from the current time, while it is still null.
     */
    private Date  _date;
    private  ALVarParam[]  _varParams;
    /**
     * Name/value pairs that save writes as SCHED_SUB_VAR_TYPE attributes and that
     * getSVCommandString turns into command options during activation.
     */
    private  HashMap<String, String> _svParams;
    private static final String SERVER_GROUP_NAME  = "SERVER_GROUP_NAME";
    /**
     * Loaded from the SCHED_OBJ_TYPE_SG attributes in the dataset constructor and written back by
     * save; a non-empty value makes get report type SG and makes the four-argument
     * activateSchedule look the group up.
     */
    private String _serverGroupNameValue = null;
    /**
     * Set only through setClustered; when true, scheduleAtCMS takes the program's connection
     * argument from the server group and updateJobCommandString passes the group name into the
     * command options.
     */
    private boolean clustered = false;
    /**
     * These fields mirror options inside the job command: setJobCommandParameters reads them from
     * the stored command, and parseJobCommand copies them back into AwJobCommandOptions when the
     * command is rebuilt.
     */
    private boolean enable_validation = false;
    private boolean enable_audit = false;
    private boolean enable_recovery = false;
    private boolean enable_recovery_start_from_failed = false;
    private boolean enable_profile = false;
    private String  profile = null;
    private String  jobservername = null;
    private boolean collectStat     = false;
    private boolean collectCacheSize = false;
    private boolean useStat         = true;
    private String  resourcePool    = null;
    private String  clusterLevel    = null;
    private String _jsCerts = null;
    private boolean exportDQReports = false;
    public static final int SCHED_OBJ_TYPE_SG =108;
    /**
     * Shared buffer that getWeekDays fills; callers only ever receive a clone of it.
     */
    private static final String[] _daysOfWeek=new String[7];
    public static final String[] _AMPM;
    public static final String DATE_FORMAT =   "yyyy.MM.dd HH:mm:ss";
    /**
     * The AM/PM strings come from DateFormatSymbols of the default locale and are fixed once, when
     * the class loads.
     */
    static
    {
      DateFormatSymbols dfSymbols = new DateFormatSymbols();
      _AMPM = dfSymbols.getAmPmStrings();
    }

    private AwContext context;

    /**
     * Gathers the start-time adjustment messages that scheduleAtCMS produces for sub-daily
     * schedules; the shown code only appends to it, so messages accumulate across activations of
     * the same object.
     */
    private String warningMessage = "";

    private static final String ONE = "1";
    private static final String ZERO = "0";

    /**
     * The int literal 0x80000000 is negative, so widening to long sets bits 31 through 63. A
     * recurring pattern is therefore a negative long, for example monthly days {"1","3"} recurring
     * store -2147483643, and the scheduling methods mask with 0x7fffffff to get back the plain day
     * bits.
     */
    public static final long RECURRENCE_BIT         = 0x80000000;
    private static DIRepoLibResource  _resourceFile= (DIRepoLibResource) DIRepoLibResource.getResourceBundle();

    /**
     * Moves a calendar to each weekday and formats its short name in the given locale, storing it
     * at the index of the constants above so the result lines up with the bits of a weekly
     * recurrence pattern.
     */
    public static String[] getWeekDays(Locale loc)
    {
      SimpleDateFormat sdf = new SimpleDateFormat("EEE",loc);
      Calendar cal = Calendar.getInstance();
      cal.set(Calendar.DAY_OF_WEEK,Calendar.MONDAY);
      _daysOfWeek[MONDAY] = sdf.format(cal.getTime());
      cal.set(Calendar.DAY_OF_WEEK,Calendar.TUESDAY);
      _daysOfWeek[1] = sdf.format(cal.getTime());
      cal.set(Calendar.DAY_OF_WEEK,Calendar.WEDNESDAY);
      _daysOfWeek[2] = sdf.format(cal.getTime());
      cal.set(Calendar.DAY_OF_WEEK,Calendar.THURSDAY);
      _daysOfWeek[3] = sdf.format(cal.getTime());
      cal.set(Calendar.DAY_OF_WEEK,Calendar.FRIDAY);
      _daysOfWeek[4] = sdf.format(cal.getTime());
      cal.set(Calendar.DAY_OF_WEEK,Calendar.SATURDAY);
      _daysOfWeek[5] = sdf.format(cal.getTime());
      cal.set(Calendar.DAY_OF_WEEK,Calendar.SUNDAY);
      _daysOfWeek[SUNDAY] = sdf.format(cal.getTime());
      return (String[])_daysOfWeek.clone();
    }

    public String getWarningMessage()
    {
      return warningMessage;
    }

    public void setContext(AwContext context)
    {
      this.context = context;
    }
    /**
     * A new schedule starts with AT_ID -1, the value the other methods treat as not registered;
     * OBJECT_KEY stays unset, so the first save inserts a row.
     */
    public ALSchedule(ActaRepository repository)
    {
      super(repository);
      setScheduleId(-1);
    }


    /**
     * setScheduleId(-1) runs before fillValues so that a dataset without AT_ID still leaves -1.
     * The flags are then parsed from the loaded command, and the server group name is read from
     * the SCHED_OBJ_TYPE_SG attributes of this key.
     */
    public ALSchedule(  ActaRepository repository,ActaDataSet ds) throws ActaException
    {
      super(repository);
      setScheduleId(-1);
      fillValues(ds);
      setJobCommandParameters();

      ALObjectAttributes objAttribArray = getScheduleAttributes(SCHED_OBJ_TYPE_SG);
      _serverGroupNameValue = objAttribArray.get(SERVER_GROUP_NAME);
    }

   /**
    * Derives the option fields from the stored job command by substring search. Boolean fields are
    * reset on every call, but resourcePool, clusterLevel and profile keep their previous value
    * when their flag is absent.
    */
   public void setJobCommandParameters()
   {
     String jobCommand = getJobCommand();
     if (jobCommand != null)
     {
        // The appended space lets a flag at the very end still match patterns with a trailing
        // space such as " -Ck ". Every test uses > 0, so a match at index 0 is not counted.
        jobCommand = jobCommand + " ";
        enable_recovery = jobCommand.indexOf(" -Ck ") > 0;
        enable_recovery_start_from_failed = jobCommand.indexOf(" -Cr ")>0;
        // These two options are negative: auditing and validation count as enabled unless
        // -no_audit or -no_dq_capture is present.
        enable_audit = jobCommand.indexOf(" -no_audit ") <= 0;
        enable_validation = jobCommand.indexOf(" -no_dq_capture ") <= 0;
        enable_profile = jobCommand.indexOf(" -Ksp")>0;
        if (jobCommand.indexOf(" -ncollect_cache_stats") > 0)
           collectStat = true;
        else
           collectStat = false;
        if (jobCommand.indexOf(" -nCollectCacheSize") > 0)
           collectCacheSize = true;
        else
          collectCacheSize = false;
        if (jobCommand.indexOf(" -no_use_cache_stats") > 0)
          useStat = false;
        else
          useStat = true;
        // Option values follow their flag with no space in between. 14 is the length of "
        // -resourcePool", so "job -resourcePoolpoolA -t5 " yields "poolA", cut at the next space
        // or at the end of the string.
        int resourcePoolInd = jobCommand.indexOf(" -resourcePool");
        if (resourcePoolInd > 0)
        {
          int endInd = jobCommand.indexOf(" ",resourcePoolInd+14);
          if (endInd == -1)
            endInd = jobCommand.length();
          resourcePool = jobCommand.substring(resourcePoolInd + 14,endInd);
        }
        // " -ClusterLevel" is also 14 characters long, so the same slicing reads the value that
        // follows it.
        int clusterLevelInd = jobCommand.indexOf(" -ClusterLevel");
        if (clusterLevelInd > 0)
        {
          int endInd = jobCommand.indexOf(" ",clusterLevelInd+14);
          if (endInd == -1)
            endInd = jobCommand.length();
          clusterLevel = jobCommand.substring(clusterLevelInd + 14,endInd);
        }
        if (enable_profile)
        {
           // Skips the 5 characters of " -Ksp" and takes everything up to the next space as the
           // profile name, e.g. " -Kspnightly " gives "nightly".
           int index = jobCommand.indexOf(" -Ksp");
           int lastIndex = jobCommand.indexOf(" ",index+5);
           if (lastIndex == -1)
             lastIndex = jobCommand.length();
           profile = jobCommand.substring(index + 5,lastIndex);
        }
        // identify if the job command has -xCR
        if (jobCommand.indexOf(" -xCR") > 0)
          exportDQReports = true;
        else
          exportDQReports = false;
    }
    else
     {
     // Without any command, auditing and validation default to enabled; every other field keeps
     // its current value.
     enable_audit = true;
     enable_validation = true;
     }
    }



    protected ALRepoObject createNewObject(  ActaRepository repository,ActaDataSet ds) throws ActaException
    {
      return new ALSchedule(repository, ds);
    }

    /**
     * Computed keys are answered before stored columns. JOB_SERVER becomes "host:port",
     * OBJECT_PLUS_REPO joins the key and repository name with "_", and ISRECURRING reads the
     * recurrence bit. SCHEDULE_TYPE and SCHEDULE_IN_VALUE give SG with the group name when one is
     * set, JS with the job server name for other job server schedules, and otherwise CMS with the
     * stored SCHEDULED_IN value.
     */
    public String get(String name)
    {
      if (JOB_SERVER.equals(name))
        return getHostName() + ":" + getPortNumber();
      else if(PROFILE_NAME.equals(name))
        return getProfileName() ;
      else if ("repository-name".equals(name))
        return super.getRepositoryName();
      else if (OBJECT_PLUS_REPO.equals(name))
        return getObjectKey() + "_" + super.getRepositoryName();
      else if (ISRECURRING.equals(name))
        return (isRecurring()) ? ONE : ZERO;
      else if (SCHEDULE_TYPE.equals(name))
        if (isJSSchedule())
          if (getServerGroupName() != null && getServerGroupName().length() != 0 )
            return SCHEDULE_IN_SG;
          else
            return SCHEDULE_IN_JS;
        else
          return SCHEDULE_IN_CMS;
      else if (SCHEDULE_IN_VALUE.equals(name))
        if (isJSSchedule())
          if (getServerGroupName() != null && getServerGroupName().length() != 0 )
            return getServerGroupName();
          else
            return getJobServerName();
        else
          return getCMSServer();

      else
        return super.get(name);
    }
 public static String[]    getAMPMStrings() { return _AMPM; }
 public String getObjectKey()  { return get(OBJECT_KEY);}
 public String  getJobName()           { return get(JOB_NAME);}
 public String  getJobGuid()           { return get(JOB_GUID);}
 public String  getJobCommand()        { return get(JOB_COMMAND);}
 protected String getStartTimeString()        { return get(START_TIME);}
 /**
  * Only the string "1" counts as active; a missing ACTIVE value reads as inactive.
  */
 public boolean isActive()             { return ONE.equals(get(ACTIVE));}
 public String  getScheduleId()        { return get(SCHEDULE_ID);}
 public String  getScheduleName()        { return get(SCHEDULE_NAME);}
 public String  getMachineName()       { return get(MACHINE_NAME);}
 public String  getHostName()          { return get(JS_HOST);}
 public String  getRecurrencePattern() { return get(RECURRENCE_PATTERN);}
 public String  getRecurrenceType()    { return get(RECURRENCE_TYPE);}
 public String  getPortNumber()        { return get(JS_PORT);}
 public String  getProjectName()       { return get(PROJECT_NAME);}
 public boolean isWeekly()             { return  WEEKLY.equals(getRecurrenceType());}
 public boolean isMonthly()            { return  MONTHLY.equals(getRecurrenceType());}
 /**
  * SCHEDULED_IN doubles as the CMS server name. Null, blank or "JS" means a job server schedule;
  * any other text, as stored by setScheduleInCMS, names the CMS server that getCMSServer returns.
  */
 public boolean isJSSchedule()               {
   String ret = get(	SCHEDULE_IN);
    if ( 	ret == null || 	ret.trim().length()  == 0 || 	SCHEDULE_IN_JS.equals(ret))
      return true;
   else
     return false;
 }
 public boolean isCMSSchedule()              { return !isJSSchedule();}
 /**
  * Sub-daily means the interval column holds anything other than "0"; getEveryNMinutes already
  * maps a missing or empty value to "0".
  */
 public boolean isSubDaily()                 { return !getEveryNMinutes().equals(ZERO);}
 public String  getCMSServer()               { return get(	SCHEDULE_IN);}
 /**
  * Reads the interval from the same column that setEveryNMinutes writes for this repository type,
  * so both stay consistent with the SQL variant that save picks.
  */
 public String  getEveryNMinutes()           {
	   String ret;
   // 6 is the MySQL repository type
   if(getActaRepository().getRepositoryDbType() == 6)
		   ret = get(SCHEDULE_EVERY_N_MINUTES_MYSQL);
		else
		   ret = get(SCHEDULE_EVERY_N_MINUTES);

   if ( 	ret == null || 	ret.length()  == 0  )
     return ZERO;
   else
	 return ret;

 }
 public int getEveryNMinutesAsInt()          { return Integer.parseInt(getEveryNMinutes());}
 /**
  * Begin time and duration default to "0" when unset, because save and scheduleAtJobServer parse
  * them as numbers. The begin time counts minutes after midnight, which is why the scheduling code
  * divides it by 60.
  */
 public String  getBeginTime()               { 	String ret = get(	SCHEDULE_HOUR_BEGIN_TIME);
   if ( 	ret == null || 	ret.length()  == 0  )
     return ZERO;
   else
  return ret;}
 public String  getDuration()                { 	String ret = get(	SCHEDULE_HOUR_END_TIME);
   if ( 	ret == null || 	ret.length()  == 0  )
     return ZERO;
   else
   return ret;}
 public boolean isPasswordFileUsed()                 { return ONE.equals(get(USE_PASSWORDFILE));}

 public void setScheduleInJS()	{	put(SCHEDULE_IN, SCHEDULE_IN_JS);}
 public void setScheduleInCMS(String cmsServerName)	{	put(SCHEDULE_IN, cmsServerName);}
 public void setUsePasswordFile(boolean useit)   { 	put(USE_PASSWORDFILE, (useit? ONE : ZERO));}
 public void setEveryNMinutes(String minutes)    {
   if(getActaRepository().getRepositoryDbType() == 6)
	 put(SCHEDULE_EVERY_N_MINUTES_MYSQL, minutes);
   else
     put(SCHEDULE_EVERY_N_MINUTES, minutes);
 }
 public void setHourBeginTime(String hourbegintime)    {	put(SCHEDULE_HOUR_BEGIN_TIME, hourbegintime);}
 public void setDuration(String duration)      {	put(	SCHEDULE_HOUR_END_TIME, duration);}
 /**
  * Long.parseLong throws NumberFormatException when the pattern is unset, so isRecurring,
  * getRecurrenceValues and save all need RECURRENCE_PATTERN to be set first.
  */
 public long getRecurrencePatternAsLong()          { return Long.parseLong(getRecurrencePattern()); }
 /**
  * Tests bit 31; because of the sign extension described at RECURRENCE_BIT, any negative stored
  * pattern also tests as recurring.
  */
 public boolean isRecurring()                          { return (getRecurrencePatternAsLong() & RECURRENCE_BIT) != 0; }
 /**
  * Turns the stored bit pattern back into the strings that makeRecurrencePattern accepts. For a
  * weekly pattern, bit i gives "i", so low bits 101 give {"0","2"}, Monday and Wednesday; for a
  * monthly pattern, bit i gives day i+1.
  */
 public  HashSet<String> getRecurrenceValues()
 {
    HashSet<String>  recurrenceValues=new HashSet<String>(7);
    long pattern = getRecurrencePatternAsLong();
    if (isWeekly())
    {
      // Masking to 7 bits drops the recurrence bit and the sign-extended high bits, which would
      // otherwise keep the loop producing indexes past 6.
      pattern &=0x7f;
      int dayOfWeekCounter = 0;
      while (pattern != 0)
      {
        if ((pattern & 0x1) > 0)
        {
          recurrenceValues.add(String.valueOf(dayOfWeekCounter));
        }
        pattern >>= 1;
        dayOfWeekCounter++;
      }
    }
    else
    {
      int dayOfMonthCounter = 0;
      // The pattern is not masked here, so the counter limit stops after the 31 day bits and bit
      // 31, the recurrence bit, never becomes a day.
      while ((pattern != 0)&&(dayOfMonthCounter <= 30))
      {
        if ((pattern & 0x1) > 0)
        {
          recurrenceValues.add(Integer.toString(dayOfMonthCounter+1));
        }
		pattern >>= 1;
        dayOfMonthCounter++;
      }
	}
    return recurrenceValues;
  }
// Setters
  public void setObjectKey(String objKey)  {
    if(objKey == null){
      remove( OBJECT_KEY);
    }
    else{
       put(OBJECT_KEY, objKey);
    }

  }
 public void setScheduleName(String name)  {	put(	SCHEDULE_NAME, name);}
 public void setActive(boolean active)  {	put(	ACTIVE, active ? ONE : ZERO);}
 public void setPortNumber(String portNumber)          { put(JS_PORT, portNumber);}
 public void setHostName(String hostName)              { put(JS_HOST, hostName);}
/**
 * The type is set first because makeRecurrencePattern reads it to choose between weekday numbering
 * 0 to 6 and month-day numbering 1 to 31.
 */
public void setRecurrence(boolean weekly, String[] pattern,
      boolean recurring) throws ActaException
    {
      setRecurrenceType(weekly);
      put(RECURRENCE_PATTERN, Long.toString(makeRecurrencePattern(pattern,recurring)));
    }
    protected void setRecurrenceType(boolean weekly)
    {
      if (weekly)
        setWeekly();
      else
        setMonthly();
    }
    public void setWeekly() { put(RECURRENCE_TYPE,WEEKLY);}
    public void setMonthly() { put(RECURRENCE_TYPE,MONTHLY);}
    /**
     * Keeps _date and the START_TIME string together; the string is written with the inherited
     * _dateFormatter, which getStartTime uses to parse it back.
     */
    public void setStartTime(Date date) {_date = date;put(START_TIME, _dateFormatter.format(_date));}

    public void setScheduleAttributes(ALVarParam[] varParams){_varParams=varParams;}
    public void setScheduleAttributes(HashMap<String, String> svParams){_svParams=svParams;}

    /**
     * The certificates info for the job server
     * @param certs java.lang.String
     */
  public void setJobServerCerts(String certs){_jsCerts= certs;}
  public String getJobServerCerts(){return  _jsCerts;}

      public ALObjectAttributes getScheduleAttributes()throws ActaException
      {
         return getScheduleAttributes(SCHED_OBJ_TYPE);
      }

      /**
       * A missing or non-numeric object key is treated as -1. Returns the first stored attribute
       * set for that key and type, or a new empty one bound to them when none is stored.
       */
      public ALObjectAttributes getScheduleAttributes(int objectType) throws ActaException
      {
        long objKey=-1;
        try{
          objKey =Long.parseLong(this.getObjectKey());
        }
        catch(Exception e)
        {
        }
        ALObjectAttributes[] objAttribArray=ALObjectAttributes.getAttributes(getActaRepository(), objKey,objectType);
        if (objAttribArray.length > 0)
          return objAttribArray[0];
        else
          return new ALObjectAttributes(getActaRepository(), objKey, objectType);

      }

      /**
       * Parses START_TIME with the same formatter that setStartTime used and wraps a
       * ParseException in ActaException.
       */
      public Date getStartTime()throws ActaException
      {
        String dateStr = getStartTimeString();
        try
        {
        return _dateFormatter.parse(dateStr);
        }
        catch(ParseException e)
        {
          throw new ActaException(e);
        }
    }
    public void setJobCommand(String jobCommand)  { put(JOB_COMMAND,jobCommand);}
    public void setJobGuid(String jobGuid)        { put(JOB_GUID,jobGuid);}
    public void setMachineName(String machineName){ put(MACHINE_NAME,machineName);}
    public void setScheduleId(int atId)           { put(SCHEDULE_ID,Integer.toString(atId));}

    /**
     * Writes the row and then the three attribute sets over one connection under the class-wide
     * lock, committing once at the end. The key is stored back only after that commit, so a new
     * schedule whose save fails keeps no key and its next save inserts again.
     */
    public void save() throws ActaException, SQLException{

      // _date must not be null.
      synchronized (lock)
      {
        String objKey = getObjectKey();
        // Takes the stored START_TIME, or the current time when that is missing or cannot be
        // parsed, because parameter 4 needs a timestamp.
        if (_date == null)
        {
          try
          {
            _date = getStartTime();
          }
          catch (Exception e)
          {
          }
          finally
          {
            if (_date == null)
              _date = Calendar.getInstance().getTime();
          }
          }
        Connection conn = null;
        PreparedStatement prepStat = null;
        try
        {
          conn = getActaRepository().getConnectionToRepository();
          int repoType = getActaRepository().getRepositoryDbType();

          long   maxObjKey=-1;
          // An existing key means update: it is parsed as the row key and also bound as parameter
          // 18, the WHERE value. Without a key, a new one comes from getNextSeqNum over
          // AL_SCHED_INFO.OBJECT_KEY and the INSERT is used.
          if (  	objKey != null && 	objKey.length()  != 0  )
          {
	         maxObjKey = Long.parseLong(objKey);
		 if(repoType == 6)
		   prepStat = conn.prepareStatement(UPDATE_COMMAND_MYSQL);
		else
	          prepStat = conn.prepareStatement(UPDATE_COMMAND);
		prepStat.setLong(18 , maxObjKey);
	  }
	  else
	  {
          maxObjKey = getNextSeqNum(TABLE_NAME,OBJECT_KEY);
	   if(repoType == 6)
		   prepStat = conn.prepareStatement(INSERT_COMMAND_MYSQL);
	   else
		   prepStat = conn.prepareStatement(INSERT_COMMAND);
          }
          int atId =-1;
          // A missing AT_ID is stored as -1. ACTIVE and PORT go through Integer.parseInt, so both
          // must hold numbers before saving.
          if (get(SCHEDULE_ID) != null )
                  atId = Integer.parseInt(get(SCHEDULE_ID));
          prepStat.setLong(1 , maxObjKey);
          prepStat.setObject(2, getScheduleName());
          prepStat.setObject(3, getJobGuid());
          Timestamp timeStamp = new Timestamp(_date.getTime());
          prepStat.setObject(4, timeStamp);
          prepStat.setObject(5, getJobCommand());
          prepStat.setInt( 6, atId);
          prepStat.setInt( 7, Integer.parseInt(get(ACTIVE)));
          prepStat.setObject(8, getRecurrenceType());
          prepStat.setLong(9, getRecurrencePatternAsLong());
          // A null machine name is stored as an empty string.
          if (getMachineName() != null)
            prepStat.setObject(10, getMachineName());
          else
            prepStat.setObject(10, "");
          prepStat.setObject(11, getHostName());
          prepStat.setInt(12, Integer.parseInt(getPortNumber()));
          // SCHEDULED_IN is written as it is: null, "JS" or a CMS server name.
          prepStat.setString(13, getCMSServer());
          prepStat.setLong(14, Integer.parseInt(getBeginTime()));
          prepStat.setLong( 15,Integer.parseInt(getDuration()));
          prepStat.setInt(16 , Integer.parseInt(getEveryNMinutes()));
          prepStat.setInt(17 , isPasswordFileUsed() ? 1:0);
          prepStat.execute();
          // Each attribute set is rebuilt from the in-memory values and saved under the final key;
          // a null _varParams or _svParams means no entries are added to that set.
          ALObjectAttributes varParams = new ALObjectAttributes(getActaRepository(), maxObjKey,SCHED_OBJ_TYPE);

          for(int i=0; _varParams !=null && i<_varParams.length; ++i)
          {
            varParams.addAttribute(_varParams[i].getName(), _varParams[i].getValue());
          }
          varParams.save();

          ALObjectAttributes svParams = new ALObjectAttributes(getActaRepository(), maxObjKey,SCHED_SUB_VAR_TYPE);
          if(_svParams !=null)
          {
            Set<String> keySet = _svParams.keySet();
            Iterator<String> iterator = keySet.iterator();
            while(iterator.hasNext())
            {
              String key = iterator.next();
              String value = _svParams.get(key);
              svParams.put(key, value);
            }
          }

          svParams.save();
          ALObjectAttributes sgParams = new ALObjectAttributes(getActaRepository(), maxObjKey,SCHED_OBJ_TYPE_SG);
          // A null group name removes the attribute before saving, so an earlier group assignment
          // is not kept.
          if (_serverGroupNameValue != null)
            sgParams.addAttribute(SERVER_GROUP_NAME,_serverGroupNameValue);
          else
            sgParams.remove(SERVER_GROUP_NAME);
          sgParams.save();
          safeCommit(conn);

        put(OBJECT_KEY,Long.toString(maxObjKey));
        }
        finally
        {
        try
        {
          if(prepStat != null)
             prepStat.close();
        }
        catch(Exception e)
        {
          _logger.severe(e.getLocalizedMessage());
        }
        try
        {
        if(conn != null)
             conn.close();
        }
        catch(Exception e)
        {
          _logger.severe(e.getLocalizedMessage());
        }
      }
      }

    }

 /**
   * Create recurrence pattern.
   * @param  recurrencePattern selected days of the week or of the month
   * @param  recurring         recurring
   * @return recurrence pattern
   * @exception  ActaException if no valid day is given
   */
  public long makeRecurrencePattern(String[]         recurrencePattern,
                                    boolean          recurring) throws ActaException
  {
    if(recurrencePattern == null ) return (long)0;
    String type = getRecurrenceType();
    long recPattern = 0;
    boolean validPattern = false;
    Arrays.sort(recurrencePattern);
    if (WEEKLY.equals(type))
    {
      for(int i = 0; i <= 6; ++i)
      {
        if( Arrays.binarySearch(recurrencePattern, Integer.toString(i)) >= 0 )
        {
          recPattern |= 1 << i;
          validPattern = true;
        }
      }
    }
    else
    {
      for(int i = 1; i <= 31; ++i)
      {
        if( Arrays.binarySearch(recurrencePattern, Integer.toString(i)) >= 0 )
        {
          recPattern |= 1 << (i-1);
          validPattern = true;
        }
      }
    }
    if (!validPattern)
      throw(new ActaException("No pattern specified."));
    if(recurring) recPattern |= RECURRENCE_BIT;
    return recPattern;
  }

 public void setServerGroupName(String sgName)
   {
     _serverGroupNameValue = sgName;
   }
   public String getServerGroupName()
   {
     return  _serverGroupNameValue;
   }
    /**
     * Marks the schedule inactive and reloads the variable values so that save rewrites them. It
     * then removes the registration that AT_ID points to, resets AT_ID to -1, saves and returns
     * the object key.
     */
    public String deactivateSchedule(ActaRepository dbRepo, IEnterpriseSession enterpriseSession,AwAdminCMSConnection cms) throws ActaException, SQLException
    {
        setActive(false);
        // Set the Schedule Attributes. Get gv and sv from al_obj_attrib and this job_guid from al_job_map.
        ALObjectAttributes objAttributes = getScheduleAttributes();
        ALVarParams paramList = new ALVarParams(dbRepo,getJobGuid());
        ALVarParam[] gvParams = paramList.getGlobalVariables();
        // Only names with a stored attribute value override the values from ALVarParams; the
        // others keep theirs.
        for(int i=0;i<gvParams.length;i++)
        {
          String value = objAttributes.get(gvParams[i].getName());
          if(value != null)
          {
            gvParams[i].setValue(value);
          }
        }
        this.setScheduleAttributes(gvParams);
        // get this sv_params from the obj_attrib

        ALObjectAttributes svParams = getScheduleAttributes(SCHED_SUB_VAR_TYPE);
        this.setScheduleAttributes(svParams._columnNameValues);

      // Certificates are looked up by job server name and used only for the job server removal
      // path.
      String certs= ALCerts.getJobServerCerts(dbRepo, getJobServerName(), null, null);
        ActaJobServerInterface IJobServer = new ActaJobServerInterface(getHostName() + ":" + getPortNumber(),certs);
        int atId = Integer.parseInt(getScheduleId());
        // AT_ID -1 means nothing is registered, so only the local row is changed and saved.
        if(atId != -1)
        {
               if(this.isJSSchedule())
                IJobServer.removeSchedule(getJobGuid(), Integer.parseInt(getScheduleId()), getObjectKey(), getRepositoryName());
              else
              {

                  // With no connection passed, the administrator's default CMS connection is used.
                  // A new session is always opened from it, replacing the session argument, and is
                  // logged off in the finally block.
                  if (cms == null)
                  {
                    AwAdministrator admin = AwAdministrator.getAwAdministrator();
                      cms = admin.getCMSConnection().getCMSConnection();
                  }
                  if(cms == null)
                  {
                    throw new ActaException("Please define the default CMS Connection.");
                  }

                 enterpriseSession = CMSManager.getCMSSession(cms.getCMSServer(), cms.getCMSUser(), cms.getCMSPassword(), cms.getCMSAuth());
                try
                {
                  IInfoStore iStore = CMSManager.getInfoStore(enterpriseSession);
                  // The program's SI_ID is the AT_ID that scheduleAtCMS recorded. The calendar and
                  // the command file are looked up by name, and only when the program was found.
                  IInfoObjects programs = iStore.query("SELECT SI_ID FROM CI_INFOOBJECTS WHERE SI_KIND='Program' And SI_ID="+atId);
                  if(programs.size() != 0)
                  {
                    IInfoObject program = (IInfoObject) programs.get(0);
                    programs.delete(program);
                    iStore.commit(programs);

                    // Delete the corresponding calendar object
                    IInfoObjects calendars = iStore.query("SELECT SI_ID, SI_NAME FROM CI_SYSTEMOBJECTS " +
                        "WHERE SI_PROGID='CrystalEnterprise.Calendar' And SI_NAME='" + quoteQueryLiteral(getScheduleName()) + "'");
                    if(calendars.size() != 0)
                    {
                      IInfoObject calendar = (IInfoObject) calendars.get(0);
                      calendars.delete(calendar);
                      iStore.commit(calendars);
                    }
                    // The name is the URL-encoded schedule name plus ".txt", the same name under
                    // which saveCommandFile stores the command.
                    IInfoObjects commandfiles = iStore.query("Select * From CI_INFOOBJECTS Where SI_PROGID = 'CrystalEnterprise.Txt' and SI_NAME = '"+ getCommandFileName() +"'");
                    if(commandfiles.size() != 0)    
                    {                              
                      IInfoObject commandfile = (IInfoObject) commandfiles.get(0);
                      commandfiles.delete(commandfile);
                      iStore.commit(commandfiles);
                    }
                  }
                }
                catch (SDKException e)
                {
                  throw new ActaException(e);
                }
                finally
                {
                  if(enterpriseSession != null)
                    enterpriseSession.logoff();
                }

             }
        }
        setScheduleId(-1);
        save();
        return getObjectKey();
    }

    private String getCommandFileName()
    {
      return getCommandFileName(getScheduleName());
    }   

    private static String quoteQueryLiteral(String value)
    {
      if (value == null)
        return null;
      return value.replace("'", "''");
    }
    
    /**
     * Static so that other code can derive the same file name that saveCommandFile writes and
     * deactivateSchedule deletes.
     */
    public static String getCommandFileName(String schedulename)   
    {
      return DIURLEncoder.encode(schedulename) + ".txt";
    } 

 /**
  * Builds the run command from the stored job command, a monitor rate option and the variable
  * options, then activates using the administrator's CMS connection; the server group, if any, is
  * resolved by the four-argument overload.
  */
 public String activateSchedule(   ActaRepository dbRepo,AwContext context, IEnterpriseSession es   ) throws ActaException,SQLException
 {
   // Set the Schedule Attributes. Get gv and sv from al_obj_attrib and this job_guid from al_job_map.
   ALObjectAttributes objAttributes = getScheduleAttributes();
   ALVarParams paramList = new ALVarParams(dbRepo, getJobGuid());
   ALVarParam[] gvParams = paramList.getGlobalVariables();
   // Unlike deactivateSchedule, every variable takes its stored attribute value here, including
   // null when none is stored.
   for (int i = 0; i < gvParams.length; i++)
   {
     gvParams[i].setValue(objAttributes.get(gvParams[i].getName()));
   }
   this.setScheduleAttributes(gvParams);
   // get this sv_params from the obj_attrib
   ALObjectAttributes svParams = getScheduleAttributes(SCHED_SUB_VAR_TYPE);
   this.setScheduleAttributes(svParams._columnNameValues);

   String gvCmd = AwJobCommandOptions.getGVCommandString(gvParams);
   String svCmd = AwJobCommandOptions.getSVCommandString(_svParams);
   String scheduleCmd = getJobCommand();
   // Any occurrence of " -t" counts as a rate already present. Otherwise the administrator's
   // monitor timer rate is appended, or "5" when it cannot be read, so "job -Ck" becomes "job -Ck
   // -t5".
   int jobMonitorTimerRateIndex = scheduleCmd.indexOf(" -t");
   if(jobMonitorTimerRateIndex == -1)
   {
     String jobMonitorTimerRate = "5";
     try
     {
       AwAdministrator admin1 = AwAdministrator.getAwAdministrator();
       jobMonitorTimerRate  = admin1.getJobStatusInterval().getMonitorTimerRate();
     }
     catch (Exception ex)
     {
         jobMonitorTimerRate = "5";
     }
     scheduleCmd = scheduleCmd + " -t" + jobMonitorTimerRate;
   }
   String jobExecutionCmd = scheduleCmd + " " + gvCmd + " " + svCmd;
   // Stored so that the cluster manager used by the next overload sees this context.
   setContext(context);
   AwAdministrator admin  = AwAdministrator.getAwAdministrator();
   AwAdminCMSConnection cms  =admin.getCMSConnection().getCMSConnection();
   return activateSchedule(jobExecutionCmd,es,admin, cms);
 }

 /**
  * Variant for callers that already hold the server group. It assembles the variable options the
  * same way but appends no monitor rate.
  */
 public String activateSchedule(ActaRepository dbRepo, DIServerGroup serverGroup,IEnterpriseSession es, AwAdministrator admin,AwAdminCMSConnection cms   ) throws ActaException,SQLException
 {
   // Set the Schedule Attributes. Get gv and sv from al_obj_attrib and this job_guid from al_job_map.
   ALObjectAttributes objAttributes = getScheduleAttributes();
   ALVarParams paramList = new ALVarParams(dbRepo, getJobGuid());
   ALVarParam[] gvParams = paramList.getGlobalVariables();
   for (int i = 0; i < gvParams.length; i++)
   {
     gvParams[i].setValue(objAttributes.get(gvParams[i].getName()));
   }
   this.setScheduleAttributes(gvParams);
   // get this sv_params from the obj_attrib
   ALObjectAttributes svParams = getScheduleAttributes(SCHED_SUB_VAR_TYPE);
   this.setScheduleAttributes(svParams._columnNameValues);

   String gvCmd = AwJobCommandOptions.getGVCommandString(gvParams);
   String svCmd = AwJobCommandOptions.getSVCommandString(_svParams);
   String scheduleCmd = getJobCommand();
   String jobExecutionCmd = scheduleCmd + " " + gvCmd + " " + svCmd;
  return activateSchedule(jobExecutionCmd,serverGroup,es,admin, cms);
 }
 /**
  * Looks up the server group by name in the cluster manager's current list when a name is set;
  * otherwise it passes null, which selects the plain job server path.
  */
 public String activateSchedule(String jobCommand, IEnterpriseSession es,AwAdministrator admin,AwAdminCMSConnection cms   ) throws ActaException,SQLException
  {
    DIServerGroup serverGroup = null;
    if (getServerGroupName() != null )
    {
      AwClusterManager clusterManager =  admin.getClusterManager();
      clusterManager.setContext(context);
      serverGroup = clusterManager.getCurrentList(es).getServerGroup(getServerGroupName());
    }
    return activateSchedule(jobCommand, serverGroup,es, admin, cms);
 }
 /**
  * Identical to the overload below with the session and server group swapped in the argument list.
  */
 public String activateSchedule(String jobCommand,IEnterpriseSession es,DIServerGroup serverGroup,AwAdministrator admin,AwAdminCMSConnection cms   ) throws ActaException,SQLException
  {

    return activateSchedule(jobCommand,serverGroup,es,admin, cms);
 }

 /**
  * Rebuilds the command with the variable options only, without the SCHED_SUB_VAR_TYPE options,
  * and pushes it to the existing registration.
  */
 public void updateSchedule(ActaRepository dbRepo,IEnterpriseSession enterpriseSession, AwAdminCMSConnection cms, AwAdministrator admin) throws ActaException, SQLException
 {
  // Set the Schedule Attributes. Get gv and sv from al_obj_attrib and this job_guid from al_job_map.
  ALObjectAttributes objAttributes = this.getScheduleAttributes();
  ALVarParams paramList = new ALVarParams(dbRepo,this.getJobGuid());
  ALVarParam[] gvParams = paramList.getGlobalVariables();
  for(int i=0;i<gvParams.length;i++)
  {
    gvParams[i].setValue(objAttributes.get(gvParams[i].getName()));
  }
  String gvCmd= AwJobCommandOptions.getGVCommandString( gvParams);
  String scheduleCmd = this.getJobCommand();
  String jobExecutionCmd = scheduleCmd + " " + gvCmd;

  updateSchedule(jobExecutionCmd, enterpriseSession, cms, admin);
 }

 public void updateSchedule(String jobCommand,IEnterpriseSession enterpriseSession, AwAdminCMSConnection cms, AwAdministrator admin) throws ActaException, SQLException
 {
    // Nothing happens unless the schedule is active and holds a positive AT_ID. Job server
    // schedules get the new command through scheduleJobUpdate; CMS schedules get a rewritten
    // command file.
    int atId = Integer.parseInt(this.getScheduleId());
    if(this.isActive() && atId > 0)
    {
      if(isJSSchedule())
      {
      String certs= ALCerts.getJobServerCerts(getActaRepository(), getJobServerName(), null, null);
        ActaJobServerInterface IJobServer = new ActaJobServerInterface(getHostName() + ":" + getPortNumber(),certs);
        IJobServer.scheduleJobUpdate(getObjectKey(), getMachineName(), jobCommand, getRepositoryName());
        setScheduleId(atId);
        save();

        // When an administrator is given, its connection replaces the cms argument.
        if (admin != null)
        {
          cms = admin.getCMSConnection().getCMSConnection();
        }

        // The password file is re-created on the job server only when the schedule uses one and a
        // CMS connection is known.
        if(isPasswordFileUsed() && cms != null)
        {
          // Generate And Create the Password File and Create the Plugin
          String repoName = getRepositoryName();
          String filename = ActaJobServerBaseInterface.getPasswordFileName(admin, repoName);

          try
          {
            IJobServer.savePasswordFileNew(cms, repoName, filename);
          }
          catch (java.io.IOException e) { throw new ActaException(e);}

        }
      }
      else
      {
        // For CMS schedules, only the command file is rewritten; the program and its timing stay
        // unchanged, and a new session is opened only when a connection is known.
        if (admin != null)
          cms = admin.getCMSConnection().getCMSConnection();
        if(cms != null)
        {
          enterpriseSession = CMSManager.getCMSSession(cms.getCMSServer(), cms.getCMSUser(), cms.getCMSPassword(), cms.getCMSAuth());
        }
        try
        {
          IInfoStore iStore = CMSManager.getInfoStore(enterpriseSession);
          IPluginMgr pluginMgr = iStore.getPluginMgr();
          String passwordfilecontents = null;
          // Called with null contents to find or create the folder that holds the command file.
          IInfoObject folder = ALSchedule.createFolderandPasswordFile(enterpriseSession, passwordfilecontents, this.getRepositoryName());
          saveCommandFile(iStore, pluginMgr, jobCommand, folder, cms);
          // update the schedule
          setScheduleId(atId);
          save();
        }
        catch (SDKException e) {throw new ActaException(e);}
        catch (java.io.IOException e) {throw new ActaException(e);}
        finally
        {
          if(cms != null && enterpriseSession != null)
            enterpriseSession.logoff();
        }
      }
    }
  }

 /**
  * Saves first so that a new schedule has its OBJECT_KEY before the job server or CMS receives it,
  * and marks it inactive until the scheduling method sets ACTIVE from the returned id and saves
  * again. I/O failures are wrapped in ActaException.
  */
 public String activateSchedule(String jobCommand,DIServerGroup serverGroup,IEnterpriseSession enterpriseSession,AwAdministrator admin,AwAdminCMSConnection cms   ) throws ActaException,SQLException
 {
   try
   {
     save();
     setActive(false);
     if(isJSSchedule())
       scheduleAtJobServer(jobCommand,serverGroup,  enterpriseSession,admin, cms);
     else
       scheduleAtCMS(jobCommand, serverGroup, enterpriseSession,admin, cms); 
   }
   catch(java.io.IOException e)
   {
     throw new ActaException(e);
   }
   return getObjectKey();
   }
  /**
   * Creates a program object in the shared folder whose scheduling info encodes the start,
   * recurrence and interval. It also stores the command in a text file beside it, commits,
   * schedules and records the program id as AT_ID.
   */
  private void scheduleAtCMS(String jobCommand,DIServerGroup serverGroup, IEnterpriseSession enterpriseSession,AwAdministrator admin,AwAdminCMSConnection cms ) throws ActaException, SQLException, java.io.IOException
  {
    int atId = 1 ;
    long pattern = getRecurrencePatternAsLong();
    // Clears the recurrence bit and the sign-extended high bits, leaving only the day bits.
    pattern &= 0x7fffffff;
    // A session is opened from the given connection, replacing the one passed in; the finally
    // block logs off only in this case.
    if(cms != null)
    {
      enterpriseSession = CMSManager.getCMSSession(cms.getCMSServer(), cms.getCMSUser(), cms.getCMSPassword(), cms.getCMSAuth());
    }


    try
    {
      IInfoStore iStore = CMSManager.getInfoStore(enterpriseSession);

      // The Program plugin must exist among the system objects; otherwise scheduling stops with a
      // resource message.
      IInfoObjects programs = iStore.query("Select * From CI_SYSTEMOBJECTS Where SI_NAME='CrystalEnterprise.Program'");
      if (programs.size() == 0 )
      {
        throw new ActaException(_resourceFile.getMessageWithId("3015027"));
      }

      IPluginMgr pluginMgr = iStore.getPluginMgr();
      String passwordfilecontents = null;
      // With a password file, the job server writes it, and its contents are kept only when the
      // first element of the returned list is "0".
      if(isPasswordFileUsed())
      {
         String certs= ALCerts.getJobServerCerts(getActaRepository(), getJobServerName(), null, null);
        ActaJobServerInterface IJobServer = new ActaJobServerInterface(getHostName() + ":" + getPortNumber(),certs);
        // Generate And Create the Password File and Create the Plugin
        if ( isPasswordFileUsed() && cms != null )
        {
          String repoName = getRepositoryName();
          String filename = ActaJobServerBaseInterface.getPasswordFileName(admin, repoName);
          ArrayList returnList = IJobServer.savePasswordFileNew(cms, repoName, filename);
          String returnCode  = (String) returnList.get(0);
          if ( returnCode != null && returnCode.equals(String.valueOf(0)) )
                    passwordfilecontents = (String) returnList.get(1);
        }
      }
      IInfoObject folder  = ALSchedule.createFolderandPasswordFile(enterpriseSession,passwordfilecontents,this.getRepositoryName());
      IInfoObjects newInfoObjects = iStore.newInfoObjectCollection();
      IPluginInfo pluginInfo= pluginMgr.getPluginInfo("CrystalEnterprise.Program");
      newInfoObjects.add(pluginInfo);

      IInfoObject infoObject = (IInfoObject)newInfoObjects.get(0);
      IProgram program = (IProgram)infoObject;

      // The program runs AL_RWJoblauncher.jar from the lib folder of the link directory and sits,
      // titled with the schedule name, in the shared folder.
      String linkDir = AwAdministrator.getLinkDir();
      program.getFiles().addFile(linkDir + File.separator + "lib" + File.separator + "AL_RWJoblauncher.jar");
      program.setTitle(getScheduleName());
      program.setParentID(folder.getID());
      program.setProgramType(2);
      // The id is read from the new object before commit and later becomes AT_ID.
      atId = program.getID();

      ISchedulingInfo scheduleInfo = program.getSchedulingInfo();
      scheduleInfo.setRightNow(false);
      SimpleDateFormat sdf = new SimpleDateFormat( DATE_FORMAT);
      // c_begindate is today's date at the hour, minute and second of the stored start time; c_in
      // keeps the original start.
      Calendar c_begindate = Calendar.getInstance();
      Calendar c_enddate = Calendar.getInstance();
      Calendar c_in = Calendar.getInstance();
      c_in.setTime(getStartTime());
      c_begindate.set(Calendar.HOUR_OF_DAY, c_in.get(Calendar.HOUR_OF_DAY));
      c_begindate.set(Calendar.MINUTE, c_in.get(Calendar.MINUTE));
      c_begindate.set(Calendar.SECOND, c_in.get(Calendar.SECOND));

      // Seconds of the current time are cleared to match the begin time, whose seconds are cleared
      // below.
      Calendar currentDateTime = Calendar.getInstance();
      currentDateTime.set(Calendar.SECOND,0);
      // End of recurrence is ten years after the beginning of the schedule
      c_enddate.setTime(c_begindate.getTime());
      c_enddate.add(Calendar.YEAR,10);

      scheduleInfo.setTimeZone(TimeZone.getDefault());

      if(!isSubDaily())
      {

        // t_begindate is the same object as c_begindate, so these calls change the begin date
        // itself. A start time already past today moves to tomorrow; c_enddate was taken before
        // this and keeps its value.
        Calendar t_begindate =c_begindate;
        t_begindate.set(Calendar.HOUR_OF_DAY, c_in.get(Calendar.HOUR_OF_DAY));
        t_begindate.set(Calendar.MINUTE,      c_in.get(Calendar.MINUTE));
        t_begindate.set(Calendar.SECOND,      0);
        if (t_begindate.before(currentDateTime))
        {
          _logger.warning("The start time ["+ sdf.format(c_begindate.getTime()) + "] is less than current time ["+ sdf.format(currentDateTime.getTime()) + "]. Adding 1 day to the start time" );
          c_begindate.add(Calendar.DAY_OF_MONTH, 1);
        }

        scheduleInfo.setIntervalDays(1);
        if (isWeekly())
        {
         // Collects the selected weekday indexes, 0 for Monday to 6 for Sunday, in ascending
         // order.
         int[] days = new int[7];
         int no_days = 0;
          // Weekly
          pattern &= 0x7f;
          int dayOfWeekCounter = 0;
          while (pattern != 0)
          {
            if ((pattern & 0x1) > 0)
            {
              days[no_days] = dayOfWeekCounter;
              no_days++;
            }
            pattern >>= 1;
            dayOfWeekCounter++;
          }
          if ( no_days == 1)
          {
            // Maps an index to Calendar.DAY_OF_WEEK: Monday 0 gives 2, Friday 4 gives 6, Saturday
            // 5 gives 0 and then 7, and Sunday 6 gives 1.
            int normalized_day = (days[0]+2)%7 ; // Sunday is 1 in java and 6 in calendar object
            if ( normalized_day == 0) normalized_day = 7;
            // direct schedule
            int currentDayOfWeek = c_begindate.get(Calendar.DAY_OF_WEEK);
            // Moves to that weekday within the current calendar week and pushes the date a week on
            // if it is already past. For example, with a Thursday begin and Monday selected,
            // adding 2−5 = −3 gives this week's Monday, which is past, so next Monday is used.
            c_begindate.add(Calendar.DAY_OF_WEEK, normalized_day - currentDayOfWeek);
            if (c_begindate.getTime().before(new Date()))
            {

              c_begindate.add(Calendar.DAY_OF_MONTH, 7);
            }
            scheduleInfo.setBeginDate(c_begindate.getTime());
            if (isRecurring())
            {
              scheduleInfo.setType(3);
              scheduleInfo.setEndDate(c_enddate.getTime());
            }
            else // non recurring
            {
              // A non-recurring single weekday runs once, with an end date two minutes after the
              // begin date.
              scheduleInfo.setType(0);
              scheduleInfo.setBeginDate(c_begindate.getTime());
              c_enddate.setTime(c_begindate.getTime());
              c_enddate.add(Calendar.MINUTE,2);
              scheduleInfo.setEndDate(c_enddate.getTime());
            }
          }
          else if ( no_days == 0 || no_days == 7)
          {
            // No days or all days of the week selected
			scheduleInfo.setType(2);
            // With no days or all seven selected, the schedule runs daily using the one-day
            // interval set above; without recurrence the window closes a week after the begin
            // date.
            scheduleInfo.setBeginDate(c_begindate.getTime());

            if ( !this.isRecurring())
            {

              c_begindate.add(Calendar.DAY_OF_MONTH, 7);
              scheduleInfo.setEndDate(c_begindate.getTime());
            }
            else
            {
              scheduleInfo.setEndDate(c_enddate.getTime());
            }
          }
          else // Weekly pattern
          {

            // Several weekdays need a calendar object. It gets one entry per weekday, all spanning
            // the same date range and sharing one group id, and it is committed first so that its
            // id can be set as the template.
            IPluginInfo calendarPlugin= pluginMgr.getPluginInfo("CrystalEnterprise.Calendar");
            IInfoObjects newCalendars = iStore.newInfoObjectCollection();
            newCalendars.add(calendarPlugin);
            ICalendar calendar =(ICalendar) newCalendars.get(0);
            calendar.setTitle(getScheduleName());
            calendar.setDescription("Calendar for Schedule " + this.getScheduleName());
            IBusinessCalendarDays bodays = calendar.getDays();
            // c_in is reused as the end of the calendar range: ten years after the begin date when
            // recurring, otherwise one week.
            c_in.setTime(c_begindate.getTime());

            if ( this.isRecurring() )
              c_in.add(Calendar.YEAR, 10);
            else
              c_in.add(Calendar.DAY_OF_MONTH,  7);
            int groupId =  bodays.getNextGroupID();
            for ( int i = 0; i < no_days; i++)
            {
              int normalized_day = (days[i]+2)%7 ; // Sunday is 1 in java and 6 in calendar object
              if ( normalized_day == 0) normalized_day = 7;
              // Add the group id to have these entries on the same line.
              bodays.add( c_begindate.get(Calendar.DAY_OF_MONTH), c_begindate.get(Calendar.MONTH), c_begindate.get(Calendar.YEAR),
                          c_in.get(Calendar.DAY_OF_MONTH),c_in.get(Calendar.MONTH), c_in.get(Calendar.YEAR),normalized_day,
                          -1,groupId);
            }
            iStore.commit(newCalendars);
            scheduleInfo.setType(9);
            scheduleInfo.setCalendarTemplate(calendar.getID());
            scheduleInfo.setBeginDate(c_begindate.getTime());
            scheduleInfo.setEndDate(c_enddate.getTime());
          }
        }
        else
        {
         int[] days = new int[31];
         int no_days = 0;
          // MONTHLY
          int dayOfMonthCounter = 0;
          while ((pattern != 0)&&(dayOfMonthCounter <= 30))
          {
            if ((pattern & 0x1) > 0)
            {

           	// Stores month days as 1 to 31, so bit 0 is day 1.
           	days[no_days] = dayOfMonthCounter+1;
              no_days++;
            }
			pattern >>= 1;
            dayOfMonthCounter++;
          }
          if ( no_days == 0 || no_days == 31 )
          {

            // No days or all days of the month selected
            scheduleInfo.setType(2);
            scheduleInfo.setBeginDate(c_begindate.getTime());
            // roll changes only the day of month and wraps within the same month, so the
            // non-recurring end date stays in the begin month.
            c_begindate.roll(Calendar.DAY_OF_MONTH,31);
            if ( !this.isRecurring())
            {
              scheduleInfo.setEndDate(c_begindate.getTime());
            }
            else
            {
              scheduleInfo.setEndDate(c_enddate.getTime());
            }
          }
          else if ( no_days == 1 )
          {

            // Monthly single entry
            c_begindate.set(Calendar.DAY_OF_MONTH,days[0]);

            // The lenient calendar turns a day the month lacks into a date in the next month, so
            // setting it again lands on the first month that has that day. For example, a begin
            // date of April 10 with day 31 goes to May 1 and then May 31.
            while (c_begindate.get(Calendar.DAY_OF_MONTH) != days[0])
            {
              c_begindate.set(Calendar.DAY_OF_MONTH,days[0]);
            }
            if (isRecurring())
            {

              scheduleInfo.setType(4);
              scheduleInfo.setEndDate(c_enddate.getTime());
            }
            else // non recurring
            {

              // A non-recurring single-day run that is already past moves one month on, and it
              // ends two minutes after it begins.
              if ( c_begindate.getTime().before(new Date()))
                c_begindate.add(Calendar.MONTH,1);
              scheduleInfo.setType(0);
              c_enddate.setTime(c_begindate.getTime());
              c_enddate.add(Calendar.MINUTE,2);
              scheduleInfo.setEndDate(c_enddate.getTime());
            }
            scheduleInfo.setBeginDate(c_begindate.getTime());
          }
          else // MONTHLY Pattern
          {

            // Several month days also need a calendar, this time with dated single-day entries
            // instead of weekday ranges.
            IPluginInfo calendarPlugin= pluginMgr.getPluginInfo("CrystalEnterprise.Calendar");
            IInfoObjects newCalendars = iStore.newInfoObjectCollection();
            newCalendars.add(calendarPlugin);
            ICalendar calendar =(ICalendar) newCalendars.get(0);
            calendar.setTitle(getScheduleName());
            calendar.setDescription("Calendar for Schedule " + this.getScheduleName());
            IBusinessCalendarDays bodays = calendar.getDays();

            for ( int i = 0; i < no_days; i++)
            {

              // Each day is first placed in the begin month, or in the next month that has that
              // day.
              c_in.setTime(c_begindate.getTime());
              c_in.set(Calendar.DAY_OF_MONTH,days[i]);
              while (c_in.get(Calendar.DAY_OF_MONTH) != days[i])
              {
                c_in.set(Calendar.DAY_OF_MONTH,days[i]);
              }
              if ( this.isRecurring())
              {
                // We create calendar entries for 120 months
                int groupId =  bodays.getNextGroupID();
                // Creates 120 monthly entries, all sharing the group id taken for this day.
                for ( int j = 0; j < 120; j++)
                {
                  // The begin date and end date are the same day.
                  // Add the group id to have these entries on the same line.
                  bodays.add( c_in.get(Calendar.DAY_OF_MONTH), c_in.get(Calendar.MONTH), c_in.get(Calendar.YEAR),
                              c_in.get(Calendar.DAY_OF_MONTH),c_in.get(Calendar.MONTH), c_in.get(Calendar.YEAR),-1,
                              -1,groupId);
                  // add(MONTH) clamps to the month's last day, and the loop then skips months that
                  // lack the day. For example, Jan 31 becomes Feb 28, then Mar 3, then Mar 31, so
                  // February gets no entry in a non-leap year.
                  c_in.add(Calendar.MONTH,1);
                  while (c_in.get(Calendar.DAY_OF_MONTH) != days[i])
                  {
                    c_in.set(Calendar.DAY_OF_MONTH,days[i]);
                  }
                }
              }
              else // Non-recurring
              {

                int groupId =  bodays.getNextGroupID();
                c_in.set( Calendar.DAY_OF_MONTH,days[i]);
                // A non-recurring day gets one entry, moved a month later when it falls before the
                // begin date.
                if ( c_in.before(c_begindate))
                {
                  c_in.add(Calendar.MONTH,1);
                }
                // The begin date and end date are the same day.
                // Add the group id to have these entries on the same line.
                bodays.add( c_in.get(Calendar.DAY_OF_MONTH), c_in.get(Calendar.MONTH), c_in.get(Calendar.YEAR),
                            c_in.get(Calendar.DAY_OF_MONTH),c_in.get(Calendar.MONTH), c_in.get(Calendar.YEAR),-1,
                            -1,groupId);
              }
            }
            iStore.commit(newCalendars);
            scheduleInfo.setType(9);
            scheduleInfo.setBeginDate(c_begindate.getTime());
            scheduleInfo.setEndDate(c_enddate.getTime());
            scheduleInfo.setCalendarTemplate(calendar.getID());
          }
        }
      }
      else // subdaily schedules
      {
        // The begin time is in minutes after midnight, so 570 gives 9:30 today with seconds
        // cleared.
        int beginTime =Integer.parseInt(getBeginTime());
        int begHour = beginTime/60;
        int beginMinutes = beginTime-(begHour*60);
        c_begindate.set(Calendar.HOUR_OF_DAY, begHour);
        c_begindate.set(Calendar.MINUTE, beginMinutes);
        c_begindate.set(Calendar.SECOND, 0);
        // A begin time already past moves a day when no interval is set. Otherwise it moves one
        // interval and then a day if it is still past. For example, at 10:00 with a 9:30 begin
        // every 15 minutes, 9:45 is still past, so the run starts tomorrow at 9:45.
        if (c_begindate.before(currentDateTime))
        {
          int everyXMin = this.getEveryNMinutesAsInt();
          if (everyXMin <= 0 )
          {
            String msg ="The start time ["+ sdf.format(c_begindate.getTime()) + "] is less than current time ["+ sdf.format(currentDateTime.getTime()) + "] no interval value specified. Adding 1 day to star time";
            _logger.warning(msg);
            this.warningMessage = this.warningMessage+msg;
            c_begindate.add(Calendar.DAY_OF_MONTH, 1);
          }
          else
          {
            String msg  = _resourceFile.getMessageWithId("3015034",sdf.format(c_begindate.getTime()), sdf.format(currentDateTime.getTime()), Integer.toString(everyXMin));
            _logger.warning(msg);
            this.warningMessage = this.warningMessage+msg;
            c_begindate.add(Calendar.MINUTE, everyXMin);
            if ( c_begindate.before(currentDateTime))
            {
              String msg1 = _resourceFile.getMessageWithId("3015033",sdf.format(c_begindate.getTime()), sdf.format(currentDateTime.getTime()));
              _logger.warning(msg1);
              this.warningMessage = this.warningMessage+msg1;
              c_begindate.add(Calendar.DAY_OF_MONTH,1);
            }
          }
        }
        long beginHour = 0;
        if ( beginHour != 0  )
        {
          throw new ActaException(_resourceFile.getMessageWithId("3015029"));
        }

        if (isWeekly())
        {

          // Weekly
          if ((pattern & 0x7f) != 0x7f  || !isRecurring())
          {
            throw new ActaException(_resourceFile.getMessageWithId("3015028"));
          }
          // subdaily weekly are defaulted to repeat every day
          scheduleInfo.setType(1);
          scheduleInfo.setBeginDate(c_begindate.getTime());
          scheduleInfo.setEndDate(c_enddate.getTime());
          scheduleInfo.setIntervalHours(0);
          scheduleInfo.setIntervalMinutes(this.getEveryNMinutesAsInt());
        }
        else
        {

          // MONTHLY
          int[] days = new int[31];
          int no_days = 0;
          int dayOfMonthCounter = 0;
          while ((pattern != 0)&&(dayOfMonthCounter <= 30))
          {
            if ((pattern & 0x1) > 0)
            {
              days[no_days] = dayOfMonthCounter+1;
              no_days++;
            }
            pattern >>= 1;
            dayOfMonthCounter++;
          }
          // Sub-daily monthly schedules are accepted only when recurring and with either no days
          // or all 31 days selected.
          if ( (no_days == 0 || no_days == 31) && isRecurring())
          {

            // No days or all days of the month selected
            scheduleInfo.setType(1);
            scheduleInfo.setBeginDate(c_begindate.getTime());
            scheduleInfo.setEndDate(c_enddate.getTime());
            scheduleInfo.setIntervalHours(0);
            scheduleInfo.setIntervalMinutes(this.getEveryNMinutesAsInt());
          }
          else
          {
            throw new ActaException(_resourceFile.getMessageWithId("3015028"));
          }
        }
      }

      IJavaProgram javaProgram= (IJavaProgram)program.getProgramInterface();
      StringBuilder sb = new StringBuilder(1024);
      // Clustered programs take the server group's connection argument. Otherwise the argument is
      // the quoted "inet:host:port" plus the quoted certificates, which are looked up when not
      // already set and must be found. The URL-encoded schedule name always comes last.
      if ( isClustered() )
        sb.append(serverGroup.getCMSScheduleSGJobInetParameter());
      else
      {
        sb.append("\"inet:").append(getHostName()).append(":");
        sb.append(getPortNumber()).append("\"");
        if(this.getJobServerCerts() == null)
        {
          setJobServerCerts(ALCerts.getJobServerCerts(this.getActaRepository(), getJobServerName(), null,null));
        }
        if (this.getJobServerCerts() == null)
        {
          throw new ActaException(_resourceFile.getMessageWithId("3015035"));
        }
        sb.append(" \"").append(getJobServerCerts()).append("\"");
      }
      sb.append(" \"").append(DIURLEncoder.encode(getScheduleName())).append("\"");
      javaProgram.setArgs(sb.toString());
      javaProgram.setMainClass("com.teldania.rw.SchedulerProgramBase");
      // The operating system credentials for running the program come from the CMS connection when
      // there is one.
      if ( cms != null )
      {
        javaProgram.setUserName(cms.getCMSOSUser());
        javaProgram.setPassword(cms.getCMSOSpwd());
      }
      // The command file is saved before the program is committed and scheduled.
      saveCommandFile(iStore, pluginMgr,jobCommand, folder,cms);

      iStore.commit(newInfoObjects);
      iStore.schedule(newInfoObjects);
      this.setScheduleId(atId);

      // The id taken from the program decides ACTIVE, and the final save stores both.
      if(atId == -1)
        setActive(false);
      else
        setActive(true);
      save();
    }
    catch (SDKException e)
    {
      throw new ActaException(e);
    }
    catch (java.net.UnknownHostException e)
    {
      // An unknown host is reported with the configured host name and the underlying message.
      throw new ActaException(_resourceFile.getMessageWithId("3015030",getHostName(),e.getLocalizedMessage()));
    }
    finally
    {
      if(cms != null && enterpriseSession!=null)
        enterpriseSession.logoff();
    }
  }
 /**
  * Registers the schedule with the job server given by host and port. When a server group is
  * given, a valid member of the group overwrites the host, port and job server name before
  * certificates are looked up by that name. Day bits go into the monthly slot or the weekly slot,
  * and the other slot gets 0.
  */
 private void scheduleAtJobServer(String jobCommand,DIServerGroup serverGroup, IEnterpriseSession enterpriseSession,AwAdministrator admin,AwAdminCMSConnection cms ) throws ActaException, SQLException, java.io.IOException
 {
    String inet = null;
    int atId = 1 ;
    long pattern = getRecurrencePatternAsLong();
    pattern &= 0x7fffffff;
    if ( serverGroup != null )
    {
      inet = serverGroup.getScheduleJobInetParameter();
      DIJobServer js = serverGroup.getValidJobServer();
      setHostName(js.getMachineName());
      setPortNumber(js.getPortNum());
      setJobServerName(js.getName());
    }

     String certs= ALCerts.getJobServerCerts(getActaRepository(), getJobServerName(), null, null);
    ActaJobServerInterface IJobServer = new ActaJobServerInterface(getHostName() + ":" + getPortNumber(),certs);
    if(this.isSubDaily())
    {
      long beginTime =Long.parseLong(getBeginTime());
      long duration = Long.parseLong(getDuration());
      // For example, a begin time of 570 gives beginHour 9 and beginMinutes 30.
      long beginHour = (int)beginTime/60;
      long beginMinutes = beginTime-(beginHour*60);
      atId = IJobServer.scheduleJob( getObjectKey(),beginHour, beginMinutes, getMachineName(), duration,
                              getEveryNMinutesAsInt(), this.isRecurring(),(isWeekly()) ? 0:pattern,
                              (isWeekly()) ? pattern:0, jobCommand, inet, getRepositoryName());
    }
    else
    {
      atId = IJobServer.scheduleJob( getObjectKey(),getStartTime(), getMachineName(), this.isRecurring(),
                              (isWeekly()) ? 0:pattern, (isWeekly()) ? pattern:0, jobCommand, inet, getRepositoryName());
    }
    // A returned id of -1 leaves the schedule inactive; any other id activates it. The row is
    // saved before the password file step.
    this.setScheduleId(atId);

    if(atId == -1)
       setActive(false);
    else
       setActive(true);
    save();
    if ( isPasswordFileUsed() && isPasswordFileUsed() && cms != null )
    {
      // Generate And Create the Password File and Create the Plugin
      String repoName = getRepositoryName();
      String filename = ActaJobServerBaseInterface.getPasswordFileName(admin, repoName);
      try
      {
        IJobServer.savePasswordFileNew(cms, repoName, filename);
      }
      catch (java.io.IOException e) { throw new ActaException(e);}
    }
 }
/**
 * Finds the folder named "Data Services", or creates it at top level (parent id 0) and commits it.
 * Callers place programs and command files in the returned folder.
 */
public static IInfoObject createFolderandPasswordFile(IEnterpriseSession es, String passwordfilecontents, String reponame) throws SDKException, java.io.IOException, ActaException
{
  try
  {
    String cryptoKey = AwAdminBCMCryptoKey.adminBCMCrptoKey;
    if (passwordfilecontents != null)
      passwordfilecontents = BCMCrypto.encrypt(passwordfilecontents, cryptoKey);
  }
  catch (Exception e) { }
  IInfoStore iStore = CMSManager.getInfoStore(es);
  IPluginMgr pluginMgr = iStore.getPluginMgr();
  // Find the folder, or create it if missing
  IInfoObjects folders = iStore.query("Select SI_NAME, SI_ID From CI_INFOOBJECTS Where SI_PROGID = 'CrystalEnterprise.Folder' and SI_NAME = 'Data Services'");
  IInfoObject folder;
  if ( folders.size()== 0)
  {
    IPluginInfo folderPlugin = pluginMgr.getPluginInfo("CrystalEnterprise.Folder");
    IInfoObjects newFolderInfoObjects = iStore.newInfoObjectCollection();
    newFolderInfoObjects.add(folderPlugin);
    folder = (IInfoObject) newFolderInfoObjects.get(0);
    folder.setTitle("Data Services");
    folder.setDescription("Folder for Data Services objects (schedules)");
    folder.properties().setProperty(CePropertyID.SI_PARENTID, 0);
    iStore.commit(newFolderInfoObjects);
  }
  else
     folder=(IInfoObject) folders.get(0);

  return folder;
}
/**
 * Cleans the command of connection options, prepends the repository option and appends the CMS
 * connection options. The result is stored in a text object named by getCommandFileName, created
 * on first use and replaced afterwards.
 */
private void saveCommandFile(IInfoStore iStore, IPluginMgr pluginMgr, String command, IInfoObject folder, AwAdminCMSConnection cms) throws SDKException
{
  String commandFileName = getCommandFileName();
  // Find and remove -S,-N,-U,-P,-Q and -g from the job command
  int cmdIndex = command.indexOf("-S");
  int endIndex=0;
  if ( cmdIndex >= 0)
  {
    endIndex = command.indexOf(" ", cmdIndex);
    command  = command.substring(0,cmdIndex) + command.substring(endIndex);
  }
  cmdIndex = command.indexOf("-N");
  if ( cmdIndex >= 0)
  {
    endIndex = command.indexOf(" ", cmdIndex);
    command  = command.substring(0,cmdIndex) + command.substring(endIndex);
  }
  cmdIndex = command.indexOf("-U");
  if ( cmdIndex >= 0)
  {
    endIndex = command.indexOf(" ", cmdIndex);
    command  = command.substring(0,cmdIndex) + command.substring(endIndex);
  }
  cmdIndex = command.indexOf("-P");
  if ( cmdIndex >= 0)
  {
    endIndex = command.indexOf(" ", cmdIndex);
    command  = command.substring(0,cmdIndex) + command.substring(endIndex);
  }

  cmdIndex = command.indexOf("-Q");
  if ( cmdIndex >= 0)
  {
    endIndex = command.indexOf(" ", cmdIndex);
    command  = command.substring(0,cmdIndex) + command.substring(endIndex);
  }
  cmdIndex = command.indexOf("-g");
  if ( cmdIndex >= 0)
  {
    endIndex = command.indexOf(" ", cmdIndex);
    command  = command.substring(0,cmdIndex) + command.substring(endIndex);
  }
  // Add the reponame at the right spot.
  command = " -Q\"" + getRepositoryName() +"\"" + command;
  if(cms != null)
   command += cms.toCommandString();

  // An existing file is found by name and its contents replaced, so repeated saves reuse one
  // object instead of adding another.
  IInfoObjects newInfoObjects = iStore.query("Select * From CI_INFOOBJECTS Where SI_PROGID = 'CrystalEnterprise.Txt' and SI_NAME = '"+ commandFileName +"'");
  // If the command text file does not exist, then create a new plugin.
  if(newInfoObjects.size() == 0)
  {
    newInfoObjects = iStore.newInfoObjectCollection();
    IPluginInfo textPluginInfo= pluginMgr.getPluginInfo("CrystalEnterprise.Txt");
    newInfoObjects.add(textPluginInfo);
    IInfoObject infoObject = (IInfoObject)newInfoObjects.get(0);

    ITxt textfile = (ITxt)infoObject;

    textfile.getFiles().addFile(command.getBytes(), null, null, commandFileName, null);
    textfile.setTitle(commandFileName);
    textfile.setParentID(folder.getID());
  }
  // If command text file exists, then just replace the file contents.
  else
  {
    ITxt textfile = (ITxt) newInfoObjects.get(0);
    textfile.getFiles().replace(0, command.getBytes(), null, null, commandFileName, null );
  }
  iStore.commit(newInfoObjects);
}
 /**
  * Checks only schedules with a positive AT_ID. A job server schedule is invalid when isSchedule
  * returns 0 or less. A CMS schedule is invalid when its program is missing or its end time is
  * missing or past, and in the end-time case deactivateSchedule also removes the program, calendar
  * and command file. Invalid schedules are saved inactive with AT_ID -1, and a schedule without an
  * id that is still marked active is saved inactive too.
  */
 public void validateSchedule(ActaRepository dbRepo, IEnterpriseSession enterpriseSession, AwAdminCMSConnection cms) throws ActaException, SQLException
 {
   int atId = Integer.parseInt(getScheduleId());
   if(atId > 0)
   {
     boolean isvalid = true;
     if(isJSSchedule())
     {

       String certs= ALCerts.getJobServerCerts(dbRepo, getJobServerName(), null, null);
       ActaJobServerInterface IJobServer = new ActaJobServerInterface(getHostName() + ":" + getPortNumber(),certs);
       if(IJobServer.isSchedule( getJobGuid(), atId) <= 0)
         isvalid = false;
     }
     else
     {
       try
       {
         IInfoStore iStore = CMSManager.getInfoStore(enterpriseSession);
         // Uses the session passed in, and this method never logs it off.
         IInfoObjects programs = iStore.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_KIND='Program' And SI_ID="+atId);
         if(programs.size() == 0)
         {
           isvalid = false;
         }
         else
         {
           // Get the Last time to run the schedule
           ISchedulingInfo scheduleInfo = ((IInfoObject) programs.get(0)).getSchedulingInfo();
           IProperties props = scheduleInfo.properties();
           IProperty endProp = props.getProperty("SI_ENDTIME");
           if(endProp != null && endProp.getValue() != null)
           {
             Date endDate = (Date)endProp.getValue();
             if(new Date().after(endDate))
             {
                isvalid = false;
             }
           }
           else
           {
             isvalid = false;
           }
           if(!isvalid)
           {
             this.deactivateSchedule(dbRepo, enterpriseSession,cms);
           }
         }
       }
       catch (SDKException e)
       {
         throw new ActaException(e);
       }
     }
     if(!isvalid)
     {
       setActive(false);
       setScheduleId(-1);
       save();
     }
   }
   else if(isActive())
   {
     setActive(false);
     setScheduleId(-1);
     save();
   }

 }

  /**
   * Depends only on the profile name, which stays set from an earlier parse even when -Ksp has
   * since disappeared.
   */
  public boolean isProfileSet() { return profile != null; }
  public boolean isClustered() { return clustered; }
  public void setClustered(boolean clustered) { this.clustered = clustered; }
  public boolean isAuditingEnabled() { return enable_audit; }
  public void setAuditingEnabled(boolean enable_audit) { this.enable_audit = enable_audit; }
  public boolean isEnableRecovery() { return enable_recovery; }
  public void setEnableRecovery(boolean enable_recovery) { this.enable_recovery = enable_recovery; }
  public boolean isRecoverLastFailed() { return enable_recovery_start_from_failed; }
  public void setRecoverLastFailed(boolean enable_recovery_start_from_failed) {this.enable_recovery_start_from_failed = enable_recovery_start_from_failed;}
  public boolean isValidationStatisticsCollected() { return enable_validation; }
  public void setValidationStatisticsCollected(boolean enable_validation) { this.enable_validation = enable_validation; }
  public String getProfileName() { return profile; }
  public void setProfileName(String profile) { this.profile = profile; }
  public String getClusterLevel() { return clusterLevel; }
  public void setClusterLevel(String clusterLevel) { this.clusterLevel = clusterLevel; }
  public boolean isCollectStat() {return collectStat;}
  public void setCollectStat(boolean collectStat){this.collectStat = collectStat;}
  public boolean isCollectCacheSize() { return collectCacheSize; }
  public boolean isExportDQReports() { return this.exportDQReports; }
  public void  setExportDQReports(boolean exportDQReports) {this.exportDQReports = exportDQReports;}
  public void setCollectCacheSize(boolean collectCacheSize) { this.collectCacheSize = collectCacheSize; }
  public String getResourcePool() { return resourcePool; }
  public void setResourcePool(String resourcePool) { this.resourcePool = resourcePool; }
  public boolean isUseStat() {return useStat;}
  public void setUseStat(boolean useStat){this.useStat= useStat;}

    /**
     * Rebuilds the job command from the option fields and stores it together with the machine
     * name, attribute values and certificates. Only the in-memory values change; nothing is
     * written until save.
     */
    public void updateJobCommandString(ActaRepository dbRepo,ALVarParam[] varParams, HashMap<String, String> svParams, AwAdminCMSConnection cms,AwAdministrator admin) throws ActaException
    {
        dbRepo.getProperties().getProperty("database-user");
        dbRepo.getProperties().getProperty("database-password");

        AwJobCommandOptions jobCommandOptions = new AwJobCommandOptions(dbRepo, getJobGuid(),getJobServerName());
        jobCommandOptions.setVariableParameters(varParams);
        jobCommandOptions.setSubVariableParameters(svParams);
        if(isClustered())
        {
          jobCommandOptions.setServerGroupName(getServerGroupName());
        }
        setMachineName(jobCommandOptions.getRemoteMachineName());
        setScheduleAttributes(varParams);
        setScheduleAttributes(svParams);
        setJobServerCerts(ALCerts.getJobServerCerts(dbRepo, this.getJobServerName(),null,null));
        String jobCommandString = parseJobCommand(jobCommandOptions, cms, admin);
        this.setJobCommand(jobCommandString);
    }

  /**
   * Copies every option field into the command options. The password file name is added only when
   * the schedule uses one, taken from the given administrator or the default one.
   */
  private String parseJobCommand(AwJobCommandOptions jobCommandOptions, AwAdminCMSConnection cms, AwAdministrator admin)throws ActaException
  {
    jobCommandOptions.setEnableAudit(this.isAuditingEnabled());
    jobCommandOptions.setValidationStatisticsCollected(this.isValidationStatisticsCollected());
    jobCommandOptions.setRecoverLastExecution(this.isRecoverLastFailed());
    jobCommandOptions.setEnableRecovery(this.isEnableRecovery());
    jobCommandOptions.setProfile(this.getProfileName());
    jobCommandOptions.setCollectStat(this.isCollectStat());
    jobCommandOptions.setCollectCacheSize(this.isCollectCacheSize());
    jobCommandOptions.setUseStat(this.isUseStat());
    jobCommandOptions.setResourcePool(this.getResourcePool());
    jobCommandOptions.setClusterLevel(this.getClusterLevel());
    jobCommandOptions.setExportDQReports(this.isExportDQReports());
    String passwordfilename = null;
    if(this.isPasswordFileUsed())
    {
      if (admin == null)
      {
        admin = AwAdministrator.getAwAdministrator();
      }
      passwordfilename = ActaJobServerBaseInterface.getPasswordFileName(admin, this.getRepositoryName());
    }
    return jobCommandOptions.getScheduleExecutionCommand(cms,passwordfilename);
  }

  /**
   * When the cached name is null or empty, it falls back to get(JOB_SERVER), which this class
   * answers with "host:port" such as "hostA:3500", and caches that value. setJobServerName and
   * scheduleAtJobServer overwrite it.
   */
  public String getJobServerName()   { if ( jobservername ==null || (jobservername != null && jobservername.length()==0)) jobservername=get(JOB_SERVER); return jobservername;}
  public void setJobServerName(String jobservername)   {   this.jobservername = jobservername;}

}
