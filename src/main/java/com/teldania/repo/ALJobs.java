/*
 * Reads job rows from the AL_LANG table and turns them into ALJob arrays, either through a simple
 * base query narrowed by SQL fragments or through fixed queries that join export history, labels
 * and attributes. The getJobs family builds on getQuery plus the constructor's where fragment.
 * getWSEnabledBatchJobs folds several attribute rows per job into one object. getExportJobs
 * gathers job GUIDs from project members, queries them in batches, attaches project names and then
 * filters by the user's object permissions when isSecureCentral is true.
 */
package com.teldania.repo;

import com.teldania.util.ActaException;
import com.teldania.util.SQLQueryParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

public class ALJobs extends ALLang
{
    // columns returned by base query.
    private final static String _allColumns = "OBJECT_KEY, OBJECT_TYPE, NAME, VERSION, TYPE, GUID, OWNER," + 
    			"DATASTORE,NORMNAME, STATE, CHECKOUT_DT, CHECKOUT_REPO," +
    			"CHECKIN_DT,CHECKIN_REPO, LABEL_DT, LABEL, COMMENTS";
    
    /**
     * One row per job per matched attribute: the outer join keeps jobs with none of the four
     * attributes, and ORDER BY NAME puts all rows of one job next to each other, which the
     * grouping loop in getWSEnabledBatchJobs depends on.
     */
    private final static String _allJobsWithWSAttrEnabled = "SELECT T1.OBJECT_KEY, T1.OBJECT_TYPE, T1.NAME, T1.VERSION, T1.TYPE, T1.GUID, T1.OWNER," + 
    			"T1.DATASTORE, T1.NORMNAME, T1.STATE, T1.CHECKOUT_DT, T1.CHECKOUT_REPO," +
    			"T1.CHECKIN_DT, T1.CHECKIN_REPO, T1.LABEL_DT, T1.LABEL, T1.COMMENTS," +
    			"T2.ATTR_NAME, T2.ATTR_VALUE "+
    			"FROM AL_LANG T1 " +
    			"LEFT OUTER JOIN AL_ATTR T2 ON (T1.OBJECT_KEY = T2.PARENT_OBJID) " +
    			"AND T2. PARENT_OBJ_TYPE = 0 " +
    			"AND T2.ATTR_NAME IN ( " +
    			"'Web_Service_Enabled'," +
    			"'Web_Service_Job_Attributes_Enabled'," +
    			"'Web_Service_Session_Security_Enabled', 'Description' " +
    			") " +
    			"WHERE T1.OBJECT_TYPE = 0 " +
    			"AND T1.TYPE = 0 " +
    			"AND  T1.NAME NOT IN ('CD_JOB_d0cafae2','di_job_al_mach_info', " +
    			"'__JOB_DS_JIT_VIEWDATA_')  " +
    			"ORDER BY NAME";
    
    private final static String s_fromClause_with_project = " LEFT OUTER JOIN AL_PROJMEMS T4 ON T1.GUID = T4.MEMBER_NAME AND T1.OBJECT_TYPE = T4.MEMBER_TYPE"; 
    
    /**
     * Shared filter for the four lookup queries below: OBJECT_TYPE 0, TYPE 0 or 2, and three job
     * names excluded; the queries append further AND conditions after it.
     */
    protected final static String s_whereClause = " WHERE T1.OBJECT_TYPE = 0 AND " +
																				"(TYPE = 0 or TYPE = 2)" + 
																				" AND" + 
																				" NAME <> 'CD_JOB_d0cafae2'" +
																				" AND" +
																				" NAME <> 'di_job_al_mach_info'" +
																				" AND" +
																				" NAME <> '__JOB_DS_JIT_VIEWDATA_'";
    
  //Query to get the latest version of given AL Objects
	private final static String GET_LATEST_VERSION = " SELECT "
		+"OBJECT_KEY, T1.OBJECT_TYPE, NAME, VERSION, TYPE, GUID, OWNER, "
		+"DATASTORE, NORMNAME, STATE, CHECKOUT_DT, CHECKOUT_REPO, "
		+"CHECKIN_DT, CHECKIN_REPO, LABEL_DT, LABEL, COMMENTS, "
		+"LANGSIZE, SEC_USER, SEC_USER_COUT, "
		+"(CASE WHEN (T3.CONFIRMATION_ID IS NULL) THEN 'false' ELSE "
		+" 'true' END) as IS_EXPORTED, "
		+"T5.ATTR_VALUE as DATE_MODIFIED "
		+"FROM AL_LANG T1 "
		+"LEFT OUTER JOIN AL_EXPORT_HISTORY T3 "
		+"ON (T1.GUID = T3.OBJECT_GUID) "
		+"LEFT OUTER JOIN AL_ATTR T5 "
		+"ON T1.OBJECT_KEY = T5.PARENT_OBJID "
		+"AND T1.OBJECT_TYPE = T5.PARENT_OBJ_TYPE "
		+"AND T5.ATTR_NAME = 'Date_modified'"
		+s_whereClause
		+" AND VERSION = (SELECT MAX(VERSION) FROM AL_LANG T2 WHERE T2.GUID = T1.GUID AND T2.OBJECT_TYPE = T1.OBJECT_TYPE)"
		+" AND (CONFIRMATION_ID IS NULL OR "
		+"CONFIRMATION_ID = (SELECT MAX(CONFIRMATION_ID) FROM AL_EXPORT_HISTORY T4 "
		+"WHERE T4.OBJECT_GUID = T3.OBJECT_GUID AND T4.OBJECT_TYPE = T3.OBJECT_TYPE))";

	//Query to get a label version of given AL Objects
	private final static String GET_LABELED_VERSION = " SELECT "
		+ "OBJECT_KEY, T1.OBJECT_TYPE, NAME, T2.VERSION, TYPE, GUID, OWNER, "
		+ "DATASTORE, T1.NORMNAME, STATE, CHECKOUT_DT, CHECKOUT_REPO, "
		+ "CHECKIN_DT, CHECKIN_REPO, T2.LABEL_DT, T2.LABEL, COMMENTS, "
		+ "LANGSIZE, SEC_USER, SEC_USER_COUT, "
		+ "(CASE WHEN (T3.CONFIRMATION_ID IS NULL) THEN 'false' ELSE "
		+ " 'true' END) as IS_EXPORTED, "
		+ "T5.ATTR_VALUE as DATE_MODIFIED "
		+ "FROM AL_LANG T1 LEFT OUTER JOIN AL_LABEL T2 ON "
		+ "(T1.OBJECT_TYPE = T2.OBJECT_TYPE) AND (T1.NORMNAME = T2.NORMNAME) "
		+ "AND (T1.VERSION = T2.VERSION) "
		+ "LEFT OUTER JOIN AL_EXPORT_HISTORY T3 "
		+ "ON (T1.GUID = T3.OBJECT_GUID) AND (? = T3.OBJECT_LABEL) "
		+ "LEFT OUTER JOIN AL_ATTR T5 "
		+ "ON T1.OBJECT_KEY = T5.PARENT_OBJID "
		+ "AND T1.OBJECT_TYPE = T5.PARENT_OBJ_TYPE "
		+ "AND T5.ATTR_NAME = 'Date_modified'"
		+ s_whereClause
		+ " AND T2.LABEL = ? AND (CONFIRMATION_ID IS NULL OR "
		+ "CONFIRMATION_ID = (SELECT MAX(CONFIRMATION_ID) FROM AL_EXPORT_HISTORY T4 "
		+ "WHERE T4.OBJECT_LABEL = ?))";

	//Query to get the latest version of given AL Objects
	private final static String GET_LATEST_BY_NAME = " SELECT "
		+ "OBJECT_KEY, T1.OBJECT_TYPE, NAME, VERSION, TYPE, GUID, OWNER, "
		+ "DATASTORE, NORMNAME, STATE, CHECKOUT_DT, CHECKOUT_REPO, "
		+ "CHECKIN_DT, CHECKIN_REPO, LABEL_DT, LABEL, COMMENTS, "
		+ "LANGSIZE, SEC_USER, SEC_USER_COUT "
		+ "FROM AL_LANG T1"
		+ s_whereClause
		+ " AND VERSION = (SELECT MAX(VERSION) FROM AL_LANG T2 WHERE T2.GUID = T1.GUID AND T2.OBJECT_TYPE = T1.OBJECT_TYPE)"
		+ " AND NORMNAME = ?";
	
	//Query to get a label version of given AL Objects
	private final static String GET_LABELED_BY_NAME = " SELECT "
		+ "OBJECT_KEY, T1.OBJECT_TYPE, NAME, T2.VERSION, TYPE, GUID, OWNER, "
		+ "DATASTORE, T1.NORMNAME, STATE, CHECKOUT_DT, CHECKOUT_REPO, "
		+ "CHECKIN_DT, CHECKIN_REPO, T2.LABEL_DT, T2.LABEL, COMMENTS, "
		+ "LANGSIZE, SEC_USER, SEC_USER_COUT "
		+ "FROM AL_LANG T1 LEFT OUTER JOIN AL_LABEL T2 ON "
		+ "(T1.OBJECT_TYPE = T2.OBJECT_TYPE) AND (T1.NORMNAME = T2.NORMNAME) "
		+ "AND (T1.VERSION = T2.VERSION)"
		+ s_whereClause
		+ " AND T2.LABEL = ? AND T1.NORMNAME = ?";	
	

    /**
     * Upper bound on GUID placeholders in one IN list; getExportJobs splits larger GUID sets into
     * batches of this size.
     */
    private final static int MaxItemCount = 1000;
    
    /**
     * Extra SQL condition set at construction, appended with AND by getJobs when not empty; an
     * empty string means no extra filter.
     */
    private String _whereClause;
    private String _projectName;

    public final static String getQuery()
    {
	return getQuery(_allColumns);
    }

    /**
     * Returns a SELECT over AL_LANG ending in a where clause, so callers can only add conditions
     * beginning with AND.
     */
    private final static String getQuery(String columnNames)
    {
		String SQL_JOBS =" SELECT   " + columnNames +
	     " from AL_LANG T1" +
		 " where OBJECT_TYPE = 0 ";
	 
		 return SQL_JOBS;
    }
    
    public ALJobs(ActaRepository repository)
    {
	this(repository, "","");
    }

    public ALJobs(ActaRepository repository, String where, String projectName)
    {
	super(repository);
	_whereClause = where;
	_projectName = projectName;
    }

    @Override
    protected ALRepoObject createNewObject(ActaRepository repository,
					   ActaDataSet ds)
    {
	// Ignores the data set and gives a fresh instance with no where fragment but the same project
	// name.
	return new ALJobs(repository, "", _projectName);
    }

    public ALJob[] getJobs() throws ActaException
    {
	return getJobs("(TYPE = 0 or TYPE = 2)");
    }

    /**
     * Joins the names with ", " before building the query, e.g. {"NAME", "GUID"} becomes "NAME,
     * GUID".
     */
    protected static String getQuery(String[] columnNames)
    {
	StringBuffer columns = new StringBuffer(64);

	for (int i = 0; i < columnNames.length; i++) {
	    if (i != 0) columns.append(", ");
	    columns.append(columnNames[i]);
	}
	return getQuery(columns.toString());
    }


    /**
       getJobs(whereClause)

       Gets the jobs matching the specified whereClause.
    */
    public ALJob[] getJobs(String whereClause)
	throws ActaException
    {
    	SQLQueryParams execSQL = new SQLQueryParams(getQuery());
	
	if (_whereClause.length() > 0) {
		execSQL.appendQuery(" AND " + _whereClause);
	}
    if (whereClause.length() > 0) {
    	execSQL.appendQuery(" AND " + whereClause);
    }
	execSQL.appendQuery(" ORDER BY NAME");
	// The ALJob passed in carries the project name into the objects built for each row.
	LinkedList result = executeQuery(execSQL,
					 new ALJob(getActaRepository(),_projectName));
	return (ALJob[]) ((ALJob[])result.toArray(new ALJob[0]));
    }

    public ALJob[] getBatchJobs() throws ActaException
    {
	return getJobs("TYPE = 0");
    }

    public ALJob[] getBatchJobs(String whereClause) throws ActaException
    {
     	// The caller's condition comes first and TYPE = 0 is added with AND, so whereClause must
     	// be a complete condition.
     	return getJobs(whereClause + " AND " + "TYPE = 0");
    }
    
    public ALJob[] getWSEnabledBatchJobs() throws ActaException
    {
	// No parameters are bound, since the query text is fixed.
	SQLQueryParams execSQL = new SQLQueryParams(_allJobsWithWSAttrEnabled);
	
	LinkedList result = executeQuery(execSQL,
			 new ALJob(getActaRepository(),_projectName));

	// previousJobName starts empty, so the first row always opens a new group unless its job name
	// is itself empty.
	String previousJobName="";
	String jobName="";
	String attrName="";
	String attrValue="";
	ALJob requiredJob=null;
	LinkedList requiredJobList=new LinkedList();
	
	//The below loop is for linking all the Web_Service_Enabled, Web_Service_Job_Attributes_Enabled,
	// Web_Service_Session_Security_Enabled and Description Attribute values for the same job in a single ALJob object
	for(int i=0;i<result.size();i++){
		ALJob job=(ALJob)result.get(i);
		jobName=job.getName();
		attrName=job.getAttrName();
		attrValue=job.getAttrValue();
		// A new name means the first row of a job: its attribute goes onto that row's own ALJob,
		// which becomes the kept object. Later rows with the same name copy their attribute onto
		// it and are dropped. For example, rows (A, Web_Service_Enabled) and (A, Description) give
		// one ALJob A with both values set.
		if(!jobName.equals(previousJobName)){
			if(attrName.equals("Web_Service_Enabled")){
				job.setWsEnabledAttrValue(attrValue);
			}
			else if(attrName.equals("Web_Service_Job_Attributes_Enabled")){
				job.setWsJobAttrEnabledAttrValue(attrValue);
			}
			else if (attrName.equals("Web_Service_Session_Security_Enabled")) {
				job.setWsSessionSecurityEnabledAttrValue(attrValue);
			}
			else if (attrName.equals("Description")) {
				job.setJobDescription(attrValue);
			}
			requiredJob = job;
			requiredJobList.add(requiredJob);
		}
		else{
			if(attrName.equals("Web_Service_Enabled")){
				requiredJob.setWsEnabledAttrValue(attrValue);
			}
			else if(attrName.equals("Web_Service_Job_Attributes_Enabled")){
				requiredJob.setWsJobAttrEnabledAttrValue(attrValue);
			}
			else if (attrName.equals("Web_Service_Session_Security_Enabled")) {
				requiredJob.setWsSessionSecurityEnabledAttrValue(attrValue);
			}
			else if (attrName.equals("Description")) {
				requiredJob.setJobDescription(attrValue);
			}
		}
		previousJobName=jobName;
	}
	
	return (ALJob[]) ((ALJob[]) requiredJobList.toArray(new ALJob[0]));
    }

    public ALJob[] getRTJobs() throws ActaException
    {
	return getJobs("TYPE = 2");
    }
    public ALJob[] getRTJobs(String whereClause) throws ActaException
    {
	// Same shape as getBatchJobs(String), with TYPE = 2 appended instead.
	return getJobs(whereClause + " AND " + "TYPE = 2");
    }
    
    /**
     * Builds and runs one lookup for a batch of GUIDs. The parameters are inserted in the same
     * order as their placeholders appear in the final text: label values, then the name filter,
     * then one value per GUID.
     */
    private LinkedList getExportJobsBatchResult(String label, String nameFilter, Set<String> jobGUIDs) throws ActaException
    {
		int k = 1;
		int j = jobGUIDs.size();
	
		// One placeholder per GUID separated by commas; three GUIDs give " AND GUID IN (?,?,?) ".
		// The set must not be empty, or the list would be "()".
		String guidClause = " AND GUID IN (";
	
		for (String jobGUID : jobGUIDs)
		{
			guidClause += "?";
			if (k++ < j) guidClause += ",";
		}
		guidClause += ") ";
		SQLQueryParams execSQL;
		
		// A null, empty or "latest" label (in any case) selects the latest-version query; any
		// other value is treated as a label name.
		if (label == null || label.length() == 0 || label.equalsIgnoreCase("latest"))
		{
			String sql = GET_LATEST_VERSION;
			
			if (nameFilter != null && nameFilter.length() > 0)
			{
				// The name filter is bound as a LIKE pattern, so any wildcards must already be in
				// the caller's string.
				sql += " AND " + "NAME" + " LIKE ?";
			}
			execSQL = new SQLQueryParams(sql);
			if (nameFilter != null && nameFilter.length() > 0)
			{
				execSQL.insert(nameFilter);
			}
		} 
		else 
		{
			String sql = GET_LABELED_VERSION;
			
			if(nameFilter != null && nameFilter.length() > 0)
			{
				sql += " AND " + "NAME" + " LIKE ?";
			}
			execSQL = new SQLQueryParams(sql);
			// The same label fills all three placeholders of GET_LABELED_VERSION.
			execSQL.insert(label);
			execSQL.insert(label);
			execSQL.insert(label);
			if(nameFilter != null && nameFilter.length() > 0)
			{
				execSQL.insert(nameFilter);
			}
		}
		// The GUID list is appended after the optional name filter, so its values are inserted
		// after it.
		execSQL.appendQuery(guidClause);
		for (String jobGUID : jobGUIDs)
		{
			execSQL.insert(jobGUID);
		}
		execSQL.appendQuery(" ORDER BY " + "NAME");
			
		LinkedList result = executeQuery(execSQL, new ALJob(getActaRepository(),""));
		return result;
    }
    
    public ALJob[] getExportJobs(String label, String nameFilter, String user) throws ActaException
    {
		ALProjMems objs = new ALProjMems(getActaRepository());
		// Project members of type 0 supply the job GUIDs; no members means an empty result before
		// any job query runs.
		ALProjMem[] planObjs = objs.getProjMemsByType(0, false);
	
		if (planObjs == null || planObjs.length == 0) return new ALJob[0];
	
		HashMap<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();
	
		for (int j = 0; j < planObjs.length; j++)
		{
			// Drops the first character of the member name to get the GUID that is matched against
			// AL_LANG.GUID.
			String jobGUID = planObjs[j].getMemberName().substring(1);
			String projName = planObjs[j].getName();
	
			// Maps each GUID to its distinct project names; a job listed in two projects keeps
			// both names, but a repeated project name is added only once.
			if (map.containsKey(jobGUID))
			{
				ArrayList<String> projNames = map.get(jobGUID);
				if (!projNames.contains(projName)) projNames.add(projName);
			} 
			else 
			{
				ArrayList<String> projNames = new ArrayList<String>();
				projNames.add(projName);
				map.put(jobGUID, projNames);
			}
		}
		
		Set<String> jobGUIDs = map.keySet();
		LinkedList result = new LinkedList();
	
		if (jobGUIDs.size() > 0)
		{
			Set<String> tempJobGUIDs = new HashSet<String>();
			int count = 0;
		
			// Larger sets are sent in batches. For 2500 GUIDs, batches of 1000 and 1000 are run
			// inside the loop, and the remaining 500 are run after it because count is above zero.
			if (jobGUIDs.size() > MaxItemCount)
			{
				for (String s : jobGUIDs)
				{
					tempJobGUIDs.add(s);
					count++;
		
					if (count == MaxItemCount)
					{
						LinkedList tempResults = getExportJobsBatchResult(label, nameFilter, tempJobGUIDs);
						result.addAll(tempResults);
						// Clearing the batch set and the counter starts the next batch; the
						// earlier batch's results are already copied into result.
						tempJobGUIDs.clear();	
						count = 0;
					}
				}
		
				if (count > 0) 
				{
					LinkedList tempResults = getExportJobsBatchResult(label, nameFilter,tempJobGUIDs);
					result.addAll(tempResults);
					tempJobGUIDs.clear();
				}
			} 
			else 
			{
				LinkedList tempResults = getExportJobsBatchResult(label, nameFilter,jobGUIDs);
				result.addAll(tempResults);
			}
		}
	
		ALJob[] jobs = (ALJob[])((ALJob[])result.toArray(new ALJob[0]));
		ArrayList<ALJob> jobsWithProj = new ArrayList<ALJob>();
	
		// Only jobs whose GUID has at least one project name are kept, and each one gets its list
		// of project names.
		for (int i = 0; i < jobs.length; i++)
		{
			ArrayList<String> projNames = map.get(jobs[i].getGuid());
	
			if (projNames != null && projNames.size() > 0)
			{
				jobs[i].setProjectNames(projNames);
				jobsWithProj.add(jobs[i]);
			}
		}
		
		// Without isSecureCentral, the project-filtered jobs are returned with no permission set.
		if (!isSecureCentral())
		{
		    return (ALJob[])jobsWithProj.toArray(new ALJob[0]);
		}
	
		ALObjPerms permObjs = new ALObjPerms(getActaRepository());
		ALObjPerm[] objPerms = permObjs.getObjPerms(user, 0);
		
		// When the user has no permission entries, every job is returned as "Read".
		if (objPerms == null || objPerms.length == 0) 
		{
		    ALJob[] returnObjs = (ALJob[])jobsWithProj.toArray(new ALJob[0]);
		    // Set to read permission
		    for (ALJob obj : returnObjs)            
		    {
				obj.setObjectPermission("Read");
		    }
		    return returnObjs;			
		}
		// Permission entries are keyed by normalized name; with duplicate names, the later entry
		// replaces the earlier one.
		HashMap<String, ALObjPerm> objPermMap = new HashMap<String, ALObjPerm>();
	
		for (ALObjPerm objPerm : objPerms)
		{
			String normName = objPerm.getNormName();
			objPermMap.put(normName, objPerm);
		}
		Set<String> normNames = objPermMap.keySet();
		ArrayList<ALJob> returnObjs = new ArrayList<ALJob>();
		
		for (ALJob obj : jobsWithProj)
		{
		    // Jobs with no entry of their own default to "Read" and are kept.
		    if (!normNames.contains(obj.getNormName()))
		    {
				obj.setObjectPermission("Read");
				returnObjs.add(obj);
				continue;
		    }
	
		    ALObjPerm objPerm = objPermMap.get(obj.getNormName());
		    // The stored permission is used as an index into OBJECT_PERMISSIONS; jobs whose
		    // permission name is "None" are left out of the result.
		    obj.setObjectPermission(OBJECT_PERMISSIONS[objPerm.getPermission()]);
		    if (!obj.getObjectPermission().equals("None"))
		    {
		    	returnObjs.add(obj);
		    }
		}
		return (ALJob[])(returnObjs.toArray(new ALJob[0]));
    }    
    //Get a specific Job
    public ALJob getJob(String label, String name) throws ActaException
    {
		SQLQueryParams execSQL;
		
		// Same label rule as the batch lookup: null, empty or "latest" selects the latest version.
		if (label == null || label.length() == 0 || label.equalsIgnoreCase("latest"))
		{
			// The name is upper-cased to match NORMNAME, so it must not be null.
			execSQL = escapeNCharForDB(GET_LATEST_BY_NAME,name.toUpperCase());
		} 
		else 
		{
			execSQL = escapeNCharForDB(GET_LABELED_BY_NAME,label,name.toUpperCase());
		}

		LinkedList result = executeQuery(execSQL, new ALJob(getActaRepository()));
		ALJob[] jobs = (ALJob[])((ALJob[])result.toArray(new ALJob[0]));
		// Returns the first row if several match, or null when none match.
		return ((jobs == null || jobs.length == 0) ? null : jobs[0]);
    }
    
    public int getExportJobsCount(String label, String nameFilter) throws ActaException
    {
		ALProjMems objs = new ALProjMems(getActaRepository());
		// The count is the number of project members of type 0 returned with the flag set to true;
		// label and nameFilter do not change the query, and a null array counts as 0.
		ALProjMem[] planObjs = objs.getProjMemsByType(0, true);
		return (planObjs == null) ? 0 : planObjs.length;
    }
}
