package com.teldania.webapp.mdreport.reportframework;

import java.io.PrintWriter;
import java.util.Locale;
import java.util.Vector;

/**
 * This class provides features for creating a navigator bar on page. This navigator bar shows
 * all the links that are added to it, but after formatiing this into HTML.
 * 
 * Using this class you can add one or more custom links to the bar.
 * Custom link will appear with name, link and icon name specified while adding.
 * 
 * One can also associate Javascript functions with name specified while adding.
 * 
 * Default implementation provided with the class supports the following links:
 * 
 * Back -- This loads the page from which the current page was navigated.
 * Help  -- shows help for the current report.
 * Print -- prints the current page.
 * ReleaseNotes -- shows release notes for the current report.
 * Home -- navigates control to the home page of the products.
 * logout -- navigates the control to the page from which user has logged in.
 * 
 * comments: just add the new items to the bar using addMenuItem. This modifies the default items. It also shows what all is provided as default.<br>
 */
public abstract class JCActaNavigator implements JCActaReportSection
{ 
	
	/**
	 * Menu items in display order. The logout link is not kept here; PrintReport always adds it
	 * after them.
	 */
	protected Vector _menuItems;
    public abstract String getHome();
	public abstract String getHelpLocation(Locale l);
	public abstract String getLogoutPage();
	public abstract String getReleaseNotes(Locale l);
	
    /**
     * method to be overrided for adding new html content to be added towards right hand side of menus. 
     * @return  returns the html content string.
     */
    public String  addCustomNavigation(){ return "";}
    
    /**
     * method to be overrided for adding new menus. 
     */
    public void  addCustomMenuItems(){ }
    private String _logoutLabel = "Logout";
    /**
     * Private, so subclasses must go through the Locale constructor and therefore init.
     */
    private JCActaNavigator()
    {
    	
    }
    public JCActaNavigator(Locale l)
    {
    	// init calls getHome, getHelpLocation, getReleaseNotes and addCustomMenuItems from the
    	// constructor. Overrides run before the subclass's own fields are initialized, so they
    	// must not depend on them.
    	init(l);
    }
    private void init(Locale locale)
    {
    	_menuItems = new Vector();
    	DIReportFrameWorkResource _resource = new DIReportFrameWorkResource(locale);
			
			addMenuItem(_resource.getMessage("3019010"), "JavaScript:window.history.back()", "back.gif");
			// Custom items are placed after Back and before Home, Print, Help and Release Notes.
			addCustomMenuItems(); 
			addMenuItem(_resource.getMessage("3019011"),getHome());
		
			addMenuItem(_resource.getMessage("3019012"), "JavaScript:PrintReport()");
			addMenuItem(_resource.getMessage("3019013"), "JavaScript:NewWindow(\""+ getHelpLocation(locale)+"\")");
			addMenuItem(_resource.getMessage("3019014"), "JavaScript:NewWindow(\"" + getReleaseNotes(locale) +"\")");
			// Only the label is localized here. Logout is not a menu item, so removeMenuItem and
			// removeAll cannot drop it.
			_logoutLabel = _resource.getMessage("3019015");
			
			_resource = null;
    }
    public void removeAll() {
		_menuItems.clear();
	}

	public void addMenuItem(String name, String link)
	{
		_menuItems.add(new JCActaMenuItem(name, link));
	}
	
	public void addMenuItem(String name, String link, String image)
	{
		_menuItems.add(new JCActaMenuItem(name, link,image));
	}
	
	public void removeMenuItem(String name)
	{
		// Because equality is by name, this removes the first item with that name. Nothing happens
		// if no item has it.
		_menuItems.remove(new JCActaMenuItem(name, "",""));
	}
    
    public void PrintReport(PrintWriter out)
    {
      	int vectorSize = _menuItems.size();
    	out.println("<TABLE border=0 cellPadding=0 cellSpacing=0 width=\"100%\"><TR >");
    	out.println("<TD class=centerpumpkin noWrap >");
		for(int i=0; i<vectorSize; i++)
		{
			JCActaMenuItem mo = (JCActaMenuItem) _menuItems.get(i);
		    // A separator goes before every item except the first, and one more goes before the
		    // logout link.
		    if(i>0)
		    out.println("|&nbsp;&nbsp;");
			out.println("<a style=\"color: #003366;; border: none \" href ='"+ mo._link +"'>");
			if(mo._imageName.length() > 0)
			    out.println("<IMG height=10 src=\"../images/" + mo._imageName + "\" align=\"absmiddle\" width=13  border=\"none\" >");
			out.println("<FONT class=sbb>" + mo._menuName + "</FONT></a>&nbsp;&nbsp;");
			
		}
		out.println("|&nbsp;&nbsp;");
		out.println("<a style=\"color: #003366; border: none \" href ='"+ getLogoutPage() +"' target ='_top' >");
		out.println("<FONT class=sbb>"+_logoutLabel+"</FONT></a>&nbsp;&nbsp;");			
		out.println("</TD>");
		// The custom HTML is written inside the row, after the menu cell has been closed.
		out.println(addCustomNavigation());
		out.println("</TR></TABLE>");
    }

	
}
