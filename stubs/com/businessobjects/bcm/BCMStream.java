// Stand-in for the outside crypto library com.businessobjects.bcm: common base of the streaming
// transforms (Encrypter, Decrypter, PkgEncrypter, PkgDecrypter, Base64Encoder, Base64Decoder) and the
// buffer helpers every part of the stand-in shares.
package com.businessobjects.bcm;

import com.businessobjects.bcm.exception.BCMException;
import com.businessobjects.bcm.exception.UnexpectedError;
import com.businessobjects.bcm.exception.UsageError;

import java.security.GeneralSecurityException;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class BCMStream
{
    public static final byte[] NONE = new byte[0];

    // A new context is ready for input; finish() leaves it waiting for init().
    private boolean ready = true;

    protected abstract void restart() throws BCMException;

    protected abstract byte[] process(byte[] in, int off, int len) throws BCMException;

    protected abstract byte[] complete() throws BCMException;

    public abstract int getNextUpdateOutputSize(int len);

    public abstract int getFinalOutputSize();

    public void init() throws BCMException
    {
        restart();
        ready = true;
    }

    public int update(byte[] out, int outOff, int outLen, byte[] in, int inOff, int inLen) throws BCMException
    {
        check(out, outOff, outLen);
        check(in, inOff, inLen);
        live(ready);
        return put(process(in, inOff, inLen), out, outOff, outLen);
    }

    public int finish(byte[] out, int outOff, int outLen) throws BCMException
    {
        check(out, outOff, outLen);
        live(ready);
        ready = false;
        return put(complete(), out, outOff, outLen);
    }

    /** Whole input in, whole output back. */
    byte[] run(byte[] in, int off, int len) throws BCMException
    {
        check(in, off, len);
        return cat(process(in, off, len), complete());
    }

    public static void live(boolean ready) throws UsageError
    {
        if (!ready)
            throw new UsageError("The context is not initialised; call init() first.");
    }

    /** A buffer may be null only with offset and length 0; the region must lie inside it. */
    public static void check(byte[] buf, int off, int len) throws UsageError
    {
        if (off < 0 || len < 0 || off > len(buf) - len)
            throw new UsageError("Invalid buffer, offset or length.");
    }

    public static int len(byte[] buf)
    {
        return buf == null ? 0 : buf.length;
    }

    /** Copy of a checked region; null stays null. */
    public static byte[] copy(byte[] buf, int off, int len) throws UsageError
    {
        check(buf, off, len);
        if (buf == null)
            return null;
        byte[] r = new byte[len];
        System.arraycopy(buf, off, r, 0, len);
        return r;
    }

    /** Writes data into the region [off, off+len) and nothing outside it. */
    public static int put(byte[] data, byte[] out, int off, int len) throws UsageError
    {
        if (data.length > len)
            throw new UsageError("Output buffer too small: " + data.length + " bytes needed, " + len + " given.");
        if (data.length > 0)
            System.arraycopy(data, 0, out, off, data.length);
        return data.length;
    }

    public static byte[] cat(byte[] a, byte[] b)
    {
        if (len(a) == 0)
            return b == null ? NONE : b;
        if (len(b) == 0)
            return a;
        byte[] r = new byte[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    /** AES-CFB128 on the JDK cipher; the base of Encrypter and Decrypter, and the body of a package. */
    static class CipherStream extends BCMStream
    {
        private final int mode;
        private final byte[][] keyAndIV;
        private Cipher cipher;

        CipherStream(int mode, byte[][] keyAndIV) throws BCMException
        {
            this.mode = mode;
            this.keyAndIV = keyAndIV;
            restart();
        }

        protected void restart() throws BCMException
        {
            try {
                cipher = Cipher.getInstance("AES/CFB/NoPadding");
                cipher.init(mode, new SecretKeySpec(keyAndIV[0], "AES"), new IvParameterSpec(keyAndIV[1]));
            }
            catch (GeneralSecurityException e) {
                throw new UnexpectedError(e);
            }
        }

        protected byte[] process(byte[] in, int off, int len)
        {
            byte[] r = len == 0 ? null : cipher.update(in, off, len);
            return r == null ? NONE : r;
        }

        protected byte[] complete() throws BCMException
        {
            try {
                return cipher.doFinal();
            }
            catch (GeneralSecurityException e) {
                throw new UnexpectedError(e);
            }
        }

        public int getNextUpdateOutputSize(int len)
        {
            return cipher.getOutputSize(len);
        }

        public int getFinalOutputSize()
        {
            return cipher.getOutputSize(0);
        }
    }
}
