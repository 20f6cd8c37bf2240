package com.teldania.webapp.mdreport.database;

import com.teldania.util.ActaConnection;

import java.text.SimpleDateFormat;
import java.util.HashMap;

public class JCActaDbFunctions
{
	protected ActaConnection connection;
	/**
	 * Static map shared by all instances. It maps a generic function name to its per-database
	 * spellings.
	 */
	protected static HashMap functionMap = new HashMap();
	static
	{
		ActaDbFunction upper = new ActaDbFunction("upper");
		// one entry per database type
		upper.setDbFunctions(new String[] { "UPPER", "UPPER", "UPPER", "UPPER", "UPPER", "UPPER", "UPPER", "UPPER",
				"UPPER", "UPPER", "UPPER" });
		functionMap.put(new String("upper"), upper);
	}

	public JCActaDbFunctions(ActaConnection connection)
	{
		this.connection = connection;
	}

	/**
	 * Method to allow use of some standard database functions without being absolutely dependent on the specific RDBMS
	 */
	public String getFunction(String functionName)
	{
		ActaDbFunction retValue = (ActaDbFunction)functionMap.get(functionName);
		if (retValue == null)
		{
			// Names with no mapping pass through unchanged.
			return functionName;
		}
		return retValue.getFunc(connection.getDbType());
	}
	
	/**
	 * Method used to retrieve a simple date format that fits the database type of the connection
	 */
	public static final SimpleDateFormat getDateFormat(ActaConnection connection)
	{
        // Database type 0 gets dot-separated dates, all others get dashes. A new SimpleDateFormat
        // is built per call because instances are not thread-safe.
        if (connection.getDbType() == 0)
        {
           return new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}


}
