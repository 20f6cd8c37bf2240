/*
 * Holds one audit row for a data flow, whose audit key, label and value are read by column name
 * from the values filled from a data set. The data flow name is a separate field, empty until
 * setDataFlowName is called, since it is not read from the data set.
 */
package com.teldania.repo;

import com.teldania.util.ActaException;

public class ALFlowAuditInfo extends ALRepoObject {
    public static final String AUDIT_KEY = "AUDIT_KEY";
    public static final String LABEL = "LABEL";
    public static final String VALUE = "VALUE";
    public static final String DATAFLOW_NAME = "DF_NAME";

    private String flowName = "";
    
    public ALFlowAuditInfo(ActaRepository repository) {
        super(repository);
    }

    public ALFlowAuditInfo(ActaRepository repository, ActaDataSet ds) throws ActaException {
        super(repository);
        fillValues(ds);
    }

    @Override
    protected ALRepoObject createNewObject(ActaRepository repository, ActaDataSet ds) throws ActaException {
        // Builds each row's object from the given data set, filling its values at construction.
        return new ALFlowAuditInfo(repository, ds);
    }

    public String getLabel() {
        return get(LABEL);
    }

    public String getValue() {
        return get(VALUE);
    }

    public String getAuditKey() {
        return get(AUDIT_KEY);
    }

    public String getDataFlowName() {
        return flowName;
    }
    
    public void setDataFlowName(String flowName){
        this.flowName = flowName;
    }
}
