package com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects;

import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.IDIObjectParser;

public class DIExcelFile extends DIDatabaseObject implements IDIObjectParser
{
    /**
     * Root element name of the XML string that this selfdoc xml object
     * parses.
     */
    public static final String DIRootName = "DIExcelSource";
    
    /**
     * Creates the object for the given default type.
     */
    public DIExcelFile(int defaulttype)
    {
        // Parsing is fully inherited from DIDatabaseObject; this class only marks the object as an
        // Excel source through its image.
        super(defaulttype);
        // Set the image for this object
        DIImage = DIImageDirectory.ImageExcelReader;        
    }

}
