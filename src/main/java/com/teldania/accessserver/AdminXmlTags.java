/*
 * Collects the XML element and message-field names used in administration exchanges as string
 * constants, so code that builds or reads these documents shares one spelling. Several values
 * match literals elsewhere: "client-name" and "error-string" are written and read by the
 * client-management calls, and "substitutionParameters" is the broker field that carries
 * substitution variables.
 */
package com.teldania.accessserver;

/**
 * Only public static final strings live here, and the class is final, so it holds no state and
 * can't be extended.
 */
public final class AdminXmlTags {
    /**
     * Names for log listings: the logs root, the file list with each file's name, type and size,
     * the error and trace log kinds, and time, history and current markers.
     */
    public static final String LOGS = "logs";
    public static final String FILE_LIST = "files";
    public static final String FILE_NAME = "file-name";
    public static final String FILE_TYPE = "file-type";
    public static final String FILE_SIZE = "file-size";
    public static final String ERRORLOG = "error";
    public static final String TRACELOG = "trace";
    public static final String TIME = "time";
    public static final String HISTORY = "history";
    public static final String CURRENT = "current";
    /**
     * Error reporting fields: a count, a text and a code; when a reply to the client add and
     * configure calls has a non-empty error-string, those calls throw an exception.
     */
    public static final String ERROR_COUNT = "error-count";
    public static final String ERROR_STR = "error-string";
    public static final String ERROR_CODE = "error-code";
    /**
     * Login and addressing fields for a server, a service and a user.
     */
    public static final String NAME = "name";
    public static final String PASSWORD = "password";
    public static final String SERVER_NAME = "server-name";
    public static final String SERVICE_NAME = "service-name";
    public static final String USERNAME = "username";
    /**
     * State and client identity fields; CLIENT_NAME is both the request field that names a client
     * and the column key read from client-list rows.
     */
    public static final String STATE_CODE = "state-code";
    public static final String STATE_STR = "state-string";
    public static final String CLIENT_NAME = "client-name";
    public static final String HOST_NAME = "host-name";
    public static final String CLIENTS = "clients";
    /**
     * IDoc and gateway connection settings.
     */
    public static final String IDOC_NAME = "idoc-name";
    public static final String IDOC = "idoc";
    public static final String SYSTEM_NUMBER = "system-number";
    public static final String GATEWAY_HOST = "gateway-host";
    public static final String GATEWAY_SERVICE = "gateway-service";
    public static final String PARALLEL = "parallel";
    /**
     * Service entries and their tuning values: instance limits, timeouts, retry and request
     * counts, tracing and enable flags.
     */
    public static final String SERVICES = "services";
    public static final String JOB_NAME = "job-name";
    public static final String MAX_INSTANCES = "max-instances";
    public static final String MIN_INSTANCES = "min-instances";
    public static final String STARTED = "started";
    public static final String PROCESSED = "processed";
    public static final String MONITOR_INTERVAL = "monitor-interval";
    public static final String SERVICE = "service";
    public static final String ACTION_CODE = "action-code";
    public static final String ACTION_STR = "action-string";
    public static final String SERVICE_PROVIDERS = "service-providers";
    public static final String JOB_TRACE = "job-trace";
    public static final String START_TIMEOUT = "start-timeout";
    public static final String PROCESSING_TIMEOUT = "processing-timeout";
    public static final String QUEUING_TIMEOUT = "queuing-timeout";
    public static final String RETRY_COUNT = "retry-count";
    public static final String REQUEST_COUNT = "request-count";
    public static final String WEBSERVICE_ENABLED = "webservice-enabled";
    public static final String WEBSESSIONSECURITY_ENABLED = "websessionsecurity-enabled";
    public static final String ENABLED = "enabled";
    public static final String PROFILE_NAME = "profile-name";
    public static final String PORT_NUMBER = "port-number";
    /**
     * Process and child identifiers, plus the start time of a running instance.
     */
    public static final String PID = "process-id";
    public static final String CID = "child-id";
    public static final String START_TIME = "start-time";
    public static final String DATABASE_NAME = "database-name";
    public static final String REPO_TYPE = "repository-type";
    /**
     * Queue and timing statistics: queue size and maximum and average queuing and processing
     * times.
     */
    public static final String SP_INFO = "sp-info";
    public static final String QUEUE_SIZE = "queue-size";
    public static final String MAX_QUEUING_TIME = "max-queuing-time";
    public static final String AVE_QUEUING_TIME = "ave-queuing-time";
    public static final String MAX_PROCESSING_TIME = "max-processing-time";
    public static final String AVE_PROCESSING_TIME = "ave-processing-time";
    public static final String QUEUING_TIMEOUT_REQ_COUNT = "queuing-timout-req-count";
    public static final String STATISTICS = "statistics";
    public static final String REQUEST_TIME = "request-time";
    public static final String REQUESTS_PENDING = "requests-pending";
    /**
     * Per-flow and per-connection counters and last-activity times.
     */
    public static final String REPO_NAME = "repository-name";
    public static final String DATAFLOW_NAME = "dataflow-name";
    public static final String FLOW_COUNT = "flow-count";
    public static final String TIMEOUT_ERR_COUNT = "timeout-error-count";
    public static final String COMM_ERR_COUNT = "comm-error-count";
    public static final String ERROR_REPLY_COUNT = "error-reply-count";
    public static final String LASTDOWN_TIME = "lastdown-time";
    public static final String LAST_RECEIVED_MESSAGE_TIME = "last-rec-message-time";
    public static final String LAST_SENT_MESSAGE_TIME = "last-sent-message-time";
    public static final String SENT_MESSAGES = "sent-messages";
    public static final String RECEIVED_MESSAGES = "rec-messages";
    /**
     * Message-broker client, adapter and status fields.
     */
    public static final String MB_CLIENT = "mb-client";
    public static final String CLIENT_NUMBER = "client-number";
    public static final String STATUS_CODE = "status-code";
    public static final String STATUS_STR = "status-string";
    public static final String CONNECTION_STR = "connection-string";
    public static final String ADAPTER_INSTANCE_NAME = "adapter-instance-name";
    public static final String ADAPTER_JOBSERVER_NAME = "adapter-js-name";
    /**
     * Same text as the broker field under which substitution variables are sent.
     */
    public static final String SUBSTITION_PARAMETERS = "substitutionParameters";
    public static final String SUB_PARAMETER = "parameter";
    public static final String USE_SAP_RFCINI = "use-rfc-ini";
    public static final String SAP_DEST_PARAM = "rfc-ini-dest";
}
