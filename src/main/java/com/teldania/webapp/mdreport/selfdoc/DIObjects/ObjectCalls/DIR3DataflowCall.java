/*
 * Represents a call to an SAP data flow. parse looks the called data flow up by ObjectName through
 * the connection given to the constructor and copies its defunct flag. It then adopts as this
 * call's schema a copy of the default schema of the first temp file target inside that data flow.
 * Links, report pages and subreports are delegated to the data flow, and each becomes a no-op or
 * null when none was found, so parse must run before any of them.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.util.ActaConnection;
import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.FirstClassObjects.DISAPDataFlow;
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
import org.w3c.dom.Node;

public class DIR3DataflowCall extends DIObjectCallWithSchema implements
		IDIObjectParser, ICalledObject {
	private DISAPDataFlow called = null;
	
	private ActaConnection conn;

	public DIR3DataflowCall(DIWorkspace ws, ActaConnection conn) {
		// 3 is the default schema type passed on when DISchema child elements of this call are
		// parsed.
		super(ws, 3);

		this.DIImage = DIImageDirectory.ImageSAPDataFlow;
		this.ObjectType = "DIR3Dataflow";
		
		this.conn = conn;
	}
	
	/**
	 * Without a resolved data flow there is nothing to link to, so null is returned.
	 */
	public String getLink() {
		if (this.called != null) {
			return super.getLink();
		}
		
		return null;
	}

	public void parse(Node XMLNode) throws DOMException, ActaException {
		super.parse(XMLNode);

		hasWorkspaceToExpand = true;

		try {
			// The connection serves only this lookup and the field is cleared right after, so this
			// object keeps no reference to it once parse ends.
			called = ObjectXML.getDIR3DataFlow(ObjectName, conn);
			conn = null;
			if (called != null) {
				setDefunct(called.isDefunct());
			}
			if (called != null && !called.isDefunct()) {
				
				/*
				 * Take the output schema of the first temp file target inside the called
				 * dataflow as the schema of this call.
				 */
				for (int i = 0; i < called.getFlowWorkspace().getWFSteps().getSize(); i++) {
					DIObjectCall obj = called.getFlowWorkspace().getWFSteps().get(i).getObjectcall();
					// Skips every step that is not a temp file target. If this call has no output
					// view, no step qualifies and no schema is added.
					if (!(obj instanceof DITempFileTarget ) || this.getOutputView().getSize() <= 0) {
						continue;
					}
					
					/*
					 * Only the first output view is used
					 */
					super.addToSchema(
							((DITempFileTarget) obj).getDefaultSchema().clone(
									getOutputView().get(0).OutputViewName, this, null));
					
					// Stopping here means only the first temp file target contributes a schema,
					// even when the data flow has several. The clone is named after this call's
					// first output view. addToSchema appends it, takes the description of the
					// schema's previous owner and makes this call the owner.
					break;
				}
			}
		} catch (SQLException e) {
			// SQL failures from the lookup surface as an ActaException carrying the same message.
			throw new ActaException(e.getMessage());
		}
		
		conn = null;
	}

	public void setObjectSpecificElements(Node XMLNode) throws ActaException {
		super.setObjectSpecificElements(XMLNode);
	}

	public void setObjectSpecificSetattributes(String name, String value,
			Node xmlNode) throws ActaException {
		super.setObjectSpecificSetattributes(name, value, xmlNode);
	}

	public void setObjectSpecificUIOptions(String name, String value,
			Node xmlNode) throws ActaException {
		super.setObjectSpecificUIOptions(name, value, xmlNode);
	}

	/**
	 * Builds the called data flow's own page, for PrintReport(PrintWriter); reporting is delegated
	 * to it.
	 */
	public void initReport(ActaConnection conn, AwContext ctx)
			throws ActaException, IOException, SQLException {
		if (called != null) {
			called.initReport(conn, ctx);
		}
	}

	public void PrintReport(PrintWriter out) {
		if (called != null) {
			called.PrintReport(out);
		}
	}

	public void PrintReport(Document doc, Section parent, ActaConnection conn,
			String reportname, AwContext ctx) throws DocumentException,
			IOException, ActaException, SQLException {
		if (called != null) {
			called.PrintReport(doc, parent, conn, reportname, ctx);
		}
	}

	/**
	 * Null, not an empty list, when no data flow was resolved.
	 */
	public ArrayList getSubReports(ActaConnection conn, AwContext ctx)
			throws IOException, ActaException, SQLException {
		if (called != null) {
			return called.getSubReports(conn, ctx);
		}
		
		return null;
	}

	/**
	 * Returns the data flow resolved during parse, or null when none was found; no lookup happens
	 * here.
	 */
	public ObjectWithWorkspace getCalled(ActaConnection conn) throws DOMException, ActaException, SQLException {
		return called;
	}
}
