/*
 * Base checked exception for the broker client that keeps its own message and code; getMessage,
 * toString and toCompleteString all return that message, and the code stays 0 unless given.
 */
package com.teldania.brokerclient;

public class BrokerException extends Exception
{
	private int m_code = 0;
	private String m_message = "";

	public BrokerException(String message)
	{
		m_message = message;
	}

	public BrokerException(int code, String message)
	{
		m_code = code;
		m_message = message;
	}

	public int getCode()
	{
		return m_code;
	}

	public void setCode(int code)
	{
		m_code = code;
	}

	public String getMessage()
	{
		return m_message;
	}
	
	public String toCompleteString()
	{
		return m_message;
	}

	public String toString()
	{
		return m_message;
	}
}
