/*
 * Holds one repository's connection and usage settings in a Properties map of trimmed strings,
 * with typed getters and setters over fixed keys. Most setters go through setProperty and most
 * getters through getProperty, which also builds the database type name for REPO_TYPE_STR on each
 * read. toString prints the map without the password, and toRepository parses that text back into
 * a new instance, so the pair gives a text round trip that drops the password. Equality and
 * hashing use only six connection fields, compared without case, so repositories with different
 * names, passwords or rights can still be equal.
 */
package com.teldania.admin;

import com.teldania.db.ActaDbManager;
import com.teldania.util.ActaException;
import com.teldania.util.ActaProperitesInterface;
import com.teldania.util.AwArchive;
import com.teldania.util.AwDataList;
import com.teldania.util.Configurator;
import com.teldania.util.log.ActaLoggerManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

// This class stores all the information of the repository.

public class AwRepository implements AwArchive, AwDataList, ActaProperitesInterface
{

	protected static Logger _logger = ActaLoggerManager.getLogger(AwRepository.class);

	/**
	 * Held apart from the map: the two-argument constructor does not copy it into REPO_NAME, and
	 * only setName keeps both in step.
	 */
	private String _repositoryName;
	/**
	 * Single store for all settings, keyed by the constants above; the access-right setters put
	 * into it directly, without the trimming done by setProperty.
	 */
	private Properties _repoProperties;

	public static final String REPOSITORY_NODE = "repository";
	public static final String REPO_NAME = "repository-name";
	public static final String REPO_TYPE = "repository-type";

	// Constant for display in UI
	public static final String REPO_TYPE_STR = "REPO_TYPE_STR";
	public static final String DATABASE_NAME = "database-name";
	public static final String WINDOWS_AUTHEN = "windows-authen";
	public static final String MACHINE_NAME = "machine-name";
	public static final String DATABASE_PORT = "database-port";
	public static final String DATABASE_SERVER = "database-server";
	public static final String DATABASE_USER = "database-user";
	public static final String DATABASE_PASSWORD = "database-password";
	public static final String ORACLE_RAC = "oracle-rac";
	public static final String ORACLE_SID = "oracle-sid";
	public static final String ORACLE_CONN_STR = "oracle-conn-str";
	public static final String DB_CONN_STR = "database-conn-str";
	public static final String DB_VERSION  = "DB_VERSION";
	public static final String DB_CONN_TYPE = "DB_CONN_TYPE"; // database connection type
	public static final String SERVER_BASED_CONN = "SERVER";
	public static final String BO_REPO_CATEGORY = "repoCategory";
	public static final String BO_REPO = "Business Objects";
	public static final String BO_AUDITOR = "Auditor";
	public static final String REPO_USAGE_TYPE = "repository-usage";
	public static final String LOCAL_REPOSITORY = "Local";
	public static final String NSCR_REPOSITORY = "Central";
	public static final String CENTRAL_REPOSITORY = "Secure central";
	public static final String PROFILING_REPOSITORY = "Profiler";
	// Access rights of the repository
	public static final String EDIT_RIGHT = "EDIT_RIGHT";
	public static final String DELETE_RIGHT = "DELETE_RIGHT";
	public static final String VIEW_RIGHT = "VIEW_RIGHT";

	// Characters replaced by line breaks when parsing the string form of a repository
	private static final char[] DELETE_CHARS = { '{', '}', ',' };

	/**
	 * These static lists are returned as the same mutable instances to every caller, so a change
	 * made through one getter is seen by all.
	 */
	private final static ArrayList _supportedBOCategories = new ArrayList(2);
	private final static ArrayList _supportedDatabaseTypes;
	private static final ArrayList _supportedRepositoryTypes;

	static
	{
		_supportedBOCategories.add(BO_REPO);
		_supportedBOCategories.add(BO_AUDITOR);

		_supportedDatabaseTypes = new ArrayList(7);
		_supportedDatabaseTypes.add("Oracle");
		_supportedDatabaseTypes.add("DB2");
		_supportedDatabaseTypes.add("Sybase");
		_supportedDatabaseTypes.add("Microsoft_SQL_Server");
		_supportedDatabaseTypes.add("MySQL");
		_supportedDatabaseTypes.add("HANA");
		_supportedDatabaseTypes.add("SQL_Anywhere");
		// Natural String order gives DB2, HANA, Microsoft_SQL_Server, MySQL, Oracle, SQL_Anywhere,
		// Sybase, while the repository types keep their insertion order.
		Collections.sort(_supportedDatabaseTypes);
		_supportedRepositoryTypes = new ArrayList(4);
		_supportedRepositoryTypes.add(LOCAL_REPOSITORY);
		_supportedRepositoryTypes.add(CENTRAL_REPOSITORY);
		_supportedRepositoryTypes.add(NSCR_REPOSITORY);
		_supportedRepositoryTypes.add(PROFILING_REPOSITORY);

	}

	public AwRepository()
	{
		_repoProperties = new Properties();
	}

	/**
	 * Both archive hooks have empty bodies, so loading or saving through a Configurator leaves
	 * this object and the configuration unchanged.
	 */
	@Override
	public void load(Configurator conf) throws ActaException
	{
	}

	@Override
	public void save(Configurator conf) throws ActaException
	{
	}

	/**
	 * Works on a shallow copy of props, so later changes to the caller's Properties object do not
	 * reach this repository.
	 */
	public AwRepository(String repositoryName, Properties props)
	{
		_repositoryName = repositoryName;
		_repoProperties = (Properties) props.clone();
	}

	/**
	 * Returns the repository name.
	 *
	 * @return the name used to identify this repository.
	 */
	@Override
	public String getName()
	{
		return _repositoryName;
	}

	public void setName(String repositoryName) throws ActaException
	{
		// A null name clears the field, but setProperty ignores null values, so any earlier
		// REPO_NAME entry stays in the map.
		_repositoryName = repositoryName;
		setProperty(REPO_NAME, _repositoryName);
	}

	public void setRepositoryUsage(String usage)
	{
		// Null or empty usage is stored as Local, so this method never leaves the usage property
		// empty.
		setProperty(REPO_USAGE_TYPE, usage == null || usage.length() == 0 ? LOCAL_REPOSITORY : usage);
	}

	public String getRepositoryUsage()
	{
		// An absent usage reads as Local here, but the is* checks below read the raw property, so
		// isLocal returns false for the same unset object.
		String usage = getProperty(REPO_USAGE_TYPE);
		if (usage == null)
			usage = LOCAL_REPOSITORY;
		return usage;
	}

	public boolean isProfiling()
	{
		return PROFILING_REPOSITORY.equalsIgnoreCase(getProperty(REPO_USAGE_TYPE));
	}

	/**
	 * check if the usage of repository is a central repository
	 */
	public boolean isCentralRepo()
	{
		// Central and Secure central both count here, matched without case, whereas isCentral
		// accepts only Secure central.
		return CENTRAL_REPOSITORY.equalsIgnoreCase(getProperty(REPO_USAGE_TYPE)) || NSCR_REPOSITORY.equalsIgnoreCase(getProperty(REPO_USAGE_TYPE));
	}

	/**
	 * check if the usage of repository is a secure central repository
	 */
	public boolean isCentral()
	{
		return CENTRAL_REPOSITORY.equalsIgnoreCase(getProperty(REPO_USAGE_TYPE));
	}

	/**
	 * check if the usage of repository is a local repository
	 */
	public boolean isLocal()
	{
		if (LOCAL_REPOSITORY.equalsIgnoreCase(getProperty(REPO_USAGE_TYPE)))
			return true;
		else
			return false;

	}

	/**
	 *
	 * <p>
	 * Accepts either the numeric type or its name.
	 *
	 * 0 = oracle 1 = sql server 2 = db2 3 = informix 4 = sybase 5 = odbc
	 * 6 = mysql 7 = hana 9 = sql anywhere
	 * </p>
	 * @param dbType
	 *
	 */
	public void setDatabaseType(String dbType)
	{
		// Stays -1 when dbType is neither an integer nor one of the names below; null also ends
		// here because parseInt throws NumberFormatException for it. For example "HANA" gives 7,
		// "5" gives 5, and "hana" gives -1, since names match with case.
		int intDbType = -1;
		try
		{
			intDbType = Integer.parseInt(dbType);
		}
		catch (NumberFormatException ex)
		{
			// dbType is a string
			if ("DB2".equals(dbType))
				intDbType = 2;
			else if ("Oracle".equals(dbType))
				intDbType = 0;
			else if ("Informix".equals(dbType))
				intDbType = 3;
			else if ("Sybase".equals(dbType))
				intDbType = 4;
			else if ("Microsoft_SQL_Server".equals(dbType))
				intDbType = 1;
			else if ("ODBC".equals(dbType))
				intDbType = 5;
			else if ("MySQL".equals(dbType))
				intDbType = 6;
			else if ("HANA".equals(dbType))
				intDbType = 7;
			else if ("SQL_Anywhere".equals(dbType))
				intDbType = 9;
		}

		setDatabaseType(intDbType);
	}

	public void setDatabaseType(int dbType)
	{
		// Stored as decimal text, so type 9 becomes "9".
		setProperty(REPO_TYPE, Integer.toString(dbType));
	}

	public int getDatabaseType()
	{
		// REPO_TYPE must hold an integer; if it is absent or not numeric, parseInt throws
		// NumberFormatException, which also reaches getDatabaseTypeName and
		// getProperty(REPO_TYPE_STR).
		return Integer.parseInt(getProperty(REPO_TYPE));
	}

	public String getDatabaseTypeName()
	{
		return ActaDbManager.getStrDbType(getDatabaseType());
	}

	/**
	 * Sets a property to the repository structure
	 *
	 * @param propertyName The name of the property. Can be predefined name
	 * @param propertyValue The value of the property. if <code>propertyName</code> is REPO_TYPE,
	 * then the value must be the numeric database type.
	 */
	public void setProperty(String propertyName, String propertyValue)
	{
		// A null name or value is silently ignored, so no setter can remove a key by passing null,
		// and the old value stays.
		if (propertyName == null || propertyValue == null)
			return;
		String propName = propertyName.trim();
		// Both sides are trimmed, so " 1433 " is stored as "1433".
		String propVal = propertyValue.trim();
		_repoProperties.put(propName, propVal);
	}

	public String getProperty(String propertyName)
	{
		// REPO_TYPE_STR is never stored; it is derived from REPO_TYPE each time it is read.
		if (REPO_TYPE_STR.equals(propertyName))
			return ActaDbManager.getStrDbType(getDatabaseType());
		else
			return _repoProperties.getProperty(propertyName);
	}

	public java.util.Properties getProperties()
	{
		// Callers get a copy, so edits to the returned Properties do not change this repository.
		Properties properties = (Properties) _repoProperties.clone();
		return properties;
	}

	@Override
	public String get(String propertyName)
	{
		return getProperty(propertyName);
	}

	/**
	 * Use BO_REPO or BO_AUDITOR
	 *
	 * @param category
	 */
	public void setBOCategory(String category)
	{
		setProperty(BO_REPO_CATEGORY, category);
	}

	public String getBOCategory()
	{
		return getProperty(BO_REPO_CATEGORY);
	}

	public void setDatabaseName(String databaseName)
	{
		setProperty(DATABASE_NAME, databaseName);
	}

	public String getDatabaseName()
	{
		return getProperty(DATABASE_NAME);
	}

	public void setDatabasePort(String port)
	{
		setProperty(DATABASE_PORT, port);
	}

	public String getDatabasePort()
	{
		return getProperty(DATABASE_PORT);
	}

	public void setDatabaseMachineName(String machineName)
	{
		setProperty(MACHINE_NAME, machineName);
	}

	public String getDatabaseMachineName()
	{
		return getProperty(MACHINE_NAME);
	}

	public void setDbConnectionString(String dbConnStr)
	{
		setProperty(DB_CONN_STR, dbConnStr);
	}

	public String getDbConnectionString()
	{
		return getProperty(DB_CONN_STR);
	}

	public boolean isServerBasedConnection()
	{
		// DB_CONN_TYPE must be set before this is called, because equals is invoked on the stored
		// value, and the match with SERVER is case-sensitive.
		if (getProperty(DB_CONN_TYPE).equals(SERVER_BASED_CONN))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public void setDbConnectionType(String dbConnectionType)
	{
		setProperty(DB_CONN_TYPE, dbConnectionType);
	}

	public String getDbConnectionType()
	{
		return getProperty(DB_CONN_TYPE);
	}

	public void setDbVersion(String version)
	{
		setProperty(DB_VERSION, version);
	}

	public String getDbVersion()
	{
		return getProperty(DB_VERSION);
	}

	public void setOracleConnString(String connStr)
	{
		// Used by Oracle only
		setProperty(ORACLE_CONN_STR, connStr);
	}

	public String getOracleConnString()
	{
		// Used by Oracle only
		return getProperty(ORACLE_CONN_STR);
	}

	public void setWindowsAuthen(boolean set)
	{
		setProperty(WINDOWS_AUTHEN, set ? "yes" : "no");
	}

	public boolean getWindowsAuthen()
	{
		// Only lowercase yes counts here, while the Oracle flags below accept yes in any case.
		return "yes".equals(getProperty(WINDOWS_AUTHEN));
	}

	public void setOracleRAC(boolean set)
	{
		setProperty(ORACLE_RAC, set ? "yes" : "no");
	}

	public boolean getOracleRAC()
	{
		return "yes".equalsIgnoreCase(getProperty(ORACLE_RAC));
	}

	/**
	 * User can also choose to identify Oracle repository by SID.
	 *
	 * @param set
	 */
	public void setOracleSID(boolean set)
	{
		setProperty(ORACLE_SID, set ? "yes" : "no");
	}

	public boolean getOracleSID()
	{
		return "yes".equalsIgnoreCase(getProperty(ORACLE_SID));
	}

	public void setUserName(String userName)
	{
		setProperty(DATABASE_USER, userName);
	}

	public String getUserName()
	{
		// A missing user reads as an empty string, unlike the other getters, which return null.
		String dbUser = getProperty(DATABASE_USER);
		if (dbUser == null)
			dbUser = "";
		return dbUser;
	}

	public void setPassword(String password)
	{
		setProperty(DATABASE_PASSWORD, password);
	}

	public String getPassword()
	{
		return getProperty(DATABASE_PASSWORD);
	}

	public void setDatabaseServerName(String serverName)
	{
		setProperty(DATABASE_SERVER, serverName);
	}

	public String getDatabaseServerName()
	{
		return getProperty(DATABASE_SERVER);
	}

	@Override
	public List getDataList(String variableNames[])
	{
		// One entry for each requested name, in the given order; a missing key adds null, and
		// REPO_TYPE_STR adds the derived type name.
		ArrayList list = new ArrayList();
		for (int i = 0; i < variableNames.length; i++)
			list.add(getProperty(variableNames[i]));
		return list;
	}

	@Override
	public List getDataList()
	{
		ArrayList list = new ArrayList();
		// Collects values only, in the Hashtable's enumeration order, which is neither key order
		// nor insertion order.
		for (Enumeration enumProps = _repoProperties.elements(); enumProps.hasMoreElements(); list.add(enumProps.nextElement()))
			;
		return list;
	}

	public static ArrayList getSupportedRepositoryTypes()
	{
		return _supportedRepositoryTypes;
	}

	public static ArrayList getSupportedDatabaseTypes()
	{
		return _supportedDatabaseTypes;
	}

	public static ArrayList getSupportedBOCategories()
	{
		return _supportedBOCategories;
	}

	@Override
	public String toString()
	{
		Properties props = getProperties();
		// The password is removed only from the copy, so the text form never carries it and a
		// round trip through toRepository ends without a password.
		props.remove(DATABASE_PASSWORD);
		return props.toString();
	}

	public String toRepositoryRef()
	{
		return toString();
	}

	/**
	 * Gets the name of the awadmin embedded archive node.
	 *
	 * @return The node name.
	 */
	@Override
	public String getArchiveName()
	{
		return REPOSITORY_NODE;
	}

	public void closeAllConnections()
	{
		// Passes a copy, so changes made to that map do not reach this object; REPO_TYPE must be
		// numeric for getDatabaseType to succeed.
		ActaDbManager.closeAllConnections(getDatabaseType(), this.getProperties());
	}

	private boolean compare(String a, String b)
	{
		// True when both strings are null or empty, or when a is non-null and equals b ignoring
		// case; so null matches "", and "x" never matches null.
		return (a == null || a.length() == 0) && (b == null || b.length() == 0) || (a != null && a.equalsIgnoreCase(b));
	}

	/**
	 * The repository is editable unless the right is explicitly set to something other than "yes".
	 */
	public boolean isEditableRight()
	{
		// An absent right means allowed, and only a present value other than yes, in any case,
		// denies it: "no" gives false, "YES" gives true.
		String value = (String) _repoProperties.get(EDIT_RIGHT);
		if (value != null && value.compareToIgnoreCase("yes") != 0)
			return false;
		else
			return true;
	}

	public void setEditableRight(boolean editableRight)
	{
		// Writes straight to the map, without setProperty's trimming.
		if (editableRight)
			_repoProperties.put(EDIT_RIGHT, "yes");
		else
			_repoProperties.put(EDIT_RIGHT, "no");
	}

	public boolean isDeleteRight()
	{
		// Same rule as isEditableRight: absent or yes in any case grants the right.
		String value = (String) _repoProperties.get(DELETE_RIGHT);
		if (value != null && value.compareToIgnoreCase("yes") != 0)
			return false;
		else
			return true;
	}

	public void setDeleteRight(boolean deleteRight)
	{
		if (deleteRight)
			_repoProperties.put(DELETE_RIGHT, "yes");
		else
			_repoProperties.put(DELETE_RIGHT, "no");
	}

	public boolean isViewRight()
	{
		// Same rule as isEditableRight: absent or yes in any case grants the right.
		String value = (String) _repoProperties.get(VIEW_RIGHT);
		if (value != null && value.compareToIgnoreCase("yes") != 0)
			return false;
		else
			return true;
	}

	public void setViewRight(boolean viewRight)
	{
		if (viewRight)
			_repoProperties.put(VIEW_RIGHT, "yes");
		else
			_repoProperties.put(VIEW_RIGHT, "no");
	}

	/**
	 * Transform the string form to its original class form.
	 *
	 */
	public static AwRepository toRepository(String repoString) throws ActaException
	{
		Properties props = new Properties();
		try
		{
		  // Properties.toString yields text such as {a=1, b=2}; turning braces and commas into
		  // line breaks leaves one key=value per line, and load skips the space that opens each
		  // line. A value that contains a comma or brace is split at that character.
		  for (int i = 0; i < DELETE_CHARS.length; ++i)
		  {
		    repoString = repoString.replace(DELETE_CHARS[i], '\n');
		  }
	    props.load(new ByteArrayInputStream(repoString.getBytes("UTF-8")));
		}
		catch (IOException ex)
		{
      throw new ActaException(ex);
		}

		// The parsed repository is always named repository, because the name field is not part of
		// the text.
		AwRepository repo = new AwRepository(REPOSITORY_NODE, props);

		return repo;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj == null || !(obj instanceof AwRepository))
			return false;

		AwRepository repo = (AwRepository) obj;
		String dbName = getDatabaseName();
		String serverName = getDatabaseServerName();
		String userName = getUserName();
		String machineName = getDatabaseMachineName();
		String port = getDatabasePort();
		String type = getProperty(REPO_TYPE);

		// Six connection fields decide equality, each matched by compare; name, password, usage,
		// version and rights play no part.
		return compare(dbName, repo.getDatabaseName()) && compare(serverName, repo.getDatabaseServerName()) && compare(userName, repo.getUserName())
				&& compare(machineName, repo.getDatabaseMachineName()) && compare(port, repo.getDatabasePort()) && compare(type, repo.getProperty(REPO_TYPE));
	}

	@Override
	public int hashCode()
	{
		// Combines the same six fields as equals, each passed through DSRepository.ignoreCaseHash;
		// a field added to equals must also be added here, so that equal objects keep equal
		// hashes.
		final int prime = 31;
		int result = 1;

		String dbName = getDatabaseName();
		String serverName = getDatabaseServerName();
		String userName = getUserName();
		String machineName = getDatabaseMachineName();
		String port = getDatabasePort();
		String type = getProperty(REPO_TYPE);

		result = prime * result + DSRepository.ignoreCaseHash(dbName);
		result = prime * result + DSRepository.ignoreCaseHash(serverName);
		result = prime * result + DSRepository.ignoreCaseHash(userName);
		result = prime * result + DSRepository.ignoreCaseHash(machineName);
		result = prime * result + DSRepository.ignoreCaseHash(port);
		result = prime * result + DSRepository.ignoreCaseHash(type);
		return result;
	}

	public static void main(String[] args)
	{
		Properties properties = new Properties();
		properties.put(MACHINE_NAME, "dbhost01.example");
		properties.put(DATABASE_NAME, "SampleDb70");
		properties.put(DATABASE_USER, "sa");
		properties.put(DATABASE_PASSWORD, "<password>");
		properties.put(REPO_TYPE, Integer.toString(1));
		AwRepository dum = new AwRepository("a", properties);

		AwRepository repoRemade = null;
		try
		{
			// Round trip: text without the password, parsed back, then Good is printed only if the
			// six equality fields survived.
			String repoRef = dum.toRepositoryRef();
			repoRemade = toRepository(repoRef);
		}
		catch (ActaException ex)
		{
			_logger.warning(ex.getLocalizedMessage());
		}
		if (dum.equals(repoRemade))
			System.out.print("Good");
	}

}
