/*
 * Thread that opens connections through ActaDbManager with type code 2, runs a query on each and
 * holds most of them open until it ends. Each of 22 rounds sleeps a random delay; the finally
 * block closes whatever is still open.
 */
package com.teldania.db;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Properties;
import java.util.Stack;
import java.util.logging.Logger;

class ConcurrencyTest extends Thread
{
	Connection _conn;
	Properties _properties;
	protected static Logger _logger = Logger.getLogger (ConcurrencyTest.class.getName());

	ConcurrencyTest(Properties properties)
	{
		_properties = properties;
		_conn = null;
	}

	@Override
	public void run()
	{
		Stack<Connection> stack = new Stack<Connection>();
		try
		{
			for(int i = 0; i < 22; i ++)
			{
				_conn = ActaDbManager.getConnection(2, _properties);
				Statement stat = _conn.createStatement() ;
				stat.executeQuery("select * from AL_VERSION") ;
				stat.close();
				_logger.info(" Successful");
				
				// rand is 0 to 9999 milliseconds; only 0 to 4 closes the connection at once, so
				// nearly every connection is held until finally.
				int rand = (int) (Math.random() * 10000);
				sleep(rand);
				if(rand < 5)
				{
					_conn.close();
				}
				else
				{
					stack.push(_conn);
				}
				// Cleared so finally does not close a connection that was already closed or
				// stacked.
				_conn = null;
			}
		}
		catch(Exception e)
		{
			_logger.severe(e.getLocalizedMessage());
		}
		finally
		{
			if(_conn != null)
			{
				try { _conn.close(); } catch(Exception ex) { _logger.severe(ex.getLocalizedMessage()); }
			}
			while(!stack.isEmpty())
			{
				try { stack.pop().close(); } catch(Exception ex) { _logger.severe(ex.getLocalizedMessage()); }
			}
		}
		
	}
}
