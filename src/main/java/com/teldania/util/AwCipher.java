package com.teldania.util;

import java.io.UnsupportedEncodingException;

/**
 * This class provides encrypt functions.
 */

public class AwCipher {

	private static final String SALT_S = "GeniE";
	private static final String SALT_DATA = "XyPheR";

	public AwCipher() {

	}

	/**
	 * Encrypt a string for the user and server comm.
	 * 
	 * @param password
	 *            String to be encrypted.
	 * @return encrypted String.
	 */
	public static String encrypt(String password) {
		return encrypt_algorithm(password, SALT_S, false);
	}

	/**
	 * Encrypt a string for data source passwords
	 * 
	 * @param data
	 *            String to be encrypted.
	 * @return enrypted String.
	 */
	public static String encrypt_data(String data) {
		return encrypt_algorithm(data, SALT_DATA, false);
	}

	/**
	 * Encrypt for data source property that need to be encoded
	 * 
	 * @param data
	 * @param encode
	 * @return encrypted String.
	 */
	public static String encrypt_data(String data, boolean encode) {
		return encrypt_algorithm(data, SALT_DATA, encode);
	}

	/**
	 * Encrypt algorithm.
	 * 
	 * @param password
	 *            String to be encrypted.
	 * @param key
	 *            String to be the salt key.
	 * @param encode
	 *            true to take the bytes as UTF-8.
	 * @return encrypted String.
	 */
	public static String encrypt_algorithm(String password, String key,
			boolean encode) {

		password = password + key;
		int newLen;
		short salt;
		int i;
		byte textPWDBytes[] = null;

		if (encode) {
			try {
				textPWDBytes = password.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				textPWDBytes = password.getBytes();
			}
		} else {

			textPWDBytes = password.getBytes();
		}

		newLen = textPWDBytes.length;

		// salt is the byte length plus 21
		salt = (short) (newLen + 21);

		StringBuffer cipherPassword = new StringBuffer();
		short s1, s2;

		s1 = (short) (salt ^ textPWDBytes[0]);
		cipherPassword.append(Integer.toHexString((s1 & 0xf0) >> 4));
		cipherPassword.append(Integer.toHexString(s1 & 0x0f));

		for (i = 1; i < newLen; i++) {
			s2 = (short) (s1 ^ textPWDBytes[i]);
			cipherPassword.append(Integer.toHexString((s2 & 0xf0) >> 4));
			cipherPassword.append(Integer.toHexString(s2 & 0x0f));
			s1 = s2;
		}

		return cipherPassword.toString().toUpperCase();
	}

	public static String encryptGV(String gv) {
		return encrypt_data(gv, true);
	}

	// for test only
	public static void main(String[] args) {
		new AwCipher();
		String s = "\u6b53\u559c";
		String result = AwCipher.encrypt_data(s, true);
		System.out.println(result);

	}
}
