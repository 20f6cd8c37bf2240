/*
 * Thrown when received message bytes fail layout checks; may carry an error code.
 */
package com.teldania.brokerclient;

public final class BrokerBadMessageException extends BrokerException
{
	public BrokerBadMessageException(String e)
	{
		super(e);
	}

	public BrokerBadMessageException(int code, String e)
	{
		super(code, e);
	}
}
