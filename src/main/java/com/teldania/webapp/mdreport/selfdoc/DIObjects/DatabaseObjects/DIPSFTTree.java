package com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects;

import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;

public class DIPSFTTree extends DITable
{
    /**
     * Root element name of the XML string that this selfdoc XML Object
     * parses.
     */
    public static final String DIRootName = "DITable_PSFTTree";

    public DIPSFTTree(int defaulttype)
    {
        super(defaulttype);
        // Set after the DITable constructor runs, so this image replaces any image set there.
        DIImage = DIImageDirectory.ImageDatabaseTargetTable;
    }

}
