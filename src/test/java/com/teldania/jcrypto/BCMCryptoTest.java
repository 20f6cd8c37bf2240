/*
 * Covers BCMCrypto. The main self-check must print nothing, and the admin key file under
 * DS_COMMON_DIR/conf must match AwAdminBCMCryptoKey and consist of 32 upper-case hex digits. With
 * that key, "+"-prefixed hex ciphertext decrypts back, and two encryptions of the same text
 * differ. Other tests pin down the null and pass-through results for bad input, ";"-prefixed
 * values read without a key, byte arrays with generated keys, passphrase encryption and base-64.
 * The BeforeClass step gives DS_COMMON_DIR a temporary directory only when neither the environment
 * nor a system property sets it, then creates its conf folder.
 */
package com.teldania.jcrypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import com.businessobjects.bcm.CipherAlg;
import com.teldania.admin.AwAdministrator;
import com.teldania.util.AwCipher;

/** "+HEX" strings with the admin key, PBE, base-64, key generation, and the self-check. */
public class BCMCryptoTest {

    /**
     * The text contains ü and €, so every round trip also checks character encoding.
     */
    private static final String TEXT = "pass word \u00fc\u20ac";

    @BeforeClass
    public static void commonDirWithConf() throws Exception {
        if (System.getenv("DS_COMMON_DIR") == null && System.getProperty("DS_COMMON_DIR") == null)
            System.setProperty("DS_COMMON_DIR", Files.createTempDirectory("dscommon").toString());
        new File(AwAdministrator.getDSCommonDir(), "conf").mkdirs();
    }

    @Test
    public void selfCheckAndAdminKeyRoundTrip() throws Exception {
        // Both streams go into one buffer and are restored in finally, so the empty-buffer check
        // covers stdout and stderr together.
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        System.setErr(new PrintStream(buf, true));
        try {
            BCMCrypto.main(new String[0]);
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        assertEquals("", buf.toString());

        String key = AwAdminBCMCryptoKey.adminBCMCrptoKey;
        File keyFile = new File(AwAdministrator.getDSCommonDir(), "conf" + File.separator + "admin.key");
        // The key is hex, so reading the file with the platform charset gives the same text.
        assertEquals(new String(Files.readAllBytes(keyFile.toPath())), key);
        assertTrue(key, key.matches("[0-9A-F]{32}"));
        String encrypted = BCMCrypto.encrypt(TEXT, key);
        assertTrue(encrypted, encrypted.matches("\\+([0-9A-F]{2})+"));
        // Encrypting the same text with the same key twice gives different results, so the output
        // is not fixed for a given input.
        assertNotEquals(encrypted, BCMCrypto.encrypt(TEXT, key));
        assertEquals(TEXT, BCMCrypto.decrypt(encrypted, key));
    }

    @Test
    public void decryptErrorPaths() {
        String key = BCMCrypto.generateAES_128_CFB128_Key();
        String encrypted = BCMCrypto.encrypt(TEXT, key);
        // A wrong key gives null rather than garbled text.
        assertNull(BCMCrypto.decrypt(encrypted, BCMCrypto.generateAES_128_CFB128_Key()));
        // Text without a leading "+" comes back unchanged; null, empty, non-hex "+XY" and the
        // short "+0011223344" all give null.
        assertEquals("plain text", BCMCrypto.decrypt("plain text", key));
        assertNull(BCMCrypto.decrypt((String) null, key));
        assertNull(BCMCrypto.decrypt("", key));
        assertNull(BCMCrypto.decrypt("+XY", key));
        assertNull(BCMCrypto.decrypt("+0011223344", key));
        // A three-character key makes encrypt return null.
        assertNull(BCMCrypto.encrypt(TEXT, "ABC"));
        assertNull(BCMCrypto.encrypt((String) null, key));
    }

    @Test
    public void semicolonValuesAreReadWithoutKey() {
        // A ";" prefix is read with no key: AwCipher.encrypt output decrypts, while
        // AwCipher.encrypt_data output gives null.
        assertEquals("secret", BCMCrypto.decrypt(";" + AwCipher.encrypt("secret"), null));
        assertNull(BCMCrypto.decrypt(";" + AwCipher.encrypt_data("secret"), null));
    }

    @Test
    public void bytesWithGeneratedKeys() throws Exception {
        String key = BCMCrypto.generate_key(CipherAlg.AES_256_CFB128);
        // AES_256_CFB128 gives 64 hex characters (32 bytes); a null algorithm gives 32 characters,
        // the same length as the admin key.
        assertEquals(64, key.length());
        assertEquals(32, BCMCrypto.generate_key(null).length());
        byte[] data = TEXT.getBytes("UTF-8");
        assertEquals(TEXT, new String(BCMCrypto.decrypt(BCMCrypto.encrypt(data, key), key), "UTF-8"));
    }

    @Test
    public void passphraseAndBase64() {
        String encrypted = BCMCrypto.encryptPBE(TEXT, "phrase");
        assertEquals(TEXT, BCMCrypto.decryptPBE(encrypted, "phrase"));
        // Decrypting with a different phrase gives null.
        assertNull(BCMCrypto.decryptPBE(encrypted, "other phrase"));

        String encoded = BCMCrypto.base64Encode(TEXT);
        assertTrue(encoded, encoded.matches("[A-Za-z0-9+/]+"));
        assertEquals(TEXT, BCMCrypto.base64Decode(encoded));
        // Input outside the base-64 alphabet decodes to "" rather than throwing, and encoding null
        // gives null.
        assertEquals("", BCMCrypto.base64Decode("not base 64!"));
        assertNull(BCMCrypto.base64Encode(null));
        assertEquals("", BCMCrypto.base64Decode(""));
    }
}
