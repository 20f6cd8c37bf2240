// Stand-in for the outside crypto library com.businessobjects.bcm: the ciphers the code names, AES in
// CFB mode with 128-bit feedback (the JDK's "AES/CFB/NoPadding").
package com.businessobjects.bcm;

public enum CipherAlg
{
    AES_128_CFB128(16), AES_192_CFB128(24), AES_256_CFB128(32);

    public static final CipherAlg CIPHER_DEFAULT = AES_128_CFB128;

    final int keySize;

    CipherAlg(int keySize)
    {
        this.keySize = keySize;
    }
}
