// Stand-in for the info objects of the outside CMS (enterprise session / info store) SDK: one object of the
// CMS store with its named properties and the rights each user holds on it. The nested classes are the
// typed objects the code casts to (user, repository, Data Services application, enterprise node).
package standin.cms;

import com.businessobjects.sdk.plugin.desktop.enterprisenode.IEnterpriseNode;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.ISchedulingInfo;
import com.crystaldecisions.sdk.occa.infostore.ISecurityInfo2;
import com.crystaldecisions.sdk.occa.infostore.RightDescriptor;
import com.crystaldecisions.sdk.plugin.desktop.user.IUser;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;
import com.sap.dataservices.boe.plugin.desktop.dataservices.IDataServices;
import com.sap.dataservices.boe.plugin.desktop.repository.IRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Keeps each object's properties and the rights granted on it in local maps, and checks rights
 * only against those maps, whereas the SDK's info objects get their rights from the CMS server.
 */
public class CmsObject implements IInfoObject, ISecurityInfo2, IProperties {

    /** Properties by name; a list for a property with several values (SI_ACCESS_SERVERS). */
    final Map<String, Object> props;
    /** User name (or Everyone) to the keys of the rights granted to that user, see CmsData.rightKey. */
    final Map<String, Set<String>> rights;
    /** The session that read or made this copy; null for the copies the store keeps. */
    CmsSession session;

    CmsObject(Map<String, Object> props, Map<String, Set<String>> rights) {
        this.props = props;
        this.rights = rights;
    }

    /** An object of the class its kind needs. */
    static CmsObject create(String kind, Map<String, Object> props, Map<String, Set<String>> rights) {
        if ("User".equals(kind)) {
            return new User(props, rights);
        } else if ("DS.Repository".equals(kind)) {
            return new Repository(props, rights);
        } else if ("DS.DataServices".equals(kind)) {
            return new DataServices(props, rights);
        } else if ("EnterpriseNode".equals(kind)) {
            return new EnterpriseNode(props, rights);
        }
        return new CmsObject(props, rights);
    }

    /** A copy of its own, for the given session (null: the store's copy). */
    CmsObject copy(CmsSession owner) {
        Map<String, Object> p = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Object> e : props.entrySet()) {
            Object v = e.getValue();
            p.put(e.getKey(), v instanceof List ? new ArrayList<Object>((List<?>) v) : v);
        }
        Map<String, Set<String>> r = new TreeMap<String, Set<String>>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, Set<String>> e : rights.entrySet()) {
            r.put(e.getKey(), new TreeSet<String>(e.getValue()));
        }
        CmsObject c = create(get("SI_KIND"), p, r);
        c.session = owner;
        return c;
    }

    String get(String name) {
        Object v = props.get(name);
        return v == null ? null : v.toString();
    }

    @SuppressWarnings("unchecked")
    List<String> list(String name) {
        Object v = props.get(name);
        if (!(v instanceof List)) {
            v = new ArrayList<String>();
            props.put(name, v);
        }
        return (List<String>) v;
    }

    /** Whether the user, or Everyone, holds the right. */
    boolean granted(String user, String rightKey) {
        Set<String> own = rights.get(user);
        Set<String> all = rights.get(CmsData.EVERYONE);
        return (own != null && own.contains(rightKey)) || (all != null && all.contains(rightKey));
    }

    public int getID() {
        String id = get("SI_ID");
        return id == null ? 0 : Integer.parseInt(id);
    }

    public String getCUID() {
        return get("SI_CUID");
    }

    public String getTitle() {
        return get("SI_NAME");
    }

    public void setTitle(String title) {
        props.put("SI_NAME", title);
    }

    public void setDescription(String description) {
        props.put("SI_DESCRIPTION", description);
    }

    public void setParentID(int parentId) {
        props.put("SI_PARENTID", String.valueOf(parentId));
    }

    public IProperties properties() {
        return this;
    }

    public IProperty getProperty(String name) {
        final Object v = props.get(name);
        return v == null ? null : new IProperty() {
            public Object getValue() {
                return v;
            }
        };
    }

    public void setProperty(String name, Object value) {
        props.put(name, value == null || value instanceof List ? value : value.toString());
    }

    public ISecurityInfo2 getSecurityInfo2() {
        return this;
    }

    public boolean[] checkRights(RightDescriptor[] rds, boolean option) throws SDKException {
        boolean[] result = new boolean[rds.length];
        for (int i = 0; i < rds.length; i++) {
            result[i] = checkRight(rds[i], option);
        }
        return result;
    }

    public boolean checkRight(RightDescriptor rd, boolean option) throws SDKException {
        return checkRight(rd.id, rd.kind, option);
    }

    public boolean checkRight(int rightId, String kind, boolean option) throws SDKException {
        session.check();
        return granted(session.userName, CmsData.rightKey(kind, rightId));
    }

    /**
     * This stub always throws, whereas the SDK returns the scheduling info of the object.
     */
    public ISchedulingInfo getSchedulingInfo() {
        throw new UnsupportedOperationException("the CMS stand-in keeps no schedules");
    }

    public void save() throws SDKException {
        session.check();
        session.data.save(session, this);
    }

    public String toString() {
        return get("SI_KIND") + " " + getID() + " " + getTitle();
    }

    /** A CMS user. */
    static class User extends CmsObject implements IUser {
        User(Map<String, Object> props, Map<String, Set<String>> rights) {
            super(props, rights);
        }
    }

    /** A repository registered in the CMS, with its database connection fields. */
    static class Repository extends CmsObject implements IRepository {
        Repository(Map<String, Object> props, Map<String, Set<String>> rights) {
            super(props, rights);
        }

        public String getRepositoryType() {
            return get("SI_REPOSITORY_TYPE");
        }

        public String getIsSecure() {
            return get("SI_IS_SECURE");
        }

        public String getDBType() {
            return get("SI_DB_TYPE");
        }

        public String getDBName() {
            return get("SI_DB_NAME");
        }

        public String getDBHost() {
            return get("SI_DB_HOST");
        }

        public String getDBPort() {
            return get("SI_DB_PORT");
        }

        public String getDBAuth() {
            return get("SI_DB_AUTH");
        }

        public String getDBString() {
            return get("SI_DB_STRING");
        }

        public String getDBISOracleRAC() {
            return get("SI_DB_IS_RAC");
        }

        public String getDBISOracleSID() {
            return get("SI_DB_IS_SID");
        }

        public String getDBUser() {
            return get("SI_DB_USER");
        }

        public String getDBPass() {
            return get("SI_DB_PASS");
        }

        public String getDBReserved1() {
            return get("SI_DB_RESERVED1");
        }

        public String getDBConnType() {
            return get("SI_DB_CONN_TYPE");
        }

        public String getDBVersion() {
            return get("SI_DB_VERSION");
        }
    }

    /** The Data Services application object: access-server list and the stored command strings. */
    static class DataServices extends CmsObject implements IDataServices {
        DataServices(Map<String, Object> props, Map<String, Set<String>> rights) {
            super(props, rights);
        }

        public List<String> getAccessServers() {
            return new ArrayList<String>(list("SI_ACCESS_SERVERS"));
        }

        public void addAccessServer(String accessServer) {
            list("SI_ACCESS_SERVERS").add(accessServer);
        }

        public void removeAccessServer(String accessServer) {
            list("SI_ACCESS_SERVERS").remove(accessServer);
        }

        public String getDSCMSConnection() {
            return get("SI_DS_CMS_CONNECTION");
        }

        public void setDSCMSConnection(String command) {
            props.put("SI_DS_CMS_CONNECTION", command);
        }

        public String getDSOSConnection() {
            return get("SI_DS_OSCONNECTION");
        }

        public void setDSOSConnection(String command) {
            props.put("SI_DS_OSCONNECTION", command);
        }
    }

    /** An installation node; its placeholders are its properties not named SI_*. */
    static class EnterpriseNode extends CmsObject implements IEnterpriseNode {
        EnterpriseNode(Map<String, Object> props, Map<String, Set<String>> rights) {
            super(props, rights);
        }

        public Placeholders getPlaceholders() {
            final Map<String, String> map = new HashMap<String, String>();
            for (Map.Entry<String, Object> e : props.entrySet()) {
                if (!e.getKey().startsWith("SI_")) {
                    map.put(e.getKey(), String.valueOf(e.getValue()));
                }
            }
            return new Placeholders() {
                public Map<String, String> getMap() {
                    return map;
                }
            };
        }
    }
}
