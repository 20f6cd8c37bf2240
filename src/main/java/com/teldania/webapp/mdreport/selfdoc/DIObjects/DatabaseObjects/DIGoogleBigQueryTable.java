package com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects;

import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.IDIObjectParser;

public class DIGoogleBigQueryTable extends DIDatabaseObject implements IDIObjectParser
{
	/**
	 * Root element name of the XML string that this selfdoc xml object
	 * parses.
	 */
	public static final String DIRootName = "DIGoogleBigQueryTableTarget";

	/**
	 * Creates the object for the given default type.
	 */
	public DIGoogleBigQueryTable(int defaulttype)
	{
		// Only the image differs from DIDatabaseObject; schema and attribute parsing are inherited
		// unchanged.
		super(defaulttype);
		// Set the image for this object
		DIImage = DIImageDirectory.ImageGoogleBigQueryTableTarget;

	}

}
