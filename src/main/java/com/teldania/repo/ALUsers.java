/*
 * Looks up users with one join of AL_CEN_USERS and AL_GROUPS on the default group, optionally
 * narrowed by a caller's condition, and turns each row into an ALUser. Name and ID lookups return
 * the first match or throw DIUserNotFound; deleteUser passes the work to ALUser.
 */
package com.teldania.repo;

import com.teldania.util.ActaException;
import com.teldania.util.SQLQueryParams;

import java.util.LinkedList;

public class ALUsers extends ALRepoObject
{
    /**
     * The join is an inner join, so a user whose DEF_GROUP_ID has no matching AL_GROUPS row is not
     * returned.
     */
    public static final String SQL_USERS=
    "Select USER_ID,U.NAME,DISPLAY_NAME,PASSWORD,ACTIVE, " +
    "U.DESCRIPTION, DEF_GROUP_ID, G.NAME as DEF_GROUP_NAME " +
    " from AL_CEN_USERS U, AL_GROUPS G " +
    "where U.DEF_GROUP_ID=G.GROUP_ID";
    public static final String SQL_USERS_MYSQLQUERY =
    "Select USER_ID,U.NAME,DISPLAY_NAME,PASSWORD,ACTIVE, " +
    "U.DESCRIPTION, DEF_GROUP_ID, CONCAT(G.NAME,'') as DEF_GROUP_NAME " +
    " from AL_CEN_USERS U, AL_GROUPS G " +
    "where U.DEF_GROUP_ID=G.GROUP_ID";
    public static final String GROUP_ID= "G.GROUP_ID";
    public static final String USER_NAME = "U.NORMNAME";
    public static final String USER_ID = "USER_ID";

    public ALUsers(ActaRepository repository)
    { super(repository); }
    /**
     * Returns a blank ALUsers; the data set is not used.
     */
    protected ALRepoObject createNewObject(ActaRepository repository, ActaDataSet ds)
    {
        return new ALUsers (repository);
    }


    public ALUser getUserByName(String userName) throws ActaException
    {
        SQLQueryParams whereClause = new SQLQueryParams(USER_NAME + " = ? ");
        // Uses the same uppercase form that ALUser stores in NORMNAME, so "admin" and "ADMIN" find
        // the same user.
        whereClause.insert(userName.toLowerCase().toUpperCase(),false);
        ALUser[]     users = getUsers (whereClause);
        if (users.length == 0) {
            throw new DIUserNotFound(userName);
        }
        return users[0];
    }

    public ALUser getUserByID(String id) throws ActaException
    {
        SQLQueryParams whereClause = new SQLQueryParams(USER_ID + " = ? ");
        // The ID must be numeric; otherwise the Integer constructor throws.
        whereClause.insert(new Integer(id));
        ALUser[]     users = getUsers (whereClause);
        if (users.length == 0) {
            throw new DIUserNotFound("ID = "+ id);
        }
        return users[0];
    }

    public ALUser[] getUsers() throws ActaException
    {
        return getUsers ((SQLQueryParams)null);
    }



    public ALUser[] getUsers (SQLQueryParams whereClause) throws ActaException
    {

        SQLQueryParams execSql = null;
        // Database type 6 needs the MySQL variant of the query.
        if(this.getRepository().getRepositoryDbType() == 6){
             execSql = new SQLQueryParams(SQL_USERS_MYSQLQUERY);
         }else{
             execSql = new SQLQueryParams(SQL_USERS);
        }
        // The base query already has a WHERE clause, so extra conditions are joined with AND; a
        // null or empty clause lists every user.
        if (whereClause != null && whereClause.hasQuery())
        {
            execSql.appendQuery(" AND ");
            execSql.appendQuery(whereClause);
        }
        LinkedList list = executeQuery (execSql,new ALUser(getActaRepository()));
        return (ALUser[])(list.toArray(new ALUser[0]));
    }

    public void deleteUser(String userID) throws ActaException
    {
        ALUser user = new ALUser(getActaRepository());
        user.delete(userID);
    }

}
