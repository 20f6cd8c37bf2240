package com.teldania.admin;

import com.teldania.util.ActaProperitesInterface;
import com.teldania.util.AwDataList;
import com.teldania.util.log.ActaLoggerManager;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * A repository connection, made up of a name plus a Properties map of settings keyed by the
 * constants below.
 */
public class DSRepository implements AwDataList, ActaProperitesInterface {

   /**
    * Generic logger for this class and it's children.
    */
   protected static Logger _logger = ActaLoggerManager.getLogger(DSRepository.class);

   /*
    * ATTRIBUTES
    */
   private String _repositoryName;
   private Properties _repoProperties;

   /**
    * Repository properties
    */
   public static final String REPO_NAME = "repository-name";
   public static final String REPO_VER = "repository-version";
   public static final String DB_VENDOR = "dbvendor";
   public static final String USERNAME = "username";
   public static final String DATABASE_NAME = "database-name";
   public static final String MACHINE_NAME = "machine-name";
   public static final String DATABASE_SERVER = "database-server";
   public static final String DATABASE_PORT = "database-port";
   public static final String DATABASE_USER = "database-user";
   public static final String REPO_TYPE = "repository-type";
   public static final String LOCAL_REPOSITORY = "Local";
   public static final String NSCR_REPOSITORY = "Central";
   public static final String CENTRAL_REPOSITORY = "Secure central";
    public static final String PROFILING_REPOSITORY = "Profiler";
   public static final String REPO_TYPE_STR = "REPO_TYPE_STR";
   public static final String EDIT_RIGHT = "EDIT_RIGHT";
   public static final String DELETE_RIGHT = "DELETE_RIGHT";
   public static final String VIEW_RIGHT = "VIEW_RIGHT";

   /**
    * CONSTRUCTORS
    */
   public DSRepository() {
      _repoProperties = new Properties();
   }

   public DSRepository(String repositoryName, Properties props) {
      _repositoryName = repositoryName;
      // Cloned so that later changes to the caller's Properties do not reach this repository;
      // props must be non-null.
      _repoProperties = (Properties) props.clone();
   }

   public String getName() {
      // Never null; a repository without a name reports an empty one.
      if (null == _repositoryName) {
         return "";
      }
      return _repositoryName;
   }

   public void setName(String repositoryName) {
      this._repositoryName = repositoryName;
      // The field keeps the name as given while the property copy is trimmed. A null name leaves
      // the old property in place.
      setProperty(REPO_NAME, _repositoryName);
   }

   /*
    * Sets the repository type for this connection; an empty type means Local.
    */
   public void setRepoType(String type) {
      // Example: null or "" stores "Local"; any other value is stored trimmed.
      setProperty(REPO_TYPE, (type == null) || (type.length() == 0) ? LOCAL_REPOSITORY : type);
   }

   public String getRepoType() {
      String usage = getProperty(REPO_TYPE);
      // A missing type reads as Local here, but isLocal and the other is* checks read the raw
      // property, so all of them return false for a repository whose type was never set.
      return (usage == null) ? LOCAL_REPOSITORY : usage;
   }

   /*
   * Sets the version for this connection.
   */
   public void setRepoVersion(String version){
      setProperty(REPO_VER, version);
   }
   public String getRepoVersion(){
      return  getProperty(REPO_VER) == null ? "" : getProperty(REPO_VER);
   }

    public boolean isProfiling() {
        return PROFILING_REPOSITORY.equalsIgnoreCase(getProperty(REPO_TYPE));
    }

   public boolean isCentralRepo() {
      // Both "Secure central" and "Central" count as central, ignoring case.
      return (CENTRAL_REPOSITORY.equalsIgnoreCase(getProperty(REPO_TYPE)) ||
              NSCR_REPOSITORY.equalsIgnoreCase(getProperty(REPO_TYPE)));
   }

   public boolean isSecuredCentral() {
      return CENTRAL_REPOSITORY.equalsIgnoreCase(getProperty(REPO_TYPE));
   }

   public boolean isLocal() {
      return LOCAL_REPOSITORY.equalsIgnoreCase(getProperty(REPO_TYPE));
   }

   public void setProperty(String propertyName, String propertyValue) {
      // A null name or value is ignored, so a setter given null keeps the previous value. Both are
      // trimmed, for example " orcl " is stored as "orcl".
      if (propertyName == null || propertyValue == null) {
         return;
      }
      propertyName = propertyName.trim();
      propertyValue = propertyValue.trim();
      _repoProperties.put(propertyName, propertyValue);
   }

   public String getProperty(String propertyName) {
      return (String) _repoProperties.getProperty(propertyName);
   }

   /**
    * @return a copy of the repository properties
    */
   public Properties getProperties() {
      // Returns a copy; changes made to it do not affect this repository.
      Properties properties = (Properties) _repoProperties.clone();
      return properties;
   }

    public String get(String propertyName) {
        return getProperty(propertyName);
    }

   /**
    * Sets the database name for this connection.
    *
    * @param databaseName The database name for this connection.
    */
   public void setDatabaseName(String databaseName) {
      setProperty(DATABASE_NAME, databaseName);
   }

   /**
    * Return the database name of this connection.
    *
    * @return The database name.
    */
   public String getDatabaseName() {
      return getProperty(DATABASE_NAME);
   }

   public void setDatabasePort(String portNo) {
      setProperty(DATABASE_PORT, portNo);
   }

   /**
    * Return the database port number.
    *
    * @return The database port number.
    */
   public String getDatabasePort() {
      return getProperty(DATABASE_PORT);
   }

   /**
    * Sets the database machine name for this connection.
    *
    * @param machineName The database machine name for this connection.
    */
   public void setDatabaseMachineName(String machineName) {
      setProperty(MACHINE_NAME, machineName);
   }

   /**
    * Return the database machine name of this connection.
    *
    * @return The machine name of this connection.
    */
   public String getDatabaseMachineName() {
      return getProperty(MACHINE_NAME);
   }

   /**
    * Sets the database server name for this connection.
    *
    * @param dbServerName The database server name for this connection.
    */
   public void setDatabaseServerName(String dbServerName) {
      setProperty(DATABASE_SERVER, dbServerName);
   }

   /**
    * Return the database server name of this connection.
    *
    * @return the Database Server name information for this connection
    */
   public String getDatabaseServerName() {
      return getProperty(DATABASE_SERVER);
   }

   /**
    * Sets the DB vendor for this connection.
    *
    * @param vendor_name The DB vendor name for this connection.
    */
   public void setDB_Vendor(String vendor_name) {
      setProperty(DB_VENDOR, vendor_name);
   }

   /**
    * Return the DB Vendor name of this connection
    *
    * @return The DB Vendor name of this connection.
    */
   public String getDBVendor() {
      return getProperty(DB_VENDOR);
   }

   public void setUsername(String username) {
      setProperty(USERNAME, username);
   }

   public String getUsername() {
      return getProperty(USERNAME);
   }

   public List getDataList(String dataHeaderList[]) {
      ArrayList list = new ArrayList();
      // One entry per header, in header order; properties that are absent appear as null.
      for (int i = 0; i < dataHeaderList.length; i++)
         list.add(getProperty(dataHeaderList[i]));

      return list;
   }

   public List getDataList() {
      ArrayList list = new ArrayList();
      // Values only, in Hashtable enumeration order, which is not insertion order.
      Enumeration enumProps = _repoProperties.elements();
      while (enumProps.hasMoreElements()) {
         list.add(enumProps.nextElement());
      }
      return list;
   }

   public String toString() {
      Properties props = getProperties();
      return props.toString();
   }

   /*
    * Two repositories are same if dbname, server, machine, port, type and dbvendor match.
    * @param obj	The other object to  be compared.
    * @return The flag whether both repositories are same or not.
    */
   public boolean equals(Object obj) {
      if (obj == null || !(obj instanceof DSRepository)) {
         return false;
      }

      DSRepository repo = (DSRepository) obj;
      String dbName = this.getDatabaseName();
      String serverName = this.getDatabaseServerName();
      String machineName = this.getDatabaseMachineName();
      String port = this.getDatabasePort();
      String type = this.getRepoType();
      String dbVendor = this.getDBVendor();
      // The name is not compared, so repositories with different names can be equal. Each field
      // compares ignoring case and treats null as equal to empty, so "ORCL" matches "orcl". The
      // type goes through getRepoType, so a missing type matches "Local".
      return (compare(dbName, repo.getDatabaseName()) && compare(serverName, repo.getDatabaseServerName())
              && compare(machineName, repo.getDatabaseMachineName()) && compare(port, repo.getDatabasePort())
              && compare(type, repo.getRepoType()) && compare(dbVendor, repo.getDBVendor()));
   }

   /*
    * Compares two string values and returns combined result.
    * @param a	The string value to be compared.
    * @param b	The string value to be compared.
    * @return The Boolean value to represent whether both string values are same or not.
    */
   private boolean compare(final String a, final String b) {
      // True when both values are null or empty, or when a is non-null and equals b ignoring case.
      return (((a == null) || (a.length() == 0)) && ((b == null) || (b.length() == 0)))
              || ((a != null) && (a.equalsIgnoreCase(b)));
   }

   static int ignoreCaseHash(final String s) {
      int h = 0;
      if (s != null) {
         for (int i = 0; i < s.length(); i++) {
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
         }
      }
      return h;
   }

   @Override
   public int hashCode() {

      // Hashes the same six fields that equals compares, combined by repeated multiplication by
      // 31.
      final int prime = 31;
      int result = 1;
      String dbName = this.getDatabaseName();
      String serverName = this.getDatabaseServerName();
      String machineName = this.getDatabaseMachineName();
      String port = this.getDatabasePort();
      String type = this.getRepoType();
      String dbVendor = this.getDBVendor();

      result = prime * result + ignoreCaseHash(dbName);
      result = prime * result + ignoreCaseHash(serverName);
      result = prime * result + ignoreCaseHash(machineName);
      result = prime * result + ignoreCaseHash(port);
      result = prime * result + ignoreCaseHash(type);
      result = prime * result + ignoreCaseHash(dbVendor);

      return result;
   }
}
