/*
 * Reads job run statistics from AL_STATISTICS, where one statistic entry is a set of NAME/VALUE
 * rows sharing an OBJECT_KEY and KEY2. Each query self-joins the table: s1 picks the KEY2 groups
 * that match a filter, and s2 returns every NAME/VALUE row of those groups ordered by KEY2.
 * executeSql then folds each run of equal KEY2 into one ALJobStat map, so each public getter
 * returns one ALJobStat per matching group. The job-level getters need jobKey, which only the
 * two-argument constructor sets and which is parsed as an Integer on every call.
 */
package com.teldania.repo;

import com.teldania.util.ActaException;
import com.teldania.util.SQLQueryParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

public class ALJobStats extends ALRepoObject {

	public static String[] DATAFLOW_COL_FETCH_SEQUENCE = {
		"DATAFLOW_NAME", "START_TIME", "END_TIME", "EXECUTION_TIME", "OBJECT_ID"	
	};
	
	public static String[] TRANSFORM_COL_FETCH_SEQUENCE = {
		"OBJECT_NAME", "OBJECT_TYPE", "START_TIME", "END_TIME", "EXECUTION_TIME", "ROW_COUNT", "CACHE_SIZE", 
	};
	
	/**
	 * Picks the job's groups whose OBJECT_TYPE is Workflow, Dataflow or SubDataflow; the ORDER BY
	 * keeps each group's rows adjacent, which executeSql relies on to split them.
	 */
	private static final String FLOW_SQL = "SELECT s2.KEY2, s2.NAME, s2.VALUE FROM AL_STATISTICS s1, AL_STATISTICS s2 where s1.OBJECT_KEY = ? and s1.OBJECT_KEY = s2.OBJECT_KEY and s1.KEY2 = s2.KEY2 and s1.NAME='OBJECT_TYPE' and s1.VALUE in ('Workflow', 'Dataflow', 'SubDataflow') ORDER BY s2.KEY2";

	private static final String DATAFLOW_SQL = "SELECT s2.KEY2, s2.NAME, s2.VALUE FROM AL_STATISTICS s1, AL_STATISTICS s2 where s1.OBJECT_KEY = ? and s1.OBJECT_KEY = s2.OBJECT_KEY and s1.KEY2 = s2.KEY2 and s1.NAME='OBJECT_TYPE' and s1.VALUE in ('Dataflow', 'SubDataflow') ORDER BY s2.KEY2";
	
	/**
	 * Matches by PARENT_ID value rather than by OBJECT_KEY, so groups under any object key can be
	 * returned.
	 */
	private static final String TRANSFORM_SQL = "SELECT s2.KEY2, s2.NAME, s2.VALUE FROM AL_STATISTICS s1, AL_STATISTICS s2 where s1.OBJECT_KEY = s2.OBJECT_KEY and s1.KEY2 = s2.KEY2 and s1.NAME='PARENT_ID' and s1.VALUE = ? ORDER BY s2.KEY2";
	
	private static final String OBJECT_ID_SQL = "SELECT s2.KEY2, s2.NAME, s2.VALUE FROM AL_STATISTICS s1, AL_STATISTICS s2 where s1.OBJECT_KEY = s2.OBJECT_KEY and s1.KEY2 = s2.KEY2 and s1.NAME='OBJECT_ID' and s1.VALUE = ? ORDER BY s2.KEY2";
	
	/**
	 * Widens FLOW_SQL to also take groups whose OBJECT_TYPE begins with Source.
	 */
	private static final String FLOW_SQL_WITH_SOURCE = "SELECT s2.KEY2, s2.NAME, s2.VALUE FROM AL_STATISTICS s1, AL_STATISTICS s2 where s1.OBJECT_KEY = ? and s1.OBJECT_KEY = s2.OBJECT_KEY and s1.KEY2 = s2.KEY2 and s1.NAME='OBJECT_TYPE' and ( s1.VALUE in ('Workflow', 'Dataflow', 'SubDataflow') or s1.VALUE like 'Source%') ORDER BY s2.KEY2";
	
	private String jobKey;
	
	protected Logger _logger = Logger.getLogger(ALJobStats.class.getName());
	
	public ALJobStats(ActaRepository actaRepository) {
		super(actaRepository);
	}

	public ALJobStats(ActaRepository actaRepository, String jobKey) {
		this(actaRepository);
		this.jobKey = jobKey;
	}
	
	/**
	 * The dataset is ignored and the new instance has no jobKey, so the job-level getters would
	 * fail on it.
	 */
	protected ALRepoObject createNewObject(ActaRepository ar, ActaDataSet ds) {
		return new ALJobStats(ar);
	}
	
	public ALJobStat[] getFlowStatsWithSource() {
		SQLQueryParams query = new SQLQueryParams(FLOW_SQL_WITH_SOURCE);	 
		// new Integer parses the string, so a null or non-numeric jobKey throws
		// NumberFormatException before any query runs.
		query.insert(new Integer(jobKey));
		List jobStats = executeSql( query );
		return (ALJobStat[]) jobStats.toArray(new ALJobStat[0]);
	}	
	
	public ALJobStat[] getFlowStats() {
		SQLQueryParams query = new SQLQueryParams(FLOW_SQL);
		query.insert(new Integer(jobKey));
		List jobStats = executeSql(query);
		return (ALJobStat[]) jobStats.toArray(new ALJobStat[0]);
	}
	
	public ALJobStat[] getDataflowStats() {
		SQLQueryParams query = new SQLQueryParams(DATAFLOW_SQL);
		query.insert(new Integer(jobKey));
		List jobStats = executeSql(query);
		return (ALJobStat[]) jobStats.toArray(new ALJobStat[0]);
	}
	
	public ALJobStat[] getTransformStats(String parentId) {
		SQLQueryParams query = new SQLQueryParams(TRANSFORM_SQL);
		query.insert(parentId);
		List jobStats = executeSql(query);
		return (ALJobStat[]) jobStats.toArray(new ALJobStat[0]);
	}
	
	/**
	 * Returns the first group whose OBJECT_ID matches, or null when none does.
	 */
	public ALJobStat getStatById(String objectId) {
		
		SQLQueryParams query = new SQLQueryParams(OBJECT_ID_SQL);
		query.insert(objectId);
		List jobStats = executeSql(query);
		if (jobStats.size() > 0) {
			return (ALJobStat) jobStats.get(0);
		}
		return null;
	}
	
	/**
	 * Groups the ordered rows by KEY2: each change of KEY2 from the previous row starts a new
	 * ALJobStat, and every row puts its NAME/VALUE into the current one. Example: rows (7,
	 * START_TIME, a), (7, END_TIME, b), (9, START_TIME, c) yield two stats, {START_TIME=a,
	 * END_TIME=b} and {START_TIME=c}. An empty result gives an empty list; ActaException is
	 * rethrown unchecked, so callers see a RuntimeException.
	 */
	private List executeSql(SQLQueryParams sql_query) {
		try {
			List jobStats = new ArrayList();
			List stats = executeQuery( sql_query, new ALStatistics(getActaRepository()) );
		
			if(stats.size()>0) {
				ALJobStat jobStat = null;
				String currentKey = "";
				Iterator it = stats.iterator();
				while (it.hasNext()) {
					ALStatistics stat = (ALStatistics) it.next();
					if (!stat.getKey2().equals(currentKey)) {
						jobStat = new ALJobStat();
						jobStats.add(jobStat);
						currentKey = stat.getKey2();
					}
					jobStat.put(stat.getName(), stat.getValue());
				}
			}

			return jobStats;
		} catch (ActaException e) {
			throw new RuntimeException(e);
		}
	}
}
