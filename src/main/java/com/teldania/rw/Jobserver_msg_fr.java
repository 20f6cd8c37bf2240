/*
 * Supplies French text for the job server messages, keyed by numeric string IDs;
 * ResourceBundle.getBundle selects this class by its _fr suffix and reads the table through
 * getContents. Values are MessageFormat patterns whose {0} and {1} take the call's arguments.
 */
package com.teldania.rw;

import java.util.ListResourceBundle;

public class Jobserver_msg_fr extends ListResourceBundle {
    /**
     * Doubled apostrophes, as in d''expiration, print as a single apostrophe once the pattern is
     * formatted.
     */
    static final Object[][] contents = {
            {"3014001", "Pas de job server dans le référentiel : {0}."},
            {"3014002", "Pas de job server dans le groupe de serveurs : {0} disponible pour exécuter le job"},
            {"3014003", "Aucun job server ({0}:{1}) trouvé."},
            {"3014004", "{Tronqué}"},
            {"3014005", "Pas de job server dans le groupe de serveurs : {0} disponible pour planifier le job"},
            {"3014006", "Aucun job server trouvé pour ce groupe de serveurs {0}"},
            {"3014007", "Attente de {0} millisecondes pour obtenir le statut du Job Server : {1}"},
            {"3014008", "Statut du Job Server reçu : {0}"},
            {"3014009", "Délai d''expiration atteint pendant l''attente du statut du Job Server : {0}"},
            {"3014010", "Interruption reçue pendant l''attente du statut du Job Server : {0}"}
    };

    @Override
    public Object[][] getContents() {
        return contents;
    }

}
