/*
 * Holds one job's web service settings, namely a job name, a repository name and three YES/NO
 * flags, in a Hashtable keyed by the same names used to read and write a Configurator. Setters
 * turn null into an empty string, and the is*Enabled checks treat a flag as on only when it trims
 * to YES in any case. load and save hand off to the configuration methods, which move all five
 * keys in a fixed order.
 */
package com.teldania.admin;

import com.teldania.util.ActaException;
import com.teldania.util.AwArchive;
import com.teldania.util.AwDataList;
import com.teldania.util.Configurator;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/*******************************************************************************
 * This class stores the web service settings of a job in a repository.
 ******************************************************************************/

public class AwWebServiceEnabledJob implements AwArchive, AwDataList {
	/**
	 * Hashtable rejects null values, so every setter passes its argument through getSafeString
	 * first.
	 */
	private Hashtable _dataMembers = new Hashtable();
	public final static String JOB_NODE= "job";
	public final static String JOB_NAME= "job-name";
	public final static String REPO_NAME= "repo-name";
	public final static String JOB_ATTRIBUTES_ENABLED= "job-attributes-enabled";
	public final static String SESSION_SECURITY_ENABLED= "session-security-enabled";
	public final static String FAILED_REQUEST_LOGGING_ENABLED= "failed-request-logging-enabled";
	public final static String WS_ENABLED= "YES";
	public final static String WS_DISABLED= "NO";

	private final static AwAdminResource _adminMsgServer = (AwAdminResource) AwAdminResource.getResourceBundle();

	/**
	 * Leaves the table empty, so the getters return null and every is*Enabled check returns false
	 * until load or the setters run.
	 */
	public AwWebServiceEnabledJob() {
	}

	public AwWebServiceEnabledJob(String repoName, String jobName) {
		setRepoName(repoName);
		setName(jobName);
		setJobAttributeEnabled(WS_DISABLED);
		setSessionSecurityEnabled(WS_DISABLED);
		setFailedRequestLoggingEnabled(WS_DISABLED);
	}

	/**
	 * Failed-request logging is not set here, so its key stays absent and reads as disabled.
	 */
	public AwWebServiceEnabledJob(String repoName, String jobName, boolean jobAttributeEnabled, boolean sessionSecurityEnabled) {
		setRepoName(repoName);
		setName(jobName);
		if (jobAttributeEnabled)
			setJobAttributeEnabled(WS_ENABLED);
		else
			setJobAttributeEnabled(WS_DISABLED);
		if (sessionSecurityEnabled)
			setSessionSecurityEnabled(WS_ENABLED);
		else
			setSessionSecurityEnabled(WS_DISABLED);
	}

	@Override
	public void load(Configurator conf) throws ActaException {
		loadConfiguration(conf);
	}

	/**
	 * Each value read goes through a setter, so a null from the Configurator is stored as an empty
	 * string, which reads as disabled.
	 */
	public void loadConfiguration(Configurator conf) throws ActaException {
		setName(conf.readProperty(JOB_NAME));
		setRepoName(conf.readProperty(REPO_NAME));
		setJobAttributeEnabled(conf.readProperty(JOB_ATTRIBUTES_ENABLED));
		setSessionSecurityEnabled(conf.readProperty(SESSION_SECURITY_ENABLED));
		setFailedRequestLoggingEnabled(conf.readProperty(FAILED_REQUEST_LOGGING_ENABLED));
	}

	@Override
	public void save(Configurator conf) throws ActaException {
		saveConfiguration(conf);
	}

	public void saveConfiguration(Configurator conf) throws ActaException {
		// Values come straight from the getters, so a key that was never set is passed on as null.
		conf.writeProperty(JOB_NAME, getName());
		conf.writeProperty(REPO_NAME, getRepoName());
		conf.writeProperty(JOB_ATTRIBUTES_ENABLED, getJobAttributeEnabled());
		conf.writeProperty(SESSION_SECURITY_ENABLED, getSessionSecurityEnabled());
		conf.writeProperty(FAILED_REQUEST_LOGGING_ENABLED, getFailedRequestLoggingEnabled());
	}

	public static final String getSafeString(String o) {
		return o == null ? "" : o;
	}

	public void setName(String jobName) {
		_dataMembers.put(JOB_NAME, getSafeString(jobName));
	}

	@Override
	public String getName() {
		return (String) _dataMembers.get(JOB_NAME);
	}

	public void setRepoName(String repoName) {
		_dataMembers.put(REPO_NAME, getSafeString(repoName));
	}

	public String getRepoName() {
		return (String) _dataMembers.get(REPO_NAME);
	}

	public boolean isJobAttributesEnabled() {
		String enabled = getJobAttributeEnabled();
		if (enabled == null)
			enabled = WS_DISABLED;
		// Trimmed, then matched without case: " yes " gives true, while an empty string, NO or any
		// other text gives false.
		enabled = enabled.trim();
		if (enabled.compareToIgnoreCase(WS_ENABLED) == 0)
			return true;
		else
			return false;
	}

	public void setJobAttributeEnabled(String jobAttributeEnabled) {
		_dataMembers.put(JOB_ATTRIBUTES_ENABLED, getSafeString(jobAttributeEnabled));
	}

	public String getJobAttributeEnabled() {
		return (String) _dataMembers.get(JOB_ATTRIBUTES_ENABLED);
	}

	public boolean isSessionSecurityEnabled() {
		String enabled = getSessionSecurityEnabled();
		if (enabled == null)
			enabled = WS_DISABLED;
		enabled = enabled.trim();
		if (enabled.compareToIgnoreCase(WS_ENABLED) == 0)
			return true;
		else
			return false;
	}

	public void setSessionSecurityEnabled(String SessionSecurityEnabled) {
		_dataMembers.put(SESSION_SECURITY_ENABLED, getSafeString(SessionSecurityEnabled));
	}

	public String getSessionSecurityEnabled() {
		return (String) _dataMembers.get(SESSION_SECURITY_ENABLED);
	}

	public boolean isFailedRequestLoggingEnabled() {
		String enabled = getFailedRequestLoggingEnabled();
		if (enabled == null)
			enabled = WS_DISABLED;
		enabled = enabled.trim();
		if (enabled.compareToIgnoreCase(WS_ENABLED) == 0)
			return true;
		else
			return false;
	}

	public void setFailedRequestLoggingEnabled(String failedRequestLoggingEnabled) {
		_dataMembers.put(FAILED_REQUEST_LOGGING_ENABLED, getSafeString(failedRequestLoggingEnabled));
	}

	public String getFailedRequestLoggingEnabled() {
		return (String) _dataMembers.get(FAILED_REQUEST_LOGGING_ENABLED);
	}

	@Override
	public String toString() {
		return _dataMembers.toString();
	}

	@Override
	public List getDataList(String variableNames[]) {
		ArrayList list = new ArrayList();
		for (int i = 0; i < variableNames.length; i++) {
			// Reads the table directly, so a name with no entry adds null at its position.
			list.add(_dataMembers.get(variableNames[i]));
		}
		return list;
	}

	@Override
	public List getDataList() {
		ArrayList list = new ArrayList();

		// A Hashtable enumerates in neither insertion nor key order, so positions in this list are
		// not fixed.
		for (Enumeration enumDM = _dataMembers.elements(); enumDM.hasMoreElements(); list.add(enumDM.nextElement()))
			;
		return list;
	}

	@Override
	public String getArchiveName() {
		return JOB_NODE;
	}

}
