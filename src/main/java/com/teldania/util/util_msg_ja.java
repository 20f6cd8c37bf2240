/*
 * Japanese texts for the shared numeric message keys, selected by the _ja suffix and read through
 * getContents.
 */
package com.teldania.util;

import java.util.ListResourceBundle;

public class util_msg_ja extends ListResourceBundle {
    /**
     * Key 3011007 puts {0} in the middle of the sentence; since arguments are matched by index,
     * callers pass the same array they pass for the English pattern.
     */
    static final Object[][] contents = {
       {"3011001","Web サーバはクラシックモードで起動されます。"},
       {"3011002","Web サーバの起動中です。"},
       {"3011003","ハンドラライブラリのロード中です。"},
       {"3011004","ハンドラライブラリのロードに成功しました。"},
       {"3011005","ハンドラのロード中にエラーが発生しました。{0} "},
       {"3011006","ハンドラ関数の制御を追加できました。"},
       {"3011007","ハンドラ関数 {0} の追加中にエラーが発生しました。"},
       {"3011008","(PixelGrabber ステータスコード {0}) イメージの取得に失敗しました: {1} "},
       {"3011009","色が多すぎます。"},
       {"3011010","リソース ''{0}'' を利用できません。"},
       {"3011011","無効なポートです ''{0}''"},
       {"3011012","無効なコンピュータ名とポートです ''{0}''"},
       {"3011013","ターゲット ''{0}'' が見つかりません。"},
       {"3011014","要素 ''{0}'' が見つかりません。"},
       {"3011015","ノード {0} を追加中..."},
       {"3011016","待機中..."},
       {"3011017","Data Services アプリケーションに対するアクセスが拒否されました。"},
       {"3011018","{0} ルートフォルダが見つかりません。"}
    };
    /**
     * Returns the static table that ListResourceBundle turns into its lookup.
     */
    @Override
    public Object[][] getContents() {
        return contents;
    }
}
