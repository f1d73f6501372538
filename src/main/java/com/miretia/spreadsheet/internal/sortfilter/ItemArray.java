package com.miretia.spreadsheet.internal.sortfilter;

import com.miretia.spreadsheet.internal.zzp;

/**
 * Holds the items of another sequence copied into an array, so the copy no longer depends on its
 * source.
 */
final class ItemArray extends ItemSequence {
    private zzp[] items;

    public ItemArray(ItemSequence sequence) {
        super(sequence.getStart(), sequence.getCount());
        items = new zzp[sequence.size()];
        for (int index = 0; index < items.length; index++) {
            items[index] = sequence.get(index);
        }
    }

    @Override
    public int size() {
        return items.length;
    }

    @Override
    public zzp get(int index) {
        return items[index];
    }

    @Override
    @SuppressWarnings({"MethodDoesntCallSuperMethod", "RedundantMethodOverride"})
    public ItemSequence copy() {
        // The array is never changed after construction, so this instance serves as its own copy.
        return this;
    }

    @Override
    @SuppressWarnings({"MethodDoesntCallSuperMethod", "RedundantMethodOverride"})
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }
}
