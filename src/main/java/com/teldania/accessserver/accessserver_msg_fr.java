package com.teldania.accessserver;

import java.util.ListResourceBundle;

/**
 * The _fr suffix follows the ResourceBundle naming rule: a getBundle call for this class's base
 * name with a French locale resolves to this class, and plain ResourceBundle fallback handles keys
 * this table lacks. The class holds no instance state, so every instance serves the same shared
 * table.
 */
public class accessserver_msg_fr extends ListResourceBundle {
    static final Object[][] contents = {
            {"3010001", "Le serveur d'acc\u00E8s n'est pas disponible."},
            {"3010002", "Serveur d'acc\u00E8s non valide"},
            {"3010003", "Test automatique non impl\u00E9ment\u00E9 pour la classe {0}"},
            {"3010004", "UNKNOWNHOST"},
            {"3010005", "Erreur"},
            {"3010006", "Impossible de traiter le message. Le serveur d''acc\u00E8s n''est pas disponible ou en cours d''arr\u00EAt. Message : {0}"},
            {"3010007", "Le fournisseur de services ''{0}'' est introuvable"},
            {"3010008", "Test en cours : {0}"},
            {"3010009", "Fin du test"},
            {"3010010", "Envoi du type de message en cours : {0} Donn\u00E9es : {1}."},
            {"3010011", "Donn\u00E9es re\u00E7ues pour le message : {0} Donn\u00E9es : {1}."},
            {"3010012", "Envoi du message en cours : {0} Champ : {1} Donn\u00E9es : {2}."},
            {"3010013", "Suppression du client : {0}"},
            {"3010014", "==== Cat\u00E9gorie {0} ==="},
            {"3010015", "================= TERMINE ====================="},
            {"3010016", "Suppression des IDOC pour ClientID ={0} Donn\u00E9es = {1}."},
            {"3010017", "Enregistrement de la configuration du client RFC : ID Client ={0} Donn\u00E9es= {1}."},
            {"3010018", "Valeur du param\u00E8tre de Nom du r\u00E9f\u00E9rentiel/du job non valide : [{0}]"},
            {"3010019", "Nom du r\u00E9f\u00E9rentiel non valide : [{0}]"},
            {"3010066", "Valeur du param\u00E8tre de Nom du job non valide : [{0}]"},
            {"3010067", "Conflit de param\u00E8tres : le param\u00E8tre tiers de nom du r\u00E9f\u00E9rentiel/nom du job ne peut pas coexister avec les param\u00E8tres de [Nom du r\u00E9f\u00E9rentiel, Nom du job]."},
            {"3010020", "Impossible d''obtenir les variables globales pour le r\u00E9f\u00E9rentiel/le nom du job : {0}"},
            {"3010021", "Erreur lors de l''acc\u00E8s au r\u00E9f\u00E9rentiel : {0}"},
            {"3010022", "Une erreur s''est produite lors de l''acc\u00E8s \u00E0 l''Administrateur Web : {0}"},
            {"3010023", "Aucun journal n''a \u00E9t\u00E9 trouv\u00E9 pour l''ID de la demande : {0}"},
            {"3010024", "Aucun job server n''est disponible pour le r\u00E9f\u00E9rentiel : {0}"},
            {"3010025", "Impossible de lire le fichier journal : {0}"},
            {"3010026", "Erreur lors de l''ex\u00E9cution de la commande suivante : {0}"},
            {"3010027", "Valeur de liaison du r\u00E9f\u00E9rentiel non valide : [{0}]"},
            {"3010028", "Impossible d''ex\u00E9cuter la commande SQL suivante : {0}"},
            {"3010029", "Une erreur interne s''est produite dans : {0}"},
            {"3010030", "Impossible d''obtenir le serveur JCo : {0}"},
            {"3010031", "ID de programme RFC vide : [{0}]"},
            {"3010032", "Une erreur s''est produite lors de l''appel \u00E0 la fonction RFC : {0}"},
            {"3010033", "Une erreur s''est produite lors de l''ajout d''un client : {0}"},
            {"3010034", "Une erreur s''est produite lors de la mise \u00E0 jour d''un client : {0}"},
            {"3010035", "Une erreur s''est produite lors de la suppression d''un client : {0}"},
            {"3010036", "Job termin\u00E9."},
            {"3010037", "D\u00E9marr\u00E9"},
            {"3010038", "Arr\u00EAt\u00E9"},
            {"3010039", "Pr\u00EAt"},
            {"3010040", "D\u00E9but du traitement de l''appel RFC \u00E0 la fonction : {0}"},
            {"3010041", "Fin du traitement de l''appel RFC \u00E0 la fonction : {0}"},
            {"3010042", "R\u00E9f\u00E9rentiel : [{0}]"},
            {"3010043", "Nom de r\u00E9f\u00E9rentiel \u00E0 utiliser pour cette notification : [{0}]"},
            {"3010044", "Erreur lors de l'ouverture du fichier de journalisation : le fichier est d\u00E9j\u00E0 en cours d'utilisation."},
            {"3010045", "Open Hub [{0}] ID de requ\u00EAte [{1}] Nombre total d''enregistrements [{2}]"},
            {"3010063", "ID de la requ\u00EAte de chargement des donn\u00E9es [{0}]"},
            {"3010064", "Envoyer l''ID de la requ\u00EAte de journalisation [{0}] "},            
            {"3010046", "(OHSP) Le verrou Open Hub {0} au niveau du r\u00E9f\u00E9rentiel {1} du job {2} n''a pas pu \u00EAtre enregistr\u00E9"},
            {"3010047", "(OHSP) Le verrou Open Hub {0} obtenu par le job {1} est supprim\u00E9 car son r\u00E9f\u00E9rentiel {2} n''est pas disponible"},
            {"3010048", "(OHSP) Le verrou Open Hub {0} obtenu par le job {1} au niveau du r\u00E9f\u00E9rentiel {2} est pris en charge par sa nouvelle instance"},
            {"3010049", "(OHSP) La demande {1} de l''Open hub {0} est transmise \u00E0 {2}"},
            {"3010050", "(OHSP) Le statut {1} de la cha\u00EEne de processus {0} transmise \u00E0 {2} a \u00E9chou\u00E9 et le verrou est d\u00E9sactiv\u00E9"},
            {"3010051", "(OHSP) Le verrou Open Hub {0} est obtenu par le job {1} au niveau du r\u00E9f\u00E9rentiel {2}"},
            {"3010052", "(OHSP) Le statut {1} de lecture de l''Open Hub {0} est d\u00E9fini pour l''ID de demande {2}"},
            {"3010053", "(OHSP) Echec de d\u00E9finition du statut de lecture {0} de l''Open Hub {1} pour l''ID de demande {2}"},
            {"3010054", "(OHSP) La cha\u00EEne de processus {0} a \u00E9chou\u00E9 avec le statut {1}, mais la demande de l''Open Hub {2} a \u00E9t\u00E9 re\u00E7ue et transmise"},
            {"3010055", "(OHSP) Notification de demande {0} re\u00E7ue pour l''Open Hub {1}, mais aucun job n''est en attente de lecture"},
            {"3010057", "(OHSP) Notification de demande {0} re\u00E7ue pour l''Open Hub {1}, mais le r\u00E9f\u00E9rentiel {2} est supprim\u00E9 par l''utilisateur"},
            {"3010056", "(OHSP) La demande pr\u00E9c\u00E9dente de l''Open Hub {0} n''a pas encore \u00E9t\u00E9 trait\u00E9e. Le serveur RFC ne peut pas accepter le nouvel ID de demande {1}"},
            {"3010058", "(OHSP) Le statut de lecture {1} de l''Open Hub {0} est transmis par {2}"},
            {"3010059", "(OHSP) Erreur lors de l''acc\u00E8s au r\u00E9f\u00E9rentiel {0} pour initialiser le fournisseur de services de l''Open Hub : {2}"},
            {"3010060", "(OHSP) Le serveur RFC {0} de Data Services sur l''h\u00F4te {1} a d\u00E9fini le statut de l''utilisateur sur R."},
            {"3010061", "(OHSP) Erreur lors de l''acc\u00E8s au r\u00E9f\u00E9rentiel {0} pour faire ex\u00E9cuter la cha\u00EEne de processus pour l''Open Hub {1} par l''appelant {2}"},
            {"3010062", "(OHSP) Erreur lors de l''acc\u00E8s au r\u00E9f\u00E9rentiel {0} par le serveur RFC {1} : {2}"},
            {"3010065", "(OHSP-DB) Syst\u00E8me BW {0} : Open Hub {1} : Op\u00E9ration de la base de donn\u00E9es - {2}."},
            {"3010068", "Impossible d'\u00E9tablir la connexion au serveur. V\u00E9rifiez les param\u00E8tres de la connexion."},
            {"3010069", "Une erreur s'est produite lors de la connexion au serveur."},
            {"3010070", "L''utilisateur SAP {0} n''est pas autoris\u00E9 \u00E0 se connecter au serveur RFC {1} pour la raison suivante : {2}"},
            {"3010071", "Le serveur RFC {0} a refus\u00E9 l''acc\u00E8s au module fonction {1} de l''utilisateur {2} car ce module fonction requiert un ticket de connexion pour acc\u00E9der \u00E0 Data Services. L''utilisateur doit s\u00E9lectionner Envoyer le ticket de connexion sans r\u00E9f. \u00E0 un syst\u00E8me cible dans la section Connexion et s\u00E9curit\u00E9 de la destination RFC."},
            {"3010073", "L''acc\u00E8s au module fonction {0} de l''utilisateur {1} a \u00E9t\u00E9 refus\u00E9 en raison de : {2}."},
            {"3010072", "Le serveur RFC {0} a refus\u00E9 l''acc\u00E8s de l''utilisateur {2} au module fonction {1} parce que la communication n''\u00E9tait pas activ\u00E9e par SNC."},
            {"3010074", "L''utilisateur SAP {0} n''est pas autoris\u00E9 \u00E0 ex\u00E9cuter le job batch."},
            {"3010075", "L''utilisateur SAP {0} n''est pas autoris\u00E9 \u00E0 modifier un objet du r\u00E9f\u00E9rentiel {1}."},
            {"3010076", "L''utilisateur SAP {0} n''est pas autoris\u00E9 \u00E0 supprimer un objet du r\u00E9f\u00E9rentiel {1}."},
            {"3010077", "L''utilisateur SAP {0} n''est pas autoris\u00E9 \u00E0 visualiser un objet du r\u00E9f\u00E9rentiel {1}."},
            {"3010078", "L''utilisateur SAP {0} n''est pas autoris\u00E9 \u00E0 acc\u00E9der aux r\u00E9f\u00E9rentiels. L''utilisateur doit contacter l''administrateur pour obtenir l''acc\u00E8s aux r\u00E9f\u00E9rentiels de la Central Management Console."},
            {"3010079", "Aucun r\u00E9f\u00E9rentiel trouv\u00E9. Contactez l'administrateur pour enregistrer le r\u00E9f\u00E9rentiel dans la Central Management Console."},
            {"3010080", "L''utilisateur SAP {0} n''est pas autoris\u00E9 \u00E0 acc\u00E9der au r\u00E9f\u00E9rentiel {1}. L''utilisateur doit contacter l''administrateur pour obtenir l''acc\u00E8s \u00E0 ce r\u00E9f\u00E9rentiel dans la Central Management Console."},
            {"3010081", "Le r\u00E9f\u00E9rentiel {0} est introuvable. Contactez l''administrateur pour en trouver la cause possible dans la Central Management Console."},
            {"3010082", "La connexion au serveur RFC {0} a mis en cache java.lang. Erreur: {1}."},
            {"3010083", "La connexion au serveur RFC {0} a mis en cache java.lang. Exception : {1}."},
            {"3010084", "Impossible d''obtenir le statut d''ex\u00E9cution du job : {0}, erreur rencontr\u00E9e : {1}."}
    };

    /**
     * ListResourceBundle calls this when it first needs the table and then answers later lookups
     * from the entries it loaded. Changing the array afterwards therefore need not show up in an
     * already loaded bundle.
     */
    @Override
    public Object[][] getContents() {
        // Returns the shared static array itself rather than a copy, so every caller and every
        // instance of this class see the same rows. Anything that writes into the returned array
        // changes the table for all of them. Adding a message means adding a new row to the array,
        // keeping its placeholder numbers in line with the arguments that the calling code passes.
        return contents;
    }
}
