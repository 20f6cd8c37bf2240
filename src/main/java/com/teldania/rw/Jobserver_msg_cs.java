/*
 * Czech texts for the Jobserver_msg messages, selected by the _cs locale suffix on the base name
 * that DIJobServerResource uses. The table holds the same ten ids as the default table and keeps
 * {0} and {1} where the English texts have them, so the same arguments fill both.
 */
package com.teldania.rw;

import java.util.ListResourceBundle;

public class Jobserver_msg_cs extends ListResourceBundle {

    final static Object[][] contents = {
            { "3014001", "\u017d\u00e1dn\u00fd server job\u016f v \u00falo\u017ei\u0161ti: {0}." },
            { "3014002",
                    "\u017d\u00e1dn\u00fd server job\u016f ve skupin\u011b server\u016f: {0} dostupn\u00e9 ke spu\u0161t\u011bn\u00ed jobu" },
            { "3014003", "Nenalezen \u017e\u00e1dn\u00fd server job\u016f ({0}:{1})." },
            { "3014004", "{Zkr\u00e1ceno}" },
            { "3014005",
                    "\u017d\u00e1dn\u00fd server job\u016f ve skupin\u011b server\u016f: {0} dostupn\u00e9 k napl\u00e1nov\u00e1n\u00ed jobu" },
            { "3014006",
                    "V t\u00e9to skupin\u011b server\u016f {0} nebyly nalezeny \u017e\u00e1dn\u00e9 servery job\u016f." },
            { "3014007",
                    "\u010cek\u00e1n\u00ed po dobu {0} milisekund na z\u00edsk\u00e1n\u00ed stavu ze serveru job\u016f: {1}" },
            { "3014008", "P\u0159ijat stav serveru job\u016f: {0}" },
            { "3014009", "\u010casov\u00fd limit p\u0159i \u010dek\u00e1n\u00ed na stav serveru job\u016f: {0}" },
            { "3014010", "P\u0159ijato p\u0159eru\u0161en\u00ed p\u0159i \u010dek\u00e1n\u00ed na stav serveru job\u016f: {0}" } };

    @Override
    public Object[][] getContents() {
        // Returns the shared static array itself; ListResourceBundle reads its key-value pairs to
        // answer lookups.
        return contents;
    }
}
