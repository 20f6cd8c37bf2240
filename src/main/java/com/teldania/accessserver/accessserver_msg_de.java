/*
 * German message texts for the access server, looked up by seven-digit string keys such as
 * "3010021". ResourceBundle.getBundle, given the base name accessserver_msg and a German locale,
 * selects this class by its _de suffix. ListResourceBundle then calls getContents to build its
 * key-to-value table, and callers fetch a pattern by key. Most values are java.text.MessageFormat
 * patterns whose {n} placeholders are filled with arguments in a separate formatting step. The
 * keys and their order match the English bundle exactly, so one key names the same message in both
 * languages.
 */
package com.teldania.accessserver;

import java.util.ListResourceBundle;

/**
 * Holds no state of its own beyond the static table; all lookup, caching and parent-bundle
 * fallback come from ListResourceBundle. Only getContents is overridden, which is all a
 * ListResourceBundle subclass has to supply.
 */
public class accessserver_msg_de extends ListResourceBundle {

    /**
     * Each row is a {key, value} pair with a String key and a String value. Lookup goes through a
     * map, so rows need not be in numeric order; 3010066 and 3010067 sit after 3010019 and still
     * resolve. Placeholder indices must mean the same as in English even where German word order
     * moves them: for 3010058, argument {2} is the sender and comes first in the German sentence
     * but last in the English one. Because MessageFormat treats an apostrophe as a quote
     * character, ''{0}'' in 3010007 prints the argument between single quotes, e.g. argument abc
     * gives 'abc'. A lone apostrophe added to any text would hide the placeholders after it.
     * Java's \" escapes in 3010071 produce plain double quotes, which MessageFormat passes through
     * unchanged.
     */
    static final Object[][] contents = { { "3010001", "Zugriffsserver ist nicht verfügbar." },
            { "3010002", "Ungültiger Zugriffsserver" },
            { "3010003", "Automatisches Testen für Klasse {0} nicht implementiert" }, { "3010004", "UNKNOWNHOST" },
            { "3010005", "Fehler" },
            { "3010006", "Meldung kann nicht verarbeitet werden. Der Zugriffsserver zum Heruterfahren ist nicht verfügbar. Meldung: {0}" },
            { "3010007", "Dienstprovider ''{0}'' nicht gefunden" }, { "3010008", "Wird getestet: {0}" },
            { "3010009", "Test beenden" }, { "3010010", "Senden von Meldungstyp: {0} Daten: {1}." },
            { "3010011", "Daten empfangen für Meldung: {0} Daten: {1}." },
            { "3010012", "Senden von Meldung: {0} Feld: {1}  Daten: {2}." },
            { "3010013", "Client: {0} wird entfernt" }, { "3010014", "==== Kategorie {0} ===" },
            { "3010015", "================= FERTIG =====================" },
            { "3010016", "Entfernen von IDocs für Client-ID ={0} Daten = {1}." },
            { "3010017", "RFC-Client-Konfiguration wird gespeichert: Client-ID ={0} Daten= {1}." },
            { "3010018", "Ungültiger Wert für Repository-/Jobname-Parameter: [{0}]" },
            { "3010019", "Ungültiger Repository-Name: [{0}]" },
            { "3010066", "Ungültiger Wert für Jobname-Parameter: [{0}]" },
            { "3010067",
                    "[Parameterkonflikt: Repository-/Jobname-Parameter von Fremdhersteller darf nicht gleichzeitig mit Parameter [Repository,Jobname] vorhanden sein." },
            { "3010020", "Globale Variablen für Repository-/Jobname können nicht abgerufen werden: {0}" },
            { "3010021", "Fehler beim Zugriff auf Repository: {0}" },
            { "3010022", "Fehler beim Zugriff auf den Webadministrator: {0}" },
            { "3010023", "Kein Protokoll gefunden für Anforderungs-ID: {0}" },
            { "3010024", "Kein Jobserver verfügbar für Repository: {0}" },
            { "3010025", "Fehler beim Lesen von Protokolldatei: {0}" },
            { "3010026", "Fehler beim Ausführen des folgenden Befehls: {0}" },
            { "3010027", "Ungültiger gebundener Repository-Wert: [{0}]" },
            { "3010028", "Fehler beim Ausführen des folgenden SQL-Befehls: {0}" },
            { "3010029", "Interner Fehler in: {0}" }, { "3010030", "Fehler beim Abrufen von JCo-Server: {0}" },
            { "3010031", "Leere RFC-Programm-ID: [{0}]" },
            { "3010032", "Fehler beim Aufrufen der RFC-Funktion: {0}" },
            { "3010033", "Fehler beim Hinzufügen eines Clients: {0}" },
            { "3010034", "Fehler beim Aktualisieren eines Clients: {0}" },
            { "3010035", "Fehler beim Löschen eines Clients: {0}" },
            { "3010036", "Der Job wurde fehlerfrei abgeschlossen." }, { "3010037", "Gestartet" },
            { "3010038", "Gestoppt" }, { "3010039", "Bereit" },
            { "3010040", "Verarbeitung des RFC-Aufrufs für Funktion wurde gestartet: {0}" },
            { "3010041", "Verarbeitung des RFC-Aufrufs für Funktion wurde beendet: {0}" },
            { "3010042", "Repository: [{0}]" },
            { "3010043", "Der für diese Benachrichtigung zu verwendende Repository-Name: [{0}]" },
            { "3010044", "Fehler beim Öffnen der Protokolldatei: Datei wird bereits verwendet." },
            { "3010045", "Open Hub [{0}] Anforderungs-ID [{1}] Gesamtzahl der Datensätze [{2}]" },
            { "3010063", "Datenanforderungs-ID [{0}] laden" }, { "3010064", "Protokollanforderungs-ID [{0}] senden" },
            { "3010046",
                    "(OHSP) Sperre von Open Hub {0} für Repository {1} für Job {2} konnte nicht gespeichert werden" },
            { "3010047",
                    "(OHSP) Die von Job {1} erwirkte Sperre von Open Hub {0} wird aufgehoben, da das zugehörige Repository {2} nicht verfügbar ist" },
            { "3010048",
                    "(OHSP) Die von Job {1} in Repository {2} erwirkte Sperre von Open Hub {0} wird von der neuen Instanz übernommen" },
            { "3010049", "(OHSP) Anforderung {1} von Open Hub {0} wird an {2} gesendet" },
            { "3010050",
                    "(OHSP) Der Prozesskette {0} wurde der Fehlerstatus {1} zugewiesen, der an {2} gesendet wird. Die Sperre wird aufgehoben" },
            { "3010051", "(OHSP) Sperre von Open Hub {0} wird von Job {1} in Repository {2} erwirkt" },
            { "3010052", "(OHSP) Lesestatus {1} von Open Hub {0} ist für Anforderungs-ID {2} festgelegt" },
            { "3010053", "(OHSP) Lesestatus {0} von Open Hub {1} konnte für Anforderungs-ID {2} nicht festgelegt werden" },
            { "3010054",
                    "(OHSP) Fehler in Prozesskette {0} (Status {1}), aber Open-Hub-Anforderung {2} ist eingegangen und wurde gesendet" },
            { "3010055",
                    "(OHSP) Anforderungsbenachrichtigung {0} für Open Hub {1} erhalten, es ist jedoch kein zu lesender Job vorhanden" },
            { "3010057",
                    "(OHSP) Anforderungsbenachrichtigung {0} für Open Hub {1} ist eingegangen, aber Repository {2} wurde von Benutzer entfernt" },
            { "3010056",
                    "(OHSP) Vorherige Open-Hub-Anforderung {0} wurde noch nicht verarbeitet. Der RFC-Server kann die neue Anforderungs-ID {1} nicht akzeptieren" },
            { "3010058", "(OHSP) {2} hat Lesestatus {1} von Open Hub {0} gesendet" },
            { "3010059", "(OHSP) Fehler beim Zugriff auf Repository {0} bei der Initialisierung des Open-Hub-Dienstproviders {2}" },
            { "3010060", "(OHSP) Data-Services-RFC-Server {0} auf dem Host {1} hat den Benutzerstatus auf R gesetzt." },
            { "3010061",
                    "(OHSP) Fehler beim Zugriff auf Repository {0} zum Ausführen der Prozesskette für Open Hub {1} durch Aufrufer {2}" },
            { "3010062", "(OHSP) Fehler beim Zugriff auf Repository {0} durch den RFC-Server {1}:{2}" },
            { "3010065", "(OHSP-DB) BW-System {0}: Open Hub {1}: Datenbankoperation - {2}." },
            { "3010068", "Serververbindung kann nicht hergestellt werden. Überprüfen Sie die Verbindungsparameter." },
            { "3010069", "Beim Herstellen der Verbindung zum Server ist ein Fehler aufgetreten." },
            { "3010070", "SAP-Benutzer {0} hat keine Berechtigung für die Anmeldung am RFC-Server {1}. Grund: {2}." },
            { "3010071",
                    "Der RFC-Server {0} hat den Zugriff auf das Funktionsmodul {1} durch den Benutzer {2} verweigert, da für dieses Funktionsmodul ein Anmeldeticket für den Zugriff auf Data Services erforderlich ist. Der Benutzer muss \"Anmeldeticket ohne Bezug zu einem Zielsystem senden\" im Bereich \"Anmeldung & Sicherheit\" in der RFC-Destination auswählen." },
            { "3010073", "Zugriff auf Funktionsmodul {0} durch Benutzer {1} wurde verweigert. Grund: {2}." },
            { "3010072",
                    "Der RFC-Server {0} hat den Zugriff auf das Funktionsmodul {1} durch den Benutzer {2} verweigert, da die Kommunikation nicht SNC-fähig war." },
            { "3010074", "Der SAP-Benutzer {0} hat keine Berechtigung zum Ausführen des Batch-Jobs." },
            { "3010075", "Der SAP-Benutzer {0} hat keine Berechtigung zum Ändern von Objekten im Repository {1}." },
            { "3010076", "Der SAP-Benutzer {0} hat keine Berechtigung zum Löschen von Objekten im Repository {1}." },
            { "3010077", "Der SAP-Benutzer {0} hat keine Berechtigung zum Anzeigen von Objekten im Repository {1}." },
            { "3010078",
                    "Der SAP-Benutzer {0} hat keine Berechtigung für den Zugriff auf ein Repository. Er sollte sich an den Administrator wenden, um Zugriff auf die Repositorys in der Central Management Console zu erhalten." },
            { "3010079",
                    "Kein Repository gefunden. Wenden Sie sich an den Administrator, um das Repository in der Central Management Console zu registrieren." },
            { "3010080",
                    "Der SAP-Benutzer {0} hat keine Berechtigung für den Zugriff auf ein Repository {1}. Er sollte sich an den Administrator wenden, um Zugriff auf die Repositorys in der Central Management Console zu erhalten." },
            { "3010081",
                    "Das Repository {0} wurde nicht gefunden. Wenden Sie sich an den Administrator, um die mögliche Ursache in der Central Management Console zu ermitteln." },
            { "3010082", "RFC-Serververbindung {0} hat java.lang-Fehler empfangen: {1}." },
            { "3010083", "RFC-Serververbindung {0} hat java.lang-Ausnahme empfangen: {1}." },
            { "3010084",
                    "Ausführungsstatus für Job: {0} kann nicht abgerufen werden, Fehler: {1} aufgetreten." } };

    /**
     * ListResourceBundle calls this when it builds its lookup table, not on every getString call,
     * so what matters is the array's contents at that moment.
     */
    @Override
    public Object[][] getContents() {
        // Returns the shared static array itself rather than a copy. Every instance of this bundle
        // therefore sees the same rows, and the array is only read here, never modified.
        return contents;
    }
}
