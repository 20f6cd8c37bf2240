/*
 * Bundles a status code with trace log, error log and error text strings, each reached through a
 * plain getter and setter.
 */
package com.teldania.rw;

public class XMLSDKIdentity {
    /**
     * Starts at the int default 0, equal to XMLSDK_SUCCEED; setStatus takes any int unchecked.
     */
    private int     status;
    private String  tracelog;
    private String  errorlog;
    private String  error       =   "";
    public static final int XMLSDK_SUCCEED          =   0; // no expected error and no error at all.
    public static final int XMLSDK_FAIL_WITH_LOGS   =   1; // expected error
    public static final int XMLSDK_FAIL             =   2; // unexpected error


    /**
     * With the initializer on error, all three strings start empty, not null.
     */
    public XMLSDKIdentity(){
        errorlog="";
        tracelog="";
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    public String getErrorlog() {
        return errorlog;
    }

    public void setErrorlog(String errorlog) {
        this.errorlog = errorlog;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getTracelog() {
        return tracelog;
    }

    public void setTracelog(String tracelog) {
        this.tracelog = tracelog;
    }
}
