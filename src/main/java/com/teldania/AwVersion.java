/*
 * Holds version and product-name strings as constants; VERSION is the short version followed by
 * the build suffix.
 */
package com.teldania;

public class AwVersion {
    public static final String VERSION_SHORT_S = "14.2";
    public static final String VERSION_BUILD_S = ".6.829";
    public static final String VERSION = "14.2.6.829";
    public static final String PRODUCT_NAME_S = "Data Services";
    public static final String PRODUCT_NAME = "SAP Data Services";
}
