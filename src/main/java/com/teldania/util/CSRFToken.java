package com.teldania.util;

import java.security.SecureRandom;
import java.util.UUID;

public class CSRFToken {

	public static final String REQUEST_CSRF_TOKEN_HEADER_NAME = "X-CSRF-TOKEN";
		
	/**
	 * Generate a new CSRF Token.<br>
	 * Generated Token is made up of a random string and a secure random integer
	 * 
	 * @return String generated CSRF Token
	 */
	public static String generateToken() {
		// A 36-character UUID string followed by a decimal number from 0 to 99999, so the length
		// varies between 37 and 41 characters.
		String token = UUID.randomUUID().toString() + new SecureRandom().nextInt(100000);
		return token;
	}
	
}
