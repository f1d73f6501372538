package com.miretia.spreadsheet.internal.pivottables;

import com.miretia.internal.core.zzaw;

/**
 * Represents PivotTable Cache Item.
 */
public final class zzd {

    /**
     * Fixed at construction with no setter. A null value makes getValueText throw.
     */
    private zze value;

    /**
     * Gets the base value for this item.
     * 
     * @return the base value for this item.
     */
    public zze zzaInternal() {
        return value;
    }

    private void setValue(zze value) {
        this.value = value;
    }

    /**
     * Optional display text. Tested by zzdInternal and ignored by getValueText.
     */
    private String name;

    /**
     * Gets the additional text for the item of the field that will be displayed in the PivotTable.
     * 
     * @return the additional text for the item of the field that will be displayed in the PivotTable.
     */
    public String zzbInternal() {
        return name;
    }

    /**
     * Sets the additional text for the item of the field that will be displayed in the PivotTable.
     * 
     * @param value the additional text for the item of the field that will be displayed in the PivotTable.
     */
    public void zzaInternal(String value) {
        name = value;
    }

    /**
     * The constructor does not add this item to the field's items; that takes
     * zzc.zzaInternal(zzd). getIndex searches those items.
     */
    private zzc field;

    /**
     * Gets the parent pivot cache field.
     * 
     * @return the parent pivot cache field.
     */
    public zzc zzcInternal() {
        return field;
    }

    private void setField(zzc field) {
        this.field = field;
    }

    /**
     * Initializes a new instance of the {@link PivotCacheItem} with 
     * the specified parameters.
     * 
     * @param field The parent field.
     * @param value The base item value.
     */
    public zzd(zzc field, zze value) {
        // Field and value are fixed here; only the name can change later.
        this.setField(field);
        this.setValue(value);
    }

    /**
     * Gets a value that indicates whether the PivotCacheItem has non-empty $(Name)$.
     * 
     * @return {@code true} if {@code PivotCacheItem} has non-empty $(Name)$; otherwise {@code false}.
     */
    public boolean zzdInternal() {
        // Tests the name only, not the value.
        return !zzaw.zzaInternal(zzbInternal());
    }

    /**
     * Gets the text of the item that will be displayed in the PivotTable.
     * 
     * @return the text for this item.
     */
    public String getValueText() {
        // Ignores the name and uses PivotCacheValue.toString, so NO_VALUE yields an empty string;
        // a null value throws NullPointerException.
        return zzaInternal().toString();
    }

    /**
     * Gets the index of the PivotCacheItem.
     * 
     * @return the index of the PivotCacheItem.
     */
    public int getIndex() {
        // Searched on every call in the parent field's items, so it needs a non-null field.
        return zzcInternal().zzkInternal().indexOf(this);
    }

}
