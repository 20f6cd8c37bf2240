/*
 * Signals that running a target failed, built from a message or from a causing exception.
 */
package com.teldania.util;

public class DITargetExecutionException extends ActaException
{
    
    public DITargetExecutionException(String s){
    	super(s);
    }
    
    public DITargetExecutionException(Exception e){
    	super(e);
    }
}
