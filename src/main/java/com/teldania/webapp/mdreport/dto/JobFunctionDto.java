/*
 * Serializable bean for one job function: a name, a description and two raw lists, business groups
 * and jobs. Each setter stores the reference it gets and each getter returns it, so the lists are
 * shared with the caller that set them and are null until set.
 */
package com.teldania.webapp.mdreport.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One job function of the dashboard configuration, with its business groups (BusinessGroupDto)
 * and jobs (JobDto).
 */
public class JobFunctionDto implements Serializable {
    private String name;
    private String description;
    /**
     * Raw ArrayList, so element types go unchecked and readers must cast each element; the class
     * comment names BusinessGroupDto for this list.
     */
    private ArrayList businessGroupList;
    private ArrayList jobList;
    /**
     * Fixed at 0L; if it changes, data serialized before the change can no longer be deserialized.
     */
    static final long serialVersionUID = 0L;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList getBusinessGroupList() {
        return businessGroupList;
    }

    public void setBusinessGroupList(ArrayList businessGroupList) {
        this.businessGroupList = businessGroupList;
    }

    public ArrayList getJobList() {
        return jobList;
    }

    public void setJobList(ArrayList jobList) {
        this.jobList = jobList;
    }
}
