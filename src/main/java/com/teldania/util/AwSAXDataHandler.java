package com.teldania.util;

import java.util.Properties;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class handles events from SAX parser and extracts data from the
 * document. Example of an XML document : <Root>
 * <row>
 * <F1>XX</F1>
 * <F2>123</F2>
 * <F3>2011-10-09</F3>
 * ..
 * </row>
 * <row>
 * <F1>AA</F1>
 * <F2>345</F2>
 * <F3>2011-10-09</F3>
 * ...
 * </row>
 * ...
 * </Root> Here the text of each element is given as a property keyed by the
 * element name, and each attribute as a property keyed by
 * elementName.attributeName. Later elements with the same name overwrite
 * earlier ones, e.g. {F1=AA;F2=345;F3=2011-10-09;...}
 * 
 * To get the values row by row, use AwSAXRowDataHandler class instead.
 */
public class AwSAXDataHandler extends DefaultHandler
{
   Properties      _properties;
   StringBuffer    _elementValue;

   /**
    * Constructor
    * 
    * @param Properties
    *           Place in which the properties of XML document will be available.
    */
   public AwSAXDataHandler(Properties properties)
   {
      _properties = properties;
      _elementValue = new StringBuffer(64);
   }

   /**
    * Receive notification of the start of an element.
    * 
    * @param String
    *           namespaceURL Namespace URL
    * @param String
    *           localName Local Name of the element
    * @param String
    *           qname Name of the element
    * @param Attributes
    *           attributes element attributes
    */
   @Override
   public void startElement(String namespaceURL, String localName, String qname,
         Attributes attributes)
   {

      _elementValue.setLength(0);
      for (int i = 0; i < attributes.getLength(); i++)
      {
         String attribName = qname + "." + attributes.getQName(i);
         String attribValue = attributes.getValue(i);
         _properties.setProperty(attribName, attribValue);
      }
   }

   /**
    * Receive notification of character data inside an element.
    * 
    * @param char[] chars buffer
    * @param int offset offset of the data
    * @param int length length of the data
    */
   @Override
   public void characters(char[] buffer, int start, int length)
   {
      _elementValue.append(buffer, start, length);
   }

   /**
    * Receive notification of the end of an element.
    * 
    * @param String
    *           namespaceURL Namespace URL
    * @param String
    *           localName Local Name of the element
    * @param String
    *           qname Name of the element
    */
   @Override
   public void endElement(String namespaceURL, String localName, String qname)
   {
      if (_elementValue != null && _elementValue.toString().length() > 0)
         _properties.setProperty(qname, _elementValue.toString());
      else
         _properties.setProperty(qname, "");
   }

}// end of class AwSAXDataHandler
