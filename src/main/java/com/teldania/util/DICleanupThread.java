/*
 * Background thread that repeatedly sleeps for _wakeupSeconds (120 by default), then scans a
 * shared list of DIResourceCleanup entries and removes and cleans up each one whose canCleanup
 * returns true. Other threads add to the same list, so every scan holds the list's monitor.
 * setStop sets a volatile flag that is checked only at the top of the loop, so the thread ends
 * after its current sleep and scan.
 */
package com.teldania.util;

import com.teldania.util.log.ActaLoggerManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.logging.Logger;

class DICleanupThread extends Thread
{
	protected static Logger _logger = ActaLoggerManager.getLogger(DICleanupThread.class);
	
	private ArrayList _resourceList;
	private long _wakeupSeconds;
	private volatile boolean _stopFlag = false;
	
	private static final long DEFAULT_WAKEUP_SECONDS = 120;
	
	////////////////////////////////////////////////////////////////
	// Class Public Methods Section
	////////////////////////////////////////////////////////////////
	
	public DICleanupThread(ArrayList resourceList)
	{
		this(resourceList, DICleanupThread.DEFAULT_WAKEUP_SECONDS);
	}
	
	public DICleanupThread(ArrayList resourceList, long wakeupSeconds)
	{
		this._resourceList = resourceList;
		this._wakeupSeconds = wakeupSeconds;
	}
	
	// Signals the thread to stop checking for resource to delete
	public void setStop() { this._stopFlag = true; }
	
	public void run()
	{
		while (!this._stopFlag)
		{
			// Sleep for timeInterval
			try
			{
				// An interrupt is only logged and the scan still runs, so interrupting does not
				// stop the thread; only setStop does.
				sleep(this._wakeupSeconds * 1000);
			}
			catch(Exception iex)
			{
				_logger.warning(iex.getLocalizedMessage());
			}
			
			// Go through each resource item and check for expiration. The list is locked, as
			// DIResourceCleanupManager adds to it from other threads.
			synchronized (this._resourceList)
			{
				int size = this._resourceList.size();
				// Iterating backwards keeps remove(i) from shifting entries not yet visited;
				// cleanup runs while the lock is held, so adders wait until all due cleanups
				// finish.
				for (int i = size - 1; i >= 0; i--)
				{
					DIResourceCleanup resource = (DIResourceCleanup) this._resourceList.get(i);
					if (resource.canCleanup())
					{
						this._resourceList.remove(i);
						resource.cleanup();
					}
				}
			}
		}
	}
	
	
	/**
	 * Registers five files, two of them with a delete time 700 seconds ahead, then sleeps
	 * 2,000,000 ms (about 33 minutes) before returning.
	 */
	public static void main(String[] args)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.SECOND, 700);
		// The directory comes from the cleanup.dir system property, with a fixed fallback, and
		// always ends in a separator.
		String dir = System.getProperty("cleanup.dir", "E:\\experiment") + File.separator;
		DIResourceCleanupManager.addResourceForCleanup(new DIFileCleanup(dir + "file1.txt"));
		DIResourceCleanupManager.addResourceForCleanup(new DIFileCleanup(dir + "file2.txt"));
		DIResourceCleanupManager.addResourceForCleanup(new DIFileCleanup(dir + "file3.txt", calendar.getTime()));
		DIResourceCleanupManager.addResourceForCleanup(new DIFileCleanup(dir + "file4.txt"));
		DIResourceCleanupManager.addResourceForCleanup(new DIFileCleanup(dir + "file5.txt", calendar.getTime()));
		
		try
		{
			sleep(2000000);
		}
		catch(Exception ex)
		{
			_logger.warning(ex.getLocalizedMessage());
		}
		
	}
}
