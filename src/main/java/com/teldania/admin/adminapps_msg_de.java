/*
 * Holds the German texts of the administration messages as a java.util.ListResourceBundle keyed by
 * numeric strings. ResourceBundle.getBundle returns this class for a German locale, calls
 * getContents once to load the pairs into a map, and then serves getString lookups from that map.
 * For example, getString("3012017") gives the pattern "Von = {0} Bis = {1}."; filled with "a" and
 * "b", it reads "Von = a Bis = b.". A key missing from every bundle in the chain makes getString
 * throw MissingResourceException.
 */
package com.teldania.admin;

import java.util.ListResourceBundle;

/**
 * The _de suffix ties this class to German locales under the ResourceBundle naming rule.
 */
public class adminapps_msg_de extends ListResourceBundle
{
/**
 * Each returned row must hold a String key followed by its text, since ListResourceBundle casts
 * the first element to String when building the map.
 */
public Object[][] getContents()
{
// No copy is made, so the same static array backs every lookup in German.
return contents;
}
 
/**
 * The ''{0}'' in 3012008, 3012027 and 3012028 is MessageFormat pattern syntax in which each pair
 * of apostrophes yields one apostrophe. A repository named Main in 3012027 therefore prints as
 * Repository 'Main' nicht gefunden.
 */
static final Object[][] contents = {

         {"3012001", 			"Ungültige Verbindung zum Zugriffsserver - {0}." },
         {"3012002", 			"Das übergebene Objekt ist keine Instanz von AwAccessServerAdmin" },
         {"3012003", 			"Unbekannter Zugriffsserver: {0}." },
         {"3012004", 			"Ausnahme: {0}. Dies ist möglicherweise das erste Mal" },
	 {"3012005", 			"Ausnahme {0}. Die Anwendung funktioniert möglicherweise nicht ordnungsgemäß." },
	 {"3012006", 			"Ausnahme: {0}. Eigenschaft konnte nicht gespeichert werden. Entweder der Ressourcenspeicherort ist ungültig, oder die Ressource ist gesperrt." },
	 {"3012007", 			"Die Anwendung wurde nicht ordnungsgemäß initialisiert" },
   	 {"3012008", 			"Repository konnte nicht umbenannt werden. Das Repository ''{0}'' ist bereits vorhanden." },
	 {"3012009", 			"Benutzername/Kennwort ungültig" },
     	 {"3012010", 			"Benutzer: {0} ist kein gültiger Benutzer mehr" },
	 {"3012011", 			"Benutzer: {0} ist kein aktiver Benutzer" },
    	 {"3012012", 			"Der Administrator wird heruntergefahren." },
     	 {"3012013", 			"Der Administrator wurde heruntergefahren." },
    	 {"3012014", 			"Unbekannten Statustyp gefunden: {0}." },
     	 {"3012015",			"Statusintervalltyp: {0}." },
	 {"3012039",			"Echtzeitstatus-Intervalltyp: {0}." },
         {"3012016", 			"Relativer Zeitraum = {0}." },
         {"3012017", 			"Von = {0} Bis = {1}." },
	 {"3012018", 			"Das übergebene Objekt ist keine Instanz von AwUser" },
	 {"3012019", 			"LogDeleter-Start" },
	 {"3012020", 			"LogDeleter-Ende"},
	 {"3012021", 			"Fehler: {0}" },
	 {"3012022",			"Das übergebene Objekt ist keine Instanz von AwRepository" },
         {"3012023", 			"Sitzungs-ID für Web-Services validieren: {0}." },
         {"3012024", 			"Watchdog-Timer-Ausführung." },
         {"3012025", 			"Zugriffsserver wird heruntergefahren - {0}." },
	 {"3012026", 			"Verbindung zum Zugriffsserver wird geschlossen - {0}. " },
	 {"3012027",			"Repository ''{0}'' nicht gefunden." },
	 {"3012028",			"Benutzerkonto ''{0}'' wurde ausgesetzt." },
	 {"3012029",		 	"Updater für den Batch-Job-Web-Service - Start." },
	 {"3012030",			"Updater für den Batch-Job-Web-Service - Ende." },
	 {"3012031",			"Protokollverlauf für Job {0} auf Jobserver {1} konnte nicht gelöscht werden. Fehler: {2}." },
	 {"3012032",			"Die Protokolle für die auf diesem Jobserver ausgeführten Jobs werden nicht gelöscht: {0}." },
	 {"3012035",			"Verlauf löschen - Start" },
	 {"3012036",			"Verlauf löschen - Ende" },
	 {"3012033",			"Das übergebene Objekt ist keine Instanz des {0}-Diensts." },
	 {"3012034",			"Der Dienstmanager wurde nicht gefunden. Überprüfen Sie, ob der Dienstcontainer gestartet wurde." },
	 {"3012037",			"Die Anwendung kann nicht gestartet werden. der sslks.key der SSL-Keystore-Kennwortdatei wurde nicht im Ordner {0}/ssl/trusted_certs gefunden, oder er ist leer. Stellen Sie sicher, dass die Umgebungsvariable LINK_DIR korrekt definiert ist." },
	 {"3012038",		 	"Das übergebene Objekt ist keine Instanz der AwCustomWSDL-Beschriftung" }
           
	};
};
