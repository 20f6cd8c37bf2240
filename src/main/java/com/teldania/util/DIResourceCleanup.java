package com.teldania.util;

import java.util.Calendar;
import java.util.Date;

public abstract class DIResourceCleanup
{
	private Date _startDate;
	/**
	 * Fixed five minutes (300 s) after the start date.
	 */
	private static int DEFAULT_SECONDS = 60 * 5;

	public DIResourceCleanup(Date startDate)
	{
		_startDate = startDate;
	}
	/**
	 * Returns the time after which this resource is to be cleaned up
	 */
	public Date getDeleteTime()
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(_startDate);
		calendar.add(Calendar.SECOND, DEFAULT_SECONDS);
		return calendar.getTime();
	}
	/**
	 * @return The start time.
	 */
	public Date getStartTime()
	{
		return (Date)_startDate.clone();
	}
	/**
	 * Whether the resource can be cleaned up now.
	 */
	public boolean canCleanup()
	{
		// Strictly after: at exactly start plus 300 s this is still false.
		return getDeleteTime().before(Calendar.getInstance().getTime());
	}

	/**
	 * The actual cleanup code. 
	 */
	public abstract void cleanup();
}
