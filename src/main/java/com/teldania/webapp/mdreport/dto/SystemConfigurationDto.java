package com.teldania.webapp.mdreport.dto;

import java.io.Serializable;

/**
 * A system configuration, by name. The name " " stands for no system configuration.
 */
public class SystemConfigurationDto implements Serializable {
    private String name;
    static final long serialVersionUID = 0L;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
