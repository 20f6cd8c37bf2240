// Stand-in for the outside crypto library com.businessobjects.bcm: signatures. RSA PKCS#1 v1.5 is
// deterministic, which the callers rely on (two signatures of the same data compare equal).
package com.businessobjects.bcm;

public enum SignatureAlg
{
    RSA_SHA256("SHA256withRSA", "RSA", 2048);

    final String jdkName;
    final String keyType;
    final int bits;

    SignatureAlg(String jdkName, String keyType, int bits)
    {
        this.jdkName = jdkName;
        this.keyType = keyType;
        this.bits = bits;
    }
}
