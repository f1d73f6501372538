package com.miretia.spreadsheet.internal.pivottables;

import com.miretia.internal.core.collections.zzs;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents PivotTable Cache Group.
 */
public final class PivotCacheGroup {

    private PivotCacheField primaryField;

    /**
     * Gets the primary pivot field that this field is grouped by.
     * 
     * @return the primary pivot field that this field is grouped by.
     */
    public PivotCacheField getPrimaryField() {
        return primaryField;
    }

    /**
     * Sets the primary pivot field that this field is grouped by.
     * 
     * @param value the primary pivot field that this field is grouped by.
     */
    public void setPrimaryField(PivotCacheField value) {
        primaryField = value;
    }

    private PivotCacheField secondaryField;

    /**
     * Gets the secondary pivot field that this field is grouped by.
     * 
     * @return the secondary pivot field that this field is grouped by.
     */
    public PivotCacheField getSecondaryField() {
        return secondaryField;
    }

    /**
     * Sets the secondary pivot field that this field is grouped by.
     * 
     * @param value the secondary pivot field that this field is grouped by.
     */
    public void setSecondaryField(PivotCacheField value) {
        secondaryField = value;
    }

    private PivotCacheField baseField;

    /**
     * Gets the base PivotCacheField of this PivotCacheGroup.
     * 
     * @return the base PivotCacheField of this PivotCacheGroup.
     */
    public PivotCacheField getBaseField() {
        return baseField;
    }

    private void setBaseField(PivotCacheField baseField) {
        this.baseField = baseField;
    }

    /**
     * Initializes a new instance of the {@link PivotCacheGroup} with 
     * the specified parameters.
     * 
     * @param baseField The base field of this PivotCacheGroup.
     */
    public PivotCacheGroup(PivotCacheField baseField) {
        // The base field is fixed at construction; the primary and secondary fields can be
        // reassigned later.
        this.setBaseField(baseField);
    }

    private final List<PivotCacheItem> items = new ArrayList<>();

    private zzs<PivotCacheItem> itemsView;

    /**
     * Gets the collection of items in the group.
     * 
     * @return a collection of items.
     */
    public zzs<PivotCacheItem> getItems() {
        // Created on the first call and reused on later calls.
        if (itemsView == null) {
            itemsView = new zzs<>(items);
        }

        return itemsView;
    }

    public void addItem(PivotCacheItem value) {
        // Unlike PivotCacheField, no listeners are notified here, and duplicates are kept.
        items.add(value);
    }

    public void removeItem(PivotCacheItem value) {
        // Only the first occurrence is removed, and nothing happens if the item is absent.
        items.remove(value);
    }

}
