/*
 * Builds DB2 data sources and connections through the IBM JCC driver from a Properties map.
 * getInstance lazily creates one shared factory, whose constructor loads the driver class.
 * getConnection and getPooledConnection each build a newly configured data source and ask it for
 * one connection. Configuring first runs validateParameters, then copies the name, host, port,
 * user and password keys onto a new JCC data source set to driver type 4.
 */
package com.teldania.db;

import com.teldania.util.log.ActaLoggerManager;
import com.ibm.db2.jcc.DB2ConnectionPoolDataSource;
import com.ibm.db2.jcc.DB2DataSource;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;
import java.util.logging.Logger;

import javax.sql.ConnectionPoolDataSource;
import javax.sql.DataSource;
import javax.sql.PooledConnection;

public class ActaDB2ConnectionFactory extends ActaDbConnectionFactory
{
    protected static final String DRIVERCLASS_IBMDB2_UDB = "com.ibm.db2.jcc.DB2Driver";
    protected static Logger _logger = ActaLoggerManager.getLogger(ActaDB2ConnectionFactory.class);
    protected static final int defaultDB2Port = 50000;

    /**
     * Shared instance created by the first getInstance call and returned on every later call.
     */
    protected static ActaDB2ConnectionFactory _DB2ConnectionManager;

    /**
     * Message bundle that validateParameters uses to look up the text for each parameter error.
     */
    private static DIDblibResource _resourceFile = (DIDblibResource) DIDblibResource.getResourceBundle();

    /**
     * get JDBC Driver that this connection factory will use
     * @return string of a JDBC driver
     */
    public static String getJDBCDriver()
    {
        return DRIVERCLASS_IBMDB2_UDB;
    }

    public static int getDefaultPort()
    {
        return defaultDB2Port;
    }

    protected ActaDB2ConnectionFactory() throws ClassNotFoundException
    {
        // Fails with ClassNotFoundException when the JCC classes are not on the classpath, and
        // getInstance passes that exception to its caller.
        Class.forName(DRIVERCLASS_IBMDB2_UDB);
    }

    @Override
    public PooledConnection getPooledConnection(Properties connectionParameters) throws SQLException, ActaDbException
    {
        // A new data source is built on each call, so every pooled connection reflects the
        // properties passed in this call.
        return getConnectionPoolDataSource(connectionParameters).getPooledConnection();
    }

    @Override
    public Connection getConnection(Properties connectionParameters) throws SQLException, ActaDbException
    {
        return getDataSource(connectionParameters).getConnection();
    }

    @Override
    public ConnectionPoolDataSource getConnectionPoolDataSource() throws SQLException
    {
        return new DB2ConnectionPoolDataSource();
    }

    @Override
    public ConnectionPoolDataSource getConnectionPoolDataSource(Properties connectionParameters)
        throws SQLException, ActaDbException
    {
        // Runs first so that a null map or a missing required key fails before any data source is
        // created.
        validateParameters(connectionParameters);

        DB2ConnectionPoolDataSource db2DS = (DB2ConnectionPoolDataSource) getConnectionPoolDataSource();
        db2DS.setDatabaseName(connectionParameters.getProperty("database-name"));
        db2DS.setServerName(connectionParameters.getProperty("machine-name"));

        int port = defaultDB2Port;
        String strPort = connectionParameters.getProperty("database-port");
        // A missing key gives null, so parseInt throws NumberFormatException, the warning is
        // logged and the port stays 50000; the value "50001" sets the port to 50001.
        try
        {
            port = Integer.parseInt(strPort);
        }
        catch (Exception ex)
        {
            _logger.warning(ex.getLocalizedMessage());
        }
        db2DS.setPortNumber(port);
        
        // Type 4 selects the JCC all-Java network driver, which reaches the server through the
        // host name and port set above.
        db2DS.setDriverType(4);
        
        db2DS.setUser(connectionParameters.getProperty("database-user"));
        // The password key is not required by validateParameters, so when it is absent getProperty
        // passes null here.
        db2DS.setPassword(connectionParameters.getProperty("database-password"));

        return db2DS;
    }

    @Override
    public DataSource getDataSource() throws SQLException
    {
        return new DB2DataSource();
    }

    @Override
    public DataSource getDataSource(Properties connectionParameters) throws SQLException, ActaDbException
    {
        validateParameters(connectionParameters);

        // Same steps as the pooled overload, but these settings go on a plain DB2DataSource for
        // direct connections.
        DB2DataSource db2DS = (DB2DataSource) getDataSource();
        db2DS.setDatabaseName(connectionParameters.getProperty("database-name"));
        db2DS.setServerName(connectionParameters.getProperty("machine-name"));

        int port = defaultDB2Port;
        String strPort = connectionParameters.getProperty("database-port");
        try
        {
            port = Integer.parseInt(strPort);
        }
        catch (Exception ex)
        {
            _logger.warning(ex.getLocalizedMessage());
        }
        db2DS.setPortNumber(port);
        
        db2DS.setDriverType(4);
        
        db2DS.setUser(connectionParameters.getProperty("database-user"));
        db2DS.setPassword(connectionParameters.getProperty("database-password"));

        return db2DS;
    }

	public static ActaDbConnectionFactory getInstance() throws ClassNotFoundException
	{
		// If the constructor throws, the field stays null, so a later call tries to load the
		// driver again.
		if ( _DB2ConnectionManager == null) {
			_DB2ConnectionManager = new ActaDB2ConnectionFactory();
		}
		
		return _DB2ConnectionManager;
	}

    @Override
    public String getStringDbType()
    {
        return "DB2";
    }

    @Override
    public int getDBType()
    {
        return 2;
    }

    protected void validateParameters(Properties connectionParameters) throws ActaDbException
    {
        // The checks run in this order and the first failure throws, so only one problem is
        // reported per call.
        if (connectionParameters == null) {
            throw new ActaDbException(ActaDbException.NULL_VALUE, _resourceFile.getMessageWithId("3013004"));

        }

        // containsKey sees only entries stored directly in the map, not Properties defaults, and
        // it accepts an empty value.
        if (!connectionParameters.containsKey("database-name"))
        {

            throw new ActaDbException(ActaDbException.MISSING_PARAMETER_ERROR,
                _resourceFile.getMessageWithId("3013005"));
        }
        if (!connectionParameters.containsKey("machine-name"))
        {

            throw new ActaDbException(ActaDbException.MISSING_PARAMETER_ERROR,
                _resourceFile.getMessageWithId("3013008"));
        }
        if (!connectionParameters.containsKey("database-user"))
        {

            throw new ActaDbException(ActaDbException.MISSING_PARAMETER_ERROR,
                _resourceFile.getMessageWithId("3013006"));
        }
    }

}
