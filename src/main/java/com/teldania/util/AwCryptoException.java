package com.teldania.util;

/**
 * <code>AwCryptoException</code> CryptoException wraps all crypto related
 * exceptions into one simple class.
 * 
 */
public class AwCryptoException extends ActaException {
	/**
	 * Creates a new <code>AwCryptoException</code> instance.
	 * 
	 * @param errorMessage
	 *            the error message
	 */
	public AwCryptoException(String errorMessage) {
		super(errorMessage);
	}

	/**
	 * Creates a new <code>AwCryptoException</code> instance.
	 * 
	 * @param e
	 *            an <code>Exception</code> object
	 */
	public AwCryptoException(Exception e) {
		super(e);
	}
}
