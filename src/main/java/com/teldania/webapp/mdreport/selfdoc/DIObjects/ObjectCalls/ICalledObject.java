package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.util.ActaConnection;
import com.teldania.util.ActaException;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectWithWorkspace;

import java.sql.SQLException;

import org.w3c.dom.DOMException;

/**
 * 
 * Interface class to define objects that are pointing to another subreport.
 * All objects that are executing subreports should realize this interface.
 *
 */

public interface ICalledObject {
	
	
	/**
	 * Get the subreport of the object.
     * @param conn Input connection 
     * @throws DOMException
     * @throws ActaException
     * @throws SQLException
	 * 
	 */
	public ObjectWithWorkspace getCalled( ActaConnection conn )
	throws DOMException,ActaException, SQLException;
	
	
}
