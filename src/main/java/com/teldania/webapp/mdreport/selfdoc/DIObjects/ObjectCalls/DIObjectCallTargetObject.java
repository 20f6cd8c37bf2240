/*
 * Target-table call that, after the superclass parse, reads datastore, table and owner names from
 * attributes and adds an output view named after the table and this call's index.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.util.ActaException;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;

import org.w3c.dom.DOMException;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public abstract class DIObjectCallTargetObject extends DIObjectCallWithSchema {

	protected String DatastoreName=null;
	protected String OwnerName=null;
	private int index=0;
	
	public DIObjectCallTargetObject( DIWorkspace ws, int index){
		super( ws, 0 );
		this.index=index;
	}

	public void parse( Node XMLNode ) throws DOMException, ActaException {
		super.parse(XMLNode);
		NamedNodeMap attribs = XMLNode.getAttributes();
		DatastoreName = getAttributeValue( attribs , "datastoreName");
		// The table name replaces whatever ObjectName the superclass parse set, and it is null
		// when the attribute is absent.
		ObjectName = getAttributeValue( attribs , "tableName");
		OwnerName = getAttributeValue( attribs, "ownerName" );
		// The index keeps names apart: table "ORDERS" with index 2 gives "ORDERS_2", and with no
		// tableName it gives "Schema_2".
		if( ObjectName != null ){
			outputView.add(ObjectName+"_"+index);
		}else{
			outputView.add("Schema_"+String.valueOf(index));			
		}
	}

	public String getLink(){
		if( is_port)
			return null;
		else
			return super.getLink();
	}

	public String getOwnerName(){
		if( OwnerName == null || OwnerName.trim().equals("") )
		return "no_owner";
		else
		return OwnerName;
	}

	/**
	 * May return null when datastoreName was absent.
	 */
	public String getDatastoreName(){
	return DatastoreName;
	}

	public void setObjectSpecificSetattributes(String name, String value,Node xmlNode) throws ActaException{
		super.setObjectSpecificSetattributes(name,value,xmlNode);
	}
	
 }
