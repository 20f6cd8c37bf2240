package com.teldania.admin;

import com.teldania.util.ActaException;

/**
 * An ActaAccessVoilation exception is thrown when an object expects a certain permission and that permission
 * is not granted.
 */
public class ActaAccessVoilation extends ActaException {
	/**
	 * Constructor 
	 * @param msg The text of the exception
	 */
	public ActaAccessVoilation(String msg) {
		super(msg);
	}
	
	/**
	 * Constructor that is called if the reason for the ActaAccessVoilation
	 * exception is due to another exception being thrown
	 * @param e the causing exception
	 */

	public ActaAccessVoilation(Exception  e) {
		// Keeps the cause, so permission failures reach callers as this one exception type.
		super(e);
	}
}
