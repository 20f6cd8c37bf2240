/*
 * Holds one administrative user's name, proper name, role, password, status and profiling
 * repository as string entries in a single Hashtable keyed by the XML element names, and derives
 * role and access checks from them. Setters store null as an empty string, while getters return
 * null for an entry that was never set. Role predicates compare the stored role with the role
 * constants ignoring case. authenticate checks a supplied password against the stored one and
 * throws an ActaException when they differ. The data-list methods return the stored values either
 * in a caller-chosen order or all at once.
 */
package com.teldania.admin;

import com.teldania.util.ActaException;
import com.teldania.util.AwArchive;
import com.teldania.util.AwDataList;
import com.teldania.util.Configurator;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class AwAdminUser implements AwArchive, AwDataList
{
	/**
	 * Single store behind every getter and setter, toString and both getDataList methods; keys are
	 * the USER_* and PROFILING_REPOSITORY constants and values are strings.
	 */
	private Hashtable _dataMembers = new Hashtable();
	private Hashtable<String, String> _rights;
	// XML hierarchy
	public static final String ADMINUSER_NODE = "admin-user";

	public static final String USER_NAME = "user-name"; 
	public static final String USER_PROPER_NAME= "proper-name"; 
	public static final String USER_ROLE = "user-role"; 
	public static final String USER_PASSWORD = "user-password"; 
	public static final String USER_STATUS = "user-status"; 
	public static final String PROFILING_REPOSITORY = "profiling-repository";

	public static final String MONITOR = "Monitor";
	public static final String ADMINISTRATOR= "Administrator";
        public static final String MUADMINISTRATOR= "Multi-User Administrator";
	public static final String PROFILING_ADMINISTRATOR= "Profiler Administrator";
	public static final String PROFILING_USER = "Profiler User";
	public static final String OPERATOR = "Operator";
	public static final String ACTIVE = "Active";
	public static final String SUSPENDED = "Suspended";	

	public static final String USER_PERMISSIONS_ADMIN_ONLY= "USER_PERMISSIONS_ADMIN_ONLY";
	public static final String USER_PERMISSIONS_ALL = "USER_PERMISSIONS_ALL";

        /**
         * getSupportedStatus returns this list itself rather than a copy, so changes made through
         * that reference are seen by every later caller.
         */
        private static final ArrayList _supportedStatus = new ArrayList(2);
	static
	{
		_supportedStatus.add(ACTIVE);
		_supportedStatus.add(SUSPENDED);
	}
	private static final AwAdminResource _adminMsgServer = (AwAdminResource)AwAdminResource.getResourceBundle();

	public AwAdminUser()	
    	{
	}

	// Archive interfase
	@Deprecated
	public void load(Configurator conf) throws ActaException {}
	// Archive interfase
	@Deprecated
	public void save(Configurator conf) throws ActaException {}


	
	public void setRights(Hashtable<String, String> rights){
		_rights=rights;	
	}



	/**
	 * Maps null to the empty string and passes anything else through, so an entry written by a
	 * setter is never null.
	 */
	public static final String getSafeString(String s)
	{
		return (s==null) ? "" :  s;
	}

	public void setName(String userName)
   	{
		_dataMembers.put(USER_NAME,getSafeString(userName));
   	}

	public String getName()
    {
      return (String)_dataMembers.get(USER_NAME);
    }

	public void setRole(String role)
    {
      _dataMembers.put(USER_ROLE,getSafeString(role));
    }

	public String getRole()
   	{
    	return (String)_dataMembers.get(USER_ROLE);
   	}

    public void setPassword(String password)
    {
      _dataMembers.put(USER_PASSWORD,getSafeString(password));
    }

	public String getPassword()
   	{
    	return (String)_dataMembers.get(USER_PASSWORD);
    }

	public String getStatus()
    {
      return (String)_dataMembers.get(USER_STATUS);
    }

	public void setStatus(String status)
    {
    	_dataMembers.put(USER_STATUS,getSafeString(status));
    }

	public String getProperName()
    {
      	return (String)_dataMembers.get(USER_PROPER_NAME);
    }

    public void setProperName(String properName)
    {
	_dataMembers.put(USER_PROPER_NAME,getSafeString(properName));
    }   

	public String getProfilingRepository()
    {
      	return (String)_dataMembers.get(PROFILING_REPOSITORY);
    }

    public void setProfilingRepository(String repoName)
    {
		_dataMembers.put(PROFILING_REPOSITORY,getSafeString(repoName));
    }
    
    public String toString() 
    {
    	// Removes the password from a clone, so the printed map leaves it out while the stored
    	// entry stays untouched.
    	Hashtable copy = (Hashtable)_dataMembers.clone();
    	copy.remove(USER_PASSWORD);
    	return copy.toString();
    }
	
	public void authenticate(String passWord) throws ActaException
	{
		// A null argument is compared as the empty string, so it matches a password stored through
		// setPassword(null).
		if(passWord==null)
			passWord="";
		String stored = (String)_dataMembers.get(USER_PASSWORD);
		// Both sides are compared as UTF-8 bytes with MessageDigest.isEqual; when no password was
		// ever stored, the check fails even for an empty input.
		if(stored==null || !MessageDigest.isEqual(passWord.getBytes(StandardCharsets.UTF_8), stored.getBytes(StandardCharsets.UTF_8)))
			throw new ActaException(_adminMsgServer.getMessageWithId("3012009"));
	}

	public boolean isActive()
	{
		return ACTIVE.equals(getStatus());
	}

	public boolean hasProfilingPrivileges(){
		// An administrator counts only when a non-empty profiling repository is set: role
		// "administrator" with repository "" gives false, and with "repo1" gives true.
		if (isProfilingUser() || isProfilingAdministrator() || 
			(isAdministrator() && null!=getProfilingRepository() && getProfilingRepository().length()>0) ) 
			return true;
		else
			return false;
	}
	
	public boolean isProfiling(){
		if (isProfilingUser() || isProfilingAdministrator()) 
			return true;
		else
			return false;
	}

	public boolean isProfilingUser(){
		// equalsIgnoreCase returns false for a null argument, so a user whose role was never set
		// fails every role check.
		return (PROFILING_USER.equalsIgnoreCase(getRole()));
	}

	public boolean isProfilingAdministrator(){
            return (PROFILING_ADMINISTRATOR.equalsIgnoreCase(getRole()));
		
	}

	public boolean isAdministrator(){
		return (ADMINISTRATOR.equalsIgnoreCase(getRole()));
	}
	public boolean isMonitorUser(){
		return (MONITOR.equalsIgnoreCase(getRole()));
	}
	public boolean isOperatorUser(){
		return (OPERATOR.equalsIgnoreCase(getRole()));
	}
	
	public boolean isMUAdministrator(){
		return (MUADMINISTRATOR.equalsIgnoreCase(getRole()));
	}
    
	/**
	 * Returns one element for each requested name, in the same order, with null for any name that
	 * has no entry, so the list size always equals variableNames.length.
	 */
	public List getDataList(String[] variableNames)
	{
		ArrayList list = new ArrayList();
		for(int i=0;i<variableNames.length;i++)
		{
			list.add(_dataMembers.get(variableNames[i]));
		}
		return list;
	}
	
	/**
	 * Values come in Hashtable enumeration order, which is unspecified, and entries that were
	 * never set are absent rather than null.
	 */
	public List getDataList()
	{
		ArrayList list = new ArrayList();
		for(Enumeration enumDM=_dataMembers.elements();enumDM.hasMoreElements();)
		{
			list.add(enumDM.nextElement());
		}
		return list;
	}
	public static ArrayList getSupportedStatus()
	{
		return _supportedStatus;
	}
	
        public String getArchiveName()
        {
            return AwAdminUser.ADMINUSER_NODE;
        }
}
