package com.teldania.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Desc: This class performs checking of Daylight Savings Time (DST) and Time
 * Zone adjusting properly.
 */
public class CheckDST
{
	/** This value is for the Start DST (Daylight Savings Time) date. */
	private static final String PST_2007_START_DST = "03/11/2007";

	/** The date that DST is changing to Standard Time (PST) from (PDT) */
	private static final String PST_2007_END_DST = "11/04/2007";

	/**
	 * Default time zone.<br>
	 * e.g. for Pacific time, PST or PDT<br>
	 * e.g. for Mountain time, MST or MDT<br>
	 * e.g. for Central time, CST or CDT<br>
	 * e.g. for Eastern time, EST or EDT
	 */
	private static final String PST_TIMEZONE_LOCATION = "PST";

	/** SimpleDateFormat pattern for the entry and exit dates */
	private static final String DATE_FORMAT = "MM/dd/yyyy";

	private Date startDST;
	private Date endDST;
	private String startDSTString;
	private String endDSTString;
	private TimeZone timeZone;
	private String timezonLocation;

	/**
	 * Checks whether the JRE's time zone data switches into and out of DST around the given dates.
	 */
	public CheckDST(String timezonLocation, String entryDate, String exitDate)
			throws Exception
	{
		this.timezonLocation = timezonLocation;
		startDSTString = entryDate;
		endDSTString = exitDate;

		// The ID must exactly match one of TimeZone.getAvailableIDs(), case included. This check
		// runs first because TimeZone.getTimeZone silently falls back to GMT for unknown IDs.
		if (!isValidTimeZone(timezonLocation))
		{
			throw new Exception("Not a valid Timezone: " + timezonLocation);
		}

		timeZone = TimeZone.getTimeZone(timezonLocation);
		// SimpleDateFormat parses in the JVM default zone, so the Date is local midnight there,
		// not in timeZone.
		startDST = stringToDate(entryDate, DATE_FORMAT);
		endDST = stringToDate(exitDate, DATE_FORMAT);
	}

	public static void main(String[] args)
	{
		try
		{
			CheckDST checkDST = null;
			// Fewer than three arguments selects the built-in PST defaults. Extra arguments are
			// ignored.
			if (args.length < 3)
			{
				checkDST = new CheckDST(PST_TIMEZONE_LOCATION, PST_2007_START_DST,
						PST_2007_END_DST);
			} else
			{
				checkDST = new CheckDST(args[0], args[1], args[2]);
			}

			System.out.println("Testing JRE TimeZone DST transitioning for: "
					+ checkDST.timezonLocation);

			// Test if Entry DST date is working properly
			if (checkDST.entryDSTWorksProperly())
			{
				System.out.print("SUCCESS ");
			} else
			{
				System.out.print("FAILURE ");
			}
			System.out.println("for DST entry date " + checkDST.startDSTString);

			// Test if Exit DST date is working properly
			if (checkDST.exitDSTWorksProperly())
			{
				System.out.print("SUCCESS ");
			} else
			{
				System.out.print("FAILURE ");
			}
			System.out.println("for DST exit date " + checkDST.endDSTString);
		} catch (Exception e)
		{ // Catch any unknown exceptions
			e.printStackTrace();
			System.out
					.println("Please make sure to use a valid Timezone and enter the date in the following format MM/dd/YY.");
			System.out
					.println("e.g. >java CheckDST PST 03/11/2007 11/04/2007");
		}
	}

	/**
	 * 
	 * @param timezone
	 * @param startDST
	 * @return boolean representing whether the DST start date transitioned
	 *         properly or not.
	 */
	public static boolean dstStartDateIsTransitioningProperly(
			TimeZone timezone, Date startDST)
	{
		/*
		 * Check to make sure the time on the day before transitioning to DST
		 * was not already on DST
		 */
		if (!timezone.inDaylightTime(previousDay(startDST)))
		{
			/*
			 * Check to make sure the time on the day after transitioning to DST
			 * was also on DST
			 */
			if (timezone.inDaylightTime(dayAfter(startDST)))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * 
	 * @param timezone
	 * @param endDST
	 * @return boolean representing whether the DST end date transitioned
	 *         properly or not.
	 */
	public static boolean dstExitDateIsTransitioningProperly(
			TimeZone timezone, Date endDST)
	{
		/*
		 * Check to make sure the time on the day before transitioning from DST
		 * was also on DST
		 */
		if (timezone.inDaylightTime(previousDay(endDST)))
		{
			/*
			 * Check to make sure the time on the day after transitioning from
			 * DST was not on DST
			 */
			if (!timezone.inDaylightTime(dayAfter(endDST)))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * 
	 * @param timezoneLocation
	 * @return boolean representing whether or not it is a valid timezone given
	 *         a configured location.
	 */
	public static boolean isValidTimeZone(String timezoneLocation)
	{
		// Available Time Zone ID's for your computer
		String[] allTimeZoneIds = TimeZone.getAvailableIDs();
		// Linear scan over every available ID; it returns false when there is no match.
		boolean foundTimezone = false;
		for (int i = 0; i < allTimeZoneIds.length; i++)
		{
			if (timezoneLocation.equals(allTimeZoneIds[i]))
			{
				foundTimezone = true;
				break;
			}
		}
		return foundTimezone;
	}

	public boolean entryDSTWorksProperly()
	{
		return dstStartDateIsTransitioningProperly(timeZone, startDST);
	}

	public boolean exitDSTWorksProperly()
	{
		return dstExitDateIsTransitioningProperly(timeZone, endDST);
	}

	/**
	 * 
	 * @param dateStr
	 * @param dateFormat
	 * @return Date
	 * @throws ParseException
	 */
	private Date stringToDate(String dateStr, String dateFormat)
			throws ParseException
	{
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
		return simpleDateFormat.parse(dateStr);
	}

	/**
	 * 
	 * @param date
	 * @return Date one day before the given date
	 */
	private static Date previousDay(final Date date)
	{
		// 1000 * 60 * 60 * 24 = 86,400,000 ms, which is computed in int and stays well within
		// range before being added to the long.
		return new Date(date.getTime() + (-1 * 1000 * 60 * 60 * 24));
	}

	/**
	 * 
	 * @param date
	 * @return Date one day after the given date
	 */
	private static Date dayAfter(final Date date)
	{
		return new Date(date.getTime() + (1 * 1000 * 60 * 60 * 24));
	}
}
