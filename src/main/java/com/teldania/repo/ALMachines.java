/*
 * Queries AL_MACHINE_INFO and returns the rows as ALMachineInfo arrays: unfiltered, restricted by
 * caller text, or limited to job server rows by their RESERVED1 code. The adapter methods narrow
 * the job server filter further to RESERVED1 = '2' and delegate to getJobServerInfo. That method
 * runs the query through executeQuery with a prototype object.
 */
package com.teldania.repo;

import com.teldania.util.ActaException;
import com.teldania.util.SQLQueryParams;

import java.util.LinkedList;

public class ALMachines extends ALRepoObject {

    /**
     * This function constructs an object reference to the machine entries
     * represented in the repository.
     *
     * @param actaRepository
     */
    public ALMachines(ActaRepository actaRepository) {
        super(actaRepository);
    }
    /**
     * Ignores the data set and returns an empty ALMachines.
     */
    protected ALRepoObject createNewObject(ActaRepository actaRepository, ActaDataSet actaDS) {
        return new ALMachines(actaRepository);
    }

    private static final String SQL_MACHINE =
            "SELECT distinct * from AL_MACHINE_INFO ";

    public ALMachineInfo[] getMachineInfo() throws ActaException {
        return getMachineInfo("");
    }

    public ALMachineInfo[] getJobServerInfo() throws ActaException {
        return getJobServerInfo((SQLQueryParams) null);
    }

    public ALMachineInfo[] getAdapterJobServerInfo() throws ActaException {
    	return getJobServerInfo(new SQLQueryParams("RESERVED1 = '2'"));
    }
    
    public ALMachineInfo[] getAdapterJobServerInfo(SQLQueryParams where) throws ActaException {
    	SQLQueryParams whereClause = new SQLQueryParams(" RESERVED1 = '2' ");
    	if( where != null && where.hasQuery())
    	{
    		whereClause.appendQuery(" AND ");
    		whereClause.appendQuery(where);
    	}
    	return getJobServerInfo(whereClause);
    }

    public ALMachineInfo[] getJobServerInfo(SQLQueryParams whereClause) throws ActaException {
    	// Keeps rows whose RESERVED1 is NULL or any value other than '1', '3' and '5'; a non-empty
    	// caller clause is appended after AND.
    	SQLQueryParams execSql = new SQLQueryParams(SQL_MACHINE + " WHERE (RESERVED1 is NULL OR (RESERVED1 <> '1' AND RESERVED1 <> '3' AND RESERVED1 <> '5'))");
    	if( whereClause != null && whereClause.hasQuery())
    	{
    		execSql.appendQuery(" AND ");
    		execSql.appendQuery(whereClause);
    	}
    	LinkedList list = executeQuery(execSql, new ALJobServerInfo(getActaRepository()));

        return (ALMachineInfo[]) list.toArray(new ALMachineInfo[0]);
    }

    /**
     * Looks up the ALMachineInfo rows, restricted by the given where clause
     * when it is not empty.
     *
     * @return ALMachineInfo[]
     */
    public ALMachineInfo[] getMachineInfo(String whereClause) throws ActaException {
    	SQLQueryParams execSql = new SQLQueryParams(SQL_MACHINE);
    	// whereClause must not be null; an empty string returns every row, and any other text is
    	// appended after WHERE as given.
    	if( whereClause.length() > 0 )
    		execSql.appendQuery(" WHERE " + whereClause);
    	LinkedList list = executeQuery(execSql, new ALMachineInfo(getActaRepository()));

        return (ALMachineInfo[]) list.toArray(new ALMachineInfo[0]);
    }
}
