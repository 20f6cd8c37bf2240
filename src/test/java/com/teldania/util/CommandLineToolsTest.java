/*
 * Runs small command-line mains and constructors, capturing what each prints and comparing it with
 * fixed expected text. The run helper swaps System.out for a UTF-8 buffer around one call and
 * restores it afterwards. The refusals of CheckDST and AwMachinePort are checked through their
 * exception messages.
 */
package com.teldania.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.teldania.AwVersion;
import com.teldania.aw.admin.DB_TYPE_NAME;

/** The small command-line tools print their results. */
public class CommandLineToolsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Unlike Runnable, this lets the lambdas call mains that declare checked exceptions.
     */
    private interface Program {
        void run() throws Exception;
    }

    private static String run(Program program) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // An explicit UTF-8 encoding makes the captured bytes decode back to the characters that
        // were printed.
        System.setOut(new PrintStream(buf, true, "UTF-8"));
        try {
            program.run();
        } finally {
            // Restored in finally, so a throwing program does not leave later tests writing into
            // this buffer.
            System.setOut(out);
        }
        // Carriage returns are stripped so the expected text can use "\n" whatever line separator
        // the platform prints.
        return buf.toString("UTF-8").replace("\r", "");
    }

    @Test(timeout = 60000)
    public void mainsPrintTheirResults() throws Exception {
        assertEquals("Testing JRE TimeZone DST transitioning for: PST\n"
                + "SUCCESS for DST entry date 03/11/2007\nSUCCESS for DST exit date 11/04/2007\n",
                run(() -> CheckDST.main(new String[0])));
        // With explicit arguments the zone and both dates come from them; the expected output
        // reports FAILURE for the exit date while still printing both lines.
        assertEquals("Testing JRE TimeZone DST transitioning for: America/New_York\n"
                + "SUCCESS for DST entry date 03/09/2025\nFAILURE for DST exit date 12/01/2025\n",
                run(() -> CheckDST.main(new String[] { "America/New_York", "03/09/2025", "12/01/2025" })));

        String decoded = run(() -> URL_UTF8Decoder.main(new String[0]));
        // The two expected lines differ only by '+', which the decoder turns into a space.
        assertTrue(decoded, decoded.contains("%ed%95%9c%ea%b8%80 => \ud55c\uae00\n"));
        assertTrue(decoded, decoded.contains("%ed%95%9c+%ea%b8%80 => \ud55c \uae00\n"));

        String rows = run(() -> AwXMLRowDatasource.main(new String[0]));
        assertEquals(3, rows.split("\n").length);
        assertTrue(rows, rows.contains("COLUMN00=COLUMN00") && rows.contains("COLUMN23=COLUMN23"));

        // A blank 4x4 GIF named xmlmessage.gif is written to the temporary folder, and images.dir
        // is then pointed at that folder.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "gif", tmp.newFile("xmlmessage.gif"));
        System.setProperty("images.dir", tmp.getRoot().getPath());
        try {
            assertEquals("Done!\n", run(() -> DIMediaTracker.main(new String[0])));
        } finally {
            // Cleared in finally, so later tests do not inherit the property.
            System.clearProperty("images.dir");
        }

        // The Java literal expects each apostrophe to be printed with a backslash before it.
        assertEquals("my report\\'\\'s\n", run(() -> DIJSTreeInterface.main(new String[0])));
        assertEquals("Sybase\n", run(() -> DB_TYPE_NAME.main(new String[0])));
        assertEquals(AwVersion.VERSION_SHORT_S + AwVersion.VERSION_BUILD_S, AwVersion.VERSION);
    }

    @Test
    public void checkDSTRefusesBadTimeZone() throws Exception {
        try {
            new CheckDST("Mars/Base", "03/09/2025", "11/02/2025");
            fail();
        } catch (Exception e) {
            assertEquals("Not a valid Timezone: Mars/Base", e.getMessage());
        }
    }

    @Test
    public void machinePortRefusesInvalidPort() throws Exception {
        // A well-formed host:port is returned unchanged; a non-numeric port and port 0 are refused
        // with different messages and codes.
        assertEquals("finance:3433", new AwMachinePort("finance:3433").getHostPort());
        try {
            new AwMachinePort("finance:x1");
            fail();
        } catch (AwInvalidPortException e) {
            assertEquals("Invalid machine name and port 'finance:x1' (BODI-3011012)", e.getMessage());
        }
        try {
            new AwMachinePort("finance:0");
            fail();
        } catch (AwInvalidPortException e) {
            assertEquals("Invalid port '0' (BODI-3011011)", e.getMessage());
        }
    }
}
