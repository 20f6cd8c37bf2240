/*
 * Describes one access server by host, port, keystore settings and an SSL flag, and owns at most
 * one live AwAccessServer connection to it. The connection is created lazily by getAwAccessServer
 * and released by close(), after which the next get call reconnects. Every constructor and load()
 * start an AccessServerWatchDog that checks the connection once a minute and calls close() when it
 * is invalid or the check throws. Pool sizing getters read the administrator's web-service
 * settings and fall back on the constants here when those settings throw ActaException. shutdown()
 * closes the connection and stops the watchdog timer.
 */
package com.teldania.admin;

import com.teldania.accessserver.AwAccessServer;
import com.teldania.util.ActaException;
import com.teldania.util.AwArchive;
import com.teldania.util.AwDataList;
import com.teldania.util.Configurator;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * This class offers a description of an AccessServer
 */
public class AwAccessServerAdmin implements AwArchive, AwDataList {
	// XML stuff
	public static final String ACCESSSERVER_NODE = "accessserver";

	/**
	 * Evaluates to "accessserver-name"; getDataList matches requested names against it.
	 */
	public static final String AS_NAME = ACCESSSERVER_NODE + "-name";

	// default values
	private static final int MAX_ACTIVE_DEFAULT = 8;

	private static final int MAX_IDLE_DEFAULT = 8;

	private static final int MIN_IDLE_DEFAULT = 0;

	private static final byte WHEN_EXHAUSTED_ACTION_DEFAULT = 1;

	private static final int MAX_WAIT_DEFAULT = 60000;

	private static final int MAX_RETRY_DEFAULT = 20;
	
	/**
	 * Evaluates to 600000.
	 */
	private static final int RTSERVICE_MAX_WAIT_DEFAULT = 10 * 60 * 1000;

	/**
	 * LOG messages server
	 */
	private static final AwAdminResource _adminMsgServer = (AwAdminResource) AwAdminResource
			.getResourceBundle();
	
	/**
	 * Replaced on every init() and cleared by shutdown().
	 */
	private AccessServerWatchDog _watchDog; // AccessServer Watchdog

	private String _host = null;

	private int _port = 0;
	
	/**
	 * Kept as a string: the boolean constructor stores "true" or "false", while the string
	 * constructor stores any text as given, such as "No" in main.
	 */
	private String m_sslEnabled;
	
	
	private String _keyStorePath;
	private String _keyStorePasswd;

	/**
	 * The AwAccessServer for this AccessServer admin object.
	 */
	private volatile AwAccessServer _as = null;

	protected static Logger _logger = Logger.getLogger(AwAccessServer.class
			.getName());
	
	protected AwAccessServerAdmin() {

	}

	/**
	 * @param host The host name for the connection.
	 * @param port The port number for the connection.
	 * @param keyStorePasswd 
	 * @param keyStorePath 
	 */
	public AwAccessServerAdmin(String host, int port, String keyStorePath, String keyStorePasswd, String sslEnabled) {
		_host = host;
		_port = port;
		_keyStorePath =  keyStorePath;
		_keyStorePasswd =  keyStorePasswd;
		m_sslEnabled = sslEnabled;
		init();
	}
	
	public AwAccessServerAdmin(String host, int port, String keyStorePath, String keyStorePasswd, boolean sslEnabled) {
		_host = host;
		_port = port;
		_keyStorePath =  keyStorePath;
		_keyStorePasswd =  keyStorePasswd;
		m_sslEnabled = sslEnabled?"true":"false";
		init();
	}

	/**
	 * Stops any previous watchdog first so one instance never runs two timers; 60 seconds becomes
	 * a first check after 60000 ms and then one every 60000 ms.
	 */
	protected synchronized void init() {
		if (_watchDog != null) {
			_watchDog.shutdown();
			_watchDog = null;
		}
		_watchDog = new AccessServerWatchDog(this, 60); // one minute
		// watchdog
	}

	public String getHost() {
		return _host;
	}

	public int getPort() {
		return _port;
	}
	
	public String getSSLEnabled() {
		return m_sslEnabled;
	}

	/**
	 * Gives e.g. "host01.example:4000"; AwAccessServers upper-cases this string to use as its map
	 * key.
	 */
	public String getName() {
		return _host + ":" + _port;
	}

	/**
	 * 
	 * @return AwAccessServer
	 * @throws ActaException
	 */
	public AwAccessServer getAwAccessServer() throws ActaException {

		// Reads the volatile field once so the common path takes no lock; the second check under
		// the lock stops two racing threads from both opening a connection.
		AwAccessServer as = _as;
		if (null == as) { // first check
			synchronized (this) {
				if (_as == null) // second check (with lock)
					_as = new AwAccessServer(_host, _port, _keyStorePath, _keyStorePasswd, m_sslEnabled);
				as = _as;
			}
		}
		return as;
	}

	/**
	 * Reads nothing from conf; it only restarts the watchdog.
	 */
	public void load(Configurator conf) throws ActaException {

		init();
	}

	public void save(Configurator conf) throws ActaException {
		// nothing changes here

	}

	/**
	 * Consults the administrator on every call, so later setting changes take effect; only
	 * ActaException selects the default, and other exceptions propagate.
	 */
	public int getMaxActive() {
		try {
			return AwAdministrator.getAwAdministrator().getWebServices()
					.getMaxActive();
		} catch (ActaException e) {
		}
		return MAX_ACTIVE_DEFAULT;

	}

	public int getMaxIdle() {
		try {
			return AwAdministrator.getAwAdministrator().getWebServices()
					.getMaxIdle();
		} catch (ActaException e) {
		}
		return MAX_IDLE_DEFAULT;
	}

	public int getMaxWait() {
		try {
			return AwAdministrator.getAwAdministrator().getWebServices()
					.getMaxWait();
		} catch (ActaException e) {
		}
		return MAX_WAIT_DEFAULT;
	}

	public int getMinIdle() {
		try {
			return AwAdministrator.getAwAdministrator().getWebServices()
					.getMinIdle();
		} catch (ActaException e) {
		}
		return MIN_IDLE_DEFAULT;
	}

	public byte getWhenExhaustedAction() {
		try {
			return AwAdministrator.getAwAdministrator().getWebServices()
					.getWhenExhaustedAction();
		} catch (ActaException e) {
		}
		return WHEN_EXHAUSTED_ACTION_DEFAULT;
	}

	public int getMaxRetryCount() {
		try {
			return AwAdministrator.getAwAdministrator().getWebServices()
					.getMaxRetryCount();
		} catch (ActaException e) {
		}
		return MAX_RETRY_DEFAULT;
	}
	
	public int getRTServiceMaxWait() {
		try {
			return AwAdministrator.getAwAdministrator().getWebServices()
					.getRTServiceMaxWait();
		} catch (ActaException e) {
		}
		return RTSERVICE_MAX_WAIT_DEFAULT;
	}	
	

	/**
	 * Returns one entry per requested name in the same order, with "" for unknown names, so
	 * {"server-port", "x"} gives ["4000", ""] for port 4000.
	 */
	public List getDataList(String[] variableNames) {
		ArrayList list = new ArrayList();

		for (int i = 0; i < variableNames.length; i++) {
			if (variableNames[i].equals(AS_NAME)) {
				list.add(this.getName());
			} else if (variableNames[i].equals("server-name")) {
				list.add(this.getHost());
			} else if (variableNames[i].equals("server-port")) {
				list.add(Integer.toString(this.getPort()));
			}else if (variableNames[i].equals("SSL")) {
				list.add(this.getSSLEnabled());
			} else {
				list.add("");
			}
		}

		return list;
	}

	/**
	 * Omits the SSL flag, unlike the name-based variant.
	 */
	public List getDataList() {
		ArrayList list = new ArrayList();

		list.add(this.getName());
		list.add(this.getHost());
		list.add(Integer.toString(this.getPort()));

		return list;

	}

	/**
	 * Runs close() first, which takes the same monitor again as Java locks are reentrant, then
	 * cancels the timer so no further checks fire.
	 */
	public synchronized void shutdown() {
		_logger.finer(_adminMsgServer.getMessageWithId("3012025", this.getName()));
		close();
		if (_watchDog != null) {
			_watchDog.shutdown();
		}
		_watchDog = null;
	}

	/**
	 * Close all objects during close
	 */
	protected synchronized void close() {
		// release the access server connection
		if (_as != null) {
			// Clearing _as afterwards makes the next getAwAccessServer call open a fresh
			// connection.
			_logger.finer(_adminMsgServer.getMessageWithId("3012026", this.getName()));
			_as.close();
			_as = null;
		}
	}

	/**
	 * This method is called when this object is no longer used and removed by
	 * Java garbage collection.
	 */
	public void finalize() {

		// catch the resources still open and close them before object is
		// removed from memory
		shutdown();

		// call the object finalize method
		try {
			// Runs after shutdown so the connection and timer are released before the superclass
			// cleanup.
			super.finalize();
		} catch (Throwable e) {
			_logger.warning(e.getLocalizedMessage());
		}
	}

	/**
	 * Constructing the object starts a watchdog Timer, whose thread is not a daemon, so the JVM
	 * keeps running after main returns.
	 */
	public static void main(String args[]) {

		new AwAccessServerAdmin("host01.example", 4000, "", "", "No");
	}

	/**
	 * Uses the same node name that AwAccessServers reports from its own getArchiveName.
	 */
	public String getArchiveName() {
		return AwAccessServerAdmin.ACCESSSERVER_NODE;
	}
}
