/*
 * Maps three numeric error codes to fixed English text by a linear scan of a code/text table.
 */
package com.teldania.db;

public class ErrorMessages
{
	public static int UNKNOWN_ERROR = -1;
	public static final int NULL_USER = 0;
	public static final int NULL_PASSWORD = 1;
	public static final int REQUIRED_PARAM_NOT_FOUND = 2;
	
	public static String translate(long errorCode)
	{
		for( int i = 0; i < errors.length; i++)
		{
			// The int code widens to long for the comparison; translate(2) matches the third row.
			if( ((Integer)errors[i][0]).intValue() == errorCode )
				return (String)errors[i][1];
		}
		// Codes absent from the table, UNKNOWN_ERROR (-1) included, yield an empty string, not
		// null.
		return "";
	}

	private static Integer makeInt(int i)	{
		return new Integer(i) ;
	}

	static private Object[][] errors = {
		{ makeInt(NULL_USER),"Invalid User! User is not specified"},
		{ makeInt(NULL_PASSWORD),"Invalid password! Null password is not supported"},
		{ makeInt(REQUIRED_PARAM_NOT_FOUND),"Required parameter is missing"},
	};

}
