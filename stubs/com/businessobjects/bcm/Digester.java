// Stand-in for the outside crypto library com.businessobjects.bcm: streaming message digest (JDK
// MessageDigest), and through HMAC the keyed form (JDK Mac).
package com.businessobjects.bcm;

import com.businessobjects.bcm.exception.BCMException;

import java.security.MessageDigest;
import javax.crypto.Mac;

public class Digester
{
    private final MessageDigest md;
    private final Mac mac;
    private boolean ready = true;

    Digester(MessageDigest md, Mac mac)
    {
        this.md = md;
        this.mac = mac;
    }

    public void init()
    {
        if (md != null)
            md.reset();
        else
            mac.reset();
        ready = true;
    }

    public void update(byte[] in, int off, int len) throws BCMException
    {
        BCMStream.check(in, off, len);
        BCMStream.live(ready);
        if (len == 0)
            return;
        if (md != null)
            md.update(in, off, len);
        else
            mac.update(in, off, len);
    }

    public int finish(byte[] out, int off, int len) throws BCMException
    {
        BCMStream.check(out, off, len);
        BCMStream.live(ready);
        ready = false;
        return BCMStream.put(md != null ? md.digest() : mac.doFinal(), out, off, len);
    }
}
