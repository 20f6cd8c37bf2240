// Stand-in for the outside crypto library com.businessobjects.bcm: streaming base-64 decoding (JDK
// Base64); padding is optional; up to three characters wait for the next update.
package com.businessobjects.bcm.utility;

import com.businessobjects.bcm.BCMStream;
import com.businessobjects.bcm.exception.UsageError;

import java.util.Arrays;

public class Base64Decoder extends BCMStream
{
    private byte[] held = NONE;

    public Base64Decoder()
    {
    }

    protected void restart()
    {
        held = NONE;
    }

    protected byte[] process(byte[] in, int off, int len) throws UsageError
    {
        byte[] all = cat(held, copy(in, off, len));
        int whole = all.length - all.length % 4;
        held = Arrays.copyOfRange(all, whole, all.length);
        return BCMUtility.base64decode(Arrays.copyOf(all, whole));
    }

    protected byte[] complete() throws UsageError
    {
        byte[] r = BCMUtility.base64decode(held);
        held = NONE;
        return r;
    }

    public int getNextUpdateOutputSize(int len)
    {
        return (held.length + len) / 4 * 3;
    }

    public int getFinalOutputSize()
    {
        return BCMUtility.getBase64DecodedSize(held.length);
    }
}
