/*
 * English texts for the Jobserver_msg messages, selected by the _en locale suffix. They match the
 * defaults in DIJobServerResource entry for entry, so an edit to one text needs the same edit in
 * the other.
 */
package com.teldania.rw;

import java.util.ListResourceBundle;

public class Jobserver_msg_en extends ListResourceBundle {

    final static Object[][] contents = {
            { "3014001", "No JobServer in the Repo: {0}." },
            { "3014002", "No JobServer in the Server Group: {0} available to run the job" },
            { "3014003", "No JobServer ({0}:{1}) found." }, { "3014004", "{Trancated}" },
            { "3014005", "No JobServer in the Server Group: {0} available to schedule the job" },
            { "3014006", "No JobServers found for this ServerGroup {0}" },
            { "3014007", "Waiting for {0} milliseconds to get status of Job Server: {1}" },
            { "3014008", "Received status of Job Server: {0}" },
            { "3014009", "Timedout while waiting for status of Job Server: {0}" },
            { "3014010", "Interruption received while waiting for status of Job Server: {0}" } };

    @Override
    public Object[][] getContents() {
        // Returns the shared static array itself.
        return contents;
    }
}
