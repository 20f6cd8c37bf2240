/*
 * Supplies French texts for the numbered database messages, selected by ResourceBundle.getBundle
 * for a French locale. Keys match the other locale classes, so the same code resolves in every
 * language. Keys 3013014 and 3013023 wrap {0} in escaped double quotes instead of doubled single
 * quotes, and they write apostrophes as '' (for example n''est). MessageFormat turns each doubled
 * apostrophe into one. The three-argument messages put spaces around the colon, giving {0} : {1},
 * unlike the other languages.
 */
package com.teldania.db;

import java.util.ListResourceBundle;

/**
 * Extends ListResourceBundle, so getString, getKeys and parent-bundle fallback come from the
 * superclass and are built from the array below.
 */
public class db_msg_fr extends ListResourceBundle {

	/**
	 * Each of the twenty-three inner arrays is {key, template}, keyed 3013001 to 3013023. Lookup
	 * goes through a table built from these rows, so their order does not matter, but every key
	 * must be unique. Key 3013017 still uses ''{0}'', so its argument is shown in single quotes.
	 * Key 3013023 differs from 3013014 only by an added third step.
	 */
	static final Object contents[][] 
	= { 
		{"3013001","Nombre maximum de connexions ouvertes autorisées : {0}" },
		{"3013002","Nombre de connexions actives : {0}" },
		{"3013003","Nombre de connexions mises en pool : {0}" },
		{"3013004","paramètres de connexion non définis." },
		{"3013005","Nom de la base de données manquant" },
		{"3013006","Nom d'utilisateur manquant." },
		{"3013008","Nom du serveur manquant." },
		{"3013007","Machine hôte manquante." },
		{"3013009","Nom d'instance / SID manquant." },
		{"3013010","Le pilote léger ne prend pas en charge les mots de passe de valeur nulle." },
		{"3013011","Mise en attente du chargement des classes de pilotes JDBC pour DB2." },
		{"3013012","Le processus charge des classes de pilotes JDBC pour DB2. Ceci peut interrompre le processus si le pilote JDBC n'est pas compatible avec les bibliothèques CLI natives. Si les fichiers journaux ne montrent aucune exécution SQL réussie sur le référentiel DB2 avant l'interruption, veuillez vous reporter aux notes de version." },
		{"3013013","DB2 chargé." },
		{"3013014","Le pilote de la base de données JDBC pour \"{0}\" n''est pas chargé. \n\nVoici les différentes manières possibles de corriger ce problème : \n1) Pour la console de gestion Data Services ou la CMC (Central Management Console), copiez le pilote JDBC associé dans <REP_INSTALL_BOE>/java/lib/im/<base de données>, sur l''ordinateur où sont installés BOE et Data Services AdminService. Ensuite, redémarrez l''instance du serveur EIMAdaptiveProcessingServer sur cet ordinateur. \n2) Pour l''outil de gestion des mises à niveau Data Services, copiez le pilote JDBC dans le répertoire %LINK_DIR%/ext/lib." },
		{"3013023","Le pilote de la base de données JDBC pour \"{0}\" n''est pas chargé. \n\nVoici les différentes manières possibles de corriger ce problème : \n1) Pour la console de gestion Data Services ou la CMC (Central Management Console), copiez le pilote JDBC associé dans <REP_INSTALL_BOE>/java/lib/im/<base de données> sur l''ordinateur où sont installés BOE et Data Services AdminService. Ensuite, redémarrez l''instance du serveur EIMAdaptiveProcessingServer sur cet ordinateur. \n2) Pour l''outil de gestion des mises à niveau Data Services, copiez le pilote JDBC dans le répertoire %LINK_DIR%/ext/lib.\n3) Pour la base de données Oracle, voir la Matrice de disponibilité des produits relative au pilote JDBC pris en charge." },
		{"3013015","Impossible de créer le gestionnaire de base de données." },
		{"3013016","Création du gestionnaire de pools de connexion impossible" },
		{"3013017","Impossible de décoder le code de base de données ''{0}'' en type de base de données valide. {1}" },
		{"3013021","Erreur de liaison : bibliothèques introuvables lors de la création de la fabrique de connexion pour {0} : {1}. {2}" },
		{"3013018","Classe introuvable lors de la création de la fabrique de connexion pour {0} : {1}. {2}" },
		{"3013019","Impossible de créer la fabrique de connexion pour {0} : {1}. {2}" },
		{"3013020","Méthode non implémentée" },
		{"3013022","Nom de la connexion (DSN) manquant." },
		};

/**
 * Returns the static array directly; the superclass builds its lookup from it on first use.
 */
public Object[][] getContents(){
	return contents;
}
}
