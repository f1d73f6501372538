/*
 * Walks the comment collection's dataMap entries, wrapping each entry's zzaInternal value in an
 * ExcelComment bound to that collection.
 */
package com.miretia.spreadsheet;

import java.util.Iterator;

class zzr implements java.util.Iterator {

    Iterator<com.miretia.internal.core.collections.zzq> entries;

    final ExcelCommentCollection collection;

    zzr(ExcelCommentCollection collection) {
        this.collection = collection;
        // The entry iterator is taken once here, so hasNext and next follow that single iterator's
        // state.
        entries = this.collection.dataMap.iterator();
    }

    @Override
    public boolean hasNext() {
        return entries.hasNext();
    }

    public ExcelComment nextComment() {
        return ExcelComment.create(collection, entries.next().zzaInternal);
    }

    @Override
    public Object next() {
        return nextComment();
    }
}
