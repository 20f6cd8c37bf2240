// Stand-in for the outside CMS SDK interface com.crystaldecisions.sdk.occa.infostore.IInfoObject:
// one object of the CMS store (folder, program, user, repository, ...).
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.properties.IProperties;

public interface IInfoObject {

    int getID();

    String getCUID();

    String getTitle();

    void setTitle(String title);

    void setDescription(String description);

    void setParentID(int parentId);

    /** All properties by name, e.g. SI_PARENTID. */
    IProperties properties();

    ISecurityInfo2 getSecurityInfo2();

    ISchedulingInfo getSchedulingInfo();

    /** Writes the changed object back to the store. */
    void save() throws SDKException;
}
