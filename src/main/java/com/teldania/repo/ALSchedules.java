package com.teldania.repo;

import com.teldania.util.ActaException;
import com.teldania.util.SQLQueryParams;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * This class represents group of extract schedules stored in &ALARIC; repository.
 */
public class ALSchedules extends ALRepoObject {
    /**
     * Joins each schedule to its job's AL_LANG row by GUID. DISTINCT drops duplicate rows from
     * that join. The text ends inside a WHERE clause, so callers can only append conditions
     * starting with " AND ".
     */
    private static final String SQL_SCHEDULE = " Select distinct AL_SCHED_INFO.OBJECT_KEY," //$NON-NLS-1$
            + "AL_SCHED_INFO.SCHED_NAME, AL_SCHED_INFO.JOB_GUID, AL_LANG.NAME, AL_SCHED_INFO.START_TIME,  JOB_COMMAND," //$NON-NLS-1$
            + "AL_SCHED_INFO.MACHINE_NAME, AT_ID, ACTIVE, RECURRENCE_TYPE," //$NON-NLS-1$
            + "RECURRENCE_PATTERN,  HOST_NAME, PORT, SCHEDULED_IN, HOUR_BEGIN, HOUR_END, INTERVAL, USES_PARAMFILE from AL_SCHED_INFO , AL_LANG " + //$NON-NLS-1$
            "  where AL_LANG.OBJECT_TYPE = 0 AND AL_LANG.GUID = AL_SCHED_INFO.JOB_GUID "; //$NON-NLS-1$

    /**
     * Keep this identical to SQL_SCHEDULE except for the interval column, because getQuery returns
     * one or the other depending on repository type.
     */
    private static final String SQL_SCHEDULE_MYSQL = " Select distinct AL_SCHED_INFO.OBJECT_KEY," //$NON-NLS-1$
            + "AL_SCHED_INFO.SCHED_NAME, AL_SCHED_INFO.JOB_GUID, AL_LANG.NAME, AL_SCHED_INFO.START_TIME,  JOB_COMMAND," //$NON-NLS-1$
            + "AL_SCHED_INFO.MACHINE_NAME, AT_ID, ACTIVE, RECURRENCE_TYPE," //$NON-NLS-1$
            + "RECURRENCE_PATTERN,  HOST_NAME, PORT, SCHEDULED_IN, HOUR_BEGIN, HOUR_END, DI_INTERVAL, USES_PARAMFILE from AL_SCHED_INFO , AL_LANG " + //$NON-NLS-1$
            "  where AL_LANG.OBJECT_TYPE = 0 AND AL_LANG.GUID = AL_SCHED_INFO.JOB_GUID "; //$NON-NLS-1$

    /**
     * SQL query string to delete schedules from the repository.
     */
    public static final String DELETE_SCHEDULES = " delete from AL_SCHED_INFO WHERE OBJECT_KEY IN  "; //$NON-NLS-1$

     /**
     * SQL query string to delete schedules attributes in the repository.
     */
    public static final String DELETE_SCHEDULES_ATTRIB = " delete from AL_OBJECT_ATTR WHERE (OBJECT_TYPE=107 OR OBJECT_TYPE=109) AND OBJECT_ID IN  "; //$NON-NLS-1$

    /**
     * An optional filter fixed at construction and ANDed into every getSchedules call. Null or
     * empty means no extra condition.
     */
    private SQLQueryParams _whereClause;

    /**
     * Constructs an object which contains and processes all schedules.
     */
    public ALSchedules(ActaRepository repository) {
        this(repository, (SQLQueryParams) null);
    }

    /**
     * Constructs an object which contains and processes schedules matching condition set.
     */
    public ALSchedules(ActaRepository repository, SQLQueryParams whereClause) {
        super(repository);
        _whereClause = whereClause;
    }

    /**
     * Method implemented for interface
     */
    @Override
    protected ALRepoObject createNewObject(ActaRepository repository, ActaDataSet ds) {
        // The new instance ignores ds and carries no filter, even if this one has one.
        return new ALSchedules(repository);
    }

    /**
     * Returns array containing all schedules found in repository.
     */
    public ALSchedule[] getSchedules() throws ActaException {
        // The constructor filter still applies, so this returns every schedule only when the
        // object was built without one.
        return getSchedules((SQLQueryParams) null);
    }

    /**
     * Extracts schedules corresponding to given guid value.
     * @param guid Guid value of the schedule
     */
    public ALSchedule[] getScheduleForGUID(String guid) throws ActaException {
        // A null guid falls back to the unfiltered-by-guid list instead of matching nothing.
        if (guid == null) {
            return getSchedules();
        }
        SQLQueryParams query = new SQLQueryParams("JOB_GUID = ? "); //$NON-NLS-1$
        query.insert(guid, false);

        return getSchedules(query);
    }

    /**
     * Builds a fresh SQLQueryParams on each call, so the conditions appended in getSchedules never
     * build up across calls.
     */
    private SQLQueryParams getQuery() {
        int repoType = getActaRepository().getRepositoryDbType();

        SQLQueryParams query = new SQLQueryParams(SQL_SCHEDULE);

        // MySQL repositories use DI_INTERVAL instead of INTERVAL
        if (repoType == 6) {
            query = new SQLQueryParams(SQL_SCHEDULE_MYSQL);
        }
        return query;
    }

    /**
     * Returns schedules in this collection which match condition set.
     */
    public ALSchedule[] getSchedules(SQLQueryParams whereClause) throws ActaException {
        SQLQueryParams execSql = getQuery();
        // Both filters go after the base WHERE. For example, base + " AND " + ctor + " AND " +
        // arg.
        if (_whereClause != null && _whereClause.hasQuery()) {
            execSql.appendQuery(" AND "); //$NON-NLS-1$
            execSql.appendQuery(_whereClause);
        }
        if (whereClause != null && whereClause.hasQuery()) {
            execSql.appendQuery(" AND "); //$NON-NLS-1$
            execSql.appendQuery(whereClause);
        }

        LinkedList scheduleList = executeQuery(execSql, new ALSchedule(getActaRepository()));
        // No matching rows gives an empty array, not null.
        ALSchedule[] results = (ALSchedule[]) scheduleList.toArray(new ALSchedule[0]);
        for (ALSchedule schedule : results) {
            schedule.setJobCommandParameters();
        }

        return results;
    }
	
    /**
     * delete the schedules in the given array values
     */
    public void deleteSchedules(String[] todeleteValues) throws ActaException {
        SQLQueryParams schedule_IDS; 
        String schedule_id = null;

        // An empty input runs no SQL, which avoids an "IN ( )" clause. Only AL_SCHED_INFO rows are
        // deleted here, not AL_OBJECT_ATTR rows. A null array throws before anything runs.
        if (todeleteValues.length == 0) {
            _logger.warning(_resourceFile.getMessageWithId("3015020"));
        } else {
            schedule_id = todeleteValues[0];
            // Two ids produce "... IN  (?,? )", with one placeholder per element in input order.
            schedule_IDS = new SQLQueryParams(DELETE_SCHEDULES + " (?"); //$NON-NLS-1$ 
            schedule_IDS.insert(schedule_id);

            for (int i = 1; i < todeleteValues.length; i++) {
                schedule_id = todeleteValues[i];
                schedule_IDS.appendQuery(",?"); //$NON-NLS-1$
                schedule_IDS.insert(schedule_id);

            }
            schedule_IDS.appendQuery(" )"); //$NON-NLS-1$
            executeUpdate(schedule_IDS);
        }
    }

    /**
     * delete the schedules in the given Collection values
     */
    public void deleteSchedules(Collection scheduleIds) throws ActaException {
        Iterator it = scheduleIds.iterator();
        SQLQueryParams schedule_IDS;
        SQLQueryParams schedule_Attrs;
        String schedule_id = null;

        if (!it.hasNext()) {
            _logger.warning(_resourceFile.getMessageWithId("3015020"));
        } else {
            // Each element's toString must parse as an int. Otherwise NumberFormatException is
            // thrown before any statement runs.
            schedule_id = it.next().toString();

            schedule_IDS = new SQLQueryParams(DELETE_SCHEDULES + "(?"); //$NON-NLS-1$ 
            schedule_IDS.insert(Integer.valueOf(Integer.parseInt(schedule_id)));
            schedule_Attrs = new SQLQueryParams(DELETE_SCHEDULES_ATTRIB + " (?"); //$NON-NLS-1$ 
            schedule_Attrs.insert(Integer.valueOf(Integer.parseInt(schedule_id)));

            while (it.hasNext()) {
                schedule_id = it.next().toString();

                schedule_IDS.appendQuery(", ?"); //$NON-NLS-1$
                schedule_IDS.insert(Integer.valueOf(Integer.parseInt(schedule_id)));

                schedule_Attrs.appendQuery(", ?"); //$NON-NLS-1$
                schedule_Attrs.insert(Integer.valueOf(Integer.parseInt(schedule_id)));
            }
            schedule_IDS.appendQuery(" ) "); //$NON-NLS-1$
            schedule_Attrs.appendQuery(" ) "); //$NON-NLS-1$
            // Both deletes are built from the same ids in the same order and are passed in a
            // single executeUpdate call.
            executeUpdate(new SQLQueryParams[] { schedule_IDS, schedule_Attrs });
        }
    }
}
