package com.teldania.webapp.mdreport.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One business group of a job function, with its validation rules (ValidationRuleDto). A group
 * made from a single rule is marked as a validation rule and keeps that rule's name.
 */
public class BusinessGroupDto implements Serializable {
    private String name;
    private String description;
    private String priority;
    private ArrayList validationRuleList;
    private boolean validationRule;
    private String ruleName;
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

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public ArrayList getValidationRuleList() {
        return validationRuleList;
    }

    public void setValidationRuleList(ArrayList validationRuleList) {
        this.validationRuleList = validationRuleList;
    }

    public void setValidationRule(boolean validationRule) {
        this.validationRule = validationRule;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }
}
