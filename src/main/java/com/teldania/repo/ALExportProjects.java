package com.teldania.repo;

import com.teldania.util.ActaException;
import com.teldania.util.SQLQueryParams;

import java.util.LinkedList;

/**
 * 
 * Contains export information for projects.
 * 
 */
public class ALExportProjects extends ALRepoObject
{
    /**
     * Projects have no label or export data, so NULL placeholders keep the same nine result
     * columns as the work flow export query.
     */
    protected static final String _allColumns = "A.OBJECT_KEY, A.NAME, A.GUID, A.VERSION, A.CHECKIN_DT, A.COMMENTS, NULL LABEL, NULL LABEL_DT, NULL EXPORT_DT";
    

    public static final String getQuery()
    {
        return getQuery(_allColumns);
    }
    
    protected static String getQuery(String columnNames)
    {
        
        // "WHERE 1 = 1" lets every filter be appended as " AND ..." without checking whether it is
        // the first condition.
        String SQL_JOBS = " SELECT   " + columnNames +
                          " FROM AL_PROJECTS A " +
                          " WHERE 1 = 1 ";
         
        return SQL_JOBS;
    }
    
    private String _whereClause;
    
    /**
     * Constructor
     * 
     * @param repository the repository to use
     * @param groupByColumn the column to group by
     */
    public ALExportProjects(ActaRepository repository, int groupByColumn) {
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
    public ALExportProjects(ActaRepository repository, String where) {
        super(repository);
        _whereClause = where;
    }

    /**
     * Creates a new export projects object.
     */
    protected ALRepoObject createNewObject(ActaRepository repository, ActaDataSet ds) {
        // The data set is not used, and the new object starts with no filter.
        return new ALExportProjects( repository, "" );
    }
    

    /**
     * Gets all projects.
     * 
     * @return a list of projects.
     * 
     * @throws ActaException if the query fails.
     */
    public ALProject[] getProjects() throws ActaException
    {
        return getProjects("");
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
        // Names are joined with ", ", so {"A.NAME", "A.GUID"} gives "A.NAME, A.GUID". An empty
        // array gives an empty column list.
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
     * Gets all projects that match the specified where clause.
     * 
     * @param whereClause the where clause (optional)
     * 
     * @return a list of projects.
     * 
     * @throws ActaException if the query fails.
     */
    public ALProject[] getProjects(String whereClause) throws ActaException
    {
        // This always selects _allColumns. The constructor filter comes before the caller's
        // filter, and each is ANDed only when non-empty. A null filter fails on length().
        SQLQueryParams execSQL = new SQLQueryParams(getQuery());
        
        if (_whereClause.length() > 0)
        {
            execSQL.appendQuery(" AND " + _whereClause);
        }
        
        if (whereClause.length() > 0)
        {
            execSQL.appendQuery(" AND " + whereClause);
        }
        
        // Must stay last, because conditions appended after ORDER BY would not be valid SQL.
        execSQL.appendQuery(" ORDER BY A.NAME, A.VERSION DESC");
        
        LinkedList result = this.executeQuery(execSQL, new ALProject(getActaRepository()));

        return (ALProject[]) result.toArray(new ALProject[0]);
        
    }
    
}
