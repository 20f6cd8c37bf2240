package com.teldania.webapp.mdreport.dto;

import java.io.Serializable;
import java.sql.Connection;

public class RepoConnectionDto extends RepoObjectDto implements Serializable {
    /**
   * This is an object to hold all the properties of a given connection defined inside the
   * metadata repository
   */
    private int dbType;
    /**
     * Holds a JDBC connection set by the caller; nothing in this class opens or closes it.
     */
    private Connection conn;
    static final long serialVersionUID = 0L;

    public Connection getConn() {
        return conn;
    }

    public void setConn(Connection conn) {
        this.conn = conn;
    }

    public int getDbType() {
        return dbType;
    }

    public void setDbType(int dbType) {
        this.dbType = dbType;
    }
}
