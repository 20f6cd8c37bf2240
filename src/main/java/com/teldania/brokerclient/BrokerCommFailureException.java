/*
 * Final BrokerException subtype that only forwards a message and optional code.
 */
package com.teldania.brokerclient;

public final class BrokerCommFailureException extends BrokerException
{
	public BrokerCommFailureException(String e)
	{
		super(e);
	}

	public BrokerCommFailureException(int code, String e)
	{
		super(code, e);
	}
}
