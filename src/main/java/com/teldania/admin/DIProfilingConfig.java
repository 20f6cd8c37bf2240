/*
 * Holds the profiling settings as strings, each starting at a built-in default, and moves them to
 * and from a Configurator under the "profiling" archive name. load and save only delegate to
 * loadConfiguration and saveConfiguration, which read or write every field under its own key
 * constant, so the defaults last only until the first load. The getters and setters pass values
 * through unchecked. Numbers are kept as text and never parsed here, so range checks belong to
 * whoever consumes them.
 */
package com.teldania.admin;

import com.teldania.util.ActaException;
import com.teldania.util.AwArchive;
import com.teldania.util.Configurator;

/**
 * The DIProfilingConfig class maintains configuration for Profiling.
 */
public class DIProfilingConfig implements AwArchive {

	/**
	 * Archive name returned by getArchiveName and echoed by toString; no field is stored under it
	 * as a property.
	 */
	public static final String PROFILING_NODE = "profiling";

	/**
	 * Property keys, each used by loadConfiguration and saveConfiguration for exactly one field,
	 * so changing a key's text changes where that value is stored and looked up.
	 */
	public static final String SAMPLING_SIZE = "sampling-size";
	public static final String DOP = "dop";
	public static final String ROWS_PER_COMMIT = "rows-per-commit";
	public static final String CACHE_SIZE = "cache-size";
	public static final String MAX_PROCESSES = "max-processes";
	public static final String MAX_CONCUR_TASKS = "max-concur-tasks";
	public static final String MAX_CONCUR_TABLES = "max-concur-tables";
	public static final String PF_RETENTION = "pf-retention";
	public static final String FILE_PROCESSING_THREADS = "file-processing-threads";
	public static final String SAMPLING_PER_NUMBER_OF_ROWS = "sampling-rows";
  public static final String SAVE_NUM_DISTINCT_OF_ROWS = "distinct-rows";
  public static final String SAVE_NUM_PATTERNS = "save-patterns";
  public static final String INVOKE_TIMEOUT_SEC = "invoke-timeout-sec";
  public static final String STATUS_TIMEOUT_SEC = "status-timeout-sec";
  public static final String REFRESH_INTERVAL_DAYS = "refresh-interval-days";
  /**
   * Holds the value of _inactiveTaskMinutes, exposed through getInactiveTaskTimeout and
   * setInactiveTaskTimeout.
   */
  public static final String INACTIVE_TASK_DAYS = "inactive-task-minutes";

	/**
	 * Defaults apply until load replaces them; "All" for the sampling size is not numeric, so code
	 * reading these values cannot assume every one parses as an integer.
	 */
	private String _samplingSize = "All";
	private String _dop = "2";
	private String _rowsPerCommit = "5000";
	private String _cacheSize = "100";
	private String _maxProcesses = "1";
	private String _maxConcurTasks = "10";
	private String _maxConcurTables = "10";
	private String _pfRetention = "90";
	private String _fileThreads = "2";
	private String _samplingRows = "1";
  private String _distinctRows = "100";
  private String _savePatterns = "100";
  private String _invokeTimeoutSec = "5";
  private String _statusTimeoutSec = "10";
  private String _refreshIntervalDays = "0";
  private String _inactiveTaskMinutes = "2";

	public String getArchiveName() {
		return PROFILING_NODE;
	}

	/**
	 * AwArchive entry point; has the same effect as calling loadConfiguration directly.
	 */
	public void load(Configurator conf) throws ActaException {
		loadConfiguration(conf);
	}

	/**
	 * Overwrites every field, including any value given through a setter before the call, with
	 * what the Configurator returns for its key.
	 */
	public void loadConfiguration(Configurator conf) throws ActaException {
		_samplingSize = conf.readProperty(SAMPLING_SIZE);
		_dop = conf.readProperty(DOP);
		_rowsPerCommit = conf.readProperty(ROWS_PER_COMMIT);
		_cacheSize = conf.readProperty(CACHE_SIZE);
		_maxProcesses = conf.readProperty(MAX_PROCESSES);
		_maxConcurTasks = conf.readProperty(MAX_CONCUR_TASKS);
		_maxConcurTables = conf.readProperty(MAX_CONCUR_TABLES);
		_pfRetention = conf.readProperty(PF_RETENTION);
		_fileThreads = conf.readProperty(FILE_PROCESSING_THREADS);
		_samplingRows = conf.readProperty(SAMPLING_PER_NUMBER_OF_ROWS);
    _distinctRows = conf.readProperty(SAVE_NUM_DISTINCT_OF_ROWS);
    _savePatterns = conf.readProperty(SAVE_NUM_PATTERNS);
    _invokeTimeoutSec = conf.readProperty(INVOKE_TIMEOUT_SEC);
    _statusTimeoutSec = conf.readProperty(STATUS_TIMEOUT_SEC);
    _refreshIntervalDays = conf.readProperty(REFRESH_INTERVAL_DAYS);
    _inactiveTaskMinutes = conf.readProperty(INACTIVE_TASK_DAYS);
	}

	public void save(Configurator conf) throws ActaException {
		saveConfiguration(conf);
	}

	/**
	 * Writes all sixteen fields with their current values, whether default, loaded or set, using
	 * the same keys that loadConfiguration reads, so a save followed by a load restores the same
	 * values.
	 */
	public void saveConfiguration(Configurator conf) throws ActaException {
		conf.writeProperty(SAMPLING_SIZE, _samplingSize);
		conf.writeProperty(DOP, _dop);
		conf.writeProperty(ROWS_PER_COMMIT, _rowsPerCommit);
		conf.writeProperty(CACHE_SIZE, _cacheSize);
		conf.writeProperty(MAX_PROCESSES, _maxProcesses);
		conf.writeProperty(MAX_CONCUR_TASKS, _maxConcurTasks);
		conf.writeProperty(MAX_CONCUR_TABLES, _maxConcurTables);
		conf.writeProperty(PF_RETENTION, _pfRetention);
		conf.writeProperty(FILE_PROCESSING_THREADS, _fileThreads);
		conf.writeProperty(SAMPLING_PER_NUMBER_OF_ROWS, _samplingRows);
    conf.writeProperty(SAVE_NUM_DISTINCT_OF_ROWS, _distinctRows);
    conf.writeProperty(SAVE_NUM_PATTERNS, _savePatterns);
    conf.writeProperty(INVOKE_TIMEOUT_SEC, _invokeTimeoutSec);
    conf.writeProperty(STATUS_TIMEOUT_SEC, _statusTimeoutSec);
    conf.writeProperty(REFRESH_INTERVAL_DAYS, _refreshIntervalDays);
    conf.writeProperty(INACTIVE_TASK_DAYS, _inactiveTaskMinutes);

	}

	public void setInactiveTaskTimeout(String value) {
		_inactiveTaskMinutes = value;
	}

	public String getInactiveTaskTimeout() {
		return _inactiveTaskMinutes;
	}

	public void setDistinctRows(String value) {
		_distinctRows = value;
	}

	public String getDistinctRows() {
		return _distinctRows;
	}

	public void setNumPatterns(String value) {
		_savePatterns = value;
	}

	public String getNumPatterns() {
		return _savePatterns;
	}

	public void setFileProcessingThreads(String value) {
		_fileThreads = value;
	}

	public String getFileProcessingThreads() {
		return _fileThreads;
	}


	public void setSamplingRows(String value) {
		_samplingRows = value;
	}

	public String getSamplingRows() {
		return _samplingRows;
	}


	public void setSamplingSize(String value) {
		_samplingSize = value;
	}

	public String getSamplingSize() {
		return _samplingSize;
	}

	public void setDOP(String value) {
		_dop = value;
	}

	public String getDOP() {
		return _dop;
	}

	public void setRowsPerCommit(String value) {
		_rowsPerCommit = value;
	}

	public String getRowsPerCommit() {
		return _rowsPerCommit;
	}

	public void setCacheSize(String value) {
		_cacheSize = value;
	}

	public String getCacheSize() {
		return _cacheSize;
	}

	public void setMaxProcesses(String value) {
		_maxProcesses = value;
	}

	public String getMaxProcesses() {
		return _maxProcesses;
	}

	public void setMaxConcurTasks(String value) {
		_maxConcurTasks = value;
	}

	public String getMaxConcurTasks() {
		return _maxConcurTasks;
	}

	public void setMaxConcurTables(String value) {
		_maxConcurTables = value;
	}

	public String getMaxConcurTables() {
		return _maxConcurTables;
	}

	public void setPFRetention(String value) {
		_pfRetention = value;
	}

	public String getPFRetention() {
		return _pfRetention;
	}

	/**
	 * Callers that need an identifier for this archive should use getArchiveName, which returns
	 * the profiling node name.
	 */
	@Override
	public String getName() {
		return null;
	}

  public void setInvokeTimeout(String value) {
      _invokeTimeoutSec = value;
  }

  public String getInvokeTimeout() {
      return _invokeTimeoutSec;
  }

  public void setStatusTimeout(String value) {
      _statusTimeoutSec = value;
  }

  public String getStatusTimeout() {
      return _statusTimeoutSec;
  }

  public void setRefreshInterval(String value) {
    _refreshIntervalDays = value;
  }

  public String getRefreshInterval() {
    return _refreshIntervalDays;
  }

	/**
	 * Always yields "profiling " with a trailing space, whatever the field values are.
	 */
	public String toString(){
		return DIProfilingConfig.PROFILING_NODE + " ";
	}

}
