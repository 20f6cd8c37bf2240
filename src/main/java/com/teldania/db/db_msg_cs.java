/*
 * Supplies Czech texts for the database layer's numbered messages through the standard
 * ResourceBundle mechanism. ResourceBundle.getBundle selects this class for a Czech locale, and
 * the inherited lookup maps each numeric key string to its template. Templates hold {0}, {1} and
 * {2} argument slots. Where ''{0}'' appears, java.text.MessageFormat turns each doubled quote into
 * one literal quote around the argument, while key 3013017 quotes its argument with typographic
 * quotes instead.
 */
package com.teldania.db;

import java.util.ListResourceBundle;

/**
 * Only getContents is overridden; ListResourceBundle builds its key table from the returned array
 * and serves getString and getKeys from that table.
 */
public class db_msg_cs extends ListResourceBundle {
   
	/**
	 * Holds twenty-three key/template pairs, one for each code from 3013001 to 3013023. Lookup
	 * goes by key, so row order (3013008 before 3013007, 3013021 before 3013018) has no effect. A
	 * duplicated key would leave only one of its texts reachable.
	 */
	static final Object contents[][] 
	 = { 
		{"3013001","Maximální povolený počet otevřených připojení: {0}" },
		{"3013002","Počet aktivních připojení: {0}" },
		{"3013003","Počet připojení ve fondech: {0}" },
		{"3013004","parametry připojení nejsou definovány." },
		{"3013005","Chybí název databáze." },
		{"3013006","Chybí uživatelské jméno." },
		{"3013008","Chybí název serveru." },
		{"3013007","Chybí hostitelské zařízení." },
		{"3013009","Chybí název/SID instance." },
		{"3013010","Tenký ovladač nepodporuje prázdné heslo." },
		{"3013011","Zpožďování zavádění tříd ovladačů DB2 JDBC." },
		{"3013012","Proces zavádí třídy ovladačů DB2 JDBC. V procesu se může vyskytnout chyba, pokud ovladač JDBC není kompatibilní s nativními knihovnami CLI. Jestliže se v souborech protoklu před vyskytnutím chyby nenachází žádné úspěšné provedení SQL v úložišti Db2, projděte si poznámky k verzi." },
		{"3013013","Objekt DB2 byl úspěšně zaveden." },
		{"3013014","Ovladač databáze JDBC pro ''{0}'' není zavaden. \n\nMožná řešení problému: \n1) U konzoly pro správu Data Services nebo konzoly CMC zkopírujte související ovladač JDBC do adresáře <BOE_INSTALL_DIR>/java/lib/im/<database> v počítači, kde jsou nainstalovány služby BOE a Data Services AdminService. Poté v daném počítači znovu spusťte instanci serveru EIMAdaptiveProcessing. \n2) U nástroje správce upgradu Data Services zkopírujte ovladač JDBC do adresáře %LINK_DIR%/ext/lib." },
		{"3013023","Ovladač databáze JDBC pro ''{0}'' není zavaden. \n\nMožná řešení problému: \n1) U konzoly pro správu Data Services nebo konzoly CMC zkopírujte související ovladač JDBC do adresáře <BOE_INSTALL_DIR>/java/lib/im/<database> v počítači, kde jsou nainstalovány služby BOE a Data Services AdminService. Poté v daném počítači znovu spusťte instanci serveru EIMAdaptiveProcessing. \n2) U nástroje správce upgradu Data Services zkopírujte ovladač JDBC do adresáře %LINK_DIR%/ext/lib. \n3) Pro databázi Oracle naleznete podporovaný ovladač JDBC v šabloně dostupnosti produktů (PAM)." },
		{"3013015","Správce databáze nelze vytvořit." },
		{"3013016","Správce fondu připojení nelze vytvořit." },
		{"3013017","Kód databáze „{0}“ nelze dekódovat na platný typ databáze. {1}" },
		{"3013021","Chyba propojení: Knihovny nebyly nalezeny při vytváření objektu pro vytváření připojení pro {0}:{1}. {2}" },
		{"3013018","Třída nebyla nalezena při vytváření objektu pro vytváření připojení pro {0}:{1}. {2}" },
		{"3013019","Nelze vytvořit objekt pro vytváření připojení pro {0}:{1}. {2}" },
		{"3013020","Metoda neimplementována" },
		{"3013022","Chybí název připojení (DSN)." },
		};

   /**
    * Returns the static array itself, not a copy, so the lookup table is built from exactly the
    * rows declared above.
    */
   public Object[][] getContents(){
	  return contents;
   }
}
