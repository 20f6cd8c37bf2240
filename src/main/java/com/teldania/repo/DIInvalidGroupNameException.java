/*
 * Exception for an invalid group name: the message comes from the resource bundle by message id
 * with the name filled in, and getGroupName returns the name.
 */
package com.teldania.repo;

import com.teldania.util.ActaException;

public class DIInvalidGroupNameException extends ActaException
{
    private String _groupName;
    public DIInvalidGroupNameException(String groupName)
    {
        super(DIRepoLibResource.getResourceBundle().getMessageWithId("3015025", groupName));
        _groupName = groupName;
    }
    /**
     * Return the group name that was invalid
     */
    public String getGroupName()
    {
        return(_groupName);
    }
}
