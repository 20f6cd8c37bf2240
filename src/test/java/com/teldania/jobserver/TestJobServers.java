package com.teldania.jobserver;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;

import com.teldania.db.ActaDbManager;
import com.teldania.repo.RepoTestDb;

import standin.jobserver.StandInJobServer;

/**
 * Stand-in job servers for the tests, each on a free loopback port, and their rows in the test
 * repository: AL_MACHINE_INFO (with the server group) and AL_CERTS (its certificate).
 */
public final class TestJobServers {

    private TestJobServers() {
    }

    public static StandInJobServer start(File folder) throws Exception {
        return new StandInJobServer(folder, 0, RepoTestDb.DB);
    }

    public static void register(StandInJobServer js, int seqnum, String serverGroup) throws Exception {
        // The server name comes from the port, so port 3500 gives StandIn_3500. RESERVED2 joins
        // the host, database and user with underscores.
        update("INSERT INTO AL_MACHINE_INFO (SERVER_NAME, MACHINE_NAME, PORT, RESERVED2, RESERVED3, SERVERGROUP_NAME,"
                + " SEQNUM) VALUES (?, ?, ?, ?, ?, ?, ?)", "StandIn_" + js.getPort(), js.getHost(),
                String.valueOf(js.getPort()), js.getHost() + "_" + RepoTestDb.DB + "_" + RepoTestDb.USER, RepoTestDb.DB,
                serverGroup, seqnum);
        // The certificate row is tied to the machine row only through PARENT_SEQNUM.
        update("INSERT INTO AL_CERTS (PARENT_SEQNUM, CERT) VALUES (?, ?)", seqnum, js.getCertificates().getBytes("UTF-8"));
    }

    public static void unregister(int seqnum) throws Exception {
        update("DELETE FROM AL_MACHINE_INFO WHERE SEQNUM = ?", seqnum);
        update("DELETE FROM AL_CERTS WHERE PARENT_SEQNUM = ?", seqnum);
    }

    public static void update(String sql, Object... values) throws Exception {
        Connection c = ActaDbManager.getConnection(ActaDbManager.MYSQL_DB, RepoTestDb.props());
        try {
            PreparedStatement ps = c.prepareStatement(sql);
            // JDBC parameters are numbered from 1, hence i + 1.
            for (int i = 0; i < values.length; i++)
                ps.setObject(i + 1, values[i]);
            ps.executeUpdate();
            ps.close();
            // Commits only when auto-commit is off; JDBC does not allow an explicit commit in
            // auto-commit mode.
            if (!c.getAutoCommit())
                c.commit();
        } finally {
            c.close();
        }
    }
}
