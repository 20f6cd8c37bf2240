/*
 * Starts Tomcat through its Bootstrap class, after first trying to install a native console
 * control handler unless classic launch mode is requested. main sets the default Locale, assigns
 * the shared message resource that the other methods read, then calls launchWebServer. That runs
 * loadHandlerLibrary, then addControlHandler only if loading worked, and finally hands the
 * arguments to Bootstrap.main. Each native step reports failure by returning false rather than
 * throwing, so startup goes on either way.
 */
package com.teldania.util;

import java.util.Locale;

import org.apache.catalina.startup.Bootstrap;

public class AwWebServerBootstrap
{
    /**
     * Null until main assigns it, so the instance methods work only when called after main has set
     * it.
     */
    private static AwUtilResource _utilMsgServer = null;
    
    protected boolean loadHandlerLibrary()
    {
        try
        {
            System.out.println(_utilMsgServer.getMessageWithId(AwUtilResource.IDS_LOADHDLER_LIBRARY));
            
            // System.loadLibrary maps the name to a platform file name and searches
            // java.library.path; failure raises an Error, which is why Throwable is caught.
            System.loadLibrary("acta_consolehandler_nt");

            System.out.println(_utilMsgServer.getMessageWithId(AwUtilResource.IDS_LHL_SUCCESS));
            
            return true;
            
        }
        catch (Throwable e)
        {
            String mode = System.getProperty("RUN_MODE","");
            System.out.println(_utilMsgServer.getMessageWithId(AwUtilResource.IDS_LHL_ERROR, e));
            // A stack trace is printed only when RUN_MODE is DEBUG or DEVELOPMENT; otherwise only
            // the message line appears.
            if (mode.equals ("DEBUG") || mode.equals ("DEVELOPMENT"))
                e.printStackTrace(System.out);
            return false;
        }
    }

    /**
     * Implemented in the library loaded above; if that library is absent the call throws
     * UnsatisfiedLinkError, which addControlHandler catches.
     */
    protected native void addControlHandler_native();

    protected boolean addControlHandler()
    {
        try
        {
            addControlHandler_native();
            return true;
        }
        catch (Throwable error)
        {
            String mode = System.getProperty("RUN_MODE", "");
            System.out.println(_utilMsgServer.getMessageWithId(AwUtilResource.IDS_HDLERFUNC_ERROR, error));
            if (mode.equals ("DEBUG") || mode.equals ("DEVELOPMENT"))
                error.printStackTrace(System.out);
            return false;
        }
    }

    protected void launchWebServer(String[] args)
    {
       String launchMode = System.getProperty("WS_LAUNCH_MODE", "");
       // Only the exact value CLASSIC skips the native steps; an unset property gives an empty
       // string and takes the native path.
       boolean classicMode = launchMode.equals ("CLASSIC");

        if (classicMode == false)
       {
           if (loadHandlerLibrary())
           {
                if (!addControlHandler())
                   System.out.println(_utilMsgServer.getMessageWithId(AwUtilResource.IDS_LAUNCH_MODE));
                else
                    System.out.println(_utilMsgServer.getMessageWithId(AwUtilResource.IDS_HDLERFUNC_SUCCESS));
           }
        }
        else
        {
            System.out.println(_utilMsgServer.getMessageWithId(AwUtilResource.IDS_LAUNCH_MODE));
        }

        // Printed on every path, just before Bootstrap.main takes over with the same arguments.
        System.out.println(_utilMsgServer.getMessageWithId(AwUtilResource.IDS_CLASSIC_MODE));
        Bootstrap.main(args);
    }

    public static void main(String[] args)
    {
        // get the current locale from System properties
        String lang = System.getProperty ("user.language");
        String country = System.getProperty ("user.region");

        // The default Locale changes only when both properties are set.
        if (lang != null && country != null)
        {
            Locale locale = new Locale (lang, country);
            Locale.setDefault (locale);
        }
        _utilMsgServer = (AwUtilResource)AwUtilResource.getResourceBundle();
        AwWebServerBootstrap bootstrap = new AwWebServerBootstrap();

        bootstrap.launchWebServer(args);
   }
}
