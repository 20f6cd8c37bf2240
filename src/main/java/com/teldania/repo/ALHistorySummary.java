package com.teldania.repo;

import com.teldania.util.ActaException;
import com.teldania.util.SQLQueryParams;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Class to calculate the history summary counts
 *
 *
 */
public class ALHistorySummary extends ALRepoObject {
    /**
     * These aliases must match the names in SQL_HISTORY_SUMMARY, because createNewObject reads
     * each result row by them.
     */
    private final static String JOBS_COUNT = "JOBS_COUNT";

    private final static String IGNORED_ERRORS = "IGNORED_ERRORS";

    private final static String JOBS_RUNNING = "JOBS_RUNNING";

    private final static String HAS_ERROR = "HAS_ERROR";

    private static final int DEFAULT_COUNT = 0;

    /**
     * Select HAS_ERROR, count(HAS_ERROR) AS JOBS_COUNT , sum(IGNORE_ERROR) AS IGNORED_ERRORS , (count(HAS_ERROR) -count(END_TIME)) AS JOBS_RUNNING from AL_HISTORY H1 where TYPE
     * = 'BATCH_TYPE' AND SERVICE NOT IN ('CD_JOB_d0cafae2','di_job_al_mach_info') AND (IGNORE_ERROR =0)
     */
    private final static String SQL_HISTORY_SUMMARY = " Select HAS_ERROR, count(HAS_ERROR) AS " + JOBS_COUNT + " , " + " sum(IGNORE_ERROR) AS " + IGNORED_ERRORS + " , "
            + " (count(HAS_ERROR) -count(END_TIME)) AS " + JOBS_RUNNING + " from AL_HISTORY H1 where TYPE = 'BATCH_TYPE'" + " AND SERVICE NOT IN ('CD_JOB_d0cafae2','di_job_al_mach_info')" + " AND (IGNORE_ERROR =0) ";

    /**
     * Grouping gives one row per distinct HAS_ERROR value. Every row is folded into the totals by
     * createNewObject.
     */
    private final static String SQL_GROUP_BY = " group by HAS_ERROR ";

    /**
     * This is the HAS_ERROR value that ALHistory also treats as "finished with warnings".
     */
    private final static int ERROR_WARNING = -1;

    private long _warnings;

    private long _errors;

    private long _runningJobs;

    private long _totalJobs;

    /**
     * The condition is appended after " AND ". Its "?" placeholders are bound from _bindObjects in
     * list order.
     */
    private String _whereClause = "";

    //To set parameters for where clause of SQL Statement
    protected ArrayList _bindObjects = new ArrayList();


    public ALHistorySummary(ActaRepository actaRepository) throws ActaException {
        // An empty clause adds no filter beyond the fixed type, service and IGNORE_ERROR
        // conditions.
        this(actaRepository, "");
    }

    /**
     * Calculate History Summary for LAST RUN based on passed value start, calculates for each service the total number of jobs
     * for last run.
     *
     * @param start will indicate the nature of summary calculation
     */
    public ALHistorySummary(ActaRepository actaRepository, int start) throws ActaException {
        // start value passed is 2 then Jobs Summary For Last Run of Each Service will be Calculated
        this(actaRepository, (start == 2) ? " START_TIME = (select max(START_TIME) from ALVW_HISTORY where SERVICE = H1.SERVICE) " : "");
    }


    /**
     * Return number of Errors.
     *
     * @return a <code>long</code> value
     */
    public long getErrors() {
        return _errors;
    }

    /**
     * Return number of "Failed with warnings"
     *
     * @return a <code>long</code> value
     */
    public long getWarnings() {
        return _warnings;
    }

    /**
     * Return Total number of Jobs.
     *
     * @return a <code>long</code> value
     */
    public long getTotalJobs() {
        return _totalJobs;
    }

    /**
     * Return number of Running Jobs.
     *
     * @return a <code>long</code> value
     */
    public long getRunningJobs() {
        return _runningJobs;
    }


    /**
     * SQL BETWEEN includes both ends. Both dates must be non-null, and the start is added first
     * because its placeholder comes first.
     */
    public ALHistorySummary(ActaRepository actaRepository, Date startTime, Date endTime) throws ActaException {
        super(actaRepository);
        _whereClause = ALHistory.START_TIME + " BETWEEN ? AND ? ";
        _bindObjects.add(new Timestamp(startTime.getTime()));
        _bindObjects.add(new Timestamp(endTime.getTime()));
        init();
    }

    public ALHistorySummary(ActaRepository actaRepository, String whereClause) throws ActaException {
        super(actaRepository);
        _whereClause = whereClause;
        init();
    }


    /**
     * Totals are zeroed before the query, so a repeat call recomputes them rather than adding to
     * the old counts.
     */
    protected void init() throws ActaException {
        _warnings = 0;
        _errors = 0;
        _runningJobs = 0;
        _totalJobs = 0;
        executeHistorySummary();
    }

    /**
     * Accumulates into this instance instead of building a new object, and returns this, so every
     * list entry is the same summary.
     */
    protected ALRepoObject createNewObject(ActaRepository actaRepository, ActaDataSet ds) throws ActaException {
        long jobsCount = getIntValueSafe(ds.get(JOBS_COUNT), DEFAULT_COUNT);
        // JOBS_RUNNING is count(HAS_ERROR) minus count(END_TIME), so rows without an END_TIME
        // count as running.
        _runningJobs += getIntValueSafe(ds.get(JOBS_RUNNING), DEFAULT_COUNT);
        _totalJobs += jobsCount;

        // HAS_ERROR of 0 adds to the total only. A row with HAS_ERROR -1 and JOBS_COUNT 5 adds 5
        // to warnings.
        int errorType = getIntValueSafe(ds.get(HAS_ERROR), DEFAULT_COUNT);
        if (errorType == ERROR_WARNING) {
            // The fixed filter keeps only IGNORE_ERROR = 0 rows, so IGNORED_ERRORS sums to 0 here
            // and the subtraction removes nothing.
            _warnings += jobsCount - getIntValueSafe(ds.get(IGNORED_ERRORS), DEFAULT_COUNT);
        } else if (errorType > 0) {
            _errors += jobsCount - getIntValueSafe(ds.get(IGNORED_ERRORS), DEFAULT_COUNT);
        }
        return this;
    }


    /**
     * To calculate the History Summary : Number of Errors, Warnings , Running Jobs, Total Jobs.
     */
    protected void executeHistorySummary() throws ActaException {
        SQLQueryParams sqlStatement = new SQLQueryParams(SQL_HISTORY_SUMMARY);
        // Bind objects are added only together with their clause. Their order must follow the "?"
        // order in _whereClause.
        if (_whereClause != null && _whereClause.length() > 0) {
            sqlStatement.appendQuery(" AND " + _whereClause);
            for (int iCounter = 0; iCounter < _bindObjects.size(); iCounter++) {
                sqlStatement.insert(_bindObjects.get(iCounter));
            }
        }
        // GROUP BY has to come after every WHERE condition, so it is appended last.
        sqlStatement.appendQuery(SQL_GROUP_BY);


        /*Now execute the complete sql Statement */
        _warnings = 0;
        _errors = 0;
        _runningJobs = 0;
        _totalJobs = 0;

        List output = executeQuery(sqlStatement, this);
        // The list only holds references to this. The results already live in the counters.
        output.clear();
    }


}
