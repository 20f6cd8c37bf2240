package com.teldania.webapp.mdreport.struts.form;

/**
 * Form bean for the user login page.
 *
 */
public class LogonForm extends BaseForm {

	/**
	 * A fixed serial version keeps serialized instances readable across builds while the field
	 * layout stays the same.
	 */
	private static final long serialVersionUID = 7703768170320754698L;
    // ----- Instance Variables ----------------------
    private String userName;
    /**
     * The string fields start as null and stay null until their setter runs. Setters store the
     * value as given, with no trimming or checking.
     */
    private String password;
    private String cmsName;
    private String authType;
    private String sapSystem;
    private String sapClient;
    private String oldPassword;
    private String cfmPassword;

    
    /**
     * Being primitive, this reads false until setExplicitLogOff(true) is called, and never reads
     * null.
     */
    private boolean explicitLogOff;
    
    // ----- Instance Methods ------------------------

    /**
     * 
     * @return Returns the cmsName.
     */
    public String getCmsName() {
        return cmsName;
    }
    
    /**
     * 
     * @param cmsName The cmsName to set.
     */
    public void setCmsName(String cmsName) {
        this.cmsName = cmsName;
    }
    
    /**
     * 
     * @return Returns the authType.
     */
    public String getAuthType() {
        return authType;
    }
    
    /**
     * 
     * @param authType The authType to set.
     */
    public void setAuthType(String authType) {
        this.authType = authType;
    }
    
    /**
     * 
     * @return Returns the password.
     */
    public String getPassword() {
        return password;
    }
    
    /**
     * 
     * @param password The password to set.
     */
    public void setPassword(String password) {
        this.password = password;
    }
    
    /**
     * 
     * @return Returns the userName.
     */
    public String getUserName() {
        return userName;
    }
    
    /**
     * 
     * @param userName The userName to set.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

	public String getSapSystem() {
		return sapSystem;
	}
    
	/**
	 * 
	 * @param sapSystem
	 */
	public void setSapSystem(String sapSystem) {	
		this.sapSystem = sapSystem;
	}
	
	public String getSapClient() {
		return sapClient;
	}
    
	/**
	 * 
	 * @param sapClient
	 */
	public void setSapClient(String sapClient) {	
		this.sapClient = sapClient;
	}
	
	public String getOldPassword() {
		return oldPassword;
	}
    
	/**
	 * 
	 * @param oldPassword
	 */
	public void setOldPassword(String oldPassword) {	
		this.oldPassword = oldPassword;
	}
	
	public String getCfmPassword() {
		return cfmPassword;
	}
    /**
	 * 
	 * @param cfmPassword
	 */
	public void setCfmPassword(String cfmPassword) {	
		this.cfmPassword = cfmPassword;
	}

	/**
	 * gets whether user explicitly performed logoff
	 */
	public boolean getExplicitLogOff() {
		return explicitLogOff;
	}
	
	/**
	 * sets logoff performed explicitly by user
	 * 
	 * @param val
	 */
	public void setExplicitLogOff(boolean val) {
		// Nothing in this class resets the flag, so it keeps its value until it is set again.
		explicitLogOff = val;
	}

}
