/*
 * Reads, counts, updates and deletes job execution history rows in the repository by assembling
 * SQL text together with ordered bind values in SQLQueryParams objects. Each query method starts
 * from a fixed SELECT and adds a WHERE clause built from three parts, in this order: the
 * container's own filter with its bind values, the caller's clause with its values, then two fixed
 * service-name exclusions. The container's filter and bind list are set once by a constructor and
 * reused by every query call. Deletion removes history rows together with their dependent audit,
 * statistics, QD and report rows. A static helper purges the log files of finished or overdue
 * executions on their job servers.
 */
package com.teldania.repo;

import com.teldania.rw.ActaJobServerInterface;
import com.teldania.util.ActaException;
import com.teldania.util.SQLQueryParams;
import com.teldania.util.log.ActaLoggerManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.logging.Logger;

/**
 *  Container for ALHistory objects persisted in repository.
 *
 *
 */

public class ALHistories extends ALRepoObject {

    /**
     * The alias H1 is needed because the service exclusions and LAST_EXEC_CLAUSE refer to
     * H1.SERVICE.
     */
    private static final String SQL_HISTORY              = " SELECT * from ALVW_HISTORY H1 ";
    private static final String SQL_HISTORY_COUNT        = " SELECT count(1) from ALVW_HISTORY H1 ";
    /**
     * The DELETE_* prefixes end at "IN"; deleteHistory appends "(?" and one ",?" per extra key,
     * then the closing parenthesis.
     */
    private static final String DELETE_HISTORY           = "delete from AL_HISTORY WHERE OBJECT_KEY IN  ";
    private static final String DELETE_HISTORY_INFO      = "delete from AL_HISTORY_INFO WHERE OBJECT_KEY IN  ";
    private static final String JOB_STATISTICS_INFO      = "delete from AL_STATISTICS WHERE OBJECT_KEY IN  ";
    /**
     * LEFT JOIN keeps histories that have no staging row, giving them a null JOB_KEY. DISTINCT
     * merges the duplicates that several staging rows for one key would produce.
     */
    private static final String SQL_HISTORY_STAGING_TABLE = " SELECT DISTINCT H1.OBJECT_KEY, S1.JOB_KEY, H1.SERVICE, H1.STATUS, " +
    					"H1.HAS_ERROR, H1.INST_SERVER, H1.INST_SERVER_PORT, H1.TYPE, H1.START_TIME, H1.END_TIME, H1.TRACE_LOG " +
    					"from ALVW_HISTORY H1 LEFT JOIN AL_STAGING_INFO S1 ON H1.OBJECT_KEY=S1.JOB_KEY ";
    /**
     * This opens a subquery parenthesis that is never closed here, so its caller has to close it
     * with "))" instead of ")".
     */
    protected static final String DELETE_AUDIT_INFO = "delete from AL_AUDIT_INFO WHERE AUDIT_KEY IN "
							+ "( select OBJECT_KEY FROM AL_AUDIT WHERE HISTORY_KEY IN  ";
    protected static final String DELETE_AUDIT    = "delete from AL_AUDIT WHERE HISTORY_KEY IN  ";
    /**
     * Correlated subquery that keeps only rows whose START_TIME equals the latest START_TIME for
     * the same service. Two runs that share that exact start time are both returned.
     */
    protected static final String LAST_EXEC_CLAUSE = " START_TIME = (select max(START_TIME) from ALVW_HISTORY where SERVICE = H1.SERVICE) ";
    protected static final String DELETE_QD_STATS = "DELETE FROM AL_QD_STATS WHERE HISTORY_KEY IN ";
    protected static final String DELETE_QD_ROW = "DELETE FROM AL_QD_ROW WHERE HISTORY_KEY IN ";
    protected static final String DELETE_QD_ROW_DATA = "DELETE FROM AL_QD_ROW_DATA WHERE HISTORY_KEY IN ";
    /**
     * Runs after the QD_STATS delete and removes validation-rule rows that no remaining QD_STATS
     * row refers to. If it ran first, it would find nothing to remove.
     */
    protected static final String DELETE_QD_VRULE = "DELETE FROM AL_QD_VRULE WHERE NOT EXISTS "
    	+ "(SELECT 1 FROM AL_QD_STATS T2 WHERE AL_QD_VRULE.OBJECT_KEY = T2.QD_VRULE_KEY)";
    protected static final String DELETE_QD_VRULE_OFLOW = "DELETE FROM AL_QD_VRULE_OFLOW WHERE NOT EXISTS "
    	+ "(SELECT 1 FROM AL_QD_STATS T2 WHERE AL_QD_VRULE_OFLOW.PARENT_OBJID = T2.QD_VRULE_KEY)";
    /**
     * Removes column-info rows that no longer match any QD_ROW_DATA row on both key columns. It
     * has to follow the QD_ROW_DATA delete to see those rows gone.
     */
    protected static final String DELETE_QD_COLINFO = "DELETE FROM AL_QD_COLINFO WHERE NOT EXISTS "
    	+ "(SELECT 1 FROM AL_QD_ROW_DATA T2 WHERE AL_QD_COLINFO.KEY1 = T2.COL_KEY1 AND AL_QD_COLINFO.KEY2 = T2.COL_KEY2)";

    // Get the history object key by providing the trace log file name
    protected static final String SQL_HISTORY_KEY_BY_TRACELOGNAME   = "select OBJECT_KEY from AL_HISTORY_INFO where NAME = 'TRACE_LOG_INFO'";
    
    /**
     * Already contains a WHERE join condition, so getExcutionDetail attaches its filters with "
     * AND " and not with "where".
     */
    private static final String SQL_HISTORY_DETAILS = "select info.JOB_ID as JOB_KEY, his.OBJECT_KEY as OBJECT_KEY, his.SERVICE as SERVICE ,his.START_TIME, his.END_TIME, his.EXECUTION_TIME , his.STATUS , his.INST_SERVER, his.INST_SERVER_PORT " +
                                                     "from ALVW_HISTORY  his , ALVW_JOBINFO info where his.SERVICE=info.JOB_NAME ";
    
    /**
     * Binds are, in order, service, start-time lower bound and start-time upper bound. The result
     * is the highest OBJECT_KEY among completed runs (END_TIME set) that ignore errors, have no
     * error, or carry one of the listed statuses.
     */
    private static final String HISTORY_KEY_QUERY_START = "select MAX(OBJECT_KEY) OBJ_KEY from ALVW_HISTORY where SERVICE = ?  " +
													"and START_TIME between ? and ? and (IGNORE_ERROR > 0 or HAS_ERROR = 0 or STATUS IN ('D', 'DR')) and END_TIME is not null";
    private static final String HISTORY_KEY_NULL_PROFILE_QUERY = HISTORY_KEY_QUERY_START + " AND PROFILE_NAME is null";
    /**
     * Adds a fourth bind, the profile name, after the three bind values of the base query.
     */
    private static final String HISTORY_KEY_QUERY = HISTORY_KEY_QUERY_START + " AND PROFILE_NAME = ?";
    
    /**
     * SQL filter text, without the word "where", that is placed before any caller clause. Its '?'
     * placeholders are filled from _bindObjects in list order.
     */
    private String _whereClause = "";
    
    protected static Logger _logger = ActaLoggerManager.getLogger(ALGroup.class);

    public final static int SHOW_ALL             = 1;
    public final static int SHOW_LATEST_EXECUTION = 2;

    /**
     * Chooses the ORDER BY clause. Any value other than SHOW_LATEST_EXECUTION sorts by START_TIME
     * descending.
     */
    private int _showMode = SHOW_ALL;

    // objects for bind var
    protected  ArrayList  _bindObjects = new ArrayList();

    // Resource bundle for log messages
    private static DIRepoLibResource _resourceFile = (DIRepoLibResource)DIRepoLibResource.getResourceBundle();
    
    /**
     *  Create container for histories with no where clause.
     *
     *   @param  repository         Repository connection to be used to execute
     *                              queries on this object.
     */

    public ALHistories(
        ActaRepository  repository
    )
    {
        // Passing an empty filter means only the caller clause and the service exclusions restrict
        // the queries.
        this(repository, "");
    }

    public ALHistories(
        ActaRepository  repository,
        int  showMode
    )
    {
        this(repository);
        // Only SHOW_LATEST_EXECUTION changes the filter. Any other mode keeps the empty filter set
        // by the delegated constructor.
        _showMode = showMode;

        if (showMode == SHOW_LATEST_EXECUTION){
            _whereClause = LAST_EXEC_CLAUSE;
        }
    }

    public ALHistories(
        ActaRepository  repository,
        Date from,
        Date to
    )
    {
        this(repository);
        // Both bounds are inclusive under BETWEEN. from and to must be non-null, because getTime()
        // is called on them directly.
        _whereClause = "START_TIME BETWEEN ? AND ? ";
        // Insertion order must match the placeholders: lower bound first, then upper bound.
        _bindObjects.add(new Timestamp(from.getTime()));
        _bindObjects.add(new Timestamp(to.getTime()));
    }

    public ALHistories(
        ActaRepository  repository,
        String  whereClause
    )
    {
        super(repository);
        // No bind values are added here, so any '?' in whereClause receives no value from this
        // class.
        _whereClause = whereClause;
    }


    /**
     * The data set is not used; the result is a new container with no filter and SHOW_ALL
     * ordering.
     */
    protected ALRepoObject createNewObject(ActaRepository  repository,
                                           ActaDataSet     ds)
    {
        return new ALHistories(
            repository
        );
    }

    public ALHistory[] getHistory()
        throws ActaException
    {
        // With a null caller clause, only the constructor filter and the service exclusions apply.
        return getHistory((SQLQueryParams)null);
    }
    
    /**
     * Ignores the container filter, the show mode and the service exclusions, and applies no ORDER
     * BY.
     */
    public ALHistory[] getHistoryWithStagingTableInfo() throws ActaException{
    	SQLQueryParams execSql = new SQLQueryParams(SQL_HISTORY_STAGING_TABLE);
    	
    	LinkedList result = executeQuery(execSql, new ALHistory(getActaRepository()));
    	return (ALHistory[])result.toArray(new ALHistory[0]);
    }

    public ALHistory[] getHistory(String[] objectKeys)
        throws ActaException
    {
    	// Returns at once for an empty array, so no "IN ()" statement is ever built or run.
    	if (objectKeys.length == 0) return new ALHistory[0];

        // The first placeholder is already in the text, so the loop adds ",?" only from the second
        // key on. Keys {"3","8"} give "OBJECT_KEY IN (?,?) " bound to 3 and 8. A non-numeric key
        // throws NumberFormatException.
        SQLQueryParams whereClause = new SQLQueryParams("OBJECT_KEY IN (?");
        for (int i = 0; i < objectKeys.length; i++){
            whereClause.insert(new Integer(Integer.parseInt(objectKeys[i])));
            if (i > 0) {
                whereClause.appendQuery(",?");
            }
        }
        whereClause.appendQuery(") ");
        return getHistory(whereClause);
    }

    public ALHistory[] getHistory(SQLQueryParams whereClause)
        throws ActaException
    {
        // Example: date-range container plus caller clause "STATUS = ?" gives "where START_TIME
        // BETWEEN ? AND ?  AND STATUS = ? AND  H1.SERVICE <> ... AND  H1.SERVICE <> ... ORDER BY
        // START_TIME DESC", with binds from, to and the status value.
        SQLQueryParams execSql = new SQLQueryParams(SQL_HISTORY);

        StringBuffer whereClauseBuffer  = new StringBuffer();
        if (_whereClause != null && _whereClause.length() > 0){
            whereClauseBuffer.append(_whereClause);
            // The container's bind values are added before the caller's, because the filter text
            // comes first in the clause.
            for (int i = 0; i < _bindObjects.size(); i++){
                execSql.insert(_bindObjects.get(i));
            }
        }
        if (whereClause != null && whereClause.getQuery() != null && whereClause.getQuery().length() > 0){
            if(whereClauseBuffer.length() > 0){
                whereClauseBuffer.append(" AND ");
            }
            whereClauseBuffer.append(whereClause.getQuery());
            // The caller's parameters are copied in after the container's, which keeps them in
            // step with the order of the '?' placeholders.
            execSql.insertAll(whereClause.getAllParams());
        }
        if(whereClauseBuffer.length() > 0){
            whereClauseBuffer.append(" AND ");
        }
        
		// The two service exclusions are always added, so the generated SQL always has a WHERE
		// clause even without any filter.
		whereClauseBuffer.append(" H1.SERVICE <> 'CD_JOB_d0cafae2' ");
		
		if(whereClauseBuffer.length() > 0){
			whereClauseBuffer.append(" AND ");
        }		
		whereClauseBuffer.append(" H1.SERVICE <> 'di_job_al_mach_info' ");		
		
        if(whereClauseBuffer.length() > 0){
            execSql.appendQuery("where " + whereClauseBuffer.toString());
        }

        // For latest-execution mode, rows are ordered by INST_EXEC and then RUN_SEQ, both
        // descending.
        if (_showMode == SHOW_LATEST_EXECUTION){
            execSql.appendQuery(" ORDER BY INST_EXEC DESC, RUN_SEQ DESC ");
        } else {
            execSql.appendQuery(" ORDER BY START_TIME DESC ");
        }
        LinkedList result = executeQuery(execSql, new ALHistory(getActaRepository()));
        return (ALHistory[])result.toArray(new ALHistory[0]);
    }
    
      /**
       * Uses the same filter assembly as getHistory but with no service exclusions and no ORDER
       * BY. The combined filter is appended after the built-in join condition.
       */
      public ALHistory[] getExcutionDetail(SQLQueryParams whereClause)
        throws ActaException
    {
        SQLQueryParams execSql = new SQLQueryParams(SQL_HISTORY_DETAILS);

        StringBuffer whereClauseBuffer  = new StringBuffer();
        if (_whereClause != null && _whereClause.length() > 0){
            whereClauseBuffer.append(_whereClause);
            for (int i = 0; i < _bindObjects.size(); i++){
                execSql.insert(_bindObjects.get(i));
            }
        }
        if (whereClause != null && whereClause.getQuery() != null && whereClause.getQuery().length() > 0){
            if(whereClauseBuffer.length() > 0){
                whereClauseBuffer.append(" AND ");
            }
            whereClauseBuffer.append(whereClause.getQuery());
            execSql.insertAll(whereClause.getAllParams());
        }
        if(whereClauseBuffer.length() > 0){
            execSql.appendQuery(" AND " + whereClauseBuffer.toString());
        }

        LinkedList result = executeQuery(execSql, new ALHistory(getActaRepository()));
        return (ALHistory[])result.toArray(new ALHistory[0]);
    }

    /**
     * Builds the same statement as getHistory(SQLQueryParams) but runs it through executeQuery on
     * the connection the caller supplies.
     */
    public ALHistory[] getHistory(Connection dbCon, SQLQueryParams whereClause)
        throws ActaException
    {
        SQLQueryParams execSql = new SQLQueryParams(SQL_HISTORY);

        StringBuffer whereClauseBuffer  = new StringBuffer();
        if (_whereClause != null && _whereClause.length() > 0){
            whereClauseBuffer.append(_whereClause);
            for (int i = 0; i < _bindObjects.size(); i++){
                execSql.insert(_bindObjects.get(i));
            }
        }
        if (whereClause != null && whereClause.getQuery() != null && whereClause.getQuery().length() > 0){
            if(whereClauseBuffer.length() > 0){
                whereClauseBuffer.append(" AND ");
            }
            whereClauseBuffer.append(whereClause.getQuery());
            execSql.insertAll(whereClause.getAllParams());
        }
        if(whereClauseBuffer.length() > 0){
            whereClauseBuffer.append(" AND ");
        }
        
		whereClauseBuffer.append(" H1.SERVICE <> 'CD_JOB_d0cafae2' ");
		
		if(whereClauseBuffer.length() > 0){
			whereClauseBuffer.append(" AND ");
        }		
		whereClauseBuffer.append(" H1.SERVICE <> 'di_job_al_mach_info' ");		
		
        if(whereClauseBuffer.length() > 0){
            execSql.appendQuery("where " + whereClauseBuffer.toString());
        }

        if (_showMode == SHOW_LATEST_EXECUTION){
            execSql.appendQuery(" ORDER BY INST_EXEC DESC, RUN_SEQ DESC ");
        } else {
            execSql.appendQuery(" ORDER BY START_TIME DESC ");
        }

        LinkedList result = executeQuery(dbCon, execSql, new ALHistory(getActaRepository()));
        return (ALHistory[])result.toArray(new ALHistory[0]);
    }
    /**
     * whereClause must be non-null, since getQuery() is called on it without a null check. The
     * filter assembly matches getHistory, but the statement selects count(1) and has no ORDER BY.
     */
    public int getHistoryCount(SQLQueryParams whereClause)
        throws ActaException
    {
        SQLQueryParams execSql = new SQLQueryParams(SQL_HISTORY_COUNT);

        StringBuffer whereClauseBuffer  = new StringBuffer();
        if (_whereClause != null && _whereClause.length() > 0){
            whereClauseBuffer.append(_whereClause);
            for (int i = 0; i < _bindObjects.size(); i++){
                execSql.insert(_bindObjects.get(i));
            }
        }
        if (whereClause.getQuery() != null && whereClause.getQuery().length() > 0){
            if(whereClauseBuffer.length() > 0){
                whereClauseBuffer.append(" AND ");
            }
            whereClauseBuffer.append(whereClause.getQuery());
            execSql.insertAll(whereClause.getAllParams());
        }
        if(whereClauseBuffer.length() > 0){
            whereClauseBuffer.append(" AND ");
        }
        
		whereClauseBuffer.append(" H1.SERVICE <> 'CD_JOB_d0cafae2' ");
		
		if(whereClauseBuffer.length() > 0){
			whereClauseBuffer.append(" AND ");
        }		
		whereClauseBuffer.append(" H1.SERVICE <> 'di_job_al_mach_info' ");		
		
        if(whereClauseBuffer.length() > 0){
            execSql.appendQuery("where " + whereClauseBuffer.toString());
        }
        // Stays 0 if the query throws SQLException, because the exception is only logged and the
        // method still returns count.
        int count = 0;
        
        // Own repository connection, closed once the count has been read
		Connection conn = getActaRepository().getConnectionToRepository(); 
		PreparedStatement prepStat = null;                
		ResultSet rs = null;
		try{
            // Cursor type depends on the repository database type and version
            if (getActaRepository().getRepositoryDbType() == 2){
                int majorVersion  = conn.getMetaData().getDatabaseMajorVersion();
                conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
                if (majorVersion < 8){
                    prepStat = conn.prepareStatement(execSql.getQuery(),
                                                     ResultSet.TYPE_FORWARD_ONLY,
                                                     ResultSet.CONCUR_READ_ONLY);
                } else {
                    prepStat = conn.prepareStatement(execSql.getQuery(),
                                                     ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                     ResultSet.CONCUR_READ_ONLY);
                }

            } else if (getActaRepository().getRepositoryDbType() == 1){
                prepStat = conn.prepareStatement(execSql.getQuery(),
                                                 ResultSet.TYPE_FORWARD_ONLY,
                                                 ResultSet.CONCUR_READ_ONLY);
            } else {
                prepStat = conn.prepareStatement(execSql.getQuery(),
                                                 ResultSet.TYPE_SCROLL_INSENSITIVE,
                                                 ResultSet.CONCUR_READ_ONLY);
            }
            // setPreparedStatement binds the collected parameters onto prepStat before the query
            // runs.
            rs = execSql.setPreparedStatement(prepStat).executeQuery();
			// A count query returns one row, and the loop keeps the value of the last row read.
			while (rs.next()){
				count = rs.getInt(1);
			}
		} catch(SQLException ex){
			_logger.warning(ex.getLocalizedMessage());
		} finally{
			// Resources are closed in reverse order of opening. A failure while closing one is
			// swallowed so the others still get closed.
			try{
				if (rs != null)  { rs.close();   rs   = null ;}
			} catch (SQLException ex){rs  = null;}
			try{
				if (prepStat != null)  { prepStat.close();   prepStat   = null ;}
			} catch (SQLException ex){prepStat  = null;}
			try{
				if (conn != null)  { conn.close();   conn   = null ;}
			} catch (SQLException ex){conn   = null;}
		}
        return count;
    }
    
    /**
     * Errors from the updates are logged and not thrown. A non-numeric key still throws
     * NumberFormatException before any SQL runs.
     */
    public void deleteHistory(String[] todeleteValues)
    {
    	if (todeleteValues.length == 0){
    		_logger.warning(_resourceFile.getMessageWithId("3015007"));
    		return;
    	}

    	// The first key opens every IN list, and the loop below appends the rest. Keys {"5","7"}
    	// produce "... IN  (?,?)" bound to 5 and 7 in each of the eight statements.
    	int obj_key = Integer.parseInt(todeleteValues[0]);
        SQLQueryParams deleteHistorySQL     = new SQLQueryParams(DELETE_HISTORY + " (?");
        deleteHistorySQL.insert(new Integer(obj_key));
        SQLQueryParams deleteHistoryInfoSQL = new SQLQueryParams(DELETE_HISTORY_INFO + " (?");
        deleteHistoryInfoSQL.insert(new Integer(obj_key));
        SQLQueryParams deleteJobStatisticsSQL   = new SQLQueryParams(JOB_STATISTICS_INFO + "(?");
        deleteJobStatisticsSQL.insert(new Integer(obj_key));
        SQLQueryParams deleteAuditInfo = new SQLQueryParams(DELETE_AUDIT_INFO + "(?");
        deleteAuditInfo.insert(new Integer(obj_key));
        SQLQueryParams deleteAudit = new SQLQueryParams(DELETE_AUDIT + "(?");
        deleteAudit.insert(new Integer(obj_key));
        SQLQueryParams deleteQdstats = new SQLQueryParams(DELETE_QD_STATS + "(?");
        deleteQdstats.insert(new Integer(obj_key));
        SQLQueryParams deleteQdrow = new SQLQueryParams(DELETE_QD_ROW + "(?");
        deleteQdrow.insert(new Integer(obj_key));
        SQLQueryParams deleteQdrowdata = new SQLQueryParams(DELETE_QD_ROW_DATA + "(?");
        deleteQdrowdata.insert(new Integer(obj_key));


        for (int i = 1; i < todeleteValues.length; i++){
        	obj_key = Integer.parseInt(todeleteValues[i]);
        	deleteHistorySQL.appendQuery(",?");
        	deleteHistorySQL.insert(new Integer(obj_key));
        	deleteHistoryInfoSQL.appendQuery(",?");
        	deleteHistoryInfoSQL.insert(new Integer(obj_key));
        	deleteJobStatisticsSQL.appendQuery(",?");
        	deleteJobStatisticsSQL.insert(new Integer(obj_key));
        	deleteAuditInfo.appendQuery(",?");
        	deleteAuditInfo.insert(new Integer(obj_key));
        	deleteAudit.appendQuery(",?");
        	deleteAudit.insert(new Integer(obj_key));
        	deleteQdstats.appendQuery(",?");
        	deleteQdstats.insert(new Integer(obj_key));
        	deleteQdrow.appendQuery(",?");
        	deleteQdrow.insert(new Integer(obj_key));
        	deleteQdrowdata.appendQuery(",?");
        	deleteQdrowdata.insert(new Integer(obj_key));
        }

        deleteHistorySQL.appendQuery(")");
        deleteHistoryInfoSQL.appendQuery(")");
        deleteJobStatisticsSQL.appendQuery(")");
        // Two parentheses are needed: one closes the key list and one closes the AL_AUDIT subquery
        // opened in DELETE_AUDIT_INFO.
        deleteAuditInfo.appendQuery("))");
        deleteAudit.appendQuery(")");
        deleteQdstats.appendQuery(")");
        deleteQdrow.appendQuery(")");
        deleteQdrowdata.appendQuery(")");
        try {
            // Delete history rows and their dependent rows, then orphaned QD rows
            executeUpdate(new SQLQueryParams[] {
                           deleteHistorySQL, deleteHistoryInfoSQL, deleteJobStatisticsSQL,
                           deleteAuditInfo, deleteAudit, deleteQdstats,
                           deleteQdrow, deleteQdrowdata,
                           new SQLQueryParams(DELETE_QD_VRULE),
                           new SQLQueryParams(DELETE_QD_VRULE_OFLOW),
                           new SQLQueryParams(DELETE_QD_COLINFO)
                          });
            // Report statistics deletes run as a second executeUpdate call, after the history,
            // audit and QD deletes.
            executeUpdate(getReportStatsDeleteSQL(todeleteValues));
        } catch(ActaException e){
            _logger.severe(_resourceFile.getMessageWithId("3015019", e.getLocalizedMessage()));
        }
    }

    /**
     * value is bound before the keys because its placeholder comes first in the statement. Empty
     * key arrays and invalid column names are logged and ignored without running any SQL.
     */
    public void update(String columnName, int value, String[] objectkeys)
    {
    	if (objectkeys.length == 0){
    		_logger.warning(_resourceFile.getMessageWithId("3015009"));
    		return;
    	}
    	// columnName is concatenated into the SQL text rather than bound, so it is checked against
    	// the identifier pattern first.
    	if (!isColumnName(columnName)){
    		_logger.severe("Invalid column name for AL_HISTORY update: " + columnName);
    		return;
    	}

		String obj_key = objectkeys[0];
		SQLQueryParams updateSQL     = new SQLQueryParams("Update AL_HISTORY SET " + columnName + " = ? where OBJECT_KEY in (?");
		updateSQL.insert(new Integer(value));
		updateSQL.insert(new Integer(Integer.parseInt(obj_key)));
		for (int i = 1; i < objectkeys.length; i++){
			obj_key = objectkeys[i];
			updateSQL.appendQuery(", ?");
			updateSQL.insert(new Integer(Integer.parseInt(obj_key)));
		}
		updateSQL.appendQuery(")");
        try {
            executeUpdate(updateSQL);
        } catch(ActaException e){
            _logger.severe(e.getLocalizedMessage());
        }
    }

    private static boolean isColumnName(String name)
    {
        // Accepts a letter or underscore followed by letters, digits, '_', '$' or '#'. "STATUS"
        // passes, while "STATUS=1" and "A B" fail.
        return name != null && name.matches("[A-Za-z_][A-Za-z0-9_$#]*");
    }

    /**
     * jobnames and jobservers are read at the same index as objectkeys, so each must be at least
     * as long as objectkeys.
     */
    public void cleanup(String[] objectkeys, String[] jobnames, String[] jobservers)
    {
    	if (objectkeys.length == 0){
    		_logger.warning(_resourceFile.getMessageWithId("3015009"));
    		return;
    	}

    	String obj_key = objectkeys[0];
    	// Marks each listed execution as status 'E' with HAS_ERROR set to 1.
    	SQLQueryParams updateSQL     = new SQLQueryParams("Update AL_HISTORY SET STATUS='E', HAS_ERROR=1 where OBJECT_KEY in (?");
    	updateSQL.insert(new Integer(Integer.parseInt(obj_key)));
        for (int i = 1; i < objectkeys.length; i++){
            obj_key = objectkeys[i];
            updateSQL.appendQuery(", ?");
            updateSQL.insert(new Integer(Integer.parseInt(obj_key)));
        }
        updateSQL.appendQuery(" )");

        try {
            executeUpdate(updateSQL);
        } catch(ActaException e){
            _logger.severe(e.getLocalizedMessage());
        }

        // One info message per key is logged even if the update above failed.
        for (int i = 0; i < objectkeys.length; i++){
        	String object_key = objectkeys[i];
        	String job_name = jobnames[i];
        	String job_server = jobservers[i];
        	_logger.info(_resourceFile.getMessageWithId("3015032", object_key, job_name, job_server));
        }
    }

    /**
     * Returns -1 when no history info row has that trace log name; otherwise it parses the first
     * value found.
     */
    public int getHistoryKeyByTraceLogFileName(String filename)
    {
        SQLQueryParams sql = new SQLQueryParams(SQL_HISTORY_KEY_BY_TRACELOGNAME + " AND VALUE = ? ");
        sql.insert(filename, false);
        Collection keyValues = executeQueryAndFetchValue(sql, "OBJECT_KEY");
        Object objectkeys[] = keyValues.toArray();
        if (objectkeys == null || objectkeys.length == 0){
            return -1;
        }

        // The fetched values are cast to String, so a value of another type throws
        // ClassCastException.
        String objectkey = (String)objectkeys[0];
        return Integer.parseInt(objectkey);
    }

    /**
     * Builds, and does not run, the report deletes for the given history keys. It runs a lookup
     * query right away to learn which report tables to clear.
     */
    private ArrayList<SQLQueryParams> getReportStatsDeleteSQL(String[] todeleteValues) {
    ArrayList<SQLQueryParams> rptStatsDeleteSql = new ArrayList<SQLQueryParams>(); // To delete rows from Report table
    
    final String COMMA_SEPARATOR = ", ";
    final String REPORT_TABLENAME = "TABLENAME";
    
    SQLQueryParams sql_query = new SQLQueryParams("SELECT TABLENAME FROM REPORT_STATSTABLENAME WHERE STATSID IN (SELECT DISTINCT STATSID FROM REPORT_STATSINFO WHERE OBJECT_KEY IN (");
    
    // Add the object values into the argumented String and to Query DataObject
    String args_str = new String();
    // no comma separator after the last placeholder
    final int numObjectKeys = todeleteValues.length-1;
    
    // Builds the placeholder list once for reuse in every statement. Three keys give "?, ?, ?",
    // with no separator after the last.
    for(int idx = 0; idx <= numObjectKeys; idx++) {
    	args_str += "?" ;
    	sql_query.insert(new Integer(Integer.parseInt(todeleteValues[idx])));
    	if(idx!=numObjectKeys)
    		args_str += COMMA_SEPARATOR;
    }
    sql_query.appendQuery(args_str + "))") ;
    
    // The same bound key values are reused for each DELETE, since they all share the placeholder
    // list args_str.
    Object[] objectKeysToDelete = sql_query.getAllParams();

	// Execute the query to get the list of tables which are logged with the given historyKeys
    if(objectKeysToDelete.length > 0) {
	    Collection tableNameList = executeQueryAndFetchValue(sql_query, REPORT_TABLENAME);
	   
	    // Delete the report table rows pertaining to the list of historyKeys
	    if(!tableNameList.isEmpty())
	    {
	    	Iterator listItr = tableNameList.iterator();
	    	while (listItr.hasNext()) {
	            String tableName = (String)listItr.next();
	            // The table name comes from REPORT_STATSTABLENAME rows and is concatenated into
	            // the statement text.
	            SQLQueryParams sql_del_table = new SQLQueryParams("DELETE FROM " + tableName + " WHERE OBJECT_KEY IN ( " + args_str + ")") ;
	            sql_del_table.insertAll(objectKeysToDelete);
	            rptStatsDeleteSql.add(sql_del_table);
	    	}
	        tableNameList.clear();
	    }    		
    
    // Remove the corresponding rows in REPORT_STATSINFO Table
    	SQLQueryParams sql_del_table = new SQLQueryParams("DELETE FROM REPORT_STATSINFO WHERE OBJECT_KEY IN (" + args_str + ")") ;
        sql_del_table.insertAll(objectKeysToDelete);
        rptStatsDeleteSql.add(sql_del_table);
        
        // Remove the corresponding rows in STATS_UNIQUECOUNTER Table
        sql_del_table = new SQLQueryParams("DELETE FROM STATS_UNIQUECOUNTER WHERE OBJECT_KEY IN (" + args_str + ")") ;
        sql_del_table.insertAll(objectKeysToDelete);
        rptStatsDeleteSql.add(sql_del_table);
    }
    return rptStatsDeleteSql;
    }
    
    /**
     * Static, so it works on any history array. deletedList receives the OBJECT_KEY of each
     * execution whose trace, error and monitor logs were all purged.
     */
    public static void deleteLogHistory(ALHistory[] historyArray, ArrayList<String> deletedList, long currDate, int jobMaxExecutionTime) throws ActaException {
		
		// The parsers are created on each call and not shared.
		SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
		SimpleDateFormat isoDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		DateFormat localeDateTimeFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.getDefault());
		
		Date start = null;
		long startTimeMilli = 0;
		// The cast to long comes before the multiplication so the result cannot overflow int. For
		// example, 25 days is 2,160,000,000 ms, which is above the int maximum of 2,147,483,647,
		// while 2 days is 172,800,000 ms.
		long jobMaxExecutionTimeMilli = (long)jobMaxExecutionTime*24*60*60*1000;
		// Job servers that failed once are skipped for all later rows in this call, without
		// another connection attempt.
		ArrayList<String> invalidJSList = new ArrayList<String>();
		
		for (int i = 0; i < historyArray.length; i++) {
			ActaJobServerInterface ac;
			String jobServer = historyArray[i].getJobServer();
			// Rows with no job server are skipped entirely.
			if (jobServer != null && jobServer.length() != 0 && !invalidJSList.contains(jobServer)) {
				String startTime = historyArray[i].getStartTime();
				String endTime = historyArray[i].getEndTime(); 
				// Only executions with a start time but no end time are age-checked. Finished
				// rows, and rows with a null start time, go straight to purging.
				if (startTime != null && (endTime == null || endTime.length() == 0)) {
					try {
						// A '-' after the first character selects the ISO form. Otherwise the
						// dotted form is tried, and if that fails, the default locale's medium
						// date-time form.
						if( startTime.indexOf("-") > 0 ) {
							// Check for startTime at "yyyy-MM-dd HH:mm:ss" format  
							start = new Date(isoDateTimeFormat.parse(startTime).getTime());
						} else {
							// Check for startTime in "yyyy.MM.dd HH:mm:ss" format
							try {
								start = new Date(dateTimeFormat.parse(startTime).getTime());
							} catch(Exception ex) {
								// Check for startTime in the default locale's medium date-time format
								start = new Date(localeDateTimeFormat.parse(startTime).getTime());
							}
						}
						startTimeMilli = start.getTime();
						// Executions younger than the limit are kept, and any row whose start time
						// cannot be parsed is also kept.
						if ((currDate - startTimeMilli) < jobMaxExecutionTimeMilli)
							continue;
					} catch (Exception e) {
						continue;
					}
				}
				String logTraceFile = historyArray[i].getTraceLogFileName();
				String logErrorFile = historyArray[i].getErrorLogFileName();
				String logMonitorFile = historyArray[i].getMonitorLogFileName();
				// Any ActaException from the certificate lookup is not caught here and leaves the
				// method.
				String certs = ALCerts.getJobServerCerts(historyArray[i].getActaRepository(), jobServer, null, null);
				try{
					ac = new ActaJobServerInterface(jobServer,certs);
					ac.purgeLog(logTraceFile);
					ac.purgeLog(logErrorFile);
					ac.purgeLog(logMonitorFile);
				} catch (ActaException ex) {
					// A failure in any of the three purges marks the server invalid, and this row
					// is not reported as deleted.
					invalidJSList.add(jobServer);
					continue;
				}
				deletedList.add(historyArray[i].get("OBJECT_KEY"));
			}
		}
	}
/**
 * Types 0 and 9 get the query wrapped twice by SQLQueryParams.wrapQuery, the second time with an
 * extra argument of 2. Other types get the plain text, which has four binds.
 */
public static String getHistoryKeyQuery (int dbtype ){
	if (dbtype == 0 || dbtype == 9)
		return SQLQueryParams.wrapQuery(SQLQueryParams.wrapQuery(HISTORY_KEY_QUERY, dbtype), dbtype, 2);
	else
		return HISTORY_KEY_QUERY;

}
/**
 * Types 0 and 9 get a single wrap, and other types get the plain three-bind query that matches a
 * null profile.
 */
public static String getHistoryKeyNoProfileQuery (int dbtype ){
	if (dbtype == 0 || dbtype == 9)
		return SQLQueryParams.wrapQuery(HISTORY_KEY_NULL_PROFILE_QUERY, dbtype);
	else
		return HISTORY_KEY_NULL_PROFILE_QUERY;

}
}
