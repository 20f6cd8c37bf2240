package com.teldania.repo;

import com.teldania.util.ActaException;
import com.teldania.util.SQLQueryParams;

import java.util.LinkedList;

/**
*
* ALSetOptions
*
* Encapsulates a row in the  AL_SETOPTIONS table
* 
**/
public class ALSetOptions extends ALRepoObject {
    /**
     * Two bind parameters, both the job GUID. It selects options whose parent is the latest version
     * of the AL_LANG object of type 0 with that GUID. Three columns are returned, so fillValues
     * looks up overflow text.
     */
    private static final String OPTIONS_QUERY = "select" +
                                                " OPTION_NAME, OPTION_VALUE, OVERFLOW_KEY " +
                                                "from AL_SETOPTIONS  where PARENT_OBJID = " +
                                                "(Select OBJECT_KEY from AL_LANG where AL_LANG.OBJECT_TYPE =0 AND  AL_LANG.GUID = ?" +
                                                " AND VERSION = (select max(VERSION) from AL_LANG where AL_LANG.GUID = ?))" +
                                                " AND PARENT_OBJTYPE = 0";

    /**
     * No bind parameter and only two columns, so fillValues skips the overflow lookup for default
     * values.
     */
    private static final String DEFAULT_OPTION_VALUES = "select OPTION_NAME, DEF_VALUE from AL_OPTION_DESC ";
    
    //Use this property for retrieving GUID for whic this option exists    
    public static final String JOB_GUID = "job_guid";
    //Use this property for retrieving job name
    public static final String JOB_NAME = "job_name";
    //Use this property to switch on-off all traces
    public static final String TRACE_ALL = "job_trace_all";
    //Use this property to switch on-off trace input row per transformation
    public static final String TRACE_ROW = "job_trace_row";
    //Use this property to switch on-off transformation tracing
    public static final String TRACE_TRANSFORM = "job_trace_transform";
    //Use this property to switch on-off session traces    
    public static final String TRACE_SESSION = "job_trace_session";
    //Use this property to switch on-off workflow traces
    public static final String TRACE_WORKFLOW = "job_trace_workflow";
    //Use this property to switch on-off data flow traces
    public static final String TRACE_DATAFLOW = "job_trace_dataflow";
    //Use this property to switch on-off abap query traces    
    public static final String TRACE_ABAP_QUERY  = "job_trace_abapquery";
    //Use this property to switch on-off sql functions traces
    public static final String TRACE_SQL_FUNCTI0NS = "job_trace_sqlfunctions";
    //Use this property to switch on-off sql readers traces    
    public static final String TRACE_SQL_READERS = "job_trace_sqlreaders";
    //Use this property to switch on-off sql loader traces    
    public static final String TRACE_SQL_LOADERS = "job_trace_sqlloaders";                
    //Use this property to switch on-off optimized data flow traces    
    public static final String TRACE_OPTI_DATAFLOWS = "job_trace_optimized_dataflow";
    //Use this property to switch on-of table traces    
    public static final String TRACE_TABLES = "job_trace_table";
    //Use this property to switch on-off script traces    
    public static final String TRACE_SCRIPTS = "job_trace_script";
    //Use this property to switch on-off AS communication traces    
    public static final String TRACE_AS_COMM = "job_trace_ascomm";
    //Use this property to switch on-off RFC function traces
    public static final String TRACE_RFC_FUNCTIONS = "job_trace_rfc_function";
    //Use this property to switch on-off IDOC file traces    
    public static final String TRACE_IDOC_FILES_READERS = "job_trace_idoc_file";
    //Use this property to switch on-off user transform traces
    public static final String TRACE_CUSTOM_TRANSFORM = "job_trace_usertransform";
    //Use this property to switch on-off custom function traces
    public static final String TRACE_CUSTOM_FUNCTION = "job_trace_userfunction";        
    //Use this property to switch on-off Parallel Execution traces    
    public static final String TRACE_PARALLEL_EXECUTION = "job_trace_parallel_execution";        
    //Use this property to switch on-off job recovery feature
    public static final String ISRECOVERABLE = "job_isrecoverable";
    public static final String MODE = "job_mode";
    //Use this property to get the monitor sample rate
    public static final String MONITOR_SAMPLE_RATE = "job_monitor_sample_rate";
    public static final String MONITOR_TIMER_RATE  = "job_monitor_timer_rate";
    
    public static final String TEST_MODE_ENABLED = "job_testmode_enabled";

    public static final String TRACE_TABLE_READERS = "job_trace_table_reader";

    //Use this property to get the name of remote machine
    public static final String REMOTE_MACHINE_NAME = "job_remote_machine_name";

    //Use this property to get the path of remote machine
    public static final String REMOTE_MACHINE_PATH = "job_remote_machine_path";

    //Use this property to check if the export of repository is required or not
    public static final String EXPORT_REPO = "job_export_repo";

    // Property to switch sql transform trace
    public static final String TRACE_SQLTRANSFORMS = "job_trace_sqltransforms";

    // Property to switch sql only trace
    public static final String TRACE_SQL_ONLY = "job_trace_sql_only";

    // Property to switch on adapter job trace
    public static final String TRACE_ADAPTER = "job_trace_adapter";
    
    public static final String TRACE_COMMUNICATION = "job_trace_communication";

    public static final String TRACE_SP_FUNCTION = "job_trace_stored_procedure";
    
    public static final String CHECKPOINT = "job_checkpoint_enabled";    
    
    public static final String TRACE_AUDIT_DATA = "job_trace_audit";    
    
    public static final String TRACE_MEMORY_SOURCE = "job_trace_memory_source";

    public static final String TRACE_MEMORY_TARGET = "job_trace_memory_target";
    
    public static final String TRACE_ASSEMBLERS = "job_trace_assemblers";
    
    /**
     * Both constants hold the same key string, so reading or writing either one reaches the same
     * option.
     */
    public static final String COLLECT_STATISTICS_MONITOR = "job_collect_statistics_monitor";
    public static final String COLLECT_STATISTICS = "job_collect_statistics_monitor";
    public static final String USE_STATISTICS = "job_use_statistics";    
    
    public static final String DEBUG_PACKAGE = "job_create_debug_package";
    
    /**
     * Empty instance that serves only as the factory passed to executeQuery.
     */
    protected ALSetOptions(ActaRepository repo) {
        super(repo);
    }

    /**
     * The query does not return the GUID, so it is stored on every result under JOB_GUID before
     * returning.
     */
    public static ALSetOptions[] getOptions (ActaRepository repo, String guid) 
    throws ActaException {
    	ALSetOptions setOptions = new ALSetOptions(repo);
        SQLQueryParams sqlStatement = new SQLQueryParams(OPTIONS_QUERY);
        sqlStatement.insert(guid);
        sqlStatement.insert(guid);
        LinkedList optionList = setOptions.executeQuery(sqlStatement, setOptions);
    	// toArray with a typed array gives a real ALSetOptions[]; an element of another type would
    	// raise ArrayStoreException.
    	ALSetOptions[] optionsArray = (ALSetOptions[])
    								optionList.toArray(new ALSetOptions[0]);
        for (int i = 0;  i  <  optionsArray.length; i++) {
            optionsArray[i].setOption(JOB_GUID, guid);
        }
        return optionsArray;
    }
    
    /**
     * Only the first object built from AL_OPTION_DESC is returned.
     */
    public static ALSetOptions getDefaultOptions(ActaRepository repo) 
    							throws ActaException {
    	ALSetOptions setOptions=new ALSetOptions(repo);
        SQLQueryParams sqlQueryParams = new SQLQueryParams(DEFAULT_OPTION_VALUES);
        LinkedList optionList = setOptions.executeQuery(sqlQueryParams, setOptions);
        ALSetOptions[] options = (ALSetOptions[])
                                optionList.toArray(new ALSetOptions[0]);
        // An empty result makes this index throw ArrayIndexOutOfBoundsException.
        return options[0];
    }    
    
    public ALSetOptions(ActaRepository repo, ActaDataSet ds)
    throws ActaException {
        super(repo);
        fillValues(ds);
    }

    /**
     * Reads every remaining row of ds into this one object: column 1 is the option name, column 2
     * its value, and an optional column 3 the overflow key.
     */
    @Override
    public void fillValues(ActaDataSet ds)
    throws ActaException {
        //Set the repository name ofthe option name
        put("REPOSITORY_NAME", getRepositoryName());
        
        // A null data set leaves only REPOSITORY_NAME set.
        if(ds == null)
            return;
        
        // The current row is read before next() is called, so ds must already be on its first row.
        do {
            String property = ds.getString(1);
            String value  = ds.getString(2);
            String overFlowValue = null;
            // Check if the query includes overflow property
            if(ds.getColumnCount() >= 3) {
                Object ofk = ds.get(3);
                ALOverFlowOptions overFlowOptions = new ALOverFlowOptions(getActaRepository());
                if(ofk != null) {
                    // Found a overflow key
                    // Check if the overflow key is greater than 0
                    int overFlowKey = 0;
                    // A key that is not an integer is logged and left at 0, so the row keeps only
                    // its OPTION_VALUE.
                    try { 
                        overFlowKey = Integer.parseInt(ofk.toString());
                    }
                    catch(Exception e) {
                        _logger.warning(e.getLocalizedMessage());
                    }
                    // Zero or negative keys mean the value is stored inline only.
                    if(overFlowKey > 0) {
                        // Found a non zero overflow key
                        // Get the overflow values
                        overFlowValue = overFlowOptions.getOverFlowValue(overFlowKey);
                    }
                }
            }
            // Without this, a null value followed by overflow "abc" would become "nullabc". With
            // it, the result is "abc", and the stored value is never null.
            if(value == null)
                value = "";
            if(overFlowValue != null) {
                // Overflow text follows the inline part, e.g. "ab" + "cd" gives "abcd".
                value = value + overFlowValue;
            }            
            put(property, value);
        }
        while(ds.next());
    }

    @Override
    protected ALRepoObject createNewObject(ActaRepository repo, ActaDataSet ds)
    throws ActaException {
        return new ALSetOptions(repo, ds);
    }


    public void setOption(String optionName, String optionValue) {
        put(optionName, optionValue);
    }


    /**
     * Builds a bit mask from the trace options. A bit is set only when the value is exactly "yes"
     * (case-sensitive). A missing or other value leaves it clear. Example: TRACE_ROW and
     * TRACE_SESSION set to "yes" give 0x5. This method never sets bits 0x2000, 0x4000, 0x20000,
     * 0x80000 or 0x200000.
     */
    public long getTraceNumber() {
        long traceNum = 0;
        String optionValue = get(TRACE_ROW);
        if (optionValue != null && optionValue.equals("yes"))
            traceNum |= 0x00000001;
        optionValue = get(TRACE_WORKFLOW);
        if (optionValue != null && optionValue.equals("yes"))
            traceNum |=  0x00000002;
        optionValue = get(TRACE_SESSION);
        if (optionValue != null && optionValue.equals("yes")) {
            traceNum |=  0x00000004;
        }

        optionValue = get(TRACE_DATAFLOW);
        if (optionValue != null && optionValue.equals("yes"))
            traceNum |=  0x00000008;

        optionValue = get(TRACE_TRANSFORM);
        if (optionValue != null && optionValue.equals("yes"))
            traceNum |=  0x00000010;

        // SQL trace only 
        optionValue = get(TRACE_SQL_ONLY);
        if (optionValue != null && optionValue.equals("yes"))
            traceNum |= 0x00000020;

        optionValue = get(TRACE_CUSTOM_FUNCTION);
        if (optionValue != null && optionValue.equals("yes"))
            traceNum |=  0x00000040;

        optionValue = get(TRACE_ABAP_QUERY );
        if (optionValue != null && optionValue.equals("yes"))
            traceNum |=  0x00000080;

        // SQL trace 
        optionValue = get(TRACE_SQLTRANSFORMS);
        if (optionValue != null && optionValue.equals("yes"))
            traceNum |= 0x00000100;

        optionValue = get(TRACE_SQL_FUNCTI0NS);
            if (optionValue != null && optionValue.equals("yes"))
                traceNum |=  0x00000200;

        optionValue = get(TRACE_SQL_READERS);
        if (optionValue != null && optionValue.equals("yes"))
            traceNum |=  0x00000400;

        optionValue = get(TRACE_SQL_LOADERS);
        if (optionValue != null && optionValue.equals("yes"))
            traceNum |=  0x00000800;

        optionValue = get(TRACE_OPTI_DATAFLOWS);
        if (optionValue != null && optionValue.equals("yes"))
            traceNum |=  0x00001000;

        optionValue = get(TRACE_TABLES);
        if (optionValue != null && optionValue.equals("yes"))
            traceNum |=  0x00008000;

        optionValue = get(TRACE_SCRIPTS);
        if (optionValue != null && optionValue.equals("yes"))
            traceNum |=  0x00010000;

        optionValue = get(TRACE_AS_COMM);
        if (optionValue != null && optionValue.equals("yes"))
            traceNum |=  0x00040000;        
        
        optionValue = get(TRACE_ASSEMBLERS);
        if (optionValue != null && optionValue.equals("yes"))
            traceNum |=  0x00100000;

        optionValue = get(TRACE_RFC_FUNCTIONS);
        if (optionValue != null && optionValue.equals("yes"))
            traceNum |=  0x00400000;

        optionValue = get(TRACE_TABLE_READERS);
        if (optionValue != null && optionValue.equals("yes"))
            traceNum |=  0x00800000;

        optionValue = get(TRACE_IDOC_FILES_READERS);
        if (optionValue != null && optionValue.equals("yes"))
            traceNum |=  0x01000000;

        optionValue = get(TRACE_ADAPTER);
        if (optionValue != null && optionValue.equals("yes"))
            traceNum |=  0x02000000;

        optionValue = get(TRACE_COMMUNICATION);
        if (optionValue != null && optionValue.equals("yes"))
            traceNum |= 0x04000000;

        optionValue = get(TRACE_SP_FUNCTION);
        if (optionValue != null && optionValue.equals("yes"))
            traceNum |= 0x08000000;

        optionValue = get(TRACE_MEMORY_SOURCE);
        if (optionValue != null && optionValue.equals("yes"))
            traceNum |= 0x10000000;

        optionValue = get(TRACE_MEMORY_TARGET);
        if (optionValue != null && optionValue.equals("yes"))
            traceNum |= 0x20000000;

        optionValue = get(TRACE_PARALLEL_EXECUTION);
        if (optionValue != null && optionValue.equals("yes"))
            traceNum |= 0x40000000;
        
        optionValue = get(TRACE_AUDIT_DATA);
        // Bit 31, value 2147483648.
        if (optionValue != null && optionValue.equals("yes"))
            traceNum |= 0x0000000080000000L;
        optionValue = get(DEBUG_PACKAGE);
        // Bit 33, value 8589934592.
        if (optionValue != null && optionValue.equals("yes"))
            traceNum |= 0x000000200000000L;
        return traceNum;
        }
    }
