package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.util.ActaConnection;
import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.IDIObjectParser;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectWithWorkspace;
import com.teldania.webapp.mdreport.selfdoc.ObjectXML;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Section;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.ArrayList;

import org.w3c.dom.DOMException;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * 
 * Represent an ACTA workflow call into another report.
 * This object will point to another report and display it inside this report.
 *
 */

public class DIWorkFlowCall extends DIObjectCallFirstLevelObject
		implements IDIObjectParser {


	/**
	 * Constructor of a workflow call object.
	 * @param ws Workspace containing the DataInterface
	 */
	public DIWorkFlowCall(DIWorkspace ws)
	{
		super(ws);
		 
	}
	
    
	/**
	 * Parse the DIWorkflow 
	 * @param XMLNode XMLNode of this DIObject
	 * @throws DOMException
	 * @throws ActaException
	 */
	public void parse( Node XMLNode )
	throws DOMException,ActaException
	{
		super.parse( XMLNode );
		 
		// XMLNode must not be null, as its attributes are read directly.
		NamedNodeMap attribs = XMLNode.getAttributes();
		// The name attribute is the key getCalled later uses to load the workflow.
		ObjectName = getAttributeValue(attribs, "name");
		DIImage = DIImageDirectory.ImageWorkflow;
		ObjectType = "DIWorkflow";
		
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
			called = ObjectXML.getDIWorkFlow(ObjectName,conn);
		return called;
	}
	
	
	
	/**
	 * Function to set all elements of this objects.
	 * 
	 * @param XMLNode XMLNode containing the name of the object
	 * @throws ActaException
	 */
	public void setObjectSpecificElements( Node XMLNode)
	throws ActaException
	{		
        super.setObjectSpecificElements( XMLNode );		
	}
	


	/**
	 * set known properties of this object
	 * @param name property name
	 * @param value property value
	 * @param xmlNode XMLNode of this property
	 * @throws ActaException
	 */
	public void setObjectSpecificSetattributes( String name, String value, Node xmlNode)
	throws ActaException
	{		
		super.setObjectSpecificSetattributes( name, value, xmlNode );
    }
	 
	
	public void setObjectSpecificUIOptions( String name, String value, Node xmlNode)
	throws ActaException
	{
		super.setObjectSpecificUIOptions(name, value, xmlNode);
    }
	
	/**
	 * Initialize the object for building the report.
	 * @param conn Database connection.
	 * @throws ActaException
	 * @throws IOException
	 * @throws SQLException
	 */
	public void initReport(ActaConnection conn, AwContext ctx)
			throws ActaException, IOException, SQLException {
		
		// Loads the sub-report here; until this has run, the print and sub-report methods find
		// nothing to work on. The workflow's own page is built too, for PrintReport(PrintWriter).
		getCalled(conn);
		if( called != null )
			called.initReport(conn, ctx);
	}

	public void PrintReport(PrintWriter out) {
		
		// Does nothing until getCalled has loaded the workflow.
		if( called != null )
				called.PrintReport(out);
	}

	public void PrintReport(Document doc, Section parent, ActaConnection conn,
			String reportname, AwContext ctx) throws DocumentException,
			IOException, ActaException, SQLException {
		// Without a loaded workflow no section is added to the document.
		if( called != null )
			called.PrintReport(doc, parent, conn,
				reportname, ctx);
	}

	public ArrayList getSubReports(ActaConnection conn, AwContext ctx) throws IOException, ActaException, SQLException
	{
		if( called != null )
			return called.getSubReports(conn,ctx);
		// Returns null rather than an empty list when nothing is loaded, so callers must check.
		return null;
	}
	


	
}
