package com.miretia.spreadsheet.internal.styles;

/**
 * Reads and replaces a fill layer, plus the boolean query zzyInternal.
 */
public interface zzv extends zzaf {
    zzt zzxInternal();

    void zzbInternal(zzt value);

    boolean zzyInternal();
}
