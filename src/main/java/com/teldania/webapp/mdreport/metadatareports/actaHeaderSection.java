/*
 * Registered as "headerSection"; every lookup returns a newly constructed JCActaHeaderSection.
 */
package com.teldania.webapp.mdreport.metadatareports;

import com.teldania.webapp.mdreport.reportframework.JCActaHeaderSection;

class actaHeaderSection implements FactoryMethod{
    public Object createInstance() {
        return new JCActaHeaderSection();
    }
}
