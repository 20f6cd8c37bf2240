/*
 * Writes a tab icon into a temporary folder and checks that the file decodes as a JPEG with a
 * positive width, then checks that a text control escapes the quotes in its value.
 */
package com.teldania.webapp.mdreport.reportframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The tab icon (a JPEG, written through the com.sun.image.codec.jpeg stand-in) and a text control's value. */
public class DISingleTabTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void tabIconIsAJpegAndTextValuesKeepTheirQuotes() throws Exception {
        // Set before any drawing so AWT can render the icon without a display.
        System.setProperty("java.awt.headless", "true");
        String file = new DISingleTab("Overview", "Overview").createTabIcon(tmp.getRoot().getPath(), true);
        try (ImageInputStream in = ImageIO.createImageInputStream(new File(file))) {
            // The reader is chosen from the file's bytes, not its extension, so the check sees
            // what was actually written; next throws NoSuchElementException if no reader
            // recognises the bytes.
            ImageReader reader = ImageIO.getImageReaders(in).next();
            assertEquals("jpeg", reader.getFormatName().toLowerCase());
            reader.setInput(in);
            assertTrue(reader.getWidth(0) > 0);
        }
        JCActaTextControl text = new JCActaTextControl("TEXT");
        text.setValue("'EMEA'");
        // The single quotes of the value become &#39; inside the single-quoted Value attribute, so
        // the attribute stays well formed.
        assertTrue(text.toString(), text.toString().contains("Value= '&#39;EMEA&#39;'"));
    }
}
