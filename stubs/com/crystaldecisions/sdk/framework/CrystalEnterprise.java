// Stand-in for the outside CMS SDK entry point com.crystaldecisions.sdk.framework.CrystalEnterprise,
// which hands out the session manager used to sign on to a CMS.
package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.sdk.exception.SDKException;

public final class CrystalEnterprise {

    private CrystalEnterprise() {
    }

    /** No CMS is reachable from this stand-in yet, so no session manager can be handed out. */
    public static ISessionMgr getSessionMgr() throws SDKException {
        throw new SDKException("CMS session manager not available");
    }
}
