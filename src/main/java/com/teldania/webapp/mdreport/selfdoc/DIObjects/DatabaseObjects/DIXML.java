/*
 * Models an XML datastore as a database object; it only picks its own image and inherits parsing
 * and everything else from DIDatabaseObject.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects;

import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.IDIObjectParser;

public class DIXML extends DIDatabaseObject implements IDIObjectParser {
    /** The xml root tag name of the XML datastore */
    public static final String DIRootName = "DIXMLDatastore";

    public DIXML(int defaulttype) {
        super(defaulttype);
        // Set after the superclass constructor has run, so this image replaces any value that
        // constructor gave DIImage.
        this.DIImage = DIImageDirectory.ImageXMLMessageSource;
    }
}
