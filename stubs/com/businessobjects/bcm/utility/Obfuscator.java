// Stand-in for the outside crypto library com.businessobjects.bcm: reversible obfuscation (no key, no
// secrecy). Binary form: a random seed byte with the high bit set, then each byte XORed with a running
// value that follows the output. Text form: each byte of the binary form as two letters (high nibble
// A-P, low nibble a-p), so it is [A-Za-z] only. Deobfuscator tells the forms apart by the first byte.
package com.businessobjects.bcm.utility;

import com.businessobjects.bcm.BCM;
import com.businessobjects.bcm.VariableStream;

import java.io.ByteArrayOutputStream;

public class Obfuscator extends VariableStream
{
    static final String HIGH = "ABCDEFGHIJKLMNOP";
    static final String LOW = "abcdefghijklmnop";

    private final boolean text;
    private boolean seeded;
    private int key;

    Obfuscator(boolean text)
    {
        this.text = text;
    }

    static int next(int key, int out)
    {
        return (key * 29 + out + 71) & 0xff;
    }

    protected void restart()
    {
        seeded = false;
    }

    protected byte[] transform(byte[] in, int off, int len, boolean last)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!seeded) {
            key = 0x80 | BCM.random() & 0x7f;
            write(out, key);
            seeded = true;
        }
        for (int i = 0; i < len; i++) {
            int c = (in[off + i] ^ key) & 0xff;
            write(out, c);
            key = next(key, c);
        }
        return out.toByteArray();
    }

    private void write(ByteArrayOutputStream out, int b)
    {
        if (text) {
            out.write(HIGH.charAt(b >> 4));
            out.write(LOW.charAt(b & 15));
        }
        else
            out.write(b);
    }
}
