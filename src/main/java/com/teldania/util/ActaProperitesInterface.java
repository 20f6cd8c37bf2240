package com.teldania.util;

/**
 * This interface is used for ActaProperties Implements
 * 
 *
 */
public interface ActaProperitesInterface {
	/**
	 * Get the property from file with specified key.
	 * 
	 * @param key The key of a property
	 * @return The property value
	 */
	String get(String key);
}
