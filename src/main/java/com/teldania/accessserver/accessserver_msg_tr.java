/*
 * Supplies the Turkish texts for the access server's numbered messages through the standard
 * java.util.ResourceBundle mechanism. The only data is a static table that pairs each numeric
 * message code, given as a string, with its localized text. ResourceBundle obtains that table by
 * calling getContents and then answers getString or getObject lookups by code, so the class needs
 * no other setup and holds no state beyond the table. Many texts carry numbered placeholders that
 * the caller fills with arguments when it formats the message, and keeping the codes identical
 * across language variants is what lets the same code resolve in each locale.
 */
package com.teldania.accessserver;

import java.util.ListResourceBundle;

/**
 * The name is a base bundle name followed by the "_tr" locale suffix, which is how
 * ResourceBundle.getBundle finds this class when it is asked for the Turkish locale; renaming the
 * class or moving it out of the package stops that lookup from matching, and Turkish requests
 * would then fall back to another candidate bundle. Lookups for a code missing from this table
 * continue in the parent bundle if one exists, and otherwise getString throws
 * MissingResourceException.
 */
public class accessserver_msg_tr extends ListResourceBundle {
  static final Object[][] contents =
  {
    {"3010001","Eri\u015fim Sunucusu kullan\u0131lam\u0131yor."},
    {"3010002","Eri\u015fim Sunucusu ge\u00e7ersiz"},
    {"3010003","{0} s\u0131n\u0131f\u0131 i\u00e7in Otomatik Test uygulanmad\u0131"},
    {"3010004",  "UNKNOWNHOST"},
    {"3010005",  "Hata"},
    {"3010006", "\u0130leti i\u015flenemiyor, Access Server kullan\u0131lam\u0131yor veya kapat\u0131l\u0131yor. \u0130leti: {0}"},
    {"3010007", "Servis Sa\u011flay\u0131c\u0131s\u0131 ''{0}'' bulunamad\u0131"},
    {"3010008", "Test Ediliyor : {0}"},
    {"3010009", "Test sonu"},
    {"3010010",    "G\u00f6nderilen \u0130letinin t\u00fcr\u00fc: {0} Veri: {1}."  },
    {"3010011",       "\u0130leti i\u00e7in al\u0131nan veriler : {0} Veri: {1}."},
    {"3010012",         "\u0130leti g\u00f6nderiliyor: {0} Alan : {1}  Veri: {2}."},     
    {"3010013",           "\u0130stemci Kald\u0131r\u0131l\u0131yor: {0}" },    
    {"3010014",         "==== Kategori {0} ===" },      
    {"3010015",                 "================= SON ====================="},
    {"3010016",		  "IDOC''lar kald\u0131r\u0131l\u0131yor, \u0130stemci Kimli\u011fi ={0} Veriler = {1}."},
    {"3010017",		   "RFC \u0130stemcisi konfig\u00fcrasyonu kaydediliyor : \u0130stemci Kimli\u011fi ={0} Veriler= {1}."},
    {"3010018", "Repo/Jobname parametresi i\u00e7in ge\u00e7ersiz de\u011fer: [{0}]"},
    {"3010019",  "Ge\u00e7ersiz repository ad\u0131: [{0}]"},
    {"3010066",                                                "Jobname parametresi i\u00e7in ge\u00e7ersiz de\u011fer: [{0}]"},
    {"3010067",           "Parametre \u00e7ak\u0131\u015fmas\u0131: Repo/Jobname 3rdParty parametresi [Repository,Jobname] parametreleriyle birlikte kullan\u0131lamaz." },
    {"3010020",  "Repo/Jobname i\u00e7in genel de\u011fi\u015fkenler al\u0131nam\u0131yor: {0}"},
    {"3010021",  "Repository eri\u015fimi s\u0131ras\u0131nda hata: {0}" },
    {"3010022",  "Web Y\u00f6neticisi eri\u015fimi s\u0131ras\u0131nda bir hata olu\u015ftu: {0}"},
    {"3010023", "\u0130stek Kimli\u011fi i\u00e7in g\u00fcnl\u00fck bulunamad\u0131: {0}"},
    {"3010024", "Repository i\u00e7in kullan\u0131labilir durumda \u0130\u015f Sunucusu yok: {0}"},
    {"3010025", "G\u00fcnl\u00fck dosyas\u0131 okunamad\u0131: {0}"},
    {"3010026", "\u015eu komut y\u00fcr\u00fct\u00fcl\u00fcrken hata olu\u015ftu: {0}"},
    {"3010027",  "Ge\u00e7ersiz repository ba\u011flama de\u011feri: [{0}]"},
    {"3010028",  "\u015eu SQL komutu y\u00fcr\u00fct\u00fclemedi: {0}"},
    {"3010029",  "Dahili hata olu\u015ftu: {0}"},
    {"3010030",  "JCo sunucusu al\u0131namad\u0131: {0}"},
    {"3010031",  "RFC Program Kimli\u011fi Bo\u015f: [{0}]"},
    {"3010032", "RFC i\u015flevi \u00e7a\u011fr\u0131l\u0131rken bir hata olu\u015ftu: {0}"},
    {"3010033", "\u0130stemci eklenirken bir hata olu\u015ftu: {0}"},
    {"3010034", "\u0130stemci g\u00fcncellenirken bir hata olu\u015ftu: {0}"},
    {"3010035", "\u0130stemci silinirken bir hata olu\u015ftu: {0}"},
    {"3010036", "\u0130\u015f ba\u015far\u0131yla tamamland\u0131."},
    {"3010037", "Ba\u015flad\u0131"},
    {"3010038", "Durduruldu"},    
    {"3010039", "Haz\u0131r"},
    {"3010040", "\u015eu i\u015fleve RFC \u00e7a\u011fr\u0131s\u0131 i\u015fleme ba\u015flad\u0131: {0}"},
    {"3010041", "\u015eu i\u015fleve RFC \u00e7a\u011fr\u0131s\u0131 i\u015fleme durduruldu: {0}"},
    {"3010042", "Repository: [{0}]"},
    {"3010043","The repository name to be used for this notification: [{0}]"},
    {"3010044","G\u00fcnl\u00fck dosyas\u0131 a\u00e7\u0131lamad\u0131: dosya kullan\u0131mda."},
    {"3010045", "Open hub [{0}] \u0130stek Kimli\u011fi [{1}] Toplam kay\u0131t say\u0131s\u0131 [{2}]"},
    {"3010063", "Veri Y\u00fckleme \u0130stek Kimli\u011fi [{0}]"},
    {"3010064", "G\u00fcnl\u00fck G\u00f6nderme \u0130stek Kimli\u011fi [{0}]"},
    {"3010046", "(OHSP) Open hub {0} repository kilitleme i\u015flemi {1}, {2} i\u015fi i\u00e7in kaydedilemedi"},
    {"3010047", "(OHSP) {1} i\u015finin sahip oldu\u011fu open hub {0} kilidi, repository''si {2} kullan\u0131labilir durumda olmad\u0131\u011f\u0131ndan kald\u0131r\u0131ld\u0131" },
    {"3010048", "(OHSP) {1} i\u015fi taraf\u0131ndan repository {2} i\u00e7inde tutulan open hub kilidi {0} yeni \u00f6rne\u011fi taraf\u0131ndan devral\u0131nd\u0131"},
    {"3010049", "(OHSP) Open hub {0} iste\u011fi {1}, {2} hedefine teslim edildi"},
    {"3010050", "(OHSP) \u0130\u015flem zinciri {0}, {1} durumunda ba\u015far\u0131s\u0131z oldu ve {2} hedefine teslim edildi, kilit kald\u0131r\u0131ld\u0131"},
    {"3010051", "(OHSP) Open hub kilidi {0}, {1} i\u015fi taraf\u0131ndan {2} i\u00e7inde tutuluyordu"},
    {"3010052", "(OHSP) Open hub {0} okuma durumu {1}, requestid {2} i\u00e7in tan\u0131ml\u0131"},
    {"3010053", "(OHSP) Open hub {1} i\u00e7in ayar okuma durumu {0} istek kimli\u011fi {2} i\u00e7in ba\u015far\u0131s\u0131z oldu"},
    {"3010054", "(OHSP) \u0130\u015f zinciri {0}, {1} durumuyla ba\u015far\u0131s\u0131z oldu ancak open hub iste\u011fi {2} al\u0131nd\u0131 ve teslim edildi"},
    {"3010055", "(OHSP) Open hub {1} i\u00e7in istek bildirimi {0} al\u0131nd\u0131 ancak okunmay\u0131 bekleyen i\u015f yok"},
    {"3010057", "(OHSP) Open hub {1} i\u00e7in istek bildirimi {0} al\u0131nd\u0131 ancak repository {2} kullan\u0131c\u0131 taraf\u0131ndan kald\u0131r\u0131ld\u0131"},
    {"3010056", "(OHSP) \u00d6nceki Open hub {0} iste\u011fi hen\u00fcz i\u015flenmedi. RFC Sunucusu yeni i\u015flem kimli\u011fini {1} kabul edemez"},
    {"3010058", "(OHSP) Open hub {0} okuma durumu {1}, {2} kayna\u011f\u0131ndan al\u0131nd\u0131"},
    {"3010059", "(OHSP) Open Hub servis sa\u011flay\u0131c\u0131y\u0131 ba\u015flatmak i\u00e7in {0} repository''sine eri\u015fme hatas\u0131: {2}"},
    {"3010060", "(OHSP) {1} ana bilgisayar\u0131ndaki Data Services RFC Sunucusu {0} kullan\u0131c\u0131 durumunu R olarak belirledi."},
    {"3010061", "(OHSP) Open hub {1} i\u00e7in {2} \u00e7a\u011fr\u0131s\u0131 taraf\u0131ndan i\u015flem zinciri y\u00fcr\u00fct\u00fcl\u00fcrken repository {0} eri\u015fimi s\u0131ras\u0131nda hata olu\u015ftu"},
    {"3010062", "(OHSP) RFC sunucusu {1}:{2} repository {0} eri\u015fimi yaparken hata olu\u015ftu"},
    {"3010065", "(OHSP-DB) BW Sistemi {0}:Open Hub {1}:Veritaban\u0131 \u0130\u015flemi - {2}."},
    {"3010068","Sunucu ba\u011flant\u0131s\u0131 kurulam\u0131yor. L\u00fctfen ba\u011flant\u0131 parametrelerini kontrol edin."},
    {"3010069","Sunucu ba\u011flant\u0131s\u0131 kurulurken bir hata olu\u015ftu."},
    {"3010070","SAP kullan\u0131c\u0131s\u0131 {0}, RFC Sunucusu {1} oturumu a\u00e7mak i\u00e7in yetkili de\u011fil, neden: {2}."},
    {"3010071","RFC Sunucusu {0}, {1} i\u015flev mod\u00fcl\u00fc i\u00e7in {2} kullan\u0131c\u0131s\u0131ndan gelen eri\u015fim iste\u011fini reddetti. Bu i\u015flev mod\u00fcl\u00fc, Data Services eri\u015fimi i\u00e7in oturum a\u00e7ma bileti gerektiriyor. Kullan\u0131c\u0131n\u0131n RFC hedef Oturum A\u00e7ma ve G\u00fcvenlik b\u00f6l\u00fcm\u00fcnde Hedef Sistem Ba\u015fvurusu Olmadan Oturum A\u00e7ma Bileti G\u00f6nder''i se\u00e7mesi gerekir."},
    {"3010073","\u0130\u015flev mod\u00fcl\u00fc {0} i\u00e7in {1} kullan\u0131c\u0131s\u0131 taraf\u0131ndan yap\u0131lan eri\u015fim iste\u011fi reddedildi, neden: {2}."},
    {"3010072","RFC Sunucusu {0}, i\u015flev mod\u00fcl\u00fc {1} i\u00e7in {2} kullan\u0131c\u0131s\u0131 taraf\u0131ndan yap\u0131lan eri\u015fim iste\u011fini reddetti, ileti\u015fimde SNC etkin de\u011fildi."},
    {"3010074","SAP kullan\u0131c\u0131s\u0131 {0}, toplu i\u015f y\u00fcr\u00fctme iznine sahip de\u011fil."},
    {"3010075","SAP kullan\u0131c\u0131s\u0131 {0}, repository {1} i\u00e7indeki nesneleri de\u011fi\u015ftirme yetkisine sahip de\u011fil."},
    {"3010076","SAP kullan\u0131c\u0131s\u0131 {0}, repository {1} i\u00e7indeki nesneleri silme yetkisine sahip de\u011fil."},
    {"3010077","SAP kullan\u0131c\u0131s\u0131 {0}, repository {1} i\u00e7indeki nesneleri g\u00f6r\u00fcnt\u00fcleme yetkisine sahip de\u011fil."},
    {"3010078","SAP kullan\u0131c\u0131s\u0131 {0}, repository''lere eri\u015fme yetkisine sahip de\u011fil. Kullan\u0131c\u0131n\u0131n Y\u00f6netici ile irtibata ge\u00e7ip Central Management Console i\u00e7indeki repository''lere eri\u015fim yetkisi almas\u0131 gerekiyor."},
    {"3010079","Repository bulunamad\u0131. Y\u00f6netici ile irtibata ge\u00e7ip repository'yi Central Management Console i\u00e7inden kaydetmesini isteyin."},
    {"3010080","SAP kullan\u0131c\u0131s\u0131 {0}, repository {1} eri\u015fimi yetkisine sahip de\u011fil. Kullan\u0131c\u0131n\u0131n Y\u00f6netici ile irtibata ge\u00e7erek Central Management Console''dan bu repository i\u00e7in eri\u015fim yetkisi istemesi gerekiyor."},
    {"3010081","Repository {0} bulunamad\u0131. Y\u00f6netici ile irtibata ge\u00e7ip Central Management Console''dan olas\u0131 nedeni bulmas\u0131n\u0131 sa\u011flay\u0131n."},
    {"3010082","RFC Sunucu ba\u011flant\u0131s\u0131 {0} java.lang.Error yakalad\u0131: {1}."},
    {"3010083","RFC Sunucu ba\u011flant\u0131s\u0131 {0} java.lang.Exception yakalad\u0131: {1}."},
    {"3010084","\u0130\u015f i\u00e7in y\u00fcr\u00fctme durumu al\u0131namad\u0131: {0}, kar\u015f\u0131la\u015f\u0131lan hata: {1}."},
  };
 

    /**
     * ResourceBundle calls this method to get the key and value pairs it will answer lookups from.
     * Application code normally reaches the messages through ResourceBundle.getBundle and
     * getString rather than by calling this method directly.
     */
    public Object[][] getContents()
  {
    // Hands back the static array itself rather than a copy, so every caller sees the same rows
    // and the same inner arrays. A change that a caller makes to an element of the returned array
    // therefore also changes what every other caller of getContents reads from this class.
    return contents;
  }
}
