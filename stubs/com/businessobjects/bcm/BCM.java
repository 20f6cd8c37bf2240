// Stand-in for the outside crypto library com.businessobjects.bcm: the library's entry points, handing the
// work on to the JDK (SecureRandom, MessageDigest, Mac, Cipher AES/CFB, Signature, KeyAgreement DH).
package com.businessobjects.bcm;

import com.businessobjects.bcm.exception.BCMException;
import com.businessobjects.bcm.exception.UnexpectedError;
import com.businessobjects.bcm.exception.UsageError;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class BCM
{
    static final SecureRandom RNG = new SecureRandom();
    private static final int IV_SIZE = 16;
    private static final int SALT_SIZE = 16;

    private BCM()
    {
    }

    // ---- random numbers

    /** Never negative, so callers can use it as an index modulo a length. */
    public static int random()
    {
        return RNG.nextInt() & 0x7fffffff;
    }

    public static long randomLong()
    {
        return RNG.nextLong();
    }

    public static byte[] random(int len) throws BCMException
    {
        if (len < 0)
            throw new UsageError("Negative length.");
        byte[] r = new byte[len];
        RNG.nextBytes(r);
        return r;
    }

    public static void random(byte[] buf, int off, int len) throws BCMException
    {
        BCMStream.check(buf, off, len);
        BCMStream.put(random(len), buf, off, len);
    }

    // ---- digests and HMAC

    static MessageDigest md(DigestAlg alg) throws UsageError
    {
        if (alg == null)
            throw new UsageError("No digest algorithm given.");
        try {
            return MessageDigest.getInstance(alg.digest);
        }
        catch (GeneralSecurityException e) {
            throw new UsageError("Unknown digest algorithm " + alg + ".");
        }
    }

    /** An empty HMAC key is the same as a single zero byte (the key is zero-padded to the block size). */
    static Mac mac(byte[] key, int off, int len, DigestAlg alg) throws BCMException
    {
        BCMStream.check(key, off, len);
        md(alg);
        try {
            Mac mac = Mac.getInstance(alg.hmac);
            mac.init(new SecretKeySpec(len == 0 ? new byte[1] : key, len == 0 ? 0 : off, Math.max(len, 1), alg.hmac));
            return mac;
        }
        catch (GeneralSecurityException e) {
            throw new UnexpectedError(e);
        }
    }

    public static int getDigestSize(DigestAlg alg) throws UsageError
    {
        return md(alg).getDigestLength();
    }

    public static Digester createDigester(DigestAlg alg) throws BCMException
    {
        return new Digester(md(alg), null);
    }

    public static byte[] digest(byte[] in, DigestAlg alg) throws BCMException
    {
        return md(alg).digest(in == null ? BCMStream.NONE : in);
    }

    public static int digest(byte[] out, int outOff, int outLen, byte[] in, int inOff, int inLen, DigestAlg alg)
        throws BCMException
    {
        Digester d = createDigester(alg);
        d.update(in, inOff, inLen);
        return d.finish(out, outOff, outLen);
    }

    public static HMAC createHMAC(byte[] key, int off, int len, DigestAlg alg) throws BCMException
    {
        return new HMAC(mac(key, off, len, alg));
    }

    public static byte[] hmac(byte[] in, byte[] key, DigestAlg alg) throws BCMException
    {
        return mac(key, 0, BCMStream.len(key), alg).doFinal(in == null ? BCMStream.NONE : in);
    }

    public static int hmac(byte[] out, int outOff, int outLen, byte[] in, int inOff, int inLen,
                           byte[] key, int keyOff, int keyLen, DigestAlg alg) throws BCMException
    {
        HMAC h = createHMAC(key, keyOff, keyLen, alg);
        h.update(in, inOff, inLen);
        return h.finish(out, outOff, outLen);
    }

    // ---- symmetric ciphers and password-based keys

    private static CipherAlg known(CipherAlg alg) throws UsageError
    {
        if (alg == null)
            throw new UsageError("No cipher algorithm given.");
        return alg;
    }

    public static int getCipherKeySize(CipherAlg alg) throws UsageError
    {
        return known(alg).keySize;
    }

    public static int getCipherIVSize(CipherAlg alg) throws UsageError
    {
        known(alg);
        return IV_SIZE;
    }

    public static int getCipherBlockSize(CipherAlg alg) throws UsageError
    {
        known(alg);
        return IV_SIZE;
    }

    /** CFB is a stream mode: any length goes in, the same length comes out, nothing is padded. */
    public static boolean isCipherAutoPadded(CipherAlg alg) throws UsageError
    {
        known(alg);
        return false;
    }

    public static int getPBESaltSize(PBEAlg alg)
    {
        return alg == PBEAlg.PBE_NONE ? 0 : SALT_SIZE;
    }

    public static int getMaxEncryptedSize(int len, CipherOptions options, boolean packaged) throws BCMException
    {
        if (len < 0)
            throw new UsageError("Negative length.");
        return len + (packaged ? OptionReader.headerSize(options) : 0);
    }

    /**
     * Key and IV for a cipher run: derived from the password by PBKDF2 when the options ask for it,
     * else the key as given with the IV of the options (a fresh random IV if asked and none is set).
     */
    static byte[][] keyAndIV(byte[] key, CipherOptions options, boolean freshIV) throws BCMException
    {
        int keySize = options.alg.keySize;
        if (options.pbe != PBEAlg.PBE_NONE) {
            byte[] d = pbkdf2(options.pbe.prf, key, options.salt, options.iterations, keySize + IV_SIZE);
            return new byte[][] { Arrays.copyOf(d, keySize), Arrays.copyOfRange(d, keySize, d.length) };
        }
        if (BCMStream.len(key) != keySize)
            throw new UsageError("The key must be " + keySize + " bytes for " + options.alg + ".");
        byte[] iv = options.iv;
        if (iv == null && freshIV)
            iv = random(IV_SIZE);
        if (BCMStream.len(iv) != IV_SIZE)
            throw new UsageError("The cipher options need an IV of " + IV_SIZE + " bytes.");
        return new byte[][] { key, iv };
    }

    /** PKCS #5 PBKDF2 over the JDK Mac, so that any bytes (not only text) can be the password. */
    static byte[] pbkdf2(DigestAlg prf, byte[] password, byte[] salt, int iterations, int size) throws BCMException
    {
        Mac mac = mac(password, 0, BCMStream.len(password), prf);
        byte[] out = new byte[size];
        for (int block = 1, pos = 0; pos < size; block++, pos += mac.getMacLength()) {
            mac.update(salt == null ? BCMStream.NONE : salt);
            byte[] u = mac.doFinal(new byte[] { (byte) (block >>> 24), (byte) (block >>> 16), (byte) (block >>> 8), (byte) block });
            byte[] t = u.clone();
            for (int i = 1; i < iterations; i++) {
                u = mac.doFinal(u);
                for (int j = 0; j < t.length; j++)
                    t[j] ^= u[j];
            }
            System.arraycopy(t, 0, out, pos, Math.min(t.length, size - pos));
        }
        return out;
    }

    /** Leaves the derived IV in the options and returns the derived key. */
    public static byte[] generatePBEKeyAndIV(CipherOptions options, byte[] password) throws BCMException
    {
        if (options.pbe == PBEAlg.PBE_NONE)
            throw new UsageError("The cipher options name no password-based algorithm.");
        byte[][] kv = keyAndIV(password, options, false);
        options.iv = kv[1];
        return kv[0];
    }

    public static Encrypter createEncrypter(byte[] key, int off, int len, CipherOptions options) throws BCMException
    {
        return new Encrypter(key, off, len, options);
    }

    public static Decrypter createDecrypter(byte[] key, int off, int len, CipherOptions options) throws BCMException
    {
        return new Decrypter(key, off, len, options);
    }

    public static byte[] encrypt(byte[] in, byte[] key, CipherOptions options) throws BCMException
    {
        return createEncrypter(key, 0, BCMStream.len(key), options).run(in, 0, BCMStream.len(in));
    }

    public static byte[] decrypt(byte[] in, byte[] key, CipherOptions options) throws BCMException
    {
        return createDecrypter(key, 0, BCMStream.len(key), options).run(in, 0, BCMStream.len(in));
    }

    public static int encrypt(byte[] out, int outOff, int outLen, byte[] in, int inOff, int inLen,
                              byte[] key, int keyOff, int keyLen, CipherOptions options) throws BCMException
    {
        BCMStream.check(out, outOff, outLen);
        return BCMStream.put(createEncrypter(key, keyOff, keyLen, options).run(in, inOff, inLen), out, outOff, outLen);
    }

    public static int decrypt(byte[] out, int outOff, int outLen, byte[] in, int inOff, int inLen,
                              byte[] key, int keyOff, int keyLen, CipherOptions options) throws BCMException
    {
        BCMStream.check(out, outOff, outLen);
        return BCMStream.put(createDecrypter(key, keyOff, keyLen, options).run(in, inOff, inLen), out, outOff, outLen);
    }

    // ---- packages: header (OptionReader) + AES-CFB128 body, all that decryption needs but the key

    /** First 4 bytes of SHA-256(key, IV): lets a package tell a wrong key or password from a right one. */
    static byte[] keyCheck(byte[][] keyAndIV) throws UsageError
    {
        MessageDigest sha = md(DigestAlg.SHA256);
        sha.update(keyAndIV[0]);
        return Arrays.copyOf(sha.digest(keyAndIV[1]), 4);
    }

    public static PkgEncrypter createPkgEncrypter(byte[] key, int off, int len, CipherOptions options) throws BCMException
    {
        return new PkgEncrypter(BCMStream.copy(key, off, len), options);
    }

    public static PkgDecrypter createPkgDecrypter(byte[] key, int off, int len) throws BCMException
    {
        return new PkgDecrypter(BCMStream.copy(key, off, len));
    }

    public static byte[] encryptPkg(byte[] in, byte[] key, CipherOptions options) throws BCMException
    {
        return new PkgEncrypter(key, options).run(in, 0, BCMStream.len(in));
    }

    public static byte[] decryptPkg(byte[] in, byte[] key) throws BCMException
    {
        return new PkgDecrypter(key).run(in, 0, BCMStream.len(in));
    }

    public static int encryptPkg(byte[] out, int outOff, int outLen, byte[] in, int inOff, int inLen,
                                 byte[] key, int keyOff, int keyLen, CipherOptions options) throws BCMException
    {
        BCMStream.check(out, outOff, outLen);
        return BCMStream.put(createPkgEncrypter(key, keyOff, keyLen, options).run(in, inOff, inLen), out, outOff, outLen);
    }

    public static int decryptPkg(byte[] out, int outOff, int outLen, byte[] in, int inOff, int inLen,
                                 byte[] key, int keyOff, int keyLen) throws BCMException
    {
        BCMStream.check(out, outOff, outLen);
        return BCMStream.put(createPkgDecrypter(key, keyOff, keyLen).run(in, inOff, inLen), out, outOff, outLen);
    }

    public static OptionReader createOptionReader()
    {
        return new OptionReader();
    }

    public static CipherOptions getPackagedOptions(byte[] pkg) throws BCMException
    {
        OptionReader reader = new OptionReader();
        reader.update(pkg, 0, BCMStream.len(pkg));
        return reader.getCipherOptions();
    }

    // ---- signatures

    public static SigKeyPair createSignatureKeyPair(SignatureAlg alg) throws BCMException
    {
        try {
            KeyPairGenerator gen = KeyPairGenerator.getInstance(alg.keyType);
            gen.initialize(alg.bits, RNG);
            KeyPair pair = gen.generateKeyPair();
            return new SigKeyPair(pair.getPrivate().getEncoded(), pair.getPublic().getEncoded());
        }
        catch (GeneralSecurityException e) {
            throw new UnexpectedError(e);
        }
    }

    public static int getSignatureSize(SignatureAlg alg)
    {
        return alg.bits / 8;
    }

    public static SigSigner createSigner(byte[] privateKey, int off, int len, SignatureAlg alg) throws BCMException
    {
        return new SigSigner(BCMStream.copy(privateKey, off, len), alg);
    }

    public static SigVerifier createSignatureVerifier(byte[] publicKey, int off, int len, SignatureAlg alg)
        throws BCMException
    {
        return new SigVerifier(BCMStream.copy(publicKey, off, len), alg);
    }

    public static byte[] sign(byte[] data, byte[] privateKey, SignatureAlg alg) throws BCMException
    {
        byte[] sig = new byte[getSignatureSize(alg)];
        sign(sig, 0, sig.length, data, 0, BCMStream.len(data), privateKey, 0, BCMStream.len(privateKey), alg);
        return sig;
    }

    public static int sign(byte[] sig, int sigOff, int sigLen, byte[] data, int dataOff, int dataLen,
                           byte[] privateKey, int keyOff, int keyLen, SignatureAlg alg) throws BCMException
    {
        SigSigner signer = createSigner(privateKey, keyOff, keyLen, alg);
        signer.update(data, dataOff, dataLen);
        return signer.finish(sig, sigOff, sigLen);
    }

    public static boolean verifySignature(byte[] data, byte[] sig, byte[] publicKey, SignatureAlg alg)
        throws BCMException
    {
        return verifySignature(data, 0, BCMStream.len(data), sig, 0, BCMStream.len(sig),
                               publicKey, 0, BCMStream.len(publicKey), alg);
    }

    public static boolean verifySignature(byte[] data, int dataOff, int dataLen, byte[] sig, int sigOff, int sigLen,
                                          byte[] publicKey, int keyOff, int keyLen, SignatureAlg alg)
        throws BCMException
    {
        SigVerifier verifier = createSignatureVerifier(publicKey, keyOff, keyLen, alg);
        verifier.update(data, dataOff, dataLen);
        return verifier.finish(sig, sigOff, sigLen);
    }

    // ---- key agreement

    public static DHKeyAgree createKeyAgreement(int primeBits, int subgroupBits) throws BCMException
    {
        return DHKeyAgree.generate(primeBits, subgroupBits);
    }

    public static DHKeyAgree createKeyAgreement(byte[] sharedParameters) throws BCMException
    {
        return DHKeyAgree.fromParameters(sharedParameters);
    }
}
