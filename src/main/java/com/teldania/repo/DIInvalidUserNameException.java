/*
 * Exception for an invalid user name that keeps the name for getUsername. One constructor wraps a
 * cause; the other picks one of two message ids, depending on whether the second argument equals
 * "display_name" in any case.
 */
package com.teldania.repo;

import com.teldania.util.ActaException;

public class DIInvalidUserNameException extends ActaException{
    private String _userName;
    public DIInvalidUserNameException(Exception e, String name)
    {
        super(e);
        _userName = name;
    }
    
    public DIInvalidUserNameException(String name, String displayOrNot)
    {
        super(displayOrNot.equalsIgnoreCase("display_name")?  // No Localisation
                DIRepoLibResource.getResourceBundle().getMessageWithId("3015026", name) :
                DIRepoLibResource.getResourceBundle().getMessageWithId("3015015", name));
        _userName = name;
    }
    
    public String getUsername()
    {
        return _userName;
    }
}
