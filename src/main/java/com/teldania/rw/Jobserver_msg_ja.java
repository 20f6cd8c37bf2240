/*
 * Provides Japanese messages for the job server under the shared numeric IDs, found by
 * ResourceBundle.getBundle from the _ja locale suffix.
 */
package com.teldania.rw;

import java.util.ListResourceBundle;

// ジョブ サーバ リソース バンドルの日本語メッセージ リソース定義クラス
public class Jobserver_msg_ja extends ListResourceBundle {

    static final Object[][] contents = {
            {"3014001", "リポジトリ {0} に Job Server がありません。"},
            {"3014002", "サーバグループ {0} に Job Server がないので、ジョブを実行できません。"},
            {"3014003", "Job Server  ({0}:{1}) が見つかりません。"},
            {"3014004", "{切り捨て}"},
            {"3014005", "サーバグループ {0} に Job Server がないので、ジョブをスケジュールできません。"},
            {"3014006", "サーバグループ {0} に Job Server がありません。"},
            {"3014007", "{0} ミリ秒後に Job Server {1} のステータスを取得します。"},
            {"3014008", "Job Server {0} のステータスを受け取りました。"},
            {"3014009", "Job Server {0} のステータスの取得前にタイムアウトしました。"},
            {"3014010", "Job Server {0} のステータスの取得前に障害が発生しました。"}
    };

    /**
     * Hands back the static table directly; each row is a key then its text, and
     * ListResourceBundle indexes the rows by key on first lookup.
     */
    @Override
    public Object[][] getContents() {
        return contents;
    }
}
