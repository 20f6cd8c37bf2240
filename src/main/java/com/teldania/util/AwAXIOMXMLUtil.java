package com.teldania.util;

import com.teldania.util.log.ActaLoggerManager;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.impl.builder.StAXOMBuilder;
import org.apache.axiom.soap.SOAPHeader;

/**
 * 
 * This class is an utility class to load and parse XML contents using AXIOM.
 * 
 */
public class AwAXIOMXMLUtil {

	/**
	 * standard log manager
	 */
	protected static Logger _logger = ActaLoggerManager.getLogger(AwAXIOMXMLUtil.class);

	/**
	 * Get the OMElement from an input stream
	 * 
	 * @param is
	 * @return OMElement
	 * @throws Exception
	 */
	public static OMElement createAXIOMDocElement(InputStream is) throws Exception {
		XMLInputFactory xif = XMLInputFactory.newInstance();
		xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		XMLStreamReader reader = xif.createXMLStreamReader(is);
		StAXOMBuilder builder = new StAXOMBuilder(reader);
		OMElement docElement = builder.getDocumentElement();
		return docElement;
	}

	/**
	 * Get the OMElement from an xml content.
	 * 
	 * @param xmlcontent
	 * @return OMElement
	 * @throws Exception
	 */
	public static OMElement createAXIOMDocElement(byte[] xmlcontent) throws Exception {
		ByteArrayInputStream bais = new ByteArrayInputStream(xmlcontent);
		return createAXIOMDocElement(bais);
	}

	/**
	 * Get the OMElement from an xml file. The stream stays open on success,
	 * since the returned element is built lazily from it.
	 * 
	 * @param xmlFilePath
	 *            : the file path of an xml document
	 * @return OMElement
	 * @throws Exception
	 */
	public static OMElement createAXIOMDocElement(String xmlFilePath) throws Exception {
		FileInputStream fis = new FileInputStream(xmlFilePath);
		OMElement ome = null;
		try {
			ome = createAXIOMDocElement(fis);
			return ome;
		} catch (Exception e) {
			if (fis != null)
				try {
					fis.close();
				} catch (Exception e1) {
					_logger.warning("Failed to close file stream : " + e1.getLocalizedMessage());
				}
			throw e;
		}
	}

	/**
	 * Serialize an OMElement into string
	 * 
	 * @param xmlNode
	 * @return the serialized XML
	 * @throws Exception
	 */
	public static String serialize(OMElement xmlNode) throws Exception {
		XMLOutputFactory xof = XMLOutputFactory.newInstance();
		StringWriter stringWriter = new StringWriter();
		XMLStreamWriter writer = xof.createXMLStreamWriter(stringWriter);
		xmlNode.serialize(writer);
		writer.flush();
		writer.close();
		stringWriter.close();
		return stringWriter.toString();
	}

	/**
	 * Find the first OMElement node with the specified tag name in the node
	 * tree rooted at parentElement.
	 * 
	 * @param parentElement
	 *            : the root node of searching tree.
	 * @param localName
	 *            : specified tag name.
	 * @return the first OMNode with the specified tag name.
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public static OMElement getFirstOMElementByLocalName(OMElement parentElement, String localName) throws Exception {
		OMElement returnElement = null;
		Iterator<OMElement> childElements = parentElement.getChildElements();
		while (childElements.hasNext()) {
			OMElement child = (OMElement) childElements.next();
			if (localName.compareTo(child.getLocalName()) == 0) {
				returnElement = child;
				break;
			} else {
				OMElement node = getFirstOMElementByLocalName(child, localName);
				if (node != null) {
					returnElement = node;
					break;
				}
			}
		}
		return returnElement;
	}

	/**
	 * Find the first OMElement node with the specified QName in the node tree
	 * rooted at parentElement.
	 * 
	 * @param parentElement
	 *            : the root node of searching tree.
	 * @param name
	 *            : specified element QName.
	 * @return the first OMNode with the specified tag name.
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public static OMElement getFirstOMElementByQName(OMElement parentElement, QName name) throws Exception {
		OMElement returnElement = null;
		Iterator<OMElement> childElements = parentElement.getChildElements();
		while (childElements.hasNext()) {
			OMElement child = (OMElement) childElements.next();
			if (name.equals(child.getQName())) {
				returnElement = child;
				break;
			} else {
				OMElement node = getFirstOMElementByQName(child, name);
				if (node != null) {
					returnElement = node;
					break;
				}
			}
		}
		return returnElement;
	}

	/**
	 * Find all the OMElement nodes with the specified tag name in the node tree
	 * rooted at parentElement.
	 * 
	 * @param parentElement
	 *            : the root node of searching tree.
	 * @param localName
	 *            : specified tag name.
	 * @return a Vector a OMNode objects with the specified tag name.
	 * @throws Exception
	 */
	public static Vector<OMElement> getOMElementsByLocalName(OMElement parentElement, String localName) throws Exception {
		Vector<OMElement> elements = new Vector<OMElement>();
		findOMElementsByLocalName(parentElement, localName, elements);
		return elements;
	}

	@SuppressWarnings("unchecked")
	private static void findOMElementsByLocalName(OMElement parentElement, String localName, Vector<OMElement> elements) throws Exception {
		Iterator<OMElement> childElements = parentElement.getChildElements();
		while (childElements.hasNext()) {
			OMElement child = (OMElement) childElements.next();
			if (localName.compareTo(child.getLocalName()) == 0) {
				elements.addElement(child);
			}
			findOMElementsByLocalName(child, localName, elements);
		}
	}

	/**
	 * Find all the OMElement nodes with the specified QName in the node tree
	 * rooted at parentElement.
	 * 
	 * @param parentElement
	 *            : the root node of searching tree.
	 * @param name
	 *            : specified element QName.
	 * @return a Vector of OMElement objects with the specified QName.
	 * @throws Exception
	 */
	public static Vector<OMElement> getOMElementsByLocalName(OMElement parentElement, QName name) throws Exception {
		Vector<OMElement> elements = new Vector<OMElement>();
		findOMElementsByQName(parentElement, name, elements);
		return elements;
	}

	@SuppressWarnings("unchecked")
	private static void findOMElementsByQName(OMElement parentElement, QName name, Vector<OMElement> elements) throws Exception {
		Iterator<OMElement> childElements = parentElement.getChildElements();
		while (childElements.hasNext()) {
			OMElement child = (OMElement) childElements.next();
			if (name.equals(child.getQName())) {
				elements.addElement(child);
			}
			findOMElementsByQName(child, name, elements);
		}
	}

	/**
	 * Find the first OMElement node with the specified tag name in the node
	 * tree rooted at soapHeader.
	 * 
	 * @param soapHeader
	 *            : the root node of searching tree.
	 * @param localName
	 *            : specified tag name.
	 * @return the first OMNode with the specified tag name.
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public static OMElement getFirstOMElementByLocalName(SOAPHeader soapHeader, String localName) throws Exception {
		OMElement returnElement = null;
		Iterator<OMElement> childElements = soapHeader.getChildElements();
		while (childElements.hasNext()) {
			OMElement child = (OMElement) childElements.next();
			if (localName.compareTo(child.getLocalName()) == 0) {
				returnElement = child;
				break;
			} else {
				OMElement node = getFirstOMElementByLocalName(child, localName);
				if (node != null) {
					returnElement = node;
					break;
				}
			}
		}
		return returnElement;
	}
}
