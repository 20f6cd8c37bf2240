// Stand-in for the outside CMS plugin constants
// com.sap.dataservices.boe.plugin.desktop.dataservices.CeDataServicesRightID: the rights of kind
// DS.DataServices that open the modules of the web application. Ids above NOTENFORCED are real
// rights; NOTENFORCED means no right is needed.
package com.sap.dataservices.boe.plugin.desktop.dataservices;

public final class CeDataServicesRightID {

    public static final int NOTENFORCED = 0;
    public static final int VIEWMODULEADMIN = 1;
    public static final int VIEWMODULEILA = 2;
    public static final int VIEWMODULEDOC = 3;
    public static final int VIEWMODULEOP = 4;
    public static final int VIEWMODULEVD = 5;
    public static final int VIEWMODULEDQ = 6;

    private CeDataServicesRightID() {
    }
}
