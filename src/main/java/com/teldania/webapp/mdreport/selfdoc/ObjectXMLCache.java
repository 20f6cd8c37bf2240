/*
 * Loads repository objects by name and type from the repository database, rebuilds their stored
 * XML text, parses it into typed DI objects, and keeps recently loaded workflows, dataflows, jobs
 * and SAP dataflows in small caches whose entries expire quickly. readFullDirectory picks a query
 * and its parameters from the object type string, joins the returned text rows into one XML
 * document, and builds the matching object, or a defunct placeholder when no rows come back.
 * readFullDirectoryAndCache loads through AutoDocInfoHelper and files the result into one of four
 * HashtableCache instances by its runtime class. Each cache is a fixed ring of
 * MAX_OBJECTS_IN_CACHE slots, and an entry expires 600 ms after it was stored.
 */
package com.teldania.webapp.mdreport.selfdoc;

import com.teldania.repo.ALLangXMLTexts;
import com.teldania.repo.ALRepoObject;
import com.teldania.util.ActaConnection;
import com.teldania.util.ActaException;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIObject;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIAdapterMetaData;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DICobolCopybook;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIDQFunction;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIDatabaseObject;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIDatastore;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIExcelFile;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIFlatFile;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIIDOC;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIPSFTTree;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DISAPTree;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DITable;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects.DIXML;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.FirstClassObjects.DIDataFlow;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.FirstClassObjects.DIFirstClassObject;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.FirstClassObjects.DIJob;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.FirstClassObjects.DISAPDataFlow;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.FirstClassObjects.DIWorkFlow;
import com.sap.dataservices.pjs.service.AutoDocInfoHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class ObjectXMLCache {
	/**
	 * There is one cache per object kind, keyed by the object's name; readFullDirectoryAndCache is
	 * the only shown code that writes to them.
	 */
	protected HashtableCache DirectoryWorkflow = new HashtableCache();
	protected HashtableCache DirectoryDataflow = new HashtableCache();
	protected HashtableCache DirectoryJob = new HashtableCache();
	protected HashtableCache DirectorySAPDataflow = new HashtableCache();
	/**
	 * Shared by all instances; in the shown code it only reports optional parser features that the
	 * XML processor rejects.
	 */
	protected static Logger _logger = Logger.getLogger(ObjectXMLCache.class.getName());

	/**
	 * A map from key to value, plus a ring of slot keys and their store times. put keeps each key
	 * in at most one slot, so evicting or expiring a slot drops exactly that key from the map.
	 * Writes wrap around after MAX_OBJECTS_IN_CACHE slots, so the 21st put reuses slot 0 and
	 * evicts whatever key still sits there.
	 */
	protected class HashtableCache {
		// cache
		private Hashtable<Object, Object> object= new Hashtable<Object, Object>();
		// fifo index
		private Object[]  fifo= new Object[MAX_OBJECTS_IN_CACHE];
		// refresh date
		private long[]  fifodate= new long[MAX_OBJECTS_IN_CACHE];
		/**
		 * This is the next slot to write, kept in 0..MAX_OBJECTS_IN_CACHE-1; put advances it by
		 * one and wraps it back to 0.
		 */
		private int current_index= 0;

		// put a new element in the cache or update the fifo index
		protected synchronized void put(Object key, Object val) {
		
			// release older slots holding the same key so only the newest slot tracks it
			for (int i= 0; i< MAX_OBJECTS_IN_CACHE; i++) {
				// equals is called on the key, so a null key throws NullPointerException here. If
				// the key sits in the slot about to be reused, that slot is emptied first and
				// needs no eviction below.
				if (key.equals(fifo[i])) {
					fifo[i]= null;
					fifodate[i]= 0;
				}
			}
			// store the key in the current fifo index
			if (fifo[current_index]!=null) {
				// remove item already present
				object.remove(fifo[current_index]);
			}
			// store the new item
			object.put(key,val);
			// The slot's timestamp is what get compares against to expire the entry, so re-putting
			// a key restarts its lifetime.
			fifo[current_index]= key;
			fifodate[current_index]= System.currentTimeMillis();

			// increment the index
			current_index ++;
			// reinitiate the current index to 0 if the max is reached
			if (current_index>= MAX_OBJECTS_IN_CACHE) {
				current_index= 0;
			}
		}

		// remove an element from the index
		protected void remove(int index) {
			// This runs only from get while get's lock is held. Setting the date to 0 together
			// with the key marks the slot as empty.
			object.remove(fifo[index]);
			fifo[index]= null;
			fifodate[index]= 0;
		}

		// retrieve an element from the cache
		// return null if the element is not present
		protected synchronized Object get(Object key) {
			// Refresh the old elements
			long currentdate= System.currentTimeMillis();
			// Expiry runs over all slots on every get, before the lookup, so a value stored more
			// than 600 ms ago is never returned. For example, a value stored at t=1000 is dropped
			// by a get at t=1601 but still returned by a get at t=1600.
			for (int i= 0; i< MAX_OBJECTS_IN_CACHE; i++) {
				long loaddate= fifodate[i];
				// delete the objects that are older than 600 ms
				if (currentdate-loaddate>600) {
					// Empty slots have date 0, so they always pass the age test. This null check
					// keeps them from being removed, since Hashtable.remove(null) would throw.
					if (fifo[i]!=null) {
						remove(i);
					}
				}
			}
			// Returns null for a key that is missing or has just expired.
			return object.get(key);
		}
	}

	/**
	 * Loads the object through AutoDocInfoHelper.readFullDirectory with the same arguments, then
	 * stores it under its name in the cache that matches its runtime class. Other classes, and a
	 * null result, are returned without caching. This method locks the instance, while the static
	 * readFullDirectory locks the class, so the two do not exclude each other.
	 */
	public synchronized DIObject readFullDirectoryAndCache(String objectname, String objecttype, ActaConnection conn,int defaulttype) throws DOMException, ActaException, SQLException{
		DIObject diobject = AutoDocInfoHelper.readFullDirectory(objectname, objecttype, conn,defaulttype);

		if(diobject instanceof DIWorkFlow) {
			DirectoryWorkflow.put(diobject.getName(), diobject);
		}
		else if(diobject instanceof DIDataFlow) {
			DirectoryDataflow.put(diobject.getName(), diobject);
		}
		else if(diobject instanceof DIJob) {
			DirectoryJob.put(diobject.getName(), diobject);
		}
		else if(diobject instanceof DISAPDataFlow) {
			DirectorySAPDataflow.put(diobject.getName(), diobject);
		}

		return diobject;
	}


	/**
	 * Returns the parsed object, or a defunct placeholder when the query returns no rows. It
	 * returns null when the type string matches no branch or the XML cannot be parsed. SQL, Acta
	 * and DOM exceptions propagate to the caller.
	 */
	public static	synchronized DIObject readFullDirectory(String objectname, String objecttype, ActaConnection conn, int defaulttype)throws DOMException, ActaException, SQLException
	{		
		DIFirstClassObject diobject = null;
		PreparedStatement statement = null;
		ResultSet			resultSet = null;

		StringBuffer sb = new StringBuffer();
		

		try {
			Connection connection = conn.getConnection();
			int dbtype = conn.getDbType();
			// Table-like types use the table queries, where parameter 1 is the bare table name.
			// Every other type uses the function query or the text query.
			if (objecttype.equals("DIOpenHubReadTable") || objecttype.equals("DITable") || objecttype.equals("DITable_SAPTree") || objecttype.equals("DITable_PSFTTree"))
			{
				if (objecttype.equals("DIOpenHubReadTable") || objecttype.equals("DITable"))
				{
					statement = connection.prepareStatement (ALLangXMLTexts.getTableQuery (dbtype));

					//if the object type is an openhub read table or a table
					//then the name containing dots has to be segregated in following manner
					//part1 is the datastore name
					//part2 is the owner
					//part3 is the table name
					int dotFirstIndex = objectname.indexOf('.');
					int dotLastIndex = objectname.lastIndexOf('.');
					String datastoreName = "";
					String owner = "";
					if (dotFirstIndex != -1)
						datastoreName = objectname.substring(0, dotFirstIndex);

					// "DS.CUST" has the same first and last dot, so the datastore is "DS" but the
					// owner and table name are empty. "CUST" has no dot and leaves all three parts
					// empty.
					if (dotLastIndex > dotFirstIndex)
					{
						if(!(dotFirstIndex == -1 || dotLastIndex == -1))
							owner = objectname.substring(dotFirstIndex + 1, dotLastIndex);
						if (dotLastIndex != -1)
							objectname = objectname.substring(dotLastIndex + 1);
						else
							objectname = "";
					}
					else//if the objectname contains at most one dot
					{
						//there is no owner so leave it blank
						owner = "";
						//there is no table name part
						//so we keep objectname blank
						objectname = "";
					}

					// Parameters 2 and 3 narrow the lookup to the parsed datastore and owner. They
					// are escaped for the database type, just like the name in parameter 1.
					statement.setString(2, ALRepoObject.getEscapeNCharString(datastoreName, dbtype));
					statement.setString(3, ALRepoObject.getEscapeNCharString(owner, dbtype));

					if( objecttype.equals("DIOpenHubReadTable"))
						statement.setInt(4, 75); // EBI type
					else if (objecttype == "DIBWLoader")
						statement.setInt(4, 11); // SAPBWPlugin type
					else
						statement.setInt(4, 7); // Table type
				}
				else
					statement = connection.prepareStatement (ALLangXMLTexts.getTableByNameQuery (dbtype));

				// Tree tables are fetched by name only, with parameter 2 set to 27 or 28. For
				// plain tables this check matches nothing and changes no parameter.
				if (objecttype.equals("DITable_SAPTree"))
					statement.setInt(2, 27);
				else if (objecttype.equals("DITable_PSFTTree"))
					statement.setInt(2, 28);
			}
			else {
				if(objecttype.equals("DIFunction")){
					statement = connection.prepareStatement( ALLangXMLTexts.getFunctionByNameQuery(dbtype));
					statement.setInt(2,13);
				}
				else {
					// The text query takes the same type code in both parameter 2 and parameter 3,
					// and unlisted types fall back to code 1. DIMemoryTargetTable and
					// DIMemorySourceTable come here rather than to the table branch, because that
					// branch tests only four type strings.
					statement = connection.prepareStatement( ALLangXMLTexts.getTextByNameQuery (dbtype));
					if(objecttype.equals("DIWorkflow") || objecttype.equals("DIJob")) {
						statement.setInt(2,0);
						statement.setInt(3,0);
					}
					else if (objecttype.equals("DIMetadataElement")) {
						statement.setInt(2,42);
						statement.setInt(3,42);
					}
					else if(objecttype.equals("DICopybookCOBOLDatastore")) {
						statement.setInt(2,57);
						statement.setInt(3,57);
					}
					else if(objecttype.equals("DIFlatFileDatastore")) {
						statement.setInt(2,4);
						statement.setInt(3,4);
					}
					else if(objecttype.equals("DIIdoc")) {
						statement.setInt(2,3);
						statement.setInt(3,3);
					}
					else if(objecttype.equals("DIXMLDatastore")) {
						statement.setInt(2,36);
						statement.setInt(3,36);
					}
					else if(objecttype.equals("DATASTORE")) {
						statement.setInt(2,5);
						statement.setInt(3,5);
					}
					else if(objecttype.equals("DIExcelSource")) {
						statement.setInt(2,68);
						statement.setInt(3,68);
					}
					else if(objecttype.equals("DIMemoryTargetTable") || objecttype.equals("DIMemorySourceTable")){
						statement.setInt(2, 45);
						statement.setInt(3, 45);
					}
					else {
						statement.setInt(2,1);
						statement.setInt(3,1);
					}
				}
			}

			// Parameter 1 is set last for every query. For DITable and DIOpenHubReadTable it holds
			// only the trimmed table part.
			statement.setString(1,ALRepoObject.getEscapeNCharString(objectname,dbtype));

			resultSet = statement.executeQuery();

			// Rows are appended in the order they are returned, after a single XML declaration, so
			// object text split across several rows is rebuilt as one document.
			sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			int  specialChar = 3;
			String specialString = new String(new char[]{(char) specialChar});
			int indexOfSpecialChar = 0;
			boolean found= false;

			while(resultSet.next()) {
				found= true;
				String value=resultSet.getString(1);
				// strip a trailing special character
				indexOfSpecialChar = value.lastIndexOf(specialChar, value.length());
				// The lastIndexOf result combined with endsWith means only a final character with
				// code 3 is removed, and at most one per row. A code-3 character anywhere else
				// stays in the text and is turned into a space by the byte pass below.
				if((indexOfSpecialChar >= 0) && (value.endsWith(specialString)) )
					sb.append(value.substring(0,indexOfSpecialChar));
				else
					sb.append(value);
			}

			// Closing here and nulling the references keeps the finally block from closing them a
			// second time.
			resultSet.close();
			resultSet= null;

			statement.close();
			statement = null;

			if(found) {
				
				// The entity and DOCTYPE features are set outside any try. If the processor
				// rejects one, ParserConfigurationException goes to the catch below and the method
				// returns null. The four features after them are optional, and a failure on any of
				// them is only logged.
				DocumentBuilderFactory factory= DocumentBuilderFactory.newInstance();
				
				//Disable external entities and DOCTYPE declarations
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);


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

				

				// Validation is switched on after all the features are set and before the builder
				// is created, so the builder picks up every setting.
				factory.setValidating(true);
				DocumentBuilder 	builder= factory.newDocumentBuilder();

				// replace control characters other than CR and LF with spaces
				byte[] bytes = sb.toString().getBytes("UTF-8");
				// Java bytes are signed, so the bytes of multi-byte UTF-8 characters are negative,
				// and the >= 0 test leaves them intact. Only single-byte controls below 0x20 other
				// than CR and LF become spaces, tab included. For example, the bytes 61 01 62
				// become 61 20 62.
				for (int i =0; i < bytes.length; ++i)
				{
					if (bytes[i] < 0x20 && bytes[i] != 0xd && bytes[i] != 0xa && bytes[i] >= 0)
					{
						bytes[i] = 0x20;
					}
				}
				Document document = builder.parse(new ByteArrayInputStream (bytes));
				// Each branch parses the document's first child node. Workflows, dataflows, jobs
				// and R3 dataflows are assigned to diobject and returned at the end of this block,
				// while every other type returns directly from its own branch. Only the workflow
				// branch takes its repository name from getDSRepository; all other branches use
				// getRepository.
				if(objecttype.equals("DIWorkflow")){
					diobject = new DIWorkFlow();
					diobject.parse(document.getChildNodes().item(0));
					((DIWorkFlow)diobject).getWorkspace();
					diobject.setRepoName((conn.getDSRepository()).getName());
				}
				else if(objecttype.equals("DIDataflow")){
					diobject = new DIDataFlow(conn);
					diobject.parse(document.getChildNodes().item(0));
					diobject.setRepoName((conn.getRepository()).getName());
				}
				else if(objecttype.equals("DIJob")){
					diobject = new DIJob();
					diobject.parse(document.getChildNodes().item(0));
					((DIJob)diobject).getWorkspace();
					diobject.setRepoName((conn.getRepository()).getName());
				}
				else if(objecttype.equals("DIR3Dataflow")){
					diobject = new DISAPDataFlow(conn);
					diobject.parse(document.getChildNodes().item(0));
					diobject.setRepoName((conn.getRepository()).getName());
				}

				else if( objecttype.equals("DIOpenHubReadTable") || objecttype.equals("DITable")  || objecttype.equals("DIMemoryTargetTable") || objecttype.equals("DIMemorySourceTable")){
					DIDatabaseObject 		obj= new DITable(defaulttype);
					obj.parse(document.getChildNodes().item(0));

					obj.setRepoName((conn.getRepository()).getName());
					return obj;
				}
				else if(objecttype.equals("DITable_SAPTree")){
					DIDatabaseObject 		obj= new DISAPTree(defaulttype);
					obj.parse(document.getChildNodes().item(0));
					obj.setRepoName((conn.getRepository()).getName());
					return obj;
				}
				else if(objecttype.equals("DITable_PSFTTree")){
					DIDatabaseObject 		obj= new DIPSFTTree(defaulttype);
					obj.parse(document.getChildNodes().item(0));
					obj.setRepoName((conn.getRepository()).getName());
					return obj;
				}
				else if(objecttype.equals("DIMetadataElement")){
					DIDatabaseObject 		obj= new DIAdapterMetaData(defaulttype);
					obj.parse(document.getChildNodes().item(0));

					obj.setRepoName((conn.getRepository()).getName());
					return obj;
				}
				else if(objecttype.equals("DICopybookCOBOLDatastore")){
					DIDatabaseObject 		obj= new DICobolCopybook(defaulttype);
					obj.parse(document.getChildNodes().item(0));

					obj.setRepoName((conn.getRepository()).getName());
					return obj;
				}
				else if(objecttype.equals("DIFlatFileDatastore")){
					DIDatabaseObject 		obj= new DIFlatFile(defaulttype);
					obj.parse(document.getChildNodes().item(0));

					obj.setRepoName((conn.getRepository()).getName());
					return obj;
				}
				else if(objecttype.equals("DIIdoc")){
					DIDatabaseObject 		obj= new DIIDOC(defaulttype);
					obj.parse(document.getChildNodes().item(0));

					obj.setRepoName((conn.getRepository()).getName());
					return obj;
				} 
				else if(objecttype.equals("DIXMLDatastore")){
					DIDatabaseObject 		obj= new DIXML(defaulttype);
					obj.parse(document.getChildNodes().item(0));

					obj.setRepoName((conn.getRepository()).getName());
					return obj;
				}
				else if(objecttype.equals("DATASTORE")){
					DIDatastore 		obj= new DIDatastore();
					obj.parse(document.getChildNodes().item(0));

					obj.setRepoName((conn.getRepository()).getName());
					return obj;
				}else if(objecttype.equals("DIExcelSource")){
					DIExcelFile 			obj= new DIExcelFile(defaulttype);
					obj.parse(document.getChildNodes().item(0));
					obj.setRepoName((conn.getRepository()).getName());
					return obj;
				}
				else if(objecttype.equals("DIFunction")){
					DIDatabaseObject 		diobj = new DIDQFunction(defaulttype);
					diobj.parse(document.getChildNodes().item(0));
					diobj.setRepoName((conn.getRepository()).getName());
					return diobj;
				}

				document= null;
				builder= null;
				factory= null;
				// Reached by the four first-class types, or by a type string that matches no
				// branch, in which case diobject is still null.
				return diobject;
			}
			else{
				// When no rows come back, each known type gets a fresh object marked defunct and
				// named after objectname, and no XML is parsed. For table types the name is only
				// the part after the last dot, so "DS.CUST" yields a defunct table with an empty
				// name.
				if(objecttype.equals("DIWorkflow")){		
					diobject = new DIWorkFlow();
					diobject.setDefunct(true);
					diobject.setName(objectname);
					((DIWorkFlow)diobject).getWorkspace();
					diobject.setRepoName((conn.getRepository()).getName());
					return diobject;
				}	
				else if(objecttype.equals("DIDataflow")){
					diobject = new DIDataFlow(conn);
					diobject.setDefunct(true);
					diobject.setName(objectname);
					diobject.setRepoName((conn.getRepository()).getName());
					return diobject;
				}
				else if(objecttype.equals("DIJob")){
					diobject = new DIJob();
					diobject.setDefunct(true);
					diobject.setName(objectname);
					((DIJob)diobject).getWorkspace();
					diobject.setRepoName((conn.getRepository()).getName());
					return diobject;
				}
				else if(objecttype.equals("DIR3Dataflow")){
					diobject = new DISAPDataFlow(conn);
					diobject.setDefunct(true);
					diobject.setName(objectname);
					diobject.setRepoName((conn.getRepository()).getName());
					return diobject;
				}
				else if( objecttype.equals("DIOpenHubReadTable") || objecttype.equals("DITable")  || objecttype.equals("DIMemoryTargetTable") || objecttype.equals("DIMemorySourceTable")){
					DIDatabaseObject 		obj= new DITable(defaulttype);
					obj.setDefunct(true);
					obj.setName(objectname);
					obj.setRepoName((conn.getRepository()).getName());
					return obj;
				}
				else if(objecttype.equals("DITable_SAPTree")){
					DIDatabaseObject 		obj= new DISAPTree(defaulttype);
					obj.setDefunct(true);
					obj.setName(objectname);
					obj.setRepoName((conn.getRepository()).getName());
					return obj;
				}
				else if(objecttype.equals("DITable_PSFTTree")){
					DIDatabaseObject 		obj= new DIPSFTTree(defaulttype);
					obj.setDefunct(true);
					obj.setName(objectname);
					obj.setRepoName((conn.getRepository()).getName());
					return obj;
				}
				else if(objecttype.equals("DIMetadataElement")){
					DIDatabaseObject 		obj= new DIAdapterMetaData(defaulttype);
					obj.setDefunct(true);
					obj.setName(objectname);
					obj.setRepoName((conn.getRepository()).getName());
					return obj;
				}
				else if(objecttype.equals("DICopybookCOBOLDatastore")){
					DIDatabaseObject 		obj= new DICobolCopybook(defaulttype);
					obj.setDefunct(true);
					obj.setName(objectname);
					obj.setRepoName((conn.getRepository()).getName());
					return obj;
				}
				else if(objecttype.equals("DIFlatFileDatastore")){
					DIDatabaseObject 		obj= new DIFlatFile(defaulttype);
					obj.setName(objectname);
					obj.setDefunct(true);
					obj.setRepoName((conn.getRepository()).getName());
					return obj;
				}
				else if(objecttype.equals("DIIdoc")){
					DIDatabaseObject 		obj= new DIIDOC(defaulttype);
					obj.setRepoName((conn.getRepository()).getName());
					obj.setName(objectname);
					obj.setDefunct(true);
					return obj;
				}
				else if(objecttype.equals("DIXMLDatastore")){
					DIDatabaseObject 		obj= new DIXML(defaulttype);
					obj.setDefunct(true);
					obj.setName(objectname);
					obj.setRepoName((conn.getRepository()).getName());
					return obj;
				}
				else if(objecttype.equals("DATASTORE")){
					DIDatastore 		obj= new DIDatastore();
					obj.setDefunct(true);
					obj.setName(objectname);
					obj.setRepoName((conn.getRepository()).getName());
					return obj;
				}
				else if(objecttype.equals("DIExcelSource")){
					DIExcelFile 			obj= new DIExcelFile(defaulttype);
					obj.setDefunct(true);
					obj.setName(objectname);
					obj.setRepoName((conn.getRepository()).getName());
					return obj;
				}
				else if(objecttype.equals("DIFunction")){
					DIDatabaseObject 		diobj = new DIDQFunction(defaulttype);
					diobj.setDefunct(true);
					diobj.setName(objectname);
					diobj.setRepoName((conn.getRepository()).getName());
					return diobj;
				}
			}

		}
		catch (SAXParseException spe) {
			// The position and message are printed, then the stack trace of the wrapped exception
			// if there is one, otherwise of this one. Control then falls through to the final
			// return, which gives null when the builder's parse was the call that failed.
			System.out.println ("\n** Parsing error, line " +
					spe.getLineNumber() + ", uri " + spe.getSystemId());
			System.out.println("   " + spe.getMessage() );

			// Use the contained exception, if any
			Exception ex = spe;
			if (spe.getException() != null)
				ex = spe.getException();
			ex.printStackTrace();

		} catch (SAXException spe) {

			// When a cause is wrapped, its stack trace is printed instead of the wrapper's.
			Exception ex = spe;

			// Use the contained exception, if any
			if (spe.getException() != null)
				ex = spe.getException();
			ex.printStackTrace();
		} catch (ParserConfigurationException pce) {

			pce.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			// These are still non-null only when an exception skipped the normal close above.
			// Close failures are swallowed so they do not replace the exception already in flight.
			if (resultSet != null) {
				try { resultSet.close(); } catch (SQLException e) { }
			}
			if (statement != null) {
				try { statement.close(); } catch (SQLException e) { }
			}
		}

		// Reached after a caught parse, configuration or I/O error, or when the no-rows branch
		// meets a type string it does not know.
		return diobject;
	}

	/**
	 * The number of slots in each HashtableCache ring, and so the most entries any one cache can
	 * hold at a time.
	 */
	private static final int MAX_OBJECTS_IN_CACHE= 20;
}
