/*
 * Runs read-only queries against AL_PROJMEMS, sometimes LEFT JOINed to AL_PROJECTS, and returns
 * each result row as an ALProjMem. Every query method follows the same path: it wraps a fixed SQL
 * string in SQLQueryParams, binds exactly one parameter, and hands a fresh ALProjMem to
 * executeQuery as the row prototype. It then copies the returned LinkedList into an ALProjMem
 * array, so an empty result gives a zero-length array.
 */
package com.teldania.repo;

import com.teldania.util.ActaException;
import com.teldania.util.SQLQueryParams;

import java.util.LinkedList;

/**
 * Queries for project members.
 */
public class ALProjMems extends ALRepoObject {
	// @.methods begin

	private static final String PROJECTS_QUERY = " Select * from AL_PROJECTS P1 where P1.VERSION = (select max(VERSION) from AL_PROJECTS P2 where P2.NAME = P1.NAME) ";
	private static final String DITINCT_PROJECTS_QUERY = " Select distinct NAME from AL_PROJECTS ";
	private static final String UPDATE_SQL_SEC_USER = "UPDATE AL_PROJECTS SET SEC_USER = ? WHERE SEC_USER = ?";
	private static final String UPDATE_SQL_SEC_USER_COUT = "UPDATE AL_PROJECTS SET SEC_USER_COUT = ? WHERE SEC_USER_COUT = ?";

	private static final String ALL_COLUMNS = "PROJECT_KEY, MEMBER_NAME, MEMBER_TYPE";

	private static final String WHERE_KEY = " FROM AL_PROJMEMS WHERE PROJECT_KEY = ?";
			
	private static final String GET_JOBS_WITH_PROJECT =
			"SELECT MEMBER_NAME, MEMBER_TYPE, NAME FROM AL_PROJMEMS T3 LEFT JOIN AL_PROJECTS T4 " +
			"ON T3.PROJECT_KEY = T4.OBJECT_KEY WHERE MEMBER_TYPE = ?";

	private static final String GET_DISTINCT_JOBS_WITH_PROJECT =
			"SELECT DISTINCT MEMBER_NAME FROM AL_PROJMEMS T3 LEFT JOIN AL_PROJECTS T4 " +
			"ON T3.PROJECT_KEY = T4.OBJECT_KEY WHERE MEMBER_TYPE = ?";

	private static final String GET_DISTINCT_PROJECTS_FOR_JOB =
			"SELECT DISTINCT MEMBER_NAME, MEMBER_TYPE, NAME FROM AL_PROJMEMS T3 " +
			"LEFT JOIN AL_PROJECTS T4 " +
			"ON T3.PROJECT_KEY = T4.OBJECT_KEY WHERE MEMBER_TYPE = 0 AND MEMBER_NAME = ?";

	/**
	 * Create an instance...
	 * 
	 * @param repository
	 *            - reference to the Repository.
	 */
	public ALProjMems(ActaRepository repository) {
		super(repository);
	}

	@Override
	protected ALRepoObject createNewObject(ActaRepository repository, ActaDataSet actaDS) {
		return new ALProjMems(repository);
	}

	/**
	 * Return the members of the given project.
	 * 
	 * @param project
	 *            - the project whose members are read.
	 * @throws ActaException
	 */
	public ALProjMem[] getProjMems(ALProject project) throws ActaException {
		// Appending WHERE_KEY gives "SELECT PROJECT_KEY, MEMBER_NAME, MEMBER_TYPE FROM AL_PROJMEMS
		// WHERE PROJECT_KEY = ?", which has one placeholder.
		StringBuffer sql = new StringBuffer(" SELECT PROJECT_KEY, MEMBER_NAME, MEMBER_TYPE");
		sql.append(WHERE_KEY);

		SQLQueryParams execSQL = new SQLQueryParams(sql.toString());
		// The key is bound as the String returned by getObjectKey; a null project throws
		// NullPointerException here.
		execSQL.insert(project.getObjectKey());

		// The prototype's createNewObject builds one ALProjMem per row. The cast assumes
		// executeQuery returns a LinkedList.
		LinkedList projMemList = (LinkedList)executeQuery(execSQL, new ALProjMem(getActaRepository()));
		return (ALProjMem[]) projMemList.toArray(new ALProjMem[0]);
	}

	/**
	 * With distinct set, only MEMBER_NAME is selected, so the returned objects carry no type or
	 * project name. Without it, NAME comes from AL_PROJECTS and is null when the LEFT JOIN finds
	 * no project.
	 */
	public ALProjMem[] getProjMemsByType(int memberType,boolean distinct) throws ActaException {
		SQLQueryParams execSQL;
		if (distinct)
			execSQL = new SQLQueryParams(GET_DISTINCT_JOBS_WITH_PROJECT);
		else
			execSQL = new SQLQueryParams(GET_JOBS_WITH_PROJECT);
		execSQL.insert(Integer.valueOf(memberType)); 
		LinkedList projMemList = (LinkedList)executeQuery(execSQL, new ALProjMem(getActaRepository()));
		return (ALProjMem[]) projMemList.toArray(new ALProjMem[0]);
	}

	/**
	 * The SQL fixes MEMBER_TYPE = 0, so only members of that type are matched, and each project is
	 * paired with the given member name.
	 */
	public ALProjMem[] getProjectsForJob(String memberName) throws ActaException {
		SQLQueryParams execSQL = new SQLQueryParams(GET_DISTINCT_PROJECTS_FOR_JOB);
		// Members are stored as '#' plus a GUID, which ALProject.getAssociatedJobs also relies on,
		// so memberName "ABC" is bound as "#ABC".
		execSQL.insert("#" + memberName); 

		LinkedList projMemList = (LinkedList)executeQuery(execSQL, new ALProjMem(getActaRepository()));
		return (ALProjMem[]) projMemList.toArray(new ALProjMem[0]);
	}
	// @.methods end

}
