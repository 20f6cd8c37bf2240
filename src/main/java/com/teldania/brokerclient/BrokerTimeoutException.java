/*
 * Thrown when a reply wait expires; the no-argument form carries an empty message.
 */
package com.teldania.brokerclient;

public final class BrokerTimeoutException extends BrokerException
{
	public BrokerTimeoutException()
	{
		super("");
	}

	public BrokerTimeoutException(String e)
	{
		super(e);
	}

	public BrokerTimeoutException(int code, String e)
	{
		super(code, e);
	}
}
