package com.teldania.util;

/**
 * Severity of errors reported by the engine
 */

public enum EngineErrorLevel 
{
	NO_ERROR(0),
	ERROR_MINOR(1),
	ERROR_MAJOR(2),
	ERROR_WARNING(3),
	ERROR_CRITICAL(4),
	ERROR_IWARNING(5),
	ERROR_ICRITICAL(6);
	
	/**
	 * Numeric severity code. It equals the ordinal here, but callers should read _value.
	 */
	public final int _value;
	EngineErrorLevel(int value)
	{ 
		_value = value; 
	}
}
