/*
 * Keeps the adapter locale, three shared DateFormat instances behind synchronized helpers, and
 * three resource bundles loaded during class initialization.
 */
package com.teldania.adapter.sdkutil;

import java.util.Locale;
import java.util.ResourceBundle;

/**
   This class holds the adapter locale, the shared date/time formatters
   and the adapter resource bundles.
 */
public class ASDKSettings {

    
    /**
     * Static fields initialize in textual order, so the bundles below are loaded with this en_US
     * value; a later setCurrentLocale call does not reload them.
     */
    public static Locale currentLocale = new Locale("en", "US");

    private final static java.text.DateFormat dateFormatter = 
        java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM);

    private final static java.text.DateFormat timeFormatter = 
        java.text.DateFormat.getTimeInstance(java.text.DateFormat.MEDIUM);

    private final static java.text.DateFormat dateTimeFormatter = 
        java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.SHORT, java.text.DateFormat.MEDIUM);

    
    /**
     * DateFormat is not thread-safe, so all three helpers synchronize on the class lock.
     */
    public synchronized static String getDateTimeString(java.util.Date dateTime) {
        return dateTimeFormatter.format(dateTime);
    }
     
    public synchronized static String getDateString(java.util.Date dateTime) {
        return dateFormatter.format(dateTime);
    }

    public synchronized static String getTimeString(java.util.Date dateTime) {
        return timeFormatter.format(dateTime);
    }


    static void setCurrentLocale(java.util.Locale loc) {
       currentLocale = loc; 
    }

    final static ResourceBundle errorResourceBundle = 
        ResourceBundle.getBundle("com.teldania.adapter.sdk.AdapterErrorResourceBundle", currentLocale);

    final static ResourceBundle traceResourceBundle = 
        ResourceBundle.getBundle("com.teldania.adapter.sdk.AdapterTraceResourceBundle", currentLocale);

    final static ResourceBundle messageResourceBundle = 
        ResourceBundle.getBundle("com.teldania.adapter.sdk.AdapterMessageResourceBundle", currentLocale);

}
