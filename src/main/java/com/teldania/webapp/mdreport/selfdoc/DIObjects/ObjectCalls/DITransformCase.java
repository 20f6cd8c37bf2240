/*
 * Describes a Case transform, which routes rows to several output views. setObjectSpecificElements
 * reads a DICase element: each DISwitch with an outputView attribute adds an output view and
 * records its condition expression, or null for the default branch. parse then gives every extra
 * output view the same schema as the first. The property page pairs output view i with condition i
 * - 1, listing one row per switch before the parent's rows.
 */
package com.teldania.webapp.mdreport.selfdoc.DIObjects.ObjectCalls;

import com.teldania.util.ActaException;
import com.teldania.util.AwContext;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIImageDirectory;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.DIWorkspace;
import com.teldania.webapp.mdreport.selfdoc.DIObjects.IDIObjectParser;

import java.util.Vector;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

public class DITransformCase extends DITransformObjectNoOutput implements IDIObjectParser {

    public static final String DISWITCH = "DISwitch";
    public static final String OUTPUTVIEW = "outputView";
    public static final String DIExpression = "DIExpression";
    public static final String EXPR = "expr";
    public static final String DICASE = "DICase";
    public static final String LABEL = "label";
    public static final String isdefault = "isDefault";
    /**
     * One entry is added per DIExpression child of a non-default switch, or null per default
     * switch; addPropertyPageElements relies on this lining up with output views from index 1.
     */
    private Vector conditions = new Vector();

    public DITransformCase(DIWorkspace ws) {
        super(ws, 3);
        DIImage = DIImageDirectory.ImageCase;
    }

    @Override
    public void parse(Node XMLNode) throws DOMException, com.teldania.util.ActaException {
        super.parse(XMLNode);
        // Appends the first schema once for each output view after the first; with 3 output views
        // it runs for i = 1 and 2, adding two references to that same schema object.
        for (int i = 1; i < getOutputView().getSize(); i++) {
            getSchemas().add(getSchemas().get(0));
        }
    }

    public void setObjectSpecificElements(Node XMLNode) throws com.teldania.util.ActaException {

        // Only DICase elements are handled here; any other element goes to the parent.
        if (XMLNode.getNodeName().equals(DICASE)) {
            for (int j = 0; j < XMLNode.getChildNodes().getLength(); j++) {
                Node diswitch = XMLNode.getChildNodes().item(j);
                if (diswitch.getNodeName().equals(DISWITCH)) {
                    String outputview = getAttributeValue(diswitch.getAttributes(), OUTPUTVIEW);
                    String label = getAttributeValue(diswitch.getAttributes(), LABEL);
                    // Without a label the output view name doubles as its label.
                    if (label == null) {
                        label = outputview;
                    }
                    if (outputview != null) {
                        addOutputView(outputview, label);
                        // ObjectName must be non-null here. Once one switch renames it, later
                        // switches no longer match, so only the first usable switch sets the name.
                        if (ObjectName.equals("Case_Operation")) {
                            // Take the name from the output view, without the label and its separator
                            int pos = outputview.indexOf(label);
                            pos--;
                            // Example: outputview "Case_1_Out" with label "Out" gives indexOf 7,
                            // pos 6, name "Case_1". When the label is the whole view name, pos
                            // becomes -1; when it is absent, -2; both leave the name unchanged.
                            if (pos > 0) {
                                ObjectName = outputview.substring(0, pos);
                            }
                        }
                        // Only the exact string "true" marks the default branch, which stores a
                        // null condition.
                        if ("true".equals(getAttributeValue(diswitch.getAttributes(), isdefault))) {
                            conditions.add(null);
                        } else {
                            for (int i = 0; i < diswitch.getChildNodes().getLength(); i++) {
                                Node n = diswitch.getChildNodes().item(i);
                                if (n.getNodeName().equals(DIExpression)) {
                                    conditions.add(getAttributeValue(n.getAttributes(), EXPR));
                                }
                            }
                        }
                    }
                }
            }
        } else {
            super.setObjectSpecificElements(XMLNode);
        }
    }

    public void setObjectSpecificSetattributes(String name, String value, Node xmlNode) throws com.teldania.util.ActaException {
        super.setObjectSpecificSetattributes(name, value, xmlNode);
    }

    public void setObjectSpecificUIOptions(String name, String value, Node xmlNode) throws com.teldania.util.ActaException {
        super.setObjectSpecificUIOptions(name, value, xmlNode);
    }

    public void addPropertyPageElements(com.teldania.util.AwContext ctx) {
        propertypage.setPropertiesTable(1, ctx.getMessage("3015189"));
        // Index 0 is skipped, so the row for output view i uses conditions entry i - 1; a null
        // entry shows the default-branch message instead.
        for (int i = 1; i < outputView.getSize(); i++) {
            String key = outputView.get(i).OutputViewLabel;
            String val = (String) conditions.get(i - 1);
            if (val == null) {
                val = ctx.getMessage("3015190");
            }
            propertypage.addPropertyTextElement(key, val);
        }
        // The parent runs last, so its rows follow the case table.
        super.addPropertyPageElements(ctx);
    }
}
