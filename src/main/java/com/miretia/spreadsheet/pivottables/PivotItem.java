package com.miretia.spreadsheet.pivottables;

import com.miretia.spreadsheet.internal.pivottables.zzd;

/**
 * Represents a base pivot table item.
 */
public final class PivotItem
{
    // region Properties

    /**
     * Returns the pivot table field to which the item belongs.
     */
    private PivotField pivotField;

    /**
     * Set only by the constructors; an item never moves to another field.
     */
    public PivotField getPivotField()
    {
        return pivotField;
    }

    private void setPivotField(PivotField value)
    {
        pivotField = value;
    }

    /**
     * Returns a value indicating whether the item is hidden.
     */
    private boolean hidden;

    public boolean isHidden()
    {
        return hidden;
    }

    public void setHidden(boolean value)
    {
        hidden = value;
    }

    /**
     * Returns a value indicating whether the item is collapsed.
     */
    private boolean collapsed;

    public boolean isCollapsed()
    {
        return collapsed;
    }

    public void setCollapsed(boolean value)
    {
        collapsed = value;
    }

    /**
     * Returns a value indicating whether the item is selected.
     */
    private boolean selected;

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean value)
    {
        selected = value;
    }

    /**
     * A value indicating whether the item is missing: its value no longer occurs in the source
     * data (the m attribute of a pivot table item).
     */
    private boolean missing;

    public boolean zzaInternal()
    {
        return missing;
    }

    public void zzaInternal(boolean value)
    {
        missing = value;
    }

    /**
     * The cache item this pivot item is based on.
     */
    private zzd cacheItem;

    /**
     * Name, value, formula and calculated state are all read through this cache item, so it must
     * not be null.
     */
    public zzd getCacheItem()
    {
        return cacheItem;
    }

    private void setCacheItem(zzd value)
    {
        cacheItem = value;
    }

    // endregion

    // region Constructors

    private PivotItem(PivotField pivotField, zzd cacheItem)
    {
        setPivotField(pivotField);
        setCacheItem(cacheItem);
    }

    /**
     * Copies the cache item, hidden and collapsed state; selected is not copied and starts false.
     */
    private PivotItem(PivotField pivotField, PivotItem source)
    {
        setPivotField(pivotField);
        setCacheItem(source.getCacheItem());

        setHidden(source.isHidden());
        setCollapsed(source.isCollapsed());
        zzaInternal(source.zzaInternal());
    }

    // endregion

    // region Static factories

    /**
     *  Factory for PivotItem creation.
     */
    public static PivotItem create(PivotField pivotField, zzd cacheItem)
    {
        return new PivotItem(pivotField, cacheItem);
    }

    /**
     *  Factory for PivotItem creation.
     */
    public static PivotItem create(PivotField pivotField, PivotItem source)
    {
        return new PivotItem(pivotField, source);
    }

    // endregion

    /**
     * Returns a string representation of the item.
     */
    public String getName()
    {
        // Delegates to the cache item's value; the name changes if that value changes.
        return getCacheItem().zzaInternal().toString();
    }

    /**
     * Returns a value of the item.
     */
    public Object getValue()
    {
        return getCacheItem().zzaInternal().zzbInternal();
    }

    /**
     * Returns a formula of the calculated item.
     */
    public String getFormula()
    {
        return getCacheItem().zzbInternal();
    }

    /**
     * Returns a value indicating whether the item is calculated.
     */
    public boolean isCalculated()
    {
        // True for items added with a formula, which is what removeCalculated checks before
        // deleting.
        return getCacheItem().zzdInternal();
    }
}
