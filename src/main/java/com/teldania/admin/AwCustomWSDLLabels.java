package com.teldania.admin;

import com.teldania.util.AwArchiveCollection;

/**
 * Collection of custom web service labels that define the services and
 * operations exposed by (that is, the contract defined by) each label-specific
 * WSDL endpoint.
 */
public class AwCustomWSDLLabels extends AwArchiveCollection {

    public final static String CUSTOM_WSDL_LABELS_NODE = "customWSDLLabels";
    private static final AwAdminResource _adminMsgServer = (AwAdminResource) AwAdminResource
            .getResourceBundle();

    /**
     * Static initializers run in textual order: the singleton already exists when the block below
     * registers it. Registration happens when this class is first initialized.
     */
    private static final AwCustomWSDLLabels _singleCustomWSDLLabelsCollection = new AwCustomWSDLLabels();

    static {
        AwAdminConfigurator.registerArchiveClass(CUSTOM_WSDL_LABELS_NODE,
                _singleCustomWSDLLabelsCollection);
    }

    protected AwCustomWSDLLabels() {
    }

    /**
     * @see com.teldania.util.AwArchiveCollection#createObject()
     */
    protected Object createObject() {
        return new AwCustomWSDLLabel();
    }

    /**
     * @see com.teldania.util.AwArchiveCollection#addObject(Object)
     */
    protected void addObject(Object o) {
        // Only AwCustomWSDLLabel instances are accepted; anything else is rejected with a resource
        // message.
        if (o instanceof AwCustomWSDLLabel) {
            addCustomWSDLLabel((AwCustomWSDLLabel) o);
        } else {
            throw new IllegalArgumentException(_adminMsgServer
                    .getMessageWithId("3012038"));
        }

    }

    public void addCustomWSDLLabel(AwCustomWSDLLabel o) {
        // Entries are keyed by label name.
        super.put(o.getName(), o);
    }

    public AwCustomWSDLLabel getCustomWSDLLabel(String labelName) {
        return (AwCustomWSDLLabel) get(labelName);
    }

    /**
     * JVM-level singleton pattern method, Gets the single instance of this
     * class
     *
     * @return AwCustomWSDL singleton instance
     */
    public static AwCustomWSDLLabels getCustomWSDLLabels() {
        return _singleCustomWSDLLabelsCollection;
    }

    /**
     * @see AwArchiveCollection#getArchiveName()
     */
    public String getArchiveName() {
        // Returns the node name of a single label. The collection's own node name comes from
        // getCollectionName.
        return AwCustomWSDLLabel.LABEL_NODE;
    }

    /**
     * @see com.teldania.util.AwDataList#getName()
     */
    public String getName() {
        return null;
    }

    /**
     * @see com.teldania.util.AwArchiveCollection#getCollectionName()
     */
    public String getCollectionName() {
        return CUSTOM_WSDL_LABELS_NODE;
    }

}
