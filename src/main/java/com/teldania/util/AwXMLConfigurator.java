/*
 * Reads and writes named text properties in an XML DOM, each instance wrapping one element of a
 * document that several instances can share. A root instance comes from getNewRootConfigurator
 * (empty document), getRootConfigurator (parsed file) or the String constructor (parsed text).
 * getNewConfigurator and getConfigurator return instances over elements of that same document, so
 * a write through any of them changes the one shared tree. save serializes the whole owner
 * document, whichever element the instance wraps, first to a ".temp" file beside the target and
 * then to the target itself. The no-argument constructor leaves the base element null, so such an
 * instance can only call the two root factory methods, which never touch it.
 */
package com.teldania.util;

import com.teldania.util.log.ActaLoggerManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

/**
 * Configurator backed by an XML DOM.
 */
public class AwXMLConfigurator implements Configurator {
	// Reads properties under this element
	Element _baseElement;

	/**
	 * Shared by all instances; the only messages it logs report optional parser features that the
	 * XML processor rejects.
	 */
	protected static Logger _logger = ActaLoggerManager.getLogger(AwXMLConfigurator.class);
	
	/**
	 * A null base element means readProperty wraps the resulting NullPointerException in
	 * ActaException, and the other element methods throw it directly.
	 */
	public AwXMLConfigurator() {
		_baseElement = null;
	}
	
	/**
	 * Constructs a new Resource to be read/written by the Configurator
	 * interface
	 * 
	 * @param rootName
	 *            the name of the root tag in the XML document
	 */
	public Configurator getNewRootConfigurator(String rootName) throws ActaException {
		try {
			// The same factory settings are repeated in getRootConfigurator and the String
			// constructor, so a change to parsing behaviour has to be made in all three places.
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Prevent XML external entity injection
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// These three setFeature calls sit outside any local catch, so a parser that does not
			// support one of them makes the whole method fail with ActaException; any DOCTYPE in
			// parsed input becomes a parse error.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			
			// Each optional feature has its own try block, so one unsupported feature is only
			// logged and the remaining ones are still attempted.
			String feature = "http://xml.org/sax/features/namespace-prefixes";
			try {
				factory.setFeature(feature, true);
			} catch (ParserConfigurationException e) {
				this._logger.info("ParserConfigurationException was thrown. The feature '" + feature + "' "+ "is probably" + " not supported by your XML processor.");
			}
			feature = "http://xml.org/sax/features/namespaces";
			try {
				factory.setFeature(feature, true);
			} catch (ParserConfigurationException e) {
				this._logger.info("ParserConfigurationException was thrown. The feature '" + feature + "' " + "is probably" + " not supported by your XML processor.");
			}
			feature = "http://apache.org/xml/features/validation/schema";
			try {
				factory.setFeature(feature, true);
			} catch (ParserConfigurationException e) {
				this._logger.info("ParserConfigurationException was thrown. The feature '" + feature + "' " + "is probably" + " not supported by your XML processor.");
			}
			feature = "http://apache.org/xml/features/validation/schema-full-checking";
			try {
				factory.setFeature(feature, true);
			} catch (ParserConfigurationException e) {
				this._logger.info("ParserConfigurationException was thrown. The feature '" + feature + "' " + "is probably" + " not supported by your XML processor.");
			}
			// The builder here only creates an empty document and never parses, so the validation
			// and schema settings have no effect on the result of this method.
			factory.setValidating(true);
			DocumentBuilder docBuilder = factory.newDocumentBuilder();
			Document doc = docBuilder.newDocument();
			// An invalid element name makes createElement throw a DOMException, which the catch
			// below wraps in ActaException.
			Element elem = doc.createElement(rootName);
			doc.appendChild(elem);
			// The returned instance wraps the new root element; this instance is left unchanged.
			return new AwXMLConfigurator(doc.getDocumentElement());
		
		} catch (Exception e) {
			// Only this factory path prints the stack trace to standard output before wrapping the
			// exception.
			e.printStackTrace(System.out);
			throw new ActaException(e);
		}
	}
	
	/**
	 * Use existing resource file
	 * 
	 * @param resourceLocation
	 *            the file location of the resource from which the properties
	 *            are read.
	 */
	public Configurator getRootConfigurator(String resourceLocation) throws ActaException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Prevent XML external entity injection
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);

			String feature = "http://xml.org/sax/features/namespace-prefixes";
			try {
				factory.setFeature(feature, true);
			} catch (ParserConfigurationException e) {
				this._logger.info("ParserConfigurationException was thrown. The feature '" + feature + "' " + "is probably" + " not supported by your XML processor.");
			}
			feature = "http://xml.org/sax/features/namespaces";
			try {
				factory.setFeature(feature, true);
			} catch (ParserConfigurationException e) {
				this._logger.info("ParserConfigurationException was thrown. The feature '" + feature + "' " + "is probably" + " not supported by your XML processor.");
			}
			feature = "http://apache.org/xml/features/validation/schema";
			try {
				factory.setFeature(feature, true);
			} catch (ParserConfigurationException e) {
				this._logger.info("ParserConfigurationException was thrown. The feature '" + feature + "' " + "is probably" + " not supported by your XML processor.");
			}
			feature = "http://apache.org/xml/features/validation/schema-full-checking";
			try {
				factory.setFeature(feature, true);
			} catch (ParserConfigurationException e) {
				this._logger.info("ParserConfigurationException was thrown. The feature '" + feature + "' " + "is probably" + " not supported by your XML processor.");
			}

			factory.setValidating(true);
			
			DocumentBuilder docBuilder = factory.newDocumentBuilder();
			File file = new File(resourceLocation);
			// The explicit existence check routes a missing file to UnavailableResource instead of
			// the generic ActaException raised for parse failures.
			if (!file.exists())
				throw new FileNotFoundException(resourceLocation);
			// Malformed XML, or any document containing a DOCTYPE, throws from parse and ends up
			// as ActaException.
			Document doc = docBuilder.parse(file);
			return new AwXMLConfigurator(doc.getDocumentElement());
		
		} catch (FileNotFoundException e) {
			// Thrown from inside a catch clause, so the generic handler below does not catch and
			// rewrap it.
			throw new UnavailableResource(resourceLocation);
		} catch (Exception e) {
			throw new ActaException(e);
		}
	}
	
	/**
	 * Constructs a new Resource file to be read by the Configurator interface
	 * 
	 * @param data string that contains the XML
	 */
	public AwXMLConfigurator(String data) throws ActaException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Prevent XML external entity injection
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);

			String feature = "http://xml.org/sax/features/namespace-prefixes";
			try {
				factory.setFeature(feature, true);
			} catch (ParserConfigurationException e) {
				this._logger.info("ParserConfigurationException was thrown. The feature '" + feature + "' " + "is probably" + " not supported by your XML processor.");
			}
			feature = "http://xml.org/sax/features/namespaces";
			try {
				factory.setFeature(feature, true);
			} catch (ParserConfigurationException e) {
				this._logger.info("ParserConfigurationException was thrown. The feature '" + feature + "' " + "is probably" + " not supported by your XML processor.");
			}
			feature = "http://apache.org/xml/features/validation/schema";
			try {
				factory.setFeature(feature, true);
			} catch (ParserConfigurationException e) {
				this._logger.info("ParserConfigurationException was thrown. The feature '" + feature + "' " + "is probably" + " not supported by your XML processor.");
			}
			feature = "http://apache.org/xml/features/validation/schema-full-checking";
			try {
				factory.setFeature(feature, true);
			} catch (ParserConfigurationException e)
			{
				this._logger.info("ParserConfigurationException was thrown. The feature '" + feature + "' " + "is probably" + " not supported by your XML processor.");
			}

			factory.setValidating(true);
			DocumentBuilder docBuilder = factory.newDocumentBuilder();
			// The parser reads the string as characters, so no charset conversion takes place
			// before parsing.
			Document doc = docBuilder.parse(new InputSource(new StringReader(data)));
			// On any failure the constructor throws, so no instance with a null base element
			// escapes from this path.
			this._baseElement = doc.getDocumentElement();
		
		} catch (Exception e) {
			throw new ActaException(e);
		}
	}
	
	/**
	 * Wraps the given element as it stands; every change made through this instance mutates that
	 * element's owner document.
	 */
	public AwXMLConfigurator(Element element) {
		this._baseElement = element;
	}
	
	/*
	 * Method readProperty. Reads the property identified by 'name' under this
	 * resource's base element.
	 * 
	 * returns The value of the property. If the property cannot be found the
	 * result is null, so callers keep their defaults.
	 * 
	 */
	public String readProperty(String propertyName) throws ActaException {
		try {
			// getElementsByTagName searches all descendants in document order, not only direct
			// children, so a same-named element nested deeper can be matched; only the first match
			// is read.
			NodeList nodeList = this._baseElement.getElementsByTagName(propertyName);
			if (nodeList.getLength() == 0)
				return null;
			// A matching element with no children yields the empty string, which callers can tell
			// apart from null for a missing property.
			if (nodeList.item(0).getFirstChild() == null)
				return "";
			// Only the first child is read: for <a> x </a> this gives " x " and the method returns
			// "x"; if the first child is an element its node value is null, so "" is returned.
			String value = nodeList.item(0).getFirstChild().getNodeValue();
			return value == null ? "" : value.trim();
		
		} catch (Exception e) {
			throw new ActaException(e);
		}
	}
	
	/*
	 * Method getNewConfigurator. Adds a new child element identified by
	 * 'name' and returns a configurator for it.
	 */
	public Configurator getNewConfigurator(String name) {
		// The child is always appended, even when an element of the same name exists, so repeated
		// calls create siblings that getConfigurator later returns together.
		Element childElem = this._baseElement.getOwnerDocument().createElement(name);
		this._baseElement.appendChild(childElem);
		return new AwXMLConfigurator(childElem);
	}
	
	/*
	 * Method getConfigurator. returns an array of configurators of all the
	 * properties identified by 'name'; if the property doesn't exist an empty
	 * array is returned.
	 */
	public Configurator[] getConfigurator(String name) {
		// Like readProperty this matches descendants at any depth; the cast is valid because
		// getElementsByTagName returns only elements, and no match gives a zero-length array.
		NodeList childNodes = this._baseElement.getElementsByTagName(name);
		Configurator[] confList = new Configurator[childNodes.getLength()];
		for (int i = 0; i < childNodes.getLength(); i++)
			confList[i] = new AwXMLConfigurator((Element) childNodes.item(i));
		return confList;
	}
	
	/*
	 * Method writeProperty.
	 */
	public synchronized void writeProperty(String propertyName, String propertyValue) throws ActaException {
		// Null is stored as an empty text node, so a later readProperty returns "" rather than
		// null for this name.
		if (propertyValue == null) {
			propertyValue = "";
		}
		try {
			// Add the node to the base element if it does not exist yet
			NodeList nodeList = this._baseElement.getElementsByTagName(propertyName);
			// The method is synchronized on this instance only, so instances wrapping other
			// elements of the same document do not share its lock.
			if (nodeList.getLength() == 0) {
				Document doc = this._baseElement.getOwnerDocument();
				Node chNode = doc.createElement(propertyName);
				Text text = doc.createTextNode(propertyValue);
				chNode.appendChild(text);
				this._baseElement.appendChild(chNode);
			} else {
				// setTextContent replaces all children of the first matching descendant with one
				// text node, so any child elements it held are discarded.
				nodeList.item(0).setTextContent(propertyValue);
			}
		
		} catch (Exception e) {
			throw new ActaException(e);
		}
	}

	/*
	 * Saves the document
	 */
	public void save(String resourceLocation) throws ActaException
	{
		// Set in the first block and reused for the second write; if the first block fails the
		// method throws, so the second block always runs with a non-null transformer.
		Transformer xformer = null;
		FileOutputStream fileTemp = null;

		//
		// Write to a temp XML file
		//
		// Use a Transformer for output
		try {
			Source source = new DOMSource(this._baseElement.getOwnerDocument());
			// The temp file is "<location>.temp" beside the target; it is neither renamed nor
			// deleted, since the target is written by serializing the DOM a second time.
			String tempLocation = resourceLocation + ".temp";
			File tempFile = new File(tempLocation);
			fileTemp = new FileOutputStream(tempFile);
			Result resultTemp = new StreamResult(fileTemp);
			
			try{
				TransformerFactory tFactory = TransformerFactory.newInstance();
				xformer = tFactory.newTransformer();
			}catch(TransformerFactoryConfigurationError factoryError){
				if(fileTemp != null){
					try{
						fileTemp.close();	
					}catch(Exception e){
						System.err.println("Failed to close file stream : " + e.getLocalizedMessage());
					}
				}
				throw new ActaException(factoryError.getMessage());
			}

			// The source is the owner document, so saving through a child configurator writes the
			// complete document.
			xformer.transform(source, resultTemp);
			// Set after the first transform, this property can only affect the write to the target
			// file.
			xformer.setOutputProperty("indent", "yes");
			
		} catch (Exception e) {
			throw new ActaException(e);
		} finally {
			// The temp stream is closed whether or not the transform succeeded; a failure to close
			// is only printed to standard error.
			if(fileTemp != null){
				try{
					fileTemp.close();
				}catch(IOException ioe){
					System.err.println("Failed to close file stream : " + ioe.getLocalizedMessage());
				}
			}
		}
		
		//
		// Write to the real XML file
		//
		// Use a Transformer for output
		FileOutputStream file = null;
		try {
			Source source = new DOMSource(this._baseElement.getOwnerDocument());
			File actualFile = new File(resourceLocation);
			
			// Opening the stream truncates any existing file at this location before the transform
			// writes to it.
			file = new FileOutputStream(actualFile);
			Result result = new StreamResult(file);
	
			if(xformer != null){
				xformer.transform(source, result);
			}
			
		} catch (Exception e) {
			throw new ActaException(e);
		}finally{
			if(file != null){
				try{
					file.close();	
				}catch(IOException ioe){
					System.err.println("Failed to close file stream : " + ioe.getLocalizedMessage());
				}
			}
		}
	}
}
