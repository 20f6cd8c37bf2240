package com.teldania.util;

/**
 * Escapes data shown in the generated HTML and JavaScript pages. Both methods hand on to Security
 * and return an empty string for null.
 */
public class DIHtmlDataEncoder
{
    /**
     * Escapes '&', '<', '>', '"' and '\'' as entities, for HTML text, attribute values and XML.
     */
    public static String escapeChars(String data)
    {
        return Security.escape_XSSAttack_in_attr_value(data);
    }

    /**
     * Escapes the text for a single-quoted JavaScript string literal.
     */
    public static String escapeJSChars(String data)
    {
        return Security.encodeJavaScript(data, false);
    }
}
