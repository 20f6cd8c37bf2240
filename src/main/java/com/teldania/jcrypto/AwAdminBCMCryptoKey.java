package com.teldania.jcrypto;

import com.teldania.admin.AwAdministrator;
import com.teldania.util.log.ActaLoggerManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.logging.Logger;

/** 
 * This class retrieves or creates the local crypto key and holds 
 * a String representation of that key.
 * If necessary, this class will create a new key
 * and will write that key to conf/admin.key.
 */
public class AwAdminBCMCryptoKey {
  // Name of key file
  private static String KEY_FILE_NAME = "admin.key";
  
  // String representation of key
  public static String adminBCMCrptoKey;
  
  // Logging object
  protected static Logger _logger = ActaLoggerManager.getLogger(AwAdminBCMCryptoKey.class);

  // Create key file if it does not already exist, otherwise read the key from it
  static {
    // Grab key file path
    String root = AwAdministrator.getDSCommonDir();
    String adminKey = null;
    // The key lives at <common dir>/conf/admin.key; the write path and the read path both use this
    // same path.
    String keyFilePath = root + File.separator + "conf" + File.separator + KEY_FILE_NAME;

    File file = new File(keyFilePath);
    // A key is generated only when the file is missing, and an existing file is never overwritten,
    // so a key written once is reused on every later load.
    if (!file.exists()) {
      BufferedWriter out = null;
      FileWriter fstream = null;
      try {
        // Create file 
        file.createNewFile();
        file.setReadable(false, false);
        file.setReadable(true, true);
        file.setWritable(false, false);
        file.setWritable(true, true);
        fstream = new FileWriter(file);
        out = new BufferedWriter(fstream);
        adminKey = BCMCrypto.generateAES_128_CFB128_Key();
        //Write to file
        if(adminKey != null && adminKey.length() > 0) {
        	out.write(adminKey);
        }
        out.flush();
        out.close();
      } 
      catch (IOException ioe) {
        if (out != null) {
          try{
           out.close();
          }
          catch(IOException e) {
            _logger.warning(e.getLocalizedMessage());
            out = null;
          }
        }
        if (fstream != null) {
          try{
           fstream.close();
         }
         catch(IOException e) {
           _logger.warning(e.getLocalizedMessage());
           fstream = null;
         }
        }
        _logger.warning(ioe.getLocalizedMessage());
        adminKey = null;
        file.delete();
      } 
    }     
    
    // A freshly generated key is used as is; the file is read back only when it already existed or
    // writing failed.
    if (adminKey != null && adminKey.length() > 0) {
    	adminBCMCrptoKey = adminKey;
    } else {
      StringBuffer key = new StringBuffer(1024);
      File keyFile = new File(keyFilePath);
      FileReader fileReader = null;

      try {
        fileReader = new FileReader(keyFile);
      } 
      catch (FileNotFoundException e) {
        _logger.warning(e.getLocalizedMessage());
      }
      BufferedReader input = fileReader == null ? null : new BufferedReader(fileReader);

      String line;
      try {
        // Read line by line until we reach the end of the keyfile
        while (input != null && (line = input.readLine()) != null) {
          key.append(line);
        }
      } 
      catch (IOException e) {
        _logger.warning(e.getLocalizedMessage());
      } 
      finally {
        // Clean up and finish up...
        if (input != null) {
          try {
            input.close();
          }
          catch (IOException ioe) {
            _logger.warning("Failed to close input stream : " + ioe.getLocalizedMessage());
          }
        }
        if (fileReader != null) {
          try {
            fileReader.close();
          }
          catch (IOException ioe) {
            _logger.warning("Failed to close file stream : " + ioe.getLocalizedMessage());
          }
        }
      }
      adminBCMCrptoKey = key.toString();
    }
  }
}
