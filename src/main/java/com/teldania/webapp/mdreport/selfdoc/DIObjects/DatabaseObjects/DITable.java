package com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects;

import com.teldania.util.ActaException;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.IDIObjectParser;

import org.w3c.dom.DOMException;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * This class is a wrapper for a database table.
 * The table contains a schema built from its DIColumn elements.
 */
public class DITable extends DIDatabaseObject implements IDIObjectParser {
    /** The xml root tag name of the table */
    public static final String DIRootName = "DITable";

	// XPAth section - DBTable (Transform) information
	private static final String DIColumnID         = "DIColumn";
	
	// XPath section - Table information
	private static final String DIPrimaryKey       = "DIPrimaryKey";
	private static final String DITableIndex       = "DITableIndex";
	private static final String DIForeignKey       = "DIForeignKey";
	private static final String DIPartitionInfo    = "DIPartitionInfo" ;	

    /**
     * Kept so every DIColumn parsed for this table gets the same default type.
     */
    private int defaulttype;

    /**
     * Construct an instance of an empty DITable object to be filled with infos
     * @param defaulttype
     */
	public DITable(int defaulttype) {
        super(defaulttype);
        this.defaulttype = defaulttype;
        // Set after the super constructor, so it takes precedence over any image assigned there.
        DIImage = DIImageDirectory.ImageDatabaseTargetTable;
    }

    public void parse(Node  XMLNode)throws DOMException, ActaException {
        super.parse(XMLNode);
        
		// Set the description from the node attributes
		NamedNodeMap attributes = XMLNode.getAttributes();
		// Runs after super.parse, so this attribute value replaces any description set during the
		// base parse.
		this.ObjectDescription        = getAttributeValue(attributes,"description");
      
    }

    /**
     * Set  the table specific information (DIColumn etc.)
     * @param XMLNode The DOM node parsed from the repository.xml file structure
     * @throws ActaException
     */
    public void setObjectSpecificElements(Node XMLNode) throws ActaException {
		final String NodeName = XMLNode.getNodeName();
		// Columns are appended in XML document order, so a column's schema position matches its
		// order in the repository file. Every other element goes to the base class.
		if (NodeName.equals(DIColumnID)) {
			schema.add(new DIColumn(XMLNode, defaulttype,schema));
			return;
        } else
            super.setObjectSpecificElements(XMLNode);
    }


	/**
	 * Handler for "setattribute" tags, delegates to the super class.
	 * @param name  hold the name of the sub Tag (setattribute) like "default"
	 * @param value holds the value of the subtag e.g. "0"
	 * @param xmlNode The fully parsed XML subtree below this tag
	 */
    public void setObjectSpecificSetattributes(String name , String value , Node  xmlNode) throws ActaException {
		

		super.setObjectSpecificSetattributes(name, value, xmlNode);
	}
	
	/** Handler for "uioptions"-tags, delegates to the super class.
	 * @param name the name of the uioption tag (e.g. "diagram_x")
	 * @param value the value of the uioption tag (e.g. "-1")
     * @param xmlNode The fully parsed XML subtree below this tag
	 */

	public void setObjectSpecificUIOptions(String name , String value , Node  xmlNode) throws ActaException {
	super.setObjectSpecificUIOptions(name, value, xmlNode);
	}
    
}
