package com.miretia.spreadsheet.internal.pivottables;

import com.miretia.internal.core.collections.zzs;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents PivotTable Cache Group.
 */
public final class zzg {

    /**
     * Null until zzaInternal(zzc) is called; the constructor sets only the base field.
     */
    private zzc primaryField;

    /**
     * Gets the primary pivot field that this field is grouped by.
     * 
     * @return the primary pivot field that this field is grouped by.
     */
    public zzc getPrimaryField() {
        return primaryField;
    }

    /**
     * Sets the primary pivot field that this field is grouped by.
     * 
     * @param value the primary pivot field that this field is grouped by.
     */
    public void zzaInternal(zzc value) {
        primaryField = value;
    }

    /**
     * Also null until set, and independent of the primary field, so setting one never changes the
     * other.
     */
    private zzc secondaryField;

    /**
     * Gets the secondary pivot field that this field is grouped by.
     * 
     * @return the secondary pivot field that this field is grouped by.
     */
    public zzc getSecondaryField() {
        return secondaryField;
    }

    /**
     * Sets the secondary pivot field that this field is grouped by.
     * 
     * @param value the secondary pivot field that this field is grouped by.
     */
    public void zzbInternal(zzc value) {
        secondaryField = value;
    }

    private zzc baseField;

    /**
     * Gets the base PivotCacheField of this PivotCacheGroup.
     * 
     * @return the base PivotCacheField of this PivotCacheGroup.
     */
    public zzc zzcInternal() {
        return baseField;
    }

    private void setBaseField(zzc baseField) {
        this.baseField = baseField;
    }

    /**
     * Initializes a new instance of the {@link PivotCacheGroup} with 
     * the specified parameters.
     * 
     * @param baseField The base field of this PivotCacheGroup.
     */
    public zzg(zzc baseField) {
        // The base field is fixed at construction; the primary and secondary fields can be
        // reassigned later.
        this.setBaseField(baseField);
    }

    /**
     * Final, so the view that zzdInternal builds is always built over this one list; in this class
     * only the two methods below change it.
     */
    private final List<zzd> items = new ArrayList<>();

    private zzs<zzd> itemsView;

    /**
     * Gets the collection of items in the group.
     * 
     * @return a collection of items.
     */
    public zzs<zzd> zzdInternal() {
        // Created on the first call and reused on later calls.
        if (itemsView == null) {
            itemsView = new zzs<>(items);
        }

        return itemsView;
    }

    /**
     * This overload and zzaInternal(zzc) differ only by parameter type, so a call with a bare null
     * literal does not compile without a cast.
     */
    public void zzaInternal(zzd value) {
        // Unlike PivotCacheField, no listeners are notified here, and duplicates are kept.
        items.add(value);
    }

    public void zzbInternal(zzd value) {
        // Only the first occurrence is removed, and nothing happens if the item is absent.
        items.remove(value);
    }

}
