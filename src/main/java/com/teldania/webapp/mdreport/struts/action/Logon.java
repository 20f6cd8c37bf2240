/*
 * Struts action that logs a user on to an enterprise CMS session, forces a password change when
 * one is due, and logs off. doExecute picks the path. A logoff request goes through processLogoff
 * to showLogon. A valid session already stored under "DS_BOE_ENTERPRISE_SESSION" goes straight to
 * processLogon. Otherwise doExecute tries a logon token, then Vintela, then SiteMinder/SSO with a
 * trusted-auth fallback, then the submitted form, and finally shows the logon page. processLogon
 * rebuilds the HTTP session, stores the session, CSRF token and connection details, picks a
 * repository and sets cookies and module flags. The "FORCE_CP" session attribute makes the next
 * pass through processLogon run processChangePassword, which logs off and calls doExecute again.
 */
package com.teldania.webapp.mdreport.struts.action;

import com.teldania.admin.AwAdminCMSConnection;
import com.teldania.admin.AwAdminUser;
import com.teldania.admin.DSRepositories;
import com.teldania.admin.DSRepository;
import com.teldania.util.ActaException;
import com.teldania.util.CSRFToken;
import com.teldania.util.Security;
import com.teldania.util.boe.CMSHelper;
import com.teldania.util.boe.CMSManager;
import com.teldania.webapp.admin.util.CookieHelper;
import com.teldania.webapp.mdreport.AwWebMetaDataContext;
import com.teldania.webapp.mdreport.helper.Constants;
import com.teldania.webapp.mdreport.reportframework.JCActaApplication;
import com.teldania.webapp.mdreport.struts.form.LogonForm;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.sap.dataservices.boe.plugin.desktop.dataservices.CeDataServicesRightID;
import com.sap.dataservices.boe.plugin.desktop.dataservices.IDataServices;
import com.sap.dataservices.pjs.service.AdminServiceHelper;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Processes logging on
 */
public class Logon extends BaseAction {

    /**
     * Used both as the cookie name and as the session attribute key for the selected repository,
     * so the choice survives a session reset.
     */
    public static final String CURRENTREPONAME = "CURRENTREPONAME";
    protected final static Logger logger = Logger
            .getLogger(Logon.class.getName());

    /**
     * Request parameter names. In this class, skipSSO reads PARAM_EXPLICIT_LOGOFF and
     * PARAM_SSO_ENABLED.
     */
    public static final String PARAM_USE_SESSION_COOKIE = "sessionCookie";
    public static final String PARAM_CMS_DEFAULT = "cms";
    public static final String PARAM_AUTHENTICATION_DEFAULT = "authType";
    public static final String PARAM_SSO_ENABLED = "sso";
    public static final String PARAM_SITEMINDER_AUTHENTICATION = "smAuth";
    public static final String PARAM_SITEMINDER_ENABLED = "sm";
    public static final String PARAM_PERSISTENT_COOKIES = "persistCookies";
    public static final String PARAM_LOGON_TOKEN_ENABLED = "useLogonToken";
    public static final String PARAM_CONTEXT_PATH = "contextPath";
    public static final String PARAM_FAILED_OBJNAME = "failedObjName";
    public static final String PARAM_FAILED_OBJREASON = "failedObjReason";
    public static final String PARAM_CMS_DISABLED = "cmsDisabled";
    public static final String PARAM_ERROR_MESSAGE = "message";
    public static final String PARAM_COMMAND = "command";
    public static final String PARAM_EXPLICIT_LOGOFF = "explicitLogoff";
    public static final String PARAM_ISEXTERNAL_LOGOFF = "isExternalLogoff";
    public static final String PARAM_OPENDOCUMENT_TARGET = "opendocTarget";

    protected static final String CLUSTERS_RESOURCEBUNDLE_NAME = "clusters";
    protected static final String CLUSTERS_PARAMETER_KEY = "cms.clusters";

    /**
     * Processes the requested URL to logon and renders the results as HTML.
     */
    @Override
    public ActionForward doExecute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        // The mapping must supply a LogonForm; any other form type fails this cast with
        // ClassCastException.
        LogonForm logonForm = (LogonForm) form;
        IEnterpriseSession es = null;

        // If Explicit Logoff then return to logon page
        request.setAttribute("pageTitle", resource.getMessage("3016002"));

        // Logoff is requested by a LOGOUT parameter with any non-blank value, or by explicitLogoff
        // equal to "true" in any case. For example, LOGOUT="  " trims to empty and does not log
        // off.
        String logout = request.getParameter("LOGOUT");
         String ssoVal = request.getParameter("explicitLogoff");
        if ((logout != null && logout.trim().length() > 0)
                || ((ssoVal != null && "true".equalsIgnoreCase(ssoVal)))) {
            // The flag stays on the form, and while it is set the Vintela and SSO attempts below
            // are skipped, so a user who just logged off is not silently logged back on.
            logonForm.setExplicitLogOff(true);
            return processLogoff(mapping, logonForm, request, response);
        }

        // processLogon stores the enterprise session here. It is null on a first visit, and
        // validateSession decides whether it can be reused.
        es = (IEnterpriseSession)(request.getSession().getAttribute("DS_BOE_ENTERPRISE_SESSION"));
        if (!CMSManager.validateSession(es, request)) {

            // Logon Token? then Logon using that token
            String vintelaEnabled = null, easEnabled = null;
            boolean bVintelaEnabled = false, bEasEnabled = false;
            // Init parameters count as enabled only when equal to "true" ignoring case. A missing
            // parameter means disabled.
            boolean isTokenEnabled = "true".equalsIgnoreCase(LogonUtils
                    .getInitParameter(request, "logontoken.enabled"));

            if (isTokenEnabled) {
                // Token logon is tried even after an explicit logoff, because only the Vintela and
                // SSO block below checks that flag.
                es = LogonUtils.logonWithToken(request);

                if (CMSManager.validateSession(es, request)) {
                    return processLogon(mapping, logonForm, request, response,
                            es);
                }
            }
            // if not logged in using Token, find another methodology
            if (!logonForm.getExplicitLogOff()) {
                vintelaEnabled = LogonUtils.getInitParameter(request,
                        "vintela.enabled");
                bVintelaEnabled = "true".equalsIgnoreCase(vintelaEnabled);

                easEnabled = LogonUtils.getInitParameter(request,
                        "siteminder.enabled");
                bEasEnabled = "true".equalsIgnoreCase(easEnabled);

                String ssoEnabled = LogonUtils.getInitParameter(request,
                        "sso.enabled");
                boolean bSsoEnabled = "true".equalsIgnoreCase(ssoEnabled);

                // Vintela
                if (bVintelaEnabled) {
                    try {
                        // When Vintela returns an invalid session without throwing, control falls
                        // through to form logon below.
                        es = LogonUtils.logonVintela(request, response);
                        if (CMSManager.validateSession(es, request))
                            return processLogon(mapping, logonForm, request,
                                    response, es);
                    } catch (Exception ex) {
                        // A Vintela failure shows the logon page at once, skipping form logon. The
                        // explicit-logoff flag is set so Vintela is not retried from this form.
                        logonForm.setExplicitLogOff(true);
                        return showLogon(mapping, logonForm, request, response);
                    }
                }
                // SiteMinder or SSO
                else if (bEasEnabled || bSsoEnabled) {
                    es = LogonUtils.singleSignOn(logonForm, request, response);
                    if (CMSManager.validateSession(es, request)) {
                        return processLogon(mapping, logonForm, request,
                                response, es);
                    } else {
                        // When single sign-on yields no valid session, trusted authentication is
                        // tried next. The init parameter tells LogonUtils how to retrieve the
                        // user.
                        String retrieveUser = LogonUtils.getInitParameter(
                                request, "trusted.auth.user.retrieval");
                        es = LogonUtils.logonTrustedAuth(request, retrieveUser);
                        if (CMSManager.validateSession(es, request)) {
                            return processLogon(mapping, logonForm, request,
                                    response, es);
                        }
                    }
                }
            }

            String formAction = logonForm.getFormAction();
            // A null form action means no form was submitted (for example on a first visit), so
            // the logon page is shown without an attempt.
            if (formAction != null) {
                es = LogonUtils.logon(request, logonForm);
                if (CMSManager.validateSession(es, request)) {
                    return processLogon(mapping, logonForm, request, response,
                            es);
                }
            }

            return showLogon(mapping, logonForm, request, response);
        } else {
            // A reused session still goes through processLogon, which resets the HTTP session and
            // recomputes repository and right flags.
            return processLogon(mapping, logonForm, request, response, es);
        }
    }

    /**
     * Renders the login page.
     * 
     * @param mapping
     *            The ActionMapping used to select this instance
     * @param form
     *            The ActionForm bean for this request (if any)
     * @param request
     *            The HTTP request we are processing
     * @param response
     *            The HTTP response we are processing
     * @return ActionForward
     */
    private ActionForward showLogon(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        // Render the login page
        String userLabel = resource.getMessage("3012268");
        // Each label is looked up in the resource bundle by message id and exposed as a request
        // attribute for the logon view.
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
        // A LinkedHashMap keeps insertion order, so the authentication list shows Enterprise,
        // LDAP, Windows AD, SAP in that order. The keys are the values submitted as the
        // authentication type.
        HashMap<String, String> authOptions = new LinkedHashMap<String, String>();
        authOptions.put("secEnterprise",
                "Enterprise");
        authOptions.put("secLDAP", "LDAP");
        authOptions.put("secWinAD", "Windows AD");
        authOptions.put("secSAPR3", "SAP");

        request.setAttribute("authOptions", authOptions);
        // Fields saved by saveLogonInfoInCookies are loaded back into the form to prefill the
        // page.
        LogonForm logonForm = (LogonForm) form;

        // Load login from cookies
        LogonUtils.loadLogonInfoFromCookies(logonForm, request);

        // The "fail" forward is the logon page itself, used both for first display and after a
        // failed attempt.
        return (mapping.findForward("fail"));
    }

    /**
     * Processes logging on.
     * 
     * @param mapping
     *            The ActionMapping used to select this instance
     * @param form
     *            The ActionForm bean for this request (if any)
     * @param request
     *            The HTTP request we are processing
     * @param response
     *            The HTTP response we are processing
     * @param es
     *            the enterprise session of the logged on user
     * @return ActionForward
     */
    private ActionForward processLogon(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response,
            IEnterpriseSession es) throws Exception {

        LogonForm logonForm = (LogonForm) form;
        HttpSession session = request.getSession();

        String errors = null;
        // The user name comes from the form with escape sequences reversed. It is written into the
        // user-name cookie further down.
        String userName = logonForm.getUserName();
        userName = Security.convert_back_escape_ch(userName);

        // Check if the current state is for force change password
        String forceCp = (String) session.getAttribute("FORCE_CP");
        // While a forced password change is pending, the incoming request is the change-password
        // form, so it is handled instead of a new logon.
        if (forceCp != null) {
            return processChangePassword(mapping, logonForm, request, response);
        }

        // Invalidate the current session and re-create it
        session.invalidate();
        session = request.getSession(true);

        // Check for 'force change password'
        if (es.getUserInfo().getPasswordExpiry() <= 0) {
            session.setAttribute("FORCE_CP", "true");
            session.setAttribute("DS_BOE_ENTERPRISE_SESSION", es);
            session.setAttribute("X-CSRF-TOKEN", CSRFToken.generateToken());
            return showChangePassword(mapping, logonForm, request, response);
        }

        AwWebMetaDataContext context = new AwWebMetaDataContext(request,
                response);
        // The repository remembered from an earlier visit. It is validated against the live list
        // further down.
        String repoName = LogonUtils.getCookie(request, CURRENTREPONAME);

        // auto document expand option
        String autoExpandOption = LogonUtils.getCookie(request,
                "CURRENT_AUTODOC_EXPAND");
        // The auto-document expand mode comes from its cookie. When the cookie is missing or empty
        // it defaults to "Whole", which is written to both the session and a new cookie.
        if (autoExpandOption != null && autoExpandOption.length() > 0) {
            session.setAttribute("CURRENT_AUTODOC_EXPAND", autoExpandOption);
        } else {
            session.setAttribute("CURRENT_AUTODOC_EXPAND", "Whole");
            LogonUtils.addCookie(request, response, "CURRENT_AUTODOC_EXPAND",
                    "Whole");
        }

        logonForm.setExplicitLogOff(false);
        // create a new user object
        AwAdminUser dsUser = new AwAdminUser();

        IDataServices dsApp = CMSHelper.getDSApplication(es);
        // Without a Data Services application object the user has no access. The enterprise
        // session is logged off and never stored, and the "noaccess" view is shown.
        if (dsApp == null) {
            errors = "Login Failed: no access";
            logger.severe(errors);
            es.logoff();
            request.setAttribute("errors", errors);
            return mapping.findForward("noaccess");
        }

        session.setAttribute("DS_BOE_ENTERPRISE_SESSION", es);
        session.setAttribute("X-CSRF-TOKEN", CSRFToken.generateToken());
        AwAdminCMSConnection cms = new AwAdminCMSConnection();
        cms.setCMSAuth(es.getUserInfo().getAuthenMethod());
        // The password is stored only when the form carried one. Token and SSO logons may arrive
        // without it.
        if (logonForm.getPassword() != null) {
            String passWd = logonForm.getPassword();
            passWd = Security.convert_back_escape_ch(passWd);
            cms.setCMSPassword(passWd);
        }
        cms.setCMSUser(es.getUserInfo().getUserName());
        cms.setCMSServer(es.getCMSName());
        session.setAttribute("CMS_CONNECTION_SESSION", cms);
        session.setAttribute("USER_NAME", es.getUserInfo()
                .getUserName());
        session.setAttribute("USER", dsUser);
        // User has logged on
        session.setAttribute("LOGGED_IN", "true");

        // Save user info in cookies according to init parameters
        boolean persistCookie = "true".equalsIgnoreCase(LogonUtils
                .getInitParameter(request, "persistentcookies.enabled"));
        // Whether these cookies persist beyond the browser session depends on the
        // persistentcookies.enabled init parameter.
        LogonUtils.saveLogonInfoInCookies(logonForm,
                request, response, persistCookie);

        // Create a cookie to facilitate logon using the token
        boolean isTokenEnabled = "true".equalsIgnoreCase(LogonUtils
                .getInitParameter(request, "logontoken.enabled"));

        if (isTokenEnabled) {
            // The token cookie is written only when token logon is enabled, matching the check at
            // the start of doExecute.
            LogonUtils.saveLogonTokenCookie(es, request, response);

        }

        JCActaApplication.getApplication(
                (Constants.getServerPath(session.getServletContext(), "/")),
                String.valueOf(request.getServerPort()), context);

        // get the repositories
        DSRepositories repos = new DSRepositories();
        boolean gotValidConnection = false;
        repos = AdminServiceHelper.getRepositoryList(es,
                AdminServiceHelper.REPO_TYPE.all);

        // The cookie's repository counts only if it exists and is not a profiling repository.
        // Otherwise the thrown ActaException is caught and marks the connection as invalid.
        try {
            DSRepository repo = repos.getRepository(repoName);
            if (repo == null || repo.isProfiling()) {
                throw new ActaException(context.getMessageWithId("3012031"));
            }
            gotValidConnection = true;
        } catch (ActaException e) {
            // keep track that we are not able to connect to repo from cookie
            gotValidConnection = false;
        }

        if (!gotValidConnection) {
            // Fallback: the first non-profiling repository in the collection's iteration order is
            // taken. For example, if the cookie names A, A is a profiling repository and B is the
            // next entry, B is chosen.
            for (DSRepository repo : repos.values()) {
                if (repo.isProfiling()) {
                    continue; // Profiling repos are not displayed
                }
                // we assume now the first valid repository by default
                repoName = repo.getName();
                gotValidConnection = true;
                break;
            }
        }
        // There are three outcomes. If repositories exist but all are profiling, message 3012029
        // is shown. If there are no repositories, message 3012028 is shown. Otherwise the chosen
        // name is saved to the cookie and the session. Both error cases set noRepo for the view.
        if (!gotValidConnection && repos.size() != 0) {
            errors = context.getMessage("3012029");
            request.setAttribute("noRepo", "true");
        } else if (repos.size() == 0) {
            errors = context.getMessage("3012028");
            request.setAttribute("noRepo", "true");
        } else {
            // Add the current repository to cookie
            LogonUtils.addCookie(request, response, CURRENTREPONAME, repoName);
            session.setAttribute(CURRENTREPONAME, repoName);
        }

        // Set a cookie holding the user name
        String userNameParam = LogonUtils.getInitParameter(request,
                "trusted.auth.user.param");

        // The cookie name comes from the trusted.auth.user.param init parameter. It is HttpOnly,
        // scoped to "/", and marked secure only when the request itself is secure.
        CookieHelper.addHttpOnlyCookie(response, userNameParam, userName, "/",
                0, request.isSecure());

        if (errors != null) {
            request.setAttribute("errors", errors);
        }

        String rptUrl = request.getParameter("urlQuery");
        if (rptUrl != null && rptUrl.trim().length() > 0) {
            String redirectUrl = Security.convert_back_escape_ch(rptUrl);
            // The urlQuery target is followed only when isLocalRedirect accepts it. This path
            // returns before the module right flags below are set.
            if (redirectUrl != null && isLocalRedirect(redirectUrl, request)) {
                response.sendRedirect(redirectUrl);
                return mapping.findForward("JobStatisticsTableForm");
            }
        }

        if (session != null) {
            // Each missing module right sets a matching "no..." request attribute that the view
            // uses to hide that module.
            if (!CMSHelper.checkDSAppRight(es, CeDataServicesRightID.VIEWMODULEADMIN))
                request.setAttribute("noAdmin", "true");
            if (!CMSHelper.checkDSAppRight(es, CeDataServicesRightID.VIEWMODULEILA))
                request.setAttribute("noILA", "true");
            if (!CMSHelper.checkDSAppRight(es, CeDataServicesRightID.VIEWMODULEDOC))
                request.setAttribute("noDoc", "true");
            if (!CMSHelper.checkDSAppRight(es, CeDataServicesRightID.VIEWMODULEOP))
                request.setAttribute("noOP", "true");
            if (!CMSHelper.checkDSAppRight(es, CeDataServicesRightID.VIEWMODULEVD))
                request.setAttribute("noVD", "true");
            if (!CMSHelper.checkDSAppRight(es, CeDataServicesRightID.VIEWMODULEDQ))
                request.setAttribute("noDQ", "true");
        }

        // The "success" view is reached whether or not a repository was found. In that case
        // "errors" and "noRepo" tell the view what went wrong.
        return (mapping.findForward("success"));
    }

    /**
     * Helper method to show the change password form.
     * 
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     */
    private ActionForward showChangePassword(ActionMapping mapping,
            ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        // Shows the forced-change-password form with its labels and page title taken from the
        // resource bundle.
        LogonForm logonForm = (LogonForm) form;

        request.setAttribute("newPassword",
                resource.getMessage("3017380"));
        request.setAttribute("oldPassword",
                resource.getMessage("3017381"));
        request.setAttribute("cfmPassword",
                resource.getMessage("3017382"));
        request.setAttribute("changePassword",
                resource.getMessage("3017383"));
        request.setAttribute("logonButton",
                resource.getMessage("3017384"));
        request.setAttribute("pageTitle", resource.getMessage("3016002"));
        request.setAttribute("logonTo",
                resource.getMessage("3017377"));
        request.setAttribute("aboutLabel",
                resource.getMessage("3012619"));

        // All three password fields are blanked so no entered value is rendered back into the
        // form.
        logonForm.setPassword("");
        logonForm.setOldPassword("");
        logonForm.setCfmPassword("");

        return (mapping.findForward("forcecp"));
    }

    private ActionForward processChangePassword(ActionMapping mapping,
            ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        // Runs when processLogon finds "FORCE_CP" in the session. It uses the enterprise session
        // that processLogon stored alongside that flag.
        LogonForm logonForm = (LogonForm) form;
        HttpSession session = request.getSession();

        try {
            // Each password field has its escape sequences reversed before it is compared or
            // passed on.
            String newPassword = logonForm.getPassword();
            newPassword = Security.convert_back_escape_ch(newPassword);
            String cfmPassword = logonForm.getCfmPassword();
            cfmPassword = Security.convert_back_escape_ch(cfmPassword);
            String oldPassword = logonForm.getOldPassword();
            oldPassword = Security.convert_back_escape_ch(oldPassword);

            IEnterpriseSession es = (IEnterpriseSession) session
                    .getAttribute("DS_BOE_ENTERPRISE_SESSION");

            // Check if new password is the same as confirmed password
            if (newPassword != null && newPassword.equals(cfmPassword)) {
                // Let SDK handle the checking and grab the errors if any
                es.getUserInfo().setPassword(oldPassword, newPassword);

                // Reset the session to initial status
                es.logoff();
                session.removeAttribute("DS_BOE_ENTERPRISE_SESSION");
                session.removeAttribute("FORCE_CP");

                // Log on after PW changed
                return doExecute(mapping, logonForm, request, response);

            } else {
                // Create the errors and display in the same page

                request.setAttribute("errors", resource.getMessage("3017385"));
                // Stay in the same view
                return showChangePassword(mapping, logonForm, request, response);
            }

        } catch (Exception ex) {
            // The exception message, such as a rule violation from the SDK, is shown on the same
            // change-password view.
            logger.severe(ex.getLocalizedMessage());
            String errors = ex.getMessage();
            request.setAttribute("errors", errors);

            // Stay in the same view
            return showChangePassword(mapping, logonForm, request, response);

        }
    }

    /**
     * Processes logging off.
     * 
     * @param mapping
     *            The ActionMapping used to select this instance
     * @param form
     *            The ActionForm bean for this request (if any)
     * @param request
     *            The HTTP request we are processing
     * @param response
     *            The HTTP response we are processing
     * @return ActionForward
     */
    private ActionForward processLogoff(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        // Clears the logon state, cookies and enterprise session, then shows the logon page.
        HttpSession session = request.getSession();

        // Clear login from session
        session.setAttribute("USER_NAME", null);
        session.setAttribute("LOGGED_IN", null);

        // Clear login from cookies
        LogonUtils.clearCookies(request, response);

        // Log off the enterprise session
        IEnterpriseSession es = (IEnterpriseSession) session
                .getAttribute("DS_BOE_ENTERPRISE_SESSION");
        // The enterprise session is logged off on the CMS before its attribute is removed, so the
        // server-side session ends as well as the web session.
        if (es != null) {
            es.logoff();
            es = null;
        }
        session.removeAttribute("DS_BOE_ENTERPRISE_SESSION");
        session.removeAttribute("INMEMORY_REPO");

        // After invalidation, showLogon still works because it writes only request attributes and
        // the form.
        session.invalidate();
        return showLogon(mapping, form, request, response);
    }

    /**
     * Compute a boolean that indicates whether the processing of this request
     * should be bypassed, avoiding any automatic attempt to process SSO while
     * explicit Log Out operation is being performed
     * 
     * @param request
     *            The HTTP request we are processing
     * @return true if the processing of this request should be bypassed.
     */
    protected boolean skipSSO(HttpServletRequest request) {
        // Returns true when explicitLogoff is "true" or sso is "false", both ignoring case.
        // Missing parameters give false, and for example sso=FALSE gives true.
        return ("true".equalsIgnoreCase(request
                .getParameter(PARAM_EXPLICIT_LOGOFF)) || "false"
                .equalsIgnoreCase(request.getParameter(PARAM_SSO_ENABLED)));
    }

    /**
     * Tells whether the given URL points into this server, either as a
     * relative reference or as an absolute http(s) URL for this host.
     */
    private static boolean isLocalRedirect(String url,
            HttpServletRequest request) {
        // Backslashes are turned into slashes first, so a target like "\\host\path" becomes
        // "//host/path" and is rejected by the scheme-relative check below.
        String target = url.trim().replace('\\', '/');
        for (int i = 0; i < target.length(); i++) {
            // Any control character, such as CR or LF, rejects the target.
            if (Character.isISOControl(target.charAt(i))) {
                return false;
            }
        }
        // A target starting with "//" is scheme-relative and would leave this server, so it is
        // refused.
        if (target.startsWith("//")) {
            return false;
        }
        // A target without a leading "scheme:" prefix, such as "/app/jobs?id=1" or "reports/x", is
        // treated as relative and accepted.
        if (!target.matches("^[A-Za-z][A-Za-z0-9+.-]*:.*")) {
            return true;
        }
        try {
            URL u = new URL(target);
            String protocol = u.getProtocol();
            return ("http".equalsIgnoreCase(protocol) || "https"
                    .equalsIgnoreCase(protocol))
                    && request.getServerName().equalsIgnoreCase(u.getHost());
        } catch (MalformedURLException e) {
            // Schemes that java.net.URL cannot parse, such as "javascript:", end up here and are
            // rejected.
            return false;
        }
    }

    @Override
    protected int getRightId() {
        // anybody can log in
        return CeDataServicesRightID.NOTENFORCED;
    }
}
