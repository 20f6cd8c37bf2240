/*
 * Public mutable fields naming a job server and its host and port.
 */
package com.teldania.aw.admin;

public class JobServer {
	public String name = null;
	public String host = null;
	public String port = null;
}
