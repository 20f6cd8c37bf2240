// Stand-in for the outside crypto library com.businessobjects.bcm: the package header (written by
// PkgEncrypter) and its reader, which takes input piece by piece and never reads past the header.
//
// Header: "BCM" 1 | cipher | PBE algorithm | iterations (4) | salt length (2) salt | IV length (1) IV
//         | key check (4) | count of extra data (2) | per extra data: id (1) length (4) data
// The IV is left out when it is derived from the password. The AES-CFB128 ciphertext follows.
package com.businessobjects.bcm;

import com.businessobjects.bcm.exception.BCMException;
import com.businessobjects.bcm.exception.UsageError;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

public class OptionReader
{
    private static final byte[] MAGIC = { 'B', 'C', 'M', 1 };

    private byte[] buf = new byte[64];
    private int count;
    private int need;   // header bytes needed before the next scan can get further
    private CipherOptions options;

    OptionReader()
    {
    }

    static int headerSize(CipherOptions o)
    {
        int size = MAGIC.length + 6 + 2 + BCMStream.len(o.salt) + 1 + (o.pbe == PBEAlg.PBE_NONE ? 16 : 0) + 4 + 2;
        for (byte[] data : o.extra.values())
            size += 5 + data.length;
        return size;
    }

    static byte[] header(CipherOptions o, byte[] iv, byte[] check)
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(headerSize(o));
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.write(MAGIC);
            out.writeByte(o.alg.ordinal());
            out.writeByte(o.pbe.ordinal());
            out.writeInt(o.iterations);
            out.writeShort(BCMStream.len(o.salt));
            out.write(o.salt == null ? BCMStream.NONE : o.salt);
            out.writeByte(iv.length);
            out.write(iv);
            out.write(check);
            out.writeShort(o.extra.size());
            for (Map.Entry<Byte, byte[]> e : o.extra.entrySet()) {
                out.writeByte(e.getKey());
                out.writeInt(e.getValue().length);
                out.write(e.getValue());
            }
        }
        catch (IOException e) {
            throw new IllegalStateException(e);   // cannot happen on a byte array
        }
        return bytes.toByteArray();
    }

    private static int u16(byte[] b, int p)
    {
        return (b[p] & 0xff) << 8 | b[p + 1] & 0xff;
    }

    private static int s32(byte[] b, int p)
    {
        return u16(b, p) << 16 | u16(b, p + 2);
    }

    /** Length of the complete header in b[0, n), or minus the length needed to read further. */
    static int scan(byte[] b, int n) throws UsageError
    {
        for (int i = 0; i < MAGIC.length && i < n; i++)
            if (b[i] != MAGIC[i])
                throw new UsageError("Not an encrypted package.");
        int p = MAGIC.length;
        if (n < p)
            return -p;
        if (n < p + 8)
            return -(p + 8);
        if ((b[p] & 0xff) >= CipherAlg.values().length || (b[p + 1] & 0xff) >= PBEAlg.values().length)
            throw new UsageError("Unknown algorithm in the package header.");
        if (b[p + 1] != 0 && s32(b, p + 2) < 1)
            throw new UsageError("Bad iteration count in the package header.");
        p += 6;
        p += 2 + u16(b, p);
        if (n < p + 1)
            return -(p + 1);
        p += 1 + (b[p] & 0xff) + 4;
        if (n < p + 2)
            return -(p + 2);
        int entries = u16(b, p);
        p += 2;
        for (int i = 0; i < entries; i++) {
            if (n < p + 5)
                return -(p + 5);
            int len = s32(b, p + 1);
            if (len < 0)
                throw new UsageError("Bad length in the package header.");
            p += 5 + len;
        }
        return n < p ? -p : p;
    }

    private static CipherOptions read(byte[] b)
    {
        CipherOptions o = new CipherOptions(CipherAlg.values()[b[4]]);
        o.pbe = PBEAlg.values()[b[5]];
        o.iterations = s32(b, 6);
        int p = 12 + u16(b, 10);
        o.salt = Arrays.copyOfRange(b, 12, p);
        int ivLen = b[p] & 0xff;
        o.iv = ivLen == 0 ? null : Arrays.copyOfRange(b, p + 1, p + 1 + ivLen);
        p += 1 + ivLen;
        o.check = Arrays.copyOfRange(b, p, p + 4);
        int entries = u16(b, p + 4);
        p += 6;
        for (int i = 0; i < entries; i++) {
            int len = s32(b, p + 1);
            o.extra.put(b[p], Arrays.copyOfRange(b, p + 5, p + 5 + len));
            p += 5 + len;
        }
        return o;
    }

    public void init()
    {
        count = 0;
        need = 0;
        options = null;
    }

    /** Takes header bytes only; returns how many of the given bytes it took. */
    public int update(byte[] in, int off, int len) throws BCMException
    {
        BCMStream.check(in, off, len);
        int used = 0;
        while (options == null) {
            if (count >= need) {
                int n = scan(buf, count);
                if (n >= 0) {
                    options = read(buf);
                    break;
                }
                need = -n;
            }
            if (used == len)
                break;
            int take = Math.min(need - count, len - used);
            if (count + take > buf.length)
                buf = Arrays.copyOf(buf, Math.max(count + take, 2 * buf.length));
            System.arraycopy(in, off + used, buf, count, take);
            count += take;
            used += take;
        }
        return used;
    }

    public boolean isOptionsReady()
    {
        return options != null;
    }

    public CipherOptions getCipherOptions() throws UsageError
    {
        if (options == null)
            throw new UsageError("The package header is not complete.");
        return options;
    }
}
