package com.teldania.util.boe;

import com.teldania.admin.AwAdminCMSConnection;
import com.teldania.util.ActaException;
import com.businessobjects.sdk.plugin.desktop.enterprisenode.IEnterpriseNode;
import com.businessobjects.webutil.ApplicationUtils;
import com.businessobjects.webutil.IPAuditor;
import com.businessobjects.webutil.shared.SiebelParamManager;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.exception.SDKServerException;
import com.crystaldecisions.sdk.framework.CrystalEnterprise;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.framework.ISessionMgr;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.security.IEnterpriseLogonInformation;
import com.crystaldecisions.sdk.plugin.desktop.user.IUser;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * This is a wrapper class for handling all CMS-specific operations.
 */
public class CMSManager {

    /**
     * Keys looked up in an enterprise node's placeholder map, by getLogDir and getBOEDir
     * respectively.
     */
    public static final String LOGGING_DIR = "DefaultLoggingDir";
    public static final String ROOT_DIR = "EnterpriseDir";

    public static Logger log = Logger.getLogger(CMSManager.class.getName());

    public final static String ENTERPRISE_SESSION_KEY = "DS_BOE_ENTERPRISE_SESSION";
    public final static String CMS_CONNECTION_KEY = "CMS_CONNECTION_SESSION";

    public final static String PS8_AUTH_TYPE = "secPS8";
    public final static String PSE_AUTH_TYPE = "secpsenterprise";
    public final static String JDE_AUTH_TYPE = "secPSE1";
    public final static String EBS_AUTH_TYPE = "secOraApps";
    public final static String SIEBEL_AUTH_TYPE = "secSiebel7";
    public final static String SECONDARYCREDENTIAL_USER = "User";
    public final static String SECONDARYCREDENTIAL_PASSWORD = "Password";

    /**
     * Maps each partner auth type to the prefix of its secondary credential keys. For example,
     * secPS8 maps to "PS8_", which gives the keys "PS8_User" and "PS8_Password".
     */
    public final static Map<String, String> PARTNER_CREDENTIAL_PREFIX_MAP = new HashMap();
            
    static {
        PARTNER_CREDENTIAL_PREFIX_MAP.put(PS8_AUTH_TYPE, "PS8_");
        PARTNER_CREDENTIAL_PREFIX_MAP.put(PSE_AUTH_TYPE, "PSE_");
        PARTNER_CREDENTIAL_PREFIX_MAP.put(JDE_AUTH_TYPE, "JDE_");
        PARTNER_CREDENTIAL_PREFIX_MAP.put(EBS_AUTH_TYPE, "EBS_");
        PARTNER_CREDENTIAL_PREFIX_MAP.put(SIEBEL_AUTH_TYPE, "SIEBEL_");
    }

    // Default Enterprise Session.
    private static IEnterpriseSession defaultEnterpriseSession = null;

   /**
    * Get a CMS session object.
    * Given the various parameters associated with a CMS session, tries to obtain a session object.
    * @param hostname Physical host:port of the CMS.
    * @param username CMS username
    * @param password CMS password
    * @param authType CMS authentication type (Enterprise/NTLM/LDAP)
    *
    * @return an IEnterpriseSession object 
    * @throws ActaException error in the Acta utility framework.
    */
    static public IEnterpriseSession getCMSSession(String hostname, String username, String password, String authType) throws ActaException {

        IEnterpriseSession enterpriseSession = null;

        try {

            ISessionMgr sessionManager = CrystalEnterprise.getSessionMgr();
            enterpriseSession = sessionManager.logon(username, password, hostname, authType);
 
	} catch (SDKException ex) {

            // SDK logon failures reach callers only as ActaException wrapping the original cause.
            throw new ActaException(ex);
        }
        return enterpriseSession;
    }

   /**
    * Get a CMS session object.
    * Given the various parameters associated with a CMS session, tries to obtain a session object.
    * @param request http servlet request of the client logging on.
    * @param hostname Physical host:port of the CMS.
    * @param username CMS username
    * @param password CMS password
    * @param authType CMS authentication type (Enterprise/NTLM/LDAP)
    *
    * @return an IEnterpriseSession object 
    * @throws ActaException error in the Acta utility framework.
    */
    static public IEnterpriseSession getCMSSession(HttpServletRequest request, String hostname, 
                                    String username, String password, String authType) throws ActaException {

        IEnterpriseSession enterpriseSession = null;

        try {

            ISessionMgr sessionManager = CrystalEnterprise.getSessionMgr();
            // The logon info records the resolved client host name and IP from the request.
            IEnterpriseLogonInformation logonInfo = createEnterpriseLogonInformation(request, sessionManager);
            enterpriseSession = ApplicationUtils.logon(request, username, password, hostname, "clusters", "cms.clusters", authType, logonInfo);

        } catch (SDKException ex) {

            throw new ActaException(ex);
        }
        return enterpriseSession;
    }


   /**
    * Get a CMS session object and store it as the default session.
    * Given the various parameters associated with a CMS session, tries to obtain a session object.
    * @param hostname Physical host:port of the CMS.
    * @param username CMS username
    * @param password CMS password
    * @param authType CMS authentication type (Enterprise/NTLM/LDAP)
    *
    * @return an IEnterpriseSession object 
    * @throws ActaException error in the Acta utility framework.
    */
    static private synchronized IEnterpriseSession createDefaultCMSSession(String hostname, String username, String password, String authType) 
                                                                                                throws ActaException {

        IEnterpriseSession enterpriseSession = null;

        try {

            ISessionMgr sessionManager = CrystalEnterprise.getSessionMgr();
            enterpriseSession = sessionManager.logon(username, password, hostname, authType);
            // The default is replaced only after a successful logon. A failed logon throws and
            // leaves the previous default unchanged.
            defaultEnterpriseSession = enterpriseSession;

	} catch (SDKException ex) {

            throw new ActaException(ex);
        }
        return defaultEnterpriseSession;
    }


   /**
    * Get the default CMS session object.
    * This call returns the default CMS session object (if exists).
    */
    static public synchronized IEnterpriseSession getDefaultCMSSession() throws ActaException {

        String     cmsname = null;
        try  { 
             if ( defaultEnterpriseSession != null )
                  cmsname = defaultEnterpriseSession.getSessionCUID(); 
        }  catch (SDKException ex) { 
             cmsname = null;
        }

        // The default session counts as live only if it can still report its session CUID; a
        // missing session or an SDKException from that call both make this return null.
        if ( cmsname != null ) return defaultEnterpriseSession;
        else 
             return null;

    }

   /**
    * Get the default CMS session object.
    * This call returns the default CMS session object (if exists).
    */
    static public synchronized IEnterpriseSession getDefaultCMSSession(AwAdminCMSConnection cms) throws ActaException {

        String     cmsname = null;
        try  { 
             if ( defaultEnterpriseSession != null )
                  cmsname = defaultEnterpriseSession.getSessionCUID(); 
        }  catch (SDKException ex) { 
             cmsname = null;
        }

        // Same liveness check as the no-argument overload, but a dead or missing default session
        // is replaced by logging on with the given connection's server, user, password and auth
        // type.
        if ( cmsname != null ) return defaultEnterpriseSession;
        else 
            return createDefaultCMSSession(cms.getCMSServer(), cms.getCMSUser(), cms.getCMSPassword(), cms.getCMSAuth());

    }

   /**
    * Set the default CMS session object.
    * @param es the enterprise session
    * 
    */
    static public synchronized void setDefaultCMSSession(IEnterpriseSession es) {

       defaultEnterpriseSession = es;
    }

   /**
    * Close the default CMS session object.
    */
    static public synchronized void closeDefaultCMSSession() {

       if ( defaultEnterpriseSession != null ) {
           // The session is logged off before the reference is dropped. After this,
           // getDefaultCMSSession() returns null until a new default is created or set.
           defaultEnterpriseSession.logoff();
           defaultEnterpriseSession = null;
       }
    }

    /**
    *@param entSession The enterprise session that need to be verified.
    *@param request http servlet Request, it was used to get login name when it is Siebel.
    *@return true if the inputed enterprise session is valid; otherwise return false.
    */
    static public boolean validateSession(IEnterpriseSession entSession, HttpServletRequest request) {
        boolean valid=false;
        if (entSession != null) {
            // It is ok now.
            valid=true;
            try {
                IInfoStore infosto=(IInfoStore)entSession.getService("InfoStore");
                // An empty query is used only as a probe that the session can still reach the
                // InfoStore; its result is ignored.
                infosto.query("");
            } catch (SDKServerException se) {
                try {
                    if (SIEBEL_AUTH_TYPE.equals(entSession.getUserInfo().getAuthenMethod())) {
                        String SSOUser=SiebelParamManager.getUserNameforSSO(request);
                        // The credential key is the Siebel prefix plus the user suffix, "SIEBEL_"
                        // + "User" = "SIEBEL_User". The value is the single sign-on user name read
                        // from the request.
                        entSession.getUserInfo().setSecondaryCredentialEx(PARTNER_CREDENTIAL_PREFIX_MAP.get(SIEBEL_AUTH_TYPE)+SECONDARYCREDENTIAL_USER, SSOUser);
                    }
                } catch (SDKException ee) {
                    valid=false;
                }
            } catch (SDKException se) {
                // Any other SDK failure while probing marks the session invalid. A null session is
                // also invalid.
                valid=false;
            }
        }
        return valid;
    }

    static public IEnterpriseLogonInformation createEnterpriseLogonInformation(HttpServletRequest request, ISessionMgr sessionMgr) {

        IEnterpriseLogonInformation logonInfo = sessionMgr.createLogonInfo();
        IPAuditor auditor = new IPAuditor(request);
        // Host and IP come from the request, so they describe the remote client, not this server.
        logonInfo.setResolvedHostname(auditor.getResolvedHost());
        logonInfo.setResolvedIP(auditor.getResolvedClientIP());
        String appCUID = "AVg1eZHmjtVDhZIogFbxw1Q";
        if (appCUID != null && appCUID.length() > 0) {
            logonInfo.setClientType(appCUID);
        }

        return logonInfo;
    }

   /**
    * Get the InfoStore service given an enterprise session.
    * 
    */
    static public IInfoStore getInfoStore(IEnterpriseSession enterpriseSession) throws ActaException {

        IInfoStore infoStore = null;
        try {

            infoStore = (IInfoStore)enterpriseSession.getService("","InfoStore");

        } catch (SDKException ex) {

            throw new ActaException(ex);
        }
        return infoStore;
    }

   /**
    * Get the hostname of the server where this application is deployed.
    * 
    */
    public static final String getHostName() throws ActaException {

         // Resolves this machine's own host name. A lookup failure is wrapped in ActaException,
         // which getLogDir and getBOEDir then catch.
         String hostname = null;
         try {
                InetAddress inet = InetAddress.getLocalHost();
                hostname = inet.getHostName();
         } catch (UnknownHostException e) {

                throw new ActaException(e);
         }
         return hostname;
    }

    /**
    *@param enterpriseSession The connection for performing query.
    *@return log file's directory. If can not find BOE is installed or there is no auth to query infostore, it returns java.io.tmpdir.
    */
    static public String getLogDir(IEnterpriseSession enterpriseSession) {

      IEnterpriseNode enterpriseNode = null;
      String hostName = null;
      // This default is returned when no node matches or any exception occurs. If a node is found,
      // the default is overwritten even when the map has no DefaultLoggingDir entry, in which case
      // the result is null.
      String dir = System.getProperty("java.io.tmpdir");

      try {
          hostName = getHostName();
          // The local host name is matched as a prefix of SI_SERVER_NAME, so a fully qualified
          // server name still matches a short local name.
          String query = "SELECT SI_ID, SI_NAME, SI_PLACEHOLDERS, SI_ENTNODE_INSTALL FROM CI_SYSTEMOBJECTS WHERE SI_KIND = 'EnterpriseNode' AND SI_SERVER_NAME LIKE '" + hostName + "%'";
          IInfoObjects nodes;

          IInfoStore infoStore = getInfoStore(enterpriseSession);
          nodes = infoStore.query(query);
          if(nodes.size()==0) {
              log.log(
                   Level.INFO,
                   "No BOE installation is detected on {0}",
                   hostName);
          } else {
              // When several nodes match the prefix, only the first returned is used.
              enterpriseNode = (IEnterpriseNode)nodes.get(0);
              @SuppressWarnings("unchecked")
              Map<?,?> placeholders = enterpriseNode.getPlaceholders().getMap();
              dir = (String)placeholders.get(LOGGING_DIR);
           }
      } catch (Exception e) { 
          log.log(Level.INFO, "No BOE installation is detected on {0}", hostName);
          log.log(Level.SEVERE, e.getLocalizedMessage());
      } 

      return dir;
    }

    /**
    *@param enterpriseSession The connection for performing query.
    *@return BOEHome directory. If can not find BOE is installed or there is no auth to query infostore, it returns NULL.
    */
    static public String getBOEDir(IEnterpriseSession enterpriseSession) {
          
      IEnterpriseNode enterpriseNode = null;
      String hostName = null;
      // Unlike getLogDir, there is no fallback, so null means no node was found, the EnterpriseDir
      // entry is absent, or the query failed.
      String dir = null;

      try {
          hostName = getHostName();
          String query = "SELECT SI_ID, SI_NAME, SI_PLACEHOLDERS, SI_ENTNODE_INSTALL FROM CI_SYSTEMOBJECTS WHERE SI_KIND = 'EnterpriseNode' AND SI_SERVER_NAME LIKE '" + hostName + "%'";
          IInfoObjects nodes;

          IInfoStore infoStore = getInfoStore(enterpriseSession);
          nodes = infoStore.query(query);
          if(nodes.size()==0) {
              log.log(
                   Level.INFO,
                   "No BOE installation is detected on {0}",
                   hostName);
          } else {
              enterpriseNode = (IEnterpriseNode)nodes.get(0);
              @SuppressWarnings("unchecked")
              Map<?,?> placeholders = enterpriseNode.getPlaceholders().getMap();
              dir = (String)placeholders.get(ROOT_DIR);
          }
      } catch (Exception e) { 
          log.log(Level.INFO, "No BOE installation is detected on {0}", hostName);
          log.log(Level.SEVERE, e.getLocalizedMessage()); 
      } 

      return dir;
    }

    static public Map<String,IUser> getCMSUsers(IEnterpriseSession enterpriseSession) {

        // A LinkedHashMap keeps the SI_NAME order of the query while keying each user by CUID.
        Map<String,IUser> userList = new LinkedHashMap<>();
        StringBuilder userQuery = new StringBuilder();

        try {
            IInfoStore infoStore = getInfoStore(enterpriseSession);

            // The result is capped at 100000 users, so any beyond that are not returned.
            userQuery.append("SELECT TOP 100000 SI_CUID, SI_NAME, SI_USERFULLNAME, SI_DESCRIPTION ");
            userQuery.append("FROM CI_SYSTEMOBJECTS WHERE SI_KIND='User' order by SI_NAME");
            IInfoObjects infoObjects = infoStore.query(userQuery.toString());
            infoObjects = infoStore.query(userQuery.toString());
            for(int i = 0; i < infoObjects.getResultSize(); i++) {
                IUser iUser = (IUser)infoObjects.get(i);
                userList.put(iUser.getCUID(), iUser);
            }
        } catch (Exception ex) { 
        	log.log(Level.SEVERE, ex.getLocalizedMessage());
        } 
       return userList;
    }

    static public IUser getCMSUsersByName(IEnterpriseSession enterpriseSession, String name) {

        IUser user = null;
        // Single quotes are doubled so the name stays inside the query literal, for example O'Neil
        // becomes O''Neil. The name must not be null, because this runs outside the try block.
        name = name.replaceAll("'", "''");
        StringBuilder userQuery = new StringBuilder();

        try {
            IInfoStore infoStore = getInfoStore(enterpriseSession);

            userQuery.append("SELECT SI_CUID, SI_NAME, SI_USERFULLNAME, SI_DESCRIPTION ");
            userQuery.append("FROM CI_SYSTEMOBJECTS WHERE SI_KIND='User' AND SI_NAME='" + name + "'");
            IInfoObjects infoObjects = infoStore.query(userQuery.toString());
            // Only the first matching user is returned. No match or any failure gives null.
            if (infoObjects.getResultSize()>0) user = (IUser)infoObjects.get(0);

        } catch (Exception ex) { 
        	log.log(Level.SEVERE, ex.getLocalizedMessage());
        } 

        return user;
    }

    static public IUser getCMSUsersByCUID(IEnterpriseSession enterpriseSession, String cuid) {

        IUser user = null;
        // Escape quotes so the CUID cannot break out of the query literal.
        if (cuid != null) cuid = cuid.replaceAll("'", "''");
        StringBuilder userQuery = new StringBuilder();

        try {
            IInfoStore infoStore = getInfoStore(enterpriseSession);
            userQuery.append("SELECT SI_CUID, SI_NAME, SI_USERFULLNAME, SI_DESCRIPTION ");
            userQuery.append("FROM CI_SYSTEMOBJECTS WHERE SI_KIND='User' AND SI_CUID='" + cuid + "'");
            IInfoObjects infoObjects = infoStore.query(userQuery.toString());
            infoObjects = infoStore.query(userQuery.toString());
            // No match or any failure gives null.
            if (infoObjects.getResultSize()>0) user = (IUser)infoObjects.get(0);
        } catch (Exception ex) { 
        	log.log(Level.SEVERE, ex.getLocalizedMessage());
        } 

        return user;
    }
 
}
