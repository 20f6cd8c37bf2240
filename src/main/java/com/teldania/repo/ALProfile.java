package com.teldania.repo;

import com.teldania.util.ActaException;
import com.teldania.util.SQLQueryParams;

import java.util.LinkedList;

/**
	The class ALProfile provides the access to the Datastore Profiles saved in repository
*/
public class ALProfile extends ALRepoObject {
	/**
	 * An SQL SELECT is used to list the Profile Datastores.
	 */
	public static final String	PROFILE_NAME	            = "NAME";
	public static final String	OBJECT_KEY		            = "OBJECT_KEY";    
	/**
	 * Equals the literal 43 written into both DS_PROFILES queries and into ALProfiles. The values
	 * must change together.
	 */
	public static final int     OBJECT_TYPE                 = 43;
	/**
	 * Options belong to the profile whose OBJECT_KEY is bound to the single placeholder. They are
	 * returned sorted by OPTION_NAME.
	 */
	public static final String  DS_PROFILES                 = "SELECT OPTION_NAME, OPTION_VALUE from AL_SETOPTIONS where PARENT_OBJTYPE=43 AND PARENT_OBJID=? order by OPTION_NAME";
	/*
	 * Sybase variant that converts the parameter to int.
	 */
	public static final String  DS_PROFILES_SYBASE          = "SELECT OPTION_NAME, OPTION_VALUE from AL_SETOPTIONS where PARENT_OBJTYPE=43 AND PARENT_OBJID=convert(int,?) order by OPTION_NAME";
	
	/**
	* Creates an empty profile, e.g. as a prototype for queries.
	*/
	public ALProfile(ActaRepository rp) {
		super(rp);
	}

	/**
	@param rp									A Repository Object
	@param dbs									A dataset
	@throws ActaException         this exception is thrown to indicate an error condition
	*/
	public ALProfile(ActaRepository rp, ActaDataSet dbs) throws ActaException {
		super(rp);
		fillValues(dbs);
	}
	
	/**
	* Constructs a derived class object based on the specified ActaRepository parameter.
	* 
	* @see ALRepoObject#createNewObject(ActaRepository, ActaDataSet)
	*/
	protected ALRepoObject createNewObject(ActaRepository rp, ActaDataSet dbs) throws ActaException {
		return new ALProfile(rp, dbs);
	}

	/**
	 * Returns the ObjectKey(a unique repository ID) for the profile
	 * @return ObjectKey
	 */
	public String getObjectKey() {
		return get(OBJECT_KEY);
	}
	
	/**
	 * Returns the name of the Profile
	 * @return profile name
	 */
	public String getProfileName() {
		return get(PROFILE_NAME);
	}
	
	/**
	 * This method returns the ALDatastoreProfile[] object for the current profile
	 *
	 * @return Object of ALDatastoreProfile class
	 * @throw ActaException
	 */
	public ALDatastoreProfile[] getDatastoreProfiles() throws ActaException {
		SQLQueryParams query = new SQLQueryParams(DS_PROFILES);
		// Repository type 4 swaps in the query that applies convert(int,?). The bound value stays
		// the same.
		if(getActaRepository()._repositoryDbType == 4) {
			query.setQuery(DS_PROFILES_SYBASE);
		}
		// The object key must be decimal integer text. A null or non-numeric key makes new Integer
		// throw NumberFormatException.
		query.insert(new Integer(getObjectKey()));
		LinkedList datastoreProfileList = executeQuery(query, new ALDatastoreProfile(getActaRepository()));
		// Returns an empty array when the profile has no stored options.
		return (ALDatastoreProfile[])datastoreProfileList.toArray(new ALDatastoreProfile[0]);
	}
}
