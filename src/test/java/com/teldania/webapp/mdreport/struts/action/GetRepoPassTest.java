/*
 * Logs on as Administrator and opens the repository-password popup for direpo_nopass, then posts a
 * wrong password and a right one. It then reopens the popup and cancels, checking the page after
 * each step.
 */
package com.teldania.webapp.mdreport.struts.action;

import static org.junit.Assert.assertTrue;

import com.teldania.util.ReportsWebServer;
import com.teldania.util.ReportsWebServer.Browser;
import com.teldania.webapp.mdreport.helper.Constants;

import org.junit.Test;

/**
 * The repository-password popup for direpo_nopass, whose password the CMS stand-in does not
 * keep; the test database's password is direpo.
 */
public class GetRepoPassTest {

    @Test
    public void asksForTheFailingPasswordAndKeepsItForTheSession() throws Exception {
        Browser browser = new Browser(ReportsWebServer.start());
        LogonTest.logon(browser, "Administrator", "Admin123");
        String popup = "getRepoPass.do?" + Constants.encodeString("REPOS=direpo_nopass");
        String page = browser.get(popup);
        assertTrue(page, page.contains("name=\"repositories\" value=\"direpo_nopass\""));

        // Form fields as alternating names and values; the last element is the password, which is
        // replaced in place before the second post.
        String[] ok = { "formAction", "okbutton", "repositories", "direpo_nopass", "usernames", "direpo",
                "passwords", "wrong" };
        page = browser.post("getRepoPass.do", ok);
        // A wrong password keeps the popup open, showing the error and marking the repository.
        assertTrue(page, page.contains("Repository password is incorrect") && page.contains("(password incorrect)"));
        ok[ok.length - 1] = "direpo";
        assertTrue(browser.post("getRepoPass.do", ok).contains("id=\"done\">Done"));

        // Once the right password is accepted, reopening the popup answers Done at once, because
        // the password is kept for the session.
        assertTrue(browser.get(popup).contains("id=\"done\">Done"));
        // Cancel needs only the form action field, with no repository or password.
        assertTrue(browser.post("getRepoPass.do", "formAction", "cancelbutton").contains("id=\"done\">Cancelled"));
    }
}
