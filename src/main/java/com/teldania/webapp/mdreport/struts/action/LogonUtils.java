package com.teldania.webapp.mdreport.struts.action;

import com.teldania.util.DIURLEncoder;
import com.teldania.util.Security;
import com.teldania.util.boe.CMSManager;
import com.teldania.webapp.admin.util.CookieHelper;
import com.teldania.webapp.mdreport.struts.form.LogonForm;
import com.businessobjects.sdk.credential.ISSOCredMgr;
import com.businessobjects.sdk.credential.VintelaCredMgrFactory;
import com.businessobjects.webutil.ApplicationUtils;
import com.businessobjects.webutil.Encoder;
import com.businessobjects.webutil.shared.SiebelParamManager;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.CrystalEnterprise;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.framework.ISessionMgr;
import com.crystaldecisions.sdk.occa.security.IEnterpriseLogonInformation;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.Principal;
import java.security.cert.X509Certificate;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionMapping;
import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSManager;

/**
 * Provides common utility methods used by Logon related actions. Also, provides 
 * helper methods used for single sign-on, both integrated windows and trusted 
 * authentication.
 */
public class LogonUtils  {
	
	private LogonUtils() {
		
	}

	protected static final Logger logger = Logger.getLogger(LogonUtils.class.getName());
	
	protected static final int TOKEN_VALID_MINUTES = 480;
	protected static final int LOGON_INFO_EXPIRY = 31536000; // 1 year in sec.

	//Cookies for SSO util
    protected static final String COOKIE_USER = "PLATFORMSVC_COOKIE_USR";
    protected static final String COOKIE_CMS = "PLATFORMSVC_COOKIE_CMS";
    protected static final String COOKIE_AUTHTYPE = "PLATFORMSVC_COOKIE_AUTH";
    protected static final String COOKIE_TOKEN = "PLATFORMSVC_COOKIE_TOKEN";
    protected static final String COOKIE_SAPID = "CE_SAPSys";
    protected static final String COOKIE_SAPCLIENT = "CE_SAPCnt";
	protected static final String COOKIE_VINTELA_SSO = "VINTELASSO";
    protected static final String COOKIE_DFLT_PATH = "/";

	protected static final String EXT_LOGON_SESSION = "extLogonSession";
	
    protected static final String TRUSTED_AUTHENTICATION_IIS = "REMOTE_USER";
    protected static final String TRUSTED_AUTHENTICATION_HEADER = "HTTP_HEADER";
    protected static final String TRUSTED_AUTHENTICATION_PARAMETER = "QUERY_STRING";
    protected static final String TRUSTED_AUTHENTICATION_COOKIE = "COOKIE";
    protected static final String TRUSTED_AUTHENTICATION_SESSION = "WEB_SESSION";
    protected static final String TRUSTED_AUTHENTICATION_USER_PRINCIPAL = "USER_PRINCIPAL";
	protected static final String TRUSTED_AUTHENTICATION_VINTELA = "VINTELA";


    protected static final String COOKIE_SMSESSION = "SMSESSION";

    private static final String COOKIE_PREFIX = "DS";

    public static final String SAP_AUTH_TYPE = "secSAPR3";
    protected static final String SAP_LOGICALSYSTEM_SEPARATOR = "~";
    protected static final String SAP_USER_SEPARATOR = "/";
    
    public static final String PS8_AUTH_TYPE="secPS8";
    public static final String PSE_AUTH_TYPE="secpsenterprise";
    public static final String JDE_AUTH_TYPE="secPSE1";
    public static final String EBS_AUTH_TYPE="secOraApps";
    public static final String SIEBEL_AUTH_TYPE="secSiebel7";
    
    public static final String SECONDARYCREDENTIAL_USER="User";
    public static final String SECONDARYCREDENTIAL_PASSWORD="Password";
    
    public static final String SAPPASSWORD="SAPPASSWORD_";
    
    public static final String SAPTICKET = "MYSAPSSO2";
    public static final String SAPLOGICALSYSTEM = "SAPLOGICALSYSTEM";
    public static final String SAPTICKETCACHE = "MYSAPSSO2CACHE";
    public static final String COOKIE_LANG = "CE_LastLanguage";
    
    public static final String SESSION_OBJECT_SAPPARAM = "sapParamUtility";
    public static final String SESSION_SELECTEDLOGSYS = "selectedSAPLogSys";

    //Following parameters can come from SAP System Portal
    public static final String BW_ID = "bw_id";
    public static final String STYPE = "sType";
    public static final String SAP_SYS_ID = "sap_sysid";
    public static final String SAP_CLIENT_ID = "sap_client";
    public static final String LANGUAGE = "language";
    public static final String RRI_KEY = "RRI";
    public static final String VIEW_TYPE = "ViewType";
    public static final String RRI_SUFFIX = "rrisuffix";
    public static final String CMS_NAME = "cmsname";

    //Long separator used to build SAP logical system names such as "300CLNT100".
    public static final String SAP_LOGICALSYSTEM_LONG_SEPARATOR = "CLNT"; 

    protected static String DEFAULT_CMS;
    static {
        try {
            DEFAULT_CMS = InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            DEFAULT_CMS = "";
        }
    }
    
    /**
	 * Name of the resource bundle containing property names and values related
	 * to BusinessObjects cluster support.
	 */
	private static final String CLUSTERS_RESOURCEBUNDLE_NAME = "clusters";

	/**
	 * Name of the property containing the Enterprise cluster information in the
	 * resource bundle.
	 */
	private static final String CLUSTERS_PARAMETER_KEY = "cms.clusters";

    private static String extractDNToken(String subject,String key) {
    	String result = "";
    	String []tags = subject.split(",");
    	boolean done=false;
    	for (int i=0;i<tags.length && !done;i++) {
	    	String []pair= tags[i].trim().split("=");
	    	if (pair.length>1 && key.equals(pair[0])){
	    		result = pair[1];
	    		done=true;
	    	}
    	}
    	return result;
    }
    public static String getX509CommonName(HttpServletRequest request) {
    	X509Certificate[] certs = (X509Certificate[])request.getAttribute("javax.servlet.request.X509Certificate");
    	String trustedUsername = "";
	    if (certs!=null) {
	    	Principal subject = certs[0].getSubjectDN();
	    	trustedUsername = extractDNToken(subject.getName(), "CN");
	    }
	    return trustedUsername;
    }

    public static IEnterpriseSession trustedLogon(HttpServletRequest request, String principal, String cms) throws SDKException {
    	ISessionMgr mgr = CrystalEnterprise.getSessionMgr();
		IEnterpriseLogonInformation logonInfo = CMSManager.createEnterpriseLogonInformation(request, mgr);
		return ApplicationUtils.logonTrustedAuth(request, principal, cms, CLUSTERS_RESOURCEBUNDLE_NAME, CLUSTERS_PARAMETER_KEY, logonInfo);
    }

    /**
     * Performs a logon to the SDK with the specified credentials and connection
     * information. Returns an IEnterpriseSession object that represents an 
     * authenticated connection to the BusinessObjects server.
     *
     * @param request    	HttpServletRequest object, needed to obtain locale
     * @param username 		Name of the user to logon against the server
     * @param password 		Password of the user logging on to the server (if 
     *                 		applicable)
     * @param cms      		Name of the Central Management Server (CMS) to which 
     *                 		the connection will be made
     * @param authType 		Type of authentication used when making the 
     *                 		connection
     *
     * @return IEnterpriseSession An un-authenticated or authenticated Enterprise 
     *                            Session object.
     *
     * @throws SDKException
     */
    private static IEnterpriseSession logon(HttpServletRequest request, String username, String password, String cms, String authType) throws SDKException {
    	// Create the session manager
		Locale cur_locale = request.getLocale(); 
        ISessionMgr sessionMgr = CrystalEnterprise.getSessionMgr();
        cur_locale = sessionMgr.getLanguageMgr().getEffectiveInstalledLocale(cur_locale);
        IEnterpriseLogonInformation logonInfo = ApplicationUtils.createEnterpriseLogonInformation(request,sessionMgr);
    	IEnterpriseSession es = ApplicationUtils.logon(request,username, password, cms,
    			CLUSTERS_RESOURCEBUNDLE_NAME, CLUSTERS_PARAMETER_KEY,
    			authType, logonInfo);
    	es.setLocale(cur_locale);
        return es;
    }
    
    /**
     * Performs an SAP single sign-on using the MYSAPSSO2 ticket cookie. The SAP
     * system and client are taken from the request parameters, the backUrl
     * parameter or the query string, and the CMS name from the cmsname
     * parameter or the backUrl parameter.
     *
     * @return IEnterpriseSession Successfully authenticated 
     *                            IEnterpriseSession object, or null if 
     *                            no SAP ticket is present.
     */
    protected static IEnterpriseSession singleSignOnSAP(HttpServletRequest request, LogonForm logonForm, String smCms) throws SDKException {
        String mlt = Encoder.decodeCookie(CookieHelper.getCookieValue(request,  SAPTICKET));
        if (mlt!=null && mlt.length() > 0) {
        	String sysId = request.getParameter(SAP_SYS_ID);
        	String clientId = request.getParameter(SAP_CLIENT_ID);
        	String backUrl = request.getParameter("backUrl");
        	if(backUrl != null && (sysId == null || "".equals(sysId) || clientId == null || "".equals(clientId))) {
        		final String paramSysId = SAP_SYS_ID+"=";
            	if (backUrl.indexOf(paramSysId) >= 0) {
            		sysId = backUrl.substring(backUrl.indexOf(paramSysId) + paramSysId.length()).trim();
            		if(sysId != null && sysId.length() >= 3) sysId = sysId.substring(0, 3);
            		else sysId = null;
            	}
            	final String paramClientId = SAP_CLIENT_ID+"=";
            	if (backUrl.indexOf(paramClientId) >= 0) {
            		clientId = backUrl.substring(backUrl.indexOf(paramClientId) + paramClientId.length()).trim();
            		if(clientId != null && clientId.length() >= 3) clientId = clientId.substring(0, 3);
            		else clientId = null;
            	}
        	}
            
            if(request.getQueryString() != null && sysId == null) {
                StringTokenizer strTokenizer = new StringTokenizer(request.getQueryString(), "&");
                while(strTokenizer.hasMoreTokens()) {
                    String tokenPair = strTokenizer.nextToken();
                    if (tokenPair.startsWith(SAP_SYS_ID)) {
                        if (tokenPair.indexOf('=') != -1) {
                            sysId = tokenPair.substring(tokenPair.indexOf('=')+1, tokenPair.length());
                        }
                    } else if (tokenPair.startsWith(SAP_CLIENT_ID)) {
                        if (tokenPair.indexOf('=') != -1) {
                            clientId = tokenPair.substring(tokenPair.indexOf('=')+1, tokenPair.length());
                        }
                    }
                }
            }
            String logicalSystem = "";
            if (sysId != null && sysId.length() == 3
                && clientId != null && clientId.length() == 3) {
                logicalSystem = sysId+SAP_LOGICALSYSTEM_LONG_SEPARATOR+clientId;
            }

            IEnterpriseSession session = null;
            
            String CMSName = request.getParameter(CMS_NAME);
    		if(CMSName == null || "".equals(CMSName)){
    			final String sapCmsName = CMS_NAME+"=";
    			if (backUrl != null && backUrl.indexOf(sapCmsName) >= 0) {
    				CMSName = backUrl.substring(backUrl.indexOf(sapCmsName) + sapCmsName.length());
    				if (CMSName!=null) {
    					if (CMSName.indexOf('&')>0) {
    						CMSName = CMSName.substring(0,CMSName.indexOf('&'));
    					}
    				}
    			}
    		}
    		if(CMSName != null && !"".equals(CMSName)) session = logon(request, mlt, logicalSystem, CMSName, SAP_AUTH_TYPE);					
    	
            if (session == null) {
            	session = logon(request, mlt, logicalSystem, smCms, SAP_AUTH_TYPE);
            }
            
            if (session != null) {
            	session.getUserInfo().setSecondaryCredentialEx(SAPPASSWORD,"");
            	session.getUserInfo().setSecondaryCredentialEx(SAPTICKETCACHE,mlt);
            }
        	return session;
        }
        return null;
    }
	
	protected static IEnterpriseSession singleSignOnSiteminder(HttpServletRequest request, LogonForm logonForm, String smCms) throws SDKException {
        String smsession = CookieHelper.getCookieValue(request,  COOKIE_SMSESSION);
        if (smsession!=null && smsession.length() > 0) {
            String smAuthType = request.getParameter("smAuth");
            logonForm.setAuthType(smAuthType);

            return logon(request, smsession, "", smCms, smAuthType);
        }
		return null;
	}
    
    /**
     * Performs single sign-on if "sso.enabled" or "siteminder.enabled" is
     * true. Authentication cookies are cleared first, then SiteMinder, X509
     * client certificate, SAP or plain single sign-on is tried, depending on
     * the configuration and the authType parameter.
     *
     * @return IEnterpriseSession Successfully authenticated 
     *                            IEnterpriseSession object, or null if 
     *                            authentication failed or if single 
     *                            sign-on is not enabled.
     */
    protected static IEnterpriseSession singleSignOn(LogonForm logonForm, HttpServletRequest request, HttpServletResponse response) {
        final boolean siteminderEnabled = "true".equalsIgnoreCase(getInitParameter(request,"siteminder.enabled"));
        final boolean ssoEnabled = "true".equalsIgnoreCase(getInitParameter(request,"sso.enabled"));

        try {
            if (siteminderEnabled || ssoEnabled) {
                clearCookies(request, response);
                String smCms = (String) request.getParameter("cms");
                if (smCms==null || smCms.length() == 0) {
                    smCms = DEFAULT_CMS;
                }
                
                if (siteminderEnabled) {
                    return singleSignOnSiteminder(request,logonForm, smCms);
                } else {
                    // use the authentication type specified by the request parameter
                	String defaultAuthType = request.getParameter("authType");                                                             
                	if (defaultAuthType == null) {                                                                                             
                		defaultAuthType = "secEnterprise"; 
                	}                                                                                                                          

                	// Use X509 client authentication if it is present
                    String trustedUsername = getX509CommonName(request);
                    if (trustedUsername.length() > 0) {
                        try {
                            return trustedLogon(request, trustedUsername, smCms);
                        } catch (SDKException e) {}
                    }

    		        logonForm.setAuthType(defaultAuthType);

                    if(SAP_AUTH_TYPE.equals(defaultAuthType)) {
                        return LogonUtils.singleSignOnSAP(request, logonForm, smCms);
                    }
        			return logon(request, "", "", smCms, defaultAuthType);
                }
            }
        } catch (SDKException ex) {
        	return null;
        }

        return null;
    }

    /**
     * Remove cookies used for authentication.
     *
     * @param request 	  HttpServletRequest object, used to retrieve session 
     *                    information.
     * @param response 	  HttpServletResponse object, used to ammend session 
     *                    information.
     */
    protected static void clearCookies(HttpServletRequest request, HttpServletResponse response) {
    	try {
    		boolean isSecure = false;
    		if ("https".equalsIgnoreCase(request.getScheme())) {
    			isSecure = true;
    		}
    		
    		CookieHelper.addHttpOnlyCookie(response,COOKIE_PREFIX+COOKIE_TOKEN,"", COOKIE_DFLT_PATH, 0, isSecure);
            String retrieveUser = getInitParameter(request, "trusted.auth.user.retrieval");
            if(TRUSTED_AUTHENTICATION_COOKIE.equals(retrieveUser)) {
            	String userNameParam = getInitParameter(request,"trusted.auth.user.param");
                if(userNameParam != null){
            		CookieHelper.addHttpOnlyCookie(response,userNameParam, "");
                }
            }
    	} catch (RuntimeException re) {}
	}

    /**
     * Performs a logon to the SDK using existing login credentials and creates
     * credentials in a session for future requests.
     *
     * @param request 	  HttpServletRequest object
     * @param logonForm   The current login form bean
     * 
     * @return IEnterpriseSession An IEnterpriseSession object to encapsulate
     *                            the authentication session
     */
    protected static IEnterpriseSession logon(HttpServletRequest request, LogonForm logonForm) {
    	IEnterpriseSession es = null;
    	
		try {
			String auth = logonForm.getAuthType();
			
			String user = logonForm.getUserName();
			user = Security.convert_back_escape_ch(user);
			
			if (SAP_AUTH_TYPE.equals(auth)) {
				String sapSysId = logonForm.getSapSystem();
				String sapClient = logonForm.getSapClient();
				if (sapSysId!=null && sapClient !=null &&
					sapSysId.trim().length() == 3 && sapClient.trim().length() == 3) {
					user=sapSysId+SAP_LOGICALSYSTEM_SEPARATOR+sapClient+SAP_USER_SEPARATOR+user;
				}
			}

			String password = logonForm.getPassword();
			password = Security.convert_back_escape_ch(password);
	        
	        es = logon(request, user, password, logonForm.getCmsName(), auth);
		} catch(SDKException e) {
			String errors = e.getMessage(request.getLocale());
        	request.setAttribute("errors", errors);
	        return null;
		} catch (Exception ex) {
			String errors = ex.getLocalizedMessage();
        	request.setAttribute("errors", errors);
	        return null;
		}

        return es;
    }
    
    /**
     * Performs a logon to the SDK using the logon token saved in a cookie.
     *
     * @param request 	  HttpServletRequest object
     * 
     * @return IEnterpriseSession An IEnterpriseSession object to encapsulate
     *                            the authentication session
     */
    protected static IEnterpriseSession logonWithToken(HttpServletRequest request) {
    	IEnterpriseSession entSession = null;
		// Retrieve token saved from the last session
		String token = DIURLEncoder.decode(CookieHelper.getCookieValue(request, COOKIE_PREFIX+COOKIE_TOKEN));
		if(token != null && token.length() > 0) {
			try {
				ISessionMgr sessionMgr = CrystalEnterprise.getSessionMgr();
				IEnterpriseLogonInformation logonInfo = ApplicationUtils.createEnterpriseLogonInformation(request,sessionMgr);
				entSession = sessionMgr.logonWithTokenEx(token,logonInfo);
				return entSession;
			} catch (SDKException e) {}
		}
		// Token could not be found or was not valid
        return null;
    }
    
    protected static IEnterpriseSession logonWithForm(ActionMapping mapping, LogonForm logonForm, HttpServletRequest request, HttpServletResponse response) {
    	IEnterpriseSession es = null;
    	
		try {
			String userName = logonForm.getUserName();
			userName = Security.convert_back_escape_ch(userName);
			
			String password = logonForm.getPassword();
			password = Security.convert_back_escape_ch(password);
			
	        String cmsName = logonForm.getCmsName();
	        String authType = logonForm.getAuthType();
	        String sapHost = logonForm.getSapSystem();
	        String sapClient = logonForm.getSapClient();
	           
	        if (userName == null || password == null || cmsName == null || authType == null) {
	        	String errors = "Invalid input";
	        	request.setAttribute("errors", errors);
		        return null;
	        }
	        
	        // SAP is the only auth type that requires system and client
	        if (authType.equals(SAP_AUTH_TYPE)) {
	            if (sapHost != null && sapClient != null) {
	            	userName =sapHost + SAP_LOGICALSYSTEM_SEPARATOR+ sapClient + SAP_USER_SEPARATOR + userName;
	            }
	        }
	        
        	es = CMSManager.getCMSSession(request, cmsName, userName, password, authType);
		} catch (Exception ex) {
			String errors = ex.getLocalizedMessage();
        	request.setAttribute("errors", errors);
	        return null;
		}

        return es;
    }
    
    /**
     * Add cookies that store information about the user's session. Cookies are
     * marked HttpOnly in order to avoid having session information exposed to
     * JavaScript.
     * 
     * @param request       HttpServletRequest object, used to determine whether
     *                      or not cookies should be marked "Secure".
     * @param response 	    HttpServletResponse object, used to attach cookies.
     * @param presist	    Whether or not to set expiry of user info cookie
     */
    protected static void saveLogonInfoInCookies(LogonForm logonForm, HttpServletRequest request, HttpServletResponse response, boolean presist) {
    	// add the cookies to the response object for the trusted logon
		boolean isSecure = false;
		if ("https".equalsIgnoreCase(request.getScheme())) {
			isSecure = true;
		}
		int expiry = 0;
		if(presist) {
			expiry = LOGON_INFO_EXPIRY; 
		}
		if(logonForm.getUserName() != null) {
		    CookieHelper.addHttpOnlyCookie(response, COOKIE_PREFIX+COOKIE_USER, Encoder.encodeCookie(com.teldania.util.Security.convert_back_escape_ch(logonForm.getUserName())), COOKIE_DFLT_PATH, 
    			expiry, isSecure);
		
		    String retrieveUser = getInitParameter(request, "trusted.auth.user.retrieval");
	        // If "trusted.auth.user.retrieval" is equal to "COOKIE", then save 
	        // the username field a cookie specified by "trusted.auth.user.param"
	        // which when retrieved will be used for single sign on.
	        if(TRUSTED_AUTHENTICATION_COOKIE.equals(retrieveUser)) {
	            String userNameParam = getInitParameter(request, "trusted.auth.user.param");
	            if(userNameParam != null)
	        		addCookie(request, response, userNameParam, com.teldania.util.Security.convert_back_escape_ch(logonForm.getUserName()), Integer.MAX_VALUE);
	        }
		}

        if(logonForm.getCmsName() != null)
            CookieHelper.addHttpOnlyCookie(response, COOKIE_PREFIX+COOKIE_CMS, Encoder.encodeCookie(logonForm.getCmsName()), COOKIE_DFLT_PATH, 
    			expiry, isSecure);
        //No need to save the password
        if(logonForm.getAuthType() != null)
            CookieHelper.addHttpOnlyCookie(response, COOKIE_PREFIX+COOKIE_AUTHTYPE, logonForm.getAuthType(), COOKIE_DFLT_PATH, 
    			expiry, isSecure); 
        
        if(logonForm.getSapSystem() != null)
            CookieHelper.addHttpOnlyCookie(response, COOKIE_PREFIX+COOKIE_SAPID, logonForm.getSapSystem(), COOKIE_DFLT_PATH, 
        			expiry, isSecure);

        if(logonForm.getSapClient() != null)
            CookieHelper.addHttpOnlyCookie(response, COOKIE_PREFIX+COOKIE_SAPCLIENT, logonForm.getSapClient(), COOKIE_DFLT_PATH, 
        			expiry, isSecure);
    }
    
    /**
     * Performs a trusted authentication logon to the SDK, taking the user name
     * from the source given by retrieveUser. Returns an IEnterpriseSession
     * object that represents an authenticated connection to the
     * BusinessObjects server.
     * 
     * @param request 	    HttpServletRequest object (used for retrieving data)
     * @param retrieveUser	Where the user name is retrieved from
     * @return IEnterpriseSession Successfully authenticated 
     *                            IEnterpriseSession object
     */
    protected static IEnterpriseSession logonTrustedAuth(HttpServletRequest request, String retrieveUser) {
    	if (skipSSO(request))
    		return null;

		IEnterpriseSession es = null;
        es=(IEnterpriseSession)request.getAttribute(EXT_LOGON_SESSION);
        if (es!=null) return es;

		String userNameParam = request.getSession().getServletContext().getInitParameter("trusted.auth.user.param");

		String userName = "";
        if(TRUSTED_AUTHENTICATION_IIS.equals(retrieveUser)) {	
	        if(null != request.getRemoteUser()){
	            userName = request.getRemoteUser();
	        }

			// Remove any domain information from the username string
	        if(null != userName && !"".equals(userName))
	            if(userName.indexOf('\\') > -1)
	                userName = userName.substring(userName.indexOf('\\') + 1, userName.length());
    	} else if(TRUSTED_AUTHENTICATION_HEADER.equals(retrieveUser)) {	
    		userName = request.getHeader(userNameParam);
    	} else if(TRUSTED_AUTHENTICATION_PARAMETER.equals(retrieveUser)) {	
    		userName = request.getParameter(userNameParam);								
    	} else if(TRUSTED_AUTHENTICATION_COOKIE.equals(retrieveUser)) {	
			userName = CookieHelper.getCookieValue(request, userNameParam);
    	} else if(TRUSTED_AUTHENTICATION_SESSION.equals(retrieveUser)) {	
    		userName = (String)request.getSession().getAttribute(userNameParam);
    	} else if(TRUSTED_AUTHENTICATION_USER_PRINCIPAL.equals(retrieveUser)) {
			Principal userPrincipal = request.getUserPrincipal();			
	        if(null != userPrincipal){
	            userName = userPrincipal.getName();
        	}
    	} else if(TRUSTED_AUTHENTICATION_VINTELA.equals(retrieveUser)) {
    		try {
    			ISSOCredMgr credExtractor = VintelaCredMgrFactory.getFactory().makeVintelaCredMgr(request);
    			GSSCredential creds = credExtractor.GetCredential();
    			
    			userName = creds.getName().toString();

    			// remove the domain name
    			if(null != userName && !"".equals(userName))
    	            if(userName.indexOf('@') > -1)
    	                userName = userName.substring(0, userName.indexOf('@'));
    		} catch (Exception e) {}
		}

        if(userName != null && !"".equals(userName)) {
			// Retrieve shared secrets if applicable
			Object sharedSecret = null; 
			boolean isFromSession = false; 
			String secretParam = getInitParameter(request,"trusted.auth.shared.secret");
			if(null != secretParam && !"".equals(secretParam)){
	        	sharedSecret = request.getSession().getAttribute(secretParam);
	        	isFromSession = true;
			}
			
        	// Logon to the server using the retrieved username
            try {      
                ISessionMgr sessionMgr = CrystalEnterprise.getSessionMgr();
                String cmsName = getInitParameter(request,"cms.default");
                IEnterpriseLogonInformation logonInfo = ApplicationUtils.createEnterpriseLogonInformation(request,sessionMgr);
                logonInfo.setClientType("AVg1eZHmjtVDhZIogFbxw1Q");
				if (isFromSession) {
					return ApplicationUtils.logonTrustedAuth(request,
		                userName, cmsName, CLUSTERS_RESOURCEBUNDLE_NAME, CLUSTERS_PARAMETER_KEY,
		                (String)sharedSecret, logonInfo);
				} else {
					return ApplicationUtils.logonTrustedAuth(request,userName, cmsName, CLUSTERS_RESOURCEBUNDLE_NAME, CLUSTERS_PARAMETER_KEY,logonInfo);
				}
            } catch(SDKException e) {}
        }
        return null;
    }
    
    protected static IEnterpriseSession logonVintela(HttpServletRequest request, HttpServletResponse response) throws Exception {
    	
		if (skipSSO(request))
			return null;

    	GSSCredential creds = null;
    	GSSManager manager = null;
    	try {
			ISSOCredMgr credExtractor = VintelaCredMgrFactory.getFactory().makeVintelaCredMgr(request);
			creds = credExtractor.GetCredential();
			manager = credExtractor.GetManager();
    	}
    	catch (Exception e) {
    		logger.warning("logon Vintela failed, error : " + e.toString());
    		throw e;
    	}

	   // mark the cookie as secure if we are a https connection, and http-only
        boolean isSecure = request.isSecure();
        if("https".equalsIgnoreCase(request.getScheme()))
        {
            isSecure = true;
        }

		// set the vintela signon cookie
        CookieHelper.addHttpOnlyCookie(response, COOKIE_VINTELA_SSO, "true", COOKIE_DFLT_PATH, 0, isSecure);
    	
        String cmsName = getInitParameter(request,"cms.default");
    	ISessionMgr sessionMgr = CrystalEnterprise.getSessionMgr();
    	IEnterpriseLogonInformation logonInfo = ApplicationUtils.createEnterpriseLogonInformation(request, sessionMgr);
        logonInfo.setClientType("Af9fX5We.TVJu_6eVqnxufQ");
		return ApplicationUtils.logonGSS(request, creds, manager, cmsName, CLUSTERS_RESOURCEBUNDLE_NAME, CLUSTERS_PARAMETER_KEY, "secWinAD", logonInfo);
    }
    
    
    /**
     * Retrieve any cached cookie values and apply to the logon form.
     * 
     * @param logonForm	The form used in the logon page.
     * @param request 	HTTP request object holding cookie information.
     */
    protected static void loadLogonInfoFromCookies(LogonForm logonForm, HttpServletRequest request) {
	    String username = Encoder.decodeCookie(CookieHelper.getCookieValue(request, COOKIE_PREFIX+COOKIE_USER));
	    if(username != null && username.length() > 0 && !"null".equals(username.trim())){
	        logonForm.setUserName(username);
	    } 
        String cms = Encoder.decodeCookie(CookieHelper.getCookieValue(request, COOKIE_PREFIX+COOKIE_CMS));
        if(cms != null && cms.length() > 0 && !"null".equals(cms.trim())) {
	        logonForm.setCmsName(cms);
	    } 
        String auth = CookieHelper.getCookieValue(request, COOKIE_PREFIX+COOKIE_AUTHTYPE);
        if(auth != null && auth.length() > 0 && !"null".equals(auth.trim())) {
	        logonForm.setAuthType(auth);
	    } 
        String sapsys = CookieHelper.getCookieValue(request, COOKIE_PREFIX+COOKIE_SAPID);
        if(sapsys != null && sapsys.length() > 0 && !"null".equals(sapsys.trim())) {
	        logonForm.setSapSystem(sapsys);
	    } 
        String sapcnt = CookieHelper.getCookieValue(request, COOKIE_PREFIX+COOKIE_SAPCLIENT);
        if(sapcnt != null && sapcnt.length() > 0 && !"null".equals(sapcnt.trim())) {
	        logonForm.setSapClient(sapcnt);
	    } 
	    
	    try{
		    // retrieve the user info from request and use for the logon action later
	        String SIEBEL_userDomain = SiebelParamManager.get().getValue(request, "userDomain");
	        if(SIEBEL_userDomain != null && SIEBEL_userDomain.length() > 0) {
	            String SIEBEL_user = SiebelParamManager.get().getValue(request, "userName");
	            if (SIEBEL_user == null){
	            	SIEBEL_user = "";
	            } 
	            logonForm.setUserName(SIEBEL_userDomain + "\\" + SIEBEL_user);
	            logonForm.setAuthType(SIEBEL_AUTH_TYPE);
	        }
	    }catch (SDKException e) {
        	return;
		}

    }

    /**
     * Saves a logon token, valid for TOKEN_VALID_MINUTES minutes, into a
     * session cookie.
     * 
     * @param session		IEnterpriseSession object containing token and 
     * 						and authenticated session with the server.
     * @param request       HttpServletRequest object, used to determine whether
     *                      or not cookies should be marked "Secure".
     * @param response 	    HttpServletResponse object, used to attach cookies.
     * 
     * @throws SDKException
     */
    protected static void saveLogonTokenCookie(IEnterpriseSession session, HttpServletRequest request, HttpServletResponse response) throws SDKException {
		// add the cookies to the response object for the standard logon
	    boolean isSecure = false;
	    if("https".equalsIgnoreCase(request.getScheme()))
	    {
	        isSecure = true;
	    }
		CookieHelper.addHttpOnlyCookie(response, COOKIE_PREFIX+COOKIE_TOKEN, Encoder.encodeCookie(session.getLogonTokenMgr().createLogonToken("", 
						TOKEN_VALID_MINUTES, -1 ) ), COOKIE_DFLT_PATH, 0, isSecure);
    }
    
	protected static String getInitParameter(HttpServletRequest request, String paramName) {
		return request.getSession().getServletContext().getInitParameter(paramName);
	}
	
    /**
     * Adds a cookie directly to the response object.
     * 
     * @param request 	The request object, used to decide whether the cookie is secure
     * @param response 	The response object (containing the cookie)
     * @param name   	Name of the cookie
     * @param value 	Value of the cookie
     */
    public static void addCookie(HttpServletRequest request, HttpServletResponse response, String name, String value ){
        if(null == value){
            value = "";
        }
        else{
            value = Encoder.encodeCookie(value);
        }        
		
		// if the connection is secure, mark the cookie as secure
        boolean isSecure = false;
        if("https".equalsIgnoreCase(request.getScheme()))
        {
            isSecure = true;
        }
        CookieHelper.addHttpOnlyCookie(response, name, value, COOKIE_DFLT_PATH, 
				LOGON_INFO_EXPIRY, isSecure);
    }

    public static void addCookie(HttpServletRequest request, HttpServletResponse response, String name, String value, int age ){
        if(null == value){
            value = "";
        }
        else{
            value = Encoder.encodeCookie(value);
        }        
		
		// if the connection is secure, mark the cookie as secure
        boolean isSecure = false;
        if("https".equalsIgnoreCase(request.getScheme()))
        {
            isSecure = true;
        }
        CookieHelper.addHttpOnlyCookie(response, name, value, COOKIE_DFLT_PATH, 
				age, isSecure);
    }

    /**
     * Returns the cookie value for the specified name.
     * 
     * @param request  The request object (containing the cookie)
     * @param name   Name of the cookie we're looking for
     * 
     * @return The decoded cookie value, or null if not found.
     */
    public static String getCookie(HttpServletRequest request, String name) {
    	String value = CookieHelper.getCookieValue(request, name);
    	if (value!=null)
    		value = Encoder.decodeCookie(value);
        return value;
    }
    
    /**
     * Checks the current request to see whether SSO must be skipped
     */
    private static boolean skipSSO(HttpServletRequest request){
    	return "true".equalsIgnoreCase(request.getParameter("explicitLogoff"))
		    || "false".equalsIgnoreCase(request.getParameter("sso"));
    }
}
