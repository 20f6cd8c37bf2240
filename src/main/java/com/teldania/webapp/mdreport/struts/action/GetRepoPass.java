/*
 * Serves a popup that collects credentials for repositories the user has no right to view, so that
 * a report can be opened. A request with no form action stores the escaped report query in the
 * session. It then lists the requested repository if that repository is unauthorized and no
 * credentials are kept for it yet. The OK action tests each submitted password by opening a
 * connection and keeps the repositories that connect in the session set INMEMORY_REPO; cancel only
 * flags the request. Every path sets the popup labels and forwards to success, and actionDone
 * together with reportURL marks the cases where the window is closed.
 */
package com.teldania.webapp.mdreport.struts.action;

import com.teldania.admin.AwRepositories;
import com.teldania.admin.AwRepository;
import com.teldania.admin.AwRepositoryNotFoundException;
import com.teldania.db.ActaDbManager;
import com.teldania.util.ActaException;
import com.teldania.util.Security;
import com.teldania.webapp.mdreport.helper.Constants;
import com.teldania.webapp.mdreport.struts.form.RepoPassPopupForm;
import com.sap.dataservices.boe.plugin.desktop.dataservices.CeDataServicesRightID;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class GetRepoPass extends BaseAction
{
	
	protected static final Logger logger = Logger.getLogger(Logon.class.getName());
	
	/**
	 * Session key for the repositories whose credentials were accepted in this popup; the set
	 * carries across requests of one session.
	 */
	public static final String INMEMORY_REPO ="INMEMORY_REPO";
	
	/**
	 * Session key for the escaped report query string, stored on the first request and read back
	 * after OK.
	 */
	private static final String REPORT_URL_QUERY = GetRepoPass.class.getName() + ".encrUrlQuery";
	
    private String encrUrlQuery;
    
	
    @Override
    public ActionForward doExecute(ActionMapping mapping,
                       ActionForm form,
                       HttpServletRequest request,
                       HttpServletResponse response)
            throws Exception
    {
    	// These headers keep browsers and proxies from caching the popup, so each opening reflects
    	// the current session state.
    	response.setHeader("Cache-Control","no-cache"); //HTTP 1.1
    	response.setHeader("Pragma","no-cache"); //HTTP 1.0
    	response.setDateHeader ("Expires", 0); //prevents caching at the proxy server
    	
    	RepoPassPopupForm repoPassForm = (RepoPassPopupForm)form;
    	
    	//POPUP FORMS ACTION TYPES:
    	String formAction = new String();
    	if (repoPassForm != null && repoPassForm.getFormAction() != null)
    		formAction = repoPassForm.getFormAction();

        HttpSession session = request.getSession(false);
        
        // Starts empty so the rest of the method still works when getRepositories throws because
        // there are no repositories.
        AwRepositories unauthorized_repos = new AwRepositories();
        try
        {
    		unauthorized_repos = getRepositories(request, response).getUnauthorizedRepo();
        }
        catch (ActaException e)
        {
   	    	//no repository available - finish the action
        	request.setAttribute("actionDone", "true");
        }
        
    	// Credentials accepted earlier in the session; the set is created empty on first use and
    	// written back only after OK.
    	AwRepositories inmemory_repos = (AwRepositories)session.getAttribute(INMEMORY_REPO);
		if (inmemory_repos == null) inmemory_repos = new AwRepositories();
		
		String encrUrlQuery = (String)session.getAttribute(REPORT_URL_QUERY);
        
    	if (formAction.equalsIgnoreCase("cancelbutton")) 
    	{
    		request.setAttribute("cancelDone", "true");
    	}
    	else if (formAction.equals("okbutton"))
        {
        	ArrayList<String> repo_list = new ArrayList<String>();
        	ArrayList<Boolean> invalidPass = new ArrayList<Boolean>();
        	int invalidPassCount = 0;
        	String[] pass_list = repoPassForm.getPasswords();
        	String[] user_list = repoPassForm.getUsernames();
        	// The password, username and repository arrays are matched by position. Entries for
        	// repositories that are not in the unauthorized set are skipped.
        	for (int i=0; i<pass_list.length; i++)
        	{
        		if (pass_list[i].length() > 0)
        		{
        			AwRepository found_repo = null;
        			try
        			{
        				found_repo = unauthorized_repos.getRepository(repoPassForm.getRepositories()[i]);
        			}
        			catch (AwRepositoryNotFoundException e)
        			{
        				continue;
        			}
        			found_repo.setPassword(pass_list[i]);
        			found_repo.setUserName(user_list[i]);
        			
        			try
        			{
	        			// Opening a connection with the submitted credentials is the password
	        			// test; any exception counts the password as invalid.
	        			Connection testConn = ActaDbManager.getConnection(found_repo.getDatabaseType(),
	        					found_repo.getProperties());
	        			try
	        			{
	        				testConn.close();
	        			}
	        			catch (Exception closeEx)
	        			{
	        				// the credentials were accepted; a failure to close does not change that
	        			}
	        			
	        			inmemory_repos.addRepository(found_repo);
        			}
        			catch(Exception e)
        			{
        				invalidPass.add(new Boolean(true));
        				invalidPassCount++;
            			repo_list.add(found_repo.getName());
        			}
        		}
        		else
        		{
        			// A blank password keeps the repository listed with invalidPass false, so the
        			// form asks for it again without marking it wrong.
        			try
        			{
        				unauthorized_repos.getRepository(repoPassForm.getRepositories()[i]);
        			}
        			catch (AwRepositoryNotFoundException e)
        			{
        				continue;
        			}
        			invalidPass.add(new Boolean(false));
        			repo_list.add(repoPassForm.getRepositories()[i]);
        		}
        	}
        	
        	if (repo_list.isEmpty())
        	{
        		//close the window
        		request.setAttribute("reportURL", encrUrlQuery);
        		request.setAttribute("actionDone", "true");
        	}
        	else if (invalidPassCount == 0)
        	{
        		// Only failed connections are counted. For example, one repository accepted and
        		// one left blank gives a non-empty list but zero failures, so the window still
        		// closes.
        		request.setAttribute("reportURL", encrUrlQuery);
        		request.setAttribute("actionDone", "true");
        	}
        	else
        	{
        		//some repositories got invalid passwords
            	logger.info("POPUP REPO PASS: Failed attempt ("+ session.getAttribute("USER_NAME") + ") - " + invalidPassCount + " invalid passwords");
            	// At least one password failed: the error and the parallel invalidPass and repoMap
            	// arrays go back to the form, whose fields are reset.
            	request.setAttribute("errors",resource.getMessage("3014006"));
            	request.setAttribute("invalidPass", invalidPass.toArray());
            	request.setAttribute("repoMap", repo_list.toArray());
            	repoPassForm.reset(mapping, request);
        	}
        	
			session.setAttribute(INMEMORY_REPO, inmemory_repos);
        }
        else if (formAction.length() == 0)
        //initial action type (no form action given)
        {
        	//retrieve URL query
        	//URL of the Normal Behavior report that the user called
        	encrUrlQuery = request.getQueryString();
        	// The query is escaped before it is stored, then decoded to read the REPOS option,
        	// which names the repository the report needs.
        	encrUrlQuery = Security.escape_XSSAttack_ch(encrUrlQuery);
        	session.setAttribute(REPORT_URL_QUERY, encrUrlQuery);
            String urlQuery = Constants.decodeString(encrUrlQuery);
            String repoName = Constants.getOptionValue(urlQuery, "REPOS");
            request.setAttribute("repoName", repoName);

        	ArrayList<String> repolist = new ArrayList<String>();
        	if (!unauthorized_repos.isEmpty())
        	{
            	logger.info("User " + session.getAttribute("USER_NAME") + 
            			" does not have right to view ("+unauthorized_repos.size()+") repositories");
            	request.setAttribute("errors",resource.getMessage("3014005"));
            	
    			// get yields null when that repository is not in the unauthorized set.
    			// getRepository throws when no credentials are kept for it, and only then is it
    			// listed for the popup.
    			AwRepository testRepo = unauthorized_repos.get(repoName);
    			if (testRepo != null)
    			{
    				try
    				{
    					testRepo = inmemory_repos.getRepository(repoName);
    				}
    				catch (AwRepositoryNotFoundException e)
    				{
    					repolist.add(repoName);
    				}
    			}
        	}
        	
        	if (repolist.isEmpty())
    		{
        		//close the window
        		request.setAttribute("reportURL", encrUrlQuery);
        		request.setAttribute("actionDone", "true");
    		}
        	else
        		//open the window to ask for credentials
        		request.setAttribute("repoMap", repolist.toArray());
        	
        }
        else
        {
        	//unknown form action
        	request.setAttribute("errors", "Invalid form action.");
    		request.setAttribute("actionDone", "true");
        }

        
        request.setAttribute("labelButtonOk", resource.getMessage("3013257")); 
        request.setAttribute("labelButtonCancel", resource.getMessage("3012446"));
        request.setAttribute("pageTitle", resource.getMessage("30160021"));

        request.setAttribute("username", session.getAttribute("USER_NAME"));
        

        
        return mapping.findForward("success");
    }


	@Override
	protected int getRightId() {
		// NOTENFORCED lets execute run this action without checking any right, including when
		// there is no session.
		return CeDataServicesRightID.NOTENFORCED;
	}

}
