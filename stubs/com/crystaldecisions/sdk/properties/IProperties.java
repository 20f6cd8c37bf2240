// Stand-in for the outside CMS SDK interface com.crystaldecisions.sdk.properties.IProperties:
// the named properties of an info object or schedule.
package com.crystaldecisions.sdk.properties;

public interface IProperties {

    /** The property with the name, or null if it has none. */
    IProperty getProperty(String name);

    void setProperty(String name, Object value);
}
