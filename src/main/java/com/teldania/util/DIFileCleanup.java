/*
 * A cleanup entry for one file: cleanup deletes that file, and the delete time is either the date
 * given to the constructor or the value the superclass derives from the creation time.
 */
package com.teldania.util;

import com.teldania.util.log.ActaLoggerManager;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.logging.Logger;

public class DIFileCleanup extends DIResourceCleanup
{
	protected static Logger _logger = ActaLoggerManager.getLogger(DIFileCleanup.class);
	
	private String _fileName;
	private Date _endDate = null;
	
	////////////////////////////////////////////////////////////////
	// Class/Package Section
	////////////////////////////////////////////////////////////////
	
	public DIFileCleanup(String fileName)
	{
		// Both constructors pass the current time to the superclass.
		super(Calendar.getInstance().getTime());
		this._fileName = fileName;
	}
	
	public DIFileCleanup(String fileName, Date deleteAfter)
	{
		super(Calendar.getInstance().getTime());
		this._fileName = fileName;
		this._endDate = deleteAfter;
	}
	
	public Date getDeleteTime()
	{
		// An explicit date always overrides the superclass's delete time.
		if (this._endDate != null)
		{
			return this._endDate;
		}
		else
		{
			return super.getDeleteTime();
		}
	}
	
	public void cleanup()
	{
		try
		{
			// The boolean from delete is ignored, so a missing file passes silently; only thrown
			// exceptions are logged.
			new File(this._fileName).delete();
		}
		catch(Exception e)
		{
			this._logger.warning(e.getLocalizedMessage());
		}
	}
}
