// Stand-in for the outside CMS SDK class com.crystaldecisions.celib.stringhandler.StringHandlerFactory,
// which gives the handler that unpacks strings the CMS stores packed.
package com.crystaldecisions.celib.stringhandler;

public final class StringHandlerFactory {

    private StringHandlerFactory() {
    }

    public static StringHandler getDefaultStringHandler() {
        return new StringHandler();
    }
}
