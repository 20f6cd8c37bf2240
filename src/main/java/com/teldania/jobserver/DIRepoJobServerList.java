package com.teldania.jobserver;

import com.teldania.rw.DIJobServerResource;
import com.teldania.util.ActaException;

import java.util.Hashtable;

/** All the Job Servers of one repository, keyed by "machine:port".
 */
public class DIRepoJobServerList {
    private String _repoName;
    private Hashtable _jobServers = new Hashtable(); // machine:port vs DIJobServer

    private DIJobServerResource _resource = (DIJobServerResource)DIJobServerResource.getResourceBundle();

    public DIRepoJobServerList(String repoName) {
        _repoName = repoName;
    }

    /** Adds the Job Server; one with the same name replaces the earlier entry.
     */
    public void addJobServer(DIJobServer jsInfo) {
        jsInfo.setRepoName(_repoName);
        _jobServers.put(jsInfo.getName(), jsInfo);
    }

    /**
     * @param jsName : "machine:port"
     * @return the job server; an ActaException is thrown if the repository has none of this name.
     */
    public DIJobServer getJobServer(String jsName) throws ActaException {
        DIJobServer jsInfo = (DIJobServer)_jobServers.get(jsName);
        if (jsInfo == null)
            throw new ActaException(_resource.getMessage(DIJobServerResource.IDS_JS_REPO_NOT_FOUND, _repoName) + " " + jsName);
        return jsInfo;
    }

    /** Tells each named Job Server of this repository to reload its repository settings.
     *  Names not in the list are skipped.
     */
    public void notifyJobServers(String[] jsNames) {
        for (int i = 0; i < jsNames.length; i++) {
            DIJobServer jsInfo = (DIJobServer)_jobServers.get(jsNames[i]);
            if (jsInfo != null)
                jsInfo.sendRepoUpdateToJS();
        }
    }
}
