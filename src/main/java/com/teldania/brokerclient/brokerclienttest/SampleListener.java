/*
 * Passes one reply message from handleBrokerMessage to a thread blocked in getReplyMessage, using
 * this object's monitor. The handler stores the message and notifies, while the getter waits up to
 * the configured timeout. The stored message is never cleared, so once one has arrived every later
 * getReplyMessage call returns it at once.
 */
package com.teldania.brokerclient.brokerclienttest;

import com.teldania.brokerclient.BrokerClient;
import com.teldania.brokerclient.BrokerListener;
import com.teldania.brokerclient.BrokerMessage;
import com.teldania.brokerclient.BrokerTimeoutException;
import com.teldania.util.log.ActaLoggerManager;

import java.util.logging.Logger;

public class SampleListener implements BrokerListener
{
	protected static Logger _logger = ActaLoggerManager.getLogger(SampleListener.class);
	
   private BrokerMessage m_ReplyMsg;

   private int m_timeout;



   public SampleListener( int timeout )
   {
      m_timeout = timeout;
      m_ReplyMsg=null;
   }

   public synchronized BrokerMessage getReplyMessage()
   throws BrokerTimeoutException
   {
      if ( m_ReplyMsg != null ) return m_ReplyMsg;
      try
      {
         // Waits once, for at most m_timeout milliseconds; a timeout of 0 waits until notified, as
         // Object.wait defines.
         wait(m_timeout);
      }
      catch ( InterruptedException e )
      {
				_logger.warning(e.getLocalizedMessage());
      }

      if ( m_ReplyMsg != null ) return m_ReplyMsg;

      else
      {
         String errorMsg="Timeouted Out";
         throw new BrokerTimeoutException(errorMsg);
      }
   }



   @Override
   public synchronized boolean handleBrokerMessage( BrokerClient client, BrokerMessage message, Object clientData )
   {
      m_ReplyMsg = message;
      notify();                                           // wake up thread that is waiting for response

      return true;
   }
}
