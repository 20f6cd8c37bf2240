// Stand-in for the store of the outside CMS (Central Management Server): its info objects (users,
// repositories, the Data Services application, ...), the rights on them and the logon tokens it has issued.
// Read once per JVM from stubs/standin/cms/cms-data.xml (or the file the system property standin.cms.data
// names); what the programs write stays in memory.
package standin.cms;

import com.crystaldecisions.sdk.exception.SDKException;
import com.sap.dataservices.boe.plugin.desktop.dataservices.CeDataServicesRightID;

import java.io.File;
import java.net.InetAddress;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public final class CmsData {

    /** The principal whose rights every user holds. */
    static final String EVERYONE = "Everyone";
    static final String DATA_FILE = "stubs/standin/cms/cms-data.xml";

    private static CmsData instance;
    private static final SecureRandom RANDOM = new SecureRandom();

    final String name;
    final String cluster;
    final int passwordLifetime;
    /** Shared secret of trusted authentication; null when it is not enabled. */
    final String trustedSecret;

    private final Map<Integer, CmsObject> objects = new TreeMap<Integer, CmsObject>();
    /** Logon token to {user id, expiry in ms (0: none), logons left (-1: any)}. */
    private final Map<String, long[]> tokens = new HashMap<String, long[]>();
    private int nextId = 1;

    private CmsData(Element root) throws Exception {
        name = root.getAttribute("name");
        cluster = root.getAttribute("cluster");
        passwordLifetime = Integer.parseInt(root.getAttribute("passwordLifetime"));
        trustedSecret = root.hasAttribute("trustedSecret") ? root.getAttribute("trustedSecret") : null;
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "object".equals(n.getNodeName())) {
                CmsObject o = read((Element) n);
                objects.put(o.getID(), o);
                nextId = Math.max(nextId, o.getID() + 1);
            }
        }
    }

    /** The store of this JVM, read from the data file on first use. */
    static synchronized CmsData get() throws SDKException {
        if (instance == null) {
            File file = new File(System.getProperty("standin.cms.data", DATA_FILE));
            try {
                instance = new CmsData(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
                        .getDocumentElement());
            } catch (Exception e) {
                throw new SDKException("CMS data " + file.getAbsolutePath() + " not readable: " + e, e);
            }
        }
        return instance;
    }

    private static CmsObject read(Element e) throws Exception {
        Map<String, Object> props = new LinkedHashMap<String, Object>();
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            props.put(attrs.item(i).getNodeName(), expand(attrs.item(i).getNodeValue()));
        }
        Map<String, Set<String>> rights = new TreeMap<String, Set<String>>(String.CASE_INSENSITIVE_ORDER);
        CmsObject o = CmsObject.create((String) props.get("SI_KIND"), props, rights);
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) {
                continue;
            }
            String text = expand(n.getTextContent().trim());
            if ("rights".equals(n.getNodeName())) {
                Set<String> keys = new TreeSet<String>();
                for (String token : text.split("\\s+")) {
                    keys.add(rightKey(token));
                }
                rights.put(((Element) n).getAttribute("user"), keys);
            } else {
                o.list(n.getNodeName()).add(text);
            }
        }
        String kind = o.get("SI_KIND");
        if (o.get("SI_PROGID") == null) {
            props.put("SI_PROGID", kind.indexOf('.') >= 0 ? kind : "CrystalEnterprise." + kind);
        }
        if (o.get("SI_CUID") == null) {
            props.put("SI_CUID", cuid(o.getID()));
        }
        return o;
    }

    /** ${hostname} becomes this machine's host name, ${NAME} the environment variable or system property. */
    private static String expand(String value) throws Exception {
        Matcher m = Pattern.compile("\\$\\{(\\w+)\\}").matcher(value);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String key = m.group(1);
            String v = "hostname".equals(key) ? InetAddress.getLocalHost().getHostName() : System.getenv(key);
            if (v == null) {
                v = System.getProperty(key, "");
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(v));
        }
        return m.appendTail(sb).toString();
    }

    private static String cuid(int id) {
        return String.format("AStandinCms%012d", id);
    }

    /** The key of a right: its id for the general rights (kind "" or null), else "kind:id". */
    static String rightKey(String kind, int id) {
        return kind == null || kind.length() == 0 ? String.valueOf(id) : kind + ":" + id;
    }

    /** A right as the data file names it: a general id, "kind:id", or a CeDataServicesRightID name. */
    private static String rightKey(String token) throws Exception {
        if (token.matches("\\d+") || token.indexOf(':') > 0) {
            return token;
        }
        return rightKey("DS.DataServices", CeDataServicesRightID.class.getField(token).getInt(null));
    }

    synchronized CmsObject byId(int id) {
        return objects.get(id);
    }

    synchronized CmsObject user(String userName) {
        for (CmsObject o : objects.values()) {
            if ("User".equals(o.get("SI_KIND")) && o.getTitle().equalsIgnoreCase(userName)) {
                return o;
            }
        }
        return null;
    }

    synchronized List<CmsObject> all() {
        return new ArrayList<CmsObject>(objects.values());
    }

    /**
     * Stores the object: a new one gets an id, a CUID, the rights of its parent and full rights for
     * its maker; a stored one needs the edit right (6) and keeps its rights.
     */
    synchronized void save(CmsSession s, CmsObject o) throws SDKException {
        CmsObject old = objects.get(o.getID());
        if (old == null) {
            int id = nextId++;
            o.props.put("SI_ID", String.valueOf(id));
            o.props.put("SI_CUID", cuid(id));
            String parent = o.get("SI_PARENTID");
            CmsObject folder = parent == null ? null : objects.get(Integer.valueOf(parent));
            if (folder != null) {
                o.rights.putAll(folder.copy(null).rights);
            }
            Set<String> own = o.rights.get(s.userName);
            if (own == null) {
                o.rights.put(s.userName, own = new TreeSet<String>());
            }
            own.add("3");
            own.add("6");
            own.add("22");
        } else if (!old.granted(s.userName, "6")) {
            throw new SDKException("User " + s.userName + " has no right to edit " + old);
        } else {
            o.rights.clear();
            o.rights.putAll(old.rights);
        }
        objects.put(o.getID(), o.copy(null));
    }

    /** Removes the object; needs the delete right (22). */
    synchronized void delete(CmsSession s, CmsObject o) throws SDKException {
        CmsObject old = objects.get(o.getID());
        if (old != null && !old.granted(s.userName, "22")) {
            throw new SDKException("User " + s.userName + " has no right to delete " + old);
        }
        objects.remove(o.getID());
    }

    /** Grants or takes back a right of the user with the given id on an object; needs the edit right. */
    synchronized void setRight(CmsSession s, String rightKey, int principalId, int objectId, boolean granted)
            throws SDKException {
        CmsObject o = objects.get(objectId);
        CmsObject principal = objects.get(principalId);
        if (o == null || principal == null) {
            throw new SDKException("No object " + (o == null ? objectId : principalId));
        }
        if (!o.granted(s.userName, "6")) {
            throw new SDKException("User " + s.userName + " has no right to edit " + o);
        }
        Set<String> keys = o.rights.get(principal.getTitle());
        if (keys == null) {
            o.rights.put(principal.getTitle(), keys = new TreeSet<String>());
        }
        if (granted) {
            keys.add(rightKey);
        } else {
            keys.remove(rightKey);
        }
    }

    synchronized void changePassword(int userId, String oldPassword, String newPassword) throws SDKException {
        CmsObject u = objects.get(userId);
        if (!u.get("password").equals(oldPassword)) {
            throw new SDKException("The old password is not correct.");
        }
        u.props.put("password", newPassword);
        u.props.put("passwordExpiry", String.valueOf(passwordLifetime));
    }

    synchronized String newToken(int userId, int validMinutes, int validLogons) {
        byte[] b = new byte[24];
        RANDOM.nextBytes(b);
        String token = name + "@" + Base64.getUrlEncoder().withoutPadding().encodeToString(b);
        long expiry = validMinutes > 0 ? System.currentTimeMillis() + validMinutes * 60000L : 0;
        tokens.put(token, new long[] {userId, expiry, validLogons});
        return token;
    }

    /** The user a valid token stands for, counting one logon; null for an unknown, expired or used-up token. */
    synchronized CmsObject useToken(String token) {
        long[] t = tokens.get(token);
        if (t == null || (t[1] != 0 && t[1] < System.currentTimeMillis()) || t[2] == 0) {
            tokens.remove(token);
            return null;
        }
        if (t[2] > 0) {
            t[2]--;
        }
        return objects.get((int) t[0]);
    }
}
