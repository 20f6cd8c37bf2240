package com.teldania.repo;

import com.teldania.util.ActaException;
import com.teldania.util.SQLQueryParams;

import java.util.LinkedList;

/**
 * 
 * Contains export information for work flows.
 * 
 */
public class ALExportWFs extends ALRepoObject
{
    /**
     * These are the same nine columns as the project export, here filled from the label and export
     * joins.
     */
    protected static final String _allColumns = "A.OBJECT_KEY, A.NAME, A.GUID, A.VERSION, A.CHECKIN_DT, A.COMMENTS, B.LABEL, B.LABEL_DT, D.EXPORT_DT";
    
    public static final String getQuery()
    {
        return getQuery(_allColumns);
    }

    protected static String getQuery(String columnNames)
    {
        
        // Outer joins keep work flows that have no label or export, with those columns NULL. A
        // work flow with several matching labels or export records yields one row per match.
        String SQL_JOBS = " SELECT   " + columnNames +
                          " FROM AL_LANG A left outer join AL_LABEL B ON (A.NORMNAME = B.NORMNAME AND A.OBJECT_TYPE = B.OBJECT_TYPE AND A.VERSION = B.VERSION) " +
                          " left outer join AL_EXPORT_DETAILS C ON (C.OBJECT_KEY = A.OBJECT_KEY AND C.OBJECT_TYPE = A.OBJECT_TYPE) " +
                          " left outer join AL_EXPORTS D ON (D.EXPORT_KEY = C.EXPORT_KEY) " +
                          " WHERE A.OBJECT_TYPE = 0 AND A.TYPE = 1 ";
         
        return SQL_JOBS;
    }
    
    
    private String _whereClause;
    
    /**
     * Constructor
     * 
     * @param repository the repository to use
     * @param groupByColumn the column to group by
     */
    public ALExportWFs(ActaRepository repository, int groupByColumn) {
        // Chaining with an empty filter keeps _whereClause non-null on this path.
        this(repository, "");
        setGroupByColumn(groupByColumn);
    }

    /**
     * Constructor
     * 
     * @param repository the repository
     * @param where the where clause
     */
    public ALExportWFs(ActaRepository repository, String where) {
        super(repository);
        _whereClause = where;
    }

    /**
     * Creates a new export work flows object.
     */
    protected ALRepoObject createNewObject(ActaRepository repository, ActaDataSet ds) {
        // The data set is not used, and the new object starts with no filter.
        return new ALExportWFs( repository, "" );
    }
    
    /**
     * Gets all Exported WorkFlows.
     * 
     * @return a list of WorkFlows.
     * 
     * @throws ActaException if the query fails.
     */
    public ALWF[] getWFs() throws ActaException
    {
        return getWFs("");
    }
    
    /**
     * Constructs a query from only the specified columns.
     * 
     * @param columnNames a set of column names
     *
     * @return a constructed query.
     */
    protected static String getQuery(String[] columnNames)
    {
        StringBuffer columns = new StringBuffer(64);
        for (int i = 0; i < columnNames.length; i++)
        {
            if (i != 0)
            {
                columns.append(", ");
            }
            columns.append(columnNames[i]);
        }
        
        return getQuery(columns.toString());
        
    }
    
    /**
     * Gets all exported WorkFlows that match the specified where clause.
     * 
     * @param whereClause the where clause (optional)
     * 
     * @return a list of workflows.
     * 
     * @throws ActaException if the query fails.
     */
    public ALWF[] getWFs(String whereClause) throws ActaException
    {
        // The constructor filter comes before the caller's filter, and each is ANDed only when
        // non-empty. A null filter fails on length().
        SQLQueryParams execSQL = new SQLQueryParams(getQuery());
        
        if (_whereClause.length() > 0)
        {
            execSQL.appendQuery(" AND " + _whereClause);
        }
        
        if (whereClause.length() > 0)
        {
            execSQL.appendQuery(" AND " + whereClause);
        }
        
        // Must stay after the filters. Within a name, the newest version comes first, then the
        // newest label date.
        execSQL.appendQuery(" ORDER BY A.NAME, A.VERSION DESC, B.LABEL_DT DESC");
        
        LinkedList result = this.executeQuery(execSQL, new ALWF(getActaRepository()));

        return (ALWF[]) result.toArray(new ALWF[0]);
        
    }
    
}
