/*
 * Reuses the top navigator's bar and adds one menu item whose link runs scroll(0,0), returning the
 * page to its top.
 */
package com.teldania.webapp.mdreport.reportframework;

import com.teldania.webapp.mdreport.DIMetaDataResource;

import java.util.Locale;

public class JCActaBottomNavigator extends JCActaTopNavigator
{
   public JCActaBottomNavigator(String servletName, String currentRepo,
                               Locale locale)
   {
     super(servletName, currentRepo,locale);
   }

   public void addCustomMenuItems()
   {
      DIMetaDataResource _resource= (DIMetaDataResource)DIMetaDataResource.getResourceBundle();
      addMenuItem(_resource.getMessage("3012410"), "Javascript:scroll(0,0)");
   }
}
