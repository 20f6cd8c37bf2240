/*
 * Public mutable fields describing a repository's login, server, database type and database.
 */
package com.teldania.aw.admin;

public class Repo {
	public String name = null;
	public String user = null;
	public String password = null;
	public String server = null;
	public String databaseType = null;
	public String database = null;
}
