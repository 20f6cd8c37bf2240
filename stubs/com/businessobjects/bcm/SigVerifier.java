// Stand-in for the outside crypto library com.businessobjects.bcm: streaming signature check (JDK Signature).
package com.businessobjects.bcm;

import com.businessobjects.bcm.exception.BCMException;
import com.businessobjects.bcm.exception.UnexpectedError;
import com.businessobjects.bcm.exception.UsageError;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.SignatureException;
import java.security.spec.X509EncodedKeySpec;

public class SigVerifier extends SigStream
{
    private final java.security.PublicKey key;

    SigVerifier(byte[] publicKey, SignatureAlg alg) throws BCMException
    {
        super(alg);
        try {
            key = KeyFactory.getInstance(alg.keyType).generatePublic(new X509EncodedKeySpec(publicKey == null ? BCMStream.NONE : publicKey));
        }
        catch (java.security.spec.InvalidKeySpecException e) {
            throw new UsageError("Not a public key for " + alg + ".");
        }
        catch (GeneralSecurityException e) {
            throw new UnexpectedError(e);
        }
        init();
    }

    public void init() throws BCMException
    {
        try {
            signature.initVerify(key);
        }
        catch (GeneralSecurityException e) {
            throw new UnexpectedError(e);
        }
        ready = true;
    }

    /** A damaged signature gives false, as does one over other data. */
    public boolean finish(byte[] sig, int off, int len) throws BCMException
    {
        BCMStream.check(sig, off, len);
        BCMStream.live(ready);
        ready = false;
        try {
            return len > 0 && signature.verify(sig, off, len);
        }
        catch (SignatureException e) {
            return false;
        }
    }
}
