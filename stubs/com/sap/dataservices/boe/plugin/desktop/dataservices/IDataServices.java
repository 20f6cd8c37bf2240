// Stand-in for the outside CMS plugin interface
// com.sap.dataservices.boe.plugin.desktop.dataservices.IDataServices: the Data Services application
// object in the CMS, with its access-server list and stored connection command strings.
package com.sap.dataservices.boe.plugin.desktop.dataservices;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import java.util.List;

public interface IDataServices extends IInfoObject {

    /** Entries of the form AS host:AS port:SSL flag:web server host. */
    List<String> getAccessServers();

    void addAccessServer(String accessServer);

    void removeAccessServer(String accessServer);

    String getDSCMSConnection();

    void setDSCMSConnection(String command);

    String getDSOSConnection();

    void setDSOSConnection(String command);
}
