/*
 * Supplies German texts for the same numbered database messages, chosen by
 * ResourceBundle.getBundle for a German locale. Each row pairs a key string with a template whose
 * {n} slots are filled from caller arguments. Keys 3013001 to 3013003 take one count, 3013017
 * takes a code and a detail, and 3013018, 3013019 and 3013021 take three values laid out as
 * {0}:{1}. {2}. Keys 3013014 and 3013023 share the same two remedy steps, and 3013023 adds a
 * third.
 */
package com.teldania.db;

import java.util.ListResourceBundle;

/**
 * Extends ListResourceBundle, so key lookup, locale fallback and the MissingResourceException for
 * an absent key all come from the superclass. The class contributes nothing but the table.
 */
public class db_msg_de extends ListResourceBundle {

	/**
	 * Each inner array is {key, text}. The twenty-three keys match the other locale classes one
	 * for one, so a lookup that succeeds in one language also succeeds here. Key 3013017 writes
	 * ''{0}'', which MessageFormat renders as the argument in single quotes.
	 */
	static final Object contents[][] 
	= { 
		{"3013001","Maximal zulässige offene Verbindungen: {0}" },
		{"3013002","Anzahl an aktiven Verbindungen: {0}" },
		{"3013003","Anzahl an Verbindungen im Pool: {0}" },
		{"3013004","Es sind keine Verbindungsparameter definiert." },
		{"3013005","Datenbankname fehlt" },
		{"3013006","Benutzername fehlt." },
		{"3013008","Servername fehlt." },
		{"3013007","Hostrechner fehlt." },
		{"3013009","Instanzname/SID fehlt." },
		{"3013010","Thin-Treiber unterstützt kein NULL-Kennwort." },
		{"3013011","Laden der DB2-JDBC-Treiberklassen wird verzögert." },
		{"3013012","Der Prozess lädt die DB2-JDBC-Treiberklassen. Dabei kann der Prozess abstürzen, wenn der JDBC-Treiber nicht mit den systemeigenen CLI-Bibliotheken kompatibel ist. Falls in den Protokolldateien keine erfolgreiche SQL-Ausführung im DB2-Repository vor dem Absturz protokolliert wurde, lesen Sie die Versionshinweise." },
		{"3013013","DB2 wurde erfolgreich geladen." },
		{"3013014","Der JDBC-Datenbanktreiber für ''{0}'' wurde nicht geladen. \n\nMöglichkeiten zur Problembehebung: \n1) Kopieren Sie für die Management Console oder Central Management Console von Data Services den verknüpften JDBC-Treiber nach <BOE_INSTALLVERZ>/java/lib/im/<Datenbank> auf dem Rechner, auf dem BOE und Data-Services-Admin-Dienst installiert sind. Starten Sie dann die Instanz des EIM Adaptive Processing Servers auf diesem Rechner neu. \n2) Kopieren Sie für das Upgrade-Manager-Tool von Data Services den JDBC-Treiber in das Verzeichnis %LINK_DIR%/ext/lib." },
		{"3013023","Der JDBC-Datenbanktreiber für ''{0}'' wurde nicht geladen. \n\nMöglichkeiten zur Problembehebung: \n1) Kopieren Sie für die Management Console oder die Central Management Console von Data Services den verknüpften JDBC-Treiber nach <BOE_INSTALLVERZ>/java/lib/im/<Datenbank> auf dem Rechner, auf dem BOE und der Data-Services-Admin-Dienst installiert sind. Starten Sie dann die Instanz des EIM Adaptive Processing Servers auf diesem Rechner neu. \n2) Kopieren Sie für das Upgrade-Manager-Tool von Data Services den JDBC-Treiber in das Verzeichnis %LINK_DIR%/ext/lib.\n3) Informationen zum unterstützten JDBC-Treiber für die Oracle-Datenbank finden Sie in der Product Availability Matrix (PAM)." },
		{"3013015","Datenbank-Manager kann nicht angelegt werden." },
		{"3013016","Verbindungspool-Manager kann nicht angelegt werden" },
		{"3013017","Datenbankcode ''{0}'' kann nicht in einen gültigen Datenbanktyp entschlüsselt werden. {1}" },
		{"3013021","Verknüpfungsfehler: Bibliotheken beim Anlegen der Verbindungs-Factory für {0}:{1} nicht gefunden. {2}" },
		{"3013018","Klasse beim Anlegen der Verbindungs-Factory für {0}:{1} nicht gefunden. {2}" },
		{"3013019","Verbindungs-Factory für {0}:{1} kann nicht angelegt werden. {2}" },
		{"3013020","Methode nicht implementiert" },
		{"3013022","Verbindungsname (DSN) fehlt." },
		};

	/**
	 * Returns the shared static array directly; ListResourceBundle reads it when it first needs
	 * its lookup table.
	 */
	public Object[][] getContents(){
		return contents;
	}
}
