/*
 * Callback given the client and an int status on connection changes.
 */
package com.teldania.brokerclient;

public interface BrokerConnectionChangeListener
{
	void handleConnectionChange(BrokerClient client, int status);
}
