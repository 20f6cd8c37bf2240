package com.teldania.util;

/**
 * <code>AwDSAccessServerConfiguration</code> contains the path, port,
 * parameters and enabled state of an access server.
 * 
 */
public class AwDSAccessServerConfiguration {
	public static final String ENABLE_KEY = "Access_ServerEnable";
	public static final String PATH_KEY = "Access_ServerPath";
	public static final String PARAMETER_KEY = "Access_ServerParameters";
	public static String PORT_KEY;
	static {
		String PATH_SEP = System.getProperty("path.separator");
		if (PATH_SEP.equals(":")) {
			PORT_KEY = "Access_ServerComPort";
		} else {
			PORT_KEY = "Access_ServerAdminPort";
		}
	}

	private String _path;
	private String _port;
	private String _sslEnabled;
	private boolean _enabled;
	private String _parameters;

	/**
	 * Creates a new <code>AwDSAccessServerConfiguration</code> instance.
	 * 
	 */
	public AwDSAccessServerConfiguration() {
		this("", "", false, "");
	}

	/**
	 * Creates a new <code>AwDSAccessServerConfiguration</code> instance.
	 * 
	 * @param path
	 *            a <code>String</code> value
	 * @param port
	 *            a <code>String</code> value
	 * @param enable
	 *            a <code>boolean</code> value
	 * @param parameters
	 *            a <code>String</code> value
	 */
	public AwDSAccessServerConfiguration(String path, String port,
			boolean enable, String parameters) {
		_path = path;
		_port = port;
		_enabled = enable;
		_parameters = parameters;
	}

	/**
	 * Creates a new <code>AwDSAccessServerConfiguration</code> instance.
	 * 
	 * @param path
	 *            a <code>String</code> value
	 * @param port
	 *            a <code>String</code> value
	 * @param enable
	 *            a <code>boolean</code> value
	 */
	public AwDSAccessServerConfiguration(String path, String port,
			boolean enable) {
		this(path, port, enable, "");
	}

	/**
	 * Creates a new <code>AwDSAccessServerConfiguration</code> instance.
	 * 
	 * @param path
	 *            a <code>String</code> value
	 * @param port
	 *            a <code>String</code> value
	 */
	public AwDSAccessServerConfiguration(String path, String port) {
		this(path, port, true);
	}

	/**
	 * getPath
	 * 
	 * @return a <code>String</code> value
	 */
	public String getPath() {
		return _path;
	}

	/**
	 * get the port for an access server.
	 * 
	 * @return an <code>int</code> value
	 */
	public int getPort() {
		return Integer.parseInt(_port);
	}

	/**
	 * getSSLEnabled
	 * 
	 * @return a <code>String</code> value telling whether SSL is enabled
	 */
	public String getSSLEnabled() {
		return _sslEnabled;
	}

	/**
	 * getParameters
	 * 
	 * @return a <code>String</code> value of parameters of an
	 *         AwDSAccessServerConfiguration.
	 */
	public String getParameters() {
		return _parameters;
	}

	/**
	 * isEnabled
	 * 
	 * @return true if the access server is enabled.
	 */
	public boolean isEnabled() {
		return _enabled;
	}

	/**
	 * setPath
	 * 
	 * @param path
	 *            a <code>String</code> value
	 */
	public void setPath(String path) {
		_path = path;
	}

	/**
	 * setPort
	 * 
	 * @param port
	 *            a <code>String</code> value
	 */
	public void setPort(String port) {
		_port = port;
	}

	/**
	 * setParameters
	 * 
	 * @param parameters
	 *            a <code>String</code> value
	 */
	public void setParameters(String parameters) {
		_parameters = parameters;
	}

	/**
	 * Enable
	 * 
	 * @param enable
	 *            a <code>boolean</code> value
	 */
	public void Enable(boolean enable) {
		_enabled = enable;
	}

}
