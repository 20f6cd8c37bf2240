package com.teldania.repo;

import com.teldania.util.ActaException;
import com.teldania.util.SQLQueryParams;

/*
 * Represents a project member
 */
public class ALProjMem extends ALRepoObject {
	// @.variables fieldsBegin
	private static final String PROJECT_KEY = "PROJECT_KEY";
	private static final String MEMBER_NAME = "MEMBER_NAME";
	private static final String MEMBER_TYPE = "MEMBER_TYPE";

	private static final String PROJECT_NAME = "PROJECT_NAME";
	private static final String NAME = "NAME";

	private static final String INSERT_SQL = "insert into AL_PROJMEMS (PROJECT_KEY, MEMBER_NAME, MEMBER_TYPE) "
			+ " Values (?,?,?)";

	// @.variables fieldsEnd

	private boolean _saveInfo = false;

	// @.getters fieldsBegin

	/**
	 * @return Returns the project key.
	 */
	public String getProjectKey() {
		return get(PROJECT_KEY);
	}

	/**
	 * @return Returns the member name.
	 */
	public String getMemberName() {
		return get(MEMBER_NAME);
	}

	/**
	 * @return Returns the member type.
	 */
	public String getMemberType() {
		return get(MEMBER_TYPE);
	}

	/**
	 * @return Returns the project name.
	 */
	public String getProjectName() {
		return get(PROJECT_NAME);
	}

	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return get(NAME);
	}

	// @.getters fieldsEnd
	protected ALProjMem(ActaRepository repository) {
		super(repository);
	}

	/**
	 * Create an instance of the class wrapping the ResultSet.
	 * 
	 * @param repository
	 * @param ds
	 * @throws ActaException
	 */
	public ALProjMem(ActaRepository repository, ActaDataSet ds) throws ActaException {
		super(repository);
		fillValues(ds);
	}

	/**
	 * Create a new project member that is inserted on {@link #save()}.
	 * 
	 * @param repository
	 * @param projectKey
	 * @param memberName
	 * @param memberType
	 */
	public ALProjMem(ActaRepository repository, String projectKey, String memberName, String memberType) {
		super(repository);
		put(PROJECT_KEY, projectKey);
		put(MEMBER_NAME, memberName);
		put(MEMBER_TYPE, memberType);
		// Marks this member for insertion on save; members read from a data set leave the flag
		// false.
		_saveInfo = true;
	}

	/**
	 * Builds one member per result row. The array casts in ALProjMems rely on every row coming
	 * back as an ALProjMem.
	 */
	@Override
	protected ALRepoObject createNewObject(ActaRepository repository, ActaDataSet ds) throws ActaException {
		return new ALProjMem(repository, ds);
	}

	/**
	 * Save 'this' object to the database.
	 * 
	 * @throws ActaException
	 */
	public void save() throws ActaException {
		// Only members built with the three-value constructor insert. The flag is never cleared,
		// so each call inserts another row.
		if (_saveInfo != false) {
			insert();
		}
	}

	/**
	 * Insert 'this' object into an appropriate table in the database.
	 * 
	 * @throws ActaException
	 */
	private void insert() throws ActaException {
		SQLQueryParams insertSQL = new SQLQueryParams(INSERT_SQL);

		// PROJECT_KEY and MEMBER_TYPE are bound as integers, so a null or non-numeric value throws
		// NumberFormatException before the update runs.
		insertSQL.insert(Integer.valueOf(getProjectKey()));
		insertSQL.insert(getMemberName());
		insertSQL.insert(Integer.valueOf(getMemberType()));
		executeUpdate(insertSQL);
	}

}
