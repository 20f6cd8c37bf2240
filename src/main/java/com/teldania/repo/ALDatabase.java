/*
 * Pulls datastore settings out of the object's language text by plain substring search and caches
 * them as string properties through put, so that later getters can read them with get.
 * setDBProperties does the parsing and stores four keys: database type, application type, case
 * sensitivity and quoted-name support. The getters and boolean checks read those keys back.
 * isCentralRepo scans the text on its own each time it is called.
 */
package com.teldania.repo;

import com.teldania.util.ActaException;

public class ALDatabase extends ALLang
{
	/**
	 * Each setting is delimited by a start and end marker. The cached marker lengths let a search
	 * skip past the start marker to reach the value.
	 */
	private static final String DB_TYPE_S = "database_type";
	private static final String DB_TYPE_S_START_TAG = "<" + DB_TYPE_S + ">";
	private static final String DB_TYPE_S_END_TAG = "</" + DB_TYPE_S + ">";
	private static final int DB_TYPE_S_START_TAG_LEN = DB_TYPE_S_START_TAG.length();
	private static final int DB_TYPE_S_END_TAG_LEN = DB_TYPE_S_END_TAG.length();
	private static final String APP_TYPE_S = "application_type";
	/**
	 * The application type is not an XML-style element but a quoted key followed by a
	 * single-quoted value ending in a quote and comma. For example, "application_type" = 'Custom',
	 * yields Custom.
	 */
	private static final String APP_TYPE_S_START_TAG = "\"" + APP_TYPE_S + "\" = '";
	private static final String APP_TYPE_S_END_TAG = "', ";
	private static final int APP_TYPE_S_START_TAG_LEN = APP_TYPE_S_START_TAG.length();
	private static final int APP_TYPE_S_END_TAG_LEN = APP_TYPE_S_END_TAG.length();
	private static final String DB_CASE_SENSITIVE_S = "case_sensitive";
	private static final String DB_CASE_SENSITIVE_S_START_TAG = "<" + DB_CASE_SENSITIVE_S + ">";
	private static final String DB_CASE_SENSITIVE_S_END_TAG = "</" + DB_CASE_SENSITIVE_S + ">";
	private static final int DB_CASE_SENSITIVE_S_START_TAG_LEN = DB_CASE_SENSITIVE_S_START_TAG.length();
	private static final int DB_CASE_SENSITIVE_S_END_TAG_LEN = DB_CASE_SENSITIVE_S_END_TAG.length();
	
	private static final String DB_ODBC_TYPE_S = "odbc_database_type";
	private static final String DB_ODBC_TYPE_S_START_TAG = "<" + DB_ODBC_TYPE_S + ">";
	private static final String DB_ODBC_TYPE_S_END_TAG = "</" + DB_ODBC_TYPE_S + ">";
	private static final int DB_ODBC_TYPE_S_START_TAG_LEN = DB_ODBC_TYPE_S_START_TAG.length();
	private static final int DB_ODBC_TYPE_S_END_TAG_LEN = DB_ODBC_TYPE_S_END_TAG.length();
	private static final String SUPPORT_QUOTED_NAMES = "support_quoted_names";
	
	private static final String CENTRAL_REPO_SECURE = "CENTRAL_REPO_SECURE";
	
	
	public static final String ACTA_CUSTOM_S = "Custom";
	public static final String ACTA_MSSQL_S = "Microsoft_SQL_Server";
	public static final String ACTA_SYBASE_S = "Sybase";
	public static final String ACTA_INFORMIX_S = "Informix";
	public static final String ACTA_ODBC_S = "ODBC";
	public static final String DB_ODBC_TYPE_NZ = "NETEZZA";
	public static final String ACTA_MAXDB_S = "MaxDB";
	public static final String ACTA_NEWDB_S = "HANA";
	public static final String ACTA_R3_S = "R/3";
	public static final String ACTA_BW_EXTRACT_S = "BW_extraction";
	public static final String ACTA_SAP_BW_S = "SAP_BW";
	public static final String ACTA_WEB_SERVICE_S = "web_service";
	public static final String ACTA_ADAPTER_S = "Adapter";

	public ALDatabase(ActaRepository repo)
	{
		super(repo);
	}
	
	protected ALDatabase(ActaRepository repo, ActaDataSet ds) throws ActaException 
	{
		super(repo, ds);
	}

	/**
	 * Lets the base class build a typed ALDatabase from a data set row instead of a generic
	 * repository object.
	 */
	@Override
	protected ALRepoObject createNewObject(ActaRepository repo, ActaDataSet ds) throws ActaException 
	{
		return new ALDatabase(repo, ds);
	}

	// Parses the datastore properties out of the language text and stores them
	public void setDBProperties()
	{
		String langText = getLangText();
		// An empty text returns before any put, so no property keys are written for this object.
		if (langText.length()==0)
		{
			return;
		}

		int startIndex = 0;
		int endIndex = 0;
		String dbType = "";
		String appType = "";
		String caseSens = "";
		
		// A value is taken only when indexOf returns a position above zero. The end marker is
		// searched from just after the start marker, so <database_type>ODBC</database_type> gives
		// ODBC.
		startIndex = langText.indexOf(DB_TYPE_S_START_TAG);
		if (startIndex > 0)
		{
			endIndex = langText.indexOf(DB_TYPE_S_END_TAG, startIndex+DB_TYPE_S_START_TAG_LEN);
			dbType = langText.substring(startIndex+DB_TYPE_S_START_TAG_LEN, endIndex);
		}
		// The key is written even when nothing was found, storing an empty string.
		put(DB_TYPE_S, dbType);
		
		startIndex = langText.indexOf(APP_TYPE_S_START_TAG);
		if (startIndex > 0)
		{
			endIndex = langText.indexOf(APP_TYPE_S_END_TAG, startIndex+APP_TYPE_S_START_TAG_LEN);
			appType = langText.substring(startIndex+APP_TYPE_S_START_TAG_LEN, endIndex);
		}
		put(APP_TYPE_S, appType);
		
		// Case sensitivity defaults to no, and an empty element also falls back to no. Only the
		// literal value read from the text can make isCaseSensitive true.
		caseSens = "no";
		startIndex = langText.indexOf(DB_CASE_SENSITIVE_S_START_TAG);
		if (startIndex > 0)
		{
			endIndex = langText.indexOf(DB_CASE_SENSITIVE_S_END_TAG, startIndex+DB_CASE_SENSITIVE_S_START_TAG_LEN);
			caseSens = langText.substring(startIndex+DB_CASE_SENSITIVE_S_START_TAG_LEN, endIndex);
			if (caseSens.length()==0)
			{
				caseSens = "no";
			}
		}
		put(DB_CASE_SENSITIVE_S, caseSens);		
		
		String supportQuotes = "no";
		String odbcType = "";
		// quoted names are supported for ODBC Netezza, MaxDB and HANA
		if (dbType.equalsIgnoreCase(ACTA_ODBC_S))
		{
			startIndex = langText.indexOf(DB_ODBC_TYPE_S_START_TAG);
			if (startIndex > 0)
			{
				endIndex = langText.indexOf(DB_ODBC_TYPE_S_END_TAG, startIndex+DB_ODBC_TYPE_S_START_TAG_LEN);
				odbcType = langText.substring(startIndex+DB_ODBC_TYPE_S_START_TAG_LEN, endIndex);
				if (odbcType.equals(DB_ODBC_TYPE_NZ) || 
					odbcType.equals(ACTA_MAXDB_S) || 
					odbcType.equals(ACTA_NEWDB_S))
				{
					supportQuotes = "yes";
				}
			}
		}
		put(SUPPORT_QUOTED_NAMES, supportQuotes);
	}

	/**
	 * These getters return whatever setDBProperties stored under each key.
	 */
	public String getAppType()
	{
		return get(APP_TYPE_S);
	}
	
	public String getDBType()
	{
		return get(DB_TYPE_S);
	}
	
	public String getSupportQuotedNames()
	{
		return get(SUPPORT_QUOTED_NAMES);
	}
	
	/**
	 * True only when the stored value is exactly the lowercase string yes.
	 */
	public boolean supportQuotedNames()
	{
		if (getSupportQuotedNames().equals("yes"))
		{
			return true;
		}
		return false;
		
	}
	
	public String getDBCaseSensitive()
	{
		return get(DB_CASE_SENSITIVE_S);
	}
	
	public boolean isCaseSensitive()
	{
		if (getDBCaseSensitive().equals("yes"))
		{
			return true;
		}
		return false;
	}
	
	@Override
	public String getExportObjectType()
	{
		return "DataStore";
	}

	/**
	 * Unlike setDBProperties, this guards against null text. It reports true when the marker
	 * appears anywhere past the first character, wherever it sits in the text.
	 */
	public boolean isCentralRepo() 
	{
		String langText = getLangText();
		if (langText == null || langText.length()==0)
		{
			return false;
		}

		int startIndex = 0;
		startIndex = langText.indexOf(CENTRAL_REPO_SECURE);
		if (startIndex > 0)
		{
			return true;
		}
		return false;
	}
}
