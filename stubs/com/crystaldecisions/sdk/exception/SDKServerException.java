// Stand-in for the outside CMS SDK class com.crystaldecisions.sdk.exception.SDKServerException:
// an SDKException reported by the CMS server side (CMSManager.validateSession tells it apart).
package com.crystaldecisions.sdk.exception;

public class SDKServerException extends SDKException {

    private static final long serialVersionUID = 1L;

    public SDKServerException(String message) {
        super(message);
    }

    public SDKServerException(String message, Throwable cause) {
        super(message, cause);
    }
}
