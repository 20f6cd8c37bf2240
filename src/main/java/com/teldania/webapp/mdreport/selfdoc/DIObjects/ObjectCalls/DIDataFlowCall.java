package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.util.ActaConnection;
import com.teldania.util.ActaException;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectWithWorkspace;
import com.teldania.webapp.mdreport.selfdoc.ObjectXML;

import java.sql.SQLException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

/**
 * 
 * Represent an ACTA dataflow call into another report: a workflow call whose called object is
 * a dataflow.
 *
 */

public class DIDataFlowCall extends DIWorkFlowCall {


	/**
	 * Constructor of a dataflow call object.
	 * @param ws Workspace containing the DataInterface
	 */
	public DIDataFlowCall(DIWorkspace ws)
	{
		super(ws);
	}
	
    
	/**
	 * Parse the DIDataflow call
	 * @param XMLNode XMLNode of this DIObject
	 * @throws DOMException
	 * @throws ActaException
	 */
	public void parse( Node XMLNode )
	throws DOMException,ActaException
	{
		super.parse( XMLNode );
		DIImage = DIImageDirectory.ImageDataflow;
		ObjectType = "DIDataflow";
	}

	/**
	 * Connect the sub-report of this object.
	 * @see com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.ICalledObject#getCalled(com.teldania.util.ActaConnection)
     * @param conn Input connection 
     * @throws DOMException
     * @throws ActaException
     * @throws SQLException
	 * 
	 */
	public ObjectWithWorkspace getCalled( ActaConnection conn )
	throws DOMException,ActaException, SQLException
	{
		// Loaded once and cached. If the lookup returns null, the next call tries again.
		if(called == null )	
			called = ObjectXML.getDIDataFlow(ObjectName,conn);
		return called;
	}
}
