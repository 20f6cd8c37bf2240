/*
 * Holds one process-wide administrator that ties together the configuration collections, access
 * server connections, CMS-backed repository lookups and user checks. The first getAwAdministrator
 * call picks a root directory from the environment or system properties and constructs the
 * instance. Construction builds and registers the archive collections, sets the SSL trust store
 * properties and opens the status log. It then sets the machine name from DSConfig.txt and loads
 * the saved configuration through AwAdminConfigurator. Access servers are gathered lazily from the
 * CMS list, from DSConfig.txt, or one at a time, and are checked against keys of the form
 * machine:port.
 */
package com.teldania.admin;

import com.teldania.accessserver.AwAccessServer;
import com.teldania.adapter.webservice.server.WSStatusLog;
import com.teldania.repo.ActaRepository;
import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.util.AwDSAccessServerConfiguration;
import com.teldania.util.AwDSAccessServerSection;
import com.teldania.util.AwDSConfigurationReader;
import com.teldania.util.AwMachineName;
import com.teldania.util.DIResourceCleanupManager;
import com.teldania.util.UnavailableResource;
import com.teldania.util.boe.CMSHelper;
import com.teldania.util.boe.CMSManager;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;

import java.io.File;
import java.net.InetAddress;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * @stereotype singleton
 */
public class AwAdministrator {

    private static final String REPOSITORY_SECTION = "Repository";
    private static final String SERVICE_IP_LABEL = "ServiceIPLabel";

    /**
     * File name used by both loadSSLProperties and getAdminKeyStorePath as the last element of the
     * path LINK_DIR/ssl/trusted_certs/<name>.
     */
    private static String KEYSTORE_FILE_NAME = "jssecacerts";
    
    private static final String HACMP_SECTION = "HACMP";
    
    /**
     * Null until the first getAwAdministrator call; assigned only inside the block synchronized on
     * _createAdmin.
     */
    private static AwAdministrator _awAdministrator =null;
    /**
     * Used only as a monitor for creating the singleton; its value is never read.
     */
    private static Integer _createAdmin = new Integer(0);
    
    /**
     * Null until addAccessServer or getAccessServers creates it, which is why removeAccessServer,
     * getAccessServer and shutdown test for null first.
     */
    protected AwAccessServers _awAccessServers;
    /**
     * Set once getAccessServers has built the collection and never cleared, so the CMS access
     * server list is read at most once per process.
     */
    private boolean _accessServersLoaded = false;
    protected AwAdminUsers    _awUsers;    
    protected AwWebServiceEnabledJobs _webServiceEnabledJobs;
    protected AwCustomWSDLLabels _customWSDLLabels;    
    protected String _configRoot;    
    protected AwAdminJobStatusInterval _adminJobStatusInterval;
    protected AwCMSConnections _adminCMSConnection;
    protected AwWebServices _webServices;
    protected AwAdminDefaultDirectories _defaultDirectories;
    /**
     * Milliseconds since the epoch, taken at construction and after each saveConfiguration;
     * loadConfiguration does not change it.
     */
    private long _lastModified =0;
    private WSStatusLog _wsStatusLog = null;
    
    public static Logger _logger = Logger.getLogger(AwAdministrator.class.getName());
    
    /**
     * Static, but replaced each time loadClassesForceFully runs, and built with a reference to the
     * instance that created it.
     */
    private static AwClusterManager _clusterManager;
    
    public AwClusterManager getClusterManager() {
        return _clusterManager;

    }
    
    protected static final AwAdminResource _adminMsgServer =
        (AwAdminResource)AwAdminResource.getResourceBundle();
    
    private static final String LINK_DIR = "LINK_DIR";
    private static String _linkDir = null;
    private static String _DSCommonDir = null;
    private static final String DS_COMMON_DIR = "DS_COMMON_DIR";

    
    /**
     * Resolves once and then returns the cached value. The environment variable comes first; a
     * missing or blank value falls back to the system property, and a missing property falls back
     * to java.io.tmpdir, or "." if that is unset. The result is written back as the LINK_DIR
     * system property, so later property lookups agree with it.
     */
    public static String getLinkDir() {
        if(_linkDir != null)
            return _linkDir;
        _linkDir = System.getenv(LINK_DIR);
        if(_linkDir == null || _linkDir.trim().length() == 0) {
            _logger.warning("LINK_DIR not defined in System Environment.");
            _linkDir = System.getProperty(LINK_DIR);
        }
        if(_linkDir == null){
            _logger.warning("LINK_DIR not defined as System Property.");
            _linkDir = System.getProperty("java.io.tmpdir", ".");
        }
        if(_linkDir != null) {
            System.setProperty(LINK_DIR, _linkDir);
        }
        return _linkDir;
    }
    
    /**
     * Same lookup order and write-back as getLinkDir, applied to DS_COMMON_DIR with its own cache.
     * For example, with neither the variable nor the property set, the result is java.io.tmpdir.
     */
    public static String getDSCommonDir() {
        if(_DSCommonDir != null)
            return _DSCommonDir;
        
        _DSCommonDir = System.getenv(DS_COMMON_DIR);
        if(_DSCommonDir == null || _DSCommonDir.trim().length() == 0) {
            _logger.warning("DS_COMMON_DIR not defined in System Environment.");
            _DSCommonDir = System.getProperty(DS_COMMON_DIR);
        }
        if(_DSCommonDir == null){
            _logger.warning("DS_COMMON_DIR not defined as System Property.");
            _DSCommonDir = System.getProperty("java.io.tmpdir", ".");
        }
        if(_DSCommonDir != null) {
            System.setProperty(DS_COMMON_DIR, _DSCommonDir);
        }
        return _DSCommonDir;
       
    }

    public WSStatusLog getWSStatusLog() {
        return _wsStatusLog;
    }

    public String ConfigRoot() {
        return _configRoot;
    }
    
    /**
     * The collections are built before loadSSLProperties. That method throws when the key store
     * key is empty, so construction fails and no status log is opened. The status log is placed
     * under the DS common directory.
     */
    protected AwAdministrator(String configRoot ) throws ActaException {
        _configRoot= configRoot;
        // get web services enabled jobs mappings
        loadClassesForceFully();        
        _lastModified = new Date().getTime();

        //boe code - set the truststore when the server starts for the first time.
        loadSSLProperties();
        
        _wsStatusLog = new WSStatusLog(getDSCommonDir());
    }
    
    public long getLastModified() {
        return _lastModified;
    }
    
    public AwWebServices getWebServices() {
        return _webServices;
    }
    
    /**
     * Takes the shared collection singletons and creates three per-instance objects. Only those
     * three are registered here under their archive names, so configuration loading and saving
     * include them. The cluster manager is created last because it is handed this fully populated
     * instance.
     */
    protected void loadClassesForceFully() {
        _webServiceEnabledJobs =  AwWebServiceEnabledJobs.getWebServiceEnabledJobs();
        _customWSDLLabels =  AwCustomWSDLLabels.getCustomWSDLLabels();
        _adminJobStatusInterval = new AwAdminJobStatusInterval();
        _adminCMSConnection = AwCMSConnections.getCMSConnections();
        _awUsers = AwAdminUsers.getAdminUsers();
        _webServices = new AwWebServices();
        _defaultDirectories = new AwAdminDefaultDirectories();
        
        AwAdminConfigurator.registerArchiveClass(_adminJobStatusInterval.getArchiveName() ,
                                          _adminJobStatusInterval);
        AwAdminConfigurator.registerArchiveClass(_webServices.getArchiveName() ,
                _webServices);
        AwAdminConfigurator.registerArchiveClass(_defaultDirectories.getArchiveName() ,
                _defaultDirectories);

        _clusterManager = new com.teldania.admin.AwClusterManager(this);
    }
    
    /**
     * Loads every registered archive from the config root and then re-fetches the two singleton
     * collections. UnavailableResource is only logged; any other exception is logged and rethrown
     * wrapped in ActaException. The finally block ensures both fields are non-null even when
     * loading fails.
     */
    protected synchronized void loadConfiguration() throws ActaException {    
        
        try {
            AwAdminConfigurator adminConfig = AwAdminConfigurator.getAdminConfigurator();
            adminConfig.loadConfiguration(_configRoot);
            
            _webServiceEnabledJobs = AwWebServiceEnabledJobs.getWebServiceEnabledJobs();
            _customWSDLLabels = AwCustomWSDLLabels.getCustomWSDLLabels();
            
        } catch (UnavailableResource e) {
            _logger.warning(_adminMsgServer.getMessageWithId("3012004", e.toString()));                        
        } catch (Exception e) {
            _logger.severe(_adminMsgServer.getMessageWithId("3012005", e.toString()));
            throw new ActaException(e);            
        } finally {
            
            if( _webServiceEnabledJobs == null ) {
                _webServiceEnabledJobs = AwWebServiceEnabledJobs.getWebServiceEnabledJobs();
            }
            
            if( _customWSDLLabels == null ) {
                _customWSDLLabels = AwCustomWSDLLabels.getCustomWSDLLabels();
            }
        }
    }
        
    /**
     * Failures are only logged, and _lastModified is updated whether or not the save succeeded.
     */
    public synchronized void saveConfiguration()  {
        
        try {
            AwAdminConfigurator adminConfig = AwAdminConfigurator.getAdminConfigurator();
            adminConfig.saveConfiguration(_configRoot);
        } catch (UnavailableResource e) {
            _logger.warning(_adminMsgServer.getMessageWithId("3012006", e.getLocalizedMessage()));            
        } catch (Exception e) {
            _logger.severe(_adminMsgServer.getMessageWithId("3012005", e.getLocalizedMessage()));
        }
        _lastModified = new Date().getTime();
    }
    
    /**
     * Uses the DS common directory as the root. It delegates only when no instance exists, so
     * later calls return the cached instance without reloading the configuration.
     */
    public static AwAdministrator getAwAdministrator() throws ActaException {
        if(_awAdministrator == null) {
            String linkDir = getDSCommonDir();
            if(linkDir == null)
                throw new ActaException(_adminMsgServer.getMessageWithId("3012007"));            
            _awAdministrator =  getAwAdministrator(linkDir);
        }
        return _awAdministrator;
    }    
    
    /**
     * Reads the access server section of DSConfig.txt under the config root. Each enabled entry
     * whose localhost:port key is absent is added with the shared key store path and key. Unlike
     * addAccessServer, getAwAccessServer is not called before adding. Any exception stops the
     * remaining entries and is logged as severe.
     */
    public void autoDetectLocalAccessServers() {

        try {
            AwDSConfigurationReader reader = new AwDSConfigurationReader(_configRoot+"/conf/DSConfig.txt");            
            AwDSAccessServerSection asSection = reader.getAccessServerSection();
            
            Enumeration enumAS = asSection.elements();
            
            String localHost = AwMachineName.getMachineName();
            String keyStorePath = getAdminKeyStorePath();
            String keyStorePasswd   = AwAdminSSLKSKeyRdr.adminSSLKeyStoreKey;
            
            while (enumAS.hasMoreElements()) {
                
                AwDSAccessServerConfiguration asConfig = (AwDSAccessServerConfiguration)enumAS.nextElement();
                
                int port =  asConfig.getPort();                        
                String sslEnabled = asConfig.getSSLEnabled();
                boolean isEnabled = asConfig.isEnabled();
                if(!isEnabled)
                        continue;
                //consider only enabled access servers
                if( !_awAccessServers.containsKey(localHost+":"+port) ) {
                    _awAccessServers.addAccessServer(
                            new AwAccessServerAdmin(localHost, port, keyStorePath, keyStorePasswd, sslEnabled));       
                }
            }            
          
        } catch(Exception e) {
            _logger.severe(e.getLocalizedMessage());
        }       
    }    
    
    /**
     * The root is used only when the instance is first created. Every call, including later ones,
     * re-runs initializeDomainName and loadConfiguration under the lock, so the call also
     * refreshes the machine name and the configuration.
     */
    public static AwAdministrator getAwAdministrator(String rootDirectory)
    throws ActaException {
        
        synchronized(_createAdmin) {

            if (_awAdministrator == null) {
         
              _awAdministrator = new AwAdministrator(rootDirectory);
            }
        
            _awAdministrator.initializeDomainName();
            _awAdministrator.loadConfiguration();
        }

        return _awAdministrator;
    }

    /**
     * With no session, one is opened from the stored (first) CMS connection. If no session can be
     * obtained, an empty AwRepositories is returned.
     */
    public AwRepositories getRepositories(IEnterpriseSession enterpriseSession) {
            if(enterpriseSession == null)
            {
            		AwAdminCMSConnection cmsConnection = _adminCMSConnection.getCMSConnection();
            		if(cmsConnection !=null)
                	{
            			String hostname = cmsConnection.getCMSServer();
	            		String username = cmsConnection.getCMSUser();
	            	    String password = cmsConnection.getCMSPassword();
	            	    String authType = cmsConnection.getCMSAuth();
	            	    
	            	    try 
	            	    {
	            	    	enterpriseSession 
	            	    	= CMSManager.getCMSSession(hostname, username, password, authType);
	            	    } catch (ActaException ex) 
	            	    {
	            	    	_logger.severe(ex.getLocalizedMessage());
	            	    }
                	}
            }
            
            // Either no session was passed and none could be opened, or no CMS connection is
            // stored.
            if(enterpriseSession == null)
            {
            	return new AwRepositories();
            }
            return CMSHelper.getAwRepositories(enterpriseSession);
    }
    
    /**
     * Looks up through the singleton rather than this instance. An ActaException from any step is
     * logged, and null is returned.
     */
    public ActaRepository getRepository(IEnterpriseSession es, String repoName) {
    	ActaRepository dbRepo = null;
    	try {
            AwRepositories repos = getAwAdministrator().getRepositories(es);
            AwRepository repo = repos.get(repoName);
            dbRepo = new ActaRepository(repo.getName(), repo.getProperties());
        } catch (ActaException ex) {
            _logger.severe(ex.getLocalizedMessage());
        }
        return dbRepo;
    }
    
    /**
     * Passwords of the whole collection are resolved with ctx before the lookup, so the built
     * repository's properties carry the resolved values. An ActaException is logged, and null is
     * returned.
     */
    public ActaRepository getRepository(IEnterpriseSession es,String repoName, AwContext ctx) {
    	ActaRepository dbRepo = null;
    	try {
            AwRepositories repos = getAwAdministrator().getRepositories(es).resolveAllRepoPasswords(ctx);
            AwRepository repo = repos.get(repoName);
            dbRepo = new ActaRepository(repo.getName(), repo.getProperties());
        } catch (ActaException ex) {
            _logger.severe(ex.getLocalizedMessage());
        }
        return dbRepo;
    }
        
    public AwAdminUsers getUsers() {
        return _awUsers;
    }
    
    /**
     * Does nothing when no access server collection has been created yet.
     */
    public void removeAccessServer(String asName){
        if( _awAccessServers != null ) {
             _awAccessServers.removeAccessServer(asName);
        }
    }
    
    /**
     * The split is at the last colon, so "hostA:3500" gives machine "hostA" and port 3500. No
     * colon, a non-numeric port, or a failure in getAwAccessServer leaves the collection unchanged
     * and is logged as a warning.
     */
    public synchronized void addAccessServer(String as, boolean enableSSL) {
        // Created here so a server can be added before getAccessServers runs; getAccessServers
        // then reuses this collection and keeps these entries.
        if (_awAccessServers == null) {
            _awAccessServers = new AwAccessServers();
        } 
        try {
            int idx = as.lastIndexOf(":");
            String machine = as.substring(0, idx);
            String p = as.substring(idx + 1, as.length());
            int port = Integer.valueOf(p);
        
            String keyStorePath = getAdminKeyStorePath();
            String keyStorePasswd   = AwAdminSSLKSKeyRdr.adminSSLKeyStoreKey;
        
            AwAccessServerAdmin asAdmin = new AwAccessServerAdmin(machine, port, keyStorePath, keyStorePasswd, enableSSL);
            asAdmin.getAwAccessServer();
            _awAccessServers.addAccessServer(asAdmin);
        } catch(Exception ex) {
            _logger.log(Level.WARNING, "Unable to add Access Server : "+as, ex);
        }
    }
    
    /**
     * Returns null both when no collection exists and when the lookup throws ActaException; only
     * the name is logged.
     */
    public AwAccessServer getAccessServer(String asName){

        AwAccessServer asServer = null;
                
        if(_awAccessServers != null) {
            try {
                asServer = _awAccessServers.getAccessServer(asName);
            } catch (ActaException e) {
                _logger.log(Level.WARNING, "Unable to find Access Server : "+asName);
                asServer = null;
            }
        }
                
        return asServer;
    }
    
    /**
     * The collection is built once from the CMS list and then cached, so later calls ignore es. If
     * the CMS list cannot be read, only servers already added directly are cached.
     */
    public synchronized AwAccessServers getAccessServers(IEnterpriseSession es){
        // Each CMS entry is expected to be host:port followed by a separator and "true" or
        // "false". For example, "hostA:3500:true" finds "true" at 11 and cuts to "hostA:3500",
        // which splits at the last colon into machine "hostA" and port 3500 with SSL on.
        if (!_accessServersLoaded) {

            AwAccessServers accessServers =
                (_awAccessServers != null) ? _awAccessServers : new AwAccessServers();
            String keyStorePath = getAdminKeyStorePath();
            String keyStorePasswd   = AwAdminSSLKSKeyRdr.adminSSLKeyStoreKey;

            try {
                List<String> asList;

                asList = CMSHelper.getAccessServers(es);

                for (String as : asList) {
                    try {
                        String machine = "";
                        String portS  = null;
                        String sslEnabled_s = "TRUE";
                        boolean sslEnabled = true;
                        // extract sslStatus
                        int sslStatusPos = as.indexOf("true");
                        // If "true" is absent, the flag becomes "FALSE" before "false" is
                        // searched. If "false" is also absent, the position stays negative and the
                        // entry is skipped.
                        if (sslStatusPos < 0) {
                            sslStatusPos = as.indexOf("false");    
                            sslEnabled_s = "FALSE";
                        }

                        if (sslStatusPos > 0) {
                            String asHostPortStr = as.substring(0, sslStatusPos-1);
                            int portStartPos = asHostPortStr.lastIndexOf(":");

                            // Without a colon, portS stays null and Integer.valueOf throws, which
                            // the per-entry catch absorbs so only this entry is dropped.
                            if (portStartPos > 0) {
                                machine = asHostPortStr.substring(0, portStartPos);
                                portS = asHostPortStr.substring(portStartPos + 1);
                            }

                            // add or update access server collection
                            if (sslEnabled_s != null && sslEnabled_s.length() > 0 &&
                                    (
                                            (sslEnabled_s.compareToIgnoreCase("NO") == 0) || 
                                            (sslEnabled_s.compareToIgnoreCase("FALSE") == 0)
                                    )
                                ) {
                                sslEnabled = false;
                            }
                            int port = Integer.valueOf(portS);
                            // Skips servers already present under machine:port, including ones
                            // added directly before the first load.
                            if (accessServers.containsKey(machine + ":" + port))
                                continue;
                            AwAccessServerAdmin asAdmin =
                                new AwAccessServerAdmin(machine, port, keyStorePath, keyStorePasswd, sslEnabled);

                            // The server is contacted before it is added, so an exception here
                            // drops only this entry.
                            asAdmin.getAwAccessServer();
                            accessServers.addAccessServer(asAdmin);

                        }
                    } catch (Exception ex) {
                    }
                }
            } catch (ActaException ex) {
                // The failure is not retried: the flag below is still set, and the cached
                // collection keeps whatever it held.
                _logger.log(Level.SEVERE, "error get access server");
            }

            // Published and marked loaded even when the CMS list could not be read.
            _awAccessServers  = accessServers;
            _accessServersLoaded = true;
        }
        
        return _awAccessServers;        
    }    
    
    public AwWebServiceEnabledJobs getWebServiceEnabledJobs() {
        
        return _webServiceEnabledJobs;
    }
    
    public AwAdminJobStatusInterval getJobStatusInterval() {
        
        return _adminJobStatusInterval;
    }
    public AwCMSConnections getCMSConnection() {
        
        return _adminCMSConnection;
    }
    private static void initLogger() {}

    public String toString() {
        
        StringBuffer state = new StringBuffer(100);
        
        state.append("Root = "+_configRoot);
        // String concatenation prints "null" when no access server collection exists yet.
        state.append("\nConfigured AccessServers = "+_awAccessServers);
        state.append("\nConfigured Users :"+_awUsers.toString());                
        state.append("\nAdmin Status Interval:"+ _adminJobStatusInterval.toString());
        state.append("\nAdmin CMS Connection:"+ _adminCMSConnection.toString());
        
        return state.toString();
        
    }
    
   
    /**
     * Reads DSConfig.txt. A non-empty ServiceIPLabel in the HACMP section becomes the machine
     * name, and nothing else is read. Otherwise the Repository section's UseDomainName must equal
     * TRUE, ignoring case. On an OS name containing WINDOW, the name comes from a reverse lookup
     * of the local address. Elsewhere UnixDomainName is appended unless the host name already has
     * a dot, so host "node1" with domain "lab" gives "node1.lab". Any exception is logged, and the
     * name is left as it was.
     */
    public void initializeDomainName() {        
        
        String osName = System.getProperty("os.name");
        osName = osName.toUpperCase();
        try {           
            
            AwDSConfigurationReader reader =  new AwDSConfigurationReader(_configRoot+"/conf/DSConfig.txt");
            // read the clustername first
        	Properties propertiesHacmp = reader.getSectionProperties(HACMP_SECTION);
            String clusterName = propertiesHacmp.getProperty(SERVICE_IP_LABEL);
          
            if(clusterName != null && clusterName.length() > 0)
            {
            	// Following is for HACMP based CMS 
            	// Use the specified clustername
            	AwMachineName.setMachineName(clusterName);
            	return;
            }
         	Properties properties = reader.getSectionProperties(REPOSITORY_SECTION);
            if(!"TRUE".equalsIgnoreCase(properties.getProperty("UseDomainName"))) {
                return;
            } else if(osName.indexOf("WINDOW") >= 0) {
                // Resolving the address text back to a host name forces a reverse lookup; if the
                // lookup fails, Java returns the address text itself.
                InetAddress addr = InetAddress.getLocalHost();
                String ipAddress = addr.getHostAddress();
                String hostName = InetAddress.getByName(ipAddress).
                        getHostName();
                AwMachineName.setMachineName(hostName);
            } else {                
                // Without UnixDomainName, the machine name is left unchanged even though
                // UseDomainName is TRUE.
                String domainName = properties.getProperty("UnixDomainName");
                if(domainName != null) {
                    String hostName = InetAddress.getLocalHost().getHostName();                    
                    if(hostName.indexOf(".") >= 0) {
                        AwMachineName.setMachineName(hostName);
                    } else {
                        AwMachineName.setMachineName(hostName  + "." +
                                domainName);
                    }
                }
            }
        } catch (Exception e) {
        	// No-Op. Log it and continue
        	_logger.warning(e.getLocalizedMessage());
        }
    }

    /**
     * Uses LINK_DIR (environment, then system property) as the root. Failures are logged only
     * at FINER.
     */
    public static void main(String[] args) {
        try {
            initLogger();
            // Uses LINK_DIR as the root, whereas the no-argument getAwAdministrator uses
            // DS_COMMON_DIR.
            AwAdministrator.getAwAdministrator(getLinkDir());
        } catch (Exception e) {

            
            _logger.finer(e.getLocalizedMessage());
                   
        }
    }

    // TODO: Authentication States must be handled here
    public AwAdminUser validateUser(String userName, String passWord) throws ActaException{
        
        // An unknown name fails without echoing the name. An inactive user is rejected before the
        // password is checked, so authenticate runs only for known, active users.
        AwAdminUser user = _awUsers.get(userName);
        if(user == null) {
            throw new ActaAccessVoilation(_adminMsgServer.getMessageWithId("3012009"));
        }
        if(!user.isActive()) {
            throw new ActaAccessVoilation(_adminMsgServer.getMessageWithId("3012028", userName));
        }
        user.authenticate(passWord);
        
        return user;
    }
    
    public void validateUser(AwAdminUser user) throws ActaException{
        
        // Checks the password before the active flag, the reverse of the two-argument overload,
        // and reports the user name in both errors.
        AwAdminUser userCopy = _awUsers.get(user.getName());
        if(userCopy == null) {
            throw new ActaAccessVoilation(_adminMsgServer.getMessageWithId("3012010", user.getName()));
        }
        userCopy.authenticate(user.getPassword());
        
        if(!userCopy.isActive()) {
            throw new ActaAccessVoilation(_adminMsgServer.getMessageWithId("3012011", user.getName()));
        } 
    }

    /**
     * Holds this instance's lock, so it cannot run alongside the synchronized add, load, save and
     * access server methods. Each access server admin is shut down before the shared resource
     * cleanup manager.
     */
    public void shutdown() {
        
        synchronized(this) {
            _logger.info(_adminMsgServer.getMessageWithId("3012012"));
            if(_awAccessServers != null) {
                AwAccessServerAdmin[] asAdmins = _awAccessServers.getAccessServerAdmins();
                for(int i=0; i<asAdmins.length; i++) {
                    asAdmins[i].shutdown();
                }
            }
            DIResourceCleanupManager.getResourceCleanupManager().shutdown();
            _logger.info(_adminMsgServer.getMessageWithId("3012013"));
        }
    }


    /**
     * @return Returns the _defaultDirectories.
     */
    public AwAdminDefaultDirectories getDefaultDirectories() {
        return _defaultDirectories;
    }

	/**
	 * Sets the JVM-wide default trust store to LINK_DIR/ssl/trusted_certs/<KEYSTORE_FILE_NAME>,
	 * which affects every SSL connection in the process that relies on the defaults. A null or
	 * empty key is logged and thrown, which aborts the constructor.
	 */
	private void loadSSLProperties() throws ActaException
	{
		String adminSSLKSKey =   AwAdminSSLKSKeyRdr.adminSSLKeyStoreKey;
		String root = getLinkDir();
		String keyStorePath = root+File.separator+"ssl"+File.separator+"trusted_certs"+File.separator+KEYSTORE_FILE_NAME;
		if(adminSSLKSKey != null && adminSSLKSKey.length() != 0) 
		{
			System.setProperty("javax.net.ssl.trustStore",keyStorePath);
			System.setProperty("javax.net.ssl.trustStorePassword",adminSSLKSKey);
		} 
	    else 
	    {
		    _logger.info(_adminMsgServer.getMessageWithId( "3012037", root));
		    throw new ActaException(_adminMsgServer.getMessageWithId("3012037", root));
		}
	}
	
	/**
	 * Builds the same path as loadSSLProperties, without checking the key or the file; it is
	 * passed to each AwAccessServerAdmin that is created.
	 */
	public static String getAdminKeyStorePath()
	{
		String root = getLinkDir();
		String keyStorePath = root+File.separator+"ssl"+File.separator+"trusted_certs"+File.separator+KEYSTORE_FILE_NAME;
		return keyStorePath;
	}
	
}
