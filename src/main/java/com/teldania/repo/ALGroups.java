package com.teldania.repo;

import com.teldania.util.ActaException;
import com.teldania.util.SQLQueryParams;

import java.util.LinkedList;

/**
 *  A collection of user groups in the repository.
 *  
 */
public class ALGroups extends ALRepoObject {
	
	/**
	 * Callers append a WHERE clause to this query. It has no ORDER BY, so row order is up to the
	 * database.
	 */
	private static final String SQL_GROUPS 		= "SELECT GROUP_ID, NAME , DESCRIPTION  from AL_GROUPS ";
	public static final String USER_ID = "USER_ID";
	public static final String GROUP_ID = "GROUP_ID";
	

    /**
     * Constructor for ALGroups objects.
     * 
     * @param repository
     */
    public ALGroups(ActaRepository repository) {
        super(repository);
    }

    /**
     * Return type for the data collection.
     * 
     * @param repository
     * @param ds
     * @return ALRepoObject
     */
    protected ALRepoObject createNewObject(ActaRepository repository, ActaDataSet ds) {
        // The data set is ignored, and an empty ALGroups is returned.
        return new ALGroups(repository);
    }
	
	/**
	 * Get group with the specified name.
	 * 
	 * @param groupName
	 * @return group info
	 * @throws ActaException
	 */
	public ALGroup getGroupByName(String groupName) throws ActaException {
		// The match is case-insensitive because both sides are upper-cased. groupName must be
		// non-null. With several matches, the first row returned is used.
		ALGroup[] groups = this.getGroups("UPPER(NAME) = ?", groupName.toUpperCase());
		if (groups.length == 0)
			throw new DIGroupNotFound(groupName);
		return groups[0];
	} // getGroupByName(String)
	
	
	/**
	 * Get group with the specified id.
	 * 
	 * @param id
	 * @return group info
	 * @throws ActaException
	 */
	public ALGroup getGroupByID(String id) throws ActaException {
		// The id must parse as an integer.
		ALGroup[] groups = this.getGroups(GROUP_ID + " = ?", new Integer(id));
		if (groups.length == 0)
			throw new DIGroupNotFound("ID = " + id);
		return groups[0];
	} // getGroupByID(String)
	
	
	/**
	 * Get all groups
	 * 
	 * @return all groups from this repository
	 * @throws ActaException
	 */
	public ALGroup[] getGroups() throws ActaException {
		// An empty clause returns every group, and the empty param is never bound.
		return this.getGroups("", "");
	} // getGroups()
	
	
	/**
	 * Get groups that match the criterias
	 * 
	 * @param whereClause additions to the WHERE clause
	 * @param param additional parameter
	 * @return groups that match the criteria
	 * @throws ActaException
	 */
	public ALGroup[] getGroups(String whereClause, String param) throws ActaException {
		SQLQueryParams execSql = new SQLQueryParams (SQL_GROUPS);
        // whereClause must be non-null. When param is non-empty, the clause must hold exactly one
        // "?". An empty param binds nothing.
        if (whereClause.length() > 0) {
            execSql.appendQuery(" WHERE " + whereClause);
                if (param != null && param.length() > 0) {
                    execSql.insert(param);
                }
        }
        LinkedList list = executeQuery (execSql, new ALGroup(this.getActaRepository()));
        return (ALGroup[]) list.toArray(new ALGroup[0]);
	} // getGroups(String, String)
	
	
	/**
	 * Get groups that match the criterias
	 * 
	 * @param whereClause additions to the WHERE clause
	 * @param param additional parameter
	 * @return groups that match the criteria
	 * @throws ActaException
	 */
	public ALGroup[] getGroups(String whereClause, Integer param) throws ActaException {
 
       SQLQueryParams execSql = new SQLQueryParams (SQL_GROUPS);
       if (whereClause.length() > 0) {
            execSql.appendQuery(" WHERE " + whereClause);
               // A null param binds nothing, so the clause must then contain no "?".
               if (param != null ) {
                   execSql.insert(param);
               }
       }
		LinkedList list = executeQuery (execSql, new ALGroup(this.getActaRepository()));
		return (ALGroup[]) list.toArray(new ALGroup[0]);  
	} // getGroups(String, Integer)
	
} // ALGroups
