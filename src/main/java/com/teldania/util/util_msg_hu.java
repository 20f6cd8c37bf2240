/*
 * Hungarian texts for the shared numeric message keys, selected by the _hu suffix and read through
 * getContents like every other locale bundle here.
 */
package com.teldania.util;

import java.util.ListResourceBundle;

public class util_msg_hu extends ListResourceBundle {
    /**
     * These patterns drop the quote marks around {0} and place it before the noun, as in A(z) {0}
     * cél nem található for key 3011013; because placeholders are numbered, word order can change
     * without any change to the callers' arguments.
     */
    static final Object[][] contents = {
       {"3011001","A webszerver klasszikus módban indul."},
       {"3011002", "A webszerver indítása."},
       {"3011003", "Kezelőkönyvtár betöltése."},
       {"3011004", "A kezelőkönyvtár betöltve."},
       {"3011005", "Hiba történt a kezelő betöltésekor: {0} "},
       {"3011006", "A vezérlőkezelő függvény sikeresen hozzáadva."},
       {"3011007", "Hiba történt a kezelőfüggvény hozzáadásakor: {0}"},
       {"3011008", "(PixelGrabber állapotkódja: {0}) A kép rögzítése sikertelen: {1} "},
       {"3011009", "Túl sok a szín."},
       {"3011010", "A(z) {0} erőforrás nem érhető el"},
       {"3011011", "Érvénytelen port: {0}"},
       {"3011012", "Érvénytelen számítógépnév és port: {0}"},
       {"3011013", "A(z) {0} cél nem található."},
       {"3011014", "A(z) {0} elem nem található."},
       {"3011015", "A(z) {0} csomópont hozzáadása..."},
       {"3011016", "várakozás..."},
       {"3011017", "A hozzáférés megtagadva a Data Services alkalmazáshoz."},
       {"3011018", " A(z) {0} gyökérmappa nem található."}
    };
    /**
     * Supplies the key/value pairs that ListResourceBundle uses to answer lookups for this locale.
     */
    @Override
    public Object[][] getContents() {
        return contents;
    }
}
