package com.teldania.repo;

import com.teldania.util.ActaException;

/**
 * Thrown when a group cannot be found.
 */
public class DIGroupNotFound extends ActaException
{
    /**
     * Kept so callers can report which group was missing.
     */
    private String _groupName;
    public DIGroupNotFound(String groupName)
    {
        // Message 3015016 formatted with the group name.
        super(DIRepoLibResource.getResourceBundle().getMessageWithId("3015016", groupName));
        _groupName = groupName;
    }

    /**
     * Return the name of the group that was not found.
     */
    public String getGroupName()
    {
        return(_groupName);
    }
}
