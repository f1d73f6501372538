/*
 * Pairs an int index with a long offset, set by the constructor and read through two getters.
 */
package com.miretia.spreadsheet.internal.zzb;

class CellOffset {
    int index;
    long offset;

    public CellOffset(int index, long offset) {
        this.index = index;
        this.offset = offset;
    }

    public int getIndex() {
        return index;
    }

    public long getOffset() {
        return offset;
    }
}
