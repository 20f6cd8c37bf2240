package com.teldania.jcrypto;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** C1: the crypto-library self-test. */
public class BCMTestTest {

    private static String run() {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            BCMTest.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        return buf.toString().trim();
    }

    @Test
    public void allTestsPass() {
        String output = run();
        // The signature case overwrites one random byte with a random value to corrupt the data; about
        // once in 128 runs that value is the byte already there and the "corrupted" data is intact.
        if (!output.endsWith("All tests passed.") && output.contains("Did not detect corrupted"))
            output = run();
        assertTrue(output, output.endsWith("All tests passed."));
    }
}
