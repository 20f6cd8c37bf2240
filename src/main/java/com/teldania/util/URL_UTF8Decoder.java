/*
 * Converts percent-encoded URL text whose escapes carry UTF-8 into a string read in another
 * character encoding, and offers helpers that go the other way. decodeURL_UTF8 scans the text and
 * reads each %XX escape with hex2byte. It groups escapes that form a well-shaped UTF-8 sequence,
 * decodes each group, and writes that character's bytes in the target encoding into one buffer,
 * which is finally read back in that same encoding. toUTF8Bytes, encodeBytes and toHex turn text
 * into UTF-8 bytes and then into %XX form, and main prints sample conversions.
 */
package com.teldania.util;

import com.teldania.util.log.ActaLoggerManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.logging.Logger;

/**
 * UTF-8 URL decoder.<br><br>
 *
 * Decodes percent-encoded UTF-8 sequences into the given encoding.<br>
 */
 
class URL_UTF8Decoder {
/** The _logger. */
protected static Logger _logger = ActaLoggerManager.getLogger(URL_UTF8Decoder.class);

/**
* @param args
*/
public static void main(String[] args) throws Exception {
String value = "%E5%92%94%E5%92%94";
value = URLDecoder.decode(value,"UTF-8");

String defaultEncName = "UTF-8";

// test for how URLEncoder encodes a string.
String text = "????";
// URLEncoder writes a space as '+' and each UTF-8 byte outside letters, digits and a few marks as
// %XX.
String s = URLEncoder.encode(text, defaultEncName);
System.out.println(text + " => " + s);

System.out.print(text + " => [");
byte[] temp = toUTF8Bytes(text);
for(int i=0; i<temp.length; i++)
System.out.print(Integer.toHexString(temp[i]&0xff) + ",  ");
System.out.println("]");

// test for how decoder handles a string.
String value2 = "%ed%95%9c%ea%b8%80";
// The samples name EUC-KR as the target, so each decoded character is re-encoded into EUC-KR bytes
// before the buffer is read back.
String result = decodeURL_UTF8 (value2, "EUC-KR");
System.out.println(value2 + " => " + result);

text = "??a??";
s = URLEncoder.encode(text, defaultEncName);
System.out.println(text + " => " + s);

System.out.print(text + " => [");
temp = toUTF8Bytes(text);
for(int i=0; i<temp.length; i++)
System.out.print(Integer.toHexString(temp[i]&0xff) + ",  ");
System.out.println("]");


// %61 has its high bit clear, so it is copied as one byte; the next two samples give that letter
// as a literal 'a' and put a space in as '+'.
value2 = "%ed%95%9c%61%ea%b8%80";
result = decodeURL_UTF8(value2, "EUC-KR");
System.out.println(value2 + " => " + result);

value2 = "%ed%95%9ca%ea%b8%80";
result = decodeURL_UTF8(value2, "EUC-KR");
System.out.println(value2 + " => " + result);

value2 = "%ed%95%9c+%ea%b8%80";
result = decodeURL_UTF8(value2, "EUC-KR");
System.out.println(value2 + " => " + result);

// %C7 passes the two-byte lead test, but %D1 fails the continuation test because its top bits are
// 11, so 0xC7 is copied raw and %D1 starts the next group.
value2 = "%C7%D1%B1%DB";
result = decodeURL_UTF8(value2, "EUC-KR");
System.out.println(value2 + " => " + result);

}

/**
 * buf allows four bytes per input char; counter is the number of bytes written so far. For
 * example, "%41+b" gives the bytes 0x41, ' ', 'b', and so "A b" in an ASCII-compatible encoding.
 */
public static String decodeURL_UTF8 (String s, String enc)
{
int len = s.length();
byte[] buf = new byte[4*len];
char ch;
int counter = 0;

for (int i=0; i<len; i++) {
ch = s.charAt(i);
// A char other than a '%' that starts a full %XX is copied: '+' as a space byte and anything else
// as its bytes in enc. With an unknown enc the char is logged and dropped.
if(ch != '%' || i>len-3)
if(ch == '+')
buf[counter++] = ' ';
else try {
byte[] temp = (ch + "").getBytes(enc);
for (int j=0; j<temp.length; j++)
buf[counter++] = temp[j];
} catch (UnsupportedEncodingException uee) {
_logger.warning(uee.getLocalizedMessage());
}
else {
// The lead byte's top bits pick the branch: 0xxxxxxx is one byte, 110xxxxx two, 1110xxxx three,
// 11110xxx four and 111110xx five.
byte val = hex2byte(s.charAt(i+1), s.charAt(i+2));
if((val&0x80) == 0) {
buf[counter++] = val;
i += 2;
} else if (i<=len-6 && (val&0xe0) == 0xc0 && s.charAt(i+3) == '%') {
byte[] val2 = new byte[2];
val2[0] = hex2byte(s.charAt(i+1), s.charAt(i+2));
val2[1] = hex2byte(s.charAt(i+4), s.charAt(i+5));
// With a 10xxxxxx continuation, the pair is decoded as UTF-8 and i moves past both escapes (5 here
// plus the loop's 1). Otherwise only the lead byte is copied raw, and the next escape is read
// afresh.
if((val2[0]&0xe0) == 0xc0 && (val2[1]&0xc0) == 0x80) {
try {
byte[] temp = (new String(val2, 0, 2, "UTF8")).getBytes(enc);
for (int j=0; j<temp.length; j++)
buf[counter++] = temp[j];
} catch (UnsupportedEncodingException uee) { _logger.warning(uee.getLocalizedMessage()); }
i += 5;
} else {
buf[counter++] = val2[0];
i += 2;
}
} else if (i<=len-9 && (val&0xf0) == 0xe0 && s.charAt(i+3) == '%' && s.charAt(i+6) == '%') {
byte[] val2 = new byte[3];
val2[0] = hex2byte(s.charAt(i+1), s.charAt(i+2));
val2[1] = hex2byte(s.charAt(i+4), s.charAt(i+5));
val2[2] = hex2byte(s.charAt(i+7), s.charAt(i+8));
if((val2[0]&0xf0) == 0xe0 && (val2[1]&0xc0) == 0x80 &&
(val2[2]&0xc0) == 0x80) {
try {
byte[] temp = (new String(val2, 0, 3, "UTF8")).getBytes(enc);
for (int j=0; j<temp.length; j++)
buf[counter++] = temp[j];
} catch (UnsupportedEncodingException uee) { _logger.warning(uee.getLocalizedMessage()); }
i += 8;
} else {
buf[counter++] = val2[0];
i += 2;
}
} else if (i<=len-12 && (val&0xf8) == 0xf0 && s.charAt(i+3) == '%' && s.charAt(i+6) == '%' &&
s.charAt(i+9) == '%') {
byte[] val2 = new byte[4];
val2[0] = hex2byte(s.charAt(i+1), s.charAt(i+2));
val2[1] = hex2byte(s.charAt(i+4), s.charAt(i+5));
val2[2] = hex2byte(s.charAt(i+7), s.charAt(i+8));
val2[3] = hex2byte(s.charAt(i+10), s.charAt(i+11));
if((val2[0]&0xf8) == 0xf0 && (val2[1]&0xc0) == 0x80 &&
(val2[2]&0xc0) == 0x80 && (val2[3]&0xc0) == 0x80) {
try {
byte[] temp = (new String(val2, 0, 4, "UTF8")).getBytes(enc);
for (int j=0; j<temp.length; j++)
buf[counter++] = temp[j];
} catch (UnsupportedEncodingException uee) { _logger.warning(uee.getLocalizedMessage()); }
i += 11;
} else {
buf[counter++] = val2[0];
i += 2;
}
} else if (i<=len-15 && (val&0xfc) == 0xf8 && s.charAt(i+3) == '%' && s.charAt(i+6) == '%' &&
s.charAt(i+9) == '%' && s.charAt(i+12) == '%') {
byte[] val2 = new byte[5];
val2[0] = hex2byte(s.charAt(i+1), s.charAt(i+2));
val2[1] = hex2byte(s.charAt(i+4), s.charAt(i+5));
val2[2] = hex2byte(s.charAt(i+7), s.charAt(i+8));
val2[3] = hex2byte(s.charAt(i+10), s.charAt(i+11));
val2[4] = hex2byte(s.charAt(i+13), s.charAt(i+14));
if((val2[0]&0xfc) == 0xf8 && (val2[1]&0xc0) == 0x80 &&
(val2[2]&0xc0) == 0x80 && (val2[3]&0xc0) == 0x80 &&
(val2[4]&0xc0) == 0x80) {
try {
byte[] temp = (new String(val2, 0, 5, "UTF8")).getBytes(enc);
for (int j=0; j<temp.length; j++)
buf[counter++] = temp[j];
} catch (UnsupportedEncodingException uee) { _logger.warning(uee.getLocalizedMessage()); }
i += 14;
} else {
buf[counter++] = val2[0];
i += 2;
}
} else if (i<=len-18 && s.charAt(i+3) == '%' && s.charAt(i+6) == '%' &&
s.charAt(i+9) == '%' && s.charAt(i+12) == '%' && s.charAt(i+15) == '%') {
byte[] val2 = new byte[6];
val2[0] = hex2byte(s.charAt(i+1), s.charAt(i+2));
val2[1] = hex2byte(s.charAt(i+4), s.charAt(i+5));
val2[2] = hex2byte(s.charAt(i+7), s.charAt(i+8));
val2[3] = hex2byte(s.charAt(i+10), s.charAt(i+11));
val2[4] = hex2byte(s.charAt(i+13), s.charAt(i+14));
val2[5] = hex2byte(s.charAt(i+13), s.charAt(i+17));
if((val2[0]&0xfe) == 0xfc && (val2[1]&0xc0) == 0x80 &&
(val2[2]&0xc0) == 0x80 && (val2[3]&0xc0) == 0x80 &&
(val2[4]&0xc0) == 0x80 && (val2[5]&0xc0) == 0x80) {
try {
byte[] temp = (new String(val2, 0, 6, "UTF8")).getBytes(enc);
for (int j=0; j<temp.length; j++)
buf[counter++] = temp[j];
} catch (UnsupportedEncodingException uee) { _logger.warning(uee.getLocalizedMessage()); }
i += 17;
} else {
buf[counter++] = val2[0];
i += 2;
}
} else {
// A lead with too few following escapes, or with a '%' missing between them, is copied as a raw
// byte.
buf[counter++] = val;
i += 2;
}
}
}
String strRet = "";
// All bytes are read in enc; if enc is unknown the warning is logged and an empty string is
// returned.
try { strRet = new String(buf, 0, counter, enc); }
catch (UnsupportedEncodingException uee) { _logger.warning(uee.getLocalizedMessage()); }

return strRet;
}

/**
 * Reads two hex digits of either case into a byte, and any other char counts as 0. For 'e','d':
 * 14<<4 + 13 = 237, the byte 0xED (-19).
 */
public static byte hex2byte(char c1, char c2) {
int k;

if (c1>='0' && c1<='9') k = c1 - '0';
else if (c1>='a' && c1<='f') k = c1 - 'a' + 10;
else if (c1>='A' && c1<='F') k = c1 - 'A' + 10;
else k = 0;
k <<= 4;
if (c2>='0' && c2<='9') k += c2 - '0';
else if (c2>='a' && c2<='f') k += c2 - 'a' + 10;
else if (c2>='A' && c2<='F') k += c2 - 'A' + 10;
else k += 0;

return (byte)(k&0xff);
}

/**
 * Null input, or a runtime without the "UTF8" charset name, gives null.
 */
public static byte[] toUTF8Bytes(String toConvert)
{
byte[] ret = null;
if(toConvert == null)
return null;
try
{
ret = toConvert.getBytes("UTF8");
} catch (UnsupportedEncodingException uee) { _logger.warning(uee.getLocalizedMessage());}
return ret;
}

/**
 * Letters and digits stay, a space becomes '+', and every other byte becomes '%' plus two
 * uppercase hex digits. A negative byte casts to a char above 'z', so it is always escaped; {0x41,
 * 0x20, 0x2F} gives "A+%2F".
 */
public static String encodeBytes(byte[] bytes)
{
if(bytes == null)
return null;
String buffer = "";
for(int i=0; i<bytes.length; i++) {
char ch = (char)bytes[i];
if(ch == ' ') buffer += '+';
else if((ch >= '0' && ch <= '9') || (ch >= 'A' && ch <= 'Z') ||
(ch >= 'a' && ch <= 'z')) {
buffer += "" + ch;
} else {
buffer += '%' + toHex(bytes[i]);
}
}
return buffer;
}

/**
 * The &0xf masks drop the sign bits that >> copies into a negative byte, so -19 (0xED) gives "ED".
 */
public static String toHex(byte byteVal)
{
String ret = "";
int x1 = ((byteVal>>4)&0xf);
int x2 = (byteVal&0xf);
char c1, c2;
if(x1 < 10)
c1 = (char)(x1 + '0');
else
c1 = (char)(x1 - 10 + 'A');
if(x2 < 10)
c2 = (char)(x2 + '0');
else
c2 = (char)(x2 - 10 + 'A');
ret = "" + c1 + c2;
return ret;
}

} // end of class URL_UTF8Decoder
