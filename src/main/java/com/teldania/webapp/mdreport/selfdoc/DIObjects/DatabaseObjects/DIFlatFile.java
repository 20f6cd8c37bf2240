package com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects;

import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.IDIObjectParser;

/**
 * Flat File datastore object.
 */
public class DIFlatFile extends DIDatabaseObject implements IDIObjectParser
{
	/**
	 * Root element name of the XML string that this selfdoc xml object
	 * parses.
	 */
	public static final String DIRootName = "DIFlatFileDatastore";

	/**
	 * Creates the object for the given default type.
	 */
	public DIFlatFile(int defaulttype)
	{
		// Everything apart from the image comes from DIDatabaseObject, including DISchema parsing
		// with the given default type.
		super(defaulttype);
		// Set the image for this object
		DIImage = DIImageDirectory.ImageFileSource;
    
	}

}
