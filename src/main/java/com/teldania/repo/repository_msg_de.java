/*
 * Supplies the German texts for the repository message codes as a java.util.ListResourceBundle.
 * The contents table maps each numeric code string to a message pattern, and getContents passes
 * that table to the ListResourceBundle base, which indexes it by key on the first lookup. By the
 * standard naming rule, ResourceBundle.getBundle chooses this class for a German locale under the
 * base name com.teldania.repo.repository_msg. Any key absent here falls through to the parent
 * bundles.
 */
package com.teldania.repo;

import java.util.ListResourceBundle;

public class repository_msg_de extends ListResourceBundle
{
		
	/**
	 * Holds 35 key/text rows covering 3015001 through 3015035, each code once and not in numeric
	 * order, since lookup is by key. Under java.text.MessageFormat each doubled '' becomes one
	 * apostrophe: for example, 3015015 formatted with admin gives Ungültiger Benutzername -
	 * 'admin'. Arguments bind by index, not by position. In 3015035 {1} comes before {0}, so with
	 * arguments R1 and JS1 the text reads für Jobserver JS1 nicht aus Repository R1. Codes 3015008
	 * and 3015020 carry the same text.
	 */
	static final Object[][]contents={
	{new String("3015001"),new String("Inkompatible Repository-Version")},	
	{new String("3015002"),new String("{0} Repository ''{1}'' Version {2} ist nicht mit Version {3} kompatibel.")},	
	{new String("3015003"),new String("Ausführung SQL-Abfrage: {0}")},
	{new String("3015004"),new String("Ungültiges Repository")},
	{new String("3015005"),new String("Repository-Typ nicht definiert")},
	{new String("3015007"),new String("Keine zu löschenden Zeilen vorhanden")},
	{new String("3015009"),new String("Keine zu aktualisierenden Zeilen vorhanden.")},
	{new String("3015008"),new String("Keine zu löschenden Zeitpläne vorhanden.")},
	{new String("3015006"),new String("{0} kann nicht in langen Integer-Datentyp konvertiert werden. {1}")},
	{new String("3015010"),new String("Repository-Typ: {0}")},
	{new String("3015011"),new String("Der Datenbankbenutzer für den Jobserver {0} ist nicht mit dem Repository-Benutzer im Administrator identisch. Verwenden Sie denselben Benutzer zur Konfiguration des Jobservers vom Server-Konfigurationsmanager und -Repository im Administrator.")},
	{new String("3015012"),new String("Die Datenbankverbindungsinformationen im Jobserver ''{0}'' sind nicht korrekt. Aktualisieren oder synchronisieren Sie die Verbindungsinformationen vom Server-Konfigurationsmanager.")},
	{new String("3015013"),new String("Der Datenbankname für den Jobserver {0} ist nicht mit dem Datenbanknamen im Administrator identisch. Verwenden Sie denselben Datenbanknamen zur Konfiguration des Jobservers vom Server-Konfigurationsmanager und -Repository im Administrator.")},
	{new String("3015014"),new String("CDC-Datastore für Adapterinstanz {0} und Jobserver {1} wurde nicht im Repository {2} gefunden.")},
	{new String("3015015"),new String("Ungültiger Benutzername - ''{0}''.")},
	{new String("3015025"),new String("Ungültiger Gruppenname - ''{0}''. Gruppennamen dürfen weder leer sein noch Sternchen enthalten.")},
	{new String("3015016"),new String("Gruppe nicht gefunden - ''{0}''.")},
	{new String("3015017"),new String("Benutzer nicht gefunden - ''{0}''.")},
	{new String("3015018"),new String("Gruppe ''{0}'' kann nicht gelöscht werden, da dies die Standardgruppe für einen oder mehrere Benutzer ist.")},
	{new String("3015019"),new String("Verlauf konnte nicht gelöscht werden. Fehler: {0}")},
	{new String("3015020"),new String("Keine zu löschenden Zeitpläne vorhanden.")},
	{new String("3015021"),new String("Zeitpläne konnten nicht gelöscht werden. Fehler: {0}")},
	{new String("3015022"),new String("Standardgruppe ist nicht für den Benutzer ''{0}'' festgelegt.")},
	{new String("3015023"),new String("Benutzer ''{1}'' kann nicht aus Gruppe ''{0}''entfernt werden, da dies die Standardgruppe des Benutzers ''{1}'' ist.")},
	{new String("3015024"),new String("Gruppe ''{0}'' kann nicht entfernt werden, da die Gruppe ''{0}'' die einzige Gruppe ist, die vollständige Berechtigungen für ein oder mehrere Objekte hat.")},
	{new String("3015026"),new String("Ungültiger Anzeigename - ''{0}''.")},
	{new String("3015027"), new String("Kein Programm-Plugin im CMS gefunden.")},
	{new String("3015028"), new String( "Der CMS unterstützt mehrere Zeitpläne pro Tag nur, wenn Sie den entsprechenden Tag im Kalender auswählen.")},
	{new String("3015029"),new String("Ungültige Kombination von Startdatum und Enddatum.")},
	{new String("3015030"),new String("Herstellen einer Verbindung zum Hostrechner ''{0}'' nicht möglich. Fehler: {1}")},
	{new String("3015031"),new String("Keine zu bereinigenden Zeilen vorhanden.")},
	{new String("3015032"),new String("Objektschlüssel: {0}, Job: {1} auf dem Jobserver {2} wurde bereinigt.")},
	{new String("3015033"), new String("Die Startzeit {0} liegt vor der aktuellen Uhrzeit {1}. Es wird 1 Tag zur Startzeit hinzugefügt")},
	{new String("3015034"),new String("Die Startzeit {0} liegt vor der aktuellen Uhrzeit {1}. Es wird der Intervallwert {2} zur Startzeit hinzugefügt")},
	{new String("3015035"), new String("Zertifikat kann für Jobserver {1} nicht aus Repository {0} abgerufen werden")}
	};


	
	/**
	 * Hands the static table to ListResourceBundle as it stands, without copying it. A code
	 * missing from it is looked up in the parent bundles, and getString throws
	 * MissingResourceException if none has it.
	 */
	public Object[][]	getContents(){
		return contents;	
	}
}
