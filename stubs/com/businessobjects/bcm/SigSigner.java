// Stand-in for the outside crypto library com.businessobjects.bcm: streaming signing (JDK Signature).
package com.businessobjects.bcm;

import com.businessobjects.bcm.exception.BCMException;
import com.businessobjects.bcm.exception.UnexpectedError;
import com.businessobjects.bcm.exception.UsageError;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;

public class SigSigner extends SigStream
{
    private final java.security.PrivateKey key;

    SigSigner(byte[] privateKey, SignatureAlg alg) throws BCMException
    {
        super(alg);
        try {
            key = KeyFactory.getInstance(alg.keyType).generatePrivate(new PKCS8EncodedKeySpec(privateKey == null ? BCMStream.NONE : privateKey));
        }
        catch (java.security.spec.InvalidKeySpecException e) {
            throw new UsageError("Not a private key for " + alg + ".");
        }
        catch (GeneralSecurityException e) {
            throw new UnexpectedError(e);
        }
        init();
    }

    public void init() throws BCMException
    {
        try {
            signature.initSign(key);
        }
        catch (GeneralSecurityException e) {
            throw new UnexpectedError(e);
        }
        ready = true;
    }

    public int finish(byte[] out, int off, int len) throws BCMException
    {
        BCMStream.check(out, off, len);
        BCMStream.live(ready);
        ready = false;
        try {
            return BCMStream.put(signature.sign(), out, off, len);
        }
        catch (GeneralSecurityException e) {
            throw new UnexpectedError(e);
        }
    }
}
