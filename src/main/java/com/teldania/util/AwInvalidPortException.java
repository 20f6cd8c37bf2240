package com.teldania.util;

/**
 * <code>AwInvalidPortException</code> Exception class representing an invalid
 * port entry in the dscfg file.
 * 
 */

public class AwInvalidPortException extends ActaException {
	/**
	 * Creates a new <code>AwInvalidPortException</code> instance.
	 * 
	 * @param wrongType
	 *            an <code>int</code> value
	 */
	public AwInvalidPortException(int wrongType) {
		super(Integer.toString(wrongType));
	}

	/**
	 * Creates a new <code>AwInvalidPortException</code> instance.
	 * 
	 * @param wrongType
	 *            a <code>String</code> value
	 */
	public AwInvalidPortException(String wrongType) {
		super(wrongType);
	}
}
