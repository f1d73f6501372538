/*
 * Gives an untyped view of a conditional object list: size, element access, iteration and the
 * owning FormatCondition all go through abstract hooks that the generic subclass implements.
 */
package com.miretia.spreadsheet.conditionalformatting;

import java.util.Iterator;

public abstract class ConditionalObjectCollection {

    protected abstract int sizeInternal();

    protected abstract FormatCondition getConditionInternal();

    ConditionalObjectCollection() {
    }

    public int size() {
        return this.sizeInternal();
    }

    public FormatCondition getCondition() {
        return this.getConditionInternal();
    }

    public ConditionalObject get(int i) {
        return this.getObject(i);
    }

    public final Iterator<ConditionalObject> conditionalObjectIterator() {
        return this.createIterator();
    }

    /**
     * Each loop over the returned Iterable calls conditionalObjectIterator again and so gets a
     * fresh iterator.
     */
    public final Iterable<ConditionalObject> asIterable() {
        return this::conditionalObjectIterator;
    }

    protected abstract ConditionalObject getObject(int i);

    protected abstract Iterator<ConditionalObject> createIterator();

}
