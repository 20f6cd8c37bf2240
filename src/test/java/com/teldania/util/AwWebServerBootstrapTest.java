/*
 * Starts the shared reports server through ReportsWebServer and fetches the web app root,
 * expecting HTTP 200 and a logon page that offers the Enterprise authentication option.
 */
package com.teldania.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** AwWebServerBootstrap starts Tomcat on tomcat/ with the reports web app. */
public class AwWebServerBootstrapTest {

    @Test
    public void servesTheLogonPage() throws Exception {
        // start() returns the cached URL if another test has already started the server.
        ReportsWebServer.Browser browser = new ReportsWebServer.Browser(ReportsWebServer.start());
        String page = browser.get("");
        assertEquals(200, browser.status);
        assertTrue(page, page.contains("Log On to the Data Services Management Console"));
        assertTrue(page, page.contains("<option value=\"secEnterprise\">Enterprise</option>"));
    }
}
