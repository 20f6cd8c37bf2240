/*
 * Supplies the Hungarian texts for the access server's messages as a resource bundle, mapping each
 * numeric string key to a message template. Some templates are plain text, such as status words
 * and banner lines, while others carry indexed placeholders like {0} that the caller fills in. The
 * class holds nothing but a static table, which it hands to ListResourceBundle through
 * getContents. The base class reads that table to build its key lookup the first time a key is
 * requested. ResourceBundle.getBundle selects this class for the Hungarian locale because of the
 * _hu suffix on the bundle's base name, so callers ask for a message by key and never index the
 * table themselves.
 */
package com.teldania.accessserver;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle creates this class reflectively, so it needs a public no-argument
 * constructor; here the implicit one serves. The class name must stay the base name plus _hu, or
 * locale matching will not find it and lookups fall back to another bundle.
 */
public class accessserver_msg_hu extends ListResourceBundle {

	/**
	 * Each row is a {key, value} pair, and ListResourceBundle throws NullPointerException when it
	 * loads a row whose key or value is null. Rows are not in numeric order, for example 3010066
	 * follows 3010019. That is harmless, because lookup goes through a hash map built from the
	 * rows, not through their position. If a key were listed twice, the later row would overwrite
	 * the earlier one in that map. Each placeholder number names an argument index, not a position
	 * in the text. In 3010053, {1} comes before {0}, so the first argument is the read state and
	 * the second is the open hub. In 3010052, by contrast, {0} is the open hub.
	 */
	static final Object[][] contents = {
			{ "3010001", "A hozzáférési szerver nem érhető el." },
			{ "3010002", "Érvénytelen hozzáférési szerver" },
			{ "3010003",
					"Az automatikus tesztelés nincs implementálva a(z) {0} osztály esetében" },
			{ "3010004", "UNKNOWNHOST" }, { "3010005", "Hiba" },
			{
					"3010006",
					"Az üzenet nem dolgozható fel. A hozzáférési szerver nem érhető el, vagy éppen leáll. Üzenet: {0}" },
			{ "3010007", "A(z) {0} szolgáltató nem található" },
			{ "3010008", "Tesztelés: {0}" }, { "3010009", "Teszt vége" },
			{ "3010010", "Üzenet küldése (típus: {0}, adat: {1})." },
			{ "3010011", "Az üzenethez kapott adat: {0}, adat: {1}." },
			{ "3010012",
					"Üzenet küldése: {0}, mező: {1}, adat: {2}." },
			{ "3010013", "Kliens eltávolítása: {0}" },
			{ "3010014", "==== {0} kategória ===" },
			{ "3010015", "================= KÉSZ =====================" },
			{
					"3010016",
					"IDOC-dokumentumok eltávolítása (kliensazonosító = {0}, adat = {1})." },
			{
					"3010017",
					"RFC-kliens konfigurációja: kliensazonosító = {0}, adat = {1}." },
			{
					"3010018",
					"A tárház/feladatnév paraméter értéke érvénytelen: [{0}]" },
			{ "3010019", "Érvénytelen tárháznév: [{0}]" },
			{ "3010066",
					"A feladatnév paraméter értéke érvénytelen: [{0}]" },
			{
					"3010067",
					"A paraméterek ütköznek: a tárház/feladatnév külső paraméter nem létezhet egyszerre a [Tárház, Feladatnév] paraméterekkel." },
			{
					"3010020",
					"Nem olvasható be globális változó a(z) {0} tárházhoz vagy feladatnévhez" },
			{ "3010021",
					"Hiba a tárház elérésekor: {0}" },
			{
					"3010022",
					"Hiba történt a webadminisztrátor elérésekor: {0}" },
			{ "3010023",
					"Nem található napló a kérelemazonosítóhoz: {0}" },
			{ "3010024",
					"Nem érhető el feladatszerver a tárházhoz: {0}" },
			{ "3010025",
					"Nem olvasható a naplófájl: {0}" },
			{ "3010026",
					"Hiba történt a következő parancs végrehajtásakor: {0}" },
			{ "3010027",
					"Érvénytelen a tárház kötési értéke: [{0}]" },
			{ "3010028",
					"Nem hajtható végre a következő SQL-parancs: {0}" },
			{ "3010029",
					"Belső hiba történt a következőben: {0}" },
			{ "3010030",
					"A JCo-szerver beolvasása sikertelen: {0}" },
			{ "3010031",
					"Az RFC-program azonosítója üres: [{0}]" },
			{ "3010032",
					"Hiba történt az RFC-függvény hívásakor: {0}" },
			{ "3010033",
					"Hiba történt a kliens hozzáadásakor: {0}" },
			{ "3010034",
					"Hiba történt a kliens frissítésekor: {0}" },
			{ "3010035",
					"Hiba történt a kliens törlésekor: {0}" },
			{ "3010036", "A feladat sikeresen befejeződött." },
			{ "3010037", "Elindítva" }, { "3010038", "Leállítva" },
			{ "3010039", "Kész" },
			{ "3010040",
					"Az RFC-hívás feldolgozása elindítva a függvényhez: {0}" },
			{ "3010041",
					"Az RFC-hívás feldolgozása befejezve a függvényhez: {0}" },
			{ "3010042", "Tárház: [{0}]" },
			{ "3010043",
					"Az értesítéshez használandó tárháznév: [{0}]" },
			{
					"3010044",
					"Hiba a naplófájl megnyitásakor: a fájl már használatban van." },
			{
					"3010045",
					"Open hub: [{0}], kérelem azonosítója: [{1}], rekordok száma összesen: [{2}]" },
			{ "3010063",
					"Adatbetöltési kérelem azonosítója: [{0}] " },
			{ "3010064",
					"Naplóküldés kérelemazonosítója: [{0}] " },
			{
					"3010046",
					"(OHSP) A(z) {0} Open hub {2} feladat {1} tárházára vonatkozó zárolása nem menthető" },
			{
					"3010047",
					"(OHSP) A(z) {0} open hub {1} feladat által foganatosított zárolása eltávolítva, mivel a(z) {2} tárháza nem érhető el" },
			{
					"3010048",
					"(OHSP) A(z) {0} open hub {1} feladat {2} tárházán foganatosított zárolását átvette az új példány" },
			{
					"3010049",
					"(OHSP) A(z) {0} Open hub {1} kérelme elküldve a következő helyre: {2}" },
			{
					"3010050",
					"(OHSP) A(z) {0} feldolgozási lánc állapota sikertelen ({1}), amelyet a rendszer elküldött a következőnek: {2}, és a zárolás feloldva" },
			{
					"3010051",
					"(OHSP) A(z) {0} open hub zárolását a(z) {1} feladat szerezte meg a(z) {2} tárházra" },
			{
					"3010052",
					"(OHSP) A(z) {0} Open hub olvasási állapota beállítva {1} állapotra a(z) {2} kérelemazonosítóhoz" },
			{
					"3010053",
					"(OHSP) A(z) {1} open hub olvasási állapota {0} állapotra állítása a(z) {2} kérelemazonosító esetében sikertelen" },
			{
					"3010054",
					"(OHSP) A(z) {0} feldolgozási lánc sikertelen (állapota: {1}), de az open hub {2} kérelme beérkezett és elküldve" },
			{
					"3010055",
					"(OHSP) A(z) {1} open hub kérelmének értesítése ({0}) megérkezett, de nincs beolvasásra váró feladat" },
			{
					"3010057",
					"(OHSP) A(z) {1} open hub kérelmének értesítése ({0}) megérkezett, de a(z) {2} tárházat a felhasználó eltávolította" },
			{
					"3010056",
					"(OHSP) Az előző Open hub ({0}) kérelme még nincs feldolgozva. Az RFC-szerver nem tud új kérelemazonosítót elfogadni ({1})" },
			{
					"3010058",
					"(OHSP) A(z) {0} Open hub olvasási állapota ({1}) megérkezett a következőtől: {2}" },
			{
					"3010059",
					"(OHSP) Hiba történt, miközben  a rendszer megpróbálta elérni a(z) {0} tárházat az Open Hub-szolgáltató inicializálásához: {2}" },
			{
					"3010060",
					"(OHSP) A Data Services RFC-szervere ({0}, állomás: {1}) a felhasználó állapotát R értékre állította be." },
			{
					"3010061",
					"(OHSP) Hiba történt a(z) {0} tárház elérésekor a(z) {1} Open hub feldolgozási láncának {2} hívó általi végrehajtásához" },
			{
					"3010062",
					"(OHSP) Hiba történt, miközben a(z) {1} RFC-szerver megpróbálta elérni a(z) {0} tárházat: {2}" },
			{
					"3010065",
					"(OHSP-DB) BW rendszer: {0}, Open Hub: {1}, adatbázis-művelet: {2}." },
			{
					"3010068",
					"Nem hozható létre szerverkapcsolat. Ellenőrizze a kapcsolat hitelesítő paramétereit." },
			{
					"3010069",
					"Hiba történt a szerverhez kapcsolódás közben. " },
			{
					"3010070",
					"A(z) {0} SAP-felhasználó nincs hitelesítve a bejelentkezéshez az RFC-szerverre ({1}), ok: {2}." },
			{
					"3010071",
					"A(z) {0} RFC-szerver megtagadta a hozzáférést a(z) {1} függvénymodulhoz a(z) {2} felhasználó esetén, mivel ez a függvénymodul bejelentkezési jegyet igényel a Data Services eléréséhez. A felhasználónak választania kell – Bejelentkezési jegy küldése hivatkozás nélkül a célrendszerre – az RFC-cél Bejelentkezés és biztonság szakaszában." },
			{
					"3010073",
					"{1} felhasználó számára a rendszer megtagadva a hozzáférést a(z) {0} függvénymodulhoz, ok: {2}." },
			{
					"3010072",
					"A(z) {0} RFC-szerver megtagadta a hozzáférést a(z) {1} függvénymodulhoz a(z) {2} felhasználó esetén, mert a kommunikáció számára nem engedélyezett az SNC használata." },
			{
					"3010074",
					"{0} SAP-felhasználó nem jogosult kötegelt feladat végrehajtására." },
			{
					"3010075",
					"{0} SAP-felhasználó nem jogosult objektum módosítására a(z) {1} tárházban." },
			{
					"3010076",
					"A(z) {0} SAP-felhasználó nem jogosult objektum törlésére a(z) {1} tárházban." },
			{
					"3010077",
					"A(z) {0} SAP-felhasználó nem jogosult objektum megtekintésére a(z) {1} tárházban." },
			{
					"3010078",
					"A(z) {0} SAP-felhasználó nem jogosult a tárházak elérésére. A felhasználónak az adminisztrátor segítségét kell kérnie a Központi kezelőkonzol tárházainak eléréséhez." },
			{
					"3010079",
					"Nem található tárház. A tárház központi kezelőkonzolban való regisztrálásával kapcsolatban forduljon a rendszeradminisztrátorhoz." },
			{
					"3010080",
					"A(z) {0} SAP-felhasználó nem jogosult a(z) {1} tárház elérésére. A felhasználónak meg kell kérnie az adminisztrátort arra, hogy a Központi kezelőkonzolon hozzáférést biztosítson számára e tárház eléréséhez." },
			{
					"3010081",
					"A(z) {0} tárház nem található. Forduljon az adminisztrátorhoz, és kérje meg rá, hogy keresse a lehetséges okokat a Központi kezelőkonzolon." },
			{
					"3010082",
					"Az RFC-szerver kapcsolata ({0}) java.lang.Error hibát észlelt: {1}." },
			{
					"3010083",
					"Az RFC-szerver kapcsolata ({0}) java.lang.Exception hibát észlelt: {1}." },
			{
					"3010084",
					"Nem olvasható be végrehajtási állapot a feladathoz: {0}; észlelt hiba: {1}." } };

	/**
	 * ListResourceBundle calls this method rather than reading the field itself. It is the only
	 * member a subclass must supply, and the base class uses it to answer both key lookups and key
	 * enumeration.
	 */
	@Override
	public Object[][] getContents() {
		// Hands back the same static array on every call instead of a new one. The base class
		// loads its entries into its own lookup map once, so later getString calls for any key use
		// that map and do not read the array again.
		return contents;
	}
}
