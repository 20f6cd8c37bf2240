/*
 * Defines the access server's message catalogue: each public constant is a message key, and
 * _messageList pairs every one of those keys with its English text, where {n} marks the n-th
 * argument to be substituted. When the class initializes, one shared instance is created and
 * loadResource is called on it. The constructor hands the name accessserver_msg to
 * DIJResourceTemplate, and getContents returns the key-text table. Callers reach the shared
 * instance through getResourceBundle and name messages by these constants rather than by the
 * numeric strings.
 */
package com.teldania.accessserver;

import com.ralvavio.di.messageserver.DIJResourceTemplate;

/**
 * Holds only the key constants, the table and the shared instance. Any loading or lookup beyond
 * returning the table is inherited from DIJResourceTemplate.
 */
public class AwASResource extends DIJResourceTemplate
{
  /**
   * Keys are seven-digit strings numbered consecutively from 3010001 to 3010084 across every
   * constant in the class. A new message needs both a constant and a matching row in _messageList,
   * because a constant with no row has no text in the table that getContents returns.
   */
  public static final String IDS_NONAS          =  "3010001";
  /**
   * The first keys, through 3010009, cover access server availability, service providers and
   * self-test output. Several of their rows take a {0} argument.
   */
  public static final String IDS_INVALIDAS  =  "3010002";
  public static final String IDS_NOT_AUTOTEST  = "3010003";
  public static final String IDS_UNKNOWNHOST    =  "3010004";
  public static final String IDS_ERROR    =  "3010005";
  public static final String IDS_HANDLE_BKMSG = "3010006";
  public static final String IDS_SVRPROVIDE_NOTFOUND = "3010007";
  public static final String IDS_TESTING_MSG     = "3010008";
  public static final String IDS_TESTING_END     = "3010009";
  /**
   * The debug keys up to 3010017 log sent and received message data and client removal. Their rows
   * take up to three arguments, for example message, field and data for IDS_DEBUG_SENDMSGFIELD.
   */
  public static final String IDS_DEBUG_SENDMSG   = "3010010";
  public static final String IDS_DEBUG_RECVMSG   = "3010011";
  public static final String IDS_DEBUG_SENDMSGFIELD   = "3010012";
  public static final String IDS_DEBUG_REMOVECLIENT   = "3010013";
  public static final String IDS_DEBUG_CATTIL         = "3010014";
  public static final String IDS_DEBUG_DONE           = "3010015";
  public static final String IDS_DEBUG_REMOVEIDOC    = "3010016";
  public static final String IDS_DEBUG_RFCCONFIG     = "3010017";
  /**
   * The IDS_BW_ keys from here cover repository, job, log file, SQL and RFC errors. Most rows take
   * a single {0} naming the failing item.
   */
  public static final String IDS_BW_INVALID_REPOJOB  = "3010018";
  public static final String IDS_BW_INVALID_REPO  = "3010019";
  public static final String IDS_BW_REPO_GVERROR = "3010020";
  public static final String IDS_BW_ERR_REPO_ACCESS = "3010021";
  public static final String IDS_BW_ERROR_ADMIN = "3010022";
  public static final String IDS_BW_INVALID_REQID = "3010023";
  public static final String IDS_BW_ERR_JOBSERVER = "3010024";
  public static final String IDS_BW_BAD_LOGFILE = "3010025";
  public static final String IDS_BW_ERROR_JOB_EXEC = "3010026";
  public static final String IDS_BW_INVALID_REPO_BIND_V = "3010027";
  public static final String IDS_BW_BAD_SQL = "3010028";
  public static final String IDS_BW_INTERROR = "3010029";
  public static final String IDS_BW_ERR_GETSERVER = "3010030";
  public static final String IDS_BW_EMPTY_PROGID = "3010031";
  public static final String IDS_BW_RFC_CALL_ERROR = "3010032";
  public static final String IDS_BW_ADD_CLIENT = "3010033";
  public static final String IDS_BW_UPDATE_CLIENT = "3010034";
  public static final String IDS_BW_DELETE_CLIENT = "3010035";
  /**
   * These four keys are fixed status words with no placeholders, so callers pass no arguments.
   */
  public static final String IDS_BW_OK_JOB_COMPLETED = "3010036";
  public static final String IDS_BW_OK_STARTED = "3010037";
  public static final String IDS_BW_OK_STOPPED = "3010038";
  public static final String IDS_BW_OK_READY = "3010039";
  /**
   * The trace keys report RFC call start and finish, repository binding and request ids.
   * IDS_BW_TRACE_REQUEST_ID takes three arguments: open hub, request id and record count.
   */
  public static final String IDS_BW_TRACE_RFC_STARTED = "3010040";
  public static final String IDS_BW_TRACE_RFC_FINISHED = "3010041";
  public static final String IDS_BW_TRACE_OHS_REPO_BIND = "3010042";
  public static final String IDS_BW_TRACE_OHS_REPO_NAME = "3010043";
  public static final String IDS_BW_LOG_IN_USE = "3010044";
  public static final String IDS_BW_TRACE_REQUEST_ID = "3010045"; 
  
  /**
   * Each of the (OHSP) keys, up to 3010062, has a row whose text starts with "(OHSP)", so these
   * log lines can be picked out by that prefix. Blank lines between groups leave no gaps in the
   * numbering.
   */
  public static final String IDS_BW_ERR_OHSP_OH_LOCK_SAVE = "3010046";
  public static final String IDS_BW_ERR_OHSP_RM_OH_LOCK = "3010047";
  public static final String IDS_BW_TRACE_OHSP_OH_LOCK_TRANSFER = "3010048";
  public static final String IDS_BW_TRACE_OHSP_OH_REQ_DELIVERED = "3010049";
  public static final String IDS_BW_TRACE_OHSP_OH_PC_ERR_DELIVERED = "3010050";
  public static final String IDS_BW_TRACE_OHSP_OH_LOCK_OBTAINED = "3010051";
  public static final String IDS_BW_TRACE_OHSP_OH_READ_STATUS_SET = "3010052";
  public static final String IDS_BW_ERR_OHSP_OH_READ_STATUS_SET = "3010053";
  public static final String IDS_BW_ERR_OHSP_OH_REQ_DELIVERED_PC_RED = "3010054";
  public static final String IDS_BW_ERR_OHSP_OH_NOTIFY_FAILED_1 = "3010055";
  
  /**
   * The _1, _2 and _3 suffixes do not follow number order. BAD_OH_NOTIFY is 3010056, placed
   * between FAILED_1 (3010055) and FAILED_2 (3010057), and FAILED_3 comes later as 3010060.
   */
  public static final String IDS_BW_ERR_OHSP_BAD_OH_NOTIFY = "3010056";
  public static final String IDS_BW_ERR_OHSP_OH_NOTIFY_FAILED_2 = "3010057";
  
  public static final String IDS_BW_TRACE_OHSP_OH_READ_STATUS_RECEIVED = "3010058";
  public static final String IDS_BW_ERR_OHSP_REPO_ACCESS = "3010059";
  public static final String IDS_BW_ERR_OHSP_OH_NOTIFY_FAILED_3 = "3010060";
  
  public static final String IDS_BW_ERR_OHSP_REPO_ACCESS_1 = "3010061";
  
  public static final String IDS_BW_ERR_OHSP_REPO_ACCESS_2 = "3010062";
 
  /**
   * The load-data and send-log trace keys each take one request id as {0}.
   */
  public static final String IDS_BW_TRACE_LOADDATA_REQUEST_ID = "3010063";
  public static final String IDS_BW_TRACE_SENDLOG_REQUEST_ID = "3010064";


  /**
   * This key's row uses the "(OHSP-DB)" prefix and three arguments: BW system, open hub and the
   * database operation text.
   */
  public static final String IDS_BW_TRACE_OPENHUB_DB_OPERATION = "3010065";  
  
  /**
   * These two keys check job parameters. In the table their rows sit right after 3010019, not in
   * number order, so a row is found by its key value rather than by its position.
   */
  public static final String IDS_BW_LOAD_INVALID_JOBNAME_PARAM = "3010066";
  public static final String IDS_BW_LOAD_PARAM_NAME_CONFLICT    = "3010067";
  
  /**
   * Both connection error rows are fixed sentences without placeholders.
   */
  public static final String IDS_BW_CONNECT_ERROR_1 = "3010068";
  public static final String IDS_BW_CONNECT_ERROR_2 = "3010069";
  /**
   * The SAP authorization keys run from 3010070 to 3010078 and resume at 3010080. Their rows take
   * the SAP user, and where relevant the RFC server, function module or repository, as arguments.
   */
  public static final String IDS_SAP_USER_AUTHORIZE_ERROR = "3010070";
  public static final String IDS_SAP_FM_AUTHORIZE_ERROR = "3010071";
  public static final String IDS_SAP_SNC_ERROR = "3010072";
  public static final String IDS_SAP_USER_LOGON_ERROR = "3010073";
  public static final String IDS_SAP_USER_EXECBATCHJOB_AUTHORIZE_ERROR = "3010074";
  public static final String IDS_SAP_USER_MODIFYREPORESOURCE_AUTHORIZE_ERROR = "3010075";
  public static final String IDS_SAP_USER_DELETEREPORESOURCE_AUTHORIZE_ERROR = "3010076";
  public static final String IDS_SAP_USER_VIEWREPORESOURCE_AUTHORIZE_ERROR = "3010077";
  public static final String IDS_SAP_USER_AUTHORIZE_ANYREPOACCESS_ERROR = "3010078";
  /**
   * This key sits inside the authorization range but its row takes no argument.
   */
  public static final String IDS_BW_REPO_NOT_FOUND_ERROR = "3010079";
  public static final String IDS_SAP_USER_AUTHORIZE_REPOACCESS_ERROR = "3010080";
  public static final String IDS_BW_REPOACCESS_ERROR = "3010081";
  /**
   * These two rows report what an RFC server connection caught, with the connection as {0} and the
   * error or exception as {1}.
   */
  public static final String IDS_BW_JCO_SERVER_CATCH_ERROR = "3010082";
  public static final String IDS_BW_JCO_SERVER_CATCH_EXCEPTION = "3010083";
  /**
   * This is the highest key, so the next new message would take 3010085.
   */
  public static final String IDS_BW_ERROR_JOB_EXEC_STATUS = "3010084";
  
  /**
   * This is the single instance that getResourceBundle hands out. It is created once, when the
   * class is initialized.
   */
  private static AwASResource _resourceBundle = new AwASResource();
  /**
   * Java runs static initializers in textual order. So this block, and the construction above it,
   * run before _messageList below is assigned. Moving these declarations changes what is already
   * set when loadResource runs.
   */
  static
  {
    // If loadResource throws an unchecked exception here, class initialization fails with
    // ExceptionInInitializerError. Later uses of the class then get NoClassDefFoundError.
    _resourceBundle.loadResource();
  }
  /**
   * Each row is a two-element pair of key and text, and keys are not repeated. If the text is
   * formatted with java.text.MessageFormat, ''{0}'' in the service provider row prints the
   * argument inside single quotes. The debug send row with arguments A and B would then read
   * "Sending Message type: A Data: B.".
   */
  public static final Object[][] _messageList = {
  {IDS_NONAS, "Access Server is not available."},
  {IDS_INVALIDAS, "Invalid Access Server"},
  {IDS_NOT_AUTOTEST, "Auto Test not implemented for the class {0}"},
  {IDS_UNKNOWNHOST, "UNKNOWNHOST"},
  {IDS_ERROR, "Error"},
  {IDS_HANDLE_BKMSG, "Unable to process message, Access Server not available or shutting down. Message: {0}"},
  { IDS_SVRPROVIDE_NOTFOUND, "Service Provider ''{0}'' is not found"},
  { IDS_TESTING_MSG,      "Testing : {0}"},
  { IDS_TESTING_END,      "End test"},
  {  IDS_DEBUG_SENDMSG,   "Sending Message type: {0} Data: {1}."},
  {  IDS_DEBUG_RECVMSG,   "Data received for Message : {0} Data: {1}."},
  { IDS_DEBUG_SENDMSGFIELD , "Sending Message: {0} Field : {1}  Data: {2}."},
  { IDS_DEBUG_REMOVECLIENT, "Removing  Client: {0}"},
  { IDS_DEBUG_CATTIL,       "==== Catagory {0} ==="},
  { IDS_DEBUG_DONE,         "================= DONE ====================="},
  { IDS_DEBUG_REMOVEIDOC  ,"Removing IDOCs for ClientID ={0} Data = {1}."},
  { IDS_DEBUG_RFCCONFIG ,   "Saving RFC Client configuration : Client ID ={0} Data= {1}."},
  { IDS_BW_INVALID_REPOJOB ,   "Invalid value for Repo/Jobname parameter: [{0}]"},
  { IDS_BW_INVALID_REPO,       "Invalid repository name: [{0}]"},
  { IDS_BW_LOAD_INVALID_JOBNAME_PARAM ,   "Invalid value for Jobname parameter: [{0}]"},
  { IDS_BW_LOAD_PARAM_NAME_CONFLICT ,   "Parameters conflict:Repo/Jobname 3rdParty parameter can not coexist with [Repository,Jobname] parameters."},
  { IDS_BW_REPO_GVERROR,   "Cannot get global variables for Repo/Jobname: {0}"},
  { IDS_BW_ERR_REPO_ACCESS, "Error while accessing repository: {0}"},
  { IDS_BW_ERROR_ADMIN, "An error occurred while accessing Web Administrator: {0}"},
  { IDS_BW_INVALID_REQID, "No log was found for Request ID: {0}"},
  { IDS_BW_ERR_JOBSERVER, "No Job Server is available for repository: {0}"},
  { IDS_BW_BAD_LOGFILE, "Could not read log file: {0}"},
  { IDS_BW_ERROR_JOB_EXEC, "Error while executing the following command: {0}"},
  { IDS_BW_INVALID_REPO_BIND_V,       "Invalid repository bind value: [{0}]"},
  { IDS_BW_BAD_SQL,       "Could not execute the following SQL command: {0}"},
  { IDS_BW_INTERROR,       "An internal error occurred in: {0}"},
  { IDS_BW_ERR_GETSERVER,       "Could not get JCo server: {0}"},
  { IDS_BW_EMPTY_PROGID,       "Empty RFC Program ID: [{0}]"},
  { IDS_BW_RFC_CALL_ERROR,       "An error occurred while calling RFC function: {0}"},
  { IDS_BW_ADD_CLIENT,       "An error occurred while adding a client: {0}"},
  { IDS_BW_UPDATE_CLIENT,       "An error occurred while updating a client: {0}"},
  { IDS_BW_DELETE_CLIENT,       "An error occurred while deleting a client: {0}"},
  { IDS_BW_OK_JOB_COMPLETED,       "The job completed successfully."},
  { IDS_BW_OK_STARTED,       "Started"},
  { IDS_BW_OK_STOPPED,       "Stopped"},
  { IDS_BW_OK_READY,       "Ready"},
  { IDS_BW_TRACE_RFC_STARTED,       "Started processing RFC call to function: {0}"},
  { IDS_BW_TRACE_RFC_FINISHED,       "Finished processing RFC call to function: {0}"},
  { IDS_BW_TRACE_OHS_REPO_BIND,       "Repository: [{0}]"},
  { IDS_BW_TRACE_OHS_REPO_NAME,       "The repository name to be used for this notification: [{0}]"},
  { IDS_BW_LOG_IN_USE,       "Error in opening log file: file is already in use."},
  { IDS_BW_TRACE_REQUEST_ID,       "Open hub [{0}] Request ID [{1}] Total number of records [{2}]"},
  { IDS_BW_TRACE_LOADDATA_REQUEST_ID,       "Load Data Request Id [{0}] "},
  { IDS_BW_TRACE_SENDLOG_REQUEST_ID,       "Send Log Request Id [{0}] "},
  { IDS_BW_ERR_OHSP_OH_LOCK_SAVE,       "(OHSP) Open hub {0} lock to repository {1} for job {2} could not be saved"},
  { IDS_BW_ERR_OHSP_RM_OH_LOCK,       "(OHSP) The lock for open hub {0} obtained by job {1} is removed as its repository {2} is not available"},
  { IDS_BW_TRACE_OHSP_OH_LOCK_TRANSFER,       "(OHSP) Lock for open hub {0} that was obtained by job {1} at repository {2} is taken over by its new instance"},
  { IDS_BW_TRACE_OHSP_OH_REQ_DELIVERED,       "(OHSP) Open hub {0} request {1} is delivered to {2}"},
  { IDS_BW_TRACE_OHSP_OH_PC_ERR_DELIVERED,       "(OHSP) Process chain {0} has failed status {1} which is delivered to {2} and lock is released"},
  { IDS_BW_TRACE_OHSP_OH_LOCK_OBTAINED,       "(OHSP) Lock for open hub {0} is obtained by job {1} at repository {2}"},
  { IDS_BW_TRACE_OHSP_OH_READ_STATUS_SET,       "(OHSP) Open hub {0} read status as {1} is set for requestid {2}"},
  { IDS_BW_ERR_OHSP_OH_READ_STATUS_SET,       "(OHSP) Setting read status {0} of open hub {1} for request id {2} is failed"},
  { IDS_BW_ERR_OHSP_OH_REQ_DELIVERED_PC_RED,       "(OHSP) Process chain {0} failed with status {1}, but open hub request {2} is received and delivered"},
  { IDS_BW_ERR_OHSP_OH_NOTIFY_FAILED_1,       "(OHSP) Received request notification {0} for open hub {1}, but there is no job waiting to read"},
  { IDS_BW_ERR_OHSP_OH_NOTIFY_FAILED_2,       "(OHSP) Received request notification {0} for open hub {1}, but repository {2} is removed by user"},
  { IDS_BW_ERR_OHSP_BAD_OH_NOTIFY,       "(OHSP) Previous Open hub {0} request is not yet processed. RFC Server can not accept new request Id {1}"},
  { IDS_BW_TRACE_OHSP_OH_READ_STATUS_RECEIVED,       "(OHSP) Open hub {0} read status as {1} is received from {2}"},
  { IDS_BW_ERR_OHSP_REPO_ACCESS,       "(OHSP) Error while accessing repository {0} to initilize open hub service provider: {2}"},
  { IDS_BW_ERR_OHSP_OH_NOTIFY_FAILED_3,       "(OHSP) Data Services RFC Server {0} at host {1} set the user status to R."},
  { IDS_BW_ERR_OHSP_REPO_ACCESS_1,       "(OHSP) Error while accessing repository {0} to execute process chain for Open hub {1} by caller {2}"},
  { IDS_BW_ERR_OHSP_REPO_ACCESS_2,       "(OHSP) Error while accessing repository {0} by RFC server {1}:{2}"},
  { IDS_BW_TRACE_OPENHUB_DB_OPERATION,       "(OHSP-DB) BW System {0}:Open Hub {1}:Database Operation - {2}."},
  { IDS_BW_CONNECT_ERROR_1, "Cannot establish server connection. Please check the connection parameters."},
  { IDS_BW_CONNECT_ERROR_2, "An error occurred while connecting to the server. "},
  { IDS_SAP_USER_AUTHORIZE_ERROR,"SAP user {0} is not authorized to logon to RFC Server {1} due to: {2}."},
  { IDS_SAP_FM_AUTHORIZE_ERROR,"RFC Server {0} denied access to function module {1} from user {2} as this function module requires logon ticket to access Data Services. User needs to select - Send Logon Ticket Without Ref. to a Target System - in RFC destination Logon & Security section."},
  { IDS_SAP_USER_LOGON_ERROR,"Access to function module {0} from user {1} was denied due to: {2}."},
  { IDS_SAP_SNC_ERROR,"RFC Server {0} denied access to function module {1} from user {2} as communication was not SNC enabled."},
  { IDS_SAP_USER_EXECBATCHJOB_AUTHORIZE_ERROR,"SAP user {0} is not authorized to execute batch job."},
  { IDS_SAP_USER_MODIFYREPORESOURCE_AUTHORIZE_ERROR,"SAP user {0} is not authorized to modify any object in repository {1}."},
  { IDS_SAP_USER_DELETEREPORESOURCE_AUTHORIZE_ERROR,"SAP user {0} is not authorized to delete any object in repository {1}."},
  { IDS_SAP_USER_VIEWREPORESOURCE_AUTHORIZE_ERROR,"SAP user {0} is not authorized to view any object in repository {1}."},
  { IDS_SAP_USER_AUTHORIZE_ANYREPOACCESS_ERROR,"SAP user {0} is not authorized to access any repository. User needs to contact Administrator to give access to repositories in Central Management Console."},
  { IDS_BW_REPO_NOT_FOUND_ERROR,"No Repository found. Contact Administrator to register the repository in Central Management Console."},
  { IDS_SAP_USER_AUTHORIZE_REPOACCESS_ERROR,"SAP user {0} is not authorized to access repository {1}. User needs to contact Administrator to give access to this repository in Central Management Console."},
  { IDS_BW_REPOACCESS_ERROR,"Repository {0} is not found. Contact Administrator to find out the possible cause in Central Management Console."},
  { IDS_BW_JCO_SERVER_CATCH_ERROR,"RFC Server connection {0} catched java.lang.Error: {1}."},
  { IDS_BW_JCO_SERVER_CATCH_EXCEPTION,"RFC Server connection {0} catched java.lang.Exception: {1}."},
  { IDS_BW_ERROR_JOB_EXEC_STATUS, "Unable to get execution status for the job : {0}, encountered error : {1}."}
  };



	/**
	 * Returns the same static array on every call, not a copy. A change to any row is therefore
	 * seen by every instance and every caller.
	 */
	public Object[][] getContents() {
		return _messageList;
	}
    /**
     * Method getResourceBundle.
     * @return DIJResourceTemplate
     */
    public static DIJResourceTemplate getResourceBundle()
    {
        // Always returns the instance built during class initialization, typed as the base
        // template. Repeated calls share one object.
        return _resourceBundle;
    }

  /**
   * Constructor for AwASResource.
   */
  public AwASResource()
  {
    // Every instance, including ones made by callers through this public constructor, passes the
    // same name accessserver_msg to the base template. Only the shared static instance has
    // loadResource called on it by this class.
    super("accessserver_msg");
  }

}
