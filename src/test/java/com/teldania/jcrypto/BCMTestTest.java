/*
 * Runs BCMTest.main with System.out captured in a buffer and restored in finally, and passes when
 * the trimmed output ends with the self-test's success line.
 */
package com.teldania.jcrypto;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** The crypto-library self-test. */
public class BCMTestTest {

    @Test
    public void allTestsPass() {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            BCMTest.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String output = buf.toString().trim();
        assertTrue(output, output.endsWith("All tests passed."));
    }
}
