/*
 * Stand-in for the outside HANA driver's com.sap.db.jdbcext.ConnectionPoolDataSourceSAP: the same
 * settings as DataSourceSAP; each pooled connection wraps one DriverManager connection
 * (standin.jdbc.DriverManagerDataSource).
 */
package com.sap.db.jdbcext;

import javax.sql.ConnectionPoolDataSource;

public class ConnectionPoolDataSourceSAP extends DataSourceSAP implements ConnectionPoolDataSource {
}
