/*
 * Signals that a target object could not be created, built from a message or a causing exception.
 */
package com.teldania.util;

public class DITargetInstantiationException extends ActaException
{
    public DITargetInstantiationException(String message)
    {
    	super(message);
    }
    public DITargetInstantiationException(Exception e)
    {
    	super(e);
    }
}
