package com.teldania.repo;

import com.teldania.util.ActaException;

public class DIProfilingTaskCommandOptions extends AwJobCommandOptions {
	
	/** The keywords */
	private static final String TASK_ID_KEYWORD = " -Kapid";
	/**
	 * Each keyword begins with a space, so it can be appended directly, with the value following
	 * at once, e.g. " -Kaprid" + "7" gives " -Kaprid7".
	 */
	private static final String RUN_ID_KEYWORD = " -Kaprid";
	private static final String TABLE_KEYWORD = " -Kapt";
	private static final String CONFIG_ID_KEYWORD = " -KapC";
	
	/** Profiling Task Configuration Ids */
	private static final String SAMPLING_SIZE_ID = "00";
	/**
	 * Two-digit config ids placed after " -KapC", e.g. " -KapC01=" followed by the DOP value.
	 */
	private static final String DOP_ID = "01";
	private static final String ROWS_PER_COMMIT_ID = "02";
	private static final String CACHE_SIZE_ID = "03";
	private static final String CONCURRENT_TASKS_ID = "04";
	private static final String CONCURRENT_TABLES_ID = "05";
	private static final String PROCESS_PER_TABLE_ID = "06";
	private static final String RETENTION_ID = "07";
	private static final String FILE_PROCESS_THREAD_ID = "08";
	private static final String SAMPLING_PER_ROWS_ID = "09";
	private static final String DISTINCT_VALUE_ID = "10";
	private static final String DISTINCT_PATTERN_ID = "11";
	
	/**
	 * These values belong to each instance, so a setter changes only the command line built by that
	 * instance.
	 */
	private String _samplingSize;	
	private String _dop;
	private String _rowsPerCommit;
	private String _cacheSize;
	private String _maxConcurTasks;	
	private String _maxConcurTables;
	private String _maxProcesses;	
	private String _retention;
	private String _processingThreads;
	private String _samplingRows;
	private String _distinctRows;
	private String _numPatterns;
	
	/**
	 * intialize the profiling task execution context by setting the repository and the server group
	 * 
	 * @param repository
	 * @param sgName
	 * @throws ActaException
	 */
	public DIProfilingTaskCommandOptions(ActaRepository repository, String sgName) throws ActaException {
		super(repository, null, null);
		setServerGroupName(sgName);
	}
	
	/**
	 * @param samplingSize the samplingSize to set
	 */
	public void setSamplingSize(String samplingSize) {		
		_samplingSize = samplingSize;
	}

	/**
	 * @param dop the dop to set
	 */
	public void setDOP(String dop) {
		_dop = dop;
	}

	/**
	 * @param rowsPerCommit the rowsPerCommit to set
	 */
	public void setRowsPerCommit(String rowsPerCommit) {
		_rowsPerCommit = rowsPerCommit;
	}

	/**
	 * @param cacheSize the cacheSize to set
	 */
	public void setCacheSize(String cacheSize) {
		_cacheSize = cacheSize;
	}

	/**
	 * @param maxConcurTasks the maxConcurTasks to set
	 */
	public void setMaxConcurTasks(String maxConcurTasks) {
		_maxConcurTasks = maxConcurTasks;
	}

	/**
	 * @param maxConcurTables the maxConcurTables to set
	 */
	public void setMaxConcurTables(String maxConcurTables) {
		_maxConcurTables = maxConcurTables;
	}

	/**
	 * @param maxProcesses the maxProcesses to set
	 */
	public void setMaxProcesses(String maxProcesses) {
		_maxProcesses = maxProcesses;
	}

	/**
	 * @param retention the retention to set
	 */
	public void setPFRetention(String retention) {
		_retention = retention;
	}

	/**
	 * @param processingThreads the processingThreads to set
	 */
	public void setFileProcessingThreads(String processingThreads) {
		_processingThreads = processingThreads;
	}

	/**
	 * @param samplingRows the samplingRows to set
	 */
	public void setSamplingRows(String samplingRows) {
		_samplingRows = samplingRows;
	}

	/**
	 * @param distinctRows the distinctRows to set
	 */
	public void setDistinctRows(String distinctRows) {
		_distinctRows = distinctRows;
	}

	/**
	 * @param numPatterns the numPatterns to set
	 */
	public void setNumPatterns(String numPatterns) {
		_numPatterns = numPatterns;
	}

	/**
	 * Builds the command line that executes a profiling task.
	 * 
	 * @param user
	 * @param password
	 * @param taskID
	 * @param runID
	 * @param table
	 * @return the execution command line
	 * @throws ActaException 
	 */
	public String getProfilingTaskExecutionCommand(String user, String password, String taskID, String runID, 
			String table) throws ActaException {
		// Order: connection options, server group, task id, run id, optional table, then all
		// configuration options.
		StringBuffer jobExecCmd = new StringBuffer();
		
		jobExecCmd.append(getConnectionCmd(user, password));
		
		// The group name is appended directly after " -ServerGroup" with no separator. A null
		// group leaves the option out.
		if (null != _SGName)
			jobExecCmd.append(" -ServerGroup" + _SGName);
		
		jobExecCmd.append(TASK_ID_KEYWORD + taskID);
		
		jobExecCmd.append(RUN_ID_KEYWORD + runID);
		
		// A null or empty table omits the option. Otherwise the name is wrapped in double quotes.
		if ((null != table) && table.length() > 0)			
			jobExecCmd.append(TABLE_KEYWORD + "\"" + table + "\"");
		
		jobExecCmd.append(getProfilingConfigCommandLine());
		return jobExecCmd.toString();
	}
	
	/**
	 * @return the profiling configuration part of the command line
	 * @throws ActaException 
	 */
	private String getProfilingConfigCommandLine() throws ActaException {
		// All twelve options are always written in id order. One that was never set appears as the
		// text "null", e.g. " -KapC00=null".
		StringBuffer commandLine = new StringBuffer();
		
		try {
			commandLine.append(CONFIG_ID_KEYWORD + SAMPLING_SIZE_ID + "=" + _samplingSize);
			commandLine.append(CONFIG_ID_KEYWORD + DOP_ID + "=" + _dop);
			commandLine.append(CONFIG_ID_KEYWORD + ROWS_PER_COMMIT_ID + "=" + _rowsPerCommit);
			commandLine.append(CONFIG_ID_KEYWORD + CACHE_SIZE_ID + "=" + _cacheSize);
			commandLine.append(CONFIG_ID_KEYWORD + CONCURRENT_TASKS_ID + "=" + _maxConcurTasks);
			commandLine.append(CONFIG_ID_KEYWORD + CONCURRENT_TABLES_ID + "=" + _maxConcurTables);
			commandLine.append(CONFIG_ID_KEYWORD + PROCESS_PER_TABLE_ID + "=" + _maxProcesses);					
			commandLine.append(CONFIG_ID_KEYWORD + RETENTION_ID + "=" + _retention);			
			commandLine.append(CONFIG_ID_KEYWORD + FILE_PROCESS_THREAD_ID + "=" + _processingThreads);
			commandLine.append(CONFIG_ID_KEYWORD + SAMPLING_PER_ROWS_ID + "=" + _samplingRows);
			commandLine.append(CONFIG_ID_KEYWORD + DISTINCT_VALUE_ID + "=" + _distinctRows);
			commandLine.append(CONFIG_ID_KEYWORD + DISTINCT_PATTERN_ID + "=" + _numPatterns);
			
		} catch (Exception e) {
			throw new ActaException("Unable to retrieve profiling configuration." + e.getMessage()) ;
		}
				
		return commandLine.toString();
	}
}
