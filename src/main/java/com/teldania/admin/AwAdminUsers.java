/*
 * Keeps one process-wide collection of admin users, keyed by user name, that is created and
 * registered with AwAdminConfigurator under "users" when the class is initialised. createObject
 * and addObject let the inherited archive code build AwAdminUser entries and add them by name. The
 * remaining methods look users up by name, or filter them by role, activity or profiling rights.
 */
package com.teldania.admin;

import com.teldania.util.AwArchiveCollection;

import java.util.ArrayList;

public class AwAdminUsers extends AwArchiveCollection {



	private static final AwAdminResource _adminMsgServer=(AwAdminResource)AwAdminResource.getResourceBundle();

	public static final String USERS_NODE="users";

	private static AwAdminUsers _singleUserCollection= new AwAdminUsers();
	
	static
	{
		// Static initialisers run in textual order, so _singleUserCollection is already assigned
		// when it is registered here and is not null.
		AwAdminConfigurator.registerArchiveClass(AwAdminUsers.USERS_NODE, _singleUserCollection);
	}

	private AwAdminUsers(){}

	public static AwAdminUsers getAdminUsers()
	{
		return _singleUserCollection;
	}

	protected Object createObject()
	{
		return new AwAdminUser();
	}

	protected void addObject(Object object)
	{
		if(!(object instanceof AwAdminUser))
		{
			throw new IllegalArgumentException(_adminMsgServer.getMessageWithId("3012018"));
		}
		addUser((AwAdminUser)object);
	}

	public String getCollectionName()
	{
		return USERS_NODE;
	}
	public String getName()
	{
		return null;
	}
        public String getArchiveName(){
            return AwAdminUser.ADMINUSER_NODE;
        }
    
	public void addUser(AwAdminUser user)
	{
		super.put(user.getName(),user);
	}


	public void removeUser(AwAdminUser user)
	{
		super.remove(user.getName());
	}


	public AwAdminUser getRepository(String name)
	{
		return get(name);
	}


	
	public AwAdminUser get(String name)
	{
		return (AwAdminUser)super.get(name);
	}
	
	/**
	 * Unlike the AwAdminUser role checks, this comparison is case-sensitive and skips inactive
	 * users; the snapshot is taken and counted while holding this collection's monitor.
	 */
	public int getCount(String role){
		int roleCount=0;
		synchronized(this){
			AwAdminUser[] users=(AwAdminUser[])values().toArray(new AwAdminUser[0]);
			for( int i=0;i<users.length;i++)
				if(users[i].isActive() && users[i].getRole().equals(role)) roleCount++;
		}
		return roleCount;
	}
	
	protected AwAdminUser[] getAllUsers(){
		return (AwAdminUser[])values().toArray(new AwAdminUser[0]);
	}
	
	public AwAdminUser[] getProfilingUsers(){
		ArrayList profilingUsers= new ArrayList();
		AwAdminUser[] all=getAllUsers();
		for(int i=0;i<all.length;i++){
			if (all[i].isProfiling())
				profilingUsers.add(all[i]);
		}
		return (AwAdminUser[])profilingUsers.toArray(new AwAdminUser[0]);
	}
}
