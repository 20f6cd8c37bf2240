package com.teldania.webapp.mdreport.selfdoc.DIObjects.DatabaseObjects;

import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;

/**
 * This is a class for holding SAP tree tables.
 */
public class DISAPTree extends DITable
{
    /**
     * Root element name of the XML string that this selfdoc xml object
     * parses.
     */
    public static final String DIRootName = "DITable_SAPTree";

    /**
     * Creates the object for the given default type.
     */
    public DISAPTree(int defaulttype)
    {
        // Assigned after super() returns, so this image replaces any image DITable set; all
        // parsing comes from DITable.
        super(defaulttype);
        // Set the image for this object
        DIImage = DIImageDirectory.ImageDatabaseTargetTable;
    }


}
