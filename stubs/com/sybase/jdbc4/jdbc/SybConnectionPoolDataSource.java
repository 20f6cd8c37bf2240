/*
 * Stand-in for the outside Sybase jConnect driver's com.sybase.jdbc4.jdbc.SybConnectionPoolDataSource:
 * the same settings as SybDataSource; each pooled connection wraps one DriverManager connection
 * (standin.jdbc.DriverManagerDataSource).
 */
package com.sybase.jdbc4.jdbc;

import javax.sql.ConnectionPoolDataSource;

public class SybConnectionPoolDataSource extends SybDataSource implements ConnectionPoolDataSource {
}
