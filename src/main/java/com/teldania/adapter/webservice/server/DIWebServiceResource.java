/*
 * Supplies the web-service adapter's message catalogue: a set of string keys, each paired with a
 * default English text in a two-column table that getContents returns. The first static block
 * builds one shared instance with the no-argument constructor and calls the inherited loadResource
 * on it, and getResourceBundle hands that instance out. The second static block fills the table.
 * Texts that take arguments mark them with numbered braces, and apostrophes meant to show
 * literally are written doubled. onOrAboveDIVersion is a separate static helper that orders two
 * version strings by plain string comparison.
 */
package com.teldania.adapter.webservice.server;

import com.ralvavio.di.messageserver.DIJResourceTemplate;

import java.util.Locale;

/**
 * Subclass of DIJResourceTemplate whose own contribution is the key constants, the fixed base name
 * "webservice_msg" passed up by both constructors, and the default-text table returned from
 * getContents.
 */
public class DIWebServiceResource extends DIJResourceTemplate
{
	/**
	 * Version strings of the dotted form that onOrAboveDIVersion compares; with plain string
	 * comparison the three rank 1.1 below 2.0 below 2.1.
	 */
	public static final String WSDL_VERSION_2_1 = "2.1";
	public static final String WSDL_VERSION_2_0 = "2.0";
	public static final String WSDL_VERSION_1_1 = "1.1";	
	
	/**
	 * Shared instance returned by getResourceBundle. Static initializers run in textual order, so
	 * this null assignment runs before the static block below sets the instance; if this
	 * declaration were moved below that block, its initializer would run afterwards and reset the
	 * instance to null.
	 */
	private static DIWebServiceResource _resourceBundle = null;
	/**
	 * Table of {key, default text} rows. Being final with no initializer, it must be assigned
	 * exactly once in a static initializer, which the second static block does; a second
	 * assignment or none would not compile.
	 */
	private static final Object[][] _messageList;

	/**
	 * Runs once, when the class is initialized. The instance built here is the only one this class
	 * loads itself; instances made elsewhere through the public constructors are not passed
	 * through loadResource by this block.
	 */
	static
	{
		_resourceBundle = new DIWebServiceResource();
		// loadResource is inherited from DIJResourceTemplate. Because a static method call
		// triggers class initialization and waits for it to finish, any caller of
		// getResourceBundle sees the instance only after this call has returned.
		_resourceBundle.loadResource();
	}
	
	/**
	 * Returns the shared instance typed as the base class. If the constructor or loadResource
	 * throws during class initialization, the class fails to initialize and this method is never
	 * reached, so a normal return always yields the instance set in the static block.
	 */
	public static DIJResourceTemplate getResourceBundle() {
		return _resourceBundle;
	}

	/**
	 * Message keys start here. Each is a compile-time constant, so classes that reference it hold
	 * the literal value, and a changed value reaches them only after they are recompiled. The
	 * default text for each key is the row with the same key in the table built below. The first
	 * four logon texts take no arguments.
	 */
	public static final String IDS_LOGON_ADMIN_MSG           = "3024000";
	public static final String IDS_LOGON_USER_MISSING_MSG    = "3024001";
	public static final String IDS_LOGON_PSWD_MISSING_MSG    = "3024002";
	public static final String IDS_LOGON_USER_BLANK_MSG      = "3024003";
	/**
	 * Its text takes one argument, the error, placed after "Error:"; the success text that follows
	 * takes none.
	 */
	public static final String IDS_TRACE_LOGON_FAILED        = "3024004";
	public static final String IDS_TRACE_LOGON_SUCCESS       = "3024005";
	/**
	 * Its text takes two arguments: the client as {0} and the SOAPAction header as {1}. The quotes
	 * around each are written as doubled apostrophes in the pattern.
	 */
	public static final String IDS_TRACE_REQUEST             = "3024006";
	public static final String IDS_TRACE_ENVELOPE            = "3024007";
	public static final String IDS_TRACE_SERVICE_LIST        = "3024008";
	public static final String IDS_TRACE_SOAP_ACTION         = "3024009";
	public static final String IDS_TRACE_FUNCTION            = "3024010";
	/**
	 * Its text takes one argument, the version, placed after the platform name.
	 */
	public static final String IDS_PING_REPLY                = "3024011";
	/**
	 * Fixed text with no argument, whereas the logon and logout reply keys just below each take
	 * the returned value as {0}.
	 */
	public static final String IDS_LOGOUT_RESPONSE           = "3024012";
	public static final String IDS_LOGON_REPLY               = "3024013";
	public static final String IDS_LOGOUT_REPLY              = "3024014";
	/**
	 * Its text takes one argument, the function name from the soapAction element, written inside
	 * doubled apostrophes.
	 */
	public static final String IDS_UNKNOWN_REQUEST           = "3024015";
	public static final String IDS_REPLY                     = "3024016";
	public static final String IDS_FAULT                     = "3024017";
	/**
	 * This key and the service-end key take the same two arguments in the same order: service name
	 * as {0}, request number as {1}.
	 */
	public static final String IDS_SERVICE_START             = "3024018";
	public static final String IDS_SERVICE_END               = "3024019";
	public static final String IDS_SERVICE_XML               = "3024020";
	public static final String IDS_SERVICE_REPLY             = "3024021";
	/**
	 * Its text takes two arguments printed as {0}:{1}. The access-server not-configured and
	 * connect-error keys and the real-time access-server key use the same {0}:{1} shape; the
	 * connect-error text adds the error as {2}.
	 */
	public static final String IDS_SERVICE_AS_CONNECT        = "3024022";
	/**
	 * Its text takes three arguments: real-time service name, Access Server and error, in that
	 * order.
	 */
	public static final String IDS_RTSERVICE_ERROR           = "3024023";
	public static final String IDS_NO_SESSIONID              = "3024024";
	public static final String IDS_BAD_SESSIONID             = "3024025";
	public static final String IDS_SECURITY_ERROR            = "3024026";
	/**
	 * The batch-job keys from here to the failed-job key: the request trace takes the job as {0};
	 * the job-variable text takes job, variable name and value, printing the last two as {1}={2};
	 * the error, started and failed texts each take job as {0} and server as {1}, with error or
	 * process ID as {2}.
	 */
	public static final String IDS_TRACE_BATCH_JOB_REQUEST	 = "3024027";
	public static final String IDS_TRACE_JOB_VARIABLE		 = "3024028";
	public static final String IDS_BATCH_JOB_ERROR			 = "3024029";
	public static final String IDS_TRACE_BATCH_JOB			 = "3024030";
	public static final String IDS_BATCH_JOB_FAILED			 = "3024031";
	/**
	 * The WSDL start and finish traces take no arguments; the error and failure traces take one,
	 * the exception or error text.
	 */
	public static final String IDS_TRACE_WSDL_GEN_START      = "3024032";
	public static final String IDS_TRACE_WSDL_ERROR          = "3024033";
	public static final String IDS_TRACE_WSDL_RTSERVICE      = "3024034";
	public static final String IDS_TRACE_WSDL_ADD_RTSERVICE  = "3024035";
	public static final String IDS_ERROR_WSDL_RTSERVICE      = "3024036";
	public static final String IDS_TRACE_WSDL_REMOVE_RTSERVICE = "3024037";
	public static final String IDS_TRACE_WSDL_BATCHJOB       = "3024038";
	/**
	 * Its text takes three arguments: batch job as {0}, repository as {1}, error as {2}. Note that
	 * the repository-not-configured key for batch jobs further down takes repository first and job
	 * second.
	 */
	public static final String IDS_WSDL_BATCH_JOB_ERROR		 = "3024039";
	public static final String IDS_WSDL_REPO_ERROR           = "3024040";
	/**
	 * Fixed text with no argument; LINK_DIR appears in it literally.
	 */
	public static final String IDS_ADMIN_NOT_INITIALIZED     = "3024041";
	public static final String IDS_ERROR_AFTER_PROCESSREQUEST= "3024042";
	public static final String IDS_DIRECTORY_NOT_FOUND		 = "3024043";
	public static final String IDS_TRACE_WSDL_GEN_END        = "3024044";
	public static final String IDS_TRACE_WSDL_GEN_FAILURE    = "3024045";
	/**
	 * The missing-header text takes no argument; the two keys after it each take the SOAPAction
	 * header value, before and after trimming.
	 */
	public static final String IDS_SOAP_ACTION_MISSING		 = "3024046";
	public static final String IDS_SOAP_ACTION				 = "3024047";
	public static final String IDS_SOAP_ACTION_TRIM			 = "3024048";
	/**
	 * Both not-configured texts take one argument, the service or job name.
	 */
	public static final String IDS_RTSERVICE_NOT_CONFIGURED  = "3024049";
	public static final String IDS_BATCHJOB_NOT_CONFIGURED   = "3024050";
        public static final String IDS_UNKNOWN_SOAPACTION        = "3024051";
        public static final String IDS_GET_SOAPENV_IN            = "3024052";
	public static final String IDS_GET_SOAPENV_CONTENT       = "3024053";
	public static final String IDS_GET_SOAPBODY_ERROR        = "3024054";
	/**
	 * Operation descriptions with no arguments; the attribute-profile descriptions further down
	 * follow the same pattern.
	 */
	public static final String IDS_PING_DESCRIPTION			 = "3024055";
	public static final String IDS_LOGON_DESCRIPTION		 = "3024056";
	public static final String IDS_LOGOUT_DESCRIPTION		 = "3024057";
	/**
	 * The DTD to XSD texts all begin with that phrase. The group-element text takes the element as
	 * {0} and the group as {1}; the empty-document and complete texts take no argument; the others
	 * take one.
	 */
	public static final String IDS_DTDXSD_GROUP				 = "3024058";
	public static final String IDS_DTDXSD_GROUP_ELEMENT		 = "3024059";
	public static final String IDS_DTDXSD_PARENS_REMOVED	 = "3024060";
	public static final String IDS_DTDXSD_UPDATED_DTD		 = "3024061";
	public static final String IDS_DTDXSD_FAILURE			 = "3024062";
	public static final String IDS_DTDXSD_EMPTY_DOC			 = "3024063";
	public static final String IDS_DTDXSD_TRANSLATE			 = "3024064";
	public static final String IDS_DTDXSD_COMPLETE			 = "3024065";
	public static final String IDS_NO_JOBSERVER_AVAILABLE    = "3024066";
	/**
	 * The detail and job-error texts take one argument; the failed text takes service name as {0}
	 * and error as {1}.
	 */
	public static final String IDS_GET_RTSERVICE_DETAIL      = "3024067";
	public static final String IDS_GET_RTSERVICE_JOB_ERROR   = "3024068";
	public static final String IDS_GET_RTSERVICE_FAILED      = "3024069";
	public static final String IDS_RTSERVICE_NAME            = "3024070";
	public static final String IDS_RTSERVICE_ACCESS_SERVER   = "3024071";
	public static final String IDS_RTSERVICE_INPUT_ROOT      = "3024072";
	public static final String IDS_RTSERVICE_INPUT_FORMAT    = "3024073";
	public static final String IDS_RTSERVICE_OUTPUT_ROOT     = "3024074";
	public static final String IDS_RTSERVICE_OUTPUT_FORMAT   = "3024075";
	public static final String IDS_RTSERVICE_REPO_NOT_FOUND  = "3024076";
	/**
	 * Its text takes service as {0}, repository as {1}, error as {2}. The ignore text that follows
	 * takes only service and repository, and the message-error key takes the same three as this
	 * one.
	 */
	public static final String IDS_RTSERVICE_READERS_NOT_FOUND = "3024077";
	public static final String IDS_RTSERVICE_IGNORE          = "3024078";
	public static final String IDS_RTSERVICE_OUTPUTDTD       = "3024079";
	public static final String IDS_RTSERVICE_INPUTDTD        = "3024080";
	public static final String IDS_RTSERVICE_DTD_ERROR       = "3024081";
	public static final String IDS_RTSERVICE_MSG_ERROR       = "3024082";
	/**
	 * Neither this text nor the DTD-not-found text takes an argument.
	 */
	public static final String IDS_RTSERVICE_NO_ROOT_ELEMENT = "3024083";
	public static final String IDS_RTSERVICE_DTD_NOT_FOUND   = "3024084";
	public static final String IDS_JOBDESC_REPO_ERROR        = "3024085";
	public static final String IDS_GLOBVAR_REPO_ERROR        = "3024086";
	public static final String IDS_WSDL_RTSERVICE            = "3024087";
	public static final String IDS_WSDL_RTSERVICE_ERR        = "3024088";
	/**
	 * Its text takes two arguments: the version as {0} and, after "using", a second value as {1}.
	 * The error text below takes none and ends with a space.
	 */
	public static final String IDS_WSDL_DESC                 = "3024089";
	public static final String IDS_WSDL_ERROR                = "3024090";
	public static final String IDS_XSD_INPUT_CREATE_ERROR    = "3024091";
	public static final String IDS_XSD_OUTPUT_CREATE_ERROR   = "3024092";
	public static final String IDS_WSDL_BATCH_JOB_CREATE_ERROR = "3024093";
	/**
	 * The three null-input texts take no arguments. The missing-InputXML text also takes none, but
	 * it contains a sample query string and the parameter name inside doubled apostrophes.
	 */
	public static final String IDS_HTTP_SERVLET_SERVICE_NULL = "3024094";
	public static final String IDS_HTTP_SERVLET_XML_NULL     = "3024095";
	public static final String IDS_HTTP_SERVLET_INPUT_NULL   = "3024096";
	public static final String IDS_HTTP_SERVLET_INPUTXML_MISSING = "3024097";
	/**
	 * The HTTP trace texts up to the closing-error key mostly print {0} in square brackets after
	 * "Service =". The start, read-XML, connect and invoke texts take only {0}; the query-string
	 * and from-servlet texts take only {0} with no brackets; the rest add a second value as {1}.
	 */
	public static final String IDS_HTTP_TRACE_START          = "3024098";
	public static final String IDS_HTTP_TRACE_SERVICE        = "3024099";
	public static final String IDS_HTTP_TRACE_QUERYSTRING    = "3024100";
	public static final String IDS_HTTP_TRACE_POSTURL        = "3024101";
	public static final String IDS_HTTP_TRACE_GET_INPUTXML   = "3024102";
	public static final String IDS_HTTP_TRACE_READXML        = "3024103";
	public static final String IDS_HTTP_TRACE_INPUTXML       = "3024104";
	public static final String IDS_HTTP_TRACE_CONNECT_DI     = "3024105";
	public static final String IDS_HTTP_TRACE_INVOKE_DI      = "3024106";
	public static final String IDS_HTTP_TRACE_ERROR          = "3024107";
	public static final String IDS_HTTP_FROM_SERVLET         = "3024108";
	public static final String IDS_HTTP_TRACE_INVOKE_ERROR   = "3024109";
	public static final String IDS_HTTP_TRACE_IO_ERROR       = "3024110";
	public static final String IDS_HTTP_TRACE_DI_ERROR       = "3024111";
	public static final String IDS_HTTP_TRACE_GEN_ERROR      = "3024112";
	public static final String IDS_HTTP_TRACE_CLOSING_ERROR  = "3024113";
	/**
	 * Its text takes the operation as {0} and the error as {1}; the not-configured text below
	 * takes only the operation.
	 */
	public static final String IDS_WSDL_OPERATION_CREATE_ERROR= "3024114";
	public static final String IDS_OPERATION_NOT_CONFIGURED  = "3024115";
	public static final String IDS_WSDL_APREPOINFO_DESCRIPTION  = "3024116";
	public static final String IDS_WSDL_APSUBMIT_TASK_DESCRIPTION   = "3024117";
	public static final String IDS_WSDL_APCANCEL_TASK_DESCRIPTION   = "3024118";
	public static final String IDS_WSDL_APSCHEDULE_TASK_DESCRIPTION   = "3024119";
	public static final String IDS_WSDL_APJOBCOMPLETE_TASK_DESCRIPTION  = "3024120";
	/**
	 * Its text takes the operation as {0}. The three session texts after it take no arguments.
	 */
	public static final String IDS_WSDL_PROFILE_TASK_NOT_IMPLEMENTED = "3024121";
	public static final String IDS_CONNECT_SESSION_INVALID_ID  = "3024122";
	public static final String IDS_CONNECT_SESSION_NOT_PROFILER  = "3024123";
	public static final String IDS_CONNECT_SESSION_NOT_DI = "3024124";
	/**
	 * Profiler failure texts: most append one argument, the detail, after a sentence. The
	 * refresh-default and cancel-inactive texts take none, the latter naming a log path relative
	 * to the installation directory.
	 */
	public static final String IDS_PROFILER_REPO_QUEUE_INIT_FAILED = "3024125";
	public static final String IDS_PROFILER_MONITOR_FAILED = "3024126";
	public static final String IDS_PROFILER_REFRESH_DEFAULT_SET = "3024127";
	public static final String IDS_PROFILER_REPO_TASK_LOAD_FAILED = "3024128";
	public static final String IDS_PROFILER_ADD_STRUCTURAL_FAILED = "3024129";
	public static final String IDS_PROFILER_CANCEL_INACTIVE_TASK = "3024130";
	public static final String IDS_PROFILER_REFRESH_ERROR = "3024131";
	public static final String IDS_PROFILER_ACCESS_ERROR = "3024132";
	/**
	 * This key and the next two map to bare labels, not sentences, and take no arguments; the
	 * qualified-name and size labels end with a colon.
	 */
	public static final String IDS_PROFILER_TASK_QUEUE = "3024133";
	public static final String IDS_PROFILER_QUALIFIED_NAME = "3024134";
	public static final String IDS_PROFILER_SIZE = "3024135";
	public static final String IDS_PROFILER_CONFIG_SLOT = "3024136";
	/**
	 * Fixed text with no argument; the start, find, submit and no-job-server texts after it each
	 * take one, the repository in the case of the for-repo key.
	 */
	public static final String IDS_PROFILER_DUPLICATE_TASK = "3024137";
	public static final String IDS_PROFILER_START_FAILED = "3024138";
	public static final String IDS_PROFILER_FIND_TASKS_FAILED = "3024139";
	public static final String IDS_PROFILER_SUBMIT_FAILED = "3024140";
	public static final String IDS_PROFILER_NO_JOB_SERVER_FOR_REPO = "3024141";   
	public static final String IDS_PROFILER_NO_JOB_SERVER = "3024142";
	/**
	 * The keys from here to run state map to short column-style labels with no arguments.
	 */
	public static final String IDS_PROFILER_TASK_ITEM = "3024143";
	public static final String IDS_PROFILER_TASK_ID = "3024144";
	public static final String IDS_PROFILER_RUN_ID = "3024145";
	public static final String IDS_PROFILER_ITEM_ID = "3024146";
	public static final String IDS_PROFILER_FIRST = "3024147";
	public static final String IDS_PROFILER_LAST = "3024148";
	public static final String IDS_PROFILER_TABLE = "3024149";
	public static final String IDS_PROFILER_RUN_STATE = "3024150";
	/**
	 * These three texts write their fallback setting into the wording itself (a refresh interval
	 * of 0, retention days of 99, an inactive task value of 100) and take the error as {0}, so
	 * changing the fallback a caller applies means editing the matching text too.
	 */
	public static final String IDS_PROFILER_REFRESH_CONFIG_ERROR = "3024151";
	public static final String IDS_PROFILER_RETENTION_CONFIG_ERROR = "3024152";
	public static final String IDS_PROFILER_TASK_INACTIVE_CONFIG_ERROR = "3024153";
	/**
	 * Its text says the task will still run and takes the error as {0}; the task-list through
	 * task-update texts take one detail argument each.
	 */
	public static final String IDS_PROFILER_DUP_TASK_CHECK_ERROR = "3024154";
	public static final String IDS_PROFILER_TASKLIST_ERROR = "3024155";
	public static final String IDS_PROFILER_TABLEID_ERROR = "3024156";
	public static final String IDS_PROFILER_TASK_QUERY_ERROR = "3024157";
	public static final String IDS_PROFILER_TASKITEM_QUERY_ERROR = "3024158";
	public static final String IDS_PROFILER_TASK_INSERT_ERROR = "3024159";
	public static final String IDS_PROFILER_TASK_DELETE_ERROR = "3024160";
	public static final String IDS_PROFILER_TASK_UPDATE_ERROR = "3024161";
	/**
	 * Its text takes the required element as {0} and its enclosing element as {1}. The
	 * missing-element text puts its {0} inside angle brackets.
	 */
	public static final String IDS_PROFILER_REQUIRED_ELEMENT = "3024162";
	public static final String IDS_PROFILER_MISSING_ELEMENT = "3024163";
	/**
	 * The repository-info, request-not-authorized and no-session texts take no arguments; the
	 * repo-unknown, no-repo and unknown-user texts take one.
	 */
	public static final String IDS_PROFILER_REPOINFO_UNKNOWN = "3024164";
	public static final String IDS_PROFILER_REPO_UNKNOWN = "3024165";
	public static final String IDS_PROFILER_REPO_REQ_NOT_AUTH = "3024166";
	public static final String IDS_PROFILER_NO_SESSION = "3024167";
	public static final String IDS_PROFILER_NO_REPO = "3024168";
	public static final String IDS_PROFILER_UNKNOWN_USER = "3024169";
	/**
	 * The schedule-failed and XSD-reader texts take one argument; the invoke-default,
	 * not-profiled, column-count, table-pair and info-type texts take none.
	 */
	public static final String IDS_PROFILER_SCHEDULE_FAILED = "3024170";
	public static final String IDS_PROFILER_INVOKE_DEFAULT = "3024171";
	public static final String IDS_PROFILER_XSD_READER_ERROR = "3024172";
	public static final String IDS_PROFILER_NOT_PROFILED = "3024173";
	public static final String IDS_PROFILER_NOT_SAME_COLUMNS = "3024174";
	public static final String IDS_PROFILER_NOT_TABLE_PAIR = "3024175";
	public static final String IDS_PROFILER_INFO_TYPE_UNKNOWN = "3024176";
	/**
	 * Key values jump from 3024176 here to 3024300, and again from 3024302 to 3024310; no constant
	 * uses the values in between. The no-log and not-started stop texts take no argument, the
	 * action-fail text takes the job.
	 */
	public static final String IDS_STOP_BATCH_JOB_NO_LOG_EXIST = "3024300";
	public static final String IDS_STOP_BATCH_JOB_ACTION_FAIL = "3024301";
	public static final String IDS_STOP_BATCH_JOB_NOT_STARTED = "3024302";
	/**
	 * Fixed text with no argument. The next identifier ends in $$, which is legal in a Java name;
	 * its text takes the variable name as {0}.
	 */
	public static final String IDS_INVALID_SUBSTITUTION_VARS = "3024310";
	public static final String IDS_SUBSTPARA_NAME_NO$$ = "3024311";
        /**
         * Its text takes the repository name. The log-status text is "The {0} does not exist.", so
         * the caller supplies the whole noun; the status-code text takes the code and lists five
         * accepted values.
         */
        public static final String IDS_NAMED_REPO_NOT_EXIST = "3024312";
        public static final String IDS_LOG_STATUS_NOT_EXIST = "3024313";
        public static final String IDS_STATUS_CODE_NOT_EXIST = "3024314";
        /**
         * The four real-time service texts each take the service name as {0}; so do the batch-job
         * not-started and named-job texts, while the run-ID text takes the run ID.
         */
        public static final String IDS_REAL_TIME_SERVICE_NOT_EXIST = "3024315";
        public static final String IDS_REAL_TIME_SERVICE_ALREADY_STARTED = "3024316";
        public static final String IDS_REAL_TIME_SERVICE_START_FAILED = "3024317";
        public static final String IDS_REAL_TIME_SERVICE_NOT_ACCESSIBLE = "3024318";
	public static final String IDS_BATCH_JOB_NOT_STARTED = "3024319";
    public static final String IDS_NAMED_BATCHJOB_NOT_EXIST = "3024320";
    public static final String IDS_BATCH_JOB_FOR_RUNID_NOT_EXIST = "3024321";
    /**
     * Its text takes the service name. The selector text below takes the rejected value and names
     * in or out, case-insensitive, inside doubled apostrophes.
     */
    public static final String IDS_GET_FORMAT_RTSERVICE_NOT_FOUND   = "3024322";
    public static final String IDS_GET_FORMAT_SELECTOR_INCORRECT  = "3024323";
    public static final String IDS_RT_WEBSERVICE_DTD_DEPRE         = "3024324";
    /**
     * Its text takes the repository as {0} and the batch job as {1}.
     */
    public static final String IDS_BATCHJOB_REPO_NOT_CONFIGURED    = "3024325";
    public static final String IDS_REPO_OP_REPO_NOT_CONFIGURED = "3024326";
    /**
     * Its text takes the object type as {0} and the operation as {1}.
     */
    public static final String IDS_REPO_OP_OBJECT_TYPE_NOT_SUPPORTED = "3024327";	
    public static final String IDS_SERVICE_AS_CONNECT_ERROR    = "3024328";
    public static final String IDS_SERVICE_AS_NOT_CONFIGURED  = "3024329";
    /**
     * Its text takes the repository name. The two no-run-ID texts use {0}, the job, twice; the
     * job-and-repo form adds the repository as {1}.
     */
    public static final String IDS_NO_BATCHJOBS_FOUND    		 = "3024330";
	public static final String IDS_NO_RUNIDS_FOUND_JOB_REPO   = "3024331";
	public static final String IDS_NO_RUNIDS_FOUND_JOB   	 = "3024332";
	/**
	 * The import, delete and validate empty-object texts take no arguments.
	 */
	public static final String IDS_REPO_OP_IMPORT_EMPTY_OBJECT = "3024333";
	public static final String IDS_REPO_OP_DELETE_EMPTY_OBJECT = "3024334";
	public static final String IDS_REPO_OP_VALIDATE_EMPTY_OBJECT = "3024335";
    /**
     * Its text takes the batch job as {0} and the repository as {1}. The conversion-error text
     * after it takes none and ends with a colon.
     */
    public static final String IDS_JOB_ALREADY_PUBLISHED_FROM_OTHER_REPO = "3024336";
	public static final String IDS_REPO_OP_CONNECT_STR_CONVERSION_ERROR = "3024337";
	/**
	 * Its text takes the operation name as {0}; the import-passphrase text below takes none.
	 */
	public static final String IDS_REPO_OP_MISSING_DATASTORE_NAME = "3024338";
	public static final String IDS_REPO_OP_IMPORT_PASSPHRASE_ERROR = "3024339";
	/**
	 * The CMS, metadata, view-data and admin-service texts take no arguments. The
	 * datastore-not-exists text takes datastore and repository; the configuration and passphrase
	 * texts take one name.
	 */
	public static final String IDS_NO_CMS_INFORMATION = "3024340";
	public static final String IDS_MDS_SERVICE_NOT_AVAILABLE = "3024341";
	public static final String IDS_VDS_SERVICE_NOT_AVAILABLE = "3024342";
	public static final String IDS_DATASTORE_NOT_EXISTS = "3024343";
	public static final String IDS_DATASTORE_CONFIGURATION_NOT_AVAILABLE = "3024344";
	public static final String IDS_PASSPHRASE_NOT_AVAILABLE = "3024345";
	public static final String IDS_ADMN_SERVICE_SERVICE_NOT_AVAILABLE = "3024346";
	/**
	 * Its text takes the rejected authentication value and lists four supported values. The
	 * name-error text below takes the real-time service name whose space made it unacceptable.
	 */
	public static final String IDS_LOGON_INVALID_CMS_AUTHEN = "3024347";
	public static final String IDS_WSDL_RTSERVICE_NAME_INVAID_CHAR_ERR = "3024348";
	/**
	 * Its text takes the method as {0}; the not-allowed and session-expired texts take none.
	 */
	public static final String IDS_METHOD_NOT_FOUND = "3024349";
	public static final String IDS_METHOD_NOT_ALLOWED = "3024350";
    public static final String IDS_SESSION_EXPIRED = "3024351";
	/**
	 * The invalid-object, missing-body, missing-query-parameter and invalid-value texts each take
	 * one name; the value text states that the parameter must be a non-negative integer.
	 */
	public static final String IDS_INVALID_OBJECT = "3024352";
	public static final String IDS_MISSING_BODY_IN_REQUEST = "3024353";
	public static final String IDS_MISSING_QUERY_PARAMETER = "3024354";
	public static final String IDS_INVALID_QUERY_PARAMETER_VALUE = "3024355";
	/**
	 * The unauthorized, credentials, cookie, internal-error and failed-request texts take no
	 * arguments; the missing-headers text takes the header name.
	 */
	public static final String IDS_UNAUTHORIZED = "3024356";
	public static final String IDS_MISSING_REQUEST_HEADERS = "3024357";
	public static final String IDS_MISSING_CREDENTIALS = "3024358";
	public static final String IDS_MISSING_COOKIES = "3024359";
	/**
	 * This text and the cannot-write text take the file as {0}, shown in square brackets, and the
	 * error as {1}.
	 */
	public static final String IDS_CANNOT_OPEN_ERROR_LOG = "3024360";
	public static final String IDS_INTERNAL_SERVER_ERROR = "3024361";
	public static final String IDS_FAILED_REQUEST_SHOW_REQ_RESP = "3024362";
	public static final String IDS_CANNOT_WRITE_TO_ERROR_LOG = "3024363";
	public static final String IDS_PF_TASK_CANCELLED = "3024364";


	// Update this static block with resource key and its default value.
	static
	{
		// Each inner array is one row: the key constant first, its default text second. Each key
		// constant declared above has a row here, though the rows are not in the order the
		// constants are declared. Texts split with + are joined at compile time into one constant
		// string.
		_messageList = new Object[][] 
		{
			{
				IDS_LOGON_ADMIN_MSG,
				"Web Services security requires user with Administrator privileges. Logon denied."
			},
			{
				IDS_LOGON_USER_MISSING_MSG,
				"Web Services logon request requires Username node in the Logon request"
			},
			{
				IDS_LOGON_PSWD_MISSING_MSG,
				"Web Services logon request requires Password node in the Logon request"
			},
			{
				IDS_LOGON_USER_BLANK_MSG,
				"No username supplied in Logon request"
			},
			{
				IDS_LOGON_INVALID_CMS_AUTHEN,
				"The supplied cms authentication {0} parameter is invalid. Supported values are: secEnterprise, secLDAP, secWinAD and secSAPR3."
			},
			{
				IDS_TRACE_LOGON_FAILED,
				"Logon failed.  Error: {0}"
			},
			{
				IDS_TRACE_LOGON_SUCCESS,
				"Logon successfully proccessed"
			},
			{
				IDS_TRACE_REQUEST,
				"Process request from client ''{0}''. SoapActionHeader = ''{1}''"
			},
			{
				IDS_TRACE_ENVELOPE,
				"SoapEnvelope: {0}"
			},
			{
				IDS_TRACE_SERVICE_LIST,
				"Initializing list of available services"
			},
			{
				IDS_TRACE_SOAP_ACTION,
				"Parse of request generated soap action of type: {0}"
			},
			{
				IDS_TRACE_FUNCTION,
				"Start of function WebServices function handling for: {0}"
			},
			{
				IDS_PING_REPLY,
				"SAP Data Services Version {0}"
			},
			{
				IDS_LOGOUT_RESPONSE,
				"Logout complete"
			},
			{
				IDS_LOGON_REPLY,
				"Logon function returning: {0}"
			},
			{
				IDS_LOGOUT_REPLY,
				"Logout function returning: {0}"
			},
			{
				IDS_UNKNOWN_REQUEST,
				"Web Services is unable to process the request due to an unknown function in the soapAction element. Function = ''{0}''"
			},
			{
				IDS_REPLY,
				"Reply sent to client: {0}"
			},
			{
				IDS_FAULT,
				"Web Service call failed. Fault returned to client: {0}"
			},
			{
				IDS_SERVICE_START,
				"InvokeService starting serviceName ''{0}''. Request number: {1}"
			},
			{
				IDS_SERVICE_END,
				"InvokeService completed for serviceName ''{0}''. Request number: {1}"
			},
			{
				IDS_SERVICE_XML,
				"XML message extracted from soapEnvelope: {0}"
			},
			{
				IDS_SERVICE_REPLY,
				"Response message from Real-time service: {0}"
			},
			{
				IDS_SERVICE_AS_CONNECT,
				"Connected to Access Server {0}:{1}"
			},
			{
				IDS_RTSERVICE_ERROR,
				"Web Services is unable to process the request to call real-time service ''{0}'' using Access Server ''{1}''. Error: {2}"
			},
			{
				IDS_NO_SESSIONID,
				"No sessionID supplied in soap request."
			},
			{
				IDS_BAD_SESSIONID,
				"Invalid sessionID supplied in soap request."
			},
			{
				IDS_SECURITY_ERROR,
				"Web Services security enabled and session validation failed.  Error: {0}"
			},
			{
				IDS_TRACE_BATCH_JOB_REQUEST,
				"StartBatchJob started for job: {0}"
			},
			{
				IDS_TRACE_JOB_VARIABLE,
				"Job: ''{0}''. Variable name=value: {1}={2}"
			},
			{
				IDS_BATCH_JOB_ERROR,
				"Web Services is unable to process the request to start batch job ''{0}'' on server ''{1}''. Error={2}"
			},
			{
				IDS_TRACE_BATCH_JOB,
				"StartBatchJob(): Started job ''{0}'' on server ''{1}'' with process ID ''{2}''"
			},
			{
				IDS_BATCH_JOB_FAILED,
				"Web Services sent the request to start batch job ''{0}'' on server ''{1}''. The Job Server refused the request with error: {2}"
			},
			{
				IDS_TRACE_WSDL_GEN_START,
				"Starting WSDL generation"
			},
			{
				IDS_TRACE_WSDL_ERROR,
				"Error encountered while creating WSDL. Exception: {0}"
			},
			{
				IDS_TRACE_WSDL_RTSERVICE,
				"Adding real-time services to WSDL"
			},
			{
				IDS_TRACE_WSDL_ADD_RTSERVICE,
				"Adding real-time service: {0}"
			},
			{
				IDS_ERROR_WSDL_RTSERVICE,
				"Unable to collect real-time service definitions. Error: {0}"
			},
			{
				IDS_TRACE_WSDL_REMOVE_RTSERVICE,
				"Removing real-time service from list. No longer enabled for Web Services: {0}"
			},
			{
				IDS_TRACE_WSDL_BATCHJOB,
				"Adding batch jobs to WSDL" 
			},
			{
				IDS_WSDL_BATCH_JOB_ERROR,
				"Unable to retrieve configuration for batch job  ''{0}'' from repo ''{1}''. Error: {2}"
			},
			{
				IDS_WSDL_REPO_ERROR,
				"Error accessing repositories to get Batch Job information. Exception: {0}"
			},
			{
				IDS_ADMIN_NOT_INITIALIZED,
				"Admin is not initialized. Initializing to LINK_DIR"
			},
			{
				IDS_ERROR_AFTER_PROCESSREQUEST,
				"Error after call to ProcessRequest. Exception: {0}"
			},
			{
				IDS_DIRECTORY_NOT_FOUND,
				"Unable to locate Web Services directory"
			},
			{
				IDS_TRACE_WSDL_GEN_END,
				"Finshed WSDL generation"
			},
			{
				IDS_TRACE_WSDL_GEN_FAILURE,
				"Error during WSDL generation: {0}"
			},
			{
				IDS_SOAP_ACTION_MISSING,
				"Mandatory SOAPAction header field is missing"
			},
			{
				IDS_SOAP_ACTION,
				"SOAPAction header: {0}"
			},
			{
				IDS_SOAP_ACTION_TRIM,
				"Trimmed SOAPAction header: {0}"
			},
			{
				IDS_RTSERVICE_NOT_CONFIGURED,
				"Real-time service {0} not configured for Web Services."
			},
			{
				IDS_BATCHJOB_NOT_CONFIGURED,
				"Batch job {0} can not be found for Web Services."
			},
			{
				IDS_BATCHJOB_REPO_NOT_CONFIGURED,
				"The repository {0} for the batch job {1} can not be found."
			},			
			{
				IDS_REPO_OP_REPO_NOT_CONFIGURED,
				"The repository {0} cannot be found."
			},
			{
				IDS_REPO_OP_OBJECT_TYPE_NOT_SUPPORTED,
				"The object type {0} for operation {1} is not supported."
			},
			{
				IDS_SERVICE_AS_NOT_CONFIGURED,
				"The access server at {0}:{1} is not configured."
			},
			{
				IDS_NO_BATCHJOBS_FOUND,
				"No batch job published as webservice found in repo {0}." + 
				" Please verify that the repository name is specified correctly."
			},
			{
				IDS_NO_RUNIDS_FOUND_JOB_REPO,
				"Not run id is found." + 
				" The batch job {0} may have never run." +
				" Please also verify that the batch job name {0} and repository name {1} are specified correctly."
			},
			{
				IDS_NO_RUNIDS_FOUND_JOB,
				"Not run id is found." + 
				" The batch job {0} may have never run." +
				" Please also verify that the batch job name {0} is specified correctly."
			},
			{
				IDS_SERVICE_AS_CONNECT_ERROR,
				"Unable to connect to access server {0}:{1}. Error: {2}."+
				" Please make sure the access server and the SAP Data Services service are configured and running properly."
			},
			{
				IDS_UNKNOWN_SOAPACTION,
				"undefined SOAPAction: {0}"
			},
			{
				IDS_GET_SOAPENV_IN,
				"Get soapEnvelope starting"
			},
			{
				IDS_GET_SOAPENV_CONTENT,
				"soapEnvelope received: {0}"
			},
			{
				IDS_GET_SOAPBODY_ERROR,
				"Could not retrieve the body of the SOAP request. Error: {0}"
			},
			{
				IDS_PING_DESCRIPTION,
				"Returns Data Services version"
			},
			{
				IDS_LOGON_DESCRIPTION,
				"Open secure session"
			},
			{
				IDS_LOGOUT_DESCRIPTION,
				"Close secure session"
			},
			{
				IDS_DTDXSD_GROUP,
				"DTD to XSD conversion: Creating group: {0}"
			},
			{
				IDS_DTDXSD_GROUP_ELEMENT,
				"DTD to XSD conversion: Adding element: {0} to group: {1}"
			},
			{
				IDS_DTDXSD_PARENS_REMOVED,
				"DTD to XSD conversion: Extra parens to be removed from DTD: {0}"
			},
			{
				IDS_DTDXSD_UPDATED_DTD,
				"DTD to XSD conversion: Updated DTD string: {0}"
			},
			{
				IDS_DTDXSD_FAILURE,
				"DTD to XSD conversion: Transform failure.  Error: {0}"
			},
			{
				IDS_DTDXSD_EMPTY_DOC,
				"DTD to XSD conversion: Transform to xlstURI failure.  Empty document created"
			},
			{
				IDS_DTDXSD_TRANSLATE,
				"DTD to XSD conversion of dtd: {0}"
			},
			{
				IDS_DTDXSD_COMPLETE,
				"DTD to XSD conversion complete"
			},
			{
				IDS_NO_JOBSERVER_AVAILABLE,
				"Unable to find any available job servers"
			},
			{
				IDS_GET_RTSERVICE_DETAIL,
				"Collecting configuration details for real-time service: {0}"
			},
			{
				IDS_GET_RTSERVICE_JOB_ERROR,
				"Real-time job details not available. Error: {0}"
			},
			{
				IDS_GET_RTSERVICE_FAILED,
				"Unable to retrieve configuration for Real-time service ''{0}''. Error: {1}"
			},
			{
				IDS_RTSERVICE_NAME,
				"Real-time service mame: {0}"
			},
			{
				IDS_RTSERVICE_ACCESS_SERVER,
				"Real-time service configured on Access Server {0}:{1}"
			},
			{
				IDS_RTSERVICE_INPUT_ROOT,
				"Real-time service input message root element: {0}"
			},
			{
				IDS_RTSERVICE_INPUT_FORMAT,
				"Real-time service input message format: {0}"
			},
			{
				IDS_RTSERVICE_OUTPUT_ROOT,
				"Real-time service output message root element: {0}"
			},
			{
				IDS_RTSERVICE_OUTPUT_FORMAT,
				"Real-time service output message format: {0}"
			},
			{
				IDS_RTSERVICE_REPO_NOT_FOUND,
				"Unable to find repository ''{0}'' configured for real-time service"
			},
			{
				IDS_RTSERVICE_READERS_NOT_FOUND,
				"Unable to find input/output message readers for Real-time service ''{0}'' in repository ''{1}''. Error: {2}"
			},
			{
				IDS_RTSERVICE_IGNORE,
				"Ignoring Real-time service ''{0}'' in repository ''{1}'' because it does not have both an input and output message defined"
			},
			{
				IDS_RTSERVICE_OUTPUTDTD,
				"ATL for Output message format: {0}"
			},
			{
				IDS_RTSERVICE_INPUTDTD,
				"ATL for Input message format: {0}"
			},
			{
				IDS_RTSERVICE_DTD_ERROR,
				"Error in DTD for real-time service message format: {0}"
			},
			{
				IDS_RTSERVICE_MSG_ERROR,
				"Unable to extract message format for Real-time service ''{0}'' in repository ''{1}'' . Error: {2}"
			},
            {
				IDS_GET_FORMAT_RTSERVICE_NOT_FOUND,
				"Cannot find real time service {0}. Please verify that you have specified the correct service name."
			},
			{
				IDS_GET_FORMAT_SELECTOR_INCORRECT,
				"Invalid value {0} for the element selector in the input. The valid value must be either ''in'' or ''out'' (case-insensitive)."
			},
			{
				IDS_RT_WEBSERVICE_DTD_DEPRE,
				"DTD Message Reader/Loader has been deprecated in web service."
			},
			{
				IDS_RTSERVICE_NO_ROOT_ELEMENT,
				"No root element defined"
			},
			{
				IDS_RTSERVICE_DTD_NOT_FOUND,
				"DTD string not defined"
			},
			{
				IDS_JOBDESC_REPO_ERROR,
				"Unable to retrieve job description from repository. Error: {0}"
			},
			{
				IDS_GLOBVAR_REPO_ERROR,
				"Unable to retrieve global variable definition from repository. : {0}"
			},
			{
				IDS_WSDL_RTSERVICE,
				"Creating service operation for real-time service: {0}"
			},
			{
				IDS_WSDL_RTSERVICE_ERR,
				"Unable to create WSDL for service: {0}."
			},
			{
				IDS_WSDL_DESC,
				"Web Services published by SAP Data Services Version {0}, using {1}"
			},
			{
				IDS_WSDL_ERROR,
				"The following errors and warnings were found during WSDL generation.  Please refer to the Data Services Administrator for detailed explanations. "
			},
			{
				IDS_XSD_INPUT_CREATE_ERROR,
				"WSDL error creating service input XSD file. Error: {0}"
			},
			{
				IDS_XSD_OUTPUT_CREATE_ERROR,
				"WSDL error creating service output XSD file. Error: {0}"
			},
			{
				IDS_WSDL_BATCH_JOB_CREATE_ERROR,
				"WSDL error creating batch job {0}. Error: {1}"
			},
			{
				IDS_HTTP_SERVLET_SERVICE_NULL,
				"Service Name can not be NULL in URL"
			},
			{
				IDS_HTTP_SERVLET_XML_NULL,
				"XML generated from the remote service is NULL."
			},
			{
				IDS_HTTP_SERVLET_INPUT_NULL,
				"Input XML cannot be NULL."
			},
			{
				IDS_HTTP_SERVLET_INPUTXML_MISSING,
				"Input XML parameter ''InputXML'', is missing in the GET request. (e.g. ?ServiceName=Foo&InputXML=<xml>...</xml>)"
			},
			{
				IDS_HTTP_TRACE_START,
				"Service = [{0}] - BEGIN handling..."
			},
			{
				IDS_HTTP_TRACE_SERVICE,
				"Service = [{0}] - GET serviceName={1}"
			},
			{
				IDS_HTTP_TRACE_QUERYSTRING,
				"Service - queryString={0}"
			},
			{
				IDS_HTTP_TRACE_POSTURL,
				"Service = [{0}] - POST URL serviceName={1}"
			},
			{
				IDS_HTTP_TRACE_GET_INPUTXML,
				"Service = [{0}] - GET inputXML={1}"
			},
			{
				IDS_HTTP_TRACE_READXML,
				"Service = [{0}] - POST; reading input XML..."
			},
			{
				IDS_HTTP_TRACE_INPUTXML,
				"Service = [{0}]  - POST; inputXML={1}"
			},
			{
				IDS_HTTP_TRACE_CONNECT_DI,
				"Service = [{0}] - connecting to Data Services..."
			},
			{
				IDS_HTTP_TRACE_INVOKE_DI,
				"Service = [{0}] - invoking Data Services..."
			},
			{
				IDS_HTTP_TRACE_ERROR,
				"Service = [{0}] - returned from invocation.  Error#={1}"
			},
			{
				IDS_HTTP_FROM_SERVLET,
				"From Servlet: {0}"
			},
			{
				IDS_HTTP_TRACE_INVOKE_ERROR,
				"Service = [{0}] - ERROR(invoking): {1}"
			},
			{
				IDS_HTTP_TRACE_IO_ERROR,
				"Service = [{0}] - ERROR(io): {1}"
			},
			{
				IDS_HTTP_TRACE_DI_ERROR,
				"Service = [{0}] - ERROR(Data Services): {1}"
			},
			{
				IDS_HTTP_TRACE_GEN_ERROR,
				"Service = [{0}] - ERROR(generic): {1}"
			},
			{
				IDS_HTTP_TRACE_CLOSING_ERROR,
				"Service = [{0}] - ERROR(closing): {1}"
			},
			{
				IDS_WSDL_OPERATION_CREATE_ERROR,
				"WSDL error creating operation {0}. Error: {1}"
			},
			{
				IDS_OPERATION_NOT_CONFIGURED,
				"Operation not configured for Web Services: {0}"
			},
			{
				IDS_WSDL_APREPOINFO_DESCRIPTION,
				"Retrieve attribute profile repository details"
			},
			{
				IDS_WSDL_APSUBMIT_TASK_DESCRIPTION,
				"Submit attribute profile task"
			},
			{
				IDS_WSDL_APCANCEL_TASK_DESCRIPTION,
				"Cancel attribute profile task"
			},
			{
				IDS_WSDL_APSCHEDULE_TASK_DESCRIPTION,
				"Schedule attribute profile task"
			},
			{
				IDS_WSDL_APJOBCOMPLETE_TASK_DESCRIPTION,
				"Request job completion attribute profile task"
			},
			{
				IDS_WSDL_PROFILE_TASK_NOT_IMPLEMENTED,
				"Attribute profile operation not implemented for operation: {0}"
			},
			{
				IDS_CONNECT_SESSION_INVALID_ID,
				"Session ID is not valid for this client address"
			},
			{
				IDS_CONNECT_SESSION_NOT_PROFILER,
				"Not authorized to use Profiler operations"
			},
			{
				IDS_CONNECT_SESSION_NOT_DI,
				"Not authorized to use Batch or Real-time Operations operations"
			},
			{
				IDS_PROFILER_REPO_QUEUE_INIT_FAILED,
				"Unable to initialize repo queue managers. {0}"
			},
			{
				IDS_PROFILER_MONITOR_FAILED,
				"Dispatch interval not run. {0}"
			},
			{
				IDS_PROFILER_REFRESH_DEFAULT_SET,
				"Unable to retrieve profiling configuration.  Setting status interval to default value."
			},
			{
				IDS_PROFILER_REPO_TASK_LOAD_FAILED,
				"Unable to load tasks from repository. {0}"
			},
			{
				IDS_PROFILER_ADD_STRUCTURAL_FAILED,
				"Unable to add structural task. {0}"
			},
			{
				IDS_PROFILER_CANCEL_INACTIVE_TASK,
				"Cancelled. Check log/errorlog.txt under Data Services installation directory on profiler job server for details."
			},
			{
				IDS_PROFILER_REFRESH_ERROR,
				"Refresh task failure. {0}"
			},
			{
				IDS_PROFILER_ACCESS_ERROR,
				"Task access error. Removing from queue. {0}"
			},
			{
				IDS_PROFILER_TASK_QUEUE,
				"TaskQueue"
			},
			{
				IDS_PROFILER_QUALIFIED_NAME,
				"QualifiedName:"
			},
			{
				IDS_PROFILER_SIZE,
				"Size:"
			},
			{
				IDS_PROFILER_CONFIG_SLOT,
				"Unable to get count of available task slots. {0}"
			},
			{
				IDS_PROFILER_DUPLICATE_TASK,
				"Task cannot be started.  A task is currently running with this task name"
			},
			{
				IDS_PROFILER_START_FAILED,
				"Unable to start task. {0}"
			},
			{
				IDS_PROFILER_FIND_TASKS_FAILED,
				"Unable to find a task to start. {0}"
			},
			{
				IDS_PROFILER_SUBMIT_FAILED,
				"Unable to submit task. {0}"
			},
			{
				IDS_PROFILER_NO_JOB_SERVER_FOR_REPO,
				"No job server associated with repository {0}"
			},
			{
				IDS_PROFILER_NO_JOB_SERVER,
				"No job server found. {0}"
			},
			{
				IDS_PROFILER_TASK_ITEM,
				"Item"
			},
			{
				IDS_PROFILER_TASK_ID,
				"Task ID"
			},
			{
				IDS_PROFILER_RUN_ID,
				"Run ID"
			},
			{
				IDS_PROFILER_ITEM_ID,
				"Item ID"
			},
			{
				IDS_PROFILER_FIRST,
				"First"
			},
			{
				IDS_PROFILER_LAST,
				"Last"
			},
			{
				IDS_PROFILER_TABLE,
				"Table"
			},
			{
				IDS_PROFILER_RUN_STATE,
				"Run state"
			},
			{
				IDS_PROFILER_REFRESH_CONFIG_ERROR,
				"Setting refresh interval to 0.  Unable to retrieve configured setting. {0}"
			},
			{
				IDS_PROFILER_RETENTION_CONFIG_ERROR,
				"Setting retention days to 99.  Unable to retrieve configured setting. {0}"
			},
			{
				IDS_PROFILER_TASK_INACTIVE_CONFIG_ERROR,
				"Setting inactive task to 100.  Unable to retrieve configured setting. {0}"
			},
			{
				IDS_PROFILER_DUP_TASK_CHECK_ERROR,
				"Unable to check for duplicate task. Task will run. {0}"
			},
			{
				IDS_PROFILER_TASKLIST_ERROR,
				"Unable to retrieve task list. {0}"
			},
			{
				IDS_PROFILER_TABLEID_ERROR,
				"Unable to retrieve task name. {0}"
			},
			{
				IDS_PROFILER_TASK_QUERY_ERROR,
				"Unable to retrieve task. {0}"
			},
			{
				IDS_PROFILER_TASKITEM_QUERY_ERROR,
				"Unable to retrieve task item. {0}"
			},
			{
				IDS_PROFILER_TASK_INSERT_ERROR,
				"Unable to add task to Profiler repository. {0}"
			},
			{
				IDS_PROFILER_TASK_DELETE_ERROR,
				"Unable to delete a task. {0}"
			},
			{
				IDS_PROFILER_TASK_UPDATE_ERROR,
				"Unable to update task. {0}"
			},
			{
				IDS_PROFILER_REQUIRED_ELEMENT,
				"Required element {0} is not defined in element {1}"
			},
			{
				IDS_PROFILER_MISSING_ELEMENT,
				"Unable to find any elements named <{0}> in task request"
			},
			{
				IDS_PROFILER_REPOINFO_UNKNOWN,
				"Repository Information not in recognized format"
			},
			{
				IDS_PROFILER_REPO_UNKNOWN,
				"Undefined Profiler repository. {0}"
			},
			{
				IDS_PROFILER_REPO_REQ_NOT_AUTH,
				"Request for repo information is only allowed for user provided at logon"
			},
			{
				IDS_PROFILER_NO_SESSION,
				"User session not supplied."
			},
			{
				IDS_PROFILER_NO_REPO,
				"Unable to find Profiler repository. {0}"
			},
			{
				IDS_PROFILER_UNKNOWN_USER,
				"Profiling user not recognized. {0}"
			},
			{
				IDS_PROFILER_SCHEDULE_FAILED,
				"Unable to schedule task. {0}"
			},
			{
				IDS_PROFILER_INVOKE_DEFAULT,
				"Unable to retrieve profiling configuration. Setting invoke interval to default value."
			},
			{
				IDS_PROFILER_XSD_READER_ERROR,
				"Unable to read XSD required to defined Profiler operations. {0}"
			},
			{
				IDS_PROFILER_NOT_PROFILED,
				"Selected tables have not been profiled"
			},
			{
				IDS_PROFILER_NOT_SAME_COLUMNS,
				"Selected tables do not have an equal number of columns profiled"
			},
			{
				IDS_PROFILER_NOT_TABLE_PAIR,
				"Structural requests require a table pair"
			},
			{
				IDS_PROFILER_INFO_TYPE_UNKNOWN,
				"Task information can only be return for single table or structural tasks"
			},
			{
				IDS_STOP_BATCH_JOB_NO_LOG_EXIST,
				"Failed to stop the batch job. The job does not seem to be started."
			},
			{
				IDS_STOP_BATCH_JOB_ACTION_FAIL,
				"Failed to stop the batch job {0}."
			},
			{
				IDS_STOP_BATCH_JOB_NOT_STARTED,
				"The batch job is not started."
			},
			{
				IDS_INVALID_SUBSTITUTION_VARS,
				"Substitution variables input error, please specify substitution variables in name/value pair."
			},
			{
				IDS_SUBSTPARA_NAME_NO$$,
				"Substitution variable name {0} does not start with $$."
			},
			{
				IDS_NAMED_REPO_NOT_EXIST,
				"The repository {0} does not exist. Please add the repository in the web administrator."
			},
			{
				IDS_LOG_STATUS_NOT_EXIST,
				"The {0} does not exist."
			},
			{
				IDS_STATUS_CODE_NOT_EXIST,
				"The status code {0} does not exist. A status code is one of the following: running, succeeded, error, warning, all."
			},
			{
				IDS_REAL_TIME_SERVICE_NOT_EXIST,
				"The real time service {0} does not exist. Please check the web admininistrator for the published real time services."
			},
			{
				IDS_REAL_TIME_SERVICE_ALREADY_STARTED,
				"The real time service {0} is already started. Please stop the service first before re-start it."
			},
			{
				IDS_REAL_TIME_SERVICE_START_FAILED,
				"Failed to start the real time service {0}. Please make sure the SAP Data Services is started."
			},
			{
				IDS_REAL_TIME_SERVICE_NOT_ACCESSIBLE,
				"The real time service {0} can not be accessed. Please make sure the SAP Data Services is started."
			},
			{
				IDS_BATCH_JOB_NOT_STARTED,
				"The batch job {0} can not be started. Please verify that you can run the job in Data Services designer."
			},
			{
				IDS_NAMED_BATCHJOB_NOT_EXIST,
				"Cannot find the batch job {0}. Please verify that you have either published the batch job as a web service"
				+ " or specified a correct repository name."
			},
			{
				IDS_BATCH_JOB_FOR_RUNID_NOT_EXIST,
				"No batch job is found for runID {0}. Please verify that you have specified the correct runID."
			},

			{
				IDS_INVALID_OBJECT,
				"Invalid {0}"
			},
			{
				IDS_MISSING_BODY_IN_REQUEST,
				"Missing {0} in request body"
			},
			{
				IDS_MISSING_QUERY_PARAMETER,
				"Query parameter {0} is required"
			},
			{
				IDS_INVALID_QUERY_PARAMETER_VALUE,
				"{0} parameter must be a non-negative integer"
			},
			{
				IDS_METHOD_NOT_FOUND,
				"Method {0} not found"
			},
			{
				IDS_METHOD_NOT_ALLOWED,
				"Method not allowed"
			},
			{
				IDS_SESSION_EXPIRED,
				"Session has expired, please login again"
			},
			{
				IDS_MDS_SERVICE_NOT_AVAILABLE,
				"No Metadata browsing service is available."
			},
			{
				IDS_VDS_SERVICE_NOT_AVAILABLE,
				"No viewdata service is available."
			},
			{
				IDS_DATASTORE_NOT_EXISTS,
				"The datastore {0} in the repository {1} does not exist."
			},
			{
				IDS_DATASTORE_CONFIGURATION_NOT_AVAILABLE,
				"The configuration for the datastore {0} does not exist."
			},
			{
				IDS_NO_CMS_INFORMATION,
				"No BOE Connection is defined. Security disabled webservice call requires " +
                                "predefined CMS Connection in the DS Management Console."
			},
			{
				IDS_PASSPHRASE_NOT_AVAILABLE,
				"No passphrase is found in CMS connection to encrypt the password for {0}. Please configure " +
                                "the passphrase in the BOE administrator."
			},
			{
				IDS_ADMN_SERVICE_SERVICE_NOT_AVAILABLE,
				"DataServices AdminService is not available."
			},
			{
			IDS_WSDL_RTSERVICE_NAME_INVAID_CHAR_ERR,
				"Cannot add real-time service {0} having a space in the name."
			},
			{
				IDS_UNAUTHORIZED,
				"Unauthorized"
			},
			{
				IDS_MISSING_REQUEST_HEADERS,
				"Missing {0} in request headers"
			},
			{
				IDS_MISSING_CREDENTIALS,
				"Missing login credentials in request"
			},
			{
				IDS_MISSING_COOKIES,
				"Missing cookies in the request"
			},
			{
				IDS_CANNOT_OPEN_ERROR_LOG,
				"Cannot open error log file [{0}], error: {1}."
			},
			{
				IDS_INTERNAL_SERVER_ERROR,
				"Internal Server Error"
			},
			{
				IDS_FAILED_REQUEST_SHOW_REQ_RESP,
				"The request failed. Below are the request and response XML:"
			},
			{
				IDS_CANNOT_WRITE_TO_ERROR_LOG,
				"Cannot write to error log file [{0}], error: {1}."
			},
			{
				IDS_REPO_OP_IMPORT_EMPTY_OBJECT,
				"Object definition is empty for XML SKD web service operation Import_Repo_Object."
			},
			{
				IDS_REPO_OP_DELETE_EMPTY_OBJECT,
				"No valid object is specified for XML SKD web service operation Delete_Repo_Objects."
			},
			{
				IDS_REPO_OP_VALIDATE_EMPTY_OBJECT,
				"No object name is specified for XML SKD web service operation Validate_Repo_Object."
			},
			{
				IDS_JOB_ALREADY_PUBLISHED_FROM_OTHER_REPO,
				"Batch job {0} already exists in web service list for repository {1}. The batch job will not be added to web service."
			},
			{
				IDS_REPO_OP_CONNECT_STR_CONVERSION_ERROR,
				"Cannot convert the connection string into Data Services datastore definition:"
			},
			{
				IDS_REPO_OP_MISSING_DATASTORE_NAME,
				"Missing repository name in the request for the web service operation {0}."
			},
			{
				IDS_REPO_OP_IMPORT_PASSPHRASE_ERROR,
				"The passphrase is missing in the request when importing the object definition."
			},
			{
				IDS_PF_TASK_CANCELLED,
				"Cancelled"
			}
		};
	}

	/**
	 * Used by the first static block to build the shared instance; passes the fixed base name
	 * "webservice_msg" with no locale.
	 */
	public DIWebServiceResource()
	{
		super("webservice_msg");
		
	}

	/**
	 * Same base name with an explicit locale. getContents does not look at the locale, so every
	 * instance reports the same default table.
	 */
	public DIWebServiceResource(Locale locale)
	{
		super("webservice_msg", locale);
	}

	/**
	 * Hands back the shared table itself rather than a copy, so every instance, whatever its
	 * locale, exposes the same array object.
	 */
	@Override
	public Object[][] getContents()
	{
		return _messageList;
	}
	
	/**
	 * Returns true when diVersion sorts at or after wsdlVersion under String.compareTo, which
	 * compares character by character. For example "2.1" against WSDL_VERSION_2_0 differs first at
	 * '1' versus '0', giving 1, so true; "2.0" against "2.0" gives 0, also true; "1.1" against
	 * "2.0" gives a negative value, so false. A null diVersion or wsdlVersion throws
	 * NullPointerException.
	 */
	public static boolean onOrAboveDIVersion(String diVersion, String wsdlVersion) {
		// Zero counts as a match, so equal version strings are treated as on or above.
		if (diVersion.compareTo(wsdlVersion) >= 0) {
			return true;
		}
		return false;
	}
}
