/*
 * French texts for the shared numeric message keys, exposed through the ListResourceBundle
 * contract so getBundle can select them by the _fr class-name suffix.
 */
package com.teldania.util;

import java.util.ListResourceBundle;

public class util_msg_fr extends ListResourceBundle {
    /**
     * The space before each colon follows French typography, and s''est and l''ajout double the
     * apostrophe so MessageFormat prints a single one; 3011010 shows {0} without the quote marks
     * kept in the English text.
     */
    static final Object[][] contents = {
       {"3011001","Le serveur Web va se lancer en mode classique."},
       {"3011002", "Lancement du serveur Web en cours."},
       {"3011003", "Chargement de la bibliothèque du gestionnaire."},
       {"3011004", "Bibliothèque du gestionnaire chargée."},
       {"3011005", "Erreur lors du chargement du gestionnaire : {0}"},
       {"3011006", "La fonction du gestionnaire de contrôle a été ajoutée."},
       {"3011007", "Une erreur s''est produite lors de l''ajout de la fonction du gestionnaire : {0}"},
       {"3011008", "(Code de statut PixelGrabber {0}) Echec de la saisie de l''image : {1} "},
       {"3011009", "Trop de couleurs."},
       {"3011010", "Ressource : {0} non disponible"},
       {"3011011", "Port ''{0}'' non valide"},
       {"3011012", "Nom et port de la machine non valides ''{0}''"},
       {"3011013", "Cible ''{0}'' introuvable."},
       {"3011014", "Elément ''{0}'' introuvable."},
       {"3011015", "ajout du nœud {0} en cours..."},
       {"3011016", "veuillez patienter..."},
       {"3011017", "Accès à l'application Data Services refusé."},
       {"3011018"," Le dossier racine {0} est introuvable."}
    };
    /**
     * ListResourceBundle calls this when it first needs a key and loads these pairs into its own
     * lookup table.
     */
    @Override
    public Object[][] getContents() {
        return contents;
    }
}
