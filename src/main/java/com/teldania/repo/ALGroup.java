package com.teldania.repo;

import com.teldania.util.ActaException;
import com.teldania.util.SQLQueryParams;
import com.teldania.util.log.ActaLoggerManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.logging.Logger;

/**
 *  Class ALGroup represents a user group in the dictionary.
 *  
 */
public class ALGroup extends ALRepoObject {
	
	 /**
     * Field GROUP_ID
     */
	public static final String GROUP_ID	   = "GROUP_ID";
	private static final String MEM_ID	   = "MEM_ID";
	 /**
     * Field NAME
     */
	public static final String NAME	       = "NAME";
	
	/**
     * Field DESCRIPTION
     */
	public static final String DESCRIPTION = "DESCRIPTION";
	
	private static final String DEL_SQL 		= "delete from AL_GROUPS where GROUP_ID= ?";
	private static final String MAXKEY_COMMAND 	= "SELECT max(GROUP_ID) as GROUP_ID from AL_GROUPS";

	private static final String INSERT_SQL 		= "insert into AL_GROUPS(GROUP_ID, NAME, DESCRIPTION) VALUES (?,?,?) ";
	
	private static final String UPDATE_SQL 		= "update AL_GROUPS set NAME = ?, DESCRIPTION = ? where GROUP_ID = ?";

	private static final String DEL_GROUP_MEM 		= "delete from AL_GROUP_MEMBERS where GROUP_ID = ?";
	private static final String GROUP_MEMS_SQL 	= "SELECT MEM_ID from AL_GROUP_MEMBERS where GROUP_ID=";

	private static final String INSERT_GROUP_MEM 	= "insert into AL_GROUP_MEMBERS (GROUP_ID, MEM_ID) VALUES(?,?) ";
	private static final String DELETE_GROUP_MEM 	= "delete from AL_GROUP_MEMBERS where GROUP_ID ={0} AND MEM_ID ={1}";

	/**
	 * Lists objects on which this group is the only holder of PERMISSION 2. The group id is bound
	 * twice: once for P1 and once to exclude it in P2.
	 */
	private static final String ONLY_GROUP_WITH_FULL_SQL 	= "select NORMNAME, OBJECT_TYPE from AL_OBJ_PERMS P1 where GROUP_ID = ? and PERMISSION=2 and NOT EXISTS (select 1 from AL_OBJ_PERMS P2 where GROUP_ID <> ? and PERMISSION =2  and P1.NORMNAME=P2.NORMNAME and P1.OBJECT_TYPE = P2.OBJECT_TYPE )";
	private static final String DEL_PERM 	= "delete from AL_OBJ_PERMS where GROUP_ID = ?";

	/**
	 * User id strings are kept until save(). Saving replaces all stored membership rows for the
	 * group with this list.
	 */
	private ArrayList _groupMembers = new ArrayList();
	/**
	 * Set by setName and setDescription. While it is false, save() leaves the AL_GROUPS row
	 * untouched.
	 */
	private boolean _saveGroupInfo = false;
	private boolean _saveMemInfo = false;


	protected static Logger _logger = ActaLoggerManager.getLogger(ALGroup.class);
	
	/**
	 *  Construct an ALGroup object belonging to the specified repository.
	 *  
	 *  @param repository The repository that the group belongs in.
	 */
	
	public ALGroup(ActaRepository repository) {
		super(repository);
	} // ALGroup(ActaRepository)
	
	/**
	 *  Construct an ALGroup object belonging to the specified repository, and fill it with values from the
	 *  supplied <code>ActaDataSet</code> object.
	 *  
	 *  @param repository The <code>ActaRepository</code> that the group belongs in.
	 *  @param ds The <code>ActaDataSet</code> to be used to fill in the data values of the object.
	 * @throws ActaException
	 */
	
	public ALGroup(ActaRepository repository, ActaDataSet ds) throws ActaException {
		super(repository);
		this.fillValues(ds);
	} // ALGroup(ActaRepository, ActaDataSet)
	
	/**
	 * Get group name
	 * 
	 * @return group name
	 */
	public String getName() {
		return this.get(NAME);
	} // getName()
	
	/**
	 * Get group description.
	 * 
	 * @return group description
	 */
	public String getDescription() {
		return this.get(DESCRIPTION);
	} // getDescription()
	
	/**
	 * Set group name
	 * 
	 * @param name
	 * @throws ActaException
	 */
	public void setName(String name) throws DIInvalidGroupNameException {
		// A null name, or one containing '*', is rejected and nothing is stored.
		if ((name != null) && ( name.indexOf( '*') < 0 )) 
		{
			this.put(NAME, name);
			_saveGroupInfo = true;
		}
		else{
			throw new DIInvalidGroupNameException(name);
		}
	} // setName()

	/**
	 * Set group description.
	 * 
	 * @param description
	 */
	public void setDescription(String description) {
		this.put(DESCRIPTION, description);
		_saveGroupInfo = true;
	} // setDescription(String)
	
	protected String getGroupID() {
		return this.get(GROUP_ID);
	} // getGroupid()
	
	protected ALRepoObject createNewObject(ActaRepository repository, ActaDataSet ds) throws ActaException {
			return new ALGroup(repository, ds);
	} // createNewObject(ActaRepository, ActaDataSet)
	
	/**
	 * Get group members
	 * 
	 * @return all group members
	 */
	public ALUser[] getGroupMembers() throws ActaException {
		ALUsers users = new ALUsers(this.getActaRepository());

		SQLQueryParams whereClause = new SQLQueryParams(" ");
		whereClause.appendQuery("USER_ID IN (SELECT MEM_ID from AL_GROUP_MEMBERS where GROUP_ID = ? ) ");
		// The group id must parse as an integer. A null or non-numeric id throws
		// NumberFormatException.
		whereClause.insert(new Integer(this.getGroupID()));
		
		return users.getUsers(whereClause);
	} // getGroupMembers()
	
	/**
	 * Adds the user with the given ID to group.
	 * 
	 * @param userID the ID of the user to add
	 */
	public void addUser(String userID)
	{
			_groupMembers.add(userID);
			_saveMemInfo = true;
	} // addUser(String)
	
	/**
	 * Adds given user object to group.
	 * 
	 * @param user the user to add
	 */
	public void addUser(ALUser user)
	{
			this.addUser(user.getUserID());
	} // addUser(ALUser)
	
	/**
	 * insert new group to the Repository table AL_GROUPS.
	 * 
	 * @throws ActaException
	 */
	private void insert() throws ActaException {
	
			// The new id is the current maximum GROUP_ID plus one, for example 7 gives 8. An empty
			// table or a null maximum gives 1.
			Collection c = executeQueryAndFetchValue(
							new SQLQueryParams(MAXKEY_COMMAND), GROUP_ID
					);
	
			Object group_id_obj;
			int index = 0;
	
			if (c.size() > 0) {
				group_id_obj = c.iterator().next();
				try 
				{
					if (group_id_obj != null)
						index = Integer.parseInt(group_id_obj.toString());
				} 
				catch (Exception e) 
				{
					throw new ActaException(e);
				}
			} 
	
			index++;
			String gid = Integer.toString(index);
	
			SQLQueryParams insertsql = new SQLQueryParams(INSERT_SQL);
	
			insertsql.insert(new Integer(gid));
			insertsql.insert(this.getName());    
			insertsql.insert(this.getDescription());
			executeUpdate(insertsql);
				
			// GROUP_ID is stored only after the insert succeeds, so a later save() takes the
			// update path.
			this.put(GROUP_ID, gid);
	} // insert()

	/**
	 * update informationin the Repository table AL_GROUPS.
	 * 
	 * @throws ActaException
	 */
	private void update() 
		throws ActaException 
	{
	
		SQLQueryParams updatesql = new SQLQueryParams(UPDATE_SQL);

		updatesql.insert(this.getName());
		updatesql.insert(this.getDescription());
		updatesql.insert(new Integer (this.getGroupID()));

		executeUpdate(updatesql);
	} // update()

	/**
	 * delete this group from the Repository table.
	 * 
	 * @throws ActaException
	 */
	public void delete() 
		throws ActaException 
	{
		this.delete (this.getGroupID());
	} // delete()
	
	/**
	 * delete this group from the Repository table.
	 * 
	 * @throws ActaException
	 */
	private void delete(String groupID) 
		throws ActaException 
	{
		String gID = groupID;

		// A group that was never saved has no id, so deleting it does nothing.
		if( gID == null ) return;


// check if any users have this group as their default group

		SQLQueryParams whereClause = new SQLQueryParams("DEF_GROUP_ID = ? ");
		whereClause.insert(new Integer(gID));

		// Refuses to delete a group that any user holds as a default group.
		int noOfUsers = new ALUsers(this.getActaRepository()).getUsers(whereClause).length;
		if( noOfUsers > 0 )
			throw new ActaException(_resourceFile.getMessageWithId("3015018", this.getName()  ));


// must not delete this group if there is only this group has full control permission of some objects.
		SQLQueryParams perSQL = new SQLQueryParams(ONLY_GROUP_WITH_FULL_SQL);
		perSQL.insert(new Integer(gID));
		perSQL.insert(new Integer(gID));

		// Refuses to delete a group that is the sole full-permission holder of any object.
		Collection c = executeQueryAndFetchValue(perSQL, "NORMNAME");
		if( c.size() > 0 )
			throw new ActaException(_resourceFile.getMessageWithId("3015024", this.getName()));


		SQLQueryParams deletesql = new SQLQueryParams(DEL_SQL);
		deletesql.insert(new Integer(gID));

		SQLQueryParams deletePermissions = new SQLQueryParams(DEL_PERM);
		deletePermissions.insert(new Integer(gID));

		SQLQueryParams del_group_member = new SQLQueryParams(DEL_GROUP_MEM);
		del_group_member.insert(new Integer(gID));

		// The group row, its permissions and its membership rows are removed in one executeUpdate
		// call.
		executeUpdate(new SQLQueryParams[] {deletesql, deletePermissions, del_group_member});	
		
		// Afterwards getGroupID() returns null and a further delete() is a no-op.
		this.remove(GROUP_ID);
		this.remove(NAME);
		this.remove(DESCRIPTION);
	} // delete()

	/**
	 * update informationin the Repository table ALGROUP MEMBERS.
	 * 
	 * @throws ActaException
	 */
	private void saveMemInfo( boolean bNewGroup)
		throws ActaException 
	{
		// Membership rows need the group id, so nothing is written for a group that was never
		// inserted.
		String gID = getGroupID();	//this must not be null if save this user
		if( gID == null || gID.length() <= 0 )
			return;

		ArrayList sqls = new ArrayList();

		// Existing memberships are removed first, so the stored members become exactly the
		// accepted entries of _groupMembers. An empty list removes all members.
		SQLQueryParams query = new SQLQueryParams("DELETE FROM AL_GROUP_MEMBERS WHERE GROUP_ID = ?");
		query.insert(new Integer(gID));
		sqls.add(query);

		int size = _groupMembers.size();	        
		String uID;
		String gid = gID;
		Integer[] params = new Integer[2];
		params[0] = new Integer(gid);

		for (int i = 0; i < size; i++) {

			query = new SQLQueryParams(INSERT_GROUP_MEM);	        
			query.insert(params[0]);

			uID = (String) _groupMembers.get(i);
			
			// Null ids are skipped. Users that cannot be found are still inserted.
			if( validateUser( uID, bNewGroup) )
			{
				params[1] = new Integer(uID);
				query.insert(params[1]);
		        sqls.add(query);
			}		
		}
		executeUpdate(sqls); 
	} // saveMemInfo(boolean)

	/**
	 * Returns false only for a null id. A missing user is logged as a warning and accepted.
	 */
	private boolean validateUser(String uID, boolean bNewGroup ) throws ActaException 
	{
		if( uID == null )
			return false;
		try 
		{
			ALUser user = new ALUsers(this.getActaRepository()).getUserByID(uID);

			if( bNewGroup && user.getDefGroupID() == this.getGroupID())
				throw new ActaException(_resourceFile.getMessageWithId("3015023", this.getName(), user.getName()));
		} 
		catch ( DIUserNotFound ex) 
		{
			_logger.warning(ex.getLocalizedMessage());
			//don't throw exception
		} 
		return true;
	} // validateUser(String, boolean)
	
	/**
	 * save information in the Repository table AL_GROUPS.
	 * 
	 * @throws ActaException
	 */
	public void save()
		throws ActaException 	
	{
		String gID = this.getGroupID();
		boolean bNewGroup = false;

		// bNewGroup is true only when the row was inserted in this call.
		if( this._saveGroupInfo )
		{
			if(gID == null) 
			{
				this.insert();	
				bNewGroup = true;
			}
			else
				this.update();
		}

		// This runs only when addUser was called.
		if( this._saveMemInfo )
			this.saveMemInfo(bNewGroup);
	} // save()

} // ALGroup
