/*
 * Provides Turkish message texts for administration events, each keyed by a seven-digit numeric
 * string, as a ListResourceBundle. The static contents table is handed unchanged to the bundle
 * machinery through getContents, which then answers lookups by key.
 */
package com.teldania.admin;

import java.util.ListResourceBundle;

/**
 * Turkish bundle for com.teldania.admin.adminapps_msg, chosen for the tr locale by its _tr class
 * suffix. If the class is renamed, lookups fall back to the parent bundle.
 */
public class adminapps_msg_tr extends ListResourceBundle{

	/**
	 * Each row pairs a key with a text, and row order does not matter because lookups go by key,
	 * so 3012039 resolves even though it sits after 3012015. A key absent here is looked up in the
	 * parent bundle, and a null key or value makes the standard ListResourceBundle loading throw
	 * NullPointerException. The {0} to {2} placeholders and the doubled apostrophes follow
	 * java.text.MessageFormat pattern rules. If 3012027 is formatted that way with argument X, the
	 * escaped quotes and '' give "X" repository'si, and 3012008 gives Repository 'X' zaten var. A
	 * single apostrophe would instead start a quoted section and suppress the placeholder.
	 */
	static final Object[][] contents= {

	//3012001

		{"3012001","Erişim Sunucusu-{0} için geçersiz bağlantı."},

	//3012002

		{"3012002","İletilen nesne bir AwAccessServerAdmin örneği değil"},

	//3012003

		{"3012003","Bilinmeyen Erişim Sunucusu: {0}." },
		
	//3012004

		{"3012004","İstisna: {0}. Bu ilk olabilir"},
	
	//3012005

		{"3012005","İstisna {0}. Uygulama düzgün çalışmayabilir."},

	//3012006

		{"3012006","İstisna: {0}. Öğe düzgün kaydedilemedi. Kaynak konumu geçersiz veya Kaynak kilitli."},

	//3012007

		{"3012007","Uygulama düzgün başlatılmadı"},
		
	//3012008

		{"3012008","Repository yeniden adlandırılamadı.  Repository ''{0}'' zaten var."},

	//3012009

		{"3012009","Geçersiz kullanıcı adı/parola"},

	//3012010

		{"3012010","Kullanıcı: {0} artık geçerli bir kullanıcı değil"},

	//3012011

		{"3012011","Kullanıcı: {0} etkin bir kullanıcı değil"},

	//3012012

		{"3012012","Yönetici kapatılıyor."},
		
	//3012013

		{"3012013","Yönetici kapatma işlemi tamamlandı."},
		
	//3012014

		{"3012014","Bilinmeyen durum türü bulundu: {0}."},

	//3012015

		{"3012015","Durum aralığı türü: {0}."},

	//3012039

		{"3012039","Gerçek Zamanlı Durum aralığı türü: {0}."},

	//3012016

		{"3012016","İlgili dönem = {0}."},

	//3012017

		{"3012017","Başlangıç = {0} Bitiş = {1}."},

	//3012018

		{"3012018","İletilen nesne bir AwUser örneği değil"	},

	//3012019

		{"3012019","LogDeleter Başı"},

	//3012020

		{"3012020","LogDeleter Sonu"},

	//3012021

		{"3012021","Hata: {0}"},

	//3012022

		{"3012022","İletilen nesne bir AwRepository örneği değil"},

	//3012023

		{"3012023","Web Servisleri için sessionid doğrula: {0}."},

	//3012024

		{"3012024","Zamanlayıcının çalışmasını izleyin."},

	//3012025

		{"3012025","Erişim Sunucusu- {0} kapatılıyor."},

	//3012026

		{"3012026","Erişim Sunucusu-{0} bağlantısı kapatılıyor."},

	//3012027

		{"3012027","\"{0}\" repository''si bulunamadı."},

	//3012028

		{"3012028","Kullanıcı hesabı ''{0}'' askıya alındı."},

	//3012029

		{"3012029","Toplu iş Web Servisi güncelleyici başlangıcı."},

	//3012030

		{"3012030","Toplu iş Web Servisi güncelleyici sonu."},

	//3012031

		{"3012031","Şu iş için günlük geçmişi silinemedi: {0} İş Sunucusu : {1}. Hata: {2}."},

	//3012032

		{"3012032","Bu İş sunucusunda yürütülen işlerin günlükleri silinmeyecek: {0}."},

	//3012035

		{"3012035","HistoryCleanup Başlangıcı"},

	//3012036

		{"3012036","HistoryCleanup Sonu"},

	//3012033

		{"3012033","İletilen nesne bir {0} servisi örneği değil."},

	//3012034

		{"3012034","Servis yöneticisi bulunamadı. Lütfen servis kapsayıcısının başlatıldığından emin olun."},

	//3012037

		{"3012037","Uygulama başlatılamıyor. SSL anahtar deposu dosyası sslks.key, {0}/ssl/trusted_certs klasöründe bulunamıyor veya boş. Lütfen ortam değişkeni LINK_DIR öğesinin de düzgün tanımlanmış olduğundan emin olun."},

	//3012038

		{"3012038","İletilen nesne bir AwCustomWSDLLabel örneği değil"}
};


/** Return the lookup table.
 */
  public Object[][] getContents()
       { return contents; }

}
