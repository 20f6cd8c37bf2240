/*
 * Supplies Hungarian texts for the numbered database messages, selected by
 * ResourceBundle.getBundle for a Hungarian locale. Each key string maps to a template whose {n}
 * slots take positional arguments. Unlike the other languages, the argument in keys 3013014,
 * 3013017 and 3013023 is not quoted, and the article form A(z) is written before it. The same
 * twenty-three keys appear here, so every code resolves in this locale too.
 */
package com.teldania.db;

import java.util.ListResourceBundle;

/**
 * Only getContents is overridden; ListResourceBundle turns the array into its lookup table and
 * handles missing keys and fallback.
 */
public class db_msg_hu extends ListResourceBundle {
   
	/**
	 * Rows are {key, template} pairs from 3013001 to 3013023, with 3013008 placed before 3013007
	 * and 3013021 before 3013018. Lookup is by key, so this order changes nothing. In 3013023 the
	 * install-directory token is translated, while 3013014 keeps it in English. Keys 3013018,
	 * 3013019 and 3013021 take three arguments written as {0}:{1}. {2}.
	 */
	static final Object contents[][] 
	 = { 
		{"3013001","Nyitott kapcsolatok maximálisan engedélyezett száma: {0}" },
		{"3013002","Aktív kapcsolatok száma: {0}" },
		{"3013003","Készletbe helyezett kapcsolatok száma: {0}" },
		{"3013004","kapcsolatparaméterek nincsenek beállítva." },
		{"3013005","Az adatbázis neve nincs megadva" },
		{"3013006","A felhasználó neve nincs megadva." },
		{"3013008","A szervernév nincs megadva." },
		{"3013007","Az állomás nincs megadva." },
		{"3013009","A példánynév vagy a SID azonosító nincs megadva." },
		{"3013010","A vékony kliens illesztőprogramja nem támogatja az üres jelszót." },
		{"3013011","A DB2 JDBC-illesztőprogramosztályok betöltésének késleltetése." },
		{"3013012","A folyamat betölti a DB2 JDBC-illesztőprogram osztályait. Ez a folyamat összeomlását okozhatja, ha a JDBC-illesztőprogram nem kompatibilis a natív CLI-könyvtárakkal. Ha a naplófájlokban nem látható, hogy az összeomlás előtt sikeres SQL-végrehajtás történt a DB2-tárházon, olvassa el a kiadási megjegyzéseket." },
		{"3013013","A DB2 sikeresen betöltve." },
		{"3013014","A(z) {0} JDBC-adatbázisának illesztőprogramja nincs betöltve. \n\nA probléma lehetséges megoldási módjai: \n1) A Data Services-kezelőkonzol és Központi kezelőkonzol esetében másolja a hozzárendelt JDBC-illesztőprogramot a <BOE_INSTALL_DIR>/java/lib/im/<database> könyvtárba azon a számítógépen, amelyen a BOE és a Data Services adminisztrátorszolgáltatás telepítve van. Ezután indítsa újra az EIMAdaptiveProcessing szerverpéldányt ezen a számítógépen. \n2) A Data Services frissítéskezelő eszköze esetében másolja a JDBC-illesztőprogramot a(z) %LINK_DIR%/ext/lib könyvtárba." },
		{"3013023","A(z) {0} JDBC-adatbázisának illesztőprogramja nincs betöltve. \n\nA probléma lehetséges megoldási módjai: \n1) Data Services-kezelőkonzol és Központi kezelőkonzol esetében másolja a hozzárendelt JDBC-illesztőprogramot a <BOE_TELEPÍTÉSI_KÖNYVTÁRA>/java/lib/im/<database> könyvtárba azon a számítógépen, amelyen a BOE és a Data Services adminisztrátorszolgáltatás telepítve van. Ezután indítsa újra az EIMAdaptiveProcessing szerverpéldányt ezen a számítógépen. \n2) A Data Services frissítéskezelő eszköze esetében másolja a JDBC-illesztőprogramot a(z) %LINK_DIR%/ext/lib könyvtárba.\n3) Oracle-adatbázis esetében tekintse meg a termék-elérhetőségi mátrixot (PAM), amelyből megtudhatja, mely JDBC-illesztőprogramok támogatottak." },
		{"3013015","Az adatbázis-kezelő nem hozható létre." },
		{"3013016","A kapcsolatkészlet-kezelő nem hozható létre." },
		{"3013017","A(z) {0} adatbáziskód nem dekódolható érvényes adatbázistípusra. {1}" },
		{"3013021","Kapcsolási hiba: nem található könyvtár a(z) {0}:{1} kapcsolatgyárának létrehozásakor. {2}" },
		{"3013018","Nem található osztály a(z) {0}:{1} kapcsolatgyárának létrehozásakor. {2}" },
		{"3013019","A(z) {0}:{1} kapcsolatgyára nem hozható létre. {2}" },
		{"3013020","A metódus nincs implementálva" },
		{"3013022","A kapcsolat neve (adatforrásnév) nincs megadva." },
		};

   /**
    * Returns the static array itself, so the bundle serves exactly the rows declared above.
    */
   public Object[][] getContents(){
	  return contents;
   }
}
