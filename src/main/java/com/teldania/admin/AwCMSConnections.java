/*
 * Keeps the named CMS connection entries as one process-wide archive collection, registered with
 * AwAdminConfigurator when the class is initialized so that configuration loading fills it.
 * Entries are keyed by their own names, and name lookups ignore case. getName and
 * getCMSClusterName each open a short-lived session on the first stored connection, read one value
 * and log off.
 */
package com.teldania.admin;

import com.teldania.util.ActaException;
import com.teldania.util.AwArchiveCollection;
import com.teldania.util.boe.CMSManager;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;

import java.util.Enumeration;

public class AwCMSConnections extends AwArchiveCollection {
    
    private static final AwAdminResource _adminMsgServer =
        (AwAdminResource)AwAdminResource.getResourceBundle();
    
    public static final String CMS_CONNECTIONS_NODE = "cms-connections";
      
    /**
     * Declared before the static block, so the instance already exists when the block registers
     * it.
     */
    private static AwCMSConnections _singleCMSConnectionCollection =
        new AwCMSConnections();
    
	static
	{
		AwAdminConfigurator.registerArchiveClass(CMS_CONNECTIONS_NODE, _singleCMSConnectionCollection);
	}
    
    public String getCollectionName() {
        return CMS_CONNECTIONS_NODE;
    }
        
    protected Object createObject() {
        return new AwAdminCMSConnection();
    }

    /**
     * Pairs with createObject. Anything other than AwAdminCMSConnection is rejected with
     * IllegalArgumentException instead of being stored.
     */
    protected void addObject(Object o) {
        
        if(o instanceof AwAdminCMSConnection) {
        	this.addCMSConnection((AwAdminCMSConnection)o);
        } else {
            throw new IllegalArgumentException(_adminMsgServer.getMessageWithId("3012022"));
        }
        
    }
    
    public static AwCMSConnections getCMSConnections() {
        return _singleCMSConnectionCollection;
    }
    
    /**
     * The archive name "cms-connection" differs from the collection name "cms-connections" used
     * for registration.
     */
    public String getArchiveName() {
        return "cms-connection";
    }
    
    public void addCMSConnection(AwAdminCMSConnection cms_connection) {
    	super.put(cms_connection.getName(), cms_connection);
    }

    public Object remove(Object name) {

        Object cms_connection = super.remove(name);
        return cms_connection;
    }

    /**
     * Scans every key ignoring case, so when keys differ only in case, the last one enumerated
     * wins. Throws when none matches.
     */
    public AwAdminCMSConnection getCMSConnection(String name) throws AwRepositoryNotFoundException {
        
        AwAdminCMSConnection repo = null;
        Enumeration cmsNames = keys();
        while(cmsNames != null && cmsNames.hasMoreElements()) {
            String cmsName = (String) cmsNames.nextElement();
            if(cmsName.equalsIgnoreCase(name)) {
            	repo = (AwAdminCMSConnection)get(cmsName);
            }
        }
        
        if(repo == null) {
            throw new AwRepositoryNotFoundException(name);
        } 
        return repo;
    }
    
    /**
     * Returns the first element in the collection's enumeration order, or null when the collection
     * is empty.
     */
    public AwAdminCMSConnection getCMSConnection() {
        
        Enumeration cms = elements();
        if(cms != null && cms.hasMoreElements())
        {
            return (AwAdminCMSConnection)cms.nextElement();
        }
        return null;
    }
    
    /**
     * Returns null when no connection is stored or the session cannot be opened. The finally block
     * logs the session off even after the value has been read for return.
     */
    public String getName() {
    	
    	AwAdminCMSConnection cms = getCMSConnection();
    	if(cms != null)
    	{
    		IEnterpriseSession es = null;
	    	try {
                es = 
		    		CMSManager.getCMSSession(cms.getCMSServer(),cms.getCMSUser(),
		    				cms.getCMSPassword(), cms.getCMSAuth());
		    	return es.getCMSName();
	    	} catch (ActaException ex) {}
	    	finally
			{
				if (es != null) 
				{
					es.logoff();
					es = null;
				}
			}
    	}
    	return null;
    }
    
    public String getCMSClusterName() {
    	
    	AwAdminCMSConnection cms = getCMSConnection();
    	if(cms != null)
    	{
    		IEnterpriseSession es = null;
	    	try {
                es = 
		    		CMSManager.getCMSSession(cms.getCMSServer(),cms.getCMSUser(),
		    				cms.getCMSPassword(), cms.getCMSAuth());
		    	return es.getClusterName();
	    	} catch (ActaException ex) {}
	    	finally
			{
				if (es != null) 
				{
					es.logoff();
					es = null;
				}
			}
    	}
    	return null;
    }
}
