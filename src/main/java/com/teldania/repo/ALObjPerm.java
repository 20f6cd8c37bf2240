/*
 * Holds one object permission row keyed by NORMNAME, OBJECT_TYPE, DISPLAY_NAME, GROUP_ID and
 * PERMISSION, filled from a data set, with the numeric columns parsed to int on each read.
 */
package com.teldania.repo;

import com.teldania.util.ActaException;

public class ALObjPerm extends ALRepoObject {
    private static final String NORMNAME="NORMNAME";
    private static final String OBJECT_TYPE="OBJECT_TYPE";
    private static final String DISPLAY_NAME="DISPLAY_NAME";
    private static final String GROUP_ID="GROUP_ID";
    private static final String PERMISSION="PERMISSION";

    public String getNormName(){ return get(NORMNAME); }
    /**
     * Integer.parseInt throws NumberFormatException when the stored value is null or not a decimal
     * integer; the group id and permission getters behave the same way.
     */
    public int getObjectType() { return Integer.parseInt(get(OBJECT_TYPE)); }
    public String getDisplayName() { return get(DISPLAY_NAME); }
    public int getGroupID() { return Integer.parseInt(get(GROUP_ID)); }
    public int getPermission() { return Integer.parseInt(get(PERMISSION)); }

    protected ALObjPerm(ActaRepository actaRepository) {
        super(actaRepository);
    }
    public ALObjPerm(ActaRepository actaRepository, ActaDataSet actaDS) throws ActaException {
        super(actaRepository);
        fillValues(actaDS);
    }

    protected ALRepoObject createNewObject(ActaRepository actaRepository, ActaDataSet actaDS) throws ActaException {
        return new ALObjPerm(actaRepository, actaDS);
    }
}
