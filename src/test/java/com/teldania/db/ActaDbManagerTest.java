/*
 * Checks ActaDbManager both from a separate JVM and in process. runTester launches the class's
 * main with flags for database type, host, port, database, user and password for the test
 * repository, plus a TEMP property pointing at a temporary folder. With the right password the
 * child exits 0 and TestDbConnectionLog.txt appears there; with a wrong one it exits 1 and
 * TestDbConnectionErr.txt holds the access-denied text. The in-process test compares server
 * connection ids to show that getConnection returns the same physical connection after close.
 */
package com.teldania.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.teldania.repo.RepoTestDb;

public class ActaDbManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Runs the connection tester as its users do, in its own JVM; TEMP points at tmp. */
    private int runTester(String password) throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // TEMP is given with a trailing separator, and the tests look for the tester's files
        // directly in tmp.
        ProcessBuilder pb = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                "-DTEMP=" + tmp.getRoot() + File.separator, ActaDbManager.class.getName(),
                "-NMySQL", "-s" + RepoTestDb.HOST, "-P" + RepoTestDb.PORT, "-Q" + RepoTestDb.DB,
                "-u" + RepoTestDb.USER, "-p" + password);
        // Output goes to out.txt rather than a pipe, so the child never blocks on unread output.
        pb.redirectErrorStream(true).redirectOutput(new File(tmp.getRoot(), "out.txt"));
        return pb.start().waitFor();
    }

    @Test
    public void testerConnectsToTheRepositoryDatabase() throws Exception {
        assertEquals(0, runTester(RepoTestDb.PASSWORD));
        assertTrue(new File(tmp.getRoot(), "TestDbConnectionLog.txt").exists());
    }

    @Test
    public void testerExitsOneAndWritesTheErrorOnAWrongPassword() throws Exception {
        assertEquals(1, runTester("wrong-" + RepoTestDb.PASSWORD));
        String err = new String(Files.readAllBytes(new File(tmp.getRoot(), "TestDbConnectionErr.txt").toPath()), "UTF-8");
        assertTrue(err, err.contains("Access denied"));
    }

    /**
     * CONNECTION_ID() is the server's id for the session, so equal ids mean the same underlying
     * connection.
     */
    private static long connectionId(Connection c) throws Exception {
        ResultSet rs = c.createStatement().executeQuery("SELECT CONNECTION_ID()");
        rs.next();
        return rs.getLong(1);
    }

    @Test
    public void closedConnectionGoesBackToThePool() throws Exception {
        Properties props = RepoTestDb.props();
        Connection first = ActaDbManager.getConnection(ActaDbManager.MYSQL_DB, props);
        long id = connectionId(first);
        first.close();
        // The same props as the first call are used, so the pooled connection can be handed out
        // again.
        Connection second = ActaDbManager.getConnection(ActaDbManager.MYSQL_DB, props);
        try {
            assertEquals(id, connectionId(second));
        } finally {
            second.close();
        }
    }
}
