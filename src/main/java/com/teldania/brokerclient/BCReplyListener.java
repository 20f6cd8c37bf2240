package com.teldania.brokerclient;

import com.teldania.util.log.ActaLoggerManager;

import java.util.logging.Logger;

/**
 * Waits for one reply message, which handleBrokerMessage hands over.
 */
final class BCReplyListener implements BrokerListener
{	
	protected static Logger _logger = ActaLoggerManager.getLogger(BCReplyListener.class);
	
	private BrokerMessage	m_ReplyMsg;
	private int			m_timeout;

	public BCReplyListener(int timeout)
	{
		m_timeout 	= timeout;
		m_ReplyMsg 	= null;
	}

	/**
	 * Returns at once if the reply has already arrived, so a reply delivered before this call is
	 * not lost.
	 */
	public synchronized BrokerMessage getReplyMessage() throws BrokerTimeoutException
	{			
		// lets first see if the reply message has already arrived. 
		if(m_ReplyMsg != null)
			return m_ReplyMsg;

		try
		{
			// Waits at most m_timeout milliseconds; 0 waits until notified. An interrupt is only
			// logged, and the reply is then checked once more.
			wait(m_timeout);
		}
		catch (InterruptedException e)
		{
			_logger.warning(e.getLocalizedMessage());
		}

		if(m_ReplyMsg != null)
			return m_ReplyMsg;
		
		String errorMsg = "Timed Out, timeout : " + String.valueOf(m_timeout) + " expired.";
		throw new BrokerTimeoutException(errorMsg);
	}

	public synchronized boolean handleBrokerMessage(BrokerClient cl, BrokerMessage msg, Object o)
	{
		m_ReplyMsg = msg;
		notify();
		// return true here because we want the message to be pulled
		// out of the list.
		return true;
	}
	
}
