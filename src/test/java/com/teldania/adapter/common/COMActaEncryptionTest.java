/*
 * Checks that text encoded by COMActaEncryption's command line decodes back to the input. The
 * class setup writes the key with PasswordGenerator to DS_COMMON_DIR/adapters/adapter.key, and run
 * captures what main prints by swapping System.out for a buffer.
 */
package com.teldania.adapter.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

import com.teldania.adapter.sdkutil.ASDKSettings;
import com.teldania.util.PasswordGenerator;

/** Encode and decode with the adapter key under DS_COMMON_DIR. */
public class COMActaEncryptionTest {

    @BeforeClass
    public static void adapterKey() throws Exception {
        // The environment variable wins over the system property; with neither, a temp directory
        // is made and set as the property for the rest of the run.
        String root = System.getenv("DS_COMMON_DIR");
        if (root == null)
            root = System.getProperty("DS_COMMON_DIR");
        if (root == null) {
            root = Files.createTempDirectory("dscommon").toString();
            System.setProperty("DS_COMMON_DIR", root);
        }
        File adapters = new File(root, "adapters");
        adapters.mkdirs();
        PasswordGenerator.main(new String[] { new File(adapters, "adapter.key").getPath() });
    }

    private static String run(String mode, String data) {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Autoflush is on, and the finally puts System.out back even when main throws.
        System.setOut(new PrintStream(buf, true));
        try {
            COMActaEncryption.main(new String[] { mode, data });
        } finally {
            System.setOut(out);
        }
        return buf.toString().trim();
    }

    @Test
    public void decodeGivesTheEncodedTextBack() {
        String encoded = run("Encode", "adapter secret");
        // The output is "Encoded Data: +" followed by uppercase hex digits.
        assertTrue(encoded, encoded.matches("Encoded Data: \\+[0-9A-F]+"));
        // Only the text after the label is fed back to decode, and the result must be the original
        // text.
        assertEquals("Decoded Data: adapter secret", run("decode", encoded.substring("Encoded Data: ".length())));
        assertTrue(ASDKSettings.getDateTimeString(new Date()).length() > 0);
    }
}
