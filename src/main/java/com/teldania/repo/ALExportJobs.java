/*
 * Builds and runs a query for job definitions from AL_LANG, joined to their labels and export
 * records, and returns each row as an ALJob. getQuery supplies the base SELECT, and getJobs
 * appends the stored and per-call filters, each with AND, then the ordering.
 */
package com.teldania.repo;

import com.teldania.util.ActaException;
import com.teldania.util.SQLQueryParams;

import java.util.LinkedList;

public class ALExportJobs extends ALRepoObject
{

    protected static final String _allColumns = "A.OBJECT_KEY, A.NAME, A.GUID, A.VERSION, A.CHECKIN_DT, A.COMMENTS, B.LABEL, B.LABEL_DT, D.EXPORT_DT";

    public static final String getQuery()
    {
        return getQuery(_allColumns);
    }

    protected static String getQuery(String columnNames)
    {

        String SQL_JOBS = " SELECT   " + columnNames +
        " FROM AL_LANG A left outer join AL_LABEL B ON (A.NORMNAME = B.NORMNAME AND A.OBJECT_TYPE = B.OBJECT_TYPE AND A.VERSION = B.VERSION) " +
        " left outer join AL_EXPORT_DETAILS C ON (C.OBJECT_KEY = A.OBJECT_KEY AND C.OBJECT_TYPE = A.OBJECT_TYPE) " +
        " left outer join AL_EXPORTS D ON (D.EXPORT_KEY = C.EXPORT_KEY) " +
        " WHERE A.OBJECT_TYPE = 0 AND (A.TYPE = 0 OR A.TYPE = 2) AND A.NAME != 'CD_JOB_d0cafae2' AND A.NAME != 'di_job_al_mach_info' ";

        return SQL_JOBS;
    }
    /**
     * Starts with an empty stored filter, so only the grouping column is set.
     */
    public ALExportJobs(ActaRepository repository, int groupByColumn)
    {
        this(repository, "");
        setGroupByColumn(groupByColumn);
    }

    public ALExportJobs(ActaRepository repository, String where)
    {
        super(repository);
        _whereClause = where;
    }

    protected ALRepoObject createNewObject(ActaRepository repository, ActaDataSet ds)
    {
        return new ALExportJobs(repository, "");
    }

    public ALJob[] getJobs() throws ActaException
    {
        return getJobs("");
    }

    /**
     * Joins the names with ", ", so {"A.NAME", "A.GUID"} selects "A.NAME, A.GUID".
     */
    protected static String getQuery(String[] columnNames)
    {
        StringBuffer columns = new StringBuffer(64);
        for(int i = 0; i < columnNames.length; i++)
        {
            if(i != 0)
                columns.append(", ");
            columns.append(columnNames[i]);
        }

        return getQuery(columns.toString());
    }

    /**
     * Both filters are added after the base WHERE with AND, so each must be a bare condition; rows
     * are ordered by name, then newest version and label date first.
     */
    public ALJob[] getJobs(String whereClause) throws ActaException
    {
        SQLQueryParams execSQL = new SQLQueryParams(getQuery());
        if(_whereClause.length() > 0)
            execSQL.appendQuery(" AND " + _whereClause);
        if(whereClause.length() > 0)
            execSQL.appendQuery(" AND " + whereClause);
        execSQL.appendQuery(" ORDER BY A.NAME, A.VERSION DESC, B.LABEL_DT DESC");
        LinkedList result = executeQuery(execSQL, new ALJob(getActaRepository(), null));
        return (ALJob[])result.toArray(new ALJob[0]);
    }

    private String _whereClause;



}
