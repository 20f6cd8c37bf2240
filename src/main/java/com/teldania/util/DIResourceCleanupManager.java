package com.teldania.util;

import com.teldania.util.log.ActaLoggerManager;

import java.util.ArrayList;
import java.util.logging.Logger;

/**
 * This is a singleton reference to keep track of all resources 
 * which are to be cleaned up.
 */
public class DIResourceCleanupManager
{
	protected static Logger _logger = ActaLoggerManager.getLogger(DIResourceCleanupManager.class);
	private static ArrayList _resourceList = new ArrayList();
	/**
	 * Built during class initialization, so the cleanup thread starts on first use of the class.
	 * _resourceList must be declared above this line, because the constructor hands it to the
	 * thread.
	 */
	private static DIResourceCleanupManager _resourceManager = new DIResourceCleanupManager();
	private static DICleanupThread _cleanupThread ;
	private DIResourceCleanupManager()
	{
		_cleanupThread = new DICleanupThread(_resourceList);
		// Daemon, so it never keeps the JVM alive.
		_cleanupThread.setDaemon(true);
		_cleanupThread.start();
	}

	public void shutdown()
	{
		//make sure the cleanup thread stops itself.
		_cleanupThread.setStop();
		//clean up all objects left.
		ArrayList resourceList;
		synchronized (_resourceList) { resourceList = (ArrayList)_resourceList.clone(); }
		int size = resourceList.size();
		for (int i = 0; i < size; i++)
		{
			DIResourceCleanup resource = (DIResourceCleanup)resourceList.get(i);
			resource.cleanup();
		}
	}
	@Override
	public void finalize()
	{
		try
		{
			super.finalize();
		}
		catch (Throwable e)
		{
			_logger.warning(e.getLocalizedMessage());
			e.printStackTrace();
		}
		shutdown();
	}
	/**
	 * Returns the resource manager
	 */
	public static DIResourceCleanupManager getResourceCleanupManager()
	{
		return _resourceManager;
	}
	/**
	 * Add resource for cleanup
	 * 
	 * @param resource
	 */
	public static void addResourceForCleanup(DIResourceCleanup resource)
	{
		synchronized (_resourceList) { _resourceList.add(resource); }
	}
}
