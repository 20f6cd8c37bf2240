/*
 * Command-line tool that encrypts or decrypts one string with BCMCrypto, using the adapter key
 * that ASDKBCMCryptoKey loads from disk; encode and decode can also be called directly and pass
 * any exception to the caller.
 */
package com.teldania.adapter.common;

import com.teldania.adapter.sdkutil.ASDKBCMCryptoKey;
import com.teldania.jcrypto.BCMCrypto;

public class COMActaEncryption { 

    public static void main(String[] args)
    {
        try
        {
            // Fewer than two arguments prints usage and stops; arguments past the second are
            // ignored.
            if(args.length < 2)
            {
                System.out.println("\nUsage: java com.teldania.adapter.common.COMActaEncryption <mode> <data>");
                System.out.println("\nmode - Give the option Encode/Decode for encoding and decoding respectively. \n\nData - Data given in double quotes needs to be encoded or decoded.");
                return;
            }
            
            // The mode matches case-insensitively, and any other mode prints nothing.
            if(args[0].equalsIgnoreCase("Encode"))
                System.out.println("Encoded Data: " + COMActaEncryption.encode(args[1]));
            else if(args[0].equalsIgnoreCase("Decode"))
                System.out.println("Decoded Data: " + COMActaEncryption.decode(args[1]));
        }
        catch(Exception exp)
        {
            exp.printStackTrace();
        }
    }
    
    public static String encode(String data) throws Exception
    {
        return BCMCrypto.encrypt(data, ASDKBCMCryptoKey.adapterBCMCrptoKey);
    }

    public static String decode(String data) throws Exception
    {
        return BCMCrypto.decrypt(data, ASDKBCMCryptoKey.adapterBCMCrptoKey);
    }
}
