// Stand-in for the outside crypto library com.businessobjects.bcm: a signing key pair as bytes
// (PKCS #8 private key, X.509 public key, as the JDK encodes them).
package com.businessobjects.bcm;

import com.businessobjects.bcm.exception.BCMException;

public class SigKeyPair
{
    private final byte[] privateKey;
    private final byte[] publicKey;

    SigKeyPair(byte[] privateKey, byte[] publicKey)
    {
        this.privateKey = privateKey;
        this.publicKey = publicKey;
    }

    public int getPrivateKeyDataSize()
    {
        return privateKey.length;
    }

    public int getPrivateKey(byte[] out, int off, int len) throws BCMException
    {
        BCMStream.check(out, off, len);
        return BCMStream.put(privateKey, out, off, len);
    }

    public byte[] getPrivateKey()
    {
        return privateKey.clone();
    }

    public int getPublicKeyDataSize()
    {
        return publicKey.length;
    }

    public int getPublicKey(byte[] out, int off, int len) throws BCMException
    {
        BCMStream.check(out, off, len);
        return BCMStream.put(publicKey, out, off, len);
    }

    public byte[] getPublicKey()
    {
        return publicKey.clone();
    }
}
