/*
 * Mutable field and item index pair filled while reading calculated-item references.
 */
package com.miretia.spreadsheet.internal.openxml;

class FieldItemIndex {

    int fieldIndex;
    int itemIndex;

    public FieldItemIndex(int fieldIndex, int itemIndex) {
        this.fieldIndex = fieldIndex;
        this.itemIndex = itemIndex;
    }
}
