package com.teldania.webapp.mdreport.reportframework;

import com.teldania.admin.AwAdminUser;
import com.teldania.admin.AwAdministrator;
import com.teldania.admin.DSRepositories;
import com.teldania.admin.DSRepository;
import com.teldania.jcrypto.AwAdminBCMCryptoKey;
import com.teldania.jcrypto.BCMCrypto;
import com.teldania.util.ActaConnection;
import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.util.DIURLEncoder;
import com.teldania.util.Security;
import com.teldania.util.boe.CMSHelper;
import com.teldania.webapp.mdreport.AwWebMetaDataContext;
import com.teldania.webapp.mdreport.common.DIView;
import com.teldania.webapp.mdreport.helper.ActaLogger;
import com.teldania.webapp.mdreport.helper.Constants;
import com.teldania.webapp.mdreport.struts.action.LogonUtils;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.sap.dataservices.pjs.service.AdminServiceHelper;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * This class represents the abstract parent class of all servlets that generate
 * reports. All functionality and information that is
 * common for generating any report should find its way into this class
 */
public abstract class JSActaHttpServlet extends HttpServlet
{
	/**
	 * The method that returns the history for the given AwContext
	 * and the AbtractView associated
	 *
	 * @param context The AwContext object for which the history is desired
	 * @param view  The DIView in context to be added to the history
	 */

	protected static boolean initialized = false;
	/**
	 * Shared by all servlet instances; set by the first init that finds a running application.
	 */
	protected static ActaLogger appLogger;
	/**
	 * REPONAME switches the repository and persists the choice in session and cookie; TEMPREPONAME
	 * switches it for the current request only.
	 */
	public static final String REPONAME = "REPONAME";
	public static final String TEMPORARYREPONAME = "TEMPREPONAME";

	/**
	 * Repeats every incoming HISTORY value and appends the current view's link last. Example:
	 * incoming A and B give HISTORY=A&HISTORY=B&HISTORY=<view link>, with each value URL-encoded.
	 */
	public static String getHistory(AwContext context, DIView view)
	{
		StringBuffer b = new StringBuffer();
		String history[] = context.getParameterValues("HISTORY");
		for(int i = 0;i < history.length;i++)
		{
			if(i != 0)
			{
				b.append("&");
			}

			b.append("HISTORY");
			b.append("=");
			b.append(DIURLEncoder.encode(Security.convert_back_escape_ch(history[i])));
		}

		// The separator is added only after earlier entries, so the result never starts with &.
		if(b.length() != 0)
		{
			b.append("&");
		}

		b.append("HISTORY");
		b.append("=");
		b.append(DIURLEncoder.encode(view.getViewLink(view.getViewName())));

		return b.toString();
	}

	/**
	 * This function implements the logout process.
	 *
	 */
	protected void logout(HttpSession session)
	{
		// remove the connection object associated with the session
		session.invalidate();
	}

	/**
	 *	This function gets the application logger object
	 *	and maintains it as part of the servlet
	 */
	public void init()
	{
		// Init keeps retrying until the application exists; once the logger is captured, later
		// servlets skip this block.
		if (!initialized)
		{
			if (JCActaApplication.getApplication()!=null)
			{
				this.appLogger = JCActaApplication.getApplication().getLogger();
				initialized = true;
			}
		}
	}

	/**
	 * This method gets the current repository name with respect to
	 * ReportsContext
	 */
	public String getCurrentRepoName(JCActaReportsContext reportsContext)
	{
		// Empty only if reading fails; a session without the attribute yields null.
		String repoName = "";
		try
		{
			HttpServletRequest request = reportsContext.getServletRequest();
			// May create a session when none exists.
			HttpSession session = request.getSession(true);
			repoName = (String) session.getAttribute("CURRENTREPONAME");
		}
		catch (Exception ignore){}
		return repoName;
	}
	/**
	 * This method gets the current repository name with respect to
	 * ReportsContext
	 */
	public String getCurrentRepoName(AwWebMetaDataContext reportsContext)
	{
		// Same rules as the JCActaReportsContext overload.
		String repoName = "";
		try
		{
			HttpServletRequest request = reportsContext.getServletRequest();
			HttpSession session = request.getSession(true);
			repoName = (String) session.getAttribute("CURRENTREPONAME");
		}
		catch (Exception ignore){}
		return repoName;
	}
	/**
	 * This method gets the current servlet root URL
	 */
	public String getServletRoot()
	{
		String rootURL = "";
		try
		{
			// Built from this machine's IP address and the application's port, not the host the
			// client used; any failure yields an empty string.
			String host = InetAddress.getLocalHost().getHostAddress();
			String port = JCActaApplication.getApplication().getPort();
			rootURL = "http://" + host + ":" + port;
		}
		catch (Exception ignore){}
		return rootURL;
	}
	/**
	 * This method gets the current servlet URL
	 */
	public String getServletURL(JCActaReportsContext reportsContext)
	{
		// Root URL plus the request URI, which excludes the query string; empty on any failure.
		String url = "";
		try
		{
			HttpServletRequest request = reportsContext.getServletRequest();
			String host = InetAddress.getLocalHost().getHostAddress();
			String port = JCActaApplication.getApplication().getPort();
			String uri = request.getRequestURI();
			url = "http://" + host + ":" + port + uri;
		}
		catch (Exception ignore){}
		return url;
	}
	/**
	 * This method gets the current servlet URL
	 */
	public String getServletURL(AwWebMetaDataContext reportsContext)
	{
		String url = "";
		try
		{
			HttpServletRequest request = reportsContext.getServletRequest();
			String host = InetAddress.getLocalHost().getHostAddress();
			String port = JCActaApplication.getApplication().getPort();
			String uri = request.getRequestURI();
			url = "http://" + host + ":" + port + uri;
		}
		catch (Exception ignore){}
		return url;
	}
	/**
	 * This function returns an admin user name
	 */
	public String getAdminUser()
	{
		String userName = "";
		try
		{
			String linkDir = Constants.DS_COMMON_DIR;
			AwAdministrator administrator = AwAdministrator.getAwAdministrator(linkDir);
			// Uses the first entry in the user map, so which user is chosen depends on the map's
			// order; no users or any failure yields an empty string.
			AwAdminUser user = (AwAdminUser)administrator.getUsers().values().toArray()[0];
			userName = user.getName();
		}
		catch (Exception ignore){}
		return userName;
	}
	/**
	 * This function returns clear text password for admin user
	 */
	public String getAdminPassword()
	{
		String password = "";
		try
		{
			String linkDir = Constants.DS_COMMON_DIR;
			AwAdministrator administrator = AwAdministrator.getAwAdministrator(linkDir);
			AwAdminUser user = (AwAdminUser)administrator.getUsers().values().toArray()[0];
			password = user.getPassword();
		}
		catch (Exception ignore){}
		return password;
	}
	/**
	 * This function returns encrypted password for admin user
	 */
	public String getEncryptedAdminPassword()
	{
		String password = "";
		try
		{
			String cryptoKey = AwAdminBCMCryptoKey.adminBCMCrptoKey;
			password = BCMCrypto.encrypt(getAdminPassword(), cryptoKey);
		}
		catch (Exception ignore){}
		return password;
	}
	/**
	 * This function logs the information passed
	 */
	public void log(int level, String logInformation)
	{
		// Messages are dropped when init has not set a logger.
		if  (this.appLogger != null)
		{
			this.appLogger.log(level, logInformation);
		}
	}
	/**
	 *	This function logs the error passed
	 */
	public void log(int level, Exception e)
	{
		// Without a logger, only FATAL exceptions reach stdout and the rest are dropped.
		if (this.appLogger != null)
			appLogger.log(level, e);
		else
			if (level==ActaLogger.FATAL) e.printStackTrace(System.out);

	}
	public ActaLogger getLogger()
	{
		return this.appLogger;
	}

	public void doGet(HttpServletRequest req, HttpServletResponse res)
    throws ServletException, IOException
	{
		// GET requests follow exactly the same path as POST.
		doPost(req, res);
	}
	     
	/**
	 * Called by the safe-version of post once the environment was built
	 */
	public abstract void doPostSafe(HttpServletRequest req, HttpServletResponse res, ActaConnection conn,
                                AwContext context) throws ServletException, IOException,
        ActaException, SQLException,Exception;

	/**
	 * Right ID associated with the current servlet
	 */
	protected abstract int getRightId();

	/**
	 * An implementation of a generic doPost method in order to minimize the amount of source
	 * code handled by each servlet.
	 */
	public void doPost(HttpServletRequest req, HttpServletResponse res)
    throws ServletException, IOException
	{

		try
		{
			// Only an existing session is used, since a new one would not hold the enterprise
			// session set at logon. Without one there is no enterprise session, and the right
			// check below denies the request.
			HttpSession session = req.getSession(false);
			req.setCharacterEncoding("UTF-8");
			IEnterpriseSession es = session == null ? null :
			(IEnterpriseSession)session.getAttribute("DS_BOE_ENTERPRISE_SESSION");
			
			// The right check runs first, so a denied user gets the error page before any
			// repository, cookie or user state changes.
			boolean hasAccess = CMSHelper.checkDSAppRight(es,getRightId());
			
			if(!hasAccess)
			{
				String pageTitle, username="";
				AwWebMetaDataContext ctxt = new AwWebMetaDataContext(req,res);
				
				if(es!=null)
					username = es.getUserInfo().getUserName();
				
				// The denial message includes the user name, which stays empty when there is no
				// enterprise session.
				pageTitle = ctxt.getMessage("3016393",username);
	            req.setAttribute("errors", pageTitle);
	            req.setAttribute("pageTitle", pageTitle);
	            getServletConfig().getServletContext().getRequestDispatcher("/error.jsp").forward(req, res);
	            return;
			}
			
			String repoName = null;
			String autodocExpandOption = null;
			 // Check if run-repoName being switched  by request parameter
            if (req.getParameter(TEMPORARYREPONAME) != null)
            {
                // Repository precedence: TEMPREPONAME, REPONAME, session, cookie, then the first
                // local repository. The temporary name is not stored, so the next request reverts
                // to the saved choice.
                repoName = req.getParameter(TEMPORARYREPONAME);
            }
            else if (req.getParameter(REPONAME) != null)
            {
                // Get selected Repository Name and put it in session
                repoName = req.getParameter(REPONAME);
                session.setAttribute("CURRENTREPONAME", repoName);
                LogonUtils.addCookie(req, res,"CURRENTREPONAME", repoName);
                // The expand option defaults to Whole when missing or empty, and is saved only
                // when REPONAME switches the repository.
                autodocExpandOption = req.getParameter("CURRENT_AUTODOC_EXPAND");
                if ((autodocExpandOption == null) || (autodocExpandOption.length() == 0))
                {
                	autodocExpandOption = "Whole";
                }
                session.setAttribute("CURRENT_AUTODOC_EXPAND", autodocExpandOption);
                LogonUtils.addCookie(req, res, "CURRENT_AUTODOC_EXPAND", autodocExpandOption);
            }
            else if (session.getAttribute("CURRENTREPONAME") != null)
            {
                // Get the repoName with respect to session
                repoName = (String) session.getAttribute("CURRENTREPONAME");
            }
            
			else
			{
				// Get the repoName with respect to cookie
	    		repoName = LogonUtils.getCookie(req, "CURRENTREPONAME");
	    		if (repoName==null || repoName.trim().length()==0)
	    		{
	    			// Reached only when neither a parameter, the session nor a cookie names a
	    			// repository.
	    			DSRepository[] reps=AdminServiceHelper.getRepositoryList(es,AdminServiceHelper.REPO_TYPE.local).getAllRepositories();
	    			if (reps!=null && reps.length>0)
	    			{
	    				repoName = reps[0].getName();
	    			}
	    		}
			}
            
            
            /*Set the user into the session */
            AwAdminUser user = (AwAdminUser)session.getAttribute("USER");
            // The user is resolved once per session, from USER_NAME or else the container's remote
            // user.
            if (user == null)
			{
            	AwAdministrator admin = AwAdministrator.getAwAdministrator();
            	String username = (String) session.getAttribute("USER_NAME");
            	if (username == null || username.length()==0)
            	{
            		username = req.getRemoteUser();
            	}
            	user = admin.getUsers().get(username);
            	session.setAttribute("USER", user);
			}
            
            DSRepositories reps=AdminServiceHelper.getRepositoryList(es,AdminServiceHelper.REPO_TYPE.local);
			AwWebMetaDataContext ctxt = new AwWebMetaDataContext(req,res);
            
            /*Fall back to the first repository in case the new repoName doesn't exist*/
            if (reps.get(repoName) == null)
			{
            	// An unknown name is replaced by the first local repository and persisted, which
            	// corrects a stale session or cookie value. With no repositories, the connection
            	// opens without one.
            	if (reps != null && !reps.isEmpty())
				{
            		repoName = reps.getAllRepositories()[0].getName();
                    session.setAttribute("CURRENTREPONAME", repoName);
                    LogonUtils.addCookie(req, res,"CURRENTREPONAME", repoName);
				}
            	else
					repoName = null;
			}
            DSRepository repo = null;
            ActaConnection actaConnection = null;            
            /*Open the connection in case a repoName is found*/
            if (repoName != null)
            {
                // Put the current REPOSITORYNAME in as request attribute
                req.setAttribute(REPONAME, repoName);
                repo = reps.getRepository(repoName);
                actaConnection =new ActaConnection(repo, ctxt);
                boolean autodocExpand = true;
                autodocExpandOption = (String)session.getAttribute("CURRENT_AUTODOC_EXPAND");
                // Only the exact value Partial turns autodoc expansion off; any other or missing
                // value leaves it on.
                if ("Partial".equals(autodocExpandOption))
                {
                	autodocExpand = false;
                }
                actaConnection.setAutodocExpandOn(autodocExpand);
            }
            else
            {
                // A connection is still created without a repository, so doPostSafe always
                // receives one.
                actaConnection =new ActaConnection(null, ctxt);
            }
            if(actaConnection != null){
            	actaConnection.setRequestLocale(req.getLocale());
            }

			// Headers must be set before doPostSafe writes the body, because a committed response
			// ignores later headers.
			res.setHeader("Cache-Control", "no-cache");
			res.setHeader("Pragma", "no-cache");
			res.setDateHeader ("Expires", 0);
			res.setContentType("text/html; charset=UTF-8");
			req.setCharacterEncoding("UTF-8");
			doPostSafe(req,res,actaConnection,ctxt);
		}
		catch (ServletException e)
		{
			// Servlet and I/O exceptions go to the container; all other exceptions become an HTML
			// error page.
			throw e;
		}
		catch (IOException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			res.setHeader("Cache-Control", "no-cache");
			res.setHeader("Pragma", "no-cache");
			res.setDateHeader ("Expires", 0);
			res.setContentType("text/html; charset=UTF-8");
			req.setCharacterEncoding("UTF-8");
			log(ActaLogger.FATAL ,"Fatal error occured :" + e);

			PrintWriter pw = res.getWriter();
			pw.println("<HTML><BODY>");
			pw.println("An application internal error occured:");
			// The message and stack trace are HTML-escaped, so characters such as < show as text.
			pw.println(escapeHtml(e.getMessage()));
			pw.println("<BR><PRE>");
			StringWriter trace = new StringWriter();
			e.printStackTrace(new PrintWriter(trace));
			pw.print(escapeHtml(trace.toString()));
			pw.println("</PRE></BODY></HTML>");
		}
	}

	private static String escapeHtml(String s)
	{
		// Null passes through unchanged, and println then prints the text null.
		if (s == null)
			return null;
		StringBuffer b = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '&': b.append("&amp;"); break;
				case '<': b.append("&lt;"); break;
				case '>': b.append("&gt;"); break;
				case '"': b.append("&quot;"); break;
				case '\'': b.append("&#39;"); break;
				default: b.append(c);
			}
		}
		return b.toString();
	}
	
	public static boolean isUserInRole(HttpServletRequest req, String rolename)
		throws ActaException
	{
		// Container authentication takes priority. Otherwise the role comes from the admin user
		// named by the session's USER_NAME, compared ignoring case.
		if(req.getRemoteUser() != null)
			return req.isUserInRole(rolename);
		
		String username = (String)req.getSession(false).getAttribute("USER_NAME");
		AwAdministrator administrator = AwAdministrator.getAwAdministrator();
		AwAdminUser user = administrator.getUsers().get(username);
		return rolename.equalsIgnoreCase(user.getRole());
	}
	
	
	/**
	 * Passes no view, so the URL gets no ACTIVE_VIEW or HISTORY.
	 */
	public static String buildURL(String servletname, String querystring, AwContext context, String targetviewclassname)
		throws ActaException
	{
		return buildURL(servletname, querystring, context, null, targetviewclassname);
	}
	/**
	 * Builds a URL to refer to a resource based on a servlet, the querystring, the context to which the servlet should have access to
	 * before the reponse is written, and the target viewer associated
	 *
	 */
	public static String buildURL(String servletname, String querystring, AwContext context, DIView view,
            String targetviewclassname)
		throws ActaException
	{
		// The context must be an AwWebMetaDataContext; the ClassCastException from any other type
		// is raised outside the try and propagates.
		IEnterpriseSession es = ((AwWebMetaDataContext)context).getEnterpriseSession();
		try
		{
			Class target = Class.forName(targetviewclassname);
			// A null result means the session may not view the target class; a reflection failure
			// below also yields null, so callers cannot tell the two apart.
			boolean allowed = DIView.allowViewing( es, target );
			
			if ( allowed )
			{
				if ( view == null )
				{
					if ( querystring == null )
						return servletname;
					else
						return servletname + "?" + querystring;
				}
				else
				{
					// The target class must declare a public static getViewName(AwContext),
					// because it is invoked with a null receiver.
					Method m = target.getMethod("getViewName", new Class[] {AwContext.class});
	
					String viewname = (String)m.invoke(null, new Object[] {context});
	
					if ( querystring == null )
					{
						// Example: servlet?ACTIVE_VIEW=<encoded view name>&HISTORY=...; the query
						// string, when given, goes before ACTIVE_VIEW.
						return servletname + "?" + "ACTIVE_VIEW" + "=" + DIURLEncoder.encode(viewname) + "&" + getHistory(context, view);
					}
					else
					{
						return servletname + "?" + querystring + "&" + "ACTIVE_VIEW" + "=" + DIURLEncoder.encode(viewname) + "&" + getHistory(context, view);
					}
				}
			}
			else
			{
				return null;
			}
		}
		catch(ClassNotFoundException e)
		{
			logBuildURLError(e);
		}
		catch(SecurityException e)
		{
			logBuildURLError(e);
		}
		catch(NoSuchMethodException e)
		{
			logBuildURLError(e);
		}
		catch(IllegalArgumentException e)
		{
			logBuildURLError(e);
		}
		catch(IllegalAccessException e)
		{
			logBuildURLError(e);
		}
		catch(InvocationTargetException e)
		{
			logBuildURLError(e);
		}
		return null;
	}

	private static void logBuildURLError(Exception e)
	{
		// an exception inside getViewName arrives wrapped, with no message of its own
		Throwable cause = (e.getCause() != null) ? e.getCause() : e;
		if (appLogger != null)
			appLogger.log(ActaLogger.FATAL, cause.toString());
		else
			cause.printStackTrace(System.out);
	}

}
