// Stand-in for the outside CMS admin service (IAdminService, the "DS.AdminService" service of a session):
// checks that the session user can see the repository, then hands the real-time service configuration
// request on to the access server it names, through the project's own access-server client over the broker
// (as a broker client of its own id, apart from the web server's).
package standin.cms;

import com.crystaldecisions.sdk.exception.SDKException;
import com.sap.dataservices.adminservice.client.internal.IAdminService;
import com.teldania.accessserver.AwAccessServer;
import com.teldania.admin.AwAdminSSLKSKeyRdr;
import com.teldania.admin.AwAdministrator;
import com.teldania.util.ActaException;

import java.rmi.RemoteException;
import java.util.UUID;

public class CmsAdminService implements IAdminService {

    private final CmsSession session;

    CmsAdminService(CmsSession session) {
        this.session = session;
    }

    public String executeRTServiceConfigRequest(String repoName, String accessServerHostPort, String extra,
            String categoryAndType, String[] fields, String[] data, boolean ssl) throws RemoteException {
        AwAccessServer as = null;
        try {
            if (repoName != null && new CmsInfoStore(session).query("SELECT SI_ID FROM CI_APPOBJECTS WHERE "
                    + "SI_KIND='DS.Repository' AND SI_NAME='" + repoName.replace("'", "''") + "'").size() == 0) {
                throw new RemoteException("Repository " + repoName + " not found for " + session.userName + ".");
            }
            int colon = accessServerHostPort.lastIndexOf(':');
            as = new AwAccessServer(accessServerHostPort.substring(0, colon),
                    Integer.parseInt(accessServerHostPort.substring(colon + 1)), AwAdministrator.getAdminKeyStorePath(),
                    AwAdminSSLKSKeyRdr.adminSSLKeyStoreKey, ssl, "DS.AdminService@" + UUID.randomUUID());
            if (!as.isASConnectionOK()) {
                throw new RemoteException("Access server " + accessServerHostPort + " not reachable.");
            }
            return as.sendMessage(categoryAndType, fields, data);
        } catch (SDKException e) {
            throw new RemoteException(e.getMessage(), e);
        } catch (ActaException e) {
            throw new RemoteException(e.getMessage(), e);
        } finally {
            if (as != null) {
                as.close();
            }
        }
    }
}
