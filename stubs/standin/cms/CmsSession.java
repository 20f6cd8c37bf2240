// Stand-in for a signed-on session of the outside CMS SDK (IEnterpriseSession) together with what it hands
// out: the user info, the logon token manager, and the security manager with its rights checks, rights
// cache and rights administration.
package standin.cms;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.framework.ILogonTokenMgr;
import com.crystaldecisions.sdk.framework.IUserInfo;
import com.crystaldecisions.sdk.occa.infostore.RightDescriptor;
import com.crystaldecisions.sdk.occa.security.ISecCacheController;
import com.crystaldecisions.sdk.occa.security.ISecRights;
import com.crystaldecisions.sdk.occa.security.ISecRightsAdmin;
import com.crystaldecisions.sdk.occa.security.ISecurityInfoMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class CmsSession implements IEnterpriseSession, IUserInfo, ILogonTokenMgr, ISecurityInfoMgr, ISecRights,
        ISecCacheController, ISecRightsAdmin {

    final CmsData data;
    final int userId;
    final String userName;
    private final String authType;
    private final String cuid = UUID.randomUUID().toString();
    private final Map<String, String> secondaryCredentials = new HashMap<String, String>();
    private final List<Object[]> pendingRights = new ArrayList<Object[]>();
    private boolean open = true;
    private Locale locale;
    private int sessionFolderId;

    CmsSession(CmsData data, CmsObject user, String authType) {
        this.data = data;
        this.userId = user.getID();
        this.userName = user.getTitle();
        this.authType = authType;
    }

    void check() throws SDKException {
        if (!open) {
            throw new SDKException("The session of " + userName + " has been logged off.");
        }
    }

    public Object getService(String name) throws SDKException {
        return getService("", name);
    }

    public Object getService(String server, String name) throws SDKException {
        check();
        if ("InfoStore".equals(name)) {
            return new CmsInfoStore(this);
        } else if ("DS.AdminService".equals(name)) {
            return new CmsAdminService(this);
        }
        throw new SDKException("Service " + name + " not found.");
    }

    public IUserInfo getUserInfo() throws SDKException {
        check();
        return this;
    }

    public String getSessionCUID() throws SDKException {
        check();
        return cuid;
    }

    public String getCMSName() {
        return data.name;
    }

    public String getClusterName() {
        return data.cluster;
    }

    public void logoff() {
        open = false;
    }

    public ISecurityInfoMgr getSecurityInfoMgr() throws SDKException {
        check();
        return this;
    }

    public Locale getEffectivePreferredViewingLocale() throws SDKException {
        check();
        return locale != null ? locale : Locale.getDefault();
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public ILogonTokenMgr getLogonTokenMgr() throws SDKException {
        check();
        return this;
    }

    /** A folder of this session for temporary objects, made on first use. */
    synchronized int getSessionFolderID() throws SDKException {
        if (sessionFolderId == 0) {
            CmsObject folder = new CmsInfoStore(this).newInfoObjectCollection().newObject("Folder");
            folder.setTitle("Session " + cuid);
            folder.setParentID(0);
            folder.save();
            sessionFolderId = folder.getID();
        }
        return sessionFolderId;
    }

    // ILogonTokenMgr

    public String createLogonToken(String clientComputerName, int validMinutes, int validNumLogons)
            throws SDKException {
        check();
        return data.newToken(userId, validMinutes, validNumLogons);
    }

    // IUserInfo

    public String getUserName() {
        return userName;
    }

    public String getAuthenMethod() {
        return authType;
    }

    public int getPasswordExpiry() {
        return Integer.parseInt(data.byId(userId).get("passwordExpiry"));
    }

    public void setPassword(String oldPassword, String newPassword) throws SDKException {
        check();
        data.changePassword(userId, oldPassword, newPassword);
    }

    public void setSecondaryCredentialEx(String key, String value) throws SDKException {
        check();
        secondaryCredentials.put(key, value);
    }

    // ISecurityInfoMgr

    public ISecRights getRights() throws SDKException {
        check();
        return this;
    }

    public ISecCacheController getSecCache() throws SDKException {
        check();
        return this;
    }

    public ISecRightsAdmin getRightsAdmin() throws SDKException {
        check();
        return this;
    }

    /** 2 when the user holds the right on the object, else 1. */
    public int checkRight(int rightId, String kind, int objectId) throws SDKException {
        check();
        CmsObject o = data.byId(objectId);
        return o != null && o.granted(userName, CmsData.rightKey(kind, rightId)) ? 2 : 1;
    }

    // ISecCacheController and ISecRightsAdmin: rights are read from the store on each check, so caching
    // needs nothing; rights changes are collected from batch() and made on commit().

    public synchronized void batch() {
        pendingRights.clear();
    }

    public void cacheRight(int rightId, String kind, int objectId) {
    }

    public synchronized void setRight(RightDescriptor right, int principalId, int objectId, boolean granted)
            throws SDKException {
        check();
        pendingRights.add(new Object[] {CmsData.rightKey(right.kind, right.id), principalId, objectId, granted});
    }

    public void setRole(int roleId, int principalId, int objectId) throws SDKException {
        throw new SDKException("The CMS stand-in keeps no roles.");
    }

    public synchronized void commit() throws SDKException {
        check();
        for (Object[] p : pendingRights) {
            data.setRight(this, (String) p[0], (Integer) p[1], (Integer) p[2], (Boolean) p[3]);
        }
        pendingRights.clear();
    }
}
