/*
 * Pool of reusable database connections built on a ConnectionPoolDataSource: idle ActaDbConnection
 * objects sit on a stack, and a counter tracks the connections handed out. getConnection pops an
 * idle one, testing SQL Server and Oracle connections with a trivial query, or else opens a new
 * one. reuseConnection and removeConnection are the return paths and keep the idle stack within
 * the limit. Both the pool object and the stack serve as locks, and setMaxLimit takes only the
 * stack lock.
 */
package com.teldania.db;

import com.teldania.util.log.ActaLoggerManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Stack;
import java.util.logging.Logger;

import javax.sql.ConnectionPoolDataSource;

public class ActaConnectionPool {
    protected Stack _pooledConnections = new Stack();
    protected int _maxLimit = 10;
    protected int _activeConnections = 0;
    ConnectionPoolDataSource _connectionPoolDataSource;

	protected static Logger _logger =
	        ActaLoggerManager.getLogger(ActaConnectionPool.class);

    private static DIDblibResource _resourceFile=(DIDblibResource)DIDblibResource.getResourceBundle();

    public ActaConnectionPool(ConnectionPoolDataSource cpds) {
        _connectionPoolDataSource = cpds;
    }

	/**
	 * Setting any limit, higher or lower, closes every idle connection; the pool state is logged
	 * before and after.
	 */
	public void setMaxLimit(int maxLimit) {
        _maxLimit = maxLimit;
        synchronized (_pooledConnections) {
        	_logger.severe(toString());
        	while (_pooledConnections.size() > 0) {
        		ActaDbConnection dbConn = (ActaDbConnection) _pooledConnections.pop();
        		dbConn.close();
        	}
        	_logger.severe(toString());
        }  
	}

    public int getMaxLimit() { return _maxLimit; }

    public int getActiveConnections() { return _activeConnections; }

    /**
     * Reuses ActaDbConnection for a pool.
     *
     * @param dbConn
     *        The connection to reuse.
     */
    public synchronized void reuseConnection(ActaDbConnection dbConn) {
        // With limit 10 and 10 idle connections, a returned connection is closed; with limit 0,
        // every returned connection is closed.
        _activeConnections--;
        synchronized(_pooledConnections) {
            if (_pooledConnections.size() < _maxLimit) {
                _pooledConnections.push(dbConn);
            } else {
                dbConn.close();
            }
        }
    }

    public synchronized void removeConnection(ActaDbConnection dbConn) {

        _activeConnections--;
        dbConn.close();
    }

    public synchronized Connection getConnection() throws SQLException, ActaDbException {
        Connection _dbConn = null;
        Statement stat = null;
        ResultSet rs = null;
        synchronized(_pooledConnections) {

            if (_pooledConnections.size() > 0) {
                ActaDbConnection dbConn = (ActaDbConnection) _pooledConnections.pop();
                // An idle entry whose pooled connection is gone is dropped and the call repeats;
                // Java monitors are reentrant, so the recursive call can take both locks again.
                if(dbConn._pooledConnection == null)
                    return getConnection();
                _activeConnections++;
                String dbName;
                try {
                    _dbConn=dbConn.getConnection();
                    dbName=_dbConn.getMetaData().getDatabaseProductName();
                } catch(SQLException e) {
                    _logger.severe("Exception : "+e.toString()+" getConnection , closing this connection and creating new connection");
                    // a dead connection may already have been removed through connectionErrorOccurred
                    if (dbConn._pooledConnection != null)
                        removeConnection(dbConn);
                    // Worked count: with 2 active, the pop raises it to 3, removeConnection lowers
                    // it to 2, and getNewConnection raises it back to 3 for the one connection
                    // handed out.
                    return getNewConnection();
                }

                // validate pooled SQL Server and Oracle connections before handing them out
                if(_dbConn == null || ( !dbName.equals("Microsoft SQL Server")) && ( !dbName.equals("Oracle")))
                	return _dbConn;

                // Reached only for SQL Server and Oracle: because && binds tighter than ||, a null
                // connection or any other product was returned above without a test query.
                stat = _dbConn.createStatement();
                try {
                    // SQL Server accepts a bare "select 1", while Oracle needs the FROM DUAL form.
                    if(dbName.equals("Microsoft SQL Server"))
                        rs = stat.executeQuery("select 1");
                    else
                        rs = stat.executeQuery("select 1 from dual");
                } catch(Exception e) {
                    _logger.severe("Exception : "+e.toString()+" getConnection to "+dbName+" , closing this connection and creating new connection");
                    removeConnection(dbConn);
                    return getNewConnection();
                } finally {
                    if (rs != null) {
                        try { rs.close(); } catch(Exception e) {}
                    }
                    if (stat != null) {
                        try { stat.close(); } catch(Exception e) {}
                    }
                    rs = null;
                }
            } else {
                // An empty stack always opens a new connection; the limit caps only idle
                // connections, not active ones.
                _dbConn = getNewConnection();
            }
        }
        return _dbConn;
    }

    /**
     * Wraps a new pooled connection from the data source in an ActaDbConnection tied to this pool
     * and counts it as active before returning its Connection.
     */
    protected Connection getNewConnection() throws SQLException, ActaDbException {
        System.gc();
        ActaDbConnection dbConn =
            new ActaDbConnection(this, _connectionPoolDataSource.getPooledConnection());
        _activeConnections++;
        return dbConn.getConnection();
    }

    @Override
    public String toString() {
        StringBuffer value = new StringBuffer(100);

        // The message ids are looked up in the resource bundle, with the limit, the active count
        // and the idle count as arguments.
        value.append(_resourceFile.getMessage("3013001", new Integer(_maxLimit)));
        value.append("\n" + _resourceFile.getMessage("3013002", new Integer(_activeConnections)));
        value.append("\n"+_resourceFile.getMessage("3013003", new Integer(_pooledConnections.size())));

        return value.toString();
    }
}
