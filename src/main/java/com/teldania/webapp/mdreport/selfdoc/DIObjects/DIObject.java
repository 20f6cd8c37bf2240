/*
 * Turns one element of an object-definition XML tree into a report object and renders it as HTML.
 * parse reads the identifying attributes, then sends each child by name to setUIOptions,
 * setProperties or setAttributes. Those fill in the description, creation data and annotations,
 * and pass every other entry to overridable hooks that subclasses fill in. initReport must run
 * before PrintReport(PrintWriter), because it stores the context that rendering passes to
 * getControlRepresentation, which rebuilds the property page on each call and lets subclasses add
 * rows. decodeXMLAttribute turns XML text held in an attribute value into a node for subclasses.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects;

import com.teldania.util.ActaConnection;
import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.util.DIURLEncoder;
import com.teldania.webapp.mdreport.reportframework.JCActaControl;
import com.teldania.webapp.mdreport.reportframework.JCActaDatasource;
import com.teldania.webapp.mdreport.reportframework.JCActaReportSection;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DIAnnotationMetaObject;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DICobolCopybookSource;
import com.teldania.webapp.mdreport.selfdoc.framework.JCActaPropertyPage;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Section;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public abstract class DIObject extends JCActaControl implements JCActaReportSection 
{
	/**
	 * Set from the name attribute in parse; getName falls back to _name while it is still null,
	 * and setValue overwrites it.
	 */
	public String ObjectName = null;
	protected String ObjectDescription = null;
	public String ObjectType = null;
	/**
	 * Created lazily by setUIOptions on the first DIAnnotation entry, so it stays null for objects
	 * without annotations.
	 */
	protected Vector Annotations = null;
	/**
	 * Subclass constructors assign the icon; the base class only hands it out through getImage.
	 */
	public BufferedImage DIImage = null;
	
	

	
	public String getRepoName() {
		return reponame;
	}
	/**
	 * Gives the repository name encoded for use as a URL query parameter.
	 */
	public String getRepoNameURLParameter() {
		return DIURLEncoder.encode(getRepoName());
	}
	public void setRepoName(String reponame) {
		this.reponame = reponame;
	}

	/**
	 * Element and attribute names matched against the object XML; every comparison is exact and
	 * case-sensitive.
	 */
	protected static final String DIUIOptionsName="DIUIOptions";
	protected static final String DIPropertiesName="DIProperties";
	public static final String DIAttributesName="DIAttributes";
	public static final String DIAttributeName="DIAttribute";
	public static final String DIname="name";
	public static final String DIvalue="value";
	protected static final String DIAttributedesc="Description";
	protected static final String DIAttributeSavedAfterCheckOut = "SavedAfterCheckOut";
	protected static final String DIAttributeDate_created = "Date_created";
	protected static final String DICalledType="calledObjectType";
	protected static final String DITableName="tableName";
	protected static final String DIFileName="filename";
	protected static final String DIOwnerName="ownerName";
	protected static final String DIDatastoreName="datastoreName";
	protected static final String DIOutputViewName="DIOutputView";
	protected static final String DIInputViewName="DIInputView";
	protected static final String DIXMLFormatName="XMLFormatName";
	protected static final String DITempFileTarget="DITempFileTarget";
	protected static final String DITransforms="DITransforms";
	protected static final String DISchema="DISchema";
	protected static final String DIConnectionPort="connection_port";
	
	
	protected static final String DIUIDataXML="UI_DATA_XML";
	protected static final String DIObjectDesc="ObjectDesc";
	protected static final String DIAnnotation="DIAnnotation";
		
	public static final String DIElement="DIElement";
	protected static  Logger _logger = Logger.getLogger(DIObject.class.getName());
	
	protected String reponame;
	
	/**
	 * Reads typeId, falling back to the typeID spelling, then name and id. Children are dispatched
	 * in document order. Non-element children such as whitespace text have names like "#text", so
	 * they also reach setObjectSpecificElements, and overrides must ignore names they do not know.
	 */
	public void parse(Node XMLNode) throws DOMException, ActaException {
		NamedNodeMap attributes = XMLNode.getAttributes();
		typeId = getAttributeValue(attributes, "typeId");
		if (typeId==null)
			typeId = getAttributeValue(attributes, "typeID");
		ObjectName = getAttributeValue(attributes, "name");
		id = getAttributeValue(attributes, "id");
		// For COBOL copybook sources the datastoreName attribute replaces name, and ObjectName
		// becomes null when that attribute is absent.
		if (this instanceof com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls.DICobolCopybookSource)
		{
			ObjectName = getAttributeValue(attributes, DIDatastoreName);
		}
		

		NodeList RootChilds = XMLNode.getChildNodes();
		for (int i = 0;i<RootChilds.getLength();i++)
		{
			Node RootChildNode = RootChilds.item(i);
			String RootChildName = RootChildNode.getNodeName();
			if (RootChildName!=null) {
				if (RootChildName.equals(DIUIOptionsName))
					setUIOptions(RootChildNode);
				else if (RootChildName.equals(DIPropertiesName))
					setProperties(RootChildNode);
				else if (RootChildName.equals(DIAttributesName))
					setAttributes(RootChildNode);
				else
					setObjectSpecificElements(RootChildNode);
			}
			
		}
	}
	/**
	 * Returns null when the map is null, as it is for text nodes, or when the attribute is absent.
	 */
	public static String getAttributeValue(NamedNodeMap node,String item)
	{
		if (node!=null)
		{
			Node n = node.getNamedItem(item);
			if (n!=null)
				return n.getNodeValue();
		}
		return null;
	}
	/**
	 * True only when the attribute exists and equals compare exactly; a missing attribute gives
	 * false.
	 */
	public static boolean getAttributeValue(NamedNodeMap node,String item,String compare)
	{
		String val = getAttributeValue(node,item);
		if (val==null)
			return false;
		return val.equals(compare);
	}	
	public void setObjectSpecificElements(Node XMLNode) throws ActaException
	{
		
	}
/**
 * Only read and written through isDefunct and setDefunct.
 */
private boolean defunct;

	/**
	 * Each child that has attributes forwards its name and value attributes to the hook. If either
	 * one is missing, value is passed as null, and name may itself be null.
	 */
	public void setAttributes(Node UIOptionsNode) throws DOMException, ActaException
	{
		NodeList attributeNodes = UIOptionsNode.getChildNodes();
		for (int i = 0;i<attributeNodes.getLength();i++)
		{	
			Node attributeNode = attributeNodes.item(i);
			NamedNodeMap attribs = attributeNode.getAttributes();
			if (attribs!=null)
			{
				String diattributename = getAttributeValue(attribs,DIname);
				if (diattributename!=null && attribs.getNamedItem(DIvalue)!=null)
					setObjectSpecificSetattributes(diattributename,attribs.getNamedItem(DIvalue).getNodeValue(),attributeNode);
				else
					setObjectSpecificSetattributes(diattributename,null,attributeNode);
				
			}
		}
	}
	public void setObjectSpecificSetattributes(String name,String value,Node xmlNode) throws ActaException
	{
		
	}


	/**
	 * Children without a name attribute are skipped. The ObjectDesc check comes first, so even a
	 * DIAnnotation element named ObjectDesc only sets the description.
	 */
	public void setUIOptions(Node UIOptionsNode) throws DOMException, ActaException
	{
		NodeList attributeNodes = UIOptionsNode.getChildNodes();
		for (int i = 0;i<attributeNodes.getLength();i++)
		{			
			Node attributeNode = attributeNodes.item(i);
			NamedNodeMap attribs = attributeNode.getAttributes();
			if (attribs!=null)
			{
				String diattributename = getAttributeValue(attribs,DIname);
				if (diattributename!=null)
					if (diattributename.equals(DIObjectDesc))
						ObjectDescription = getAttributeValue(attributeNode.getAttributes(),DIvalue);
					else if (attributeNode.getNodeName().equals(DIAnnotation))
					{
						if (Annotations==null)
							Annotations = new Vector();
						// Each annotation parses its own UI options. The description offset it
						// reads is moved into pos_x and pos_y and the offsets are reset, so the
						// offset becomes the annotation's position: offsets 40 and 15 give
						// position (40, 15) with both offsets 0.
						DIAnnotationMetaObject annotation = new DIAnnotationMetaObject();
						annotation.setUIOptions(attributeNode);
						annotation.pos_x = annotation.ObjectDescription_offset_x;
						annotation.pos_y = annotation.ObjectDescription_offset_y;
						annotation.ObjectDescription_offset_x = 0;
						annotation.ObjectDescription_offset_y = 0;
						Annotations.add(annotation);
					}
					else
						setObjectSpecificUIOptions(diattributename,getAttributeValue(attributeNode.getAttributes(),DIvalue),attributeNode);
					
			}
		}
	}
	public void setObjectSpecificUIOptions(String name,String value,Node xmlNode) throws ActaException
	{
		
	}

	
	/**
	 * Only DIAttribute children are read, and only the Description, SavedAfterCheckOut and
	 * Date_created names are kept; other names are ignored. A Description here and an ObjectDesc
	 * UI option write the same field, so whichever section comes later in parse wins.
	 */
	public void setProperties(Node UIOptionNode)
	{
		NodeList attributeNodes = UIOptionNode.getChildNodes();
		for (int i = 0;i<attributeNodes.getLength();i++)
		{			
			Node attributeNode = attributeNodes.item(i);
			if (attributeNode.getNodeName().equals(DIAttributeName))
			{
					
				NamedNodeMap attribs = attributeNode.getAttributes();
				
				Node attribname = attribs.getNamedItem(DIname);
				if (attribname!=null)
				{
					if (attribname.getNodeValue().equals(DIAttributedesc))
						ObjectDescription = getAttributeValue(attribs,DIvalue);
					else if (attribname.getNodeValue().equals(DIAttributeSavedAfterCheckOut))
						SavedAfterCheckOut = getAttributeValue(attribs,DIvalue);
					else if (attribname.getNodeValue().equals(DIAttributeDate_created))
						Date_created  = getAttributeValue(attribs,DIvalue);
				}
			}
		}
	}
	/**
	 * Returns null for null input and for any parse or configuration failure, after printing the
	 * stack trace.
	 */
	public Node decodeXMLAttribute(String val)
	{
		if (val!=null) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			 try {
				 // These three features are set outside the inner try blocks, so a parser that
				 // rejects any of them makes the whole call return null.
				 factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				 factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				 factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				 
				 // Each optional feature is set in its own try, so an unsupported one is logged
				 // and skipped without stopping the parse.
				 String feature = null;
				 feature = "http://xml.org/sax/features/namespace-prefixes";
				 try {
					factory.setFeature(feature, true);
				} catch (ParserConfigurationException e) {
					_logger.info("ParserConfigurationException was thrown. The feature '" + feature
							+ "' is probably not supported by your XML processor.");
				}
				
				feature = "http://xml.org/sax/features/namespaces";
				try {
					factory.setFeature(feature, true);
				} catch (ParserConfigurationException e) {
					_logger.info("ParserConfigurationException was thrown. The feature '" + feature
							+ "' is probably not supported by your XML processor.");
				}
				
				feature = "http://apache.org/xml/features/validation/schema";
				try {
					factory.setFeature(feature, true);
				} catch (ParserConfigurationException e) {
					_logger.info("ParserConfigurationException was thrown. The feature '" + feature
							+ "' is probably not supported by your XML processor.");
				}
				
				feature = "http://apache.org/xml/features/validation/schema-full-checking";
				try {
					factory.setFeature(feature, true);
				} catch (ParserConfigurationException e) {
					_logger.info("ParserConfigurationException was thrown. The feature '" + feature
							+ "' is probably not supported by your XML processor.");
				}
				
				factory.setValidating(true);
				DocumentBuilder builder = factory.newDocumentBuilder();		
				// The string is encoded as UTF-8, the parser's default when no encoding is declared.
				ByteArrayInputStream val_stream = new ByteArrayInputStream(val.getBytes("UTF-8"));			
				Document document = builder.parse(val_stream);
				// The document's first child is the root element unless the text starts with a
				// comment or processing instruction.
				return document.getChildNodes().item(0);
			 }
			 catch (ParserConfigurationException pce) {
				pce.printStackTrace();
				return null;
			} catch (SAXException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}			
		}
		return null;
	}
	/**
	 * Stores the fallback in ObjectName, so later calls and getValue see the same name.
	 */
	public String getName()
	{
		if (ObjectName==null)
			ObjectName=_name;
		return ObjectName;
	}
	public boolean hideName()
	{
		return false;
	}
	public String getType()
	{
		return ObjectType;
	}
	public String getDescription()
	{
		return ObjectDescription;
	}
	public BufferedImage getImage()
	{
		return DIImage;
	}
	public String PrintReport()
	{
		return null;
	}
	@Override
	public java.lang.Object getValue()
	{
		return ObjectName;
	}
	@Override
	public void setValue(java.lang.Object val)
	{
		// val must not be null, because toString is called on it.
		ObjectName = val.toString();
	}
	public void addDatasource(JCActaDatasource src)
	{
		//no op
	}
	/**
	 * Relies on ctx stored by initReport; without that call, null is passed on. The description is
	 * escaped first, so "a<b" prints as "a&lt;b".
	 */
	@Override
	public void PrintReport(PrintWriter out)
	{
		if (getDescription()!=null)
		{
			out.print("<P CLASS=objectdesc>");
			out.print(escapeHtml(getDescription()));
			out.println("</P><BR>");
		}
		out.println(getControlRepresentation(ctx));
	}
	
	/**
	 * Replaces the five HTML-special characters with entities and copies all other characters
	 * unchanged.
	 */
	private static String escapeHtml(String s)
	{
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	private AwContext ctx=null;
	/**
	 * Replaced by a fresh page on every getControlRepresentation call, so rows never pile up
	 * across calls.
	 */
	protected JCActaPropertyPage propertypage = null;
	
	/**
	 * Hook for subclasses to add rows to propertypage; the page exists only once
	 * getControlRepresentation has created it.
	 */
	protected void addPropertyPageElements(AwContext ctx)
	{
		
	}
	@Override
	public String getControlRepresentation(AwContext ctx) {
		propertypage=new JCActaPropertyPage();
		addPropertyPageElements(ctx);
		return propertypage.getControlRepresentation(ctx);
	}
	/**
	 * ctx is private, so overrides must call this method for PrintReport(PrintWriter) to receive a
	 * context.
	 */
	public void initReport(ActaConnection conn,AwContext ctx) throws ActaException, IOException, SQLException
	{
		this.ctx=ctx;
	}
	protected String id;
	protected String typeId;
	@Override
	public void PrintReport(com.lowagie.text.Document doc, Section parent,ActaConnection conn, String reportname,AwContext ctx) throws DocumentException, IOException, ActaException, SQLException {
		
	}

	protected String Date_created;
	protected String SavedAfterCheckOut;
	@Override
	public ArrayList getSubReports(ActaConnection conn,AwContext ctx) throws ActaException, IOException, SQLException {
		return null;
	}
	/**
	 * Report switches that default to true; subclasses can override them to leave sections out.
	 */
	public boolean getPrintThumbnail(AwContext ctx)
	{
		return true;
	}

	public boolean getPrintVariables(AwContext ctx)
	{
		return true;
	}

	public boolean getPrintProperties(AwContext ctx)
	{
		return true;
	}

	public boolean getPrintImage(AwContext ctx)
	{
		return true;
	}
	public boolean getPrintTableUsage(AwContext ctx)
	{
		return true;
	}
	public boolean isDefunct() {
		return defunct;
	}
	public void setDefunct(boolean defunct) {
		this.defunct = defunct;
	}
}
