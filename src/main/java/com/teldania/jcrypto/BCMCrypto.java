/*
 * Wraps the BCM library's AES cipher and password-based encryption in helpers that work on hex
 * strings. Keys travel as hex text, two characters per byte, and are parsed back to bytes before
 * BCM.encryptPkg or BCM.decryptPkg runs. The string-level encrypt and encryptPBE return '+'
 * followed by uppercase hex of the encrypted package, and decrypt and decryptPBE strip that '+'
 * and parse the hex before decrypting. Both string decryptors hand back any string without the '+'
 * marker unchanged, and decrypt first sends a ';'-prefixed string to Crypto.decrypt. Keys come
 * from generateAES_128_CFB128_Key or generate_key; AwAdminBCMCryptoKey writes the former's result
 * to its key file.
 */
package com.teldania.jcrypto;

import com.businessobjects.bcm.BCM;
import com.businessobjects.bcm.CipherAlg;
import com.businessobjects.bcm.CipherOptions;
import com.businessobjects.bcm.PBEAlg;
import com.businessobjects.bcm.exception.UnexpectedError;
import com.businessobjects.bcm.utility.BCMUtility;

import java.util.Arrays;

/** BCMCrypto demonstrates use of Crypto services
 *  on byte buffers using AES cipher and PKCS5 password based
 *  encryption utilities from BCM.
 */

public final class BCMCrypto {

  private static final int ENCRYPT_PAD = 32;
    
  /**
   * Encrypts raw bytes with a raw key, picking the AES variant from the key length. A 24-byte key
   * selects AES-192 and a 32-byte key AES-256; any other length keeps AES-128 CFB128. A new random
   * IV is drawn on every call, and exceptions from BCM propagate to the caller.
   */
  private  static byte[] encrypt (byte[] pText, byte[] key) throws Exception  {

    // Pick the AES variant from the key length and generate an IV of appropriate size
    CipherAlg curAlg = CipherAlg.AES_128_CFB128;
    // Example: a 48-character hex key parses to 24 bytes and takes this branch.
    if (key.length == 24)
    	curAlg = CipherAlg.AES_192_CFB128;
    else if (key.length == 32 )
        curAlg = CipherAlg.AES_256_CFB128;
    // The IV length comes from BCM for whichever algorithm was just chosen, so it always matches
    // that cipher.
    byte[] curIV  = BCM.random(BCM.getCipherIVSize(curAlg));        
      
    // Create cipher options for encryptPkg(). 
    CipherOptions options= new CipherOptions (curAlg, curIV, 0, curIV.length);
    // Encrypt plain text
    byte[] pTextNew = pText;
    // The options carry the algorithm and the whole IV (offset 0, full length).
    byte[]  encrypted = BCM.encryptPkg (pTextNew, key, options);
    return encrypted;
  } 
    

  /**
   * Only the package and the key are passed; unlike encryptPkg, no algorithm or IV is given here.
   */
  private static byte[] decrypt (byte[] pEncryptedText, byte[] key) throws Exception {
    return BCM.decryptPkg( pEncryptedText, key);
  }

    
  /**
   * Parses the hex key into bytes and delegates to the byte-key encrypt. For example "0aFF"
   * becomes {10, -1}. An odd-length key makes the last substring run past the end and throw, and a
   * non-hex pair makes Integer.decode throw NumberFormatException; both propagate.
   */
  public static byte[] encrypt (byte[] pText, String key) throws Exception {
    byte[] keyBytes = new byte[key.length()/2];
    int i; 
    int j;
    for (i = 0, j=0; i < key.length(); i +=2, j++ ) {
     String buf = "0x" + key.substring(i,i+2);
     // Integer.decode reads the "0x" prefix as hex; byteValue keeps the low 8 bits, so values 128
     // to 255 become negative bytes.
     keyBytes[j] = Integer.decode(buf).byteValue();
    }
    return encrypt(pText,keyBytes);
  }

  /**
   * Same hex-to-bytes parsing as the byte-level encrypt, then the private decrypt; failures
   * propagate as exceptions.
   */
  public static byte[] decrypt (byte[] pEncryptedText, String key)throws Exception {
    byte[] keyBytes = new byte[key.length()/2];
    int i; 
    int j;
    for (i = 0, j=0; i < key.length(); i +=2, j++ ) {
     String buf = "0x" + key.substring(i,i+2);
     keyBytes[j] = Integer.decode(buf).byteValue();
    }
    byte[] pText = decrypt(pEncryptedText,keyBytes);
    return pText;
  }

  /**
    *  Simple string encryption routine.
    *  It returns a buffer with the header '+' and encrypted
    *  data as a hex string.
    *  Note that displayHex handles hex conversion.
    **/

   public static String encrypt(String pText,String key) {
    // Parses the hex key, encrypts the bytes of pText and returns '+' plus uppercase hex. Any
    // exception, including a null argument or a malformed key, is printed to standard output and
    // null is returned.
    try {
      //Encode key from Hex back to bytes
      byte[] keyBytes = new byte[key.length()/2];
      int i; 
      int j;
      for (i = 0, j=0; i < key.length(); i +=2, j++ ) {
       String buf = "0x" + key.substring(i,i+2);
       keyBytes[j] = Integer.decode(buf).byteValue();
      }

      // getBytes() uses the platform default charset, and decrypt's new String(decoded) uses the
      // same default, so a round trip depends on both sides sharing it.
      byte[] encoded = encrypt(pText.getBytes(),keyBytes);

      // Example: a package of bytes {0x0A, 0xFF} becomes "+0AFF"; decrypt looks for this '+'
      // marker.
      return '+' + displayHex(encoded);
    }
    catch (Exception e) {
      System.out.println(e.getMessage());
      return null;
    }
  }

  /**
   * Reverses the string encrypt. Null returns null, and an empty string makes charAt(0) throw,
   * which the general catch turns into null.
   */
  public static String decrypt(String pText,String key) {
    try {
     if (null == pText)
         return null;
     // A ';' prefix goes to Crypto.decrypt with no key; this check runs before the '+' test.
     if (pText.charAt(0) == ';'){
         return Crypto.decrypt(pText);
     }
     // Any other first character means the text is treated as plain and passed through as is.
     if (pText.charAt(0) != '+') {
        String s = new String();
        s = pText;
        return s; //We don't have a BCM encryption, just send same string back
     }
     // Drops the marker so only hex remains, two characters per ciphertext byte: "+0AFF" leaves
     // "0AFF", which parses to 2 bytes.
     pText = pText.substring(1,pText.length());

     // An odd number of hex digits throws StringIndexOutOfBoundsException on the last pair, which
     // lands in the general catch and yields null.
     byte [] dText = new byte[pText.length()/2];
     int i; 
     int j;
     for (i = 0, j=0; i < pText.length(); i +=2, j++ ) {
        String buf = "0x" + pText.substring(i,i+2);
        dText[j] = Integer.decode(buf).byteValue(); 
     }
     // The key is parsed with the same two-characters-per-byte rule as in encrypt.
     byte[] keyBytes = new byte[key.length()/2];
     for (i = 0, j=0; i < key.length(); i +=2, j++ ) {
        String buf = "0x" + key.substring(i,i+2);
       keyBytes[j] = Integer.decode(buf).byteValue();
     } 
     // Equivalent to the private decrypt, which only forwards to BCM.decryptPkg; a null result is
     // passed on as null.
     byte[] decoded = BCM.decryptPkg(dText, keyBytes);
     if (null == decoded)
        return null;
     String decodedStr = new String(decoded);

     return decodedStr;
    }
    catch (NumberFormatException err) {
      System.out.println("Got number format error " + err.getMessage());
      return null;
    }
    catch (Exception e) {
      System.out.println("Caught an exception " + e.getMessage());
      return null;
    }
  } 
   
  /**
   * Renders each byte as two uppercase hex digits, so the result has twice as many characters as b
   * has bytes. A null array fails at the StringBuffer sizing, before the try, so that exception is
   * not caught here.
   */
  private static String displayHex (byte [] b){
    StringBuffer sb = new StringBuffer(b.length * 2 + 1);
    try {
      for (int i =0; i < b.length; i++) {
        int hiByte, lowByte;
        // The byte is sign-extended to int before the unsigned shift, so the mask is needed to
        // keep only the high nibble: -1 (0xFF) shifts to 0x0FFFFFFF and masks to 15.
        if (b[i] < 0) {
          hiByte = (b[i] >>> 4) & 0xf;
        }
        else {
          // For non-negative bytes the shift alone gives the high nibble: 42 (0x2A) gives 2.
          hiByte = b[i] >>> 4;
        }
        // The low nibble of 42 is 10, so 42 prints as "2A" and -1 as "FF".
        lowByte = (b[i] & 0xf);
        sb.append(Integer.toHexString(hiByte).toUpperCase()+
        Integer.toHexString(lowByte).toUpperCase());
      }
      return new String(sb);
    }
    catch(Exception e) {
      System.out.println(e.getMessage());
      return null;
    }
  }
     
  /**
   * Returns null or empty input unchanged. Otherwise it encodes the UTF-8 bytes into a buffer
   * sized by BCMUtility.getBase64EncodedSize and requires base64encode to fill exactly that many
   * bytes.
   */
  public static String base64Encode(String pText) {
	    if( (pText == null) || (pText.length() == 0) )
	        return pText;
	    String bas64EncodedStr = "";
	    try {

	        int pTextSize = pText.getBytes("utf-8").length;

	        byte[]  base64EncodedText = 
	        	new byte [BCMUtility.getBase64EncodedSize(pTextSize)];
	        
	        if (BCMUtility.base64encode(base64EncodedText, 0, 
	        		base64EncodedText.length, pText.getBytes("utf-8"), 
	        		0, pTextSize) != base64EncodedText.length) {
	            // A count mismatch is thrown only to reach the empty catch below; every exception
	            // is swallowed, so "" for non-empty input is the sole sign of failure.
	            throw new UnexpectedError( 
	            "Did not generate the expected number of encoded bytes when encoding the data bytes.", null );
	        }
	        
	        // Base64 output is ASCII, so the platform default charset reads it back correctly.
	        bas64EncodedStr = new String(base64EncodedText);
	    }
	    		
	    catch (Exception e) {
 
	    }
	    return bas64EncodedStr;
 	}
     
  /**
   * Mirror of base64Encode: the base64 text is taken as default-charset bytes and decoded into a
   * buffer sized by getBase64DecodedSize. The result is read as UTF-8, matching the encoder. A
   * count mismatch or any exception yields "".
   */
  public static String base64Decode(String pText) {
	    if( (pText == null) || (pText.length() == 0) )
	        return pText;
	    String bas64DecodedStr = "";
	    try {

	    	int pTextSize = pText.getBytes().length;

	    	byte[]  base64DecodedText = new byte [BCMUtility.getBase64DecodedSize(pTextSize)];

	    	if (BCMUtility.base64decode(base64DecodedText, 0, 
	    			base64DecodedText.length, pText.getBytes(), 0, 
	    			pTextSize) != base64DecodedText.length) {
	    		throw new UnexpectedError( 
	    	            "Did not generate the expected number of encoded bytes when encoding the data bytes.", null );
	    	}
	    	
	      	bas64DecodedStr = new String(base64DecodedText, "utf-8");
	    }

	    catch (Exception e) {
	    }
	    return bas64DecodedStr;
	}
  
    /**
     * Draws BCM.getCipherKeySize(AES_128_CFB128) random bytes and returns them as uppercase hex,
     * the form the string methods parse back. A 16-byte AES-128 key becomes 32 hex characters,
     * which parse back to 16 bytes and so select AES-128 again. Any exception yields "", which
     * AwAdminBCMCryptoKey treats as no new key and then falls back to reading its key file.
     */
    public static String generateAES_128_CFB128_Key()
    {
        String curKeyStr = "";
    	try {
            CipherAlg curAlg = CipherAlg.AES_128_CFB128;
            byte [] curKey = BCM.random(BCM.getCipherKeySize(curAlg)); 
            curKeyStr = displayHex(curKey);
        } 
        catch (Exception e) {}
    
    	return curKeyStr;
    }
    
    /**
     * Like generateAES_128_CFB128_Key but for a chosen algorithm, with null meaning
     * AES_128_CFB128. The byte-level encrypt sees only the key's length, so only 24- and 32-byte
     * keys change the cipher it picks.
     */
    public static String generate_key(final CipherAlg cipherAlg)
    {
        String curKeyStr = "";
    	try {
    		CipherAlg curAlg;
    		if(cipherAlg == null)
    			curAlg = CipherAlg.AES_128_CFB128;
    		else
    			curAlg = cipherAlg;
        	byte [] curKey = BCM.random(BCM.getCipherKeySize(curAlg)); 
            curKeyStr = displayHex(curKey);
        } 
        catch (Exception e) {}
    
    	return curKeyStr;
    	
    }
    

   /**
    *  Simple PKCS5 String encryption using AES_128_CFB128 cipher algorithm and 
    *  PBEAlg.PKCS5_PBKDF2_SHA256. 
    *                    
    *  It returns a buffer with the header '+' and encrypted data as a hex string.
    **/
   public  static String encryptPBE(String pText, String key)   {    
		 // Password-based variant. A random salt sized for PKCS5_PBKDF2_SHA256 and an iteration
		 // count go into the options, and the passphrase's raw bytes are used as the key instead
		 // of being parsed as hex. The output has the same '+' hex form as encrypt; any exception
		 // is printed and null is returned.
		 try {    
	    	 CipherAlg cipherAlg = CipherAlg.AES_128_CFB128;
	    	 PBEAlg  pbeAlg = PBEAlg.PKCS5_PBKDF2_SHA256;
	         byte[] curSalt = BCM.random(BCM.getPBESaltSize(pbeAlg));        
			 CipherOptions options =  new CipherOptions (curSalt, 0, 
				curSalt.length, 1000, pbeAlg, cipherAlg);
			 byte[] encrypted = BCM.encryptPkg(pText.getBytes(), 
				  key.getBytes(), options);
			 return  '+' + displayHex(encrypted);	
	     }
	     catch (Exception e) {
	      System.out.println(e.getMessage());
	      return null;
	     }
   }
    
    
	        
      /**
      *  Decrypt PKCS5 string encrypted using encryptPBE().    
      * Note that displayHex handles hex conversion.
     **/
    public static String decryptPBE(String pText, String key) {
       // Reverses encryptPBE. Null gives null, and a string without '+' is returned unchanged;
       // unlike decrypt there is no ';' branch. The hex after the marker is parsed to bytes and
       // decrypted with the passphrase. An empty string, odd-length hex or a non-hex pair throws
       // inside the try and returns null.
       try {
      		if (null == pText)
         		 return null;
     		 if (pText.charAt(0) != '+') {
        		String s = new String();
        		s = pText;
        		return s; //We don't have a BCM encryption, just send same string back
     		 }
     		 pText = pText.substring(1,pText.length());
     		 byte [] dText = new byte[pText.length()/2];
     		 int i; 
     		 int j;
	     	for (i = 0, j=0; i < pText.length(); i +=2, j++ ) {
        		String buf = "0x" + pText.substring(i,i+2);
        		dText[j] = Integer.decode(buf).byteValue(); 
            }
         	 // The passphrase goes in as its default-charset bytes, just as encryptPBE passed it,
         	 // so a hex key string given here is used as a passphrase, not parsed.
         	 byte[] decoded = BCM.decryptPkg(dText, key.getBytes());
         	 if (null == decoded)
            		return null;
     		byte[] decodedStr = decoded;
     		return  new String (decodedStr);
   	    }
    	catch (Exception e) {
         System.out.println(e.getMessage());
      	return null;
      }
   }

   /* 
   * Simple test to demonstrate use of Crypto services
   * on byte buffers using AES ciphers
   */
	 
	 public static void main(String[] args) {
       
    // Runs round-trip checks: raw bytes with a raw key, two strings through the hex-key string
    // methods, a passphrase pair and base64. A failed comparison throws UnexpectedError, which the
    // final catch prints as a stack trace instead of ending with an error status.
    try {
    	 // Generate symmetric key of appropriate size for testing purposes
    	 CipherAlg curAlg = CipherAlg.AES_128_CFB128;
    	 byte[] curKey = BCM.random(BCM.getCipherKeySize(curAlg));
    	 new BCMCrypto();
    	 String curKeyStr = displayHex(curKey);

    
		 // For a non-negative random value the size is 256 to 1024: a remainder of 0 gives 256 and
		 // a remainder of 768 gives 1024.
		 int dataSize = BCM.random() % 769 + 256;
		 byte[] pText = BCM.random(dataSize);

	     //encrypt
		 byte[] encrypted = encrypt(pText, curKey);
	   		  
		 //decrypt
	     byte[] decryped = BCM.decryptPkg (encrypted, curKey);
	       
		 // The ciphertext is decrypted with BCM.decryptPkg directly and compared byte for byte
		 // with the original.
		 if (Arrays.equals(decryped, pText) != true)  {
			 throw new UnexpectedError("Did not properly decrypt encrypted data.", null); 
		 }
		 // The mix of '+', backslashes and other symbols checks that they survive the
		 // default-charset and hex steps.
		 String pTextStr = "$%^^^!@+_)(   \\|aes_candidate1355aaa99999999999999999999";
		  
		  
		//encrypt
		 String encryptedpTextStr = encrypt(pTextStr, curKeyStr);		  
		 
		// decrypt
		 String  decrypedpTextStr = decrypt(encryptedpTextStr, curKeyStr);
		  
		 if ((decrypedpTextStr == null) || decrypedpTextStr.compareTo(pTextStr) != 0) {
			 throw new UnexpectedError("Did not properly decrypt encrypted data.", null); 
		 }
		  // add special test to test passing in any value to check for bugs
		 
		  pTextStr =  "~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./" +
		   "~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./" +
		   "~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./" +
		   "~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./" +
		   "~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./" +
		   "~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./" +
		   "~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./" +
		   "~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./" +
		   "~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./" +		   
		   "~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./" +
		   "~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./" +
		   "~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./" +
		   "~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./" +
		   "~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./" +
		   "~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./" +
		   "~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./" +
		   "~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./" +
		   "~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./" +
		   "~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./" +
		   "~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./~!@#$%^&*()_+?><\":|}{ \t\\1234567890-=[];',./";

		  // The long repeated-symbol text sends a much larger plaintext through the same hex-key
		  // round trip.
		  encryptedpTextStr = encrypt(pTextStr, curKeyStr);
		  
		  decrypedpTextStr = decrypt(encryptedpTextStr, curKeyStr);
		  
		  if ((decrypedpTextStr == null) || decrypedpTextStr.compareTo(pTextStr) != 0)  {
			  throw new UnexpectedError("Did not properly decrypt encrypted data.", null); 
		  }  		  
		  String passphrase = "This is a test.";
	    
		  // encryptPBE takes the passphrase as plain text, not hex.
		  String encryptPBEstr = encryptPBE(pTextStr, passphrase);
		  
		  String decryptPBEstr =  decryptPBE(encryptPBEstr, passphrase);

	      // base64 encode
		  String encodedPTextStr = base64Encode(pTextStr);
	      // base64 decode
		  String decodedPTextStr = base64Decode(encodedPTextStr);
		  
		  // The base64 round trip must give back the exact original string.
		  if ((decodedPTextStr == null) || decodedPTextStr.compareTo(pTextStr) != 0)  {
			  throw new UnexpectedError("Did not properly decrypt encrypted data.", null); 
		  }  
			  
		  int x = 0;
    }
      
    catch (Exception  e) {
	  e.printStackTrace();
    }
      
	 }
}
