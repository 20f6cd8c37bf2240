/*
 * Counts every message it receives and sets Server.theEnd when a message's Data field is exactly
 * "The End", which ends Server's polling loop; howMany reports the count.
 */
package com.teldania.brokerclient.brokerclienttest;

import com.teldania.brokerclient.BrokerClient;
import com.teldania.brokerclient.BrokerListener;
import com.teldania.brokerclient.BrokerMessage;

public class ServerListener implements BrokerListener
{
    int count = 0;

    @Override
    public boolean handleBrokerMessage( BrokerClient client, BrokerMessage message, Object clientData )
    {

        String data = message.getStringField("Data");

        count++;

        if (data.compareTo("The End") == 0) {
                Server.theEnd = true;

        }
        return true;

    }
    public int howMany() {
        return count;
    }
}
