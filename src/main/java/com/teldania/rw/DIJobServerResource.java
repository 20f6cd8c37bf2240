/*
 * Supplies the Jobserver_msg message ids and their default English texts. One shared instance is
 * built and its resources are loaded when the class is first initialized, and getResourceBundle
 * returns that instance. The ids are also the keys of the Jobserver_msg_cs, _de and _en tables.
 */
package com.teldania.rw;

import com.ralvavio.di.messageserver.DIJResourceTemplate;

public class DIJobServerResource extends DIJResourceTemplate {

    /**
     * Each id must match the key of the same message in every Jobserver_msg_* table.
     */
    public static String IDS_JS_REPO_NOT_FOUND = "3014001";
    public static String IDS_JS_SG_NOT_FOUND = "3014002";
    public static String IDS_JS_NOT_FOUND_SEARCH = "3014003";
    public static String IDS_TRANCATED_LABEL = "3014004";
    public static String IDS_JS_NOT_FOUND_SCHED = "3014005";
    public static String IDS_JS_NOT_FOUND = "3014006";
    public static String IDS_JS_DEBUG_START_WAIT = "3014007";
    public static String IDS_JS_DEBUG_END_WAIT = "3014008";
    public static String IDS_JS_DEBUG_TIMEOUT = "3014009";
    public static String IDS_JS_DEBUG_INTERRUPTION_RECEIVED = "3014010";

    protected static DIJobServerResource _resourceBundle = new DIJobServerResource();
    static {
        _resourceBundle.loadResource();
    }

    public static DIJResourceTemplate getResourceBundle() {
        return _resourceBundle;
    }

    public DIJobServerResource() {
        // This base name plus a locale suffix gives the names of the Jobserver_msg_*
        // ListResourceBundle classes.
        super("Jobserver_msg");
    }

    /**
     * Default texts; {0} and {1} mark positional arguments supplied by index.
     */
    private static final String[][] _messages = { 
            { IDS_JS_REPO_NOT_FOUND, "No JobServer in the Repo: {0}." },
            { IDS_JS_SG_NOT_FOUND, "No JobServer in the Server Group: {0} available to run the job" },
            { IDS_JS_NOT_FOUND_SEARCH, "No JobServer ({0}:{1}) found." },
            { IDS_TRANCATED_LABEL, "{Trancated}" },
            { IDS_JS_NOT_FOUND_SCHED, "No JobServer in the Server Group: {0} available to schedule the job" },
            { IDS_JS_NOT_FOUND, "No JobServers found for this ServerGroup {0}" },
            { IDS_JS_DEBUG_START_WAIT, "Waiting for {0} milliseconds to get status of Job Server: {1}" },
            { IDS_JS_DEBUG_END_WAIT, "Received status of Job Server: {0}" },
            { IDS_JS_DEBUG_TIMEOUT, "Timedout while waiting for status of Job Server: {0}" },
            { IDS_JS_DEBUG_INTERRUPTION_RECEIVED, "Interruption received while waiting for status of Job Server: {0}" }, };

    @Override
    public Object[][] getContents() {
        return _messages;
    }
}
