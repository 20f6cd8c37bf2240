/*
 * Round-trips a cookie through AwWebMetaDataContext using proxy request and response objects:
 * whatever value the context passes to addHeader is parsed back into a Cookie when the context
 * asks for cookies.
 */
package com.teldania.webapp.mdreport;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

/** The view tabs remember the chosen view in a cookie written and read through the context. */
public class AwWebMetaDataContextTest {

    @Test
    public void cookieComesBackAsWritten() {
        String[] header = new String[1];
        HttpServletResponse res = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { HttpServletResponse.class }, (p, m, a) -> {
                    if (m.getName().equals("addHeader")) {
                        // Keeps the header value, the second argument; the header name is not
                        // checked.
                        header[0] = (String) a[1];
                    }
                    return null;
                });
        HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { HttpServletRequest.class }, (p, m, a) -> {
                    if (m.getName().equals("getCookies")) {
                        // Rebuilds one Cookie from the name=value part before the first ';', so
                        // getCookies must come after setCookie has written a header.
                        String nameValue = header[0].split(";")[0];
                        int eq = nameValue.indexOf('=');
                        return new Cookie[] { new Cookie(nameValue.substring(0, eq), nameValue.substring(eq + 1)) };
                    }
                    // The scheme is reported as plain http; every other call returns null.
                    return m.getName().equals("getScheme") ? "http" : null;
                });
        AwWebMetaDataContext context = new AwWebMetaDataContext(req, res);
        context.setCookie("ACTIVE_VIEW", "Table Usage");
        assertEquals("Table Usage", context.getCookie("ACTIVE_VIEW"));
    }
}
