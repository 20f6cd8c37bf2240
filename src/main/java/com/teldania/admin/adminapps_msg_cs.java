/*
 * Supplies the Czech texts of the administration messages as a java.util.ListResourceBundle, so
 * that ResourceBundle.getBundle can return them for a Czech locale. The ResourceBundle machinery
 * calls getContents, copies the key/text pairs into its own lookup map and then answers getString
 * calls by numeric string key. Texts holding {0}, {1} or {2} come back as patterns whose arguments
 * the caller still fills in after lookup.
 */
package com.teldania.admin;

import java.util.ListResourceBundle;

/**
 * The class name is the bundle base name plus the _cs suffix, since ResourceBundle.getBundle finds
 * locale variants by that naming rule.
 */
public class adminapps_msg_cs extends ListResourceBundle
{
/**
 * ListResourceBundle calls this when it builds its lookup map, and reads each row as key first,
 * text second.
 */
public Object[][] getContents()
{
// Returns the shared static array itself rather than a copy, so every lookup for this locale reads
// the same rows.
return contents;
}
 
/**
 * Keys run from 3012001 to 3012039 and row order does not matter, because lookup goes through a
 * map, which is why 3012039 can sit beside 3012015. The Czech quotes „{0}“ need no escaping,
 * unlike the doubled apostrophes in other languages.
 */
static final Object[][] contents = {

         {"3012001", 			"Neplatné připojení k přístupovému serveru-{0}." },
         {"3012002", 			"Úspěšně dokončený objekt není instance AwAccessServerAdmin." },
         {"3012003", 			"Neznámý přístupový server: {0}." },
         {"3012004", 			"Výjimka: {0}. Může se jednat o úplně první případ." },
	 {"3012005", 			"Výjimka {0}. Aplikace nemusí pracovat správně." },
	 {"3012006", 			"Výjimka: {0}. Uložení neproběhlo správně. Buď je neplatné umístění zdroje, nebo je zdroj uzamčen." },
	 {"3012007", 			"Aplikace nebyla inicializována správně." },
   	 {"3012008", 			"Přejmenování úložiště se nezdařilo. Úložiště „{0}“ je již přítomno." },
	 {"3012009", 			"Neplatné uživatelské jméno / heslo" },
     	 {"3012010", 			"Uživatel: {0} již není platný uživatel." },
	 {"3012011", 			"Uživatel: {0} není aktivní uživatel." },
    	 {"3012012", 			"Vypínání správce." },
     	 {"3012013", 			"Vypnutí správce bylo dokončeno." },
    	 {"3012014", 			"Nalezen neznámý typ stavu: {0}." },
     	 {"3012015",			"Typ intervalu stavu: {0}." },
	 {"3012039",			"Typ intervalu stavu v reálném čase: {0}." },
         {"3012016", 			"Relativní období = {0}." },
         {"3012017", 			"Od = {0}, komu = {1}." },
	 {"3012018", 			"Úspěšně dokončený objekt není instance AwUser." },
	 {"3012019", 			"Spuštění nástroje LogDeleter" },
	 {"3012020", 			"Ukončení nástroje LogDeleter"},
	 {"3012021", 			"Chyba: {0}" },
	 {"3012022",			"Úspěšně dokončený objekt není instance AwRepository." },
         {"3012023", 			"Ověřit ID relace pro webové služby: {0}." },
         {"3012024", 			"Spuštění časovače sledovacího zařízení." },
         {"3012025", 			"vypínání přístupového serveru- {0}." },
	 {"3012026", 			"Ukončování připojení k přístupovému serveru- {0}." },
	 {"3012027",			"Úložiště „{0}“ nenalezeno." },
	 {"3012028",			"Uživatelský účet „{0}“ byl pozastaven." },
	 {"3012029",		 	"Spuštění aktualizačního nástroje webové služby dávkového jobu." },
	 {"3012030",			"Ukončení aktualizačního nástroje webové služby dávkového jobu." },
	 {"3012031",			"Nelze odstranit historii protokolů pro job: {0} na serveru jobů: {1}. Chyba: {2}." },
	 {"3012032",			"Protokoly nebudou odstraněny pro joby prováděné na tomto serveru jobů: {0}." },
	 {"3012035",			"Spuštění čištění historie" },
	 {"3012036",			"Ukončení čištění historie" },
	 {"3012033",			"Úspěšně dokončený objekt není instance služby {0}." },
	 {"3012034",			"Správce služby nebyl nalezen. Zkontrolujte, zda je kontejner služby spuštěn." },
	 {"3012037",			"Aplikaci nelze spustit. Nelze najít soubor hesla úložiště klíčů SSL sslks.key ve složce {0}/ssl/trusted_certs, popř. je soubor prázdný. Rovněž se ujistěte, že je proměnná prostředí LINK_DIR definována správně." },
	 {"3012038",		 	"Předaný objekt není instance AwCustomWSDLLabel" }
           
	};
};
