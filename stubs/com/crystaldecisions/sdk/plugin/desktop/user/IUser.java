// Stand-in for the outside CMS SDK interface com.crystaldecisions.sdk.plugin.desktop.user.IUser:
// a CMS user info object (its CUID and title come from IInfoObject).
package com.crystaldecisions.sdk.plugin.desktop.user;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

public interface IUser extends IInfoObject {
}
