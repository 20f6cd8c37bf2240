/*
 * Turkish job server messages keyed by numeric string IDs, picked by ResourceBundle for the tr
 * locale and read through getContents.
 */
package com.teldania.rw;

import java.util.ListResourceBundle;

public class Jobserver_msg_tr extends ListResourceBundle {
	static final Object[][] contents = {
            {"3014001", "Repository içinde İş Sunucusu yok: {0}."},
            {"3014002", "Sunucu Grubu içinde İş Sunucusu yok: {0} işi çalıştırmak için kullanılabilir"},
            {"3014003", "İş Sunucusu ({0}:{1}) bulunamadı."},
            {"3014004", "{Kesildi}"},
            {"3014005", "Sunucu Grubu içinde İş Sunucusu yok: {0} işi zamanlamak için kullanılabilir"},
            {"3014006", "Bu Sunucu Grubu {0} için İş Sunucusu bulunamadı"},
            {"3014007", "İş Sunucusunun durumunu almak için {0} milisaniye bekleniyor: {1}"},
            {"3014008", "İş Sunucusu durumu alındı: {0}"},
            {"3014009", "İş Sunucusu durumu beklenirken zaman aşımı oluştu: {0}"},
            {"3014010", "İş Sunucusu durumu beklenirken kesinti oluştu: {0}"}
    };

    /**
     * Returns the static two-column table, each row a key then its MessageFormat pattern; editing
     * a row changes the Turkish text for that key.
     */
    @Override
	public Object[][] getContents() {
		return contents;
	}

}
