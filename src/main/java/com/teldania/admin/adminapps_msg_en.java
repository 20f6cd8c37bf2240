/*
 * Gives the English texts of the administration messages as a java.util.ListResourceBundle, found
 * by ResourceBundle.getBundle for an English locale. The bundle machinery pulls the key/text rows
 * through getContents into a map and looks each message up by its numeric string key. Patterns
 * number their arguments from {0}. For instance, 3012031 expects three arguments (job, job server
 * and error), so the values J1, S1 and timeout give "Unable to delete log history for Job : J1 on
 * Job Server : S1. Error : timeout.".
 */
package com.teldania.admin;

import java.util.ListResourceBundle;

/**
 * The _en suffix is what lets ResourceBundle.getBundle pick this class for English locales.
 */
public class adminapps_msg_en extends ListResourceBundle
{
/**
 * Invoked by ListResourceBundle while building its lookup, with each row read as key then text.
 */
public Object[][] getContents()
{
// Returns the static table directly, and that one array serves all English lookups.
return contents;
}
 
/**
 * Keys are unique strings from 3012001 to 3012039 whose placement is free, since lookup goes
 * through a map. ''{0}'' is MessageFormat syntax for a quoted name, so a filled 3012028 reads User
 * account 'bob' has been suspended.
 */
static final Object[][] contents = {

         {"3012001", 			"Invalid connection to Access Server-{0}." },
         {"3012002", 			"Object passed is not an instance of AwAccessServerAdmin" },
         {"3012003", 			"Unknown Access Server: {0}." },
         {"3012004", 			"Exception: {0}. This may be very first time" },
	 {"3012005", 			"Exception {0}. Application may not work properly." },
	 {"3012006", 			"Exception: {0}. Failed to save properly. Either Resouce location is invalid or Resource is locked." },
	 {"3012007", 			"Application not properly initialized" },
   	 {"3012008", 			"Repository renaming failed.  Repository ''{0}'' already present." },
	 {"3012009", 			"Invalid username/password" },
     	 {"3012010", 			"User: {0} is not a vaild user any more" },
	 {"3012011", 			"User: {0} is not an active user" },
    	 {"3012012", 			"Shutting down Administrator." },
     	 {"3012013", 			"Administrator Shutdown complete." },
    	 {"3012014", 			"Unknown status-type found: {0}." },
     	 {"3012015",			"Status interval type: {0}." },
	 {"3012039",			"Real-Time Status interval type: {0}." },
         {"3012016", 			"Relative period = {0}." },
         {"3012017", 			"From = {0} To = {1}." },
	 {"3012018", 			"Object passed is not an instance of AwUser" },
	 {"3012019", 			"LogDeleter Start" },
	 {"3012020", 			"LogDeleter End"},
	 {"3012021", 			"Error :{0}" },
	 {"3012022",			"Object passed is not an instance of AwRepository" },
         {"3012023", 			"Validate sessionid for Web Services: {0}." },
         {"3012024", 			"Watch dog timer run." },
         {"3012025", 			"shuting down Access Server- {0}." },
	 {"3012026", 			"Closing connection to Access Server- {0}." },
	 {"3012027",			"Repository ''{0}'' not found." },
	 {"3012028",			"User account ''{0}'' has been suspended." },
	 {"3012029",		 	"Batch job Web Service updater start." },
	 {"3012030",			"Batch job Web Service updater end." },
	 {"3012031",			"Unable to delete log history for Job : {0} on Job Server : {1}. Error : {2}." },
	 {"3012032",			"Logs will not be deleted for the jobs executed on this Job server : {0}." },
	 {"3012035",			"HistoryCleanup Start" },
	 {"3012036",			"HistoryCleanup End" },
	 {"3012033",			"Object passed is not an instance of {0} service." },
	 {"3012034",			"Service manager not found. Please check if the service container is started." },
	 {"3012037",			"Application cannot be started. Cannot find SSL keystore password file sslks.key in the fold {0}/ssl/trusted_certs or it is empty. Please also verify the environmental variable LINK_DIR is defined correctly." },
	 {"3012038",		 	"Object passed is not an instance of AwCustomWSDLLabel" }
           
	};
};
