// Stand-in for the outside crypto library com.businessobjects.bcm: password-based key derivation.
package com.businessobjects.bcm;

public enum PBEAlg
{
    PBE_NONE(null), PKCS5_PBKDF2_SHA256(DigestAlg.SHA256);

    public static final PBEAlg PBE_DEFAULT = PKCS5_PBKDF2_SHA256;

    final DigestAlg prf;

    PBEAlg(DigestAlg prf)
    {
        this.prf = prf;
    }
}
