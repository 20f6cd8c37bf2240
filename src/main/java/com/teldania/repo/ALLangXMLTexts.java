/*
 * Builds SQL text that reads the TEXT_VALUE rows of AL_LANGXMLTEXT for one object, in SEQNUM
 * order. The object is chosen by name through AL_SCHEMA, AL_FUNCINFO or AL_LANG, or directly by
 * normalized name. Each static getter returns its constant unchanged, except for database types 0
 * and 9, where the text is first passed through SQLQueryParams.wrapQuery. Callers bind the
 * parameters in the order their placeholders appear in the text.
 */
package com.teldania.repo;

import com.teldania.util.SQLQueryParams;

public class ALLangXMLTexts extends ALRepoObject{
	/**
	 * Binds name, datastore, owner, then object type. The owner matches the given value or a null
	 * or empty owner, and max(OBJECT_KEY) picks a single object when several schema rows match.
	 */
	public static final String GET_TEXTS_FOR_TABLE = 
			"SELECT A.TEXT_VALUE " +
			"FROM AL_LANGXMLTEXT A " +
			"WHERE A.OBJECT_KEY = (SELECT max(OBJECT_KEY) " +
		                              "from AL_SCHEMA " +
		                              "where NAME =? " +
		                              "AND DATASTORE = ? " +                      
		                              "AND (OWNER = ? OR OWNER IS NULL OR OWNER = '')) " +
			"AND OBJECT_TYPE = ? " +
			"ORDER BY A.SEQNUM";

	/**
	 * Takes only the name and the object type; max(OBJECT_KEY) picks the highest key among schema
	 * rows with that name.
	 */
	public static final String GET_TEXTS_FOR_TABLE_BY_NAME =
			"SELECT A.TEXT_VALUE " +
			"FROM AL_LANGXMLTEXT A " +
			"WHERE A.OBJECT_KEY = (SELECT max(OBJECT_KEY) " +
		                              "from AL_SCHEMA " +
		                              "where NAME =?) " +		                  
		                      "AND OBJECT_TYPE = ? " +
		                      "ORDER BY A.SEQNUM";

	public static final String GET_TEXTS_FOR_FUNCTION_BY_NAME =
		"SELECT A.TEXT_VALUE " +
			"FROM AL_LANGXMLTEXT A " +
			"WHERE A.OBJECT_KEY = (SELECT max(OBJECT_KEY) " +
		                              "from AL_FUNCINFO " +
		                              "where NAME =?) " +		                  
		                      "AND OBJECT_TYPE = ? " +
		                      "ORDER BY A.SEQNUM";
	
	/**
	 * Matches OBJECT_NORMNAME directly against the upper-cased parameter, without a key subquery,
	 * so a name passed in any case finds upper-case normalized names.
	 */
	public static final String GET_TEXTS_FOR_SDKTRANSFORM_BY_NAME =
		"SELECT A.TEXT_VALUE " +
			"FROM AL_LANGXMLTEXT A " +
			"WHERE A.OBJECT_NORMNAME = upper(?) " +		                  
		                      "AND OBJECT_TYPE = ? " +
		                      "ORDER BY A.SEQNUM";
	
	/**
	 * The object type is bound twice: once to pick the AL_LANG object and once to filter the text
	 * rows.
	 */
	public static final String GET_TEXTS_BY_NAME =
		"SELECT A.TEXT_VALUE " + 
		"FROM AL_LANGXMLTEXT A " +
		"WHERE A.OBJECT_KEY = (SELECT max(OBJECT_KEY) " + 
		                              "from AL_LANG " + 
		                              "where NAME =?  " + 
		                              "AND OBJECT_TYPE = ?) " +
		"AND OBJECT_TYPE =? " +                  
		                      "ORDER BY A.SEQNUM";

	public ALLangXMLTexts(ActaRepository om){
		super(om);
	}


	@Override
	protected ALRepoObject createNewObject(ActaRepository om, ActaDataSet ds) {
		return new ALLangXMLTexts(om);
	}


	/**
	 * For types 0 and 9 the query is wrapped three times, with the second and third calls passing
	 * 2 and 3.
	 */
	public static String getTableQuery(int dbType)
	{
		switch(dbType)
		{
		case 0:
		case 9:			
		{
			String query= SQLQueryParams.wrapQuery(GET_TEXTS_FOR_TABLE, dbType);
			query = SQLQueryParams.wrapQuery(query, dbType,2);
			query = SQLQueryParams.wrapQuery(query, dbType,3);
			return query;
		}
		default:
			return GET_TEXTS_FOR_TABLE;
		}
	}

	public static String getTableByNameQuery(int dbType)
	{
		switch(dbType)
		{
		case 0:
		case 9:			
		{
			return SQLQueryParams.wrapQuery(GET_TEXTS_FOR_TABLE_BY_NAME, dbType);
		}
		default:
			return GET_TEXTS_FOR_TABLE_BY_NAME;
		}
	}
	
	public static String getFunctionByNameQuery(int dbType)
	{
		switch(dbType)
		{
		case 0:
		case 9:			
		{
			return SQLQueryParams.wrapQuery(GET_TEXTS_FOR_FUNCTION_BY_NAME, dbType);
		}
		default:
			return GET_TEXTS_FOR_FUNCTION_BY_NAME;
		}
	}
	
	public static String getSDKTransformByNameQuery(int dbType)
	{
		switch(dbType)
		{
		case 0:
		case 9:			
		{
			return SQLQueryParams.wrapQuery(GET_TEXTS_FOR_SDKTRANSFORM_BY_NAME, dbType);
		}
		default:
			return GET_TEXTS_FOR_SDKTRANSFORM_BY_NAME;
		}
	}
	
	public static String getTextByNameQuery(int dbType)
	{
		switch(dbType)
		{
		case 0:
		case 9:			
		{
			return SQLQueryParams.wrapQuery(GET_TEXTS_BY_NAME, dbType);
		}
		default:
			return GET_TEXTS_BY_NAME;
		}
	}
	
}
