package com.teldania.accessserver;

import com.teldania.util.ActaProperitesInterface;
import com.teldania.util.Security;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Name-value properties of an access server object, read from and written as flat XML such as
 * "<SERVICE_CATAGORY><service-name>S1</service-name>...</SERVICE_CATAGORY>".
 */
public class AwASDataObject implements ActaProperitesInterface
{
	protected static Logger _logger = Logger.getLogger(AwASDataObject.class.getName());
	protected static SAXParserFactory _saxFactory = SAXParserFactory.newInstance();

	/**
	 * Element name to element text.
	 */
	protected HashMap _properties = new HashMap();
	/**
	 * Element name to the Properties of its attributes.
	 */
	protected HashMap _attributes = new HashMap();

	public AwASDataObject()
	{
	}

	/**
	 * Adds the text of every element without child elements to the properties, keyed by the
	 * element name, and the attributes of every element under its name; then calls postLoad().
	 * Parse errors are only logged, and what was read up to the error is kept.
	 */
	public void load(String xml)
	{
		try {
			XMLReader parser = _saxFactory.newSAXParser().getXMLReader();
			// Prevent XML external entity injection
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			FlatHandler handler = new FlatHandler();
			parser.setContentHandler(handler);
			parser.setErrorHandler(handler);
			parser.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			_logger.severe(e.getLocalizedMessage());
		}
		postLoad();
	}

	/**
	 * Called at the end of load(); subclasses adjust the loaded properties here.
	 */
	public void postLoad()
	{
	}

	public String get(String key)
	{
		return getProperty(key);
	}

	public String getProperty(String key)
	{
		return (String)_properties.get(key);
	}

	public void setProperty(String key, String value)
	{
		_properties.put(key, value);
	}

	/**
	 * @return the attributes of the element, empty if it had none
	 */
	public Properties getAttributesFor(String element)
	{
		Properties attributes = (Properties)_attributes.get(element);
		return attributes != null ? attributes : new Properties();
	}

	public Map getPropertiesTable()
	{
		return _properties;
	}

	public void clear()
	{
		_properties.clear();
		_attributes.clear();
	}

	/**
	 * One "<key>value</key>" line per property, values XML-escaped; subclasses add the root
	 * element around it.
	 */
	public String toXMLString()
	{
		StringBuffer xmlRep = new StringBuffer();
		Iterator it = _properties.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry)it.next();
			Object value = entry.getValue();
			xmlRep.append("<" + entry.getKey() + ">");
			xmlRep.append(Security.encodeXML(value == null ? "" : value.toString(), false));
			xmlRep.append("</" + entry.getKey() + ">" + "\n");
		}
		return xmlRep.toString();
	}

	public String toString()
	{
		return getClass().getName() + _properties.toString();
	}

	/**
	 * Collects the text of leaf elements and the attributes of all elements.
	 */
	private class FlatHandler extends DefaultHandler
	{
		private ArrayList _texts = new ArrayList(); // text of each open element, null once it has a child

		public void startElement(String uri, String localName, String qname, Attributes attributes)
		{
			if (!_texts.isEmpty()) {
				_texts.set(_texts.size() - 1, null);
			}
			_texts.add(new StringBuffer());
			if (attributes.getLength() > 0) {
				Properties props = new Properties();
				for (int i = 0; i < attributes.getLength(); i++) {
					props.setProperty(attributes.getQName(i), attributes.getValue(i));
				}
				_attributes.put(qname, props);
			}
		}

		public void characters(char[] buffer, int start, int length)
		{
			StringBuffer text = (StringBuffer)_texts.get(_texts.size() - 1);
			if (text != null) {
				text.append(buffer, start, length);
			}
		}

		public void endElement(String uri, String localName, String qname)
		{
			StringBuffer text = (StringBuffer)_texts.remove(_texts.size() - 1);
			if (text != null) {
				_properties.put(qname, text.toString());
			}
		}
	}
}
