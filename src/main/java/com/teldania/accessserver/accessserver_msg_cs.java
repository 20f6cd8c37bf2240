/*
 * Supplies a Czech-locale (cs) table of numbered user and log messages for the access server, as a
 * java.util.ListResourceBundle. Each entry pairs a seven-digit numeric string key with a text
 * pattern; many patterns carry positional placeholders in braces such as {0}, {1} and {2}. The
 * lookup machinery inherited from ListResourceBundle reads the static table through getContents
 * and answers key requests from it.
 */
package com.teldania.accessserver;

import java.util.ListResourceBundle;

/**
 * The lowercase _cs suffix is the locale part of the bundle name that ResourceBundle.getBundle
 * matches against a Czech Locale. Renaming the class or the suffix would stop that lookup from
 * finding this table. The class adds no state of its own; everything a caller gets comes from the
 * single static array below. Keys are opaque strings here, so code that asks for "3010008" must
 * pass exactly that text, not an int.
 */
public class accessserver_msg_cs extends ListResourceBundle
{
	/**
	 * Each row must be a two-element pair of a String key and a non-null value. ListResourceBundle
	 * casts the first element to String and rejects a null key or value with NullPointerException
	 * when it builds its lookup. Row order does not affect lookup, so 3010066 sitting after
	 * 3010019 is harmless. If a pattern is passed to java.text.MessageFormat, each brace index
	 * selects an argument by position, not by where it appears in the text. For example, 3010073
	 * shows {1} before {0}, so the arguments ("M", "U", "x") place U first in the sentence, then
	 * M. Entries with no braces, such as 3010004, come back unchanged. When adding a message, use
	 * a key not already in the table and keep the same key as in the other locale bundles so every
	 * language resolves it.
	 */
	static final Object[][] contents = new Object[][] {
		{ "3010001", "P\u0159\u00EDstupov\u00FD server nen\u00ED k dispozici." },
		{ "3010002", "Neplatn\u00FD p\u0159\u00EDstupov\u00FD server" },
		{ "3010003", "Automatick\u00E9 testov\u00E1n\u00ED nebylo implementov\u00E1no pro t\u0159\u00EDdu {0}." },
		{ "3010004", "UNKNOWNHOST" },
		{ "3010005", "Chyba" },
    { "3010006", "Zpr\u00E1vu nelze zpracovat; p\u0159\u00EDstupov\u00FD server nen\u00ED dostupn\u00FD nebo se vyp\u00EDn\u00E1. Zpr\u00E1va: {0}" },
		{ "3010007", "Poskytovatel slu\u017Eeb \u201E{0}\u201C nebyl nalezen." },
		{ "3010008", "Testov\u00E1n\u00ED: {0}" },
		{ "3010009", "Konec testu" },
		{ "3010010", "Odes\u00EDl\u00E1n\u00ED typu zpr\u00E1vy: {0}, data: {1}." },		
		{ "3010011", "P\u0159ijata data pro zpr\u00E1vu: {0}, data: {1}."	},
		{ "3010012", "Odes\u00EDl\u00E1n\u00ED zpr\u00E1vy: {0}, pole: {1}, data: {2}." },
		{ "3010013", "Odeb\u00EDr\u00E1n\u00ED klienta: {0}" },
		{ "3010014", "==== Kategorie {0} ===" },
		{ "3010015", "================= HOTOVO =====================" },
		{ "3010016", "Odeb\u00EDr\u00E1n\u00ED objekt\u016F IDOC pro ID klienta = {0}, data = {1}." },
		{ "3010017", "Ukl\u00E1d\u00E1n\u00ED konfigurace klienta RFC: ID klienta = {0}, data = {1}." },
		{ "3010018", "Neplatn\u00E1 hodnota pro parametr Repo/Jobname: [{0}]" },
		{ "3010019", "Neplatn\u00FD n\u00E1zev \u00FAlo\u017Ei\u0161t\u011B: [{0}]" },
		{ "3010066", "Neplatn\u00E1 hodnota pro parametr Jobname: [{0}]" },
		{ "3010067", "Konflikt parametr\u016F: Parametr t\u0159et\u00ED strany Repo/Jobname nem\u016F\u017Ee existovat spole\u010Dn\u011B s parametry [Repository,Jobname]." },
		{ "3010020", "Nelze z\u00EDskat glob\u00E1ln\u00ED prom\u011Bnn\u00E9 pro n\u00E1zev \u00FAlo\u017Ei\u0161t\u011B/jobu: {0}." },
		{ "3010021", "P\u0159i z\u00EDsk\u00E1v\u00E1n\u00ED p\u0159\u00EDstupu k \u00FAlo\u017Ei\u0161ti se vyskytla chyba: {0}" },
		{ "3010022", "P\u0159i z\u00EDsk\u00E1v\u00E1n\u00ED p\u0159\u00EDstupu k webov\u00E9mu spr\u00E1vci se vyskytla chyba: {0}." },
		{ "3010023", "Nebyl nalezen \u017E\u00E1dn\u00FD protokol pro ID po\u017Eadavku: {0}." },
		{ "3010024", "Nen\u00ED dostupn\u00FD \u017E\u00E1dn\u00FD server job\u016F pro \u00FAlo\u017Ei\u0161t\u011B: {0}." },
		{ "3010025", "Nelze \u010D\u00EDst soubor protokolu: {0}." },
		{ "3010026", "P\u0159i prov\u00E1d\u011Bn\u00ED n\u00E1sleduj\u00EDc\u00EDho po\u017Eadavku se vyskytla chyba: {0}." },
		{ "3010027", "Neplatn\u00E1 hodnota vazby \u00FAlo\u017Ei\u0161t\u011B: [{0}]" },
		{ "3010028", "Nelze prov\u00E9st n\u00E1sleduj\u00EDc\u00ED p\u0159\u00EDkaz SQL: {0}." },
		{ "3010029", "Do\u0161lo k intern\u00ED chyb\u011B v: {0}." },
		{ "3010030", "Nelze z\u00EDskat server JCo: {0}." },		
		{ "3010031", "Pr\u00E1zdn\u00E9 ID programu RFC: [{0}]" },
		{ "3010032", "P\u0159i vol\u00E1n\u00ED funkce RFC se vyskytla chyba: {0}." },
		{ "3010033", "P\u0159i p\u0159id\u00E1v\u00E1n\u00ED klienta se vyskytla chyba: {0}." },		
		{ "3010034", "P\u0159i aktualizaci klienta se vyskytla chyba: {0}." },
		{ "3010035", "P\u0159i odstra\u0148ov\u00E1n\u00ED klienta se vyskytla chyba: {0}." },
		{ "3010036", "Job byl \u00FAsp\u011B\u0161n\u011B dokon\u010Den." },					
		{ "3010037", "Spu\u0161t\u011Bno" },
		{ "3010038", "Zastaveno" },
		{ "3010039", "P\u0159ipraveno" },
		{ "3010040", "Zah\u00E1jeno zpracov\u00E1n\u00ED vol\u00E1n\u00ED RFC funkce: {0}" },
		{ "3010041", "Dokon\u010Deno zpracov\u00E1n\u00ED vol\u00E1n\u00ED RFC funkce: {0}" },
		{ "3010042", "\u00DAlo\u017Ei\u0161t\u011B: [{0}]" },
		{ "3010043", "N\u00E1zev \u00FAlo\u017Ei\u0161t\u011B, kter\u00E9 se pou\u017Eije pro toto ozn\u00E1men\u00ED: [{0}]" },
		{ "3010044", "P\u0159i otev\u00EDr\u00E1n\u00ED souboru se vyskytla chyba: Soubor je ji\u017E pou\u017E\u00EDv\u00E1n." },
    { "3010045", "Open Hub [{0}] ID po\u017Eadavku [{1}] Celkov\u00FD po\u010Det z\u00E1znam\u016F [{2}]" },
    { "3010063", "ID po\u017Eadavku na zaveden\u00ED dat [{0}] " },
    { "3010064", "ID po\u017Eadavku na odesl\u00E1n\u00ED protokolu [{0}] " },
    { "3010046", "(OHSP) Z\u00E1mek Open Hub {0} pro \u00FAlo\u017Ei\u0161t\u011B {1} pro job {2} nelze ulo\u017Eit." },
    { "3010047", "(OHSP) Z\u00E1mek pro Open Hub {0} z\u00EDskan\u00FD jobem {1} byl odstran\u011Bn, proto\u017Ee \u00FAlo\u017Ei\u0161t\u011B {2} nen\u00ED k dispozici." },
    { "3010048", "(OHSP) Z\u00E1mek pro Open Hub {0}, kter\u00FD byl z\u00EDsk\u00E1n jobem {1} v \u00FAlo\u017Ei\u0161ti {2}, byl p\u0159evzat jinou instanc\u00ED." },
    { "3010049", "(OHSP) Po\u017Eadavek {1} pro Open Hub {0} byl doru\u010Den na {2}." },
    { "3010050", "(OHSP) \u0158et\u011Bzec procesu {0} m\u00E1 stav chyby {1}, kter\u00FD je doru\u010Den do {2}, a z\u00E1mek byl uvoln\u011Bn." },
    { "3010051", "(OHSP) Z\u00E1mek pro Open Hub {0} byl z\u00EDsk\u00E1n jobem {1} v \u00FAlo\u017Ei\u0161ti {2}." },
    { "3010052", "(OHSP) Stav \u010Dten\u00ED Open Hub {0} je nastaven jako {1} pro ID po\u017Eadavku {2}." },
    { "3010053", "(OHSP) Nastaven\u00ED stavu \u010Dten\u00ED {0} pro Open Hub {1} pro po\u017Eadovan\u00E9 ID {2} se nezda\u0159ilo." },
    { "3010054", "(OHSP) \u0158et\u011Bzec procesu {0} byl ne\u00FAsp\u011B\u0161n\u00FD se stavem {1}, ale po\u017Eadavek Open Hub {2} byl p\u0159ijat a doru\u010Den." },
    { "3010055", "(OHSP) Bylo p\u0159ijato ozn\u00E1men\u00ED o po\u017Eadavku {0} pro Open Hub {1}, ale na \u010Dten\u00ED ne\u010Dek\u00E1 \u017E\u00E1dn\u00FD job." },
    { "3010057", "(OHSP) Bylo p\u0159ijato ozn\u00E1men\u00ED o po\u017Eadavku {0} pro Open Hub {1}, ale \u00FAlo\u017Ei\u0161t\u011B {2} bylo u\u017Eivatelem odstran\u011Bno." },
    { "3010056", "(OHSP) P\u0159edchoz\u00ED po\u017Eadavek Open hub {0} je\u0161t\u011B nen\u00ED zpracov\u00E1n. Server RFC nem\u016F\u017Ee p\u0159ijmout nov\u00E9 ID po\u017Eadavku {1}." },
    { "3010058", "(OHSP) Stav \u010Dten\u00ED Open Hub {0} nastaven\u00FD na {1} byl obdr\u017Een z {2}." },
    { "3010059", "(OHSP) P\u0159i z\u00EDsk\u00E1v\u00E1n\u00ED p\u0159\u00EDstupu k \u00FAlo\u017Ei\u0161ti {0} k inicializaci poskytovatele slu\u017Eby Open Hub se vyskytla chyba: {2}." },
    { "3010060", "(OHSP) Server Data Services RFC {0} na hostiteli {1} nastavil stav u\u017Eivatele na R." },
    { "3010061", "(OHSP) P\u0159i z\u00EDsk\u00E1v\u00E1n\u00ED p\u0159\u00EDstupu k \u00FAlo\u017Ei\u0161ti {0} se vyskytla chyba spojen\u00E1 s prov\u00E1d\u011Bn\u00EDm \u0159et\u011Bzce procesu pro Open Hub {1} volaj\u00EDc\u00EDm {2}." },
    { "3010062", "(OHSP) P\u0159i z\u00EDsk\u00E1v\u00E1n\u00ED p\u0159\u00EDstupu k \u00FAlo\u017Ei\u0161ti {0} serverem RFC {1} se vyskytla chyba: {2}." },
    { "3010065", "(OHSP-DB) Syst\u00E9m BW {0}: Open Hub {1}: Provoz datab\u00E1ze \u2013 {2}." },
    { "3010068", "P\u0159ipojen\u00ED k serveru nelze nav\u00E1zat. Zkontrolujte parametry p\u0159ipojen\u00ED." },
    { "3010069", "B\u011Bhem pokusu o p\u0159ipojen\u00ED k serveru se vyskytla chyba." },
    { "3010070", "U\u017Eivatel SAP {0} nen\u00ED opr\u00E1vn\u011Bn p\u0159ihl\u00E1sit se k serveru RFC {1} z d\u016Fvodu: {2}." },
    { "3010071", "Server RFC {0} odep\u0159el p\u0159\u00EDstup k funk\u010Dn\u00EDmu modulu {1} u\u017Eivateli {2}, proto\u017Ee tento funk\u010Dn\u00ED modul vy\u017Eaduje pro p\u0159\u00EDstup k Data Services p\u0159ihla\u0161ovac\u00ED l\u00EDstek. Je t\u0159eba, aby u\u017Eivatel v c\u00EDli RFC v sekci P\u0159ihl\u00E1\u0161en\u00ED a zabezpe\u010Den\u00ED vybral mo\u017Enost Odeslat p\u0159ihla\u0161ovac\u00ED l\u00EDstek bez reference c\u00EDlov\u00E9mu syst\u00E9mu." },
    { "3010073", "U\u017Eivateli {1} byl odep\u0159en p\u0159\u00EDstup k funk\u010Dn\u00EDmu modulu {0} z d\u016Fvodu: {2}." },
    { "3010072", "Server RFC {0} odep\u0159el p\u0159\u00EDstup k funk\u010Dn\u00EDmu modulu {1} u\u017Eivateli {2}, proto\u017Ee komunikace nepodporovala SNC." },
    { "3010074", "U\u017Eivatel SAP {0} nen\u00ED opr\u00E1vn\u011Bn prov\u00E1d\u011Bt d\u00E1vkov\u00E9 joby." },
    { "3010075", "U\u017Eivatel SAP {0} nen\u00ED opr\u00E1vn\u011Bn upravovat objekty v \u00FAlo\u017Ei\u0161ti {1}." },
    { "3010076", "U\u017Eivatel SAP {0} nen\u00ED opr\u00E1vn\u011Bn odstra\u0148ovat objekty v \u00FAlo\u017Ei\u0161ti {1}." },
    { "3010077", "U\u017Eivatel SAP {0} nen\u00ED opr\u00E1vn\u011Bn zobrazovat objekty v \u00FAlo\u017Ei\u0161ti {1}." },
    { "3010078", "U\u017Eivatel SAP {0} nem\u00E1 opr\u00E1vn\u011Bn\u00ED pro p\u0159\u00EDstup k \u017E\u00E1dn\u00E9mu \u00FAlo\u017Ei\u0161ti. Je t\u0159eba, aby se obr\u00E1til na spr\u00E1vce s \u017E\u00E1dost\u00ED o poskytnut\u00ED p\u0159\u00EDstupu k \u00FAlo\u017Ei\u0161t\u00EDm v centr\u00E1ln\u00ED konzole pro spr\u00E1vu." },
    { "3010079", "Nebylo nalezeno \u017E\u00E1dn\u00E9 \u00FAlo\u017Ei\u0161t\u011B. Obra\u0165te se na spr\u00E1vce s \u017E\u00E1dost\u00ED o registraci \u00FAlo\u017Ei\u0161t\u011B v centr\u00E1ln\u00ED konzole pro spr\u00E1vu." },
    { "3010080", "U\u017Eivatel SAP {0} nem\u00E1 opr\u00E1vn\u011Bn\u00ED pro p\u0159\u00EDstup k \u00FAlo\u017Ei\u0161ti {1}. Je t\u0159eba, aby se obr\u00E1til na spr\u00E1vce s \u017E\u00E1dost\u00ED o poskytnut\u00ED p\u0159\u00EDstupu k tomuto \u00FAlo\u017Ei\u0161ti v centr\u00E1ln\u00ED konzole pro spr\u00E1vu." },
    { "3010081", "\u00DAlo\u017Ei\u0161t\u011B {0} nebylo nalezeno. Obra\u0165te se na spr\u00E1vce s \u017E\u00E1dost\u00ED o vyhled\u00E1n\u00ED mo\u017En\u00E9 p\u0159\u00ED\u010Diny v centr\u00E1ln\u00ED konzole pro spr\u00E1vu." },
    { "3010082", "P\u0159ipojen\u00ED serveru RFC {0} ulo\u017Eilo do mezipam\u011Bti java.lang.Error: {1}." },
    { "3010083", "P\u0159ipojen\u00ED serveru RFC {0} ulo\u017Eilo do mezipam\u011Bti java.lang.Exception: {1}." },    
    { "3010084", "Nelze z\u00EDskat stav proveden\u00ED pro job: {0}, zji\u0161t\u011Bn\u00E1 chyba: {1}." }
	};
	
	/**
	 * Called by the inherited lookup code, not normally by callers directly, the first time any
	 * key is requested. That call builds an internal key-to-value map from this array. Later
	 * getString or getObject calls are then served from the map. A key missing here makes the
	 * lookup fall back to any parent bundle. Only after all of them fail does getObject throw
	 * MissingResourceException.
	 */
	public Object[][] getContents() 
	{
		// The shared static array itself is handed back, so every instance of this bundle reports
		// the same rows. Any edit to its elements made before the first lookup would be seen by
		// that lookup.
		return contents;
	}

}
