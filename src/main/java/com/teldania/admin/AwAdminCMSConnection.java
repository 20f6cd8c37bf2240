package com.teldania.admin;

import com.teldania.jcrypto.AwAdminBCMCryptoKey;
import com.teldania.jcrypto.BCMCrypto;
import com.teldania.util.ActaException;
import com.teldania.util.AwArchive;
import com.teldania.util.AwDataList;
import com.teldania.util.Configurator;
import com.teldania.util.boe.CMSHelper;
import com.teldania.util.boe.CMSManager;
import com.teldania.util.log.ActaLoggerManager;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.sap.dataservices.boe.plugin.desktop.dataservices.IDataServices;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * Class to allow a user login to the ACTA Admin using a Business Objects CMS user.
 * This class allows the ACTA admin module to use the Business Objects CMS for user 
 * authentication.
 *
 */
public class AwAdminCMSConnection implements AwArchive, AwDataList
{

  /**
   * Administrator configuration node for the ACTA CMS connection
   **/ 
  public static final String CMSCONNECTION_NODE = "cms-connection";
  
  /**** Business Objects CMS connections ****/
  /* CMS login username */
  public static final String CMS_USER = "cms-user";
  /* CMS login password */
  public static final String CMS_PASSWORD = "cms-password";
  /* Business Objects CMS server name */
  public static final String CMS_SERVER = "cms-server";
  /* Business Objects authentication type: Enterprise, windows AD, etc */
  public static final String CMS_AUTH = "cms-auth";
  /**
   * Configuration keys for the OS user and password that are sent to the Data Services application
   * as a separate command.
   */
  public static final String CMS_OSUSER = "cms-osuser";
  public static final String CMS_OSPASSWORD = "cms-ospassword";
  
  /** CMS User name **/
  private String _cms_user = null;
  /** CMS Password **/ 
  private String _cms_password = null;
  /** CMS Server names **/
  private String _cms_server = null;
  /** CMS authentication type: Enterprise, AD, etc **/
  private String _cms_auth = null;  
  /** BODS OS user name **/
  private String _cms_osuser = null;
  /**
   * Holds the encrypted form when set through setCMSOSPassword, but the given text unchanged when
   * set through setCMSOSPwd or loaded from the file. getCMSOSPassword always tries to decrypt it.
   */
  private String _cms_ospassword = null;
  protected static Logger _logger = ActaLoggerManager.getLogger(AwAdminCMSConnection.class);
  
  /**
   * Constructor.
   */
  public AwAdminCMSConnection()
  {
    init();
  }
  
  /**
   * Initialize this cms connection class.
   */
  private void init()
  {
  }

  /**
   * Return this ACTA cms connection archive.
   */
  public String getArchiveName()
  {
    return CMSCONNECTION_NODE;
  }

  /**
   * Load this ACTA admin configuration file archive.
   */
  public void load(Configurator conf) throws ActaException
  {
    loadConfiguration(conf);
  }

  /**
   * Load the ACTA admin CMS connection configuration settings.
   */
  public void loadConfiguration(Configurator conf) throws ActaException {
    _cms_user = conf.readProperty(CMS_USER);
    // Kept exactly as read. getCMSPassword decrypts it, so the file holds the encrypted form that
    // saveConfiguration writes.
    _cms_password = conf.readProperty(CMS_PASSWORD);
    _cms_server = conf.readProperty(CMS_SERVER);
    _cms_auth = conf.readProperty(CMS_AUTH);
    _cms_osuser = conf.readProperty(CMS_OSUSER);
    _cms_ospassword = conf.readProperty(CMS_OSPASSWORD);
  }
  
  /**
   * Save this ACTA cms connection archive file.
   */
  public void save(Configurator conf) throws ActaException
  {
    saveConfiguration(conf);
  }
  
  /**
   * Save the ACTA CMS connection settings.
   */
  public void saveConfiguration(Configurator conf) throws ActaException
  {
    conf.writeProperty(CMS_USER, _cms_user);
    conf.writeProperty(CMS_PASSWORD, _cms_password);
    conf.writeProperty(CMS_SERVER, _cms_server);
    conf.writeProperty(CMS_AUTH, _cms_auth);
    conf.writeProperty(CMS_OSUSER, _cms_osuser);
    conf.writeProperty(CMS_OSPASSWORD, _cms_ospassword);
    
  }
  
  /**
   * Save the new cms connection properties to Data Services BOES central repository.
   * @throws ActaException
   */
  public void saveToCMS() throws ActaException 
  {
    // Opened outside the try block, so session failures propagate as thrown rather than being
    // wrapped below. The decrypted password is used.
    IEnterpriseSession es = CMSManager.getCMSSession(getCMSServer(), getCMSUser(), getCMSPassword(), getCMSAuth());
    
    IDataServices iobj = CMSHelper.getDSApplication(es);
    
    String cmsConnectionComamnd;
    try 
    {
      cmsConnectionComamnd = iobj.getDSCMSConnection();
      // Writes and saves only when the stored command is empty or differs. An empty stored value
      // is rewritten even when toCommandString also returns an empty string.
      if (cmsConnectionComamnd == null || cmsConnectionComamnd.length() == 0 || 
          (cmsConnectionComamnd.length() > 0 && !this.toCommandString().equals(cmsConnectionComamnd)))
      {
        iobj.setDSCMSConnection(this.toCommandString());  
        iobj.save();
      }

      // Checked and saved on its own, so the OS command can change without rewriting the CMS
      // command, and the reverse.
      String osUserPasswordCommand = iobj.getDSOSConnection();
      if (osUserPasswordCommand == null || osUserPasswordCommand.length() == 0 ||
      	  (osUserPasswordCommand.length() > 0 && !this.toOSUserPasswordCommandString().equals(osUserPasswordCommand)))      
      {
    	  iobj.setDSOSConnection(this.toOSUserPasswordCommandString());
    	  iobj.save();
      }
      
    } catch (Exception e) {
      // Every failure from the Data Services object is wrapped, including the read of the current
      // value.
      throw new ActaException(e);
    }
  }
  
  /**
   * Set the cms user name.
   * @param cms_user
   */
  public synchronized void setCMSUser(String cms_user)
  {
    _cms_user = cms_user;
  }
  
  /**
   * Get the cms user name.
   * @return
   */
  public String getCMSUser()
  {
    return _cms_user;
  }
  
  /**
   * Set the CMS password; it is stored encrypted.
   * @param cms_password
   */
  public synchronized void setCMSPassword(String cms_password)
  {
    try
    {
      String key = AwAdminBCMCryptoKey.adminBCMCrptoKey;
      // If encryption fails, only a warning is logged and the plain value is stored as given.
      cms_password = BCMCrypto.encrypt(cms_password, key);
    }
    catch (Exception e)
    {
      _logger.warning(e.getLocalizedMessage());
    }
    _cms_password = cms_password;
  }
  
  /**
   * Get the decrypted password string.
   * @return
   */
  public String getCMSPassword()
  {
    String retString = _cms_password;
    try
    {
      String key = AwAdminBCMCryptoKey.adminBCMCrptoKey;
      // If decryption fails, the stored value is returned unchanged.
      retString = BCMCrypto.decrypt(retString, key);
    }
    catch (Exception e)
    {
      _logger.warning(e.getLocalizedMessage());
    }
    return retString;
  }
  
  /**
   * Set the BODS OS user.
   * @param cms_osuser
   */
  public synchronized void setCMSOSUser(String cms_osuser) 
  {
    _cms_osuser = cms_osuser;
  }
  
  /**
   * Get the BODS OS user.
   * @return
   */
  public String getCMSOSUser()
  {
    return _cms_osuser;
  }
  
  /**
   * Set the stored BODS OS password as given, without encrypting it.
   * @param pwd
   */
  public synchronized void setCMSOSPwd(String pwd)
  {
    // Stores the value without encrypting it. getCMSOSPassword will still try to decrypt it and
    // falls back to this value on failure.
    _cms_ospassword = pwd;
  }
  
  /**
   * Returns the stored form with no decryption, unlike getCMSOSPassword.
   */
  public String getCMSOSpwd() {
  	return _cms_ospassword;
  }
  
  /**
   * Set the BODS OS password; it is stored encrypted.
   * @param cms_ospassword
   */
  public synchronized void setCMSOSPassword(String cms_ospassword) 
  {
    try
    {
      String key = AwAdminBCMCryptoKey.adminBCMCrptoKey;
      cms_ospassword = BCMCrypto.encrypt(cms_ospassword, key);
    }
    catch (Exception e)
    {
      _logger.warning(e.getLocalizedMessage());
    }
    _cms_ospassword = cms_ospassword;
  }
  

  /**
   * Get BODS OS password and decrypt it into plain text.
   * @return
   */
  public String getCMSOSPassword()
  {
    String retString = _cms_ospassword;
    try
    {
      // A null or blank value skips decryption and is returned as stored.
      if (retString != null && retString.trim().length() > 0)
      {
        String key = AwAdminBCMCryptoKey.adminBCMCrptoKey;
        retString = BCMCrypto.decrypt(retString, key);        
      }
    }
    catch (Exception ex)
    {
      _logger.warning(ex.getLocalizedMessage());
    }
    return retString;
  }
  
  /**
   * Set the CMS server of this ACTA cms connection.
   * @param cms_server
   */
  public synchronized void setCMSServer(String cms_server)
  {
    _cms_server = cms_server;
  }
  
  /**
   * Get the CMS server of this ACTA cms connection.
   * @return
   */
  public String getCMSServer()
  {
    return _cms_server;
  }
  
  /**
   * Set the CMS authentication type: Enterprise, AD, etc 
   * @param cms_auth
   */
  public synchronized void setCMSAuth(String cms_auth)
  {
    _cms_auth = cms_auth;
  }
  
  /**
   * Get the CMS authentication type: Enterprise, AD, etc 
   */
  public String getCMSAuth()
  {
    return _cms_auth;
  }
  
  /**
   * Get the Configurator name for this ACTA cms connection.
   * @return
   */
  public String getName()
  {
    // The server name doubles as the configurator name of this connection.
    return getCMSServer();
  }
  
  /**
   * Return the user name, server, and authentication type of this cms connection.
   */
  public String toString()
  {
    return _cms_user
           + ", "
           + _cms_server + ", " +  _cms_auth;
  }
    
  /**
   * The command string is used to save into BODS
   * @return command string to be saved to BODS.
   */
  public String toCommandString() {
    StringBuilder cmd = new StringBuilder();
    // Returns an empty string unless server, user and auth are all set. Each flag is followed
    // directly by its value. For example, server "h", user "u" and auth "a" give " -BOESh -BOEUu
    // -BOEAa". The password is decrypted, then base64 encoded.
    if (_cms_server != null && _cms_user != null && _cms_auth != null) {
      cmd.append(" -BOES").append(_cms_server);
      cmd.append(" -BOEU").append(_cms_user);
      cmd.append(" -BOEA").append(_cms_auth);
      cmd.append((_cms_password == null) ? "" : (" -BOEP" + BCMCrypto.base64Encode(getCMSPassword())));
    }
    return cmd.toString();
  }
  
  public String toOSUserPasswordCommandString() {
  	StringBuilder cmd = new StringBuilder();
  	// User and password are added independently, each only when non-blank. The password is
  	// decrypted and then base64 encoded.
  	if (getCMSOSUser() != null && getCMSOSUser().trim().length() > 0)
  	  cmd.append(" -OSU").append(getCMSOSUser());
	  if (getCMSOSPassword() != null && getCMSOSPassword().trim().length() > 0)
		  cmd.append(" -OSP").append(BCMCrypto.base64Encode(getCMSOSPassword()));
  	
	  return cmd.toString();
  }
  
  /**
   * Return the values of the named properties of this cms connection.
   * 
   */
  public List getDataList(String [] variableNames) {
    ArrayList list = new ArrayList();
    for (int i = 0;  i < variableNames.length;  i++) {
      // One value per requested name, in the same order. Password names return decrypted values.
      list.add(getProperty(variableNames[i]));
    }
    return list;
  }
  
  public String getProperty(String propertyName){
	  if(CMS_SERVER.equals(propertyName)){
		  return this.getCMSServer();
	  }
	  else if(CMS_USER.equals(propertyName)) {
		  return this.getCMSUser();
	  }
	  else if (CMS_PASSWORD.equals(propertyName)){
		  return this.getCMSPassword();		  
	  }
	  else if (CMS_OSUSER.equals(propertyName))
	  {
		  return this.getCMSOSUser();
	  }
	  else if (CMS_OSPASSWORD.equals(propertyName)) {
		  return this.getCMSOSPassword();
	  }
	  // Any unmatched name, including CMS_AUTH and null, returns the auth type.
	  return this.getCMSAuth();
  }
  
  /**
   * The fixed order is server, user, password, auth, OS user, OS password. Callers index by this
   * order, and both passwords are decrypted.
   */
  public List getDataList() {
    ArrayList list = new ArrayList();
    list.add(getCMSServer());
    list.add(getCMSUser());
    list.add(getCMSPassword());
    list.add(getCMSAuth());
    list.add(getCMSOSUser());
    list.add(getCMSOSPassword());
    return list;
  }

} // End of AwAdminCMSConnection.
