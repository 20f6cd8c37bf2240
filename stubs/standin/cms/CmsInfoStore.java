// Stand-in for the info store of the outside CMS SDK (IInfoStore, its plugin manager and its object
// collections): answers the CMS query language as the code writes it
//   SELECT [TOP n] fields FROM tables [WHERE prop op value {AND prop op value}] [ORDER BY prop [ASC|DESC]]
// with op = | != | <> | LIKE and value 'text' | number | null, over the objects the session user may view
// (right 3); commits new, changed and deleted objects back to the store.
package standin.cms;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.exception.SDKServerException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginInfo;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginMgr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the query text through regular expressions and filters, sorts, limits and commits over the
 * in-memory object list of this stub, whereas the SDK's info store hands queries and commits to
 * the CMS server.
 */
public class CmsInfoStore implements IInfoStore, IPluginMgr {

    private static final Pattern QUERY = Pattern.compile("select\\s+(?:top\\s+(\\d+)\\s+)?.*?\\s+from\\s+.*?"
            + "(?:\\s+where\\s+(.*?))?(?:\\s+order\\s+by\\s+(\\w+)(?:\\s+(asc|desc))?)?", Pattern.CASE_INSENSITIVE
            | Pattern.DOTALL);
    private static final Pattern CONDITION = Pattern.compile("\\G\\s*(\\w+)\\s*(=|!=|<>|like)\\s*('(?:[^']|'')*'|"
            + "[^\\s']+)\\s*(?:and\\s+|$)", Pattern.CASE_INSENSITIVE);

    private final CmsSession session;

    CmsInfoStore(CmsSession session) {
        this.session = session;
    }

    public IInfoObjects query(String query) throws SDKException {
        session.check();
        List<CmsObject> result = new ArrayList<CmsObject>();
        String q = query.trim();
        if (q.length() == 0) {
            return new Objects(result);
        }
        Matcher m = QUERY.matcher(q);
        if (!m.matches()) {
            throw new SDKServerException("Query not understood: " + query);
        }
        List<String[]> conditions = new ArrayList<String[]>();
        if (m.group(2) != null) {
            Matcher c = CONDITION.matcher(m.group(2).trim());
            int end = 0;
            while (end < c.regionEnd() && c.find()) {
                conditions.add(new String[] {c.group(1), c.group(2).toLowerCase(), c.group(3)});
                end = c.end();
            }
            if (end < c.regionEnd()) {
                throw new SDKServerException("Query condition not understood: " + m.group(2).substring(end));
            }
        }
        for (CmsObject o : session.data.all()) {
            if (o.granted(session.userName, "3") && matches(o, conditions)) {
                result.add(o.copy(session));
            }
        }
        final String order = m.group(3) != null ? m.group(3) : "SI_ID";
        final boolean desc = "desc".equalsIgnoreCase(m.group(4));
        Collections.sort(result, new Comparator<CmsObject>() {
            public int compare(CmsObject a, CmsObject b) {
                String x = a.get(order), y = b.get(order);
                int r;
                if (x == null || y == null) {
                    r = x == y ? 0 : x == null ? -1 : 1;
                } else if (x.matches("\\d+") && y.matches("\\d+")) {
                    r = Long.valueOf(x).compareTo(Long.valueOf(y));
                } else {
                    r = x.compareToIgnoreCase(y);
                }
                return desc ? -r : r;
            }
        });
        if (m.group(1) != null && result.size() > Integer.parseInt(m.group(1))) {
            result = result.subList(0, Integer.parseInt(m.group(1)));
        }
        return new Objects(result);
    }

    private static boolean matches(CmsObject o, List<String[]> conditions) {
        for (String[] c : conditions) {
            String actual = o.get(c[0]);
            boolean hit;
            if (c[2].equalsIgnoreCase("null")) {
                hit = actual == null || actual.length() == 0;
            } else {
                String value = c[2].startsWith("'") ? c[2].substring(1, c[2].length() - 1).replace("''", "'") : c[2];
                hit = actual != null && ("like".equals(c[1]) ? actual.toLowerCase().matches(value.toLowerCase()
                        .replaceAll("([^%_\\w])", "\\\\$1").replace("%", ".*").replace("_", "."))
                        : actual.equalsIgnoreCase(value));
            }
            if (hit == (c[1].equals("!=") || c[1].equals("<>"))) {
                return false;
            }
        }
        return true;
    }

    public Objects newInfoObjectCollection() {
        return new Objects(new ArrayList<CmsObject>());
    }

    public void commit(IInfoObjects objects) throws SDKException {
        session.check();
        Objects objs = (Objects) objects;
        for (CmsObject o : objs.deleted) {
            session.data.delete(session, o);
        }
        objs.deleted.clear();
        for (CmsObject o : objs.items) {
            session.data.save(session, o);
        }
    }

    /**
     * This stub always throws, whereas the SDK's schedule submits the given objects to the CMS for
     * scheduling.
     */
    public void schedule(IInfoObjects objects) throws SDKException {
        throw new SDKException("The CMS stand-in has no scheduler.");
    }

    public IPluginMgr getPluginMgr() throws SDKException {
        session.check();
        return this;
    }

    public int getSessionFolderID() throws SDKException {
        return session.getSessionFolderID();
    }

    /** The kind of a prog id: "CrystalEnterprise.Txt" and "txt" are kind Txt, "DS.Repository" stays. */
    static String kindOf(String progId) {
        String kind = progId.startsWith("CrystalEnterprise.") ? progId.substring(18) : progId;
        return kind.indexOf('.') >= 0 ? kind : Character.toUpperCase(kind.charAt(0)) + kind.substring(1);
    }

    /** The plugin of a kind; its root folders are the folders the objects of that kind live in. */
    public IPluginInfo getPluginInfo(String progId) throws SDKException {
        session.check();
        final String kind = kindOf(progId);
        Set<Integer> folders = new LinkedHashSet<Integer>();
        for (CmsObject o : session.data.all()) {
            if (kind.equals(o.get("SI_KIND")) && o.get("SI_PARENTID") != null) {
                folders.add(Integer.valueOf(o.get("SI_PARENTID")));
            }
        }
        final int[] ids = new int[folders.size()];
        int i = 0;
        for (Integer id : folders) {
            ids[i++] = id;
        }
        return new Plugin(kind, ids);
    }

    static class Plugin implements IPluginInfo {
        final String kind;
        private final int[] rootFolderIds;

        Plugin(String kind, int[] rootFolderIds) {
            this.kind = kind;
            this.rootFolderIds = rootFolderIds;
        }

        public int[] getRootFolderIDs() {
            return rootFolderIds;
        }
    }

    /** A query result or a collection of new objects; commit stores its objects and removes its deleted ones. */
    class Objects implements IInfoObjects {
        final List<CmsObject> items;
        final List<CmsObject> deleted = new ArrayList<CmsObject>();

        Objects(List<CmsObject> items) {
            this.items = items;
        }

        public int size() {
            return items.size();
        }

        public int getResultSize() {
            return items.size();
        }

        public Object get(int index) {
            return items.get(index);
        }

        public Iterator<?> iterator() {
            return items.iterator();
        }

        public IInfoObject add(IPluginInfo plugin) {
            return newObject(((Plugin) plugin).kind);
        }

        public IInfoObject add(String progId) {
            return newObject(kindOf(progId));
        }

        CmsObject newObject(String kind) {
            LinkedHashMap<String, Object> props = new LinkedHashMap<String, Object>();
            props.put("SI_KIND", kind);
            props.put("SI_PROGID", kind.indexOf('.') >= 0 ? kind : "CrystalEnterprise." + kind);
            CmsObject o = CmsObject.create(kind, props,
                    new TreeMap<String, Set<String>>(String.CASE_INSENSITIVE_ORDER));
            o.session = session;
            items.add(o);
            return o;
        }

        public void delete(IInfoObject object) {
            items.remove(object);
            deleted.add((CmsObject) object);
        }
    }
}
