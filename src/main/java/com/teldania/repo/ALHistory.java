package com.teldania.repo;

import com.teldania.util.ActaException;

/**
 * This represents a job run (AL_HISTORY table entry) object.
 *
 *
 */
public class ALHistory extends ALRepoObject {
    /**
     * uniquie for each job instance
     */
    public final static String OBJECT_KEY = "OBJECT_KEY";

    /**
     * Job key, same for all instances of the job, but unique to the job
     */
    public final static String JOB_KEY = "JOB_KEY";

    /**
     * Unique among machines for all instances
     */
    public final static String MACHINE = "MACHINE";

    /**
     * unique among all servers for all instances
     */
    public final static String SERVER = "SERVER";

    public final static String TYPE = "TYPE";

    public final static String SERVICE = "SERVICE";

    public final static String CONTAINER = "CONTAINER";

    public final static String INST_MACHINE = "INST_MACHINE";

    public final static String INST_SERVER = "INST_SERVER";

    /**
     * Port on the instance server.
     */
    public final static String INST_SERVER_PORT = "INST_SERVER_PORT";

    public final static String INST_REPO = "INST_REPO";

    /**
     * This has meaning to JOB SERVER to work.
     */
    public final static String INST_EXEC = "INST_EXEC";

    /**
     * This is used by Job Servers to get the job information.
     */
    public final static String INST_EXEC_KEY = "INST_EXEC_KEY";

    public final static String RUN_SEQ = "RUN_SEQ";

    public final static String START_TIME = "START_TIME";

    public final static String END_TIME = "END_TIME";

    /**
     * Execution time
     */
    public final static String EXECUTION_TIME = "EXECUTION_TIME";

    public final static String STATUS = "STATUS";

    /**
     * Status is calculated based on Ignore Error and HAS_ERROR values. Its not in DB and should be calculated EVERY time.
     */
    public final static String STATUS_IGNORE_ERROR = "I_STATUS";

    /**
     * Error count of the run; -1 means warnings.
     */
    public final static String HAS_ERROR = "HAS_ERROR";

    /**
     * Ignore the error of the failed execution? If ignored those are not considered an error and excluded from the number
     * reported. 0->Don't ignore errors on them. 1->Ignore the errors of failed executions.
     */
    public final static String IGNORE_ERROR = "IGNORE_ERROR";

    /**
     * Field available only for Executing Jobs for MOM to start execution on Job servers.
     */
    public final static String JOB_SERVER = "JOB_SERVER";

    /**
     * Field available only for Executing Jobs for MOM to start execution on Job servers.
     */
    public final static String SERVER_GROUP = "SERVER_GROUP_NAME";

    /**
     * System Configuration info containing information regarding the system config object name , repository , version
     */
    public final static String SYSTEM_CONFIG_KEY = "SYSTEM_CONFIG_INFO";

    /**
     * Field has name of system configuration object , to be sent to job server for setting up the job environment.
     */
    public final static String SYSTEM_CONFIG_NAME = "PROFILE_NAME";

    /**
     * Full path of error log file
     */
    public final static String ERROR_LOG_INFO = "ERROR_LOG";

    /**
     * Full path of trace log file
     */
    public final static String TRACE_LOG_INFO = "TRACE_LOG";

    /**
     * Full path of monitor log file
     */
    public final static String MONITOR_LOG_INFO = "MONITOR_LOG";

    /**
     * Start time in simple date format
     */
    public final static String START_TIME_SIMPLE_DATE_FORMAT = "START_TIME_SIMPLE_DATE_FORMAT";

    /**
     * End time in simple date format
     */
    public final static String END_TIME_SIMPLE_DATE_FORMAT = "END_TIME_SIMPLE_DATE_FORMAT";

    /**
     * Start time in 24 hr format
     */
    public final static String START_TIME_24HR_FORMAT = "START_TIME_24HR_FORMAT";

    /**
     * Start time in 24 hr format without AM/PM
     */
    public final static String START_TIME_24HR_FORMAT_NOAM = "START_TIME_24HR_FORMAT_NOAM";

    /**
     * End time in 24 hr format without AM/PM
     */
    public final static String END_TIME_24HR_FORMAT_NOAM = "END_TIME_24HR_FORMAT_NOAM";

    /**
     * End time in 24 hr format
     */
    public final static String END_TIME_24HR_FORMAT = "END_TIME_24HR_FORMAT";

    /**
     * Creates a new <code>ALHistory</code> instance.
     *
     * @param actaRepository a <code>ActaRepository</code> value
     */
    protected ALHistory(ActaRepository actaRepository) {
        // Leaves every field unset, because no data set is read here.
        super(actaRepository);
    }

    /**
     * Builds a filled object straight from one data set row. Errors while reading the row come out
     * as ActaException.
     */
    public ALHistory(ActaRepository actaRepository, ActaDataSet ds) throws ActaException {
        super(actaRepository);
        fillValues(ds);
    }

    /**
     * Factory hook that returns a new, filled ALHistory for each data set passed in. It does not
     * reuse this instance.
     */
    protected ALRepoObject createNewObject(ActaRepository actaRepository, ActaDataSet ds) throws ActaException {
        return new ALHistory(actaRepository, ds);
    }

    /**
     * Overrides the base lookup for two fields that are never read from the stored row. JOB_SERVER
     * is built from INST_SERVER and INST_SERVER_PORT, and STATUS_IGNORE_ERROR is worked out from
     * IGNORE_ERROR, STATUS and HAS_ERROR on every call. All other names go to the base class.
     */
    public String get(String fieldname) {
        if (JOB_SERVER.equals(fieldname)) {
            return getJobServer();
        } else if (STATUS_IGNORE_ERROR.equals(fieldname)) {
            String ignoreErr = getIgnoreError();
            String hasError = getHasError();
            String status = getStatus();
            // An ignored run always reports "D", whatever its status or error count.
            if ((ignoreErr != null) && (ignoreErr.equals("1"))) {
                return "D";
            } else if ("E".equals(status))
            {
                // A status of "E" wins over HAS_ERROR, so the count is not parsed at all.
                return "E";
            } else if (hasError != null) {
                int errs = 0;
                // A blank or all-space HAS_ERROR counts as zero errors. A non-numeric value makes
                // Integer.parseInt throw NumberFormatException.
                hasError = hasError.trim();
                if (hasError.length() > 0) {
                    errs = Integer.parseInt(hasError);
                }
                // For example, "3" gives "E", "-1" gives "W", and "0" or "-2" fall through to "D".
                if (errs > 0) {
                    return "E";
                } else if (errs == -1) {
                    return "W";
                }
            }
            // Also reached when HAS_ERROR is null, zero, or a negative number other than -1.
            return "D";
        } else {
            return super.get(fieldname);
        }
    }

    public String getMachine() {
        return get(MACHINE);
    }

    public String getServer() {
        return get(SERVER);
    }

    public String getType() {
        return get(TYPE);
    }

    public String getService() {
        return get(SERVICE);
    }

    public String getContainer() {
        return get(CONTAINER);
    }

    public String getInstMachine() {
        return get(INST_MACHINE);
    }

    public String getInstServer() {
        return get(INST_SERVER);
    }

    public String getInstServerPort() {
        return get(INST_SERVER_PORT);
    }

    public String getInstRepo() {
        return get(INST_REPO);
    }

    public String getInstExec() {
        return get(INST_EXEC);
    }

    public String getRunSeq() {
        return get(RUN_SEQ);
    }

    public String getStartTime() {
        return get(START_TIME);
    }

    public String getEndTime() {
        return get(END_TIME);
    }

    public String getExecTime() {
        return get(EXECUTION_TIME);
    }

    public String getStatus() {
        return get(STATUS);
    }

    public String getHasError() {
        return get(HAS_ERROR);
    }

    public String getIgnoreError() {
        return get(IGNORE_ERROR);
    }

    public String getInstExecKey() {
        return get(INST_EXEC_KEY);
    }

    public String getServerGroup() {
        return get(SERVER_GROUP);
    }

    /**
     * Gets the local system configuration name with which the job was run.
     */
    public String getSystemConfigurationName() {
        return get(SYSTEM_CONFIG_NAME);
    }

    /**
     * Gets the local system configuration associated with the job , which contains the name of the system config obj ,
     * version and repository. This must be sent to the job server on which the job is being run.
     */
    public String getSystemConfigurationKey() {
        return get(SYSTEM_CONFIG_KEY);
    }

    /**
     * get Start Time in Simple Date Format
     *
     * @return Start Time in Simple Date Format
     */
    public String getStartTimeinSimpleDateFormat() {
        return get(START_TIME_SIMPLE_DATE_FORMAT);
    }

    /**
     * get End Time in Simple Date Format
     *
     * @return End Time in Simple Date Format
     */
    public String getEndTimeinSimpleDateFormat() {
        return get(END_TIME_SIMPLE_DATE_FORMAT);
    }

    /**
     * get Start Time in 24 hr Date Format
     *
     * @return Start Time in 24 hr Format
     */
    public String getStartTimein24hrFormat() {
        return get(START_TIME_24HR_FORMAT);
    }

    /**
     * get End Time in 24 hr Date Format
     *
     * @return End Time in 24 hr Format
     */
    public String getEndTimein24hrFormat() {
        return get(END_TIME_24HR_FORMAT);
    }

    /**
     * getStartTimein24hrFormatNoAM
     *
     * @return a <code>String</code> value in 24 Hours Format without AM/PM
     */
    public String getStartTimein24hrFormatNoAM() {
        return get(START_TIME_24HR_FORMAT_NOAM);
    }

    /**
     * getEndTimein24hrFormatNoAM
     *
     * @return a <code>String</code> value in 24 Hours Format without AM/PM
     */
    public String getEndTimein24hrFormatNoAM() {
        return get(END_TIME_24HR_FORMAT_NOAM);
    }

    /**
     * getObjectKey
     *
     * @return a <code>String</code> value
     */
    public String getObjectKey() {
        return get(OBJECT_KEY);
    }

    /**
     * getJobKey
     *
     * @return a <code>String</code> value
     */
    public String getJobKey() {
        return get(JOB_KEY);
    }

    /**
     * Returns the server name and port if the Job was launched using a job server. Format is "JobServer:Port" returns null
     * if no Job Server.
     *
     * @return a <code>String</code> indicating Job Server:Port|null
     */
    public String getJobServer() {
        // A port of "-1" means the run had no job server. For example, server "hostA" with port
        // "3500" gives "hostA:3500".
        if ((getInstServer() != null) && (!("-1".equals(getInstServerPort())))) {
            return getInstServer() + ":" + getInstServerPort();
        } else {
            return null;
        }
    }

    /**
     * This is a substring test, so any status containing "ER" or "SR" anywhere counts as
     * recoverable. A null status is never recoverable.
     */
    public boolean isRecoverable() {
        String jobStatus = getStatus();
        if (jobStatus == null) {
            return false;
        }
        // indexOf returns -1 when the text is absent, so "> -1" means the text was found at any
        // position, including 0.
        return (jobStatus.indexOf("ER") > -1 || jobStatus.indexOf("SR") > -1);
    }

    public boolean isExistedInStagingTable() {
        // True only when the run's OBJECT_KEY equals its JOB_KEY. OBJECT_KEY must be set, because
        // the call is made on its value.
        return get(OBJECT_KEY).equals(get(JOB_KEY));
    }


    /**
     * get the error log file name<br>
     *
     * @return the error log file name
     */
    public String getErrorLogFileName() {
        // Returns an empty string instead of null when no error log path is stored.
        return getNN(ERROR_LOG_INFO);
    }


    /**
     * get the trace log file name<br>
     *
     * @return the trace log file name
     */
    public String getTraceLogFileName() {
        return getNN(TRACE_LOG_INFO);
    }


    /**
     * get the monitor log file name<br>
     *
     * @return the monitor log file name
     */
    public String getMonitorLogFileName() {
        return getNN(MONITOR_LOG_INFO);
    }

    /**
     * non-null field value<br>
     *
     * @param fieldName the field name, this should be the filed in this class
     * @return the filed value, '' will be returned instead of null if the value is null
     */
    private String getNN(String fieldName) {
        String val = get(fieldName);
        // The null-to-empty mapping lets callers use the log paths without a null check.
        return (val == null) ? "" : val;
    }

}
