package com.teldania.adapter.webservice.server;

import com.teldania.adapter.sdkutil.ASDKSettings;
import com.teldania.admin.AwAdministrator;
import com.teldania.util.ActaException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.logging.Logger;

/**
 * <p>
 * Handles writing failed web service request messages to per-operation log files.
 */
public class WSStatusLog
{
    private File                                _failedRequestLogDirectory      = null;
    
    private boolean _init = false;

    private HashMap<String, File>               _failedRequestLogFiles  = null;

    private PrintWriter        out;

    private static DIWebServiceResource msgResource;

    private static Logger _logger = Logger.getLogger(WSStatusLog.class.getName());

    /**
     * Constructor
     */
    public WSStatusLog(String dsCommonDir)
    {
        // The trailing separator is appended, so on Unix "/opt/ds" gives "/opt/ds/wsstatus/log/".
        init(dsCommonDir  + File.separator + "wsstatus" + File.separator + "log" + File.separator );
    }

    public void init(String wsStatusLogDir)
    {
        msgResource = DIWebServiceResourceManager.getResource();

        _failedRequestLogFiles = new HashMap<String, File>();

        _failedRequestLogDirectory = new File(wsStatusLogDir);
        // Every start wipes the logs of the previous run, including subdirectories.
        if (_failedRequestLogDirectory.exists())
        {
            // Clean up all pre-existing logs.
            deleteDirectory(_failedRequestLogDirectory);
        }
        _failedRequestLogDirectory.mkdirs();
        
        // Console writer, used when a message cannot be written to its log file.
        try{
            // Only a failure here leaves _init false.
            out = new PrintWriter(new OutputStreamWriter(System.out, "UTF-8"), true);
            _init = true;
        }
        catch (Exception e)
        {
            _logger.warning(msgResource.getMessage("3024360", "System.out", e.getMessage()));
            _init = false;
        }
    }

    /**
     * deleteDirectory
     * 
     * @param directory
     * @return true if the directory was deleted
     */
    private static boolean deleteDirectory(File directory)
    {
        // Files are deleted before their directory, because delete() removes only empty
        // directories. Returns false if anything is left inside.
        if (directory.exists())
        {
            File[] files = directory.listFiles();
            if (null != files)
            {
                for (int i = 0; i < files.length; i++)
                {
                    if (files[i].isDirectory())
                    {
                        deleteDirectory(files[i]);
                    }
                    else
                    {
                        files[i].delete();
                    }
                }
            }
        }
        return (directory.delete());
    }

    /**
     * Return the request log corresponding to given WSOperation
     * 
     * @param wsOperation
     * @return the requestLog corresponding to given WSOperation, created on
     *         first use.
     */
    private File getFailedRequestLog(WSOperation wsOperation)
    {
        String logName = logName(wsOperation);
        // The cache key is the log name, so operations with the same port, repository and name
        // share one file.
        File log = (File) _failedRequestLogFiles.get(logName);
        if (log == null)
        {
            // Log file does not exist - create it.
            log = initFailedRequestLog(logName);
            _failedRequestLogFiles.put(logName, log);
        }
        return log;
    }

    /**
     * Returns the name for the given WSOperation's request log
     * 
     * @param wsOperation
     * @return log name
     */
    private String logName(WSOperation wsOperation)
    {
        String repo = wsOperation.getRepoName();
        boolean noRepo = (repo == null) ? true : (repo.trim().length() == 0);
        // Example: port "Batch_Jobs", repository "Repo1" and name "Load" give
        // "Batch_Jobs_Repo1_Load". With a blank repository the result is "Batch_Jobs_Load".
        return wsOperation._wsPort + "_" + (noRepo ? "" : repo + "_") + wsOperation.getName();
    }

    /**
     * Create failed request log for given request name.
     * 
     * @param failedRequestName
     * @return failed request log for given request name if successful, null
     *         otherwise.
     */
    private File initFailedRequestLog(String failedRequestName)
    {
        File failedRequestLog = null;
        // The File object only names the path; the file itself is created on the first append.
        String failedRequestLogName = failedRequestName + ".txt";
        try
        {
            failedRequestLog = new File(_failedRequestLogDirectory, failedRequestLogName);
        }
        catch (Exception e)
        {
            _logger.severe(msgResource.getMessage("3024360", failedRequestLogName, e.getMessage()));
        }

        return failedRequestLog;
    }

    /**
     * logFailure information for web service operation.
     * 
     * @param wsOperation
     * @param errorMsg
     */
    public void logFailedRequest(WSOperation wsOperation, String errorMsg)
    {
        // Before successful initialization, write straight to the console.
       if (!_init && out != null)
        {
            out.println(wsOperation.getName() + " : " + errorMsg);
            return;
        }
        // Checked per port, repository and operation on every call.
        if (!isLoggingEnabled(wsOperation._wsPort, wsOperation.getRepoName(),
                wsOperation.getName()))
            return;

        FileOutputStream _errorLogStream = null;
        try
        {
            // true opens the file in append mode, so earlier entries from this run are kept.
            _errorLogStream = new FileOutputStream(getFailedRequestLog(wsOperation).getPath(), true);
        }
        catch (Exception e)
        {
            _logger.severe(msgResource.getMessage("3024360",
                    getFailedRequestLog(wsOperation).getPath(), e.getMessage()));
        }
        String dateTime;
        try
        {
            // A failure while ASDKSettings initializes, such as a missing bundle, surfaces as an
            // Error rather than an Exception, hence this catch.
            dateTime = ASDKSettings.getDateTimeString(new Date());
        }
        catch (Error err)
        {
            //Need to fall back to default locale
            DateFormat dateTimeFormatter = DateFormat.getDateTimeInstance(
                    DateFormat.SHORT, DateFormat.MEDIUM);
            dateTime = dateTimeFormatter.format(new Date());
        }
        
        // Entries end in CRLF regardless of platform, and the text is written as UTF-8.
        errorMsg = dateTime + " \t" + errorMsg + "\r" + "\n";

        try{
            _errorLogStream.write(errorMsg.getBytes("UTF-8"));
        }
        catch (Exception e)
        {
            if (out != null)
                out.println(errorMsg);
            _logger.severe(msgResource.getMessage("3024363",
                    getFailedRequestLog(wsOperation).getPath(), e.getMessage()));
           
        }
        try
        {
            _errorLogStream.close();
        }
        catch (Exception e)
        {
            if (out != null)
                out.println(errorMsg);
            _logger.severe(msgResource.getMessage("3024363",
                    getFailedRequestLog(wsOperation).getPath(), e.getMessage()));            
        }
    }

    private boolean isLoggingEnabled(String port, String repo, String operation)
    {
        try
        {
            AwAdministrator admin = AwAdministrator.getAwAdministrator();
            // An ActaException, e.g. during startup, means logging is treated as disabled.
            return admin.getWebServices().isFailedRequestLoggingEnabled(port, repo, operation, admin);
        }
        catch (ActaException err)
        {
            // Ignore this during startup. If our server routines are
            // initialized
            // this shouldn't throw an exception.
            return false;
        }
    }

    public File getLogFile(WSOperation wsOperation)
    {
        return this.getFailedRequestLog(wsOperation);
    }

    /**
     * Searches only logs created since init, ignoring case. fileName includes ".txt". Returns null
     * when none match.
     */
    public File getLogFile(String fileName)
    {
        for (File logFile : _failedRequestLogFiles.values())
        {
            if (logFile.getName().equalsIgnoreCase(fileName))
            {
                return logFile;
            }
        }

        return null;
    }

}
