// Stand-in for the outside crypto library com.businessobjects.bcm: streaming signature check (JDK Signature).
package com.businessobjects.bcm;

import com.businessobjects.bcm.exception.BCMException;
import com.businessobjects.bcm.exception.UnexpectedError;
import com.businessobjects.bcm.exception.UsageError;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.X509EncodedKeySpec;

public class SigVerifier
{
    private final Signature signature;
    private final java.security.PublicKey key;
    private boolean ready;

    SigVerifier(byte[] publicKey, SignatureAlg alg) throws BCMException
    {
        try {
            signature = Signature.getInstance(alg.jdkName);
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
