package com.teldania.repo;

import com.teldania.util.ActaException;

/**
 * This provides access to the Datastore profile object.
 * A DataStore profile specifies the access parameters for a particular data source.
 * It can be used to the parameters for extracting and loading data from a data store of a
 * particular type.
 * 
 */
public class ALDatastoreProfile extends ALRepoObject {

    public static final String DATASTORE_NAME = "OPTION_NAME";
    public static final String PROFILE_NAME = "OPTION_VALUE";

    private static final String NO_VAL_DEFINED = "No value is defined"; // value returned from rep layer when attribute value is not found.

	/**
	 * Creates a new (empty) Datastore profile.
	 * @param repository  The repository in which this datastore profile has been created.
	 */
	public ALDatastoreProfile(ActaRepository repository) {
		super(repository);
	}

	/**
	 * instantiates Datastore profile information.
	 */
	private ALDatastoreProfile(ActaRepository repository, ActaDataSet ds) throws ActaException {
		super(repository);
		fillValues(ds);
	}
	

	/**
	 * abstract method implemented
	 */
	@Override
	protected ALRepoObject createNewObject(ActaRepository repository, ActaDataSet ds) throws ActaException {
		return new ALDatastoreProfile(repository, ds);
	}


    /**
     * Get a named attribute from the Datastore profile
     *
     * @param optionName  The attribute to be returned.
     *
     * @return The value for the attribute, or null if none has been set.
     */
    @Override
    public String get(String optionName) {
        if ( PROFILE_NAME.equalsIgnoreCase( optionName)) {

            String profileName = super.get(PROFILE_NAME);
            if (NO_VAL_DEFINED.equals(profileName)) {
                // profile name part is not defined at the time of creation of a datastore. return empty string.
                profileName = "";
            }
            return profileName;
        } else {
            return super.get(optionName);
        }
    }


    public String getDatastoreName() {
        return get(DATASTORE_NAME);
    }

    public String getProfileName() {
        return get(PROFILE_NAME);
    }

}
