/*
 * Reads the adapter crypto key once, in the static initializer run on first use of the class, by
 * joining every line of adapters/adapter.key under DS_COMMON_DIR into adapterBCMCrptoKey. Open,
 * read and close failures are only logged as warnings, so the key holds just the lines read before
 * a failure.
 */
package com.teldania.adapter.sdkutil;

import com.teldania.util.log.ActaLoggerManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.logging.Logger;

public class ASDKBCMCryptoKey
{
    

    private static String KEY_FILE_NAME = "adapter.key"; 

    public static String adapterBCMCrptoKey;

    protected static Logger _logger = ActaLoggerManager.getLogger(ASDKBCMCryptoKey.class);

    static
    {
        // The key is read from the adapters/adapter.key file under DS_COMMON_DIR
        // (environment variable, or system property as fallback).
        String root = System.getenv("DS_COMMON_DIR");
        // If neither the environment variable nor the property is set, root is null and the path
        // begins with the text null.
        if (root == null)
            root = System.getProperty("DS_COMMON_DIR");
        StringBuffer key = new StringBuffer(1024);
        String keyFilePath = root + File.separator + "adapters" + File.separator + KEY_FILE_NAME;
        File file = new File(keyFilePath);
        FileReader fileReader = null;
        try
        {
            fileReader = new FileReader(file);
        }
        catch (FileNotFoundException e)
        {
            _logger.warning(e.getLocalizedMessage());
        }
        String line;
        BufferedReader input = fileReader == null ? null : new BufferedReader(fileReader);
        try
        {
            // readLine drops line terminators, so a file holding the lines ab and cd yields the
            // key abcd.
            while (input != null && (line = input.readLine()) != null)
            {
                key.append(line);
            }
        }
        catch (IOException e)
        {
            _logger.warning(e.getLocalizedMessage());
        }
        finally
        {
            if (input != null)
                try
            {
                    input.close();
            }
            catch (IOException e)
            {
                _logger.warning("Failed to close input Stream : " + e.getLocalizedMessage());
            }
            if (fileReader != null)
                try
            {
                    fileReader.close();
            }
            catch (IOException ioe)
            {
                _logger.warning("Failed to close file Stream : " + ioe.getLocalizedMessage());
            }
        }
        // Assigned even after a failure, so callers always get a non-null string.
        adapterBCMCrptoKey = key.toString();
    }

}
