/*
 * Keeps repositories in an insertion-ordered map keyed by name, with filters that select local,
 * central or profiling entries and checks that sort entries by whether a database connection
 * opens. resolveAllRepoPasswords copies user names and passwords from a repository map held in a
 * web session onto the matching entries, and returns this map so calls can be chained. The
 * repositories visible to a session are obtained through CMSHelper.
 */
package com.teldania.admin;

import com.teldania.db.ActaDbManager;
import com.teldania.util.AwContext;
import com.teldania.util.boe.CMSHelper;
import com.teldania.webapp.mdreport.AwWebMetaDataContext;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Adding a repository under an existing name replaces the entry but keeps its original position in
 * iteration order.
 */
public class AwRepositories extends LinkedHashMap<String, AwRepository> {

    private static final long serialVersionUID = -6906101929999204164L;
    private static final AwAdminResource _adminMsgServer = (AwAdminResource) AwAdminResource
            .getResourceBundle();

    protected Object createObject() {
        return new AwRepository();
    }

    /**
     * Anything other than an AwRepository is rejected with a message taken from the resource
     * bundle.
     */
    protected void addObject(final Object o) {
        if (o instanceof AwRepository) {
            addRepository((AwRepository) o);
        } else {
            throw new IllegalArgumentException(_adminMsgServer
                    .getMessageWithId("3012022"));
        }

    }

    /**
     * Returns the set of repositories visible to the given session.
     *
     * @param es
     *            the enterprise session of the user.
     * @return the set of repository wrappers
     */
    public static AwRepositories getRepositories(final IEnterpriseSession es) {
        return CMSHelper.getAwRepositories(es);
    }

    public void addRepository(final AwRepository repository) {
        super.put(repository.getName(), repository);
    }

    public AwRepository getRepository(final String name)
            throws AwRepositoryNotFoundException {
        // Unlike get, a missing name throws instead of returning null.
        final AwRepository repo = get(name);
        if (repo == null) {
            throw new AwRepositoryNotFoundException(name);
        }
        return repo;
    }

    public AwRepository getRepository(final AwRepository repo)
            throws AwRepositoryNotFoundException {
        // Linear scan using AwRepository.equals; when nothing matches, the exception carries the
        // repository reference.
        final AwRepository[] repos = getAllRepositories();
        for (int i = 0; i < repos.length; i++) {
            if (repos[i].equals(repo)) {
                return repos[i];
            }
        }
        throw new AwRepositoryNotFoundException(repo.toRepositoryRef());
    }

    public AwRepository get(final String name) {
        return (AwRepository) super.get(name);

    }

    public AwRepository[] getAllRepositories() {
        // A new array in map insertion order; the filters below keep that order.
        return (AwRepository[]) values().toArray(new AwRepository[0]);
    }

    /**
     * Returns local repositories.
     *
     * @return local repositories.
     */
    public AwRepository[] getLocalRepositories() {
        final ArrayList localRepositories = new ArrayList();
        final AwRepository[] all = getAllRepositories();
        for (int i = 0; i < all.length; i++) {
            if (all[i].isLocal()) {
                localRepositories.add(all[i]);
            }
        }
        return (AwRepository[]) localRepositories.toArray(new AwRepository[0]);

    }

    /**
     * Returns central repositories.
     *
     * @return central repositories.
     */
    public AwRepository[] getCentralRepositories() {
        final ArrayList centralRepositories = new ArrayList();
        final AwRepository[] all = getAllRepositories();
        for (int i = 0; i < all.length; i++) {
            if (all[i].isCentral()) {
                centralRepositories.add(all[i]);
            }
        }
        return (AwRepository[]) centralRepositories.toArray(new AwRepository[0]);
    }

    /**
     * Returns profiling repositories.
     *
     * @return profiling repositories.
     */
    public AwRepository[] getProfilingRepositories() {
        final ArrayList profilingRepositories = new ArrayList();
        final AwRepository[] all = getAllRepositories();
        for (int i = 0; i < all.length; i++) {
            if (all[i].isProfiling()) {
                profilingRepositories.add(all[i]);
            }
        }
        return (AwRepository[]) profilingRepositories
                .toArray(new AwRepository[0]);
    }

    public String getName() {
        return null;
    }

    /**
     * Only a web metadata context carrying an "INMEMORY_REPO" session value is used; any other
     * context leaves the map unchanged. Entries are matched by name and their objects are changed
     * in place, and session entries with no match are ignored.
     */
    public AwRepositories resolveAllRepoPasswords(final AwContext context) {

        if (context != null && context instanceof AwWebMetaDataContext) {
            AwContext actaContext = null;
            actaContext = context;
            final Object other_repos = ((AwWebMetaDataContext) actaContext)
                    .getSessionParameter("INMEMORY_REPO");
            if (other_repos != null) {
                final Iterator iterator = ((AwRepositories) other_repos)
                        .values().iterator();
                while (iterator.hasNext()) {
                    final AwRepository tmp_repo = (AwRepository) iterator
                            .next();
                    final AwRepository cur_repo = get(tmp_repo.getName());
                    if (cur_repo != null) {
                        cur_repo.setPassword(tmp_repo.getPassword());
                        cur_repo.setUserName(tmp_repo.getUserName());
                    }

                }

            }

        }
        return this;

    }

    /**
     * Only entries with a null or empty password are tried; such an entry is reported when opening
     * a connection throws. Entries that have a password are never included, even if they cannot
     * connect.
     */
    public AwRepositories getUnauthorizedRepo() {
        AwRepository tmp_repo;
        final AwRepositories unAuthorizedRepo = new AwRepositories();
        final Iterator iterator = this.values().iterator();
        while (iterator.hasNext()) {
            tmp_repo = (AwRepository) iterator.next();
            if (tmp_repo.getPassword() == null
                    || tmp_repo.getPassword().length() == 0) {
                try {
                    ActaDbManager.getConnection(tmp_repo.getDatabaseType(),
                            tmp_repo.getProperties()).close();
                } catch (final Exception e) {
                    unAuthorizedRepo.addRepository(tmp_repo);
                }
            }
        }
        return unAuthorizedRepo;
    }

    /**
     * Every entry is tried whatever its password, so an entry with a password that fails to
     * connect appears in neither this result nor getUnauthorizedRepo.
     */
    public AwRepositories getAuthorizedRepo() {
        AwRepository tmp_repo;
        final AwRepositories authorizedRepo = new AwRepositories();
        final Iterator iterator = this.values().iterator();
        while (iterator.hasNext()) {
            tmp_repo = (AwRepository) iterator.next();
            try {

                // A repository counts as authorized only if a connection opens. Each call opens
                // and closes one connection per repository.
                ActaDbManager.getConnection(
                        tmp_repo.getDatabaseType(), tmp_repo.getProperties()).close();

                authorizedRepo.addRepository(tmp_repo);
            } catch (final Exception e) {
                // ignore , authorizedRepo will not include this repo
            }
        }
        return authorizedRepo;
    }

    // get only central repo names
    public ArrayList<String> getCentralRepositoryNames() {
        // Returns only names, in map order, for entries flagged central.
        final ArrayList<String> centralRepositoryNames = new ArrayList<String>();
        final AwRepository[] all = getAllRepositories();
        for (int i = 0; i < all.length; i++) {
            if (all[i].isCentral()) {
                centralRepositoryNames.add(all[i].getName());
            }
        }
        return centralRepositoryNames;
    }
}
