package com.teldania.jcrypto;

/**
 * Reads the keyless form of an encrypted value that BCMCrypto.decrypt hands on: ';' followed by the
 * upper-case hex that util.AwCipher.encrypt writes, i.e. an XOR chain over the text plus its salt
 * "GeniE", started with the byte length plus 21. Nothing in this code writes the ';' form; AwCipher is
 * the only keyless cipher here, so this is the reading taken.
 */
final class Crypto {

  private static final String SALT = "GeniE";

  private Crypto() {
  }

  static String decrypt(String cipherText) throws Exception {
    String hex = cipherText.substring(1);
    if (hex.length() % 2 != 0)
      throw new IllegalArgumentException("Odd number of hex digits in the encrypted value.");
    byte[] text = new byte[hex.length() / 2];
    int previous = text.length + 21;
    for (int i = 0; i < text.length; i++) {
      int b = Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
      text[i] = (byte) (b ^ previous);
      previous = b;
    }
    String plain = new String(text);
    if (!plain.endsWith(SALT))
      throw new IllegalArgumentException("The encrypted value does not end in the expected salt.");
    return plain.substring(0, plain.length() - SALT.length());
  }
}
