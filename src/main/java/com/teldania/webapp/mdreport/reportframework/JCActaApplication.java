/*
 * Keeps one process-wide application object. The first call to the three-argument getApplication
 * creates it, recording the root directory, port and context, and then sets up the report log and
 * the common-directory administrator. Later calls return the same object and ignore their
 * arguments; the no-argument getApplication returns null until then. The context sits in a static
 * field that setContext can replace independently.
 */
package com.teldania.webapp.mdreport.reportframework;

import com.teldania.admin.AwAdministrator;
import com.teldania.admin.AwRepositories;
import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.helper.ActaLogger;
import com.teldania.webapp.mdreport.helper.Constants;
import com.teldania.webapp.mdreport.helper.JCActaLogFacility;

import java.io.File;
import java.io.IOException;

/**
 * This class is used to get at the application instance of the running
 * servlet. To ensure that it is the application instance <code>getApplication</code>
 * call must be made to access the singleton.
 * <P>
 * This class is not thread safe. The returned instance is not synchronized
 */
public class JCActaApplication
{
    /**
     * Assigned only inside getApplication(String, String, AwContext), and only while still null.
     */
    static JCActaApplication application = null;
    protected String _port;
    protected AwRepositories _awRepositories=null;
    protected ActaLogger    appLogger = null;

    protected String applicationRoot;

    public String getApplicationRoot()
    {
        return (applicationRoot);
    }

    static AwContext _context = null;

    protected JCActaApplication(String rootDir,String port, AwContext ctxt)
    {
        _awRepositories=null;
        _port           = port;
        // Throws NullPointerException when rootDir is null.
        applicationRoot = new String(rootDir);
        _context        = ctxt;
    }

    public static JCActaApplication getApplication()
    {
        return(application);
    }

    public static JCActaApplication getApplication(String rootDir,String port, AwContext ctxt)
    {
        if (application == null)
        {
            application = new JCActaApplication(rootDir,port,ctxt);
            // Initialization runs after the assignment, so code reached from initApplication
            // already sees the instance through getApplication().
            application.initApplication(ctxt);
        }
        return(application);
    }

    public String getPort()
    {
        return _port;
    }

    public String getImageDirectory()
    {
        // Example: root "/srv/app" gives "/srv/app/images" on a slash-separated file system.
        File f = new File(applicationRoot,"images");
        return f.toString();
    }

    protected void initApplication(AwContext ctxt)
    {
        // The logger is set up first so the report classes share it before anything else runs.
        initLogger();
        //Initialize the administrator for the common directory.
        try
        {
            String linkDir = Constants.DS_COMMON_DIR;
            AwAdministrator.getAwAdministrator(linkDir);
        }
        catch (Exception e) {System.out.println("Error occured:"+e);}
    }
    protected void initLogger()
    {
        String runmode  = System.getProperty("RUN_MODE");
        String linkDir  = Constants.DS_COMMON_DIR;
        if (linkDir == null)
        {
          linkDir = new String("./");
        }
        int    run_mode = 0;

        // RUN_MODE maps DEVELOPMENT to 2, DEBUG to 1, and anything else or absent to 0.
        if ("DEVELOPMENT".equals(runmode))
        {
          run_mode = 2;
        }
        else if ("DEBUG".equals(runmode))
        {
           run_mode = 1;
        }

        try
        {
           // Example: common dir "/common" yields "/common/log/reports.log".
           appLogger = new ActaLogger(linkDir + File.separator + "log" + File.separator +
                                      "reports.log" ,run_mode);

           // JCActaBaseReport keeps only the first logger it is given, so later applications
           // cannot replace it.
           JCActaBaseReport.setLogger(appLogger);
           JCActaLogFacility.setLogger(appLogger);
           appLogger.log(ActaLogger.INFORMATION,
                         "--------------Log File successful-----------");
        }
        catch (IOException e)
        {
           // appLogger stays null, and log() then writes to standard output instead.
           System.out.println("Unable to open log file:" + e);
        }
     }

     protected void log(int level, String information)
     {
       if (appLogger == null)
          System.out.println(information);
       else
          appLogger.log(level, information);
     }

     public ActaLogger getLogger()
     {
        return(appLogger);
     }

    public static AwContext getContext()
    {
         return _context;
    }

    public static void setContext( AwContext ctxt )
     {
         _context  = ctxt;
     }
}
