/*
 * Supplies the repository library's localized messages: each public IDS_ constant holds an id that
 * matches one row of the private id-to-pattern table, and callers pass such a constant with its
 * arguments to getMessageWithId on the shared instance returned by getResourceBundle. The shared
 * instance is built and its resource loaded once, when the class is initialised, under the
 * resource name repository_msg. Rows in the table are not in numeric order, and some ids share the
 * same text, such as 3015008 and 3015020.
 */
package com.teldania.repo;

import com.ralvavio.di.messageserver.DIJResourceTemplate;

public class DIRepoLibResource extends DIJResourceTemplate
{

    /**
     * Each id here must appear as a key in _messages below; adding a message means adding both the
     * constant and the table row with the same string.
     */
    public static final String IDS_VERSION_ERROR = "3015001";
    public static final String IDS_INCOMPATIBLE_REPO_ERROR = "3015002";
    public static final String IDS_EXECUTION_STAT = "3015003";
    public static final String IDS_INVALID_REPO_ERROR = "3015004";
    public static final String IDS_REPO_TYPE_ERROR = "3015005";
    public static final String IDS_CONVERT_TO_LONG_ERROR = "3015006";
    public static final String IDS_NO_ROWS_TO_DELETE = "3015007";
    public static final String IDS_NO_SCHEDULES_TO_DELETE = "3015008";
    public static final String IDS_NO_ROWS_TO_UPDATE = "3015009";
    public static final String IDS_REPOTYPE_MSG = "3015010";
    
    /**
     * 3015011 to 3015013 take the Job Server name as {0}; 3015014 takes the adapter instance, the
     * Job Server and the repository in that order.
     */
    public static final String IDS_JOBSERVER_REPOUSER_ADMIN_REPOUSER_NOTSAME_ERROR = "3015011";
    public static final String IDS_INVALID_CONNECTION_INFORMATION_ERROR = "3015012";    
    public static final String IDS_JOBSERVER_DBNAME_ADMIN_DBNAME_NOTSAME_ERROR = "3015013";
    public static final String IDS_CDC_ADAPTER_JOBSERVER_NOTFOUND_ERROR = "3015014";
    
    /**
     * The CR_ ids (3015015 to 3015018, 3015025, 3015026) take the user, group or display name as
     * their only argument; 3015023 takes the group as {0} and the user as {1}, using {1} twice.
     */
    public static final String IDS_CR_INVALID_USER_NAME_ERROR = "3015015";
    public static final String IDS_CR_GROUP_NOT_FOUND_ERROR = "3015016";
    public static final String IDS_CR_USER_NOT_FOUND_ERROR = "3015017";    
    public static final String IDS_CR_DELETE_DEFAULT_GROUP_ERROR = "3015018";
    public static final String IDS_DELETE_HISTORY_ERROR = "3015019" ;
    public static final String IDS_NO_SCHEDULES_TO_DELETE_WARN = "3015020" ;
    public static final String IDS_DELETE_SCHEDULES_FAILED = "3015021" ;    

    public static final String IDS_DEFAULT_GROUP_NOT_SET_ERROR = "3015022";
    public static final String IDS_DEFAULT_USERS_DEF_GROUP_ERROR = "3015023";
    public static final String IDS_ONLY_GROUP_WITHDEF_PERMISSION_ERROR = "3015024";
    public static final String IDS_CR_INVALID_GROUP_NAME_ERROR = "3015025";    
    public static final String IDS_CR_INVALID_DISPLAY_NAME_ERROR = "3015026";

    public static final String IDS_CMS_PROGRAM_PLUGIN_FAILED = "3015027" ;
    public static final String IDS_SCHEDULE_INVALID_COMBINATION = "3015028" ;
    public static final String IDS_SCHEDULE_INVALID_DATES_COMBINATION = "3015029" ;    

    /**
     * 3015030 takes the host and the error text; 3015033 takes the start and current times, and
     * 3015034 adds the interval as {2}.
     */
    public static final String IDS_UNKNOWH_HOST_ERROR = "3015030";
    public static final String IDS_NO_ROWS_TO_CLEANUP = "3015031";    
    public static final String IDS_HISTORY_CLEANUP_JOB_TO_CLEANUP = "3015032";
    public static final String IDS_SCHEDULE_START_TIME_LESS_THAN_NOW = "3015033";
    public static final String IDS_SCHEDULE_START_TIME_LESS_THAN_NOW_ADD_INTERVAL = "3015034";
    public static final String IDS_SCHEDULE_GET_JOB_SERVER_CERT_ERROR = "3015035";

    /**
     * Single shared instance returned by getResourceBundle.
     */
    protected static DIRepoLibResource _resourceBundle = new DIRepoLibResource();
    /**
     * Runs once at class initialisation, after _resourceBundle is constructed, so loading is done
     * before any static caller can reach the instance.
     */
    static
    {
        _resourceBundle.loadResource();
    }

    public DIRepoLibResource()
    {
        // Passes the resource name repository_msg to the base template.
        super("repository_msg");
    }

    public static DIJResourceTemplate getResourceBundle()
    {
        return _resourceBundle;
    }

    /**
     * Returns the message table itself, not a copy, so callers must not modify its rows.
     */
    public Object[][] getContents()
    {
        return _messages;
    }
    /**
     * Rows are {id, pattern} pairs in MessageFormat syntax: {n} is the nth argument and a doubled
     * single quote prints one literal quote, so with argument admin row 3015017 reads User not
     * found -'admin'.
     */
    private static final String[][] _messages =
    {
        {
            "3015001",
            "Incompatible repository version"
        }, {
        "3015002",
        "{0} Repository ''{1}'' version-{2} is incompatible with the version-{3}."
    }, {
    "3015003",
    "Execution SQL Query: {0}"
}, {
"3015004",
"Invalid repository"
}, {
"3015005",
"Repository type not defined"
}, {
"3015007",
"There are zero rows to delete"
},{
"3015009",
"There are zero rows to update."
},{
"3015008",
"There are no schedules to delete."
},{
"3015006",
"Unable to convert {0} to long. {1}"
},{
"3015010",
"Repository type: {0}"
},{
"3015011",
"Database user for the Job Server ''{0}'' is not same as the Repository user in the Administrator. Use same user to configure Job Server from Server Configuration Manager and Repository in Administrator."
},{
"3015012",
"Database connection information in the Job Server ''{0}'' is not correct. Please update or synchronize the connection information from Server Configuration Manager."
},{
"3015013",
"Database name for the Job Server ''{0}'' is not same as the database name in the Administrator. Use same database name to configure Job Server from Server Configuration Manager and Repository in Administrator."
}, {
"3015014",
"CDC Datastore for Adapter instance - {0} and Jobserver -{1} is not found in Repository- {2}."
},{
"3015015",
"Invalid user name - ''{0}''."
},{
"3015025",
"Invalid Group name -''{0}''. Group names cannot be blank or contain asterisks."
},{
"3015016",
"Group not found -''{0}''."
},{
"3015017",
"User not found -''{0}''."
},{
"3015018",
"Cannot delete group ''{0}'' because it is the default group for one or more users."
},{
"3015019",
"Failed to delete History. Error: {0}"
},{
"3015020",
"There are no schedules to delete."
},{
"3015021",
"Failed to delete schedules. Error: {0}"
},{
"3015022",
"Default group is not set for user ''{0}''."
},{
"3015023",
"Cannot remove user ''{1}'' from group ''{0}'' because it is the default group for user ''{1}''."
},{
"3015024",
"Cannot delete group ''{0}'' because group ''{0}'' is the only group that has full permissions for one or more objects."
},{
"3015026",
"Invalid display name - ''{0}''."
},{
"3015027",
"No Program Plugin found in the CMS."
},{
"3015028",
"The CMS only allows scheduling multiple times a day if you select every day in the calendar."
},{
"3015029",
"Invalid begin date and end date combination."
},{
"3015030",
"Unable to connect to host machine ''{0}''. Error: {1}"
},{
"3015031",
"There are zero rows to cleanup."
},{
"3015032",
"Object Key: {0}, Job: {1} on Job Server {2} has been cleaned up."
},{
"3015033",
"The start time {0} is less than current time {1}. Adding 1 day to the start time"
},{
"3015034",
"The start time {0} is less than current time {1}. Adding interval value {2} to the start time"
},{
"3015035",
"Unable to get certificate from Repository - {0} for Job Server - {1}"
}
    };
}
