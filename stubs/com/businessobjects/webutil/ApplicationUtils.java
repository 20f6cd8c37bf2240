// Stand-in for the outside CMS web helper class com.businessobjects.webutil.ApplicationUtils:
// signs web users on to the CMS (password, trusted and Kerberos logon).
package com.businessobjects.webutil;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.CrystalEnterprise;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.framework.ISessionMgr;
import com.crystaldecisions.sdk.occa.security.IEnterpriseLogonInformation;
import standin.cms.CmsSessionMgr;

import javax.servlet.http.HttpServletRequest;

import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSManager;

public final class ApplicationUtils {

    private ApplicationUtils() {
    }

    /** Logon information carrying the requesting client's host name and address. */
    public static IEnterpriseLogonInformation createEnterpriseLogonInformation(HttpServletRequest request, ISessionMgr sessionMgr) {
        IEnterpriseLogonInformation logonInfo = sessionMgr.createLogonInfo();
        IPAuditor auditor = new IPAuditor(request);
        logonInfo.setResolvedHostname(auditor.getResolvedHost());
        logonInfo.setResolvedIP(auditor.getResolvedClientIP());
        return logonInfo;
    }

    /** Password logon through the session manager; the cluster bundle and key are not used here. */
    public static IEnterpriseSession logon(HttpServletRequest request, String user, String password, String cms,
            String clustersBundle, String clustersKey, String authType, IEnterpriseLogonInformation logonInfo)
            throws SDKException {
        return CrystalEnterprise.getSessionMgr().logon(user, password, cms, authType);
    }

    /** Trusted logon with the web server's own shared secret. */
    public static IEnterpriseSession logonTrustedAuth(HttpServletRequest request, String user, String cms,
            String clustersBundle, String clustersKey, IEnterpriseLogonInformation logonInfo) throws SDKException {
        return new CmsSessionMgr().logonTrusted(user, cms, null);
    }

    /** Trusted logon with the given shared secret. */
    public static IEnterpriseSession logonTrustedAuth(HttpServletRequest request, String user, String cms,
            String clustersBundle, String clustersKey, String sharedSecret, IEnterpriseLogonInformation logonInfo)
            throws SDKException {
        return new CmsSessionMgr().logonTrusted(user, cms, sharedSecret);
    }

    /** Kerberos logon is not set up for this stand-in. */
    public static IEnterpriseSession logonGSS(HttpServletRequest request, GSSCredential credential, GSSManager manager,
            String cms, String clustersBundle, String clustersKey, String authType, IEnterpriseLogonInformation logonInfo)
            throws SDKException {
        throw new SDKException("Kerberos logon not available");
    }
}
