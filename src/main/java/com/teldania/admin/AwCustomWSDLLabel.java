package com.teldania.admin;

import com.teldania.util.ActaException;
import com.teldania.util.AwArchive;
import com.teldania.util.AwDataList;
import com.teldania.util.Configurator;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * A custom web service label, contains the settings for what services in the
 * web service endpoint this label will enable. These responsibilities include
 * enabling batch operations, administration operations and run-time services.
 */
public class AwCustomWSDLLabel implements AwArchive, AwDataList {

    private Hashtable<String, Object> _dataMembers;
    public static final String LABEL_NODE = "custom-wsdl-label";
    public static final String LABEL_NAME = LABEL_NODE + "-name";
    public static final String LABEL_WS_ADMIN_OPS = "label-enabled-operations";
    public static final String LABEL_RT_SERVICES = "label-enabled-runtime-services";
    public static final String LABEL_BATCH_JOBS = "label-enabled-batch-jobs";
    public static final int MAX_LABEL_LENGTH = 16;

    public AwCustomWSDLLabel() {
        this("");
    }

    public AwCustomWSDLLabel(String labelName) {
        // An empty string for each list means all admin operations, all run-time services or all
        // batch operations.
        this(labelName, "" /* all admin ops */, "" /* all run-time servcies */,
                "" /* all batch operations */);
    }

    public AwCustomWSDLLabel(String labelName, String wsAdminOps,
            String runTimeServices, String batchJobs) {
        // Hashtable rejects null values. setName maps a null name to "", so getName never returns
        // null.
        _dataMembers = new Hashtable<String, Object>();
        setName(labelName);
        setWSAdminOps(wsAdminOps);
        setRunTimeServices(runTimeServices);
        setBatchOps(batchJobs);
    }

    private void setBatchOps(String batchOps) {
        _dataMembers.put(LABEL_BATCH_JOBS, new AwAdminConfigList(batchOps));
    }

    private void setRunTimeServices(String runTimeServices) {
        _dataMembers
                .put(LABEL_RT_SERVICES, new AwAdminConfigList(runTimeServices));
    }

    private void setWSAdminOps(String wsAdminOps) {
        _dataMembers.put(LABEL_WS_ADMIN_OPS, new AwAdminConfigList(wsAdminOps));
    }

    public AwAdminConfigList getBatchOps() {
        return (AwAdminConfigList) _dataMembers.get(LABEL_BATCH_JOBS);
    }

    public AwAdminConfigList getRunTimeServices() {
        return (AwAdminConfigList) _dataMembers.get(LABEL_RT_SERVICES);
    }

    public AwAdminConfigList getWSAdminOps() {
        return (AwAdminConfigList) _dataMembers.get(LABEL_WS_ADMIN_OPS);
    }

    /**
     * @see AwArchive#load(Configurator)
     * @param conf
     *            Configurator target for this object, the instance of
     *            Configurator typically refers to a file or input stream
     *            containing a custom WSDL label(s).
     */
    public void load(Configurator conf) throws ActaException {
        loadConfiguration(conf);
    }

    /**
     * Use this method to read the configuration data for this object from a
     * Configurator instance. The input stream from the Configurator typically
     * refers to a file, from which custom WSDL labels are stored.
     */
    public void loadConfiguration(Configurator conf) throws ActaException {

        // Each setter overwrites only its own key, so the read order here need not match the write
        // order in saveConfiguration.
        setName(conf.readProperty(LABEL_NAME));
        setBatchOps(conf.readProperty(LABEL_BATCH_JOBS));
        setRunTimeServices(conf.readProperty(LABEL_RT_SERVICES));
        setWSAdminOps(conf.readProperty(LABEL_WS_ADMIN_OPS));
    }

    /**
     * @see AwArchive#save(Configurator)
     * @param conf
     *            Configurator target for this object, the instance of
     *            Configurator typically refers to a file or output stream for
     *            custom WSDL labels.
     */
    public void save(Configurator conf) throws ActaException {
        saveConfiguration(conf);
    }

    /**
     * Use this method to save the configuration data for this object to a
     * Configurator instance. The output stream from the Configurator typically
     * refers to a file, with custom WSDL label definitions.
     */
    public void saveConfiguration(Configurator conf) throws ActaException {
        conf.writeProperty(LABEL_NAME, getName());
        conf.writeProperty(LABEL_WS_ADMIN_OPS, getWSAdminOps().toString());
        conf.writeProperty(LABEL_RT_SERVICES, getRunTimeServices().toString());
        conf.writeProperty(LABEL_BATCH_JOBS, getBatchOps().toString());
    }

    static final public String getSafeString(String o) {
        return o == null ? "" : o;
    }

    public void setName(final String jobName) {
        // This key equals LABEL_NAME, so load and save use the same property.
        _dataMembers.put(LABEL_NODE + "-name", getSafeString(jobName));
    }

    /**
     * Returns this custom WSDL name
     *
     * @return String that is the custom WSDL name.
     */
    public String getName() {
        return (String) _dataMembers.get(LABEL_NODE + "-name");
    }

    public String toString() {
        return _dataMembers.toString();
    }

    public List<String> getDataList(String[] variableNames) {
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < variableNames.length; i++) {
            // Each name must be one of the four stored keys; any other name yields null and throws
            // NullPointerException.
            list.add(_dataMembers.get(variableNames[i]).toString());
        }
        return list;
    }

    public List<String> getDataList() {
        ArrayList<String> list = new ArrayList<String>();

        // Hashtable enumeration order is undefined, so callers should not rely on the positions in
        // this list.
        Enumeration<Object> enumDM = _dataMembers.elements();
        while (enumDM.hasMoreElements()) {
            list.add(enumDM.nextElement().toString());
        }
        return list;
    }

    /**
     * @see AwArchive#getArchiveName()
     * @return String static constant LABEL_NODE
     */
    public String getArchiveName() {
        return LABEL_NODE;
    }

}
