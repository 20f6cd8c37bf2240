/*
 * Keeps two independent interval settings, one for job status and one for real-time status, each
 * being last-execution, a relative count or a from/to date period, together with the job server
 * socket timeout, the job monitor timer rate and the job maximum execution time. loadConfiguration
 * reads them all from a Configurator by the property keys declared here, and saveConfiguration
 * writes them back under the same keys; load and save simply delegate to them. Period dates travel
 * as dd-MMM-yyyy text in the en-US locale on both paths, so what save writes load can parse again.
 * A failed period parse falls back to init(), which resets every field to its constructor default.
 */
package com.teldania.admin;

import com.teldania.rw.JobServerTimeout;
import com.teldania.util.ActaException;
import com.teldania.util.AwArchive;
import com.teldania.util.Configurator;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AwAdminJobStatusInterval implements AwArchive
{

	/**
	 * Keys for the job status interval; the value stored under STATUS_TYPE is RELATIVE, PERIOD or
	 * LAST_EXECUTION, matched case-insensitively on load.
	 */
	public static final String STATUS_TYPE		   = "status-type";
	public static final String STATUS_NODE		   = "status-interval";
	public static final String STATUS_RELATIVE	   = "status-relative";
	public static final String RELATIVE			   = "relative";
	public static final String LAST_EXECUTION	   = "last-execution";
	public static final String STATUS_PERIOD_FROM = "status-from";
	public static final String STATUS_PERIOD_TO	   = "status-to";
	public static final String PERIOD			   = "period";

	/**
	 * Same scheme for the real-time interval, with an rt- prefix on both keys and type values, so
	 * the two settings can share one Configurator without clashing.
	 */
	public static final String RT_STATUS_TYPE		   = "rt-status-type";
	public static final String RT_STATUS_NODE		   = "rt-status-interval";
	public static final String RT_STATUS_RELATIVE	   = "rt-status-relative";
	public static final String RT_RELATIVE			   = "rt-relative";
	public static final String RT_LAST_EXECUTION	   = "rt-last-execution";
	public static final String RT_STATUS_PERIOD_FROM = "rt-status-from";
	public static final String RT_STATUS_PERIOD_TO	 = "rt-status-to";
	public static final String RT_PERIOD				= "rt-period";

	public static final String JS_SOCKET_TIMEOUT = "js-socket-timeout";
	/**
	 * Used when js-socket-timeout is missing or not an integer; only a value that parses is passed
	 * on to JobServerTimeout.
	 */
	public static final int    DEFAULT_JS_SOCKET_TIMEOUT = 30000;
    private int _jsSocketTimeout;

    public static final String MONITOR_TIMER_RATE = "job-monitor-timer-rate";
    /**
     * Kept as text because it is written back verbatim; load replaces it only with a configured
     * value that parses to 5 or more.
     */
    private static final String DEFAULT_MONITOR_TIMER_RATE = "5";

	public static final String JOB_MAX_EXECUTION_TIME = "job-max-execution-time";
	/**
	 * Used when job-max-execution-time is missing or not an integer.
	 */
	public static final int    DEFAULT_JOB_MAX_EXECUTION_TIME = 60;

    public static final int    DEFAULT_JS_LOG_RETENTION = 15;    

	// Status-type variables
	private int TYPE_LAST_EXECUTION = 0 ;
	/**
	 * Codes held in _statusType; the is... methods compare against them, and toString prints the
	 * raw number rather than a name.
	 */
	private int TYPE_RELATIVE  = 1 ;
	private int TYPE_PERIOD    = 2 ;

	/**
	 * The real-time codes reuse the values 0 to 2, so a code of 1 means relative in either field.
	 */
	private int TYPE_RT_LAST_EXECUTION = 0 ;
	private int TYPE_RT_RELATIVE  = 1 ;
	private int TYPE_RT_PERIOD	  = 2 ;

	private int _statusType;
	private int _statusRelative;
	/**
	 * Meaningful only while _statusType is TYPE_PERIOD; otherwise they hold what init or an
	 * earlier period left, and save does not write them.
	 */
	private Date _statusFrom;
	private Date _statusTo;
	private int _jobMaxExecutionTime;
    private String _monitorTimerRate;

	private int _RTstatusType;
	private int _RTstatusRelative;
	private Date _RTstatusFrom;
	private Date _RTstatusTo;

	/* Locale used to read and write the stored dates */
	private static final Locale DEF_LOCALE    = new Locale ("en","US");

	/**
	 * Shared message catalogue used for the unknown-type exception and for the toString text.
	 */
	private static final AwAdminResource
	  _adminMsgServer = (AwAdminResource) AwAdminResource.getResourceBundle();

	public boolean isRelative()
	{
		return ( _statusType == TYPE_RELATIVE) ;
	}

	public boolean isPeriod()
	{
		return ( _statusType == TYPE_PERIOD) ;
	}

	public boolean isLastExecution()
	{
		return (_statusType == TYPE_LAST_EXECUTION) ;
	}

	/**
	 * Returns the stored count whatever the type; it is only meaningful when isRelative is true.
	 */
	public int getRelativeInterval()
	{
		return _statusRelative;
	}

	/* A formatter for the time stamps  */
	/* For example, formatter.format(_RTstatusFrom) */
	public static DateFormat getDateFormatter(Locale l)
	{
		// The pattern gives a two-digit day, a month abbreviation in locale l and a four-digit
		// year; a new instance per call keeps callers from sharing one SimpleDateFormat, which is
		// not thread-safe.
		return new SimpleDateFormat("dd-MMM-yyyy", l);
	}

	public Date getFromPeriod()
	{
		return _statusFrom;
	}

	public Date getToPeriod()
	{
		return _statusTo;
	}

	public String getMonitorTimerRate()
	{
		return _monitorTimerRate;
	}

	public boolean isRTRelative()
	{
		return ( _RTstatusType == TYPE_RT_RELATIVE) ;
	}

	public boolean isRTPeriod()
	{
		return ( _RTstatusType == TYPE_RT_PERIOD) ;
	}

	public boolean isRTLastExecution()
	{
		return (_RTstatusType == TYPE_RT_LAST_EXECUTION) ;
	}

	public int getRTRelativeInterval()
	{
		return _RTstatusRelative;
	}

	public Date getRTFromPeriod()
	{
		return _RTstatusFrom;
	}

	public Date getRTToPeriod()
	{
		return _RTstatusTo;
	}


	public AwAdminJobStatusInterval()
	{
	  init ();
	}

	/**
	 * Defaults: job status last-execution with count 1, real-time status relative with count 5,
	 * both date pairs set to the current time, plus the default socket timeout, maximum execution
	 * time and timer rate. It runs from the constructor and from both period setters when parsing
	 * fails.
	 */
	private void init ()
	{
		_statusFrom = new Date();
		_statusTo   = new Date();

		_statusType     = TYPE_LAST_EXECUTION;
		_statusRelative = 1;
		_jsSocketTimeout = DEFAULT_JS_SOCKET_TIMEOUT;
		_jobMaxExecutionTime = DEFAULT_JOB_MAX_EXECUTION_TIME;
		_monitorTimerRate = DEFAULT_MONITOR_TIMER_RATE;

	    _RTstatusFrom = new Date();
		_RTstatusTo   = new Date();

		_RTstatusType     = TYPE_RT_RELATIVE;
		_RTstatusRelative = 5;

	}

	public String getArchiveName()
	{
		return STATUS_NODE;
	}

    public String getName()
    {
        // Returns null; the archive name comes from getArchiveName instead.
        return null;
    }
	/**
	  *  Passes a Configurator object to load the job status interval information for a 
	  *  particular administrator.
	  */
	public void load ( Configurator conf)
	throws ActaException
	{
        loadConfiguration(conf);
	}

	/**
	  * Retrieves the job status interval information for a particular administrator.
	  */
    public void loadConfiguration(Configurator conf)
    	throws ActaException
	{
        // Get stattus-type and read accordingly
		String type = conf.readProperty(STATUS_TYPE);

		  // For relative, the count comes from status-relative and defaults to "1" when absent; a
		  // non-numeric value makes Integer.parseInt throw NumberFormatException out of this
		  // method.
		  if ( type.equalsIgnoreCase(RELATIVE) ) 
		  {
			  String relativeInterval = conf.readProperty(STATUS_RELATIVE);
			  if ( relativeInterval == null ) 
				  relativeInterval = "1";
			  int num = Integer.parseInt ( relativeInterval );
			  setRelativeInterval ( num ) ;
			  _statusType = TYPE_RELATIVE;
		  }
		  else if ( type.equalsIgnoreCase(PERIOD) ) 
		  {
			  String fromStr =  conf.readProperty(STATUS_PERIOD_FROM);
			  String toStr =  conf.readProperty(STATUS_PERIOD_TO);
			  setPeriodInterval ( fromStr, toStr, DEF_LOCALE );
			  // Set again because a parse failure inside setPeriodInterval runs init(), which
			  // reverts the type to last-execution; the dates then stay at the current time.
			  _statusType = TYPE_PERIOD;
		  }
		  else if ( LAST_EXECUTION.equalsIgnoreCase(type) ) 
		  {
			  _statusType = TYPE_LAST_EXECUTION;
		  }
		  else {
			  // Any other value aborts loading with ActaException, so the real-time settings,
			  // timeout, timer rate and execution time keep their previous values.
			  throw new ActaException(_adminMsgServer.getMessageWithId(
				  AwAdminResource.IDS_UNKNOWN_TYPE,
				  type
			  ));
		  }

		// The real-time interval is read independently in the same way; a missing relative count
		// falls back to "1" here, not to the init() default of 5.
		type = conf.readProperty(RT_STATUS_TYPE);
		if ( type.equalsIgnoreCase(RT_RELATIVE) ) 
		{
			  String relativeInterval = conf.readProperty(RT_STATUS_RELATIVE);
			  if ( relativeInterval == null )
				  relativeInterval = "1";
			  int num = Integer.parseInt (relativeInterval);
			  setRTRelativeInterval ( num ) ;
			  _RTstatusType = TYPE_RT_RELATIVE;
		}
		else if ( type.equalsIgnoreCase(RT_PERIOD) ) 
		{
			  String fromStr =  conf.readProperty(RT_STATUS_PERIOD_FROM);
			  String toStr =  conf.readProperty(RT_STATUS_PERIOD_TO);
			  // A parse failure here also runs init(), which resets the job status settings
			  // already loaded above along with the real-time ones.
			  setRTPeriodInterval ( fromStr, toStr, DEF_LOCALE );
			  _RTstatusType = TYPE_RT_PERIOD;
		}
		else if ( RT_LAST_EXECUTION.equalsIgnoreCase(type) ) 
		{
			  _RTstatusType = TYPE_RT_LAST_EXECUTION;
		}
		else 
		{
              throw new ActaException(_adminMsgServer.getMessageWithId(
			                           AwAdminResource.IDS_UNKNOWN_TYPE,
									   type
				                              ));
		}

        // read js socket timeout 
        String jsSocketTimeout = conf.readProperty(JS_SOCKET_TIMEOUT);
        // The default is assigned first, so a missing or non-numeric value, whose parse throws
        // NumberFormatException, leaves 30000 after the logged failure and JobServerTimeout is not
        // updated.
        _jsSocketTimeout = DEFAULT_JS_SOCKET_TIMEOUT;

		try {
             // If the timeout is not available in the cfg file, setting to default
             _jsSocketTimeout = Integer.parseInt(jsSocketTimeout);
             // Only a successfully parsed timeout reaches the shared JobServerTimeout instance.
             JobServerTimeout jsTimeout = JobServerTimeout.getInstance();
             jsTimeout.setTimeout( _jsSocketTimeout );
		} catch(Exception e) { 
		    AwAdministrator._logger.severe(e.getLocalizedMessage());
		}

        String monitorTimerRate = conf.readProperty(MONITOR_TIMER_RATE);
        // If the timer rate is not available in the cfg file, set to default
        if (monitorTimerRate != null && monitorTimerRate.length()>0)
        {
            try
            {
                int timerRate = Integer.parseInt(monitorTimerRate);
                // Values below 5 and non-numeric values are ignored without logging and the
                // previous rate stays: "3" keeps "5", while "10" is stored as "10".
                if (timerRate >= 5)
                    _monitorTimerRate = monitorTimerRate;
            }
            catch(NumberFormatException nfe)
            { }        
        }

        String jobMaxExecutionTime = conf.readProperty(JOB_MAX_EXECUTION_TIME);
		// Same default-then-parse steps as the socket timeout: a missing or bad value logs a
		// severe message and leaves 60.
		_jobMaxExecutionTime = DEFAULT_JOB_MAX_EXECUTION_TIME;
		try {
             _jobMaxExecutionTime = Integer.parseInt(jobMaxExecutionTime);
		} catch(Exception e) { 
		    AwAdministrator._logger.severe(e.getLocalizedMessage());
		}
	}

	/**
	 *	  Passes a Configurator object, conf, and store the job status interval for a particular administrator.
	 */
	public void save ( Configurator conf )
	throws ActaException
	{
        saveConfiguration(conf);
	}

	/**
	 *	  Stores the job status interval information for a particular administrator.
	 */
	public void saveConfiguration ( Configurator conf )
	throws ActaException
	{
	    // Writes only the keys the current type needs; for last-execution just the type key is
	    // written.
	    if ( _statusType == TYPE_RELATIVE)
		{
		    conf.writeProperty(STATUS_TYPE, RELATIVE);
			conf.writeProperty(STATUS_RELATIVE, Integer.toString(_statusRelative));
		}
		else if (_statusType == TYPE_PERIOD)
		{
			// Same pattern and en-US locale as load, so the text parses back; the time of day is
			// dropped, so a reloaded date is midnight of that day.
			SimpleDateFormat defaultFormatter =
				  new SimpleDateFormat ("dd-MMM-yyyy", DEF_LOCALE);

			conf.writeProperty(STATUS_TYPE, PERIOD );
			conf.writeProperty(STATUS_PERIOD_FROM, defaultFormatter.format (_statusFrom) );
			conf.writeProperty(STATUS_PERIOD_TO, defaultFormatter.format (_statusTo)  );
		}
		else 
		{
			conf.writeProperty(STATUS_TYPE, LAST_EXECUTION);
		}

		if ( _RTstatusType == TYPE_RT_RELATIVE)
		{
			  conf.writeProperty(RT_STATUS_TYPE, RT_RELATIVE);
			  conf.writeProperty(RT_STATUS_RELATIVE, Integer.toString(_RTstatusRelative));
		}
		else if (_RTstatusType == TYPE_RT_PERIOD)
		{
			  SimpleDateFormat defaultFormatter =
					 new SimpleDateFormat ("dd-MMM-yyyy", DEF_LOCALE);

			  conf.writeProperty(RT_STATUS_TYPE, RT_PERIOD );
			  conf.writeProperty(RT_STATUS_PERIOD_FROM, defaultFormatter.format (_RTstatusFrom) );
			  conf.writeProperty(RT_STATUS_PERIOD_TO, defaultFormatter.format (_RTstatusTo)  );
		}
		else
		{
			  conf.writeProperty(RT_STATUS_TYPE, RT_LAST_EXECUTION);
		}

        // These three are written whatever the interval types are, with the timer rate going out
        // as the stored string.
        conf.writeProperty(JOB_MAX_EXECUTION_TIME, Integer.toString(_jobMaxExecutionTime));
		conf.writeProperty(JS_SOCKET_TIMEOUT, Integer.toString(_jsSocketTimeout));
        conf.writeProperty(MONITOR_TIMER_RATE, _monitorTimerRate);
	}

	public int getjobMaxExecutionTime()
	{
		return _jobMaxExecutionTime;
	}

    /**
     * Changes only the stored value that save writes; unlike load, it does not pass the timeout to
     * JobServerTimeout.
     */
    public synchronized void setJsSocketTimeout(int jsSocketTimeout)
    {
        _jsSocketTimeout = jsSocketTimeout;
    }

    public int getJsSocketTimeout()
    {
        return _jsSocketTimeout;
    }

	// JOB STATUS SETTERS

	/**
	  * sets status interval type to relative with the specified relativeInterval value.
	  */
	public synchronized void setRelativeInterval(int  relativeInterval)
	{
		_statusType     = TYPE_RELATIVE;
		_statusRelative = relativeInterval;
	}

	/**
	  *  Sets status interval type to LAST_EXECUTION.
	  */
	public synchronized void setLastExecution() throws ActaException
	{
		_statusType     = TYPE_LAST_EXECUTION;
	}

	/* This method will try to parse the Date objects, and if fails inits all 	*/
	/*	fields       */
	public synchronized void setPeriodInterval(String from, String to, Locale l)
		throws ActaException
	{
		// The type is set before parsing; on failure init() resets it to last-execution together
		// with every other field, so a caller wanting a period must set the type again, as
		// loadConfiguration does.
		_statusType = TYPE_PERIOD;

		try {
		  DateFormat format = getDateFormatter(l);
		  // Both strings must match dd-MMM-yyyy in locale l; if from parses but to does not, the
		  // new from date is still overwritten by init().
		  _statusFrom = format.parse(from);
		  _statusTo = format.parse(to);
		} catch ( Exception e ) {
		  // We could not Parse it correctly
		  init ();
		 }

	}

	public synchronized void setRTRelativeInterval(int  relativeInterval)
	{
		_RTstatusType = TYPE_RT_RELATIVE;
		_RTstatusRelative = relativeInterval;
	}

	public synchronized void setRTLastExecution() throws ActaException
	{
		_RTstatusType = TYPE_RT_LAST_EXECUTION;
	}

	/* This method will try to parse the Date objects, and if fails inits all 	*/
	/*	fields       */
	public synchronized void setRTPeriodInterval(String from, String to, Locale l)
	throws ActaException
	{
		// Mirrors setPeriodInterval for the real-time pair, with the same init() fallback that
		// resets all fields.
		_RTstatusType = TYPE_RT_PERIOD;

		try
		{
		  DateFormat format = getDateFormatter(l);
		  _RTstatusFrom = format.parse(from);
		  _RTstatusTo = format.parse(to);
		} catch ( Exception e ) {

		  // We could not Parse it correctly
		  init ();
		}

	}

	public String toString() {

		// Each interval contributes its numeric type code followed by its count or its from/to
		// dates, the dates in Date.toString form rather than the stored dd-MMM-yyyy text;
		// last-execution adds nothing after its code.
		StringBuffer value = new StringBuffer (
				_adminMsgServer.getMessage( AwAdminResource.IDS_INTVAL_TYPE,
							Integer.toString(_statusType))
		);

		if ( _statusType == TYPE_RELATIVE) {
			value.append (  _adminMsgServer.getMessage(
					AwAdminResource.IDS_RELATIVE_TYPE,
					Integer.toString(_statusRelative)
					)
			);
		} else if ( _statusType == TYPE_PERIOD ) {

			value.append ( _adminMsgServer.getMessage(
					AwAdminResource.IDS_RELATIVE_PERIOD,
					_statusFrom.toString(), _statusTo.toString()
					)
			);
		}

		value.append ( _adminMsgServer.getMessage(
						AwAdminResource.IDS_RT_INTVAL_TYPE,
						Integer.toString(_RTstatusType))  );

		if ( _RTstatusType == TYPE_RT_RELATIVE ) {
					   value.append ( _adminMsgServer.getMessage(
					AwAdminResource.IDS_RELATIVE_TYPE,
					Integer.toString(_RTstatusRelative)
					)
			);
		}
		else if ( _RTstatusType == TYPE_RT_PERIOD )
		{
			value.append ( _adminMsgServer.getMessage(
					AwAdminResource.IDS_RELATIVE_PERIOD,
					_RTstatusFrom.toString(), _RTstatusTo.toString()
					)
			);
		}
		return value.toString();
	}
}
