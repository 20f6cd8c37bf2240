// Stand-in for the outside CMS SDK string handler (StringHandlerFactory.getDefaultStringHandler()).
package com.crystaldecisions.celib.stringhandler;

public class StringHandler {

    /** The CMS packing format is not known here, so packed strings are refused. */
    public String unpack(String packed) {
        throw new UnsupportedOperationException("unpacking CMS strings is not available");
    }
}
