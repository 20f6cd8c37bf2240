/*
 * Fills the inherited parallel name and value lists from a Properties object, one pair per
 * property name. Because propertyNames includes inherited defaults, those defaults are copied as
 * well.
 */
package com.teldania.webapp.mdreport.reportframework;

import java.util.Enumeration;
import java.util.Properties;

public class JCActaPropertiesParamSource extends JCActaParamSource {

    private Properties _properties;
    private Enumeration _enumKeys;
    private String _keyName = "";
    private String _keyValue = "";
    
    public JCActaPropertiesParamSource(Properties properties){
        Enumeration propertiesIterator = properties.propertyNames();
        while (propertiesIterator.hasMoreElements()){
            String propName = (String)propertiesIterator.nextElement();
            // getProperty returns a String, so the String overload of addParamValue is chosen. The
            // order of the pairs follows the Enumeration, which Properties does not fix.
            this.addParamValue(propName,properties.getProperty(propName));
        }
    }
}
