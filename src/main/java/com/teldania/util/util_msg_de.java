/*
 * German texts for the shared numeric message keys; ResourceBundle.getBundle can select this class
 * by its _de suffix, and each value is a pattern whose {0} and {1} markers are filled by argument
 * position when formatted.
 */
package com.teldania.util;

import java.util.ListResourceBundle;

public class util_msg_de extends ListResourceBundle {
    static final Object[][] contents = {
       {"3011001","Webserver wird im Standardmodus gestartet."},
       {"3011002","Webserver wird gestartet."},
       {"3011003","Handler-Bibliothek wird geladen."},
       {"3011004","Handler-Bibliothek wurde erfolgreich geladen."},
       {"3011005","Fehler beim Laden des Handlers: {0} "},
       {"3011006","Steuerungshandler-Funktion wurde erfolgreich hinzugef\u00fcgt."},
       {"3011007","Fehler beim Hinzuf\u00fcgen der Handler-Funktion: {0} "},
       {"3011008","(PixelGrabber-Statuscode {0}) Fehler beim Abrufen von Bild: {1}"},
       {"3011009","Zu viele Farben."},
       {"3011010","Ressource: ''{0}'' nicht verf\u00fcgbar"},
       {"3011011","Ung\u00fcltiger Port ''{0}''"},
       {"3011012","Ung\u00fcltiger Rechnername und -port ''{0}''"},
       {"3011013","Ziel ''{0}'' nicht gefunden."},
       {"3011014","Element ''{0}'' nicht gefunden."},
       {"3011015","Knoten {0} wird hinzugef\u00fcgt ..."},
       {"3011016","Bitte warten ..."},
       {"3011017","Zugriff auf Data-Services-Anwendung verweigert."},
       {"3011018","Der Root-Ordner {0} wurde nicht gefunden."}
    };
    @Override
    public Object[][] getContents() {
        // ListResourceBundle calls this to build its key lookup, and every key and value here must
        // be non-null.
        return contents;
    }
}
