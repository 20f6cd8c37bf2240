/*
 * Looks up the permission rows of one object type that apply to a user, joining each permission's
 * group to the users whose default group it is.
 */
package com.teldania.repo;

import com.teldania.util.ActaException;
import com.teldania.util.SQLQueryParams;

import java.util.LinkedList;

public class ALObjPerms extends ALRepoObject {
    public ALObjPerms(ActaRepository actaRepository) {
        super(actaRepository);
    }

    protected ALRepoObject createNewObject(ActaRepository actaRepository, ActaDataSet actaDS) {
        return new ALObjPerms(actaRepository);
    }

    private static final String GET_OBJ_PERMS =
            "SELECT T1.NORMNAME, OBJECT_TYPE, GROUP_ID, T2.DISPLAY_NAME, PERMISSION "
            + "FROM AL_OBJ_PERMS T1 LEFT OUTER JOIN AL_CEN_USERS "
            + "T2 ON T1.GROUP_ID = T2.DEF_GROUP_ID "
            + "WHERE T2.DISPLAY_NAME = ? AND OBJECT_TYPE = ?";

    public ALObjPerm[] getObjPerms(String user, int type) throws ActaException {
        SQLQueryParams execSQL = new SQLQueryParams(GET_OBJ_PERMS);
        // Parameters are bound in placeholder order: the display name first, then the object type.
        execSQL.insert(user);
        execSQL.insert(Integer.valueOf(type));
        LinkedList objPerms = executeQuery(execSQL, new ALObjPerm(getActaRepository()));
        return (ALObjPerm[]) objPerms.toArray(new ALObjPerm[0]);
    }
}
