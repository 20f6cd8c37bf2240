/*
 * Holds one user as a map of column values and writes it to the AL_CEN_USERS and AL_GROUP_MEMBERS
 * tables. The name, display name, description and default-group setters mark the user data as
 * changed, and addGroup marks the membership list as changed. save() first checks that a default
 * group is set. It then inserts a row when there is no USER_ID yet, or updates the existing row,
 * and finally rewrites the memberships. The insert assigns USER_ID, which membership saving needs,
 * so the order inside save() matters.
 */
package com.teldania.repo;

import com.teldania.util.ActaException;
import com.teldania.util.SQLQueryParams;

import java.util.ArrayList;
import java.util.Collection;

public class ALUser extends ALRepoObject
{
    public static final String USER_ID     = "USER_ID";
    /**
     * Unqualified column name used to build the parent-group subquery in getParentGroups.
     */
    private static final String GROUP_ID    = "GROUP_ID";
    public static final String DEF_GROUP_ID= "DEF_GROUP_ID";
    /**
     * Key for the default group's name; it matches the DEF_GROUP_NAME alias selected by ALUsers.
     */
    public static final String DEF_GROUP   = "DEF_GROUP_NAME";
    public static final String NAME        = "NAME";
    public static final String DISPLAY_NAME= "DISPLAY_NAME";
    public static final String PASSWORD    = "PASSWORD";
    public static final String ACTIVE      = "ACTIVE";
    public static final String DESCRIPTION = "DESCRIPTION";

    /**
     * Set by addGroup; saveGroupsInfo rewrites memberships only while this is true.
     */
    private boolean _saveGroupsInfo= false;
    /**
     * Set by the name, display name, description and default-group setters; save() inserts or
     * updates the user row only when this is true.
     */
    private boolean _saveUserInfo  = false;
    /**
     * Group IDs as strings, in the order they were added; each becomes one AL_GROUP_MEMBERS row
     * when memberships are saved.
     */
    private ArrayList _userGroups  =new ArrayList();


    public ALUser(ActaRepository repository) { super(repository); }
    /**
     * Builds a user from a fetched data set; fillValues copies its columns into this object's
     * values.
     */
    public ALUser(ActaRepository repository, ActaDataSet ds)
        throws ActaException
    {
        super(repository);
        fillValues(ds);
    }

    // Getter functions.
    protected String getUserID()        { return this.get(USER_ID); }
    protected String getDefGroupID()    { return this.get(DEF_GROUP_ID); }
    public String getName()             { return this.get (NAME); }
    public String getDefaultGroupName() { return this.get(DEF_GROUP); }
    public String getDisplayName()      { return this.get (DISPLAY_NAME); }
    public boolean isActive()           {
        // ACTIVE is stored as "1" or "0"; any other value, including a missing one, reads as
        // inactive.
        return "1".equals (this.get (ACTIVE));
    }
    /**
     * Unlike the other setters, this does not set _saveUserInfo, so the change is written only
     * when save() runs with that flag already set by another setter.
     */
    public void    setActive (boolean active) {
        this.put (ACTIVE, active?"1":"0");
    }
    public String getDescription() 	{ return this.get(DESCRIPTION); }
    public void	   setDescription(String description)
    {
        this.put(DESCRIPTION, description);
        _saveUserInfo = true;
    }

    /**
     * Rejects null or empty names; columnName only labels the exception. A name made only of
     * spaces passes here, which is why setName trims before calling this.
     */
    public void validateName(String name, String columnName)
        throws DIInvalidUserNameException
    {
        if (name == null || name.length()==0)
        {
            throw new DIInvalidUserNameException(name, columnName);
        }
    }

    // Setter functions.
    public void setName (String name) throws DIInvalidUserNameException
    {
        // Trims first, so "  admin  " is stored as "admin", and a name of only spaces becomes
        // empty and is rejected by validateName.
        if (name!=null) {
            name = name.trim();
        }
        this.validateName(name, "user_name");
        this.put (NAME, name);
        _saveUserInfo = true;
    }

    /**
     * Follows the same trim-then-reject rule as setName, reporting the column label
     * "display_name".
     */
    public void setDisplayName (String displayName) throws DIInvalidUserNameException
    {
        if (displayName!=null) {
            displayName=displayName.trim();
        }
        if (displayName == null || displayName.length()==0) {
            throw new DIInvalidUserNameException(displayName, "display_name");
        }

        this.put (DISPLAY_NAME, displayName);
        _saveUserInfo = true;
    }


    /**
     * Stores only the group's ID as the default; the group is not added to _userGroups here, so
     * the membership needs a separate addGroup call.
     */
    public synchronized void setDefaultGroup (ALGroup group) throws DIGroupNotFound
    {
        if (group.getGroupID() == null)
        throw new DIGroupNotFound("ID=null");

        this.put(DEF_GROUP_ID, group.getGroupID());
        _saveUserInfo = true;
    }

    /**
     * Looks the group up by name through ALGroups, then applies the null-ID check of the overload
     * above; lookup failures propagate as ActaException.
     */
    public void setDefaultGroup(String groupName) throws ActaException
    {
        ALGroup group =
            new ALGroups(this.getActaRepository()).getGroupByName(groupName);
        setDefaultGroup (group);
    }

    /**
     * Besides setting the default group ID, also adds it to the membership list, so both the user
     * row and the membership are saved.
     */
    private void setDefaultGroupID(int gID) {
        String strGID = Integer.toString(gID);
        this.put (DEF_GROUP_ID, strGID);
        this.addGroup(strGID);
        _saveUserInfo = true;
    }
    
    /**
     * Integer.parseInt throws NumberFormatException for a non-numeric ID such as "12a" before
     * anything is stored.
     */
    private void setDefaultGroupID(String gID) throws NumberFormatException{
    	int iGID = Integer.parseInt(gID);
    	setDefaultGroupID(iGID);
    }

    /**
     * Builds a filled ALUser from a data set for the base class.
     */
    protected ALRepoObject createNewObject(ActaRepository repository, ActaDataSet ds)
        throws ActaException
    {
        return new ALUser (repository, ds);
    }

    /**
     * Selects groups whose GROUP_ID appears in AL_GROUP_MEMBERS with MEM_ID equal to this user's
     * ID, that is, the groups this user belongs to.
     */
    public ALGroup[] getParentGroups() throws ActaException
    {
        ALGroups groups = new ALGroups(this.getActaRepository());
        StringBuffer whereClause = new StringBuffer(" ");

        whereClause.append(GROUP_ID);
        whereClause.append(" IN (SELECT GROUP_ID from AL_GROUP_MEMBERS " +
                           "where MEM_ID = ?)");

        // getUserID() must be a numeric string; a null or non-numeric ID makes the Integer
        // constructor throw.
        return groups.getGroups(whereClause.toString(),
                                new Integer(getUserID()));

    }

    private static final String MAXKEY_COMMAND =
        "SELECT max(USER_ID) as USER_ID from AL_CEN_USERS";

    private static final String INSERT_SQL =
        "insert into AL_CEN_USERS " +
        "(USER_ID, DEF_GROUP_ID, NAME, DISPLAY_NAME, PASSWORD, ACTIVE, DESCRIPTION, NORMNAME) " +
        " Values (?,?,?,?,?,?,?,?)";
    private static final String UPDATE_SQL =
        "update AL_CEN_USERS set " +
        "DEF_GROUP_ID=?, NAME=?, DISPLAY_NAME=?, PASSWORD=?, " +
        "ACTIVE=?, DESCRIPTION=?, NORMNAME =?  where USER_ID =? ";

    private void insert()
        throws ActaException
    {
        // The next ID is the current maximum USER_ID plus one; for example, a maximum of 41 gives
        // 42.
        Collection
            ids = executeQueryAndFetchValue(new SQLQueryParams(MAXKEY_COMMAND),
                                            ALUser.USER_ID);
        int index=0;
        if (ids.size()>0) {
            Object id_obj = ids.iterator().next();
            try{
                index = Integer.parseInt(id_obj.toString());
            } catch (Exception e) {
                this._logger.warning(e.getLocalizedMessage());
            }
        }
        // If no value came back or it could not be parsed (that failure is only logged), index
        // stays 0 and the new user gets ID 1.
        index++;
        String uid = Integer.toString(index);
        String userName = getName();
        SQLQueryParams insertsql =
          new SQLQueryParams(INSERT_SQL);
          // Parameters are bound in INSERT_SQL's column order: ID, default group, name, display
          // name, password, active, description, normalized name.
          insertsql.insert(new Integer(uid));
          insertsql.insert(new Integer(getDefGroupID()));
          insertsql.insert(userName);
          insertsql.insert(getDisplayName());
           if( get(PASSWORD) != null )
              insertsql.insert(get(PASSWORD),false);
           else
              insertsql.insert("null",false);

           insertsql.insert((isActive()? 1 : 0));
           insertsql.insert(getDescription());
           // NORMNAME holds the uppercase form, so "Admin" becomes "ADMIN". ALUsers.getUserByName
           // applies the same conversion when comparing against this column, so name lookup
           // ignores case.
           insertsql.insert(userName.toLowerCase().toUpperCase());
          executeUpdate(insertsql);
          // Recording the new ID here lets saveGroupsInfo, which save() calls next, write the
          // memberships, and makes later saves take the update path.
          this.put(USER_ID, uid);
    }

    private void update()
        throws ActaException
    {
        String userName = this.getName();
        SQLQueryParams updatesql = new SQLQueryParams(UPDATE_SQL);
          // Same order as UPDATE_SQL's SET list, with USER_ID bound last for the WHERE clause.
          updatesql.insert(new Integer(getDefGroupID()));
          updatesql.insert(getName());
          updatesql.insert(getDisplayName());
           if( get(PASSWORD) != null )
              updatesql.insert(get(PASSWORD),false);
           else
              updatesql.insert("null",false);

           updatesql.insert((isActive()? 1 : 0));
           updatesql.insert(getDescription());
           updatesql.insert(userName.toLowerCase().toUpperCase());
           updatesql.insert(new Integer(getUserID()));

        executeUpdate(updatesql);
    }

    private static final String DELETE_SQL=
           "delete from AL_CEN_USERS where USER_ID=?";

    public void delete()
        throws ActaException
    {
        delete(this.getUserID());
    }

    /**
     * Takes the ID as a parameter so ALUsers.deleteUser can delete through a blank ALUser.
     */
    protected void delete(String userID)
        throws ActaException
    {
        SQLQueryParams q_del_sql = new SQLQueryParams(DELETE_SQL);
        q_del_sql.insert(new Integer(userID));

        // Also remove the user's group memberships.
            SQLQueryParams q_del_user_mem = new SQLQueryParams(DEL_USER_MEM);
            q_del_user_mem.insert(new Integer(userID));

        // Both deletes go to one executeUpdate call: the user row first, then the memberships.
        this.executeUpdate(new SQLQueryParams[]{q_del_sql, q_del_user_mem});
        // Only the ID, name and description are cleared; with USER_ID gone, a later save() on this
        // object takes the insert path.
        this.remove(USER_ID);
        this.remove(NAME);
        this.remove(DESCRIPTION);
    }

    private static final String DEL_USER_MEM =
        "delete from AL_GROUP_MEMBERS where MEM_ID=?";

    private static final String INSERT_GROUP_MEM =
        "insert into AL_GROUP_MEMBERS (MEM_ID, GROUP_ID) VALUES(?,?)";

    /**
     * There is no duplicate check, so adding the same ID twice produces two membership insert
     * statements.
     */
    public void addGroup(String groupID)
    {
        _userGroups.add(groupID);
        _saveGroupsInfo = true;
    }

    public void addGroup(ALGroup group)
    {
        this.addGroup(group.getGroupID());
    }

    /**
     * Replaces the user's memberships: one DELETE of all the user's rows, then one INSERT per
     * listed group, all passed to a single executeUpdate. Nothing runs while the user has no ID,
     * so a user must be inserted before its memberships can be stored.
     */
    private synchronized void saveGroupsInfo()
        throws ActaException
    {
        String gID;
        String uID = this.getUserID();
        if (_saveGroupsInfo && (uID!= null && uID.length()>0))
        {
            ArrayList sqls = new ArrayList();
            SQLQueryParams query1 = new SQLQueryParams("DELETE FROM AL_GROUP_MEMBERS WHERE MEM_ID = ?");
            query1.insert(new Integer(uID));
            sqls.add(query1);

            int size = _userGroups.size();
            Integer[] params =  new Integer[2];
            params[0] = new Integer(uID);
                 
            // Each listed ID is converted with new Integer, so a non-numeric ID throws; a null ID
            // is dropped by validateGroup and its statement is never added.
            for (int i=0; i < size; i++)
            { 
                SQLQueryParams query = new SQLQueryParams(INSERT_GROUP_MEM);
                query.insert(params[0]);

                gID = (String)_userGroups.get(i);
                if (validateGroup(gID)) {
                    params[1] = new Integer(gID);
                    query.insert(params[1]);
                    sqls.add(query);
                }
            }
          
                this.executeUpdate(sqls);
        }
    }

    /**
     * Only null is rejected; empty or non-numeric IDs are passed on to the Integer conversion.
     */
    private boolean validateGroup (String gID)
    {
        if (gID == null) {
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * Requires a default group ID; otherwise it throws an ActaException whose text comes from the
     * resource file, formatted with the user's name.
     */
    public void validateGroup () throws ActaException
    {
        if (getDefGroupID() == null || getDefGroupID().length()==0) {
            throw new ActaException (_resourceFile.getMessageWithId("3015022", getName()));
        }
    }


    /**
     * The check runs even when nothing changed, so a user with no default group throws before any
     * write.
     */
    public void save()
        throws ActaException
    {
        String uID = getUserID();
        validateGroup ();
        if (_saveUserInfo) {
            // A null ID means the user was never stored, or was deleted through this object, so it
            // is inserted and given its ID.
            if (uID == null) {
                insert();
            }
            else {
                update();
            }
        }
        // Called after the insert so that a newly assigned USER_ID is available; it writes nothing
        // unless addGroup has been used.
        saveGroupsInfo();
    }


}
