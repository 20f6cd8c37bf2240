// Stand-in for the outside crypto library com.businessobjects.bcm: what streaming signing and
// signature checking share (JDK Signature).
package com.businessobjects.bcm;

import com.businessobjects.bcm.exception.BCMException;
import com.businessobjects.bcm.exception.UnexpectedError;

import java.security.GeneralSecurityException;
import java.security.Signature;

abstract class SigStream
{
    final Signature signature;
    boolean ready;

    SigStream(SignatureAlg alg) throws BCMException
    {
        try {
            signature = Signature.getInstance(alg.jdkName);
        }
        catch (GeneralSecurityException e) {
            throw new UnexpectedError(e);
        }
    }

    public abstract void init() throws BCMException;

    public void update(byte[] in, int off, int len) throws BCMException
    {
        BCMStream.check(in, off, len);
        BCMStream.live(ready);
        try {
            if (len > 0)
                signature.update(in, off, len);
        }
        catch (GeneralSecurityException e) {
            throw new UnexpectedError(e);
        }
    }
}
