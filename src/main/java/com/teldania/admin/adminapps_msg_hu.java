/*
 * Provides the Hungarian texts of the administration messages as a java.util.ListResourceBundle,
 * which ResourceBundle.getBundle returns for a Hungarian locale. The ListResourceBundle machinery
 * loads the rows from getContents into a map and returns each text by its numeric string key,
 * leaving {0}, {1} and {2} for the caller to fill. Hungarian word order moves placeholders, so
 * 3012031 names the job first and the server second: job J1 and server S1 give "A(z) J1 feladat
 * naplóelőzményei nem törölhetők a(z) S1 feladatszerverről."
 */
package com.teldania.admin;

import java.util.ListResourceBundle;

/**
 * The _hu suffix lets ResourceBundle.getBundle select this class for Hungarian locales.
 */
public class adminapps_msg_hu extends ListResourceBundle
{
/**
 * ListResourceBundle calls this while building its lookup and takes each row as key, then text.
 */
public Object[][] getContents()
{
// The returned array is the static field itself, shared by every Hungarian lookup.
return contents;
}
 
/**
 * A(z) covers both forms of the Hungarian article, because the word filled into {0} is not known
 * in advance. Names are not wrapped in apostrophes here, so these patterns need no '' escapes.
 * Keys match those in the other language tables.
 */
static final Object[][] contents = {

         {"3012001", 			"A(z) {0} hozzáférési szerver kapcsolata érvénytelen." },
         {"3012002", 			"A megadott objektum nem az AwAccessServerAdmin példánya" },
         {"3012003", 			"Ismeretlen hozzáférési szerver: {0}." },
         {"3012004", 			"Kivétel: {0}. Előfordulhat, hogy ez a legelső alkalom" },
	 {"3012005", 			"Kivétel: {0}. Előfordulhat, hogy az alkalmazás nem működik megfelelően." },
	 {"3012006", 			"Kivétel: {0}. A mentés nem megfelelően ment végbe. Az erőforrás helye érvénytelen vagy az erőforrás zárolva van." },
	 {"3012007", 			"Az alkalmazás inicializálása nem megfelelő" },
   	 {"3012008", 			"A tárház átnevezése sikertelen.  A(z) {0} tárház már létezik." },
	 {"3012009", 			"Érvénytelen felhasználónév vagy jelszó" },
     	 {"3012010", 			"A felhasználó ({0}) már nem érvényes" },
	 {"3012011", 			"A felhasználó ({0}) nem aktív" },
    	 {"3012012", 			"Az adminisztrátor leáll." },
     	 {"3012013", 			"Az adminisztrátor leállt." },
    	 {"3012014", 			"A rendszer ismeretlen állapottípust talált: {0}." },
     	 {"3012015",			"Állapot időköztípusa: {0}." },
	 {"3012039",			"Állapot valós idejű időköztípusa: {0}." },
         {"3012016", 			"Relatív periódus = {0}." },
         {"3012017", 			"Kezdete = {0}, vége = {1}." },
	 {"3012018", 			"Az átadott objektum nem az AwUser példánya" },
	 {"3012019", 			"LogDeleter indítása" },
	 {"3012020", 			"LogDeleter vége"},
	 {"3012021", 			"Hiba: {0}" },
	 {"3012022",			"A megadott objektum nem az AwRepository példánya" },
         {"3012023", 			"Munkamenet-azonosító érvényesítése a webszolgáltatásokhoz: {0}." },
         {"3012024", 			"Figyelőidőzítő futtatása." },
         {"3012025", 			"A hozzáférési szerver leállítása – {0}." },
	 {"3012026", 			"A(z) {0} hozzáférési szerver kapcsolatának bezárása." },
	 {"3012027",			"A(z) {0} tárház nem található." },
	 {"3012028",			"A(z) {0} felhasználói fiók felfüggesztve." },
	 {"3012029",		 	"Kötegelt feladat webszolgáltatás-frissítőjének indítása." },
	 {"3012030",			"Kötegelt feladat webszolgáltatás-frissítőjének vége." },
	 {"3012031",			"A(z) {0} feladat naplóelőzményei nem törölhetők a(z) {1} feladatszerverről. Hiba: {2}." },
	 {"3012032",			"A(z) {0} feladatszerveren végrehajtott feladatok naplóit a rendszer nem törli." },
	 {"3012035",			"HistoryCleanup indítása" },
	 {"3012036",			"HistoryCleanup vége" },
	 {"3012033",			"A megadott objektum nem a(z) {0} szolgáltatás példánya." },
	 {"3012034",			"A szolgáltatáskezelő nem található. Ellenőrizze, hogy a szolgáltatástároló el van-e indítva." },
	 {"3012037",			"Az alkalmazás nem indítható. Az SSL-kulcstároló jelszófájlja (sslks.key) nem található a(z) {0}/ssl/trusted_certs mappában, vagy a fájl üres. Ellenőrizze továbbá, hogy a LINK_DIR környezeti változó helyesen van-e definiálva." },
	 {"3012038",		 	"Az átadott objektum nem az AwCustomWSDLLabel egy példánya" }
           
	};
};
