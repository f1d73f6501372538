/*
 * Holds an array snapshot of another sequence's items, read by index at construction, along with
 * the same start and count.
 */
package com.miretia.spreadsheet.internal.sortfilter;

import com.miretia.spreadsheet.internal.zzp;

final class ItemArray extends zza {
    private zzp[] items;

    public ItemArray(zza sequence) {
        super(sequence.zzbInternal(), sequence.zzcInternal());
        items = new zzp[sequence.zzaInternal()];
        for (int index = 0; index < items.length; index++) {
            items[index] = sequence.zzaInternal(index);
        }
    }

    @Override
    public int zzaInternal() {
        return items.length;
    }

    @Override
    public zzp zzaInternal(int index) {
        return items[index];
    }

    @Override
    @SuppressWarnings({"MethodDoesntCallSuperMethod", "RedundantMethodOverride"})
    public zza zzdInternal() {
        // Copying an ItemArray returns this same instance, so clone and zzdInternal share one
        // array instead of building another.
        return this;
    }

    @Override
    @SuppressWarnings({"MethodDoesntCallSuperMethod", "RedundantMethodOverride"})
    public Object clone() throws CloneNotSupportedException {
        return zzdInternal();
    }
}
