/*
 * Builds the SQL text for table-level and column-level impact (source to target) and lineage
 * (target to source) lookups over the AL_COLMAP and AL_COLMAP_TEXT tables, plus a lookup of a
 * column's name in AL_COLMAP_NAMES. Each static getter picks a query by an integer database type.
 * For types 0 and 9 it passes the query through SQLQueryParams.wrapQuery once without an index and
 * then once per listed index. For type 4 the column impact getter returns a separate text. Every
 * other type gets the constant unchanged.
 */
package com.teldania.repo;

import com.teldania.util.SQLQueryParams;

public class ALColumnMaps extends ALRepoObject {
	
	// SELECT statements for standard queries
	private static final String TABLE_IMPACT_ANALYSIS_SQL = 
			"select DISTINCT T1.TRG_TAB_NAME, T1.TRG_OWNER,T1.TRG_DS, T2.TRG_TYPE, T1.DF_NAME " +
			" from AL_COLMAP T1, AL_COLMAP_TEXT T2 where T1.SRC_TAB_NAME =? " +
			" AND SRC_OWNER =? " +
			" AND (SRC_DS =? OR 1=?) " +
			" AND SRC_TYPE =? " + 	
			" AND T1.DF_NAME = T2.DF_NAME AND T1.TRG_TAB_NAME = T2.TRG_TAB_NAME AND " +
			" T1.TRG_DS = T2.TRG_DS AND T1.TRG_OWNER = T2.TRG_OWNER " +
			" ORDER BY T1.TRG_DS, T1.TRG_OWNER, T1.TRG_TAB_NAME";
			
			
	/**
	 * Unlike the impact query, the type placeholder here is matched against T2.TRG_TYPE, not a
	 * source column.
	 */
	private static final String TABLE_LINEAGE_ANALYSIS_SQL = 
			"select DISTINCT T1.SRC_TAB_NAME, T1.SRC_OWNER,T1.SRC_DS,  T1.SRC_TYPE, T1.DF_NAME " +
			" from AL_COLMAP T1, AL_COLMAP_TEXT T2 where T1.TRG_TAB_NAME =? " +
			" AND T1.TRG_OWNER =? " +
			" AND (T1.TRG_DS =? OR 1=?) " +
			" AND T2.TRG_TYPE =? " + 	
			" AND T1.DF_NAME = T2.DF_NAME AND T1.TRG_TAB_NAME = T2.TRG_TAB_NAME AND " +
			" T1.TRG_DS = T2.TRG_DS AND T1.TRG_OWNER = T2.TRG_OWNER " +
			" ORDER BY T1.SRC_DS, T1.SRC_OWNER, T1.SRC_TAB_NAME";
	
	private static final String TABLE_TYPE_SQL = 
		"select TABLE_TYPE from AL_SCHEMA where OBJECT_KEY = ?";
	
	/**
	 * Same text as COLUMN_IMPACT_ANALYSIS_SQL except for the "(0)" after each table alias. The
	 * column name is the fifth placeholder and type the sixth.
	 */
	private static final String COLUMN_IMPACT_ANALYSIS_SQL_SYBASE =
		"select T1.TRG_TAB_NAME, T1.TRG_OWNER,T1.TRG_DS, T1.TRG_COL_NAME,  T2.TRG_TYPE,T2.MAPPING_TEXT, T1.DF_NAME, T2.SEQUENCE_NUMBER" + 
		"   from AL_COLMAP T1(0), AL_COLMAP_TEXT T2(0) where T1.SRC_TAB_NAME =? " + 
		" AND SRC_OWNER =? " + 
		" AND (SRC_DS =? OR 1=?) " +
		" AND SRC_COL_NAME = ? " + 
		" AND SRC_TYPE =? " + 	
		" AND T1.DF_NAME = T2.DF_NAME AND T1.TRG_TAB_NAME = T2.TRG_TAB_NAME AND " +
		" T1.TRG_COL_NAME = T2.TRG_COL_NAME AND T1.TRG_DS = T2.TRG_DS AND T1.TRG_OWNER = T2.TRG_OWNER " +
		" ORDER BY T1.TRG_DS, T1.TRG_OWNER, T1.TRG_TAB_NAME, T1.TRG_COL_NAME,T1.DF_NAME, T2.SEQUENCE_NUMBER";
	
	
	/**
	 * Not DISTINCT, and ordered down to SEQUENCE_NUMBER, so all mapping-text rows for one target
	 * column and data flow arrive together in sequence.
	 */
	private static final String COLUMN_IMPACT_ANALYSIS_SQL =
		"select T1.TRG_TAB_NAME, T1.TRG_OWNER,T1.TRG_DS, T1.TRG_COL_NAME,  T2.TRG_TYPE,T2.MAPPING_TEXT, T1.DF_NAME, T2.SEQUENCE_NUMBER" + 
		"   from AL_COLMAP T1, AL_COLMAP_TEXT T2 where T1.SRC_TAB_NAME =? " + 
		" AND SRC_OWNER =? " + 
		" AND (SRC_DS =? OR 1=?) " +
		" AND SRC_COL_NAME = ? " + 
		" AND SRC_TYPE =? " + 	
		" AND T1.DF_NAME = T2.DF_NAME AND T1.TRG_TAB_NAME = T2.TRG_TAB_NAME AND " +
		" T1.TRG_COL_NAME = T2.TRG_COL_NAME AND T1.TRG_DS = T2.TRG_DS AND T1.TRG_OWNER = T2.TRG_OWNER " +
		" ORDER BY T1.TRG_DS, T1.TRG_OWNER, T1.TRG_TAB_NAME, T1.TRG_COL_NAME,T1.DF_NAME, T2.SEQUENCE_NUMBER";
	
					
	private static final String COLUMN_LINEAGE_ANALYSIS_SQL =
		"select T1.SRC_TAB_NAME, T1.SRC_OWNER,T1.SRC_DS,  T1.SRC_COL_NAME,  T1.SRC_TYPE, T2.MAPPING_TEXT, T1.DF_NAME, T2.SEQUENCE_NUMBER" +
		"  from AL_COLMAP T1, AL_COLMAP_TEXT T2 where T1.TRG_TAB_NAME =? " + 
		" AND T1.TRG_OWNER =? " + 
		" AND (T1.TRG_DS =? OR 1=?) " +
		" AND T1.TRG_COL_NAME = ? " + 
		" AND T2.TRG_TYPE =? " + 	
		" AND T1.DF_NAME = T2.DF_NAME AND T1.TRG_TAB_NAME = T2.TRG_TAB_NAME AND " +
		" T1.TRG_COL_NAME = T2.TRG_COL_NAME AND T1.TRG_DS = T2.TRG_DS AND T1.TRG_OWNER = T2.TRG_OWNER " +
		" ORDER BY T1.SRC_DS, T1.SRC_OWNER, T1.SRC_TAB_NAME, T1.SRC_COL_NAME,T1.DF_NAME, T2.SEQUENCE_NUMBER";
	
	private static final String COLUMN_ACTUAL_NAME_SQL = 
			"select DISTINCT COL_NAME  from AL_COLMAP_NAMES  where DF_NAME = ? AND COL_ID =? ";
	
	public ALColumnMaps(ActaRepository repository)
	{
		super(repository);
	}

	/**
	 * The data set argument is not read; the new object shares only the repository.
	 */
	protected ALRepoObject createNewObject(ActaRepository repository,ActaDataSet ds)
	{
		return new ALColumnMaps(repository);
	}
		
	/**
	 * The table getters wrap with indexes 2 and 3; the column getters add a pass with index 5.
	 */
	public static String  getTableLineageAnalysisSql( int dbtype)
	{
		// database types 0 and 9 need the query wrapped
		if ( dbtype == 0 || dbtype == 9)
		{			
			String query = SQLQueryParams.wrapQuery(TABLE_LINEAGE_ANALYSIS_SQL, dbtype);	
			query = SQLQueryParams.wrapQuery(query, dbtype, 2);
			query = SQLQueryParams.wrapQuery(query, dbtype, 3);
			return query;
		}
		
		return TABLE_LINEAGE_ANALYSIS_SQL;			
	}
	
	
	public static String  getTableImpactAnalysisSql( int dbtype)
	{
		if ( dbtype == 0 || dbtype == 9 )
		{			
			String query = SQLQueryParams.wrapQuery(TABLE_IMPACT_ANALYSIS_SQL, dbtype);	
			query = SQLQueryParams.wrapQuery(query, dbtype, 2);
			query = SQLQueryParams.wrapQuery(query, dbtype, 3);
			return query;
		}
		
		return TABLE_IMPACT_ANALYSIS_SQL;			
	}
		
	public static String  getColumnLineageAnalysisSql( int dbtype)
	{
		if ( dbtype == 0 || dbtype == 9  )
		{			
			String query = SQLQueryParams.wrapQuery(COLUMN_LINEAGE_ANALYSIS_SQL, dbtype);	
			query = SQLQueryParams.wrapQuery(query, dbtype, 2);
			query = SQLQueryParams.wrapQuery(query, dbtype, 3);
			query = SQLQueryParams.wrapQuery(query, dbtype, 5);
			return query;
		}
		
		return COLUMN_LINEAGE_ANALYSIS_SQL;			
	}
	
	
	public static String  getColumnImpactAnalysisSql( int dbtype) 
	{
		if ( dbtype == 0 || dbtype == 9 )
		{		
			String query = SQLQueryParams.wrapQuery(COLUMN_IMPACT_ANALYSIS_SQL, dbtype);	
			query = SQLQueryParams.wrapQuery(query, dbtype, 2);
			query = SQLQueryParams.wrapQuery(query, dbtype, 3);
			query = SQLQueryParams.wrapQuery(query, dbtype, 5);
			return query;
		}else if (dbtype == 4){
			// Skips wrapping entirely and returns the "(0)" variant as is.
			return COLUMN_IMPACT_ANALYSIS_SQL_SYBASE;
		}
		
		return COLUMN_IMPACT_ANALYSIS_SQL;					
	}
	
	
	public static String getColumnActualNameSql(int dbtype) 
	{
		if ( dbtype == 0  || dbtype == 9 )
		{
			// Only the single-argument wrap is applied here, with no indexed passes.
			String query = SQLQueryParams.wrapQuery(COLUMN_ACTUAL_NAME_SQL, dbtype);	
			return query;
		}
		return COLUMN_ACTUAL_NAME_SQL;		
	}

}
