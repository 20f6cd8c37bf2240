/*
 * Lets an object hand out the workspace it holds.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects;

public interface ObjectWithWorkspace {
	DIWorkspace getWorkspace();
}
