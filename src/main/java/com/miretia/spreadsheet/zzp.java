/*
 * Yields one ExcelColumn per index, from 0 up to the collection's size, each created on the
 * collection's worksheet. The index advances after every call to next.
 */
package com.miretia.spreadsheet;

class zzp implements java.util.Iterator {

    int index;

    final ExcelColumnCollection collection;

    zzp(final ExcelColumnCollection collection) {
        this.collection = collection;
        index = 0;
    }

    @Override
    public boolean hasNext() {
        return index < collection.size();
    }

    public ExcelColumn nextColumn() {
        return ExcelColumn.create(collection.getWorksheet(), index++);
    }

    @Override
    public Object next() {
        return nextColumn();
    }
}
