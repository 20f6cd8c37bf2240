// Stand-in for the outside CMS SDK interface
// com.businessobjects.sdk.plugin.desktop.enterprisenode.IEnterpriseNode: the CMS object of one
// installation node, with its placeholder values (e.g. DefaultLoggingDir, EnterpriseDir).
package com.businessobjects.sdk.plugin.desktop.enterprisenode;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import java.util.Map;

public interface IEnterpriseNode extends IInfoObject {

    Placeholders getPlaceholders();

    interface Placeholders {

        /** Placeholder name to value. */
        Map<String, String> getMap();
    }
}
