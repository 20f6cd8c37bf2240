/*
 * Holds the Czech text for util message ids 3011001 to 3011018 as a ListResourceBundle; under
 * ResourceBundle naming, the _cs suffix marks the Czech locale. Texts with {0} or {1} take values
 * from callers, as UnavailableResource supplies a resource name for 3011010.
 */
package com.teldania.util;

import java.util.ListResourceBundle;

public class util_msg_cs extends ListResourceBundle
{
    /**
     * Each row pairs a unique message id key with its text, so a lookup by id finds exactly one
     * message.
     */
    static final Object[][] contents =
    {
        { "3011001",     "Webový server bude spuštěn v běžném režimu." },
        { "3011002",     "Spouštění webového serveru." },
        { "3011003",     "Načítání knihovny obslužné rutiny." },
        { "3011004",     "Načtení knihovny obslužné rutiny proběhlo úspěšně." },
        { "3011005",     "Při zavádění knihovny obslužné rutiny se vyskytla chyba: {0}." },
        { "3011006",     "Funkce kontrolní obslužné rutiny byla úspěšně přidána." },
		{ "3011007",	 "Při přidávání funkce obslužné rutiny se vyskytla chyba {0}." },
		{ "3011008",	 "(Kód stavu PixelGrabber {0}) Sejmutí obrázku se nezdařilo: {1}." },
		{ "3011009",	 "Příliš mnoho barev." },
		{ "3011010",	 "Zdroj: „{0}“ není k dispozici." },
		{ "3011011",	 "Neplatný port „{0}“" },
		{ "3011012",	 "Neplatný název zařízení a portu „{0}“" },
		{ "3011013",	 "Cíl „{0}“ nenalezen." },
		{ "3011014",	 "Prvek „{0}“ nenalezen." },
        { "3011015",     "přidávání uzlu {0}..." },
        { "3011016",     "čekejte..." },
		{ "3011017",	 "Přístup k aplikaci Data Services byl odepřen." },
        { "3011018",     "Nemůže najít kořenovou složku {0}." }
    };

    /**
     * Returns the shared array itself, which ListResourceBundle reads to build its key table.
     */
    @Override
	public Object[][] getContents() {
		return contents;
	}
}
