/*
 * Stand-in for the outside encoder library com.sap.security.core.server.csi.util (URLDecoder):
 * decodes percent-encoded text in a named character set, handed on to java.net.URLDecoder.
 * An unknown character set name is reported as IllegalArgumentException (the callers catch no
 * checked exception).
 */
package com.sap.security.core.server.csi.util;

import java.io.UnsupportedEncodingException;

public class URLDecoder {

    public static String decode(String s, String enc) {
        try {
            return java.net.URLDecoder.decode(s, enc);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }
}
