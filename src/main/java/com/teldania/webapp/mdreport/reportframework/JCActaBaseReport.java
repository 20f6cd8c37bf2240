/*
 * Abstract base for reports rendered as HTML pages. A subclass implements initReport to fill the
 * JCActaReportPage built in the constructor. PrintReport and PrintUserSectionReport store the
 * connection, set DISingleTab's image directory from the application, call initReport, and render
 * the whole page or only its user sections into a buffer before copying it out. IO, Acta and SQL
 * failures become a short HTML error body, with details logged. Statements opened for queries are
 * tracked so freeResources can close them or releaseResourcesIntoPool can hand them over; logging
 * goes through one static logger.
 */
package com.teldania.webapp.mdreport.reportframework;

import com.teldania.util.ActaConnection;
import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.helper.ActaLogger;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Vector;

public abstract class JCActaBaseReport
{
    protected   String          _repoName;
    protected   String          _reportName;
    protected   JCActaReportPage  reportPage;
    /**
     * Statements registered through addResource, closed by freeResources or moved out by
     * releaseResourcesIntoPool.
     */
    protected   ArrayList       resourcesAquired;
    /**
     * Shared by every report instance; set once by setLogger.
     */
    protected   static ActaLogger        appLogger = null;
	protected   static boolean initialized = false;
    /**
     * Static and shared by all reports; used only in log messages.
     */
    private     static long resourceCount = 0;
    /**
     * Null until PrintReport or PrintUserSectionReport assigns the caller's connection.
     */
    protected ActaConnection connection;
    
    /**
    To set the action when people directly extend JCActaBaseREport to make reports
    */
    public void setAction(String action)
    {
        // reportPage must already exist; the constructors that take a servlet create it before
        // calling this.
        reportPage.setAction(action);
    }

    protected    AwContext _context   = null;
    protected    JSActaHttpServlet       _servlet   = null;

    public AwContext getContext()
    {
      return _context;
    }
    /**
     * The context argument is unused and repFrameWorkContext is stored instead. Because init runs
     * inside this(reportName,servlet), it sees a null _context.
     */
    public JCActaBaseReport(String reportName, AwContext context,
                             JCActaReportsContext repFrameWorkContext, JSActaHttpServlet servlet)
    {
        this(reportName,servlet);

        _context  = repFrameWorkContext;
        _servlet  = servlet;
    }

    public JCActaBaseReport(String reportName, AwContext context,JSActaHttpServlet servlet)
    {
        this(reportName,servlet);

        _context  = context;
        _servlet  = servlet;
    }


    public JCActaBaseReport(String reportName,AwContext context)
    {
        this(reportName,context,null);
    }

    /**
     * The page is created before init so subclasses can add sections there. resourcesAquired is
     * created after init, so init must not call addResource.
     */
    public JCActaBaseReport(String reportName,JSActaHttpServlet servlet)
    {
        _reportName    = reportName;
        reportPage     = new JCActaReportPage(this,reportName,servlet);
        init();
        resourcesAquired = new ArrayList();
        connection       = null;
        if (servlet != null)
          setAction(servlet.getServletName());
    }

    public JCActaBaseReport(String reportName,JSActaHttpServlet servlet,AwContext ctxt)
    {
       _reportName    = reportName;
       reportPage     = new JCActaReportPage(this,reportName,servlet);
       // Unlike the other constructors, the context is assigned before init runs, so init can read
       // it.
       _context = ctxt;
       init();
       resourcesAquired = new ArrayList();
       connection       = null;
       if (servlet != null)
           setAction(servlet.getServletName());
    }

    public void setReportDescription(JCActaReportSection actaReportDescription)
    {
        reportPage.setReportDescription(actaReportDescription);
    }

    /**
    * To be implemented by sub-classes
    */
    protected void init()
    {
    }

    protected String getCalculateWarningOnlyIfTablesUsed()
    {
        String statusMessage = "";
        // Example: when both checks are true, the calculate warning and the column-mapping warning
        // are joined by "<br>"; when neither is true, the result is empty.
        if(isRepoTableALUSAGEused())
            statusMessage = statusMessage + getCalculateWarning();

        if(isRepoTableColumnMappingUsed())
        {
            if(isRepoTableALUSAGEused())
                statusMessage  = statusMessage  + "<br>";

            // Reads the connection field, so this is only meaningful after PrintReport has set it.
            statusMessage  = statusMessage  + getRunColmap(connection);
        }

        return statusMessage;
    }

    /**
      * To be overridden by subclasses that use Utilities
    */
    protected boolean isRepoTableALUSAGEused()
    {
        return false;
    }

    /**
      * To be overridden by subclasses that use Table metadata/Columns
    */
    protected boolean isRepoTableColumnMappingUsed()
    {
        return false;
    }

      protected String getCalculateWarning()
      {
        String statusMessage="";
        try
        {
            // Without a connection the warning is empty and no query runs.
            if(connection  != null)
                     statusMessage = new String("<right><font size=1 face=\"Arial\">" +
                                        _context.getMessage("3012409") + getLastRun()    +
                                        " <a hRef = '/reports/servlet/JSActaCalculateDependency')>"+
                                        _context.getMessage("3012403") + "</a></font></center>");
        }
        catch (NoDataException e)
        {
                // No completed calculate job on record, so the "not yet calculated" variant with
                // its own message is returned.
                return new String("<right><font size=2 face=\"Arial\">" +
                                        _context.getMessage("3012414")  +"<a hRef = '/reports/servlet/JSActaCalculateDependency')>"+
                                        _context.getMessage("3012403") + "</a></font></center>");
        }
        catch (SQLException e)
        {
            // SQL failures are logged and yield an empty warning.
            log(ActaLogger.ERROR,"Error while determining Calculate Usage Dependency " +e);
        }
        return statusMessage;
      }

  /**
     *@return friendly formatted date of last run of calculate
     */
    protected String getLastRun() throws NoDataException,SQLException
    {
        Statement  stat = connection.getConnection().createStatement();
        // Registered so freeResources closes the statement; the result set is not closed here.
        addResource(stat);

        // End time of the most recent successfully finished calculate job
        ResultSet  rs = stat.executeQuery("Select max(END_TIME) from AL_HISTORY WHERE SERVICE = 'CD_JOB_d0cafae2'"+ " AND STATUS = 'D' ");
        // A MAX aggregate returns one row even when nothing matches, so the null check is the
        // usual path to NoDataException.
        if (rs.next())
        {
            Object lastRun = rs.getObject(1);
            if (lastRun  == null)
            {
                throw new NoDataException("No data found");
            }
            else
            {
                // Formats as two-digit month, day and year plus a 12-hour time with an AM/PM
                // marker.
                DateFormat  df = new SimpleDateFormat("MM/dd/yy hh:mm:ss a");
                return df.format(lastRun);
            }
        }
        else
        {
                throw new NoDataException("No data found");
        }
    }


    /**
      * Returns a report string indicating if user needs to run table manager at column level.
      * @param conn connection used to query the repository
      */

     protected String getRunColmap(ActaConnection conn)
     {
        String   reportString="";
        // Counts 'no' values of column_mapping_calculated on type-1 objects whose AL_LANG row is
        // the highest version for that name.
        StringBuffer execString = new StringBuffer("SELECT COUNT(*) from AL_ATTR where ATTR_NAME = 'column_mapping_calculated' and ");
        execString.append(" ATTR_VALUE = 'no' and PARENT_OBJ_TYPE = 1 and  ");
        execString.append(" PARENT_OBJID in (select OBJECT_KEY from AL_LANG L1 where L1.OBJECT_TYPE = 1 and ");
        execString.append(" L1.VERSION = (select MAX(VERSION)  from AL_LANG L2 ");
        execString.append(" where L2.NAME = L1.NAME and L2.OBJECT_TYPE = 1)) ");
        log(ActaLogger.DEBUG,"[JCActaTableReport] SQL:"+execString);

        Statement stat = null;
        ResultSet result;
        try
        {
          Connection dbConn = conn.getConnection();
          stat = dbConn.createStatement();
          result = stat.executeQuery(execString.toString());
          if (result.next())
          {
             int count = result.getInt(1);
             // Any nonzero count produces the link to run the column-level dependency job; zero
             // leaves the string empty.
             if (count != 0)
             {
                log(ActaLogger.DEBUG,"[JCActaTableReport] : Column Mappings incomplete");
                reportString = new String("<right><font size=1 face=\"Arial\">" +
                                            _context.getMessage("3012419") +
                                          " <a hRef = '/reports/servlet/JSActaCalculateDependency?RUN_DEP=COLUMN')>"+
                                          _context.getMessage("3012421") + "</a></font></right>");

             }
          }

        }
        catch (SQLException e)
        {
          log(ActaLogger.ERROR,"[JCActaTableReport] SQL Error:"+e);
        }
        catch (Exception e)
        {
          log(ActaLogger.ERROR,"[JCActaTableReport] Error:"+e);
        }
        finally
        {
          try
          {
            // This statement is closed here rather than tracked with addResource, so it is
            // released even when the query fails.
            if (stat != null) stat.close();
          }
          catch(Exception e)
          {
            log(ActaLogger.INFORMATION,"[JCActaTableReport] Info:"+e);
          }
        }
        return reportString;
     }




    /**
     * Tracks a statement so that it can be closed later by <code>freeResources</code>.
     */

    protected void addResource(Statement rs)
    {
        // Incremented before the list add, so the count includes statements later moved to a pool.
        resourceCount++;
        resourcesAquired.add(rs);
        log(ActaLogger.DEBUG, "Resource count: " + resourceCount);
        log(ActaLogger.DEBUG, "Aquiring resource: " + rs.toString());
    }

    /**
     * A request will free resources aquired until  this point. This is required
     * because it'll (for now) be too much hasle to trace all ResultSet aquisitions.
     */
    public void freeResources()
    {

        // A close failure is logged and the loop moves on; the counter drops only after a
        // successful close.
        for (int i = 0; i < resourcesAquired.size(); i++)
        {
            try
            {
                Statement rs = (Statement) resourcesAquired.get(i);
                rs.close();
                resourceCount--;
                log(ActaLogger.INFORMATION, "Resource count: " + resourceCount);
                log(ActaLogger.INFORMATION, "Releasing resource: "
                                       + rs.toString());
            }
            catch (SQLException e)
            {
                log(ActaLogger.ERROR, "ResultSet error while closing SQL Error: " + e);
            }

        }
    }

    public void releaseResourcesIntoPool( ArrayList pool )
    {
       // After the move this report holds no statements, so a later freeResources closes nothing
       // and the pool's owner must close them.
       synchronized (resourcesAquired)
       {
          // Move our resources to the caller's pool.
          pool.addAll(resourcesAquired);
          resourcesAquired.clear();
       }
    }

    /**
     * Class methods to report the logging information
     */
    public static void setLogger(ActaLogger logger)
    {
        // Only the first call takes effect; later loggers are ignored.
        if (initialized == false)
        {
           initialized = true;
           appLogger = logger;
        }
    }

    // Class methods to report logging information - uses APPLOGGER to log info
    public static void log(int Level, String logInformation)
    {
        // Messages logged before a logger is set are dropped.
        if (appLogger != null)
        {
            appLogger.log(Level, logInformation);
        }
    }
    public static void log(int Level, Exception e)
    {
        if (appLogger != null)
        {
            appLogger.log(Level, e.toString());
        }
    }

    public String getRepoName()
    {
       if (_context!=null)
       {
    	  // The context value wins; the connection is consulted only without a context and must
    	  // then be set.
    	  return (String)_context.getContext("REPONAME");
       }
	
	   return connection.getDSRepository().getName();
    }

	protected abstract void initReport(ActaConnection conn)
	          throws IOException,ActaException,  SQLException;

    public void PrintReport(PrintWriter out,ActaConnection conn)
               throws IOException
    {
		// Stored before initReport so the warning helpers and getRepoName can use it.
		connection = conn;
	    // Requires the application object to exist already, since the no-argument getApplication
	    // returns null otherwise.
	    DISingleTab._imageDirectory.set(
				JCActaApplication.getApplication().getImageDirectory());
        try
		{
		   initReport(conn);
           // Rendering into a buffer means a failure midway discards the partial page and only the
           // error body is written.
           StringWriter  sWriter  = new StringWriter();
           PrintWriter   pwOut    = new PrintWriter(sWriter);
           reportPage.PrintReport(pwOut);
           pwOut.flush();
           pwOut.close();
           out.print(sWriter.toString());
           sWriter.flush();
           sWriter.close();
        }
        catch (IOException e)       { printException(out,e); }
        catch (ActaException e)     { printException(out,e); }
        catch (SQLException e)      { printException(out,e); }
	}

    public void PrintUserSectionReport(PrintWriter out,ActaConnection conn)
               throws IOException
    {
		connection = conn;
	    DISingleTab._imageDirectory.set(
				JCActaApplication.getApplication().getImageDirectory());
        try
		{
		   initReport(conn);
           StringWriter  sWriter  = new StringWriter();
           PrintWriter   pwOut    = new PrintWriter(sWriter);
           // Same flow as PrintReport but renders only the page's user sections.
           reportPage.printUserSections(pwOut);
           pwOut.flush();
           pwOut.close();
           out.print(sWriter.toString());
           sWriter.flush();
           sWriter.close();
        }
        catch (IOException e)       { printException(out,e); }
        catch (ActaException e)     { printException(out,e); }
        catch (SQLException e)      { printException(out,e); }
	}

    /**
     * The browser sees only a fixed message; the exception text and stack trace go to the log.
     */
    private void printException(PrintWriter out, Exception e)
    {
       log(ActaLogger.ERROR,"[JCActaBaseReport] Error:" + e);
       out.print("<HTML><BODY>An error happened when processing<BR>");
       // The error message and stack trace go to the server log only.
       StringWriter trace = new StringWriter();
       e.printStackTrace(new PrintWriter(trace));
       log(ActaLogger.ERROR, trace.toString());
       out.println("</BODY></HTML>");
    }

	/**
	 * Returns the parameter value from the context, or an empty
	 * string when there is no context.
	 */
	public String getParameterValue(String parameterName)
	{
		if (_context == null)	return "";
		
		return _context.getParameterValue(parameterName);
	}

    public JCActaReportPage getReportPage()
    {
        return reportPage;
    }

    public void addSection(JCActaReportSection reportSection )
    {
        reportPage.AddSection(reportSection);
    }



     /**
     * function to sort a vector of objects (strings),
     * Contains a valid parameter (which is an ID) as a string
     */
    protected void sortById(Vector vDataObj,Vector vCategoryObj)
    {
         // Exchange sort comparing entries as base-10 integers, swapping vCategoryObj in step so
         // pairs stay aligned. A non-numeric ID throws NumberFormatException. Example: data
         // [3,1,2] with categories [c,a,b]: i=0,j=1 swaps to [1,3,2]/[a,c,b]; i=1,j=2 swaps to
         // [1,2,3]/[a,b,c].
         int size = vDataObj.size();
         for(int i=0;i<size;i++)
         {
           for(int j=i+1;j<size;j++)
           {
             if(Integer.parseInt(vDataObj.elementAt(i).toString(),10)>Integer.parseInt(vDataObj.elementAt(j).toString(),10))
             {
                String sTempData     = vDataObj.elementAt(j).toString();
                String sTempCategory = vCategoryObj.elementAt(j).toString();
                vDataObj.setElementAt(vDataObj.elementAt(i),j);
                vDataObj.setElementAt(sTempData,i);
                vCategoryObj.setElementAt(vCategoryObj.elementAt(i),j);
                vCategoryObj.setElementAt(sTempCategory,i);
             }
           }
         }
    }//end sortById
}
