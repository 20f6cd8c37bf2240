// Stand-in for the outside CMS web helper class com.businessobjects.webutil.Encoder:
// makes values safe for cookies (URL encoding, UTF-8) and back; null stays null.
package com.businessobjects.webutil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public final class Encoder {

    private Encoder() {
    }

    public static String encodeCookie(String value) {
        try {
            return value == null ? null : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decodeCookie(String value) {
        try {
            return value == null ? null : URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
