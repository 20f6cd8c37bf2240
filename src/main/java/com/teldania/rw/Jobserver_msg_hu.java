/*
 * Supplies Hungarian text for the job server messages under the same numeric keys as the other
 * language tables, so a lookup by ID works for any locale.
 */
package com.teldania.rw;

import java.util.ListResourceBundle;

public class Jobserver_msg_hu extends ListResourceBundle {
	/**
	 * Each {n} placeholder is replaced by argument n at format time; 3014003 and 3014007 take two
	 * arguments each.
	 */
	static final Object[][] contents = {
            {"3014001", "Nem található feladatszerver a tárházban: {0}."},
            {"3014002", "A(z) {0} szervercsoportban nem áll rendelkezésre feladatszerver a feladat futtatásához"},
            {"3014003", "Nem található feladatszerver ({0}:{1})."},
            {"3014004", "{Trancated}"},
            {"3014005", "A(z) {0} szervercsoportban nem áll rendelkezésre feladatszerver a feladat ütemezéséhez"},
            {"3014006", "Nem található feladatszerver a(z) {0} szervercsoporthoz"},
            {"3014007", "Várakozás {0} ezredmásodpercig a(z) {1} feladatszerver állapotának beolvasásához"},
            {"3014008", "A feladatszerver kapott állapota: {0}"},
            {"3014009", "Időtúllépés a feladatszerver állapotára várakozás során: {0}"},
            {"3014010", "Megszakítás a feladatszerver állapotára várakozás során: {0}"}
    };

    /**
     * Returns the shared static array itself, not a copy; ListResourceBundle reads it to build its
     * lookup table.
     */
    @Override
	public Object[][] getContents() {
		return contents;
	}

}
