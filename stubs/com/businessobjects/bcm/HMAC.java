// Stand-in for the outside crypto library com.businessobjects.bcm: streaming HMAC (JDK Mac).
package com.businessobjects.bcm;

import javax.crypto.Mac;

public class HMAC extends Digester
{
    HMAC(Mac mac)
    {
        super(null, mac);
    }
}
