package com.teldania.util;

import java.util.HashMap;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * If you get data block by block, each block having a fixed number of data
 * rows, then use this class as the SAX document handler. Pass the number of
 * the block to be read in the constructor call. To get the next set of rows,
 * call the method nextBlock() and parse the document again. Then the rows of
 * that block will be collected. Example of an XML document : <Root>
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
 * </Root> Calling getData() method will return a Vector, whose elements are 
 * HashMap objects, as element name = value pairs. In the above case, rows are
 * captured as {F1=XX,F2=123,F3=2011-10-09,...};
 * {F1=AA,F2=345,F3=2011-10-09,...} ...
 */
class AwSAXRowDataHandler extends DefaultHandler
{
   private static final int DEFAULT_SIZE = 80;

   protected HashMap        _columnValues;// data elements-value in a row
   protected StringBuffer   _elementValue = new StringBuffer(64);//column value
   protected String         _rootName;//name of Root tag
   protected boolean        _gotRootName; //This will be set to true, when
                                          // got the root tag name
   protected boolean        _gotRowName;// This will be set to true, when got
                                        // the Row tag name
   protected String         _rowName;//name of Start and end tag for a row
   protected long           _presentRow; //keeps number of the row being read
                                          // now
   protected int            _presentBlock;// kept the block being read now
   protected long           _blockToRead;//keeps which block to read now
   protected int            _readBlockSize;//no. of rows to be read at a time
   protected boolean        _skip;//When we need to skip (ignore) parts of the
                                  // document, then set it to true
   protected Vector  _rows = new Vector();//All data, in rowwise set of
                                            // data,for a block.
   protected boolean        _moreData;//set to true, if more rows are there to
                                       // be got.

   /**
    * Constructor
    */
   public AwSAXRowDataHandler()
   {
      this(0);
   }

   /**
    * Constructor
    * 
    * @param int
    *           blockToRead Number of the block to be read
    */
   public AwSAXRowDataHandler(int blockToRead)
   {
      super();
      _columnValues = new HashMap();
      _blockToRead = blockToRead;
      reset();
   }

   /**
    * Reset handler, so that a new document can be parsed, without creating new
    * object of this class. The block size is set back to the default.
    */
   public void reset()
   {
      _gotRootName = false;
      _gotRowName = false;
      _presentRow = 0;
      _presentBlock = 0;
      _readBlockSize = DEFAULT_SIZE;
      _rows.clear();
      _columnValues.clear();
      _skip = false;
      if (_presentBlock != _blockToRead)
         _skip = true;
      _moreData = true;
   }

   /**
    * Get Data Blocks in stages ( Decide which block of data to be read now)
    */
   public void nextBlock()
   {
      _blockToRead++; // block to be read now.
      _rows.clear();
      _columnValues.clear();
      _presentRow = 0;
      _presentBlock = 0;
      _skip = false;
      if (_presentBlock != _blockToRead)
         _skip = true;
   }

   /**
    * Get the data read from a block, rowwise. Each row is represented as a
    * HashMap of element name = value pairs
    * 
    * @return Vector to see which elements and their values, in which row
    */
   public Vector getData()
   {
      return _rows;
   }

   /**
    * Test if there is more data to be read. This also shows end of document.
    * 
    * @return boolean
    */
   public boolean moreData()
   {
      return _moreData;
   }

   /**
    * Receive notification of the beginning of the document.
    */
   @Override
   public void startDocument()
   {
   }

   /**
    * Receive notification of the end of the document.
    */
   @Override
   public void endDocument()
   {
      // Decide if more data exists
      _moreData = false;
      if (_presentBlock > _blockToRead + 1)
         _moreData = true;
      if (_presentBlock > _blockToRead && _presentRow > 0)
         _moreData = true; // more data exists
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
      if (_gotRootName && !_gotRowName)
      {
         _rowName = qname;
         _gotRowName = true;
      }
      if (!_gotRootName)
      {
         _rootName = qname;
         _gotRootName = true;
      }
      if (_rowName != null && !_skip)
      {
         for (int i = 0; i < attributes.getLength(); i++)// got an element name
                                                         // of the row to be
                                                         // worked on
         {
            String attribName = qname + "." + attributes.getQName(i);
            String attribValue = attributes.getValue(i);
            if (_columnValues != null)
               _columnValues.put(attribName, attribValue);
         }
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
      if (!_skip)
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

      if (!_skip)
      {
         if (_rowName == null || !_rowName.equals(qname))// this is not the tag
                                                         // for a row
         {
            _columnValues.put(qname, _elementValue.toString());
         }
         else
         {
            // got the tag for a row, which has ended
            _rows.add(_columnValues);// add the row in the vector
            _columnValues = new HashMap();
         }
      }

      // keep track of no. of rows got till now.
      if (_rowName != null && _rowName.equals(qname)) // came out of a row
         _presentRow++;// keep track of rows read

      if (_readBlockSize <= _presentRow) // accumulated enough rows .
      {
         _presentBlock++;// came to one more block-reading
         _presentRow = 0;// return to zero,for next block
      }

      _skip = false;
      if (_presentBlock != _blockToRead)
         // ignore reading till you get to the desired block
         _skip = true;
   }

   /**
    * Exit Handler That Occurs when when an error is occoured while parsing the
    * XML document
    */
   @Override
   public void error(SAXParseException e) throws SAXParseException
   {
      _moreData = false;
      throw e;
   }

   /**
    * Exit Handler That Occurs when when a fatal error is occoured while parsing
    * the XML document
    */
   @Override
   public void fatalError(SAXParseException e) throws SAXParseException
   {
      _moreData = false;
      throw e;
   }
}// end of class AwSAXRowDataHandler
