// Stand-in for the outside crypto library com.businessobjects.bcm: message digests (JDK MessageDigest)
// and their HMACs (JDK Mac).
package com.businessobjects.bcm;

public enum DigestAlg
{
    SHA1("SHA-1", "HmacSHA1"), SHA256("SHA-256", "HmacSHA256"), SHA512("SHA-512", "HmacSHA512");

    final String digest;
    final String hmac;

    DigestAlg(String digest, String hmac)
    {
        this.digest = digest;
        this.hmac = hmac;
    }
}
