package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.IDIObjectParser;

/**
 * Adapter document read inside a dataflow. Its name, from the name attribute, is that of the
 * adapter metadata element whose schema it reads; parsing and property page rows come from the
 * source-object base.
 */
public class DIAdapterDocumentSource extends DIObjectCallSourceObject implements
        IDIObjectParser {

    /**
     * @param ws
     */
    public DIAdapterDocumentSource(DIWorkspace ws) {
        super(ws);
        DIImage = DIImageDirectory.ImageAdapterDocumentSource;
    }

}
