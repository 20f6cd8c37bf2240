/*
 * Supplies the French texts for the repository message codes as a java.util.ListResourceBundle.
 * The contents table associates each numeric code string with a message pattern, and getContents
 * gives that table to the ListResourceBundle base, which indexes it by key the first time a
 * message is requested. Under the standard naming rule, ResourceBundle.getBundle picks this class
 * for a French locale with the base name com.teldania.repo.repository_msg. Codes missing here
 * resolve through parent bundles.
 */
package com.teldania.repo;

import java.util.ListResourceBundle;

public class repository_msg_fr extends ListResourceBundle
{
	
	/**
	 * Holds 35 rows, one for each code from 3015001 through 3015035, in non-numeric order, which
	 * lookup by key makes irrelevant. Apostrophes in elided words such as d''exécution and
	 * l''utilisateur are written doubled, which java.text.MessageFormat renders as one apostrophe.
	 * In 3015023 the first two names sit inside Java-escaped double quotes and the last inside ''
	 * pairs. For example, 3015030 formatted with hostA and timeout reads Impossible de se
	 * connecter à la machine hôte 'hostA'. Erreur : timeout. Codes 3015008 and 3015020 share the
	 * same wording.
	 */
	static final Object[][]contents={
	{ new String("3015001"),new String("Version du référentiel incompatible")},
	{ new String("3015002"),new String("{0} référentiel ''{1}'' version-{2} est incompatible avec la version-{3}.")},
	{ new String("3015003"),new String("Date d''exécution de la requête SQL : {0}")},
	{ new String("3015004"),new String("Référentiel non valide")},
	{ new String("3015005"),new String("Type de référentiel non défini")},
	{ new String("3015007"),new String("Il y a zéro ligne à supprimer")},
	{ new String("3015009"),new String("Il y a zéro ligne à mettre à jour.")},
	{ new String("3015008"),new String("Aucune planification à supprimer.")},
	{ new String("3015006"),new String("Impossible de convertir {0} à la long. {1}")},
	{ new String("3015010"),new String("Type de référentiel :{0}")},
	{ new String("3015011"),new String("L''utilisateur de la base de données du Job Server {0} n''est pas identique à l''utilisateur du référentiel dans l''Administrateur. Utilisez le même utilisateur pour configurer le Job Server à partir du Gestionnaire de configuration du serveur et du référentiel dans l''Administrateur.")},
	{ new String("3015012"),new String("Les informations de connexion à la base de données dans le Job Server ''{0}'' ne sont pas correctes. Veuillez mettre à jour ou synchroniser les informations de connexion à partir du gestionnaire de configuration du serveur.")},
	{ new String("3015013"),new String("Le nom de la base de données du Job Server ''{0}'' n''est pas identique au nom de la base de données dans l''Administrateur. Utilisez le même nom de base de données pour configurer le Job Server à partir du Gestionnaire de configuration du serveur et du référentiel dans l''Administrateur.")},
	{ new String("3015014"),new String("La banque de données CDM de l''instance de l''adaptateur - {0} et du job server -{1} est introuvable dans le référentiel- {2}.")},
	{ new String("3015015"),new String("Nom d''utilisateur non valide - ''{0}''.")},
	{ new String("3015025"),new String("Nom de groupe non valide -''{0}''. Les noms de groupes ne peuvent pas être vides ou contenir des astérisques.")},
	{ new String("3015016"),new String("Groupe non trouvé -''{0}''.")},
	{ new String("3015017"),new String("Utilisateur non trouvé -''{0}''.")},
	{ new String("3015018"),new String("Impossible de supprimer le groupe ''{0}'' parce que c''est le groupe par défaut d''un ou plusieurs utilisateurs.")},
	{ new String("3015019"),new String("Impossible de supprimer l''historique. Erreur : {0}")},
	{ new String("3015020"),new String("Aucune planification à supprimer.")},
	{ new String("3015021"),new String("Impossible de supprimer les planifications. Erreur : {0}")},
	{ new String("3015022"),new String("Le groupe par défaut n''est pas défini pour l''utilisateur ''{0}''.")},
	{ new String("3015023"),new String("Impossible de supprimer l''utilisateur \"{1}\" du groupe \"{0}\" parce que c''est le groupe par défaut de l''utilisateur ''{1}''.")},
	{ new String("3015024"),new String("Impossible de supprimer le groupe ''{0}'' parce que le groupe ''{0}'' est le seul groupe qui a des permissions complètes pour un ou plusieurs objets.")},
	{ new String("3015026"),new String("Nom d''affichage non valide - ''{0}''")},
	{ new String("3015027"),new String("Aucun plug-in de programme trouvé dans le CMS.")},
	{ new String("3015028"),new String("Le CMS ne permet la planification plusieurs fois par jour que si vous sélectionnez chaque jour du calendrier.")},
	{ new String("3015029"),new String("Combinaison des dates de début et de fin non valide.")},
	{ new String("3015030"),new String("Impossible de se connecter à la machine hôte ''{0}''. Erreur : {1}")},
	{ new String("3015031"),new String("Il n'y a aucune ligne à nettoyer.")},
	{ new String("3015032"),new String("Clé objet : {0}, le job : {1} sur le Job Server {2} a été nettoyé.")},
	{ new String("3015033"),new String("L''heure de début {0} est inférieure à l''heure actuelle {1}. Ajout de 1 jour à l''heure de début")},
	{ new String("3015034"),new String("L''heure de début {0} est inférieure à l''heure actuelle {1}. Ajout de la valeur de l''intervalle {2} à l''heure de début")},
	{ new String("3015035"), new String("Impossible d''extraire le certificat du référentiel - {0} pour le Job Server - {1}")}
	};
	

	/**
	 * Returns the shared static table directly to ListResourceBundle, which loads its entries from
	 * it. A code not listed here is resolved through the parent bundle chain, and getString throws
	 * MissingResourceException when no bundle supplies it.
	 */
	public Object[][]	getContents(){
		return contents;	
	}
}
