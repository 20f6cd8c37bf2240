/*
 * Supplies the administrator's message catalogue: each IDS_ constant is a message ID, and
 * _messageList pairs every one of them with an English template whose numbered slots callers fill,
 * as AwAdminJobStatusInterval does. One shared instance is built and loaded when the class
 * initializes and is handed out through getResourceBundle, while getContents returns the
 * ID/template table.
 */
package com.teldania.admin;

import com.ralvavio.di.messageserver.DIJResourceTemplate;

public class AwAdminResource extends DIJResourceTemplate
{

    /**
     * IDs run from 3012001 to 3012039 with no gaps or repeats, and each constant has exactly one
     * row in _messageList, although the rows are not in ID order.
     */
    public static final String IDS_ASCONN_INVALID  		  = "3012001";
    public static final String IDS_ADMIN_NINST            = "3012002";
    public static final String IDS_AS_UNKNOWN             = "3012003";
    public static final String IDS_CONFIG_EXCEPT          = "3012004";
    public static final String IDS_CONFIG_EXCEPT2         = "3012005";
    public static final String IDS_CONFIG_EXCEPT3         = "3012006";
    public static final String IDS_NINIT                  = "3012007";
    public static final String IDS_RENAMEREPO_ERROR       = "3012008";
    public static final String IDS_USRPWD_INVALID         = "3012009";
    public static final String IDS_INVALID_USER   		  = "3012010";
    public static final String IDS_USER_NACTIVE   		  = "3012011";
    public static final String IDS_ADMIN_SHUTDOWN 		  = "3012012";
    public static final String IDS_SHUTDOWN_COMPLETE      = "3012013";
    /**
     * {0} receives the unrecognised status-type or rt-status-type value read by
     * AwAdminJobStatusInterval.
     */
    public static final String IDS_UNKNOWN_TYPE	  		  = "3012014";
    /**
     * This and IDS_RT_INTVAL_TYPE receive the numeric type code 0, 1 or 2, not the property value.
     */
    public static final String IDS_INTVAL_TYPE	  		  = "3012015";
    /**
     * Shared by the relative job status and real-time intervals; {0} is the count.
     */
    public static final String IDS_RELATIVE_TYPE  		  = "3012016";
    /**
     * Shared by both period intervals; {0} and {1} receive the Date.toString text of the from and
     * to dates.
     */
    public static final String IDS_RELATIVE_PERIOD        = "3012017";
    public static final String IDS_INVALID_INSTUSR        = "3012018";
    public static final String IDS_LOGDEL_START	          = "3012019";
    public static final String IDS_LOGDEL_END	          = "3012020";
    public static final String IDS_ERROR	   		      = "3012021";
    public static final String IDS_INVALID_INSTREPO       = "3012022";
    public static final String IDS_VALIDATE_SESSION       = "3012023";
    public static final String IDS_DEBUG_TIMER            = "3012024";
    public static final String IDS_DEBUG_SHUTDOWN         = "3012025";
    public static final String IDS_DEBUG_ENDASCONN        = "3012026";
    public static final String IDS_REPOSITORY_NOT_FOUND_ERROR = "3012027";
    public static final String IDS_USER_SUSPENDED         = "3012028";
    public static final String IDS_BATCHJOBWS_UPDATER_START = "3012029";
    public static final String IDS_BATCHJOBWS_UPDATER_END = "3012030";
    /**
     * {0} is the job, {1} the job server and {2} the error text.
     */
    public static final String IDS_LOGDEL_FAILED_JS_NOT_ACCESSIBLE="3012031";
    public static final String IDS_LOGDEL_FAILED_JS_NOT_ACCESSIBLE_EXT="3012032";
    public static final String IDS_INVALID_INST_SERVICE="3012033";
    public static final String IDS_SERVICE_MANAGER_ERROR="3012034";
    public static final String IDS_HISTORY_CLEANUP_START  = "3012035";
    public static final String IDS_HISTORY_CLEANUP_END    = "3012036";
    /**
     * {0} is the directory holding ssl/trusted_certs/sslks.key, the same file AwAdminSSLKSKeyRdr
     * reads below the link directory.
     */
    public static final String IDS_MISSING_SSL_KS_PASSWD  = "3012037"; 
    public static final String IDS_INVALID_INSTWSDLLABEL  = "3012038"; 
    public static final String IDS_RT_INTVAL_TYPE         = "3012039"; 

    /**
     * getResourceBundle returns this instance typed as DIJResourceTemplate, so callers cast it
     * back to AwAdminResource, as AwAdminJobStatusInterval does.
     */
    private static AwAdminResource _resourceBundle
			                = new AwAdminResource();

    static {
        // Java runs static initializers in source order, so this call happens after
        // _resourceBundle is constructed but before _messageList further down is assigned.
        _resourceBundle.loadResource();
    }

	public static DIJResourceTemplate getResourceBundle()
	{
    	return _resourceBundle;
	}

    /**
     * Public, yet a new instance made here has not had loadResource called on it; the loaded one
     * comes from getResourceBundle.
     */
    public AwAdminResource()
    {
        super("adminapps_msg");
    }

    /**
     * Each row is an ID followed by its template. The templates follow the java.text.MessageFormat
     * convention: {n} is the n-th argument and a doubled apostrophe prints one, so ''{0}'' shows
     * the argument inside single quotes. Row order does not follow the IDs, for example
     * IDS_RT_INTVAL_TYPE (3012039) sits right after IDS_INTVAL_TYPE. The array is public, static
     * and mutable.
     */
    public static Object[][] _messageList = new Object [][] {
        {   IDS_ASCONN_INVALID,
            "Invalid connection to Access Server-{0}."
        },
        {   IDS_ADMIN_NINST,
            "Object passed is not an instance of AwAccessServerAdmin"
        },
        {   IDS_AS_UNKNOWN,
            "Unknown Access Server: {0}."
        },
        {   IDS_CONFIG_EXCEPT,
            "Exception: {0}. This may be very first time"
        },
        {   IDS_CONFIG_EXCEPT2,
            "Exception {0}. Application may not work properly."
        },
        {   IDS_CONFIG_EXCEPT3,
            "Exception: {0}. Failed to save properly. Either Resouce location is invalid or Resource is locked."
        },
        {   IDS_NINIT,
            "Application not properly initialized"
        },
        {   IDS_RENAMEREPO_ERROR,
            "Repository renaming failed.  Repository ''{0}'' already present."
        },
        {   IDS_USRPWD_INVALID,
            "Invalid username/password"
        },
        {   IDS_INVALID_USER,
            "User: {0} is not a vaild user any more"
        },
        {   IDS_USER_NACTIVE,
            "User: {0} is not an active user"
        },
		{   IDS_ADMIN_SHUTDOWN,
			"Shutting down Administrator."
		},
		{   IDS_SHUTDOWN_COMPLETE,
			"Administrator Shutdown complete."
		},
        {   IDS_UNKNOWN_TYPE,
            "Unknown status-type found: {0}."
        },
        {   IDS_INTVAL_TYPE,
            "Status interval type: {0}."
        },
        {   IDS_RT_INTVAL_TYPE,
            "Real-Time Status interval type: {0}."
        },
        {   IDS_RELATIVE_TYPE,
            "Relative period = {0}."
        },
        {   IDS_RELATIVE_PERIOD,
            "From = {0} To = {1}."
        },
        {   IDS_INVALID_INSTUSR,
            "Object passed is not an instance of AwUser" 
        },
        {   IDS_LOGDEL_START,
            "LogDeleter Start"
        },
        {   IDS_LOGDEL_END,
            "LogDeleter End"
        },
        {   IDS_ERROR,
            "Error :{0}"
        },
        {   IDS_INVALID_INSTREPO,
            "Object passed is not an instance of AwRepository"
        },
        {   IDS_VALIDATE_SESSION,
            "Validate sessionid for Web Services: {0}."
        },
        {   IDS_DEBUG_TIMER,
            "Watch dog timer run."
        },
        {   IDS_DEBUG_SHUTDOWN,
            "shuting down Access Server- {0}."
        },
        {   IDS_DEBUG_ENDASCONN,
            "Closing connection to Access Server- {0}."
        },
        {   IDS_REPOSITORY_NOT_FOUND_ERROR,
            "Repository ''{0}'' not found."
        },
        {   IDS_USER_SUSPENDED,
            "User account ''{0}'' has been suspended."
        },
        {   IDS_BATCHJOBWS_UPDATER_START,
            "Batch job Web Service updater start."
        },
        {   IDS_BATCHJOBWS_UPDATER_END,
            "Batch job Web Service updater end."
        },
        {   IDS_LOGDEL_FAILED_JS_NOT_ACCESSIBLE,
            "Unable to delete log history for Job : {0} on Job Server : {1}. Error : {2}."
        },
        {   IDS_LOGDEL_FAILED_JS_NOT_ACCESSIBLE_EXT,
            "Logs will not be deleted for the jobs executed on this Job server : {0}."
        },
        {   IDS_HISTORY_CLEANUP_START,
            "HistoryCleanup Start"
        },
        {   IDS_HISTORY_CLEANUP_END,
            "HistoryCleanup End"
        },
        {   IDS_INVALID_INST_SERVICE,
            "Object passed is not an instance of {0} service."
        },
        {   IDS_SERVICE_MANAGER_ERROR,
            "Service manager not found. Please check if the service container is started."
        },   
        {   IDS_MISSING_SSL_KS_PASSWD,
            "Application cannot be started. Cannot find SSL keystore password file sslks.key in the fold {0}/ssl/trusted_certs or it is empty. Please also verify the environmental variable LINK_DIR is defined correctly."
        },  
        {   IDS_INVALID_INSTWSDLLABEL,
            "Object passed is not an instance of AwCustomWSDLLabel" 
        }
    };

	public Object[][] getContents()
	{
        // Returns the shared array itself, so a change made through it is seen by every caller.
        return _messageList;
    }
}
