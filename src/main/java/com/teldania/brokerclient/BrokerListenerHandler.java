package com.teldania.brokerclient;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Routes incoming messages to listeners registered by correlation ID or by message type, with one
 * generic listener as the fallback. Every method is synchronized on this handler, so registration
 * and lookup do not interleave.
 */
final class BrokerListenerHandler
{
	private Hashtable				m_msgListenersForMsgTypeMap;
	private Hashtable				m_msgListenersForCorrelIDMap;
	private BrokerListenerInfo		m_GenericMessageListener;

	public BrokerListenerHandler()
	{
		m_msgListenersForMsgTypeMap = new Hashtable();
		m_msgListenersForCorrelIDMap = new Hashtable();
	}

	/**
	 * Sets the generic listener, used for messages that have no
	 * listener registered for their correlation ID or message type.
	 * <br> Replaces any previously set generic listener.
	 *
	 * @param listnerObj       Listener to be used as the generic listener.
	 */
	public synchronized void addMessageListener(Object listnerObj)
	{
		// The generic listener carries no client data.
		m_GenericMessageListener = new BrokerListenerInfo(listnerObj, null);
	}

	/**
	 * Adds a listener for a specified message type.
	 * <br> If there is already a listener associated with
	 * the specified message type
	 * then the one which was more recently added will be
	 * stored.
	 *
	 * @param id               Message type to be associated with the specified listener.
	 * @param listnerObj       Listener to be added.
	 * @param pClientData      Client data
	 */
	public synchronized void addMessageListenerForMessageType(String id, Object listnerObj, Object pClientData)
	{
		// Only one listener is kept per message type. A new registration replaces the old listener
		// together with its client data.
		removeMessageListenerForMessageType(id);

		BrokerListenerInfo Container = new BrokerListenerInfo(listnerObj, pClientData);
		// Hashtable rejects null keys, so a null id throws NullPointerException.
		m_msgListenersForMsgTypeMap.put(id, Container);
	}

	/**
	 * Follows the same replace rule as message types, keyed by correlation ID instead.
	 */
	public synchronized void addMessageListenerForCorrelationID(String correlationID, Object listnerObj, Object pClientData)
	{
		removeMessageListenerForCorrelationID(correlationID);

		BrokerListenerInfo pContainer = new BrokerListenerInfo(listnerObj, pClientData);
		m_msgListenersForCorrelIDMap.put(correlationID, pContainer);
	}

	/**
	 * Removes the message listener corresponding to the
	 * specified message type if any.
	 *
	 * @param messageID        Message type corresponding to the listener
	 *                          object to be removed.
	 */

	public synchronized void removeMessageListenerForMessageType(String messageID)
	{
		m_msgListenersForMsgTypeMap.remove(messageID);
	}

	public synchronized void removeMessageListenerForCorrelationID(String correlationID)
	{
		m_msgListenersForCorrelIDMap.remove(correlationID);
	}

	/**
	 *    Removes all of the message listeners registered for this user
	 */

	public synchronized void removeMessageListeners()
	{
		// Clears all three routes, so getListener returns null until a listener is added again.
		m_msgListenersForMsgTypeMap.clear();
		m_msgListenersForCorrelIDMap.clear();
		m_GenericMessageListener = null;
	}

	/**
	 * Removes the generic message listener.
	 */

	public synchronized void removeGenericMessageListener()
	{
		m_GenericMessageListener = null;
	}

	/**
	 * Returns the listener for the message: the one registered for its
	 * correlation ID, else the one for its message type, else the generic one.
	 *
	 * @param msg              Message to find a listener for.
	 */

	public synchronized BrokerListenerInfo getListener(BrokerMessage msg)
	{
		// A missing correlation ID comes back as an empty string, so it is looked up under the
		// empty key before falling back to the message type.
		String co_rel_id = msg.getStringField(BrokerMessage.CORRELATIONID);
		BrokerListenerInfo listenerObj = null;

		if(co_rel_id != null)
		{
			listenerObj = getListenerObj(m_msgListenersForCorrelIDMap, co_rel_id);
			// No listener for the correlation ID, fall back to the message type.
			if(listenerObj == null)
			{
				String msg_type = msg.getStringField(BrokerMessage.TYPE); 
				listenerObj = getListenerObj(m_msgListenersForMsgTypeMap, msg_type);
			}
		}
		else
		{
			String msg_type = msg.getStringField(BrokerMessage.TYPE); 
			listenerObj = getListenerObj(m_msgListenersForMsgTypeMap, msg_type);
		}

		// The generic listener may itself be null, in which case null is returned.
		if(listenerObj == null)
			listenerObj = m_GenericMessageListener;

		return listenerObj;
	}

	/**
	 * Appends the keys to the caller's vector without clearing it. The order follows Hashtable
	 * enumeration.
	 */
	public synchronized void getCoRelIDSubscriptions(Vector SubscriptionVector)
	{
		Enumeration e = m_msgListenersForCorrelIDMap.keys();
		while(e.hasMoreElements())
		{
			SubscriptionVector.addElement(e.nextElement());
		} 
	}

	/**
	 * Appends the keys to the caller's vector without clearing it. The order follows Hashtable
	 * enumeration.
	 */
	public synchronized void getMsgTypeSubscriptions(Vector SubscriptionVector)
	{
		Enumeration e = m_msgListenersForMsgTypeMap.keys();
		while(e.hasMoreElements())
		{
			SubscriptionVector.addElement(e.nextElement());
		} 
	}

	/**
	 * Returns the listener object associated with the
	 *  specifed id in the specified listener table.
	 *
	 * @param listenerMap            Listener lookup table to search.
	 * @param id                Correlation ID or message type the
	 *                   listener object is registered under.
	 */
	private BrokerListenerInfo getListenerObj(Hashtable listenerMap, String id)
	{	
		BrokerListenerInfo listenerObj = (BrokerListenerInfo)listenerMap.get(id);
		return listenerObj;
	}

}
