package com.teldania.util;

import java.util.Enumeration;
import java.util.Properties;

/**
 * <code>AwDSAccessServerSection</code> Class to represent the sections of the
 * access servers of a datasource.
 * 
 */
public class AwDSAccessServerSection implements Enumeration {
	Properties _properties;
	private int _enum = 0;

	/**
	 * Creates a new <code>AwDSAccessServerSection</code> instance.
	 * 
	 * @param props
	 *            a <code>Properties</code> value
	 */
	public AwDSAccessServerSection(Properties props) {
		_properties = props;
	}

	/**
	 * Creates a new <code>AwDSAccessServerSection</code> instance.
	 */
	private AwDSAccessServerSection() {
		this(new Properties());
	}

	/**
	 * Method to iterate over all the server configurations
	 * 
	 * @return an <code>Enumeration</code> value
	 */
	public Enumeration elements() {
		_enum = 0;
		return this;
	}

	/**
	 * hasMoreElements
	 * 
	 * @return a <code>boolean</code> value
	 */
	public boolean hasMoreElements() {
		String adminPortKey = AwDSAccessServerConfiguration.PORT_KEY
				+ (_enum + 1);
		String adminPort = _properties.getProperty(adminPortKey);
		if (adminPort == null)
			return false;
		else
			return true;
	}

	/**
	 * Get the next server configuration from the section
	 * 
	 * @return an <code>Object</code> value
	 */
	public Object nextElement() {
		_enum++;
		String PortKey = AwDSAccessServerConfiguration.PORT_KEY + _enum;
		String enableKey = AwDSAccessServerConfiguration.ENABLE_KEY + _enum;
		String pathKey = AwDSAccessServerConfiguration.PATH_KEY + _enum;
		String parametersKey = AwDSAccessServerConfiguration.PARAMETER_KEY
				+ _enum;

		String port = _properties.getProperty(PortKey);
		if (port == null) {
			return null;
		}

		String enable = _properties.getProperty(enableKey);
		String path = _properties.getProperty(pathKey);
		String parameters = _properties.getProperty(parametersKey);

		return new AwDSAccessServerConfiguration(path, port,
				"TRUE".equals(enable), parameters);
	}
}
