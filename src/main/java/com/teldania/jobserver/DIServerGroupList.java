package com.teldania.jobserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;

/** This class will store the information about the Server Groups
 * This mechanism will provide API for getting the Status of
 * thru their Job Servers or using other Job Servers ...
 */
public class DIServerGroupList {
    /**
     * Keeps server groups by name and records which repositories are grouped.
     */
    private Hashtable _diCurrentSGList = new Hashtable(); //sgname vs DServerGroup
    private Hashtable _revCurrentSGList = new Hashtable(); //repository vs sg name

    /** Adds the Server Group using the SG Name
         * @param sg : Server Group
         */
    public void addServerGroup(DIServerGroup sg) {
        // A group with the same name replaces the earlier one.
        _diCurrentSGList.put(sg.getServerGroupName(), sg);
        // A repository maps to one group name; a later group for the same repository replaces the
        // mapping.
        _revCurrentSGList.put(sg.getRepoSGName(), sg.getServerGroupName());
    }

    /** Adds the Server Group using the SG Name and RepoName
         * @param sgName : string holding name of SG
         * @param repositoryName : repository location
         * @param jsInfo : reference to dijobserver
         *
         * Created a new DIServerGroup or added the Job Server to the existing.
         */
    public void addServerGroup(String sgName, String repositoryName, DIJobServer jsInfo) {
        jsInfo.setRepoName(repositoryName);
        DIServerGroup sgExist = getServerGroup(sgName);
        if (sgExist != null)  {
            sgExist.addJobServer(jsInfo);
            //to handle multiple repository we need maintain sg&reponame
            _revCurrentSGList.put(repositoryName, sgName);
        }
        else {
            addServerGroup(new DIServerGroup(sgName,repositoryName, jsInfo));
        }
    }

    /** Deletes the Server Group using the SG Name
         *  @param sg : Server Group
         *  @param notify Boolean for Notification
         */
    public void deleteServerGroup(DIServerGroup sg,boolean notify) {
        // Job servers are removed (and optionally notified) before the group is dropped.
        sg.removeJobServers(notify);

        _diCurrentSGList.remove(sg.getServerGroupName());
        // The group's own repository mapping is removed, along with every repository still mapped
        // to this group's name.
        _revCurrentSGList.remove(sg.getRepoSGName());
        _revCurrentSGList.values().removeAll(Collections.singleton(sg.getServerGroupName()));
    }

    /**
         *  @param sgName : Server Group Name
         *  @return Server Group
         */
    public DIServerGroup getServerGroup(String sgName) {
        return ((DIServerGroup)_diCurrentSGList.get(sgName));
    }

    /**
         * @return Array of all the Server groups
         */
    public DIServerGroup[] getAllServerGroups() {
        //Convert to DIServerGroup Array
        return (DIServerGroup[])_diCurrentSGList.values().toArray(new DIServerGroup[0]);
    }

    /**
     * @return Array of all the local server groups (non profiler groups)
     */
    public DIServerGroup[] getLocalServerGroups()
    {
        ArrayList localGroups = new ArrayList();
        DIServerGroup[] all = getAllServerGroups ();
        for (int i=0;i<all.length;i++)
        {
            DIJobServer[] jobServers = all[i].getJobServers ();
            // The first job server decides for the whole group; a group with no job servers throws
            // ArrayIndexOutOfBoundsException here.
            if (!jobServers[0].isProfilerJobServer ())
            {
                localGroups.add (all[i]);
            }
        }
        return  (DIServerGroup[])localGroups.toArray (new DIServerGroup[0]);
    }

    /**
     * @return Array of all the profiler server groups
     */
    public DIServerGroup[] getProfilerServerGroups()
    {
        ArrayList localGroups = new ArrayList();
        DIServerGroup[] all = getAllServerGroups ();
        for (int i=0;i<all.length;i++)
        {
            DIJobServer[] jobServers = all[i].getJobServers ();
            if (jobServers[0].isProfilerJobServer ())
            {
                localGroups.add (all[i]);
            }
        }
        return (DIServerGroup[])localGroups.toArray (new DIServerGroup[0]);
    }


    /**
     *  Refreshes the status of every server group.
     *  @return Server Group List status
     */
    public int getServerGroupListStatus() {
        Iterator itr = _diCurrentSGList.values().iterator();
        while (itr.hasNext()) {
            DIServerGroup sg = (DIServerGroup)itr.next();
            // Groups are polled one after another, each waiting up to about 10.5 seconds; the
            // result is always STATUS_OK.
            sg.getServerGroupStatus();
        }
        return DIServerGroup.STATUS_OK;
    }

    public boolean isRepoGrouped(String repoName)
    {
        // True if any group was ever registered for this repository and not deleted.
        return _revCurrentSGList.containsKey(repoName);
    }


}
