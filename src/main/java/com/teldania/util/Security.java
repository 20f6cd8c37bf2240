package com.teldania.util;

import com.teldania.util.log.ActaLoggerManager;
import com.sap.security.core.server.csi.XSSEncoder;
import com.sap.security.core.server.csi.util.URLDecoder;
import com.sap.security.core.server.csi.util.URLEncoder;

import java.io.UnsupportedEncodingException;
import java.util.logging.Logger;

/**
 * Security wrapper class that addresses security vulnerabilities
 * like Cross Site Scripting(XSS) attacks.
 * The wrapper also simplifies the process of cleaning(escaping) the strings 
 * on the screen, which includes both Input and Output screens.
 */
public class Security {
	
	/** The _logger */
	protected static Logger _logger = ActaLoggerManager.getLogger(Security.class);

    /**
     * The ampersand character (<code>'&amp;'</code>).
     */
    private static final char AMPERSAND = '&';

    /**
     * The ampersand string (<code>"&amp;amp;"</code>).
     */
    private static final String AMPERSAND_ESCAPED = "&amp;";

    /**
     * The greater-than character (<code>'&gt;'</code>).
     */
    private static final char GREATER_THAN = '>';

    /**
     * The greater-than string (<code>"&amp;gt;"</code>).
     */
    private static final String GREATER_THAN_ESCAPED = "&gt;";

    /**
     * The less-than character (<code>'&lt;'</code>).
     */
    private static final char LESS_THAN = '<';

    /**
     * The less-than string (<code>"&amp;lt;"</code>).
     */
    private static final String LESS_THAN_ESCAPED = "&lt;";

    /**
     * The double-quote character (<code>'"'</code>). 
     */
    private static final char DOUBLE_QUOTE = '"';

    /**
     * The double-quote string (<code>"&amp;quot;"</code>). 
     */
    private static final String DOUBLE_QUOTE_ESCAPED = "&quot;";

    /**
     * The single-quote character (<code>'\''</code>). 
     */
    private static final char SINGLE_QUOTE = '\'';
    
    /**
     * The single-quote string (<code>'&amp;#39;'</code>). 
     */    
    private static final String SINGLE_QUOTE_ESCAPED = "&#39;";
    
    
    /**
     * The space character (<code>' '</code>). 
     */
    private static final char SPACE = ' ';
    
    /**
     * The space string (<code>'&amp;nbsp;'</code>). 
     */    
    private static final String SPACE_ESCAPED = "&nbsp;";


    /**
     * The Javascript string (<code>'javascript'</code>).
     */
    private static final String JAVASCRIPT = "javascript";

    /**
     * The Javascript escaped string (<code>'javasc#ipt'</code>).
     */    
    private static final String JAVASCRIPT_ESCAPED = "javasc#ipt";
    
	/**
	 * The Alphanumeric Sctring with English Characters and numbers 0-9 
	 */    
    private static final String ALPHANUMERIC =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private static String okURIchars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789@_-*./";

    /**
     * The escape_XSSAttack_ch escapes all the occurrences of 
	 * character '&', '>', '<' in the given character and returns 
	 * the resulting Strings.
     * All the occurrences of '&' are escaped first, '>' is converted 
     * to '&amp;gt;' and '<' is converted to &amp;lt;.
     *
     * @param str  The String to escape 
     * @return     The new String with all the occurences escaped
     */
    public static String escape_XSSAttack_ch (String str)
    {
        // The maximum of 4 is the length of "&gt;" and "&lt;". It is used only to size the buffer.
        int specCount = 0;
        int maxExcapedChrCount = 4;
        // escape_ampersand runs first, so the '&' inside the "&gt;" and "&lt;" added below is
        // never escaped a second time. Null or empty input comes back from it as an empty string,
        // so this method never returns null.
        String _str = Security.escape_ampersand(str);

        if(_str == null || _str.length() <=0 ) /*Check whether this String is empty*/
            return new String();

        else /*This String is not empty*/
        {
            // The first pass only counts '>' and '<' so the buffer is sized once. For two such
            // characters in a 10-character string the capacity is 10 + 2*4 = 18.
            for(int i=0; i<_str.length(); i++)
            {
                if((_str.charAt(i) == GREATER_THAN) || (_str.charAt(i) == LESS_THAN)) 
                    /*Find out how many escaped character are needed*/
                    ++specCount;
            }
                
            if(specCount > 0)  /*We need some escaping before returning*/
            {
                StringBuffer sb = new StringBuffer(_str.length()+(specCount*maxExcapedChrCount));
                    /*Here the value 4 depends on the maximum escaped character's length*/
                for(int i=0; i<_str.length(); i++)
                {
                    if(_str.charAt(i) == GREATER_THAN)
                        sb.append(GREATER_THAN_ESCAPED);
                    else
                    if(_str.charAt(i) == LESS_THAN)
                        sb.append(LESS_THAN_ESCAPED);
                    else sb.append(_str.charAt(i));
                }
                
                return sb.toString();
            }   
                                        
            else /*No escaping needed*/
                return _str;
        }
    } /*End of escape_XSSAttack_ch method*/

    /**
     * The escape_XSSAttack_in_attr_value escapes all the occurrences of 
	 * character '&', '>', '\'',  '"' and '<' in the given character and 
	 * returns the resulting Strings.
     * It is similar to escape_XSSAttack_ch method except for the handling 
     * of single quote and Double qoute.
     *
     * @param attr_str  The String to escape 
     * @return     The new String with all the occurences escaped
     */

    public static String escape_XSSAttack_in_attr_value(String attr_str)
    {
        // Ampersands and angle brackets are escaped before the quotes, so the '&' of "&quot;" and
        // "&#39;" is added afterwards and stays single. For example, a"b becomes a&quot;b, not
        // a&amp;quot;b.
        String str = escape_XSSAttack_ch(attr_str);
        int specCount = 0;
        int maxExcapedChrCount = 6;

        if( str ==null || str.length() <=0 ) /*Check whether this string is empty */
            return new String();
                                        
        else /*this string is not empty */
        {
            for(int i=0; i<str.length(); i++)
            {
                if((str.charAt(i) == SINGLE_QUOTE) ||
                    (str.charAt(i) == DOUBLE_QUOTE)) 
                {/*Find out how many escaped character are needed*/
                    ++specCount;
                }
            }
                
            if(specCount > 0) /*We need some escaping before returning*/
            {
                // The capacity allows 6 extra characters per quote, the length of "&quot;". For
                // example, 3 quotes in 10 characters gives 28.
                StringBuffer sb = new StringBuffer(str.length()+(specCount*maxExcapedChrCount));
                
                /*Here the value 6 depends on the maximum escaped character's length*/
                for(int i=0; i<str.length(); i++)
                {
                    if(str.charAt(i) == SINGLE_QUOTE)
                    {
                        sb.append(SINGLE_QUOTE_ESCAPED);
                    }
                    else if(str.charAt(i) == DOUBLE_QUOTE)
                    {
                        sb.append(DOUBLE_QUOTE_ESCAPED);
                    }
                    else sb.append(str.charAt(i));
                }
                return sb.toString();
            }
            else /*No escaping needed*/
               return str;
        }
    } /*End of escape_XSSAttack_in_attr_value method*/
    
    /**
     * This method escapes '&', '>', '<', '\'' and '"' and then
     * replaces the "javascript" literal with "javasc#ipt".
     *
     * @param attr_str  The String to escape 
     * @return     The new String with all the occurences escaped
     */    
    public static String escape_all_attack_ch(String attr_str) 
    {
        // HTML escaping comes first and the word replacement second. The replacement ignores
        // case, so "JavaScript" becomes "javasc#ipt" too.
        return Security.escape_javascriptLiteral(
                        Security.escape_XSSAttack_in_attr_value(attr_str));
    }

    /**
     * The convert_back_escape_ch method converts all the occurrences of 
	 * escaped character '&amp;', '&amp;gt;', '&amp;lt;', '&amp;quot;' and 
	 * '&amp;#39;' back to the original characters. It has opposite effects
	 * for the escape_XSSAttack_ch method and escape_XSSAttack_in_attr_value method.
     *
     * @param str  The String to convert 
     * @return     The new String with all the occurences converted back
     */

    public static String convert_back_escape_ch(String str)
    {
        // Null and empty input are returned as given. The escape methods return an empty string
        // instead.
        if(str == null || str.length() == 0) 
            return str;
        else
        {
            String replaced_str = new String(str);
            // "&amp;" is turned back first, so text escaped twice comes fully back. "&amp;gt;"
            // becomes "&gt;" and then ">".
            replaced_str = replaced_str.replaceAll(AMPERSAND_ESCAPED, 
                    String.valueOf(AMPERSAND));
            replaced_str = replaced_str.replaceAll(GREATER_THAN_ESCAPED,
                    String.valueOf(GREATER_THAN));
            replaced_str = replaced_str.replaceAll(LESS_THAN_ESCAPED,
                    String.valueOf(LESS_THAN));
            replaced_str = replaced_str.replaceAll(DOUBLE_QUOTE_ESCAPED,
                    String.valueOf(DOUBLE_QUOTE));
            replaced_str = replaced_str.replaceAll(SINGLE_QUOTE_ESCAPED,
                    String.valueOf(SINGLE_QUOTE));
            return replaced_str;

        }
    }

    /**
     * The encode_XSSAttack_ch method percent-encodes all the occurrences of 
	 * character '>', '<', '"' and '\''.
     *
     * @param str  The String to escape 
     * @return     The new String with all the occurences escaped
     */
    
    public static String encode_XSSAttack_ch(String str, String encoding)
    {   String tmp_str = null;
        // Null or empty input is returned unchanged.
        if( str == null|| str.length()<=0 )
            return str;
        try{
            // The text goes through the named encoding and back, so characters it cannot hold
            // become '?'. If the name is unknown, UTF-8 is tried, and if that fails too the input
            // is returned unchanged.
            tmp_str = new String(str.getBytes(encoding), encoding);
        }
        catch (UnsupportedEncodingException ex)
        {   try{
                tmp_str = new String(str.getBytes("UTF-8"), "UTF-8");
            }
            catch (Exception e)
            {   _logger.warning("Security.encode_XSSAttack_ch: Fails to encode the URI String to " + encoding);
                _logger.warning(e.getLocalizedMessage());
                return str;
            }
        }
        String encoded = new String();
        // Each character is added by string concatenation, so the cost grows with the square of
        // the length.
        for (int i = 0; i < tmp_str.length(); i++) {
            if (tmp_str.charAt(i) == '>')
                encoded = encoded + "%3E";
            else  if (tmp_str.charAt(i) == '<')
                encoded = encoded + "%3C";
            else if (tmp_str.charAt(i) == '"')
                encoded = encoded + "%22";
            else if (tmp_str.charAt(i) == '\'')
                encoded = encoded + "%27";
            else
                encoded = encoded + tmp_str.charAt(i);
        }
        return encoded;
    }

    /**
     * Determines whether the string passed in is non-empty and
     * consists of alphanumeric characters only.
     *
     * @param str  The String to Validate 
     * @return     The true or false.
     */ 
      public static boolean isAllAlphanumeric(String str)
      {
          boolean returnStatus = true;
          // Null and all-whitespace strings fail.
          if ((str == null) || (str.trim().length() == 0))
          {   returnStatus = false;
          }
          else
          {	   for (int i = 0; i < str.length(); i++) {
                   // Only ASCII letters and digits are accepted. Accented letters and whitespace
                   // inside the string fail.
                   if (ALPHANUMERIC.indexOf(str.charAt(i)) == -1) {
                            returnStatus = false;
                            break;
                    }
              }
          }
          return returnStatus;
      }
      
      /**
       *Determines if the string contains any character which is relevant
       *to  XSSAttacks like '&', '>', '<', ''' and '\"'.
       *@param str String to be validated.
       *returns true/false.
       */
      public static boolean containsSXXAttack_ch(String str)
      {   boolean returnStatus = false;
          // Null and empty strings both yield false, since the loop never runs on an empty string.
          if ((str == null))
          {   returnStatus = false;
          }
          else
          {   for (int i = 0; i < str.length(); i++) 
              {
                  if (  (str.charAt(i) == '&') ||
                        (str.charAt(i) == '>') ||
                        (str.charAt(i) == '<') ||
                        (str.charAt(i) == '\'') ||
                        (str.charAt(i) == '\"') )
                  {
                        returnStatus = true;
                        break;
                  }

              }
          }
        return returnStatus;
      }
      
      /**
       * The following method isValidMachineName validates the String for NUll,
       * empty String and the maximum length 65. The method also checks that
       * every character is alphanumeric or one of '-', '_' and '.'.
       *
       *@param str String to be validated.
       *return true/false
       */
      public static boolean isValidMachineName(String str)
      {   boolean returnStatus = true;
          String valid_ch =  "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_.";   // not include "/"
          // Whitespace-only input is rejected here. Whitespace elsewhere fails the character check
          // below.
          if ((str == null) || (str.trim().length() == 0))
          {   returnStatus = false;
          }
          else if (str.length()>65)
            {    
    		      returnStatus = false;  		
    		  } 
          else
          {
        	   for (int i = 0; i < str.length(); i++) 
              {
                   if (valid_ch.indexOf(str.charAt(i)) == -1) 
                   {
                       returnStatus = false;
                       break;
                   }
              }
          }
          return returnStatus;
      }
      
      /**
       * The method strips_non_alphanumeric strips all the non-alphanumeric
       * character from the String and returns the rest to caller or calling
       * function.
       *
       * This method will make sure that, the String has only alphanumeric
       * characters. This would useful when validating the String which is
       * used to form names like queue names, User's names.
       *
       * @param str String to strip.
       * return    String with the Valid Characters.
       */
      public static String strips_non_alphanumeric(String str)
      {   String stripped_str = new String();
          // Null is returned as null, while input with no letters or digits yields an empty
          // string.
          if (str == null) 
              return str;
          else{
            for (int i=0; i<str.length(); i++)
              /*Allow only the characters in ALPHANUMERIC string to get copied to stripped_str*/
              if(ALPHANUMERIC.indexOf(str.charAt(i)) != -1)
                stripped_str = stripped_str+str.charAt(i);
          }
          return stripped_str;
      }
      
    /**
     * The encode_URI method encodes all the occurrences of characters
	 * other than letters, digits and "@_-*./". A space becomes '+',
	 * any other character becomes '%' and two hex digits for each byte of it in the encoding.
     *
     * @param str  The String to escape 
     * @return     The new String with all the occurences escaped
     */
    
    public static String encode_URI(String str, String encoding)
    {   if( str == null ) return str;
        String tmp_str = null;
        try{
            // One char per byte of the named encoding. An unknown encoding name logs a warning and
            // returns the input unchanged.
            tmp_str = new String(str.getBytes(encoding), "ISO-8859-1");
        }
        catch (UnsupportedEncodingException ex)
        {   _logger.warning("Security.encode_URI: Fails to encode the URI String to " + encoding);
            _logger.warning(ex.getLocalizedMessage());
            return str;
        }
    	 String encoded = new String();
        for (int i = 0; i < tmp_str.length(); i++) {
            
            // "a b<" becomes "a+b%3c", a tab "%09" and, in UTF-8, an e-acute "%c3%a9".
            if (okURIchars.indexOf(tmp_str.charAt(i)) == -1) {
                    if (tmp_str.charAt(i) == ' ')
                      encoded = encoded + '+';
                    else
                       encoded = encoded + "%" + String.format("%02x", (int) tmp_str.charAt(i));
                } else
                encoded = encoded + tmp_str.charAt(i);
        }
        return encoded;
    }

    /**
     * If XSSEncoder throws UnsupportedEncodingException, escape_all_attack_ch is used instead. The
     * two XSSEncoder wrappers below behave the same way.
     */
    public static String encodeHTML(String str, boolean encodeAllAbove0xFF){
        try{
            return XSSEncoder.encodeHTML(str, encodeAllAbove0xFF).toString();
        }
        catch(UnsupportedEncodingException uee){
            return escape_all_attack_ch(str);
        }
    }
    
    public static String encodeXML(String str, boolean encodeAllAbove0xFF){
        try{
            return XSSEncoder.encodeXML(str, encodeAllAbove0xFF).toString();
        }
        catch(UnsupportedEncodingException uee){
            return escape_all_attack_ch(str);
        }
    }
    
    public static String encodeJavaScript(String str, boolean encodeAllAbove0xFF){
        try{
            return XSSEncoder.encodeJavaScript(str, encodeAllAbove0xFF).toString();
        }
        catch(UnsupportedEncodingException uee){
            return escape_all_attack_ch(str);
        }       
    }

    /**
     * This URLEncoder is the com.sap.security one, not java.net.URLEncoder. On an unsupported
     * encoding, encode_URI is tried with the same name, and it returns the input unchanged if it
     * cannot use that name either.
     */
    public static String encodeURL(String str, String enc){
        
        try{
            return URLEncoder.encode(str,enc);
        }catch(UnsupportedEncodingException uee){
            return encode_URI(str,enc);
        }
        
    }
    
    public static String encodeURL(String str, boolean encodeAllAbove0xFF) {
        try{
            return XSSEncoder.encodeURL(str, encodeAllAbove0xFF).toString();
        }
        catch(UnsupportedEncodingException uee){
            // On failure this falls back to the String overload with UTF-8.
            return encodeURL(str,"UTF-8");
        }          
    }  
    
    public static String decodeURL(String str, String enc){
        return URLDecoder.decode(str,enc);
    } 
    
    /**
     * Replace all occurrences of '&' with '&amp;' for the given string. An
     * '&' that already begins "&amp;" is not escaped again.
     * 
     * @param input The string to process
     * @return the resulting string
     */
    public static String escape_ampersand(final String input ) {
        String result = null;
        if ((input == null) || (input.length() <= 0)) {
        	result = new String();
        } else {
	        // The buffer starts 30% larger than the input, e.g. 10 characters give 13. It grows if
	        // more is needed.
	        final int initialLength = (int) (input.length() * 1.3);
	    
		    final StringBuffer sb = new StringBuffer(initialLength) ;
	    	for(int i = 0; i < input.length(); i++) {
	    		if ( input.charAt(i) == AMPERSAND ) {
		    		  // An '&' that already begins "&amp;", in any case, is written once as
		    		  // "&amp;" and the index skips the other four characters. So "a&amp;b" stays
		    		  // "a&amp;b" and "A&AMP;" becomes "A&amp;". Other entities are not
		    		  // recognised: "&lt;" becomes "&amp;lt;".
		    		  if ( (i+5 <= input.length() )
                               && (input.substring(i, i + 5).equalsIgnoreCase(AMPERSAND_ESCAPED))) {
		    		  	 i += 4; // skip index to account for the added characters
	    		  	  }
	    		  
	    		  	  // Both branches end up appending the same "&amp;".
	    		  	  sb.append( AMPERSAND_ESCAPED );
	    		  
	    		  	  continue;
	    		  	}
	    		sb.append( input.charAt(i) );
	    	}
	    
	    result = sb.toString();
        }
    return result;
    }
    
    
    /**
     * Escapes javascript literal &quot;javascript&quot; with &quot;javasc#ipt&quot;
     * @param input the string to process
     * @return escaped string; 
     */
    public static String escape_javascriptLiteral(final String input) {
    
        String result = null;
        // Null becomes an empty string. Input shorter than ten characters cannot hold the word and
        // is returned as it is.
        if( input == null ) result = new String();
    
        else if( input != null && input.length() >= JAVASCRIPT.length() ) {
            result = input.replaceAll("(?i)" + JAVASCRIPT, JAVASCRIPT_ESCAPED);
        } else {
            result = input;
        }
    
        return result;
    }    
}
