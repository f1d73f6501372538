package com.miretia.spreadsheet.internal.openxml.preservation;

import java.util.Optional;

/**
 * Preserved data of a pivot cache definition as the reader fills it: the attributes the model does
 * not keep, the child elements of the definition, and those of each cache field.
 */
public final class zzg extends PivotCachePreservation {

    /**
     * Stored through the inherited setEnabled.
     */
    public void zzaInternal(boolean refreshOnLoad) {
        setEnabled(refreshOnLoad);
    }

    /**
     * Passed on as given; an empty value is not replaced by a default here.
     */
    public void zzaInternal(Optional<Boolean> saveData) {
        setOptionalFlag(saveData);
    }

    /**
     * Same as saveData: the Optional goes to setOptionalNumber unchanged.
     */
    public void zzbInternal(Optional<Integer> missingItemsLimit) {
        setOptionalNumber(missingItemsLimit);
    }

    /**
     * The child elements of the definition, kept as outer XML under their element names.
     */
    public com.miretia.internal.openxml.zza.zzc zzaInternal() {
        return getContent();
    }

    /**
     * The preserved elements of each cache field, created on first lookup of a field.
     */
    public PivotTablePreservationMap zzbInternal() {
        return getPivotTables();
    }
}
