// Stand-in for the outside crypto library com.businessobjects.bcm: what a cipher needs besides the key
// (algorithm, IV, password-based derivation) plus extra data carried in the header of a package.
package com.businessobjects.bcm;

import com.businessobjects.bcm.exception.BCMException;
import com.businessobjects.bcm.exception.UsageError;

import java.util.Collection;
import java.util.TreeMap;

public class CipherOptions
{
    static final int DEFAULT_ITERATIONS = 1000;

    CipherAlg alg;
    byte[] iv;
    PBEAlg pbe = PBEAlg.PBE_NONE;
    byte[] salt;
    int iterations;
    byte[] check;   // key check value, only set on options read from a package
    final TreeMap<Byte, byte[]> extra = new TreeMap<Byte, byte[]>();

    public CipherOptions(CipherAlg alg)
    {
        this.alg = alg == null ? CipherAlg.CIPHER_DEFAULT : alg;
    }

    public CipherOptions(CipherAlg alg, byte[] iv, int off, int len) throws BCMException
    {
        this(alg);
        this.iv = BCMStream.copy(iv, off, len);
    }

    public CipherOptions(byte[] salt) throws BCMException
    {
        this(salt, 0, BCMStream.len(salt), DEFAULT_ITERATIONS, PBEAlg.PBE_DEFAULT, CipherAlg.CIPHER_DEFAULT);
    }

    public CipherOptions(byte[] salt, int off, int len, int iterations, PBEAlg pbe, CipherAlg alg)
        throws BCMException
    {
        this(alg);
        if (pbe != null && pbe != PBEAlg.PBE_NONE && iterations < 1)
            throw new UsageError("The iteration count must be at least 1.");
        this.salt = BCMStream.copy(salt, off, len);
        this.iterations = iterations;
        setPBEAlgorithm(pbe);
    }

    /** A later buffer for the same id replaces the earlier one; the data is always copied. */
    public void addExtraData(byte[] buf, int off, int len, byte id, boolean copy) throws BCMException
    {
        byte[] data = BCMStream.copy(buf, off, len);
        extra.put(id, data == null ? BCMStream.NONE : data);
    }

    public CipherAlg getCipherAlgorithm()
    {
        return alg;
    }

    public byte[] getIV()
    {
        return iv;
    }

    public PBEAlg getPBEAlgorithm()
    {
        return pbe;
    }

    public void setPBEAlgorithm(PBEAlg pbe)
    {
        this.pbe = pbe == null ? PBEAlg.PBE_NONE : pbe;
    }

    public byte[] getPBESalt()
    {
        return salt;
    }

    public int getPBEIterationCount()
    {
        return iterations;
    }

    public Collection<Byte> getExtraDataIds()
    {
        return extra.keySet();
    }

    public int getExtraDataSize(byte id)
    {
        byte[] data = extra.get(id);
        return data == null ? 0 : data.length;
    }

    public byte[] getExtraData(byte id)
    {
        return extra.get(id);
    }
}
