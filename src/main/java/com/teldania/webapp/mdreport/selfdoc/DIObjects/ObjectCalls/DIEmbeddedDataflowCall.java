/*
 * Represents a call to an embedded data flow within a larger flow. parse marks the call to be
 * linked like a data flow and to have a workspace to expand. The called data flow is loaded lazily
 * by getCalled, which initReport invokes; until then called is null and the link, printing and
 * sub-report methods yield null or do nothing. Once loaded, reporting is delegated entirely to
 * that data flow, so initReport must run before the print methods to produce output.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.util.ActaConnection;
import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.FirstClassObjects.DIDataFlow;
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

/**
 * Embedded Dataflow call
 *
 */
public class DIEmbeddedDataflowCall extends DIObjectCallWithSchema implements
        IDIObjectParser, ICalledObject {
    /**
     * Cached data flow looked up by ObjectName; null until getCalled finds it.
     */
    private DIDataFlow called = null;

    /**
     * @param ws
     */
    public DIEmbeddedDataflowCall(DIWorkspace ws) {
        super(ws, 3);
        DIImage = DIImageDirectory.ImageDataflow;
    }

    @Override
    public void parse(Node XMLNode) throws DOMException, ActaException {
        super.parse(XMLNode);
        // Overwrites the type set by the base parse so the link is built as for a data flow.
        ObjectType = "DIDataflow"; // link is generated as for a dataflow
        hasWorkspaceToExpand = true;
    }

    @Override
    public String getLink() {
        // A link is offered only after the data flow has been loaded, since an unresolved call has
        // no page to point to.
        if (called != null) { // the called dataflow was loaded
            return super.getLink();
        } else {
            return null;
        }
    }

    @Override
    public void setObjectSpecificElements(Node XMLNode) throws ActaException {
        super.setObjectSpecificElements(XMLNode);
    }

    @Override
    public void setObjectSpecificSetattributes(String _name, String _value,
                                               Node xmlNode) throws ActaException {
        super.setObjectSpecificSetattributes(_name, _value, xmlNode);
    }

    @Override
    public void setObjectSpecificUIOptions(String _name, String _value,
                                           Node xmlNode) throws ActaException {
        super.setObjectSpecificUIOptions(_name, _value, xmlNode);
    }

    @Override
    public void initReport(ActaConnection conn, AwContext ctx)
            throws ActaException, IOException, SQLException {
        // the dataflow's own page, for PrintReport(PrintWriter)
        if (getCalled(conn) != null) {
            // getCalled has just loaded and cached called, so it is non-null here.
            called.initReport(conn, ctx);
        }
    }

    @Override
    public void PrintReport(PrintWriter out) {
        if (called != null) {
            // Prints nothing when initReport has not loaded the data flow.
            called.PrintReport(out);
        }
    }

    @Override
    public void PrintReport(Document doc, Section parent, ActaConnection conn,
                            String reportname, AwContext ctx) throws DocumentException,
            IOException, ActaException, SQLException {
        if (called != null) {
            called.PrintReport(doc, parent, conn, reportname, ctx);
        }
    }

    @Override
    public ArrayList getSubReports(ActaConnection conn, AwContext ctx)
            throws IOException, ActaException, SQLException {
        // Returns null rather than an empty list when the data flow is not loaded; callers must
        // check.
        if (called != null) {
            return called.getSubReports(conn, ctx);
        } else {
            return null;
        }
    }

    @Override
    public ObjectWithWorkspace getCalled(ActaConnection conn)
            throws DOMException, ActaException, SQLException {
        // Retries the lookup on every call while it yields null, and reuses the cached flow once
        // found.
        if (called == null) {
            called = ObjectXML.getDIDataFlow(ObjectName, conn);
        }
        return called;
    }
}
