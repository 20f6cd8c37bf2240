// Stand-in for the outside CMS SDK interface com.crystaldecisions.sdk.properties.IProperty.
package com.crystaldecisions.sdk.properties;

public interface IProperty {

    Object getValue();
}
