// Stand-in for the outside crypto library com.businessobjects.bcm: undoes Obfuscator, in either form.
package com.businessobjects.bcm.utility;

import com.businessobjects.bcm.VariableStream;
import com.businessobjects.bcm.exception.BCMException;
import com.businessobjects.bcm.exception.UsageError;

import java.io.ByteArrayOutputStream;

public class Deobfuscator extends VariableStream
{
    private Boolean text;   // unknown until the first byte
    private int high;       // pending high nibble of the text form, or -1
    private boolean seeded;
    private int key;

    Deobfuscator()
    {
    }

    protected void restart()
    {
        text = null;
        high = -1;
        seeded = false;
    }

    protected byte[] transform(byte[] in, int off, int len, boolean last) throws BCMException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < len; i++) {
            int c = in[off + i] & 0xff;
            if (text == null)
                text = c < 0x80;
            if (text) {
                int nibble = (high < 0 ? Obfuscator.HIGH : Obfuscator.LOW).indexOf(c);
                if (nibble < 0)
                    throw new UsageError("Not obfuscated text.");
                if (high < 0) {
                    high = nibble;
                    continue;
                }
                c = high << 4 | nibble;
                high = -1;
            }
            if (!seeded) {
                if (c < 0x80)
                    throw new UsageError("Not obfuscated data.");
                key = c;
                seeded = true;
                continue;
            }
            out.write(c ^ key);
            key = Obfuscator.next(key, c);
        }
        if (last && high >= 0)
            throw new UsageError("Obfuscated text ends in the middle of a byte.");
        return out.toByteArray();
    }
}
