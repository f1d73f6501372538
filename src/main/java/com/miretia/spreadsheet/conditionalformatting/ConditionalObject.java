/*
 * Base for one indexed threshold in a ConditionalObjectCollection. It stores a ConditionalValue
 * and sends every setValue through validateValue, which subclasses override to restrict value
 * types. describeIndex supplies the names used in the error messages.
 */
package com.miretia.spreadsheet.conditionalformatting;

import java.util.Locale;

public abstract class ConditionalObject {

    protected abstract ConditionalObjectCollection getOwnerCollection();

    private ConditionalValue __value;

    /**
     * Gets the index of this {@code ConditionalObject} instance within the owner
     * collection.
     */
    private int __index;

    public final int getIndex() {
        return this.__index;
    }

    private void setIndex(int index) {
        this.__index = index;
    }

    ConditionalObject(int index) {
        this.__value = new ConditionalValue();
        this.setIndex(index);
    }

    ConditionalObject(ConditionalObject conditionalObject) {
        this(conditionalObject.getIndex());
        // Reuses the source's ConditionalValue instance in place of the fresh one made by
        // this(...).
        this.__value = conditionalObject.__value;
    }

    public final ConditionalValue getValue() {
        return this.__value;
    }

    public final void setValue(ConditionalValue value) {
        this.validateValue(value);
        this.__value = value;
    }

    public ConditionalObjectCollection getCollection() {
        return this.getOwnerCollection();
    }

    @Override
    public abstract String toString();

    /**
     * A value may not exceed the next item's value when both are numbers of the same type: PERCENT
     * 50 before PERCENT 30 throws, while PERCENT 50 before NUMBER 30, or any FORMULA, passes. The
     * last item is not checked, and reading the next item creates it if it is absent.
     */
    protected void validateValue(ConditionalValue value) {
        if (this.getIndex() < this.getCollection().size() - 1
                && value.compareWith(this.getCollection().get(this.getIndex() + 1).getValue()).isPresent()
                && value.compareWith(this.getCollection().get(this.getIndex() + 1).getValue()).get() > 0)
            throw new IllegalArgumentException(
                    String.format(Locale.ROOT,
                            "The value for the %1$s must be less than the value for the %2$s.",
                            this.describeIndex(this.getIndex()), this.describeIndex(this.getIndex() + 1)));
    }

    protected String describeIndex(int index) {
        return String.format(Locale.ROOT, "item at index %1$s", index);
    }

}
