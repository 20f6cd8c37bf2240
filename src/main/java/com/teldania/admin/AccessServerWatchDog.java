package com.teldania.admin;

import com.teldania.accessserver.AwAccessServer;
import com.ralvavio.di.messageserver.DIJResourceTemplate;

import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Logger;

/**
 * This class is called once for each running AccessServer and used to determine if the AccessServer is still
 * running; if it stops, the connection to it is closed
 */
class AccessServerWatchDog {
	private java.util.Timer _watchDogTimer;

	private AwAccessServerAdmin _watchMe;

	protected static Logger _logger = Logger.getLogger(AccessServerWatchDog.class
			.getName());
	
	private static final DIJResourceTemplate _adminMsgServer = AwAdminResource.getResourceBundle();

	/**
	 * The interval serves as both initial delay and period; 60 seconds becomes 60000 ms for each.
	 * The timer thread keeps running until shutdown cancels it.
	 */
	public AccessServerWatchDog(AwAccessServerAdmin watchMe, int seconds) {
		_watchMe = watchMe;
		_watchDogTimer = new java.util.Timer();
		_watchDogTimer.schedule(new checkAccessServer(), seconds * 1000, seconds
				* 1000);
	}

	/**
	 * TimerTask to determine if the AccessServer running
	 */
	class checkAccessServer extends TimerTask {
		public void run() {
			try {
				_logger.finer(_adminMsgServer.getMessageWithId("3012024"));
				AwAccessServer as = _watchMe.getAwAccessServer();
				
				// if access server is invalid close the connection
				if (!as.isValid()) {
					_logger.severe(_adminMsgServer.getMessageWithId("3012001", as.getName()));
					_watchMe.close();					
				}
			} catch (Exception e) {
				_logger.severe(_adminMsgServer.getMessageWithId("3012001", _watchMe.getName()));
				_logger.severe(e.getLocalizedMessage());
				_watchMe.close();
			}
		}
	}

	public void shutdown() {
		_watchDogTimer.cancel();
	}
}
