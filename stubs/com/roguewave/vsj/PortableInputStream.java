/*
 * Stand-in for the outside portable-stream library com.roguewave.vsj (PortableInputStream), as
 * used by rw.JRWPIOStream and rw.ActaJobServerBaseInterface. Reads what PortableOutputStream
 * writes (see there). The end of the stream shows as java.io.EOFException.
 */
package com.roguewave.vsj;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PortableInputStream {

    private final DataInputStream _in;

    public PortableInputStream(InputStream in) {
        _in = new DataInputStream(in);
    }

    public int extractInt() throws IOException {
        return _in.readInt();
    }

    public long extractLong() throws IOException {
        return _in.readLong();
    }

    public char extractChar() throws IOException {
        return _in.readChar();
    }

    /** A string written by putString; at most maxLength of its bytes are kept. */
    public String getString(int maxLength) throws IOException {
        byte[] b = extractBytes();
        if (b == null) {
            return null;
        }
        return new String(b, 0, Math.min(maxLength, b.length), "UTF-8");
    }

    /** count 16-bit values, each 0..65535 (written as chars by the other end). */
    public int[] getUnsignedShorts(int count) throws IOException {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = _in.readUnsignedShort();
        }
        return values;
    }

    public Object restoreObject(ObjectStreamer streamer) throws IOException {
        return streamer.restoreObject(this);
    }

    /** Reads what PortableOutputStream.insertBytes wrote. */
    public byte[] extractBytes() throws IOException {
        int count = _in.readInt();
        if (count < 0) {
            return null;
        }
        byte[] b = new byte[count];
        _in.readFully(b);
        return b;
    }
}
