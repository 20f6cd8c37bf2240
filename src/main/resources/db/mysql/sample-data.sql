-- Sample rows for the repository schema (schema.sql): a secure central repository with a project
-- of jobs, workflows and dataflows in two versions, label REL_1 on the first versions, three users
-- in three groups with object permissions, a job server on 127.0.0.1, job option defaults, one
-- export, one import and one run.

-- Version row read by RepositoryInformation: 14.2 with minor 6 passes the version check.
INSERT INTO AL_VERSION (VERSION, REPO_TYPE, SECURE, GUID, REPOKEY) VALUES
    ('14.2.6.829', 'Central', 1, '5f0c3a6e-0d7b-4c1e-9a53-2b8e7f1d0001', 'direpo');

-- Objects. OBJECT_TYPE 0 = job (TYPE 0 batch, 2 real-time) or workflow (TYPE 1), 1 = dataflow,
-- 5 = datastore. Keys and GUIDs are fixed so the other tables can point at them.
INSERT INTO AL_LANG (OBJECT_KEY, OBJECT_TYPE, NAME, VERSION, TYPE, GUID, OWNER, DATASTORE, NORMNAME, STATE,
    CHECKOUT_DT, CHECKOUT_REPO, CHECKIN_DT, CHECKIN_REPO, LABEL_DT, LABEL, COMMENTS, LANGSIZE, SEC_USER, SEC_USER_COUT) VALUES
    (1, 0, 'JOB_Load_Sales', 1, 0, 'a1000000-0000-4000-8000-000000000001', NULL, NULL, 'JOB_LOAD_SALES', 0,
        NULL, NULL, '2024-01-10 09:00:00', 'local_dev', '2024-01-15 12:00:00', 'REL_1', 'First release', 120, 'dev', NULL),
    (2, 0, 'JOB_Load_Sales', 2, 0, 'a1000000-0000-4000-8000-000000000001', NULL, NULL, 'JOB_LOAD_SALES', 0,
        NULL, NULL, '2024-02-01 10:30:00', 'local_dev', NULL, NULL, 'Adds the customer dataflow', 140, 'dev', NULL),
    (3, 0, 'JOB_Cleanup', 1, 0, 'a1000000-0000-4000-8000-000000000002', NULL, NULL, 'JOB_CLEANUP', 0,
        NULL, NULL, '2024-01-10 09:05:00', 'local_dev', '2024-01-15 12:00:00', 'REL_1', 'Purges staging tables', 60, 'admin', NULL),
    (4, 0, 'JOB_RT_Orders', 1, 2, 'a1000000-0000-4000-8000-000000000003', NULL, NULL, 'JOB_RT_ORDERS', 1,
        '2024-02-05 08:00:00', 'local_dev', '2024-01-20 11:00:00', 'local_dev', NULL, NULL, 'Real-time order service', 80, 'dev', 'dev'),
    (5, 0, 'WF_Sales', 1, 1, 'b1000000-0000-4000-8000-000000000001', NULL, NULL, 'WF_SALES', 0,
        NULL, NULL, '2024-01-10 09:00:00', 'local_dev', '2024-01-15 12:00:00', 'REL_1', NULL, 90, 'dev', NULL),
    (6, 0, 'WF_Sales', 2, 1, 'b1000000-0000-4000-8000-000000000001', NULL, NULL, 'WF_SALES', 0,
        NULL, NULL, '2024-02-01 10:30:00', 'local_dev', NULL, NULL, NULL, 95, 'dev', NULL),
    (7, 1, 'DF_Sales', 1, 0, 'c1000000-0000-4000-8000-000000000001', NULL, NULL, 'DF_SALES', 0,
        NULL, NULL, '2024-01-10 09:00:00', 'local_dev', '2024-01-15 12:00:00', 'REL_1', NULL, 300, 'dev', NULL),
    (8, 1, 'DF_Sales', 2, 0, 'c1000000-0000-4000-8000-000000000001', NULL, NULL, 'DF_SALES', 0,
        NULL, NULL, '2024-02-01 10:30:00', 'local_dev', NULL, NULL, 'Filters cancelled orders', 320, 'dev', NULL),
    (9, 1, 'DF_Customers', 1, 0, 'c1000000-0000-4000-8000-000000000002', NULL, NULL, 'DF_CUSTOMERS', 0,
        NULL, NULL, '2024-02-01 10:30:00', 'local_dev', NULL, NULL, NULL, 250, 'dev', NULL),
    (10, 5, 'DS_Sales', 1, 0, 'd1000000-0000-4000-8000-000000000001', NULL, NULL, 'DS_SALES', 0,
        NULL, NULL, '2024-01-10 09:00:00', 'local_dev', '2024-01-15 12:00:00', 'REL_1', NULL, 50, 'admin', NULL);

INSERT INTO AL_LABEL (OBJECT_TYPE, NORMNAME, VERSION, LABEL, LABEL_DT) VALUES
    (0, 'JOB_LOAD_SALES', 1, 'REL_1', '2024-01-15 12:00:00'),
    (0, 'JOB_CLEANUP', 1, 'REL_1', '2024-01-15 12:00:00'),
    (0, 'WF_SALES', 1, 'REL_1', '2024-01-15 12:00:00'),
    (1, 'DF_SALES', 1, 'REL_1', '2024-01-15 12:00:00'),
    (5, 'DS_SALES', 1, 'REL_1', '2024-01-15 12:00:00');

INSERT INTO AL_ATTR (ATTR_KEY, PARENT_OBJID, PARENT_OBJ_TYPE, PARENT_ATTR_KEY, ATTR_NAME, ATTR_VALUE, OVERFLOW_FLAG) VALUES
    (1, 1, 0, 0, 'Date_modified', '2024-01-10 09:00:00', 0),
    (2, 2, 0, 0, 'Date_modified', '2024-02-01 10:30:00', 0),
    (3, 3, 0, 0, 'Date_modified', '2024-01-10 09:05:00', 0),
    (4, 8, 1, 0, 'Date_modified', '2024-02-01 10:30:00', 0),
    (5, 2, 0, 0, 'Description', 'Loads the sales data mart', 0);

-- Text of the objects' language (the datastore text is parsed for its database type)
INSERT INTO AL_LANGTEXT (PARENT_OBJID, SEQNUM, TEXT_VALUE) VALUES
    (10, 1, 'CREATE DATASTORE DS_Sales USING <database_type>MySQL</database_type> <case_sensitive>no</case_sensitive>;');

-- Project PRJ_Sales holds both batch jobs; members are '#' + job GUID.
INSERT INTO AL_PROJECTS (OBJECT_KEY, VERSION, NAME, GUID, NORMNAME, STATE, CHECKOUT_DT, CHECKOUT_REPO, CHECKIN_DT,
    CHECKIN_REPO, LABEL_DT, LABEL, COMMENTS, SEC_USER, SEC_USER_COUT) VALUES
    (1, 1, 'PRJ_Sales', 'e1000000-0000-4000-8000-000000000001', 'PRJ_SALES', 0, NULL, NULL, '2024-01-10 09:00:00',
        'local_dev', '2024-01-15 12:00:00', 'REL_1', 'Sales data mart', 'dev', NULL);

INSERT INTO AL_LABEL (OBJECT_TYPE, NORMNAME, VERSION, LABEL, LABEL_DT) VALUES
    (11, 'PRJ_SALES', 1, 'REL_1', '2024-01-15 12:00:00');

INSERT INTO AL_PROJMEMS (PROJECT_KEY, MEMBER_NAME, MEMBER_TYPE) VALUES
    (1, '#a1000000-0000-4000-8000-000000000001', 0),
    (1, '#a1000000-0000-4000-8000-000000000002', 0);

-- Usage links
INSERT INTO AL_PARENT_CHILD (PARENT_OBJ, PARENT_OBJ_TYPE, PARENT_OBJ_KEY, PARENT_OBJ_R_TYPE, PARENT_OBJ_DESC,
    DESCEN_OBJ, DESCEN_OBJ_TYPE, DESCEN_OBJ_KEY, DESCEN_OBJ_R_TYPE, DESCEN_OBJ_DS, DESCEN_OBJ_OWNER, DESCEN_OBJ_USAGE) VALUES
    ('JOB_Load_Sales', 'Job', 2, 0, NULL, 'WF_Sales', 'WorkFlow', 6, 0, NULL, NULL, NULL),
    ('WF_Sales', 'WorkFlow', 6, 0, NULL, 'DF_Sales', 'DataFlow', 8, 1, NULL, NULL, NULL),
    ('WF_Sales', 'WorkFlow', 6, 0, NULL, 'DF_Customers', 'DataFlow', 9, 1, NULL, NULL, NULL);

-- Job options: defaults for every job, and the stored options of both versions of JOB_Load_Sales.
INSERT INTO AL_OPTION_DESC (OPTION_NAME, DEF_VALUE) VALUES
    ('job_trace_all', 'no'), ('job_trace_row', 'no'), ('job_trace_session', 'no'), ('job_trace_workflow', 'no'),
    ('job_trace_dataflow', 'no'), ('job_trace_transform', 'no'), ('job_trace_sql_only', 'no'),
    ('job_trace_sqlreaders', 'no'), ('job_trace_sqlloaders', 'no'), ('job_trace_table', 'no'),
    ('job_trace_script', 'no'), ('job_isrecoverable', 'no'), ('job_mode', 'Multi-Process'),
    ('job_monitor_sample_rate', '1000'), ('job_monitor_timer_rate', '5'), ('job_testmode_enabled', 'no'),
    ('job_export_repo', 'no'), ('job_collect_statistics_monitor', 'no'), ('job_use_statistics', 'yes');

INSERT INTO AL_SETOPTIONS (PARENT_OBJID, PARENT_OBJTYPE, OPTION_NAME, OPTION_VALUE, OVERFLOW_KEY) VALUES
    (1, 0, 'job_trace_session', 'yes', 0), (1, 0, 'job_monitor_timer_rate', '5', 0),
    (2, 0, 'job_trace_session', 'yes', 0), (2, 0, 'job_trace_row', 'yes', 0), (2, 0, 'job_monitor_timer_rate', '10', 0),
    (10, 5, 'database_type', 'MySQL', 0), (10, 5, 'user', 'sales', 0);

INSERT INTO AL_VARPARAM (PARENT_OBJID, PARENT_OBJTYPE, VP_NAME, VP_TYPE, VP_SEQNUM, VP_DTYPE, VP_DPREC, VP_DSIZE,
    VP_DSCAL, VP_DESC) VALUES
    (2, 0, '$G_LOAD_DATE', 'GlobalVariable', 1, 13, 0, 0, 0, 'Business date to load'),
    (2, 0, '$G_REGION', 'GlobalVariable', 2, 11, 0, 20, 0, 'Region code');

-- Central-repository security: each user's default group decides the object permissions
-- (PERMISSION 0 None, 1 Read, 2 Full).
INSERT INTO AL_GROUPS (GROUP_ID, NAME, DESCRIPTION) VALUES
    (1, 'DSCentralAdmin', 'Administrators'), (2, 'Developers', 'Developers of the sales mart'),
    (3, 'Viewers', 'Read-only users');

INSERT INTO AL_CEN_USERS (USER_ID, DEF_GROUP_ID, NAME, DISPLAY_NAME, PASSWORD, ACTIVE, DESCRIPTION, NORMNAME) VALUES
    (1, 1, 'admin', 'admin', 'null', 1, 'Repository administrator', 'ADMIN'),
    (2, 2, 'dev', 'dev', 'null', 1, 'Developer', 'DEV'),
    (3, 3, 'viewer', 'viewer', 'null', 1, 'Auditor', 'VIEWER');

INSERT INTO AL_GROUP_MEMBERS (GROUP_ID, MEM_ID) VALUES (1, 1), (2, 2), (3, 3);

INSERT INTO AL_OBJ_PERMS (NORMNAME, OBJECT_TYPE, GROUP_ID, PERMISSION) VALUES
    ('JOB_LOAD_SALES', 0, 2, 2), ('JOB_CLEANUP', 0, 2, 1),
    ('JOB_LOAD_SALES', 0, 3, 1), ('JOB_CLEANUP', 0, 3, 0),
    ('WF_SALES', 0, 3, 0), ('DF_SALES', 1, 3, 1);

-- A job server on this machine; RESERVED2 holds its repository connection <server>_<database>_<user>.
INSERT INTO AL_MACHINE_INFO (SERVER_NAME, MACHINE_NAME, PORT, RESERVED1, RESERVED2, RESERVED3, SERVERGROUP_NAME,
    CPU_WEIGHTAGE, MEMORY_WEIGHTAGE, RESERVED4, SEQNUM) VALUES
    ('JobServer_1', '127.0.0.1', '3500', NULL, '127.0.0.1_direpo_direpo', 'direpo', NULL, NULL, NULL, NULL, 1);

-- One export of the job and one import of it
INSERT INTO AL_EXPORT_HISTORY (OBJECT_NAME, OBJECT_TYPE, OBJECT_LABEL, OBJECT_GUID, EXPORT_STARTDATE, EXPORT_VERSION,
    EXPORT_USER, CONFIGURATION_NAME, CONFIGURATION_TYPE, DESCRIPTION, CONFIRMATION_ID, STATUS_CODE, ERROR_MESSAGE,
    STATUS_MESSAGE, OVERFLOW_MESSAGE, EXPORT_ENDDATE) VALUES
    ('JOB_Load_Sales', 'Job', 'REL_1', 'a1000000-0000-4000-8000-000000000001', '1705320000000', 1, 'admin', NULL, NULL,
        'Release 1', '1001', '0', NULL, 'Exported', 0, '1705320060000');

INSERT INTO AL_IMPORT_HISTORY (OBJECT_NAME, OBJECT_TYPE, OBJECT_GUID, SRC_REPO, SRC_LABEL, SRC_VERSION, EXPORT_DATE,
    EXPORT_USER, EXPORT_CONFIRMATION_ID, IMPORT_STARTDATE, IMPORT_VERSION, IMPORT_USER, DESCRIPTION,
    IMPORT_CONFIRMATION_ID, STATUS_CODE, ERROR_MESSAGE, STATUS_MESSAGE, OVERFLOW_MESSAGE, IMPORT_ENDDATE) VALUES
    ('JOB_Cleanup', 'Job', 'a1000000-0000-4000-8000-000000000002', 'central_test', 'REL_1', 1, '1705320000000',
        'admin', '2001', '1705406400000', 1, 'admin', 'Release 1', '3001', '0', NULL, 'Imported', 0, '1705406460000');

-- One finished run of the job with its trace log name
INSERT INTO AL_HISTORY (OBJECT_KEY, MACHINE, SERVER, TYPE, SERVICE, CONTAINER, INST_MACHINE, INST_SERVER,
    INST_SERVER_PORT, INST_REPO, INST_EXEC, INST_EXEC_KEY, RUN_SEQ, START_TIME, END_TIME, STATUS, HAS_ERROR,
    IGNORE_ERROR, SERVER_GROUP_NAME, SYSTEM_CONFIG_INFO, PROFILE_NAME) VALUES
    (1, '127.0.0.1', 'JobServer_1', 'BATCH_TYPE', 'JOB_Load_Sales', NULL, '127.0.0.1', 'JobServer_1', 3500, 'direpo',
        NULL, 1, 1, '2024-02-02 01:00:00', '2024-02-02 01:04:30', 'D', 0, 0, NULL, NULL, NULL);

INSERT INTO AL_HISTORY_INFO (OBJECT_KEY, NAME, VALUE) VALUES
    (1, 'TRACE_LOG_INFO', 'trace_02_02_2024_01_00_00_1__a1000000_0000_4000_8000_000000000001.txt');

-- Data-quality dashboards and the datastore reports.
-- A system configuration; a validation transform (rules read from the data flow's XML, in two chunks, the
-- first ending in the CHAR(3) terminator) in DF_Customers of JOB_Load_Sales, with its statistics and failed
-- rows for run 1; datastore DS_Quality with two tables, keys, attributes and a default configuration whose
-- options run on in AL_OFLOW_OPTIONS. Keys from 1101 up.
INSERT INTO AL_LANG (OBJECT_KEY, OBJECT_TYPE, NAME, VERSION, TYPE, GUID, NORMNAME, STATE, CHECKIN_DT, CHECKIN_REPO) VALUES
    (1101, 43, 'SC_Quality', 1, 0, 'f1000000-0000-4000-8000-000000001101', 'SC_QUALITY', 0, '2024-02-01 10:30:00', 'local_dev'),
    (1102, 5, 'DS_Quality', 1, 0, 'd1000000-0000-4000-8000-000000001102', 'DS_QUALITY', 0, '2024-02-01 10:30:00', 'local_dev');

INSERT INTO AL_PARENT_CHILD (PARENT_OBJ, PARENT_OBJ_TYPE, PARENT_OBJ_KEY, PARENT_OBJ_R_TYPE, DESCEN_OBJ, DESCEN_OBJ_TYPE,
    DESCEN_OBJ_KEY, DESCEN_OBJ_R_TYPE) VALUES
    ('DF_Customers', 'DataFlow', 9, 1, 'Validation', 'Transform', 0, 2);

INSERT INTO AL_SETOPTIONS (PARENT_OBJID, PARENT_OBJTYPE, OPTION_NAME, OPTION_VALUE, OVERFLOW_KEY) VALUES
    (9, 1, 'validation_xform_exists', 'yes', 0), (9, 1, 'validation_xform_stats', 'yes', 0);

INSERT INTO AL_LANGXMLTEXT (OBJECT_KEY, OBJECT_TYPE, OBJECT_NORMNAME, SEQNUM, TEXT_VALUE) VALUES
    (9, 1, 'DF_CUSTOMERS', 1, CONCAT('<DIDataflow name="DF_Customers"><DITransformCall name="validation"><DIUIOptions>',
        '<DIUIOption name="ui_display_name" value="Validation_Customers"/></DIUIOptions><DIAttributes>',
        '<DIAttribute name="validation_rules"><VRules><Rules>', CHAR(3 USING utf8mb4))),
    (9, 1, 'DF_CUSTOMERS', 2, CONCAT('<Rule Enabled="true"><RuleName>CUST_ID_NOT_NULL</RuleName>',
        '<Description>Every customer has an id</Description><Cols><Col>CUST_ID</Col></Cols></Rule>',
        '<Rule Enabled="true"><RuleName>NAME_AND_CITY</RuleName><Cols><Col>NAME</Col><Col>CITY</Col></Cols></Rule>',
        '<Rule Enabled="false"><RuleName>PHONE_FORMAT</RuleName><Cols><Col>PHONE</Col></Cols></Rule>',
        '</Rules></VRules></DIAttribute></DIAttributes></DITransformCall></DIDataflow>'));

-- Rule key by MD5 of "/<data flow path>/<transform>/<rule>"; run 1 checked 10 rows, 2 failed, samples kept.
INSERT INTO AL_QD_VRULE (OBJECT_KEY, HASHCODE) VALUES
    (1, MD5('/JOB_Load_Sales/WF_Sales/DF_Customers/Validation_Customers/CUST_ID_NOT_NULL'));

INSERT INTO AL_QD_STATS (HISTORY_KEY, QD_VRULE_KEY, ATTR_NAME, ATTR_VALUE) VALUES
    (1, 1, 'TotalRows', '10'), (1, 1, 'FailedRows', '2'), (1, 1, 'SampleData', 'yes');

INSERT INTO AL_QD_COLINFO (KEY1, KEY2, COL_NAME, COL_INDEX) VALUES (1, 1, 'CUST_ID', 1), (1, 2, 'NAME', 2);

INSERT INTO AL_QD_ROW (HISTORY_KEY, ROW_ID, QD_VRULE_KEY) VALUES (1, 1, 1), (1, 2, 1);

INSERT INTO AL_QD_ROW_DATA (HISTORY_KEY, QD_ROW_ID, COL_KEY1, COL_KEY2, DATA) VALUES
    (1, 1, 1, 1, '-1'), (1, 1, 1, 2, 'Ann Lee'), (1, 2, 1, 1, '0'), (1, 2, 1, 2, 'Bob Ray');

INSERT INTO AL_SETOPTIONS (PARENT_OBJID, PARENT_OBJTYPE, OPTION_NAME, OPTION_VALUE, OVERFLOW_KEY) VALUES
    (1102, 5, 'application_type', 'Custom', 0), (1102, 5, 'database_type', 'MySQL', 0),
    (1102, 5, 'password', 'secret', 0), (1102, 5, 'ds_configuration_enabled', 'yes', 0),
    (1102, 5, 'ds_configurations', '<DSConfigurations><DSConfiguration><DSConfiguration.name>DQ_Test</DSConfiguration.name>', 1102);

INSERT INTO AL_OFLOW_OPTIONS (PARENT_OBJID, SEQNUM, TEXT_VALUE) VALUES
    (1102, 1, CONCAT('<DSConfiguration.default>false</DSConfiguration.default></DSConfiguration><DSConfiguration>',
        '<DSConfiguration.name>DQ_Prod</DSConfiguration.name><DSConfiguration.default>true</DSConfiguration.default>',
        '<case_sensitive>true</case_sensitive><db_alias_name1>DQ</db_alias_name1><db_alias_user1>dq_prod</db_alias_user1>',
        CHAR(3 USING utf8mb4))),
    (1102, 2, '</DSConfiguration></DSConfigurations>');

INSERT INTO AL_SCHEMA (OBJECT_KEY, NAME, OWNER, DATASTORE, TABLE_TYPE) VALUES
    (1103, 'CUSTOMER', 'DQ', 'DS_Quality', 'Table'), (1104, 'CUSTOMER_FAIL', 'DQ', 'DS_Quality', 'Table');

INSERT INTO AL_COLUMN (OBJECT_KEY, TABLEKEY, NAME, POSITION, DATATYPE, NULLABLE, LENGTH, PREC, SCALE) VALUES
    (1105, 1103, 'CUST_ID', 1, 3, 0, 0, 10, 0), (1106, 1103, 'NAME', 2, 11, 1, 60, 0, 0),
    (1107, 1104, 'CUST_ID', 1, 3, 1, 0, 10, 0);

INSERT INTO AL_PKEY (TABLEKEY, COLNAME, COLPOSITION) VALUES (1103, 'CUST_ID', 1);

INSERT INTO AL_FKPKREL (FKTABLE_KEY, FKCOLUMN_NAME) VALUES (1104, 'CUST_ID');

INSERT INTO AL_ATTR (ATTR_KEY, PARENT_OBJID, PARENT_OBJ_TYPE, PARENT_ATTR_KEY, ATTR_NAME, ATTR_VALUE, OVERFLOW_FLAG) VALUES
    (1101, 1103, 7, 0, 'Description', 'Customers checked by Validation_Customers', 0),
    (1102, 1106, 8, 0, 'Description', 'Full name', 0), (1103, 1106, 8, 0, 'Content_Type', 'Name', 0);

-- Object XML for the auto-documentation pages. JOB_Load_Sales runs script Init, then WF_Sales,
-- which calls DF_Sales and DF_Customers; DF_Sales reads table ORDERS of datastore DS_Mart (key 1201; DS_Sales
-- stays without tables), filters it in query Filter_Cancelled and loads table SALES_FACT. The latest versions
-- (keys 2, 6, 8) and DS_Mart get their XML; the two tables are keys 1202 and 1203, with their usage by DF_Sales.
INSERT INTO AL_LANG (OBJECT_KEY, OBJECT_TYPE, NAME, VERSION, TYPE, GUID, NORMNAME, STATE, CHECKIN_DT, CHECKIN_REPO) VALUES
    (1201, 5, 'DS_Mart', 1, 0, 'd1000000-0000-4000-8000-000000001201', 'DS_MART', 0, '2024-02-01 10:30:00', 'local_dev');

INSERT INTO AL_SCHEMA (OBJECT_KEY, NAME, OWNER, DATASTORE, TABLE_TYPE) VALUES
    (1202, 'ORDERS', 'SALES', 'DS_Mart', 'Table'), (1203, 'SALES_FACT', 'SALES', 'DS_Mart', 'Table');

INSERT INTO AL_PARENT_CHILD (PARENT_OBJ, PARENT_OBJ_TYPE, PARENT_OBJ_KEY, PARENT_OBJ_R_TYPE, DESCEN_OBJ, DESCEN_OBJ_TYPE,
    DESCEN_OBJ_KEY, DESCEN_OBJ_R_TYPE, DESCEN_OBJ_DS, DESCEN_OBJ_OWNER, DESCEN_OBJ_USAGE) VALUES
    ('DF_Sales', 'DataFlow', 8, 1, 'ORDERS', 'Table', 1202, 7, 'DS_Mart', 'SALES', 'Source'),
    ('DF_Sales', 'DataFlow', 8, 1, 'SALES_FACT', 'Table', 1203, 7, 'DS_Mart', 'SALES', 'Target');

INSERT INTO AL_LANGXMLTEXT (OBJECT_KEY, OBJECT_TYPE, OBJECT_NORMNAME, SEQNUM, TEXT_VALUE) VALUES
    (2, 0, 'JOB_LOAD_SALES', 1, CONCAT('<DIJob name="JOB_Load_Sales"><DIProperties>',
        '<DIAttribute name="Description" value="Loads the sales data mart"/></DIProperties><DIVariables>',
        '<DIElement name="$G_LOAD_DATE" paramType="GlobalVariable" datatype="date"/>',
        '<DIElement name="$G_REGION" paramType="GlobalVariable" datatype="varchar" size="20"/></DIVariables>',
        '<DIAttributes><DIAttribute name="job_type" value="batch"/><DIAttribute name="job_GV_$G_REGION" value="''EMEA''"/>',
        '</DIAttributes><DISteps><DIScript name="Init"><DIUIOptions>',
        '<DIAttribute name="ui_script_text" value="$G_LOAD_DATE = sysdate();"/>',
        '<DIAttribute name="x" value="150"/><DIAttribute name="y" value="-150"/></DIUIOptions></DIScript>',
        CHAR(3 USING utf8mb4))),
    (2, 0, 'JOB_LOAD_SALES', 2, CONCAT('<DICallStep name="WF_Sales" calledObjectType="Workflow"><DIUIOptions>',
        '<DIAttribute name="x" value="750"/><DIAttribute name="y" value="-150"/></DIUIOptions></DICallStep>',
        '</DISteps></DIJob>')),
    (6, 0, 'WF_SALES', 1, CONCAT('<DIWorkflow name="WF_Sales"><DIProperties>',
        '<DIAttribute name="Description" value="Orders, then customers"/></DIProperties><DIParameters>',
        '<DIElement name="$P_REGION" paramType="Input" datatype="varchar" size="20"/></DIParameters>',
        '<DIAttributes><DIAttribute name="run_once" value="no"/><DIAttribute name="unit_of_recovery" value="no"/>',
        '</DIAttributes><DISteps><DICallStep name="DF_Sales" calledObjectType="Dataflow"><DIUIOptions>',
        '<DIAttribute name="x" value="150"/><DIAttribute name="y" value="-150"/></DIUIOptions></DICallStep>',
        '<DICallStep name="DF_Customers" calledObjectType="Dataflow"><DIUIOptions>',
        '<DIAttribute name="x" value="750"/><DIAttribute name="y" value="-150"/></DIUIOptions></DICallStep>',
        '</DISteps></DIWorkflow>')),
    (8, 1, 'DF_SALES', 1, CONCAT('<DIDataflow name="DF_Sales"><DIProperties>',
        '<DIAttribute name="Description" value="Filters cancelled orders"/></DIProperties><DIAttributes>',
        '<DIAttribute name="run_once" value="no"/><DIAttribute name="Parallelism_degree" value="2"/></DIAttributes>',
        '<DITransforms><DIDatabaseTableSource datastoreName="DS_Mart" ownerName="SALES" tableName="ORDERS">',
        '<DIUIOptions><DIAttribute name="x" value="150"/><DIAttribute name="y" value="-150"/></DIUIOptions>',
        '<DIOutputView name="ORDERS"/></DIDatabaseTableSource><DIQuery name="Query"><DIUIOptions>',
        '<DIAttribute name="ui_display_name" value="Filter_Cancelled"/><DIAttribute name="x" value="750"/>',
        '<DIAttribute name="y" value="-150"/></DIUIOptions><DISchema name="Filter_Cancelled">',
        '<DIElement name="ORDER_ID" datatype="int"/><DIElement name="REGION" datatype="varchar" size="20"/>',
        '<DIElement name="AMOUNT" datatype="decimal" precision="10" scale="2"/></DISchema><DISelect><DIProjection>',
        '<DIExpression expr="ORDERS.ORDER_ID"><COLUMN_REFERENCE qualifier1="ORDERS" column="ORDER_ID"/></DIExpression>',
        '<DIExpression expr="ORDERS.REGION"><COLUMN_REFERENCE qualifier1="ORDERS" column="REGION"/></DIExpression>',
        '<DIExpression expr="ORDERS.AMOUNT"><COLUMN_REFERENCE qualifier1="ORDERS" column="AMOUNT"/></DIExpression>',
        '</DIProjection><DIFrom><DITableSpec name="ORDERS"/></DIFrom>',
        '<DIWhere><DIExpression expr="ORDERS.STATUS &lt;&gt; ''C''"/></DIWhere></DISelect></DIQuery>',
        '<DIDatabaseTableTarget datastoreName="DS_Mart" ownerName="SALES" tableName="SALES_FACT"><DIUIOptions>',
        '<DIAttribute name="x" value="1350"/><DIAttribute name="y" value="-150"/></DIUIOptions>',
        '<DIInputView name="Filter_Cancelled"/></DIDatabaseTableTarget></DITransforms></DIDataflow>')),
    (1201, 5, 'DS_MART', 1, CONCAT('<DIDatastore name="DS_Mart"><DIAttributes>',
        '<DIAttribute name="ds_configurations"><DSConfigurations><DSConfiguration name="Default" default="true">',
        '<database_type>MySQL</database_type><user>sales</user></DSConfiguration></DSConfigurations></DIAttribute>',
        '<DIAttribute name="ds_configuration_enabled" value="no"/></DIAttributes></DIDatastore>')),
    (1202, 7, 'ORDERS', 1, CONCAT('<DITable name="ORDERS" description="Orders as entered">',
        '<DIColumn name="ORDER_ID" datatype="int" key="yes"/><DIColumn name="REGION" datatype="varchar" size="20"/>',
        '<DIColumn name="STATUS" datatype="char" size="1"/>',
        '<DIColumn name="AMOUNT" datatype="decimal" precision="10" scale="2"/></DITable>')),
    (1203, 7, 'SALES_FACT', 1, CONCAT('<DITable name="SALES_FACT" description="Open orders by region">',
        '<DIColumn name="ORDER_ID" datatype="int" key="yes"/><DIColumn name="REGION" datatype="varchar" size="20"/>',
        '<DIColumn name="AMOUNT" datatype="decimal" precision="10" scale="2"/></DITable>'));

-- Run history, statistics and audit; a substitution-parameter store; the datastore profiles
-- of system configuration SC_Quality; resources in a resource pool; a CDC datastore New_Datastore
-- (DB2, owner alias APS) whose tables APS.LOGIN and APS.ACCOUNT are read by the two real-time
-- dataflows of job db2cdc_job9_aliasnamejob. Keys from 1301 up.

-- JOB_Cleanup failed, then finished with warnings, then started again and is still running; run 1
-- of JOB_Load_Sales has statistics (flows, a query, a source), audit labels and staging info.
INSERT INTO AL_HISTORY (OBJECT_KEY, MACHINE, SERVER, TYPE, SERVICE, INST_MACHINE, INST_SERVER, INST_SERVER_PORT,
    INST_REPO, INST_EXEC_KEY, RUN_SEQ, START_TIME, END_TIME, STATUS, HAS_ERROR, IGNORE_ERROR) VALUES
    (1321, '127.0.0.1', 'JobServer_1', 'BATCH_TYPE', 'JOB_Cleanup', '127.0.0.1', 'JobServer_1', 3500, 'direpo', 1321, 1,
        '2024-02-03 01:00:00', '2024-02-03 01:00:40', 'E', 1, 0),
    (1322, '127.0.0.1', 'JobServer_1', 'BATCH_TYPE', 'JOB_Cleanup', '127.0.0.1', 'JobServer_1', 3500, 'direpo', 1322, 1,
        '2024-02-04 01:00:00', '2024-02-04 01:01:00', 'D', -1, 0),
    (1323, '127.0.0.1', 'JobServer_1', 'BATCH_TYPE', 'JOB_Cleanup', '127.0.0.1', 'JobServer_1', 3500, 'direpo', 1323, 1,
        '2024-02-05 01:00:00', NULL, 'S', 0, 0);

INSERT INTO AL_HISTORY_INFO (OBJECT_KEY, NAME, VALUE) VALUES
    (1321, 'TRACE_LOG_INFO', 'trace_02_03_2024_01_00_00_2__a1000000_0000_4000_8000_000000000002.txt'),
    (1321, 'ERROR_LOG_INFO', 'error_02_03_2024_01_00_00_2__a1000000_0000_4000_8000_000000000002.txt');

INSERT INTO AL_STAGING_INFO (JOB_KEY) VALUES (1);

INSERT INTO AL_STATISTICS (OBJECT_KEY, KEY2, NAME, VALUE) VALUES
    (1, '1', 'OBJECT_TYPE', 'Workflow'), (1, '1', 'OBJECT_NAME', 'WF_Sales'), (1, '1', 'OBJECT_ID', '1'),
    (1, '1', 'PARENT_ID', 'JOB'), (1, '1', 'START_TIME', '2024-02-02 01:00:05'), (1, '1', 'END_TIME', '2024-02-02 01:04:25'),
    (1, '2', 'OBJECT_TYPE', 'Dataflow'), (1, '2', 'OBJECT_NAME', 'DF_Sales'), (1, '2', 'OBJECT_ID', '2'),
    (1, '2', 'PARENT_ID', '1'), (1, '2', 'START_TIME', '2024-02-02 01:00:10'), (1, '2', 'END_TIME', '2024-02-02 01:02:10'),
    (1, '2', 'HAS_AUDITDATA', 'true'),
    (1, '3', 'OBJECT_TYPE', 'Dataflow'), (1, '3', 'OBJECT_NAME', 'DF_Customers'), (1, '3', 'OBJECT_ID', '3'),
    (1, '3', 'PARENT_ID', '1'), (1, '3', 'START_TIME', '2024-02-02 01:02:15'), (1, '3', 'END_TIME', '2024-02-02 01:04:15'),
    (1, '4', 'OBJECT_TYPE', 'Query'), (1, '4', 'OBJECT_NAME', 'Filter_Cancelled'), (1, '4', 'OBJECT_ID', '4'),
    (1, '4', 'PARENT_ID', '2'), (1, '4', 'ROW_COUNT', '42'), (1, '4', 'CACHE_SIZE', '2048'),
    (1, '4', 'START_TIME', '2024-02-02 01:00:20'), (1, '4', 'END_TIME', '2024-02-02 01:02:00'),
    (1, '5', 'OBJECT_TYPE', 'Source Table'), (1, '5', 'OBJECT_NAME', 'ORDERS'), (1, '5', 'OBJECT_ID', '5'),
    (1, '5', 'PARENT_ID', '2'), (1, '5', 'ROW_COUNT', '50');

-- Audit of DF_Sales (its latest version, key 8) in run 1
INSERT INTO AL_AUDIT (OBJECT_KEY, HISTORY_KEY, DF_LANG_KEY) VALUES (1331, 1, 8);

INSERT INTO AL_AUDIT_INFO (AUDIT_KEY, LABEL, VALUE) VALUES
    (1331, '$Count_ORDERS', '50'), (1331, '$Count_SALES_FACT', '42');

-- Report statistics tables are found through REPORT_STATSTABLENAME when a run is deleted.
INSERT INTO REPORT_STATSTABLENAME (STATSID, TABLENAME) VALUES (1, 'STATS_UNIQUECOUNTER');

-- Objects: the CDC job and its dataflows, the CDC datastore and the substitution-parameter store.
INSERT INTO AL_LANG (OBJECT_KEY, OBJECT_TYPE, NAME, VERSION, TYPE, GUID, NORMNAME, STATE, CHECKIN_DT, CHECKIN_REPO, SEC_USER) VALUES
    (1301, 0, 'db2cdc_job9_aliasnamejob', 1, 2, 'a1000000-0000-4000-8000-000000001301', 'DB2CDC_JOB9_ALIASNAMEJOB', 0,
        '2024-02-06 09:00:00', 'local_dev', 'dev'),
    (1302, 1, 'DF_CDC_Login', 1, 0, 'c1000000-0000-4000-8000-000000001302', 'DF_CDC_LOGIN', 0, '2024-02-06 09:00:00', 'local_dev', 'dev'),
    (1303, 1, 'DF_CDC_Account', 1, 0, 'c1000000-0000-4000-8000-000000001303', 'DF_CDC_ACCOUNT', 0, '2024-02-06 09:00:00', 'local_dev', 'dev'),
    (1304, 5, 'New_Datastore', 1, 0, 'd1000000-0000-4000-8000-000000001304', 'NEW_DATASTORE', 0, '2024-02-06 09:00:00', 'local_dev', 'admin'),
    (1305, 74, 'subvar_store', 1, 0, 'f1000000-0000-4000-8000-000000001305', 'SUBVAR_STORE', 0, '2024-02-06 09:00:00', 'local_dev', 'admin');

-- Viewers do not see the CDC dataflows.
INSERT INTO AL_OBJ_PERMS (NORMNAME, OBJECT_TYPE, GROUP_ID, PERMISSION) VALUES
    ('DF_CDC_LOGIN', 1, 3, 0), ('DF_CDC_ACCOUNT', 1, 3, 0);

INSERT INTO AL_PARENT_CHILD (PARENT_OBJ, PARENT_OBJ_TYPE, PARENT_OBJ_KEY, PARENT_OBJ_R_TYPE, DESCEN_OBJ, DESCEN_OBJ_TYPE,
    DESCEN_OBJ_KEY, DESCEN_OBJ_R_TYPE) VALUES
    ('db2cdc_job9_aliasnamejob', 'Job', 1301, 0, 'DF_CDC_Login', 'DataFlow', 1302, 1),
    ('db2cdc_job9_aliasnamejob', 'Job', 1301, 0, 'DF_CDC_Account', 'DataFlow', 1303, 1);

-- Each dataflow lists its CDC tables as datastore.owner.table; the datastore is CDC-enabled, and its
-- configurations (the default CDC_Dev, and CDC_Prod) map owner alias APS and name their CDC adapter.
INSERT INTO AL_SETOPTIONS (PARENT_OBJID, PARENT_OBJTYPE, OPTION_NAME, OPTION_VALUE, OVERFLOW_KEY) VALUES
    (1302, 1, 'RTCDCTables', 'New_Datastore.APS.LOGIN', 0),
    (1303, 1, 'RTCDCTables', 'New_Datastore.APS.ACCOUNT;New_Datastore.APS.LOGIN', 0),
    (1304, 5, 'database_type', 'DB2', 0), (1304, 5, 'cdc_enabled', 'yes', 0), (1304, 5, 'user', 'cdc_user', 0),
    (1304, 5, 'odbc_data_source', 'CDCDB', 0), (1304, 5, 'ds_configuration_enabled', 'yes', 0),
    (1304, 5, 'ds_configurations', CONCAT('<DSConfigurations><DSConfiguration><DSConfiguration.name>CDC_Dev</DSConfiguration.name>',
        '<DSConfiguration.default>true</DSConfiguration.default><db_alias_name1>APS</db_alias_name1>',
        '<db_alias_user1>APS_DEV</db_alias_user1><db2cdc_adapter_instance_name>CDC_Instance</db2cdc_adapter_instance_name>',
        '<db2cdc_adapter_jobserver_name>JobServer_1</db2cdc_adapter_jobserver_name></DSConfiguration><DSConfiguration>',
        '<DSConfiguration.name>CDC_Prod</DSConfiguration.name><DSConfiguration.default>false</DSConfiguration.default>',
        '<db_alias_name1>APS</db_alias_name1><db_alias_user1>APS_PROD</db_alias_user1>',
        '<db2cdc_adapter_instance_name>CDC_Instance_Prod</db2cdc_adapter_instance_name></DSConfiguration></DSConfigurations>'), 0),
    (1101, 43, 'DS_Quality', 'DQ_Prod', 0), (1101, 43, 'New_Datastore', 'CDC_Prod', 0);

INSERT INTO AL_SCHEMA (OBJECT_KEY, NAME, OWNER, DATASTORE, TABLE_TYPE) VALUES
    (1307, 'LOGIN', 'APS', 'New_Datastore', 'Table'), (1308, 'ACCOUNT', 'APS', 'New_Datastore', 'Table');

INSERT INTO AL_COLUMN (OBJECT_KEY, TABLEKEY, NAME, POSITION, DATATYPE, NULLABLE, LENGTH, PREC, SCALE) VALUES
    (1309, 1307, 'LOGIN_ID', 1, 3, 0, 0, 10, 0), (1310, 1307, 'USER_NAME', 2, 11, 1, 40, 0, 0),
    (1311, 1307, 'LAST_LOGIN', 3, 16, 1, 0, 0, 0),
    (1312, 1308, 'ACCOUNT_ID', 1, 3, 0, 0, 10, 0), (1313, 1308, 'LOGIN_ID', 2, 3, 1, 0, 10, 0),
    (1314, 1308, 'BALANCE', 3, 6, 1, 0, 12, 2);

INSERT INTO AL_PKEY (TABLEKEY, COLNAME, COLPOSITION) VALUES (1307, 'LOGIN_ID', 1), (1308, 'ACCOUNT_ID', 1);

-- Substitution-parameter configurations Config_Dev (default) and Config_Prod
INSERT INTO AL_LANGTEXT (PARENT_OBJID, SEQNUM, TEXT_VALUE) VALUES
    (1305, 1, CONCAT('CREATE __BODI_SUBVARSTORE  SET ("SV_Config_Default" = ''Config_Dev'', "SV_Config_Values" = ',
        '''<?xml version="1.0" encoding="UTF-8"?><SVConfigurations><SVConfiguration name="Config_Dev">',
        '<SubVar name="[$$DATA_DIR]">/data/dev</SubVar></SVConfiguration>', CHAR(3 USING utf8mb4))),
    (1305, 2, CONCAT('<SVConfiguration name="Config_Prod"><SubVar name="[$$DATA_DIR]">/data/prod</SubVar>',
        '</SVConfiguration></SVConfigurations>'');'));

-- Resources of the job servers, and the default pool holding the local storage
INSERT INTO AL_RESOURCE (RESOURCE_NUM, RESOURCE_TYPE, RESOURCE_NAME, OPTION_NAME, SEQNUM, VALUE) VALUES
    (1, '1', 'Local_Storage', 'local_storage_dir', 1, '/var/tmp/di'), (1, '1', 'Local_Storage', 'local_storage_type', 2, '0'),
    (2, '3', 'P2P_Ports', 'p2p_comm_start_port', 1, '4000'), (2, '3', 'P2P_Ports', 'p2p_comm_end_port', 2, '4100');

INSERT INTO AL_RESOURCE_POOL (RESOURCE_POOL_NUM, RESOURCE_POOL_NAME, OPTION_NAME, SEQNUM, VALUE) VALUES
    (1, 'Pool_Default', 'resource_pool_temp_storage_index', 1, '-1'), (1, 'Pool_Default', 'resource_pool_perm_storage_index', 1, '-1'),
    (1, 'Pool_Default', 'resource_num', 2, '1'), (1, 'Pool_Default', 'default', 3, '1');

-- File format FF_Orders (labelled REL_1) with its root directory, and the custom
-- function FN_Region (a script function: owner, source and datastore are the fixed acta_ values).
INSERT INTO AL_LANG (OBJECT_KEY, OBJECT_TYPE, NAME, VERSION, TYPE, GUID, NORMNAME, STATE, CHECKIN_DT, CHECKIN_REPO, SEC_USER) VALUES
    (1315, 4, 'FF_Orders', 1, 0, 'f1000000-0000-4000-8000-000000001315', 'FF_ORDERS', 0, '2024-01-10 09:00:00', 'local_dev', 'dev');

INSERT INTO AL_LABEL (OBJECT_TYPE, NORMNAME, VERSION, LABEL, LABEL_DT) VALUES (4, 'FF_ORDERS', 1, 'REL_1', '2024-01-15 12:00:00');

INSERT INTO AL_ATTR (ATTR_KEY, PARENT_OBJID, PARENT_OBJ_TYPE, PARENT_ATTR_KEY, ATTR_NAME, ATTR_VALUE, OVERFLOW_FLAG) VALUES
    (1315, 1315, 4, 0, 'Root_directory', '/data/in', 0), (1316, 1315, 4, 0, 'Date_modified', '2024-01-10 09:00:00', 0);

INSERT INTO AL_FUNCINFO (OBJECT_KEY, VERSION, NAME, OWNER, SOURCE, DATASTORE, FUNC_TYPE, RETURN_DATATYPE, HAS_TEXT, GUID, NORMNAME,
    STATE, CHECKIN_DT, CHECKIN_REPO, SEC_USER) VALUES
    (1316, 1, 'FN_Region', 'acta_owner', 'ACTA', 'acta_datastore', 'User_Script_Function', 'varchar', 1,
        'f1000000-0000-4000-8000-000000001316', 'FN_REGIONacta_ownerACTAACTA_DATASTORE', 0, '2024-01-10 09:00:00', 'local_dev', 'dev');
