// Stand-in for the outside CMS SDK class com.crystaldecisions.sdk.occa.infostore.RightDescriptor:
// names one right (id within a kind) to check or grant.
package com.crystaldecisions.sdk.occa.infostore;

public class RightDescriptor {

    public int id;
    /** Kind the right belongs to ("" for the general rights). */
    public String kind;
    public boolean owner;
    /** Where a granted right applies, e.g. "this"; null for the default. */
    public String scope;
    /** Kind of object a granted right applies to, e.g. "CrystalEnterprise.Folder"; null for any. */
    public String applicableKind;

    public RightDescriptor(int id, String kind, boolean owner) {
        this(id, kind, owner, null, null);
    }

    public RightDescriptor(int id, String kind, boolean owner, String scope, String applicableKind) {
        this.id = id;
        this.kind = kind;
        this.owner = owner;
        this.scope = scope;
        this.applicableKind = applicableKind;
    }
}
