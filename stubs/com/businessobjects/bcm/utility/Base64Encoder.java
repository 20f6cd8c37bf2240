// Stand-in for the outside crypto library com.businessobjects.bcm: streaming base-64 encoding (JDK
// Base64) without '=' padding; up to two input bytes wait for the next update.
package com.businessobjects.bcm.utility;

import com.businessobjects.bcm.BCMStream;
import com.businessobjects.bcm.exception.UsageError;

import java.util.Arrays;
import java.util.Base64;

public class Base64Encoder extends BCMStream
{
    private byte[] held = NONE;

    public Base64Encoder()
    {
    }

    protected void restart()
    {
        held = NONE;
    }

    protected byte[] process(byte[] in, int off, int len) throws UsageError
    {
        byte[] all = cat(held, copy(in, off, len));
        int whole = all.length - all.length % 3;
        held = Arrays.copyOfRange(all, whole, all.length);
        return Base64.getEncoder().withoutPadding().encode(Arrays.copyOf(all, whole));
    }

    protected byte[] complete()
    {
        byte[] r = Base64.getEncoder().withoutPadding().encode(held);
        held = NONE;
        return r;
    }

    public int getNextUpdateOutputSize(int len)
    {
        return (held.length + len) / 3 * 4;
    }

    public int getFinalOutputSize()
    {
        return BCMUtility.getBase64EncodedSize(held.length);
    }
}
