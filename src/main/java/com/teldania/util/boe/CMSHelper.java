/*
 * Reads Data Services objects from the CMS InfoStore, turns repository objects into AwRepository
 * or ActaRepository descriptions, and wraps the CMS rights, registration and access-server calls
 * that go with them. Most lookups go through getInfoObjects or getInfoObjectsByProperty, which
 * fill one of two query templates and run the query on a session's InfoStore. The name and CUID
 * finders then scan those results in memory. Repository objects are copied field by field, with
 * the stored password base64-decoded and rights read from the object's security info. The
 * two-session variants keep only objects the user session may view or fully control, but return
 * the server session's copies.
 */
package com.teldania.util.boe;

import com.teldania.admin.AwRepositories;
import com.teldania.admin.AwRepository;
import com.teldania.jcrypto.BCMCrypto;
import com.teldania.repo.ALMachineInfo;
import com.teldania.repo.ActaRepository;
import com.teldania.util.ActaException;
import com.teldania.util.AwUtilResource;
import com.crystaldecisions.celib.stringhandler.StringHandlerFactory;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.infostore.RightDescriptor;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginInfo;
import com.crystaldecisions.sdk.occa.security.ISecCacheController;
import com.crystaldecisions.sdk.occa.security.ISecRights;
import com.crystaldecisions.sdk.occa.security.ISecRightsAdmin;
import com.crystaldecisions.sdk.occa.security.ISecurityInfoMgr;
import com.sap.dataservices.boe.plugin.desktop.dataservices.CeDataServicesRightID;
import com.sap.dataservices.boe.plugin.desktop.dataservices.IDataServices;
import com.sap.dataservices.boe.plugin.desktop.repository.IRepository;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * @Name : CMSHelper.java
 * 
 * @Description : A utility class providing methods to get data from repositories and convert them to AWRepository
 *              objects as well as exposing some basic helper methods that deal with CMS directly.
 * 
 */
public class CMSHelper {

	/**
	 * Both tables go into the FROM clause of every query built from the two templates below.
	 */
	private static final String INFOOBJ_TABLE = "CI_INFOOBJECTS, CI_APPOBJECTS";
	/**
	 * Positional arguments: 1 is the table list, 2 is the kind and 3 is the field list. Example:
	 * getInfoObjects(es, "SI_ID", "DS.Repository") runs "select SI_ID from CI_INFOOBJECTS,
	 * CI_APPOBJECTS where SI_KIND='DS.Repository' AND SI_TEMP_OBJECT = null ORDER BY SI_NAME".
	 * Temporary objects are therefore left out of every by-type lookup.
	 */
	private static final String OBJ_BYTYPE = "select %3$s from %1$s where SI_KIND='%2$s' AND SI_TEMP_OBJECT = null ORDER BY SI_NAME";
	/**
	 * Argument order differs from the by-type template: fields, tables, kind, property name,
	 * property value. Only the value is quote-escaped by the caller. The property name goes into
	 * the query as given.
	 */
	private static final String OBJ_BYPROP = "select %1$s from %2$s where SI_KIND='%3$s' AND %4$s='%5$s' ORDER BY SI_NAME";

	private static Logger log = Logger.getLogger(CMSHelper.class.getName());

	public static final String REPO_TYPE_LOCAL = "local";
	public static final String REPO_TYPE_CENTRAL = "central";
	public static final String REPO_TYPE_PROFILER = "profiler";
	
	
	/**
	 * Compared against the string flags the SDK returns for authentication, RAC, SID and secure
	 * settings. Only the exact upper-case text "TRUE" counts as set.
	 */
	public static final String BOOLEAN_TRUE = "TRUE";
	public static final String BOOLEAN_FALSE = "FALSE";
	/**
	 * Written into the Properties that getDSRepository builds, in place of the SDK's TRUE/FALSE
	 * text.
	 */
	public static final String BOOLEAN_YES = "yes";
	public static final String BOOLEAN_NO = "no";

	public static final String DS_ROOT_FOLDER_CUID = "ATC8G6V5j2hPo6JT4QqwNWU";
	public static final String DS_REPO_FOLDER_CUID = "AUvQawru75FHkMdbbZRoliA";
	public static final String DS_SCHE_FOLDER_CUID = "AeRRZWFI9JJEh3niaCmUBSo";

	/**
	 * Status values that updateConnectionStatusMap writes into the caller's map, keyed by
	 * repository title.
	 */
	private static String ACTIVE = "Active";
	private static String INACTIVE = "Inactive";
	

	/**
	 * Asks the repository's security info about three rights in one checkRights call and copies
	 * the answers onto the AwRepository. The results array is read by position, so index 0 answers
	 * the first descriptor built below, index 1 the second and index 2 the third. Reordering the
	 * descriptors without reordering the setters would swap the permissions.
	 */
	private static void populateDSRepositoryRights(AwRepository repoObject,
			IRepository infoObject) throws SDKException {
		RightDescriptor rightDescrs[] = new RightDescriptor[3];
		rightDescrs[0] = new RightDescriptor(6, "", false);
		rightDescrs[1] = new RightDescriptor(22, "", false);
		rightDescrs[2] = new RightDescriptor(3, "", false);
		boolean[] rightResults = infoObject.getSecurityInfo2().checkRights(
				rightDescrs, false);

		repoObject.setEditableRight(rightResults[0]);
		repoObject.setDeleteRight(rightResults[1]);
		repoObject.setViewRight(rightResults[2]);
	}

	/**
	 * Creates a new, unsaved InfoObject of the plugin named by PROGID, placed under the plugin's
	 * first root folder. The object is only built here; nothing in this method commits it to the
	 * InfoStore.
	 */
	public static IInfoObject createInfoObj(IEnterpriseSession es,
			String PROGID) throws ActaException, SDKException {
		IInfoObject infoObj = null;
		IInfoStore infoStore = CMSManager.getInfoStore(es);
		IPluginInfo newPlugin = infoStore.getPluginMgr().getPluginInfo(PROGID);

		int[] folderId = newPlugin.getRootFolderIDs();
		// A plugin that reports no root folder cannot take a parent. The method fails with
		// resource message 3011018, formatted with the PROGID, rather than returning an object
		// without a folder.
		if (folderId.length == 0) {
			AwUtilResource resource = (AwUtilResource) AwUtilResource.getResourceBundle();
			throw new ActaException(resource.getMessage("3011018", PROGID));
		}

		IInfoObjects objs = infoStore.newInfoObjectCollection();
		objs.add(newPlugin);

		// add(newPlugin) puts the new object into the fresh collection, so it is the only entry
		// and sits at index 0.
		infoObj = (IInfoObject) objs.get(0);
		infoObj.setParentID(folderId[0]);
		return infoObj;
	}

	/**
	 * Builds an unsaved object of plugin kind "txt", titled obj_name, inside the session's own
	 * folder from getSessionFolderID. Nothing is committed here.
	 */
	public static IInfoObject createTempInfoObj(IEnterpriseSession es,
			String obj_name) throws ActaException, SDKException {
		IInfoStore infoStore = (IInfoStore) es.getService("InfoStore");
		int folderID = infoStore.getSessionFolderID();
		IInfoObjects objs = infoStore.newInfoObjectCollection();
		IInfoObject obj = objs.add("txt");
		obj.setTitle(obj_name);
		obj.setParentID(folderID);
		return obj;
	}

	/**
	 * Returns the first object of the given kind whose title equals name, ignoring case, or null.
	 * A null name returns null before any query runs. Because the by-type query excludes temporary
	 * objects, temporary ones are never found here. SDK failures are wrapped in ActaException.
	 */
	public static IInfoObject getInfoObjectByName(IEnterpriseSession es,
			String fields, String kind, String name) throws ActaException {
		if (name == null)
			return null;

		IInfoObject obj = null;
		try {
			IInfoObjects infoObjects = getInfoObjects(es, fields, kind);
			for (Iterator i = infoObjects.iterator(); i.hasNext();) {
				obj = (IInfoObject) i.next();
				if (name.equalsIgnoreCase(obj.getTitle())) {
					return obj;
				} else {
					// Resetting obj on each miss makes the method return null when the loop ends
					// without a match, instead of the last object it scanned.
					obj = null;
				}
			}
		} catch (SDKException ex) {
			throw new ActaException(ex);
		}

		return obj;
	}

	/**
	 * Same scan as getInfoObjectByName, but only over objects whose SI_TEMP_OBJECT property equals
	 * 'true'. The matching is still by title, ignoring case.
	 */
	public static IInfoObject getTempInfoObjectByName(IEnterpriseSession es,
			String fields, String kind, String name) throws ActaException {
		if (name == null)
			return null;

		IInfoObject obj = null;
		try {
			IInfoObjects infoObjects = getInfoObjectsByProperty(es, fields,
					kind, "SI_TEMP_OBJECT", "true");
			for (Iterator i = infoObjects.iterator(); i.hasNext();) {
				obj = (IInfoObject) i.next();
				if (name.equalsIgnoreCase(obj.getTitle())) {
					return obj;
				} else {
					obj = null;
				}
			}
		} catch (SDKException ex) {
			throw new ActaException(ex);
		}

		return obj;
	}

	/**
	 * Lets the query narrow the results to SI_NAME equal to name, then still demands an exact,
	 * case-sensitive title match through compareTo. Of several results, the first one whose title
	 * matches exactly wins. null is returned when none matches or when name is null.
	 */
	public static IInfoObject getSessionInfoObjectByName(IEnterpriseSession es,
			String fields, String kind, String name) throws ActaException {
		if (name == null)
			return null;

		IInfoObject obj = null;
		try {
			IInfoObjects infoObjects = getInfoObjectsByProperty(es, fields,
					kind, "SI_NAME", name);
			for (Iterator i = infoObjects.iterator(); i.hasNext();) {
				obj = (IInfoObject) i.next();
				if (name.compareTo(obj.getTitle()) == 0) {
					return obj;
				} else {
					obj = null;
				}
			}
		} catch (SDKException ex) {
			throw new ActaException(ex);
		}

		return obj;
	}

	/**
	 * Loads every non-temporary object of the kind and returns the one whose CUID equals cuid,
	 * ignoring case, or null if none does. The cost grows with the number of objects of that kind,
	 * because the filter runs in memory rather than in the query.
	 */
	public static IInfoObject getInfoObjectByCUID(IEnterpriseSession es,
			String fields, String kind, String cuid) throws ActaException {
		if (cuid == null)
			return null;

		IInfoObject obj = null;
		try {
			IInfoObjects infoObjects = getInfoObjects(es, fields, kind);
			for (Iterator i = infoObjects.iterator(); i.hasNext();) {
				IInfoObject tmpObj = (IInfoObject) i.next();

				if (cuid.equalsIgnoreCase(tmpObj.getCUID())) {
					obj = tmpObj;
					break;
				}
			}
		} catch (SDKException ex) {
			throw new ActaException(ex);
		}

		return obj;
	}

	/**
	 * Fetches the DS.DataServices application object with the settings fields listed below. If the
	 * query returns several, the loop keeps the last one in SI_NAME order. When none exists, the
	 * method throws message 3011017 in the session's preferred viewing locale.
	 */
	public static IDataServices getDSApplication(IEnterpriseSession es)
			throws ActaException {
		IDataServices dataServices = null;

		try {
			IInfoObjects infoObjects = getInfoObjects(
							es,
							" SI_ID, SI_CUID, SI_NAME, SI_HISTORY_RETENTION_PERIOD, " +
							"SI_LOG_RETENTION_PERIOD, SI_ACCESS_SERVERS, SI_UPDATE_TS , SI_ENABLE_SSL " +
							", SI_USE_DEFAULT_SSL_SETTINGS , SI_KEY_STORE_FILE_NAME ," +
							"SI_KEY_STORE_PASS ,SI_KEY_PASS, SI_MDS_PASSPHRASE,SI_DS_VERSION," +
							"SI_HISTORY_CLEANUP_PERIOD,SI_RFC_SERVER_NAME,SI_DS_CMS_CONNECTION," +
							"SI_DS_OSCONNECTION, " +
							"SI_DS_PF_SAMPLING_SIZE,SI_DS_PF_DOP," +
							"SI_DS_PF_ROWS_PER_COMMIT," +
							"SI_DS_PF_CACHE_SIZE," +
							"SI_DS_PF_MAX_PROCESSES," +
							"SI_DS_PF_MAX_CONCUR_TASKS, SI_DS_PF_MAX_CONCUR_TABLES," +
							"SI_DS_PF_RETENTION,SI_DS_PF_FILE_PROCESSING_THREADS,SI_DS_PF_SAMPLING_ROWS,SI_DS_PF_DISTINCT_ROWS," +
							" SI_DS_PF_SAVE_PATTERNS,SI_DS_PF_INVOKE_TIMEOUT_SEC,SI_DS_PF_STATUS_TIMEOUT_SEC,SI_DS_PF_REFRESH_INTERVAL_DAYS,SI_DS_PF_INACTIVE_TASK_DAYS," +
							" SI_DS_NAME," +
							"SI_DS_FTP_CONFIGURATIONS," +
							"SI_DS_FTP_NAME,SI_DS_FTP_SERVER,SI_DS_FTP_PORT,SI_DS_FTP_USER,SI_DS_FTP_PASSWORD,"+
							" SI_DS_FTP_IMPORT_DIRECTORY,SI_DS_FTP_ASSOCIATED_REPOSITORIES,SI_DS_FTP_LAST_MODIFIED_DATE,SI_DS_FTP_ISSFTP," +
							" SI_DS_LOCALCOPY_CONFIGURATIONS," +
							"SI_DS_LOCALCOPY_NAME,  "+
							"SI_DS_LOCALCOPY_IMPORT_DIRECTORY,SI_DS_LOCALCOPY_ASSOCIATED_REPOSITORIES,SI_DS_LOCALCOPY_LAST_MODIFIED_DATE", "DS.DataServices");
			for (Iterator i = infoObjects.iterator(); i.hasNext();) {
				// Keeps the last object found
				dataServices = (IDataServices) i.next();
			}
		} catch (SDKException ex) {
			throw new ActaException(ex);
		}
		AwUtilResource resource = (AwUtilResource) AwUtilResource.getResourceBundle();
		try {
			// The locale only affects the wording of the error below. A failure to read it is
			// swallowed, so the message falls back to the bundle's current locale rather than
			// hiding the real problem.
			resource.setLocale(es.getEffectivePreferredViewingLocale());
		} catch (SDKException ex) {

		}

		if (dataServices == null) {
			throw new ActaException(resource.getMessageWithId("3011017"));
		}

		return dataServices;
	}

	/**
	 * Builds the repository description through getDSRepository, loads its repository information,
	 * and only then asks for a JDBC connection. The caller owns the returned Connection. Any
	 * failure is thrown as it stands.
	 */
	public static Connection getRepoConnection(IRepository infoObject) throws Exception {
			ActaRepository diRepo = getDSRepository(infoObject);
			diRepo.getRepositoryInformation();

			System.out.println(diRepo.getRepositoryType()
					+ diRepo.getRepositoryVersion());

		return diRepo.getConnectionToRepository();
	}

	/**
	 * Converts the repository object's DB settings straight into the string Properties that
	 * ActaRepository reads, without going through AwRepository. Text values are trimmed, and null
	 * ones are left out. The three flags become "yes" or "no" only when the SDK value is exactly
	 * "TRUE".
	 */
	public static ActaRepository getDSRepository(IRepository infoObject) throws Exception {
			Properties props = new Properties();

			String repoName = infoObject.getTitle();

			String dbType = infoObject.getDBType();

			// Maps the SDK database type to a numeric repository-type code. Example: "MySQL" gives
			// "6" and "HANA" gives "7". A type not listed here sets no repository-type property at
			// all.
			if ("Oracle".equals(dbType)) {
				props.setProperty("repository-type", String
						.valueOf(0));
			} else if ("Microsoft_SQL_Server".equals(dbType)) {
				props.setProperty("repository-type", String
						.valueOf(1));
			} else if ("MySQL".equals(dbType)) {
				props.setProperty("repository-type", String
						.valueOf(6));
			} else if ("DB2".equals(dbType)) {
				props.setProperty("repository-type", String
						.valueOf(2));
			} else if ("Sybase".equals(dbType)) {
				props.setProperty("repository-type", String
						.valueOf(4));
			} else if ("HANA".equals(dbType)) {
				props.setProperty("repository-type", String
						.valueOf(7));
			} else if ("SQL_Anywhere".equals(dbType)) {
				props.setProperty("repository-type", String
						.valueOf(9));
			}

			String dbName = infoObject.getDBName();
			if (dbName != null) {
				props.setProperty("database-name", dbName.trim());
			}

			String dbHost = infoObject.getDBHost();
			if (dbHost != null) {
				props.setProperty("database-server", dbHost.trim());
				// The one host value fills both database-server and machine-name.
				props.setProperty("machine-name", dbHost.trim());
			}

			String dbPort = infoObject.getDBPort();
			if (dbPort != null) {
				props.setProperty("database-port", dbPort.trim());
			}

			String dbAuth = infoObject.getDBAuth();
			props.setProperty("windows-authen",
					BOOLEAN_TRUE.equals(dbAuth) ? BOOLEAN_YES : BOOLEAN_NO);

			String dbString = infoObject.getDBString();
			if (dbString != null) {
				props.setProperty("oracle-conn-str", dbString.trim());
			}

			String isRac = infoObject.getDBISOracleRAC();
			props.setProperty("oracle-rac", BOOLEAN_TRUE.equals(isRac) ? BOOLEAN_YES : BOOLEAN_NO);

			String isSID = infoObject.getDBISOracleSID();
			props.setProperty("oracle-sid",	
					BOOLEAN_TRUE.equals(isSID) ? BOOLEAN_YES : BOOLEAN_NO);
			
			String dbUser = infoObject.getDBUser();
			if (dbUser != null) {
				props.setProperty("database-user", dbUser.trim());
			}

			// The stored password is base64-decoded and trimmed before use. A null password leaves
			// database-password unset, so the decode is never given null here.
			String pass = infoObject.getDBPass();
			if (pass != null) {
				pass = BCMCrypto.base64Decode(pass);
				props.setProperty("database-password", pass.trim());
			}

			ActaRepository diRepo = new ActaRepository(repoName, props);
		return diRepo;
	}

	/**
	 * Shorthand that builds the repository with validate set to true.
	 */
	public static ActaRepository getActaRepository(IRepository infoObject) throws ActaException {
		return getActaRepository(infoObject, true);
	}

	/**
	 * Copies the repository object into an AwRepository and builds an ActaRepository from its name
	 * and getProperties(). validate is passed straight to the ActaRepository constructor. Any
	 * exception on the way, including the rights check, is wrapped in ActaException. Unlike
	 * getDSRepository, the password is decoded even when it is null.
	 */
	public static ActaRepository getActaRepository(IRepository infoObject, boolean validate) throws ActaException {

		String repoName = infoObject.getTitle();
		AwRepository repo = null;

		try {
			repo = new AwRepository();

			repo.setName(repoName);

			/* Common properties */
			repo.setDatabaseType(infoObject.getDBType());

			repo.setDatabaseName(infoObject.getDBName());
			repo.setDatabaseMachineName(infoObject.getDBHost());
			repo.setDatabaseServerName(infoObject.getDBHost());
			repo.setDatabasePort(infoObject.getDBPort());
			repo.setWindowsAuthen(BOOLEAN_TRUE.equals(infoObject.getDBAuth()));

			/* ORACLE Specific properties */
			repo.setOracleConnString(infoObject.getDBString());
			repo.setOracleRAC(BOOLEAN_TRUE.equals(infoObject.getDBISOracleRAC()));
			repo.setOracleSID(BOOLEAN_TRUE.equals(infoObject.getDBISOracleSID()));

			repo.setUserName(infoObject.getDBUser());

			String pass = BCMCrypto.base64Decode(infoObject.getDBPass());

			repo.setPassword(pass);

			/* Repository Usage */
			String repoType = infoObject.getRepositoryType();
			
			// Usage is AwRepository.CENTRAL_REPOSITORY only when the type is "central" and the
			// secure flag is "TRUE". Otherwise the raw type string is used. Example: type
			// "central" with secure "FALSE" gives usage "central". Type "local" with secure "TRUE"
			// gives "local".
			if (REPO_TYPE_CENTRAL.equals(repoType) &&  BOOLEAN_TRUE.equals(infoObject.getIsSecure())) {
				repo.setRepositoryUsage(AwRepository.CENTRAL_REPOSITORY);
			}
			else
			{
				repo.setRepositoryUsage(repoType);
			}

			/* Database Connection properties */
			repo.setDbConnectionString(infoObject.getDBReserved1());
			repo.setDbConnectionType(infoObject.getDBConnType());
			repo.setDbVersion(infoObject.getDBVersion());

			populateDSRepositoryRights(repo, infoObject);

		} catch (Exception ex) {
			throw new ActaException(ex);
		}

		if (repo != null) {
			return new ActaRepository(repo.getName(), repo.getProperties(),	validate);
		}

		return null;
	}

	/**
	 * Performs the same field mapping and rights lookup as getActaRepository, but returns the
	 * AwRepository itself without constructing an ActaRepository. Every exception is wrapped in
	 * ActaException.
	 */
	public static AwRepository getAwRepository(IRepository infoObject)
			throws ActaException {

		String repoName = infoObject.getTitle();
		AwRepository repo = null;

		try {
			repo = new AwRepository();

			repo.setName(repoName);

			/* Common properties */
			repo.setDatabaseType(infoObject.getDBType());

			repo.setDatabaseName(infoObject.getDBName());
			repo.setDatabaseMachineName(infoObject.getDBHost());
			repo.setDatabaseServerName(infoObject.getDBHost());
			repo.setDatabasePort(infoObject.getDBPort());
			repo.setWindowsAuthen(BOOLEAN_TRUE.equals(infoObject.getDBAuth()));

			/* ORACLE Specific properties */
			repo.setOracleConnString(infoObject.getDBString());
			repo.setOracleRAC(BOOLEAN_TRUE
					.equals(infoObject.getDBISOracleRAC()));
			repo.setOracleSID(BOOLEAN_TRUE
					.equals(infoObject.getDBISOracleSID()));

			repo.setUserName(infoObject.getDBUser());

			String pass = BCMCrypto.base64Decode(infoObject.getDBPass());

			repo.setPassword(pass);

			/* Repository Usage */
			String repoType = infoObject.getRepositoryType();
			
			if (REPO_TYPE_CENTRAL.equals(repoType) &&  BOOLEAN_TRUE.equals(infoObject.getIsSecure())) {
				repo.setRepositoryUsage(AwRepository.CENTRAL_REPOSITORY);
			}
			else
			{
				repo.setRepositoryUsage(repoType);
			}

			/* Database Connection properties */
			repo.setDbConnectionString(infoObject.getDBReserved1());
			repo.setDbConnectionType(infoObject.getDBConnType());
			repo.setDbVersion(infoObject.getDBVersion());

			populateDSRepositoryRights(repo, infoObject);

		} catch (Exception ex) {
			throw new ActaException(ex);
		}

		if (repo != null) {
			return repo;
		}

		throw new ActaException("Failed");
	}

	/**
	 * Builds one ActaRepository per repository object, in query order (by SI_NAME), each with
	 * validation. An ActaException from any one repository stops the whole call. An SDK failure is
	 * printed and null is returned instead of an array.
	 */
	public static ActaRepository[] getActaRepositories(IEnterpriseSession es)
			throws ActaException {
		ActaRepository[] repos = null;

		try {
			IInfoObjects infoObjects = getInfoObjects(
							es,
							" SI_ID, SI_CUID, SI_NAME, SI_REPOSITORY_ID, SI_REPOSITORY_TYPE, SI_REPOSITORY_VERSION, SI_IS_SECURE, SI_TEMP_OBJECT, SI_ORIG_REPO_NAME, SI_DESCRIPTION, SI_DB_TYPE, SI_DB_NAME, SI_DB_STRING, SI_DB_HOST, SI_DB_IS_RAC, SI_DB_IS_SID, SI_DB_USER, SI_DB_PASS, SI_DB_PORT, SI_DB_AUTH, SI_DB_CONN_TYPE, SI_DB_VERSION, SI_DB_RESERVED1, SI_IS_PROFILER, SI_PROFILER_HOST, SI_PROFILER_PORT, SI_UPDATE_TS ",
							"DS.Repository");
			repos = new ActaRepository[infoObjects.size()];

			for (int i = 0; i < infoObjects.size(); i++) {
				repos[i] = getActaRepository((IRepository) infoObjects.get(i));
			}
		} catch (SDKException ex) {
			ex.printStackTrace();
		}

		return repos;
	}

	/**
	 * Marks each repository Inactive, then tries to build it with validation on a separate thread
	 * and marks it Active only if that finishes within 60 seconds. Existing entries for the same
	 * titles are overwritten, and other map entries are left alone. If the query itself fails, the
	 * map is left untouched.
	 */
	public static void updateConnectionStatusMap(Map<String, String> map, IEnterpriseSession es) throws ActaException {

		ActaRepository repo = null;

		String repoName = null;
		IInfoObjects infoObjects = null;
		try {
			infoObjects = getInfoObjects(
							es,
							" SI_ID, SI_CUID, SI_NAME, SI_REPOSITORY_ID, SI_REPOSITORY_TYPE, SI_REPOSITORY_VERSION, SI_IS_SECURE, SI_TEMP_OBJECT, SI_ORIG_REPO_NAME, SI_DESCRIPTION, SI_DB_TYPE, SI_DB_NAME, SI_DB_STRING, SI_DB_HOST, SI_DB_IS_RAC, SI_DB_IS_SID, SI_DB_USER, SI_DB_PASS, SI_DB_PORT, SI_DB_AUTH, SI_DB_CONN_TYPE, SI_DB_VERSION, SI_DB_RESERVED1, SI_IS_PROFILER, SI_PROFILER_HOST, SI_PROFILER_PORT, SI_UPDATE_TS ",
							"DS.Repository");
		} catch (SDKException ex) {
			ex.printStackTrace();
		}
		if(infoObjects==null) {
			return;
		}

		
		for (int i = 0; i < infoObjects.size(); i++) {
			repo = null;
			repoName = ((IRepository) infoObjects.get(i)).getTitle();

			// The Inactive entry is written first, so a timeout, an exception or a null result all
			// leave the repository marked Inactive.
			map.put(repoName, INACTIVE);

			ScheduledExecutorService executor = null;
			Future<ActaRepository> futureResult = null;
			try {
				// A fresh single-thread pool for each repository lets a hung check be abandoned
				// after its timeout without holding up later repositories. Example: with three
				// repositories where the second hangs, the call waits about 60 seconds on it and
				// then still checks the third.
				executor = Executors.newScheduledThreadPool(1);

				Callable<ActaRepository> myCallable = new RepoCallable(((IRepository) infoObjects.get(i)));
				futureResult = executor.submit(myCallable);
				// will throw if timeout exceeds.
				repo = futureResult.get(
						60000, TimeUnit.MILLISECONDS);

				if (repo != null) {
					map.put(repoName, ACTIVE);
				}
			} catch (Exception ex) {

				if (futureResult != null) {
					// Cancelling with interruption stops a check that timed out from running on
					// unattended. Every failure is otherwise ignored, leaving the Inactive status
					// in place.
					futureResult.cancel(true);
				}

			} finally {
				// Shutting the pool down in finally releases its thread whether the check
				// succeeded, failed or timed out.
				if (executor != null)
					executor.shutdown();
			}
		}
	}
	
	/**
	 * Shorthand for the two-session lookup with validate set to true.
	 */
	public static ActaRepository[] getActaRepositories(IEnterpriseSession serverSession,
			IEnterpriseSession userSession) {
		return  getActaRepositories(serverSession, userSession, true);
	}

	/**
	 * Returns an array aligned with the server session's query results. A slot stays null when the
	 * user session lacks view or full rights on that object, or when building that repository
	 * fails. The method returns null when either session finds no repositories, or when the SDK
	 * query fails.
	 */
	public static ActaRepository[] getActaRepositories(IEnterpriseSession serverSession,
			IEnterpriseSession userSession, boolean validate) {
		ActaRepository[] repos = null;

		try {
			IInfoObject[] infoObjects = getInfoObjects(
							serverSession,
							userSession,
							" SI_ID, SI_CUID, SI_NAME, SI_REPOSITORY_ID, SI_REPOSITORY_TYPE, SI_REPOSITORY_VERSION, SI_IS_SECURE, SI_TEMP_OBJECT, SI_ORIG_REPO_NAME, SI_DESCRIPTION, SI_DB_TYPE, SI_DB_NAME, SI_DB_STRING, SI_DB_HOST, SI_DB_IS_RAC, SI_DB_IS_SID, SI_DB_USER, SI_DB_PASS, SI_DB_PORT, SI_DB_AUTH, SI_DB_CONN_TYPE, SI_DB_VERSION, SI_DB_RESERVED1, SI_IS_PROFILER, SI_PROFILER_HOST, SI_PROFILER_PORT, SI_UPDATE_TS ",
							"DS.Repository");
			
			if(infoObjects==null) return null;
			
			repos = new ActaRepository[infoObjects.length];

			for (int i = 0; i < infoObjects.length; i++) {

				try {
					if (infoObjects[i] != null) {
						repos[i] = getActaRepository(
								(IRepository) infoObjects[i], validate);
					}

				} catch (ActaException ex) {
					ex.printStackTrace();
				}
			}

		} catch (SDKException ex) {
			ex.printStackTrace();
		}

		return repos;
	}

	

	/**
	 * Builds a collection of AwRepository keyed by repository name from the session's repository
	 * objects. A repository that fails to map is printed and skipped. An SDK failure on the query
	 * returns whatever has been collected, possibly empty, rather than throwing.
	 */
	public static AwRepositories getAwRepositories(IEnterpriseSession es) {

		AwRepositories repoMap = new AwRepositories();

		try {
			IInfoObjects infoObjects = getInfoObjects(
							es,
							" SI_ID, SI_CUID, SI_NAME, SI_REPOSITORY_ID, SI_REPOSITORY_TYPE, SI_REPOSITORY_VERSION, SI_IS_SECURE, SI_TEMP_OBJECT, SI_ORIG_REPO_NAME, SI_DESCRIPTION, SI_DB_TYPE, SI_DB_NAME, SI_DB_STRING, SI_DB_HOST, SI_DB_IS_RAC, SI_DB_IS_SID, SI_DB_USER, SI_DB_PASS, SI_DB_PORT, SI_DB_AUTH, SI_DB_CONN_TYPE, SI_DB_VERSION, SI_DB_RESERVED1, SI_IS_PROFILER, SI_PROFILER_HOST, SI_PROFILER_PORT, SI_UPDATE_TS ",
							"DS.Repository");
			for (int i = 0; i < infoObjects.size(); i++) {

				try {
					AwRepository repo = getAwRepository((IRepository) infoObjects
							.get(i));
					repoMap.put(repo.getName(), repo);
				} catch (ActaException ex) {
					ex.printStackTrace();
				}
			}

		} catch (SDKException ex) {
			ex.printStackTrace();
		}

		return repoMap;
	}

	/**
	 * Two-session form of getAwRepositories: it skips the null slots that getInfoObjects leaves
	 * for objects the user may not see. If the lookup returns null, the result is an empty
	 * collection.
	 */
	public static AwRepositories getAwRepositories(
			IEnterpriseSession serverSession, IEnterpriseSession userSession) {

		AwRepositories repoMap = new AwRepositories();
		try {
			IInfoObject[] infoObjects = getInfoObjects(
							serverSession,
							userSession,
							" SI_ID, SI_CUID, SI_NAME, SI_REPOSITORY_ID, SI_REPOSITORY_TYPE, SI_REPOSITORY_VERSION, SI_IS_SECURE, SI_TEMP_OBJECT, SI_ORIG_REPO_NAME, SI_DESCRIPTION, SI_DB_TYPE, SI_DB_NAME, SI_DB_STRING, SI_DB_HOST, SI_DB_IS_RAC, SI_DB_IS_SID, SI_DB_USER, SI_DB_PASS, SI_DB_PORT, SI_DB_AUTH, SI_DB_CONN_TYPE, SI_DB_VERSION, SI_DB_RESERVED1, SI_IS_PROFILER, SI_PROFILER_HOST, SI_PROFILER_PORT, SI_UPDATE_TS ",
							"DS.Repository");

			for (int i = 0; infoObjects != null && i < infoObjects.length; i++) {
				try {
					if (infoObjects[i] != null) {

						AwRepository repo = getAwRepository((IRepository) infoObjects[i]);

						repoMap.put(repo.getName(), repo);
					}
				} catch (ActaException ex) {
					ex.printStackTrace();
				}
			}
		} catch (SDKException ex) {
			ex.printStackTrace();
		}

		return repoMap;
	}
	
	
/**
 * Keeps only the repositories on which right 6 checks true through the object's own security info,
 * mapped the same way as getAwRepositories. A failed mapping skips that repository. A failed
 * rights check or query ends the scan, and the repositories gathered so far are returned.
 */
public static AwRepositories getFullControlRepositories(IEnterpriseSession es) {
		
		AwRepositories repoMap = new AwRepositories(); 
		try {
			IInfoObjects infoObjects = getInfoObjects(es,
					" SI_ID, SI_CUID, SI_NAME, SI_REPOSITORY_ID, SI_REPOSITORY_TYPE, SI_REPOSITORY_VERSION, SI_IS_SECURE, SI_TEMP_OBJECT, SI_ORIG_REPO_NAME, SI_DESCRIPTION, SI_DB_TYPE, SI_DB_NAME, SI_DB_STRING, SI_DB_HOST, SI_DB_IS_RAC, SI_DB_IS_SID, SI_DB_USER, SI_DB_PASS, SI_DB_PORT, SI_DB_AUTH, SI_DB_CONN_TYPE, SI_DB_VERSION, SI_DB_RESERVED1, SI_IS_PROFILER, SI_PROFILER_HOST, SI_PROFILER_PORT, SI_UPDATE_TS ",
					"DS.Repository");
			for (int i = 0; i < infoObjects.size(); i++) {
				try {
					IRepository infoObject = (IRepository)infoObjects.get(i);
					if (hasFullControlRight(es, infoObject)) {
						AwRepository repo = getAwRepository((IRepository)infoObject);
						repoMap.put(repo.getName(),  repo);
					}
				} catch (ActaException ex) {
					ex.printStackTrace();
				}
			}
		} catch (SDKException ex) {
			ex.printStackTrace();
		}
		

		return repoMap;
	}

	/**
	 * Runs the same by-type query twice. The user session's run decides which CUIDs to keep,
	 * through hasFullorViewRight. The server session's run supplies the objects actually returned.
	 * The resulting array has one slot per server result, in server order, with null where the
	 * CUID was not kept. The method returns null when the user sees no objects or the server
	 * returns none.
	 */
	public static IInfoObject[] getInfoObjects(IEnterpriseSession serverSession,
			IEnterpriseSession userSession, String fields, String kind)
			throws SDKException {

		String query = String.format(OBJ_BYTYPE, INFOOBJ_TABLE, kind, fields);
		IInfoStore infoStore = (IInfoStore) userSession.getService("",
				"InfoStore");
		IInfoObjects infoObjects = infoStore.query(query);
		Map<String, IInfoObject>  objMap = new HashMap<String, IInfoObject>();
		
		int totalSize = infoObjects.size();
		if(totalSize>0) {
			for (int i = 0; i < totalSize; i++) {
				IInfoObject obj = (IInfoObject)infoObjects.get(i);
				if(hasFullorViewRight(userSession, obj)) {
					// The map serves only as a set of permitted CUIDs; its values are never read.
					objMap.put(obj.getCUID(), null);
				}
			}
			
			infoStore = (IInfoStore) serverSession.getService("","InfoStore");
			IInfoObjects serverInfoObjects = infoStore.query(query);
			totalSize = serverInfoObjects.getResultSize();
			if (totalSize<1) {
				return null;
			}
			
			IInfoObject[] repoObjects = new IInfoObject[totalSize];
		
			for (int j = 0; j < totalSize; j++) {
				IInfoObject obj = (IInfoObject)serverInfoObjects.get(j);
				if(objMap.containsKey(obj.getCUID())) {
					repoObjects[j] = obj;
				}
				else {
					repoObjects[j] = null;
				}
			}
				
			return repoObjects;
		}
		else {
			return null;
		}
	}
	
	public static IInfoObjects getInfoObjects(IEnterpriseSession es,
			String fields, String kind) throws SDKException {
			IInfoObjects infoObjects = null;

			// Fills the by-type template for one kind and field list and runs it on the session's
			// InfoStore. SDK errors pass straight to the caller.
			String query = String.format(OBJ_BYTYPE, INFOOBJ_TABLE, kind, fields);
			IInfoStore infoStore = (IInfoStore) es.getService("", "InfoStore");
			infoObjects = infoStore.query(query);

		return infoObjects;
	}

	public static IInfoObjects getInfoObjectsByProperty(IEnterpriseSession es,
			String fields, String kind, String prop_name, String prop_value)
			throws SDKException {
			IInfoObjects infoObjects = null;

			// The property value is escaped so that a quote in it cannot end the string literal
			// early. Example: a name such as O'Neil becomes 'O''Neil' in the query.
			String query = String.format(OBJ_BYPROP, fields, INFOOBJ_TABLE,
					kind, prop_name, escapeQueryLiteral(prop_value));
			IInfoStore infoStore = (IInfoStore) es.getService("", "InfoStore");
			infoObjects = infoStore.query(query);

		return infoObjects;
	}

	/**
	 * Doubles each single quote, which is how the query language writes a quote inside a quoted
	 * string. null passes through unchanged.
	 */
	private static String escapeQueryLiteral(String value) {
		return value != null ? value.replace("'", "''") : null;
	}

	/**
	 * Deletes the machine registration for this web server from the repository. The entry is
	 * identified by server name "Administrator", this host's canonical name and the request's
	 * local port. A null repository is a no-op. Resolution and delete failures are thrown to the
	 * caller.
	 */
	public static void unRegister(IRepository infoObj, HttpServletRequest request)
			throws Exception {
		if(infoObj ==null) {
			return;
		}
		ActaRepository dbRepo = getDSRepository(infoObj);
		String host = null;
		host = InetAddress.getByName(request.getLocalName()).getCanonicalHostName();
		int port = request.getLocalPort();

		ALMachineInfo machineInfo = new ALMachineInfo(dbRepo);
		machineInfo.setServerName("Administrator");
		machineInfo.setMachineName(host);
		machineInfo.setPortNumber(port);
		machineInfo.delete();
	}

	/**
	 * Deletes a registration for an explicitly given host and port, also matching Reserved2
	 * against the repository name. A non-numeric port makes Integer.parseInt throw
	 * NumberFormatException before anything is deleted.
	 */
	public static void unRegisterRepo(IRepository infoObj, String host, String port)
			throws Exception {
		if(infoObj ==null) {
			return;
		}
		ActaRepository dbRepo = getDSRepository(infoObj);
		
		ALMachineInfo machineInfo = new ALMachineInfo(dbRepo);
		machineInfo.setServerName("Administrator");
		machineInfo.setMachineName(host);
		machineInfo.setPortNumber(Integer.parseInt(port));
		machineInfo.setReserved2(dbRepo.getRepositoryName());
		machineInfo.delete();
	}

	/**
	 * Saves a machine registration for this web server into the repository, using the same
	 * identifying fields that unRegisterRepo deletes by, plus Reserved1 set to "1".
	 */
	public static void register(IRepository infoObject, HttpServletRequest request) throws Exception {
		ActaRepository dbRepo = getDSRepository(infoObject);
		
		String host = null;
		host = InetAddress.getByName(request.getLocalName())
				.getCanonicalHostName();
		// If the local name resolves to a wildcard or loopback address, the host name the client
		// used in the request is taken instead.
		if (host == null || host.equals("0.0.0.0") || host.equals("127.0.0.1")) {
			host = request.getServerName();
		}

		// A loopback host name from either source is replaced by the local machine's canonical
		// name, so the stored name can be reached from elsewhere.
		if(host.equalsIgnoreCase("localhost") || host.equalsIgnoreCase("lo")) {
			host = InetAddress.getLocalHost().getCanonicalHostName(); 
		}
		
		int port = request.getLocalPort();
		// getLocalPort returns 0 when the port is unknown. The default for the scheme is then
		// used: 443 for a secure request, 80 otherwise.
		if (port == 0) {
			if (request.isSecure()) {
				port = 443;
			} else {
				port = 80;
			}
		}

		ALMachineInfo machineInfo = new ALMachineInfo(dbRepo);
		machineInfo.setServerName("Administrator");
		machineInfo.setMachineName(host);
		machineInfo.setPortNumber(port);
		machineInfo.setReserved1("1");
		machineInfo.setReserved2(dbRepo.getRepositoryName());
		machineInfo.save();
	}

	/**
	 * Grants rightId to the principal on objectId twice, once with scope "this" on
	 * CrystalEnterprise.Folder and once without a scope, and assigns the role found by the fixed
	 * CUID below. All three changes are queued between batch() and commit(), so they are applied
	 * together at commit.
	 */
	public static void addRights(IEnterpriseSession enterpriseSession, int rightId,
			int principle, int objectId) throws Exception {

		IInfoStore iStore = CMSManager.getInfoStore(enterpriseSession);

		ISecRightsAdmin rightsAdmin = enterpriseSession.getSecurityInfoMgr()
				.getRightsAdmin();

		rightsAdmin.batch();

		RightDescriptor rightDpr = new RightDescriptor(rightId, "", false, "this",
				"CrystalEnterprise.Folder");
		rightsAdmin.setRight(rightDpr, principle, objectId, true);

		IInfoObjects roles = iStore
				.query("select * from CI_SYSTEMOBJECTS where SI_CUID='AVog52Tl72ZGvIReeqKndUA'");
		// The role is taken as the first row of the CUID query. The role's numeric ID, not its
		// CUID, is what setRole needs.
		IInfoObject fullRole = (IInfoObject) roles.get(0);
		rightsAdmin.setRole(fullRole.getID(), principle, objectId);

		rightDpr = new RightDescriptor(rightId, "", false);
		rightsAdmin.setRight(rightDpr, principle, objectId, true);

		rightsAdmin.commit();
	}

	/**
	 * Checks rightId on the DS application object with scope "this". NOTENFORCED always returns
	 * true, even when es is null. Any other right returns false when es is null or the id is below
	 * NOTENFORCED. SDK or lookup failures also give false rather than an exception.
	 */
	public static boolean checkDSAppRight(IEnterpriseSession es, int rightId) {
		try {
			if (rightId > CeDataServicesRightID.NOTENFORCED && es != null) {
				IDataServices dsApp = getDSApplication(es);
				RightDescriptor rd = new RightDescriptor(rightId, "DS.DataServices", false);
				rd.scope = "this";

				return dsApp.getSecurityInfo2().checkRight(rd, false);
			} else if (rightId != CeDataServicesRightID.NOTENFORCED) {
				return false;
			}

			return true;
		} catch (SDKException ex) {
			return false;
		} catch (ActaException ex) {
			return false;
		}
	}

	/**
	 * Finds the container object of containerKind by CUID, loading all its fields, and checks
	 * rightId for targetKind on it. Unlike checkDSAppRight, NOTENFORCED or a lower id returns
	 * false here. A missing object or any failure also returns false.
	 */
	public static boolean checkRight(IEnterpriseSession es, String cuid,
			int rightId, String containerKind, String targetKind) {

		try {
			if (rightId <= CeDataServicesRightID.NOTENFORCED || es == null) {
				return false;
			}

			IInfoObject iobj = getInfoObjectByCUID(es, "*", containerKind, cuid);
			if (iobj == null) {
				return false;
			}
			return iobj.getSecurityInfo2().checkRight(
					rightId, targetKind, false);
		} catch (SDKException ex) {
			return false;
		} catch (ActaException ex) {
			return false;
		}
	}
	

		
		
	/**
	 * Asks the object's own security info for right 6 with no kind. The session argument is not
	 * consulted.
	 */
	public static boolean hasFullControlRight(IEnterpriseSession es, IInfoObject obj) throws SDKException {
		boolean fullAccess = false;

		fullAccess = obj.getSecurityInfo2().checkRight(
				6, null, false);
		
		return fullAccess;
	}
	
	public static boolean hasViewRight(IEnterpriseSession es, IInfoObject obj) throws SDKException {
		boolean viewAccess = false;

		viewAccess = obj.getSecurityInfo2().checkRight(
				3, null, false);
		
		return viewAccess;
	}
	
	/**
	 * Checks rights 6 and 3 for the object through the session's security manager, true if either
	 * check returns 2. Both rights are queued in one cache batch and committed first, so both
	 * checks can be answered from the session's rights cache.
	 */
	public static boolean hasFullorViewRight(IEnterpriseSession es, IInfoObject obj) throws SDKException {
		boolean fullOrView = false;
		
		ISecurityInfoMgr mgr = es.getSecurityInfoMgr();
		ISecRights secRights = mgr.getRights();
		ISecCacheController cache = mgr.getSecCache();

		// Just in case they aren't already in the cache, add them for the list.
		cache.batch();
		cache.cacheRight(6, "", obj.getID());
		cache.cacheRight(3, "", obj.getID());
		cache.commit();

		boolean fullAccess = secRights.checkRight(6, "", obj.getID()) == 2;
		boolean viewAccess = secRights.checkRight(3, "", obj.getID()) == 2;
		if (fullAccess || viewAccess) {
			fullOrView = true;
		}
		return fullOrView;
	}
	

	
/**
 * Returns the DS application's access-server entries that belong to this web server, found by
 * comparing the part after the SSL flag with the local canonical host name, ignoring case. Entries
 * without a host part are rewritten to end with ":" plus this host name and kept. Entries with no
 * SSL flag are removed. Every change is saved to the DS application at once.
 */
public static List<String> getAccessServers(IEnterpriseSession es) throws ActaException {
		IDataServices dsApp = getDSApplication(es);
		List<String> l = new ArrayList<String>();
		List<String> asList = new ArrayList<String>();

		String wsHostname = "";

		try {
			wsHostname = InetAddress.getLocalHost().getCanonicalHostName();

		} catch (UnknownHostException e) {
			throw new ActaException("Unable to get Web Server hostname");
		}

		try {
			l = dsApp.getAccessServers();
			for (int i = 0; i < l.size(); i++) {
				String asName = l.get(i);
				// The SSL flag is located by the first "true" in the entry, or failing that the
				// first "false". A position of 0 or -1 counts as no flag, and the entry is removed
				// further down.
				int sslStatusPos = asName.indexOf("true");
				if (sslStatusPos < 0) {
					sslStatusPos = asName.indexOf("false");
				}
				if (sslStatusPos > 0) {
					String sslStatusWsHostStr = asName.substring(sslStatusPos);
					int wsHostPos = sslStatusWsHostStr.indexOf(":");
					if (wsHostPos > 0) {
						String value = sslStatusWsHostStr.substring(wsHostPos + 1);
						// Containment is tested in whichever direction suits the lengths, so short
						// and fully qualified names still match. Example: for local host
						// "web01.corp.local" and entry "as1:4000:true:WEB01", the value "WEB01" is
						// shorter, the host contains it, and the entry is kept.
						if (value.length() >= wsHostname.length()) {
							if (value.toUpperCase().contains(wsHostname.toUpperCase())) {
								asList.add(asName);
							} else {
								log.warning("Access Server : " + asName
										+ " not configred for DS Webserver ["
										+ wsHostname + "].");
							}
						} else {
							if (wsHostname.toUpperCase().contains(
									value.toUpperCase())) {
								asList.add(asName);
							} else {
								log.warning("Access Server : " + asName
										+ " not configred for DS Webserver ["
										+ wsHostname + "].");
							}
						}
					} else {
						log.warning("Access Server : "
										+ asName
										+ " is not in <AS Hostname>:<AS Port>:<SSLEnabled>:<WebServerHostname> format updating the Webserver Hostname");
						// An entry such as "as1:4000:false" has no colon after its flag. It is
						// replaced by "as1:4000:false:" plus this host name, saved, and returned
						// in its new form.
						dsApp.removeAccessServer(asName);
						asName += ":" + wsHostname;
						dsApp.addAccessServer(asName);
						dsApp.save();
						asList.add(asName);
					}
				} else {
					dsApp.removeAccessServer(asName);
					dsApp.save();
				}
			}
		} catch (SDKException ex) {
			throw new ActaException(ex);
		}
		return asList;
	}
	
	/**
	 * Reverses the packing of the SDK's default string handler. null passes through unchanged.
	 */
	public static String unscramble(String value) {
		return value != null ? StringHandlerFactory.getDefaultStringHandler().unpack(value) : null;
	}

	/**
	 * Lets updateConnectionStatusMap run getActaRepository, which validates, on an executor thread
	 * so the caller can stop waiting after a timeout.
	 */
	private static final class RepoCallable implements Callable<ActaRepository> {
		private IRepository repo;

		public RepoCallable(IRepository infoObject) {
			super();
			this.repo = infoObject;
		}

		@Override
		public ActaRepository call() throws Exception {
			ActaRepository direpo = CMSHelper.getActaRepository(repo);
			return direpo;
		}
	}
}
