// Stand-in for the outside crypto library com.businessobjects.bcm: streaming packaged encryption; the
// output is the header (see OptionReader) followed by the AES-CFB128 ciphertext, so the key (or
// password) is all that decryption needs besides the one byte array.
package com.businessobjects.bcm;

import com.businessobjects.bcm.exception.BCMException;

import javax.crypto.Cipher;

public class PkgEncrypter extends BCMStream
{
    private final byte[] key;
    private final CipherOptions options;
    private byte[] header;
    private CipherStream body;

    PkgEncrypter(byte[] key, CipherOptions options) throws BCMException
    {
        this.key = key;
        this.options = options;
        restart();
    }

    /** Each run without an IV in the options gets a fresh random one. */
    protected void restart() throws BCMException
    {
        byte[][] keyAndIV = BCM.keyAndIV(key, options, true);
        body = new CipherStream(Cipher.ENCRYPT_MODE, keyAndIV);
        header = OptionReader.header(options, options.pbe == PBEAlg.PBE_NONE ? keyAndIV[1] : NONE, BCM.keyCheck(keyAndIV));
    }

    private byte[] takeHeader()
    {
        byte[] h = header;
        header = NONE;
        return h;
    }

    protected byte[] process(byte[] in, int off, int len)
    {
        return cat(takeHeader(), body.process(in, off, len));
    }

    protected byte[] complete() throws BCMException
    {
        return cat(takeHeader(), body.complete());
    }

    public int getNextUpdateOutputSize(int len)
    {
        return header.length + body.getNextUpdateOutputSize(len);
    }

    public int getFinalOutputSize()
    {
        return header.length + body.getFinalOutputSize();
    }
}
