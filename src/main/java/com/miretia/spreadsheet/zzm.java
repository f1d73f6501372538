package com.miretia.spreadsheet;

/**
 * Iterates a row's cell collection by index up to its size. Before each cell is built, a stored
 * entry at that index whose zzaInternal(row, index) returns true is cleared to null; the index
 * then advances.
 */
class zzm implements java.util.Iterator {
    final ExcelCellCollection collection;

    int index;

    zzm(final ExcelCellCollection collection) {
        this.collection = collection;
        index = 0;
    }

    @Override
    public boolean hasNext() {
        return index < collection.size();
    }

    public ExcelCell nextCell() {
        com.miretia.spreadsheet.internal.zzp cellStyle = collection.zzbInternal(index);

        if (cellStyle != null && cellStyle.zzaInternal(collection.row, index))
            collection.zzaInternal(index, null);

        return ExcelCell.zzaInternal(collection.row, index++);
    }

    @Override
    public Object next() {
        return nextCell();
    }
}
