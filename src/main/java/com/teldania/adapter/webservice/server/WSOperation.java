package com.teldania.adapter.webservice.server;

import java.util.Comparator;
import java.util.Locale;

/**
 * WSOperation is an AW administrator object that represents a single operation
 * on an AW Web Service
 */
public class WSOperation implements Comparator<WSOperation>, IWSOperation
{
    // WSDL Port Names
    public final static String CONN_PORT_NAME         = "Connection_Operations";
    public final static String RT_PORT_NAME           = "Real-time_Services";
    public final static String BATCH_PORT_NAME        = "Batch_Jobs";
    public final static String BATCHADMIN_PORT_NAME   = "Batch_Job_Admin";
    public final static String RTADMIN_PORT_NAME      = "Realtime_Service_Admin";
    public final static String PROFILER_PORT_NAME     = "Profiling";
    public final static String REPOADMIN_PORT_NAME    = "Repo_Operations";
    public final static String MDS_PORT_NAME          = "Metadata_Services";
    public final static String VDS_PORT_NAME          = "Viewdata_Services";

    // SOAP action prefixes for constructing the SOAP action per WS operation
    public final static String CONN_SOAPACTION_PREFIX        = "function=";
    public final static String RT_SOAPACTION_PREFIX          = "service=";
    public final static String RTADMIN_SOAPACTION_PREFIX     = "serviceAdmin=";
    public final static String BATCH_SOAPACTION_PREFIX       = "job=";
    public final static String BATCHADMIN_SOAPACTION_PREFIX  = "jobAdmin=";
    public final static String PROFILER_SOAPACTION_PREFIX    = "profiler=";
    public final static String DSADMIN_SOAPACTION_PREFIX     = "repoAdmin=";
    public final static String MDS_SOAPACTION_PREFIX         = "mds=";
    public final static String VDS_SOAPACTION_PREFIX         = "vds=";

    // Request statuses
    public final static String PENDING   = "PENDING";
    public final static String FAILED    = "FAILED";
    public final static String COMPLETE  = "COMPLETE";

    /**
     * getName and the SOAP action use _name, while compare, equals and hashCode use
     * _operationName. Both start equal, but calling setOperationName alone lets them differ.
     */
    public String               _name               = "";
    public String               _operationName      = "";
    public String               _wsPort             = "";

    public String               _diJobName          = "";

    public String               _description        = "";
    
    public String               _repoName           = "";
    public String               _jobServerName      = "";

    public String               _soapActionPrefix   = "";
    /**
     * Built and cached on the first getSoapAction call.
     */
    public String               _soapAction         = null; // Stores the related SOAP Action for the web service

    /**
     * These counters change only through addRequestCount.
     */
    private int                 _reqProcessed       = 0;
    private int                 _reqPending         = 0;
    private int                 _reqFailed          = 0;

    public boolean              _activeEntry        = true;

    /**
     * Constructor
     */
    public WSOperation()
    {
    }

    /**
     * Constructor
     * 
     */
    public WSOperation(String wsOperationName)
    {
        super();

        _name               = wsOperationName;
        _operationName      = wsOperationName;
    }
    
    /**
     * Returns true if the operation has security
     * @return false
     */
    public boolean isSecurityRequired()
    {
        // Operations of this class never require security; subclasses may override this.
        return false;
    }

    /**
     * Returns true if security is always ignored for the operation
     * @return false
     */
    public boolean isSecurityAlwaysIgnored()
    {
        return false;
    }

    /**
     * Case-insensitive order that upper-cases with English rules, so results do not vary with the
     * default locale. Names differing only in case compare as 0 yet are not equal.
     */
    public int compare(WSOperation oper1, WSOperation oper2)
    {
        return oper1.getOperationName().toUpperCase(Locale.ENGLISH).compareTo(oper2.getOperationName().toUpperCase(Locale.ENGLISH));
    }

    @Override
    public boolean equals(Object obj)
    {        
        // obj must be a WSOperation. Equality is by operation name only and is case-sensitive.
        return getOperationName().equals(((WSOperation)obj).getOperationName());
    }

    @Override
    public int hashCode()
    {
        // Consistent with equals: the same operation name gives the same hash. The name must be
        // non-null here.
        String str = getOperationName();
        return str.hashCode();
    }

    /**
     * Set operation name
     * 
     * @param value
     */
    public void setName(String value)
    {
        // Keeps _name and _operationName in step.
        this._name = value;
        this.setOperationName(value);
    }

    /**
     * Get operation name
     * 
     * @return operation name
     */
    public String getName()
    {
        return _name;
    }

    /**
     * Get name space of operation input
     * 
     * @return name space
     */
    public String getInputNamespace()
    {
        // These defaults return an empty string rather than null.
        return "";
    }

    /**
     * Get name space of operation output
     * 
     * @return name space
     */
    public String getOutputNamespace()
    {
        return "";
    }

    /**
     * Get schema of operation input
     * 
     * @return schema
     */
    public String getInputMessageXSD()
    {
        return "";
    }

    /**
     * Get schema of operation input for the given context
     * 
     * @return schema
     */
    public String getInputMessageXSD(String hostname)
    {
        return "";
    }

    /**
     * Get schema of operation output
     * 
     * @return schema
     */
    public String getOutputMessageXSD()
    {
        return "";
    }

    /**
     * Returns input message element name
     * 
     * @return input message element name
     */
    public String getInputRootElement()
    {
        return "";
    }

    public String getInputRootElement(String hostname)
    {
        return "";
    }
    
    /**
     * Returns output message element name
     * 
     * @return output message element name
     */
    public String getOutputRootElement()
    {
        return "";
    }

    /**
     * Set operation's name
     * 
     * @param value
     */
    public void setOperationName(String value)
    {

        _operationName = value;
    }

    /**
     * Get operation's name
     * 
     * @return operation's name
     */
    public String getOperationName()
    {
        return _operationName;
    }

    /**
     * Set web service port
     * 
     * @param name
     */
    public void setWebServicePort(String name)
    {

        _wsPort = name;
    }

    /**
     * Get web service port
     * 
     * @return web service port
     */
    public String getWebServicePort()
    {
        return _wsPort;
    }

    /**
     * Set DataIntegrator job name
     * 
     * @param name
     *            DataIntegrator job name
     */
    public void setDIJobName(String name)
    {

        _diJobName = name;
    }

    /**
     * Get DataIntegrator job name
     * 
     * @return DataIntegrator job name
     */
    public String getDIJobName()
    {
        return _diJobName;
    }

    /**
     * Set operation's description
     * 
     * @param value
     */
    public void setDescription(String value)
    {
        this._description = value;
    }

    /**
     * Returns operation's description
     * 
     * @return description
     */
    public String getDescription()
    {
        return _description;
    }

    /**
     * setJobServerName
     * 
     * @param name
     */
    public void setJobServerName(String name)
    {
        _jobServerName = name;
    }

    /**
     * getJobServerName
     * 
     * @return jobServerName
     */
    public String getJobServerName()
    {
        return _jobServerName;
    }

    /**
     * Set the DataIntegrator repository name
     * 
     * @param name
     */
    public void setRepoName(String name)
    {
        _repoName = name;
    }

    /**
     * Returns the DataIntegrator repository name
     * 
     * @return _repoName the DataIntegrator repository name
     */
    public String getRepoName()
    {
        return _repoName;
    }

    /**
     * Set entry active status (false if deleted).
     * 
     * @param active
     */
    public void setActiveEntry(boolean active)
    {
        _activeEntry = active;
    }

    /**
     * Return true if the entry is active (false if deleted)
     * 
     * @return _activeEntry
     */
    public boolean isActiveEntry()
    {
        return _activeEntry;
    }

    /**
     * Adds (+1) to the number of items processed for a given web service
     * operation. Also, Removes (-1) from the number of pending, and updates the
     * failed count as required.
     * 
     * @param status
     *            Operation status
     */
    public synchronized void addRequestCount(String status)
    {
        // status is compared by reference, so it must be one of the PENDING, FAILED or COMPLETE
        // constants itself. An equal string built elsewhere changes no counter.
        if (COMPLETE == status)
        {
            // Pending never drops below zero, so a completion with no recorded PENDING still
            // counts as processed.
            if (_reqPending > 0)
            {
                _reqPending--;
            }
            _reqProcessed++;
        }
        else if (FAILED == status)
        {
            if (_reqPending > 0)
            {
                _reqPending--;
            }
            _reqFailed++;
        }
        else if (PENDING == status)
        {
            // Example: PENDING, PENDING, COMPLETE, FAILED leaves pending 0, processed 1 and failed
            // 1.
            _reqPending++;
        }
    }

    /**
     * Returns the count of items processed
     */
    public int getReqProcessed()
    {
        return _reqProcessed;
    }

    /**
     * Returns the count of failed items
     */
    public int getReqFailed()
    {
        return _reqFailed;
    }

    /**
     * Returns the count of pending items
     */
    public int getReqPending()
    {
        return _reqPending;
    }

    /**
     * Returns the processed count as a string
     * 
     * @return processed count
     */
    public String getReqProcessedStr()
    {
        String count = Integer.toString(_reqProcessed);
        return count;
    }

    /**
     * Returns the failed count as a string
     * 
     * @return failed count
     */
    public String getReqFailedStr()
    {
        String count = Integer.toString(_reqFailed);
        return count;
    }

    /**
     * Returns the pending count as a string
     * 
     * @return pending count
     */
    public String getReqPendingStr()
    {
        String count = Integer.toString(_reqPending);
        return count;
    }

    /**
     * Set the soap action prefix for this operation
     * 
     * @param soapActionPrefix
     *            soap action prefix
     */
    public void setSoapActionPrefix(String soapActionPrefix)
    {
        this._soapActionPrefix = soapActionPrefix;
    }

    /**
     * Returns soap action
     * 
     * @return soap action
     */
    public String getSoapAction()
    {
        // Once built, the value is fixed; later setName or setSoapActionPrefix calls do not change
        // it.
        if (_soapAction != null)
            return _soapAction;
        else
        {
            StringBuilder soap_action = new StringBuilder();

            // Example: the prefix "job=" and the name "Load" give "job=Load".
            soap_action.append(_soapActionPrefix);
            soap_action.append(this.getName());
            _soapAction = soap_action.toString();
            return _soapAction;
        }
    }

    /**
     * Returns true if given soap action is equal to the soap action of this
     * operation
     * 
     * @param compareSoapAction
     * @return true if the soap actions are equal
     */

    public boolean isSoapActionEqual(String compareSoapAction)
    {
        // An exact, case-sensitive match. A null argument gives false.
        if (getSoapAction().equals(compareSoapAction))
            return true;
        else
            return false;
    }
}
