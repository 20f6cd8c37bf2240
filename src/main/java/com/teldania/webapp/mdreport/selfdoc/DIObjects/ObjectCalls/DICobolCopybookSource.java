package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.IDIObjectParser;

/**
 * COBOL copybook reader inside a dataflow. DIObject.parse names it after its datastoreName
 * attribute, the copybook whose schema it reads; parsing and property page rows come from the
 * source-object base.
 */
public class DICobolCopybookSource extends DIObjectCallSourceObject implements
        IDIObjectParser {

    /**
     * @param ws
     */
    public DICobolCopybookSource(DIWorkspace ws) {
        super(ws);
        DIImage = DIImageDirectory.ImageCobolCopybookReader;
    }

}
