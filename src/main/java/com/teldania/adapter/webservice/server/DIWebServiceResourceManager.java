package com.teldania.adapter.webservice.server;

import java.util.HashMap;
import java.util.Locale;

public class DIWebServiceResourceManager
{
    /**
     * Keyed by Locale.toString(), e.g. "en_US". Entries are never removed.
     */
    private static HashMap _resourceMap = new HashMap<>();
    
    /**
     * Returns the DIWebServiceResource for the default locale, loading and
     * caching it (keyed by locale string) on first use.
     */
    public static synchronized DIWebServiceResource getResource()
    {
        // Uses the JVM default locale at call time, so a changed default gets its own cached
        // entry.
        Locale clientLocale = Locale.getDefault();
        
        DIWebServiceResource resource = (DIWebServiceResource) _resourceMap.get(clientLocale.toString());
        if(resource == null)
        {
            resource = new DIWebServiceResource(clientLocale);
            resource.loadResource();
            _resourceMap.put(clientLocale.toString(), resource);
        }
            return resource;
    }


    /**
     * Returns the DIWebServiceResource for the given locale, loading and
     * caching it (keyed by locale string) on first use.
     */
    public static synchronized DIWebServiceResource getResource(Locale clientLocale)
    {
        // clientLocale must be non-null. Equal locales share one loaded resource.
        DIWebServiceResource resource = (DIWebServiceResource) _resourceMap.get(clientLocale.toString());
        if(resource == null)
        {
            resource = new DIWebServiceResource(clientLocale);
            resource.loadResource();
            _resourceMap.put(clientLocale.toString(), resource);
        }
        
        return resource;
    }
}
