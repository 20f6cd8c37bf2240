package com.teldania.repo;

import java.util.Properties;

import com.teldania.util.ActaException;

/**
 * The test repository database that scripts/setup-db.sh loads. Each setting can be changed by a
 * system property: direpo.host, direpo.port, direpo.db, direpo.user, direpo.password.
 */
public final class RepoTestDb {

    public static final String HOST = System.getProperty("direpo.host", "127.0.0.1");
    public static final String PORT = System.getProperty("direpo.port", "3306");
    public static final String DB = System.getProperty("direpo.db", "direpo");
    public static final String USER = System.getProperty("direpo.user", "direpo");
    public static final String PASSWORD = System.getProperty("direpo.password", "direpo");

    private RepoTestDb() {
    }

    /** Connection properties of a MySQL (type 6) repository, as the administrator keeps them. */
    public static Properties props() {
        Properties p = new Properties();
        p.setProperty("repository-type", "6");
        p.setProperty("machine-name", HOST);
        p.setProperty("database-port", PORT);
        p.setProperty("database-name", DB);
        p.setProperty("database-user", USER);
        p.setProperty("database-password", PASSWORD);
        return p;
    }

    public static ActaRepository open() throws ActaException {
        return new ActaRepository(DB, props());
    }
}
