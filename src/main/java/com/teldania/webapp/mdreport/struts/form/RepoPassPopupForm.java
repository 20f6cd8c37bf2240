package com.teldania.webapp.mdreport.struts.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

/**
 * Form Bean for the repository password popup dialog.
 */
public class RepoPassPopupForm extends BaseForm {
	
    private String formAction;
    /**
     * The array setters keep the caller's array reference rather than a copy, so later changes to
     * that array show through the getters.
     */
    private String[] repositories; 
    private String[] passwords; 
    private String[] usernames;
    
    /**
	 * @return Returns the usernames.
	 */
	public String[] getUsernames() {
		return usernames;
	}
	/**
	 * @param usernames The usernames to set.
	 */
	public void setUsernames(String[] usernames) {
		this.usernames = usernames;
	}
	
	 /**
     * @param action The action to set.
     */
    @Override
    public void setFormAction(final String action) {
        formAction = action;
    }
    
    /**
     * @return Returns the formAction.
     */
    @Override
    public String getFormAction() {
        return formAction;
    }
    
	/**
     * repositories setter    
     */
	public void setRepositories(String[] repositories){
    	this.repositories = repositories;
    }
    
	/**
     * repositories getter    
     */
	public String[] getRepositories(){
    	return this.repositories;
    }
    
	/**
     * password setter    
     */
	public void setPasswords (String[]  passwords){
    	 this. passwords =  passwords;
    }
    
	/**
     * password getter    
     */
	public String[] getPasswords() {
    		return this.passwords;
    }
    /**
     * Runs before the form is populated, so values from an earlier request do not survive into the
     * next one.
     */
    @Override
    public void reset (ActionMapping mapping, HttpServletRequest request) {
    	super.reset(mapping, request);
    	passwords = null;
    	repositories = null;
    	// formAction is reset to an empty string rather than null, so after reset getFormAction
    	// never returns null.
    	formAction = new String();
    	usernames = null;
    }
}
