/*
 * Japanese message catalogue for database connection, pooling and driver-loading errors, looked up
 * by numeric string key through Java's resource bundle mechanism, where the _ja suffix lets
 * ResourceBundle.getBundle select it for Japanese locales.
 */
package com.teldania.db;

import java.util.ListResourceBundle;

/**
 * Supplies key/value pairs only; lookup, caching and fallback come from ListResourceBundle.
 */
public class db_msg_ja extends ListResourceBundle {

	/**
	 * Each row is a key and its text; lookup is by key, so row order does not matter. Numbered
	 * braces are placeholders, and doubled apostrophes print as one quote when formatted with
	 * java.text.MessageFormat.
	 */
	static final Object[][] contents = {
		{"3013001", "同時に開くことができる最大接続数: {0}"},
		{"3013002", "アクティブな接続数: {0}"},
		{"3013003", "プールされた接続数: {0}"},
		{"3013004", "接続パラメータが定義されていません。"}, {"3013005", "データベース名がありません。"}, {"3013006", "ユーザ名がありません。"}, {"3013008", "サーバ名がありません。"}, {"3013007", "ホストマシンがありません。"}, {"3013009", "インスタンス名/SID がありません。"}, {"3013010", "シンドライバでは、NULL のパスワードをサポートしていません。"},
		{"3013011", "DB2 JDBC ドライバクラスのロードを遅らせています。"},
		{"3013012", "プロセスで DB2 JDBC ドライバクラスをロードしています。JDBC ドライバとネイティブの CLI ライブラリに互換性がない場合、プロセスがクラッシュする可能性があります。プロセスがクラッシュする前にログファイルに DB2 リポジトリでの SQL 実行の成功を示すログが記録されなかった場合は、リリースノートを参照してください。"},
		{"3013013", "DB2 のロードに成功しました。"},
		{"3013014", "''{0}'' の JDBC データベースドライバがロードされていません。\n\n次のいずれかの方法で解決できる場合があります。\n1) Data Services 管理コンソールまたはセントラル管理コンソールでは、関連付けられている JDBC ドライバを BOE および Data Services 管理サービスがインストールされているマシンの <BOE_INSTALL_DIR>/java/lib/im/<database> にコピーします。次に、同じマシンで EIM Adaptive Processing Server インスタンスを再起動します。\n2) Data Services アップグレード管理ツールでは、JDBC ドライバを %LINK_DIR%/ext/lib ディレクトリにコピーします。"},
		{"3013023", "''{0}'' の JDBC データベースドライバがロードされていません。\n\n次のいずれかの方法で解決できる場合があります。\n1) Data Services 管理コンソールまたはセントラル管理コンソールでは、関連付けられている JDBC ドライバを BOE および Data Services 管理サービスがインストールされているマシンの <BOE_INSTALL_DIR>/java/lib/im/<database> にコピーします。次に、同じマシンで EIM Adaptive Processing Server インスタンスを再起動します。\n2) Data Services アップグレード管理ツールでは、JDBC ドライバを %LINK_DIR%/ext/lib ディレクトリにコピーします。\n3) Oracle データベースでは、サポートされている JDBC ドライバについて製品出荷マトリックス (PAM) を参照してください。"},

		{"3013015", "データベースマネージャを作成できません。"}, {"3013016", "接続プールマネージャを作成できません。"},

		{"3013017", "データベースコード ''{0}'' を有効なデータベースの種類にデコードすることができません。{1}"}, {"3013021", "リンクエラー: {0}:{1} の接続ファクトリを作成中にライブラリが見つかりませんでした。{2}"}, {"3013018", "{0}:{1} の接続ファクトリを作成中にクラスが見つかりませんでした。{2}"}, {"3013019", "{0}:{1} の接続ファクトリを作成できません。{2}"},

		{"3013020", "メソッドが実装されていません。"}, {"3013022", "接続名 (DSN) がありません。"}};

	/**
	 * ListResourceBundle calls this to build its key map.
	 */
	@Override
	public Object[][] getContents() {
		// Returns the shared static array rather than a copy.
		return contents;
	}

}
