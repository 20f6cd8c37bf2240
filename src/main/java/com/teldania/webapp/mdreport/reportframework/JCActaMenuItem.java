package com.teldania.webapp.mdreport.reportframework;

/**
 * This class is used by JCActaNavigator to store the menu item. 
 */
class JCActaMenuItem
{
	protected String _menuName;  //name of menu item 
    protected String _link;      //link 
    protected String _imageName; //icon name ( location assumed: ../images directory of application )

    /**
     * constructor.
     * @param name name of menu item. 
     * @param link link of menu item, it can be javascript function also.
     */
    public JCActaMenuItem(String name, String link)
    {
        this(name, link,null);
    }

    /**
     * constructor.
     * @param name name of menu item. 
     * @param link link of menu item, it can be javascript function also.
     * @param imageName image name which is to be added infront of menu item text.
     */
    public JCActaMenuItem(String name, String link, String imageName)
    {
        // A null link or image becomes an empty string, so the navigator can call length() and
        // concatenate without null checks.
        _menuName = name;
        _link = link;
        _imageName = imageName;
        if (_link == null)
            _link = new String();
		
        if (_imageName == null)
            _imageName = new String();
    }

    /**
     * Equality uses the menu name only; link and image are ignored. This is what lets
     * removeMenuItem find an item by its name alone.
     */
    @Override
	public boolean equals(Object o)
    {
        if (!(o instanceof JCActaMenuItem))
            return false;

        JCActaMenuItem mo = (JCActaMenuItem) o;
        if (_menuName.equals(mo._menuName))
            return true;
		
        return false;
    }

    @Override
	public int hashCode() {
	    // The hash uses only the name, which keeps it consistent with equals.
	    final int prime = 31;
	    int result = 1;
	    result = prime * result + ((_menuName == null) ? 0 : _menuName.hashCode());
	    return result;
    }
}
