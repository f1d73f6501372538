package com.miretia.internal.zza;

/**
 * Typed list holding only PackagePart items.
 */
public class PartList extends zzl<PackagePart> {
    public PartList() {
        super(PackagePart.class);
    }
}
