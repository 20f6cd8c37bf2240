/*
 * Final BrokerException subtype that only forwards a message and an optional numeric code.
 */
package com.teldania.brokerclient;

public final class BrokerConnectionClosedException extends BrokerException
{
	public BrokerConnectionClosedException(String e)
	{
		super(e);
	}

	public BrokerConnectionClosedException(int code, String e)
	{
		super(code, e);
	}
}
