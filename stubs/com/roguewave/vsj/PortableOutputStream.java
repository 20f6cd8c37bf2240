/*
 * Stand-in for the outside portable-stream library com.roguewave.vsj (PortableOutputStream), as
 * used by rw.JRWPIOStream. Its own encoding, read back by PortableInputStream:
 *   int 4 bytes, long 8 bytes, char 2 bytes, all big-endian;
 *   putChars: the chars, 2 bytes each, no count; putString: int byte count, then the UTF-8 bytes;
 *   objects: as their ObjectStreamer writes them.
 * Each value goes to the underlying stream in one write call, so a socket sends it at once.
 */
package com.roguewave.vsj;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class PortableOutputStream {

    private final OutputStream _out;

    public PortableOutputStream(OutputStream out) {
        _out = out;
    }

    public void insertInt(int i) throws IOException {
        _out.write(ByteBuffer.allocate(4).putInt(i).array());
    }

    public void insertLong(long l) throws IOException {
        _out.write(ByteBuffer.allocate(8).putLong(l).array());
    }

    public void insertChar(char c) throws IOException {
        _out.write(ByteBuffer.allocate(2).putChar(c).array());
    }

    /** The first count chars of c. */
    public void putChars(char[] c, int count) throws IOException {
        ByteBuffer buf = ByteBuffer.allocate(2 * count);
        for (int i = 0; i < count; i++) {
            buf.putChar(c[i]);
        }
        _out.write(buf.array());
    }

    /** The first length bytes of the UTF-8 form of s, after their count. */
    public void putString(String s, int length) throws IOException {
        byte[] utf8 = s.getBytes("UTF-8");
        length = Math.min(length, utf8.length);
        insertBytes(utf8, length);
    }

    public void saveObject(Object obj, ObjectStreamer streamer) throws IOException {
        streamer.saveObject(obj, this);
    }

    /** int count, then the bytes, in one write; count -1 stands for null. */
    public void insertBytes(byte[] b, int count) throws IOException {
        if (b == null) {
            insertInt(-1);
            return;
        }
        _out.write(ByteBuffer.allocate(4 + count).putInt(count).put(b, 0, count).array());
    }
}
