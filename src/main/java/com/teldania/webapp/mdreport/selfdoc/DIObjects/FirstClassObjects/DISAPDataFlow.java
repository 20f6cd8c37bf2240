/*
 * Holds the settings of one dataflow object read from an XML node and renders them as a report
 * section. Parsing goes through parse, which tags the object with DIRootName and makes sure a
 * DIFlowWorkspace exists. setObjectSpecificElements builds that workspace from a DITransforms
 * element, and setObjectSpecificSetattributes stores each recognised name/value attribute and
 * passes any other to DIFirstClassObject. The getters expose the parsed values, and the getPrint
 * methods read report switches from the request context. The inner PropertiesSection prints the
 * datastore, program name, program file and recoverable flag either as PDF paragraphs or as an
 * HTML property page.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.FirstClassObjects;

import com.teldania.util.ActaConnection;
import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.common.DIBaseReport;
import com.teldania.webapp.mdreport.reportframework.JCActaReportSection;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIFlowWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.IDIObjectParser;
import com.teldania.webapp.mdreport.selfdoc.framework.JCActaPropertyPage;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Section;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

public class DISAPDataFlow extends DIFirstClassObject implements IDIObjectParser{

	/**
	 * The connection is kept so that a DITransforms element met while parsing can hand it to the
	 * new DIFlowWorkspace; parse sets it to null afterwards.
	 */
	public DISAPDataFlow(ActaConnection conn)
	{
		DIImage = DIImageDirectory.ImageSAPDataFlow;
		this.conn = conn;
	}

	/**
	 * Assigned to ObjectType at the end of parse.
	 */
	public static final String DIRootName = "DIR3Dataflow";
	
	/**
	 * Attribute names are compared with equals, so matching is exact and case-sensitive.
	 */
	private static final String DISetABAPDatastore = "abap_datastore";
	private static final String DISetABAPProgramName = "abap_program_name_in_r3";
	private static final String DISetAPABProgramFile = "abap_program_file";
	private static final String DISetABAPRecoverable = "abap_recoverable";
	private static final String DISetABAPRowLimit = "abap_row_limit";
	private static final String DISetCache = "cache";
	private static final String DISetTableWeight = "table_weight";
	private static final String DITransforms = "DITransforms"; 
	
	/**
	 * These defaults stay in place when the matching attribute never appears: null strings, 0 for
	 * the two ints and false for the two booleans.
	 */
	private String ABAPDatastore = null;
	private String ABAPProgramName = null;
	private String ABAPProgramFile = null;
	private boolean ABAPRecoverable = false;
	private int ABAPRowLimit = 0;
	private boolean Cache = false;
	private int ABAPTableWeight = 0;
	private DIFlowWorkspace Workspace = null;
	private ActaConnection conn;
	
	public void parse(Node XMLNode) throws DOMException,ActaException
	{
  		// ObjectType is set after super.parse, so this value wins over anything assigned during
  		// that call.
  		super.parse(XMLNode);
  		ObjectType = DIRootName;
  		// Makes getWorkspace and getFlowWorkspace return a non-null workspace after parse even
  		// when the node had no DITransforms child.
  		if (Workspace == null)
  		{
  			Workspace = new DIFlowWorkspace(this);
  		}
  		// Drops the connection once parsing ends, so any DIFlowWorkspace built later through
  		// setObjectSpecificElements would receive null.
  		conn = null;
	}
	
	public void setObjectSpecificElements(Node XMLNode) throws ActaException
	{
		String NodeName = XMLNode.getNodeName();
		// A second DITransforms element replaces the workspace built from the first.
		if ( NodeName.equals(DITransforms))
		{
			Workspace = new DIFlowWorkspace(XMLNode.getChildNodes(),this,conn);
		}else 
		{
			super.setObjectSpecificElements(XMLNode);
		}
	}
	
	public void setObjectSpecificSetattributes(String name, String value, Node xmlNode) throws ActaException
	{
		if (name.equals(DISetABAPDatastore))
		{
			ABAPDatastore = value;
		}else if(name.equals(DISetABAPProgramName))
		{
			ABAPProgramName = value;
		}else if (name.equals(DISetAPABProgramFile))
		{
			ABAPProgramFile =  value;
		}else if ( name.equals(DISetABAPRecoverable))
		{
			// Only the exact string "yes" gives true; "Yes", "true" or a null value all give
			// false.
			if (value == null)
			{
				ABAPRecoverable = false;
			}else 
			{
				ABAPRecoverable = value.equals("yes");	
			}
		}else if (name.equals(DISetCache))
		{
			if (value == null)
			{
				Cache = false;
			}else 
			{
				Cache = value.equals("yes");
			}
		}else if (name.equals(DISetABAPRowLimit))
		{
			// parseInt throws NumberFormatException for null, empty or non-numeric text such as
			// "10.5", and nothing here catches it.
			ABAPRowLimit = Integer.parseInt(value);
		}else if (name.equals(DISetTableWeight))
		{
			ABAPTableWeight = Integer.parseInt(value);
		}else 
		{
			super.setObjectSpecificSetattributes(name, value, xmlNode);	
		}
	}
	/**
	 * Delegates every UI option unchanged to the superclass.
	 */
	public void setObjectSpecificUIOptions(String name, String value, Node xmlNode) throws ActaException{
    	super.setObjectSpecificUIOptions(name, value, xmlNode);
    }
	
	public DIWorkspace getWorkspace()
	{
		return this.Workspace;
	}
	
	/**
	 * Returns the same object as getWorkspace, typed as DIFlowWorkspace so callers need no cast.
	 */
	public DIFlowWorkspace getFlowWorkspace()
	{
		return this.Workspace;
	}

	public String getDataStoreName()
	{
		return ABAPDatastore;
	}
	
	public String getProgramName()
	{
		return ABAPProgramName;
	}
	
	public String getProgramFile()
	{
		return ABAPProgramFile;
	}
	
	public boolean getRecoverable()
	{
		return ABAPRecoverable;
	}
	
	public int getABAPRowLimit()
	{
		return this.ABAPRowLimit;
	}
	
	public boolean getCache()
	{
		return this.Cache;
	}
	public int getTableWeight()
	{
		return this.ABAPTableWeight;
	}
	
	/**
	 * Each switch is on when the context returns any non-null value for its key, whatever that
	 * value is; a null result turns it off.
	 */
	public boolean getPrintVariables(AwContext ctx)
	{
		return (ctx.getParameterValue("df_variables") != null);
	}
	public boolean getPrintProperties(AwContext ctx)
	{
		return (ctx.getParameterValue("df_properties") != null);
	}
	
	public boolean getPrintImage(AwContext ctx)
	{
		return (ctx.getParameterValue("df_image") != null);
	}
	
	public boolean getPrintTableUsage(AwContext ctx)
	{
		return (ctx.getParameterValue("df_tableusage") != null);
	}
	
	public JCActaReportSection getPropertiesSection(AwContext ctx)
	{
		return new PropertiesSection(ctx);
	}
	
	
	/**
	 * Non-static inner class: it reads the enclosing dataflow's fields at print time instead of
	 * copying them, so it shows whatever values they hold then.
	 */
	private class PropertiesSection implements JCActaReportSection  {
		
		AwContext ctx = null;
		String OBJECTPROPERTIES = null;
		String ABAPDATASTORENAME = null;
		String ABAPPROGRAMNAME = null;
		String ABAPFILENAME = null;
		String ABAPRECOVER = null;
		
		/**
		 * Label texts are looked up once here; the ctx later passed to the PDF PrintReport is not
		 * used for labels.
		 */
		public PropertiesSection(AwContext ctx)
		{
			this.ctx = ctx;
			OBJECTPROPERTIES = ctx.getMessage("3013008");
			ABAPDATASTORENAME = ctx.getMessage("3013012");
			ABAPPROGRAMNAME = ctx.getMessage("3013013");
			ABAPFILENAME = ctx.getMessage("3013014");
			ABAPRECOVER = ctx.getMessage("3013015");
			
		}

		/**
		 * Adds a header paragraph indented 10 and four "label: value" lines indented 20 to Parent;
		 * string concatenation prints the boolean as "true" or "false" and a null field as "null".
		 */
		public void PrintReport(Document doc,Section Parent, ActaConnection conn,String reportname, AwContext ctx) throws DocumentException, IOException,ActaException
		{	
			Paragraph temp = new Paragraph(OBJECTPROPERTIES,DIBaseReport.defaultheaderfont2);
			temp.setIndentationLeft(10);
			Parent.add(temp);
			
			temp = new Paragraph(ABAPDATASTORENAME + ": " + DISAPDataFlow.this.ABAPDatastore,DIBaseReport.defaultfont);
			temp.setIndentationLeft(20);
			Parent.add(temp);							
			temp = new Paragraph(ABAPPROGRAMNAME + ": " + DISAPDataFlow.this.ABAPProgramName,DIBaseReport.defaultfont);
			temp.setIndentationLeft(20);
			Parent.add(temp);
			temp = new Paragraph(ABAPFILENAME + ": " + DISAPDataFlow.this.ABAPProgramFile,DIBaseReport.defaultfont);
			temp.setIndentationLeft(20);
			Parent.add(temp);
			temp = new Paragraph(ABAPRECOVER + ": " + DISAPDataFlow.this.ABAPRecoverable,DIBaseReport.defaultfont);
			temp.setIndentationLeft(20);
			Parent.add(temp);
		}
		
		/**
		 * Always returns null, since this section has no nested subreports.
		 */
		public ArrayList getSubReports(ActaConnection conn,AwContext ctx) throws ActaException, IOException {
			return null;
		}

		/**
		 * HTML variant: fills a property table titled with the header label with the same four
		 * entries and writes its markup, using the ctx captured at construction.
		 */
		public void PrintReport(PrintWriter out)
		{
			JCActaPropertyPage PropertyPage = new JCActaPropertyPage();
			PropertyPage.setPropertiesTable(1,OBJECTPROPERTIES);
			PropertyPage.addPropertyTextElement(ABAPDATASTORENAME,DISAPDataFlow.this.ABAPDatastore);
			PropertyPage.addPropertyTextElement(ABAPPROGRAMNAME,DISAPDataFlow.this.ABAPProgramName);
			PropertyPage.addPropertyTextElement(ABAPFILENAME,DISAPDataFlow.this.ABAPProgramFile);
			PropertyPage.addPropertyTextElement(ABAPRECOVER,DISAPDataFlow.this.ABAPRecoverable);
			out.print(PropertyPage.getControlRepresentation(ctx));
		}	
		
	}

}
