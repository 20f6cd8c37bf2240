package com.teldania.webapp.mdreport.selfdoc.framework;

import com.teldania.util.ActaConnection;
import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.reportframework.JCActaGenericSection;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * Super abstract class for the operation of the SelfDoc module.
 * This class keeps the connection to the ACTA metadata repository.<br>
 *
 */
public abstract class JCActaSelfDocBaseReport extends JCActaGenericSection
{
    /**
     * The name arrays are stored as passed, not copied.
     */
    protected String[] objectname;
    protected String objecttype;
    /**
     * Null until initReport has run. Subclasses must call initReport before using it.
     */
    protected Connection c;
    protected String[] callername;
    protected String[] callertype;
    protected boolean callerexpanded;
	protected AwContext _context;

    /**
     * Base report for the self documentation process
     *
     * @param name           Name of the base report to be investigated
     * @param context        Connection context
     * @param objectname     ACTA-compatible name of the involved object
     * @param objecttype     Identification of the ACTA object
     * @param callername     ACTA-compatible name of the requesting object
     * @param callertype     Identification of the ACTA object as a requesting tree branch
     * @param callerexpanded Set to "true" to request expansion of the tree structure
     */
    public JCActaSelfDocBaseReport (String name, AwContext context,
    		                        String[] objectname, String objecttype, 
                                    String[] callername, String[] callertype, 
                                    boolean callerexpanded)
    {
        this.objectname = objectname;
        this.objecttype = objecttype;
        this.callername = callername;
        this.callertype = callertype;
        this.callerexpanded = callerexpanded;
        _context = context;
    } // End public JCActaSelfDocBaseReport() --------------------------------

    
    /**
     * Get the JDBC connection of the given ACTA connection for the report.
     *
     * @param conn ACTA connection
     * @throws IOException
     * @throws ActaException
     * @throws SQLException
     */
    protected void initReport(ActaConnection conn) throws IOException, ActaException, SQLException
    {
        // Stores the JDBC connection of the ACTA connection for the subclasses' queries.
        c = conn.getConnection();
    }

} // End public abstract class JCActaSelfDocBaseReport -----------------------
