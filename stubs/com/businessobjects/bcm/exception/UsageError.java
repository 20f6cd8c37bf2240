// Stand-in for the outside crypto library com.businessobjects.bcm: a call with bad arguments or in the
// wrong state (bad buffer range, uninitialised context, wrong key, data that is not what it should be).
package com.businessobjects.bcm.exception;

public class UsageError extends BCMException
{
    public UsageError(String message)
    {
        super(message, null);
    }
}
