/*
 * Exercises CMSHelper, CMSManager and related admin classes against a CMS at localhost:6400 and a
 * test repository. logon opens the sessions that every test uses, and request builds an
 * HttpServletRequest from dynamic proxies for the register calls. The tests cover logon and rights
 * per module, and the repository catalogue as different users see it. They also cover the
 * AL_MACHINE_INFO row that register writes and unRegister removes, and the access-server list and
 * install folders.
 */
package com.teldania.util.boe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.Test;

import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.sap.dataservices.boe.plugin.desktop.dataservices.CeDataServicesRightID;
import com.sap.dataservices.boe.plugin.desktop.repository.IRepository;
import com.sap.dataservices.pjs.service.AdminServiceHelper;
import com.teldania.admin.AwAdministrator;
import com.teldania.admin.AwRepositories;
import com.teldania.util.ActaException;

/** CMS helper against the CMS stand-in (stubs/standin/cms/cms-data.xml) and the MariaDB test repository. */
public class CMSHelperTest {

    static final String CMS = "localhost:6400";

    public static IEnterpriseSession logon(String user, String password) throws ActaException {
        // Every logon uses the secEnterprise authentication type; bad credentials surface as
        // ActaException.
        return CMSManager.getCMSSession(CMS, user, password, "secEnterprise");
    }

    /** A request of a web server at localName:port whose session holds the given attributes. */
    public static HttpServletRequest request(final String localName, final int port, final Map<String, Object> session) {
        ClassLoader loader = CMSHelperTest.class.getClassLoader();
        // The session proxy answers getAttribute from the given map and returns null for every
        // other method.
        final Object httpSession = Proxy.newProxyInstance(loader, new Class[] {HttpSession.class},
                (p, m, a) -> "getAttribute".equals(m.getName()) ? session.get(a[0]) : null);
        // Any method not listed returns null; for a method with a primitive return type, that null
        // ends in a NullPointerException.
        return (HttpServletRequest) Proxy.newProxyInstance(loader, new Class[] {HttpServletRequest.class}, (p, m, a) -> {
            switch (m.getName()) {
            case "getLocalName": case "getServerName": return localName;
            // Boxed to Integer, which the proxy machinery unboxes for getLocalPort's int result.
            case "getLocalPort": return port;
            case "isSecure": return false;
            case "getSession": return httpSession;
            default: return null;
            }
        });
    }

    @Test
    public void logonSessionCheckAndRightsPerModule() throws Exception {
        IEnterpriseSession admin = logon("Administrator", "Admin123");
        assertTrue(CMSManager.validateSession(admin, null));
        assertTrue(CMSHelper.checkDSAppRight(admin, CeDataServicesRightID.VIEWMODULEADMIN));

        IEnterpriseSession reader = logon("reporter", "Report123");
        assertTrue(CMSHelper.checkDSAppRight(reader, CeDataServicesRightID.VIEWMODULEDOC));
        assertFalse(CMSHelper.checkDSAppRight(reader, CeDataServicesRightID.VIEWMODULEADMIN));
        // NOTENFORCED is granted even to the user who lacks the administration right.
        assertTrue(CMSHelper.checkDSAppRight(reader, CeDataServicesRightID.NOTENFORCED));
        reader.logoff();
        // After logoff, the same session object no longer validates.
        assertFalse(CMSManager.validateSession(reader, null));

        // Both an unknown user and a wrong password must be refused.
        for (String[] bad : new String[][] {{"nobody", "Admin123"}, {"reporter", "wrong"}}) {
            try {
                logon(bad[0], bad[1]);
                fail("logon accepted for " + bad[0] + "/" + bad[1]);
            } catch (ActaException expected) {
            }
        }
    }

    @Test
    public void repositoryCatalogue() throws Exception {
        IEnterpriseSession admin = logon("Administrator", "Admin123");
        AwRepositories all = CMSHelper.getAwRepositories(admin);
        assertEquals(set("direpo", "direpo_nopass", "direpo_central"), all.keySet());
        // The database type and password come back for direpo as they are stored.
        assertEquals(6, all.get("direpo").getDatabaseType());
        assertEquals("direpo", all.get("direpo").getPassword());
        // Authorized and unauthorized repositories split the three names between them with no
        // overlap.
        assertEquals(set("direpo", "direpo_central"), all.getAuthorizedRepo().keySet());
        assertEquals(set("direpo_nopass"), all.getUnauthorizedRepo().keySet());

        IEnterpriseSession reader = logon("reporter", "Report123");
        // Seen with the reader's session, the catalogue leaves out direpo_central, matching
        // AdminServiceHelper's local repository list.
        assertEquals(set("direpo", "direpo_nopass"), CMSHelper.getAwRepositories(admin, reader).keySet());
        assertEquals(set("direpo", "direpo_nopass"),
                AdminServiceHelper.getRepositoryList(admin, AdminServiceHelper.REPO_TYPE.local).keySet());
        // without a session the administrator logs on with the CMS connection of conf/admin.xml
        assertEquals(all.keySet(), AwAdministrator.getAwAdministrator().getRepositories(null).keySet());
    }

    @Test
    public void webServerRegistersInMachineInfo() throws Exception {
        IRepository direpo = (IRepository) CMSHelper.getInfoObjectByName(logon("Administrator", "Admin123"), "*",
                "DS.Repository", "direpo");
        // The request reports the plain host name, while the row is counted under the canonical
        // host name, with server name Administrator and port 28080.
        HttpServletRequest request = request(InetAddress.getLocalHost().getHostName(), 28080, null);
        CMSHelper.register(direpo, request);
        try {
            assertEquals(1, administratorRows(direpo));
        } finally {
            // unRegister runs in finally, so a failed count still leaves no row behind.
            CMSHelper.unRegister(direpo, request);
        }
        assertEquals(0, administratorRows(direpo));
    }

    private static int administratorRows(IRepository repo) throws Exception {
        // Each count opens its own repository connection and closes it in finally.
        Connection c = CMSHelper.getDSRepository(repo).getConnectionToRepository();
        try {
            PreparedStatement st = c.prepareStatement("SELECT COUNT(*) FROM AL_MACHINE_INFO WHERE SERVER_NAME = ? "
                    + "AND MACHINE_NAME = ? AND PORT = ?");
            st.setString(1, "Administrator");
            st.setString(2, InetAddress.getLocalHost().getCanonicalHostName());
            // PORT is compared as the string "28080".
            st.setString(3, "28080");
            ResultSet rs = st.executeQuery();
            // COUNT(*) always yields exactly one row, so the result of next() is not checked.
            rs.next();
            return rs.getInt(1);
        } finally {
            c.close();
        }
    }

    @Test
    public void accessServerListAndInstallFolders() throws Exception {
        IEnterpriseSession admin = logon("Administrator", "Admin123");
        String host = InetAddress.getLocalHost().getCanonicalHostName();
        // the stored entry has no web server part: this web server is added to it, in the CMS as well
        assertTrue(CMSHelper.getAccessServers(admin).contains("localhost:4000:false:" + host));
        assertTrue(CMSHelper.getDSApplication(admin).getAccessServers().contains("localhost:4000:false:" + host));

        // For the administrator, the log folder is the log directory under the common dir, and the
        // install folder is the link directory.
        assertEquals(new File(AwAdministrator.getDSCommonDir(), "log"), new File(CMSManager.getLogDir(admin)));
        assertEquals(new File(AwAdministrator.getLinkDir()), new File(CMSManager.getBOEDir(admin)));
        // the enterprise node is not visible to this user
        assertEquals(System.getProperty("java.io.tmpdir"), CMSManager.getLogDir(logon("reporter", "Report123")));
    }

    /**
     * Sets make the key comparisons independent of order.
     */
    private static HashSet<String> set(String... names) {
        return new HashSet<String>(Arrays.asList(names));
    }
}
