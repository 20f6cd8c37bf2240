// Stand-in for the outside crypto library com.businessobjects.bcm: base-64 (JDK Base64, written without
// '=' padding, read with or without it) and obfuscation (see Obfuscator).
package com.businessobjects.bcm.utility;

import com.businessobjects.bcm.BCMStream;
import com.businessobjects.bcm.VariableStream;
import com.businessobjects.bcm.exception.BCMException;
import com.businessobjects.bcm.exception.UsageError;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class BCMUtility
{
    private BCMUtility()
    {
    }

    public static int getBase64EncodedSize(int len)
    {
        return len / 3 * 4 + (len % 3 == 0 ? 0 : len % 3 + 1);
    }

    /** Exact for unpadded input. */
    public static int getBase64DecodedSize(int len)
    {
        return len / 4 * 3 + (len % 4 == 0 ? 0 : len % 4 - 1);
    }

    public static byte[] base64encode(byte[] in)
    {
        return Base64.getEncoder().withoutPadding().encode(in == null ? BCMStream.NONE : in);
    }

    public static byte[] base64decode(byte[] in) throws UsageError
    {
        try {
            return Base64.getDecoder().decode(in == null ? BCMStream.NONE : in);
        }
        catch (IllegalArgumentException e) {
            throw new UsageError("Not base-64 data: " + e.getMessage());
        }
    }

    public static int base64encode(byte[] out, int outOff, int outLen, byte[] in, int inOff, int inLen)
        throws BCMException
    {
        BCMStream.check(out, outOff, outLen);
        return BCMStream.put(base64encode(BCMStream.copy(in, inOff, inLen)), out, outOff, outLen);
    }

    public static int base64decode(byte[] out, int outOff, int outLen, byte[] in, int inOff, int inLen)
        throws BCMException
    {
        BCMStream.check(out, outOff, outLen);
        return BCMStream.put(base64decode(BCMStream.copy(in, inOff, inLen)), out, outOff, outLen);
    }

    /** The first flag (false at every caller) changes nothing here; the second asks for the text form. */
    public static Obfuscator createObfuscator(boolean flag, boolean textOutput)
    {
        Obfuscator o = new Obfuscator(textOutput);
        o.init();
        return o;
    }

    /** Reads either form. */
    public static Deobfuscator createDeobfuscator()
    {
        Deobfuscator d = new Deobfuscator();
        d.init();
        return d;
    }

    private static byte[] run(VariableStream stream, byte[] in, int off, int len) throws BCMException
    {
        stream.addInput(in, off, len);
        stream.finishInput();
        byte[] out = new byte[stream.getAvailableOutput()];
        stream.getOutput(out, 0, out.length);
        return out;
    }

    public static byte[] obfuscate(byte[] in, int off, int len) throws BCMException
    {
        return run(createObfuscator(false, false), in, off, len);
    }

    public static byte[] deobfuscate(byte[] in, int off, int len) throws BCMException
    {
        return run(createDeobfuscator(), in, off, len);
    }

    public static String obfuscateBinaryToText(byte[] in, int off, int len) throws BCMException
    {
        return new String(run(createObfuscator(false, true), in, off, len), StandardCharsets.US_ASCII);
    }

    public static byte[] deobfuscateTextToBinary(String text) throws BCMException
    {
        byte[] in = text.getBytes(StandardCharsets.ISO_8859_1);
        return deobfuscate(in, 0, in.length);
    }

    public static String obfuscate(String text) throws BCMException
    {
        byte[] in = text.getBytes(StandardCharsets.UTF_8);
        return obfuscateBinaryToText(in, 0, in.length);
    }

    public static String deobfuscate(String text) throws BCMException
    {
        return new String(deobfuscateTextToBinary(text), StandardCharsets.UTF_8);
    }
}
