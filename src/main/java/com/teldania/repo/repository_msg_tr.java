/*
 * Supplies the Turkish texts for the repository's numbered messages as a ListResourceBundle. Under
 * ResourceBundle naming rules, the _tr suffix marks this class as the Turkish variant of the
 * repository_msg family, used when the requested locale is Turkish. Each entry maps a message id
 * to a pattern. Callers such as DICDCDatastoreNotFoundException fetch a pattern by id and pass
 * values for its numbered placeholders.
 */
package com.teldania.repo;

import java.util.ListResourceBundle;

public class repository_msg_tr
  extends ListResourceBundle
{
  /**
   * Pairs of id and pattern. Lookup is by key, so row order does not matter, but ids must be
   * unique because a later row with the same key would replace an earlier one. Patterns use
   * java.text.MessageFormat syntax: {0} is the first argument, and a doubled apostrophe prints a
   * single one, as in ''{0}''. Rows 3015008 and 3015020 share the same text but remain separate
   * ids.
   */
  static final Object[][] contents = {
    {
      "3015001",
      "Repository versiyonu uyumsuz"
    }
      ,
    {
      "3015002",
      "{0} Repository ''{1}'' versiyon-{2}, versiyon-{3} ile uyumlu değil."
    }
      ,
    {
      "3015003",
      "SQL Sorgusu yürütülüyor: {0}"
    }
      ,
    {
      "3015004",
      "Repository geçersiz"
    }
      ,
    {
      "3015005",
      "Repository türü tanımlı değil"
    }
      ,
    {
      "3015007",
      "Silinecek soru yok"
    }
      ,
    {
      "3015009",
      "Güncellenecek satır yok."
    }
      ,
    {
      "3015008",
      "Silinecek zamanlama yok."
    }
      ,
    {
      "3015006",
      "{0} uzatılamıyor. {1}"
    }
      ,
    {
      "3015010",
      "Repository türü: {0}"
    }
      ,
    {
      "3015011",
      "İş Sunucusu ''{0}'' için veritabanı kullanıcısı, Yönetici içindeki Repository kullanıcısı ile aynı değil. Server Configuration Manager içinden İş Sunucusunu ve Yönetici içinde Repository''yi konfigüre etmek için aynı kullanıcıyı kullanın."
    }
      ,
    {
      "3015012",
      "İş Sunucusu ''{0}'' içinde bulunan veritabanı bağlantı bilgileri doğru değil. Lütfen bağlantı bilgilerini Server Configuration Manager''dan güncelleyin veya eşitleyin."
    }
      ,
    {
      "3015013",
      "İş Sunucusu ''{0}'' için veritabanı adı, Yönetici içindeki veritabanı adı ile aynı değil. Server Configuration Manager içinden İş Sunucusunu ve Yönetici içinde Repository''yi konfigüre etmek için aynı veritabanı adını kullanın."
    }
      ,
    {
      "3015014",
      "Bağdaştırıcı örneği - {0} ve İş sunucusu -{1} için CDC Veri deposu Repository- {2} içinde bulunamadı."
    }
      ,
    {
      "3015015",
      "Geçersiz kullanıcı adı - ''{0}''."
    }
      ,
    {
      "3015025",
      "Geçersiz Grup adı - ''{0}''. Grup adları boş olamaz ve yıldız içeremez."
    }
      ,
    {
      "3015016",
      "Grup bulunamadı -''{0}''."
    }
      ,
    {
      "3015017",
      "Kullanıcı bulunamadı -''{0}''."
    }
      ,
    {
      "3015018",
      "Bir veya daha fazla kullanıcı için varsayılan grup olduğundan ''{0}'' grubu silinemiyor."
    }
      ,
    {
      "3015019",
      "Geçmiş silinemedi. Hata: {0}"
    }
      ,
    {
      "3015020",
      "Silinecek zamanlama yok."
    }
      ,
    {
      "3015021",
      "Zamanlamalar silinemedi. Hata: {0}"
    }
      ,
    {
      "3015022",
      "''{0}'' kullanıcısı için varsayılan grup belirlenmedi."
    }
      ,
    {
      "3015023",
      "Kullanıcı ''{1}'', ''{0}'' grubundan kaldırılamıyor çünkü bu, kullanıcı ''{1}'' için varsayılan grup."
    }
      ,
    {
      "3015024",
      "''{0}'' grubu bir veya daha fazla nesne için tam izinlere sahip olan tek grup olduğundan ''{0}'' grubu silinemiyor."
    }
      ,
    {
      "3015026",
      "Geçersiz görüntüleme adı - ''{0}''."
    }
      ,
    {
      "3015027",
      "CMS içinde Program Eklentisi bulunamadı."
    }
      ,
    {
      "3015028",
      "CMS yalnızca takvimdeki her günü seçmeniz durumunda bir günde birden fazla zamanlama yapmanıza izin verir."
    }
      ,
    {
      "3015029",
      "Geçersiz başlangıç tarihi ve bitiş tarihi birleşimi."
    }
      ,
    {
      "3015030",
      "''{0}'' ana bilgisayarı bağlantısı yapılamıyor. Hata: {1}"
    }
      ,
    {
      "3015031",
      "Temizlenecek satır yok."
    }
      ,
    {
      "3015032",
      "Nesne Anahtarı: {0}, İş: {1}, İş Sunucusu {2} temizlendi."
    }
      ,
    {
      "3015033",
      "Başlangıç zamanı {0} şimdiki zamandan {1} önce. Başlangıç zamanına 1 gün ekleniyor"
    }
      ,
    {
      "3015034",
      "Başlangıç zamanı {0} şimdiki zamandan {1} önce. Başlangıç zamanına ara değer {2} ekleniyor"
    }
      ,
    {
      "3015035",
      "Repository - {0} kaynağından İş Sunucusu - {1} için sertifika alınamadı"
    }
  };

  /**
   * ListResourceBundle calls this once, on the first lookup, and builds its own key map from the
   * result, so later edits to the array are not seen. The shared static array is returned
   * directly, not copied.
   */
  public Object[][] getContents()
  {
    return contents;
  }
}
