/*
 * Fetches the variable and parameter rows of a job identified by GUID, using the latest version of
 * the job's AL_LANG object. A condition given at construction and an optional per-call condition
 * are both joined with AND onto the query. Rows come back as ALVarParam objects, ordered by parent
 * object and sequence number.
 */
package com.teldania.repo;

import com.teldania.util.ActaException;
import com.teldania.util.SQLQueryParams;

import java.util.LinkedList;

public class ALVarParams extends ALRepoObject
{
    public static final String GV_OPTION_PREFIX = "Job_GV_";

    String _whereClause;
    String _jobGuid;

    /**
     * Both placeholders take the job GUID: one selects the AL_LANG row with OBJECT_TYPE 0, and the
     * other finds that GUID's highest VERSION.
     */
    private static final String SQL_QUERY =
    "Select * "+
    "from AL_VARPARAM where PARENT_OBJID = "+
    "(Select OBJECT_KEY from AL_LANG where AL_LANG.OBJECT_TYPE =0 AND AL_LANG.GUID= ? AND VERSION = (select max(VERSION) from AL_LANG where AL_LANG.GUID = ?) ) ";


    protected ALVarParams(ActaRepository repository) {
        this(repository, "");
    }

    public ALVarParams(ActaRepository repository, String jobGUID) {
        this(repository,jobGUID,"");
    }

    public ALVarParams(ActaRepository repository, String jobGUID, String whereClause) {
        super(repository);
        _jobGuid = jobGUID;
        _whereClause = whereClause;
    }

    protected ALRepoObject createNewObject(ActaRepository repository, ActaDataSet ds)
    { return new ALVarParams(repository); }


    public ALVarParam[] getVariables() throws ActaException
    {
        return getVariables("");
    }
    
    public ALVarParam[] getGlobalVariables() throws ActaException
    {
        return getGlobalVariables("");
    }
    
    public ALVarParam[] getGlobalVariables(String whereClause) throws ActaException
    {
       
           // Null is not accepted here; an empty string leaves only the global-variable filter.
           // The literal matches ALVarParam.TYPE_GLOBAL.
           if (whereClause.length()>0)
           whereClause=whereClause+" AND VP_TYPE='GlobalVariable' ";
           else
           whereClause=" VP_TYPE='GlobalVariable' ";
        
        return getVariables(whereClause);
    }

    public ALVarParam[] getVariables(String whereClause) throws ActaException
    {
        SQLQueryParams execSql = new SQLQueryParams(SQL_QUERY);
        // Bound twice because SQL_QUERY has two placeholders for the GUID.
        execSql.insert(_jobGuid,false);
        execSql.insert(_jobGuid,false);
        if (_whereClause.length()>0)
            execSql.appendQuery(" AND " + _whereClause);
        if (whereClause.length()>0)
            execSql.appendQuery(" AND " + whereClause);

        execSql.appendQuery (" ORDER by PARENT_OBJID,VP_SEQNUM ");

        LinkedList variableParamsList = executeQuery(execSql,
                                                     new ALVarParam(getActaRepository()));

        return (ALVarParam[])(variableParamsList.toArray(new ALVarParam[0]));

    }
}
