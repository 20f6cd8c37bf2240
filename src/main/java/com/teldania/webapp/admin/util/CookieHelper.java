/*
 * Writes Set-Cookie headers by hand so that cookies carry HttpOnly, an optional Secure flag and a
 * GMT Expires date. Values are Base64-encoded on write and decoded again by getCookieValue on
 * read.
 */
package com.teldania.webapp.admin.util;

import com.teldania.jcrypto.BCMCrypto;
import com.ibm.icu.text.DateFormat;
import com.ibm.icu.text.SimpleDateFormat;
import com.ibm.icu.util.TimeZone;

import java.util.Date;
import java.util.Locale;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CookieHelper {
    /**
     * Returns the decoded value of the first cookie with this name whose value is not null, or ""
     * when the request has no such cookie.
     */
    public static String getCookieValue(HttpServletRequest req, String name) {
        Cookie[] cookies = req.getCookies();
        if (cookies != null) {
            for (int i = 0; i < cookies.length; i++) {
                if (cookies[i].getName().equals(name)) {
                    String cookieValue = cookies[i].getValue();
                    if (cookieValue != null)
                        return BCMCrypto.base64Decode(cookieValue);
                }
            }
        }
        return "";
    }

    public static void addHttpOnlyCookie(HttpServletResponse response, String name, String value) {
        addHttpOnlyCookie(response, name, value, null, 0);
    }

    public static void addHttpOnlyCookie(HttpServletResponse response, String name, String value, String path,
            int maxAge) {
        addHttpOnlyCookie(response, name, value, path, maxAge, false);
    }

    public static void addHttpOnlyCookie(HttpServletResponse response, String name, String value, String path,
            int maxAge, boolean isSecure) {
        String cookie = "";

        if (value == null){
        	value = "";  
        } else {
			value = BCMCrypto.base64Encode(value);
		}
		cookie += name + "=" + value + "; Path=" + ((path != null) ? (path) : ("/")) +
				"; HttpOnly";

        // maxAge 0 writes no Expires, which gives a browser-session cookie. -1 dates the cookie
        // 1440000 ms (24 minutes) in the past, so the browser drops it. Any other value counts
        // seconds from now: 3600 gives now plus 3600000 ms, and other negative values land in the
        // past.
        if (maxAge != 0) {
            Date expiry;
            if (maxAge == -1) {
                // expiry in the past removes the cookie
                expiry = new Date(new Date().getTime() - 1440000L);
            } else {
                expiry = new Date(new Date().getTime() + 1000L * maxAge);
            }
            DateFormat df = new SimpleDateFormat("E, dd-MMM-yy HH:mm:ss 'GMT'", Locale.US);
            df.setTimeZone(TimeZone.getTimeZone("GMT"));
            cookie += "; Expires=" + df.format(expiry);
        }

        if (isSecure) {
            cookie += "; Secure";
        }

        // addHeader, not setHeader, so several cookies in one response each keep their own header.
        response.addHeader("Set-Cookie", cookie);

    }

}
