package com.teldania.db;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.logging.Logger;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;

/** 
 * A pooled database connection that belongs to an ActaConnectionPool
 */

class ActaDbConnection implements ConnectionEventListener
{

	protected ActaConnectionPool _parentPool;
	protected PooledConnection _pooledConnection = null;
	protected static Logger _logger = ActaConnectionPool._logger;

	protected ActaDbConnection(ActaConnectionPool pool, PooledConnection conn)
	{
		_parentPool = pool;
		_pooledConnection = conn;
		// This registration routes the client's close and any fatal error back to the parent pool.
		_pooledConnection.addConnectionEventListener(this);

	}

	/**
	 * Returns the closed connection to the pool for reuse.
	 * 
	 * @param event
	 *            what ConnectionEvent happened for this connection
	 */
	@Override
	public void connectionClosed(ConnectionEvent event)
	{
		// Only the logical handle was closed; the physical connection stays open and goes back to
		// the pool.
		_parentPool.reuseConnection(this);

	}

	/**
	 * Get the actual latent connection of the Database
	 * 
	 */
	public Connection getConnection() throws SQLException
	{
		return _pooledConnection.getConnection();
	}

	/**
	 * Removes the failed connection from the pool.
	 * 
	 * @param event
	 *            what ConnectionEvent happened for this connection
	 */
	@Override
	public void connectionErrorOccurred(ConnectionEvent event)
	{

		// Unhooks and drops both references so the pool no longer hands this entry out; a later
		// close() then finds nothing to close.
		_pooledConnection.removeConnectionEventListener(this);
		_parentPool.removeConnection(this);
		_parentPool = null;
		_pooledConnection = null;

	}

	/**
	 * deletes the connection.
	 * 
	 */
	public void close()
	{
		try
		{

			// The null check makes repeated calls, including the one from finalize, do nothing.
			if (_pooledConnection != null)
			{
				_pooledConnection.removeConnectionEventListener(this);
				_pooledConnection.close();
			}

			_pooledConnection = null;
			_parentPool = null;

		}
		catch (Exception e)
		{
			_logger.severe("ActaConnectionPool close encountered error : " + e.getLocalizedMessage());
		}

	}

	/**
	 * Closes the connection before garbage collection.
	 * 
	 */
	@Override
	protected void finalize()
	{
		// close() logs its own errors, so the parent finalize is still reached.
		close();

		try
		{
			super.finalize(); // call parent version of finalize
		}
		catch (Throwable e)
		{
			_logger.warning(e.getLocalizedMessage());
		}
	}

}
