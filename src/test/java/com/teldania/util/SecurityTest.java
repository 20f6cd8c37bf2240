/*
 * Pins the output of Security's escapes: the "r" of "script" becomes "#" in any case, and URL
 * encodings use the bytes of the named charset, so é is one byte in ISO-8859-1 but two in UTF-8.
 */
package com.teldania.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The escapes that the report pages put around user text and URLs. */
public class SecurityTest {

    @Test
    public void scriptWordIsEscapedInAnyCase() {
        assertEquals("javasc#ipt:x", Security.escape_all_attack_ch("javascript:x"));
        assertEquals("javasc#ipt:x", Security.escape_all_attack_ch("JavaScript:x"));
    }

    @Test
    public void encodingsWorkOnTheBytesOfTheNamedCharset() {
        assertEquals("a+b%3c%09%c3%a9", Security.encode_URI("a b<\t\u00e9", "UTF-8"));
        assertEquals("%e9", Security.encode_URI("\u00e9", "ISO-8859-1"));
        assertEquals("\u00e9%3E", Security.encode_XSSAttack_ch("\u00e9>", "ISO-8859-1"));
    }
}
