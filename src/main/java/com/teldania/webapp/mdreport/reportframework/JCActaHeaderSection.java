package com.teldania.webapp.mdreport.reportframework;

import com.teldania.util.ActaConnection;
import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.util.Security;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Section;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.ArrayList;

/**
* Used for Printing out a html divider line with a message. The message is shown in bold
* between two horizontal rules.
*/

public class JCActaHeaderSection implements JCActaReportSection
{
protected String _header;

/*
* Default constructor for header section
*/
public JCActaHeaderSection()
{
    _header = "";
}

public JCActaHeaderSection(String header)
{
    _header = header;
}

public void setHeader(String header)
{
    _header = header;
}

@Override
public void PrintReport(PrintWriter out)
{
    out.println("<hr><FONT class=f size=1><center><b>"+ (_header == null ? _header : Security.encodeHTML(_header, false)) +"</b></center></FONT><hr>");
}
@Override
public void PrintReport(Document doc, Section parent, ActaConnection conn, String reportname, AwContext ctx) throws DocumentException, IOException, ActaException, SQLException
{

}

@Override
public ArrayList getSubReports(ActaConnection conn, AwContext ctx) throws ActaException, IOException, SQLException
{

    return null;
}

}
