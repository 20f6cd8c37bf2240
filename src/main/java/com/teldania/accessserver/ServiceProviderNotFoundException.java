/*
 * ActaException subtype carrying a message; only this package can construct it.
 */
package com.teldania.accessserver;

import com.teldania.util.ActaException;

public class ServiceProviderNotFoundException extends ActaException
{
	ServiceProviderNotFoundException(String e)
	{
		super(e);
	}
}
