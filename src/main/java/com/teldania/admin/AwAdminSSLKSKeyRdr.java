/*
 * Reads the SSL keystore password once, when the class is first initialized, from sslks.key in the
 * ssl/trusted_certs folder below the link directory, and publishes it in the static field
 * adminSSLKeyStoreKey. A missing file is logged as a warning and leaves that field null.
 */
package com.teldania.admin;

import com.teldania.util.log.ActaLoggerManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.logging.Logger;

public class AwAdminSSLKSKeyRdr
{

    protected static Logger _logger = 
    ActaLoggerManager.getLogger(AwAdminSSLKSKeyRdr.class);
    private static String KEY_FILE_NAME = "sslks.key";
    public static String adminSSLKeyStoreKey;
    
	static {
		    String root = AwAdministrator.getLinkDir(); 
		    String fileKey = root + File.separator + "ssl" + File.separator + "trusted_certs" + File.separator + KEY_FILE_NAME;
            
            StringBuffer key=new StringBuffer(1024);
            File keyFile = new File(fileKey);
            FileReader fileReader;
            try {
            	fileReader = new FileReader(keyFile);
            } catch (FileNotFoundException e) {
            	fileReader = null;
            	_logger.warning(e.getLocalizedMessage());
            }
            BufferedReader input;
            if (null != fileReader) {
            		input = new BufferedReader(fileReader);
            		String line;
            		try {
            			// readLine strips line terminators, so lines are joined with nothing
            			// between them: a file holding ab and cd on two lines yields abcd.
            			while ((line = input.readLine()) != null) {
                			key.append(line);
                		}
            		} catch (IOException e) {
                            _logger.warning(e.getLocalizedMessage());
            		} finally {
            			if (input != null){
            				try {input.close();} catch (IOException e) 
            				{_logger.warning("Failed to close input stream : " + e.getLocalizedMessage());}
            			}
            			
            			if (fileReader != null){
            				try {fileReader.close();} catch (IOException e) 
            				{_logger.warning("Failed to close file stream : " + e.getLocalizedMessage());}
            			}
            		}
                // Also reached after a read error, since that is caught above, so the key then
                // holds only the lines read before it.
                adminSSLKeyStoreKey=key.toString();
            }
	}
	    
}
