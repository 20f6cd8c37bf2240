package com.teldania.webapp.mdreport.reportframework;

import com.teldania.util.ActaConnection;
import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Section;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.ArrayList;

/**
* Write out the html header section for the report
*/

public class JCActaHeader implements JCActaReportSection
{
/**
*   name of the title for this html page
*/
private String titleName;
/**
*   action assigned to this html page
*/
private String action;
private String _imageName;
private String _title = null;
private boolean _autoRefresh = false;
private int _refreshInterval = 60;
private String _method;
private String _onLoad;

public JCActaHeader(String titleName, String action)
{
    this.titleName = titleName;
    this.action = action;
    _method = "POST";
}
/**
* Set the onLoad method of the HTML report
* @param loadMethod
*/
public void setOnLoad(String loadMethod)
{
	_onLoad = loadMethod;
}
public void setImageName(String imageName)
{
    _imageName = imageName;
}
public void setMethod(String method)
{
    _method = method;
}
public void setTitle(String title)
{
	_title = title;
}
/**
* Enable future reports to refresh automatically
* @param autoRefresh true to refresh this page automatically
* @param refreshInterval refresh interval in seconds (60 by default)
*/
public void setAutoRefresh(boolean autoRefresh, int refreshInterval)
{
	_autoRefresh = autoRefresh;
	_refreshInterval = refreshInterval;
}

/**
* Enable future reports to refresh automatically
* @param autoRefresh true to refresh this page automatically
*/
public void setAutoRefresh(boolean autoRefresh)
{
	setAutoRefresh(autoRefresh, _refreshInterval);
}

/**
* Write out the html header section to a PrintWriter stream
*/
@Override
public void PrintReport(PrintWriter out)
{
    if (_title != null)
    	out.println("<TITLE>" + _title + "</TITLE>");
    out.println("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF8\">");
    out.println("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
	if (_autoRefresh)
		out.println("<META HTTP-EQUIV=\"REFRESH\" CONTENT=\"" + _refreshInterval + "\">");
    out.println(" <SCRIPT SRC=\"../js/acta.js\"></SCRIPT> ");
    out.println("<link rel=\"STYLESHEET\" href=\"../css/acta.css\" type=\"text/css\">");
    out.println("<title>" + this.titleName + "</title>");
    out.println("</head>");
    
    String onLoadString = "";
	if (_onLoad != null) 
		onLoadString =  " onLoad=\"" + _onLoad + "\" ";
    out.println("<body " + onLoadString +" bgcolor=\"#FFFFFF\"> <form method=\"" + _method + "\" Action =\"" + this.action + "\" >");
    if(this._imageName!=null)
    {
        out.println("<center><table border=0 cellspacing=0><tr><td ><img src=\"../images/" +_imageName+ "\"></td><td>&nbsp;</td></tr></table></center>");
    }
}
/**
* The html header section is not written to documents
*/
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
