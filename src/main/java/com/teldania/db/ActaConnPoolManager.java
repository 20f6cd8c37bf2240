/*
 * Keeps one ActaConnectionPool per database type and property set, creating each pool on first use
 * and handing out connections from it. getConnection and closeAllConnections both derive the map
 * key through makeKey, which swaps the password for its CRC32 checksum. A new pool gets its data
 * source from the factory for that type, built from trimmed property values, and its size limit
 * from CNX_POOL_LIMIT. For Oracle, a schema that differs from the user name is set on each
 * connection before it is returned.
 */
package com.teldania.db;

import com.teldania.util.log.ActaLoggerManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.zip.CRC32;

public class ActaConnPoolManager {
    protected Hashtable _actaConnectionPool = new Hashtable(5);
    protected int _maxConnectionsPerPool;
    public final static int DEFAULT_POOL_LIMIT = 10;

    public final static String DB2_CONN_POOL = "DB2_CONN_POOL";
    public final static String ENABLE_DB2_CONN_POOL = "TRUE";

    protected static Logger _logger =
        ActaLoggerManager.getLogger(ActaConnPoolManager.class);

    /**
     * CNX_POOL_LIMIT sets the per-pool limit: a missing or unparsable value gives 10 and a
     * negative one gives 0; with 0, returned connections are closed rather than kept.
     */
    public ActaConnPoolManager() {
        String poolLimit = System.getProperty("CNX_POOL_LIMIT");
        if (poolLimit == null)
            _maxConnectionsPerPool = DEFAULT_POOL_LIMIT;
        else {
            try {
                _maxConnectionsPerPool = Integer.parseInt(poolLimit);
                if (_maxConnectionsPerPool < 0)
                    _maxConnectionsPerPool = 0;
            } catch(Exception e) {
                _maxConnectionsPerPool = DEFAULT_POOL_LIMIT;
            }
        }
    }

    public Connection getConnection(int dbType, Properties propsConst)
            throws SQLException, ActaDbException {

        // Works on a copy because makeKey removes and re-adds the password on the object it is
        // given, which leaves the caller's Properties unchanged.
        Properties props = (Properties) propsConst.clone();
        String key = makeKey(dbType, props);

        ActaConnectionPool pool = (ActaConnectionPool) _actaConnectionPool.get(key);
        ResultSet rs = null;

        if (pool == null) {
            ActaDbConnectionFactory connFactory = ActaDbManager.getDBManager().getConnectionFactory(dbType);
            // The trimmed values go to the data source only; the key above was built from the
            // untrimmed copy.
            props = trimProperties(props);
            pool = new ActaConnectionPool(connFactory.getConnectionPoolDataSource(props));
            // DB2
            if(dbType == ActaDbManager.DB2_DB) {
            	// A DB2 pool keeps the usual limit when DB2_CONN_POOL is unset or "true" in any
            	// letter case; any other value gives limit 0, so no DB2 connection is kept idle.
            	String enable = System.getProperty(DB2_CONN_POOL);
            	if (enable == null || "TRUE".equalsIgnoreCase(enable)) {
            		pool.setMaxLimit(_maxConnectionsPerPool);
            	}else {
            		_logger.info("Disabling connection pooling for DB2");
            		_logger.info("Use -DDB2_CONN_POOL=TRUE to enable connection pooling.");
            		pool.setMaxLimit(0);
            	}
            }else {
            	pool.setMaxLimit(_maxConnectionsPerPool);
            }
            _actaConnectionPool.put(key, pool);
        }

        // Oracle
        if(dbType == ActaDbManager.ORACLE_DB ) {
            String userName = (String)props.getProperty("database-user");
            String schemaName = (String)props.getProperty("database-schema");
            // The schema switch runs only when database-schema is non-empty and differs from
            // database-user ignoring case; user app with schema sales issues ALTER SESSION SET
            // CURRENT_SCHEMA = SALES.
            if (schemaName != null && schemaName.length() != 0 &&
                (! schemaName.equalsIgnoreCase(userName)) ) {
                Connection dbConn = pool.getConnection();
                Statement stat = dbConn.createStatement();
                try {
                    rs = stat.executeQuery("ALTER SESSION SET CURRENT_SCHEMA = " +
                                           schemaName.toUpperCase(Locale.ENGLISH));
                } catch(Exception e) {
                    // On failure the connection is closed before the error is rethrown as
                    // SQLException, so no connection is returned from this path.
                    dbConn.close();
                    throw new SQLException(e.getMessage(), e);
                } finally {
                    if (rs != null) {
                        try { rs.close(); } catch(Exception e) {}
                    }
                    if (stat != null) {
                        try { stat.close(); } catch(Exception e) {}
                    }
                }
                return dbConn;
            }
        }

        return pool.getConnection();
    }

    public void closeAllConnections(int dbType, Properties propsConst)
            throws SQLException, ActaDbException {
        Properties props = (Properties)propsConst.clone();
        String key = makeKey(dbType, props);

        // Once the pool is removed, the next getConnection with these properties builds a fresh
        // one. setMaxLimit(0) closes the idle connections, and connections handed out earlier are
        // closed when returned, since the idle stack is never below 0.
        ActaConnectionPool pool = (ActaConnectionPool) _actaConnectionPool.remove(key);

        if (pool != null)
            pool.setMaxLimit(0);
    }


    /**
     * Copies each entry that has a non-null value, trimming that value; every value must be a
     * String for the cast to succeed.
     */
    public Properties trimProperties(Properties props) {
        Iterator it = props.entrySet().iterator();
        Properties newProps = new Properties();
        while(it.hasNext()) {
            Map.Entry pair = (Map.Entry)it.next();
            if (pair.getValue() != null)
                newProps.put(pair.getKey(), ((String)pair.getValue()).trim());
        }
        return newProps;
    }

    @Override
    public String toString() {
        // Each pool is written as its key followed by the pool's own text in braces, with no
        // separator after a closing brace.
        Iterator iter = _actaConnectionPool.entrySet().iterator();
        StringBuffer value = new StringBuffer(256);
        while(iter.hasNext()) {
            Map.Entry pair = (Map.Entry)iter.next();
            value.append("Connection Pool = " + pair.getKey() + "\n{\n");
            value.append(pair.getValue() + "\n");
            value.append("}");
        }
        return value.toString();
    }

    /**
     * Read only when a pool is created, so a new size affects later pools, not existing ones.
     */
    public void setMaxPoolSize(int poolSize) {
        _maxConnectionsPerPool = poolSize;
    }

    public int getMaxPoolSize() {
        return _maxConnectionsPerPool;
    }

    public synchronized void shutdown() {
        _actaConnectionPool.clear();
    }

    /**
     * Takes the password out of props so it stays out of the key text, appends its CRC32 value in
     * its place, then puts the password back. Type 2 with only database-user=app gives "{DBTYPE=2}
     * & {database-user=app}"; adding a password appends "&" and its checksum, so property sets
     * that differ only in password get different keys.
     */
    protected String makeKey(int dbType, Properties props) {
        String o = (String)props.remove("database-password");
        Properties propsnew = (Properties)props.clone();

        CRC32 checksum = null;
        if(o != null) {
            checksum = new CRC32();
            checksum.update(o.getBytes());
        }

        String key = "{DBTYPE=" + new Integer(dbType).toString() + "} & " + propsnew.toString();

        if(checksum != null) {
            key = key + "&" + checksum.getValue();
        }

        if(o != null) {
            props.setProperty("database-password", o);
        }

        return key;
    }
}
