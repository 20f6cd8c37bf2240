/*
 * Turns an XML string into rows of column maps and walks them with a cursor. The constructor
 * builds a SAX reader with an AwSAXRowDataHandler as both content and error handler, then parses
 * the whole string once; the handler's data becomes the Vector of HashMap rows. nextRow advances
 * the cursor and, when the rows run out and the handler reports more data, calls nextBlock on it
 * and parses the same string again from the start. reset and firstRow restart from block zero.
 */
package com.teldania.util;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Vector;
import java.util.logging.Logger;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class AwXMLRowDatasource {

	protected String _xmlData;
	protected XMLReader _parser;
	protected int _cursorPos;
	protected Vector _data;
	
	protected static Logger _logger = Logger.getLogger(AwXMLRowDatasource.class.getName());
	/**
	 * One factory is shared by all instances; each instance obtains its own reader from it.
	 */
	protected static SAXParserFactory _saxFactory = SAXParserFactory.newInstance();
	AwSAXRowDataHandler _rowHandler;
    
	public AwXMLRowDatasource(String xmlData) {
		this._xmlData = xmlData;
		this._cursorPos = -1;

		try{
			this._parser = _saxFactory.newSAXParser().getXMLReader();
			this._rowHandler = new AwSAXRowDataHandler();
			// Prevent XML external entity injection
			this._parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			this._parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			
		}catch(Exception e){
			// Creation failures are only logged; init then runs with a null parser or handler and
			// throws NullPointerException.
			this._logger.severe(e.getLocalizedMessage());
		}
		
		init();
	}
	
	public void reset() {
		init();
	}

	protected void processData() {
		try{
			this._parser.parse(new InputSource(new StringReader(this._xmlData)));
		}catch(Exception e){
			// Parse errors are only logged, and _data is still taken from the handler, so whatever
			// rows it collected remain readable.
			this._logger.severe(e.getLocalizedMessage());
		}
		
		this._data = this._rowHandler.getData();
	}

	protected void init() {
		this._cursorPos = -1;
		// Block and handler are reset before parsing so that any re-initialization starts again
		// from the first block.
		this._rowHandler._blockToRead = 0;
		this._rowHandler.reset();
		this._parser.setContentHandler(this._rowHandler);
		this._parser.setErrorHandler(this._rowHandler);
		processData();
	}
	
	/**
	 * Sets the cursor to the next row in the list
	 * 
	 * @return nextRow True when next row is acquired; False if there are no more rows to be fetched
	 */
	public boolean nextRow() {
		// The cursor starts at -1, so the first call lands on row 0; with three rows, calls four
		// and later return false unless moreData reports another block.
		_cursorPos++;
		if(this._data.size() <= this._cursorPos){
			if(this._rowHandler.moreData()){
				this._rowHandler.nextBlock();
				this._cursorPos = 0;
				processData();
			}else{
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Returns the map of column value for the row at cursor
	 * @return HashMap
	 */
	public HashMap getColumnValues() {
		// Valid only after nextRow returned true; at cursor -1 the Vector lookup throws
		// ArrayIndexOutOfBoundsException.
		return (HashMap)this._data.get(this._cursorPos);
	}
	
	/**
	 * Re-parses from the start and moves to the first row; the result of nextRow is ignored, so
	 * callers cannot tell whether any row exists.
	 */
	public void firstRow(){
		init();
		nextRow();
	}
	
	public static void main(String[] args) { 
		String xmlData = "<ROOT><ROW><COLUMN00>COLUMN00</COLUMN00><COLUMN01>COLUMN01</COLUMN01><COLUMN02>COLUMN02</COLUMN02><COLUMN03>COLUMN03</COLUMN03></ROW>";
		xmlData = xmlData+"<ROW><COLUMN10>COLUMN10</COLUMN10><COLUMN11>COLUMN11</COLUMN11><COLUMN12>COLUMN12</COLUMN12><COLUMN13>COLUMN13</COLUMN13></ROW>";
		xmlData = xmlData+"<ROW><COLUMN20>COLUMN20</COLUMN20><COLUMN21>COLUMN21</COLUMN21><COLUMN22>COLUMN22</COLUMN22><COLUMN23>COLUMN23</COLUMN23></ROW></ROOT>";
		AwXMLRowDatasource ds = new AwXMLRowDatasource(xmlData);

		while(ds.nextRow()){
			HashMap map = ds.getColumnValues();
			System.out.println(map.toString());
		}
		
	}

}
