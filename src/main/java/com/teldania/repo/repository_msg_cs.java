/*
 * Supplies the Czech texts for the repository message codes as a java.util.ListResourceBundle. The
 * contents table pairs each numeric code string with a message pattern, and getContents hands that
 * table to the ListResourceBundle base, which builds its key lookup from it the first time a key
 * is asked for. Under the standard bundle naming rule, ResourceBundle.getBundle picks this class
 * for a Czech locale when given the base name com.teldania.repo.repository_msg. Keys not found
 * here are looked up in its parent bundles.
 */
package com.teldania.repo;

import java.util.ListResourceBundle;

public class repository_msg_cs extends ListResourceBundle
{
	
	static final Object[][]contents={					 
	{ new String("3015001"),new String("Nekompatibilní verze úložiště")},
	{ new String("3015002"),new String("{0} Úložiště \u201E{1}\u201C verze-{2} je nekompatibilní s verzí-{3}.")},	
	{ new String("3015003"),new String("Provádění dotazu SQL: {0}")},
	{ new String("3015004"),new String("Neplatné úložiště")},
	{ new String("3015005"),new String("Nebyl definován typ úložiště")},	
	{ new String("3015007"),new String("Žádné řádky k odstranění.")},
	{ new String("3015009"),new String("Žádné řádky k aktualizaci.")},
	{ new String("3015008"),new String("Žádné plány k odstranění.")},
	{ new String("3015006"),new String("Nelze konvertovat {0} na delší verzi. {1}")},
	{ new String("3015010"),new String("Typ úložiště: {0}")},
	{ new String("3015011"),new String("Uživatel databáze pro server jobů \u201E{0}\u201C se neshoduje s uživatelem úložiště ve správci. Server jobů ze správce konfigurace serveru a úložiště ve správci je třeba nakonfigurovat pomocí stejného uživatele.")},
	{ new String("3015012"),new String("Informace o připojení k databázi na serveru jobů \u201E{0}\u201C jsou chybné. Aktualizujte nebo synchronizujte informace o připojení ze správce konfigurace serveru.")},
	{ new String("3015013"),new String("Název databáze pro server jobů\u201E{0}\u201C se neshoduje s názvem databáze ve správci. Server jobů ze správce konfigurace serveru a úložiště ve správci je třeba nakonfigurovat pomocí stejného názvu databáze.")},
	{ new String("3015014"),new String("Datová schránka CDC pro instanci adaptéru – {0} a server jobů – {1} nenalezena v úložišti – {2}.")},
	{ new String("3015015"),new String("Neplatné uživatelské jméno – \u201E{0}\u201C.")},
	{ new String("3015025"),new String("Neplatný název skupiny – \u201E{0}\u201C. Názvy skupin je třeba zadat, přičemž nemohou obsahovat hvězdičky.")},
	{ new String("3015016"),new String("Skupina nenalezena – \u201E{0}\u201C.")},
	{ new String("3015017"),new String("Uživatel nenalezen – \u201E{0}\u201C.")},
	{ new String("3015018"),new String("Skupinu \u201E{0}\u201C nelze odstranit, protože se jedná o výchozí skupinu pro jednoho nebo více uživatelů.")},
	{ new String("3015019"),new String("Odstranění historie se nezdařilo. Chyba: {0}.")},
	{ new String("3015020"),new String("Žádné plány k odstranění.")},
	{ new String("3015021"),new String("Odstranění plánů se nezdařilo. Chyba: {0}.")},
	{ new String("3015022"),new String("Pro uživatele \u201E{0}\u201C není nastavena výchozí skupina.")},
	{ new String("3015023"),new String("Uživatele \u201E{1}\u201C nelze ze skupiny \u201E{0}\u201C odebrat, protože se jedná o výchozí skupinu pro uživatele \u201E{1}\u201C.")},
	{ new String("3015024"),new String("Skupinu \u201E{0}\u201C nelze odstranit, protože se jedná o jedinou skupinu \u201E{0}\u201C s kompletními oprávněními pro jeden nebo více objektů.")},	
	{ new String("3015026"), new String("Neplatný zobrazovaný název – \u201E{0}\u201C.")},
	{ new String("3015027"), new String("V CMS nebyl nalezen žádný modul plug-in programu.")},
	{ new String("3015028"), new String("Pokud jste vybrali každý den v kalendáři, umožňuje CMS pouze plánování vícekrát denně.")},
	{ new String("3015029"), new String("Neplatná kombinace počátečního a koncového data.")},
	{ new String("3015030"), new String("K hostitelskému zařízení \u201E{0}\u201C se nelze připojit. Chyba: {1}.")},	
	{ new String("3015031"), new String("Žádné řádky k vyčištění.")},
	{ new String("3015032"), new String("Klíč objektu: {0}, job: {1} na serveru jobů {2} byl vyčištěn.")},
	{ new String("3015033"), new String("Čas spuštění {0} je dřívější než aktuální čas {1}. Přidávání 1 dne k času spuštění.")},
	{ new String("3015034"), new String("Čas spuštění {0} je dřívější než aktuální čas {1}. Přidávání intervalové hodnoty {2} k času spuštění.")},
	{ new String("3015035"), new String("Nepodařilo se načíst certifikát z úložiště - {0} pro server jobů - {1}")}
	};
	
	/**
	 * Returns the shared static table itself, not a copy. ListResourceBundle calls this to load
	 * its entries, so a key missing here is sought in the parent bundle. If no bundle has the key,
	 * getString throws MissingResourceException.
	 */
	public Object[][]	getContents(){
		return contents;	
	}
}
