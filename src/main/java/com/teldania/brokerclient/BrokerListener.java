/*
 * Message callback with client data; BCReplyListener implements it to hand back replies.
 */
package com.teldania.brokerclient;

public interface BrokerListener
{
	boolean handleBrokerMessage(BrokerClient cl, BrokerMessage msg, Object clData);
}
