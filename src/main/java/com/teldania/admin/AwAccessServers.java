package com.teldania.admin;

import com.teldania.accessserver.AwAccessServer;
import com.teldania.util.ActaException;
import com.teldania.util.AwArchiveCollection;

import java.util.Locale;

/**
 * This class is the representation of the AccessServer collection within AIServer.
 * It summarises the common characteristics of the AccessServers and lists the 
 * access servers
 */
public class AwAccessServers extends AwArchiveCollection {

	/**
	 * LOG messages server
	 */
	private static final AwAdminResource _adminMsgServer = (AwAdminResource) AwAdminResource
		.getResourceBundle();

	
	// XML stuff
	public static final String ACCESSSERVERS_NODE = "accessservers";

	/**
	 * This field must stay above the static block. Static initialisers run in textual order, so
	 * the block would otherwise register null.
	 */
	private static AwAccessServers _singleAccessServerCollection = new AwAccessServers();
	
	/**
	 * Register the ArchiveImplementation 
	 */
	static {
		AwAdminConfigurator.registerArchiveClass(ACCESSSERVERS_NODE,
				_singleAccessServerCollection);

	}	
	
	/**
	 * Built with the no-arg constructor, so it has no watchdog until its load() runs.
	 */
	protected Object createObject() {
		return new AwAccessServerAdmin();
	}
	
	public static AwAccessServers getAccessServers() {
		return _singleAccessServerCollection;
	}
	
	/**
	 * Anything other than an AwAccessServerAdmin is rejected.
	 */
	protected void addObject(Object o) {
		if (o instanceof AwAccessServerAdmin)
			addAccessServer((AwAccessServerAdmin) o);
		else
			throw new IllegalArgumentException(_adminMsgServer.getMessageWithId("3012002"));

	}
	

	public String getCollectionName() {

		return ACCESSSERVERS_NODE;
	}

	public String getArchiveName() {

		return AwAccessServerAdmin.ACCESSSERVER_NODE;
	}

	public void addAccessServer(AwAccessServerAdmin awAccessServerAdmin) {

		// Keys are upper-cased with Locale.ENGLISH so lookups ignore case and do not shift with
		// the default locale. Every accessor below applies the same rule.
		super.put(awAccessServerAdmin.getName().toUpperCase(Locale.ENGLISH), awAccessServerAdmin);
	}

	/**
	 * @param awAccessServer
	 *            to be removed
	 */
	public void removeAccessServer(AwAccessServerAdmin awAccessServer) {
		// Shutting down before removal stops the watchdog timer and closes the connection of the
		// entry being dropped.
		awAccessServer.shutdown();
		super.remove(awAccessServer.getName().toUpperCase(Locale.ENGLISH));
	}

	/**
	 * @param asName
	 *            name of AccessServer to be removed
	 */
	public void removeAccessServer(String asName) {
		AwAccessServerAdmin asAdmin = getAccessServerAdmin(asName);
		if (asAdmin != null)
			removeAccessServer(asAdmin);
	}

	/**
	 * @param asName
	 *            name of AccessServer to check for
	 * @return Does AccessServer exist
	 */
	public boolean containsKey(String asName) {
		// A null name throws NullPointerException here.
		return super.containsKey(asName.toUpperCase(Locale.ENGLISH));
	}

	/**
	 * @param asName name of AccessServer to be removed
	 * @return the removed entry
	 */
	public Object remove(Object asName) {
		return super.remove(asName.toString().toUpperCase(Locale.ENGLISH));
	}

	/**
	 * 
	 * @param as
	 *            Retrieve the access server based on the AccessServer
	 * @return the AwAccessServer
	 */
	public AwAccessServer getAccessServer(String as) throws ActaException {

		AwAccessServerAdmin asAdmin = getAccessServerAdmin(as);

		if (asAdmin == null)
			throw new ActaException(_adminMsgServer.getMessageWithId("3012003", as));
		
		return asAdmin.getAwAccessServer();
	}

	public AwAccessServerAdmin getAccessServerAdmin(String as) {
		AwAccessServerAdmin asAdmin = get(as.toUpperCase(Locale.ENGLISH));
		
		return asAdmin;
	}

	/**
	 * 
	 * @param as
	 *            Retrieve the access server based on the AccessServer
	 * @return the AwAccessServerAdmin
	 */
	public AwAccessServerAdmin get(String as) {
		return (AwAccessServerAdmin) super.get(as.toUpperCase(Locale.ENGLISH));
	}

	/**
	 * Returns a snapshot array; later additions or removals do not change it.
	 */
	public AwAccessServerAdmin[] getAccessServerAdmins() {
		return (AwAccessServerAdmin[]) super.values().toArray(
				new AwAccessServerAdmin[0]);
	}

	public String getName() {
		return null;
	}
	

}
