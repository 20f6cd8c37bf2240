/*
 * Parses configuration text with the inherited load and keeps the original string, which toString
 * returns unchanged; scope and trace settings are read back as Properties through getAttributesFor
 * under the "Scope" and "Trace" keys.
 */
package com.teldania.accessserver;

import java.util.Properties;

public class AwASConfigurationReader extends AwASDataObject
{
    public static final String SCOPE = "Scope";
    public static final String SCOPE_FLOW = "flow";
    public static final String SCOPE_CLIENT = "client";
    public static final String SCOPE_SYSTEM = "system";
    public static final String SCOPE_TRANSACTION = "transaction";
    public static final String SCOPE_SERVICE = "service";
    public static final String SCOPE_SECURITY = "security";
    public static final String SCOPE_REQUEST = "request";

    public static final String TRACE = "Trace";
    public static final String TRACE_ENABLED = "enabled";

    protected String _myData;

    public AwASConfigurationReader(String data)
    {
        // The raw text is stored before load, so toString returns exactly what was passed in.
        this._myData = data;

        load(data);
    }

    public Properties getScopeValues()
    {
        return getAttributesFor("Scope");
    }

    public Properties getTraceValues()
    {
        return getAttributesFor("Trace");
    }

    public String toString()
    {
        return this._myData;
    }
}
