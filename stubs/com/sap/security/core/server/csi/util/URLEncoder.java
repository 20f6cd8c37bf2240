/*
 * Stand-in for the outside encoder library com.sap.security.core.server.csi.util (URLEncoder):
 * percent-encodes text in a named character set, handed on to java.net.URLEncoder.
 */
package com.sap.security.core.server.csi.util;

import java.io.UnsupportedEncodingException;

public class URLEncoder {

    public static String encode(String s, String enc) throws UnsupportedEncodingException {
        return java.net.URLEncoder.encode(s, enc);
    }
}
