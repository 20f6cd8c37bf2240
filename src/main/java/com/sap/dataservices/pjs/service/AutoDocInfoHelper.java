package com.sap.dataservices.pjs.service;

import com.teldania.admin.AwRepositories;
import com.teldania.admin.AwRepository;
import com.teldania.repo.ALLangXMLTexts;
import com.teldania.repo.ALParentChilds;
import com.teldania.repo.ALRepoObject;
import com.teldania.repo.ActaRepository;
import com.teldania.util.ActaConnection;
import com.teldania.util.ActaException;
import com.teldania.webapp.mdreport.selfdoc.ObjectXMLCache;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIObject;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIDatastore;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads repository objects for the auto documentation pages, from the database of the repository
 * the session's CMS registers under the given name.
 */
public class AutoDocInfoHelper {

    /** AL_PARENT_CHILD object types of the object types the pages name. */
    private static final HashMap<String, String> PARENT_TYPES = new HashMap<String, String>();
    static {
        PARENT_TYPES.put("DIJob", "Job");
        PARENT_TYPES.put("DIWorkflow", "WorkFlow");
        PARENT_TYPES.put("DIDataflow", "DataFlow");
    }

    /**
     * The object of the given type and name, parsed by ObjectXMLCache.readFullDirectory: over the
     * connection's own JDBC connection while that is open, else over a new one to its repository.
     * A name the repository lacks gives a defunct placeholder; a type that reader does not know, null.
     */
    public static DIObject readFullDirectory(String objectname, String objecttype, ActaConnection conn, int defaulttype)
            throws ActaException, SQLException {
        if (conn.getConnection() != null && !conn.getConnection().isClosed()) {
            return ObjectXMLCache.readFullDirectory(objectname, objecttype, conn, defaulttype);
        }
        ActaConnection repoConn = open(conn.getEnterpriseSession(), conn.getDSRepository().getName());
        // the objects read keep this connection: it answers as the one given
        repoConn.setDSRepository(conn.getDSRepository());
        repoConn.setContext(conn.getContext());
        repoConn.setAutodocExpandOn(conn.isAutodocExpandOn());
        repoConn.setRequestLocale(conn.getRequestLocale());
        try {
            return ObjectXMLCache.readFullDirectory(objectname, objecttype, repoConn, defaulttype);
        } finally {
            repoConn.getConnection().close();
        }
    }

    /** The datastore with the given name, as readFullDirectory reads it. */
    public static DIDatastore getDatastore(String datastoreName, ActaConnection conn) throws ActaException, SQLException {
        return (DIDatastore) readFullDirectory(datastoreName, "DATASTORE", conn, -1);
    }

    /**
     * The XML language definition of the object, without an XML declaration; null when the
     * repository has none. Looked up by normalized name under object type 1, the type
     * ObjectXMLCache reads every type under that it does not list.
     */
    public static String GetObjectXMLLangDefinition(IEnterpriseSession es, String repositoryName, String objectName,
            String objectType) throws ActaException {
        ActaConnection conn = open(es, repositoryName);
        try {
            PreparedStatement s = conn.getConnection().prepareStatement(
                    ALLangXMLTexts.getSDKTransformByNameQuery(conn.getDbType()));
            s.setString(1, ALRepoObject.getEscapeNCharString(objectName, conn.getDbType()));
            s.setInt(2, 1);
            ResultSet rs = s.executeQuery();
            StringBuilder xml = null;
            while (rs.next()) {
                String chunk = rs.getString(1);
                // a chunk may end in the character 3 that terminates stored text
                if (chunk.endsWith("\u0003")) {
                    chunk = chunk.substring(0, chunk.length() - 1);
                }
                xml = (xml == null ? new StringBuilder() : xml).append(chunk);
            }
            s.close();
            return xml == null ? null : xml.toString();
        } catch (SQLException ex) {
            throw new ActaException(ex);
        } finally {
            close(conn);
        }
    }

    /**
     * Datastore name to its tables and their usage, as pairs: table, usage, table, usage, ...; the
     * tables the object uses itself and through the workflows and dataflows it calls, each
     * table and usage once.
     */
    public static HashMap<String, ArrayList<String>> getTableUsage(IEnterpriseSession es, String repositoryName,
            String objectName, String objectType) throws ActaException {
        HashMap<String, ArrayList<String>> usage = new HashMap<String, ArrayList<String>>();
        ActaConnection conn = open(es, repositoryName);
        try {
            PreparedStatement s = conn.getConnection().prepareStatement(ALParentChilds.getChildsQuery(conn.getDbType()));
            String parentType = PARENT_TYPES.get(objectType);
            addTableUsage(s, objectName, parentType == null ? objectType : parentType, usage, new HashSet<String>());
            s.close();
        } catch (SQLException ex) {
            throw new ActaException(ex);
        } finally {
            close(conn);
        }
        return usage;
    }

    /** Adds the tables below the object; children without a datastore are followed. */
    private static void addTableUsage(PreparedStatement s, String name, String type,
            HashMap<String, ArrayList<String>> usage, Set<String> seen) throws SQLException {
        s.setString(1, name);
        s.setString(2, type);
        List<String[]> children = new ArrayList<String[]>();
        ResultSet rs = s.executeQuery();
        while (rs.next()) {
            children.add(new String[] { rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(5) });
        }
        rs.close();
        for (String[] child : children) {
            if (child[2] == null) {
                if (seen.add(child[1] + "/" + child[0])) {
                    addTableUsage(s, child[0], child[1], usage, seen);
                }
            } else if (seen.add(child[2] + "/" + child[0] + "/" + child[3])) {
                ArrayList<String> tables = usage.get(child[2]);
                if (tables == null) {
                    tables = new ArrayList<String>();
                    usage.put(child[2], tables);
                }
                tables.add(child[0]);
                tables.add(child[3]);
            }
        }
    }

    /** A JDBC connection to the repository registered in the CMS under the name. */
    private static ActaConnection open(IEnterpriseSession es, String repositoryName) throws ActaException {
        AwRepository repo = AwRepositories.getRepositories(es).getRepository(repositoryName);
        ActaRepository dbRepo = new ActaRepository(repo.getName(), repo.getProperties(), false);
        try {
            return new ActaConnection(repo, dbRepo.getUser(), null, dbRepo.getConnectionToRepository(),
                    dbRepo.getRepositoryDbType(), dbRepo.getDatabaseName(), false);
        } catch (SQLException ex) {
            throw new ActaException(ex);
        }
    }

    private static void close(ActaConnection conn) {
        try {
            conn.getConnection().close();
        } catch (SQLException ex) {
            // what was read stands; a failed close changes nothing for the caller
        }
    }
}
