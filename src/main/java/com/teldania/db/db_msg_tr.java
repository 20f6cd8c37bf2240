/*
 * Supplies Turkish texts for database connection, pool and JDBC driver messages, keyed by numeric
 * string codes, through Java's ListResourceBundle lookup. Callers fetch a text by code and fill
 * its numbered placeholders, such as {0}, themselves, for example with MessageFormat.
 */
package com.teldania.db;

import java.util.ListResourceBundle;

/**
 * By the ResourceBundle naming convention, the _tr suffix lets getBundle pick this class for a
 * Turkish locale when given the base name com.teldania.db.db_msg.
 */
public class db_msg_tr extends ListResourceBundle {

   /**
    * Each row is a key and value pair, and keys must stay unique. Row order does not matter
    * because lookup goes by key, which is why 3013008 can come before 3013007. In MessageFormat, a
    * doubled quote as in ''{0}'' prints one literal quote, so {0} is still filled in: passing
    * ORACLE gives 'ORACLE'.
    */
   static final Object [][] contents = {
         {"3013001","İzin verilen açık bağlantı sayısı üst sınırı: {0}"},
         {"3013002","Etkin Bağlantı Sayısı: {0}"},
         {"3013003","Havuzdaki Bağlantı Sayısı: {0}"},
         {"3013004","bağlantı parametreleri tanımlı değil."},
         {"3013005","Veritabanı adı eksik"},
         {"3013006","Kullanıcı adı eksik."},
         {"3013008","Sunucu adı eksik."},
         {"3013007","Ana bilgisayar eksik."},
         {"3013009","Örnek adı/SID eksik."},
         {"3013010","İnce sürücü boş parolayı desteklemiyor."},
         {"3013011","DB2 JDBC sürücü sınıflarının yüklemesi erteleniyor."},
         {"3013012","İşlem DB2 JDBC sürücü sınıflarını yüklüyor. JDBC sürücüsü yerel CLI kitaplıklarıyla uyumlu değilse işlem sonlandırılabilir. Günlük dosyalarında sonlandırmadan önce Db2 repository'si üzerinde başarılı SQL yürütmesi göstermiyorsa lütfen sürüm notlarına bakın."},
         {"3013013","DB2 başarıyla yüklendi."},
         {"3013014","''{0}'' için JDBC veritabanı sürücüsü yüklü değil. \n\nBu sorunu giderme yöntemleri: \n1) Data Services Management Console veya Central Management Console için, ilgili JDBC sürücüsünü <BOE_INSTALL_DIR>/java/lib/im/<database> BOE ve Data Services AdminService kurulu olan bilgisayara kopyalayın. Ardından bilgisayardaki EIMAdaptiveProcessing Sunucu örneğini yeniden başlatın. \n2) Data Services yükseltme yöneticisi aracı için JDBC sürücüsünü %LINK_DIR%/ext/lib dizinine kopyalayın."},
         {"3013023","''{0}'' için JDBC veritabanı sürücüsü yüklü değil. \n\nBu sorunu giderme yöntemleri: \n1) Data Services Management Console veya Central Management Console için, ilgili JDBC sürücüsünü <BOE_INSTALL_DIR>/java/lib/im/<database> BOE ve Data Services AdminService kurulu olan bilgisayara kopyalayın. Ardından bilgisayardaki EIMAdaptiveProcessing Sunucu örneğini yeniden başlatın. \n2) Data Services yükseltme yöneticisi aracı için JDBC sürücüsünü %LINK_DIR%/ext/lib dizinine kopyalayın.\n3) Oracle veri tabanı için desteklenen JDBC sürücüsüne yönelik Product Availability Matrix (PAM) belgesine bakın."},
         {"3013015","Database Manager oluşturulamıyor."},
         {"3013016","Connection Pool Manager oluşturulamıyor"},
         {"3013017","Veritabanı kodu ''{0}'' geçerli bir veritabanı türüne açılamıyor. {1}"},
         {"3013021","Bağlantı Hatası: {0}:{1} için bağlantı fabrikası oluşturma sırasında kitaplıklar bulunamadı. {2}"},
         {"3013018","{0}:{1} için bağlantı fabrikası oluşturma sırasında sınıf bulunamadı. {2}"},
         {"3013019","{0}:{1} için bağlantı fabrikası oluşturulamıyor. {2}"},
         {"3013020","Yöntem uygulanmadı"},
         {"3013022","Bağlantı adı (DSN) eksik."}
   };

   /**
    * ListResourceBundle calls this when it builds its key map for lookups. It returns the shared
    * static array itself, not a copy.
    */
   public Object[][] getContents() {
      return contents;
   }
}
