package com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects;

import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.IDIObjectParser;

public class DIIDOC extends DIDatabaseObject implements IDIObjectParser
{
    /**
     * Root element name of the XML string that this selfdoc xml object
     * parses.
     */
    public static final String DIRootName = "DIIdoc";
    
    /**
     * Creates the object for the given default type.
     */
    public DIIDOC(int defaulttype)
    {
        // Only the image is set here; DISchema children and all other elements are parsed by the
        // inherited code.
        super(defaulttype);
        // Set the image for this object
        DIImage = DIImageDirectory.ImageIDOCReader;        
    }

}
