// Stand-in for the outside CMS (enterprise session / info store) SDK class
// com.crystaldecisions.sdk.exception.SDKException: the checked error of every CMS call.
package com.crystaldecisions.sdk.exception;

import java.util.Locale;

public class SDKException extends Exception {

    private static final long serialVersionUID = 1L;

    public SDKException(String message) {
        super(message);
    }

    public SDKException(String message, Throwable cause) {
        super(message, cause);
    }

    /** The messages of this stand-in are not translated, so every locale gets the same text. */
    public String getMessage(Locale locale) {
        return getMessage();
    }
}
