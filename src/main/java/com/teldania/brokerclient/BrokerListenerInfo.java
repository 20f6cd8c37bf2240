/*
 * Pairs a listener object with the client data it was registered with; BrokerListenerHandler
 * stores these in its lookup tables.
 */
package com.teldania.brokerclient;

final class BrokerListenerInfo
{
	private Object m_Listener;
	private Object m_ClientData;
	
	public BrokerListenerInfo(Object Listener, Object ClientData)
	{
		m_Listener = Listener;
		m_ClientData = ClientData;	
	}

	public Object getListener()
	{
		return m_Listener;
	}

	public Object getClientData()
	{
		return m_ClientData;
	}
}
