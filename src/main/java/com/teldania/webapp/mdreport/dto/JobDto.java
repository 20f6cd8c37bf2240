/*
 * Serializable job record that keeps the job name in the inherited object name, alongside a
 * description, an included flag, and untyped lists of validation rules and system configurations.
 * getSysConf reads only the first configuration entry.
 */
package com.teldania.webapp.mdreport.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class JobDto extends RepoObjectDto implements Serializable {
    private String description;
    private ArrayList validationRuleList;
    private ArrayList systemConfiguration;
    private int included;
    static final long serialVersionUID = 0L;

    public ArrayList getSystemConfiguration() {
        return systemConfiguration;
    }

    public void setSystemConfiguration(ArrayList systemConfiguration) {
        this.systemConfiguration = systemConfiguration;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getJobName() {
        return super.getObjectName();
    }

    public void setJobName(String jobName) {
        super.setObjectName(jobName);
    }

    public ArrayList getValidationRuleList() {
        return validationRuleList;
    }

    public void setValidationRuleList(ArrayList validationRuleList) {
        this.validationRuleList = validationRuleList;
    }

    public int getIncluded() {
        return included;
    }

    public void setIncluded(int included) {
        this.included = included;
    }

    /**
     * Returns the name of the first entry, which must be a SystemConfigurationDto or a
     * ClassCastException follows; a null or empty list yields a single space rather than null or
     * an empty string.
     */
    public String getSysConf() {
        if (systemConfiguration != null && systemConfiguration.size() != 0) {
            return ((SystemConfigurationDto) systemConfiguration.get(0)).getName();
        }
        return " ";
    }
}
