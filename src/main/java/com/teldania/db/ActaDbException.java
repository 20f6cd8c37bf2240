/*
 * Database error that carries a numeric code plus either a user message or a log message,
 * depending on which constructor is used.
 */
package com.teldania.db;

import com.teldania.util.ActaException;

/**
 * Error Handling
 *
 */
public class ActaDbException extends ActaException {

    long _errorCode;

    String _errorMessage;

    String _logMessage;

    public final static int NULL_VALUE = 0;

    public final static int MISSING_PARAMETER_ERROR = 1;

    public final static int CONNECTION_NOT_FOUND = 2;

    public final static int NULL_PASSWORD_ERROR = 3;

    /**
     * Every constructor calls init first, so the code defaults to ErrorMessages.UNKNOWN_ERROR and
     * both strings start empty rather than null.
     */
    protected void init() {
        _errorCode = ErrorMessages.UNKNOWN_ERROR;
        _errorMessage = "";
        _logMessage = "";
    }

    protected void translate(long errorCode) {
        _errorCode = errorCode;
    }

    public ActaDbException(long errorCode) {
        super("");
        init();
        translate(errorCode);
    }

    public ActaDbException(String errorMessage) {
        super(errorMessage);
        init();
        _errorMessage = errorMessage;
    }

    public ActaDbException(long errorCode, String errorMessage) {
        super("");
        init();
        translate(errorCode);
        _logMessage = errorMessage;
    }

    public long getErrorCode() {
        return _errorCode;
    }

    @Override
    public String getMessage() {
        // Joins both messages with a space. For example, new ActaDbException(1, "x") yields " x",
        // and new ActaDbException("y") yields "y ".
        return _errorMessage + " " + _logMessage;
    }

    public String getLogMessage() {
        return _logMessage;
    }
}
