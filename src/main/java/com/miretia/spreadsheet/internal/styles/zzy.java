package com.miretia.spreadsheet.internal.styles;

/**
 * Reads and replaces a font layer, plus the boolean query zzdInternal.
 */
public interface zzy extends zzaf {
    zzw zzcInternal();

    void zzbInternal(zzw value);

    boolean zzdInternal();
}
