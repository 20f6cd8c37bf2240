// Stand-in for the session manager of the outside CMS SDK (ISessionMgr and its language manager): signs
// users on to the in-process CMS by password, by logon token or by trusted authentication, checking the
// CMS name, the user, the password and the authentication type against the CMS data.
package standin.cms;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.framework.ILanguageMgr;
import com.crystaldecisions.sdk.framework.ISessionMgr;
import com.crystaldecisions.sdk.occa.security.IEnterpriseLogonInformation;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class CmsSessionMgr implements ISessionMgr, ILanguageMgr {

    static final String ENTERPRISE_AUTH = "secEnterprise";
    /** Languages the product's message catalogues exist in. */
    private static final List<String> LANGUAGES = Arrays.asList("en", "cs", "de", "fr", "hu", "ja", "ru", "tr");

    public IEnterpriseSession logon(String user, String password, String cms, String authType) throws SDKException {
        CmsData data = cms(cms);
        CmsObject u = data.user(user);
        if (u == null || password == null || !password.equals(u.get("password"))) {
            throw new SDKException("Logon failed: the user name or password of " + user + " is not correct.");
        }
        String auth = authType == null || authType.length() == 0 ? ENTERPRISE_AUTH : authType;
        String userAuth = u.get("auth") != null ? u.get("auth") : ENTERPRISE_AUTH;
        if (!userAuth.equalsIgnoreCase(auth)) {
            throw new SDKException("Logon failed: authentication " + auth + " is not enabled for " + user + ".");
        }
        return new CmsSession(data, u, userAuth);
    }

    public IEnterpriseSession logonWithTokenEx(String token, IEnterpriseLogonInformation logonInfo)
            throws SDKException {
        CmsData data = CmsData.get();
        CmsObject u = token == null ? null : data.useToken(token);
        if (u == null) {
            throw new SDKException("Logon failed: the logon token is not valid.");
        }
        return new CmsSession(data, u, u.get("auth") != null ? u.get("auth") : ENTERPRISE_AUTH);
    }

    /**
     * Trusted logon of a user the web application vouches for. Refused unless the CMS data sets a
     * trusted secret; a secret the caller passes must equal it (without one, the web server's own is used).
     */
    public IEnterpriseSession logonTrusted(String user, String cms, String sharedSecret) throws SDKException {
        CmsData data = cms(cms);
        CmsObject u = data.user(user);
        if (data.trustedSecret == null || (sharedSecret != null && !sharedSecret.equals(data.trustedSecret))) {
            throw new SDKException("Trusted authentication is not enabled or its shared secret is wrong.");
        }
        if (u == null) {
            throw new SDKException("Logon failed: there is no user " + user + ".");
        }
        return new CmsSession(data, u, "secTrusted");
    }

    private static CmsData cms(String cms) throws SDKException {
        CmsData data = CmsData.get();
        if (cms == null || !cms.trim().equalsIgnoreCase(data.name)) {
            throw new SDKException("The CMS " + cms + " is not reachable (this CMS is " + data.name + ").");
        }
        return data;
    }

    public IEnterpriseLogonInformation createLogonInfo() {
        return new IEnterpriseLogonInformation() {
            String hostname, ip, clientType;

            public void setResolvedHostname(String hostname) {
                this.hostname = hostname;
            }

            public void setResolvedIP(String ip) {
                this.ip = ip;
            }

            public void setClientType(String clientTypeCUID) {
                this.clientType = clientTypeCUID;
            }
        };
    }

    public ILanguageMgr getLanguageMgr() {
        return this;
    }

    public Locale getEffectiveInstalledLocale(Locale locale) {
        return locale != null && LANGUAGES.contains(locale.getLanguage()) ? new Locale(locale.getLanguage())
                : Locale.ENGLISH;
    }
}
