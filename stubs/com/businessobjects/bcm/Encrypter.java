// Stand-in for the outside crypto library com.businessobjects.bcm: streaming encryption (AES-CFB128).
package com.businessobjects.bcm;

import com.businessobjects.bcm.exception.BCMException;

import javax.crypto.Cipher;

public class Encrypter extends BCMStream.CipherStream
{
    Encrypter(byte[] key, int off, int len, CipherOptions options) throws BCMException
    {
        super(Cipher.ENCRYPT_MODE, BCM.keyAndIV(copy(key, off, len), options, false));
    }
}
