/*
 * Final BrokerException subtype that only forwards a message and optional code.
 */
package com.teldania.brokerclient;

public final class BrokerFailureException extends BrokerException
{
	public BrokerFailureException(String e)
	{
		super(e);
	}

	public BrokerFailureException(int code, String e)
	{
		super(code, e);
	}
}
