// Stand-in for the outside CMS SDK interface com.businessobjects.sdk.credential.ISSOCredMgr:
// the Kerberos (GSS) credential of the web user, for Windows AD single sign-on.
package com.businessobjects.sdk.credential;

import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSManager;

public interface ISSOCredMgr {

    GSSCredential GetCredential();

    GSSManager GetManager();
}
