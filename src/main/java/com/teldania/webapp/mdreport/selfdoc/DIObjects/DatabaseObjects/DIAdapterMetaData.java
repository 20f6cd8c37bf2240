package com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects;

import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.IDIObjectParser;

/**
 * This is a class for holding Adapter Metadata documents.
 */
public class DIAdapterMetaData extends DIDatabaseObject implements
		IDIObjectParser
{
	/**
	 * Root element name of the XML string that this selfdoc xml object
	 * parses.
	 */
	public static final String DIRootName = "DIMetadataElement";

	/**
	 * Creates the object for the given default type.
	 */
	public DIAdapterMetaData(int defaulttype)
	{
		// The default type goes to the parent, which passes it on when a DISchema child is parsed;
		// choosing the image is all this class adds.
		super(defaulttype);
		// Set the image for this object
		DIImage = DIImageDirectory.ImageAdapterDocumentSource;

	}
}
