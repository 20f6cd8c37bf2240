package com.teldania.rw;

/**
 * The base class for the different status objects for the correspoding jobservers.
 */
public class CommandExecutionStatus {

    private int jobStatus;
    private int engineStatus;
    private int statusCode;
    private String statusMessage;

    /**
     * Leaves all three codes at 0 and the message null.
     */
    public CommandExecutionStatus() {
    }

    /**
     * The contructor for the CommandExecutionStatus.
     * @param jstatus The job status.
     * @param engStatus The Engine status.
     * @param statCode The status rc.
     */
    public CommandExecutionStatus(int jstatus, int engStatus, int statCode) {
        // statusMessage is not set here; it stays null until setStatusMessage is called.
        jobStatus = jstatus;
        engineStatus = engStatus;
        statusCode = statCode;
    }

    public int getJobStatus() {
        return jobStatus;
    }

    public int getEngineStatus() {
        return engineStatus;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setJobStatus(int stat) {
        jobStatus = stat;
    }

    public void setEngineStatus(int stat) {
        engineStatus = stat;
    }

    public void setStatusCode(int stat) {
        statusCode = stat;
    }

    public void setStatusMessage(String msg) {
        statusMessage = msg;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
