/*
 * Supplies the French texts of the administration messages as a java.util.ListResourceBundle,
 * returned by ResourceBundle.getBundle for a French locale. getContents hands the rows to the
 * bundle machinery, which loads them into a map and answers lookups by numeric string key. The
 * patterns follow java.text.MessageFormat syntax, in which '' yields one apostrophe and {n} marks
 * the n-th argument. For example, 3012003 filled with "A1" reads Serveur d'accès inconnu : A1.
 */
package com.teldania.admin;

import java.util.ListResourceBundle;

/**
 * The _fr suffix matches the ResourceBundle naming rule that binds this class to French locales.
 */
public class adminapps_msg_fr extends ListResourceBundle
{
/**
 * ListResourceBundle calls this to build its lookup, reading each row as a String key and its
 * text.
 */
public Object[][] getContents()
{
// Returns the shared static array itself, so all French lookups read these rows.
return contents;
}
 
/**
 * Entries carrying a placeholder write each apostrophe twice, as in d''accès, while entries
 * without one, such as 3012002 and 3012009, keep a single apostrophe. Rows can appear in any order
 * because the bundle looks keys up through a map.
 */
static final Object[][] contents = {

         {"3012001", 			"Connexion au serveur d''accès non valide - {0}." },
         {"3012002", 			"L'objet passé n'est pas une instance de AwAccessserveurAdmin" },
         {"3012003", 			"Serveur d''accès inconnu : {0}." },
         {"3012004", 			"Exception : {0}. Ceci est peut-être la première fois" },
	 {"3012005", 			"Exception {0}. L''application ne fonctionne peut-être pas correctement." },
	 {"3012006", 			"Exception : {0}. Echec de l''enregistrement. L''emplacement de la ressource est non valide ou la ressource est verrouillée." },
	 {"3012007", 			"Application initialisée de manière incorrecte" },
   	 {"3012008", 			"Echec du renommage du référentiel. Référentiel {0} déjà présent." },
	 {"3012009", 			"Nom d'utilisateur/mot de passe non valide" },
     	 {"3012010", 			"Utilisateur : {0} n''est plus un utilisateur valide" },
	 {"3012011", 			"Utilisateur : {0} n''est pas un utilisateur actif" },
    	 {"3012012", 			"Fermeture de l'administrateur." },
     	 {"3012013", 			"Fermeture de l'administrateur terminée." },
    	 {"3012014", 			"Type de statut inconnu trouvé : {0}" },
     	 {"3012015",			"Type d''intervalle du statut : {0}." },
	 {"3012039",			"Type d''intervalle du statut en temps réel : {0}." },
         {"3012016", 			"Période relative = {0}." },
         {"3012017", 			"De = {0} A = {1}." },
	 {"3012018", 			"L'objet passé n'est pas une instance de AwUser" },
	 {"3012019", 			"Début de LogDeleter" },
	 {"3012020", 			"Fin de LogDeleter"},
	 {"3012021", 			"Erreur : {0}" },
	 {"3012022",			"L'objet passé n'est pas une instance de AwRepository" },
         {"3012023", 			"Valider sessionid pour services Web : {0}." },
         {"3012024", 			"Exécution de l'horloge de surveillance." },
         {"3012025", 			"fermeture du serveur d''accès - {0}." },
	 {"3012026", 			"Fermeture de la connexion au serveur d''accès - {0}" },
	 {"3012027",			"Référentiel ''{0}'' introuvable." },
	 {"3012028",			"Le compte utilisateur ''{0}'' a été suspendu." },
	 {"3012029",		 	"Début de la mise à jour du service Web du job batch." },
	 {"3012030",			"Fin de la mise à jour du service Web du job batch." },
	 {"3012031",			"Impossible de supprimer l''historique du journal pour le job: {0} sur le Job Server : {1}. Erreur : {2}." },
	 {"3012032",			"Les journaux ne seront pas supprimés pour les jobs exécutés sur ce Job Server : {0}." },
	 {"3012035",			"Début de HistoryCleanup" },
	 {"3012036",			"Fin de HistoryCleanup" },
	 {"3012033",			"L''objet passé n''est pas une instance du service {0}." },
	 {"3012034",			"Gestionnaire de service introuvable. Veuillez vérifier si le conteneur de service est démarré." },
	 {"3012037",			"Impossible de démarrer l''application. Impossible de trouver le fichier de mots de passe du keystore SSL sslks.key dans le dossier {0}/ssl/trusted_certs ou il est vide. Veuillez aussi vérifier que la variable d''environnement LINK_DIR est correctement définie." },
	 {"3012038",		 	"L'objet passé n'est pas une instance de l'étiquette WSDL AwCustom." }
           
	};
};
