/*
 * Echo handler: for each incoming message it builds a reply whose type is the request's
 * "_e.MessageType" field and whose "Data" field is copied from the request. It then sends that
 * reply with sendReply, passing the original message alongside it. A broker failure while replying
 * is printed with its exception type, and the handler still returns true.
 */
package com.teldania.brokerclient.brokerclienttest;

import com.teldania.brokerclient.BrokerBadMessageException;
import com.teldania.brokerclient.BrokerClient;
import com.teldania.brokerclient.BrokerCommFailureException;
import com.teldania.brokerclient.BrokerException;
import com.teldania.brokerclient.BrokerListener;
import com.teldania.brokerclient.BrokerMessage;
import com.teldania.brokerclient.BrokerTimeoutException;

public class SampleListener2 implements BrokerListener
{
    @Override
    public boolean handleBrokerMessage( BrokerClient client, BrokerMessage message, Object clientData )
    {
        String msgType = message.getStringField("_e.MessageType");
        message.getStringField("_e.CorrelationID");
        BrokerMessage replyMessage = new BrokerMessage(msgType);

        String data = message.getStringField("Data");
        replyMessage.setStringField("Data", data);

        // The catches run from the specific broker exceptions down to BrokerException, so each
        // failure is printed under its own name and no BrokerException leaves the handler.
        try
        {
         	client.sendReply( replyMessage, message );
        }
        catch ( BrokerCommFailureException e1 )
        {
          System.out.println("BrokerCommFailureException: " + e1.getMessage());
        }
        catch ( BrokerBadMessageException e2 )
        {
          System.out.println("BrokerBadMessageException: " + e2.getMessage());
        }
         catch ( BrokerTimeoutException e3 )
         {
          System.out.println("BrokerTimeoutException: " + e3.getMessage());
         }
         catch ( BrokerException e4 )
         {
          System.out.println("BrokerException: " + e4.getMessage());
         }



        return true;

    }
}
