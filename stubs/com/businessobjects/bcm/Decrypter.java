// Stand-in for the outside crypto library com.businessobjects.bcm: streaming decryption (AES-CFB128).
package com.businessobjects.bcm;

import com.businessobjects.bcm.exception.BCMException;

import javax.crypto.Cipher;

public class Decrypter extends BCMStream.CipherStream
{
    Decrypter(byte[] key, int off, int len, CipherOptions options) throws BCMException
    {
        super(Cipher.DECRYPT_MODE, BCM.keyAndIV(copy(key, off, len), options, false));
    }
}
