/*
 * English texts for the same numeric keys as the other locale bundles; ListResourceBundle reads
 * the pairs through getContents, and callers fetch a pattern by key and then fill its numbered
 * placeholders.
 */
package com.teldania.util;

import java.util.ListResourceBundle;

public class util_msg_en extends ListResourceBundle {
    /**
     * Formatted through MessageFormat, a doubled apostrophe prints as one, so key 3011011 with
     * argument 8080 yields Invalid port '8080'; the leading space in 3011018 stays in the output.
     */
    static final Object[][] contents = {
       {"3011001","Web Server will be launching in classic mode."},
       {"3011002","Launching Web Server."},
       {"3011003","Loading handler library."},
       {"3011004","Handler library loaded successfully."},
       {"3011005","Error while loading handler: {0} "},
       {"3011006","Added control handler function successfully."},
       {"3011007","Error while adding handler function: {0}"},
       {"3011008","(PixelGrabber status code {0}) Failed to grab image: {1} "},
       {"3011009","Too many colors."},
       {"3011010","Resource: ''{0}'' not available"},
       {"3011011","Invalid port ''{0}''"},
       {"3011012","Invalid machine name and port ''{0}''"},
       {"3011013","Target ''{0}'' not found."},
       {"3011014","Element ''{0}'' not found."},
       {"3011015","adding node {0}..."},
       {"3011016","wait..."},
       {"3011017","Access denied to Data Services application."},
       {"3011018"," Cannot find the {0} root folder."}
    };
    @Override
    public Object[][] getContents() {
        // Returns the static array itself, so every instance sees the same pairs.
        return contents;
    }
}
