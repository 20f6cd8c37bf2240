/*
 * Reads one row from the AL_VERSION table over a JDBC connection and keeps the repository's
 * version, type, secure flag, GUID and key. The constructors run init immediately, so a built
 * object is populated or construction failed with ActaException. The close flag decides whether
 * the connection is closed once the row is read; the one-argument constructor closes it. The type
 * tests compare the stored type with the CENTRAL, LOCAL and PROFILER names, ignoring case.
 */
package com.teldania.repo;

import com.teldania.util.ActaException;
import com.teldania.util.log.ActaLoggerManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Logger;

public class RepositoryInformation
{
    private Connection _connection = null;
    private String _repositoryVersion;
    private String _repositoryType;
    private String _GUID;
    private String _repositoryKey;
    private boolean _close;
    /**
     * Stays -1 until init reads column 3; isSecure is true only for values above zero.
     */
    private int _secure = -1;


    protected Logger _logger = ActaLoggerManager.getLogger(RepositoryInformation.class);

    /**
     * The column order here fixes the indexes 1 to 5 read in init.
     */
    private final static String REPOSITORY_VERSION_QUERY =
        "Select VERSION, REPO_TYPE, SECURE, GUID, REPOKEY from AL_VERSION";

    public final String CENTRAL = "Central";
    public final String LOCAL ="Local";
    public final String PROFILER ="Profiler";
    
	
    /**
     * Gets the repository version.
     * 
     * @return The repositoryVersion value
     */
    public String getRepositoryVersion()
    {
        return this._repositoryVersion;
    }

    /**
     * Gets the repository type.
     * 
     * @return The repositoryType value
     */
    public String getRepositoryType()
    {
        return this._repositoryType;
    }

    /**
     * Gets the repository key.
     * 
     * @return The repositoryKey value
     */
    public String getRepositoryKey()
    {
        return this._repositoryKey;
    }
    
    /**
     * Gets the GUID of the repository.
     * @return the guid
     */
    public String getGUID()
    {
    	return _GUID;
    }
    
    public boolean isLocal()
    {
    	// A null type, as when the column is SQL NULL, also counts as local.
    	return this.LOCAL.equalsIgnoreCase(_repositoryType)||_repositoryType==null;
    }
    
    public boolean isCentral()
    {
    	return this.CENTRAL.equalsIgnoreCase(_repositoryType);
    }
    
    
    

    public RepositoryInformation(Connection connection) throws ActaException
    {
        this(connection, true);
    }

    
    /**
     * With close true the connection is closed in init's finally block even when the read fails,
     * so the caller must not use it afterwards.
     */
    public RepositoryInformation(Connection connection, boolean close) throws ActaException
    {
        this._connection = connection;
        this._close = close;
        this.init();
    }

    /**
     * Reads version, type, security flag, GUID and key from AL_VERSION.
     * 
     * @exception ActaException
     *                if the query fails or returns no row
     */
    public void init() throws ActaException
    {
        PreparedStatement stat = null;
        ResultSet rs = null;
        try
        {
            // Execute the query for the version.
            _logger.finer("Execution SQLQUERY: " + REPOSITORY_VERSION_QUERY);
            stat = this._connection.prepareStatement(REPOSITORY_VERSION_QUERY);
            try
            {
                rs = stat.executeQuery();
            }
            catch (SQLException sql_e)
            {
            	// A failing query, for example on a missing table, is reported as an invalid
            	// repository with the driver's message appended.
            	throw new ActaException(
                    DIRepoLibResource.getResourceBundle().getMessageWithId(DIRepoLibResource.IDS_INVALID_REPO_ERROR)+" .Error : " + sql_e.getMessage());
            }

            // Looking at the result set
            if (rs.next() == false)
            {
                // An empty table is also an invalid repository; only the first row is read when
                // there are more.
                String error = DIRepoLibResource.getResourceBundle().getMessageWithId(DIRepoLibResource.IDS_INVALID_REPO_ERROR);
                _logger.severe(error+ " .Error : " + "SQL - " + REPOSITORY_VERSION_QUERY +", resultSet is Empty");
                throw new ActaException(error);
            }
            this._repositoryVersion = rs.getString(1);
            _repositoryType = rs.getString(2);
            // JDBC getInt returns 0 for SQL NULL, so a null SECURE column makes isSecure false.
            _secure   =  rs.getInt(3);
            _GUID = rs.getString(4);
            _repositoryKey = rs.getString(5);
            
        }
        catch (Exception e)
        {
            // Every failure, including the ActaException thrown above, is re-wrapped with only its
            // localized message, so the original stack trace is not kept.
            _logger.severe("Repository Information init failed : "+e.getLocalizedMessage());
            throw new ActaException(e.getLocalizedMessage());
        }
        finally
        {
            // Close failures are only logged, so they never replace the exception from the try
            // block.
            try
            {
                if (rs != null)
                {
                    rs.close();
                }
                if (stat != null)
                {
                    stat.close();
                }
            }
            catch (Exception e)
            {
                _logger.severe("Repository Information init, error in finally "+e.getLocalizedMessage());
            }
            if(_close)
            {
                try
                {
                    _connection.close();
                }
                catch (Exception e)
                {
                    _logger.severe("Repository Information init, error in finally "+e.getLocalizedMessage());
                }
            }
        }
    }

    public boolean isProfiling(){
    	return this.PROFILER.equalsIgnoreCase(_repositoryType);
    }
    
    public boolean isSecure(){
    	return (_secure > 0)?true: false;
    }
}
