/*
 * Checks that PasswordGenerator prints a 32-digit hex password, writes one into a named file, and
 * leaves an existing file untouched. It also checks that AwCipher's demo prints 24 uppercase hex
 * digits.
 */
package com.teldania.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The password generator and AwCipher's demo. */
public class PasswordGeneratorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Because it takes a Runnable, the mains used here must declare no checked exceptions; the
     * output is decoded with the platform charset and trimmed of its line break.
     */
    private static String run(Runnable program) {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            program.run();
        } finally {
            System.setOut(out);
        }
        return buf.toString().trim();
    }

    @Test
    public void passwordToStdoutOrNewFileOnly() throws Exception {
        assertTrue(run(() -> PasswordGenerator.main(new String[0])).matches("[0-9A-Fa-f]{32}"));
        File file = new File(tmp.getRoot(), "sslks.key");
        PasswordGenerator.main(new String[] { file.getPath() });
        String password = new String(Files.readAllBytes(file.toPath()));
        assertTrue(password, password.matches("[0-9A-Fa-f]{32}"));
        // Running again against the existing file must not replace its content.
        PasswordGenerator.main(new String[] { file.getPath() });
        assertEquals(password, new String(Files.readAllBytes(file.toPath())));
        assertTrue(run(() -> AwCipher.main(new String[0])).matches("[0-9A-F]{24}"));
    }
}
