/*
 * Abstract base for report objects that own a workspace: it reads variable and parameter lists out
 * of the object's XML and renders the object in HTML and PDF. Element parsing goes through
 * setObjectSpecificElements, which fills name-keyed tables and hands every other element to the
 * superclass; DIJob and DIDataFlow catch their own elements first and then fall back here. For
 * HTML, initReport must run before PrintReport(PrintWriter), because it builds the text that the
 * later call prints. The PDF path, the sub-reports and the VariablesSection all read the workspace
 * and the two tables.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.FirstClassObjects;

import com.teldania.util.ActaConnection;
import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.util.Security;
import com.teldania.webapp.mdreport.common.DIBaseReport;
import com.teldania.webapp.mdreport.metadatareports.JCActaFactory;
import com.teldania.webapp.mdreport.reportframework.JCActaGeneralData;
import com.teldania.webapp.mdreport.reportframework.JCActaHTMLTable;
import com.teldania.webapp.mdreport.reportframework.JCActaReportSection;
import com.teldania.webapp.mdreport.reportframework.JCActaRowCell;
import com.teldania.webapp.mdreport.reportframework.JCActaTableRow;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIObject;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DIObjectCall;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.ICalledObject;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectWithWorkspace;
import com.teldania.webapp.mdreport.selfdoc.framework.ImageMap;
import com.teldania.webapp.mdreport.selfdocservlet.JSSelfDocScreenShot;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Section;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.codec.PngImage;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class DIFirstClassObject extends DIObject implements ObjectWithWorkspace {
    /**
     * HTML built by initReport for PrintReport(PrintWriter); null until initReport has run.
     */
    private String output = null;

	public static final String     DIVariables     = "DIVariables";
	public static final String     DIParameters     = "DIParameters";
	public static final String     DIElement     = "DIElement";
  
	/**
	 * Keyed by variable name and null until a DIVariables element is parsed; DIJob looks entries
	 * up here to set their mapping from job_GV_ setattribute calls.
	 */
	protected Hashtable variables = null;
	protected Hashtable parameters = null;
	
		
  /**
     * sets specific subobjects that dont have the default generic meaning
     * Some subobjects may need custom processing
     * we need to allow a subclass to do this
     * (variables and parameters are handled here)
     *
     * @param XMLNode the XMLNode for the subobject
     */
  public void setObjectSpecificElements(Node XMLNode) throws ActaException
  {
		
		if (XMLNode.getNodeName().equals(DIVariables))
		{	
			// A new table is made on every DIVariables element, so a second such element replaces
			// the first instead of merging with it.
			variables = new Hashtable();
			NodeList elementNodes = XMLNode.getChildNodes();

			for (int i=0; i<elementNodes.getLength(); i++)
			{
				Node elementNode = elementNodes.item(i);
				NamedNodeMap attribs = elementNode.getAttributes();
				
				// Under DOM, text and comment nodes (such as the whitespace between elements)
				// return null attributes, so they are skipped here.
				if (attribs == null)
					continue; // this is valid to handle

				String name = getAttributeValue(attribs, "name");
				
				// Entries with no name attribute cannot be keyed and are dropped.
				if (name == null)
					continue;

				DIVariable v = new DIVariable(name,
						getAttributeValue(attribs, "paramType"),
						getAttributeValue(attribs, "datatype"),
						getAttributeValue(attribs, "size"),
						getAttributeValue(attribs, "scale"));

				// If a name appears twice, the later entry overwrites the earlier one.
				variables.put(name, v);
			}
		}
		else if (XMLNode.getNodeName().equals(DIParameters))
		{	
			// Same rules as for variables: replaced on each DIParameters element, unnamed entries
			// skipped, duplicates overwritten.
			parameters = new Hashtable();
			NodeList elementNodes = XMLNode.getChildNodes();

			for (int i=0; i<elementNodes.getLength(); i++)
			{
				Node elementNode = elementNodes.item(i);
				NamedNodeMap attribs = elementNode.getAttributes();
				
				if (attribs == null)
					continue; // this is valid to handle

				String name = getAttributeValue(attribs, "name");
				
				if (name == null)
					continue;

				DIVariable v = new DIVariable(name,
											  getAttributeValue(attribs, "paramType"),
											  getAttributeValue(attribs, "datatype"),
											  getAttributeValue(attribs, "size"),
											  getAttributeValue(attribs, "scale"));

				parameters.put(name, v);
			}
		}
		else
			super.setObjectSpecificElements(XMLNode);
  }
  
  /**
   *  Objects can store extra properties that are set via the 
   *  setattribute objectcall
   *
   * @param name the property name to be set
   * @param value the value it should be set to
   * @param xmlNode complete call xml
   */
  public void setObjectSpecificSetattributes(String name, String value, Node xmlNode) throws ActaException
  {
    // Pass-through; subclasses handle their own attribute names first and then call this.
    super.setObjectSpecificSetattributes(name, value, xmlNode);
  }
  
  /**
   * Objects should be able to store UI relevant properties they got<br>
   * from their source systems, we need to store those in the<br>
   * documentation to get the properties things right.
   * subclasses need to override this if they use it.
   *
   * @param name the property name
   * @param value the property value
   * @param xmlNode complete xml of the ui option
   */
  public void setObjectSpecificUIOptions(String name, String value, Node xmlNode) throws ActaException
  {
    super.setObjectSpecificUIOptions(name, value, xmlNode);
  }

  /**
   * Subclasses return their workspace; a null result makes both report paths skip the image part
   * and makes getSubReports return an empty list.
   */
  abstract public DIWorkspace getWorkspace();

    /**
     * default implementation has no content representation
     *
     * @return null
     */
    public String getControlRepresentation()
    {
        return null;
    }

  /**
     * Builds the Html representation of this object:
     * the description followed by the image map and image of its workspace
     */
    public void initReport(ActaConnection conn, AwContext ctx) throws IOException, ActaException, java.sql.SQLException {
        StringBuffer out=new StringBuffer();


        String imagemapname = getName();
        if (getDescription() != null) {
            out.append("<P CLASS=objectdesc>");
            // The description is escaped before it goes into HTML.
            out.append(Security.escape_XSSAttack_ch(getDescription()));
            out.append("</P><BR>");
        }

        // The map name is the object name plus "1", and the IMG tag below points USEMAP at that
        // same name, so the two must stay in step.
        imagemapname = getName() + "1";
        if (getWorkspace() != null) {
            // image size parameters are taken from the request
            out.append(getWorkspace().getExpandedImageMapHTML(imagemapname, conn,ctx.getParameterValues(JSSelfDocScreenShot.parameters[6]),ctx.getParameterValues(JSSelfDocScreenShot.parameters[7])));
            out.append("<IMG USEMAP=\"#");
            out.append(imagemapname);
            out.append("\" ");
            out.append(JSSelfDocScreenShot.getImageURL(this, true));
            out.append(">");
        }
        // Kept for a later PrintReport(PrintWriter) call.
        output = out.toString();
    }

    public void PrintReport(PrintWriter pw) {
        pw.print(output);
    }

    public void PrintReport(Document doc, Section parent, ActaConnection conn, String reportname, AwContext ctx) throws DocumentException, IOException,ActaException, SQLException 
	{
		// In PDF the description is added as plain paragraph text with no HTML escaping.
		if (getDescription() != null)
			parent.add(new Paragraph(getDescription(), DIBaseReport.defaultfont));
		
		if (getWorkspace() == null)
			return;
		// half size if that fits the page, otherwise scale to fit
		Image i = PngImage.getImage(getWorkspace().buildImageExpanded(conn));
		// Example: on a page 600 wide and 800 high, a 1000 by 1200 image halves to 500 by 600,
		// which fits, so it is scaled to 50%; a 1400 by 1000 image halves to 700, too wide, so it
		// is fitted within 600 by 720 (90% of the page height).
		if (i.getWidth()*0.5f < doc.getPageSize().getWidth() && i.getHeight()*0.5f < doc.getPageSize().getHeight()) {
			i.scalePercent(50);
		} else {
			i.scaleToFit(doc.getPageSize().getWidth(), doc.getPageSize().getHeight() * 9 / 10);
		}
		
		parent.add(i);
		parent.add(Chunk.NEWLINE);
	}

	public ArrayList getSubReports(ActaConnection conn, AwContext ctx) throws IOException, ActaException, SQLException {
    	// Returns an empty list, never null, when there is no workspace.
    	ArrayList subreports = new ArrayList();
    	DIWorkspace ws=getWorkspace();
		if (ws == null)
			return subreports;
		// The expanded image is built before its image map is read; each map entry carries the
		// object call drawn at that spot.
		ws.buildImageExpanded(conn);
		for (int j = 0; j < ws.getImageMapExpanded().size(); j++) {
			ImageMap m = (ImageMap) ws.getImageMapExpanded().get(j);
			DIObjectCall c = m.call;
			// Every call gets initReport, including calls that produce no sub-report; sub-reports
			// come out in image map order.
			c.initReport(conn,ctx);
						
			// only calls of other objects get a sub report
			if (c instanceof ICalledObject) {	
				DIBaseReport subrep = JSSelfDocScreenShot.getBaseReport((DIObject)((ICalledObject)c).getCalled(conn), conn, ctx);				
				subreports.add(subrep);
			}
		}
		return subreports;
	}


    /**
     * May return null, as DIJob does.
     */
    abstract public JCActaReportSection getPropertiesSection(AwContext ctx);
   
    public JCActaReportSection getVariablesSection(AwContext ctx) 
    {
        return new VariablesSection(ctx);
    }

    protected class VariablesSection implements JCActaReportSection 
    {
    	/**
    	 * Header texts are resolved once, when the section is built.
    	 */
    	private String VARIABLESHEADER,PARAMETERHEADER;

    	public VariablesSection(AwContext ctx) 
        {
            VARIABLESHEADER=ctx.getMessage("3013007");
            PARAMETERHEADER=ctx.getMessage("3017111");
        }

    	public void PrintReport(Document doc, Section parent, ActaConnection conn, String reportname, AwContext ctx) throws DocumentException, IOException,ActaException 
    	{
    		DIVariable v;
    		Enumeration e;
    		
    		// A null or empty table produces no heading and no table.
    		if (variables != null  && variables.size()!=0)
    		{
	   			Paragraph p = new Paragraph(ctx.getMessage("3013007"),DIBaseReport.defaultheaderfont2);
	   			p.setIndentationLeft(10f);
	   			parent.add(p);
	   		
	   			e = variables.elements();
	   			// Three columns, one row per variable: name, datatype and mapping.
	   			Table t = new Table(3, variables.size());
	   			t.setPadding(2f);
	   		
	   			// Hashtable enumeration order is unspecified, so the rows need not follow the XML
	   			// order.
	   			while (e.hasMoreElements())
	   			{
	   				v = (DIVariable)e.nextElement();
	   				t.addCell(v.getVariablename());
	   				t.addCell(v.getDatatype());
	   				t.addCell(v.getMapping());  
	   			}
	   		parent.add(t);
    		}
    		if (parameters != null && parameters.size()!=0)
    		{
	   			Paragraph p = new Paragraph(ctx.getMessage("3017111"),DIBaseReport.defaultheaderfont2);
	   			p.setIndentationLeft(10f);
	   			parent.add(p);
	   			e = parameters.elements();
	   			// Parameters also use three columns, but a different set: name, variable type and
	   			// datatype.
	   			Table t = new Table(3, parameters.size());
	   			t.setPadding(2f);
	   			while (e.hasMoreElements())
	   			{
	   				v = (DIVariable)e.nextElement();
	   				t.addCell(v.getVariablename());
	   				t.addCell(v.getVariabletype());
	   				t.addCell(v.getDatatype());    			
	   			}
	   		parent.add(t);
    		}
    	}
 
        public ArrayList getSubReports(ActaConnection conn, AwContext ctx) throws ActaException, IOException 
        {
            return null;
        }
	
        public void PrintReport(PrintWriter out) 
        {
            ArrayList variablesdata;
            DIVariable v;
            Enumeration e;
            JCActaGeneralData ds;
            JCActaHTMLTable table;
            // The HTML tables differ from the PDF ones: both use the same four columns, name,
            // variable type, datatype string and mapping.
            if (variables != null  && variables.size()!=0)
            {
            	variablesdata = new ArrayList();
            	ds = new JCActaGeneralData();
            	// The data source reads the flat list four values per row, so each variable must
            	// add exactly four entries; two variables give eight entries and two rows.
            	ds.setData(variablesdata,4);
            	
            	e = variables.elements();
    			while (e.hasMoreElements())
    			{
    				v = (DIVariable)e.nextElement();      				
    				// Name and mapping are escaped for HTML; the type and datatype strings are
    				// added as returned.
    				variablesdata.add(Security.escape_XSSAttack_ch(v.getVariablename()));
    				variablesdata.add(v.getVariabletype());
    				variablesdata.add(v.getDatatypeString());
    				variablesdata.add(Security.escape_XSSAttack_ch(v.getMapping())); 
    			}
    			
    			// Print HTML Table 
    			table = new JCActaHTMLTable(VARIABLESHEADER);
    			// One row template with four body cells, one per value in each group of four.
    			JCActaTableRow bodyRow = (JCActaTableRow) JCActaFactory.getObject("tableRow");
    			JCActaRowCell nameCell = (JCActaRowCell) JCActaFactory.getObject("bodyCell");
    			JCActaRowCell typeCell = (JCActaRowCell) JCActaFactory.getObject("bodyCell");
    			JCActaRowCell datatypeCell = (JCActaRowCell) JCActaFactory.getObject("bodyCell");
    			JCActaRowCell mappingCell = (JCActaRowCell) JCActaFactory.getObject("bodyCell");
    				
    			bodyRow.addCell(nameCell);
    			bodyRow.addCell(typeCell);
    			bodyRow.addCell(datatypeCell);
    			bodyRow.addCell(mappingCell);
    			
    			table.setDataRow(bodyRow);
    			table.setAlternatingRowColor(true);
    			table.setFixedWidth(true);
    			table.setDatasource(ds);
    			table.PrintReport(out);      				
            }
            if (parameters != null && parameters.size()!=0)
            {
            	// Built just like the variables table, with the parameters table and
            	// PARAMETERHEADER as its title.
            	variablesdata = new ArrayList();
            	ds = new JCActaGeneralData();
            	ds.setData(variablesdata,4);
            	
            	e = parameters.elements();
    			while (e.hasMoreElements())
    			{
    				v = (DIVariable)e.nextElement();      				
    				variablesdata.add(Security.escape_XSSAttack_ch(v.getVariablename()));
    				variablesdata.add(v.getVariabletype());
    				variablesdata.add(v.getDatatypeString());
    				variablesdata.add(Security.escape_XSSAttack_ch(v.getMapping())); 
    			}
    			
    			// Print HTML Table 
    			table = new JCActaHTMLTable(PARAMETERHEADER);
    			JCActaTableRow bodyRow = (JCActaTableRow) JCActaFactory.getObject("tableRow");
    			JCActaRowCell nameCell = (JCActaRowCell) JCActaFactory.getObject("bodyCell");
    			JCActaRowCell typeCell = (JCActaRowCell) JCActaFactory.getObject("bodyCell");
    			JCActaRowCell datatypeCell = (JCActaRowCell) JCActaFactory.getObject("bodyCell");
    			JCActaRowCell mappingCell = (JCActaRowCell) JCActaFactory.getObject("bodyCell");
    				
    			bodyRow.addCell(nameCell);
    			bodyRow.addCell(typeCell);
    			bodyRow.addCell(datatypeCell);
    			bodyRow.addCell(mappingCell);
    			
    			table.setDataRow(bodyRow);
    			table.setAlternatingRowColor(true);
    			table.setFixedWidth(true);
    			table.setDatasource(ds);
    			table.PrintReport(out);            	
            }
        }
    }  
}
