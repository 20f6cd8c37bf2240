/*
 * Static helpers for form-style URL encoding and decoding in UTF-8, plus XML escaping of text.
 */
package com.teldania.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * URLEncoder/Decoder
 */
public class DIURLEncoder
{
    /**
     * Null comes back as null. If the UTF8 charset is unsupported, the string's UTF-8 bytes are
     * encoded by URL_UTF8Decoder instead.
     */
    public static String encode(String s)
    {
        if (s == null)
            return s;
        String retString = s;
        try
        {
            retString = URLEncoder.encode(s, "UTF8");
        }
        catch (UnsupportedEncodingException e)
        {
            retString = URL_UTF8Decoder.encodeBytes(URL_UTF8Decoder.toUTF8Bytes(s));
        }
        return retString;
    }

    /**
     * Null stays null, and the fallback goes through the two-argument overload below.
     */
    public static String decode(String s)
    {
        if (s == null)
            return s;
        String retString = s;
        try
        {
            retString = URLDecoder.decode(s, "UTF8");
        }
        catch (UnsupportedEncodingException e)
        {
            retString = decode(s, "UTF8");
        }
        return retString;       
    }
    /**
     * Delegates entirely to URL_UTF8Decoder with the given encoding name.
     */
    public static String decode(String s, String enc)
    {
       return  URL_UTF8Decoder.decodeURL_UTF8(s, enc);
    }
	/**
	 * Escapes < > & " and turns NUL into '?'. Single quotes are kept. Null or empty input returns
	 * a new empty string, and input without special characters is returned unchanged. The extra 6
	 * chars per special cover the longest replacement, &quot;.
	 */
	public static String escapeXml(String in)
	{
		int specCount = 0 ;
		if (null != in&&in.length()>0) 
		{
			for(int i=0;i<in.length();i++)
			{
				if (in.charAt(i)=='<'||in.charAt(i)=='>'||in.charAt(i)=='&'||in.charAt(i)=='"'||in.charAt(i)==0)
				{
					 specCount++;
				}
			}
			if (specCount>0)
			{
				// Example: a<b has one special character, so the capacity is 3 + 6 = 9 and the
				// result is a&lt;b.
				StringBuffer sb = new StringBuffer (in.length() + specCount*6) ;
				for(int i=0;i<in.length();i++)
				{
					if (in.charAt(i)=='<')
						sb.append("&lt;") ;
					else if (in.charAt(i)=='>')
						sb.append("&gt;") ;
					else if (in.charAt(i)=='&')
						sb.append("&amp;") ;
					else if (in.charAt(i)=='"')
						sb.append("&quot;") ;
					else if (in.charAt(i)==0)
						sb.append("?") ;
					else 
						sb.append(in.charAt(i)) ;
				}
				return sb.toString() ;
			}
			else
			{
				return in ;
			}
		}
		else 
		{
			return new String() ;
		}
	}
}
