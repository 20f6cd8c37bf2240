/*
 * Holds one repository's connection properties and checks, at construction, that the repository
 * database is reachable, of a supported type and version-compatible. The constructor clones the
 * properties and derives the numeric database type from them. When validating, it then opens a
 * connection to build the cached repository information and compares that repository's version
 * string with the configured or default compatible version. The two static parsers split version
 * strings into major and minor doubles. Later getters read either the cloned properties or the
 * cached information, and the rights setters write back into the clone only.
 */
package com.teldania.repo;

import com.teldania.db.ActaDbException;
import com.teldania.db.ActaDbManager;
import com.teldania.util.ActaException;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Base Repository. Any product specific Base Repository should extend ActaRepository.
 */


public class ActaRepository 
{

    /**
     * Keys looked up in the repository properties: MAJOR_VERSION and MINOR_VERSION override the
     * default compatible version, and the three rights keys hold the values read by the isXxxRight
     * checks.
     */
    public static final String MAJOR_VERSION = "MAJOR_VERSION";
    public static final String MINOR_VERSION = "MINOR_VERSION";
    public static final String EDIT_RIGHT = "EDIT_RIGHT";    
    public static final String DELETE_RIGHT = "DELETE_RIGHT";  
    public static final String VIEW_RIGHT = "VIEW_RIGHT";
    protected static final String DEFAULT_MAJOR_VERSION = "14.2";
    protected static final String DEFAULT_MINOR_VERSION = ".6.829";
    protected String   _repositoryName;
    protected int      _repositoryDbType;
    protected Properties _repositoryProperties;
    /**
     * Database type stored when the repository-type property is present but not a number.
     */
    public static final int   UNKNOWN = -1;
    private double    _majorVersion;
    private double    _minorVersion;
    // log and trace
    protected static Logger _logger = Logger.getLogger(ActaRepository.class.getName());
    /**
     * Source of the localized messages, looked up by message id, used for exceptions and log
     * entries.
     */
    private static DIRepoLibResource _resourceFile = (DIRepoLibResource)DIRepoLibResource.getResourceBundle();
        
    /**
     * Set only by validateRepository; it stays null when the object is built without validation,
     * so the getters that dereference it must not be called before validation.
     */
    private RepositoryInformation   _repositoryInformation;
    /***
     * @return
     * Returns the _repositoryName.
     */
    public String getRepositoryName( ) {
        return _repositoryName;
    }
    
    /**
          * Creates a repository.  Validates first
         *
         * @param   repoName        the name of the repository.
         * @param   props           the connection properties.
         * @exception        ActaException
         */
        public ActaRepository( String repoName, java.util.Properties props )
           throws ActaException
        {
            this( repoName, props, true );
        }

     /**
      * With validate false no connection is opened, and the version fields take the defaults (14.2
      * and 6.829) instead of the repository's own version.
      */
     public ActaRepository( String repoName, java.util.Properties props, boolean validate )
       throws ActaException
    {
        _repositoryName = repoName;
        
        // Set the properties
        setProperties(props);
        
        // setProperties must run first because validation connects using the database type and
        // properties it stores; it throws if repository-type is missing.
        if(validate)
        {
            // Validate the repository.
            validateRepository();
    
            String majorVersion = _repositoryProperties.getProperty(MAJOR_VERSION);
            String minorVersion = _repositoryProperties.getProperty(MINOR_VERSION);
            // When MAJOR_VERSION is absent, both parts come from the defaults and any configured
            // MINOR_VERSION is ignored. When only the minor part is absent, ".0.0" is used, so the
            // minor check passes for any repository minor version.
            if ( majorVersion == null )
            {
                majorVersion = DEFAULT_MAJOR_VERSION;
                minorVersion = DEFAULT_MINOR_VERSION;
            }
            else
            {
                if ( minorVersion == null )
                {
                    minorVersion = ".0.0";
                }
            }
            String repositoryVersion = _repositoryInformation.getRepositoryVersion();
            _majorVersion = getMajorVersion(repositoryVersion);
            _minorVersion = getMinorVersion(repositoryVersion);
            double compatibleMajorVersion = getMajorVersion(majorVersion+minorVersion);
            double compatibleMinorVersion = getMinorVersion(majorVersion+minorVersion);
    
            if (    (((int)(_majorVersion * 10)) != (int)(compatibleMajorVersion * 10) ) ||
                    ( ((int)_minorVersion) < ((int)compatibleMinorVersion) ))
                throw new ActaException(_resourceFile.getMessageWithId("3015002", new Object[] {"Data Services", _repositoryName, Double.toString(_majorVersion)+"."+Double.toString(_minorVersion), majorVersion+"."+(int)compatibleMinorVersion}));
        }
        else
        {
            // Without validation, both version fields come from the defaults.
            _majorVersion = getMajorVersion(DEFAULT_MAJOR_VERSION );
            _minorVersion = getMinorVersion(DEFAULT_MAJOR_VERSION + DEFAULT_MINOR_VERSION );
        }
    }
     
     public final static double getMajorVersion(String strVersion)
     {
         strVersion = strVersion.trim();
         int nPos1 = strVersion.indexOf('.',0);
         if (nPos1 <= 0) {
             try {
                 return Double.parseDouble(strVersion);
             }
             catch (Exception e)
             {
                 return 0;
             }
         }

         // A missing second dot makes the second part run to the end of the string.
         int nPos2 = strVersion.indexOf('.', nPos1+1);

         String strMajorVersion = strVersion.substring(0,nPos1).trim() + "." + 
             strVersion.substring(nPos1+1, nPos2 > 0 ? nPos2 : strVersion.length()).trim();

         return Double.parseDouble(strMajorVersion);
     }

    public static final double getMinorVersion(String strVersion)
    {
        try {
            strVersion = strVersion.trim();
            int nPos1 = strVersion.indexOf('.', 0);
            if (nPos1 <= 0)
                return 0;
            int nPos2 = strVersion.indexOf('.', nPos1+1);
            if (nPos2 <= 0)
                return 0;
            int nPos3 = strVersion.indexOf('.', nPos2+1);
            if (nPos3 <= 0)
                return 0;
            // The fourth part runs to the end of the string, so "1.2.3.4.5" yields "3.4.5", which
            // fails to parse and returns 0.
            String strMinorVersion = strVersion.substring(nPos2+1,nPos3).trim() + "." + 
                strVersion.substring(nPos3+1, strVersion.length());

            return Double.parseDouble(strMinorVersion);
        }
        catch (Exception e)
        {
            _logger.severe(e.getLocalizedMessage());
            return 0;
        }
    }

     
    public int getRepositoryDbType( ) {
        return _repositoryDbType;
    }

    /**
     * Builds the repository information once, from a connection, and reuses it on later calls,
     * while the type check runs on every call. The method is synchronized, so concurrent first
     * calls create only one instance.
     */
    public synchronized RepositoryInformation validateRepository()
       throws ActaException
    {
        if ( null == _repositoryInformation )
        {
            _repositoryInformation = new RepositoryInformation( getConnectionToRepository() );
        }
        // now verify the repository type.  We support Central, Local and Profiling
        if ( !_repositoryInformation.isLocal() &&
             !_repositoryInformation.isProfiling() &&
             !_repositoryInformation.isCentral() )
        {
            // this is some unknown repository type
            throw new ActaException(_resourceFile.getMessageWithId("3015004"));
        }
        return(_repositoryInformation);
    }

    /**
     * Return the RepositoryInformation for this repository.
     */
    public RepositoryInformation getRepositoryInformation()
    {
       return(_repositoryInformation);
    }

    /**
     * Stores a clone so later changes to the caller's Properties do not reach this repository,
     * then derives the database type, which throws if the type key is missing.
     */
    protected void setProperties(java.util.Properties properties)
    throws ActaException {
        _repositoryProperties  = (java.util.Properties) properties.clone();
        setRepositoryDbType();
     }
    /**
     * Gets copy of properties for this repository.  non-destructive copy is made to
     * prevent end user from changing properties.
     */
    public java.util.Properties getProperties( )
    {
        return (java.util.Properties)_repositoryProperties.clone();
    }

    /**
     * Gets a connection to the underlying repository database.
     * @return connection
     *
     * @exception ActaDbException
     */
    public Connection getConnectionToRepository()
            throws ActaDbException
    {
        // Each call obtains a connection from ActaDbManager using the stored type and properties;
        // getDatabaseVersion closes the one it gets in its finally block.
        return ( ActaDbManager.getConnection( _repositoryDbType, _repositoryProperties ));
    }
    
    /**
     * Returns "major.minor" from JDBC metadata (e.g. "12.1"), or the full product version string
     * for the SQLANYWHERE_DB type. It returns "UNKNOWN" if connecting or reading metadata throws,
     * closes the connection in every case, and only logs a close failure.
     */
    public String getDatabaseVersion()
    {
        // This local string shadows the int constant UNKNOWN inside this method.
        String UNKNOWN = "UNKNOWN";
        StringBuffer db_ver = null;
        Connection conn = null;
        try
        {
            conn = this.getConnectionToRepository();
            DatabaseMetaData dbMetaData = conn.getMetaData();
            if (this.getRepositoryDbType() != ActaDbManager.SQLANYWHERE_DB)
            {
                db_ver = new StringBuffer(String.valueOf(dbMetaData.getDatabaseMajorVersion()));
                db_ver.append(".");
                db_ver.append(String.valueOf(dbMetaData.getDatabaseMinorVersion()));
            }
            else
            {
                // database type 9 reports the full product version string
                db_ver = new StringBuffer(dbMetaData.getDatabaseProductVersion());
            }
        }
        catch (ActaDbException e)
        {
           return UNKNOWN;
        }
        catch (SQLException e)
        {
            return UNKNOWN;
        }
        finally
        {
            if (conn != null)
            {
                try
                {
                    conn.close();
                }
                catch (SQLException e)
                {
                    _logger.severe(e.getLocalizedMessage());
                }
            }
        }
       return db_ver.toString();
    }

    /**
     * These four delegate to the cached repository information and so need validateRepository to
     * have run first.
     */
    public String getRepositoryType() {
        return _repositoryInformation.getRepositoryType();
    }
    public String getRepositoryVersion() {
        return _repositoryInformation.getRepositoryVersion();
    }
    public String getRepositoryGUID() {
        return _repositoryInformation.getGUID();
    }
    public String getRepositoryKey() {
        return _repositoryInformation.getRepositoryKey();
    }

    /**
     * Reads "repository-type" as an integer database type, so "0" gives 0. A non-number such as
     * "oracle" is logged and stored as UNKNOWN (-1) without failing, while a missing key is logged
     * and thrown as ActaException, which aborts construction.
     */
    protected void setRepositoryDbType()
    throws ActaException {
        String typeParam;
        int intRepoType;
        typeParam = (String) _repositoryProperties.get("repository-type");
        intRepoType = ActaRepository.UNKNOWN;
        if ( typeParam != null ) {
            // the repository type property holds the numeric database type
            try {
                _repositoryDbType = Integer.parseInt( typeParam );
                _logger.finer(_resourceFile.getMessageWithId(
                        "3015010", com.teldania.db.ActaDbManager.getStrDbType(_repositoryDbType)));
            } catch ( NumberFormatException e ) {
                _logger.severe(_resourceFile.getMessageWithId(
                        "3015010", typeParam));
                _logger.severe(e.getLocalizedMessage());

                _repositoryDbType = intRepoType;
            }
        } else {
            String errString = _resourceFile.getMessageWithId(
                               "3015005");
            _logger.severe(errString);
            throw new ActaException(errString);
        }
     }


    /**
     * Only this getter turns a missing value into an empty string; the other connection getters
     * return null for missing keys.
     */
    public String getUser() {
        String userName;

        userName = _repositoryProperties.getProperty("database-user");
        if(userName == null) {
            userName = "";
        }

        return  userName;
     }

    public String getDatabaseName( ) {
        return  _repositoryProperties.getProperty("database-name");
    }


    public String getMachineName( ) {
        return  _repositoryProperties.getProperty("machine-name");
    }

    public String getServerName( ) {
        return _repositoryProperties.getProperty("database-server");
    }

    public String getPassword( ) {
        return  _repositoryProperties.getProperty("database-password");
    }

    /**
     * These three flags are true only for exactly "yes", case-sensitive; a missing value or any
     * other value, including "YES", gives false.
     */
    public boolean getWindowsAuthen( ) {
        String value = _repositoryProperties.getProperty("windows-authen");
        if (value == null)
            return false;

        return (value.compareTo("yes") == 0);
    }

    public boolean getOracleRAC( ) {
        String value = _repositoryProperties.getProperty("oracle-rac");
        if (value == null)
            return false;

        return (value.compareTo("yes") == 0);
    }

    public boolean getOracleSID( ) {
        String value = _repositoryProperties.getProperty("oracle-sid");
        if (value == null)
            return false;

        return (value.compareTo("yes") == 0);
    }

    /**
     * True only when DB_CONN_TYPE is exactly "SERVER"; a missing value gives false.
     */
    public boolean isServerBasedConnection() {
        if (null != _repositoryProperties.getProperty("DB_CONN_TYPE"))
        { if ( _repositoryProperties.getProperty("DB_CONN_TYPE").equals("SERVER"))
            return true;
        }
        return false;
    }

    /**
     * Either the repository's own parsed version or, for a repository built without validation,
     * the defaults.
     */
    public double getMajorVersion( ) {
        return  _majorVersion;
    }

    public double getMinorVersion( ) {
        return _minorVersion;
    }

    /**
     * Test method.
     */
    protected static void initLogger(){}

    /**
     * CUID-to-user lookup. setUserMap adds entries without clearing, and later entries replace
     * earlier ones with the same key.
     */
    private Map<String,String> userMap = new HashMap<String,String>();

    public void setUserMap(Map<String, String> map)
    {
    	userMap.putAll(map);
    }
    
    /**
     * @param strSecUserCUID
     * @return the user mapped to the CUID, or an empty string
     */
    public String getSecUserByCUID(String strSecUserCUID)
    {
    	// An unmapped CUID gives an empty string rather than null.
    	String strSecUser = userMap.get(strSecUserCUID);
    	return strSecUser == null ? "" : strSecUser;
    }
    
    /**
     * Test method.
     */
    public static void main ( String args[] ) {
        // Builds and validates a repository from properties, then passes it to ALHistories and
        // sets a fetch window of 1 and 5; any failure is only logged.
        try {
            initLogger();

            java.util.Properties  _repositoryProperties  = new java.util.Properties();
            // Each value can be set by the system property of the same name.
            _repositoryProperties.put( "machine-name", System.getProperty("machine-name", " dbhost.example ") );
            _repositoryProperties.put( "database-name", System.getProperty("database-name", " ora817 "));
            _repositoryProperties.put( "database-user", System.getProperty("database-user", " dbuser ") );
            _repositoryProperties.put( "database-password", System.getProperty("database-password", " <password> ") );
            // Database type 0 is used unless the system property overrides it.
            _repositoryProperties.put( "repository-type", System.getProperty("repository-type", Integer.toString(0)) );

            ActaRepository ar = new ActaRepository("TestRepo", _repositoryProperties);
            ALHistories histories = new ALHistories(ar);
            histories.setFetchWindow(1, 5);

        } catch ( Exception e ) {
           _logger.severe(e.getLocalizedMessage());
        }
    }
    
    /** Check whether repository is profiling  
     * @return
     */
    public boolean isProfiling(){
    	// Based on the repository-usage property ("Profiler" in any case), not on the type
    	// reported by validateRepository.
    	return ("Profiler".equalsIgnoreCase(_repositoryProperties.getProperty("repository-usage")));
    }
    
    /**
     * True for a major above 11.0, or exactly 11.0 with a positive minor: 11.0 with minor 0 gives
     * false, 11.0 with minor 1.5 gives true, and the default 14.2 gives true.
     */
    public boolean enable1101Features( String aFeature )
    {
    	double majorVersion = getMajorVersion();
    	double MinorVersion = getMinorVersion();
    	if(majorVersion > 11.0)
    		return true;
    	else if(majorVersion == 11.0 && MinorVersion > 0.0)
    		return true;
    	else
    		return false;
    }
    
    /**
     * Check edit right
     */
    public boolean isEditableRight()
    {
    	// Rights default to granted: a missing value gives true, and only a value other than "yes"
    	// in any case denies, e.g. "No" gives false and "YES" gives true.
    	String value = (String)_repositoryProperties.get(ActaRepository.EDIT_RIGHT);
    	if(value != null && value.compareToIgnoreCase("yes")!=0 )
    		return false;
    	
    	return true;
    }
    
    /**
     * Writes into this object's cloned properties, so getProperties and isEditableRight see the
     * change but the Properties passed to the constructor do not.
     */
    public void setEditableRight(boolean bValue)
    {
    	if(bValue)
    		_repositoryProperties.put(ActaRepository.EDIT_RIGHT, "yes");
    	else
    		_repositoryProperties.put(ActaRepository.EDIT_RIGHT, "no");
    }
    
    /**
     * Check delete right
     */
    public boolean isDeleteRight()
    {
    	// Same default-granted rule as isEditableRight, applied to DELETE_RIGHT.
    	String value = (String)_repositoryProperties.get(ActaRepository.DELETE_RIGHT);
    	if(value != null && value.compareToIgnoreCase("yes")!=0 )
    		return false;
    	
    	return true;
    }
    
    /**
     * 
     * @param bValue
     */
    public void setDeleteRight(boolean bValue)
    {
    	if(bValue)
    		_repositoryProperties.put(ActaRepository.DELETE_RIGHT, "yes");
    	else
    		_repositoryProperties.put(ActaRepository.DELETE_RIGHT, "no");
    }
    
    /**
     * Check view right
     */
    public boolean isViewRight()
    {
    	// Same default-granted rule, applied to VIEW_RIGHT.
    	String value = (String)_repositoryProperties.get(ActaRepository.VIEW_RIGHT);
    	if(value != null && value.compareToIgnoreCase("yes")!=0 )
    		return false;
    	
    	return true;
    }
    
    /**
     * 
     * @param bValue
     */
    public void setViewRight(boolean bValue)
    {
    	if(bValue)
    		_repositoryProperties.put(ActaRepository.VIEW_RIGHT, "yes");
    	else
    		_repositoryProperties.put(ActaRepository.VIEW_RIGHT, "no");
    }
    
    /**
     * Returns the default major version in parentheses.
     */
    public String getRepositoryMajorVersion(){
    	// Always the default version in parentheses, "(14.2)", whatever version the repository
    	// reports.
    	return "("+DEFAULT_MAJOR_VERSION+")";
    }
}
