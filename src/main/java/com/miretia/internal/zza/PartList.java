/*
 * A zzl typed to zzv, handing zzv.class to its constructor.
 */
package com.miretia.internal.zza;

public class PartList extends zzl<zzv> {
    public PartList() {
        super(zzv.class);
    }
}
