/*
 * Turkish texts for the shared numeric message keys, selected by the _tr suffix and served through
 * the ListResourceBundle lookup built from getContents.
 */
package com.teldania.util;

import java.util.ListResourceBundle;

public class util_msg_tr extends ListResourceBundle {
    /**
     * Turkish puts {0} before the noun in keys 3011013 to 3011015 and wraps it in double quotes
     * for 3011013 and 3011014; with argument X, key 3011015 formats as X düğümü ekleniyor..., and
     * the leading space in 3011018 is kept.
     */
    static final Object[][] contents = {
       {"3011001","Web Sunucusu klasik modda başlatılacak."},
       {"3011002", "Web Sunucusu başlatılıyor."},
       {"3011003", "İşleyici kitaplığı yükleniyor."},
       {"3011004", "İşleyici kitaplığı başarıyla yüklendi."},
       {"3011005", "İşleyici yüklenirken hata oluştu: {0}"},
       {"3011006", "Denetim işleyici işlevi başarıyla eklendi."},
       {"3011007", "İşleyici işlevi eklenirken hata oluştu: {0}"},
       {"3011008", "(PixelGrabber durum kodu {0}) Resim alınamadı: {1} "},
       {"3011009", "Çok fazla renk var."},
       {"3011010", "Kaynak: ''{0}'' kullanılamıyor"},
       {"3011011", "Geçersiz bağlantı noktası ''{0}''"},
       {"3011012", "Geçersiz bilgisayar adı ve bağlantı noktası ''{0}''"},
       {"3011013", "\"{0}\" hedefi bulunamadı."},
       {"3011014", "\"{0}\" öğesi bulunamadı."},
       {"3011015", "{0} düğümü ekleniyor..."},
       {"3011016", "bekleyin..."},
       {"3011017", "Data Services uygulamasına erişim engellendi."},
       {"3011018", " {0} kök klasör bulunamıyor."}
    };
    @Override
    public Object[][] getContents() {
        // Returns the pairs that ListResourceBundle loads for the Turkish locale.
        return contents;
    }
}
