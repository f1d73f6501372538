/*
 * Keeps the ConditionalColor entries of one color scale condition and gives access to its first,
 * middle and last colors by position. Items that are created or copied into it are bound to this
 * collection through ConditionalColor.create. The owning condition is reported to the base class
 * as its FormatCondition.
 */
package com.miretia.spreadsheet.internal.zza;

import com.miretia.spreadsheet.conditionalformatting.ColorScaleCondition;
import com.miretia.spreadsheet.conditionalformatting.ConditionalColor;
import com.miretia.spreadsheet.conditionalformatting.ConditionalObject;
import com.miretia.spreadsheet.conditionalformatting.ConditionalObjectCollectionGeneric;
import com.miretia.spreadsheet.conditionalformatting.FormatCondition;

/**
 * Represents a collection of {@link ConditionalColor} values of a color scale condition.
 */
public final class zza extends ConditionalObjectCollectionGeneric<ConditionalColor> {

    /**
     * Set only by the two constructors, because setCondition is private.
     */
    private ColorScaleCondition condition;

    public ColorScaleCondition getCondition() {
        return condition;
    }

    private void setCondition(ColorScaleCondition condition) {
        this.condition = condition;
    }

    public zza(int capacity, ColorScaleCondition condition) {
        super(capacity);
        setCondition(condition);
    }

    public zza(zza colors, ColorScaleCondition condition) {
        super(colors);
        setCondition(condition);
    }

    public ConditionalColor zzbInternal() {
        // Assumes that the collection holds at least one entry.
        return (ConditionalColor) get(0);
    }

    public ConditionalColor zzcInternal() {
        // A middle entry exists only for an odd count: three entries give index 1, and two entries
        // give null.
        return size() % 2 == 1 ? (ConditionalColor) get((size() - 1) / 2) : null;
    }

    public ConditionalColor zzdInternal() {
        // Reads index size() - 1, so with a single entry the first and last accessors read the
        // same position.
        return (ConditionalColor) get(size() - 1);
    }

    @Override
    protected FormatCondition getConditionInternal() {
        return getCondition();
    }

    protected ConditionalColor getColor(int i) {
        return ConditionalColor.create(i, this);
    }

    protected ConditionalColor addColor(ConditionalColor item) {
        return ConditionalColor.create(item, this);
    }

    @Override
    protected ConditionalColor copyItem(ConditionalColor item) {
        // Copies are created with this collection as the owner, the same way newItem builds fresh
        // entries.
        return addColor((ConditionalColor) item);
    }

    @Override
    protected ConditionalColor newItem(int index) {
        return getColor(index);
    }

    public FormatCondition zzgInternal() {
        return getCondition();
    }
}
