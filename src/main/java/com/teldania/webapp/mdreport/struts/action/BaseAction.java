/*
 * Gives the Struts actions of the metadata reports a shared entry point and shared helpers.
 * execute builds a per-request message resource and checks the right the subclass names in
 * getRightId. It then runs doExecute, or forwards to the error page with the exception text and
 * stack trace, or falls back to the logon page with its labels. The repository helpers chain on
 * each other: getCurrentJobFunction calls getCurrentRepository, which calls getNewRepository,
 * which calls getRepositories. The chosen names are kept both in session attributes and in
 * cookies, so later requests reuse them.
 */
package com.teldania.webapp.mdreport.struts.action;

import com.teldania.admin.AwAdministrator;
import com.teldania.admin.AwRepositories;
import com.teldania.admin.AwRepository;
import com.teldania.admin.DSRepositories;
import com.teldania.repo.ActaRepository;
import com.teldania.util.ActaException;
import com.teldania.util.boe.CMSHelper;
import com.teldania.webapp.mdreport.AwWebMetaDataContext;
import com.teldania.webapp.mdreport.DIMetaDataResource;
import com.teldania.webapp.mdreport.dao.DataQualityDashboardsDao;
import com.teldania.webapp.mdreport.dto.JobFunctionDto;
import com.teldania.webapp.mdreport.dto.RepoConnectionDto;
import com.teldania.webapp.mdreport.helper.ActaLogger;
import com.teldania.webapp.mdreport.helper.Constants;
import com.teldania.webapp.mdreport.helper.JCActaLogFacility;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.sap.dataservices.boe.plugin.desktop.dataservices.CeDataServicesRightID;
import com.sap.dataservices.pjs.service.AdminServiceHelper;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.Date;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public abstract class BaseAction extends Action {

    /**
     * Settings read from and written to Constants.OP_CONFIGURE_FILE. The field stays null until
     * loadConfigurations runs, and saveConfigurations checks for that before writing.
     */
    protected Properties mdProperties;

    /** App resource handler */
    protected DIMetaDataResource resource = null;

    /**
     * Load configurations from file
     */
    protected synchronized void loadConfigurations()
    {
        // A fresh Properties replaces the old one on every call, so a missing or unreadable file
        // leaves an empty set rather than the previous values.
        mdProperties = new Properties();
        FileInputStream in = null;

        try {
            in = new FileInputStream(Constants.OP_CONFIGURE_FILE);
            mdProperties.load(in);
            in.close();
        } catch(FileNotFoundException fne) {
            // A missing file is not treated as an error, only logged at information level; callers
            // then see no settings.
            JCActaLogFacility.log(ActaLogger.INFORMATION,fne.getLocalizedMessage());
        } catch(IOException ie) {
            JCActaLogFacility.log(ActaLogger.ERROR,ie.getLocalizedMessage());
        }
        finally
        {
            if (in != null)
                try {
                    in.close();
                } catch(Exception ie) {
                    JCActaLogFacility.log(ActaLogger.INFORMATION,ie.getLocalizedMessage());
                }
        }
    }

    /**
     *  Save configurations
     */
    protected synchronized void saveConfigurations()
    {
        // Nothing is written until loadConfigurations has created the properties, so an instance
        // that never loaded cannot overwrite the file with nothing.
        if(mdProperties == null)
            return;
        FileOutputStream out = null;

        try
        {
            // Opening the stream truncates the file, and store then rewrites every key under the
            // given header comment.
            out = new FileOutputStream(Constants.OP_CONFIGURE_FILE);
            mdProperties.store(out, "-- Metadata Reports Settings --");
            out.close();
        }
        catch(FileNotFoundException fne)
        {
            JCActaLogFacility.log(ActaLogger.INFORMATION,fne.getLocalizedMessage());
        }
        catch(IOException ie)
        {
            JCActaLogFacility.log(ActaLogger.ERROR,ie.getLocalizedMessage());
        }
        finally
        {
            if (out != null)
                try {
                    out.close();
                } catch(Exception ie) {
                    JCActaLogFacility.log(ActaLogger.INFORMATION,ie.getLocalizedMessage());
                }
        }
    }

    protected AwRepositories getRepositories(javax.servlet.http.HttpServletRequest request, 
									 javax.servlet.http.HttpServletResponse response)        throws ActaException
	{
	// Needs an existing session, because getSession(false) does not create one; the enterprise
	// session is read from its DS_BOE_ENTERPRISE_SESSION attribute.
	HttpSession session = request.getSession(false);
	
	AwWebMetaDataContext context = new AwWebMetaDataContext(request, response);
	context.setRequest(request);
	
	IEnterpriseSession es = (IEnterpriseSession)session.getAttribute("DS_BOE_ENTERPRISE_SESSION");
    // Gets every repository visible to the enterprise session. Their stored passwords are then
    // resolved through the request context, and the collection returned by resolveAllRepoPasswords
    // is the one used from here on.
    AwRepositories repos = AwAdministrator.getAwAdministrator().getRepositories(es);
    //utility for resolving passwords
    repos = repos.resolveAllRepoPasswords(context);
    
    // An empty result is thrown as an error rather than returned, so callers can rely on getting
    // at least one repository.
    if (repos.isEmpty()) {
    	throw new ActaException(context.getMessage("3012028"));
    }
	return repos;
}

  
    /**
     * Same lookup, narrowed to one repository type through AdminServiceHelper; unlike the other
     * overload it does not resolve passwords.
     */
    protected DSRepositories getRepositories(javax.servlet.http.HttpServletRequest request, 
                     javax.servlet.http.HttpServletResponse response, 
                     AdminServiceHelper.REPO_TYPE type)
    	                    throws ActaException
    {
        HttpSession session = request.getSession(false);

        AwWebMetaDataContext context = new AwWebMetaDataContext(request, response);
        context.setRequest(request);

        IEnterpriseSession es = (IEnterpriseSession)session.getAttribute("DS_BOE_ENTERPRISE_SESSION");

        DSRepositories repos = AdminServiceHelper.getRepositoryList(es, type);
        if (repos.isEmpty())
        {
            throw new ActaException(context.getMessage("3012028"));

        }
        return repos;
    }

    /**
     *  Wrap up the request start time with step in a formatted text
     */
    protected String getFormattedTitle(String prefix, String startTime, int step, boolean html,
                                       HttpServletRequest req)
    {
        // Both ends of the range come from the same HH:mm start time and day offset; see
        // getRealStartTime and getRealEndTime.
        Date startDate = getRealStartTime(startTime, step);
        Date endDate = getRealEndTime(startTime, step);

        SimpleDateFormat df = Constants.getSTANDARD_DATE_FORMAT(req);
        String start = null;
        String end = null;
        String title = null;

        // The HTML form wraps each part in styled spans and uses the standard date format on one
        // line. The plain form uses the short date format and puts the dates on a second line
        // after the prefix.
        if (html)
        {
            start = "<span class=\"standard\">" + df.format(startDate) + "</span>";
            end = "<span class=\"standard\">" + df.format(endDate) + "</span>";

            title = "<span class=\"standardlabel\">" + prefix + "</span>" + start + " - " + end;
        }
        else
        {
            df = Constants.getSTANDARD_SHORT_DATE_FORMAT(req);
            start = df.format(startDate);
            end = df.format(endDate);

            title = prefix + "\n" + start + " - " + end;
        }

        return title;
    }


    /**
     * Shorthand for the HTML variant.
     */
    protected String getFormattedTitle(String prefix, String startTime, int step, HttpServletRequest req)
    {
        String title = getFormattedTitle(prefix, startTime, step, true, req);
        return title;
    }


    /**
     *  Add publish day start time
     */
    protected Date getRealStartTime(String startTime, int step)
    {
        Date startDate = null;
        // startTime must be HH:mm in 24-hour form; a missing colon or a non-numeric part throws
        // from the array index or from parseInt.
        String[] s = startTime.split(":");
        Calendar cal = Calendar.getInstance();
        int h = Integer.parseInt(s[0]);
        int m = Integer.parseInt(s[1]);		

        // Hours 12 to 23 become PM with the hour reduced by 12, so 14 becomes PM hour 2; hours 0
        // to 11 stay AM.
        if(h > 11)
        {
            cal.set(Calendar.AM_PM, Calendar.PM);
            h = h - 12;
        }
        else
            cal.set(Calendar.AM_PM, Calendar.AM);

        cal.set(Calendar.HOUR, h);
        cal.set(Calendar.MINUTE,m);
        cal.set(Calendar.SECOND,0);

        // If this time of day is still ahead, step back a day
        if (cal.getTimeInMillis() > Calendar.getInstance().getTimeInMillis())
            cal.add(Calendar.DATE, -1);

        // Example: with start 14:30 and the time now 10:00, the step-back gives yesterday at
        // 14:30, and step 2 then lands on tomorrow at 14:30. Step 0 keeps the most recent past
        // 14:30.
        cal.add(Calendar.DATE, step); 
        startDate = new Date(cal.getTimeInMillis());

        return startDate;
    }


    protected Date getRealEndTime(String startTime, int step)
    {
        // Step 0 means the current period, which ends now. Any other step ends where the next
        // period starts, one day after getRealStartTime(startTime, step).
        if (step == 0)
        {
            Calendar cal = Calendar.getInstance();
            return (new Date(cal.getTimeInMillis()));
        }
        return getRealStartTime(startTime, step+1);
    }


    protected String getNewRepository(javax.servlet.http.HttpServletRequest request, 
                          javax.servlet.http.HttpServletResponse response) 
                           throws ActaException
    {
    	// Default minimum for the version test in the overload below: major 11.5, minor 1.
    	return getNewRepository(request, response, 11.5, 1);
    }
    
    protected String getNewRepository(javax.servlet.http.HttpServletRequest request, 
    		                          javax.servlet.http.HttpServletResponse response, double majorversion, double minorversion) 
    		                           throws ActaException
    {
        String repoName = null;
        HttpSession session = request.getSession();
        
        //if there is a current repository name stored in this session, overwrite the default one:
        repoName = (String)session.getAttribute("CURRENTREPONAME");
        // Precedence is the session attribute, then the CURRENTREPONAME cookie, then the REPO_NAME
        // cookie.
        if (repoName == null)
        {
            repoName = LogonUtils.getCookie(request,"CURRENTREPONAME");
            if (repoName == null)
                repoName = LogonUtils.getCookie(request, "REPO_NAME");
        }

        AwRepositories repos = this.getRepositories(request,response);

        AwWebMetaDataContext context = new AwWebMetaDataContext(request, response);
        if (repos.isEmpty())
        {
        	// noRepo is set on the request for the view before the exception leaves this method.
        	request.setAttribute("noRepo", "true");
        	throw new ActaException(context.getMessage("3012028"));
        }
        
        // The remembered name is kept only if it matches a local repository whose major version is
        // above majorversion, or equal to it with a minor version of at least minorversion. With
        // 11.5 and 1, version 11.5 minor 2 passes and 11.4 minor 9 does not.
        if (repoName != null)
        {
        	boolean repoExists = false;
        	for (Iterator iterator = repos.values().iterator(); iterator.hasNext();)
        	{
        		 Object e = iterator.next();
        		 AwRepository r = (AwRepository)e;
        		 if (!r.isLocal()) continue;
 
        		 try
        		 {
        			if (r.getName().equals(repoName))
        			{
        				ActaRepository dbRepo = new ActaRepository(r.getName(), r.getProperties());
        				double majorV = dbRepo.getMajorVersion();
        				double minorV = dbRepo.getMinorVersion();
        				if (majorV > majorversion || (majorV == majorversion && minorV >= minorversion))
        					repoExists = true;
            			// A connection is opened and closed at once to exercise the repository. If
            			// any step here throws ActaException, the catch below moves on to the next
            			// repository.
            			Connection conn = dbRepo.getConnectionToRepository();
            			if (conn != null)
            			{
            				try { conn.close(); } catch (SQLException e1) {}
            				conn = null;
            			}
            			break;
        			}
        		 }
        		 //ignore
        		 catch (ActaException actaException)
        		 {
        		 }
        		 
        	}
        	// A name that matched no qualifying local repository falls through to the search
        	// below.
        	if (!repoExists) repoName = null;
        }
        
        // Fallback: the first local repository, in collection order, that can be opened and meets
        // the version test; the result stays null if none does.
        if(repoName == null)
        {
            for (Iterator iterator = repos.values().iterator(); iterator.hasNext();)
            {
                Object e = iterator.next();
                AwRepository r = (AwRepository)e;
                if (r.isLocal())
                    try {
                        ActaRepository dbRepo = new ActaRepository(r.getName(), r.getProperties());
                        double majorV = dbRepo.getMajorVersion();
             			double minorV = dbRepo.getMinorVersion();
                        // Here the connection test runs before the version test, so a repository
                        // whose connection throws ActaException is skipped even if its version
                        // would pass.
                        Connection conn = dbRepo.getConnectionToRepository();
                        if (conn != null)
                        {
                        	try { conn.close(); } catch (SQLException e1) {}
                        	conn = null;
                        }
                        if (majorV > majorversion || (majorV == majorversion && minorV >= minorversion))
                        {
                        	repoName = r.getName();
                        	break;
                        }
                    }
                    catch (ActaException actaexception) {
                    }
            }
        }
        //TBD : proper exception handling here
        return repoName;
    }


    /**
     * Same selection as getNewRepository, but a null result becomes an ActaException whose message
     * is localized to the request.
     */
    protected String getCurrentRepository(javax.servlet.http.HttpServletRequest request,
                          javax.servlet.http.HttpServletResponse response) 
                           throws ActaException
    {
        //current repo is the one user is using, make it as the default repo user can choose:
        String repoName = this.getNewRepository(request, response);
        HttpSession session = request.getSession();
        
        if(repoName == null)
        {
           resource.setLocale( request.getLocale());
           throw new ActaException(resource.getMessage("3012028"));
        }
        // The choice is written to both the cookie and the session. getNewRepository reads the
        // session first, so later calls keep this repository while it still passes the checks.
        LogonUtils.addCookie(request, response, "CURRENTREPONAME", repoName);
        session.setAttribute("CURRENTREPONAME", repoName);
        return repoName;
    }

	protected boolean hasLocalRepository(javax.servlet.http.HttpServletRequest request, 
                 javax.servlet.http.HttpServletResponse response) 
	                    throws ActaException
			{
				AwWebMetaDataContext context = new AwWebMetaDataContext(request, response);
        		// Uses the enterprise session held by the request context and asks only for local
        		// repositories; the result is whether any exist.
        		DSRepositories repos = AdminServiceHelper.getRepositoryList(context.getEnterpriseSession(),AdminServiceHelper.REPO_TYPE.local);
				if (repos.isEmpty()) {
					return false;
				}
				return true;
			}
    
    protected String getCurrentJobFunction(javax.servlet.http.HttpServletRequest request,
            javax.servlet.http.HttpServletResponse response) 
                throws ActaException
    {
        String jfName = null;
        resource.setLocale(request.getLocale());
        // Localized label used as the last-resort job function name.
        String all = resource.getMessage("3013286");
        
        // Get current repo
        String repoName = getCurrentRepository(request, response);
        
        // getCurrentRepository above throws when no repository qualifies, so a job function is
        // chosen only once a repository is set.
        HttpSession session = request.getSession();
        
        // Get current job function from session
        jfName = (String)session.getAttribute("JOBFUNCTION");
        
        // If not in session, then get from cookie
        if (jfName == null)
        {
            jfName = LogonUtils.getCookie(request, "JOBFUNCTION");
        }
        
        // Load all job functions from database
        DataQualityDashboardsDao dao = new DataQualityDashboardsDao();
        // Job functions configured in the current repository. The list is loaded even when a name
        // was already found, but only used when that name is null or empty.
        ArrayList<JobFunctionDto> jfList = dao.loadConfiguration(repoName);
        
        // If still no name, then use the first job function in the list
        if ((jfName == null || jfName.equals("")) && jfList != null && jfList.size() > 0)
        {
            JobFunctionDto dto = jfList.get(0);
            jfName = dto.getName();
        }
        
        // If still not get a name, then use All
        if (jfName == null || jfName.equals(""))
            jfName = all;
        
        // Set the cookie and session
        LogonUtils.addCookie(request, response, "JOBFUNCTION", jfName);
        // Stored in the session so that the session value takes precedence on the next call.
        session.setAttribute("JOBFUNCTION", jfName);
        return jfName;
    }
    
    /**
     * Returns a DTO holding an open connection to the named local repository, plus its database
     * type; the connection is not closed here. Returns null if no local repository has that name
     * or if opening it throws ActaException.
     */
    protected RepoConnectionDto getRepoConnection(String repoName, javax.servlet.http.HttpServletRequest request,
		 javax.servlet.http.HttpServletResponse response) throws ActaException
	{
    	RepoConnectionDto dto = null;
    	
	    AwRepositories repos = getRepositories(request,response);
	    AwWebMetaDataContext context = new AwWebMetaDataContext(request, response);
	    if (repos.isEmpty())
	    {
	        throw new ActaException(context.getMessage("3012028"));
	    }
	   
        for (Iterator iterator = repos.values().iterator(); iterator.hasNext();)
        {
            Object e = iterator.next();
            AwRepository r = (AwRepository)e;
            if (r.isLocal() && repoName.equals(r.getName()))
            {
                try {
                    ActaRepository dbRepo = new ActaRepository(r.getName(), r.getProperties());
                    dto = new RepoConnectionDto();
                    dto.setConn(dbRepo.getConnectionToRepository());
                    dto.setDbType(dbRepo.getRepositoryDbType());
                    break;
                }
                catch (ActaException actaexception) {
                    dto = null;
                }
            }
        }
       
		return dto;
   }

    
    /**
     * Orders orgList in place by failure rate (failed divided by total), highest first. It returns
     * the whole list when size is 0 or less, otherwise the first size entries. Each entry is a
     * HashMap whose total and failed values are numeric strings.
     */
    protected ArrayList sortResult(ArrayList orgList, int size)
    {
        int length = (orgList.size() > size)? size: orgList.size();
        ArrayList retList = new ArrayList();
        // Exchange sort: each position i is compared with every later j and swapped whenever j has
        // the higher rate, so position i ends holding the highest rate of the remainder.
        for (int i=0; i<(orgList.size()-1); i++)
        {
            HashMap dto1 = (HashMap)orgList.get(i);
            for (int j=i+1; j<orgList.size(); j++)
            {
                HashMap dto2 = (HashMap)orgList.get(j);
                double total1 = Double.parseDouble((String)dto1.get("total"));
                double failed1 = Double.parseDouble((String)dto1.get("failed"));
                double total2 = Double.parseDouble((String)dto2.get("total"));
                double failed2 = Double.parseDouble((String)dto2.get("failed"));
                // A zero total gives rate 0 at i but -1 at j, so an entry with no total does not
                // move ahead of one rated 0 or more. Example: total 10 with failed 2 is 0.2, and
                // total 4 with failed 2 is 0.5, so the second moves ahead.
                double rate1 = (total1 > 0)? (failed1/total1): 0;
                double rate2 = (total2 > 0)? (failed2/total2): -1;
                if (rate2 > rate1)
                {
                	Object tmpObj = orgList.get(j);
                    orgList.set(j, orgList.get(i));
                    orgList.set(i, tmpObj);
                    //swap it since orgList[i] just changed
                    dto1 = (HashMap)tmpObj;
                }
            }
        }
        retList = orgList;
    	if (size > 0)
        {
            ArrayList retList1 = new ArrayList();
            // length caps the copy at the list size, so asking for more entries than exist returns
            // them all.
            for (int i=0; i<length; i++)
                retList1.add(retList.get(i));
            retList = retList1;
        }
    	return retList;
    }
    
    
    public boolean hasPermission(IEnterpriseSession es)
    {    	
        int rightId = getRightId();
        // Delegates the right check to CMSHelper, using the right id chosen by the subclass.
        return CMSHelper.checkDSAppRight(es, rightId);
    }
    
    /**
     * Subclasses return the right required to run them; NOTENFORCED lets execute run the action
     * even without a session.
     */
    protected abstract int getRightId();
    
    public ActionForward execute(ActionMapping mapping,
                ActionForm form,
                HttpServletRequest request,
                HttpServletResponse response) {
          
        // Loads the resource bundle before anything else, because helper methods and subclasses
        // read resource during doExecute. Each request loads its own copy in its locale, so the
        // shared bundle is not switched under other requests.
        DIMetaDataResource requestResource = new DIMetaDataResource(request.getLocale());
        requestResource.loadResource();
        resource = requestResource;
        
        // check if session is null or it is the logon action
   	    HttpSession session = request.getSession(false);       
    	try
    	{
            // Without a session, or for the logon form, only actions whose right is NOTENFORCED
            // run; every other case skips to the logon page below.
            if (session == null || mapping.getName().equals("LogonForm"))
            {
                if (getRightId() == CeDataServicesRightID.NOTENFORCED)
                {
                    return doExecute(mapping, form, request, response);
                }
            }
            else
            {
                // With a session, the stored enterprise session must hold the subclass's right;
                // otherwise control also falls through to the logon page.
                IEnterpriseSession es = (IEnterpriseSession)session.getAttribute("DS_BOE_ENTERPRISE_SESSION");
                if (hasPermission(es))
                {
                    return doExecute(mapping, form, request, response);
                }
            }
    	}
    	catch (Exception ex)
    	{
    		// Any exception from the checks or from doExecute goes into request attributes, as the
    		// message and one stack frame per line, and the error forward is used.
    		request.setAttribute("errors", ex.getLocalizedMessage());
    		
    		StringBuilder builder = new StringBuilder();
    		for(StackTraceElement ste : ex.getStackTrace()) 
    		{  
    	          builder.append(ste.toString() + "\n");  			
    		}
    		request.setAttribute("stacks", builder.toString());
    		return mapping.findForward("error");
    	}
    	
        // Reaching this point means the action was not allowed to run. The logon page is prepared
        // with every label it shows, localized through the per-request resource.
        String userLabel = resource.getMessage("3012268");
        String passLabel = resource.getMessage("3012499");
        String logonButton = resource.getMessage("3012500");
        String cmsSystemLabel = resource.getMessage("3017373");
        String authTypeLabel = resource.getMessage("3017376");
        String aboutLabel = resource.getMessage("3012619");
        String sapSystemLabel = resource.getMessage("3017374");
        String sapClientLabel = resource.getMessage("3017375");
        String logonTo = resource.getMessage("3017377");
        String logonInst1 = resource.getMessage("3017378");
        String logonInst2 = resource.getMessage("3017379");
        request.setAttribute("userLabel", userLabel);
        request.setAttribute("passLabel", passLabel);
        request.setAttribute("logonButton", logonButton);
        request.setAttribute("cmsSystemLabel", cmsSystemLabel);
        request.setAttribute("authTypeLabel", authTypeLabel);
        request.setAttribute("aboutLabel", aboutLabel);
        request.setAttribute("sapSystemLabel", sapSystemLabel);
        request.setAttribute("sapClientLabel", sapClientLabel);
        request.setAttribute("logonTo", logonTo);
        request.setAttribute("logonInst1", logonInst1);
        request.setAttribute("logonInst2", logonInst2);
        request.setAttribute("pageTitle", resource.getMessage("3016002"));        
        return mapping.findForward("logon");
    }
    
    /**
     * Subclasses do their work here; execute calls this only after the right check and catches
     * whatever it throws.
     */
    public abstract ActionForward doExecute(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response) throws Exception;
}
