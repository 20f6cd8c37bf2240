// Stand-in for the outside crypto library com.businessobjects.bcm: Diffie-Hellman key agreement in a
// prime-order subgroup. The JDK's KeyAgreement "DH" works the secret out for primes of 512 bits and up;
// it refuses smaller groups (the callers also use 256 bits), which BigInteger handles directly.
package com.businessobjects.bcm;

import com.businessobjects.bcm.exception.BCMException;
import com.businessobjects.bcm.exception.UnexpectedError;
import com.businessobjects.bcm.exception.UsageError;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.util.Arrays;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.DHPrivateKeySpec;
import javax.crypto.spec.DHPublicKeySpec;

public class DHKeyAgree
{
    private final BigInteger p, q, g;
    private final byte[] partyID;
    private BigInteger x, y;
    private boolean initiator;

    private DHKeyAgree(BigInteger p, BigInteger q, BigInteger g) throws BCMException
    {
        this.p = p;
        this.q = q;
        this.g = g;
        partyID = BCM.random(16);
    }

    /** p = k*q + 1 with q a prime of subgroupBits; g = h^((p-1)/q) generates the subgroup of order q. */
    static DHKeyAgree generate(int primeBits, int subgroupBits) throws BCMException
    {
        if (subgroupBits < 2 || subgroupBits >= primeBits)
            throw new UsageError("The subgroup must be smaller than the prime.");
        BigInteger q = BigInteger.probablePrime(subgroupBits, BCM.RNG), p;
        int kBits = primeBits - subgroupBits;
        do {
            BigInteger k = new BigInteger(kBits, BCM.RNG).setBit(kBits - 1).clearBit(0);
            p = k.multiply(q).add(BigInteger.ONE);
        } while (p.bitLength() != primeBits || !p.isProbablePrime(64));
        BigInteger e = p.subtract(BigInteger.ONE).divide(q), g = BigInteger.ONE;
        for (int h = 2; g.equals(BigInteger.ONE); h++)
            g = BigInteger.valueOf(h).modPow(e, p);
        return new DHKeyAgree(p, q, g);
    }

    static DHKeyAgree fromParameters(byte[] params) throws BCMException
    {
        if (params == null)
            throw new UsageError("No key-agreement parameters.");
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(params));
            BigInteger[] v = new BigInteger[3];
            for (int i = 0; i < 3; i++) {
                byte[] b = new byte[in.readUnsignedShort()];
                in.readFully(b);
                v[i] = new BigInteger(1, b);
            }
            if (!v[0].isProbablePrime(64) || !v[1].isProbablePrime(64) || v[2].compareTo(BigInteger.ONE) <= 0
                || !v[2].modPow(v[1], v[0]).equals(BigInteger.ONE))
                throw new UsageError("Not valid key-agreement parameters.");
            return new DHKeyAgree(v[0], v[1], v[2]);
        }
        catch (IOException e) {
            throw new UsageError("Not valid key-agreement parameters.");
        }
    }

    public byte[] getSharedParameters()
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            for (BigInteger v : new BigInteger[] { p, q, g }) {
                byte[] b = v.toByteArray();
                out.writeShort(b.length);
                out.write(b);
            }
        }
        catch (IOException e) {
            throw new IllegalStateException(e);   // cannot happen on a byte array
        }
        return bytes.toByteArray();
    }

    /** Starts a new exchange with a fresh private value, in the given role. */
    public void init(boolean initiator) throws BCMException
    {
        this.initiator = initiator;
        do {
            x = new BigInteger(q.bitLength() + 64, BCM.RNG).mod(q);
        } while (x.signum() == 0);
        y = g.modPow(x, p);
    }

    public byte[] getPartyID()
    {
        return partyID.clone();
    }

    public byte[] getPublicKey() throws BCMException
    {
        BCMStream.live(y != null);
        return fixed(y);
    }

    public byte[] getSharedSecret(byte[] publicKey, int off, int len) throws BCMException
    {
        BCMStream.live(x != null);
        BigInteger peer = new BigInteger(1, BCMStream.copy(publicKey, off, len));
        if (peer.compareTo(BigInteger.ONE) <= 0 || peer.compareTo(p.subtract(BigInteger.ONE)) >= 0
            || !peer.modPow(q, p).equals(BigInteger.ONE))
            throw new UsageError("Not a public key of this group.");
        if (p.bitLength() < 512)
            return fixed(peer.modPow(x, p));
        try {
            KeyFactory keys = KeyFactory.getInstance("DH");
            KeyAgreement agreement = KeyAgreement.getInstance("DH");
            agreement.init(keys.generatePrivate(new DHPrivateKeySpec(x, p, g)));
            agreement.doPhase(keys.generatePublic(new DHPublicKeySpec(peer, p, g)), true);
            return fixed(new BigInteger(1, agreement.generateSecret()));
        }
        catch (GeneralSecurityException e) {
            throw new UnexpectedError(e);
        }
    }

    /** SHA-256 over the secret, the initiator's and the responder's party IDs and the cipher name. */
    public byte[] getCipherKey(CipherAlg alg, byte[] publicKey, int pubOff, int pubLen,
                               byte[] peerID, int idOff, int idLen) throws BCMException
    {
        byte[] secret = getSharedSecret(publicKey, pubOff, pubLen);
        byte[] peer = BCMStream.copy(peerID, idOff, idLen);
        if (peer == null)
            peer = BCMStream.NONE;
        MessageDigest sha = BCM.md(DigestAlg.SHA256);
        sha.update(secret);
        sha.update(initiator ? partyID : peer);
        sha.update(initiator ? peer : partyID);
        return Arrays.copyOf(sha.digest(alg.name().getBytes()), alg.keySize);
    }

    public int getCipherKey(byte[] out, int outOff, int outLen, CipherAlg alg, byte[] publicKey, int pubOff,
                            int pubLen, byte[] peerID, int idOff, int idLen) throws BCMException
    {
        BCMStream.check(out, outOff, outLen);
        return BCMStream.put(getCipherKey(alg, publicKey, pubOff, pubLen, peerID, idOff, idLen), out, outOff, outLen);
    }

    private byte[] fixed(BigInteger v)
    {
        byte[] b = v.toByteArray();
        int size = (p.bitLength() + 7) / 8;
        byte[] r = new byte[size];
        int n = Math.min(b.length, size);
        System.arraycopy(b, b.length - n, r, size - n, n);
        return r;
    }
}
