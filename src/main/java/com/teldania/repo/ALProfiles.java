package com.teldania.repo;

import com.teldania.util.ActaException;
import com.teldania.util.SQLQueryParams;

import java.util.LinkedList;

/**
	The class ALProfiles provides the access to the Profiles saved in repository
*/
public class ALProfiles extends ALRepoObject {
	/**
	 * An SQL SELECT is used to list the Datastore Profiles.
	 */
	private static final String	SQL_PROFILES_LATEST	= "SELECT max(OBJECT_KEY) AS OBJECT_KEY,NAME from AL_LANG L1 where OBJECT_TYPE = 43 ";
	/**
	 * Both texts end inside the where clause so extra conditions can be joined with AND. The
	 * latest variant takes max(OBJECT_KEY) per NAME and relies on the group by NAME that
	 * getProfiles appends only in LATEST_PROFILES mode.
	 */
	private static final String	SQL_PROFILES	    = "SELECT OBJECT_KEY,NAME from AL_LANG L1 where OBJECT_TYPE = 43 ";
	public static final int LATEST_PROFILES      = 0;
	public static final int ALL_PROFILES	     = 1;

	/**
	 * getProfiles compares only against LATEST_PROFILES, so any other value behaves like
	 * ALL_PROFILES.
	 */
	private int	       _queryProfiles	        = LATEST_PROFILES;
	/**
	 * Raw SQL text appended after AND, neither escaped nor bound. Must not be null, because
	 * getProfiles calls length() on it; "" means no extra condition.
	 */
	private String     _whereClause;
	
	/**
	@param rp a valid RepoService connection to access the repository
	*/
	public ALProfiles(ActaRepository rp) {
		this(rp, "");
	}

	/**
	@param rp a valid RepoService connection to access the repository
	@param mode        Flag (LATEST_PROFILES/ALL_PROFILES) to indicate whether latest or 
	 *                   all the profiles to be fetched
	 *                   Important note, when this variable is set to the value of ALL_PROFILES,
	 *                   then duplicate profiles name will be shown for the same datastores
	 * Latest Profiles are considered based on OBJECT_KEY numbers.
	*/
	public ALProfiles(ActaRepository rp, int mode) {
		// Delegates with an empty clause, so only the mode changes the query.
		this(rp, "");
		_queryProfiles = mode;
	}
	
	/**
	Constructor
	@param rp                  the repository to connect to
	@param whereClause         allows you to add some additional SQL params to where clause
	*/
	public ALProfiles(ActaRepository rp, String whereClause) {
		super(rp);
		_whereClause = whereClause;
	}

	/**
	Constructor
	@param rp                  the repository to connect to
	@param whereClause         allows you to add some additional SQL params to where clause
	@param mode                Flag (LATEST_PROFILES/ALL_PROFILES) to indicate whether latest or 
	 *                            all the profiles to be fetched
	 *                            Important note, when this variable is set to the value of ALL_PROFILES,
	 *                            then duplicate profiles name will be shown for the same datastores
	 * Latest Profiles are considered based on OBJECT_KEY numbers.
	*/
	public ALProfiles(ActaRepository rp, String whereClause, int mode) {
		super(rp);
		_whereClause = whereClause;
		_queryProfiles = mode;
	}

	/**
	Constructor using ActaRepository object for querying the
	 * profiles from the repository AL_LANG table.
	 * It filters the profiles on the given column and value
	 * @param rp                the repository to connect to
	 * @param columnName        the column name used to filter the profiles
	 * @param columnValue       Expected value in the repository for the specified column name
	 * @param mode              Flag (LATEST_PROFILES/ALL_PROFILES) to indicate whether latest or 
	 *                              all the profiles to be fetched
	 *                              Important note, when this variable is set to the value of ALL_PROFILES,
	 *                              then duplicate profiles name will be shown for the same datastores
	 * Latest Profiles are considered based on OBJECT_KEY numbers.
	*/
	public ALProfiles(ActaRepository rp, String columnName, String columnValue, int mode) {
		super(rp);
		rp.getRepositoryDbType();
		// getNameQuery builds the column condition with the "=" operator, and it becomes the local
		// where clause.
		String escapedName = getNameQuery(columnName, columnValue, "=");
		_whereClause = escapedName;
		_queryProfiles = mode;
	}
	
	/**
	 * Constructs a derived class object based on the specified ActaRepository parameter.
	 * 
	 * @see ALRepoObject#createNewObject(ActaRepository, ActaDataSet)
	 */
	protected ALRepoObject createNewObject(ActaRepository rp, ActaDataSet dbs) throws ActaException {
		// The dataset is not read; the new object has an empty clause and LATEST_PROFILES mode.
		return new ALProfiles(rp);
	}

	/**
	@return returns an array of profiles in the repository
	@throws ActaException throw an info or error condition
	*/
	public ALProfile[] getProfiles() throws ActaException {
		return getProfiles((SQLQueryParams)null);
	}
	
	/**
	@return returns an array of profiles in the repository
	@param whereClause additional condition appended to the where clause, may be null
	@throws ActaException throw an info or error condition
	*/
	public ALProfile[] getProfiles(SQLQueryParams whereClause) throws ActaException {
		SQLQueryParams execSql;
		if(_queryProfiles == LATEST_PROFILES)	{
			execSql = new SQLQueryParams(SQL_PROFILES_LATEST);
		} else {
			execSql = new SQLQueryParams(SQL_PROFILES);
		}
		// Add local where clause, if present
		if (_whereClause.length() > 0) {
			execSql.appendQuery(" AND " + _whereClause);
		}
		
		// The caller's condition is joined with AND after the local clause, so both must hold.
		if (whereClause != null && whereClause.hasQuery()) {
			execSql.appendQuery( " AND ");
			execSql.appendQuery( whereClause);
		}
		// group by must come after every where condition and before ORDER BY, for example: ...
		// where OBJECT_TYPE = 43 AND cond group by NAME ORDER BY NAME.
		if(_queryProfiles == LATEST_PROFILES) {
			execSql.appendQuery(" group by NAME ");
		}
		execSql.appendQuery(" ORDER BY NAME ");
		
		// In LATEST_PROFILES mode there is one profile per NAME, carrying its highest OBJECT_KEY.
		// In ALL_PROFILES mode a NAME can appear several times.
		LinkedList scheduleList = executeQuery(execSql, new ALProfile(getActaRepository()));
		return (ALProfile[])scheduleList.toArray(new ALProfile[0]);
	}
}
