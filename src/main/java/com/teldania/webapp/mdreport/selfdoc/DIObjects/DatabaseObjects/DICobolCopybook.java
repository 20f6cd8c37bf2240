package com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects;

import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.IDIObjectParser;

/**
 * Adds no parsing of its own, so DISchema children and all other elements are handled by
 * DIDatabaseObject and the classes above it.
 */
public class DICobolCopybook extends DIDatabaseObject implements IDIObjectParser
{
    /**
     * Root element name of the XML string that this selfdoc xml object
     * parses.
     */
    public static final String DIRootName = "DICopybookCOBOLDatastore";

    /**
     * Creates the object for the given default type.
     */
    public DICobolCopybook(int defaulttype)
    {
        super(defaulttype);
        // Set the image for this object
        DIImage = DIImageDirectory.ImageCobolCopybookReader;

    }
}
