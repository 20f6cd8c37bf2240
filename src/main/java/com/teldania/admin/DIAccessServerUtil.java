package com.teldania.admin;

import com.teldania.accessserver.AwASService;
import com.teldania.accessserver.AwASServiceConfiguration;
import com.teldania.accessserver.AwASServiceProvider;
import com.teldania.accessserver.AwASServices;
import com.teldania.accessserver.AwAccessServer;
import com.teldania.repo.ActaRepository;
import com.teldania.repo.AwJobCommandOptions;
import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;

/**
 * DIAccessServerUtil provides utility methods for managing the access server
 * such as changing the repository connection info
 */
public class DIAccessServerUtil {

    /**
     * Update connection info for the given repository
     */
    public static void updateConnectionInfo(IEnterpriseSession es,
        String repositoryName, StringBuffer errorMessages, String newLine,
        AwContext ctx) throws ActaException {
        // get all access servers
        AwAdministrator admin = AwAdministrator.getAwAdministrator();
        // Failures while listing access servers propagate to the caller; only failures for
        // individual services below are collected.
        AwAccessServerAdmin[] asServers = admin.getAccessServers(es).getAccessServerAdmins();

        // for each server, get it's services
        for (int i = 0; i < asServers.length; i++) {
            AwAccessServer as = asServers[i].getAwAccessServer();
            AwASServices asServices = as.getServices();
            AwASService[] asServiceArray = asServices.getServices();

            // for each service, get its configuration and check if the service is repository specific
            for (int j = 0; j < asServiceArray.length; j++) {
                AwASServiceConfiguration asConfiguration =
                    asServiceArray[j].getServiceConfiguration();
                // Only services whose configured repository name equals repositoryName exactly,
                // case included, are updated, so repositoryName must not be null.
                if (repositoryName.equals(asConfiguration.getRepositoryName())) {
                    try {
                        // if the service meets all above conditions, update connection info for this service
                        updateConnectionInfo(es, repositoryName,
                            asServiceArray[j], errorMessages, newLine, ctx);
                    } catch (ActaException ex) {
                        // A failing service adds one message followed by newLine, and the loop
                        // goes on with the remaining services and servers.
                        errorMessages.append(ex.getLocalizedMessage());
                        errorMessages.append(newLine);
                    }
                }
            }
        }
    }

    /**
     * Private method to update connection information for the given service
     */
    private static void updateConnectionInfo(IEnterpriseSession es,
        String repositoryName, AwASService service,
        StringBuffer errorMessages, String newLine, AwContext ctx) throws ActaException {
        // get all providers of the service and update them
        AwASServiceProvider[] serviceProviders =
            service.getServiceProviders(ctx);
        // Each provider is modified, and its service restarted if needed, on its own; one
        // provider's failure does not stop the others.
        for (int i = 0; i < serviceProviders.length; i++) {
            try {
                // update the provider with the current connection info
                service.modifyServiceProvider(ctx,
                    serviceProviders[i].getServerName(), serviceProviders[i]);
                // restart the service when it reports status code 5
                if (service.getStatusCode() == 5) {
                    // The status is checked after every provider, so a service with several
                    // providers may be aborted and started more than once.
                    service.abortService();
                    service.startService();
                }
            } catch (ActaException ex) {
                errorMessages.append(ex.getLocalizedMessage());
                errorMessages.append(newLine);
            }
        }
    }

    /**
     * Get the command line connection string for the given repository
     */
    public static String getConnection(IEnterpriseSession es, String repoName,
        String jobServerName) throws ActaException {
        // A null name returns an empty string rather than reaching the repository lookup.
        if (repoName == null) {
            return "";
        }
        // get the named repository
        AwRepositories repos = AwAdministrator.getAwAdministrator().
            getRepositories(es);
        AwRepository repo = repos.get(repoName);

        // unknown repository yields an empty connection string
        if (repo == null) {
            return "";
        }

        // construct connection string from db properties
        ActaRepository dbRepo = new ActaRepository(repo.getName(),
            repo.getProperties());
        AwJobCommandOptions jobCommand =
            new AwJobCommandOptions(dbRepo, "", jobServerName);
        String commandLine =
            jobCommand.getConnectionCmd(repo.getUserName(), repo.getPassword());

        // get connection string for CMS
        AwCMSConnections cmsConn = AwCMSConnections.getCMSConnections();
        if (cmsConn != null) {
            AwAdminCMSConnection cms = cmsConn.getCMSConnection();
            // append CMS connection info to command line
            if (cms != null && cms.getCMSUser() != null &&
                cms.getCMSUser().length() > 0) {
                // CMS options are appended after a single space, and only when a CMS user is set
                // and non-empty; otherwise the result is the repository connection alone.
                commandLine += " " + cms.toCommandString();
            }
        }
        return commandLine;
    }
}
