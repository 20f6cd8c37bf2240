// Stand-in for the outside crypto library com.businessobjects.bcm: a failure that is not the caller's fault.
package com.businessobjects.bcm.exception;

public class UnexpectedError extends BCMException
{
    public UnexpectedError(String message, Throwable cause)
    {
        super(message, cause);
    }

    public UnexpectedError(Throwable cause)
    {
        super(String.valueOf(cause), cause);
    }
}
