/*
 * Reads rows of the AL_PARENT_CHILD table, which link parent objects to their descendants.
 * getParentObject runs a query built from a descendant name and returns its single parent. The
 * static builders return the parameterized child and parent queries, passed through
 * SQLQueryParams.wrapQuery for database types 0 and 9 and returned unchanged for any other type.
 */
package com.teldania.repo;

import com.teldania.util.ActaException;
import com.teldania.util.SQLQueryParams;

import java.util.LinkedList;

public class ALParentChilds extends ALRepoObject {
	/**
	 * Used with String.format, so the name is spliced into the text as a quoted literal rather
	 * than bound as a parameter, and it filters on DESCEN_OBJ only, not on its type.
	 */
	public static final String	Query_Parent_SQL						= "SELECT PARENT_OBJ,PARENT_OBJ_TYPE FROM AL_PARENT_CHILD WHERE DESCEN_OBJ='%s'";
	
	/**
	 * DISTINCT collapses duplicate link rows; bind the parent name first and its type second.
	 */
	public static final String GET_CHILDS_QUERY                			  = "SELECT DISTINCT DESCEN_OBJ, DESCEN_OBJ_TYPE, DESCEN_OBJ_DS, DESCEN_OBJ_OWNER, DESCEN_OBJ_USAGE FROM AL_PARENT_CHILD WHERE PARENT_OBJ = ? AND PARENT_OBJ_TYPE = ?";
	
	public static final String GET_PARENTS_QUERY                               = "SELECT PARENT_OBJ, PARENT_OBJ_TYPE FROM AL_PARENT_CHILD WHERE DESCEN_OBJ = ? AND DESCEN_OBJ_TYPE = ?";
	
	public static final String GET_PARENTS_WITH_DS_QUERY				   	   = "SELECT PARENT_OBJ, PARENT_OBJ_TYPE FROM AL_PARENT_CHILD WHERE DESCEN_OBJ_DS = ? AND DESCEN_OBJ_OWNER IS NULL AND DESCEN_OBJ_TYPE = ? AND DESCEN_OBJ = ?";
	public static final String GET_PARENTS_WITH_DS_OWNER_QUERY				   = "SELECT PARENT_OBJ, PARENT_OBJ_TYPE FROM AL_PARENT_CHILD WHERE DESCEN_OBJ_DS = ? AND DESCEN_OBJ_OWNER = ? AND DESCEN_OBJ_TYPE = ? AND DESCEN_OBJ = ?";
	
	public ALParentChilds(ActaRepository rp) {
		super(rp);
	}

	public ALParentChilds(ActaRepository rp, ActaDataSet item) {
		super(rp);
	}
	
	/**
	 * Constructs a derived class object based on the specified ActaRepository parameter.
	 * 
	 * @see ALRepoObject#createNewObject(ActaRepository, ActaDataSet)
	 */
	protected ALRepoObject createNewObject(ActaRepository rp, ActaDataSet dbs) throws ActaException {
		return new ALParentChilds(rp, dbs);
	}
		
	/**
	 * This method returns the parent of the given descendant object,
	 * or null unless exactly one parent is found
	 *
	 * @return Object of ALParentChild class
	 * @throw ActaException
	 */
	public ALParentChild getParentObject(String descenObj) throws ActaException {
		// quotes are doubled so the name stays inside the SQL literal
		String sql = String.format(Query_Parent_SQL, descenObj == null ? null : descenObj.replace("'", "''"));
		// The SQL is complete at this point, so no parameters are inserted before it runs.
		SQLQueryParams execSql = new SQLQueryParams(sql);
		LinkedList serviceList = executeQuery(execSql, new ALParentChild(getActaRepository()));
		ALParentChild[] service = (ALParentChild[])serviceList.toArray(new ALParentChild[0]);
		// No match and several matches, such as one name found under two parents, both give null,
		// so callers cannot tell the two cases apart.
		if (service == null || service.length != 1)
			return null;
		return service[0];
	}
	public static String getChildsQuery (int dbtype) {
		if(dbtype == 0 || dbtype == 9) {
			return SQLQueryParams.wrapQuery(GET_CHILDS_QUERY, dbtype);
		}
		
		return GET_CHILDS_QUERY;
	}
	
	public static String getParentsQuery (int dbtype) {
		if(dbtype == 0 || dbtype == 9) {
			return SQLQueryParams.wrapQuery(GET_PARENTS_QUERY, dbtype);
		}
		
		return GET_PARENTS_QUERY;
	}
	
	public static String getParentsWithDSOwnerQuery (int dbtype) {
		String query = null;
		if(dbtype == 0 || dbtype == 9) {
			// The three wrapQuery passes run in sequence, each on the previous result, with the
			// extra arguments 2 and then 3; the DS-only variant below stops after 2.
			query = SQLQueryParams.wrapQuery(GET_PARENTS_WITH_DS_OWNER_QUERY, dbtype);
			query = SQLQueryParams.wrapQuery(query, dbtype, 2 );
			query = SQLQueryParams.wrapQuery(query, dbtype, 3 );
		} else {
			query = GET_PARENTS_WITH_DS_OWNER_QUERY;
		}
		
		return query;
	}
	
	public static String getParentsWithDSQuery (int dbtype) {
		String query = null;
		if(dbtype == 0 || dbtype == 9) {
			query = SQLQueryParams.wrapQuery(GET_PARENTS_WITH_DS_QUERY, dbtype);
			query = SQLQueryParams.wrapQuery(query, dbtype, 2);
		} else {
			query = GET_PARENTS_WITH_DS_QUERY;
		}
		return query;
	}
}
