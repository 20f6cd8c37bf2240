/*
 * Supplies the Japanese-locale texts for the administration messages as a ListResourceBundle, in
 * which each numeric string key maps to one message template. The ResourceBundle machinery reads
 * the whole table through getContents the first time a key is needed, then answers every later
 * lookup from its own key map. Under the bundle naming rules this class serves locale ja for the
 * base name com.teldania.admin.adminapps_msg, so keys it lacks are looked up in its parent bundle.
 * Templates carry {n} argument slots in java.text.MessageFormat style, which callers fill in when
 * formatting.
 */
package com.teldania.admin;

import java.util.ListResourceBundle;

/**
 * The class must stay public with an accessible no-argument constructor, here the implicit one,
 * because ResourceBundle.getBundle creates it reflectively from its name. Renaming the class or
 * moving its package detaches it from the base name and locale it serves.
 */
public
class adminapps_msg_ja extends ListResourceBundle
{
       /**
        * Each row is a pair holding the key and then the value, and ListResourceBundle rejects a
        * null key or value with a NullPointerException when it loads the table. Rows need not
        * follow key order, as 3012039 after 3012015 shows, because lookup goes by key rather than
        * position. Argument slots are matched by index, not by where they appear: 3012031 places
        * {1} before {0}, so the second argument shows up in the text ahead of the first, and {2}
        * is the third. Doubled apostrophes, as in 3012008 and 3012027, come out as one apostrophe
        * once formatted, since a single apostrophe starts quoted text in MessageFormat. The \'
        * escapes are plain apostrophes to Java. In 3012037 the text continues {0} with
        * /ssl/trusted_certs, so the argument is a directory path, and one ending in a separator
        * would produce a doubled slash.
        */
       static final Object[][] contents = new Object[][]
       {
              {
                     "3012001", "Access Server {0} \u3078\u306e\u63a5\u7d9a\u304c\u7121\u52b9\u3067\u3059\u3002"
              },
              {
                     "3012002", "\u6e21\u3055\u308c\u305f\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u306f AwAccessServerAdmin \u306e\u30a4\u30f3\u30b9\u30bf\u30f3\u30b9\u3067\u306f\u3042\u308a\u307e\u305b\u3093\u3002"
              },
              {
                     "3012003", "\u4e0d\u660e\u306a Access Server: {0}"
              },
              {
                     "3012004", "\u4f8b\u5916: {0}\u3002\u521d\u3081\u3066\u306e\u4f8b\u5916\u306e\u53ef\u80fd\u6027\u304c\u3042\u308a\u307e\u3059\u3002"
              },
              {
                     "3012005", "\u4f8b\u5916 {0}\u3002\u30a2\u30d7\u30ea\u30b1\u30fc\u30b7\u30e7\u30f3\u304c\u6b63\u3057\u304f\u52d5\u4f5c\u3057\u306a\u3044\u53ef\u80fd\u6027\u304c\u3042\u308a\u307e\u3059\u3002"
              },
              {
                     "3012006", "\u4f8b\u5916: {0}\u3002\u6b63\u3057\u304f\u4fdd\u5b58\u3067\u304d\u307e\u305b\u3093\u3067\u3057\u305f\u3002\u30ea\u30bd\u30fc\u30b9\u306e\u5834\u6240\u304c\u7121\u52b9\u304b\u3001\u307e\u305f\u306f\u30ea\u30bd\u30fc\u30b9\u304c\u30ed\u30c3\u30af\u3055\u308c\u3066\u3044\u307e\u3059\u3002"
              },
              {
                     "3012007", "\u30a2\u30d7\u30ea\u30b1\u30fc\u30b7\u30e7\u30f3\u304c\u6b63\u3057\u304f\u521d\u671f\u5316\u3055\u308c\u307e\u305b\u3093\u3067\u3057\u305f\u3002"
              },
              {
                     "3012008", "\u30ea\u30dd\u30b8\u30c8\u30ea\u540d\u3092\u5909\u66f4\u3067\u304d\u307e\u305b\u3093\u3067\u3057\u305f\u3002''{0}'' \u3068\u3044\u3046\u540d\u524d\u306e\u30ea\u30dd\u30b8\u30c8\u30ea\u306f\u3059\u3067\u306b\u5b58\u5728\u3057\u307e\u3059\u3002"
              },
              {
                     "3012009", "\u30e6\u30fc\u30b6\u540d/\u30d1\u30b9\u30ef\u30fc\u30c9\u304c\u7121\u52b9\u3067\u3059\u3002"
              },
              {
                     "3012010", "\u30e6\u30fc\u30b6: {0} \u306f\u3001\u6709\u52b9\u306a\u30e6\u30fc\u30b6\u3067\u306f\u3042\u308a\u307e\u305b\u3093\u3002"
              },
              {
                     "3012011", "\u30e6\u30fc\u30b6: {0} \u306f\u3001\u30a2\u30af\u30c6\u30a3\u30d6\u306a\u30e6\u30fc\u30b6\u3067\u306f\u3042\u308a\u307e\u305b\u3093\u3002"
              },
              {
                     "3012012", "\u30a2\u30c9\u30df\u30cb\u30b9\u30c8\u30ec\u30fc\u30bf\u3092\u30b7\u30e3\u30c3\u30c8\u30c0\u30a6\u30f3\u3057\u3066\u3044\u307e\u3059\u3002"
              },
              {
                     "3012013", "\u30a2\u30c9\u30df\u30cb\u30b9\u30c8\u30ec\u30fc\u30bf\u306e\u30b7\u30e3\u30c3\u30c8\u30c0\u30a6\u30f3\u304c\u5b8c\u4e86\u3057\u307e\u3057\u305f\u3002"
              },
              {
                     "3012014", "\u7121\u52b9\u306a\u30b9\u30c6\u30fc\u30bf\u30b9\u306e\u7a2e\u985e\u304c\u898b\u3064\u304b\u308a\u307e\u3057\u305f: {0}"
              },
              {
                     "3012015", "\u30b9\u30c6\u30fc\u30bf\u30b9\u306e\u9593\u9694\u306e\u7a2e\u985e: {0}"
              },
              {
                     "3012039", "\u30ea\u30a2\u30eb\u30bf\u30a4\u30e0\u30b9\u30c6\u30fc\u30bf\u30b9\u306e\u9593\u9694\u306e\u7a2e\u985e: {0}"
              },
              {
                     "3012016", "\u76f8\u5bfe\u671f\u9593 = {0}"
              },
              {
                     "3012017", "\u958b\u59cb = {0} \u7d42\u4e86 = {1}"
              },
              {
                     "3012018", "\u6e21\u3055\u308c\u305f\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u306f AwUser \u306e\u30a4\u30f3\u30b9\u30bf\u30f3\u30b9\u3067\u306f\u3042\u308a\u307e\u305b\u3093\u3002"
              },
              {
                     "3012019", "LogDeleter \u306e\u958b\u59cb"
              },
              {
                     "3012020", "LogDeleter \u306e\u7d42\u4e86"
              },
              {
                     "3012021", "\u30a8\u30e9\u30fc:{0}"
              },
              {
                     "3012022", "\u6e21\u3055\u308c\u305f\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u306f AwRepository \u306e\u30a4\u30f3\u30b9\u30bf\u30f3\u30b9\u3067\u306f\u3042\u308a\u307e\u305b\u3093\u3002"
              },
              {
                     "3012023", "Web \u30b5\u30fc\u30d3\u30b9 {0} \u306e sessionid \u3092\u691c\u8a3c\u3057\u307e\u3059\u3002"
              },
              {
                     "3012024", "\u30a6\u30a9\u30c3\u30c1\u30c9\u30c3\u30b0\u30bf\u30a4\u30de\u30fc\u3092\u5b9f\u884c\u3057\u307e\u3059\u3002"
              },
              {
                     "3012025", "Access Server {0} \u3092\u30b7\u30e3\u30c3\u30c8\u30c0\u30a6\u30f3\u3057\u3066\u3044\u307e\u3059\u3002"
              },
              {
                     "3012026", "Access Server {0} \u3078\u306e\u63a5\u7d9a\u3092\u9589\u3058\u3066\u3044\u307e\u3059\u3002"
              },
              {
                     "3012027", "\u30ea\u30dd\u30b8\u30c8\u30ea \'\'{0}\'\' \u304c\u898b\u3064\u304b\u308a\u307e\u305b\u3093\u3002"
              },
              {
                     "3012028", "\u30e6\u30fc\u30b6\u30a2\u30ab\u30a6\u30f3\u30c8 \'\'{0}\'\' \u306f\u4e00\u6642\u505c\u6b62\u4e2d\u3067\u3059\u3002"
              },
              {
                     "3012029", "\u30d0\u30c3\u30c1\u30b8\u30e7\u30d6 Web \u30b5\u30fc\u30d3\u30b9\u306e\u30a2\u30c3\u30d7\u30c7\u30fc\u30bf\u304c\u958b\u59cb\u3057\u307e\u3057\u305f\u3002"
              },
              {
                     "3012030", "\u30d0\u30c3\u30c1\u30b8\u30e7\u30d6 Web \u30b5\u30fc\u30d3\u30b9\u306e\u30a2\u30c3\u30d7\u30c7\u30fc\u30bf\u304c\u7d42\u4e86\u3057\u307e\u3057\u305f\u3002"
              },
              {
                     "3012031", "Job Server: {1} \u306e\u30b8\u30e7\u30d6: {0} \u306b\u5bfe\u3059\u308b\u30ed\u30b0\u5c65\u6b74\u3092\u524a\u9664\u3067\u304d\u307e\u305b\u3093\u3002\u30a8\u30e9\u30fc: {2}\u3002"
              },
              {
                     "3012032", "\u3053\u306e Job server {0} \u3067\u5b9f\u884c\u3055\u308c\u305f\u30b8\u30e7\u30d6\u306e\u30ed\u30b0\u306f\u524a\u9664\u3055\u308c\u307e\u305b\u3093\u3002"
              },
              {
                     "3012035", "HistoryCleanup \u306e\u958b\u59cb"
              },
              {
                     "3012036", "HistoryCleanup \u306e\u7d42\u4e86"
              },
              {
                     "3012033", "\u6e21\u3055\u308c\u305f\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u306f {0} \u30b5\u30fc\u30d3\u30b9\u306e\u30a4\u30f3\u30b9\u30bf\u30f3\u30b9\u3067\u306f\u3042\u308a\u307e\u305b\u3093\u3002"
              },
              {
                     "3012034", "Service Manager \u304c\u898b\u3064\u304b\u308a\u307e\u305b\u3093\u3002\u30b5\u30fc\u30d3\u30b9\u30b3\u30f3\u30c6\u30ca\u304c\u958b\u59cb\u3055\u308c\u3066\u3044\u308b\u304b\u3069\u3046\u304b\u3092\u78ba\u8a8d\u3057\u3066\u304f\u3060\u3055\u3044\u3002"
              },
              {
                     "3012037", "\u30a2\u30d7\u30ea\u30b1\u30fc\u30b7\u30e7\u30f3\u3092\u958b\u59cb\u3067\u304d\u307e\u305b\u3093\u3002SSL \u30ad\u30fc\u30b9\u30c8\u30a2\u30d1\u30b9\u30ef\u30fc\u30c9\u30d5\u30a1\u30a4\u30eb sslks.key \u304c\u30d5\u30a9\u30eb\u30c0 {0}/ssl/trusted_certs \u306b\u898b\u3064\u304b\u3089\u306a\u3044\u304b\u3001\u7a7a\u3067\u3059\u3002LINK_DIR \u74b0\u5883\u5909\u6570\u304c\u6b63\u3057\u304f\u5b9a\u7fa9\u3055\u308c\u3066\u3044\u308b\u304b\u3069\u3046\u304b\u3082\u78ba\u8a8d\u3057\u3066\u304f\u3060\u3055\u3044\u3002"
              },
              {
                     "3012038",
                     "\u6e21\u3055\u308c\u305f\u30aa\u30d6\u30b8\u30a7\u30af\u30c8\u306f AwCustomWSDLLabel \u306e\u30a4\u30f3\u30b9\u30bf\u30f3\u30b9\u3067\u306f\u3042\u308a\u307e\u305b\u3093"
              }};

       /**
        * ListResourceBundle calls this once to build its lookup table, so the array returned here
        * decides every key this bundle can answer. A key missing from it falls through to the
        * parent bundle. getString throws MissingResourceException when no bundle in the chain has
        * the key.
        */
       @Override
       public Object[][] getContents() {
         // The same static array comes back on every call. Both getObject and getKeys work from
         // the map built out of its rows, so the keys this bundle reports are exactly the first
         // elements of the rows here plus those of any parent bundle.
         return contents;
       }
}
