/*
 * German texts for the Jobserver_msg messages, selected by the _de locale suffix. The same ten ids
 * appear, with 3014003 and 3014004 sharing one source line, and the placeholders sit where the
 * English texts have them.
 */
package com.teldania.rw;

import java.util.ListResourceBundle;

public class Jobserver_msg_de extends ListResourceBundle {

    final static Object[][] contents = {
            { "3014001", "Kein Jobserver im Repository: {0}." },
            { "3014002", "Kein Jobserver in der Servergruppe: {0} zur Ausf\u00fchrung des Jobs verf\u00fcgbar" },
            { "3014003", "Kein Jobserver ({0}:{1}) gefunden." }, { "3014004", "{Abgeschnitten}" },
            { "3014005", "Kein Jobserver in der Servergruppe: {0} zum Einplanen des Jobs verf\u00fcgbar" },
            { "3014006", "Keine Jobserver f\u00fcr diese Servergruppe {0} gefunden" },
            { "3014007", "Es wird {0} Millisekunden gewartet, um den Status von Jobserver abzurufen: {1}" },
            { "3014008", "Status empfangen von Jobserver: {0}" },
            { "3014009", "Zeit\u00fcberschreitung beim Warten auf den Status von Jobserver: {0}" },
            { "3014010", "Unterbrechung beim Warten auf den Status von Jobserver: {0}" } };

    @Override
    public Object[][] getContents() {
        // Returns the static table itself, not a copy.
        return contents;
    }
}
