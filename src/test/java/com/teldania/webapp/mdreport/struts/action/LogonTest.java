/*
 * Exercises logon.do on a server that is started once for the class. The tests cover which module
 * links a user's rights show, failed logons, logon by copying the token cookie, log off, a forced
 * password change, redirects after logon, a servlet request before logon, and trusted logon on a
 * second server started with other settings. Each test builds new Browser objects. The
 * package-visible logon helper is reused by GetRepoPassTest in the same package.
 */
package com.teldania.webapp.mdreport.struts.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.teldania.util.ReportsWebServer;
import com.teldania.util.ReportsWebServer.Browser;

import java.util.Arrays;

import org.apache.catalina.startup.Tomcat;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The Logon action in the running web app, against the CMS stand-in (stubs/standin/cms). */
public class LogonTest {

    /**
     * Package-visible; the CMS name sent with every logon form.
     */
    static final String CMS = "localhost:6400";
    /**
     * Name of the cookie that carries the logon token between requests.
     */
    private static final String TOKEN = "DSPLATFORMSVC_COOKIE_TOKEN";
    /**
     * Title text that identifies the logon page in a response.
     */
    private static final String LOGON_PAGE = "Log On to the Data Services Management Console";
    private static String base;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void start() throws Exception {
        base = ReportsWebServer.start();
    }

    /**
     * Appends the extra name/value pairs after the ten fixed fields. copyOf pads the array with
     * nulls, which arraycopy then fills; one extra pair gives 12 fields.
     */
    static String logon(Browser browser, String user, String password, String... more) throws Exception {
        String[] fields = { "formAction", "logon", "cmsName", CMS, "authType", "secEnterprise", "userName", user,
                "password", password };
        String[] all = Arrays.copyOf(fields, fields.length + more.length);
        System.arraycopy(more, 0, all, fields.length, more.length);
        return browser.post("logon.do", all);
    }

    @Test
    public void homePageShowsTheModulesOfTheUsersRights() throws Exception {
        String home = logon(new Browser(base), "reporter", "Report123");
        assertTrue(home, home.contains("User: reporter") && home.contains("Repository: direpo"));
        assertTrue(home, home.contains("id=\"ila\"") && home.contains("id=\"doc\""));
        // reporter must see the ila and doc modules and none of these four, while Administrator
        // does see dq.
        for (String denied : new String[] { "admin", "op", "vd", "dq" }) {
            assertFalse(denied, home.contains("id=\"" + denied + "\""));
        }
        assertTrue(logon(new Browser(base), "Administrator", "Admin123").contains("id=\"dq\""));
    }

    @Test
    public void wrongOrEmptyPasswordStaysOnTheLogonPageWithTheError() throws Exception {
        // An empty password is expected to fail the same way as a wrong one.
        for (String password : new String[] { "wrong", "" }) {
            Browser browser = new Browser(base);
            String page = logon(browser, "reporter", password);
            // The (?s) flag lets .* span line breaks; the page needs an errors paragraph with text
            // that contains no tags.
            assertTrue(page, page.contains(LOGON_PAGE) && page.matches("(?s).*<p class=\"errors\">[^<]+</p>.*"));
            // A failed logon leaves no session, so a later request still shows the logon page.
            assertTrue(browser.get("logon.do").contains(LOGON_PAGE));
        }
    }

    @Test
    public void tokenLogonThenLogOff() throws Exception {
        Browser first = new Browser(base);
        logon(first, "Administrator", "Admin123");
        Browser second = new Browser(base);
        // Copying just the token cookie into a fresh browser logs it on as the same user.
        second.cookies.put(TOKEN, first.cookies.get(TOKEN));
        assertTrue(second.get("logon.do").contains("User: Administrator"));

        assertTrue(first.get("logon.do?LOGOUT=true").contains(LOGON_PAGE));
        // After log off the token cookie is still present but holds an empty value.
        assertEquals("", first.cookies.get(TOKEN));
        assertTrue(first.get("logon.do").contains(LOGON_PAGE));
    }

    @Test
    public void expiredPasswordMustBeChangedBeforeTheHomePage() throws Exception {
        Browser browser = new Browser(base);
        assertTrue(logon(browser, "newuser", "Change123").contains("name=\"cfmPassword\""));
        // The last element is the confirmation, first set to a mismatch and then to the new
        // password.
        String[] change = { "formAction", "changePassword", "cmsName", CMS, "authType", "secEnterprise",
                "userName", "newuser", "oldPassword", "Change123", "password", "Changed123", "cfmPassword", "" };
        change[change.length - 1] = "Other";
        assertTrue(browser.post("logon.do", change).contains("New password doesn't match the confirm password."));
        change[change.length - 1] = "Changed123";
        assertTrue(browser.post("logon.do", change).contains("User: newuser"));
    }

    @Test
    public void deepLinkIsFollowedOnlyIntoThisServer() throws Exception {
        Browser browser = new Browser(base);
        // urlQuery names a page on this server, so logon answers with a 302 redirect to it.
        logon(browser, "reporter", "Report123", "urlQuery", "/reports/servlet/JSSelfDocIcons?ICONNAME=job");
        assertEquals(302, browser.status);
        assertEquals("/reports/servlet/JSSelfDocIcons?ICONNAME=job", browser.location);
        // A full address on another host is not followed; the home page comes back with status
        // 200.
        String page = logon(browser, "reporter", "Report123", "urlQuery", "http://elsewhere.example/x");
        assertEquals(200, browser.status);
        assertTrue(page.contains("User: reporter"));
    }

    @Test
    public void reportServletWithoutCmsLogonIsDenied() throws Exception {
        Browser browser = new Browser(base);
        // This request opens a session without a CMS logon, so the servlet request that follows is
        // denied.
        browser.get("logon.do");
        assertTrue(browser.get("servlet/JSSelfDocScreenShot").contains("Access Denied"));
    }

    @Test
    public void singleSignOnFallsBackToTrustedLogonWhenSwitchedOn() throws Exception {
        Browser first = new Browser(base);
        logon(first, "reporter", "Report123");
        // On the default server, the trusted-user parameter alone does not log anyone on.
        assertTrue(new Browser(base).get("logon.do?DSTrustedUser=reporter").contains(LOGON_PAGE));

        // A second server in the temporary folder, with single sign-on on and token logon off; its
        // port is read from the connector.
        Tomcat sso = ReportsWebServer.startWith(tmp.getRoot(), "sso.enabled", "true", "logontoken.enabled", "false");
        try {
            String url = "http://127.0.0.1:" + sso.getConnector().getLocalPort() + "/reports/";
            assertTrue(new Browser(url).get("logon.do?DSTrustedUser=reporter").contains("User: reporter"));
            Browser withToken = new Browser(url);
            withToken.cookies.put(TOKEN, first.cookies.get(TOKEN));
            // With token logon off, the first server's token cookie is refused.
            assertTrue(withToken.get("logon.do").contains(LOGON_PAGE));
        } finally {
            // Stop and destroy run in finally, so the second server is released even when an
            // assertion fails.
            sso.stop();
            sso.destroy();
        }
    }
}
