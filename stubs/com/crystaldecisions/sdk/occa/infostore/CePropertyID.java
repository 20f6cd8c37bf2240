// Stand-in for the outside CMS SDK constants com.crystaldecisions.sdk.occa.infostore.CePropertyID:
// property ids for IProperties; here the property names themselves.
package com.crystaldecisions.sdk.occa.infostore;

public final class CePropertyID {

    public static final String SI_PARENTID = "SI_PARENTID";

    private CePropertyID() {
    }
}
