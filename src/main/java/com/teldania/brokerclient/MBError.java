/*
 * Value object pairing a numeric wire error code with a problem description and, optionally, the
 * bytes skipped while reading; the AL_TCPIP constants are the codes, and BrokerMessage passes
 * AL_TCPIP_INCORRECT_MESSAGE_STRUCTURE to BrokerBadMessageException when a field offset or length
 * falls outside the message.
 */
package com.teldania.brokerclient;

final class MBError
{
	private int _errorCode;
	private String _errorProblemString = null;
	private byte[] _errorSkippedBytes = null;

	public final static int AL_TCPIP_OK									= 0;
	public final static int AL_TCPIP_NON_PARSABLE_OR_NEGATIVE_BODY_SIZE	= 1;
	public final static int AL_TCPIP_MESSAGE_BODY_MISSING				= 2;
	public final static int AL_TCPIP_UNSUPPORTED_VERISON				= 3;
	public final static int AL_TCPIP_UNSUPPORTED_SIGNATURE 				= 4;
	public final static int AL_TCPIP_COMMUNICATION_FAILURE 				= 5;
	public final static int AL_TCPIP_INCORRECT_MESSAGE_STRUCTURE		= 6;
							
	
	public MBError(int eCode, String eProblemString, byte[] eSkippedBytes)
	{
		_errorCode = eCode;
		_errorProblemString = eProblemString;
		_errorSkippedBytes = eSkippedBytes;	
	}

	/**
	 * Leaves the skipped bytes null.
	 */
	public MBError(int eCode, String eProblemString)
	{
		_errorCode = eCode;
		_errorProblemString = eProblemString;
	}

	public int getErrorCode()
	{
		return _errorCode;
	}

	public String getProblemString()
	{
		return _errorProblemString;
	}

	public byte[] getSkippedBytes()
	{
		return _errorSkippedBytes;
	}
}
