/*
 * Stand-in for the outside encoder library com.sap.security.core.server.csi (XSSEncoder):
 * escapes text for HTML, XML, JavaScript string literals and URLs, done here with the JDK.
 * Only the members com.teldania.util.Security calls. Null input gives an empty result.
 */
package com.sap.security.core.server.csi;

import java.io.UnsupportedEncodingException;

public class XSSEncoder {

    /** HTML text and attribute values: &amp; &lt; &gt; &quot; &#39;; control and (if asked) non-Latin-1 characters as &#n;. */
    public static String encodeHTML(String s, boolean encodeAllAbove0xFF) throws UnsupportedEncodingException {
        return encodeMarkup(s, encodeAllAbove0xFF);
    }

    /** XML text and attribute values; same entities as HTML, all of which XML knows. */
    public static String encodeXML(String s, boolean encodeAllAbove0xFF) throws UnsupportedEncodingException {
        return encodeMarkup(s, encodeAllAbove0xFF);
    }

    /**
     * Text for a JavaScript string literal in either quote style, also safe inside an HTML script
     * block: quotes, backslash, markup characters and control characters become \xHH, and (if
     * asked) characters above 0xFF become \\uHHHH.
     */
    public static String encodeJavaScript(String s, boolean encodeAllAbove0xFF) throws UnsupportedEncodingException {
        if (s == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < 0x20 || c == 0x7f || c == '\'' || c == '"' || c == '\\' || c == '<' || c == '>' || c == '&' || c == '/') {
                sb.append("\\x").append(hex(c, 2));
            } else if ((c > 0xff && encodeAllAbove0xFF) || c == '\u2028' || c == '\u2029') {
                sb.append("\\u").append(hex(c, 4));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** A URL query component: UTF-8 bytes percent-encoded (space as '+'). */
    public static String encodeURL(String s, boolean encodeAllAbove0xFF) throws UnsupportedEncodingException {
        if (s == null) {
            return "";
        }
        return java.net.URLEncoder.encode(s, "UTF-8");
    }

    private static String encodeMarkup(String s, boolean encodeAllAbove0xFF) {
        if (s == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default:
                    if ((c < 0x20 && c != '\t' && c != '\n' && c != '\r') || (c > 0xff && encodeAllAbove0xFF)) {
                        // a surrogate pair is written as one code point
                        int cp = Character.codePointAt(s, i);
                        sb.append("&#").append(cp).append(';');
                        i += Character.charCount(cp) - 1;
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    private static String hex(int c, int width) {
        String h = Integer.toHexString(c).toUpperCase();
        while (h.length() < width) {
            h = "0" + h;
        }
        return h;
    }
}
