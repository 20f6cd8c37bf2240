/*
 * Reads and changes which job servers belong to which server group, using the AL_MACHINE_INFO
 * table of repositories supplied by the administrator. getCurrentList walks local and then
 * profiling repositories and builds a DIServerGroupList from rows whose server group name is set.
 * getCurrentRepoJSList caches every job server of one repository in _diCurrentRepoJSList. The
 * name-based remove methods and addJSServerGroup look names up in the lists cached by the last
 * getter calls, so those getters must run first. Database updates run under the static _cmLock,
 * and each writer then saves the administrator configuration.
 */
package com.teldania.admin;

import com.teldania.jobserver.DIJobServer;
import com.teldania.jobserver.DIRepoJobServerList;
import com.teldania.jobserver.DIServerGroup;
import com.teldania.jobserver.DIServerGroupList;
import com.teldania.repo.ALCerts;
import com.teldania.repo.ALMachineInfo;
import com.teldania.repo.ALMachines;
import com.teldania.repo.ActaRepository;
import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.util.SQLQueryParams;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class AwClusterManager {

    /**
     * Static lock shared by every instance, so UPDATE statements issued by different managers run
     * one at a time.
     */
    public static final Integer _cmLock = new Integer(1);
    /**
     * Clears the group name; callers always append a WHERE clause, because without one every
     * machine row in the repository would be cleared.
     */
    public static final java.lang.String UPDATE_COMMAND = new java.lang.String(
            " UPDATE AL_MACHINE_INFO SET SERVERGROUP_NAME = NULL");
    /**
     * Ends just before the new value; addJSServerGroup appends " ? WHERE ..." so the group name is
     * bound as a parameter.
     */
    public static final java.lang.String ADD_JS_COMMAND = new java.lang.String(
            " UPDATE AL_MACHINE_INFO SET SERVERGROUP_NAME = ");
    public static final String SERVERGROUP_NAME = "SERVER_GROUP_NAME";

    /**
     * Compared with the repository major version; repositories below it are skipped when server
     * groups are collected.
     */
    public static final double MINIMUM_SG_VERSION_SUPPORTED = 6.5;

    /**
     * Replaced on each getCurrentList(es, ...) call and used by the name-based remove methods; it
     * starts as an empty list.
     */
    private DIServerGroupList _diCurrentSGList;
    /**
     * Stays null until getCurrentRepoJSList is called, and addJSServerGroup dereferences it.
     */
    private DIRepoJobServerList _diCurrentRepoJSList;
    private AwAdministrator _administrator;
    /**
     * May be null; it is passed to resolveAllRepoPasswords, which only uses a web metadata
     * context.
     */
    private AwContext _context;

    public AwClusterManager(final AwAdministrator admin) {
        _diCurrentSGList = new DIServerGroupList();
        _administrator = admin;
    }

    public void setContext(final AwContext context) {
        _context = context;
    }

    /*
     * Gets the current server group list(s) collected from the local and
     * profiling repositories known to the administrator.
     */
    public DIServerGroupList getCurrentList(final IEnterpriseSession es)
            throws ActaException {
        // Opens repositories with validation turned on.
        return getCurrentList(es, true/* validate */);
    }

    public DIServerGroupList getCurrentList(final IEnterpriseSession es,
            boolean validate) throws ActaException {
        // The new list is filled completely before it is published to the field, so the cached
        // list is swapped as a whole rather than filled in place.
        final DIServerGroupList newList = new DIServerGroupList();
        fillServerGroupFromAllRepos(es, newList, validate);
        synchronized (this) {
            _diCurrentSGList = newList;
        }
        return _diCurrentSGList;
    }

    /**
     * Works on one repository only and leaves the cached list unchanged; a null repository gives
     * an empty list.
     */
    public DIServerGroupList getCurrentList(final ActaRepository repo,
            final String repoName) throws ActaException {
        final DIServerGroupList newList = new DIServerGroupList();
        if (repo == null) {
            return newList;
        }
        fillServerGroups(newList, repo, true);
        return newList;
    }

    protected void fillServerGroupFromAllRepos(final IEnterpriseSession es,
            DIServerGroupList sgList, boolean validate) throws ActaException {

        // Passwords are resolved against the context first, so credentials held in the web session
        // replace the stored ones before any repository is opened.
        final AwRepository[] repos = _administrator.getRepositories(es)
                .resolveAllRepoPasswords(_context).getLocalRepositories();

        ActaRepository actaRepo;
        for (int i = 0; i < repos.length; i++) {
            // Each repository is opened and read separately; any failure is swallowed, so one
            // unreachable repository does not stop the scan, and the result may hold only the
            // groups that could be read.
            try {
                actaRepo = new ActaRepository(repos[i].getName(), repos[i]
                        .getProperties(), validate);
                fillServerGroups(sgList, actaRepo, validate);
            } catch (final Exception ex) {
                // we ignore this source repo. Could be removed or deleted and
                // an exception is ok
            }
        }

        final AwRepository[] profrepos = _administrator.getRepositories(es)
                .resolveAllRepoPasswords(_context).getProfilingRepositories();

        // Profiling repositories are scanned after local ones and add into the same list.
        for (int i = 0; i < profrepos.length; i++) {
            try {
                actaRepo = new ActaRepository(profrepos[i].getName(),
                        profrepos[i].getProperties(), validate);
                fillServerGroups(sgList, actaRepo, validate);
            } catch (final Exception ex) {
                // we ignore this source repo. Could be removed or deleted and
                // an exception is ok
            }
        }

    }

    // gets the SG names and related Job Server names and Job Server certs
    protected void fillServerGroups(final DIServerGroupList sgList,
            final ActaRepository actaRepo, boolean validate)
            throws ActaException {

        // Repositories below MINIMUM_SG_VERSION_SUPPORTED contribute nothing.
        if (!isServerGroupEnabled(actaRepo))
            // version pre-requisites not met. Do nothing, return
            return;
        final ALMachines alMachine = new ALMachines(actaRepo);
        final ALMachineInfo[] machineArray = alMachine.getJobServerInfo();
        String jscerts = null;
        // Only rows with a non-empty group name are kept; a machine whose SERVERGROUP_NAME was
        // cleared by removeServerGroup is skipped.
        for (int ii = 0; ii < machineArray.length; ii++) {
            final String SGName = machineArray[ii].getServerGroupName();
            if (SGName != null && SGName.length() != 0) {
                // The key is machine and port joined by a colon, for example "host1:3500", and it
                // is used to look up that job server's certificates.
                final String jobServerName = machineArray[ii].getMachineName()
                        + ":" + machineArray[ii].getPortNumber();
                jscerts = ALCerts.getJobServerCerts(actaRepo,
                        jobServerName, null, null);
                final DIJobServer jsInfo = new DIJobServer(machineArray[ii]
                        .getServerName(), machineArray[ii].getMachineName(),
                        machineArray[ii].getPortNumber(), jscerts,
                        machineArray[ii].getReserved2(), actaRepo.isProfiling());
                sgList.addServerGroup(SGName, actaRepo.getRepositoryName(),
                        jsInfo);
            }
        }
    }

    // remove DIServerGroup from the DB
    public void removeServerGroup(final IEnterpriseSession es,
            final String sgName, final boolean notify) throws ActaException {
        // The group is found in the list cached by the last getCurrentList call; if the lookup
        // yields null, the overload below skips the database work but still saves the
        // configuration.
        removeServerGroup(es, _diCurrentSGList.getServerGroup(sgName), notify);
    }

    // remove DIServerGroup from the DB
    public void removeServerGroups(final IEnterpriseSession es,
            final String[] sgName, final boolean notify) throws ActaException {
        for (int ii = 0; ii < sgName.length; ii++) {
            removeServerGroup(es, _diCurrentSGList.getServerGroup(sgName[ii]),
                    notify);
        }
    }

    // remove DIServerGroup from the DB
    public void removeServerGroup(final IEnterpriseSession es,
            final DIServerGroup sg, final boolean notify) throws ActaException {

        // The lock covers the repository lookup, the update and the removal from the cached list,
        // so the database and the cache change together.
        synchronized (_cmLock) {
            if (sg != null) {
                final String repoName = sg.getRepoSGName();
                // getRepository throws AwRepositoryNotFoundException when the group's repository
                // name is not registered.
                final AwRepository awRepo = _administrator.getRepositories(es)
                        .resolveAllRepoPasswords(_context).getRepository(
                                repoName);

                ActaRepository actaRepo = new ActaRepository(awRepo.getName(),
                        awRepo.getProperties());

                // The group name is bound as a parameter, so only the machines of that group in
                // this one repository are cleared.
                final SQLQueryParams updateCommand = new SQLQueryParams(
                        UPDATE_COMMAND + " WHERE SERVERGROUP_NAME = ?");
                updateCommand.insert(sg.getServerGroupName());
                final ALMachines alMachine = new ALMachines(actaRepo);
                alMachine.executeUpdate(updateCommand);
                _diCurrentSGList.deleteServerGroup(sg, notify);
            }
        }
        // Runs outside the lock and also when sg is null.
        AwAdministrator.getAwAdministrator().saveConfiguration();
    }

    /*
     * Method to get the complete list of Job servers in this repository
     */
    public DIRepoJobServerList getCurrentRepoJSList(final String repoName,
            final AwRepository repo) throws ActaException {
        // Built locally and then published to the field that addJSServerGroup reads.
        final DIRepoJobServerList newList = new DIRepoJobServerList(repoName);
        fillRepoJobServerList(newList, repo);
        synchronized (this) {
            _diCurrentRepoJSList = newList;
        }
        return _diCurrentRepoJSList;
    }

    protected void fillRepoJobServerList(final DIRepoJobServerList jsList,
            final AwRepository repo) throws ActaException {
        ActaRepository actaRepo;
        // Construction failures are wrapped and thrown here, whereas the server group scan
        // swallows them; there is no version check, and every job server is listed whether or not
        // it is grouped.
        try {
            actaRepo = new ActaRepository(repo.getName(), repo.getProperties());
        } catch (Exception e) {
            throw new ActaException(e);
        }
        final ALMachines alMachine = new ALMachines(actaRepo);
        final ALMachineInfo[] machineArray = alMachine.getJobServerInfo();
        for (int ii = 0; ii < machineArray.length; ii++) {
            final String jobServerName = machineArray[ii].getMachineName()
                    + ":" + machineArray[ii].getPortNumber();
            final String jscerts = ALCerts.getJobServerCerts(actaRepo,
                    jobServerName, null, null);
            final DIJobServer jsInfo = new DIJobServer(machineArray[ii]
                    .getServerName(), machineArray[ii].getMachineName(),
                    machineArray[ii].getPortNumber(), jscerts, machineArray[ii]
                            .getReserved2(), repo.isProfiling());

            jsList.addJobServer(jsInfo);
        }
    }

    // assign the given job servers to the server group in the database for
    // this repository and save the administrator configuration.
    public void addJSServerGroup(final String jsNames[],
            final String[] orgJsNames, final AwRepository repo,
            final String sgName) throws ActaException {
        // Rejected before any SQL is built, so nothing is written.
        if (isDuplicate(jsNames)) {
            throw new ActaException(
                    "Job Servers from the same machine cannot be added to the same server group.");
        }
        final ActaRepository actaRepo = new ActaRepository(repo.getName(), repo
                .getProperties());
        final ALMachines alMachine = new ALMachines(actaRepo);

        // "or" is empty for the first condition and " OR " after it. Two names give "... = ? WHERE
        // ( MACHINE_NAME = ? AND PORT = ? ) OR ( MACHINE_NAME = ? AND PORT = ? )" with the
        // parameters sgName, m1, p1, m2, p2; inserts must follow placeholder order.
        String or = "";
        final SQLQueryParams updateCommand = new SQLQueryParams(ADD_JS_COMMAND
                + " ? WHERE ");
        updateCommand.insert(sgName);

        for (int ii = 0; ii < jsNames.length; ii++) {
            updateCommand.appendQuery(or
                    + " ( MACHINE_NAME = ? AND PORT = ? )");
            // Names are resolved through the cached repository job server list, so
            // getCurrentRepoJSList must have been called for this repository.
            updateCommand.insert(_diCurrentRepoJSList.getJobServer(jsNames[ii])
                    .getMachineName());
            updateCommand.insert(_diCurrentRepoJSList.getJobServer(jsNames[ii])
                    .getPortNum());
            or = " OR ";
        }

        synchronized (_cmLock) {
            // With no names the statement ends in a bare WHERE, so it is only run when at least
            // one condition was appended.
            if (jsNames.length > 0) {
                alMachine.executeUpdate(updateCommand);
            }
        }

        AwAdministrator.getAwAdministrator().saveConfiguration();

        // The HashSet merges the original and the new members without duplicates, so job servers
        // that left the group and those that joined are both notified.
        final HashSet consolidateJSSet = new HashSet();
        consolidateJSSet.addAll(Arrays.asList(orgJsNames));
        consolidateJSSet.addAll(Arrays.asList(jsNames));
        String consolidateJSList[] = (String[]) consolidateJSSet
                .toArray(new String[0]);

        _diCurrentRepoJSList.notifyJobServers(consolidateJSList);
    }

    // update the DIServerGroup using SG name (find the object from database)
    public void updateServerGroup(final IEnterpriseSession es,
            final String[] jsNames, final String[] orgJsNames,
            final AwRepository repo, final String sgName)
            throws ActaException {
        // Checked before the removal, so a rejected request leaves the existing group untouched.
        if (isDuplicate(jsNames)) {
            throw new ActaException(
                    "Job Servers from the same machine cannot be added to the same server group.");
        }

        // Clears the old membership without notifying; the add step then notifies the union of old
        // and new job servers. The name is looked up in the cached server group list.
        removeServerGroup(es, sgName, false);
        addJSServerGroup(jsNames, orgJsNames, repo, sgName);
        AwAdministrator.getAwAdministrator().saveConfiguration();
    }

    /**
     * check duplicate job servers from same machine.
     *
     * @param strippedObjKeys
     *            : job server names.
     * @return : true if duplicate job server in list. Otherwise, false.
     */
    static boolean isDuplicate(final String[] strippedObjKeys) {
        // The key is the text before the last colon, upper-cased, so "HostA:3500" and "hosta:3501"
        // count as the same machine and give true. Names without a colon, or with one at index 0,
        // are ignored, and an empty array gives false.
        final HashMap machineMap = new HashMap();
        for (int i = 0; i < strippedObjKeys.length; i++) {
            final int index = strippedObjKeys[i].lastIndexOf(":");
            if (index > 0) {
                final String machineName = strippedObjKeys[i]
                        .substring(0, index);
                if (machineMap.containsKey(machineName.toUpperCase())) {
                    return true;
                } else {
                    machineMap.put(machineName.toUpperCase(), strippedObjKeys[i]);
                }
            }
        }
        return false;
    }

    public boolean isServerGroupEnabled(AwRepository repo)
            throws ActaException {
        ActaRepository actaRepo;
        try {
            actaRepo = new ActaRepository(repo.getName(), repo.getProperties());
        } catch (Exception e) {
            throw new ActaException(e);
        }
        return isServerGroupEnabled(actaRepo);
    }

    // returns false if the repository version is below the minimum version
    // that supports server groups.
    public boolean isServerGroupEnabled(ActaRepository actaRepo) {
        // For example, major version 6 gives false and 7 gives true.
        if (actaRepo.getMajorVersion() < MINIMUM_SG_VERSION_SUPPORTED)
            return false;
        else
            return true;
    }
}
