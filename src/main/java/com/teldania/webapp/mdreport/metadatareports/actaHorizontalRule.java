/*
 * Registered as "horizontalRule"; all lookups return one shared JCActaHorizontalRule created when
 * the class initializes.
 */
package com.teldania.webapp.mdreport.metadatareports;

import com.teldania.webapp.mdreport.reportframework.JCActaHorizontalRule;

class actaHorizontalRule implements FactoryMethod {
    static private JCActaHorizontalRule hr = new JCActaHorizontalRule();
    public Object createInstance() {
        return hr;
    }
}
