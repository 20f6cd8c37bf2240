/*
 * Gives each repository object one connection that opens on first use: getConnection opens it
 * through the repository the first time and reuses it after that, and closeConnection closes it
 * and clears the field so the next getConnection opens a new one.
 */
package com.teldania.repo.cdc;

import com.teldania.repo.ALRepoObject;
import com.teldania.repo.ActaDataSet;
import com.teldania.repo.ActaRepository;
import com.teldania.util.ActaException;
import com.teldania.util.log.ActaLoggerManager;

import java.sql.Connection;
import java.util.logging.Logger;

public class DIRepoObject extends ALRepoObject
{
    protected static Logger _logger = ActaLoggerManager.getLogger (
    		DIRepoObject.class);

	private Connection _connection;

	public DIRepoObject(ActaRepository repo) {
		super(repo);
	}
    
	protected DIRepoObject(ActaRepository repo, ActaDataSet ds)
		throws ActaException
	{
		super(repo);
	}

	protected ActaRepository getRepository() {
		return getActaRepository();
	}

	protected ALRepoObject createNewObject(ActaRepository repo, ActaDataSet ds)
		throws ActaException {
		return new DIRepoObject(repo, ds);
	}

	/**
	 * Throws unless getConnection has run since the last closeConnection, so callers such as
	 * DIJob's recursive parent lookup must open the connection first.
	 */
	protected void validateConnection() throws ActaException {
		if (_connection == null)
		{
			throw new ActaException("null Connection handle"); 
		}
	}

	private Connection initConnection() throws ActaException {
		_connection = getRepository().getConnectionToRepository();

		return _connection;
	}

	protected Connection getConnection() throws ActaException {
		return (_connection != null ? _connection : initConnection());
	}

	protected void closeConnection() {
		try {
			if(_connection != null)
				_connection.close();

		} catch (Exception e) {
			_logger.warning(e.getLocalizedMessage( ));
		} finally {
			// Cleared even when close fails, so a failed connection is not handed out again.
			_connection = null;
		}
	}
}
