/*
 * Signals an unknown target; its message comes from the utility resource bundle with the target
 * name inserted.
 */
package com.teldania.util;

public class DITargetNotFoundException extends ActaException
{
    
    public DITargetNotFoundException(String targetName)
    {
    	super(AwUtilResource.getResourceBundle().getMessageWithId("3011013", targetName));
    }
    
}
