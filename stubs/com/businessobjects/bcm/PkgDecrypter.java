// Stand-in for the outside crypto library com.businessobjects.bcm: streaming decryption of a package;
// reads the header, checks the key (or password) against the key check value, then decrypts the rest.
package com.businessobjects.bcm;

import com.businessobjects.bcm.exception.BCMException;
import com.businessobjects.bcm.exception.UsageError;

import java.util.Arrays;
import javax.crypto.Cipher;

public class PkgDecrypter extends BCMStream
{
    private final byte[] key;
    private final OptionReader reader = new OptionReader();
    private CipherStream body;

    PkgDecrypter(byte[] key)
    {
        this.key = key;
    }

    protected void restart()
    {
        reader.init();
        body = null;
    }

    protected byte[] process(byte[] in, int off, int len) throws BCMException
    {
        int used = body == null ? reader.update(in, off, len) : 0;
        if (body == null && reader.isOptionsReady()) {
            CipherOptions options = reader.getCipherOptions();
            byte[][] keyAndIV = BCM.keyAndIV(key, options, false);
            if (!Arrays.equals(options.check, BCM.keyCheck(keyAndIV)))
                throw new UsageError("The key does not match the encrypted package.");
            body = new CipherStream(Cipher.DECRYPT_MODE, keyAndIV);
        }
        return body == null ? NONE : body.process(in, off + used, len - used);
    }

    protected byte[] complete() throws BCMException
    {
        if (body == null)
            throw new UsageError("The encrypted package is not complete.");
        return body.complete();
    }

    public int getNextUpdateOutputSize(int len)
    {
        return len + getFinalOutputSize();
    }

    public int getFinalOutputSize()
    {
        return body == null ? 0 : body.getFinalOutputSize();
    }
}
