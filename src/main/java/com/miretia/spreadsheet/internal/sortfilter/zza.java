/*
 * Defines an indexed sequence of zzp items with a fixed start and count, where subclasses supply
 * the size and item access. Iteration and copying both read items by index, and copying builds an
 * ItemArray.
 */
package com.miretia.spreadsheet.internal.sortfilter;

import com.miretia.internal.core.collections.zzn;
import com.miretia.spreadsheet.internal.zzp;

import java.util.Iterator;
import java.util.List;

public abstract class zza implements Iterable<zzp> {
    public final int zzbInternal() {
        return start;
    }

    private void setStart(int value) {
        start = value;
    }

    private int start;

    public final int zzcInternal() {
        return count;
    }

    private void setCount(int value) {
        count = value;
    }

    private int count;

    public abstract int zzaInternal();

    protected zza(int start, int count) {
        // These checks run only with assertions enabled; otherwise a negative start or a zero
        // count is stored as given.
        assert start >= 0;
        assert count > 0;

        setStart(start);
        setCount(count);
    }

    public abstract zzp zzaInternal(int index);

    public zza zzdInternal() {
        zza copy = new ItemArray(this);
        return copy;
    }

    @Override
    public final Iterator<zzp> iterator() {
        // Items are gathered into a list before iterating, so the iterator walks them as they were
        // at the call.
        List<zzp> items = zzn.zzaInternal();
        int size = zzaInternal();
        for (int index = 0; index < size; index++) {
            items.add(zzaInternal(index));
        }

        return items.iterator();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return zzdInternal();
    }
}
