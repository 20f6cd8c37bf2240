/*
 * Source-table call that reads cache, join rank, port and fetch-size settings from attributes and
 * lists them on its property page. Its schema starts from default type -2, passed to
 * DIObjectCallWithSchema. Attributes it does not know go to the superclass.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

public abstract class DIObjectCallSourceObject extends DIObjectCallWithSchema{

    private boolean cache = false;//Join reserver Flag
    private String join_rank = null; // Table order for join creation
    
    public String DatastoreName = null;
    public String OwnerName = null;
    
	protected String array_fetch_size = null;
    
	public DIObjectCallSourceObject( DIWorkspace ws ){
		super( ws, -2 );
	}

    public void parse( Node XMLNode) throws DOMException, ActaException{
        super.parse(XMLNode);
    }

    public String getLink(){
        if( is_port)
            return null;
        else
            return super.getLink();
    }

    /**
     * A blank owner becomes "no_owner", e.g. "  " gives "no_owner".
     */
    public String getOwnerName(){
        if( OwnerName == null || OwnerName.trim().equals("") )
            return "no_owner";
        else
            return OwnerName;
    }

    /**
     * A null datastore becomes the empty string, so callers never get null here.
     */
    public String getDatastoreName(){
        if( DatastoreName == null )
            return "";
        else
            return DatastoreName;
    }

    /**
     * cache and connection_port are true only for the exact text "yes", so "YES" gives false.
     * Setting connection_port makes getLink return null.
     */
    public void setObjectSpecificSetattributes(String name, String value,Node xmlNode) throws ActaException{
        if( name.equals("cache"))
            cache = value.equals("yes");
        else if( name.equals("table_weight"))
            join_rank = value;
        else if( name.equals("connection_port"))
            is_port = value.equals("yes");
        else if( name.equals("array_fetch_size"))
            array_fetch_size = value;
        else
            super.setObjectSpecificSetattributes(name,value,xmlNode);
    }

    public boolean getCache(){return cache;}
    public String getJoinRank(){return join_rank;} 
    public String getArrayFetchSize() { return array_fetch_size; }

    /**
     * The source table properties come after the superclass's elements; the labels are looked up
     * through ctx by message key.
     */
    public void addPropertyPageElements( AwContext ctx )
    {
        super.addPropertyPageElements(ctx);
        propertypage.setPropertiesTable(1,ctx.getMessage("3013117"));
        propertypage.addPropertyTextElement(ctx.getMessage("3013118"),getCache());
        propertypage.addPropertyTextElement(ctx.getMessage("3013119"),getJoinRank());
        propertypage.addPropertyTextElement(ctx.getMessage("3013244"),getArrayFetchSize());
    }


}
