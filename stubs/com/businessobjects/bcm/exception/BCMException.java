// Stand-in for the outside crypto library com.businessobjects.bcm: the checked base exception.
package com.businessobjects.bcm.exception;

public class BCMException extends Exception
{
    public BCMException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
