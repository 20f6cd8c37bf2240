// Stand-in for the outside CMS SDK entry point com.crystaldecisions.sdk.framework.CrystalEnterprise,
// which hands out the session manager used to sign on to a CMS (here the in-process stand-in standin.cms).
package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.sdk.exception.SDKException;
import standin.cms.CmsSessionMgr;

public final class CrystalEnterprise {

    private CrystalEnterprise() {
    }

    public static ISessionMgr getSessionMgr() throws SDKException {
        return new CmsSessionMgr();
    }
}
