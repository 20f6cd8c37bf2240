package com.teldania.util;

import java.util.Properties;

/**
 * <code>AwDSJobServerSection</code> represents the job server section of a
 * dscfg file.
 * 
 */
public class AwDSJobServerSection {
	public static final String ENABLE_LB_KEY = "AL_JobServerLoadBalance";
	private Properties _jsProperties;

	/**
	 * An constructor that takes a Properties object
	 * 
	 * @param jsProperties
	 *            a <code>Properties</code> value
	 */
	public AwDSJobServerSection(Properties jsProperties) {
		_jsProperties = jsProperties;
	}

	/**
	 * isJSLoadBalanceEnabled
	 * 
	 * @return a <code>boolean</code> value
	 */
	public boolean isJSLoadBalanceEnabled() {
		return true;
	}
}
